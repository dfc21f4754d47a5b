/*
 * Holds a three-field message (an int32 type, a byte payload and an int64 id) and converts it to
 * and from the protocol buffer wire format. Incoming bytes go through the static parseFrom
 * overloads to PARSER, whose parsePartialFrom runs the tag-reading constructor. The nested Builder
 * collects values, and buildPartial copies them into a new instance whose fields are not changed
 * afterwards. Serialisation skips any field still at its default (0 or empty), so a default
 * message encodes as zero bytes. Unrecognised fields are skipped while parsing and ignored by the
 * builder, so they never survive a round trip; the descriptor and accessor table come from
 * MessageTxt.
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
 * Protobuf type {@code UserActionRequest}
 */
public final class UserActionRequest extends
        GeneratedMessageV3 implements
        UserActionRequestOrBuilder {
    private static final long serialVersionUID = 0L;

    // Use UserActionRequest.newBuilder() to construct.
    private UserActionRequest(GeneratedMessageV3.Builder<?> builder) {
        // Only Builder.buildPartial calls this; the three field values are assigned by
        // buildPartial right after construction, not by this constructor.
        super(builder);
    }

    /**
     * Sets the proto3 defaults; used for DEFAULT_INSTANCE and as the first step of the parsing
     * constructor.
     */
    private UserActionRequest() {
        bizType_ = 0;
        bizBody_ = ByteString.EMPTY;
        msgId_ = 0L;
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        // Always empty because the parsing constructor skips unrecognised tags instead of storing
        // them.
        return UnknownFieldSet.getDefaultInstance();
    }

    private UserActionRequest(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Starting from the defaults means any field absent from the input keeps 0 or an empty
        // body.
        this();
        try {
            boolean done = false;
            while (!done) {
                // A tag is (field number << 3) | wire type, and 0 means end of input; for example,
                // field 1 as a varint gives 8, field 2 length-delimited gives 18, and field 3 as a
                // varint gives 24.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // skipField returns false on an end-group tag, which ends this message;
                        // other unknown tags are consumed and dropped.
                        if (!input.skipField(tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 8: {

                        // If a field number appears more than once, each read overwrites the
                        // previous one, so the last value wins.
                        bizType_ = input.readInt32();
                        break;
                    }
                    case 18: {

                        bizBody_ = input.readBytes();
                        break;
                    }
                    case 24: {

                        msgId_ = input.readInt64();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled instance is attached so that Builder.mergeFrom can still recover
            // the fields read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain I/O failures are wrapped so callers see a single exception type carrying the
            // partial message.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike.
            this.makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        return MessageTxt.internal_static_UserActionRequest_descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
    internalGetFieldAccessorTable() {
        return MessageTxt.internal_static_UserActionRequest_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        UserActionRequest.class, UserActionRequest.Builder.class);
    }

    /**
     * These numbers match the tags handled in the parsing constructor, writeTo and
     * getSerializedSize.
     */
    public static final int BIZTYPE_FIELD_NUMBER = 1;
    private int bizType_;

    public int getBizType() {
        return bizType_;
    }

    public static final int BIZBODY_FIELD_NUMBER = 2;
    private ByteString bizBody_;

    public ByteString getBizBody() {
        return bizBody_;
    }

    public static final int MSGID_FIELD_NUMBER = 3;
    private long msgId_;

    public long getMsgId() {
        return msgId_;
    }

    /**
     * Cache states: -1 not yet computed, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1)
            return true;
        if (isInitialized == 0)
            return false;

        // There are no required fields, so the check always ends here with true.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // A field at its default writes nothing; for example, bizType 0 emits no bytes, while
        // bizType 5 emits tag byte 8 followed by varint 5.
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

    @Override
    public int getSerializedSize() {
        // memoizedSize starts at -1; the cached value stays correct because the fields are not
        // reassigned once the instance is built.
        int size = memoizedSize;
        if (size != -1)
            return size;

        size = 0;
        // The same default-skipping conditions as writeTo keep this size equal to the number of
        // bytes writeTo emits.
        if (bizType_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(1, bizType_);
        }
        // Counts the tag, the length prefix and the payload; for a 3-byte body that is 1 + 1 + 3 =
        // 5 bytes.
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
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UserActionRequest)) {
            // An object of another type falls back to the superclass comparison instead of
            // returning false directly.
            return super.equals(obj);
        }
        UserActionRequest other = (UserActionRequest) obj;

        boolean result = true;
        // Compares all three fields; the ByteString comparison is by content, not by reference.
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
        // Zero means not computed, so a hash that really equals 0 is recomputed on each call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        hash = (19 * hash) + getDescriptorForType().hashCode();
        // Each field mixes in its number and then its value, covering the same fields that equals
        // compares.
        hash = (37 * hash) + BIZTYPE_FIELD_NUMBER;
        hash = (53 * hash) + getBizType();
        hash = (37 * hash) + BIZBODY_FIELD_NUMBER;
        hash = (53 * hash) + getBizBody().hashCode();
        hash = (37 * hash) + MSGID_FIELD_NUMBER;
        hash = (53 * hash) + Internal
                .hashLong(getMsgId());
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static UserActionRequest parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        // All parseFrom overloads delegate to PARSER, which builds the message through the parsing
        // constructor.
        return PARSER.parseFrom(data);
    }

    public static UserActionRequest parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static UserActionRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static UserActionRequest parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static UserActionRequest parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static UserActionRequest parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static UserActionRequest parseDelimitedFrom(InputStream input)
            throws IOException {
        // Reads a varint length prefix before the message, so several messages can follow one
        // another on one stream.
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static UserActionRequest parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static UserActionRequest parseFrom(CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static UserActionRequest parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public UserActionRequest.Builder newBuilderForType() {
        return newBuilder();
    }

    public static UserActionRequest.Builder newBuilder() {
        // Converting the empty default instance yields a fresh builder with all fields at their
        // defaults.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static UserActionRequest.Builder newBuilder(UserActionRequest prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public UserActionRequest.Builder toBuilder() {
        // For the default instance there is nothing to copy, so the merge is skipped.
        return this == DEFAULT_INSTANCE
                ? new UserActionRequest.Builder() : new UserActionRequest.Builder().mergeFrom(this);
    }

    @Override
    protected UserActionRequest.Builder newBuilderForType(
            GeneratedMessageV3.BuilderParent parent) {
        // The parent builder is told about changes through onChanged when this message is nested
        // in another builder.
        UserActionRequest.Builder builder = new UserActionRequest.Builder(parent);
        return builder;
    }

    /**
     * Protobuf type {@code UserActionRequest}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<UserActionRequest.Builder>
            implements
            UserActionRequestOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            return MessageTxt.internal_static_UserActionRequest_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return MessageTxt.internal_static_UserActionRequest_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            UserActionRequest.class, UserActionRequest.Builder.class);
        }

        // Construct using com.renvozo.youyan.common.bean.mqtt.pb.UserActionRequest.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders) {
            }
        }

        @Override
        public UserActionRequest.Builder clear() {
            // The superclass clears its own state first, then each field returns to the same
            // defaults the no-arg message constructor uses.
            super.clear();
            bizType_ = 0;

            bizBody_ = ByteString.EMPTY;

            msgId_ = 0L;

            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return MessageTxt.internal_static_UserActionRequest_descriptor;
        }

        @Override
        public UserActionRequest getDefaultInstanceForType() {
            return UserActionRequest.getDefaultInstance();
        }

        @Override
        public UserActionRequest build() {
            // isInitialized always returns true for this type, so this exception is never thrown
            // here.
            UserActionRequest result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public UserActionRequest buildPartial() {
            // Each call creates a new message, and the builder stays usable; the body ByteString
            // is shared rather than copied.
            UserActionRequest result = new UserActionRequest(this);
            result.bizType_ = bizType_;
            result.bizBody_ = bizBody_;
            result.msgId_ = msgId_;
            onBuilt();
            return result;
        }

        @Override
        public UserActionRequest.Builder clone() {
            return (UserActionRequest.Builder) super.clone();
        }

        @Override
        public UserActionRequest.Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return (UserActionRequest.Builder) super.setField(field, value);
        }

        @Override
        public UserActionRequest.Builder clearField(
                Descriptors.FieldDescriptor field) {
            return (UserActionRequest.Builder) super.clearField(field);
        }

        @Override
        public UserActionRequest.Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return (UserActionRequest.Builder) super.clearOneof(oneof);
        }

        @Override
        public UserActionRequest.Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return (UserActionRequest.Builder) super.setRepeatedField(field, index, value);
        }

        @Override
        public UserActionRequest.Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return (UserActionRequest.Builder) super.addRepeatedField(field, value);
        }

        @Override
        public UserActionRequest.Builder mergeFrom(com.google.protobuf.Message other) {
            // A message of the same type takes the typed merge; any other message is merged
            // reflectively by the superclass through its field descriptors.
            if (other instanceof UserActionRequest) {
                return mergeFrom((UserActionRequest) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public UserActionRequest.Builder mergeFrom(UserActionRequest other) {
            // Merging the default instance would change nothing, so it returns at once without
            // calling onChanged.
            if (other == UserActionRequest.getDefaultInstance())
                return this;
            // Only non-default values overwrite, so a 0 in other cannot clear a value already set;
            // for example, builder bizType 7 merged with other bizType 0 stays 7.
            if (other.getBizType() != 0) {
                setBizType(other.getBizType());
            }
            // This is an identity test against ByteString.EMPTY, so a separate empty ByteString
            // passes it and simply sets an empty body again.
            if (other.getBizBody() != ByteString.EMPTY) {
                setBizBody(other.getBizBody());
            }
            if (other.getMsgId() != 0L) {
                setMsgId(other.getMsgId());
            }
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // There are no required fields, so a builder can always be built.
            return true;
        }

        @Override
        public UserActionRequest.Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            UserActionRequest parsedMessage = null;
            try {
                // On a parse error, the finally block merges whatever fields were read before the
                // exception is rethrown, so the builder keeps partial data.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (UserActionRequest) e.getUnfinishedMessage();
                // Rethrows the underlying IOException if one caused the failure, otherwise the
                // protobuf exception itself.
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

        public UserActionRequest.Builder setBizType(int value) {

            bizType_ = value;
            // Marks the builder as changed and notifies any parent builder; every setter and clear
            // method does the same.
            onChanged();
            return this;
        }

        public UserActionRequest.Builder clearBizType() {

            bizType_ = 0;
            onChanged();
            return this;
        }

        private ByteString bizBody_ = ByteString.EMPTY;

        public ByteString getBizBody() {
            return bizBody_;
        }

        public UserActionRequest.Builder setBizBody(ByteString value) {
            // A null body is rejected; clearBizBody restores the empty default instead.
            if (value == null) {
                throw new NullPointerException();
            }

            bizBody_ = value;
            onChanged();
            return this;
        }

        public UserActionRequest.Builder clearBizBody() {

            // The default instance's body is ByteString.EMPTY, the same value the constructor and
            // clear() assign.
            bizBody_ = getDefaultInstance().getBizBody();
            onChanged();
            return this;
        }

        private long msgId_;

        public long getMsgId() {
            return msgId_;
        }

        public UserActionRequest.Builder setMsgId(long value) {

            msgId_ = value;
            onChanged();
            return this;
        }

        public UserActionRequest.Builder clearMsgId() {

            msgId_ = 0L;
            onChanged();
            return this;
        }

        @Override
        public final UserActionRequest.Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Unknown fields are discarded here as well, in line with getUnknownFields always
            // returning an empty set.
            return this;
        }

        @Override
        public final UserActionRequest.Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return this;
        }

    }

    /**
     * A single shared instance with every field at its default, created once when the class loads.
     */
    private static final UserActionRequest DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new UserActionRequest();
    }

    public static UserActionRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Parser<UserActionRequest>
            PARSER = new AbstractParser<UserActionRequest>() {
        @Override
        public UserActionRequest parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Each parse builds a new message through the tag-reading constructor.
            return new UserActionRequest(input, extensionRegistry);
        }
    };

    public static Parser<UserActionRequest> parser() {
        return PARSER;
    }

    @Override
    public Parser<UserActionRequest> getParserForType() {
        return PARSER;
    }

    @Override
    public UserActionRequest getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
