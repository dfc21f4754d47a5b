/*
 * Holds one UTF-8 text field (field 1) as an immutable protobuf message plus a mutable Builder
 * that assembles it. Incoming bytes go through PARSER into the stream constructor, which reads
 * tags until input ends and keeps any unrecognised fields so they are written back out unchanged.
 * Both classes store the text as either a String or a UTF-8 ByteString and swap in the other form
 * on first request. New builders come from DEFAULT_INSTANCE, are filled by setters or mergeFrom,
 * and hand their stored text reference to the message in buildPartial.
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
 * An error sent to one user on the personal channel (business type 400, and inside GiftPayAck).
 */
public final class PersonalError extends GeneratedMessageV3 implements PersonalErrorOrBuilder {
    private static final long serialVersionUID = 0L;
    /**
     * Field 1 is also mixed into hashCode so the hash depends on which field the text belongs to.
     */
    public static final int ERRORMSG_FIELD_NUMBER = 1;
    /**
     * Shared empty message, returned for every default request and used as the starting point by
     * newBuilder and toBuilder.
     */
    private static final PersonalError DEFAULT_INSTANCE = new PersonalError();
    private static final Parser<PersonalError> PARSER = new AbstractParser<PersonalError>() {
        @Override
        public PersonalError parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new PersonalError(input, extensionRegistry);
        }
    };
    /**
     * Memo for isInitialized: -1 not yet computed, 1 initialized; nothing in this class ever
     * stores 0.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Holds either a String or a ByteString of the same text; volatile so a getter's in-place swap
     * to the other form is seen by other threads reading the same message.
     */
    private volatile Object errorMsg_;

    private PersonalError(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    private PersonalError() {
        // Empty string is the proto3 default, so a message with the field absent reads back as "".
        errorMsg_ = "";
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    private PersonalError(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        // Runs the no-arg constructor first so errorMsg_ is "" when the stream never carries field
        // 1.
        this();
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at end of input, which ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2 = 10; a
                    // repeated occurrence overwrites the earlier value.
                    case 10: {
                        // Throws InvalidProtocolBufferException if the bytes are not valid UTF-8.
                        errorMsg_ = input.readStringRequireUtf8();
                        break;
                    }
                    default: {
                        // Unknown tags are copied into unknownFields; a false return (an end-group
                        // tag) stops parsing.
                        if (!parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message so a caller such as Builder.mergeFrom can still
            // keep the fields read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // In finally so the unknown fields gathered so far are kept even when parsing fails.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return MessageTxt.internal_static_PersonalError_descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return MessageTxt.internal_static_PersonalError_fieldAccessorTable.ensureFieldAccessorsInitialized(PersonalError.class, Builder.class);
    }

    public String getErrorMsg() {
        // Decodes a ByteString once and caches the String, so later calls return it without
        // decoding.
        Object ref = errorMsg_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        errorMsg_ = s;
        return s;
    }

    public ByteString getErrorMsgBytes() {
        Object ref = errorMsg_;
        if (ref instanceof String) {
            // Encodes once and caches the bytes; writeTo and getSerializedSize rely on this so
            // errorMsg_ is a ByteString when they pass it on.
            ByteString b = ByteString.copyFromUtf8((String) ref);
            errorMsg_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;
        // No required fields exist, so the answer is always true and is memoised.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // An empty string is the default and is not written, matching proto3 encoding; e.g. ""
        // produces only the unknown-field bytes.
        if (!getErrorMsgBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 1, errorMsg_);
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSize;
        // memoizedSize is -1 until the first call; the message is immutable so the cached size
        // stays valid.
        if (size != -1) return size;

        size = 0;
        if (!getErrorMsgBytes().isEmpty()) {
            // For "abc" this is 1 tag byte + 1 length byte + 3 data bytes = 5.
            size += GeneratedMessageV3.computeStringSize(1, errorMsg_);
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
        if (!(obj instanceof PersonalError)) {
            // Non-PersonalError objects are compared by the superclass rather than simply
            // returning false.
            return super.equals(obj);
        }
        PersonalError other = (PersonalError) obj;

        boolean result = true;
        // Compares decoded text, so a String-held and a ByteString-held copy of the same text are
        // equal.
        result = result && getErrorMsg().equals(other.getErrorMsg());
        result = result && unknownFields.equals(other.unknownFields);
        return result;
    }

    @Override
    public int hashCode() {
        // A hash of 0 means not yet computed, so a real hash of 0 is recomputed on each call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + ERRORMSG_FIELD_NUMBER;
        hash = (53 * hash) + getErrorMsg().hashCode();
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static PersonalError parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static PersonalError parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static PersonalError parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static PersonalError parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static PersonalError parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static PersonalError parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static PersonalError parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static PersonalError parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first and then exactly that many bytes, allowing several
     * messages on one stream.
     */
    public static PersonalError parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(PersonalError prototype) {
        // Merges onto an empty builder, so only the prototype's non-empty text and unknown fields
        // are copied.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // The default instance has nothing to copy, so a fresh builder skips the merge.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    public static PersonalError getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<PersonalError> parser() {
        return PARSER;
    }

    @Override
    public Parser<PersonalError> getParserForType() {
        return PARSER;
    }

    @Override
    public PersonalError getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Mutable counterpart of PersonalError; message fields are held as built messages.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements PersonalErrorOrBuilder {
        /**
         * Same String-or-ByteString storage as the message field, starting at the empty default.
         */
        private Object errorMsg_ = "";

        public static final Descriptors.Descriptor getDescriptor() {
            return MessageTxt.internal_static_PersonalError_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return MessageTxt.internal_static_PersonalError_fieldAccessorTable.ensureFieldAccessorsInitialized(PersonalError.class, Builder.class);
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
            errorMsg_ = "";
            return this;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return MessageTxt.internal_static_PersonalError_descriptor;
        }

        @Override
        public PersonalError getDefaultInstanceForType() {
            return PersonalError.getDefaultInstance();
        }

        @Override
        public PersonalError build() {
            PersonalError result = buildPartial();
            // isInitialized only ever memoises 1, so this check passes for every PersonalError
            // built here.
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public PersonalError buildPartial() {
            PersonalError result = new PersonalError(this);
            // Passes the stored reference as is, String or ByteString, without converting it.
            result.errorMsg_ = errorMsg_;
            onBuilt();
            return result;
        }

        @Override
        public Builder mergeFrom(com.google.protobuf.Message other) {
            if (other instanceof PersonalError) {
                return mergeFrom((PersonalError) other);
            }
            super.mergeFrom(other);
            return this;
        }

        public Builder mergeFrom(PersonalError other) {
            // Merging the default instance changes nothing, so it returns at once.
            if (other == PersonalError.getDefaultInstance()) return this;
            // Empty text in other does not overwrite; e.g. a builder holding "timeout" merged with
            // a message holding "" keeps "timeout".
            if (!other.getErrorMsg().isEmpty()) {
                errorMsg_ = other.errorMsg_;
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
            PersonalError parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // The constructor attached itself to the exception, so the fields read before the
                // failure are recovered here.
                parsedMessage = (PersonalError) e.getUnfinishedMessage();
                // Rethrows the underlying IOException when the failure came from the stream rather
                // than from bad data.
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    // Runs in finally so a partial parse is merged into this builder before the
                    // exception propagates.
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        public String getErrorMsg() {
            Object ref = errorMsg_;
            if (!(ref instanceof String)) {
                String s = ((ByteString) ref).toStringUtf8();
                errorMsg_ = s;
                return s;
            }
            return (String) ref;
        }

        public ByteString getErrorMsgBytes() {
            Object ref = errorMsg_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                errorMsg_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public Builder setErrorMsg(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            errorMsg_ = value;
            onChanged();
            return this;
        }

        public Builder setErrorMsgBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects bytes that are not valid UTF-8 before they are stored, so getErrorMsg can
            // always decode them.
            checkByteStringIsUtf8(value);
            errorMsg_ = value;
            onChanged();
            return this;
        }

        public Builder clearErrorMsg() {
            // Resets to the default instance's value, which is "".
            errorMsg_ = getDefaultInstance().getErrorMsg();
            onChanged();
            return this;
        }

        @Override
        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            // Uses the proto3 setter from the base builder.
            return super.setUnknownFieldsProto3(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }
    }
}
