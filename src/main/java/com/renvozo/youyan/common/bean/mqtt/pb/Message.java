/*
 * Models the envelope as an immutable proto3 message of four fields: version and type as int32, a
 * byte-string body and an int64 liveId, each left out of the encoding when zero or empty. PARSER
 * decodes through the private stream constructor. writeTo encodes the fields in number order, and
 * getSerializedSize computes and caches the matching length. The body stays opaque bytes here and
 * is not decoded by this class. The Builder collects fields, merges from other envelopes or
 * streams, and copies its state into a new instance in buildPartial. Descriptors come from
 * MessageTxt at index 14.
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
 * The envelope of every live-room packet: protocol version, type (1 user action request, 2 user action
 * response, 3 live action, 4 admin action, 5 personal ack), serialized body and the room.
 */
public final class Message extends GeneratedMessageV3 implements MessageOrBuilder {
    private static final long serialVersionUID = 0L;
    /**
     * Numbers shared by writeTo, getSerializedSize, the parser's tags and the MessageTxt
     * declaration; hashCode mixes them in, so they must change together.
     */
    public static final int VERSION_FIELD_NUMBER = 1;
    public static final int TYPE_FIELD_NUMBER = 2;
    public static final int BODY_FIELD_NUMBER = 3;
    public static final int LIVEID_FIELD_NUMBER = 4;
    /**
     * All-default instance returned by getDefaultInstance; toBuilder and Builder.mergeFrom treat
     * it specially by identity.
     */
    private static final Message DEFAULT_INSTANCE = new Message();
    /**
     * Backs every parseFrom overload and Builder.mergeFrom(CodedInputStream); each parse builds a
     * fresh instance through the stream constructor.
     */
    private static final Parser<Message> PARSER = new AbstractParser<Message>() {
        @Override
        public Message parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new Message(input, extensionRegistry);
        }
    };
    private byte memoizedIsInitialized = -1;
    private int version_;
    private int type_;
    /**
     * Never null: set to EMPTY by default, replaced only by readBytes output or a non-null value
     * from the Builder.
     */
    private ByteString body_;
    /**
     * Held as a signed 64-bit value; a negative liveId is valid and encodes as a 10-byte varint.
     */
    private long liveId_;

    private Message(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Defaults used by DEFAULT_INSTANCE and as the first step of every parse, so absent fields
     * stay 0 or empty.
     */
    private Message() {
        version_ = 0;
        type_ = 0;
        body_ = ByteString.EMPTY;
        liveId_ = 0L;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Tag values are field number times 8 plus wire type: 8 is version and 16 is type, both
     * varints; 26 is body, length-delimited; 32 is liveId, a varint. A repeated field keeps its
     * last value, and tag 0 marks the end of input.
     */
    private Message(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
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
                    case 8: {
                        version_ = input.readInt32();
                        break;
                    }
                    case 16: {
                        type_ = input.readInt32();
                        break;
                    }
                    case 26: {
                        body_ = input.readBytes();
                        break;
                    }
                    case 32: {
                        liveId_ = input.readInt64();
                        break;
                    }
                    // Tags not matched above, including a known number with an unexpected wire
                    // type, are kept in unknownFields so that writeTo passes them on; a false
                    // return, on an end-group tag, ends the loop.
                    default: {
                        if (!parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partially read envelope rides on the exception so Builder.mergeFrom can keep the
            // fields read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other I/O errors are wrapped so callers see one exception type carrying the partial
            // message.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs whether parsing succeeds or fails, so even the partial message has its unknown
            // fields in place.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return MessageTxt.internal_static_Message_descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        // The first call binds the reflective accessors by name, such as getLiveId and setLiveId,
        // to this class and its Builder.
        return MessageTxt.internal_static_Message_fieldAccessorTable.ensureFieldAccessorsInitialized(Message.class, Builder.class);
    }

    public int getVersion() {
        return version_;
    }

    public int getType() {
        return type_;
    }

    public ByteString getBody() {
        return body_;
    }

    public long getLiveId() {
        return liveId_;
    }

    /**
     * No required fields exist, so this always ends up true; the cache only skips the repeat work.
     */
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;
        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Zero and empty fields are skipped; an envelope with version 1 and type 2 only writes the
     * four bytes 8, 1, 16, 2, and the default instance writes nothing.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (version_ != 0) {
            output.writeInt32(1, version_);
        }
        if (type_ != 0) {
            output.writeInt32(2, type_);
        }
        if (!body_.isEmpty()) {
            output.writeBytes(3, body_);
        }
        if (liveId_ != 0) {
            output.writeInt64(4, liveId_);
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSize;
        // -1 means not yet computed; caching is sound because an instance never changes once
        // constructed.
        if (size != -1) return size;

        size = 0;
        if (version_ != 0) {
            size += CodedOutputStream.computeInt32Size(1, version_);
        }
        if (type_ != 0) {
            size += CodedOutputStream.computeInt32Size(2, type_);
        }
        if (!body_.isEmpty()) {
            size += CodedOutputStream.computeBytesSize(3, body_);
        }
        if (liveId_ != 0) {
            // Worked size: version 1 and type 2 cost 2 bytes each, a 10-byte body costs 12 (tag,
            // length, data), and liveId 1000 costs 3 (tag plus a 2-byte varint), 19 in all.
            size += CodedOutputStream.computeInt64Size(4, liveId_);
        }
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    /**
     * Compares the four fields and the unknown fields; objects of another class fall back to the
     * library's descriptor-based comparison.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Message)) {
            return super.equals(obj);
        }
        Message other = (Message) obj;

        boolean result = true;
        result = result && (getVersion() == other.getVersion());
        result = result && (getType() == other.getType());
        result = result && getBody().equals(other.getBody());
        result = result && (getLiveId() == other.getLiveId());
        result = result && unknownFields.equals(other.unknownFields);
        return result;
    }

    @Override
    public int hashCode() {
        // 0 doubles as not yet computed, so an envelope whose hash is 0 recomputes it on every
        // call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + VERSION_FIELD_NUMBER;
        hash = (53 * hash) + getVersion();
        hash = (37 * hash) + TYPE_FIELD_NUMBER;
        hash = (53 * hash) + getType();
        hash = (37 * hash) + BODY_FIELD_NUMBER;
        hash = (53 * hash) + getBody().hashCode();
        hash = (37 * hash) + LIVEID_FIELD_NUMBER;
        // hashLong xors the high and low 32 bits of liveId, so ids that differ only in the upper
        // half still change the hash.
        hash = (53 * hash) + Internal.hashLong(getLiveId());
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Byte-based overloads throw InvalidProtocolBufferException on bad input; the stream overloads
     * below rethrow the underlying IOException.
     */
    public static Message parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Message parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Message parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Message parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Message parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static Message parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static Message parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static Message parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first and then exactly that many bytes, so envelopes can be
     * written back to back; null means the stream was already exhausted.
     */
    public static Message parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(Message prototype) {
        // Only the prototype's non-default fields and unknown fields are merged into the blank
        // builder.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // The default instance needs no merge, so it gets a plain new Builder.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    public static Message getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<Message> parser() {
        return PARSER;
    }

    @Override
    public Parser<Message> getParserForType() {
        return PARSER;
    }

    @Override
    public Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Mutable counterpart of Message; message fields are held as built messages.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements MessageOrBuilder {
        /**
         * Same defaults as the message, so an untouched Builder builds an envelope equal to
         * DEFAULT_INSTANCE.
         */
        private int version_ = 0;
        private int type_ = 0;
        private ByteString body_ = ByteString.EMPTY;
        private long liveId_ = 0L;

        public static final Descriptors.Descriptor getDescriptor() {
            return MessageTxt.internal_static_Message_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return MessageTxt.internal_static_Message_fieldAccessorTable.ensureFieldAccessorsInitialized(Message.class, Builder.class);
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
            // super.clear resets the unknown fields as well.
            super.clear();
            version_ = 0;
            type_ = 0;
            body_ = ByteString.EMPTY;
            liveId_ = 0L;
            return this;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return MessageTxt.internal_static_Message_descriptor;
        }

        @Override
        public Message getDefaultInstanceForType() {
            return Message.getDefaultInstance();
        }

        @Override
        public Message build() {
            Message result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public Message buildPartial() {
            // The private builder constructor leaves fields unset, so each one is assigned here;
            // sharing body_ is sound because ByteString is immutable.
            Message result = new Message(this);
            result.version_ = version_;
            result.type_ = type_;
            result.body_ = body_;
            result.liveId_ = liveId_;
            onBuilt();
            return result;
        }

        @Override
        public Builder mergeFrom(com.google.protobuf.Message other) {
            // This class is itself named Message, so the library's message type has to be written
            // out in full; an envelope takes the typed merge, anything else the descriptor-driven
            // one.
            if (other instanceof Message) {
                return mergeFrom((Message) other);
            }
            super.mergeFrom(other);
            return this;
        }

        /**
         * Only non-default values are copied, so a Builder holding liveId 42 keeps it after
         * merging an envelope whose liveId is 0.
         */
        public Builder mergeFrom(Message other) {
            if (other == Message.getDefaultInstance()) return this;
            if (other.getVersion() != 0) {
                setVersion(other.getVersion());
            }
            if (other.getType() != 0) {
                setType(other.getType());
            }
            // Identity comparison with the shared empty instance decides whether the body is
            // copied.
            if (other.getBody() != ByteString.EMPTY) {
                setBody(other.getBody());
            }
            if (other.getLiveId() != 0) {
                setLiveId(other.getLiveId());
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
         * If parsing throws, the finally block merges the partial envelope before the exception
         * leaves, so fields read before the error stay in the Builder.
         */
        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            Message parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (Message) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        public int getVersion() {
            return version_;
        }

        public Builder setVersion(int value) {
            version_ = value;
            onChanged();
            return this;
        }

        public Builder clearVersion() {
            version_ = 0;
            onChanged();
            return this;
        }

        public int getType() {
            return type_;
        }

        public Builder setType(int value) {
            type_ = value;
            onChanged();
            return this;
        }

        public Builder clearType() {
            type_ = 0;
            onChanged();
            return this;
        }

        public ByteString getBody() {
            return body_;
        }

        public Builder setBody(ByteString value) {
            // Null is refused here so the built envelope's body is never null.
            if (value == null) {
                throw new NullPointerException();
            }
            body_ = value;
            onChanged();
            return this;
        }

        public Builder clearBody() {
            // Resets to the default instance's body, the shared empty ByteString.
            body_ = getDefaultInstance().getBody();
            onChanged();
            return this;
        }

        public long getLiveId() {
            return liveId_;
        }

        /**
         * Any long is accepted; only 0 is treated as absent when the envelope is written.
         */
        public Builder setLiveId(long value) {
            liveId_ = value;
            onChanged();
            return this;
        }

        public Builder clearLiveId() {
            liveId_ = 0L;
            onChanged();
            return this;
        }

        @Override
        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            // Forwards to the base class's proto3 setter for unknown fields.
            return super.setUnknownFieldsProto3(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }
    }
}
