/*
 * Holds a three-field protobuf message (an int32 biz type, a bytes body and an int64 message id)
 * and converts it to and from the protobuf wire format. Parsing runs from the static parseFrom
 * overloads through PARSER into the private stream constructor, which reads tags until the input
 * ends. Serialization runs through writeTo and getSerializedSize, and both skip any field still at
 * its default value. The nested Builder holds mutable copies of the same three fields, and
 * buildPartial copies them into a new immutable instance. Unknown fields are skipped while reading
 * and never written back.
 */
package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

/**
 * Protobuf type {@code UserActionResponse}
 */
public final class UserActionResponse extends
        GeneratedMessageV3 implements
        UserActionResponseOrBuilder {
    private static final long serialVersionUID = 0L;
    public static final int BIZTYPE_FIELD_NUMBER = 1;
    /**
     * Field 1. It defaults to 0, and 0 is never written to the wire, so a sent 0 and an absent
     * field read back the same.
     */
    private int bizType_;

    public static final int BIZBODY_FIELD_NUMBER = 2;
    /**
     * Starts as ByteString.EMPTY in the default constructor, and an empty body is omitted on
     * write.
     */
    private ByteString bizBody_;

    public static final int MSGID_FIELD_NUMBER = 3;
    private long msgId_;

    /**
     * -1 means not yet checked. isInitialized stores only 1 because the message has no required
     * fields.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * The fields keep Java defaults here, with bizBody_ null, until Builder.buildPartial assigns
     * all three right after this call.
     */
    private UserActionResponse(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Sets the protobuf defaults. DEFAULT_INSTANCE and the stream constructor both start from this
     * state, so fields missing from the input keep these values.
     */
    private UserActionResponse() {
        bizType_ = 0;
        bizBody_ = ByteString.EMPTY;
        msgId_ = 0L;
    }

    /**
     * Returns the empty set every time, so fields skipped during parsing are not reported to
     * callers.
     */
    @Override
    public final UnknownFieldSet getUnknownFields() {
        return UnknownFieldSet.getDefaultInstance();
    }

    private UserActionResponse(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at end of input, which ends the loop through case 0.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Unrecognized fields are read past and dropped. skipField returns false
                        // on an end-group tag, which also stops parsing.
                        if (!input.skipField(tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 8 is field 1 shifted left by 3 with varint wire type 0. If a field
                    // repeats in the input, the last value read wins.
                    case 8: {

                        bizType_ = input.readInt32();
                        break;
                    }
                    // Tag 18 is (2 << 3) | 2, a length-delimited field, so readBytes consumes a
                    // length prefix and then that many bytes.
                    case 18: {

                        bizBody_ = input.readBytes();
                        break;
                    }
                    // Tag 24 is (3 << 3) | 0, a varint holding the 64-bit message id.
                    case 24: {

                        msgId_ = input.readInt64();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message so that Builder.mergeFrom can still merge the
            // fields read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain I/O errors are wrapped so that callers see only
            // InvalidProtocolBufferException, with the partial message attached.
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike.
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        return MessageTxt.internal_static_UserActionResponse_descriptor;
    }

    protected GeneratedMessageV3.FieldAccessorTable
    internalGetFieldAccessorTable() {
        // Binds the reflection accessors to this class and its Builder on first use. Later calls
        // reuse the bound table.
        return MessageTxt.internal_static_UserActionResponse_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        UserActionResponse.class, UserActionResponse.Builder.class);
    }

    public int getBizType() {
        return bizType_;
    }

    public ByteString getBizBody() {
        return bizBody_;
    }

    public long getMsgId() {
        return msgId_;
    }

    /**
     * Nothing is required, so the first call memoizes 1 and every later call returns true from the
     * cache.
     */
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }

        memoizedIsInitialized = 1;
        return true;
    }

    public void writeTo(CodedOutputStream output)
            throws IOException {
        // An all-default message writes zero bytes. Field order on the wire is 1, 2, 3.
        if (bizType_ != 0) {
            output.writeInt32(1, bizType_);
        }
        if (!bizBody_.isEmpty()) {
            output.writeBytes(2, bizBody_);
        }
        if (msgId_ != 0L) {
            output.writeInt64(3, msgId_);
        }
    }

    public int getSerializedSize() {
        // memoizedSize is -1 until computed. Caching is valid because the fields do not change
        // after construction.
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        // Each present field costs a one-byte tag plus its value. For example, bizType 1 adds 2
        // bytes, msgId 300 adds 1 + 2 = 3 bytes, and a negative bizType is sign-extended to a
        // 10-byte varint, giving 11.
        if (bizType_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(1, bizType_);
        }
        if (!bizBody_.isEmpty()) {
            size += CodedOutputStream
                    .computeBytesSize(2, bizBody_);
        }
        if (msgId_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(3, msgId_);
        }
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Objects of any other type are compared by the superclass instead.
        if (!(obj instanceof UserActionResponse)) {
            return super.equals(obj);
        }
        UserActionResponse other = (UserActionResponse) obj;

        boolean result = true;
        // Compares the three fields by value. The body uses ByteString content equality, and
        // unknown fields are not compared.
        result = result && (getBizType()
                == other.getBizType());
        result = result && getBizBody()
                .equals(other.getBizBody());
        result = result && (getMsgId()
                == other.getMsgId());
        return result;
    }

    @Override
    public int hashCode() {
        // 0 means not yet computed. A hash that truly comes out as 0 is recomputed on every call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // Mixes in the descriptor, then each field number followed by its value, using fixed
        // primes, so equal messages hash alike.
        hash = (19 * hash) + getDescriptorForType().hashCode();
        hash = (37 * hash) + BIZTYPE_FIELD_NUMBER;
        hash = (53 * hash) + getBizType();
        hash = (37 * hash) + BIZBODY_FIELD_NUMBER;
        hash = (53 * hash) + getBizBody().hashCode();
        hash = (37 * hash) + MSGID_FIELD_NUMBER;
        // hashLong folds the 64-bit id into an int before it is mixed in.
        hash = (53 * hash) + Internal.hashLong(
                getMsgId());
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static UserActionResponse parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        // Every parseFrom and parseDelimitedFrom overload hands off to PARSER, so all of them end
        // in the stream constructor.
        return PARSER.parseFrom(data);
    }

    public static UserActionResponse parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static UserActionResponse parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static UserActionResponse parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static UserActionResponse parseFrom(InputStream input)
            throws IOException {
        // The parseWithIOException helpers rethrow a wrapped I/O failure as the IOException it
        // came from.
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static UserActionResponse parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static UserActionResponse parseDelimitedFrom(InputStream input)
            throws IOException {
        // Reads a varint length prefix first and then only that many bytes, so several messages
        // can share one stream.
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static UserActionResponse parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static UserActionResponse parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static UserActionResponse parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public UserActionResponse.Builder newBuilderForType() {
        return newBuilder();
    }

    public static UserActionResponse.Builder newBuilder() {
        // toBuilder on the default instance returns a fresh Builder with default fields and
        // nothing merged.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static UserActionResponse.Builder newBuilder(UserActionResponse prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public UserActionResponse.Builder toBuilder() {
        // Only a non-default instance is merged, which avoids copying defaults into the new
        // builder.
        return this == DEFAULT_INSTANCE
                ? new UserActionResponse.Builder() : new UserActionResponse.Builder().mergeFrom(this);
    }

    @Override
    protected UserActionResponse.Builder newBuilderForType(
            GeneratedMessageV3.BuilderParent parent) {
        // The parent is notified through onChanged when this builder is modified.
        UserActionResponse.Builder builder = new UserActionResponse.Builder(parent);
        return builder;
    }

    /**
     * Protobuf type {@code UserActionResponse}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<UserActionResponse.Builder> implements
            UserActionResponseOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            return MessageTxt.internal_static_UserActionResponse_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return MessageTxt.internal_static_UserActionResponse_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            UserActionResponse.class, UserActionResponse.Builder.class);
        }

        // Construct using UserActionResponse.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (UserActionResponse.alwaysUseFieldBuilders) {
            }
        }

        /**
         * Resets all three fields to the values the default constructor uses.
         */
        public UserActionResponse.Builder clear() {
            super.clear();
            bizType_ = 0;

            bizBody_ = ByteString.EMPTY;

            msgId_ = 0L;

            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return MessageTxt.internal_static_UserActionResponse_descriptor;
        }

        @Override
        public UserActionResponse getDefaultInstanceForType() {
            return UserActionResponse.getDefaultInstance();
        }

        @Override
        public UserActionResponse build() {
            // isInitialized on the result is always true here, so build never throws and matches
            // buildPartial.
            UserActionResponse result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public UserActionResponse buildPartial() {
            // Copies the current values. Later setter calls on this builder do not reach the
            // returned message, because ints are copied and ByteString is immutable.
            UserActionResponse result = new UserActionResponse(this);
            result.bizType_ = bizType_;
            result.bizBody_ = bizBody_;
            result.msgId_ = msgId_;
            onBuilt();
            return result;
        }

        public UserActionResponse.Builder clone() {
            return (UserActionResponse.Builder) super.clone();
        }

        public UserActionResponse.Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return (UserActionResponse.Builder) super.setField(field, value);
        }

        public UserActionResponse.Builder clearField(
                Descriptors.FieldDescriptor field) {
            return (UserActionResponse.Builder) super.clearField(field);
        }

        public UserActionResponse.Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return (UserActionResponse.Builder) super.clearOneof(oneof);
        }

        public UserActionResponse.Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return (UserActionResponse.Builder) super.setRepeatedField(field, index, value);
        }

        public UserActionResponse.Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return (UserActionResponse.Builder) super.addRepeatedField(field, value);
        }

        /**
         * Messages of another type are merged field by field through reflection in the superclass.
         */
        public UserActionResponse.Builder mergeFrom(com.google.protobuf.Message other) {
            if (other instanceof UserActionResponse) {
                return mergeFrom((UserActionResponse) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public UserActionResponse.Builder mergeFrom(UserActionResponse other) {
            // Merging the default instance changes nothing and skips onChanged.
            if (other == UserActionResponse.getDefaultInstance()) {
                return this;
            }
            // Only non-zero values are copied, so a 0 in other never clears a value already set in
            // this builder.
            if (other.getBizType() != 0) {
                setBizType(other.getBizType());
            }
            if (other.getBizBody()
                    != ByteString.EMPTY) {
                setBizBody(other.getBizBody());
            }
            if (other.getMsgId() != 0L) {
                setMsgId(other.getMsgId());
            }
            // Notifies a parent builder, if any, that this builder changed.
            onChanged();
            return this;
        }

        public final boolean isInitialized() {
            return true;
        }

        public UserActionResponse.Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            UserActionResponse parsedMessage = null;
            try {
                // If parsing fails, the partial message from the exception is still merged in the
                // finally block before the error propagates.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (UserActionResponse) e.getUnfinishedMessage();
                // Rethrows the underlying IOException when one caused the failure, otherwise the
                // parse exception itself.
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        private int bizType_;

        public int getBizType() {
            return bizType_;
        }

        public UserActionResponse.Builder setBizType(int value) {

            bizType_ = value;
            onChanged();
            return this;
        }

        public UserActionResponse.Builder clearBizType() {

            bizType_ = 0;
            onChanged();
            return this;
        }

        private ByteString bizBody_ = ByteString.EMPTY;

        public ByteString getBizBody() {
            return bizBody_;
        }

        public UserActionResponse.Builder setBizBody(ByteString value) {
            // A null body is rejected. Use clearBizBody to return to the empty body.
            if (value == null) {
                throw new NullPointerException();
            }

            bizBody_ = value;
            onChanged();
            return this;
        }

        public UserActionResponse.Builder clearBizBody() {

            // Restores the default instance's body, which is ByteString.EMPTY.
            bizBody_ = UserActionResponse.getDefaultInstance().getBizBody();
            onChanged();
            return this;
        }

        private long msgId_;

        public long getMsgId() {
            return msgId_;
        }

        public UserActionResponse.Builder setMsgId(long value) {

            msgId_ = value;
            onChanged();
            return this;
        }

        public UserActionResponse.Builder clearMsgId() {

            msgId_ = 0L;
            onChanged();
            return this;
        }

        /**
         * Both unknown-field setters ignore their argument, so this builder never carries unknown
         * fields.
         */
        public final UserActionResponse.Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return this;
        }

        public final UserActionResponse.Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return this;
        }

    }

    private static final UserActionResponse DEFAULT_INSTANCE;

    static {
        // Created once at class load and shared by newBuilder, mergeFrom's no-op check and
        // getDefaultInstanceForType.
        DEFAULT_INSTANCE = new UserActionResponse();
    }

    public static UserActionResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Parser<UserActionResponse>
            PARSER = new AbstractParser<UserActionResponse>() {
        // Every parse goes through the stream constructor, which either returns a complete message
        // or throws with the partial one attached.
        public UserActionResponse parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new UserActionResponse(input, extensionRegistry);
        }
    };

    public static Parser<UserActionResponse> parser() {
        return PARSER;
    }

    @Override
    public Parser<UserActionResponse> getParserForType() {
        return PARSER;
    }

    public UserActionResponse getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
