/*
 * Holds a like request as an immutable protobuf message with two int32 fields, type in field 1 and
 * num in field 2, and converts it to and from the wire format. The static parseFrom methods and
 * Builder.mergeFrom(CodedInputStream) feed bytes through PARSER into the stream-reading
 * constructor. New messages come from a Builder whose build copies both ints into a fresh
 * instance. Zero values are left out when writing, and unknown fields met while parsing are kept
 * and written back after the known ones.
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
 * A like sent by a user (business type 6): like type and count.
 */
public final class LikeRequest extends GeneratedMessageV3 implements LikeRequestOrBuilder {
    private static final long serialVersionUID = 0L;
    /**
     * These numbers match the wire tags that writeTo emits and are mixed into hashCode.
     */
    public static final int TYPE_FIELD_NUMBER = 1;
    public static final int NUM_FIELD_NUMBER = 2;
    /**
     * Instance with both fields at 0, shared by getDefaultInstance; toBuilder and
     * Builder.mergeFrom check for it by identity.
     */
    private static final LikeRequest DEFAULT_INSTANCE = new LikeRequest();
    /**
     * One parser serves every parseFrom overload; a failed parse throws with the partly read
     * message attached.
     */
    private static final Parser<LikeRequest> PARSER = new AbstractParser<LikeRequest>() {
        @Override
        public LikeRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new LikeRequest(input, extensionRegistry);
        }
    };
    /**
     * -1 is unchecked, 1 initialized, 0 not; since nothing is required, only 1 is ever written.
     */
    private byte memoizedIsInitialized = -1;
    private int type_;
    private int num_;

    /**
     * Called from Builder.buildPartial, which sets type_ and num_ right afterwards.
     */
    private LikeRequest(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Also the first step of the parsing constructor, so a field missing from the input reads as
     * 0.
     */
    private LikeRequest() {
        type_ = 0;
        num_ = 0;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Loops over tags until tag 0 (end of input) or an end-group tag; a field seen twice keeps its
     * last value.
     */
    private LikeRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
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
                    // Tag 8 is field 1 as a varint (1 << 3 | 0).
                    case 8: {
                        type_ = input.readInt32();
                        break;
                    }
                    // Tag 16 is field 2 as a varint (2 << 3 | 0); num is read as a signed 32-bit
                    // value.
                    case 16: {
                        num_ = input.readInt32();
                        break;
                    }
                    default: {
                        // Unrecognised tags are copied into unknownFields; false means an
                        // end-group tag was hit, which stops reading.
                        if (!parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaching this half-built message lets Builder.mergeFrom merge what was read before
            // the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs even when parsing fails, so the unknown fields read so far are kept on the
            // unfinished message.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return MessageTxt.internal_static_LikeRequest_descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return MessageTxt.internal_static_LikeRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(LikeRequest.class, Builder.class);
    }

    public int getType() {
        return type_;
    }

    public int getNum() {
        return num_;
    }

    /**
     * No field is required, so this always ends up true, cached after the first call.
     */
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Zero fields are omitted. Example: type 1 and num 5 encode as 08 01 10 05, four bytes.
        if (type_ != 0) {
            output.writeInt32(1, type_);
        }
        if (num_ != 0) {
            output.writeInt32(2, num_);
        }
        // Unknown fields go last, after both known fields.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // -1 marks an uncomputed size; the cached value stays valid because neither int can change
        // after construction.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        // A negative value is written as a ten-byte varint, making that field 11 bytes; for small
        // positive values such as 5 it is 2.
        if (type_ != 0) {
            size += CodedOutputStream.computeInt32Size(1, type_);
        }
        if (num_ != 0) {
            size += CodedOutputStream.computeInt32Size(2, num_);
        }
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LikeRequest)) {
            // Any other kind of object is handed to the superclass comparison.
            return super.equals(obj);
        }
        LikeRequest other = (LikeRequest) obj;

        boolean result = true;
        result = result && (getType() == other.getType());
        // Both ints and the unknown fields must match for equality.
        result = result && (getNum() == other.getNum());
        result = result && unknownFields.equals(other.unknownFields);
        return result;
    }

    @Override
    public int hashCode() {
        // A cached 0 counts as missing, so a hash that genuinely equals 0 is computed again each
        // time.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // Mixing in each field number before its value keeps, for example, type 2 with num 0 apart
        // from type 0 with num 2.
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + TYPE_FIELD_NUMBER;
        hash = (53 * hash) + getType();
        hash = (37 * hash) + NUM_FIELD_NUMBER;
        hash = (53 * hash) + getNum();
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static LikeRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static LikeRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static LikeRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static LikeRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static LikeRequest parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static LikeRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static LikeRequest parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static LikeRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static LikeRequest parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(LikeRequest prototype) {
        // Since only non-zero values are merged, zero fields of the prototype leave the new
        // builder's defaults in place.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // The default instance has nothing to copy, so a new empty builder is returned without
        // merging.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    public static LikeRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<LikeRequest> parser() {
        return PARSER;
    }

    @Override
    public Parser<LikeRequest> getParserForType() {
        return PARSER;
    }

    @Override
    public LikeRequest getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Mutable counterpart of LikeRequest; message fields are held as built messages.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements LikeRequestOrBuilder {
        /**
         * Builder-side copies of the two ints, moved into the message by buildPartial.
         */
        private int type_ = 0;
        private int num_ = 0;

        public static final Descriptors.Descriptor getDescriptor() {
            return MessageTxt.internal_static_LikeRequest_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return MessageTxt.internal_static_LikeRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(LikeRequest.class, Builder.class);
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
            // The superclass clears the unknown fields before both ints return to 0.
            super.clear();
            type_ = 0;
            num_ = 0;
            return this;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return MessageTxt.internal_static_LikeRequest_descriptor;
        }

        @Override
        public LikeRequest getDefaultInstanceForType() {
            return LikeRequest.getDefaultInstance();
        }

        @Override
        public LikeRequest build() {
            // The builder's isInitialized always returns true, so build never throws here.
            LikeRequest result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public LikeRequest buildPartial() {
            // Both ints are copied by value, so later setter calls on this builder do not affect
            // the returned message.
            LikeRequest result = new LikeRequest(this);
            result.type_ = type_;
            result.num_ = num_;
            onBuilt();
            return result;
        }

        @Override
        public Builder mergeFrom(com.google.protobuf.Message other) {
            // Messages of other types are merged field by field through the superclass.
            if (other instanceof LikeRequest) {
                return mergeFrom((LikeRequest) other);
            }
            super.mergeFrom(other);
            return this;
        }

        public Builder mergeFrom(LikeRequest other) {
            // Only non-zero values overwrite. Example: merging type 0 and num 3 into a builder
            // holding type 2 and num 7 gives type 2 and num 3.
            if (other == LikeRequest.getDefaultInstance()) return this;
            if (other.getType() != 0) {
                setType(other.getType());
            }
            if (other.getNum() != 0) {
                setNum(other.getNum());
            }
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            LikeRequest parsedMessage = null;
            try {
                // Parses a whole message first and merges it afterwards, instead of writing into
                // the builder's fields as it reads.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Whatever was read before the error is merged in the finally block, then the
                // underlying IOException or the parse error is rethrown.
                parsedMessage = (LikeRequest) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        public int getType() {
            return type_;
        }

        /**
         * Any int is accepted; setting 0 is indistinguishable from clearType once serialized,
         * since writeTo omits it.
         */
        public Builder setType(int value) {
            type_ = value;
            onChanged();
            return this;
        }

        public Builder clearType() {
            type_ = 0;
            onChanged();
            return this;
        }

        public int getNum() {
            return num_;
        }

        /**
         * Negative counts are stored as given and cost 10 bytes of varint on the wire.
         */
        public Builder setNum(int value) {
            num_ = value;
            onChanged();
            return this;
        }

        /**
         * Returns num to 0, which writeTo then leaves out.
         */
        public Builder clearNum() {
            num_ = 0;
            onChanged();
            return this;
        }

        @Override
        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            // Delegates to the proto3 form of the superclass setter.
            return super.setUnknownFieldsProto3(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }
    }
}
