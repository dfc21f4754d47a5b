/*
 * Defines an immutable message that carries two optional submessages: a user entity as field 1 and
 * system rewards as field 2. Each is stored as a nullable reference, and null means unset. Bytes
 * come in through the static parseFrom overloads, all of which route through PARSER into the
 * stream-reading constructor. Bytes go out through writeTo, which getSerializedSize measures. The
 * nested Builder keeps each field either as a plain reference or, once a nested builder is
 * requested, inside a SingleFieldBuilderV3; buildPartial copies whichever holder is live into a
 * new instance. Unknown fields read from input are skipped and not kept, and the shared all-unset
 * DEFAULT_INSTANCE is where every newBuilder call starts.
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
 * <pre>
 * 关注 响应
 * </pre>
 * <p>
 * Protobuf type {@code UserFollowResponse}
 */
public final class UserFollowResponse extends GeneratedMessageV3 implements UserFollowResponseOrBuilder {
    private static final long serialVersionUID = 0L;
    /**
     * Wire number of the user entity field; writeTo and getSerializedSize pass the literal 1, so
     * both places must change together with this value.
     */
    public static final int USERENTITY_FIELD_NUMBER = 1;
    /**
     * Null means unset; hasUserEntity tests exactly this, while getUserEntity swaps in the empty
     * default instance so that it never returns null.
     */
    private UserEntity userEntity_;
    public static final int SYSTEMREWARDS_FIELD_NUMBER = 2;
    /**
     * Same convention as userEntity_: null means field 2 was never set or parsed.
     */
    private SystemRewards systemRewards_;
    /**
     * Cache for isInitialized: -1 not yet computed, 1 true, 0 false; only the value 1 is ever
     * stored, because neither field has required content to check.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Called only from Builder.buildPartial, which assigns both fields right after the superclass
     * has taken what it needs from the builder.
     */
    private UserFollowResponse(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Leaves both fields null; backs DEFAULT_INSTANCE and is the first step of the parsing
     * constructor.
     */
    private UserFollowResponse() {
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        // Always the empty set, so fields that the parsing constructor skipped are never exposed
        // afterwards.
        return UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Loops over tags until tag 0 marks the end of input or skipField reports an end-group tag;
     * each known tag fills its field in place.
     */
    private UserFollowResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        boolean done = false;
        try {
            while (!done) {
                // A tag packs field number and wire type as (number << 3) | type, so 10 = (1 << 3)
                // | 2 is field 1 length-delimited and 18 = (2 << 3) | 2 is field 2.
                int tag = input.readTag();
                UserEntity.Builder subBuilder = null;
                switch(tag) {
                    case 0:
                        done = true;
                        break;
                    case 10:
                        {
                            subBuilder = null;
                            // When field 1 appears twice in one stream, the second copy is merged
                            // into the first instead of replacing it, following protobuf's rule
                            // for singular message fields.
                            if (this.userEntity_ != null) {
                                subBuilder = this.userEntity_.toBuilder();
                            }
                            // Reads a varint length, then parses exactly that many bytes with the
                            // UserEntity parser.
                            this.userEntity_ = input.readMessage(UserEntity.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(this.userEntity_);
                                this.userEntity_ = subBuilder.buildPartial();
                            }
                            break;
                        }
                    case 18:
                        {
                            SystemRewards.Builder subBuilder1 = null;
                            // Same merge-on-repeat rule as field 1, for the system rewards
                            // submessage.
                            if (this.systemRewards_ != null) {
                                subBuilder1 = this.systemRewards_.toBuilder();
                            }
                            this.systemRewards_ = input.readMessage(SystemRewards.parser(), extensionRegistry);
                            if (subBuilder1 != null) {
                                subBuilder1.mergeFrom(this.systemRewards_);
                                this.systemRewards_ = subBuilder1.buildPartial();
                            }
                            break;
                        }
                    default:
                        // Any other tag is skipped and its data dropped; skipField returns false
                        // only on an end-group tag, which also ends this message.
                        if (!input.skipField(tag)) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the half-filled message so that Builder.mergeFrom can keep the fields read
            // before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain I/O failures are wrapped so the constructor throws a single checked type that
            // still carries the partial message.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and failure alike, so a partial message attached to an exception is
            // also finalized.
            this.makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        return MessageTxt.internal_static_UserFollowResponse_descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
    internalGetFieldAccessorTable() {
        // ensureFieldAccessorsInitialized binds the shared accessor table to this class and its
        // Builder on first use, which reflective field access relies on.
        return MessageTxt.internal_static_UserFollowResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(UserFollowResponse.class, UserFollowResponse.Builder.class);
    }

    /**
     * <pre>
     * 用户信息
     * </pre>
     *
     * <code>.UserEntity userEntity = 1;</code>
     */
    @Override
    public boolean hasUserEntity() {
        return this.userEntity_ != null;
    }

    /**
     * <pre>
     * 用户信息
     * </pre>
     *
     * <code>.UserEntity userEntity = 1;</code>
     */
    @Override
    public UserEntity getUserEntity() {
        // Never null: when unset it returns UserEntity's default instance, so only hasUserEntity
        // can tell unset apart from set-but-empty.
        return this.userEntity_ == null ? UserEntity.getDefaultInstance() : this.userEntity_;
    }

    /**
     * <pre>
     * 用户信息
     * </pre>
     *
     * <code>.UserEntity userEntity = 1;</code>
     */
    @Override
    public UserEntityOrBuilder getUserEntityOrBuilder() {
        // An immutable message is its own read-only view, so no separate OrBuilder object is
        // needed.
        return this.getUserEntity();
    }

    /**
     * <pre>
     * 系统奖励
     * </pre>
     *
     * <code>.SystemRewards systemRewards = 2;</code>
     */
    @Override
    public boolean hasSystemRewards() {
        return this.systemRewards_ != null;
    }

    /**
     * <pre>
     * 系统奖励
     * </pre>
     *
     * <code>.SystemRewards systemRewards = 2;</code>
     */
    @Override
    public SystemRewards getSystemRewards() {
        // Same null-to-default rule as getUserEntity, for field 2.
        return this.systemRewards_ == null ? SystemRewards.getDefaultInstance() : this.systemRewards_;
    }

    /**
     * <pre>
     * 系统奖励
     * </pre>
     *
     * <code>.SystemRewards systemRewards = 2;</code>
     */
    @Override
    public SystemRewardsOrBuilder getSystemRewardsOrBuilder() {
        return this.getSystemRewards();
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }

        // No field has anything to validate, so the first call caches true and every later call
        // returns it from the cache.
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Unset fields write nothing; set ones are written in field-number order, each as tag,
        // length and body.
        if (this.userEntity_ != null) {
            output.writeMessage(1, this.getUserEntity());
        }
        if (this.systemRewards_ != null) {
            output.writeMessage(2, this.getSystemRewards());
        }
    }

    @Override
    public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (this.userEntity_ != null) {
            // computeMessageSize counts tag, length prefix and body: a 5-byte UserEntity costs 1 +
            // 1 + 5 = 7 bytes here.
            size += CodedOutputStream.computeMessageSize(1, this.getUserEntity());
        }
        if (this.systemRewards_ != null) {
            size += CodedOutputStream.computeMessageSize(2, this.getSystemRewards());
        }
        // The message cannot change after it is built, so the inherited memoizedSize, with -1
        // meaning not yet computed, stays valid once stored.
        this.memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UserFollowResponse)) {
            // Objects of any other class fall back to the superclass comparison.
            return super.equals(obj);
        }
        UserFollowResponse other = (UserFollowResponse) obj;

        boolean result = true;
        // Presence must match first: an unset field and a field set to an empty entity compare
        // unequal, although both getters return equal defaults.
        result = result && (this.hasUserEntity() == other.hasUserEntity());
        if (this.hasUserEntity()) {
            result = result && this.getUserEntity().equals(other.getUserEntity());
        }
        result = result && (this.hasSystemRewards() == other.hasSystemRewards());
        if (this.hasSystemRewards()) {
            result = result && this.getSystemRewards().equals(other.getSystemRewards());
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Zero doubles as "not computed", so a hash that happens to come out as 0 is recomputed on
        // every call.
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        }
        int hash = 41;
        // Seeds with the descriptor's hash, then mixes each field number before its value, so
        // equal submessages in different fields hash differently.
        hash = (19 * hash) + getDescriptorForType().hashCode();
        if (this.hasUserEntity()) {
            hash = (37 * hash) + 1;
            hash = (53 * hash) + this.getUserEntity().hashCode();
        }
        if (this.hasSystemRewards()) {
            hash = (37 * hash) + 2;
            hash = (53 * hash) + this.getSystemRewards().hashCode();
        }
        // Mixes in the inherited unknownFields, unlike getUnknownFields above, which ignores it.
        hash = (29 * hash) + this.unknownFields.hashCode();
        this.memoizedHashCode = hash;
        return hash;
    }

    /**
     * Every overload delegates to PARSER. The InputStream and CodedInputStream forms use parseWithIOException,
     * so stream errors surface as IOException.
     */
    public static UserFollowResponse parseFrom(
            ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static UserFollowResponse parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static UserFollowResponse parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static UserFollowResponse parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static UserFollowResponse parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static UserFollowResponse parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first, so several messages written one after another can be
     * read back from one stream.
     */
    public static UserFollowResponse parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static UserFollowResponse parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static UserFollowResponse parseFrom(CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static UserFollowResponse parseFrom(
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
        // The default instance gives a fresh empty Builder through toBuilder.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(UserFollowResponse prototype) {
        // Merges rather than copies, so the result has only the fields that prototype has set.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // The default instance has nothing to copy, so the merge step is skipped.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            GeneratedMessageV3.BuilderParent parent) {
        // A builder with a parent reports its changes to that parent; this is used when this
        // message is edited inside another message's builder.
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * <pre>
     * 关注 响应
     * </pre>
     * <p>
     * Protobuf type {@code UserFollowResponse}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            UserFollowResponseOrBuilder {

        public static final Descriptors.Descriptor
        getDescriptor() {
            return MessageTxt.internal_static_UserFollowResponse_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return MessageTxt.internal_static_UserFollowResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(UserFollowResponse.class, Builder.class);
        }

        // Construct using UserFollowResponse.newBuilder()
        private Builder() {
            this.maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3
                    .alwaysUseFieldBuilders) {
            }
        }

        @Override
        public Builder clear() {
            // Drops the nested builder as well as the plain reference, so the next access starts
            // over from unset.
            super.clear();
            if (this.userEntityBuilder_ == null) {
                this.userEntity_ = null;
            } else {
                this.userEntity_ = null;
                this.userEntityBuilder_ = null;
            }
            if (this.systemRewardsBuilder_ == null) {
                this.systemRewards_ = null;
            } else {
                this.systemRewards_ = null;
                this.systemRewardsBuilder_ = null;
            }
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return MessageTxt.internal_static_UserFollowResponse_descriptor;
        }

        @Override
        public UserFollowResponse getDefaultInstanceForType() {
            return UserFollowResponse.getDefaultInstance();
        }

        @Override
        public UserFollowResponse build() {
            // isInitialized is always true for this type, so build returns the same result as
            // buildPartial and never throws here.
            UserFollowResponse result = this.buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public UserFollowResponse buildPartial() {
            // Copies whichever holder is live; with a nested builder its current content is built,
            // so later edits through that builder do not reach this result.
            UserFollowResponse result = new UserFollowResponse(this);
            if (this.userEntityBuilder_ == null) {
                result.userEntity_ = this.userEntity_;
            } else {
                result.userEntity_ = this.userEntityBuilder_.build();
            }
            if (this.systemRewardsBuilder_ == null) {
                result.systemRewards_ = this.systemRewards_;
            } else {
                result.systemRewards_ = this.systemRewardsBuilder_.build();
            }
            this.onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            return (Builder) super.clone();
        }

        @Override
        public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return (Builder) super.setField(field, value);
        }

        @Override
        public Builder clearField(
                Descriptors.FieldDescriptor field) {
            return (Builder) super.clearField(field);
        }

        @Override
        public Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return (Builder) super.clearOneof(oneof);
        }

        @Override
        public Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return (Builder) super.setRepeatedField(field, index, value);
        }

        @Override
        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return (Builder) super.addRepeatedField(field, value);
        }

        @Override
        public Builder mergeFrom(com.google.protobuf.Message other) {
            // Same-type input goes to the field-aware overload below; any other message falls back
            // to the superclass's reflective merge.
            if (other instanceof UserFollowResponse) {
                return this.mergeFrom((UserFollowResponse) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(UserFollowResponse other) {
            // The default instance is matched by identity and has nothing to merge, so this
            // returns early without calling onChanged.
            if (other == UserFollowResponse.getDefaultInstance()) {
                return this;
            }
            // Set fields are merged into what is already here, not swapped in: a held UserEntity
            // keeps its own values except where other's UserEntity sets them.
            if (other.hasUserEntity()) {
                this.mergeUserEntity(other.getUserEntity());
            }
            if (other.hasSystemRewards()) {
                this.mergeSystemRewards(other.getSystemRewards());
            }
            this.onChanged();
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
            UserFollowResponse parsedMessage = null;
            try {
                // Parses a whole message first and merges it afterwards; on failure the finally
                // block still merges the partial message taken from the exception before the
                // rethrow.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (UserFollowResponse) e.getUnfinishedMessage();
                // unwrapIOException hands back the underlying IOException when the parse error
                // only wrapped one.
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    this.mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * At most one of userEntity_ and userEntityBuilder_ holds the field at any time:
         * getUserEntityFieldBuilder moves the value into the nested builder and nulls this
         * reference.
         */
        private UserEntity userEntity_;
        private SingleFieldBuilderV3<UserEntity, UserEntity.Builder, UserEntityOrBuilder> userEntityBuilder_;

        /**
         * <pre>
         * 用户信息
         * </pre>
         *
         * <code>.UserEntity userEntity = 1;</code>
         */
        public boolean hasUserEntity() {
            // Once a nested builder exists the field counts as set: calling getUserEntityBuilder
            // on an empty builder makes this true, and buildPartial then stores an empty
            // UserEntity.
            return this.userEntityBuilder_ != null || this.userEntity_ != null;
        }

        /**
         * <pre>
         * 用户信息
         * </pre>
         *
         * <code>.UserEntity userEntity = 1;</code>
         */
        public UserEntity getUserEntity() {
            if (this.userEntityBuilder_ == null) {
                return this.userEntity_ == null ? UserEntity.getDefaultInstance() : this.userEntity_;
            } else {
                return this.userEntityBuilder_.getMessage();
            }
        }

        /**
         * <pre>
         * 用户信息
         * </pre>
         *
         * <code>.UserEntity userEntity = 1;</code>
         */
        public Builder setUserEntity(UserEntity value) {
            // Null is rejected on the plain-reference path with an explicit NullPointerException;
            // on the nested path the value goes straight to setMessage.
            if (this.userEntityBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.userEntity_ = value;
                this.onChanged();
            } else {
                this.userEntityBuilder_.setMessage(value);
            }

            return this;
        }

        /**
         * <pre>
         * 用户信息
         * </pre>
         *
         * <code>.UserEntity userEntity = 1;</code>
         */
        public Builder setUserEntity(UserEntity.Builder builderForValue) {
            if (this.userEntityBuilder_ == null) {
                // The given builder is built right away, so later changes to builderForValue are
                // not seen here.
                this.userEntity_ = builderForValue.build();
                this.onChanged();
            } else {
                this.userEntityBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }

        /**
         * <pre>
         * 用户信息
         * </pre>
         *
         * <code>.UserEntity userEntity = 1;</code>
         */
        public Builder mergeUserEntity(UserEntity value) {
            if (this.userEntityBuilder_ == null) {
                if (this.userEntity_ != null) {
                    // Builds a new entity from the old one plus value; buildPartial skips the
                    // initialization check.
                    this.userEntity_ =
                            UserEntity.newBuilder(this.userEntity_).mergeFrom(value).buildPartial();
                } else {
                    // With nothing held yet, value is stored as given, with no copy.
                    this.userEntity_ = value;
                }
                this.onChanged();
            } else {
                this.userEntityBuilder_.mergeFrom(value);
            }

            return this;
        }

        /**
         * <pre>
         * 用户信息
         * </pre>
         *
         * <code>.UserEntity userEntity = 1;</code>
         */
        public Builder clearUserEntity() {
            // On the nested path the builder itself is discarded, so a builder handed out earlier
            // by getUserEntityBuilder no longer affects this one.
            if (this.userEntityBuilder_ == null) {
                this.userEntity_ = null;
                this.onChanged();
            } else {
                this.userEntity_ = null;
                this.userEntityBuilder_ = null;
            }

            return this;
        }

        /**
         * <pre>
         * 用户信息
         * </pre>
         *
         * <code>.UserEntity userEntity = 1;</code>
         */
        public UserEntity.Builder getUserEntityBuilder() {

            // The returned builder stays live: its edits show up in later getUserEntity and
            // buildPartial calls on this builder.
            this.onChanged();
            return this.getUserEntityFieldBuilder().getBuilder();
        }

        /**
         * <pre>
         * 用户信息
         * </pre>
         *
         * <code>.UserEntity userEntity = 1;</code>
         */
        public UserEntityOrBuilder getUserEntityOrBuilder() {
            if (this.userEntityBuilder_ != null) {
                // Returns the nested builder's current view without building a message from it.
                return this.userEntityBuilder_.getMessageOrBuilder();
            } else {
                return this.userEntity_ == null ? UserEntity.getDefaultInstance() : this.userEntity_;
            }
        }

        /**
         * <pre>
         * 用户信息
         * </pre>
         *
         * <code>.UserEntity userEntity = 1;</code>
         */
        private SingleFieldBuilderV3<UserEntity, UserEntity.Builder, UserEntityOrBuilder>
        getUserEntityFieldBuilder() {
            if (this.userEntityBuilder_ == null) {
                // Created lazily and seeded with the current value, or the default when unset; the
                // parent link lets its edits mark this builder changed.
                this.userEntityBuilder_ = new SingleFieldBuilderV3<>(
                        this.getUserEntity(),
                        this.getParentForChildren(),
                        this.isClean());
                // Nulls the plain reference so the nested builder becomes the only holder of the
                // value.
                this.userEntity_ = null;
            }
            return this.userEntityBuilder_;
        }

        /**
         * Field 2 in the builder follows the same two-holder rule as userEntity_ and
         * userEntityBuilder_ above.
         */
        private SystemRewards systemRewards_;
        private SingleFieldBuilderV3<SystemRewards, SystemRewards.Builder, SystemRewardsOrBuilder> systemRewardsBuilder_;

        /**
         * <pre>
         * 系统奖励
         * </pre>
         *
         * <code>.SystemRewards systemRewards = 2;</code>
         */
        public boolean hasSystemRewards() {
            // True as soon as the nested rewards builder exists, even if it was never edited.
            return this.systemRewardsBuilder_ != null || this.systemRewards_ != null;
        }

        /**
         * <pre>
         * 系统奖励
         * </pre>
         *
         * <code>.SystemRewards systemRewards = 2;</code>
         */
        public SystemRewards getSystemRewards() {
            if (this.systemRewardsBuilder_ == null) {
                return this.systemRewards_ == null ? SystemRewards.getDefaultInstance() : this.systemRewards_;
            } else {
                return this.systemRewardsBuilder_.getMessage();
            }
        }

        /**
         * <pre>
         * 系统奖励
         * </pre>
         *
         * <code>.SystemRewards systemRewards = 2;</code>
         */
        public Builder setSystemRewards(SystemRewards value) {
            if (this.systemRewardsBuilder_ == null) {
                // Null rejected on the plain path only, mirroring setUserEntity.
                if (value == null) {
                    throw new NullPointerException();
                }
                this.systemRewards_ = value;
                this.onChanged();
            } else {
                this.systemRewardsBuilder_.setMessage(value);
            }

            return this;
        }

        /**
         * <pre>
         * 系统奖励
         * </pre>
         *
         * <code>.SystemRewards systemRewards = 2;</code>
         */
        public Builder setSystemRewards(SystemRewards.Builder builderForValue) {
            if (this.systemRewardsBuilder_ == null) {
                this.systemRewards_ = builderForValue.build();
                this.onChanged();
            } else {
                this.systemRewardsBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }

        /**
         * <pre>
         * 系统奖励
         * </pre>
         *
         * <code>.SystemRewards systemRewards = 2;</code>
         */
        public Builder mergeSystemRewards(SystemRewards value) {
            if (this.systemRewardsBuilder_ == null) {
                if (this.systemRewards_ != null) {
                    // Merges into the held rewards the same way mergeUserEntity does, producing a
                    // new instance via buildPartial.
                    this.systemRewards_ =
                            SystemRewards.newBuilder(this.systemRewards_).mergeFrom(value).buildPartial();
                } else {
                    this.systemRewards_ = value;
                }
                this.onChanged();
            } else {
                this.systemRewardsBuilder_.mergeFrom(value);
            }

            return this;
        }

        /**
         * <pre>
         * 系统奖励
         * </pre>
         *
         * <code>.SystemRewards systemRewards = 2;</code>
         */
        public Builder clearSystemRewards() {
            if (this.systemRewardsBuilder_ == null) {
                this.systemRewards_ = null;
                this.onChanged();
            } else {
                // Discards the nested rewards builder, detaching any builder returned earlier by
                // getSystemRewardsBuilder.
                this.systemRewards_ = null;
                this.systemRewardsBuilder_ = null;
            }

            return this;
        }

        /**
         * <pre>
         * 系统奖励
         * </pre>
         *
         * <code>.SystemRewards systemRewards = 2;</code>
         */
        public SystemRewards.Builder getSystemRewardsBuilder() {

            // The returned rewards builder is live, and hasSystemRewards turns true from here on.
            this.onChanged();
            return this.getSystemRewardsFieldBuilder().getBuilder();
        }

        /**
         * <pre>
         * 系统奖励
         * </pre>
         *
         * <code>.SystemRewards systemRewards = 2;</code>
         */
        public SystemRewardsOrBuilder getSystemRewardsOrBuilder() {
            if (this.systemRewardsBuilder_ != null) {
                return this.systemRewardsBuilder_.getMessageOrBuilder();
            } else {
                return this.systemRewards_ == null ? SystemRewards.getDefaultInstance() : this.systemRewards_;
            }
        }

        /**
         * <pre>
         * 系统奖励
         * </pre>
         *
         * <code>.SystemRewards systemRewards = 2;</code>
         */
        private SingleFieldBuilderV3<SystemRewards, SystemRewards.Builder, SystemRewardsOrBuilder>
        getSystemRewardsFieldBuilder() {
            if (this.systemRewardsBuilder_ == null) {
                // Lazily created like the user entity's field builder, seeded with the current
                // rewards or the default when unset.
                this.systemRewardsBuilder_ = new SingleFieldBuilderV3<>(
                        this.getSystemRewards(),
                        this.getParentForChildren(),
                        this.isClean());
                this.systemRewards_ = null;
            }
            return this.systemRewardsBuilder_;
        }

        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Unknown fields are discarded: nothing is stored and the builder is returned
            // unchanged.
            return this;
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Merging unknown fields is likewise a no-op, consistent with getUnknownFields
            // returning the empty set.
            return this;
        }

    }

    private static final UserFollowResponse DEFAULT_INSTANCE;

    static {
        // Both fields null; mergeFrom and toBuilder recognize this shared instance by identity.
        DEFAULT_INSTANCE = new UserFollowResponse();
    }

    public static UserFollowResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Parser<UserFollowResponse>
            PARSER = new AbstractParser<UserFollowResponse>() {
        @Override
        public UserFollowResponse parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Partial parse only; the initialization check, always passing for this type, is left
            // to the calling parse methods.
            return new UserFollowResponse(input, extensionRegistry);
        }
    };

    public static Parser<UserFollowResponse> parser() {
        return PARSER;
    }

    @Override
    public Parser<UserFollowResponse> getParserForType() {
        // Returns the same shared PARSER as the static parser method.
        return PARSER;
    }

    @Override
    public UserFollowResponse getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
