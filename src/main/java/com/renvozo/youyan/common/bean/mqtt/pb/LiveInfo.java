/*
 * Holds four numeric values (a status, a duration, a live start time and a current time) as an
 * immutable protocol buffer message, with a mutable Builder for making one. Bytes come in through
 * the static parseFrom and parseDelimitedFrom methods, which all go through PARSER to the private
 * stream constructor. Values go out through writeTo, whose byte count getSerializedSize predicts.
 * The Builder collects values through setters or merges, and buildPartial copies them into a new
 * instance, so a built message does not change afterwards, which is what lets its size and hash be
 * cached. Fields left at zero are not written and are skipped when merging.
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

public final class LiveInfo extends GeneratedMessageV3 implements LiveInfoOrBuilder {
    /**
     * Field numbers on the wire; each is shifted left by three and combined with wire type 0
     * (varint) to give the tags the stream constructor matches, e.g. 1 << 3 = 8 for status and 4
     * << 3 = 32 for curTime.
     */
    public static final int CURTIME_FIELD_NUMBER = 4;
    public static final int DURATION_FIELD_NUMBER = 2;
    public static final int LIVESTARTTIME_FIELD_NUMBER = 3;
    public static final int STATUS_FIELD_NUMBER = 1;
    /**
     * Shared all-zero instance returned by getDefaultInstance and used as the starting point of
     * every newBuilder call.
     */
    private static final LiveInfo DEFAULT_INSTANCE = new LiveInfo();
    /**
     * Every static parseFrom overload ends here, and each parse creates a fresh message through
     * the private stream constructor.
     */
    private static final Parser<LiveInfo> PARSER = new AbstractParser<LiveInfo>() {
        public LiveInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new LiveInfo(input, extensionRegistry);
        }
    };
    private static final long serialVersionUID = 0;
    private long curTime_;
    private long duration_;
    private long liveStartTime_;
    /**
     * Cache for isInitialized: -1 means not yet computed, 1 means initialized.
     */
    private byte memoizedIsInitialized;
    private int status_;

    /**
     * Used by Builder.buildPartial, which assigns the four fields right after this returns.
     */
    private LiveInfo(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
    }

    /**
     * These zeros are the proto3 defaults that writeTo, getSerializedSize and mergeFrom treat as
     * absent.
     */
    private LiveInfo() {
        this.memoizedIsInitialized = -1;
        this.status_ = 0;
        this.duration_ = 0;
        this.liveStartTime_ = 0;
        this.curTime_ = 0;
    }

    /**
     * No unknown fields are kept, because the stream constructor skips any unrecognised tag rather
     * than storing it, so this reports an empty set.
     */
    public final UnknownFieldSet getUnknownFields() {
        return UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Reads tags until the input ends (tag 0) or skipField meets an end-group tag; a field seen
     * twice keeps its last value, and unknown tags are skipped. Any failure is rethrown with this
     * partly filled message attached, so callers can recover what was read.
     */
    private LiveInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        boolean done = false;
        try {
            while (!done) {
                try {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            this.status_ = input.readInt32();
                            break;
                        case 16:
                            // Read as unsigned 64-bit but stored in a signed long, so an encoded
                            // value above Long.MAX_VALUE shows up here as negative.
                            this.duration_ = input.readUInt64();
                            break;
                        case 24:
                            this.liveStartTime_ = input.readInt64();
                            break;
                        case 32:
                            this.curTime_ = input.readInt64();
                            break;
                        default:
                            if (!input.skipField(tag)) {
                                done = true;
                                break;
                            } else {
                                break;
                            }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e2) {
                    throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                }
            }
        } finally {
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return MessageTxt.internal_static_LiveInfo_descriptor;
    }

    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return MessageTxt.internal_static_LiveInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(LiveInfo.class, Builder.class);
    }

    public int getStatus() {
        return this.status_;
    }

    public long getDuration() {
        return this.duration_;
    }

    public long getLiveStartTime() {
        return this.liveStartTime_;
    }

    public long getCurTime() {
        return this.curTime_;
    }

    /**
     * No field is required, so the first call stores 1 and later calls return true from the cache.
     */
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Writes fields in number order and leaves out any whose value is zero, so a message with all
     * four at zero serializes to no bytes; any change here must stay in step with
     * getSerializedSize.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
        if (this.status_ != 0) {
            output.writeInt32(1, this.status_);
        }
        if (this.duration_ != 0) {
            output.writeUInt64(2, this.duration_);
        }
        if (this.liveStartTime_ != 0) {
            output.writeInt64(3, this.liveStartTime_);
        }
        if (this.curTime_ != 0) {
            output.writeInt64(4, this.curTime_);
        }
    }

    /**
     * Cached in memoizedSize, where -1 means not computed yet. Each non-zero field costs one tag
     * byte plus its varint: status 5 gives 1 + 1 = 2 bytes, while a negative status is
     * sign-extended to a 10-byte varint, giving 11.
     */
    public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        if (this.status_ != 0) {
            size2 = 0 + CodedOutputStream.computeInt32Size(1, this.status_);
        }
        if (this.duration_ != 0) {
            size2 += CodedOutputStream.computeUInt64Size(2, this.duration_);
        }
        if (this.liveStartTime_ != 0) {
            size2 += CodedOutputStream.computeInt64Size(3, this.liveStartTime_);
        }
        if (this.curTime_ != 0) {
            size2 += CodedOutputStream.computeInt64Size(4, this.curTime_);
        }
        this.memoizedSize = size2;
        return size2;
    }

    /**
     * Compares only the four field values; an object of another type is handed to the superclass
     * comparison.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LiveInfo)) {
            return super.equals(obj);
        }
        LiveInfo other = (LiveInfo) obj;
        if ((getStatus() == other.getStatus() && getDuration() == other.getDuration()) && getLiveStartTime() == other.getLiveStartTime()) {
            return getCurTime() == other.getCurTime();
        }
        return false;
    }

    /**
     * Cached in memoizedHashCode, with 0 meaning not computed, so a hash that really comes out as
     * 0 is recomputed on each call. Each field mixes in its number times 37 and its value times
     * 53, and Internal.hashLong folds each 64-bit value into an int.
     */
    public int hashCode() {
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        }
        int hash = ((((((((((((((((getDescriptorForType().hashCode() + 779) * 37) + 1) * 53) + getStatus()) * 37) + 2) * 53) + Internal.hashLong(getDuration())) * 37) + 3) * 53) + Internal.hashLong(getLiveStartTime())) * 37) + 4) * 53) + Internal.hashLong(getCurTime());
        this.memoizedHashCode = (hash * 29) + this.unknownFields.hashCode();
        return this.memoizedHashCode;
    }

    public static LiveInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static LiveInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static LiveInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static LiveInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static LiveInfo parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static LiveInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Expects a varint length prefix before the message bytes, so several messages can be read one
     * after another from one stream.
     */
    public static LiveInfo parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static LiveInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static LiveInfo parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static LiveInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(LiveInfo prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * The default instance has nothing non-zero to copy, so it skips the merge; any other instance
     * has its non-zero fields copied into a new Builder.
     */
    public Builder toBuilder() {
        if (this == DEFAULT_INSTANCE) {
            return new Builder();
        }
        return new Builder().mergeFrom(this);
    }

    /**
     * Creates a Builder attached to a parent, so that its changes are reported to that parent
     * through onChanged.
     */
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    public static LiveInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<LiveInfo> parser() {
        return PARSER;
    }

    public Parser<LiveInfo> getParserForType() {
        return PARSER;
    }

    public LiveInfo getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Mutable counterpart of LiveInfo that keeps its own copies of the four fields, so changing it
     * later does not touch messages already built.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements LiveInfoOrBuilder {
        private long curTime_;
        private long duration_;
        private long liveStartTime_;
        private int status_;

        public static final Descriptors.Descriptor getDescriptor() {
            return MessageTxt.internal_static_LiveInfo_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return MessageTxt.internal_static_LiveInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(LiveInfo.class, Builder.class);
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            boolean unused = LiveInfo.alwaysUseFieldBuilders;
        }

        /**
         * Resets all four fields to zero after the superclass clear, so a reused builder builds
         * the same message as a fresh one.
         */
        public Builder clear() {
            super.clear();
            this.status_ = 0;
            this.duration_ = 0;
            this.liveStartTime_ = 0;
            this.curTime_ = 0;
            return this;
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return MessageTxt.internal_static_LiveInfo_descriptor;
        }

        public LiveInfo getDefaultInstanceForType() {
            return LiveInfo.getDefaultInstance();
        }

        /**
         * LiveInfo has no required fields, so the initialization check passes and this returns the
         * same result as buildPartial.
         */
        public LiveInfo build() {
            LiveInfo result = buildPartial();
            if (result.isInitialized()) {
                return result;
            }
            throw newUninitializedMessageException(result);
        }

        /**
         * Copies the current values into a new message, so later setter calls on this builder do
         * not affect the returned instance; onBuilt tells the superclass that a message was
         * produced.
         */
        public LiveInfo buildPartial() {
            LiveInfo result = new LiveInfo(this);
            result.status_ = this.status_;
            result.duration_ = this.duration_;
            result.liveStartTime_ = this.liveStartTime_;
            result.curTime_ = this.curTime_;
            onBuilt();
            return result;
        }

        public Builder clone() {
            return super.clone();
        }

        public Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
        }

        public Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        /**
         * Takes the typed path when the argument is a LiveInfo; any other message goes through the
         * descriptor-based superclass merge.
         */
        public Builder mergeFrom(com.google.protobuf.Message other) {
            if (other instanceof LiveInfo) {
                return mergeFrom((LiveInfo) other);
            }
            super.mergeFrom(other);
            return this;
        }

        /**
         * Only non-zero fields overwrite, so a merge can never reset a value to zero. With status
         * 3 here, an other.status of 0 leaves it at 3, while an other.status of 7 replaces it.
         * Merging the default instance changes nothing and fires no onChanged.
         */
        public Builder mergeFrom(LiveInfo other) {
            if (other != LiveInfo.getDefaultInstance()) {
                if (other.getStatus() != 0) {
                    setStatus(other.getStatus());
                }
                if (other.getDuration() != 0) {
                    setDuration(other.getDuration());
                }
                if (other.getLiveStartTime() != 0) {
                    setLiveStartTime(other.getLiveStartTime());
                }
                if (other.getCurTime() != 0) {
                    setCurTime(other.getCurTime());
                }
                onChanged();
            }
            return this;
        }

        public final boolean isInitialized() {
            return true;
        }

        /**
         * Parses one message from the stream and merges it in under the non-zero-only rule above.
         * On failure, the unfinished message attached to the exception is merged before the error
         * propagates, and unwrapIOException restores an underlying IOException when there was one.
         */
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            LiveInfo parsedMessage = null;
            LiveInfo parsedMessage2;
            try {
                try {
                    parsedMessage2 = LiveInfo.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (LiveInfo) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                }
            } catch (Throwable th) {
                // Keep whatever was parsed before the failure
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
                throw th;
            }
            if (parsedMessage2 != null) {
                mergeFrom(parsedMessage2);
            }
            return this;
        }

        public int getStatus() {
            return this.status_;
        }

        /**
         * Each setter and clearer calls onChanged, so a parent builder, if any, learns of the
         * change.
         */
        public Builder setStatus(int value) {
            this.status_ = value;
            onChanged();
            return this;
        }

        public Builder clearStatus() {
            this.status_ = 0;
            onChanged();
            return this;
        }

        public long getDuration() {
            return this.duration_;
        }

        public Builder setDuration(long value) {
            this.duration_ = value;
            onChanged();
            return this;
        }

        public Builder clearDuration() {
            this.duration_ = 0;
            onChanged();
            return this;
        }

        public long getLiveStartTime() {
            return this.liveStartTime_;
        }

        public Builder setLiveStartTime(long value) {
            this.liveStartTime_ = value;
            onChanged();
            return this;
        }

        public Builder clearLiveStartTime() {
            this.liveStartTime_ = 0;
            onChanged();
            return this;
        }

        public long getCurTime() {
            return this.curTime_;
        }

        public Builder setCurTime(long value) {
            this.curTime_ = value;
            onChanged();
            return this;
        }

        public Builder clearCurTime() {
            this.curTime_ = 0;
            onChanged();
            return this;
        }

        /**
         * Both unknown-field methods drop their argument, which matches the message side, where
         * getUnknownFields returns an empty set.
         */
        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return this;
        }

        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return this;
        }
    }
}
