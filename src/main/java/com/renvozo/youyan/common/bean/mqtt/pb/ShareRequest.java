/*
 * Carries one int32 value, shareTarget, as field 1 of a Protocol Buffers message, in an immutable
 * message form and a mutable Builder form. Bytes enter through the static parseFrom methods, which
 * hand PARSER a stream; PARSER runs the private stream constructor, which reads tags until input
 * ends. A Builder collects a value through its setter or a merge, and buildPartial copies it into
 * a new message. Serialization writes the field only when it is non-zero, and getSerializedSize
 * and hashCode cache their results in inherited memo fields.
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
 * A share made by a user (business type 9): the share target.
 */
public final class ShareRequest extends GeneratedMessageV3 implements ShareRequestOrBuilder {
    private static final long serialVersionUID = 0L;
    public static final int SHARETARGET_FIELD_NUMBER = 1;
    /**
     * Shared empty message from the no-arg constructor, with shareTarget_ at 0; getDefaultInstance
     * returns it and newBuilder starts from it.
     */
    private static final ShareRequest DEFAULT_INSTANCE = new ShareRequest();
    /**
     * Every parseFrom overload and the Builder's stream merge go through this parser, which builds
     * a fresh message by running the stream constructor.
     */
    private static final Parser<ShareRequest> PARSER = new AbstractParser<ShareRequest>() {
        @Override
        public ShareRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new ShareRequest(input, extensionRegistry);
        }
    };
    /**
     * Cache for isInitialized: -1 means not yet checked, 1 means checked and true.
     */
    private byte memoizedIsInitialized = -1;
    private int shareTarget_;

    /**
     * Used by buildPartial; the base constructor takes the builder's unknown fields, and
     * buildPartial then sets shareTarget_ itself.
     */
    private ShareRequest(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    private ShareRequest() {
        shareTarget_ = 0;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    private ShareRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        // Start from the defaults so that a field absent from the input stays 0.
        this();
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // A tag packs the field number shifted left three bits with the wire type; readTag
                // returns 0 at end of input, and 8 is field 1 (1 << 3) with wire type 0, a varint.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 8: {
                        // If field 1 appears more than once in the input, each read overwrites the
                        // last, so the final occurrence wins.
                        shareTarget_ = input.readInt32();
                        break;
                    }
                    default: {
                        // Tags this message does not define are stored in unknownFields and later
                        // written back by writeTo; a false return ends the loop.
                        if (!parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly read message rides on the exception, so callers such as Builder.mergeFrom
            // can still merge the fields read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain I/O errors are wrapped so that every failure leaves as
            // InvalidProtocolBufferException carrying the partial message.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure, so the message never keeps a null unknown field set.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return MessageTxt.internal_static_ShareRequest_descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return MessageTxt.internal_static_ShareRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(ShareRequest.class, Builder.class);
    }

    public int getShareTarget() {
        return shareTarget_;
    }

    @Override
    public final boolean isInitialized() {
        // The first call stores 1 and returns true, so later calls return at the first test.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Zero is the default and is not written, so a message with shareTarget 0 and no unknown
        // fields serializes to zero bytes.
        if (shareTarget_ != 0) {
            // Example: 300 is written as tag byte 8 followed by the two varint bytes of 300, three
            // bytes in all; a negative value takes ten varint bytes because int32 is sign-extended
            // to 64 bits.
            output.writeInt32(1, shareTarget_);
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize starts at -1; the message does not change after construction, so the size
        // is computed once and reused.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (shareTarget_ != 0) {
            // Must use the same condition as writeTo so the reported size equals the bytes
            // written; for 300 this adds 3.
            size += CodedOutputStream.computeInt32Size(1, shareTarget_);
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
        if (!(obj instanceof ShareRequest)) {
            // Objects of any other type are left to the base class comparison.
            return super.equals(obj);
        }
        ShareRequest other = (ShareRequest) obj;

        boolean result = true;
        // Both the field value and the retained unknown fields must match, so two messages with
        // the same shareTarget but different extra tags are unequal.
        result = result && (getShareTarget() == other.getShareTarget());
        result = result && unknownFields.equals(other.unknownFields);
        return result;
    }

    @Override
    public int hashCode() {
        // 0 marks a hash not yet computed; a hash that itself comes out 0 is recomputed on each
        // call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // Mixes the descriptor, the field number and the value with separate primes, so the result
        // depends on message type as well as content and stays consistent with equals.
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + SHARETARGET_FIELD_NUMBER;
        hash = (53 * hash) + getShareTarget();
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static ShareRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ShareRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ShareRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ShareRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ShareRequest parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static ShareRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static ShareRequest parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static ShareRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static ShareRequest parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder() {
        // toBuilder on the default instance skips the merge, so this yields a fresh, empty
        // Builder.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(ShareRequest prototype) {
        // Starts empty and merges the prototype, so only its non-zero value and its unknown fields
        // are copied.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // The default instance has nothing to merge, so it returns a plain new Builder; any other
        // message is copied in through mergeFrom.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        // The base Builder keeps the parent so that onChanged in this builder can be reported to
        // an enclosing builder.
        return new Builder(parent);
    }

    public static ShareRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<ShareRequest> parser() {
        return PARSER;
    }

    @Override
    public Parser<ShareRequest> getParserForType() {
        return PARSER;
    }

    @Override
    public ShareRequest getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Mutable counterpart of ShareRequest; message fields are held as built messages.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements ShareRequestOrBuilder {
        /**
         * Mirror of the message field; it starts at 0, so an untouched Builder builds a value
         * equal to the default instance.
         */
        private int shareTarget_ = 0;

        public static final Descriptors.Descriptor getDescriptor() {
            return MessageTxt.internal_static_ShareRequest_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return MessageTxt.internal_static_ShareRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(ShareRequest.class, Builder.class);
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
            super.clear();
            // super.clear resets the unknown fields; this line resets the one declared field.
            shareTarget_ = 0;
            return this;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return MessageTxt.internal_static_ShareRequest_descriptor;
        }

        @Override
        public ShareRequest getDefaultInstanceForType() {
            return ShareRequest.getDefaultInstance();
        }

        @Override
        public ShareRequest build() {
            // A freshly built ShareRequest has its memo at -1, so isInitialized returns true and
            // build returns the same result as buildPartial.
            ShareRequest result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public ShareRequest buildPartial() {
            // The int is copied into a new immutable message, so later setter calls on this
            // builder do not affect the returned result.
            ShareRequest result = new ShareRequest(this);
            result.shareTarget_ = shareTarget_;
            onBuilt();
            return result;
        }

        @Override
        public Builder mergeFrom(com.google.protobuf.Message other) {
            // A ShareRequest takes the typed path below; any other Message is merged field by
            // field by the base class.
            if (other instanceof ShareRequest) {
                return mergeFrom((ShareRequest) other);
            }
            super.mergeFrom(other);
            return this;
        }

        public Builder mergeFrom(ShareRequest other) {
            // Merging the shared empty instance changes nothing, so it returns at once.
            if (other == ShareRequest.getDefaultInstance()) return this;
            // Zero counts as unset: merging a message whose shareTarget is 0 into a builder
            // holding 5 keeps 5, so a merge cannot reset the value to 0; clearShareTarget does
            // that.
            if (other.getShareTarget() != 0) {
                setShareTarget(other.getShareTarget());
            }
            // Unknown fields are combined rather than replaced, so tags from both sides are kept.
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
            ShareRequest parsedMessage = null;
            try {
                // Parses the stream into a temporary message and merges it, so a non-zero value
                // read here overwrites the builder's value.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On a parse error the fields read before the failure are still merged by the
                // finally block, and then the exception is rethrown, unwrapped to its IOException
                // cause when it has one.
                parsedMessage = (ShareRequest) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        public int getShareTarget() {
            return shareTarget_;
        }

        public Builder setShareTarget(int value) {
            // Any int is accepted, including negatives, which cost ten varint bytes when written.
            shareTarget_ = value;
            onChanged();
            return this;
        }

        public Builder clearShareTarget() {
            // Same effect as setShareTarget(0): the value returns to the default and is no longer
            // written.
            shareTarget_ = 0;
            onChanged();
            return this;
        }

        @Override
        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return super.setUnknownFieldsProto3(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            // Combines the given unknown fields with the builder's current ones; setUnknownFields
            // above replaces them instead.
            return super.mergeUnknownFields(unknownFields);
        }
    }
}
