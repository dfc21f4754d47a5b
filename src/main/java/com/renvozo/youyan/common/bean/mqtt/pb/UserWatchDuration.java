/*
 * Protocol-buffer message holding one int32 value in field 1. The private stream constructor
 * behind PARSER reads it from wire data, and writeTo writes it back. The immutable message and its
 * nested Builder share the field accessor table from MessageTxt. Callers get a builder from
 * newBuilder, which starts from DEFAULT_INSTANCE, then set or merge the value and call build. A
 * zero value is never written, so parsing empty bytes gives a message equal to the default.
 * Serialized size and hash are memoized once computed, which holds because the message is not
 * changed once handed out.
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
 * Time a user has watched the room, in seconds (business type 5).
 */
public final class UserWatchDuration extends GeneratedMessageV3 implements UserWatchDurationOrBuilder {
    private static final long serialVersionUID = 0L;
    /**
     * Wire field number of watchDuration; hashCode also mixes it in.
     */
    public static final int WATCHDURATION_FIELD_NUMBER = 1;
    /**
     * Shared empty message returned by getDefaultInstance; toBuilder treats it specially, and
     * Builder.mergeFrom skips it by identity.
     */
    private static final UserWatchDuration DEFAULT_INSTANCE = new UserWatchDuration();
    /**
     * Parser behind every static parseFrom. It delegates to the stream constructor, so a parse
     * failure carries the partly read message.
     */
    private static final Parser<UserWatchDuration> PARSER = new AbstractParser<UserWatchDuration>() {
        @Override
        public UserWatchDuration parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new UserWatchDuration(input, extensionRegistry);
        }
    };
    /**
     * Cache for isInitialized: -1 means not yet checked, 1 means true and 0 means false.
     */
    private byte memoizedIsInitialized = -1;
    private int watchDuration_;

    /**
     * Used by Builder.buildPartial, which assigns watchDuration_ right after this call; the
     * superclass takes over the builder's unknown fields.
     */
    private UserWatchDuration(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * The stream constructor also runs this first, so the field stays zero when tag 8 is absent.
     */
    private UserWatchDuration() {
        watchDuration_ = 0;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Loops over tags until readTag returns 0 at end of input, or until parseUnknownFieldProto3
     * refuses a tag.
     */
    private UserWatchDuration(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // A tag is (field number << 3) | wire type, so 8 is field 1 with varint wire type
                // 0: (1 << 3) | 0 = 8.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 8: {
                        // A later tag 8 overwrites an earlier one, so the last value read wins.
                        watchDuration_ = input.readInt32();
                        break;
                    }
                    default: {
                        // Every other field is kept in unknownFields, so writeTo writes it back
                        // unchanged.
                        if (!parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message so Builder.mergeFrom can still merge what was
            // read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain IO errors are wrapped so callers see a single exception type that still
            // carries the partial message.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure, so even an unfinished message has its unknown fields
            // set.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return MessageTxt.internal_static_UserWatchDuration_descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return MessageTxt.internal_static_UserWatchDuration_fieldAccessorTable.ensureFieldAccessorsInitialized(UserWatchDuration.class, Builder.class);
    }

    public int getWatchDuration() {
        return watchDuration_;
    }

    @Override
    public final boolean isInitialized() {
        // The message has no required fields, so the first call stores 1 and every call returns
        // true.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Proto3 leaves default values off the wire, so a zero duration produces no bytes for
        // field 1.
        if (watchDuration_ != 0) {
            output.writeInt32(1, watchDuration_);
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize stays -1 until first computed. For example, value 300 gives 1 tag byte plus
        // 2 varint bytes, which is 3, plus the unknown fields; a negative int32 takes 10 varint
        // bytes because it is sign-extended.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (watchDuration_ != 0) {
            size += CodedOutputStream.computeInt32Size(1, watchDuration_);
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
        if (!(obj instanceof UserWatchDuration)) {
            // Objects of another type fall back to the superclass's descriptor-based comparison.
            return super.equals(obj);
        }
        UserWatchDuration other = (UserWatchDuration) obj;

        boolean result = true;
        result = result && (getWatchDuration() == other.getWatchDuration());
        // Unknown fields count, so two messages with the same duration but different unread fields
        // are not equal.
        result = result && unknownFields.equals(other.unknownFields);
        return result;
    }

    @Override
    public int hashCode() {
        // 0 marks a hash not yet computed, so a hash that really comes out as 0 is recomputed on
        // each call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Mixes descriptor, field number, value and unknown fields using fixed multipliers; int
        // overflow simply wraps.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + WATCHDURATION_FIELD_NUMBER;
        hash = (53 * hash) + getWatchDuration();
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static UserWatchDuration parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static UserWatchDuration parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static UserWatchDuration parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static UserWatchDuration parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * The stream-based variants let IOExceptions from the stream propagate as such instead of
     * wrapping them.
     */
    public static UserWatchDuration parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static UserWatchDuration parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static UserWatchDuration parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static UserWatchDuration parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first, then exactly that many bytes as one message.
     */
    public static UserWatchDuration parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder() {
        // Starts from DEFAULT_INSTANCE, so toBuilder hands back a fresh Builder with a zero value.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(UserWatchDuration prototype) {
        // Copies the prototype's non-zero value and its unknown fields into a fresh builder.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // The default instance has nothing to copy, so the merge is skipped for it.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    public static UserWatchDuration getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<UserWatchDuration> parser() {
        return PARSER;
    }

    @Override
    public Parser<UserWatchDuration> getParserForType() {
        return PARSER;
    }

    @Override
    public UserWatchDuration getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Mutable counterpart of UserWatchDuration; message fields are held as built messages.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements UserWatchDurationOrBuilder {
        /**
         * Pending value that buildPartial copies into the message.
         */
        private int watchDuration_ = 0;

        public static final Descriptors.Descriptor getDescriptor() {
            return MessageTxt.internal_static_UserWatchDuration_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return MessageTxt.internal_static_UserWatchDuration_fieldAccessorTable.ensureFieldAccessorsInitialized(UserWatchDuration.class, Builder.class);
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        /**
         * Has nothing to set up because the only field is an int.
         */
        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3.alwaysUseFieldBuilders) {
            }
        }

        @Override
        public Builder clear() {
            // super.clear drops the unknown fields, and the field itself is reset here.
            super.clear();
            watchDuration_ = 0;
            return this;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return MessageTxt.internal_static_UserWatchDuration_descriptor;
        }

        @Override
        public UserWatchDuration getDefaultInstanceForType() {
            return UserWatchDuration.getDefaultInstance();
        }

        @Override
        public UserWatchDuration build() {
            // isInitialized is always true for this message, so this never throws.
            UserWatchDuration result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public UserWatchDuration buildPartial() {
            UserWatchDuration result = new UserWatchDuration(this);
            result.watchDuration_ = watchDuration_;
            onBuilt();
            return result;
        }

        @Override
        public Builder mergeFrom(com.google.protobuf.Message other) {
            // Messages of the same type take the typed path; anything else goes through
            // descriptor-based merging in the superclass.
            if (other instanceof UserWatchDuration) {
                return mergeFrom((UserWatchDuration) other);
            }
            super.mergeFrom(other);
            return this;
        }

        public Builder mergeFrom(UserWatchDuration other) {
            // This is an identity check only: an equal but distinct empty message still runs the
            // merge, which changes nothing but calls onChanged.
            if (other == UserWatchDuration.getDefaultInstance()) return this;
            // Zero counts as unset in proto3, so it never overwrites the builder's value. For
            // example, a builder holding 7 merged with 0 stays 7, and merged with 9 becomes 9.
            if (other.getWatchDuration() != 0) {
                setWatchDuration(other.getWatchDuration());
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
            // Parses a whole message first, then merges it. On a parse error, the finally block
            // merges the part read so far before the exception is rethrown.
            UserWatchDuration parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (UserWatchDuration) e.getUnfinishedMessage();
                // Rethrows the underlying IOException when the parse error wrapped one, otherwise
                // the parse error itself.
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        public int getWatchDuration() {
            return watchDuration_;
        }

        public Builder setWatchDuration(int value) {
            // Any int is accepted; setting 0 makes the field be left off the wire.
            watchDuration_ = value;
            onChanged();
            return this;
        }

        public Builder clearWatchDuration() {
            watchDuration_ = 0;
            onChanged();
            return this;
        }

        @Override
        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return super.setUnknownFieldsProto3(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }
    }
}
