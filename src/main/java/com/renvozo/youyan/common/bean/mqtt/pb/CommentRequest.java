/*
 * Holds a comment request as an immutable protobuf message and converts it to and from the wire
 * format. Its two fields are an int32 type in field 1 and UTF-8 text in field 2. Bytes come in
 * through the static parseFrom methods or Builder.mergeFrom(CodedInputStream), all of which pass
 * through PARSER into the stream-reading constructor. New messages come from a Builder whose build
 * copies its two fields into a fresh instance. A zero type or empty text is not written, and
 * unknown fields read from the wire are kept and written back out.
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
 * A comment sent by a user (business type 7): comment type and text.
 */
public final class CommentRequest extends GeneratedMessageV3 implements CommentRequestOrBuilder {
    private static final long serialVersionUID = 0L;
    /**
     * Field numbers are also mixed into hashCode and match the numbers that writeTo emits.
     */
    public static final int TYPE_FIELD_NUMBER = 1;
    public static final int CONTENT_FIELD_NUMBER = 2;
    /**
     * Shared instance with type 0 and empty content; toBuilder and Builder.mergeFrom compare
     * against it by identity to skip needless work.
     */
    private static final CommentRequest DEFAULT_INSTANCE = new CommentRequest();
    /**
     * Single parser behind every parseFrom overload; parsePartialFrom hands the stream to the
     * parsing constructor, and on failure the partial result travels on the thrown exception.
     */
    private static final Parser<CommentRequest> PARSER = new AbstractParser<CommentRequest>() {
        @Override
        public CommentRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new CommentRequest(input, extensionRegistry);
        }
    };
    /**
     * -1 means not yet checked, 1 means initialized and 0 means not; with no required fields,
     * isInitialized only ever stores 1.
     */
    private byte memoizedIsInitialized = -1;
    private int type_;
    /**
     * Holds either a String or a ByteString, and the getters swap in whichever form was last asked
     * for; volatile makes that swap visible to other threads reading the same message.
     */
    private volatile Object content_;

    /**
     * Used by Builder.buildPartial, which assigns both fields right after this call.
     */
    private CommentRequest(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * The parsing constructor starts here too, so fields absent from the wire stay 0 and empty.
     */
    private CommentRequest() {
        type_ = 0;
        content_ = "";
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads tags until the end of input (tag 0) or an end-group tag; if a tag repeats, the later
     * value overwrites the earlier one.
     */
    private CommentRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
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
                    // Tag 8 is field 1 with varint wire type (1 << 3 | 0).
                    case 8: {
                        type_ = input.readInt32();
                        break;
                    }
                    // Tag 18 is field 2, length-delimited (2 << 3 | 2); text that is not valid
                    // UTF-8 fails the whole parse.
                    case 18: {
                        content_ = input.readStringRequireUtf8();
                        break;
                    }
                    default: {
                        // Unrecognised tags are stored in unknownFields; a false return signals an
                        // end-group tag and ends the loop.
                        if (!parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled message rides on the exception, so Builder.mergeFrom can still
            // merge what was read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on failure as well, so the unfinished message carries the unknown fields seen
            // so far.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return MessageTxt.internal_static_CommentRequest_descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return MessageTxt.internal_static_CommentRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(CommentRequest.class, Builder.class);
    }

    public int getType() {
        return type_;
    }

    /**
     * A parsed message holds a ByteString; this decodes it once and caches the String, so later
     * calls skip the decoding.
     */
    public String getContent() {
        Object ref = content_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        content_ = s;
        return s;
    }

    /**
     * Does the reverse of getContent: encodes a String to UTF-8 once and caches the bytes. Because
     * writeTo and getSerializedSize call this, content_ is left as a ByteString after serializing.
     */
    public ByteString getContentBytes() {
        Object ref = content_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            content_ = b;
            return b;
        }
        return (ByteString) ref;
    }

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
        // Proto3 defaults are skipped: a zero type or empty content writes nothing. Example: type
        // 3 and content "hi" give bytes 08 03 12 02 68 69, six in all.
        if (type_ != 0) {
            output.writeInt32(1, type_);
        }
        if (!getContentBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, content_);
        }
        // Unknown fields kept from parsing are written after the known ones.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // -1 means not yet computed; caching is sound because the field values never change once
        // the message exists.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        // A negative type is sign-extended to a ten-byte varint, so the field costs 11 bytes
        // instead of 2.
        if (type_ != 0) {
            size += CodedOutputStream.computeInt32Size(1, type_);
        }
        // Mirrors writeTo exactly so the computed size matches the bytes written; for "hi" this
        // adds 1 tag byte, 1 length byte and 2 data bytes, 4 in all.
        if (!getContentBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(2, content_);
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
        if (!(obj instanceof CommentRequest)) {
            // Objects that are not a CommentRequest fall back to the superclass comparison.
            return super.equals(obj);
        }
        CommentRequest other = (CommentRequest) obj;

        boolean result = true;
        result = result && (getType() == other.getType());
        // Compares decoded text, so a message holding a String and one holding a ByteString with
        // the same content are equal.
        result = result && getContent().equals(other.getContent());
        result = result && unknownFields.equals(other.unknownFields);
        return result;
    }

    @Override
    public int hashCode() {
        // 0 means not yet computed, so a hash that truly works out to 0 is recomputed on every
        // call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // Each field number is mixed in before its value, so the same value in different fields
        // yields different hashes.
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + TYPE_FIELD_NUMBER;
        hash = (53 * hash) + getType();
        hash = (37 * hash) + CONTENT_FIELD_NUMBER;
        hash = (53 * hash) + getContent().hashCode();
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static CommentRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static CommentRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static CommentRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static CommentRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static CommentRequest parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static CommentRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static CommentRequest parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static CommentRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static CommentRequest parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(CommentRequest prototype) {
        // Merging onto an empty builder means that zero or empty fields of the prototype simply
        // stay at their defaults.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // The default instance has nothing to merge, so a fresh builder is returned directly.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    public static CommentRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<CommentRequest> parser() {
        return PARSER;
    }

    @Override
    public Parser<CommentRequest> getParserForType() {
        return PARSER;
    }

    @Override
    public CommentRequest getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Mutable counterpart of CommentRequest; message fields are held as built messages.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements CommentRequestOrBuilder {
        /**
         * Uses the same String-or-ByteString storage as the message, without volatile;
         * buildPartial copies this reference unchanged.
         */
        private int type_ = 0;
        private Object content_ = "";

        public static final Descriptors.Descriptor getDescriptor() {
            return MessageTxt.internal_static_CommentRequest_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return MessageTxt.internal_static_CommentRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(CommentRequest.class, Builder.class);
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
            // The superclass resets the unknown fields before the two fields return to their
            // defaults.
            super.clear();
            type_ = 0;
            content_ = "";
            return this;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return MessageTxt.internal_static_CommentRequest_descriptor;
        }

        @Override
        public CommentRequest getDefaultInstanceForType() {
            return CommentRequest.getDefaultInstance();
        }

        @Override
        public CommentRequest build() {
            // isInitialized here always returns true, so build never throws and gives the same
            // result as buildPartial.
            CommentRequest result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public CommentRequest buildPartial() {
            // Both values are copied across; content is a String or ByteString, both immutable, so
            // later builder changes cannot reach the built message.
            CommentRequest result = new CommentRequest(this);
            result.type_ = type_;
            result.content_ = content_;
            onBuilt();
            return result;
        }

        @Override
        public Builder mergeFrom(com.google.protobuf.Message other) {
            // Other message types go through the superclass's descriptor-based merge.
            if (other instanceof CommentRequest) {
                return mergeFrom((CommentRequest) other);
            }
            super.mergeFrom(other);
            return this;
        }

        /**
         * Only non-default values overwrite. For example, merging a message with type 0 into a
         * builder holding type 5 keeps 5, and empty content never clears existing text.
         */
        public Builder mergeFrom(CommentRequest other) {
            if (other == CommentRequest.getDefaultInstance()) return this;
            if (other.getType() != 0) {
                setType(other.getType());
            }
            if (!other.getContent().isEmpty()) {
                // Takes the raw reference, so the merge itself does no UTF-8 conversion.
                content_ = other.content_;
                onChanged();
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
            CommentRequest parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On failure, whatever was parsed before the error is still merged in the finally
                // block; then the underlying IOException, or the parse error itself, propagates.
                parsedMessage = (CommentRequest) e.getUnfinishedMessage();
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

        /**
         * Same lazy conversion as the message's getContent, with the decoded String cached in the
         * builder.
         */
        public String getContent() {
            Object ref = content_;
            if (!(ref instanceof String)) {
                String s = ((ByteString) ref).toStringUtf8();
                content_ = s;
                return s;
            }
            return (String) ref;
        }

        public ByteString getContentBytes() {
            Object ref = content_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                content_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        /**
         * Null is refused because content_ must always hold a String or ByteString for the
         * getters' casts to work.
         */
        public Builder setContent(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            content_ = value;
            onChanged();
            return this;
        }

        public Builder setContentBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects bytes that are not valid UTF-8 before storing them, matching the check made
            // when parsing.
            checkByteStringIsUtf8(value);
            content_ = value;
            onChanged();
            return this;
        }

        public Builder clearContent() {
            // Resets to the default instance's content, the empty string, so writeTo will leave
            // the field out.
            content_ = getDefaultInstance().getContent();
            onChanged();
            return this;
        }

        @Override
        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            // Delegates to the proto3 variant of the superclass setter.
            return super.setUnknownFieldsProto3(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }
    }
}
