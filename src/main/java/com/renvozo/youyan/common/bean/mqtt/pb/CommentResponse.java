/*
 * Holds a read-only message of five fields (an int type, a UserEntity, two strings named content
 * and danmakuStyle, and a SystemRewards) and converts it to and from the protobuf binary format.
 * Incoming bytes pass through the static parseFrom overloads to PARSER, whose parsePartialFrom
 * runs the private stream constructor to read the input tag by tag. Outgoing bytes come from
 * writeTo and getSerializedSize, both of which leave out any field still at its default. New
 * messages are assembled in the nested Builder, whose buildPartial copies its fields into a fresh
 * instance. Descriptors and the reflection accessor table come from MessageTxt, and unknown tags
 * read from input are skipped, not kept.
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
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

/**
 * Protobuf type {@code CommentResponse}
 */
public final class CommentResponse extends
        GeneratedMessageV3 implements
        CommentResponseOrBuilder {
    private static final long serialVersionUID = 0L;

    // Use CommentResponse.newBuilder() to construct.
    private CommentResponse(GeneratedMessageV3.Builder<?> builder) {
        // Used only by Builder.buildPartial, which assigns every field directly right after this
        // call returns.
        super(builder);
    }

    /**
     * Sets the proto3 defaults: zero for type and empty strings for content and danmakuStyle. Both
     * message fields stay null, which hasUserEntity and hasSystemRewards report as absent.
     * DEFAULT_INSTANCE and the parsing constructor both start from this state.
     */
    private CommentResponse() {
        type_ = 0;
        content_ = "";
        danmakuStyle_ = "";
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        // Always reports an empty set, because the parsing constructor skips unrecognised tags
        // instead of collecting them. writeTo therefore never re-emits fields it did not
        // understand.
        return UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Reads fields until tag 0, which marks the end of input, or until skipField reports an
     * end-group tag. A tag is the field number shifted left three bits, ORed with the wire type.
     * So field 1 as a varint is 8, and fields 2 to 5 as length-delimited values are 18, 26, 34 and
     * 42. Any other tag falls to default and is skipped, including a known field sent with the
     * wrong wire type (field 1 as wire type 2 gives tag 10).
     */
    private CommentResponse(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Starts from the default values so that fields missing from the input keep them.
        this();
        boolean done = false;
        try {
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        if (!input.skipField(tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 8: {

                        // If field 1 appears more than once, each occurrence overwrites the
                        // previous one, so the last value on the wire wins.
                        type_ = input.readInt32();
                        break;
                    }
                    case 18: {
                        // If userEntity already arrived earlier in the same input, the new
                        // occurrence is merged into it rather than replacing it. Two field-2
                        // records that set different subfields therefore yield one UserEntity
                        // carrying both.
                        UserEntity.Builder subBuilder = null;
                        if (userEntity_ != null) {
                            subBuilder = userEntity_.toBuilder();
                        }
                        userEntity_ = input.readMessage(UserEntity.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(userEntity_);
                            userEntity_ = subBuilder.buildPartial();
                        }

                        break;
                    }
                    case 26: {
                        // readStringRequireUtf8 rejects invalid UTF-8 with
                        // InvalidProtocolBufferException, so content_ holds a well-formed String
                        // after parsing. A later occurrence replaces an earlier one.
                        String s = input.readStringRequireUtf8();

                        content_ = s;
                        break;
                    }
                    case 34: {
                        // Same UTF-8 check and last-one-wins rule as content, for field 4.
                        String s = input.readStringRequireUtf8();

                        danmakuStyle_ = s;
                        break;
                    }
                    case 42: {
                        // Same merge-on-repeat handling as userEntity, for field 5.
                        SystemRewards.Builder subBuilder = null;
                        if (systemRewards_ != null) {
                            subBuilder = systemRewards_.toBuilder();
                        }
                        systemRewards_ = input.readMessage(SystemRewards.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(systemRewards_);
                            systemRewards_ = subBuilder.buildPartial();
                        }

                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message to the exception so callers such as
            // Builder.mergeFrom can still use whatever was read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Wraps plain I/O failures in the protobuf exception type, so the constructor declares
            // only that one checked exception, and attaches the partial message as above.
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // Runs whether parsing finished or threw.
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        // The schema descriptor is held by MessageTxt; getDescriptorForType feeds it into
        // hashCode.
        return MessageTxt.internal_static_CommentResponse_descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
    internalGetFieldAccessorTable() {
        // The accessor table is initialised on first use. It links descriptor fields to this
        // class's and Builder's accessors for reflective calls such as Builder.setField.
        return MessageTxt.internal_static_CommentResponse_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        CommentResponse.class, Builder.class);
    }

    /**
     * These numbers match the tags the parser switches on and the numbers writeTo passes. hashCode
     * also mixes them in.
     */
    public static final int TYPE_FIELD_NUMBER = 1;
    private int type_;

    /**
     * <code>int32 type = 1;</code>
     */
    public int getType() {
        return type_;
    }

    public static final int USERENTITY_FIELD_NUMBER = 2;
    /**
     * Null means absent. getUserEntity substitutes the shared default instance, so callers never
     * receive null.
     */
    private UserEntity userEntity_;

    /**
     * <code>.UserEntity userEntity = 2;</code>
     */
    public boolean hasUserEntity() {
        return userEntity_ != null;
    }

    /**
     * <code>.UserEntity userEntity = 2;</code>
     */
    public UserEntity getUserEntity() {
        return userEntity_ == null ? UserEntity.getDefaultInstance() : userEntity_;
    }

    /**
     * <code>.UserEntity userEntity = 2;</code>
     */
    public UserEntityOrBuilder getUserEntityOrBuilder() {
        return getUserEntity();
    }

    public static final int CONTENT_FIELD_NUMBER = 3;
    /**
     * Holds either a String or a ByteString, whichever form was requested most recently. It is
     * volatile so that a conversion cached by one thread is seen whole by others. Parsing stores a
     * String; the builder stores whatever form it held.
     */
    private volatile Object content_;

    /**
     * <code>string content = 3;</code>
     */
    public String getContent() {
        // A ByteString is decoded to a String once and stored back, so later calls skip decoding.
        // The bytes were UTF-8 checked on entry, either by the parser or by setContentBytes.
        Object ref = content_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            content_ = s;
            return s;
        }
    }

    /**
     * <code>string content = 3;</code>
     */
    public ByteString
    getContentBytes() {
        // Performs the reverse conversion. writeTo and getSerializedSize call this to test for
        // emptiness, so after serialising, content_ usually holds the ByteString form.
        Object ref = content_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            content_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int DANMAKUSTYLE_FIELD_NUMBER = 4;
    /**
     * Uses the same String-or-ByteString caching scheme as content_, for field 4.
     */
    private volatile Object danmakuStyle_;

    /**
     * <code>string danmakuStyle = 4;</code>
     */
    public String getDanmakuStyle() {
        Object ref = danmakuStyle_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            danmakuStyle_ = s;
            return s;
        }
    }

    /**
     * <code>string danmakuStyle = 4;</code>
     */
    public ByteString
    getDanmakuStyleBytes() {
        Object ref = danmakuStyle_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            danmakuStyle_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int SYSTEMREWARDS_FIELD_NUMBER = 5;
    /**
     * Null means absent, as with userEntity_.
     */
    private SystemRewards systemRewards_;

    /**
     * <code>.SystemRewards systemRewards = 5;</code>
     */
    public boolean hasSystemRewards() {
        return systemRewards_ != null;
    }

    /**
     * <code>.SystemRewards systemRewards = 5;</code>
     */
    public SystemRewards getSystemRewards() {
        return systemRewards_ == null ? SystemRewards.getDefaultInstance() : systemRewards_;
    }

    /**
     * <code>.SystemRewards systemRewards = 5;</code>
     */
    public SystemRewardsOrBuilder getSystemRewardsOrBuilder() {
        return getSystemRewards();
    }

    /**
     * -1 means not yet checked and 1 means initialised. isInitialized stores the result here so
     * later calls return at once.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        if (type_ != 0) {
            output.writeInt32(1, type_);
        }
        if (userEntity_ != null) {
            output.writeMessage(2, getUserEntity());
        }
        // Testing the byte form converts and caches content_ as a ByteString. writeString then
        // writes that ByteString directly instead of re-encoding a String.
        if (!getContentBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 3, content_);
        }
        if (!getDanmakuStyleBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 4, danmakuStyle_);
        }
        if (systemRewards_ != null) {
            output.writeMessage(5, getSystemRewards());
        }
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (type_ != 0) {
            // Example: type 1 costs one tag byte plus one varint byte, 2 bytes in all. Type -1
            // costs 11 bytes, because a negative int32 is sign-extended to a 10-byte varint.
            // Content "hi" adds 1 tag byte, 1 length byte and 2 data bytes, 4 in all.
            size += CodedOutputStream
                    .computeInt32Size(1, type_);
        }
        if (userEntity_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(2, getUserEntity());
        }
        if (!getContentBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(3, content_);
        }
        if (!getDanmakuStyleBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(4, danmakuStyle_);
        }
        if (systemRewards_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(5, getSystemRewards());
        }
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CommentResponse)) {
            return super.equals(obj);
        }
        CommentResponse other = (CommentResponse) obj;

        if (getType()
                != other.getType()) return false;
        if (hasUserEntity() != other.hasUserEntity()) return false;
        if (hasUserEntity()) {
            if (!getUserEntity()
                    .equals(other.getUserEntity())) return false;
        }
        // Strings are compared through getContent and getDanmakuStyle. A cached String and a
        // cached ByteString holding the same text therefore compare equal.
        if (!getContent()
                .equals(other.getContent())) return false;
        if (!getDanmakuStyle()
                .equals(other.getDanmakuStyle())) return false;
        if (hasSystemRewards() != other.hasSystemRewards()) return false;
        if (hasSystemRewards()) {
            if (!getSystemRewards()
                    .equals(other.getSystemRewards())) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        hash = (19 * hash) + getDescriptorForType().hashCode();
        hash = (37 * hash) + TYPE_FIELD_NUMBER;
        hash = (53 * hash) + getType();
        if (hasUserEntity()) {
            hash = (37 * hash) + USERENTITY_FIELD_NUMBER;
            hash = (53 * hash) + getUserEntity().hashCode();
        }
        hash = (37 * hash) + CONTENT_FIELD_NUMBER;
        hash = (53 * hash) + getContent().hashCode();
        hash = (37 * hash) + DANMAKUSTYLE_FIELD_NUMBER;
        hash = (53 * hash) + getDanmakuStyle().hashCode();
        if (hasSystemRewards()) {
            hash = (37 * hash) + SYSTEMREWARDS_FIELD_NUMBER;
            hash = (53 * hash) + getSystemRewards().hashCode();
        }
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * The byte-array and ByteString overloads delegate to PARSER and throw
     * InvalidProtocolBufferException on malformed input or invalid UTF-8 in a string field.
     */
    public static CommentResponse parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static CommentResponse parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static CommentResponse parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static CommentResponse parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * The stream forms go through parseWithIOException, so an I/O failure surfaces as the
     * IOException itself rather than wrapped. The rest of the stream is read as one message.
     */
    public static CommentResponse parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static CommentResponse parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * The delimited forms first read a varint length and then exactly that many bytes, so several
     * messages can be read back to back from one stream. They return null when the stream is
     * already at its end.
     */
    public static CommentResponse parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static CommentResponse parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads from an existing CodedInputStream, which lets callers reuse one decoder and its limits
     * across several messages.
     */
    public static CommentResponse parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static CommentResponse parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public CommentResponse.Builder newBuilderForType() {
        return newBuilder();
    }

    public static CommentResponse.Builder newBuilder() {
        // Starts from the default instance, which toBuilder turns into a plain empty Builder.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static CommentResponse.Builder newBuilder(CommentResponse prototype) {
        // Copies only the prototype's non-default fields into a fresh Builder, through the typed
        // mergeFrom.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public CommentResponse.Builder toBuilder() {
        // The default instance gets an empty Builder directly, since merging it would change
        // nothing. Any other instance is merged in field by field.
        return this == DEFAULT_INSTANCE
                ? new CommentResponse.Builder() : new CommentResponse.Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            GeneratedMessageV3.BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Protobuf type {@code CommentResponse}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<CommentResponse.Builder> implements
            CommentResponseOrBuilder {
        /**
         * Builder holds mutable copies of the five fields. Each message field lives either in its
         * plain field or, once a nested builder is requested, in a SingleFieldBuilderV3, never in
         * both. Setters return the builder for chaining and call onChanged so a parent builder
         * learns of the edit.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return MessageTxt.internal_static_CommentResponse_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return MessageTxt.internal_static_CommentResponse_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            CommentResponse.class, CommentResponse.Builder.class);
        }

        // Construct using CommentResponse.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        /**
         * The body does nothing whichever way the flag is set. Nested field builders are created
         * only on demand by getUserEntityFieldBuilder and getSystemRewardsFieldBuilder.
         */
        private void maybeForceBuilderInitialization() {
            if (CommentResponse.alwaysUseFieldBuilders) {
            }
        }

        @Override
        public CommentResponse.Builder clear() {
            super.clear();
            type_ = 0;

            if (userEntityBuilder_ == null) {
                userEntity_ = null;
            } else {
                userEntity_ = null;
                userEntityBuilder_ = null;
            }
            content_ = "";

            danmakuStyle_ = "";

            if (systemRewardsBuilder_ == null) {
                systemRewards_ = null;
            } else {
                systemRewards_ = null;
                systemRewardsBuilder_ = null;
            }
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return MessageTxt.internal_static_CommentResponse_descriptor;
        }

        @Override
        public CommentResponse getDefaultInstanceForType() {
            return CommentResponse.getDefaultInstance();
        }

        @Override
        public CommentResponse build() {
            // Differs from buildPartial only by the isInitialized check, which always passes for
            // this type.
            CommentResponse result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public CommentResponse buildPartial() {
            CommentResponse result = new CommentResponse(this);
            result.type_ = type_;
            if (userEntityBuilder_ == null) {
                result.userEntity_ = userEntity_;
            } else {
                result.userEntity_ = userEntityBuilder_.build();
            }
            result.content_ = content_;
            result.danmakuStyle_ = danmakuStyle_;
            if (systemRewardsBuilder_ == null) {
                result.systemRewards_ = systemRewards_;
            } else {
                result.systemRewards_ = systemRewardsBuilder_.build();
            }
            onBuilt();
            return result;
        }

        @Override
        public CommentResponse.Builder clone() {
            return super.clone();
        }

        @Override
        public CommentResponse.Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.setField(field, value);
        }

        @Override
        public CommentResponse.Builder clearField(
                Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        @Override
        public CommentResponse.Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        @Override
        public CommentResponse.Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        @Override
        public CommentResponse.Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public CommentResponse.Builder mergeFrom(
                com.google.protobuf.Message other) {
            if (other instanceof CommentResponse) {
                return mergeFrom((CommentResponse) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Type and the two strings are overwritten only when other holds a non-default value,
         * while sub-messages are merged recursively. Example: merging other (type 0, content "x")
         * into a builder holding type 5 and content "y" leaves type 5 and content "x". Unknown
         * fields of other are not carried over.
         */
        public CommentResponse.Builder mergeFrom(CommentResponse other) {
            // This is a reference check only: the default instance has nothing to contribute, so
            // the method returns early without calling onChanged.
            if (other == CommentResponse.getDefaultInstance()) return this;
            if (other.getType() != 0) {
                setType(other.getType());
            }
            if (other.hasUserEntity()) {
                mergeUserEntity(other.getUserEntity());
            }
            if (!other.getContent().isEmpty()) {
                // Copies the raw field, so whichever form other has cached, String or ByteString,
                // is reused without conversion.
                content_ = other.content_;
                onChanged();
            }
            if (!other.getDanmakuStyle().isEmpty()) {
                danmakuStyle_ = other.danmakuStyle_;
                onChanged();
            }
            if (other.hasSystemRewards()) {
                mergeSystemRewards(other.getSystemRewards());
            }
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public CommentResponse.Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            CommentResponse parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (CommentResponse) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        private int type_;

        /**
         * <code>int32 type = 1;</code>
         */
        public int getType() {
            return type_;
        }

        /**
         * <code>int32 type = 1;</code>
         */
        public CommentResponse.Builder setType(int value) {

            // Any int value is accepted. Zero is the default and is omitted when the message is
            // serialised.
            type_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>int32 type = 1;</code>
         */
        public CommentResponse.Builder clearType() {

            type_ = 0;
            onChanged();
            return this;
        }

        private UserEntity userEntity_;
        /**
         * The value lives in userEntity_ until getUserEntityFieldBuilder creates
         * userEntityBuilder_, which then owns it while userEntity_ is set to null. For that reason
         * every accessor checks userEntityBuilder_ first.
         */
        private SingleFieldBuilderV3<
                UserEntity, UserEntity.Builder, UserEntityOrBuilder> userEntityBuilder_;

        /**
         * <code>.UserEntity userEntity = 2;</code>
         */
        public boolean hasUserEntity() {
            // Also true once a nested builder exists, even if nothing was set through it, so
            // calling getUserEntityBuilder alone marks the field present.
            return userEntityBuilder_ != null || userEntity_ != null;
        }

        /**
         * <code>.UserEntity userEntity = 2;</code>
         */
        public UserEntity getUserEntity() {
            if (userEntityBuilder_ == null) {
                return userEntity_ == null ? UserEntity.getDefaultInstance() : userEntity_;
            } else {
                return userEntityBuilder_.getMessage();
            }
        }

        /**
         * <code>.UserEntity userEntity = 2;</code>
         */
        public CommentResponse.Builder setUserEntity(UserEntity value) {
            // When no nested builder exists, a null value throws NullPointerException before
            // anything changes.
            if (userEntityBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                userEntity_ = value;
                onChanged();
            } else {
                userEntityBuilder_.setMessage(value);
            }

            return this;
        }

        /**
         * <code>.UserEntity userEntity = 2;</code>
         */
        public CommentResponse.Builder setUserEntity(
                UserEntity.Builder builderForValue) {
            // Builds builderForValue at call time, so later edits to that builder do not reach
            // this field.
            if (userEntityBuilder_ == null) {
                userEntity_ = builderForValue.build();
                onChanged();
            } else {
                userEntityBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }

        /**
         * <code>.UserEntity userEntity = 2;</code>
         */
        public CommentResponse.Builder mergeUserEntity(UserEntity value) {
            // If a value is already present, the fields set in value are merged into it. Otherwise
            // value is taken as it is, and when a nested builder exists the merge happens inside
            // that builder.
            if (userEntityBuilder_ == null) {
                if (userEntity_ != null) {
                    userEntity_ =
                            UserEntity.newBuilder(userEntity_).mergeFrom(value)
                                    .buildPartial();
                } else {
                    userEntity_ = value;
                }
                onChanged();
            } else {
                userEntityBuilder_.mergeFrom(value);
            }

            return this;
        }

        /**
         * <code>.UserEntity userEntity = 2;</code>
         */
        public CommentResponse.Builder clearUserEntity() {
            // Dropping the nested builder detaches any UserEntity.Builder returned earlier; edits
            // made through it afterwards are not seen here.
            if (userEntityBuilder_ == null) {
                userEntity_ = null;
                onChanged();
            } else {
                userEntity_ = null;
                userEntityBuilder_ = null;
            }

            return this;
        }

        /**
         * <code>.UserEntity userEntity = 2;</code>
         */
        public UserEntity.Builder getUserEntityBuilder() {
            // Calls onChanged and creates the nested builder if needed, so the field counts as
            // present even if the returned builder is never edited.
            onChanged();
            return getUserEntityFieldBuilder().getBuilder();
        }

        /**
         * <code>.UserEntity userEntity = 2;</code>
         */
        public UserEntityOrBuilder getUserEntityOrBuilder() {
            // Returns the live nested-builder view when one exists, so the result may change as
            // that builder is edited.
            if (userEntityBuilder_ != null) {
                return userEntityBuilder_.getMessageOrBuilder();
            } else {
                return userEntity_ == null ?
                        UserEntity.getDefaultInstance() : userEntity_;
            }
        }

        /**
         * <code>.UserEntity userEntity = 2;</code>
         */
        private SingleFieldBuilderV3<
                UserEntity, UserEntity.Builder, UserEntityOrBuilder>
        getUserEntityFieldBuilder() {
            // Created on first use and seeded with the current value, or with the default instance
            // when the field is absent. From then on userEntity_ stays null. The parent and clean
            // flag let edits in the nested builder propagate onChanged back up to this builder.
            if (userEntityBuilder_ == null) {
                userEntityBuilder_ = new SingleFieldBuilderV3<
                        UserEntity, UserEntity.Builder, UserEntityOrBuilder>(
                        getUserEntity(),
                        getParentForChildren(),
                        isClean());
                userEntity_ = null;
            }
            return userEntityBuilder_;
        }

        /**
         * Uses the same String-or-ByteString representation as the message field, but is not
         * volatile here. It starts as the empty string, the proto3 default.
         */
        private Object content_ = "";

        /**
         * <code>string content = 3;</code>
         */
        public String getContent() {
            Object ref = content_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                content_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <code>string content = 3;</code>
         */
        public ByteString getContentBytes() {
            Object ref = content_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                content_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string content = 3;</code>
         */
        public CommentResponse.Builder setContent(
                String value) {
            // Null is rejected. The empty string is allowed and means the field is omitted when
            // serialised.
            if (value == null) {
                throw new NullPointerException();
            }

            content_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string content = 3;</code>
         */
        public CommentResponse.Builder clearContent() {

            // Resets to the default instance's value, the empty string.
            content_ = getDefaultInstance().getContent();
            onChanged();
            return this;
        }

        /**
         * <code>string content = 3;</code>
         */
        public CommentResponse.Builder setContentBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Bytes that are not valid UTF-8 throw IllegalArgumentException before being stored,
            // so getContent can later decode them without error.
            checkByteStringIsUtf8(value);

            content_ = value;
            onChanged();
            return this;
        }

        /**
         * Uses the same representation and conversion rules as content_, for field 4.
         */
        private Object danmakuStyle_ = "";

        /**
         * <code>string danmakuStyle = 4;</code>
         */
        public String getDanmakuStyle() {
            Object ref = danmakuStyle_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                danmakuStyle_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <code>string danmakuStyle = 4;</code>
         */
        public ByteString getDanmakuStyleBytes() {
            Object ref = danmakuStyle_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                danmakuStyle_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string danmakuStyle = 4;</code>
         */
        public CommentResponse.Builder setDanmakuStyle(
                String value) {
            // Null is rejected; empty means the field is omitted on the wire, as with setContent.
            if (value == null) {
                throw new NullPointerException();
            }

            danmakuStyle_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string danmakuStyle = 4;</code>
         */
        public CommentResponse.Builder clearDanmakuStyle() {

            // Resets to the default instance's value, the empty string.
            danmakuStyle_ = getDefaultInstance().getDanmakuStyle();
            onChanged();
            return this;
        }

        /**
         * <code>string danmakuStyle = 4;</code>
         */
        public CommentResponse.Builder setDanmakuStyleBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Applies the same UTF-8 check as setContentBytes before storing the bytes.
            checkByteStringIsUtf8(value);

            danmakuStyle_ = value;
            onChanged();
            return this;
        }

        private SystemRewards systemRewards_;
        /**
         * Ownership is split between systemRewards_ and systemRewardsBuilder_ in the same way as
         * for userEntity; only one of the two holds the value at a time.
         */
        private SingleFieldBuilderV3<
                SystemRewards, SystemRewards.Builder, SystemRewardsOrBuilder> systemRewardsBuilder_;

        /**
         * <code>.SystemRewards systemRewards = 5;</code>
         */
        public boolean hasSystemRewards() {
            // Also true once getSystemRewardsBuilder has created a nested builder, even if nothing
            // was set through it.
            return systemRewardsBuilder_ != null || systemRewards_ != null;
        }

        /**
         * <code>.SystemRewards systemRewards = 5;</code>
         */
        public SystemRewards getSystemRewards() {
            if (systemRewardsBuilder_ == null) {
                return systemRewards_ == null ? SystemRewards.getDefaultInstance() : systemRewards_;
            } else {
                return systemRewardsBuilder_.getMessage();
            }
        }

        /**
         * <code>.SystemRewards systemRewards = 5;</code>
         */
        public CommentResponse.Builder setSystemRewards(SystemRewards value) {
            // When no nested builder exists, a null value throws NullPointerException before
            // anything changes.
            if (systemRewardsBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                systemRewards_ = value;
                onChanged();
            } else {
                systemRewardsBuilder_.setMessage(value);
            }

            return this;
        }

        /**
         * <code>.SystemRewards systemRewards = 5;</code>
         */
        public CommentResponse.Builder setSystemRewards(
                SystemRewards.Builder builderForValue) {
            // Builds builderForValue immediately, so later edits to that builder are not seen
            // here.
            if (systemRewardsBuilder_ == null) {
                systemRewards_ = builderForValue.build();
                onChanged();
            } else {
                systemRewardsBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }

        /**
         * <code>.SystemRewards systemRewards = 5;</code>
         */
        public CommentResponse.Builder mergeSystemRewards(SystemRewards value) {
            // Merges into an existing value, or adopts value when none is present, as
            // mergeUserEntity does.
            if (systemRewardsBuilder_ == null) {
                if (systemRewards_ != null) {
                    systemRewards_ =
                            SystemRewards.newBuilder(systemRewards_).mergeFrom(value)
                                    .buildPartial();
                } else {
                    systemRewards_ = value;
                }
                onChanged();
            } else {
                systemRewardsBuilder_.mergeFrom(value);
            }

            return this;
        }

        /**
         * <code>.SystemRewards systemRewards = 5;</code>
         */
        public CommentResponse.Builder clearSystemRewards() {
            // Detaches any previously returned SystemRewards.Builder, as clearUserEntity does.
            if (systemRewardsBuilder_ == null) {
                systemRewards_ = null;
                onChanged();
            } else {
                systemRewards_ = null;
                systemRewardsBuilder_ = null;
            }

            return this;
        }

        /**
         * <code>.SystemRewards systemRewards = 5;</code>
         */
        public SystemRewards.Builder getSystemRewardsBuilder() {
            // Creating the nested builder marks the field present, whether or not it is edited
            // afterwards.
            onChanged();
            return getSystemRewardsFieldBuilder().getBuilder();
        }

        /**
         * <code>.SystemRewards systemRewards = 5;</code>
         */
        public SystemRewardsOrBuilder getSystemRewardsOrBuilder() {
            if (systemRewardsBuilder_ != null) {
                return systemRewardsBuilder_.getMessageOrBuilder();
            } else {
                return systemRewards_ == null ?
                        SystemRewards.getDefaultInstance() : systemRewards_;
            }
        }

        /**
         * <code>.SystemRewards systemRewards = 5;</code>
         */
        private SingleFieldBuilderV3<
                SystemRewards, SystemRewards.Builder, SystemRewardsOrBuilder>
        getSystemRewardsFieldBuilder() {
            // Moves the current value, or the default instance, into a field builder created on
            // first use, then sets systemRewards_ to null.
            if (systemRewardsBuilder_ == null) {
                systemRewardsBuilder_ = new SingleFieldBuilderV3<
                        SystemRewards, SystemRewards.Builder, SystemRewardsOrBuilder>(
                        getSystemRewards(),
                        getParentForChildren(),
                        isClean());
                systemRewards_ = null;
            }
            return systemRewardsBuilder_;
        }

        @Override
        public final CommentResponse.Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Ignores the given set and returns this builder unchanged, so unknown fields cannot
            // be attached through the builder.
            return this;
        }

        @Override
        public final CommentResponse.Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Also does nothing, so merging a message that carries unknown fields adds none here.
            return this;
        }

    }

    /**
     * A shared empty message, built once at class load by the private no-argument constructor.
     * toBuilder compares against it by reference, and clearContent and clearDanmakuStyle read
     * their defaults from it.
     */
    private static final CommentResponse DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new CommentResponse();
    }

    public static CommentResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * A single stateless parser shared by every parse method. parsePartialFrom skips the
     * initialisation check, which the parseFrom wrappers in AbstractParser add back.
     */
    private static final Parser<CommentResponse>
            PARSER = new AbstractParser<CommentResponse>() {
        @Override
        public CommentResponse parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Each call runs the stream constructor on a fresh object, so a parse error leaves no
            // partly built state in any shared instance.
            return new CommentResponse(input, extensionRegistry);
        }
    };

    public static Parser<CommentResponse> parser() {
        // Exposes the same PARSER that the static parseFrom overloads use.
        return PARSER;
    }

    @Override
    public Parser<CommentResponse> getParserForType() {
        return PARSER;
    }

    @Override
    public CommentResponse getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
