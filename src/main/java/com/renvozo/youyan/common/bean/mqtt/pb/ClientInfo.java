/*
 * Defines a protobuf message with three fields: an optional nested UserEntity (field 1), an
 * optional nested ClientParams (field 2) and a UTF-8 access token string (field 3). Bytes are
 * decoded by the stream constructor, which PARSER and every static parseFrom overload reach;
 * writeTo and getSerializedSize encode the message again, leaving out unset nested messages and an
 * empty token. The nested Builder keeps values either in plain fields or in lazily created
 * SingleFieldBuilderV3 helpers, and buildPartial copies them into a new message. The token is held
 * as a String or a ByteString and converted on demand, caching whichever form was last asked for.
 * Unknown fields are dropped when parsing and ignored by the builder.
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
 * Reflective access goes through the descriptor and accessor table held in MessageTxt, while
 * encoding, decoding, equals and hashCode below use the field numbers directly.
 */
public final class ClientInfo extends GeneratedMessageV3 implements ClientInfoOrBuilder {
    private static final long serialVersionUID = 0;
    /**
     * Shared empty message created in the static block; toBuilder gives it special handling, and
     * newBuilder starts from it.
     */
    private static final ClientInfo DEFAULT_INSTANCE;
    /**
     * Created in the static block; each parse call runs the tag-reading constructor, so all static
     * parseFrom overloads share one decoding loop.
     */
    private static final Parser<ClientInfo> PARSER;
    public static final int USERENTITY_FIELD_NUMBER = 1;
    /**
     * Null means field 1 was never set or parsed; hasUserEntity tests this rather than comparing
     * against a default value.
     */
    private UserEntity userEntity_;
    public static final int CLIENTPARAMS_FIELD_NUMBER = 2;
    private ClientParams clientParams_;
    public static final int ACCESSTOKEN_FIELD_NUMBER = 3;
    /**
     * Holds either a String or a ByteString; the getters swap it to the form last requested, and
     * volatile makes that swap visible to other threads reading the same message.
     */
    private volatile Object accessToken_;
    /**
     * -1 means not yet checked and 1 means checked and initialized.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Used by Builder.buildPartial, which assigns all three fields after this returns; until then
     * accessToken_ is null.
     */
    private ClientInfo(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Empty state used for DEFAULT_INSTANCE and as the starting point for parsing: both nested
     * messages null and the token empty.
     */
    private ClientInfo() {
        this.accessToken_ = "";
    }

    /**
     * Always the empty set, because the parse loop skips unrecognized tags without recording them.
     */
    @Override
    public final UnknownFieldSet getUnknownFields() {
        return UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Reads tags until the input ends or skipField reports an end-group tag, assigning each
     * recognized field as it arrives, so a later occurrence of the same field overrides or merges
     * with an earlier one.
     */
    private ClientInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        boolean done = false;

        try {
            while(!done) {
                int tag = input.readTag();
                switch(tag) {
                // readTag returns 0 at the end of input, which ends the loop normally.
                case 0:
                    done = true;
                    break;
                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2 = 10), a length-delimited nested
                // message.
                case 10:
                    UserEntity.Builder userEntitySubBuilder = null;
                    // When field 1 appears more than once, the new value is merged over the
                    // earlier one instead of replacing it: the old value becomes a builder, the
                    // new one is merged on top, and buildPartial skips the initialization check.
                    if (this.userEntity_ != null) {
                        userEntitySubBuilder = this.userEntity_.toBuilder();
                    }

                    this.userEntity_ = input.readMessage(UserEntity.parser(), extensionRegistry);
                    if (userEntitySubBuilder != null) {
                        userEntitySubBuilder.mergeFrom(this.userEntity_);
                        this.userEntity_ = userEntitySubBuilder.buildPartial();
                    }
                    break;
                // Tag 18 is field 2 with wire type 2 (2 << 3 | 2 = 18), handled with the same
                // merge-on-repeat logic as field 1.
                case 18:
                    ClientParams.Builder clientParamsSubBuilder = null;
                    if (this.clientParams_ != null) {
                        clientParamsSubBuilder = this.clientParams_.toBuilder();
                    }

                    this.clientParams_ = input.readMessage(ClientParams.parser(), extensionRegistry);
                    if (clientParamsSubBuilder != null) {
                        clientParamsSubBuilder.mergeFrom(this.clientParams_);
                        this.clientParams_ = clientParamsSubBuilder.buildPartial();
                    }
                    break;
                // Tag 26 is field 3 with wire type 2 (3 << 3 | 2 = 26); readStringRequireUtf8
                // rejects bytes that are not valid UTF-8, and a later occurrence simply replaces
                // the token.
                case 26:
                    this.accessToken_ = input.readStringRequireUtf8();
                    break;
                default:
                    // Unrecognized tags are skipped and not kept; skipField returns false on an
                    // end-group tag, which also stops the loop.
                    if (!input.skipField(tag)) {
                        done = true;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message so Builder.mergeFrom can still merge whatever was
            // read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain I/O errors are wrapped the same way, so callers see one exception type
            // carrying the partial message.
            throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
        } finally {
            this.makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return MessageTxt.internal_static_ClientInfo_descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        // ensureFieldAccessorsInitialized binds the reflective accessors to this class and its
        // Builder on first use.
        return MessageTxt.internal_static_ClientInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(ClientInfo.class, ClientInfo.Builder.class);
    }

    @Override
    public boolean hasUserEntity() {
        // True only when field 1 was set or parsed, even if its value equals UserEntity's default
        // instance.
        return this.userEntity_ != null;
    }

    @Override
    public UserEntity getUserEntity() {
        // Never returns null: an unset field reads as UserEntity's default instance, so use
        // hasUserEntity to tell the two apart.
        return this.userEntity_ == null ? UserEntity.getDefaultInstance() : this.userEntity_;
    }

    @Override
    public UserEntityOrBuilder getUserEntityOrBuilder() {
        return this.getUserEntity();
    }

    @Override
    public boolean hasClientParams() {
        return this.clientParams_ != null;
    }

    @Override
    public ClientParams getClientParams() {
        return this.clientParams_ == null ? ClientParams.getDefaultInstance() : this.clientParams_;
    }

    @Override
    public ClientParamsOrBuilder getClientParamsOrBuilder() {
        return this.getClientParams();
    }

    /**
     * A ByteString form, from Builder.setAccessTokenBytes or an earlier getAccessTokenBytes call,
     * is decoded once and the String is cached back into the field so later calls skip the decode.
     */
    @Override
    public String getAccessToken() {
        Object ref = this.accessToken_;
        if (ref instanceof String) {
            return (String)ref;
        } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.accessToken_ = s;
            return s;
        }
    }

    @Override
    public ByteString getAccessTokenBytes() {
        Object ref = this.accessToken_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.accessToken_ = b;
            return b;
        } else {
            return (ByteString)ref;
        }
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        } else if (isInitialized == 0) {
            return false;
        } else {
            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (this.userEntity_ != null) {
            output.writeMessage(1, this.getUserEntity());
        }

        if (this.clientParams_ != null) {
            output.writeMessage(2, this.getClientParams());
        }

        if (!this.getAccessTokenBytes().isEmpty()) {
            // Passes the raw field so writeString can handle either the String or the ByteString
            // form.
            GeneratedMessageV3.writeString(output, 3, this.accessToken_);
        }

    }

    @Override
    public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            // Each present field adds its tag, a length prefix and its content; for example a
            // message holding only the token "abc" takes 1 tag byte + 1 length byte + 3 content
            // bytes = 5 bytes.
            if (this.userEntity_ != null) {
                size += CodedOutputStream.computeMessageSize(1, this.getUserEntity());
            }

            if (this.clientParams_ != null) {
                size += CodedOutputStream.computeMessageSize(2, this.getClientParams());
            }

            if (!this.getAccessTokenBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(3, this.accessToken_);
            }

            this.memoizedSize = size;
            return size;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof ClientInfo)) {
            // Objects of other types fall back to the base class comparison.
            return super.equals(obj);
        } else {
            ClientInfo other = (ClientInfo)obj;
            boolean result = this.hasUserEntity() == other.hasUserEntity();
            if (this.hasUserEntity()) {
                result = result && this.getUserEntity().equals(other.getUserEntity());
            }

            result = result && this.hasClientParams() == other.hasClientParams();
            if (this.hasClientParams()) {
                result = result && this.getClientParams().equals(other.getClientParams());
            }

            result = result && this.getAccessToken().equals(other.getAccessToken());
            return result;
        }
    }

    @Override
    public int hashCode() {
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        } else {
            // Starts from 779 plus the descriptor's hash, then folds in each present field as hash
            // * 37 + field number followed by hash * 53 + value hash; the token is always folded
            // in, even when empty.
            int hash = 779;
            hash = hash + getDescriptorForType().hashCode();
            if (this.hasUserEntity()) {
                hash = hash * 37 + 1;
                hash = hash * 53 + this.getUserEntity().hashCode();
            }

            if (this.hasClientParams()) {
                hash = hash * 37 + 2;
                hash = hash * 53 + this.getClientParams().hashCode();
            }

            hash = hash * 37 + 3;
            hash = hash * 53 + this.getAccessToken().hashCode();
            hash = hash * 29 + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }
    }

    /**
     * The byte array and ByteString overloads go through PARSER, which throws
     * InvalidProtocolBufferException on malformed input.
     */
    public static ClientInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ClientInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ClientInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ClientInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * Stream overloads read to the end of the stream, and parseWithIOException rethrows the
     * underlying IOException instead of wrapping it.
     */
    public static ClientInfo parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static ClientInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can
     * follow one another in one stream.
     */
    public static ClientInfo parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static ClientInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static ClientInfo parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static ClientInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public ClientInfo.Builder newBuilderForType() {
        return newBuilder();
    }

    public static ClientInfo.Builder newBuilder() {
        // toBuilder turns the default instance into a fresh empty Builder.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static ClientInfo.Builder newBuilder(ClientInfo prototype) {
        // Copies the prototype's set fields into a new builder, leaving the prototype untouched.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public ClientInfo.Builder toBuilder() {
        // The default instance has nothing set and skips mergeFrom; any other instance is merged
        // into a new builder.
        return this == DEFAULT_INSTANCE ? new ClientInfo.Builder() : (new ClientInfo.Builder()).mergeFrom(this);
    }

    @Override
    protected ClientInfo.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        ClientInfo.Builder builder = new ClientInfo.Builder(parent);
        return builder;
    }

    public static ClientInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<ClientInfo> parser() {
        return PARSER;
    }

    @Override
    public Parser<ClientInfo> getParserForType() {
        return PARSER;
    }

    @Override
    public ClientInfo getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    static {
        DEFAULT_INSTANCE = new ClientInfo();
        PARSER = new AbstractParser<ClientInfo>() {
            @Override
            public ClientInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                // Each parse builds a fresh message through the tag-reading constructor; the
                // non-partial parse methods of AbstractParser add the initialization check on top.
                return new ClientInfo(input, extensionRegistry);
            }
        };
    }

    /**
     * Each nested field lives in one of two places: the plain field, or, once a nested builder has
     * been requested, the SingleFieldBuilderV3 helper, which takes over and nulls the plain field;
     * every accessor checks the helper first.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<ClientInfo.Builder> implements ClientInfoOrBuilder {
        private UserEntity userEntity_ = null;
        /**
         * Null until a nested builder is requested; after that it owns the field value.
         */
        private SingleFieldBuilderV3<UserEntity, UserEntity.Builder, UserEntityOrBuilder> userEntityBuilder_;
        private ClientParams clientParams_ = null;
        private SingleFieldBuilderV3<ClientParams, ClientParams.Builder, ClientParamsOrBuilder> clientParamsBuilder_;
        /**
         * Like ClientInfo.accessToken_, either a String or a UTF-8 checked ByteString.
         */
        private Object accessToken_ = "";

        public static final Descriptors.Descriptor getDescriptor() {
            return MessageTxt.internal_static_ClientInfo_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return MessageTxt.internal_static_ClientInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(ClientInfo.class, ClientInfo.Builder.class);
        }

        private Builder() {
            this.maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.maybeForceBuilderInitialization();
        }

        /**
         * No helper is created here even when alwaysUseFieldBuilders is set; helpers appear only
         * on first use of the nested builder accessors.
         */
        private void maybeForceBuilderInitialization() {
            if (ClientInfo.alwaysUseFieldBuilders) {
                ;
            }

        }

        @Override
        public ClientInfo.Builder clear() {
            super.clear();
            if (this.userEntityBuilder_ == null) {
                this.userEntity_ = null;
            } else {
                this.userEntity_ = null;
                this.userEntityBuilder_ = null;
            }

            if (this.clientParamsBuilder_ == null) {
                this.clientParams_ = null;
            } else {
                this.clientParams_ = null;
                this.clientParamsBuilder_ = null;
            }

            this.accessToken_ = "";
            return this;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return MessageTxt.internal_static_ClientInfo_descriptor;
        }

        @Override
        public ClientInfo getDefaultInstanceForType() {
            return ClientInfo.getDefaultInstance();
        }

        @Override
        public ClientInfo build() {
            ClientInfo result = this.buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            } else {
                return result;
            }
        }

        @Override
        public ClientInfo buildPartial() {
            ClientInfo result = new ClientInfo(this);
            if (this.userEntityBuilder_ == null) {
                result.userEntity_ = this.userEntity_;
            } else {
                result.userEntity_ = this.userEntityBuilder_.build();
            }

            if (this.clientParamsBuilder_ == null) {
                result.clientParams_ = this.clientParams_;
            } else {
                result.clientParams_ = this.clientParamsBuilder_.build();
            }

            result.accessToken_ = this.accessToken_;
            this.onBuilt();
            return result;
        }

        @Override
        public ClientInfo.Builder clone() {
            return super.clone();
        }

        @Override
        public ClientInfo.Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
        }

        @Override
        public ClientInfo.Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        @Override
        public ClientInfo.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        @Override
        public ClientInfo.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        @Override
        public ClientInfo.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public ClientInfo.Builder mergeFrom(com.google.protobuf.Message other) {
            if (other instanceof ClientInfo) {
                return this.mergeFrom((ClientInfo)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Merging the default instance changes nothing; nested messages are merged rather than
         * replaced, and a non-empty token overwrites the current one. Example: this builder holds
         * token "a" and other holds "", so the result keeps "a".
         */
        public ClientInfo.Builder mergeFrom(ClientInfo other) {
            if (other == ClientInfo.getDefaultInstance()) {
                return this;
            } else {
                if (other.hasUserEntity()) {
                    this.mergeUserEntity(other.getUserEntity());
                }

                if (other.hasClientParams()) {
                    this.mergeClientParams(other.getClientParams());
                }

                if (!other.getAccessToken().isEmpty()) {
                    // Copies the raw form, String or ByteString, without converting it.
                    this.accessToken_ = other.accessToken_;
                    this.onChanged();
                }

                this.onChanged();
                return this;
            }
        }

        @Override
        public final boolean isInitialized() {
            // No field is required, so a builder is always complete.
            return true;
        }

        @Override
        public ClientInfo.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            ClientInfo parsedMessage = null;

            try {
                parsedMessage = ClientInfo.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (ClientInfo)e.getUnfinishedMessage();
                // unwrapIOException rethrows the underlying IOException when the failure came from
                // I/O rather than from malformed data.
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    this.mergeFrom(parsedMessage);
                }

            }

            return this;
        }

        @Override
        public boolean hasUserEntity() {
            // Present if either storage holds a value; a helper seeded from an unset field still
            // makes this true.
            return this.userEntityBuilder_ != null || this.userEntity_ != null;
        }

        @Override
        public UserEntity getUserEntity() {
            if (this.userEntityBuilder_ == null) {
                return this.userEntity_ == null ? UserEntity.getDefaultInstance() : this.userEntity_;
            } else {
                return this.userEntityBuilder_.getMessage();
            }
        }

        /**
         * Replaces any earlier value wholesale, unlike mergeUserEntity; on the plain-field path a
         * null value throws before anything changes.
         */
        public ClientInfo.Builder setUserEntity(UserEntity value) {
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
         * Builds the passed builder at once, so later edits to it do not reach this one.
         */
        public ClientInfo.Builder setUserEntity(UserEntity.Builder builderForValue) {
            if (this.userEntityBuilder_ == null) {
                this.userEntity_ = builderForValue.build();
                this.onChanged();
            } else {
                this.userEntityBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }

        /**
         * With no current value the argument is stored as it is; otherwise it is merged over the
         * existing value, with the argument's set fields winning.
         */
        public ClientInfo.Builder mergeUserEntity(UserEntity value) {
            if (this.userEntityBuilder_ == null) {
                if (this.userEntity_ != null) {
                    this.userEntity_ = UserEntity.newBuilder(this.userEntity_).mergeFrom(value).buildPartial();
                } else {
                    this.userEntity_ = value;
                }

                this.onChanged();
            } else {
                this.userEntityBuilder_.mergeFrom(value);
            }

            return this;
        }

        /**
         * Also discards the helper, detaching any nested builder handed out earlier.
         */
        public ClientInfo.Builder clearUserEntity() {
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
         * Moves the field into helper storage until cleared, and marks this builder changed
         * because the caller may edit through the returned builder.
         */
        public UserEntity.Builder getUserEntityBuilder() {
            this.onChanged();
            return this.getUserEntityFieldBuilder().getBuilder();
        }

        @Override
        public UserEntityOrBuilder getUserEntityOrBuilder() {
            if (this.userEntityBuilder_ != null) {
                return this.userEntityBuilder_.getMessageOrBuilder();
            } else {
                return this.userEntity_ == null ? UserEntity.getDefaultInstance() : this.userEntity_;
            }
        }

        /**
         * Creates the helper on first use, seeded with the current value or the default instance,
         * and nulls the plain field so the helper is its only owner.
         */
        private SingleFieldBuilderV3<UserEntity, UserEntity.Builder, UserEntityOrBuilder> getUserEntityFieldBuilder() {
            if (this.userEntityBuilder_ == null) {
                this.userEntityBuilder_ = new SingleFieldBuilderV3<>(this.getUserEntity(), this.getParentForChildren(), this.isClean());
                this.userEntity_ = null;
            }

            return this.userEntityBuilder_;
        }

        @Override
        public boolean hasClientParams() {
            // Field 2 mirrors the user entity accessors above, with the same two storage places.
            return this.clientParamsBuilder_ != null || this.clientParams_ != null;
        }

        @Override
        public ClientParams getClientParams() {
            if (this.clientParamsBuilder_ == null) {
                return this.clientParams_ == null ? ClientParams.getDefaultInstance() : this.clientParams_;
            } else {
                return this.clientParamsBuilder_.getMessage();
            }
        }

        /**
         * Throws on null on the plain-field path, as setUserEntity does.
         */
        public ClientInfo.Builder setClientParams(ClientParams value) {
            if (this.clientParamsBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }

                this.clientParams_ = value;
                this.onChanged();
            } else {
                this.clientParamsBuilder_.setMessage(value);
            }

            return this;
        }

        public ClientInfo.Builder setClientParams(ClientParams.Builder builderForValue) {
            if (this.clientParamsBuilder_ == null) {
                this.clientParams_ = builderForValue.build();
                this.onChanged();
            } else {
                this.clientParamsBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }

        /**
         * Merges over an existing value the same way mergeUserEntity does.
         */
        public ClientInfo.Builder mergeClientParams(ClientParams value) {
            if (this.clientParamsBuilder_ == null) {
                if (this.clientParams_ != null) {
                    this.clientParams_ = ClientParams.newBuilder(this.clientParams_).mergeFrom(value).buildPartial();
                } else {
                    this.clientParams_ = value;
                }

                this.onChanged();
            } else {
                this.clientParamsBuilder_.mergeFrom(value);
            }

            return this;
        }

        public ClientInfo.Builder clearClientParams() {
            if (this.clientParamsBuilder_ == null) {
                this.clientParams_ = null;
                this.onChanged();
            } else {
                this.clientParams_ = null;
                this.clientParamsBuilder_ = null;
            }

            return this;
        }

        public ClientParams.Builder getClientParamsBuilder() {
            this.onChanged();
            return this.getClientParamsFieldBuilder().getBuilder();
        }

        @Override
        public ClientParamsOrBuilder getClientParamsOrBuilder() {
            if (this.clientParamsBuilder_ != null) {
                return this.clientParamsBuilder_.getMessageOrBuilder();
            } else {
                return this.clientParams_ == null ? ClientParams.getDefaultInstance() : this.clientParams_;
            }
        }

        private SingleFieldBuilderV3<ClientParams, ClientParams.Builder, ClientParamsOrBuilder> getClientParamsFieldBuilder() {
            if (this.clientParamsBuilder_ == null) {
                // Same handover as getUserEntityFieldBuilder: the helper is seeded from the
                // current value and the plain field is nulled.
                this.clientParamsBuilder_ = new SingleFieldBuilderV3<>(this.getClientParams(), this.getParentForChildren(), this.isClean());
                this.clientParams_ = null;
            }

            return this.clientParamsBuilder_;
        }

        /**
         * Caches the decoded String in place of the bytes, as ClientInfo.getAccessToken does.
         */
        @Override
        public String getAccessToken() {
            Object ref = this.accessToken_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                this.accessToken_ = s;
                return s;
            } else {
                return (String)ref;
            }
        }

        @Override
        public ByteString getAccessTokenBytes() {
            Object ref = this.accessToken_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.accessToken_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        /**
         * An empty string is accepted and later encodes as nothing, the same as clearing.
         */
        public ClientInfo.Builder setAccessToken(String value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.accessToken_ = value;
                this.onChanged();
                return this;
            }
        }

        public ClientInfo.Builder clearAccessToken() {
            // Resets to the default instance's token, the empty string.
            this.accessToken_ = ClientInfo.getDefaultInstance().getAccessToken();
            this.onChanged();
            return this;
        }

        public ClientInfo.Builder setAccessTokenBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                // checkByteStringIsUtf8 throws IllegalArgumentException for invalid UTF-8 before
                // anything is stored, so getAccessToken can always decode the bytes.
                ClientInfo.checkByteStringIsUtf8(value);
                this.accessToken_ = value;
                this.onChanged();
                return this;
            }
        }

        @Override
        public final ClientInfo.Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return this;
        }

        @Override
        public final ClientInfo.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return this;
        }
    }
}
