/*
 * Holds one immutable protocol-buffer message with three UTF-8 string fields and four int32
 * fields, and converts it to and from the binary wire format. Parsing goes through the shared
 * PARSER, which runs the private stream constructor to fill fields tag by tag. Serialization goes
 * through writeTo and getSerializedSize, which both leave out fields still at their default. The
 * nested Builder keeps the same seven fields as mutable state, and buildPartial copies them into a
 * new message. String fields are stored as either String or ByteString and converted when asked
 * for, and the form last requested is kept.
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
import com.google.protobuf.UnknownFieldSet;

/**
 * Apart from the cached string forms and the memoized size, hash and initialization flag, the
 * fields are set only by the constructors or by Builder.buildPartial.
 */
public final class RewardXp extends
        GeneratedMessageV3 implements
        RewardXpOrBuilder {
    private static final long serialVersionUID = 0L;
    /**
     * Shared all-default instance; newBuilder, toBuilder and Builder.mergeFrom compare against it
     * by identity to take short paths.
     */
    private static final RewardXp DEFAULT_INSTANCE;
    private static final Parser<RewardXp> PARSER;
    /**
     * Field numbers as used on the wire; each tag read in the parsing constructor is the number
     * shifted left three bits plus the wire type, e.g. field 1 with wire type 2 gives tag 10.
     */
    public static final int NAME_FIELD_NUMBER = 1;
    public static final int ICONURL_FIELD_NUMBER = 2;
    public static final int RESOURCEURL_FIELD_NUMBER = 3;
    public static final int INCREXP_FIELD_NUMBER = 4;
    public static final int POPUP_FIELD_NUMBER = 5;
    public static final int FLUTTER_FIELD_NUMBER = 6;
    public static final int RESID_FIELD_NUMBER = 7;

    static {
        DEFAULT_INSTANCE = new RewardXp();
        // Every parse method ends up in this parser, which builds each message through the private
        // stream constructor; the static overloads only adapt the input type.
        PARSER = new AbstractParser<RewardXp>() {
            @Override
            public RewardXp parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry
            ) throws InvalidProtocolBufferException {
                return new RewardXp(input, extensionRegistry);
            }
        };
    }

    /**
     * Each string field holds either a String or a ByteString; the getters swap the stored form to
     * whichever was last requested, and volatile makes the swapped reference visible to other
     * threads.
     */
    private volatile Object name_;
    private volatile Object iconUrl_;
    private volatile Object resourceUrl_;
    /**
     * Int32 fields; zero is both the default and the value that writeTo leaves out.
     */
    private int increXp_;
    private int popup_;
    private int flutter_;
    private int resId_;
    /**
     * -1 means not yet computed, 1 means initialized.
     */
    private byte memoizedIsInitialized = -1;

    // Use RewardXp.newBuilder() to construct.
    private RewardXp(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Sets every field to its proto3 default, empty string or zero; the parsing constructor starts
     * from here so fields absent from the input keep these values.
     */
    private RewardXp() {
        this.name_ = "";
        this.iconUrl_ = "";
        this.resourceUrl_ = "";
        this.increXp_ = 0;
        this.popup_ = 0;
        this.flutter_ = 0;
        this.resId_ = 0;
    }

    /**
     * Always returns the empty default set, so unknown tags skipped while parsing are not kept.
     */
    @Override
    public final UnknownFieldSet getUnknownFields() {
        return UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Decodes one message from the stream field by field; PARSER calls this for every parseFrom
     * variant.
     */
    private RewardXp(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry
    ) throws InvalidProtocolBufferException {
        // Runs the default constructor first so any field whose tag never appears stays empty or
        // zero.
        this();
        boolean done = false;
        try {
            while (!done) {
                // readTag returns 0 at the end of the input, which is how the loop ends for a
                // well-formed message.
                int tag = input.readTag();
                // When a field number appears more than once, each read overwrites the earlier
                // one, so the last value wins.
                switch (tag) {
                    case 0:
                        done = true;
                        continue;
                    // Tag 10 is field 1 with wire type 2 (length-delimited); the read throws
                    // InvalidProtocolBufferException if the bytes are not valid UTF-8.
                    case 10:
                        this.name_ = input.readStringRequireUtf8();
                        continue;
                    case 18:
                        this.iconUrl_ = input.readStringRequireUtf8();
                        continue;
                    case 26:
                        this.resourceUrl_ = input.readStringRequireUtf8();
                        continue;
                    // Tag 32 is field 4 with wire type 0 (varint); tags 40, 48 and 56 follow the
                    // same rule for fields 5, 6 and 7.
                    case 32:
                        this.increXp_ = input.readInt32();
                        continue;
                    case 40:
                        this.popup_ = input.readInt32();
                        continue;
                    case 48:
                        this.flutter_ = input.readInt32();
                        continue;
                    case 56:
                        this.resId_ = input.readInt32();
                        continue;
                    // Also reached by a known field number sent with another wire type, e.g. tag
                    // 33 for field 4, since only exact tag values match the cases above.
                    default:
                        // unknown tags are skipped; stop when the field cannot be skipped
                        if (!input.skipField(tag)) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaching the partly filled message lets Builder.mergeFrom recover the fields read
            // before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Any other I/O failure is wrapped so callers see one exception type, again carrying
            // the partial message.
            throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
        } finally {
            // In finally so it runs whether parsing finished or threw.
            this.makeExtensionsImmutable();
        }
    }

    /**
     * The descriptor is a static field of MessageTxt; reflective access through the field accessor
     * table uses it.
     */
    public static final Descriptors.Descriptor getDescriptor() {
        return MessageTxt.internal_static_RewardXp_descriptor;
    }

    public static RewardXp getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<RewardXp> parser() {
        return PARSER;
    }

    @Override
    public Parser<RewardXp> getParserForType() {
        return PARSER;
    }

    /**
     * The ByteString and byte[] overloads report malformed input as
     * InvalidProtocolBufferException.
     */
    public static RewardXp parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static RewardXp parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static RewardXp parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static RewardXp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * Stream overloads go through parseWithIOException, which rethrows an underlying IOException
     * as itself instead of wrapped.
     */
    public static RewardXp parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static RewardXp parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry
    ) throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then only that many bytes, so several messages can follow
     * one another on one stream.
     */
    public static RewardXp parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static RewardXp parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry
    ) throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static RewardXp parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static RewardXp parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry
    ) throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Every builder starts from the default instance, so its fields begin empty or zero.
     */
    public static RewardXp.Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Only fields holding a non-default value in the prototype are copied; since the starting
     * builder is all default, the result equals the prototype.
     */
    public static RewardXp.Builder newBuilder(RewardXp prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public RewardXp.Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
    internalGetFieldAccessorTable() {
        return MessageTxt.internal_static_RewardXp_fieldAccessorTable
                .ensureFieldAccessorsInitialized(RewardXp.class, RewardXp.Builder.class);
    }

    /**
     * The default instance gets a fresh builder without a merge, since it has nothing to copy.
     */
    @Override
    public RewardXp.Builder toBuilder() {
        return this == DEFAULT_INSTANCE
                ? new RewardXp.Builder() : (new RewardXp.Builder()).mergeFrom(this);
    }

    @Override
    protected RewardXp.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new RewardXp.Builder(parent);
    }

    @Override
    public RewardXp getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * If the stored form is a ByteString, decodes it as UTF-8 and stores the String back, so later
     * calls skip the decode.
     */
    @Override
    public String getName() {
        Object ref = this.name_;
        String s;
        if (ref instanceof String) {
            s = (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            s = bs.toStringUtf8();
            this.name_ = s;
        }

        return s;
    }

    /**
     * Encodes a stored String to UTF-8 once and keeps the ByteString; writeTo and
     * getSerializedSize call this, so after serialization the field holds bytes.
     */
    @Override
    public ByteString getNameBytes() {
        Object ref = this.name_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.name_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Same lazy conversion and caching as getName, on iconUrl_.
     */
    @Override
    public String getIconUrl() {
        Object ref = this.iconUrl_;
        String s;
        if (ref instanceof String) {
            s = (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            s = bs.toStringUtf8();
            this.iconUrl_ = s;
        }

        return s;
    }

    @Override
    public ByteString getIconUrlBytes() {
        Object ref = this.iconUrl_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.iconUrl_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Same lazy conversion and caching as getName, on resourceUrl_.
     */
    @Override
    public String getResourceUrl() {
        Object ref = this.resourceUrl_;
        String s;
        if (ref instanceof String) {
            s = (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            s = bs.toStringUtf8();
            this.resourceUrl_ = s;
        }

        return s;
    }

    @Override
    public ByteString getResourceUrlBytes() {
        Object ref = this.resourceUrl_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.resourceUrl_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    @Override
    public int getIncreXp() {
        return this.increXp_;
    }

    @Override
    public int getPopup() {
        return this.popup_;
    }

    @Override
    public int getFlutter() {
        return this.flutter_;
    }

    @Override
    public int getResId() {
        return this.resId_;
    }

    /**
     * The message has no required fields; the first call stores 1 and every later call returns
     * true from the memo.
     */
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

    /**
     * Writes fields in field-number order and leaves out each one still at its default, so an
     * all-default message writes zero bytes; a reader fills the missing fields with the same
     * defaults.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // The Bytes getter is used for the emptiness test, which also leaves name_ as a ByteString
        // before writeString reads it.
        if (!this.getNameBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 1, this.name_);
        }

        if (!this.getIconUrlBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, this.iconUrl_);
        }

        if (!this.getResourceUrlBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 3, this.resourceUrl_);
        }

        if (this.increXp_ != 0) {
            // A negative int32 is written as a ten-byte varint, sign-extended to 64 bits.
            output.writeInt32(4, this.increXp_);
        }

        if (this.popup_ != 0) {
            output.writeInt32(5, this.popup_);
        }

        if (this.flutter_ != 0) {
            output.writeInt32(6, this.flutter_);
        }

        if (this.resId_ != 0) {
            output.writeInt32(7, this.resId_);
        }
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize of -1 means not computed; the total is stored below so later calls return
        // at once.
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            // Each string costs one tag byte, a varint length and the bytes themselves, e.g. name
            // "abc" adds 1 + 1 + 3 = 5.
            if (!this.getNameBytes().isEmpty()) {
                size += GeneratedMessageV3
                        .computeStringSize(1, this.name_);
            }

            if (!this.getIconUrlBytes().isEmpty()) {
                size += GeneratedMessageV3
                        .computeStringSize(2, this.iconUrl_);
            }

            if (!this.getResourceUrlBytes().isEmpty()) {
                size += GeneratedMessageV3
                        .computeStringSize(3, this.resourceUrl_);
            }

            // E.g. increXp 150 adds 1 tag byte plus 2 varint bytes = 3; a negative value adds 1 +
            // 10 = 11.
            if (this.increXp_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(4, this.increXp_);
            }

            if (this.popup_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(5, this.popup_);
            }

            if (this.flutter_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(6, this.flutter_);
            }

            if (this.resId_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(7, this.resId_);
            }

            this.memoizedSize = size;
            return size;
        }
    }

    /**
     * Compares all seven fields by value through the getters, so a String and a ByteString holding
     * the same text compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof RewardXp)) {
            // Objects of another type are handed to the superclass comparison.
            return super.equals(obj);
        } else {
            RewardXp other = (RewardXp) obj;
            boolean result = this.getName().equals(other.getName());
            result = result && this.getIconUrl().equals(other.getIconUrl());
            result = result && this.getResourceUrl().equals(other.getResourceUrl());
            result = result && this.getIncreXp() == other.getIncreXp();
            result = result && this.getPopup() == other.getPopup();
            result = result && this.getFlutter() == other.getFlutter();
            result = result && this.getResId() == other.getResId();
            return result;
        }
    }

    @Override
    public int hashCode() {
        // A memoized value of 0 counts as not computed, so a message whose hash comes out as 0
        // recomputes it on each call.
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        } else {
            int hash = 41;
            // Starts from 41 and mixes in the descriptor hash, so the message type is part of the
            // result.
            int hash2 = 19 * hash + getDescriptorForType().hashCode();
            // Each field mixes in its field number (times 37) before its value (times 53), so
            // equal values in different fields move the hash differently.
            hash2 = 37 * hash2 + 1;
            hash2 = 53 * hash2 + this.getName().hashCode();
            hash2 = 37 * hash2 + 2;
            hash2 = 53 * hash2 + this.getIconUrl().hashCode();
            hash2 = 37 * hash2 + 3;
            hash2 = 53 * hash2 + this.getResourceUrl().hashCode();
            hash2 = 37 * hash2 + 4;
            hash2 = 53 * hash2 + this.getIncreXp();
            hash2 = 37 * hash2 + 5;
            hash2 = 53 * hash2 + this.getPopup();
            hash2 = 37 * hash2 + 6;
            hash2 = 53 * hash2 + this.getFlutter();
            hash2 = 37 * hash2 + 7;
            hash2 = 53 * hash2 + this.getResId();
            hash2 = 29 * hash2 + this.unknownFields.hashCode();
            this.memoizedHashCode = hash2;
            return hash2;
        }
    }

    /**
     * Mutable counterpart of RewardXp with its own copy of the seven fields; setters call
     * onChanged and return this for chaining, and build or buildPartial produce the immutable
     * message.
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<RewardXp.Builder> implements
            RewardXpOrBuilder {

        /**
         * Same String-or-ByteString storage as in the message, starting empty.
         */
        private Object name_ = "";
        private Object iconUrl_ = "";
        private Object resourceUrl_ = "";
        private int increXp_;
        private int popup_;
        private int flutter_;
        private int resId_;

        public static final Descriptors.Descriptor getDescriptor() {
            return MessageTxt.internal_static_RewardXp_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return MessageTxt.internal_static_RewardXp_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(RewardXp.class, RewardXp.Builder.class);
        }

        private Builder() {
            this.maybeForceBuilderInitialization();
        }

        /**
         * Used when this builder is nested in a parent builder, which then receives change
         * notifications through onChanged.
         */
        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (RewardXp.alwaysUseFieldBuilders) {
            }
        }

        /**
         * Resets all seven fields to their defaults after the superclass clear.
         */
        @Override
        public RewardXp.Builder clear() {

            super.clear();
            this.name_ = "";
            this.iconUrl_ = "";
            this.resourceUrl_ = "";
            this.increXp_ = 0;
            this.popup_ = 0;
            this.flutter_ = 0;
            this.resId_ = 0;
            return this;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return MessageTxt.internal_static_RewardXp_descriptor;
        }

        @Override
        public RewardXp getDefaultInstanceForType() {
            return RewardXp.getDefaultInstance();
        }

        @Override
        public RewardXp build() {
            // isInitialized on the result always returns true here, so build gives the same result
            // as buildPartial.
            RewardXp result = this.buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            } else {
                return result;
            }
        }

        @Override
        public RewardXp buildPartial() {
            // Field values are copied as references; String, ByteString and int are immutable, so
            // later builder changes do not reach the built message.
            RewardXp result = new RewardXp(this);
            result.name_ = this.name_;
            result.iconUrl_ = this.iconUrl_;
            result.resourceUrl_ = this.resourceUrl_;
            result.increXp_ = this.increXp_;
            result.popup_ = this.popup_;
            result.flutter_ = this.flutter_;
            result.resId_ = this.resId_;
            this.onBuilt();
            return result;
        }

        @Override
        public RewardXp.Builder clone() {
            return (RewardXp.Builder) super.clone();
        }

        @Override
        public RewardXp.Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return (RewardXp.Builder) super.setField(field, value);
        }

        @Override
        public RewardXp.Builder clearField(Descriptors.FieldDescriptor field) {
            return (RewardXp.Builder) super.clearField(field);
        }

        @Override
        public RewardXp.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return (RewardXp.Builder) super.clearOneof(oneof);
        }

        @Override
        public RewardXp.Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index,
                Object value
        ) {
            return (RewardXp.Builder) super.setRepeatedField(field, index, value);
        }

        @Override
        public RewardXp.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return (RewardXp.Builder) super.addRepeatedField(field, value);
        }

        /**
         * A RewardXp goes to the typed merge; any other message falls back to the generic merge in
         * the superclass.
         */
        @Override
        public RewardXp.Builder mergeFrom(com.google.protobuf.Message other) {
            if (other instanceof RewardXp) {
                return this.mergeFrom((RewardXp) other);
            }
            super.mergeFrom(other);
            return this;
        }

        /**
         * Copies only fields that are non-default in other, so an empty string or zero there never
         * clears a value set here; e.g. builder name "a" merged with other name "" and increXp 5
         * gives name "a" and increXp 5.
         */
        public RewardXp.Builder mergeFrom(RewardXp other) {
            // The shared default instance has nothing non-default to copy, so the merge is
            // skipped.
            if (other == RewardXp.getDefaultInstance()) {
                return this;
            } else {
                if (!other.getName().isEmpty()) {
                    // The stored object is taken as is, String or ByteString, without conversion.
                    this.name_ = other.name_;
                    this.onChanged();
                }

                if (!other.getIconUrl().isEmpty()) {
                    this.iconUrl_ = other.iconUrl_;
                    this.onChanged();
                }

                if (!other.getResourceUrl().isEmpty()) {
                    this.resourceUrl_ = other.resourceUrl_;
                    this.onChanged();
                }

                if (other.getIncreXp() != 0) {
                    this.setIncreXp(other.getIncreXp());
                }

                if (other.getPopup() != 0) {
                    this.setPopup(other.getPopup());
                }

                if (other.getFlutter() != 0) {
                    this.setFlutter(other.getFlutter());
                }

                if (other.getResId() != 0) {
                    this.setResId(other.getResId());
                }

                this.onChanged();
                return this;
            }
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public RewardXp.Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry
        ) throws IOException {
            // Holds the message decoded so far so the finally block can merge it whether parsing
            // succeeded or failed.
            RewardXp parsedMessage = null;

            try {
                parsedMessage = RewardXp.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Takes the partial message attached by the parsing constructor, then rethrows the
                // underlying IOException if one caused the failure.
                parsedMessage = (RewardXp) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                // Null when the failure carried no partial message, and then nothing is merged.
                if (parsedMessage != null) {
                    // Because the merge skips defaults, fields read from the stream as zero or
                    // empty do not overwrite values already in the builder.
                    this.mergeFrom(parsedMessage);
                }

            }

            return this;
        }

        @Override
        public String getName() {
            Object ref = this.name_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                this.name_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        @Override
        public ByteString getNameBytes() {
            Object ref = this.name_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.name_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Null is rejected with NullPointerException; an empty string is accepted and is left out
         * when the built message is written.
         */
        public RewardXp.Builder setName(String value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.name_ = value;
                this.onChanged();
                return this;
            }
        }

        /**
         * The default instance holds an empty name, so this restores the default.
         */
        public RewardXp.Builder clearName() {
            this.name_ = RewardXp.getDefaultInstance().getName();
            this.onChanged();
            return this;
        }

        /**
         * Rejects bytes that are not valid UTF-8 with IllegalArgumentException before storing
         * them, so getName can later decode them.
         */
        public RewardXp.Builder setNameBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                RewardXp.checkByteStringIsUtf8(value);
                this.name_ = value;
                this.onChanged();
                return this;
            }
        }

        @Override
        public String getIconUrl() {
            Object ref = this.iconUrl_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                this.iconUrl_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        @Override
        public ByteString getIconUrlBytes() {
            Object ref = this.iconUrl_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.iconUrl_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public RewardXp.Builder setIconUrl(String value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.iconUrl_ = value;
                this.onChanged();
                return this;
            }
        }

        public RewardXp.Builder clearIconUrl() {
            this.iconUrl_ = RewardXp.getDefaultInstance().getIconUrl();
            this.onChanged();
            return this;
        }

        public RewardXp.Builder setIconUrlBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                RewardXp.checkByteStringIsUtf8(value);
                this.iconUrl_ = value;
                this.onChanged();
                return this;
            }
        }

        @Override
        public String getResourceUrl() {
            Object ref = this.resourceUrl_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                this.resourceUrl_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        @Override
        public ByteString getResourceUrlBytes() {
            Object ref = this.resourceUrl_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.resourceUrl_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public RewardXp.Builder setResourceUrl(String value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.resourceUrl_ = value;
                this.onChanged();
                return this;
            }
        }

        public RewardXp.Builder clearResourceUrl() {
            this.resourceUrl_ = RewardXp.getDefaultInstance().getResourceUrl();
            this.onChanged();
            return this;
        }

        public RewardXp.Builder setResourceUrlBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                RewardXp.checkByteStringIsUtf8(value);
                this.resourceUrl_ = value;
                this.onChanged();
                return this;
            }
        }

        @Override
        public int getIncreXp() {
            return this.increXp_;
        }

        /**
         * Any int, negative included, is stored as is; zero is left out when the built message is
         * written.
         */
        public RewardXp.Builder setIncreXp(int value) {
            this.increXp_ = value;
            this.onChanged();
            return this;
        }

        public RewardXp.Builder clearIncreXp() {
            this.increXp_ = 0;
            this.onChanged();
            return this;
        }

        @Override
        public int getPopup() {
            return this.popup_;
        }

        public RewardXp.Builder setPopup(int value) {
            this.popup_ = value;
            this.onChanged();
            return this;
        }

        public RewardXp.Builder clearPopup() {
            this.popup_ = 0;
            this.onChanged();
            return this;
        }

        @Override
        public int getFlutter() {
            return this.flutter_;
        }

        public RewardXp.Builder setFlutter(int value) {
            this.flutter_ = value;
            this.onChanged();
            return this;
        }

        public RewardXp.Builder clearFlutter() {
            this.flutter_ = 0;
            this.onChanged();
            return this;
        }

        @Override
        public int getResId() {
            return this.resId_;
        }

        public RewardXp.Builder setResId(int value) {
            this.resId_ = value;
            this.onChanged();
            return this;
        }

        public RewardXp.Builder clearResId() {
            this.resId_ = 0;
            this.onChanged();
            return this;
        }

        /**
         * The given set is not stored, in line with the message's getUnknownFields returning the
         * empty default set.
         */
        @Override
        public final RewardXp.Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return this;
        }

        /**
         * Likewise ignores the given set and returns this unchanged.
         */
        @Override
        public final RewardXp.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return this;
        }
    }
}
