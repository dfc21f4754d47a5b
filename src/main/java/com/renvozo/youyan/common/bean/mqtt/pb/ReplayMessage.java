/*
 * Holds an immutable protobuf record that pairs a 64-bit time with an optional nested Message, and
 * converts it to and from the protobuf wire format. Parsing goes through the static PARSER, which
 * runs the stream constructor to fill time_ and message_ and to keep any unrecognized fields.
 * writeTo and getSerializedSize emit field 1 only for a nonzero time and field 2 only when a
 * message is present. Apart from parsing, new instances are filled only by the nested Builder,
 * which copies its values into a fresh object in buildPartial; toBuilder and mergeFrom carry
 * values the other way. Once computed, the serialized size and hash code are cached in inherited
 * fields.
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
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

/**
 * One recorded room message with its time on the replay's media time line, in milliseconds.
 */
public final class ReplayMessage extends GeneratedMessageV3 implements ReplayMessageOrBuilder {
    private static final long serialVersionUID = 0L;
    /**
     * These numbers are used on the wire and also mixed into hashCode: time is field 1 and the
     * nested message is field 2.
     */
    public static final int TIME_FIELD_NUMBER = 1;
    public static final int MESSAGE_FIELD_NUMBER = 2;
    /**
     * Shared empty value with time 0 and no message; toBuilder returns a blank Builder for it
     * instead of merging.
     */
    private static final ReplayMessage DEFAULT_INSTANCE = new ReplayMessage();
    /**
     * Backs every static parseFrom overload; on a read error the exception carries the partly
     * filled object built so far.
     */
    private static final Parser<ReplayMessage> PARSER = new AbstractParser<ReplayMessage>() {
        @Override
        public ReplayMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new ReplayMessage(input, extensionRegistry);
        }
    };
    /**
     * Cache for isInitialized: -1 means not yet checked, 1 means true, 0 means false.
     */
    private byte memoizedIsInitialized = -1;
    private long time_;
    /**
     * Null means the field is absent; the getters then return Message.getDefaultInstance(), while
     * hasMessage reports the null.
     */
    private Message message_;

    /**
     * Used by Builder.buildPartial, which assigns time_ and message_ directly after this call
     * returns.
     */
    private ReplayMessage(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Sets the defaults that the stream constructor then overwrites one field at a time.
     */
    private ReplayMessage() {
        time_ = 0L;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads tags until the end of input (tag 0) or until parseUnknownFieldProto3 returns false.
     * Tag 8 is field 1 with varint wire type (1 << 3 | 0), and tag 18 is field 2, length-delimited
     * (2 << 3 | 2). Every other tag goes into unknownFields, so data from newer schemas survives a
     * round trip.
     */
    private ReplayMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // If time appears more than once, the last value read wins, because each read
                    // overwrites time_.
                    case 8: {
                        time_ = input.readInt64();
                        break;
                    }
                    // A second copy of field 2 is merged into the first copy rather than replacing
                    // it. This follows protobuf's rule for a singular message field that is
                    // repeated on the wire.
                    case 18: {
                        Message.Builder subBuilder = null;
                        if (message_ != null) {
                            subBuilder = message_.toBuilder();
                        }
                        message_ = input.readMessage(Message.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(message_);
                            message_ = subBuilder.buildPartial();
                        }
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
            // The partly read object is attached so that Builder.mergeFrom can still merge what
            // was read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain I/O failures are wrapped, so this constructor throws only
            // InvalidProtocolBufferException.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // This runs even after a failure, so the unfinished message attached to the exception
            // still has its unknown fields set.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return MessageTxt.internal_static_ReplayMessage_descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return MessageTxt.internal_static_ReplayMessage_fieldAccessorTable.ensureFieldAccessorsInitialized(ReplayMessage.class, Builder.class);
    }

    public long getTime() {
        return time_;
    }

    public boolean hasMessage() {
        return message_ != null;
    }

    /**
     * Never returns null. An absent message comes back as the default instance, so only hasMessage
     * can tell absence from a present but empty message.
     */
    public Message getMessage() {
        return message_ == null ? Message.getDefaultInstance() : message_;
    }

    public MessageOrBuilder getMessageOrBuilder() {
        return getMessage();
    }

    /**
     * Nothing in this class sets the cache to 0, so after the first call it holds 1 and the method
     * returns true.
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
        // A time of 0 writes nothing, and a reader gets 0 back as the default, so 0 and "unset"
        // cannot be told apart.
        if (time_ != 0) {
            output.writeInt64(1, time_);
        }
        // Presence decides, not content: a present but empty message is still written as field 2
        // with length 0.
        if (message_ != null) {
            output.writeMessage(2, getMessage());
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // The cached size is reused on later calls, which relies on the object not changing after
        // construction. For example, time 1500 costs 3 bytes: 1 tag byte plus a 2-byte varint,
        // because 1500 needs 11 bits.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (time_ != 0) {
            size += CodedOutputStream.computeInt64Size(1, time_);
        }
        if (message_ != null) {
            size += CodedOutputStream.computeMessageSize(2, getMessage());
        }
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    /**
     * Objects that are not ReplayMessage go to the inherited equals. Otherwise the time, the
     * presence of a message, the message itself and the unknown fields must all match, so an
     * absent message is not equal to an empty one.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ReplayMessage)) {
            return super.equals(obj);
        }
        ReplayMessage other = (ReplayMessage) obj;

        boolean result = true;
        result = result && (getTime() == other.getTime());
        result = result && (hasMessage() == other.hasMessage());
        if (hasMessage()) {
            result = result && getMessage().equals(other.getMessage());
        }
        result = result && unknownFields.equals(other.unknownFields);
        return result;
    }

    /**
     * The message only enters the hash when present, mirroring equals. Because 0 marks "not
     * computed", a hash that happens to be 0 is recomputed on every call.
     */
    @Override
    public int hashCode() {
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + TIME_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(getTime());
        if (hasMessage()) {
            hash = (37 * hash) + MESSAGE_FIELD_NUMBER;
            hash = (53 * hash) + getMessage().hashCode();
        }
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * The byte-based overloads throw InvalidProtocolBufferException. The stream-based overloads
     * below go through parseWithIOException, so plain I/O errors reach the caller as IOException.
     */
    public static ReplayMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ReplayMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ReplayMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ReplayMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ReplayMessage parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static ReplayMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static ReplayMessage parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static ReplayMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length first and then exactly that many bytes, so several records can follow
     * one another in one stream.
     */
    public static ReplayMessage parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Starts blank, because toBuilder on DEFAULT_INSTANCE skips merging.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(ReplayMessage prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * The builder is tied to a parent builder, so edits made through it are reported upward.
     */
    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    public static ReplayMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<ReplayMessage> parser() {
        return PARSER;
    }

    @Override
    public Parser<ReplayMessage> getParserForType() {
        return PARSER;
    }

    @Override
    public ReplayMessage getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Mutable counterpart of ReplayMessage; message fields are held as built messages.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements ReplayMessageOrBuilder {
        private long time_ = 0L;
        private Message message_ = null;
        /**
         * Once this exists it owns the message value and message_ is null; every accessor checks
         * it first.
         */
        private SingleFieldBuilderV3<Message, Message.Builder, MessageOrBuilder> messageBuilder_;

        public static final Descriptors.Descriptor getDescriptor() {
            return MessageTxt.internal_static_ReplayMessage_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return MessageTxt.internal_static_ReplayMessage_fieldAccessorTable.ensureFieldAccessorsInitialized(ReplayMessage.class, Builder.class);
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        /**
         * When the library flag alwaysUseFieldBuilders is set, the field builder is created at
         * once instead of on the first getMessageBuilder call.
         */
        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                getMessageFieldBuilder();
            }
        }

        /**
         * Drops both the plain value and the field builder, so hasMessage is false afterwards and
         * the Builder is back in plain mode.
         */
        @Override
        public Builder clear() {
            super.clear();
            time_ = 0L;
            message_ = null;
            messageBuilder_ = null;
            return this;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return MessageTxt.internal_static_ReplayMessage_descriptor;
        }

        @Override
        public ReplayMessage getDefaultInstanceForType() {
            return ReplayMessage.getDefaultInstance();
        }

        /**
         * Since isInitialized here returns true, this gives the same result as buildPartial.
         */
        @Override
        public ReplayMessage build() {
            ReplayMessage result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Copies the current values into a new instance; if a field builder exists, its build()
         * supplies the message. The Builder stays usable afterwards.
         */
        @Override
        public ReplayMessage buildPartial() {
            ReplayMessage result = new ReplayMessage(this);
            result.time_ = time_;
            result.message_ = messageBuilder_ == null ? message_ : messageBuilder_.build();
            onBuilt();
            return result;
        }

        /**
         * Other message types fall back to the inherited, descriptor-driven merge.
         */
        @Override
        public Builder mergeFrom(com.google.protobuf.Message other) {
            if (other instanceof ReplayMessage) {
                return mergeFrom((ReplayMessage) other);
            }
            super.mergeFrom(other);
            return this;
        }

        /**
         * A nonzero time replaces ours and a time of 0 leaves ours; for example, ours 500 merged
         * with 0 stays 500. A present message is merged field by field, not replaced, and unknown
         * fields are added to ours.
         */
        public Builder mergeFrom(ReplayMessage other) {
            if (other == ReplayMessage.getDefaultInstance()) return this;
            if (other.getTime() != 0) {
                setTime(other.getTime());
            }
            if (other.hasMessage()) {
                mergeMessage(other.getMessage());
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
         * If parsing fails partway, the finally block still merges the partial record before the
         * exception (unwrapped to its IOException cause) propagates.
         */
        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            ReplayMessage parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (ReplayMessage) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        public long getTime() {
            return time_;
        }

        /**
         * Any long is accepted, but 0 is not written by writeTo and reads back the same as unset.
         */
        public Builder setTime(long value) {
            time_ = value;
            onChanged();
            return this;
        }

        public Builder clearTime() {
            time_ = 0L;
            onChanged();
            return this;
        }

        /**
         * Also true once a field builder exists, even for an empty message, because
         * getMessageFieldBuilder seeds it with the current value.
         */
        public boolean hasMessage() {
            return messageBuilder_ != null || message_ != null;
        }

        public Message getMessage() {
            if (messageBuilder_ != null) {
                return messageBuilder_.getMessage();
            }
            return message_ == null ? Message.getDefaultInstance() : message_;
        }

        public MessageOrBuilder getMessageOrBuilder() {
            if (messageBuilder_ != null) {
                return messageBuilder_.getMessageOrBuilder();
            }
            return message_ == null ? Message.getDefaultInstance() : message_;
        }

        /**
         * On the plain path a null value throws NullPointerException before anything changes.
         */
        public Builder setMessage(Message value) {
            if (messageBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                message_ = value;
                onChanged();
            } else {
                messageBuilder_.setMessage(value);
            }
            return this;
        }

        /**
         * The given builder is built right away, so later changes to it are not seen here.
         */
        public Builder setMessage(Message.Builder builderForValue) {
            return setMessage(builderForValue.build());
        }

        /**
         * When no message is set, the value is taken as it is. Otherwise its fields are laid over
         * the existing ones through a fresh Message builder; buildPartial skips the initialization
         * check.
         */
        public Builder mergeMessage(Message value) {
            if (messageBuilder_ == null) {
                message_ = message_ == null ? value : Message.newBuilder(message_).mergeFrom(value).buildPartial();
                onChanged();
            } else {
                messageBuilder_.mergeFrom(value);
            }
            return this;
        }

        public Builder clearMessage() {
            message_ = null;
            messageBuilder_ = null;
            onChanged();
            return this;
        }

        /**
         * Moves the Builder into field-builder mode until clear or clearMessage is called, and
         * hasMessage turns true even if the returned builder is never edited.
         */
        public Message.Builder getMessageBuilder() {
            onChanged();
            return getMessageFieldBuilder().getBuilder();
        }

        /**
         * Seeds the field builder with getMessage() (the default instance when absent) and hands
         * it ownership by setting message_ to null.
         */
        private SingleFieldBuilderV3<Message, Message.Builder, MessageOrBuilder> getMessageFieldBuilder() {
            if (messageBuilder_ == null) {
                messageBuilder_ = new SingleFieldBuilderV3<Message, Message.Builder, MessageOrBuilder>(getMessage(), getParentForChildren(), isClean());
                message_ = null;
            }
            return messageBuilder_;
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
