/*
 * Holds a two-field protobuf message that pairs a UserEntity (field 1) with a SystemRewards (field
 * 2), together with its Builder. Incoming bytes go through the static parseFrom family, which all
 * route through PARSER into the stream constructor. Output goes through writeTo and
 * getSerializedSize, which write or size only the fields whose reference is non-null. A built
 * message is not changed afterwards; edits go through Builder, which keeps each field either as a
 * plain message or, once a nested builder is requested, inside a SingleFieldBuilderV3.
 * buildPartial copies whichever form is live, and unknown fields are dropped on read and ignored
 * by the builder.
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
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

public final class UserShareResponse extends
        GeneratedMessageV3 implements
        UserShareResponseOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use UserShareResponse.newBuilder() to construct.
    private UserShareResponse(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Leaves both field references null, so the instance reports neither field as present;
     * DEFAULT_INSTANCE is built this way.
     */
    private UserShareResponse() {
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        // Always reports an empty unknown-field set: the parsing constructor skips unrecognised
        // tags instead of recording them, so nothing unknown survives a read/write round trip.
        return UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Reached only through PARSER.parsePartialFrom and reads tags until end of input. If an
     * exception occurs, the fields read so far stay attached to the thrown exception as the
     * unfinished message.
     */
    private UserShareResponse(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at end of input, which is what ends the loop in case 0.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // skipField returns false when it reads an end-group tag, which also ends
                        // this message.
                        if (!input.skipField(tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 10 is field number 1 shifted left by 3 with wire type 2
                    // (length-delimited): (1 << 3) | 2 = 10.
                    case 10: {
                        UserEntity.Builder subBuilder = null;
                        // If field 1 occurs more than once in the stream, the later copy is merged
                        // into the earlier one rather than replacing it, as protobuf requires for
                        // embedded messages.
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
                    // Tag 18 is (2 << 3) | 2, i.e. field 2 as a length-delimited message; it is
                    // merged the same way as field 1 when repeated.
                    case 18: {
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
            // Attaches the partially filled message so callers such as Builder.mergeFrom can still
            // recover the fields read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain I/O errors are wrapped so that every failure leaves this constructor as
            // InvalidProtocolBufferException carrying the partial message.
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            this.makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        return MessageTxt.internal_static_UserShareResponse_descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
    internalGetFieldAccessorTable() {
        // Binds the reflective field accessors to this class and Builder on first use; the
        // reflective setField/clearField paths in Builder depend on this table.
        return MessageTxt.internal_static_UserShareResponse_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        UserShareResponse.class, Builder.class);
    }

    public static final int USERENTITY_FIELD_NUMBER = 1;
    private UserEntity userEntity_;

    /**
     * <code>.UserEntity userEntity = 1;</code>
     */
    public boolean hasUserEntity() {
        // Presence is tracked only by the null reference, so a field explicitly set to an empty
        // submessage still counts as present and is serialized.
        return userEntity_ != null;
    }

    /**
     * <code>.UserEntity userEntity = 1;</code>
     */
    public UserEntity getUserEntity() {
        // Never returns null: an absent field yields the shared default instance, so callers must
        // use hasUserEntity to tell absent from empty.
        return userEntity_ == null ? UserEntity.getDefaultInstance() : userEntity_;
    }

    /**
     * <code>.UserEntity userEntity = 1;</code>
     */
    public UserEntityOrBuilder getUserEntityOrBuilder() {
        return getUserEntity();
    }

    public static final int SYSTEMREWARDS_FIELD_NUMBER = 2;
    private SystemRewards systemRewards_;

    /**
     * <pre>
     * 系统奖励
     * </pre>
     * <p>
     * <code>.SystemRewards systemRewards = 2;</code>
     */
    public boolean hasSystemRewards() {
        return systemRewards_ != null;
    }

    /**
     * <pre>
     * 系统奖励
     * </pre>
     * <p>
     * <code>.SystemRewards systemRewards = 2;</code>
     */
    public SystemRewards getSystemRewards() {
        // Like getUserEntity, this falls back to the default instance, so the result is non-null
        // even when the field is absent.
        return systemRewards_ == null ? SystemRewards.getDefaultInstance() : systemRewards_;
    }

    /**
     * <pre>
     * 系统奖励
     * </pre>
     * <p>
     * <code>.SystemRewards systemRewards = 2;</code>
     */
    public SystemRewardsOrBuilder getSystemRewardsOrBuilder() {
        return getSystemRewards();
    }

    /**
     * -1 means not yet computed and 1 means initialized; the value is cached after the first call.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        // There are no required fields to check, so the first call caches 1 and every call ends in
        // true.
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Absent fields are not written at all; each present one is written as tag, length and
        // body.
        if (userEntity_ != null) {
            output.writeMessage(1, getUserEntity());
        }
        if (systemRewards_ != null) {
            output.writeMessage(2, getSystemRewards());
        }
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSize;
        // memoizedSize is -1 until first computed. Because the message is not changed after it is
        // built, the cached value stays valid.
        if (size != -1) return size;

        size = 0;
        if (userEntity_ != null) {
            // computeMessageSize counts the tag, the length prefix and the body. For example, a
            // 5-byte UserEntity body gives 1 tag byte + 1 length byte + 5 = 7.
            size += CodedOutputStream
                    .computeMessageSize(1, getUserEntity());
        }
        if (systemRewards_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(2, getSystemRewards());
        }
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UserShareResponse)) {
            // Other Message types are handed to the base implementation, which compares them
            // through their descriptors and field values.
            return super.equals(obj);
        }
        UserShareResponse other = (UserShareResponse) obj;

        boolean result = true;
        // Presence must match first, so an absent field and a present but empty one are unequal
        // even though their getters return equal defaults.
        result = result && (hasUserEntity() == other.hasUserEntity());
        if (hasUserEntity()) {
            result = result && getUserEntity()
                    .equals(other.getUserEntity());
        }
        result = result && (hasSystemRewards() == other.hasSystemRewards());
        if (hasSystemRewards()) {
            result = result && getSystemRewards()
                    .equals(other.getSystemRewards());
        }
        return result;
    }

    @Override
    public int hashCode() {
        // A cached value of 0 is treated as not computed, so a hash that really comes out as 0 is
        // recomputed on every call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // The hash starts at 41 and is multiplied by 19 before the descriptor hash is added. Each
        // present field then adds its field number after a ×37 step and its submessage hash after
        // a ×53 step, so the same submessage in field 1 or field 2 hashes differently.
        int hash = 41;
        hash = (19 * hash) + getDescriptorForType().hashCode();
        if (hasUserEntity()) {
            hash = (37 * hash) + USERENTITY_FIELD_NUMBER;
            hash = (53 * hash) + getUserEntity().hashCode();
        }
        if (hasSystemRewards()) {
            hash = (37 * hash) + SYSTEMREWARDS_FIELD_NUMBER;
            hash = (53 * hash) + getSystemRewards().hashCode();
        }
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static UserShareResponse parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        // The byte-array and ByteString overloads go through PARSER, which throws
        // InvalidProtocolBufferException on malformed input.
        return PARSER.parseFrom(data);
    }

    public static UserShareResponse parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static UserShareResponse parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static UserShareResponse parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static UserShareResponse parseFrom(InputStream input)
            throws IOException {
        // parseWithIOException unwraps I/O failures from the parser so the stream overloads throw
        // the original IOException.
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static UserShareResponse parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static UserShareResponse parseDelimitedFrom(InputStream input)
            throws IOException {
        // Reads a varint length prefix and then exactly that many bytes, so several messages can
        // share one stream; it returns null if the stream is already at its end.
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static UserShareResponse parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static UserShareResponse parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static UserShareResponse parseFrom(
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
        // The default instance's toBuilder returns a fresh empty Builder without merging anything.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(UserShareResponse prototype) {
        // The prototype's present fields are copied by mergeFrom, so the new builder starts as an
        // equal copy.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // Only non-default instances are merged into the new builder; for the default instance, a
        // plain new Builder already has the same content.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            GeneratedMessageV3.BuilderParent parent) {
        // The parent is notified through onChanged when this nested builder is modified, so an
        // enclosing builder can react to changes made inside it.
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Protobuf type {@code UserShareResponse}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            UserShareResponseOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            return MessageTxt.internal_static_UserShareResponse_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return MessageTxt.internal_static_UserShareResponse_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            UserShareResponse.class, Builder.class);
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
            if (GeneratedMessageV3
                    .alwaysUseFieldBuilders) {
            }
        }

        @Override
        public Builder clear() {
            super.clear();
            // Both branches drop the value; when a field builder exists it is discarded as well,
            // so nested builders handed out earlier are no longer linked to this one.
            if (userEntityBuilder_ == null) {
                userEntity_ = null;
            } else {
                userEntity_ = null;
                userEntityBuilder_ = null;
            }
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
            return MessageTxt.internal_static_UserShareResponse_descriptor;
        }

        @Override
        public UserShareResponse getDefaultInstanceForType() {
            return UserShareResponse.getDefaultInstance();
        }

        @Override
        public UserShareResponse build() {
            UserShareResponse result = buildPartial();
            // isInitialized always returns true for this type, so build never throws here and
            // behaves like buildPartial.
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public UserShareResponse buildPartial() {
            // A new message is built on every call, so changes made to the builder afterwards do
            // not affect messages already returned.
            UserShareResponse result = new UserShareResponse(this);
            if (userEntityBuilder_ == null) {
                result.userEntity_ = userEntity_;
            } else {
                // Building from the field builder takes the nested builder's current state,
                // including any edits made through getUserEntityBuilder.
                result.userEntity_ = userEntityBuilder_.build();
            }
            if (systemRewardsBuilder_ == null) {
                result.systemRewards_ = systemRewards_;
            } else {
                result.systemRewards_ = systemRewardsBuilder_.build();
            }
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }

        /**
         * This method and the four after it only delegate to the reflective base implementation,
         * which works through the field accessor table above.
         */
        @Override
        public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.setField(field, value);
        }

        @Override
        public Builder clearField(
                Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        @Override
        public Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        @Override
        public Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        @Override
        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public Builder mergeFrom(com.google.protobuf.Message other) {
            // Messages of this exact type use the typed merge below; any other Message goes
            // through the descriptor-based merge in the superclass.
            if (other instanceof UserShareResponse) {
                return mergeFrom((UserShareResponse) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(UserShareResponse other) {
            // Merging the shared default instance cannot change anything, so it returns before
            // onChanged is called.
            if (other == UserShareResponse.getDefaultInstance()) return this;
            // Only present fields are merged, and each one is merged field by field into the
            // existing value rather than replacing it.
            if (other.hasUserEntity()) {
                mergeUserEntity(other.getUserEntity());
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
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            UserShareResponse parsedMessage = null;
            try {
                // Parses a complete message first and then merges it. If parsing fails, the
                // finally block still merges whatever was recovered from the exception before the
                // IOException is rethrown.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (UserShareResponse) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        private UserEntity userEntity_ = null;
        private SingleFieldBuilderV3<
                UserEntity, UserEntity.Builder, UserEntityOrBuilder> userEntityBuilder_;

        /**
         * <code>.UserEntity userEntity = 1;</code>
         */
        public boolean hasUserEntity() {
            // Counts the field as present as soon as a field builder exists, even if nothing was
            // set through it; calling getUserEntityBuilder alone therefore makes the field appear
            // in output.
            return userEntityBuilder_ != null || userEntity_ != null;
        }

        /**
         * <code>.UserEntity userEntity = 1;</code>
         */
        public UserEntity getUserEntity() {
            if (userEntityBuilder_ == null) {
                // In plain mode an unset field reads as the default instance; in builder mode the
                // field builder supplies the current message.
                return userEntity_ == null ? UserEntity.getDefaultInstance() : userEntity_;
            } else {
                return userEntityBuilder_.getMessage();
            }
        }

        /**
         * <code>.UserEntity userEntity = 1;</code>
         */
        public Builder setUserEntity(UserEntity value) {
            if (userEntityBuilder_ == null) {
                // In plain mode a null value is rejected here instead of being stored, since null
                // would mean absent.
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
         * <code>.UserEntity userEntity = 1;</code>
         */
        public Builder setUserEntity(
                UserEntity.Builder builderForValue) {
            if (userEntityBuilder_ == null) {
                // The supplied builder is built immediately, so later changes to builderForValue
                // are not seen by this builder.
                userEntity_ = builderForValue.build();
                onChanged();
            } else {
                userEntityBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }

        /**
         * <code>.UserEntity userEntity = 1;</code>
         */
        public Builder mergeUserEntity(UserEntity value) {
            if (userEntityBuilder_ == null) {
                // When a value is already present, a temporary builder combines the two: present
                // scalar fields in value overwrite and submessages merge. With no current value,
                // value is adopted as it is.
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
         * <code>.UserEntity userEntity = 1;</code>
         */
        public Builder clearUserEntity() {
            if (userEntityBuilder_ == null) {
                userEntity_ = null;
                onChanged();
            } else {
                // In builder mode the field builder itself is dropped, so a nested builder
                // obtained earlier no longer writes into this field.
                userEntity_ = null;
                userEntityBuilder_ = null;
            }

            return this;
        }

        /**
         * <code>.UserEntity userEntity = 1;</code>
         */
        public UserEntity.Builder getUserEntityBuilder() {

            // Handing out a mutable nested builder counts as a change, and the call also switches
            // this field into builder mode for good.
            onChanged();
            return getUserEntityFieldBuilder().getBuilder();
        }

        /**
         * <code>.UserEntity userEntity = 1;</code>
         */
        public UserEntityOrBuilder getUserEntityOrBuilder() {
            if (userEntityBuilder_ != null) {
                // Returns a live view in builder mode and the stored message or the default
                // otherwise, without creating a field builder.
                return userEntityBuilder_.getMessageOrBuilder();
            } else {
                return userEntity_ == null ?
                        UserEntity.getDefaultInstance() : userEntity_;
            }
        }

        /**
         * <code>.UserEntity userEntity = 1;</code>
         */
        private SingleFieldBuilderV3<
                UserEntity, UserEntity.Builder, UserEntityOrBuilder>
        getUserEntityFieldBuilder() {
            // Created lazily, seeded with the current value or the default, linked to this builder
            // as parent, and given the current clean flag.
            if (userEntityBuilder_ == null) {
                userEntityBuilder_ = new SingleFieldBuilderV3<
                        UserEntity, UserEntity.Builder, UserEntityOrBuilder>(
                        getUserEntity(),
                        getParentForChildren(),
                        isClean());
                // Nulling the plain reference keeps a single source of truth: from here on only
                // the field builder holds the value.
                userEntity_ = null;
            }
            return userEntityBuilder_;
        }

        private SystemRewards systemRewards_ = null;
        private SingleFieldBuilderV3<
                SystemRewards, SystemRewards.Builder, SystemRewardsOrBuilder> systemRewardsBuilder_;

        /**
         * <pre>
         * 系统奖励
         * </pre>
         * <p>
         * <code>.SystemRewards systemRewards = 2;</code>
         */
        public boolean hasSystemRewards() {
            // As with field 1, the mere existence of a field builder makes this field count as
            // present.
            return systemRewardsBuilder_ != null || systemRewards_ != null;
        }

        /**
         * <pre>
         * 系统奖励
         * </pre>
         * <p>
         * <code>.SystemRewards systemRewards = 2;</code>
         */
        public SystemRewards getSystemRewards() {
            if (systemRewardsBuilder_ == null) {
                return systemRewards_ == null ? SystemRewards.getDefaultInstance() : systemRewards_;
            } else {
                return systemRewardsBuilder_.getMessage();
            }
        }

        /**
         * <pre>
         * 系统奖励
         * </pre>
         * <p>
         * <code>.SystemRewards systemRewards = 2;</code>
         */
        public Builder setSystemRewards(SystemRewards value) {
            if (systemRewardsBuilder_ == null) {
                // A null value is rejected in plain mode because null is how absence is stored.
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
         * <pre>
         * 系统奖励
         * </pre>
         * <p>
         * <code>.SystemRewards systemRewards = 2;</code>
         */
        public Builder setSystemRewards(
                SystemRewards.Builder builderForValue) {
            if (systemRewardsBuilder_ == null) {
                // Built at the time of the call, so later edits to builderForValue are not
                // reflected here.
                systemRewards_ = builderForValue.build();
                onChanged();
            } else {
                systemRewardsBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }

        /**
         * <pre>
         * 系统奖励
         * </pre>
         * <p>
         * <code>.SystemRewards systemRewards = 2;</code>
         */
        public Builder mergeSystemRewards(SystemRewards value) {
            if (systemRewardsBuilder_ == null) {
                // An existing value is merged with the new one through a temporary builder; an
                // absent field simply takes value as it is.
                if (systemRewards_ != null) {
                    systemRewards_ =
                            SystemRewards.newBuilder(systemRewards_).mergeFrom(value).buildPartial();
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
         * <pre>
         * 系统奖励
         * </pre>
         * <p>
         * <code>.SystemRewards systemRewards = 2;</code>
         */
        public Builder clearSystemRewards() {
            if (systemRewardsBuilder_ == null) {
                systemRewards_ = null;
                onChanged();
            } else {
                // Dropping the field builder detaches any SystemRewards.Builder handed out before.
                systemRewards_ = null;
                systemRewardsBuilder_ = null;
            }

            return this;
        }

        /**
         * <pre>
         * 系统奖励
         * </pre>
         * <p>
         * <code>.SystemRewards systemRewards = 2;</code>
         */
        public SystemRewards.Builder getSystemRewardsBuilder() {

            // Marks a change and switches field 2 to builder mode, which also makes
            // hasSystemRewards return true.
            onChanged();
            return getSystemRewardsFieldBuilder().getBuilder();
        }

        /**
         * <pre>
         * 系统奖励
         * </pre>
         * <p>
         * <code>.SystemRewards systemRewards = 2;</code>
         */
        public SystemRewardsOrBuilder getSystemRewardsOrBuilder() {
            if (systemRewardsBuilder_ != null) {
                // Avoids creating a field builder, so reading through this method leaves the
                // field's storage mode unchanged.
                return systemRewardsBuilder_.getMessageOrBuilder();
            } else {
                return systemRewards_ == null ?
                        SystemRewards.getDefaultInstance() : systemRewards_;
            }
        }

        /**
         * <pre>
         * 系统奖励
         * </pre>
         * <p>
         * <code>.SystemRewards systemRewards = 2;</code>
         */
        private SingleFieldBuilderV3<
                SystemRewards, SystemRewards.Builder, SystemRewardsOrBuilder>
        getSystemRewardsFieldBuilder() {
            if (systemRewardsBuilder_ == null) {
                // Seeded with the current value or default and with this builder as parent, so
                // edits to the nested builder mark this builder as changed.
                systemRewardsBuilder_ = new SingleFieldBuilderV3<
                        SystemRewards, SystemRewards.Builder, SystemRewardsOrBuilder>(
                        getSystemRewards(),
                        getParentForChildren(),
                        isClean());
                // The plain reference is cleared so that only the field builder holds field 2 from
                // now on.
                systemRewards_ = null;
            }
            return systemRewardsBuilder_;
        }

        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Unknown fields are ignored rather than stored, consistent with the message always
            // reporting an empty unknown-field set.
            return this;
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Also a no-op, so mergeFrom with a message carrying unknown fields keeps only fields
            // 1 and 2.
            return this;
        }
    }

    private static final UserShareResponse DEFAULT_INSTANCE;

    static {
        // The default instance has both fields null; getters on it return the nested types'
        // defaults, and the typed mergeFrom uses it as a reference-identity shortcut.
        DEFAULT_INSTANCE = new UserShareResponse();
    }

    public static UserShareResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Parser<UserShareResponse>
            PARSER = new AbstractParser<UserShareResponse>() {
        @Override
        public UserShareResponse parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Every parse path ends here. The constructor reads the whole input and carries
            // partial results on failure; the parser's non-partial entry points then also check
            // isInitialized, which always passes for this type.
            return new UserShareResponse(input, extensionRegistry);
        }
    };

    public static Parser<UserShareResponse> parser() {
        return PARSER;
    }

    @Override
    public Parser<UserShareResponse> getParserForType() {
        return PARSER;
    }

    @Override
    public UserShareResponse getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
