/*
 * Holds one user record as a Protocol Buffers message with seven fields: a 64-bit uid, two UTF-8
 * strings nick and url, an int32 level, and three 64-bit XP counts. The stream constructor,
 * reached through PARSER from every parseFrom overload, decodes tagged fields; the Builder
 * collects values from setters or merges, and buildPartial copies them into a new immutable
 * message. The two string fields are each stored as either a String or a ByteString and converted
 * lazily, caching whichever form a getter last produced. writeTo, getSerializedSize and the typed
 * mergeFrom all treat zero and empty values as absent.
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
 * A user as the live room shows it: id, nick name, avatar and friendship level with its XP bounds.
 */
public final class UserEntity extends GeneratedMessageV3 implements UserEntityOrBuilder {
    private static final long serialVersionUID = 0L;
    public static final int UID_FIELD_NUMBER = 1;
    public static final int NICK_FIELD_NUMBER = 2;
    public static final int URL_FIELD_NUMBER = 3;
    public static final int LEVEL_FIELD_NUMBER = 4;
    public static final int XP_FIELD_NUMBER = 5;
    public static final int CURRENTLEVELORIGINXP_FIELD_NUMBER = 6;
    public static final int NEXTLEVELXP_FIELD_NUMBER = 7;
    /**
     * Shared empty message built by the no-arg constructor, with all numbers 0 and both strings
     * empty; clearNick and clearUrl read their reset values from it.
     */
    private static final UserEntity DEFAULT_INSTANCE = new UserEntity();
    /**
     * Entry point for every parseFrom overload and for Builder stream merges; each call runs the
     * stream constructor.
     */
    private static final Parser<UserEntity> PARSER = new AbstractParser<UserEntity>() {
        @Override
        public UserEntity parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new UserEntity(input, extensionRegistry);
        }
    };
    /**
     * Cache for isInitialized: -1 means not yet checked, 1 means checked and true.
     */
    private byte memoizedIsInitialized = -1;
    private long uid_;
    /**
     * Holds either a String or a ByteString; the getters swap in the converted form, and volatile
     * makes that swap visible to other threads reading the same message.
     */
    private volatile Object nick_;
    /**
     * Same dual String or ByteString storage as nick_, with the same lazy conversion in getUrl and
     * getUrlBytes.
     */
    private volatile Object url_;
    private int level_;
    private long xp_;
    private long currentLevelOriginXp_;
    private long nextLevelXp_;

    /**
     * Used by buildPartial, which sets all seven fields directly after the base constructor takes
     * the builder's unknown fields.
     */
    private UserEntity(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    private UserEntity() {
        uid_ = 0L;
        nick_ = "";
        url_ = "";
        level_ = 0;
        xp_ = 0L;
        currentLevelOriginXp_ = 0L;
        nextLevelXp_ = 0L;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    private UserEntity(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        // Start from the defaults so absent fields read as 0 or empty.
        this();
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // Tag = field number << 3 | wire type: 8, 32, 40, 48 and 56 are fields 1, 4, 5, 6
                // and 7 as varints, while 18 and 26 are fields 2 and 3 as length-delimited bytes;
                // 0 means end of input.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 8: {
                        uid_ = input.readInt64();
                        break;
                    }
                    case 18: {
                        // Throws on bytes that are not valid UTF-8, and stores a String, so nick_
                        // holds a String after parsing.
                        nick_ = input.readStringRequireUtf8();
                        break;
                    }
                    case 26: {
                        url_ = input.readStringRequireUtf8();
                        break;
                    }
                    case 32: {
                        level_ = input.readInt32();
                        break;
                    }
                    case 40: {
                        xp_ = input.readInt64();
                        break;
                    }
                    case 48: {
                        currentLevelOriginXp_ = input.readInt64();
                        break;
                    }
                    case 56: {
                        nextLevelXp_ = input.readInt64();
                        break;
                    }
                    default: {
                        // Undefined tags are kept in unknownFields and written back by writeTo; a
                        // false return stops the loop.
                        if (!parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partial message travels with the exception so that a Builder merge can keep what
            // was read.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // I/O errors are wrapped so every failure carries the partial message.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on every exit so unknownFields is never left null.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return MessageTxt.internal_static_UserEntity_descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return MessageTxt.internal_static_UserEntity_fieldAccessorTable.ensureFieldAccessorsInitialized(UserEntity.class, Builder.class);
    }

    public long getUid() {
        return uid_;
    }

    /**
     * If the stored form is bytes, decodes them once and caches the String so later calls skip the
     * decode.
     */
    public String getNick() {
        Object ref = nick_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        nick_ = s;
        return s;
    }

    /**
     * Reverse of getNick: encodes the String once and caches the ByteString; writeTo and
     * getSerializedSize call this, which leaves nick_ in byte form afterwards.
     */
    public ByteString getNickBytes() {
        Object ref = nick_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            nick_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public String getUrl() {
        Object ref = url_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        url_ = s;
        return s;
    }

    public ByteString getUrlBytes() {
        Object ref = url_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            url_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public int getLevel() {
        return level_;
    }

    public long getXp() {
        return xp_;
    }

    public long getCurrentLevelOriginXp() {
        return currentLevelOriginXp_;
    }

    public long getNextLevelXp() {
        return nextLevelXp_;
    }

    @Override
    public final boolean isInitialized() {
        // The first call stores 1 and returns true, so later calls return at the first test.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Zero and empty values are skipped, so a default UserEntity with no unknown fields writes
        // nothing.
        if (uid_ != 0) {
            output.writeInt64(1, uid_);
        }
        // getNickBytes both tests for emptiness and leaves nick_ as a ByteString, so writeString
        // can emit the bytes without encoding them again.
        if (!getNickBytes().isEmpty()) {
            // Example: nick "abc" is written as tag byte 18, length byte 3 and the three bytes,
            // five bytes in all.
            GeneratedMessageV3.writeString(output, 2, nick_);
        }
        if (!getUrlBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 3, url_);
        }
        if (level_ != 0) {
            output.writeInt32(4, level_);
        }
        if (xp_ != 0) {
            // int64 values are written as varints: xp 100 costs a tag byte plus one byte, while
            // any negative value costs ten bytes.
            output.writeInt64(5, xp_);
        }
        if (currentLevelOriginXp_ != 0) {
            output.writeInt64(6, currentLevelOriginXp_);
        }
        if (nextLevelXp_ != 0) {
            output.writeInt64(7, nextLevelXp_);
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // -1 means not yet computed; the message is fixed after construction, so the total is
        // cached after the first call.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        // Each branch must use the same condition as writeTo, or the size would not equal the
        // bytes written; for uid 1 this adds 2.
        if (uid_ != 0) {
            size += CodedOutputStream.computeInt64Size(1, uid_);
        }
        if (!getNickBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(2, nick_);
        }
        if (!getUrlBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(3, url_);
        }
        if (level_ != 0) {
            size += CodedOutputStream.computeInt32Size(4, level_);
        }
        if (xp_ != 0) {
            size += CodedOutputStream.computeInt64Size(5, xp_);
        }
        if (currentLevelOriginXp_ != 0) {
            size += CodedOutputStream.computeInt64Size(6, currentLevelOriginXp_);
        }
        if (nextLevelXp_ != 0) {
            size += CodedOutputStream.computeInt64Size(7, nextLevelXp_);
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
        // Objects of any other type are left to the base class comparison.
        if (!(obj instanceof UserEntity)) {
            return super.equals(obj);
        }
        UserEntity other = (UserEntity) obj;

        boolean result = true;
        result = result && (getUid() == other.getUid());
        // Strings compare by content through getNick and getUrl, which may convert and cache
        // either side's stored bytes.
        result = result && getNick().equals(other.getNick());
        result = result && getUrl().equals(other.getUrl());
        result = result && (getLevel() == other.getLevel());
        result = result && (getXp() == other.getXp());
        result = result && (getCurrentLevelOriginXp() == other.getCurrentLevelOriginXp());
        result = result && (getNextLevelXp() == other.getNextLevelXp());
        // Retained unknown fields must also match, so extra tags make otherwise equal users
        // unequal.
        result = result && unknownFields.equals(other.unknownFields);
        return result;
    }

    @Override
    public int hashCode() {
        // 0 marks a hash not yet computed, so a hash that comes out 0 is recomputed each time.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // Each field adds its number and then its value with separate primes, so equal values in
        // different fields hash differently; the fields mixed here are the same ones equals
        // compares.
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + UID_FIELD_NUMBER;
        // Internal.hashLong folds the 64-bit value into an int by XOR-ing its high and low halves,
        // as Long.hashCode does.
        hash = (53 * hash) + Internal.hashLong(getUid());
        hash = (37 * hash) + NICK_FIELD_NUMBER;
        hash = (53 * hash) + getNick().hashCode();
        hash = (37 * hash) + URL_FIELD_NUMBER;
        hash = (53 * hash) + getUrl().hashCode();
        hash = (37 * hash) + LEVEL_FIELD_NUMBER;
        hash = (53 * hash) + getLevel();
        hash = (37 * hash) + XP_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(getXp());
        hash = (37 * hash) + CURRENTLEVELORIGINXP_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(getCurrentLevelOriginXp());
        hash = (37 * hash) + NEXTLEVELXP_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(getNextLevelXp());
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static UserEntity parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static UserEntity parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static UserEntity parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static UserEntity parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static UserEntity parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static UserEntity parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static UserEntity parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static UserEntity parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static UserEntity parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder() {
        // toBuilder skips the merge for the default instance, so this gives a fresh empty Builder.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(UserEntity prototype) {
        // Only the prototype's non-zero and non-empty fields and its unknown fields end up in the
        // builder.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // Non-default messages are copied through mergeFrom, so their zero or empty fields simply
        // stay at the new builder's defaults.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        // The base Builder keeps the parent so that onChanged here can be reported to an enclosing
        // builder.
        return new Builder(parent);
    }

    public static UserEntity getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<UserEntity> parser() {
        return PARSER;
    }

    @Override
    public Parser<UserEntity> getParserForType() {
        return PARSER;
    }

    @Override
    public UserEntity getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Mutable counterpart of UserEntity; message fields are held as built messages.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements UserEntityOrBuilder {
        /**
         * Same defaults as the message's no-arg constructor, so an untouched builder builds a
         * message equal to the default instance.
         */
        private long uid_ = 0L;
        /**
         * String or ByteString, like the message field: setNick stores a String and setNickBytes a
         * ByteString.
         */
        private Object nick_ = "";
        private Object url_ = "";
        private int level_ = 0;
        private long xp_ = 0L;
        private long currentLevelOriginXp_ = 0L;
        private long nextLevelXp_ = 0L;

        public static final Descriptors.Descriptor getDescriptor() {
            return MessageTxt.internal_static_UserEntity_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return MessageTxt.internal_static_UserEntity_fieldAccessorTable.ensureFieldAccessorsInitialized(UserEntity.class, Builder.class);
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
            // super.clear drops the unknown fields; the lines below restore the seven declared
            // defaults.
            super.clear();
            uid_ = 0L;
            nick_ = "";
            url_ = "";
            level_ = 0;
            xp_ = 0L;
            currentLevelOriginXp_ = 0L;
            nextLevelXp_ = 0L;
            return this;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return MessageTxt.internal_static_UserEntity_descriptor;
        }

        @Override
        public UserEntity getDefaultInstanceForType() {
            return UserEntity.getDefaultInstance();
        }

        @Override
        public UserEntity build() {
            // A fresh UserEntity starts with its memo at -1, so isInitialized returns true and
            // build returns the same result as buildPartial.
            UserEntity result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public UserEntity buildPartial() {
            // Copies each field into the new message; the builder remains usable, and later setter
            // calls only change the builder.
            UserEntity result = new UserEntity(this);
            result.uid_ = uid_;
            // The String or ByteString object is shared, not copied; both types are immutable, so
            // a later setNick only replaces the builder's reference.
            result.nick_ = nick_;
            result.url_ = url_;
            result.level_ = level_;
            result.xp_ = xp_;
            result.currentLevelOriginXp_ = currentLevelOriginXp_;
            result.nextLevelXp_ = nextLevelXp_;
            onBuilt();
            return result;
        }

        @Override
        public Builder mergeFrom(com.google.protobuf.Message other) {
            // A UserEntity takes the typed merge below; any other Message is merged field by field
            // by the base class.
            if (other instanceof UserEntity) {
                return mergeFrom((UserEntity) other);
            }
            super.mergeFrom(other);
            return this;
        }

        public Builder mergeFrom(UserEntity other) {
            // The shared empty instance contributes nothing, so it returns at once.
            if (other == UserEntity.getDefaultInstance()) return this;
            // Zero counts as unset: merging uid 0 into a builder holding uid 42 keeps 42, so a
            // merge can never clear a numeric field.
            if (other.getUid() != 0) {
                setUid(other.getUid());
            }
            // The emptiness test converts and caches other's value as a String, but the raw stored
            // object is then copied, whichever form it holds at that point.
            if (!other.getNick().isEmpty()) {
                nick_ = other.nick_;
                onChanged();
            }
            if (!other.getUrl().isEmpty()) {
                url_ = other.url_;
                onChanged();
            }
            if (other.getLevel() != 0) {
                setLevel(other.getLevel());
            }
            if (other.getXp() != 0) {
                setXp(other.getXp());
            }
            if (other.getCurrentLevelOriginXp() != 0) {
                setCurrentLevelOriginXp(other.getCurrentLevelOriginXp());
            }
            if (other.getNextLevelXp() != 0) {
                setNextLevelXp(other.getNextLevelXp());
            }
            // Unknown fields from both sides are combined rather than replaced.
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
            UserEntity parsedMessage = null;
            try {
                // On error the catch takes the partial message, the finally block merges it, and
                // the exception is rethrown, so fields read before the failure remain in the
                // builder.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (UserEntity) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        public long getUid() {
            return uid_;
        }

        public Builder setUid(long value) {
            uid_ = value;
            onChanged();
            return this;
        }

        public Builder clearUid() {
            uid_ = 0L;
            onChanged();
            return this;
        }

        public String getNick() {
            Object ref = nick_;
            // Same lazy conversion as the message getter, caching the String in the builder's
            // field.
            if (!(ref instanceof String)) {
                String s = ((ByteString) ref).toStringUtf8();
                nick_ = s;
                return s;
            }
            return (String) ref;
        }

        public ByteString getNickBytes() {
            Object ref = nick_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                nick_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public Builder setNick(String value) {
            // Null is refused with NullPointerException; clearNick is the way to reset the value.
            if (value == null) {
                throw new NullPointerException();
            }
            nick_ = value;
            onChanged();
            return this;
        }

        public Builder setNickBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects bytes that are not valid UTF-8 by throwing, so only valid text is ever
            // stored.
            checkByteStringIsUtf8(value);
            nick_ = value;
            onChanged();
            return this;
        }

        public Builder clearNick() {
            // Resets to the default instance's value, which is empty, so writeTo no longer writes
            // the field.
            nick_ = getDefaultInstance().getNick();
            onChanged();
            return this;
        }

        public String getUrl() {
            Object ref = url_;
            if (!(ref instanceof String)) {
                String s = ((ByteString) ref).toStringUtf8();
                url_ = s;
                return s;
            }
            return (String) ref;
        }

        public ByteString getUrlBytes() {
            Object ref = url_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                url_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public Builder setUrl(String value) {
            // Null is refused; clearUrl is the way to reset.
            if (value == null) {
                throw new NullPointerException();
            }
            url_ = value;
            onChanged();
            return this;
        }

        public Builder setUrlBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Same UTF-8 check as setNickBytes before the bytes are stored.
            checkByteStringIsUtf8(value);
            url_ = value;
            onChanged();
            return this;
        }

        public Builder clearUrl() {
            // Resets to the default instance's empty value, so the field is omitted when written.
            url_ = getDefaultInstance().getUrl();
            onChanged();
            return this;
        }

        public int getLevel() {
            return level_;
        }

        public Builder setLevel(int value) {
            // Any int is accepted; a negative level is written as a ten-byte varint.
            level_ = value;
            onChanged();
            return this;
        }

        public Builder clearLevel() {
            level_ = 0;
            onChanged();
            return this;
        }

        public long getXp() {
            return xp_;
        }

        public Builder setXp(long value) {
            // Stored as given; this builder enforces no relation between xp, currentLevelOriginXp
            // and nextLevelXp.
            xp_ = value;
            onChanged();
            return this;
        }

        public Builder clearXp() {
            xp_ = 0L;
            onChanged();
            return this;
        }

        public long getCurrentLevelOriginXp() {
            return currentLevelOriginXp_;
        }

        public Builder setCurrentLevelOriginXp(long value) {
            // No check against xp or nextLevelXp is made here, so any ordering of the three values
            // can be built.
            currentLevelOriginXp_ = value;
            onChanged();
            return this;
        }

        public Builder clearCurrentLevelOriginXp() {
            currentLevelOriginXp_ = 0L;
            onChanged();
            return this;
        }

        public long getNextLevelXp() {
            return nextLevelXp_;
        }

        public Builder setNextLevelXp(long value) {
            // Any long is accepted, including negatives, which take ten varint bytes when written.
            nextLevelXp_ = value;
            onChanged();
            return this;
        }

        public Builder clearNextLevelXp() {
            // Clearing restores 0, which writeTo then omits.
            nextLevelXp_ = 0L;
            onChanged();
            return this;
        }

        @Override
        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            // Unknown fields set here replace the builder's current ones; mergeUnknownFields below
            // combines them instead.
            return super.setUnknownFieldsProto3(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }
    }
}
