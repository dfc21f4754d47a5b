/*
 * Holds one immutable message with an optional nested Gift and three int32 values, giftNum, popup
 * and flutter. It converts that message to and from the protobuf wire format. Bytes come in
 * through PARSER, which runs the private parsing constructor, and go out through writeTo. The
 * nested Builder collects values and copies them into a new instance in buildPartial. Zero values
 * and an absent gift are not written to the wire and are treated as unset, so the shared
 * DEFAULT_INSTANCE, with every field zero and no gift, is also what an empty input parses to.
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
 * Protobuf type {@code RewardGift}
 */
public  final class RewardGift extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:RewardGift)
        RewardGiftOrBuilder {
private static final long serialVersionUID = 0L;
    // Use RewardGift.newBuilder() to construct.
    private RewardGift(GeneratedMessageV3.Builder<?> builder) {
        // Only Builder.buildPartial reaches this constructor, and it assigns the result's fields
        // right after construction.
        super(builder);
    }
    private RewardGift() {
        // A null gift_ marks the gift as absent. The zeroed scalars are the values a field keeps
        // when the input never mentions it.
        giftNum_ = 0;
        popup_ = 0;
        flutter_ = 0;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        // Always hands back the shared empty set, so fields that the parser skips are not kept on
        // the message.
        return UnknownFieldSet.getDefaultInstance();
    }
    private RewardGift(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Starting from the zeroed state means any field missing from the input stays 0 or absent
        // instead of undefined.
        this();
        try {
            boolean done = false;
            while (!done) {
                // A tag is (field number << 3) | wire type. It is 0 once the input is exhausted,
                // which ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Tags for unrecognised fields are read past here. skipField returns false
                        // on an end-group tag, which also stops parsing.
                        if (!input.skipField(tag)) {
                            done = true;
                        }
                        break;
                    }
                    // 10 = (1 << 3) | 2, so field 1 with the length-delimited wire type, which is
                    // the nested Gift.
                    case 10: {
                        Gift.Builder subBuilder = null;
                        // If field 1 occurs more than once, the earlier Gift is copied into a
                        // builder and the new one is merged into it rather than replacing it.
                        if (gift_ != null) {
                            subBuilder = gift_.toBuilder();
                        }
                        gift_ = input.readMessage(Gift.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(gift_);
                            gift_ = subBuilder.buildPartial();
                        }

                        break;
                    }
                    // 16 = (2 << 3) | 0, so field 2 as a varint. Likewise 24 is field 3 and 32 is
                    // field 4. A repeated scalar field keeps the last value read.
                    case 16: {

                        giftNum_ = input.readInt32();
                        break;
                    }
                    case 24: {

                        popup_ = input.readInt32();
                        break;
                    }
                    case 32: {

                        flutter_ = input.readInt32();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled message goes with the exception, so Builder.mergeFrom can still
            // merge whatever was read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain I/O failures are wrapped so that callers see one exception type, still
            // carrying the partial message.
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike, so the partly built instance is handed out
            // only after this step.
            makeExtensionsImmutable();
        }
    }
    public static final Descriptors.Descriptor
    getDescriptor() {
        return MessageTxt.internal_static_RewardGift_descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
    internalGetFieldAccessorTable() {
        // The accessor table drives reflective access, for example Builder.setField. It is bound
        // to both this class and its Builder the first time it is used.
        return MessageTxt.internal_static_RewardGift_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        RewardGift.class, Builder.class);
    }

    public static final int GIFT_FIELD_NUMBER = 1;
    private Gift gift_;
    /**
     * <code>.Gift gift = 1;</code>
     * @return Whether the gift field is set.
     */
    public boolean hasGift() {
        // Presence is tracked only for the message field. The int fields have no has-method
        // because 0 cannot be told apart from unset.
        return gift_ != null;
    }
    /**
     * <code>.Gift gift = 1;</code>
     * @return The gift.
     */
    public Gift getGift() {
        // Never returns null. An absent gift reads as the default Gift, so use hasGift to tell the
        // two cases apart.
        return gift_ == null ? Gift.getDefaultInstance() : gift_;
    }
    /**
     * <code>.Gift gift = 1;</code>
     */
    @Override
    public GiftOrBuilder getGiftOrBuilder() {
        return getGift();
    }

    public static final int GIFTNUM_FIELD_NUMBER = 2;
    private int giftNum_;
    /**
     * <code>int32 giftNum = 2;</code>
     * @return The giftNum.
     */
    @Override
    public int getGiftNum() {
        return giftNum_;
    }

    public static final int POPUP_FIELD_NUMBER = 3;
    private int popup_;
    /**
     * <code>int32 popup = 3;</code>
     * @return The popup.
     */
    @Override
    public int getPopup() {
        return popup_;
    }

    public static final int FLUTTER_FIELD_NUMBER = 4;
    private int flutter_;
    /**
     * <code>int32 flutter = 4;</code>
     * @return The flutter.
     */
    @Override
    public int getFlutter() {
        return flutter_;
    }

    /**
     * -1 means not yet checked, 1 means initialized and 0 means not. This class only ever stores
     * 1.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Fields are written in field-number order and zero or absent fields are left out. For
        // example, giftNum 5 with everything else unset writes just the bytes 0x10 0x05.
        if (gift_ != null) {
            output.writeMessage(1, getGift());
        }
        if (giftNum_ != 0) {
            output.writeInt32(2, giftNum_);
        }
        if (popup_ != 0) {
            output.writeInt32(3, popup_);
        }
        if (flutter_ != 0) {
            output.writeInt32(4, flutter_);
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 means not computed yet. The cached value stays correct because no public method
        // changes a built instance.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (gift_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(1, getGift());
        }
        // Each int32 costs a one-byte tag plus its varint. giftNum 5 adds 2 bytes, while a
        // negative value is sign-extended to 10 varint bytes, so it adds 11.
        if (giftNum_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(2, giftNum_);
        }
        if (popup_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(3, popup_);
        }
        if (flutter_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(4, flutter_);
        }
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RewardGift)) {
            // Objects of any other type are left to the superclass comparison instead of returning
            // false directly.
            return super.equals(obj);
        }
        RewardGift other = (RewardGift) obj;

        // Presence is compared first, so an absent gift and a present but default Gift make the
        // messages unequal.
        if (hasGift() != other.hasGift()) return false;
        if (hasGift()) {
            if (!getGift()
                    .equals(other.getGift())) return false;
        }
        if (getGiftNum()
                != other.getGiftNum()) return false;
        if (getPopup()
                != other.getPopup()) return false;
        if (getFlutter()
                != other.getFlutter()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // 0 doubles as "not computed", so a hash that really works out to 0 is recomputed on every
        // call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // Mixing in the descriptor separates this message type from others holding the same
        // values. Each field number is mixed in before its value, so the same value in different
        // fields hashes differently.
        hash = (19 * hash) + getDescriptorForType().hashCode();
        if (hasGift()) {
            hash = (37 * hash) + GIFT_FIELD_NUMBER;
            hash = (53 * hash) + getGift().hashCode();
        }
        hash = (37 * hash) + GIFTNUM_FIELD_NUMBER;
        hash = (53 * hash) + getGiftNum();
        hash = (37 * hash) + POPUP_FIELD_NUMBER;
        hash = (53 * hash) + getPopup();
        hash = (37 * hash) + FLUTTER_FIELD_NUMBER;
        hash = (53 * hash) + getFlutter();
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static RewardGift parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        // Every parseFrom overload hands off to PARSER. The InputStream and CodedInputStream forms
        // go through parseWithIOException so that I/O errors surface as IOException.
        return PARSER.parseFrom(data);
    }
    public static RewardGift parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RewardGift parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static RewardGift parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RewardGift parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static RewardGift parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static RewardGift parseDelimitedFrom(InputStream input)
            throws IOException {
        // The delimited forms first read a varint length prefix and then parse exactly that many
        // bytes, so several messages can share one stream.
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }
    public static RewardGift parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static RewardGift parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static RewardGift parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
        // Calling toBuilder on the default instance yields a fresh empty Builder without any merge
        // step.
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(RewardGift prototype) {
        // Starts empty and copies in every non-zero or present field of prototype.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
        // The default instance has nothing worth merging, so it skips straight to a new Builder.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            GeneratedMessageV3.BuilderParent parent) {
        // The parent receives change notifications when this builder edits a message nested inside
        // another builder.
        Builder builder = new Builder(parent);
        return builder;
    }
    /**
     * Protobuf type {@code RewardGift}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:RewardGift)
            RewardGiftOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            return MessageTxt.internal_static_RewardGift_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return MessageTxt.internal_static_RewardGift_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            RewardGift.class, Builder.class);
        }

        // Construct using RewardGift.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }
        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3
                    .alwaysUseFieldBuilders) {
            }
        }
        @Override
        public Builder clear() {
            super.clear();
            // Both branches drop the stored Gift. Discarding giftBuilder_ also detaches any
            // Gift.Builder that getGiftBuilder handed out earlier.
            if (giftBuilder_ == null) {
                gift_ = null;
            } else {
                gift_ = null;
                giftBuilder_ = null;
            }
            giftNum_ = 0;

            popup_ = 0;

            flutter_ = 0;

            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return MessageTxt.internal_static_RewardGift_descriptor;
        }

        @Override
        public RewardGift getDefaultInstanceForType() {
            return RewardGift.getDefaultInstance();
        }

        @Override
        public RewardGift build() {
            RewardGift result = buildPartial();
            // isInitialized always returns true here, so in practice build behaves like
            // buildPartial.
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public RewardGift buildPartial() {
            RewardGift result = new RewardGift(this);
            // When a field builder exists it holds the current gift and gift_ is null, so the
            // value must be taken from it.
            if (giftBuilder_ == null) {
                result.gift_ = gift_;
            } else {
                result.gift_ = giftBuilder_.build();
            }
            result.giftNum_ = giftNum_;
            result.popup_ = popup_;
            result.flutter_ = flutter_;
            // Tells the base builder a message has been built, so later edits are reported to the
            // parent again.
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }
        @Override
        public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.setField(field, value);
        }
        @Override
        public Builder clearField(
                Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }
        @Override
        public Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }
        @Override
        public Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }
        @Override
        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }
        @Override
        public Builder mergeFrom(com.google.protobuf.Message other) {
            // RewardGift inputs use the typed merge below. Any other message falls back to
            // descriptor-based merging.
            if (other instanceof RewardGift) {
                return mergeFrom((RewardGift)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(RewardGift other) {
            // Merging the default instance can change nothing, so this identity check returns
            // early.
            if (other == RewardGift.getDefaultInstance()) return this;
            if (other.hasGift()) {
                mergeGift(other.getGift());
            }
            // Zero values are never copied. With giftNum 5 here and 0 in other, the result keeps
            // 5, so a merge cannot reset a field to 0.
            if (other.getGiftNum() != 0) {
                setGiftNum(other.getGiftNum());
            }
            if (other.getPopup() != 0) {
                setPopup(other.getPopup());
            }
            if (other.getFlutter() != 0) {
                setFlutter(other.getFlutter());
            }
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            RewardGift parsedMessage = null;
            try {
                // Parsing goes through the same constructor that the static parseFrom methods use.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On a parse error, the fields read so far are recovered from the exception and
                // merged by the finally block before the exception is rethrown.
                parsedMessage = (RewardGift) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * At most one of gift_ and giftBuilder_ holds the gift. After getGiftFieldBuilder runs,
         * gift_ is null and giftBuilder_ owns the value.
         */
        private Gift gift_ = null;
        private SingleFieldBuilderV3<
                Gift, Gift.Builder, GiftOrBuilder> giftBuilder_;
        /**
         * <code>.Gift gift = 1;</code>
         * @return Whether the gift field is set.
         */
        public boolean hasGift() {
            // Once a field builder exists this reports true, even if nothing was ever set through
            // it.
            return giftBuilder_ != null || gift_ != null;
        }
        /**
         * <code>.Gift gift = 1;</code>
         * @return The gift.
         */
        public Gift getGift() {
            if (giftBuilder_ == null) {
                return gift_ == null ? Gift.getDefaultInstance() : gift_;
            } else {
                return giftBuilder_.getMessage();
            }
        }
        /**
         * <code>.Gift gift = 1;</code>
         */
        public Builder setGift(Gift value) {
            if (giftBuilder_ == null) {
                if (value == null) {
                    // A null gift is refused here. Use clearGift to make the field absent.
                    throw new NullPointerException();
                }
                gift_ = value;
                onChanged();
            } else {
                giftBuilder_.setMessage(value);
            }

            return this;
        }
        /**
         * <code>.Gift gift = 1;</code>
         */
        public Builder setGift(
                Gift.Builder builderForValue) {
            if (giftBuilder_ == null) {
                // The Gift is built at call time and stored, not the builder itself.
                gift_ = builderForValue.build();
                onChanged();
            } else {
                giftBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }
        /**
         * <code>.Gift gift = 1;</code>
         */
        public Builder mergeGift(Gift value) {
            if (giftBuilder_ == null) {
                if (gift_ != null) {
                    // An existing gift is merged field by field with value instead of replaced.
                    // When no gift is set, value is stored as it is.
                    gift_ =
                            Gift.newBuilder(gift_).mergeFrom(value).buildPartial();
                } else {
                    gift_ = value;
                }
                onChanged();
            } else {
                giftBuilder_.mergeFrom(value);
            }

            return this;
        }
        /**
         * <code>.Gift gift = 1;</code>
         */
        public Builder clearGift() {
            if (giftBuilder_ == null) {
                gift_ = null;
                onChanged();
            } else {
                gift_ = null;
                giftBuilder_ = null;
            }

            return this;
        }
        /**
         * <code>.Gift gift = 1;</code>
         */
        public Gift.Builder getGiftBuilder() {

            // Asking for the nested builder counts as a change, and afterwards hasGift reports
            // true.
            onChanged();
            return getGiftFieldBuilder().getBuilder();
        }
        /**
         * <code>.Gift gift = 1;</code>
         */
        @Override
        public GiftOrBuilder getGiftOrBuilder() {
            if (giftBuilder_ != null) {
                return giftBuilder_.getMessageOrBuilder();
            } else {
                return gift_ == null ?
                        Gift.getDefaultInstance() : gift_;
            }
        }
        /**
         * <code>.Gift gift = 1;</code>
         */
        private SingleFieldBuilderV3<
                Gift, Gift.Builder, GiftOrBuilder>
        getGiftFieldBuilder() {
            if (giftBuilder_ == null) {
                // The current gift, or the default Gift if none is set, seeds the field builder.
                // isClean passes on whether this builder has unreported edits.
                giftBuilder_ = new SingleFieldBuilderV3<>(
                        getGift(),
                        getParentForChildren(),
                        isClean());
                // Clearing gift_ keeps the rule that only giftBuilder_ holds the value from now
                // on.
                gift_ = null;
            }
            return giftBuilder_;
        }

        private int giftNum_ ;
        /**
         * <code>int32 giftNum = 2;</code>
         * @return The giftNum.
         */
        @Override
        public int getGiftNum() {
            return giftNum_;
        }
        /**
         * <code>int32 giftNum = 2;</code>
         * @param value The giftNum to set.
         * @return This builder for chaining.
         */
        public Builder setGiftNum(int value) {

            // Any int is accepted. Setting 0 serializes the same as clearGiftNum, and mergeFrom
            // will not copy it.
            giftNum_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>int32 giftNum = 2;</code>
         * @return This builder for chaining.
         */
        public Builder clearGiftNum() {

            giftNum_ = 0;
            onChanged();
            return this;
        }

        private int popup_ ;
        /**
         * <code>int32 popup = 3;</code>
         * @return The popup.
         */
        @Override
        public int getPopup() {
            return popup_;
        }
        /**
         * <code>int32 popup = 3;</code>
         * @param value The popup to set.
         * @return This builder for chaining.
         */
        public Builder setPopup(int value) {

            // As with giftNum, a 0 here is dropped by writeTo and ignored by mergeFrom.
            popup_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>int32 popup = 3;</code>
         * @return This builder for chaining.
         */
        public Builder clearPopup() {

            popup_ = 0;
            onChanged();
            return this;
        }

        private int flutter_ ;
        /**
         * <code>int32 flutter = 4;</code>
         * @return The flutter.
         */
        @Override
        public int getFlutter() {
            return flutter_;
        }
        /**
         * <code>int32 flutter = 4;</code>
         * @param value The flutter to set.
         * @return This builder for chaining.
         */
        public Builder setFlutter(int value) {

            // As with giftNum, a 0 here is dropped by writeTo and ignored by mergeFrom.
            flutter_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>int32 flutter = 4;</code>
         * @return This builder for chaining.
         */
        public Builder clearFlutter() {

            flutter_ = 0;
            onChanged();
            return this;
        }
        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // The argument is ignored and the builder is returned unchanged.
            return this;
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            // The argument is ignored, so nothing is merged.
            return this;
        }

        // @@protoc_insertion_point(builder_scope:RewardGift)
    }

    // @@protoc_insertion_point(class_scope:RewardGift)
    private static final RewardGift DEFAULT_INSTANCE;
    static {
        // The no-arg constructor gives every field 0 and no gift. This shared instance is what
        // getDefaultInstance, newBuilder and the equality check in mergeFrom rely on.
        DEFAULT_INSTANCE = new RewardGift();
    }

    public static RewardGift getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Parser<RewardGift>
            PARSER = new AbstractParser<RewardGift>() {
        @Override
        public RewardGift parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Each parse builds a new instance through the constructor that reads tags, so PARSER
            // keeps no state between calls.
            return new RewardGift(input, extensionRegistry);
        }
    };

    public static Parser<RewardGift> parser() {
        return PARSER;
    }

    @Override
    public Parser<RewardGift> getParserForType() {
        return PARSER;
    }

    @Override
    public RewardGift getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
