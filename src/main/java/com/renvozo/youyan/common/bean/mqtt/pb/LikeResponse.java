/*
 * Immutable protocol-buffer message with five fields: int type (1), long total (2), int increment
 * (3), and optional SystemRewards (4) and UserEntity (5) submessages. Instances come from two
 * places. PARSER walks the wire tags in the private stream constructor, and Builder.buildPartial
 * copies a builder's fields into a fresh instance. writeTo and getSerializedSize both skip zero
 * scalars and absent submessages, so a zero and an unset value cannot be told apart once
 * serialized. Size and hash are computed once and cached in inherited fields, which depends on
 * instances never changing after construction.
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

public final class LikeResponse extends GeneratedMessageV3 implements LikeResponseOrBuilder {
    /**
     * Field numbers used both in writeTo and in the parse switch. A wire tag is number*8 plus wire
     * type, so field 3 sent as a varint has tag 3*8+0 = 24.
     */
    public static final int INCRENUM_FIELD_NUMBER = 3;
    public static final int SYSTEMREWARDS_FIELD_NUMBER = 4;
    public static final int TOTALNUM_FIELD_NUMBER = 2;
    public static final int TYPE_FIELD_NUMBER = 1;
    public static final int USERENTITY_FIELD_NUMBER = 5;
    private static final long serialVersionUID = 0;
    /**
     * Shared instance with every scalar at 0 and both submessages absent. toBuilder and
     * Builder.mergeFrom compare against it by identity to skip needless copying.
     */
    private static final LikeResponse DEFAULT_INSTANCE = new LikeResponse();
    /**
     * Stateless parser shared by every parseFrom overload and by Builder.mergeFrom.
     * parsePartialFrom performs no initialization check; it only runs the stream constructor.
     */
    private static final Parser<LikeResponse> PARSER = new AbstractParser<LikeResponse>() {
        @Override
        public LikeResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new LikeResponse(input, extensionRegistry);
        }
    };
    /**
     * Cache for isInitialized: -1 means not yet checked and 1 means checked. No code here ever
     * stores 0.
     */
    private byte memoizedIsInitialized;
    /**
     * Scalars default to 0, and a 0 is never written to the wire.
     */
    private int type_;
    private long totalNum_;
    private int increNum_;
    /**
     * Null means absent. The getters substitute the default instance, while has*, equals, hashCode
     * and serialization test for null directly.
     */
    private SystemRewards systemRewards_;
    private UserEntity userEntity_;

    /**
     * Used only by Builder.buildPartial, which assigns every field immediately after this call.
     */
    private LikeResponse(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
    }

    /**
     * Default state: scalars zero and both submessage references left null, meaning absent.
     */
    private LikeResponse() {
        this.memoizedIsInitialized = -1;
        this.type_ = 0;
        this.totalNum_ = 0;
        this.increNum_ = 0;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return UnknownFieldSet.getDefaultInstance();
    }

    // Reads fields from the wire until end of input or a tag that cannot be skipped.
    private LikeResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        // Starting from the defaults means any field missing from the input reads as zero or
        // absent.
        this();
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at end of input. Example: tag 34 = 4*8+2 is field 4 as a
                // length-delimited value, and tag 8 = 1*8+0 is field 1 as a varint.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 8:
                        this.type_ = input.readInt32();
                        break;
                    case 16:
                        this.totalNum_ = input.readInt64();
                        break;
                    case 24:
                        this.increNum_ = input.readInt32();
                        break;
                    // If field 4 occurs more than once, the newly read submessage is merged into
                    // the earlier one rather than replacing it, following protobuf's rule for
                    // repeated occurrences of a message field.
                    case 34: {
                        SystemRewards.Builder subBuilder = null;
                        if (this.systemRewards_ != null) {
                            subBuilder = this.systemRewards_.toBuilder();
                        }
                        this.systemRewards_ = input.readMessage(SystemRewards.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.systemRewards_);
                            this.systemRewards_ = subBuilder.buildPartial();
                        }
                        break;
                    }
                    case 42: {
                        UserEntity.Builder subBuilder = null;
                        if (this.userEntity_ != null) {
                            subBuilder = this.userEntity_.toBuilder();
                        }
                        this.userEntity_ = input.readMessage(UserEntity.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.userEntity_);
                            this.userEntity_ = subBuilder.buildPartial();
                        }
                        break;
                    }
                    default:
                        // skipField returns false on an end-group tag, which ends this message.
                        // Any other unrecognized tag is consumed and discarded.
                        if (!input.skipField(tag)) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaching the partly filled message lets Builder.mergeFrom keep the fields read
            // before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain I/O failures are wrapped, so the parser only throws
            // InvalidProtocolBufferException, and it still carries the partial message.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            makeExtensionsImmutable();
        }
    }

    /**
     * Descriptor is held in a static field of MessageTxt and is shared with Builder.getDescriptor.
     */
    public static final Descriptors.Descriptor getDescriptor() {
        return MessageTxt.internal_static_LikeResponse_descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return MessageTxt.internal_static_LikeResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(LikeResponse.class,
                LikeResponse.Builder.class);
    }

    @Override
    public int getType() {
        return this.type_;
    }

    @Override
    public long getTotalNum() {
        return this.totalNum_;
    }

    @Override
    public int getIncreNum() {
        return this.increNum_;
    }

    @Override
    public boolean hasSystemRewards() {
        return this.systemRewards_ != null;
    }

    /**
     * Never returns null. An absent submessage reads as the SystemRewards default instance, so use
     * hasSystemRewards to tell "absent" from "present but empty".
     */
    @Override
    public SystemRewards getSystemRewards() {
        SystemRewards var1 = this.systemRewards_;
        if (var1 == null) {
            var1 = SystemRewards.getDefaultInstance();
        }

        return var1;
    }

    @Override
    public SystemRewardsOrBuilder getSystemRewardsOrBuilder() {
        // The immutable message itself serves as the read-only view.
        return this.getSystemRewards();
    }

    @Override
    public boolean hasUserEntity() {
        return this.userEntity_ != null;
    }

    @Override
    public UserEntity getUserEntity() {
        UserEntity var1 = this.userEntity_;
        if (var1 == null) {
            var1 = UserEntity.getDefaultInstance();
        }

        return var1;
    }

    @Override
    public UserEntityOrBuilder getUserEntityOrBuilder() {
        return this.getUserEntity();
    }

    @Override
    public final boolean isInitialized() {
        byte var1 = this.memoizedIsInitialized;
        boolean var2 = true;
        if (var1 != 1) {
            if (var1 == 0) {
                var2 = false;
            } else {
                this.memoizedIsInitialized = (byte) 1;
            }
        }

        return var2;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (this.type_ != 0) {
            output.writeInt32(1, this.type_);
        }

        if (this.totalNum_ != 0L) {
            output.writeInt64(2, this.totalNum_);
        }

        if (this.increNum_ != 0) {
            output.writeInt32(3, this.increNum_);
        }

        if (this.systemRewards_ != null) {
            output.writeMessage(4, this.getSystemRewards());
        }

        if (this.userEntity_ != null) {
            output.writeMessage(5, this.getUserEntity());
        }

    }

    @Override
    public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            if (this.type_ != 0) {
                size = 0 + CodedOutputStream.computeInt32Size(1, this.type_);
            }

            if (this.totalNum_ != 0L) {
                size += CodedOutputStream.computeInt64Size(2, this.totalNum_);
            }

            if (this.increNum_ != 0) {
                size += CodedOutputStream.computeInt32Size(3, this.increNum_);
            }

            if (this.systemRewards_ != null) {
                size += CodedOutputStream.computeMessageSize(4, this.getSystemRewards());
            }

            if (this.userEntity_ != null) {
                size += CodedOutputStream.computeMessageSize(5, this.getUserEntity());
            }

            this.memoizedSize = size;
            return size;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof LikeResponse)) {
            return super.equals(obj);
        } else {
            LikeResponse other = (LikeResponse) obj;
            boolean result = this.getType() == other.getType();
            result = result && this.getTotalNum() == other.getTotalNum();
            result = result && this.getIncreNum() == other.getIncreNum();
            result = result && this.hasSystemRewards() == other.hasSystemRewards();
            if (this.hasSystemRewards()) {
                result = result && this.getSystemRewards().equals(other.getSystemRewards());
            }

            result = result && this.hasUserEntity() == other.hasUserEntity();
            if (this.hasUserEntity()) {
                result = result && this.getUserEntity().equals(other.getUserEntity());
            }

            return result;
        }
    }

    @Override
    public int hashCode() {
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        } else {
            int hash = getDescriptorForType().hashCode() + 779;
            // Each field adds its number times 37 and its value times 53. Scalars always
            // contribute, but submessages only when present, so that hashing agrees with equals.
            hash = (hash * 37 + 1) * 53 + this.getType();
            hash = (hash * 37 + 2) * 53 + Internal.hashLong(this.getTotalNum());
            hash = (hash * 37 + 3) * 53 + this.getIncreNum();
            if (this.hasSystemRewards()) {
                hash = (hash * 37 + 4) * 53 + this.getSystemRewards().hashCode();
            }

            if (this.hasUserEntity()) {
                hash = (hash * 37 + 5) * 53 + this.getUserEntity().hashCode();
            }

            hash = hash * 29 + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }
    }

    /**
     * The ByteString and byte[] overloads delegate straight to PARSER and report malformed input
     * as InvalidProtocolBufferException.
     */
    public static LikeResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static LikeResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static LikeResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static LikeResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static LikeResponse parseFrom(InputStream input) throws IOException {
        // The stream overloads go through parseWithIOException, which rethrows an underlying
        // IOException rather than the protobuf wrapper.
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static LikeResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can be
     * read one after another from one stream.
     */
    public static LikeResponse parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static LikeResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static LikeResponse parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static LikeResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public LikeResponse.Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * The default instance's toBuilder returns a fresh empty Builder without merging anything.
     */
    public static LikeResponse.Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * The new builder receives only the prototype's non-zero scalars and present submessages.
     */
    public static LikeResponse.Builder newBuilder(LikeResponse prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public LikeResponse.Builder toBuilder() {
        return this == DEFAULT_INSTANCE ? new LikeResponse.Builder() : new LikeResponse.Builder().mergeFrom(this);
    }

    @Override
    protected LikeResponse.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new LikeResponse.Builder(parent);
    }

    /**
     * Mutable counterpart. Each submessage is held either as a plain value (systemRewards_,
     * userEntity_) or, once a nested builder is requested, inside a SingleFieldBuilderV3 with the
     * plain field set to null. Every accessor checks the field builder first, so at most one of
     * each pair holds the value.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<LikeResponse.Builder> implements LikeResponseOrBuilder {
        private int increNum_;
        private SingleFieldBuilderV3<SystemRewards, SystemRewards.Builder, SystemRewardsOrBuilder> systemRewardsBuilder_;
        private SystemRewards systemRewards_;
        private long totalNum_;
        private int type_;
        private SingleFieldBuilderV3<UserEntity, UserEntity.Builder, UserEntityOrBuilder> userEntityBuilder_;
        private UserEntity userEntity_;


        public static final Descriptors.Descriptor getDescriptor() {
            return MessageTxt.internal_static_LikeResponse_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return MessageTxt.internal_static_LikeResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(LikeResponse.class,
                    LikeResponse.Builder.class);
        }

        private Builder() {
            this.maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (LikeResponse.alwaysUseFieldBuilders) {
            }
        }

        @Override
        public LikeResponse.Builder clear() {
            super.clear();
            this.type_ = 0;
            this.totalNum_ = 0L;
            this.increNum_ = 0;
            if (this.systemRewardsBuilder_ == null) {
                this.systemRewards_ = null;
            } else {
                this.systemRewards_ = null;
                this.systemRewardsBuilder_ = null;
            }

            if (this.userEntityBuilder_ == null) {
                this.userEntity_ = null;
            } else {
                this.userEntity_ = null;
                this.userEntityBuilder_ = null;
            }

            return this;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return MessageTxt.internal_static_LikeResponse_descriptor;
        }

        @Override
        public LikeResponse.Builder clone() {
            return super.clone();
        }

        @Override
        public LikeResponse.Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
        }

        @Override
        public LikeResponse.Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        @Override
        public LikeResponse.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        @Override
        public LikeResponse.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        @Override
        public LikeResponse.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public LikeResponse getDefaultInstanceForType() {
            LikeResponse var1 = LikeResponse.getDefaultInstance();
            return var1;
        }

        @Override
        public LikeResponse build() {
            LikeResponse result = this.buildPartial();
            if (result.isInitialized()) {
                return result;
            } else {
                throw newUninitializedMessageException(result);
            }
        }

        @Override
        public LikeResponse buildPartial() {
            LikeResponse result = new LikeResponse(this);
            result.type_ = this.type_;
            result.totalNum_ = this.totalNum_;
            result.increNum_ = this.increNum_;
            if (this.systemRewardsBuilder_ == null) {
                result.systemRewards_ = this.systemRewards_;
            } else {
                result.systemRewards_ = this.systemRewardsBuilder_.build();
            }

            if (this.userEntityBuilder_ == null) {
                result.userEntity_ = this.userEntity_;
            } else {
                result.userEntity_ = this.userEntityBuilder_.build();
            }

            this.onBuilt();
            return result;
        }

        @Override
        public LikeResponse.Builder mergeFrom(com.google.protobuf.Message other) {
            LikeResponse.Builder var10000;
            if (other instanceof LikeResponse) {
                var10000 = this.mergeFrom((LikeResponse) other);
            } else {
                super.mergeFrom(other);
                var10000 = this;
            }

            return var10000;
        }

        /**
         * Scalars are copied only when non-zero in other, so a merge can never reset a field back
         * to 0. Present submessages are merged into existing ones rather than replacing them.
         * Passing the default instance changes nothing and does not call onChanged.
         */
        public LikeResponse.Builder mergeFrom(LikeResponse other) {
            LikeResponse var2 = LikeResponse.getDefaultInstance();
            if (other != var2) {
                if (other.getType() != 0) {
                    this.setType(other.getType());
                }

                if (other.getTotalNum() != 0L) {
                    this.setTotalNum(other.getTotalNum());
                }

                if (other.getIncreNum() != 0) {
                    this.setIncreNum(other.getIncreNum());
                }

                if (other.hasSystemRewards()) {
                    this.mergeSystemRewards(other.getSystemRewards());
                }

                if (other.hasUserEntity()) {
                    this.mergeUserEntity(other.getUserEntity());
                }

                this.onChanged();
            }

            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public LikeResponse.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            LikeResponse parsedMessage = null;

            LikeResponse parsedMessage2;
            try {
                parsedMessage2 = LikeResponse.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException var8) {
                parsedMessage = (LikeResponse) var8.getUnfinishedMessage();
                throw var8.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    this.mergeFrom(parsedMessage);
                }

            }

            if (parsedMessage2 != null) {
                this.mergeFrom(parsedMessage2);
            }

            return this;
        }

        @Override
        public final LikeResponse.Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return this;
        }

        @Override
        public final LikeResponse.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return this;
        }

        @Override
        public int getType() {
            return this.type_;
        }

        /**
         * Any int is accepted. Setting 0 is the same as clearType, because 0 is neither serialized
         * nor copied by mergeFrom.
         */
        public LikeResponse.Builder setType(int value) {
            this.type_ = value;
            this.onChanged();
            return this;
        }

        public LikeResponse.Builder clearType() {
            this.type_ = 0;
            this.onChanged();
            return this;
        }

        @Override
        public long getTotalNum() {
            return this.totalNum_;
        }

        /**
         * Like setType, a 0 here is indistinguishable from an unset total once built and
         * serialized.
         */
        public LikeResponse.Builder setTotalNum(long value) {
            this.totalNum_ = value;
            this.onChanged();
            return this;
        }

        public LikeResponse.Builder clearTotalNum() {
            this.totalNum_ = 0L;
            this.onChanged();
            return this;
        }

        @Override
        public int getIncreNum() {
            return this.increNum_;
        }

        public LikeResponse.Builder setIncreNum(int value) {
            this.increNum_ = value;
            this.onChanged();
            return this;
        }

        public LikeResponse.Builder clearIncreNum() {
            this.increNum_ = 0;
            this.onChanged();
            return this;
        }

        @Override
        public boolean hasSystemRewards() {
            boolean var1;
            if (this.systemRewardsBuilder_ == null && this.systemRewards_ == null) {
                var1 = false;
            } else {
                var1 = true;
            }

            return var1;
        }

        @Override
        public SystemRewards getSystemRewards() {
            SystemRewards var1;
            SystemRewards var10000;
            if (this.systemRewardsBuilder_ == null) {
                var10000 = this.systemRewards_;
                if (this.systemRewards_ == null) {
                    var10000 = SystemRewards.getDefaultInstance();
                }

                var1 = var10000;
            } else {
                var1 = this.systemRewardsBuilder_.getMessage();
            }

            return var1;
        }

        /**
         * On the plain path a null value throws NullPointerException. With a field builder active,
         * the value is handed to it instead.
         */
        public LikeResponse.Builder setSystemRewards(SystemRewards value) {
            if (this.systemRewardsBuilder_ == null) {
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
         * builderForValue is built immediately, so later edits to it do not reach this builder.
         */
        public LikeResponse.Builder setSystemRewards(SystemRewards.Builder builderForValue) {
            if (this.systemRewardsBuilder_ == null) {
                this.systemRewards_ = builderForValue.build();
                this.onChanged();
            } else {
                this.systemRewardsBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }

        /**
         * With an existing value, value is merged into a copy of it and the partial result is
         * kept. With no existing value, value is adopted as is.
         */
        public LikeResponse.Builder mergeSystemRewards(SystemRewards value) {
            if (this.systemRewardsBuilder_ == null) {
                if (this.systemRewards_ != null) {
                    this.systemRewards_ = SystemRewards.newBuilder(this.systemRewards_).mergeFrom(value).buildPartial();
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
         * Also drops the field builder, so a builder previously returned by
         * getSystemRewardsBuilder no longer feeds this one.
         */
        public LikeResponse.Builder clearSystemRewards() {
            if (this.systemRewardsBuilder_ == null) {
                this.systemRewards_ = null;
                this.onChanged();
            } else {
                this.systemRewards_ = null;
                this.systemRewardsBuilder_ = null;
            }

            return this;
        }

        /**
         * On first call, switches the field to builder mode seeded with the current value, or the
         * default instance. Edits to the returned builder show up here, and hasSystemRewards
         * becomes true even if nothing is edited.
         */
        public SystemRewards.Builder getSystemRewardsBuilder() {
            this.onChanged();
            return this.getSystemRewardsFieldBuilder().getBuilder();
        }

        @Override
        public SystemRewardsOrBuilder getSystemRewardsOrBuilder() {
            SystemRewardsOrBuilder var1;
            if (this.systemRewardsBuilder_ != null) {
                var1 = this.systemRewardsBuilder_.getMessageOrBuilder();
            } else {
                SystemRewards var10000 = this.systemRewards_;
                if (this.systemRewards_ == null) {
                    var10000 = SystemRewards.getDefaultInstance();
                }

                var1 = var10000;
            }

            return var1;
        }

        private SingleFieldBuilderV3<SystemRewards, SystemRewards.Builder, SystemRewardsOrBuilder> getSystemRewardsFieldBuilder() {
            if (this.systemRewardsBuilder_ == null) {
                // getSystemRewards must be read before systemRewards_ is cleared on the next line.
                // Otherwise the field builder would be seeded with the default instance and the
                // stored value lost.
                this.systemRewardsBuilder_ = new SingleFieldBuilderV3<>(this.getSystemRewards(), this.getParentForChildren(),
                        this.isClean());
                this.systemRewards_ = null;
            }

            return this.systemRewardsBuilder_;
        }

        @Override
        public boolean hasUserEntity() {
            boolean var1;
            if (this.userEntityBuilder_ == null && this.userEntity_ == null) {
                var1 = false;
            } else {
                var1 = true;
            }

            return var1;
        }

        /**
         * Same lookup order as getSystemRewards: field builder first, then the stored value, then
         * the default instance.
         */
        @Override
        public UserEntity getUserEntity() {
            UserEntity var1;
            UserEntity var10000;
            if (this.userEntityBuilder_ == null) {
                var10000 = this.userEntity_;
                if (this.userEntity_ == null) {
                    var10000 = UserEntity.getDefaultInstance();
                }

                var1 = var10000;
            } else {
                var1 = this.userEntityBuilder_.getMessage();
            }

            return var1;
        }

        /**
         * Null is rejected on the plain path. With a field builder active, the value is passed to
         * it.
         */
        public LikeResponse.Builder setUserEntity(UserEntity value) {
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

        public LikeResponse.Builder setUserEntity(UserEntity.Builder builderForValue) {
            if (this.userEntityBuilder_ == null) {
                this.userEntity_ = builderForValue.build();
                this.onChanged();
            } else {
                this.userEntityBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }

        /**
         * Merges into an existing value field by field. With no existing value, value is stored as
         * is.
         */
        public LikeResponse.Builder mergeUserEntity(UserEntity value) {
            if (this.userEntityBuilder_ == null) {
                if (this.userEntity_ != null) {
                    this.userEntity_ = UserEntity.newBuilder(this.userEntity_).mergeFrom(value)
                            .buildPartial();
                } else {
                    this.userEntity_ = value;
                }

                this.onChanged();
            } else {
                this.userEntityBuilder_.mergeFrom(value);
            }

            return this;
        }

        public LikeResponse.Builder clearUserEntity() {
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
         * Turns on builder mode, after which hasUserEntity reports true regardless of further
         * edits.
         */
        public UserEntity.Builder getUserEntityBuilder() {
            this.onChanged();
            return this.getUserEntityFieldBuilder().getBuilder();
        }

        @Override
        public UserEntityOrBuilder getUserEntityOrBuilder() {
            UserEntityOrBuilder var1;
            if (this.userEntityBuilder_ != null) {
                var1 = this.userEntityBuilder_.getMessageOrBuilder();
            } else {
                UserEntity var10000 = this.userEntity_;
                if (this.userEntity_ == null) {
                    var10000 = UserEntity.getDefaultInstance();
                }

                var1 = var10000;
            }

            return var1;
        }

        private SingleFieldBuilderV3<UserEntity, UserEntity.Builder, UserEntityOrBuilder> getUserEntityFieldBuilder() {
            if (this.userEntityBuilder_ == null) {
                // The current value is captured before userEntity_ is cleared, so the field
                // builder starts from the existing entity.
                this.userEntityBuilder_ = new SingleFieldBuilderV3<>(this.getUserEntity(), this.getParentForChildren(), this.isClean());
                this.userEntity_ = null;
            }

            return this.userEntityBuilder_;
        }
    }

    /**
     * Never null; all fields zero or absent.
     */
    public static LikeResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<LikeResponse> parser() {
        return PARSER;
    }

    @Override
    public Parser<LikeResponse> getParserForType() {
        return PARSER;
    }

    @Override
    public LikeResponse getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }
}
