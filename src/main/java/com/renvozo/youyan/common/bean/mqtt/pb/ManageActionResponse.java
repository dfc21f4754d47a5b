/*
 * Represents an immutable protobuf message with an int32 at field 1 and a byte string at field 2,
 * encoded by proto3 rules, so a zero number or an empty body is never written and reads back as
 * the default. Bytes come in through PARSER, which runs the private stream constructor. Output
 * goes out through writeTo, and getSerializedSize computes and caches the matching length. The
 * nested Builder keeps mutable copies of both fields, merges from other instances or streams, and
 * copies its state into a new message in buildPartial. Descriptor and reflection lookups use the
 * tables MessageTxt fills at index 13 when it loads.
 */
package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

/**
 * An admin action sent to a room (type 4), e.g. business type 80 system message.
 */
public final class ManageActionResponse extends GeneratedMessageV3 implements ManageActionResponseOrBuilder {
    private static final long serialVersionUID = 0L;
    /**
     * Field numbers as written by writeTo and as declared for this type in MessageTxt; hashCode
     * mixes them in, so all three places must change together.
     */
    public static final int BIZTYPE_FIELD_NUMBER = 1;
    public static final int BIZBODY_FIELD_NUMBER = 2;
    /**
     * Shared all-default instance: getDefaultInstance returns it, toBuilder gives it a blank
     * Builder instead of merging, and Builder.mergeFrom recognises it by identity and returns at
     * once.
     */
    private static final ManageActionResponse DEFAULT_INSTANCE = new ManageActionResponse();
    /**
     * Every parseFrom overload and Builder.mergeFrom(CodedInputStream) end up here;
     * parsePartialFrom only runs the stream constructor, and the library's later initialization
     * check always passes because isInitialized is true for this type.
     */
    private static final Parser<ManageActionResponse> PARSER = new AbstractParser<ManageActionResponse>() {
        @Override
        public ManageActionResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new ManageActionResponse(input, extensionRegistry);
        }
    };
    /**
     * Cache for isInitialized: -1 means not yet asked, 1 true, 0 false; the code here only ever
     * stores 1.
     */
    private byte memoizedIsInitialized = -1;
    private int bizType_;
    /**
     * Never null: the default constructor sets ByteString.EMPTY, the stream constructor stores
     * what readBytes returns, and the Builder refuses null.
     */
    private ByteString bizBody_;

    /**
     * Used only by Builder.buildPartial, which assigns both fields straight after; the base
     * constructor takes over the builder's unknown fields.
     */
    private ManageActionResponse(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Starting point for DEFAULT_INSTANCE and for every parse, so a field missing from the input
     * keeps 0 or the empty body.
     */
    private ManageActionResponse() {
        bizType_ = 0;
        bizBody_ = ByteString.EMPTY;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads tags until readTag returns 0 at the end of input. A tag is the field number shifted
     * left three bits, or-ed with the wire type: 8 is field 1 as a varint, 18 is field 2
     * length-delimited. If a field occurs twice, the later value overwrites the earlier, so input
     * holding bizType 3 and then 9 parses to 9.
     */
    private ManageActionResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 8: {
                        bizType_ = input.readInt32();
                        break;
                    }
                    case 18: {
                        bizBody_ = input.readBytes();
                        break;
                    }
                    // Any other tag, such as 10 (field 1 sent length-delimited) or a field number
                    // this type lacks, is kept in unknownFields so that writeTo reproduces it;
                    // parseUnknownFieldProto3 returns false on an end-group tag, which stops the
                    // loop.
                    default: {
                        if (!parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaching the half-filled instance lets Builder.mergeFrom keep the fields read
            // before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain I/O failures are wrapped so the parser only throws
            // InvalidProtocolBufferException, again carrying the partial message.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure, so the partial message attached to an exception also
            // has its unknown fields set.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return MessageTxt.internal_static_ManageActionResponse_descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        // The library binds reflective accessors on the first call, looking up methods by the
        // names MessageTxt derives, such as getBizType and setBizType on this class and on
        // Builder; renaming an accessor breaks descriptor-driven code that relies on them.
        return MessageTxt.internal_static_ManageActionResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(ManageActionResponse.class, Builder.class);
    }

    public int getBizType() {
        return bizType_;
    }

    public ByteString getBizBody() {
        return bizBody_;
    }

    /**
     * With no required fields the answer is always true; the cache only short-circuits repeat
     * calls.
     */
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;
        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Fields equal to their default are skipped, so the default instance writes zero bytes, and an
     * instance holding only bizType 5 writes two bytes, tag 8 and value 5. Unknown fields follow,
     * which keeps fields this type does not know when a message is passed on.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (bizType_ != 0) {
            output.writeInt32(1, bizType_);
        }
        if (!bizBody_.isEmpty()) {
            output.writeBytes(2, bizBody_);
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // Cached in memoizedSize, where -1 means not yet computed; the cache stays valid because
        // nothing changes an instance after construction.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (bizType_ != 0) {
            // Worked size: bizType 5 costs 1 tag byte plus 1 value byte, and a 3-byte body costs 1
            // tag byte, 1 length byte and 3 data bytes, 7 in all. A negative bizType is
            // sign-extended to a 10-byte varint, so bizType -1 alone costs 11 bytes.
            size += CodedOutputStream.computeInt32Size(1, bizType_);
        }
        if (!bizBody_.isEmpty()) {
            size += CodedOutputStream.computeBytesSize(2, bizBody_);
        }
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    /**
     * Equal when both numbers, the body bytes and the unknown fields match; any other kind of
     * object goes to the library's descriptor-based comparison.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ManageActionResponse)) {
            return super.equals(obj);
        }
        ManageActionResponse other = (ManageActionResponse) obj;

        boolean result = true;
        result = result && (getBizType() == other.getBizType());
        result = result && getBizBody().equals(other.getBizBody());
        result = result && unknownFields.equals(other.unknownFields);
        return result;
    }

    @Override
    public int hashCode() {
        // A stored 0 counts as not yet computed, so an instance whose hash works out to 0
        // recomputes it on every call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // Mixes in the descriptor, each field number and value, and the unknown fields, so
        // instances that are equal under equals get equal hashes.
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + BIZTYPE_FIELD_NUMBER;
        hash = (53 * hash) + getBizType();
        hash = (37 * hash) + BIZBODY_FIELD_NUMBER;
        hash = (53 * hash) + getBizBody().hashCode();
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * The ByteString and byte[] overloads report bad input as InvalidProtocolBufferException; the
     * stream overloads below go through parseWithIOException, which rethrows the underlying
     * IOException instead of the wrapper.
     */
    public static ManageActionResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ManageActionResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ManageActionResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ManageActionResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ManageActionResponse parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static ManageActionResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static ManageActionResponse parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static ManageActionResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Expects a varint length before the message bytes and reads only that many, so several
     * messages can follow one another on one stream; returns null if the stream is already at its
     * end.
     */
    public static ManageActionResponse parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    @Override
    public Builder newBuilderForType() {
        // Delegates to newBuilder, so each call gives a fresh blank Builder.
        return newBuilder();
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Starts blank and merges prototype, so only its non-default fields and its unknown fields
     * carry over.
     */
    public static Builder newBuilder(ManageActionResponse prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // The default instance skips the merge, since it would copy nothing.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    public static ManageActionResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<ManageActionResponse> parser() {
        return PARSER;
    }

    @Override
    public Parser<ManageActionResponse> getParserForType() {
        return PARSER;
    }

    @Override
    public ManageActionResponse getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Mutable counterpart of ManageActionResponse; message fields are held as built messages.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements ManageActionResponseOrBuilder {
        /**
         * Starts at the same defaults as DEFAULT_INSTANCE, so building an untouched Builder gives
         * a message equal to it.
         */
        private int bizType_ = 0;
        private ByteString bizBody_ = ByteString.EMPTY;

        public static final Descriptors.Descriptor getDescriptor() {
            return MessageTxt.internal_static_ManageActionResponse_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return MessageTxt.internal_static_ManageActionResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(ManageActionResponse.class, Builder.class);
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3.alwaysUseFieldBuilders) {
            }
        }

        @Override
        public Builder clear() {
            // super.clear also drops the unknown fields collected so far.
            super.clear();
            bizType_ = 0;
            bizBody_ = ByteString.EMPTY;
            return this;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return MessageTxt.internal_static_ManageActionResponse_descriptor;
        }

        @Override
        public ManageActionResponse getDefaultInstanceForType() {
            return ManageActionResponse.getDefaultInstance();
        }

        /**
         * The initialization check never fails for this type, so build and buildPartial give the
         * same result.
         */
        @Override
        public ManageActionResponse build() {
            ManageActionResponse result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public ManageActionResponse buildPartial() {
            // ByteString is immutable, so sharing the body with the new message keeps later
            // Builder changes from reaching it; onBuilt marks the builder clean for parent
            // notification.
            ManageActionResponse result = new ManageActionResponse(this);
            result.bizType_ = bizType_;
            result.bizBody_ = bizBody_;
            onBuilt();
            return result;
        }

        /**
         * A ManageActionResponse takes the typed path below; any other message goes through the
         * library's descriptor-driven merge.
         */
        @Override
        public Builder mergeFrom(com.google.protobuf.Message other) {
            if (other instanceof ManageActionResponse) {
                return mergeFrom((ManageActionResponse) other);
            }
            super.mergeFrom(other);
            return this;
        }

        /**
         * Copies only non-default values, so a merge cannot reset a field: a Builder holding
         * bizType 7 keeps 7 after merging a message whose bizType is 0, and takes 9 from one
         * holding 9.
         */
        public Builder mergeFrom(ManageActionResponse other) {
            if (other == ManageActionResponse.getDefaultInstance()) return this;
            if (other.getBizType() != 0) {
                setBizType(other.getBizType());
            }
            // The check compares identity with the shared empty instance, so only a body object
            // other than ByteString.EMPTY is copied.
            if (other.getBizBody() != ByteString.EMPTY) {
                setBizBody(other.getBizBody());
            }
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * When parsing fails, the finally block still merges whatever was read before the
         * unwrapped exception propagates, so the Builder can keep some fields from the bad input.
         */
        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            ManageActionResponse parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (ManageActionResponse) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        public int getBizType() {
            return bizType_;
        }

        public Builder setBizType(int value) {
            bizType_ = value;
            onChanged();
            return this;
        }

        public Builder clearBizType() {
            bizType_ = 0;
            onChanged();
            return this;
        }

        public ByteString getBizBody() {
            return bizBody_;
        }

        public Builder setBizBody(ByteString value) {
            // Rejecting null here keeps the built message's body non-null.
            if (value == null) {
                throw new NullPointerException();
            }
            bizBody_ = value;
            onChanged();
            return this;
        }

        public Builder clearBizBody() {
            // Takes the default instance's value, the shared empty ByteString.
            bizBody_ = getDefaultInstance().getBizBody();
            onChanged();
            return this;
        }

        @Override
        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            // Routes to the base class's proto3 variant of the setter.
            return super.setUnknownFieldsProto3(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }
    }
}
