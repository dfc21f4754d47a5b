/*
 * Holds one immutable protocol buffer message with seven fields (type, giftId, giftName,
 * giftPrice, stock, iconUrl, resId) and its mutable Builder. Bytes come in through PARSER, whose
 * private constructor reads tags until end of input. They go out through writeTo, which leaves out
 * every field equal to its default, so getSerializedSize must apply exactly the same tests. The
 * two string fields are stored as Object and switch between String and ByteString on first access
 * of either form, caching the result. Builder copies its fields into a new Gift in buildPartial,
 * its mergeFrom overwrites only with non-default values, and unknown fields are dropped rather
 * than kept.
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

public final class Gift extends GeneratedMessageV3 implements GiftOrBuilder {
    /**
     * Field numbers as used on the wire; each tag read by the parsing constructor is this number
     * shifted left by three and OR'd with the wire type, so TYPE 1 with varint type 0 gives tag 8,
     * and GIFTNAME 3 with length-delimited type 2 gives tag 26.
     */
    public static final int GIFTID_FIELD_NUMBER = 2;
    public static final int GIFTNAME_FIELD_NUMBER = 3;
    public static final int GIFTPRICE_FIELD_NUMBER = 4;
    public static final int ICONURL_FIELD_NUMBER = 6;
    public static final int RESID_FIELD_NUMBER = 7;
    public static final int STOCK_FIELD_NUMBER = 5;
    public static final int TYPE_FIELD_NUMBER = 1;
    private static final long serialVersionUID = 0L;
    /**
     * Shared instance with every field at its default; toBuilder and Builder.mergeFrom compare
     * against it by identity to skip work.
     */
    private static final Gift DEFAULT_INSTANCE = new Gift();
    /**
     * Stateless parser that delegates to the private stream constructor; every static parseFrom
     * overload goes through it.
     */
    private static final Parser<Gift> PARSER = new AbstractParser<Gift>() {
        @Override
        public Gift parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new Gift(input, extensionRegistry);
        }
    };
    /**
     * Cache for isInitialized: -1 means not yet checked and 1 means checked and true.
     */
    private byte memoizedIsInitialized;
    private long giftId_;
    /**
     * Holds either a String or a ByteString, and the getters below replace it with whichever form
     * was last asked for; volatile lets other threads see the swapped reference.
     */
    private volatile Object giftName_;
    private int giftPrice_;
    /**
     * Same String-or-ByteString storage as giftName_.
     */
    private volatile Object iconUrl_;
    private int resId_;
    private int stock_;
    private int type_;

    /**
     * Leaves the fields at Java defaults; Builder.buildPartial assigns them right after this call.
     */
    private Gift(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
    }

    /**
     * Sets every field to its protobuf default; used for DEFAULT_INSTANCE and as the starting
     * state for parsing, so a field missing from the input keeps these values.
     */
    private Gift() {
        this.memoizedIsInitialized = -1;
        this.type_ = 0;
        this.giftId_ = 0;
        this.giftName_ = "";
        this.giftPrice_ = 0;
        this.stock_ = 0;
        this.iconUrl_ = "";
        this.resId_ = 0;
    }

    /**
     * Returns the empty set on every call, which matches the parsing constructor skipping unknown
     * tags instead of storing them.
     */
    public final UnknownFieldSet getUnknownFields() {
        return UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Reads tags in order until tag 0 (end of input) or an unskippable field. A field that appears
     * twice overwrites the earlier value, so the last one wins; for example, bytes 08 05 give tag
     * 8 (field 1, varint) and set type_ to 5.
     */
    private Gift(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        // Loop flag kept as an int: a nonzero value ends the while loop at the next check.
        int done = 0;
        while(true) {
            if(done != 0) {
                break;
            }

            try {
                try {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0: {
                            done = 1;
                            continue;
                        }
                        case 8: {
                            this.type_ = input.readInt32();
                            continue;
                        }
                        case 16: {
                            this.giftId_ = input.readInt64();
                            continue;
                        }
                        case 26: {
                            // Throws InvalidProtocolBufferException if the bytes are not valid
                            // UTF-8, and the catch below attaches the partly filled message to it.
                            this.giftName_ = input.readStringRequireUtf8();
                            continue;
                        }
                        case 32: {
                            this.giftPrice_ = input.readInt32();
                            continue;
                        }
                        case 40: {
                            this.stock_ = input.readInt32();
                            continue;
                        }
                        case 50: {
                            this.iconUrl_ = input.readStringRequireUtf8();
                            continue;
                        }
                        case 56: {
                            this.resId_ = input.readInt32();
                            continue;
                        }
                        default: {
                            // Stop when the unknown field cannot be skipped
                            if(!input.skipField(tag)) {
                                done = 1;
                            }

                            continue;
                        }
                    }
                }
                catch(InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                }
                catch(IOException e) {
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
                }
            }
            catch(Throwable e) {
                this.makeExtensionsImmutable();
                throw e;
            }
        }

        this.makeExtensionsImmutable();
    }

    public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
        return MessageTxt.internal_static_Gift_descriptor;
    }

    /**
     * Binds reflective field access to Gift and Builder on first use.
     */
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return MessageTxt.internal_static_Gift_fieldAccessorTable.ensureFieldAccessorsInitialized(Gift.class, Builder.class);
    }

    public int getType() {
        return this.type_;
    }

    public long getGiftId() {
        return this.giftId_;
    }

    /**
     * Decodes a ByteString left by parsing into a String once and stores the String back, so later
     * calls skip decoding.
     */
    public String getGiftName() {
        Object value = this.giftName_;
        if(!(value instanceof String)) {
            value = ((ByteString)value).toStringUtf8();
            this.giftName_ = ((String)value);
            return ((String)value);
        }

        return ((String)value);
    }

    /**
     * Reverse of getGiftName: encodes a String to UTF-8 once and caches the ByteString. writeTo
     * and getSerializedSize call this, so serializing leaves the field in byte form.
     */
    public ByteString getGiftNameBytes() {
        Object value = this.giftName_;
        if((value instanceof String)) {
            value = ByteString.copyFromUtf8(((String)value));
            this.giftName_ = ((ByteString)value);
            return ((ByteString)value);
        }

        return ((ByteString)value);
    }

    public int getGiftPrice() {
        return this.giftPrice_;
    }

    public int getStock() {
        return this.stock_;
    }

    /**
     * Same lazy decoding and caching as getGiftName.
     */
    public String getIconUrl() {
        Object value = this.iconUrl_;
        if(!(value instanceof String)) {
            value = ((ByteString)value).toStringUtf8();
            this.iconUrl_ = ((String)value);
            return ((String)value);
        }

        return ((String)value);
    }

    /**
     * Same lazy encoding and caching as getGiftNameBytes.
     */
    public ByteString getIconUrlBytes() {
        Object value = this.iconUrl_;
        if((value instanceof String)) {
            value = ByteString.copyFromUtf8(((String)value));
            this.iconUrl_ = ((ByteString)value);
            return ((ByteString)value);
        }

        return ((ByteString)value);
    }

    public int getResId() {
        return this.resId_;
    }

    /**
     * Gift has no required fields, so the unset state -1 is changed to 1 and true is returned; the
     * false branch is reached only when the cache holds 0.
     */
    public final boolean isInitialized() {
        boolean result = true;
        byte memoized = this.memoizedIsInitialized;
        if(memoized == 1) {
            return result;
        }

        if(memoized != 0) {
            this.memoizedIsInitialized = 1;
            return result;
        }

        result = false;
        return result;
    }

    /**
     * Writes fields in field-number order and leaves out zero numbers and empty strings, so a
     * default-valued field takes no bytes and reads back as its default.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
        if(this.type_ != 0) {
            output.writeInt32(1, this.type_);
        }

        if(this.giftId_ != 0) {
            output.writeInt64(2, this.giftId_);
        }

        // Testing the byte form also caches it, so writeString receives a ByteString and does not
        // encode the text again.
        if(!this.getGiftNameBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 3, this.giftName_);
        }

        if(this.giftPrice_ != 0) {
            output.writeInt32(4, this.giftPrice_);
        }

        if(this.stock_ != 0) {
            output.writeInt32(5, this.stock_);
        }

        if(!this.getIconUrlBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 6, this.iconUrl_);
        }

        if(this.resId_ != 0) {
            output.writeInt32(7, this.resId_);
        }
    }

    /**
     * Mirrors writeTo's default checks exactly; if the two disagree, the cached size will not
     * match the bytes written. -1 means not yet computed. For example, type_ 1 alone gives 2: one
     * tag byte plus one value byte.
     */
    public int getSerializedSize() {
        int size = this.memoizedSize;
        if(size != -1) {
            return size;
        }

        size = 0;
        // A negative type_ costs 11 bytes here: one tag byte plus ten for the sign-extended
        // varint.
        if(this.type_ != 0) {
            size = 0 + CodedOutputStream.computeInt32Size(1, this.type_);
        }

        if(this.giftId_ != 0) {
            size += CodedOutputStream.computeInt64Size(2, this.giftId_);
        }

        if(!this.getGiftNameBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(3, this.giftName_);
        }

        if(this.giftPrice_ != 0) {
            size += CodedOutputStream.computeInt32Size(4, this.giftPrice_);
        }

        if(this.stock_ != 0) {
            size += CodedOutputStream.computeInt32Size(5, this.stock_);
        }

        if(!this.getIconUrlBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(6, this.iconUrl_);
        }

        if(this.resId_ != 0) {
            size += CodedOutputStream.computeInt32Size(7, this.resId_);
        }

        this.memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == this) {
            return true;
        }

        // Objects that are not Gift instances go to the superclass comparison.
        if(!(obj instanceof Gift)) {
            return super.equals(obj);
        }

        Gift other = (Gift)obj;
        // Compares the strings through their String form, so a message holding ByteString text and
        // one holding String text with the same characters compare equal.
        boolean same = this.getType() == other.getType() && this.getGiftId() == other.getGiftId() && this.getGiftName().equals(other.getGiftName()) && this.getGiftPrice() == other.getGiftPrice();
        same = same && this.getStock() == other.getStock() && this.getIconUrl().equals(other.getIconUrl());

        if(!same || this.getResId() != other.getResId()) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // 0 means not yet computed, so a hash that truly equals 0 is computed again on each call.
        int hash = this.memoizedHashCode;
        if(hash != 0) {
            return hash;
        }

        // Each field adds a step of the form (hash*37 + fieldNumber)*53 + value; with type 2, the
        // first step is hash*37 + 1, then that times 53 plus 2.
        hash = 779 + this.getDescriptorForType().hashCode();
        // Internal.hashLong folds giftId's 64 bits into an int before mixing.
        int head = (((((((hash * 37 + 1) * 53 + this.getType()) * 37 + 2) * 53 + Internal.hashLong(this.getGiftId())) * 37 + 3) * 53 + this.getGiftName().hashCode()) * 37 + 4) * 53 + this.getGiftPrice();
        int result = (((((head * 37 + 5) * 53 + this.getStock()) * 37 + 6) * 53 + this.getIconUrl().hashCode()) * 37 + 7) * 53 + this.getResId();
        // Mixes in the inherited unknown field set with a factor of 29 after all seven fields.
        result = result * 29 + this.unknownFields.hashCode();
        this.memoizedHashCode = result;
        return result;
    }

    /**
     * The ByteString and byte array forms throw InvalidProtocolBufferException on malformed input;
     * the stream forms below may also throw plain IOException.
     */
    public static Gift parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return Gift.PARSER.parseFrom(data);
    }

    public static Gift parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return Gift.PARSER.parseFrom(data, extensionRegistry);
    }

    public static Gift parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return Gift.PARSER.parseFrom(data);
    }

    public static Gift parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return Gift.PARSER.parseFrom(data, extensionRegistry);
    }

    public static Gift parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(Gift.PARSER, input);
    }

    public static Gift parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(Gift.PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can be
     * read one after another from one stream.
     */
    public static Gift parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(Gift.PARSER, input);
    }

    public static Gift parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(Gift.PARSER, input, extensionRegistry);
    }

    public static Gift parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(Gift.PARSER, input);
    }

    public static Gift parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(Gift.PARSER, input, extensionRegistry);
    }

    public Builder newBuilderForType() {
        return Gift.newBuilder();
    }

    /**
     * Starts from the default instance, so toBuilder hands back an empty Builder without merging.
     */
    public static Builder newBuilder() {
        return Gift.DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Copies only the prototype's non-default fields into the new builder, since mergeFrom skips
     * zeros and empty strings.
     */
    public static Builder newBuilder(Gift prototype) {
        return Gift.DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // A new Builder already holds every default, so the default instance needs no merge.
        Builder builder = this == Gift.DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        return builder;
    }

    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    public static Gift getDefaultInstance() {
        return Gift.DEFAULT_INSTANCE;
    }

    public static Parser<Gift> parser() {
        return Gift.PARSER;
    }

    public Parser<Gift> getParserForType() {
        return Gift.PARSER;
    }

    public Gift getDefaultInstanceForType() {
        return Gift.DEFAULT_INSTANCE;
    }

    /**
     * Mutable counterpart of Gift with the same seven fields; every setter and clear method calls
     * onChanged and returns this for chaining.
     */
    public static final class Builder extends com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements GiftOrBuilder {
        private long giftId_;
        /**
         * String or ByteString, converted lazily as in Gift, but not volatile.
         */
        private Object giftName_;
        private int giftPrice_;
        private Object iconUrl_;
        private int resId_;
        private int stock_;
        private int type_;


        public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
            return MessageTxt.internal_static_Gift_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return MessageTxt.internal_static_Gift_fieldAccessorTable.ensureFieldAccessorsInitialized(Gift.class, Builder.class);
        }

        /**
         * Strings start as empty text and numbers at Java's zero, matching the defaults set by
         * Gift's no-argument constructor.
         */
        private Builder() {
            this.giftName_ = "";
            this.iconUrl_ = "";
            this.maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.giftName_ = "";
            this.iconUrl_ = "";
            this.maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if(Gift.alwaysUseFieldBuilders) {
            }
        }

        /**
         * Resets every field to the default used by Gift's no-argument constructor.
         */
        public Builder clear() {
            super.clear();
            this.type_ = 0;
            this.giftId_ = 0;
            this.giftName_ = "";
            this.giftPrice_ = 0;
            this.stock_ = 0;
            this.iconUrl_ = "";
            this.resId_ = 0;
            return this;
        }

        public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
            return MessageTxt.internal_static_Gift_descriptor;
        }

        public Gift getDefaultInstanceForType() {
            return Gift.getDefaultInstance();
        }

        /**
         * A freshly built Gift has memoizedIsInitialized at -1, so isInitialized returns true and
         * this check does not throw for this message.
         */
        public Gift build() {
            Gift gift = this.buildPartial();
            if(!gift.isInitialized()) {
                throw newUninitializedMessageException(gift);
            }

            return gift;
        }

        /**
         * String fields pass the same immutable object, so later setter calls replace only the
         * builder's reference and leave the built Gift unchanged.
         */
        public Gift buildPartial() {
            Gift gift = new Gift(this);
            gift.type_ = this.type_;
            gift.giftId_ = this.giftId_;
            gift.giftName_ = this.giftName_;
            gift.giftPrice_ = this.giftPrice_;
            gift.stock_ = this.stock_;
            gift.iconUrl_ = this.iconUrl_;
            gift.resId_ = this.resId_;
            this.onBuilt();
            return gift;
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
         * Gift arguments take the typed path; any other Message falls back to the reflective merge
         * in the superclass.
         */
        public Builder mergeFrom(com.google.protobuf.Message other) {
            if(other instanceof Gift) {
                return this.mergeFrom(((Gift)other));
            }

            super.mergeFrom(other);
            return this;
        }

        /**
         * Scalar fields are overwritten only when other's value is nonzero, and strings only when
         * not empty, so a merge can never reset a field. For example, builder type 3 merged with
         * other type 0 keeps 3. The default instance is skipped entirely.
         */
        public Builder mergeFrom(Gift other) {
            if(other == Gift.getDefaultInstance()) {
                return this;
            }

            if(other.getType() != 0) {
                this.setType(other.getType());
            }

            if(other.getGiftId() != 0) {
                this.setGiftId(other.getGiftId());
            }

            if(!other.getGiftName().isEmpty()) {
                // Takes other's stored object as it is and skips setGiftName's null check;
                // getGiftName above has already left it as a String.
                this.giftName_ = other.giftName_;
                this.onChanged();
            }

            if(other.getGiftPrice() != 0) {
                this.setGiftPrice(other.getGiftPrice());
            }

            if(other.getStock() != 0) {
                this.setStock(other.getStock());
            }

            if(!other.getIconUrl().isEmpty()) {
                this.iconUrl_ = other.iconUrl_;
                this.onChanged();
            }

            if(other.getResId() != 0) {
                this.setResId(other.getResId());
            }

            // Fires even when no field was copied.
            this.onChanged();
            return this;
        }

        /**
         * No required fields exist, so build never fails on this check.
         */
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Parses a whole Gift before touching this builder and merges it only on success; on
         * failure the partial message is merged before rethrowing.
         */
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            Gift unfinished = null;
            Gift parsed;
            try {
                try {
                    parsed = Gift.PARSER.parsePartialFrom(input, extensionRegistry);
                }
                catch(InvalidProtocolBufferException e) {
                    unfinished = (Gift)e.getUnfinishedMessage();
                    // unwrapIOException rethrows the underlying IOException when the stream caused
                    // the failure, otherwise the same exception.
                    throw e.unwrapIOException();
                }
            }
            catch(Throwable e) {
                // Keep whatever was read before the failure
                if(unfinished != null) {
                    this.mergeFrom(unfinished);
                }

                throw e;
            }

            if(parsed != null) {
                this.mergeFrom(parsed);
            }

            return this;
        }

        public int getType() {
            return this.type_;
        }

        /**
         * No range check: any int, including negative ones, is stored and later written.
         */
        public Builder setType(int value) {
            this.type_ = value;
            this.onChanged();
            return this;
        }

        public Builder clearType() {
            this.type_ = 0;
            this.onChanged();
            return this;
        }

        public long getGiftId() {
            return this.giftId_;
        }

        /**
         * Zero means unset here and is not written by writeTo.
         */
        public Builder setGiftId(long value) {
            this.giftId_ = value;
            this.onChanged();
            return this;
        }

        public Builder clearGiftId() {
            this.giftId_ = 0;
            this.onChanged();
            return this;
        }

        public String getGiftName() {
            Object value = this.giftName_;
            if(!(value instanceof String)) {
                value = ((ByteString)value).toStringUtf8();
                this.giftName_ = ((String)value);
                return ((String)value);
            }

            return ((String)value);
        }

        public ByteString getGiftNameBytes() {
            Object value = this.giftName_;
            if((value instanceof String)) {
                value = ByteString.copyFromUtf8(((String)value));
                this.giftName_ = ((ByteString)value);
                return ((ByteString)value);
            }

            return ((ByteString)value);
        }

        /**
         * Null is rejected at set time, so build never sees a null string.
         */
        public Builder setGiftName(String value) {
            if(value == null) {
                throw new NullPointerException();
            }

            this.giftName_ = value;
            this.onChanged();
            return this;
        }

        /**
         * Restores the empty-string default taken from the default instance.
         */
        public Builder clearGiftName() {
            this.giftName_ = Gift.getDefaultInstance().getGiftName();
            this.onChanged();
            return this;
        }

        /**
         * Rejects bytes that are not valid UTF-8 before storing them as given, so getGiftName can
         * decode them later.
         */
        public Builder setGiftNameBytes(ByteString value) {
            if(value == null) {
                throw new NullPointerException();
            }

            Gift.checkByteStringIsUtf8(value);
            this.giftName_ = value;
            this.onChanged();
            return this;
        }

        public int getGiftPrice() {
            return this.giftPrice_;
        }

        public Builder setGiftPrice(int value) {
            this.giftPrice_ = value;
            this.onChanged();
            return this;
        }

        public Builder clearGiftPrice() {
            this.giftPrice_ = 0;
            this.onChanged();
            return this;
        }

        public int getStock() {
            return this.stock_;
        }

        public Builder setStock(int value) {
            this.stock_ = value;
            this.onChanged();
            return this;
        }

        public Builder clearStock() {
            this.stock_ = 0;
            this.onChanged();
            return this;
        }

        public String getIconUrl() {
            Object value = this.iconUrl_;
            if(!(value instanceof String)) {
                value = ((ByteString)value).toStringUtf8();
                this.iconUrl_ = ((String)value);
                return ((String)value);
            }

            return ((String)value);
        }

        public ByteString getIconUrlBytes() {
            Object value = this.iconUrl_;
            if((value instanceof String)) {
                value = ByteString.copyFromUtf8(((String)value));
                this.iconUrl_ = ((ByteString)value);
                return ((ByteString)value);
            }

            return ((ByteString)value);
        }

        /**
         * Same null rule as setGiftName.
         */
        public Builder setIconUrl(String value) {
            if(value == null) {
                throw new NullPointerException();
            }

            this.iconUrl_ = value;
            this.onChanged();
            return this;
        }

        /**
         * Restores the empty-string default, as clearGiftName does.
         */
        public Builder clearIconUrl() {
            this.iconUrl_ = Gift.getDefaultInstance().getIconUrl();
            this.onChanged();
            return this;
        }

        /**
         * Same UTF-8 check as setGiftNameBytes.
         */
        public Builder setIconUrlBytes(ByteString value) {
            if(value == null) {
                throw new NullPointerException();
            }

            Gift.checkByteStringIsUtf8(value);
            this.iconUrl_ = value;
            this.onChanged();
            return this;
        }

        public int getResId() {
            return this.resId_;
        }

        public Builder setResId(int value) {
            this.resId_ = value;
            this.onChanged();
            return this;
        }

        public Builder clearResId() {
            this.resId_ = 0;
            this.onChanged();
            return this;
        }

        /**
         * Ignores the given set and returns this builder unchanged, consistent with Gift reporting
         * no unknown fields.
         */
        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return this;
        }

        /**
         * Discards its argument just as setUnknownFields does.
         */
        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return this;
        }
    }

}
