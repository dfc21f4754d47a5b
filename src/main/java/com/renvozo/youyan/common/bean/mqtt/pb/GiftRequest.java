/*
 * A protobuf message carrying an optional nested Gift and two UTF-8 strings, comboId and
 * clientOrderId, as fields 1 to 3, together with its mutable Builder. Bytes enter through the
 * static parseFrom and parseDelimitedFrom methods, which all reach PARSER and the stream-reading
 * constructor. The immutable result is read through getters and written back by writeTo, whose
 * output getSerializedSize must measure identically. Builders come from newBuilder or toBuilder,
 * gather values through set and merge calls, and copy them into a new instance in buildPartial.
 * Reflection-based access uses the descriptor and accessor table kept in MessageTxt.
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

public final class GiftRequest
        extends GeneratedMessageV3
        implements GiftRequestOrBuilder {
    private static final long serialVersionUID = 0;
    public static final int GIFT_FIELD_NUMBER = 1;
    /**
     * Null means the gift field is absent; getGift then substitutes Gift's default instance, and
     * writeTo and getSerializedSize skip field 1.
     */
    private Gift gift_;
    public static final int COMBOID_FIELD_NUMBER = 2;
    /**
     * Holds either a String or a ByteString; the getters convert lazily and store the converted
     * form back here, so repeated calls avoid converting again. Being volatile, a swap made by one
     * reading thread is visible to others.
     */
    private volatile Object comboId_;
    public static final int CLIENTORDERID_FIELD_NUMBER = 3;
    /**
     * Uses the same String-or-ByteString caching scheme as comboId_.
     */
    private volatile Object clientOrderId_;
    /**
     * Cached result of isInitialized: -1 means not yet computed, 1 means true, 0 means false.
     */
    private byte memoizedIsInitialized = -1;

    private GiftRequest(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Called only for DEFAULT_INSTANCE and as the first step of the parsing constructor, so every
     * field starts at its proto3 default: gift absent and both strings empty.
     */
    private GiftRequest() {
        this.comboId_ = "";
        this.clientOrderId_ = "";
    }

    /**
     * Reports an empty unknown-field set; fields skipped during parsing are not stored, so they do
     * not survive re-serialization.
     */
    public final UnknownFieldSet getUnknownFields() {
        return UnknownFieldSet.getDefaultInstance();
    }

    private GiftRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        // Becomes nonzero once the end of input or an end-group tag is reached.
        int done = 0;

        try {
            while (done == 0) {
                // Each tag packs the field number and wire type as (number << 3) | type, so the
                // three length-delimited fields arrive as 10, 18 and 26, and 0 means the input is
                // exhausted.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = 1;
                        break;
                    case 10:
                        // If field 1 occurs more than once, the later occurrence is merged into
                        // the earlier one rather than replacing it, as protobuf requires for
                        // embedded messages.
                        Gift.Builder subBuilder = null;
                        if (this.gift_ != null) {
                            subBuilder = this.gift_.toBuilder();
                        }
                        this.gift_ = input.readMessage(Gift.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.gift_);
                            this.gift_ = subBuilder.buildPartial();
                        }
                        break;
                    case 18:
                        // Rejects bytes that are not valid UTF-8, so the later toStringUtf8 call
                        // in getComboId decodes real text.
                        this.comboId_ = input.readStringRequireUtf8();
                        break;
                    case 26:
                        this.clientOrderId_ = input.readStringRequireUtf8();
                        break;
                    default:

                        // Unknown tags are skipped and discarded; skipField returns false on an
                        // end-group tag, which ends this message.
                        if (!input.skipField(tag)) {
                            done = 1;
                        }
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message, so a caller such as Builder.mergeFrom can still
            // use the fields read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain I/O failures are wrapped, so this constructor only throws
            // InvalidProtocolBufferException.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike, so even an unfinished message leaves with
            // immutable extensions.
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return MessageTxt.internal_static_GiftRequest_descriptor;
    }

    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return MessageTxt.internal_static_GiftRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(GiftRequest.class, Builder.class);
    }

    public boolean hasGift() {
        return this.gift_ != null;
    }

    /**
     * Never returns null: an absent gift reads as Gift's default instance, so use hasGift to tell
     * absence from an empty gift.
     */
    public Gift getGift() {
        return this.gift_ == null ? Gift.getDefaultInstance() : this.gift_;
    }

    public GiftOrBuilder getGiftOrBuilder() {
        return getGift();
    }

    /**
     * Decodes a parsed ByteString on first use and stores the String back into comboId_, so later
     * calls return it directly.
     */
    public String getComboId() {
        Object ref = this.comboId_;
        if ((ref instanceof String)) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        this.comboId_ = s;
        return s;
    }

    /**
     * Inverse of getComboId: encodes a String once and caches the ByteString, which writeTo and
     * getSerializedSize then reuse for their emptiness checks.
     */
    public ByteString getComboIdBytes() {
        Object ref = this.comboId_;
        if ((ref instanceof String)) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            this.comboId_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    /**
     * Decodes and caches in the same way as getComboId.
     */
    public String getClientOrderId() {
        Object ref = this.clientOrderId_;
        if ((ref instanceof String)) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        this.clientOrderId_ = s;
        return s;
    }

    public ByteString getClientOrderIdBytes() {
        Object ref = this.clientOrderId_;
        if ((ref instanceof String)) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            this.clientOrderId_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    /**
     * No check in this message can fail, so the first call stores 1 and every call returns true;
     * build relies on this result.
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
     * Writes fields in number order and omits an absent gift and empty strings, so a message with
     * all defaults serializes to zero bytes; it must stay in step with getSerializedSize.
     */
    public void writeTo(CodedOutputStream output)
            throws IOException {
        if (this.gift_ != null) {
            output.writeMessage(1, getGift());
        }
        // Empty strings are the proto3 default and are not written.
        if (!getComboIdBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, this.comboId_);
        }
        if (!getClientOrderIdBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 3, this.clientOrderId_);
        }
    }

    /**
     * Memoized in memoizedSize, where -1 means not yet computed. For example, a message holding
     * only comboId "ab" costs one tag byte, one length byte and two data bytes, giving 4.
     */
    public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (this.gift_ != null) {
            size += CodedOutputStream.computeMessageSize(1, getGift());
        }
        if (!getComboIdBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(2, this.comboId_);
        }
        if (!getClientOrderIdBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(3, this.clientOrderId_);
        }
        this.memoizedSize = size;
        return size;
    }

    /**
     * Arguments that are not GiftRequest go to the superclass comparison. Strings are compared
     * through their getters, so a String-backed and a ByteString-backed field with the same text
     * count as equal.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GiftRequest)) {
            return super.equals(obj);
        }
        GiftRequest other = (GiftRequest) obj;

        boolean result = true;
        // Presence is compared first, so an absent gift never equals a present default gift, even
        // though getGift returns the same value for both.
        result = (result) && (hasGift() == other.hasGift());
        if (hasGift()) {
            result = (result) && (getGift().equals(other.getGift()));
        }
        result = (result) && (getComboId().equals(other.getComboId()));
        result = (result) && (getClientOrderId().equals(other.getClientOrderId()));
        return result;
    }

    /**
     * Memoized in memoizedHashCode, with 0 meaning not yet computed; a hash that really comes out
     * as 0 is therefore recomputed on every call.
     */
    public int hashCode() {
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        }
        int hash = 779;
        hash = hash + getDescriptorForType().hashCode();
        if (hasGift()) {
            // Each present field mixes in its field number with 37 and its value hash with 53, so
            // the same value contributes differently in different fields.
            hash = 37 * hash + 1;
            hash = 53 * hash + getGift().hashCode();
        }
        hash = 37 * hash + 2;
        hash = 53 * hash + getComboId().hashCode();
        hash = 37 * hash + 3;
        hash = 53 * hash + getClientOrderId().hashCode();
        hash = 29 * hash + this.unknownFields.hashCode();
        this.memoizedHashCode = hash;
        return hash;
    }

    /**
     * Every parseFrom variant delegates to PARSER; the byte-array and ByteString forms throw
     * InvalidProtocolBufferException, while the stream forms report failures as IOException.
     */
    public static GiftRequest parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static GiftRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static GiftRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static GiftRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static GiftRequest parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static GiftRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a length prefix first, so several messages can be read one after another from the same
     * stream.
     */
    public static GiftRequest parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static GiftRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static GiftRequest parseFrom(CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static GiftRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Starts from the empty default instance, for which toBuilder returns a fresh Builder without
     * merging anything.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Copies the prototype's non-default fields into a new builder through mergeFrom.
     */
    public static Builder newBuilder(GiftRequest prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public Builder toBuilder() {
        // Skips the merge for DEFAULT_INSTANCE because merging its all-default fields would change
        // nothing.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Used when this message is nested inside a parent builder, so changes made here can notify
     * that parent.
     */
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }

    public static GiftRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<GiftRequest> parser() {
        return PARSER;
    }

    public Parser<GiftRequest> getParserForType() {
        return PARSER;
    }

    public GiftRequest getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Built with the no-argument constructor, so all its fields hold defaults; newBuilder,
     * toBuilder, getDefaultInstance and Builder.mergeFrom all return or compare against this one
     * instance.
     */
    private static final GiftRequest DEFAULT_INSTANCE = new GiftRequest();
    /**
     * Each parse path ends in parsePartialFrom, which runs the stream constructor; AbstractParser
     * supplies the byte-array, ByteString and stream overloads on top of it.
     */
    private static final Parser<GiftRequest> PARSER =
            new AbstractParser<GiftRequest>() {

                public GiftRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new GiftRequest(input, extensionRegistry);
                }
            };

    /**
     * Mutable counterpart of GiftRequest. The gift lives either in gift_ or, once getGiftBuilder
     * has been used, in giftBuilder_; each method checks giftBuilder_ first because gift_ is
     * nulled when the field builder takes over.
     */
    public static final class Builder
            extends GeneratedMessageV3.Builder<Builder>
            implements GiftRequestOrBuilder {
        private Gift gift_ = null;
        private SingleFieldBuilderV3<Gift, Gift.Builder, GiftOrBuilder> giftBuilder_;
        /**
         * Holds a String or a ByteString, like the message fields; buildPartial copies whichever
         * form is held.
         */
        private Object comboId_ = "";

        private Object clientOrderId_ = "";

        public static final Descriptors.Descriptor getDescriptor() {
            return MessageTxt.internal_static_GiftRequest_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return MessageTxt.internal_static_GiftRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(GiftRequest.class, Builder.class);
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (GiftRequest.alwaysUseFieldBuilders) {
            }
        }

        /**
         * Drops any field builder too, so the next gift access goes back to plain gift_ storage.
         */
        public Builder clear() {
            super.clear();
            if (this.giftBuilder_ == null) {
                this.gift_ = null;
            } else {
                this.gift_ = null;
                this.giftBuilder_ = null;
            }
            this.comboId_ = "";

            this.clientOrderId_ = "";

            return this;
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return MessageTxt.internal_static_GiftRequest_descriptor;
        }

        public GiftRequest getDefaultInstanceForType() {
            return GiftRequest.getDefaultInstance();
        }

        /**
         * Throws if the result fails isInitialized; as no check here can fail, it returns the
         * buildPartial result unchanged.
         */
        public GiftRequest build() {
            GiftRequest result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Copies the current state into a new message: strings are shared by reference in
         * whichever form they are held, and a gift under construction is built from giftBuilder_.
         */
        public GiftRequest buildPartial() {
            GiftRequest result = new GiftRequest(this);
            if (this.giftBuilder_ == null) {
                result.gift_ = this.gift_;
            } else {
                result.gift_ = this.giftBuilder_.build();
            }
            result.comboId_ = this.comboId_;
            result.clientOrderId_ = this.clientOrderId_;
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
         * Routes GiftRequest arguments to the typed merge and any other message type to
         * reflection-based merging in the superclass.
         */
        public Builder mergeFrom(com.google.protobuf.Message other) {
            if ((other instanceof GiftRequest)) {
                return mergeFrom((GiftRequest) other);
            }
            super.mergeFrom(other);
            return this;
        }

        /**
         * Follows proto3 merge rules: a present gift is merged field by field, non-empty strings
         * overwrite, and empty strings leave the current value alone. Merging the default instance
         * returns at once.
         */
        public Builder mergeFrom(GiftRequest other) {
            if (other == GiftRequest.getDefaultInstance()) {
                return this;
            }
            if (other.hasGift()) {
                mergeGift(other.getGift());
            }
            if (!other.getComboId().isEmpty()) {
                this.comboId_ = other.comboId_;
                onChanged();
            }
            if (!other.getClientOrderId().isEmpty()) {
                this.clientOrderId_ = other.clientOrderId_;
                onChanged();
            }
            onChanged();
            return this;
        }

        public final boolean isInitialized() {
            return true;
        }

        /**
         * Even when parsing fails, the finally block merges the fields read before the error into
         * this builder, and the exception then propagates.
         */
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            GiftRequest parsedMessage = null;
            try {
                parsedMessage = GiftRequest.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Recovers the partial message the constructor attached to the exception, so the
                // finally block can merge it.
                parsedMessage = (GiftRequest) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        public boolean hasGift() {
            // Either representation counts as present, because getGiftFieldBuilder clears gift_
            // when it creates giftBuilder_.
            return (this.giftBuilder_ != null) || (this.gift_ != null);
        }

        public Gift getGift() {
            if (this.giftBuilder_ == null) {
                return this.gift_ == null ? Gift.getDefaultInstance() : this.gift_;
            }
            return this.giftBuilder_.getMessage();
        }

        /**
         * Null throws here only when no field builder is active; otherwise the value is passed to
         * giftBuilder_.setMessage.
         */
        public Builder setGift(Gift value) {
            if (this.giftBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.gift_ = value;
                onChanged();
            } else {
                this.giftBuilder_.setMessage(value);
            }
            return this;
        }

        /**
         * Builds builderForValue immediately, so later changes to that builder do not reach this
         * one.
         */
        public Builder setGift(Gift.Builder builderForValue) {
            if (this.giftBuilder_ == null) {
                this.gift_ = builderForValue.build();
                onChanged();
            } else {
                this.giftBuilder_.setMessage(builderForValue.build());
            }
            return this;
        }

        /**
         * With an existing gift, the set fields of value are merged over it into a new Gift; with
         * none, value is stored as it is.
         */
        public Builder mergeGift(Gift value) {
            if (this.giftBuilder_ == null) {
                if (this.gift_ != null) {
                    this.gift_ =
                            Gift.newBuilder(this.gift_).mergeFrom(value).buildPartial();
                } else {
                    this.gift_ = value;
                }
                onChanged();
            } else {
                this.giftBuilder_.mergeFrom(value);
            }
            return this;
        }

        /**
         * Discards the field builder as well, returning gift storage to gift_.
         */
        public Builder clearGift() {
            if (this.giftBuilder_ == null) {
                this.gift_ = null;
                onChanged();
            } else {
                this.gift_ = null;
                this.giftBuilder_ = null;
            }
            return this;
        }

        /**
         * Switches the gift field to field-builder mode; edits made through the returned builder
         * show up in getGift and in buildPartial.
         */
        public Gift.Builder getGiftBuilder() {
            onChanged();
            return getGiftFieldBuilder().getBuilder();
        }

        public GiftOrBuilder getGiftOrBuilder() {
            if (this.giftBuilder_ != null) {
                return this.giftBuilder_.getMessageOrBuilder();
            }
            return this.gift_ == null ? Gift.getDefaultInstance() : this.gift_;
        }

        /**
         * Creates the field builder once, seeded with the current gift or the default instance,
         * and clears gift_ so the builder is the only copy held from then on.
         */
        private SingleFieldBuilderV3<Gift, Gift.Builder, GiftOrBuilder> getGiftFieldBuilder() {
            if (this.giftBuilder_ == null) {
                this.giftBuilder_ = new SingleFieldBuilderV3<>(getGift(), getParentForChildren(), isClean());

                this.gift_ = null;
            }
            return this.giftBuilder_;
        }

        /**
         * Decodes a ByteString once and caches the String, as the message's getter does.
         */
        public String getComboId() {
            Object ref = this.comboId_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;

                String s = bs.toStringUtf8();
                this.comboId_ = s;
                return s;
            }
            return (String) ref;
        }

        public ByteString getComboIdBytes() {
            Object ref = this.comboId_;
            if ((ref instanceof String)) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);

                this.comboId_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public Builder setComboId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.comboId_ = value;
            onChanged();
            return this;
        }

        /**
         * Resets the value to the default instance's one, the empty string.
         */
        public Builder clearComboId() {
            this.comboId_ = GiftRequest.getDefaultInstance().getComboId();
            onChanged();
            return this;
        }

        /**
         * Checks UTF-8 validity before storing, so these bytes decode in getComboId just as parsed
         * bytes would.
         */
        public Builder setComboIdBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            GiftRequest.checkByteStringIsUtf8(value);

            this.comboId_ = value;
            onChanged();
            return this;
        }

        public String getClientOrderId() {
            Object ref = this.clientOrderId_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;

                String s = bs.toStringUtf8();
                this.clientOrderId_ = s;
                return s;
            }
            return (String) ref;
        }

        public ByteString getClientOrderIdBytes() {
            Object ref = this.clientOrderId_;
            if ((ref instanceof String)) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);

                this.clientOrderId_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public Builder setClientOrderId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.clientOrderId_ = value;
            onChanged();
            return this;
        }

        /**
         * Resets the value to the empty default, as clearComboId does.
         */
        public Builder clearClientOrderId() {
            this.clientOrderId_ = GiftRequest.getDefaultInstance().getClientOrderId();
            onChanged();
            return this;
        }

        /**
         * Checks UTF-8 validity before storing, as setComboIdBytes does.
         */
        public Builder setClientOrderIdBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            GiftRequest.checkByteStringIsUtf8(value);

            this.clientOrderId_ = value;
            onChanged();
            return this;
        }

        /**
         * Ignores the given set and returns this builder, so built messages carry no unknown
         * fields.
         */
        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return this;
        }

        /**
         * Discards incoming unknown fields in the same way.
         */
        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return this;
        }
    }
}
