/*
 * Defines an immutable protobuf message that carries one visitor's UserEntity plus two 64-bit
 * counts, together with its Builder, parser and default instance. Reading goes from PARSER into
 * the private stream constructor, which fills the fields tag by tag. Writing goes through writeTo
 * and getSerializedSize, which leave out any field still at its default. To build a message, code
 * gets a Builder from newBuilder or toBuilder, sets fields, and calls build or buildPartial, which
 * copies the builder's fields into a fresh instance. Unknown fields are never kept: parsing skips
 * them and the builder's setters for them ignore their argument.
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
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

/**
 * Instances are not changed after construction, which is what lets the size and hash caches below
 * hold their first computed value.
 */
public final class UserInOutResponse extends
        GeneratedMessageV3 implements
        UserInOutResponseOrBuilder {
    // use UserInOutResponse.newBuilder() to construct.
    private UserInOutResponse(GeneratedMessageV3.Builder<?> builder) {
        // Leaves every field at its Java default; buildPartial assigns the real values right after
        // this returns.
        super(builder);
    }

    private UserInOutResponse() {
        // Proto3 zero defaults, so a count that is absent on the wire reads back as 0 and cannot
        // be told apart from an explicit 0.
        totalUserNum_ = 0L;
        touristNum_ = 0L;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        // Returns the shared empty set whatever was parsed, so re-serializing a parsed message
        // drops any fields this class does not declare.
        return UnknownFieldSet.getDefaultInstance();
    }

    private UserInOutResponse(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Starts from the zeroed defaults so that any field missing from the input keeps its
        // default value.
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
                        // Unrecognised tags are skipped and discarded; skipField returns false on
                        // an end-group tag, which also stops reading.
                        if (!input.skipField(tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2 = 10.
                    case 10: {
                        UserEntity.Builder subBuilder = null;
                        // If field 1 appears more than once, each later copy is merged into the
                        // earlier one instead of replacing it.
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
                    // Tag 16 is field 2 as a varint: (2 << 3) | 0 = 16; a repeated occurrence
                    // overwrites, so the last value wins.
                    case 16: {

                        totalUserNum_ = input.readInt64();
                        break;
                    }
                    // Tag 24 is field 3 as a varint: (3 << 3) | 0 = 24.
                    case 24: {

                        touristNum_ = input.readInt64();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message so a caller such as Builder.mergeFrom can still
            // recover the fields read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain I/O failures are wrapped so callers only have to handle the protobuf exception
            // type.
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            makeExtensionsImmutable();
        }
    }

    public static final com.google.protobuf.Descriptors.Descriptor
    getDescriptor() {
        return MessageTxt.internal_static_UserInOutResponse_descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
    internalGetFieldAccessorTable() {
        // Binds the reflection accessors to this class and Builder on first use; later calls
        // return the same table.
        return MessageTxt.internal_static_UserInOutResponse_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        UserInOutResponse.class, Builder.class);
    }

    public static final int USERENTITY_FIELD_NUMBER = 1;
    /**
     * Null means field 1 is unset; hasUserEntity depends on that distinction.
     */
    private UserEntity userEntity_;

    /**
     * <pre>
     * 当前访问人的信息
     * </pre>
     *
     * <code>.UserEntity userEntity = 1;</code>
     */
    public boolean hasUserEntity() {
        return userEntity_ != null;
    }

    /**
     * <pre>
     * 当前访问人的信息
     * </pre>
     *
     * <code>.UserEntity userEntity = 1;</code>
     */
    public UserEntity getUserEntity() {
        // Never returns null: an unset field yields the shared empty UserEntity, so use
        // hasUserEntity to tell unset from empty.
        return userEntity_ == null ? UserEntity.getDefaultInstance() : userEntity_;
    }

    /**
     * <pre>
     * 当前访问人的信息
     * </pre>
     *
     * <code>.UserEntity userEntity = 1;</code>
     */
    public UserEntityOrBuilder getUserEntityOrBuilder() {
        return getUserEntity();
    }

    public static final int TOTALUSERNUM_FIELD_NUMBER = 2;
    private long totalUserNum_;

    /**
     * <pre>
     * 总人数
     * </pre>
     *
     * <code>int64 totalUserNum = 2;</code>
     */
    public long getTotalUserNum() {
        return totalUserNum_;
    }

    public static final int TOURISTNUM_FIELD_NUMBER = 3;
    private long touristNum_;

    /**
     * <pre>
     * 游客总数
     * </pre>
     *
     * <code>int64 touristNum = 3;</code>
     */
    public long getTouristNum() {
        return touristNum_;
    }

    /**
     * Cache for isInitialized: -1 not yet computed, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }

        // The message has no required fields, so the answer is always true and is cached as 1.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Fields are written in field-number order, and any field at its default (null or 0) is
        // left out entirely.
        if (userEntity_ != null) {
            output.writeMessage(1, getUserEntity());
        }
        if (totalUserNum_ != 0L) {
            output.writeInt64(2, totalUserNum_);
        }
        if (touristNum_ != 0L) {
            output.writeInt64(3, touristNum_);
        }
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize is -1 until first computed; the cache stays valid because the fields do not
        // change afterwards.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (userEntity_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(1, getUserEntity());
        }
        // Example: totalUserNum 5 adds 2 bytes (one tag byte, one varint byte), while a negative
        // value adds 11 because it is sign-extended to a 10-byte varint.
        if (totalUserNum_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(2, totalUserNum_);
        }
        if (touristNum_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(3, touristNum_);
        }
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UserInOutResponse)) {
            // Falls back to the generic comparison for other message types.
            return super.equals(obj);
        }
        UserInOutResponse other = (UserInOutResponse) obj;

        boolean result = true;
        // Presence of field 1 must match before the contents are compared, so an unset field and
        // an explicitly empty UserEntity are not equal.
        result = result && (hasUserEntity() == other.hasUserEntity());
        if (hasUserEntity()) {
            result = result && getUserEntity()
                    .equals(other.getUserEntity());
        }
        result = result && (getTotalUserNum()
                == other.getTotalUserNum());
        result = result && (getTouristNum()
                == other.getTouristNum());
        return result;
    }

    @Override
    public int hashCode() {
        // 0 means not yet computed; the result is cached on the instance after the first call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        hash = (19 * hash) + getDescriptorForType().hashCode();
        // Field 1 contributes to the hash only when it is present, which keeps the hash consistent
        // with equals.
        if (hasUserEntity()) {
            hash = (37 * hash) + USERENTITY_FIELD_NUMBER;
            hash = (53 * hash) + getUserEntity().hashCode();
        }
        hash = (37 * hash) + TOTALUSERNUM_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getTotalUserNum());
        hash = (37 * hash) + TOURISTNUM_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getTouristNum());
        // Mixes in the inherited unknownFields value, which is separate from the empty set that
        // getUnknownFields returns.
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static UserInOutResponse parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        // Each parseFrom overload hands its input to PARSER, which runs the stream constructor
        // above.
        return PARSER.parseFrom(data);
    }

    public static UserInOutResponse parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static UserInOutResponse parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static UserInOutResponse parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static UserInOutResponse parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static UserInOutResponse parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Delimited input begins with a varint byte length, so several messages can be read one after
     * another from a single stream.
     */
    public static UserInOutResponse parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static UserInOutResponse parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static UserInOutResponse parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static UserInOutResponse parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder() {
        // A builder from the default instance starts with every field unset.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(UserInOutResponse prototype) {
        // Copies only the prototype's non-default fields into a fresh builder.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // The default instance has nothing to copy, so that case skips the merge.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            GeneratedMessageV3.BuilderParent parent) {
        // A builder created with a parent reports its changes upward, so an enclosing builder sees
        // edits made through nested builders.
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Protobuf type {@code UserInOutResponse}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            UserInOutResponseOrBuilder {
        public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
            return MessageTxt.internal_static_UserInOutResponse_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return MessageTxt.internal_static_UserInOutResponse_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            UserInOutResponse.class, Builder.class);
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (com.google.protobuf.GeneratedMessageV3
                    .alwaysUseFieldBuilders) {
            }
        }

        @Override
        public Builder clear() {
            super.clear();
            // Both branches drop field 1; when a nested field builder exists it is discarded
            // instead of cleared, so builders handed out earlier are detached.
            if (userEntityBuilder_ == null) {
                userEntity_ = null;
            } else {
                userEntity_ = null;
                userEntityBuilder_ = null;
            }
            totalUserNum_ = 0L;

            touristNum_ = 0L;

            return this;
        }

        @Override
        public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
            return MessageTxt.internal_static_UserInOutResponse_descriptor;
        }

        @Override
        public UserInOutResponse getDefaultInstanceForType() {
            return UserInOutResponse.getDefaultInstance();
        }

        @Override
        public UserInOutResponse build() {
            // Since isInitialized is always true here, build never fails for missing fields and
            // behaves like buildPartial.
            UserInOutResponse result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public UserInOutResponse buildPartial() {
            // Field 1 comes from the nested builder when one is active, otherwise from the plain
            // reference; only one of the two holds the value at any time.
            UserInOutResponse result = new UserInOutResponse(this);
            if (userEntityBuilder_ == null) {
                result.userEntity_ = userEntity_;
            } else {
                result.userEntity_ = userEntityBuilder_.build();
            }
            result.totalUserNum_ = totalUserNum_;
            result.touristNum_ = touristNum_;
            // Lets the base class record that a message was built from this builder's current
            // state.
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            return (Builder) super.clone();
        }

        @Override
        public Builder setField(
                com.google.protobuf.Descriptors.FieldDescriptor field,
                Object value) {
            return (Builder) super.setField(field, value);
        }

        @Override
        public Builder clearField(
                com.google.protobuf.Descriptors.FieldDescriptor field) {
            return (Builder) super.clearField(field);
        }

        @Override
        public Builder clearOneof(
                com.google.protobuf.Descriptors.OneofDescriptor oneof) {
            return (Builder) super.clearOneof(oneof);
        }

        @Override
        public Builder setRepeatedField(
                com.google.protobuf.Descriptors.FieldDescriptor field,
                int index, Object value) {
            return (Builder) super.setRepeatedField(field, index, value);
        }

        @Override
        public Builder addRepeatedField(
                com.google.protobuf.Descriptors.FieldDescriptor field,
                Object value) {
            return (Builder) super.addRepeatedField(field, value);
        }

        @Override
        public Builder mergeFrom(com.google.protobuf.Message other) {
            // Messages of this exact type take the typed path; any other type goes through the
            // generic reflection merge.
            if (other instanceof UserInOutResponse) {
                return mergeFrom((UserInOutResponse) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(UserInOutResponse other) {
            // Merging the default instance changes nothing, so it returns before onChanged is
            // called.
            if (other == UserInOutResponse.getDefaultInstance()) return this;
            if (other.hasUserEntity()) {
                mergeUserEntity(other.getUserEntity());
            }
            // Zero counts are not copied, so merging a message whose totalUserNum is 0 into a
            // builder holding 7 leaves 7.
            if (other.getTotalUserNum() != 0L) {
                setTotalUserNum(other.getTotalUserNum());
            }
            if (other.getTouristNum() != 0L) {
                setTouristNum(other.getTouristNum());
            }
            // Notifies any parent builder once, after all fields are merged.
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            UserInOutResponse parsedMessage = null;
            try {
                // Parses into a separate message first, then merges it into this builder.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On failure, the fields read before the error are still merged in the finally
                // block before the exception is rethrown.
                parsedMessage = (UserInOutResponse) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Field 1 lives either in userEntity_ or in userEntityBuilder_; getUserEntityFieldBuilder
         * moves it from the first to the second and nulls userEntity_.
         */
        private UserEntity userEntity_ = null;
        private SingleFieldBuilderV3<
                UserEntity, UserEntity.Builder, UserEntityOrBuilder> userEntityBuilder_;

        /**
         * <pre>
         * 当前访问人的信息
         * </pre>
         *
         * <code>.UserEntity userEntity = 1;</code>
         */
        public boolean hasUserEntity() {
            // A nested builder counts as present even if nothing was set through it.
            return userEntityBuilder_ != null || userEntity_ != null;
        }

        /**
         * <pre>
         * 当前访问人的信息
         * </pre>
         *
         * <code>.UserEntity userEntity = 1;</code>
         */
        public UserEntity getUserEntity() {
            // Reads from whichever of the two storage slots is active, returning the empty default
            // when neither holds a value.
            if (userEntityBuilder_ == null) {
                return userEntity_ == null ? UserEntity.getDefaultInstance() : userEntity_;
            } else {
                return userEntityBuilder_.getMessage();
            }
        }

        /**
         * <pre>
         * 当前访问人的信息
         * </pre>
         *
         * <code>.UserEntity userEntity = 1;</code>
         */
        public Builder setUserEntity(UserEntity value) {
            // Null is rejected here directly; on the nested-builder path the check is left to
            // SingleFieldBuilderV3.setMessage.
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
         * <pre>
         * 当前访问人的信息
         * </pre>
         *
         * <code>.UserEntity userEntity = 1;</code>
         */
        public Builder setUserEntity(
                UserEntity.Builder builderForValue) {
            if (userEntityBuilder_ == null) {
                // Builds a snapshot of the passed builder, so later changes to that builder do not
                // reach this one.
                userEntity_ = builderForValue.build();
                onChanged();
            } else {
                userEntityBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }

        /**
         * <pre>
         * 当前访问人的信息
         * </pre>
         *
         * <code>.UserEntity userEntity = 1;</code>
         */
        public Builder mergeUserEntity(UserEntity value) {
            // Merges field by field into any existing value; with nothing set yet, the argument is
            // stored as is.
            if (userEntityBuilder_ == null) {
                if (userEntity_ != null) {
                    userEntity_ =
                            UserEntity.newBuilder(userEntity_).mergeFrom(value).buildPartial();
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
         * <pre>
         * 当前访问人的信息
         * </pre>
         *
         * <code>.UserEntity userEntity = 1;</code>
         */
        public Builder clearUserEntity() {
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
         * <pre>
         * 当前访问人的信息
         * </pre>
         *
         * <code>.UserEntity userEntity = 1;</code>
         */
        public UserEntity.Builder getUserEntityBuilder() {

            // Calling this switches field 1 to nested-builder storage for the rest of this
            // builder's life, until clear or clearUserEntity.
            onChanged();
            return getUserEntityFieldBuilder().getBuilder();
        }

        /**
         * <pre>
         * 当前访问人的信息
         * </pre>
         *
         * <code>.UserEntity userEntity = 1;</code>
         */
        public UserEntityOrBuilder getUserEntityOrBuilder() {
            if (userEntityBuilder_ != null) {
                return userEntityBuilder_.getMessageOrBuilder();
            } else {
                return userEntity_ == null ?
                        UserEntity.getDefaultInstance() : userEntity_;
            }
        }

        /**
         * <pre>
         * 当前访问人的信息
         * </pre>
         *
         * <code>.UserEntity userEntity = 1;</code>
         */
        private SingleFieldBuilderV3<
                UserEntity, UserEntity.Builder, UserEntityOrBuilder>
        getUserEntityFieldBuilder() {
            if (userEntityBuilder_ == null) {
                // Seeds the nested builder with the current value and this builder as parent, so
                // edits made through it are reported back here.
                userEntityBuilder_ = new SingleFieldBuilderV3<
                        UserEntity, UserEntity.Builder, UserEntityOrBuilder>(
                        getUserEntity(),
                        getParentForChildren(),
                        isClean());
                // Drops the plain reference so the nested builder is the only holder of the value.
                userEntity_ = null;
            }
            return userEntityBuilder_;
        }

        private long totalUserNum_;

        /**
         * <pre>
         * 总人数
         * </pre>
         *
         * <code>int64 totalUserNum = 2;</code>
         */
        public long getTotalUserNum() {
            return totalUserNum_;
        }

        /**
         * <pre>
         * 总人数
         * </pre>
         *
         * <code>int64 totalUserNum = 2;</code>
         */
        public Builder setTotalUserNum(long value) {

            // Any long is accepted; 0 is stored but is indistinguishable from unset when
            // serialized.
            totalUserNum_ = value;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * 总人数
         * </pre>
         *
         * <code>int64 totalUserNum = 2;</code>
         */
        public Builder clearTotalUserNum() {

            totalUserNum_ = 0L;
            onChanged();
            return this;
        }

        private long touristNum_;

        /**
         * <pre>
         * 游客总数
         * </pre>
         *
         * <code>int64 touristNum = 3;</code>
         */
        public long getTouristNum() {
            return touristNum_;
        }

        /**
         * <pre>
         * 游客总数
         * </pre>
         *
         * <code>int64 touristNum = 3;</code>
         */
        public Builder setTouristNum(long value) {

            touristNum_ = value;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * 游客总数
         * </pre>
         *
         * <code>int64 touristNum = 3;</code>
         */
        public Builder clearTouristNum() {

            touristNum_ = 0L;
            onChanged();
            return this;
        }

        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Unknown fields are ignored on purpose here, matching getUnknownFields on the
            // message, which always returns an empty set.
            return this;
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return this;
        }
    }

    private static final UserInOutResponse DEFAULT_INSTANCE;

    static {
        // Created once when the class loads, with every field at its default; newBuilder and
        // getDefaultInstance return builders and references based on it.
        DEFAULT_INSTANCE = new UserInOutResponse();
    }

    public static UserInOutResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Parser<UserInOutResponse>
            PARSER = new AbstractParser<UserInOutResponse>() {
        @Override
        public UserInOutResponse parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Each parse constructs a new instance directly from the stream rather than going
            // through a Builder.
            return new UserInOutResponse(input, extensionRegistry);
        }
    };

    /**
     * Other messages use this to read a nested UserInOutResponse field.
     */
    public static Parser<UserInOutResponse> parser() {
        return PARSER;
    }

    @Override
    public Parser<UserInOutResponse> getParserForType() {
        return PARSER;
    }

    @Override
    public UserInOutResponse getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
