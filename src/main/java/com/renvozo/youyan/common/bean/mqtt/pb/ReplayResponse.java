/*
 * Holds an immutable protobuf list of ReplayMessage entries in repeated field 1, and converts it
 * to and from the wire format. The stream constructor appends entries in the order it reads them
 * and makes the list read-only when done; writeTo emits them in list order, so the order survives
 * a round trip. The nested Builder keeps either a plain list, copied before its first change, or a
 * RepeatedFieldBuilderV3 once element builders are asked for. buildPartial hands whichever of the
 * two it holds to a new instance. An empty list writes nothing except unknown fields.
 */
package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.AbstractMessageLite;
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
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One replay segment: the recorded messages of a time range, in time order.
 */
public final class ReplayResponse extends GeneratedMessageV3 implements ReplayResponseOrBuilder {
    private static final long serialVersionUID = 0L;
    /**
     * Each entry on the wire gets tag 10: field 1 with length-delimited wire type (1 << 3 | 2).
     */
    public static final int REPLAYMESSAGE_FIELD_NUMBER = 1;
    /**
     * Shared instance with an empty list; toBuilder returns a blank Builder for it.
     */
    private static final ReplayResponse DEFAULT_INSTANCE = new ReplayResponse();
    private static final Parser<ReplayResponse> PARSER = new AbstractParser<ReplayResponse>() {
        @Override
        public ReplayResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new ReplayResponse(input, extensionRegistry);
        }
    };
    private byte memoizedIsInitialized = -1;
    /**
     * For parsed instances this is either the shared empty list or an unmodifiable list, so
     * callers cannot change it.
     */
    private List<ReplayMessage> replayMessage_;

    private ReplayResponse(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Starts with the shared empty list, so input without field 1 allocates no list.
     */
    private ReplayResponse() {
        replayMessage_ = Collections.emptyList();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Bit 0 of mutableBitField0_ records that a fresh ArrayList has replaced the empty list. The
     * first tag 10 allocates the list, and each tag 10 appends one entry; three entries on the
     * wire therefore give a list of size 3 in reading order. Other tags go into unknownFields.
     */
    private ReplayResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        int mutableBitField0_ = 0;
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 10: {
                        if ((mutableBitField0_ & 0x00000001) == 0) {
                            replayMessage_ = new ArrayList<ReplayMessage>();
                            mutableBitField0_ |= 0x00000001;
                        }
                        replayMessage_.add(input.readMessage(ReplayMessage.parser(), extensionRegistry));
                        break;
                    }
                    default: {
                        if (!parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly read response is attached, so Builder.mergeFrom can still merge the
            // entries read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // This runs even after a failure, so the unfinished message attached to the exception
            // also holds a read-only list. The list is only wrapped if one was allocated.
            if ((mutableBitField0_ & 0x00000001) != 0) {
                replayMessage_ = Collections.unmodifiableList(replayMessage_);
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return MessageTxt.internal_static_ReplayResponse_descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return MessageTxt.internal_static_ReplayResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(ReplayResponse.class, Builder.class);
    }

    /**
     * Returns the internal list itself, without copying.
     */
    public List<ReplayMessage> getReplayMessageList() {
        return replayMessage_;
    }

    public List<? extends ReplayMessageOrBuilder> getReplayMessageOrBuilderList() {
        return replayMessage_;
    }

    public int getReplayMessageCount() {
        return replayMessage_.size();
    }

    /**
     * The index must be within 0..count-1; otherwise List.get throws IndexOutOfBoundsException.
     */
    public ReplayMessage getReplayMessage(int index) {
        return replayMessage_.get(index);
    }

    public ReplayMessageOrBuilder getReplayMessageOrBuilder(int index) {
        return replayMessage_.get(index);
    }

    /**
     * Nothing in this class sets the cache to 0, so the method returns true.
     */
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Each entry is written as its own field-1 record, not as one packed block.
        for (int i = 0; i < replayMessage_.size(); i++) {
            output.writeMessage(1, replayMessage_.get(i));
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // Each entry costs one tag byte, a varint length and its own size; for example, a 3-byte
        // entry adds 1 + 1 + 3 = 5. The result is cached after the first call.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        for (int i = 0; i < replayMessage_.size(); i++) {
            size += CodedOutputStream.computeMessageSize(1, replayMessage_.get(i));
        }
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    /**
     * List equality compares entries pairwise in order, so the same entries in a different order
     * are not equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ReplayResponse)) {
            return super.equals(obj);
        }
        ReplayResponse other = (ReplayResponse) obj;

        boolean result = true;
        result = result && getReplayMessageList().equals(other.getReplayMessageList());
        result = result && unknownFields.equals(other.unknownFields);
        return result;
    }

    /**
     * The list only enters the hash when it is non-empty. Because 0 marks "not computed", a hash
     * of 0 is recomputed on every call.
     */
    @Override
    public int hashCode() {
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        if (getReplayMessageCount() > 0) {
            hash = (37 * hash) + REPLAYMESSAGE_FIELD_NUMBER;
            hash = (53 * hash) + getReplayMessageList().hashCode();
        }
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * The byte-based overloads throw InvalidProtocolBufferException; the stream-based ones report
     * plain I/O errors as IOException.
     */
    public static ReplayResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ReplayResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ReplayResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ReplayResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ReplayResponse parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static ReplayResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static ReplayResponse parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static ReplayResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length first and then that many bytes, so several responses can share one
     * stream.
     */
    public static ReplayResponse parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(ReplayResponse prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // Builders for non-default instances start as a copy of this one's entries and unknown
        // fields.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    public static ReplayResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<ReplayResponse> parser() {
        return PARSER;
    }

    @Override
    public Parser<ReplayResponse> getParserForType() {
        return PARSER;
    }

    @Override
    public ReplayResponse getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Mutable counterpart of ReplayResponse; message fields are held as built messages.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements ReplayResponseOrBuilder {
        /**
         * Bit 0 set means replayMessage_ is a private ArrayList that this Builder may change. When
         * clear, the list may be shared (the empty list, or one handed to a built instance) and
         * must be copied before any change.
         */
        private int bitField0_;
        private List<ReplayMessage> replayMessage_ = Collections.emptyList();
        /**
         * When non-null, this owns the entries and replayMessage_ is null; every accessor checks
         * it first.
         */
        private RepeatedFieldBuilderV3<ReplayMessage, ReplayMessage.Builder, ReplayMessageOrBuilder> replayMessageBuilder_;

        public static final Descriptors.Descriptor getDescriptor() {
            return MessageTxt.internal_static_ReplayResponse_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return MessageTxt.internal_static_ReplayResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(ReplayResponse.class, Builder.class);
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
                getReplayMessageFieldBuilder();
            }
        }

        /**
         * In plain mode this goes back to the shared empty list and clears bit 0; in field-builder
         * mode it empties the field builder in place.
         */
        @Override
        public Builder clear() {
            super.clear();
            if (replayMessageBuilder_ == null) {
                replayMessage_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);
            } else {
                replayMessageBuilder_.clear();
            }
            return this;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return MessageTxt.internal_static_ReplayResponse_descriptor;
        }

        @Override
        public ReplayResponse getDefaultInstanceForType() {
            return ReplayResponse.getDefaultInstance();
        }

        @Override
        public ReplayResponse build() {
            ReplayResponse result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * In plain mode the list is made read-only and bit 0 is cleared, so the new instance and
         * this Builder share one list. The next change made through this Builder copies it first
         * in ensureReplayMessageIsMutable, which leaves the built instance untouched.
         */
        @Override
        public ReplayResponse buildPartial() {
            ReplayResponse result = new ReplayResponse(this);
            if (replayMessageBuilder_ == null) {
                if ((bitField0_ & 0x00000001) != 0) {
                    replayMessage_ = Collections.unmodifiableList(replayMessage_);
                    bitField0_ = (bitField0_ & ~0x00000001);
                }
                result.replayMessage_ = replayMessage_;
            } else {
                result.replayMessage_ = replayMessageBuilder_.build();
            }
            onBuilt();
            return result;
        }

        /**
         * Other message types fall back to the inherited, descriptor-driven merge.
         */
        @Override
        public Builder mergeFrom(com.google.protobuf.Message other) {
            if (other instanceof ReplayResponse) {
                return mergeFrom((ReplayResponse) other);
            }
            super.mergeFrom(other);
            return this;
        }

        /**
         * Appends the other response's entries after ours without sorting or removing duplicates;
         * for example, [a, b] merged with [c] gives [a, b, c]. Unknown fields are also added.
         */
        public Builder mergeFrom(ReplayResponse other) {
            if (other == ReplayResponse.getDefaultInstance()) return this;
            if (!other.replayMessage_.isEmpty()) {
                if (replayMessageBuilder_ == null) {
                    ensureReplayMessageIsMutable();
                    replayMessage_.addAll(other.replayMessage_);
                    onChanged();
                } else {
                    replayMessageBuilder_.addAllMessages(other.replayMessage_);
                }
            }
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * If parsing fails partway, the entries read so far are still merged in the finally block
         * before the exception propagates.
         */
        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            ReplayResponse parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (ReplayResponse) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Copy-on-write: a list that may be shared is copied into a new ArrayList once, and bit 0
         * then marks the copy as private.
         */
        private void ensureReplayMessageIsMutable() {
            if ((bitField0_ & 0x00000001) == 0) {
                replayMessage_ = new ArrayList<ReplayMessage>(replayMessage_);
                bitField0_ |= 0x00000001;
            }
        }

        /**
         * In plain mode callers get a read-only view, so changes must go through the Builder's own
         * methods.
         */
        public List<ReplayMessage> getReplayMessageList() {
            return replayMessageBuilder_ == null ? Collections.unmodifiableList(replayMessage_) : replayMessageBuilder_.getMessageList();
        }

        public List<? extends ReplayMessageOrBuilder> getReplayMessageOrBuilderList() {
            return replayMessageBuilder_ == null ? Collections.unmodifiableList(replayMessage_) : replayMessageBuilder_.getMessageOrBuilderList();
        }

        public int getReplayMessageCount() {
            return replayMessageBuilder_ == null ? replayMessage_.size() : replayMessageBuilder_.getCount();
        }

        public ReplayMessage getReplayMessage(int index) {
            return replayMessageBuilder_ == null ? replayMessage_.get(index) : replayMessageBuilder_.getMessage(index);
        }

        public ReplayMessageOrBuilder getReplayMessageOrBuilder(int index) {
            return replayMessageBuilder_ == null ? replayMessage_.get(index) : replayMessageBuilder_.getMessageOrBuilder(index);
        }

        /**
         * The index must already exist; ArrayList.set throws IndexOutOfBoundsException otherwise.
         * On the plain path a null value throws NullPointerException.
         */
        public Builder setReplayMessage(int index, ReplayMessage value) {
            if (replayMessageBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureReplayMessageIsMutable();
                replayMessage_.set(index, value);
                onChanged();
            } else {
                replayMessageBuilder_.setMessage(index, value);
            }
            return this;
        }

        /**
         * On the plain path a null value throws NullPointerException before the list is copied or
         * changed.
         */
        public Builder addReplayMessage(ReplayMessage value) {
            if (replayMessageBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureReplayMessageIsMutable();
                replayMessage_.add(value);
                onChanged();
            } else {
                replayMessageBuilder_.addMessage(value);
            }
            return this;
        }

        /**
         * Appends in the iteration order of values, after any existing entries.
         */
        public Builder addAllReplayMessage(Iterable<? extends ReplayMessage> values) {
            if (replayMessageBuilder_ == null) {
                ensureReplayMessageIsMutable();
                AbstractMessageLite.Builder.addAll(values, replayMessage_);
                onChanged();
            } else {
                replayMessageBuilder_.addAllMessages(values);
            }
            return this;
        }

        /**
         * In plain mode this goes back to the shared empty list instead of clearing a list that a
         * built instance may share.
         */
        public Builder clearReplayMessage() {
            if (replayMessageBuilder_ == null) {
                replayMessage_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);
                onChanged();
            } else {
                replayMessageBuilder_.clear();
            }
            return this;
        }

        /**
         * Moves the Builder into field-builder mode for the rest of its life, or until the list is
         * cleared.
         */
        public ReplayMessage.Builder getReplayMessageBuilder(int index) {
            return getReplayMessageFieldBuilder().getBuilder(index);
        }

        /**
         * Appends a new default entry at once, so the count grows by one even if the returned
         * builder is never edited.
         */
        public ReplayMessage.Builder addReplayMessageBuilder() {
            return getReplayMessageFieldBuilder().addBuilder(ReplayMessage.getDefaultInstance());
        }

        /**
         * Passes the current list to RepeatedFieldBuilderV3 together with bit 0, so the field
         * builder knows whether it must copy the list before changing it. Setting replayMessage_
         * to null then hands over ownership.
         */
        private RepeatedFieldBuilderV3<ReplayMessage, ReplayMessage.Builder, ReplayMessageOrBuilder> getReplayMessageFieldBuilder() {
            if (replayMessageBuilder_ == null) {
                replayMessageBuilder_ = new RepeatedFieldBuilderV3<ReplayMessage, ReplayMessage.Builder, ReplayMessageOrBuilder>(replayMessage_, (bitField0_ & 0x00000001) != 0, getParentForChildren(), isClean());
                replayMessage_ = null;
            }
            return replayMessageBuilder_;
        }

        /**
         * Routed through setUnknownFieldsProto3, the proto3 form of the inherited setter.
         */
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
