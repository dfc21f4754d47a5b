/*
 * Defines a protocol buffer message with an int32 type (field 1), a repeated list of RewardGift
 * messages (field 2) and an optional RewardXp message (field 3), together with its Builder. Bytes
 * come in through the static parseFrom and parseDelimitedFrom overloads, all of which go through
 * PARSER into the private stream constructor. Messages are also made by a Builder, whose
 * buildPartial copies its current fields into a new instance. writeTo and getSerializedSize walk
 * the same fields in field-number order under the same conditions. The Builder keeps each message
 * field either as a plain value or list, or inside a lazily created field builder, and every
 * accessor checks which holder is in use.
 */
package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

/**
 * Field values are assigned only by the constructors and by Builder.buildPartial; the message
 * exposes getters and serialization but no setters, so all changes go through a Builder.
 */
public final class SystemRewards extends GeneratedMessageV3 implements SystemRewardsOrBuilder {
    /**
     * Wire field numbers. The tags in the parsing switch are these numbers shifted left three bits
     * plus the wire type, e.g. field 2 as a length-delimited message gives 2*8+2 = 18, and field 1
     * as a varint gives 8.
     */
    public static final int REWARDGIFTS_FIELD_NUMBER = 2;
    public static final int REWARDXP_FIELD_NUMBER = 3;
    public static final int TYPE_FIELD_NUMBER = 1;
    /**
     * Built with the no-argument constructor, so type is 0, the gift list is empty and rewardXp is
     * absent; newBuilder, toBuilder and Builder.mergeFrom compare against it by identity to skip
     * needless work.
     */
    private static final SystemRewards DEFAULT_INSTANCE = new SystemRewards();
    /**
     * Every parse entry point, including Builder.mergeFrom(CodedInputStream), ends up here and
     * builds a fresh message from the stream constructor, which attaches any partial result to the
     * exception it throws.
     */
    private static final Parser<SystemRewards> PARSER = new AbstractParser<SystemRewards>() {
        public SystemRewards parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new SystemRewards(input, extensionRegistry);
        }
    };
    private static final long serialVersionUID = 0;
    /**
     * Left at 0 on a finished message: buildPartial resets it, and the stream constructor tracks
     * list ownership in a local variable instead.
     */
    private int bitField0_;
    /**
     * -1 means not yet checked and 1 means checked; isInitialized never stores 0, so its false
     * branch is not reached.
     */
    private byte memoizedIsInitialized;
    private int type_;
    /**
     * Starts as the shared empty list and is replaced only by a parsed list or by a list handed
     * over from a Builder.
     */
    private List<RewardGift> rewardGifts_;
    /**
     * Null means field 3 is absent; getters substitute RewardXp's default instance, while
     * hasRewardXp, writeTo and equals test the null itself.
     */
    private RewardXp rewardXp_;

    /**
     * Used only by Builder.buildPartial, which fills in the fields after this call returns.
     */
    private SystemRewards(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
    }

    /**
     * Backs DEFAULT_INSTANCE and is the first step of the stream constructor, so parsing starts
     * from default values and unseen fields keep them.
     */
    private SystemRewards() {
        this.memoizedIsInitialized = -1;
        this.type_ = 0;
        this.rewardGifts_ = Collections.emptyList();
    }

    public final UnknownFieldSet getUnknownFields() {
        return UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Reads tags until end of input, where readTag returns 0. Tag 8 is field 1 as a varint, 18 is
     * field 2 and 26 is field 3, both length-delimited messages. Any failure is rethrown as
     * InvalidProtocolBufferException carrying this partly filled message, and the finally block
     * runs either way, so the gift list is wrapped read-only even after an error.
     */
    private SystemRewards(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        boolean done = false;
        // bit 2 marks rewardGifts_ as a mutable list created while parsing
        int mutableBits = 0;
        try {
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 8:
                        this.type_ = input.readInt32();
                        break;
                    case 18:
                        // The first gift replaces the shared empty list with a fresh ArrayList;
                        // later gifts append in the order they appear on the wire.
                        if ((mutableBits & 2) != 2) {
                            this.rewardGifts_ = new ArrayList<>();
                            mutableBits |= 2;
                        }
                        this.rewardGifts_.add(input.readMessage(RewardGift.parser(), extensionRegistry));
                        break;
                    case 26:
                        // When field 3 occurs more than once, the earlier value is turned into a
                        // builder and the newly read value is merged over it, rather than the last
                        // occurrence simply replacing the first.
                        RewardXp.Builder subBuilder = this.rewardXp_ != null ? this.rewardXp_.toBuilder() : null;
                        this.rewardXp_ = input.readMessage(RewardXp.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.rewardXp_);
                            this.rewardXp_ = subBuilder.buildPartial();
                            break;
                        }
                        break;
                    // When input.skipField(tag) returns false, parsing stops here without an exception.
                    default:
                        if (input.skipField(tag)) {
                            break;
                        }
                        done = true;
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // setUnfinishedMessage lets Builder.mergeFrom recover whatever was read before the
            // failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e2) {
            // Plain I/O errors are wrapped so callers of parsePartialFrom see a single exception
            // type that still carries the partial message.
            throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
        } finally {
            // Only a list this constructor created is wrapped; when no gift was read, the shared
            // empty list from the no-argument constructor stays in place.
            if ((mutableBits & 2) == 2) {
                this.rewardGifts_ = Collections.unmodifiableList(this.rewardGifts_);
            }
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return MessageTxt.internal_static_SystemRewards_descriptor;
    }

    /**
     * ensureFieldAccessorsInitialized binds reflective access to this class and its Builder;
     * reflective calls such as Builder.setField and clearField rely on this table.
     */
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return MessageTxt.internal_static_SystemRewards_fieldAccessorTable.ensureFieldAccessorsInitialized(SystemRewards.class, Builder.class);
    }

    public int getType() {
        return this.type_;
    }

    /**
     * Returns the stored list directly rather than a copy; both this and the OrBuilder view return
     * the same object.
     */
    public List<RewardGift> getRewardGiftsList() {
        return this.rewardGifts_;
    }

    public List<? extends RewardGiftOrBuilder> getRewardGiftsOrBuilderList() {
        return this.rewardGifts_;
    }

    public int getRewardGiftsCount() {
        return this.rewardGifts_.size();
    }

    /**
     * Throws IndexOutOfBoundsException for i outside 0 to count-1, as List.get does.
     */
    public RewardGift getRewardGifts(int i) {
        return this.rewardGifts_.get(i);
    }

    public RewardGiftOrBuilder getRewardGiftsOrBuilder(int i) {
        return this.rewardGifts_.get(i);
    }

    /**
     * Presence is tracked by null alone, so a rewardXp equal to the default instance still counts
     * as present once set or parsed.
     */
    public boolean hasRewardXp() {
        return this.rewardXp_ != null;
    }

    /**
     * Never returns null: an absent field reads as RewardXp's default instance.
     */
    public RewardXp getRewardXp() {
        return this.rewardXp_ == null ? RewardXp.getDefaultInstance() : this.rewardXp_;
    }

    public RewardXpOrBuilder getRewardXpOrBuilder() {
        return getRewardXp();
    }

    /**
     * The answer is memoized in memoizedIsInitialized; no field is checked, so the first call
     * stores 1 and every call returns true.
     */
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    /**
     * Fields go out in field-number order: type only when nonzero, each gift as its own field-2
     * entry, then rewardXp only when present. getSerializedSize must apply the same conditions, or
     * the computed size would disagree with the bytes written.
     */
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        if (this.type_ != 0) {
            codedOutputStream.writeInt32(1, this.type_);
        }
        for (int i = 0; i < this.rewardGifts_.size(); i++) {
            codedOutputStream.writeMessage(2, this.rewardGifts_.get(i));
        }
        if (this.rewardXp_ != null) {
            codedOutputStream.writeMessage(3, getRewardXp());
        }
    }

    /**
     * Cached in memoizedSize, where -1 means not yet computed, which relies on the message not
     * changing after construction. Example: a message with only type 5 costs one tag byte plus one
     * varint byte, so the size is 2.
     */
    public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (this.type_ != 0) {
            size = 0 + CodedOutputStream.computeInt32Size(1, this.type_);
        }
        for (int i = 0; i < this.rewardGifts_.size(); i++) {
            size += CodedOutputStream.computeMessageSize(2, this.rewardGifts_.get(i));
        }
        if (this.rewardXp_ != null) {
            size += CodedOutputStream.computeMessageSize(3, getRewardXp());
        }
        this.memoizedSize = size;
        return size;
    }

    /**
     * Arguments of another type fall to the superclass comparison. Otherwise type and gift lists
     * must match and both sides must agree on rewardXp presence; rewardXp values are compared only
     * when present, so two messages without it compare equal on that field.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SystemRewards)) {
            return super.equals(obj);
        }
        SystemRewards systemRewards = (SystemRewards) obj;
        boolean result = (getType() == systemRewards.getType()) && getRewardGiftsList().equals(systemRewards.getRewardGiftsList());
        result = result && hasRewardXp() == systemRewards.hasRewardXp();
        if (hasRewardXp()) {
            return result && getRewardXp().equals(systemRewards.getRewardXp());
        } else {
            return result;
        }
    }

    /**
     * Cached in memoizedHashCode, with 0 meaning not computed. Each field's number is mixed in
     * before its value, and gifts and rewardXp contribute only when nonempty or present, the same
     * conditions that decide whether they are written.
     */
    public int hashCode() {
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        }
        int hashCode = ((((getDescriptorForType().hashCode() + 779) * 37) + 1) * 53) + getType();
        if (getRewardGiftsCount() > 0) {
            hashCode = (((hashCode * 37) + 2) * 53) + getRewardGiftsList().hashCode();
        }
        if (hasRewardXp()) {
            hashCode = (((hashCode * 37) + 3) * 53) + getRewardXp().hashCode();
        }
        hashCode = (hashCode * 29) + this.unknownFields.hashCode();
        this.memoizedHashCode = hashCode;
        return hashCode;
    }

    /**
     * These overloads delegate to PARSER; the InputStream and CodedInputStream forms go through
     * parseWithIOException, so plain I/O failures surface as IOException instead of wrapped in
     * InvalidProtocolBufferException.
     */
    public static SystemRewards parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteString);
    }

    public static SystemRewards parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteString, extensionRegistry);
    }

    public static SystemRewards parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static SystemRewards parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static SystemRewards parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
    }

    public static SystemRewards parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first and then exactly that many bytes as one message, so
     * several messages can follow one another on the same stream.
     */
    public static SystemRewards parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
    }

    public static SystemRewards parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistry);
    }

    public static SystemRewards parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static SystemRewards parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Starts from the default instance, which toBuilder turns into an empty Builder without any
     * merge.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Copies the given message's set fields into a fresh Builder by way of mergeFrom.
     */
    public static Builder newBuilder(SystemRewards systemRewards) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(systemRewards);
    }

    public Builder toBuilder() {
        // The default instance has nothing to copy, so it skips the merge; any other message is
        // merged into a new Builder.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    public static SystemRewards getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<SystemRewards> parser() {
        return PARSER;
    }

    public Parser<SystemRewards> getParserForType() {
        return PARSER;
    }

    public SystemRewards getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Holds mutable state for a SystemRewards. Each message field lives either in the plain
     * rewardGifts_ or rewardXp_ value or in the matching field builder; when a field builder is
     * created the plain value is set to null, so only one holder is live and every accessor
     * branches on whether the builder exists.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements SystemRewardsOrBuilder {
        /**
         * Only the bit with value 2 is used: it is set while rewardGifts_ is an ArrayList this
         * Builder made and may mutate, and cleared whenever the list is shared with a message or
         * taken from elsewhere.
         */
        private int bitField0_;
        private int type_;
        private List<RewardGift> rewardGifts_;
        private RepeatedFieldBuilderV3<RewardGift, RewardGift.Builder, RewardGiftOrBuilder> rewardGiftsBuilder_;
        private RewardXp rewardXp_;
        private SingleFieldBuilderV3<RewardXp, RewardXp.Builder, RewardXpOrBuilder> rewardXpBuilder_;

        public static final Descriptors.Descriptor getDescriptor() {
            return MessageTxt.internal_static_SystemRewards_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return MessageTxt.internal_static_SystemRewards_fieldAccessorTable.ensureFieldAccessorsInitialized(SystemRewards.class, Builder.class);
        }

        /**
         * Both constructors start with an empty gift list and no rewardXp; the parent form is used
         * when this Builder is nested inside another builder so changes can be reported upward.
         */
        private Builder() {
            this.rewardGifts_ = Collections.emptyList();
            this.rewardXp_ = null;
            maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.rewardGifts_ = Collections.emptyList();
            this.rewardXp_ = null;
            maybeForceBuilderInitialization();
        }

        /**
         * alwaysUseFieldBuilders is a library switch; when set, the gift list moves into its field
         * builder right away instead of on first use.
         */
        private void maybeForceBuilderInitialization() {
            if (SystemRewards.alwaysUseFieldBuilders) {
                getRewardGiftsFieldBuilder();
            }
        }

        /**
         * Resets type to 0, empties the gifts and drops any rewardXp field builder. -3 has every
         * bit set except the one worth 2, so the mask clears only the list-ownership bit.
         */
        public Builder clear() {
            super.clear();
            this.type_ = 0;
            if (this.rewardGiftsBuilder_ == null) {
                this.rewardGifts_ = Collections.emptyList();
                this.bitField0_ &= -3;
            } else {
                this.rewardGiftsBuilder_.clear();
            }
            if (this.rewardXpBuilder_ == null) {
                this.rewardXp_ = null;
            } else {
                this.rewardXp_ = null;
                this.rewardXpBuilder_ = null;
            }
            return this;
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return MessageTxt.internal_static_SystemRewards_descriptor;
        }

        public SystemRewards getDefaultInstanceForType() {
            return SystemRewards.getDefaultInstance();
        }

        /**
         * Because the message's isInitialized never returns false, this returns the same message
         * as buildPartial.
         */
        public SystemRewards build() {
            SystemRewards buildPartial = buildPartial();
            if (buildPartial.isInitialized()) {
                return buildPartial;
            }
            throw newUninitializedMessageException(buildPartial);
        }

        /**
         * Hands the current values to a new message. An owned gift list is wrapped read-only and
         * the ownership bit cleared, so a later add in this Builder first copies the list instead
         * of altering the built message. When field builders are present, they build the values
         * instead.
         */
        public SystemRewards buildPartial() {
            SystemRewards systemRewards = new SystemRewards(this);
            int fromBitField0 = this.bitField0_;
            systemRewards.type_ = this.type_;
            if (this.rewardGiftsBuilder_ == null) {
                if ((this.bitField0_ & 2) == 2) {
                    this.rewardGifts_ = Collections.unmodifiableList(this.rewardGifts_);
                    this.bitField0_ &= -3;
                }
                systemRewards.rewardGifts_ = this.rewardGifts_;
            } else {
                systemRewards.rewardGifts_ = this.rewardGiftsBuilder_.build();
            }
            if (this.rewardXpBuilder_ == null) {
                systemRewards.rewardXp_ = this.rewardXp_;
            } else {
                systemRewards.rewardXp_ = this.rewardXpBuilder_.build();
            }
            // The message never keeps the Builder's bookkeeping bits.
            systemRewards.bitField0_ = 0;
            onBuilt();
            return systemRewards;
        }

        public Builder clone() {
            return super.clone();
        }

        public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object value) {
            return super.setField(fieldDescriptor, value);
        }

        public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
            return super.clearField(fieldDescriptor);
        }

        public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object value) {
            return super.setRepeatedField(fieldDescriptor, i, value);
        }

        public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object value) {
            return super.addRepeatedField(fieldDescriptor, value);
        }

        /**
         * Messages of the same type take the field-by-field merge below; any other message goes
         * through the library's reflective merge.
         */
        public Builder mergeFrom(com.google.protobuf.Message message) {
            if (message instanceof SystemRewards) {
                return mergeFrom((SystemRewards) message);
            }
            super.mergeFrom(message);
            return this;
        }

        /**
         * A nonzero type overwrites, gifts are appended after the existing ones, and rewardXp is
         * merged into any existing value. A source type of 0 cannot be told apart from unset, so
         * it leaves this Builder's type alone.
         */
        public Builder mergeFrom(SystemRewards systemRewards) {
            if (systemRewards == SystemRewards.getDefaultInstance()) {
                return this;
            }
            if (systemRewards.getType() != 0) {
                setType(systemRewards.getType());
            }
            if (this.rewardGiftsBuilder_ == null) {
                if (!systemRewards.rewardGifts_.isEmpty()) {
                    // When this Builder holds no gifts, the source list is adopted rather than
                    // copied, and the ownership bit is cleared so the next write copies it before
                    // changing anything.
                    if (this.rewardGifts_.isEmpty()) {
                        this.rewardGifts_ = systemRewards.rewardGifts_;
                        this.bitField0_ &= -3;
                    } else {
                        ensureRewardGiftsIsMutable();
                        this.rewardGifts_.addAll(systemRewards.rewardGifts_);
                    }
                    onChanged();
                }
            } else if (!systemRewards.rewardGifts_.isEmpty()) {
                // When rewardGiftsBuilder_.isEmpty() is true, the field builder is dropped and the
                // incoming list is adopted directly. It is only rebuilt when
                // alwaysUseFieldBuilders is set.
                if (this.rewardGiftsBuilder_.isEmpty()) {
                    this.rewardGiftsBuilder_.dispose();
                    this.rewardGiftsBuilder_ = null;
                    this.rewardGifts_ = systemRewards.rewardGifts_;
                    this.bitField0_ &= -3;
                    this.rewardGiftsBuilder_ = SystemRewards.alwaysUseFieldBuilders ? getRewardGiftsFieldBuilder() : null;
                } else {
                    // A field builder that already has elements keeps them and appends the source
                    // gifts after them.
                    this.rewardGiftsBuilder_.addAllMessages(systemRewards.rewardGifts_);
                }
            }
            if (systemRewards.hasRewardXp()) {
                mergeRewardXp(systemRewards.getRewardXp());
            }
            onChanged();
            return this;
        }

        /**
         * Always true: no field of this message is required, so build never rejects this Builder.
         */
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Parses a whole message from the stream and merges it in. On a parse error the partly
         * read message is still merged in the finally block, then the exception propagates,
         * unwrapped to its IOException cause when there is one.
         */
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            SystemRewards systemRewards = null;
            try {
                systemRewards = SystemRewards.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                systemRewards = (SystemRewards) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (systemRewards != null) {
                    mergeFrom(systemRewards);
                }
            }
            return this;
        }

        public int getType() {
            return this.type_;
        }

        /**
         * Any int is accepted; 0 is the default and is left out when the message is written.
         */
        public Builder setType(int type) {
            this.type_ = type;
            onChanged();
            return this;
        }

        public Builder clearType() {
            this.type_ = 0;
            onChanged();
            return this;
        }

        /**
         * Copy-on-write: the first change copies the held list, which may be shared with a message
         * or be the read-only empty list, into a new ArrayList owned by this Builder.
         */
        private void ensureRewardGiftsIsMutable() {
            if ((this.bitField0_ & 2) != 2) {
                this.rewardGifts_ = new ArrayList<>(this.rewardGifts_);
                this.bitField0_ |= 2;
            }
        }

        /**
         * Without a field builder the list is wrapped read-only, so callers cannot change it
         * without going through ensureRewardGiftsIsMutable.
         */
        public List<RewardGift> getRewardGiftsList() {
            if (this.rewardGiftsBuilder_ == null) {
                return Collections.unmodifiableList(this.rewardGifts_);
            }
            return this.rewardGiftsBuilder_.getMessageList();
        }

        public int getRewardGiftsCount() {
            if (this.rewardGiftsBuilder_ == null) {
                return this.rewardGifts_.size();
            }
            return this.rewardGiftsBuilder_.getCount();
        }

        public RewardGift getRewardGifts(int i) {
            if (this.rewardGiftsBuilder_ == null) {
                return this.rewardGifts_.get(i);
            }
            return this.rewardGiftsBuilder_.getMessage(i);
        }

        /**
         * Null is rejected with NullPointerException on the plain-list path; with a field builder
         * the value goes straight to setMessage.
         */
        public Builder setRewardGifts(int i, RewardGift rewardGift) {
            if (this.rewardGiftsBuilder_ != null) {
                this.rewardGiftsBuilder_.setMessage(i, rewardGift);
            } else if (rewardGift == null) {
                throw new NullPointerException();
            } else {
                ensureRewardGiftsIsMutable();
                this.rewardGifts_.set(i, rewardGift);
                onChanged();
            }
            return this;
        }

        /**
         * The nested builder is built at call time, so later changes to that builder do not reach
         * this list.
         */
        public Builder setRewardGifts(int i, RewardGift.Builder builder) {
            if (this.rewardGiftsBuilder_ == null) {
                ensureRewardGiftsIsMutable();
                this.rewardGifts_.set(i, builder.build());
                onChanged();
            } else {
                this.rewardGiftsBuilder_.setMessage(i, builder.build());
            }
            return this;
        }

        public Builder addRewardGifts(RewardGift rewardGift) {
            if (this.rewardGiftsBuilder_ != null) {
                this.rewardGiftsBuilder_.addMessage(rewardGift);
            } else if (rewardGift == null) {
                throw new NullPointerException();
            } else {
                ensureRewardGiftsIsMutable();
                this.rewardGifts_.add(rewardGift);
                onChanged();
            }
            return this;
        }

        /**
         * Inserts at position i and shifts later gifts right; on the plain-list path i may equal
         * the current count to append, as List.add(int, E) allows.
         */
        public Builder addRewardGifts(int i, RewardGift rewardGift) {
            if (this.rewardGiftsBuilder_ != null) {
                this.rewardGiftsBuilder_.addMessage(i, rewardGift);
            } else if (rewardGift == null) {
                throw new NullPointerException();
            } else {
                ensureRewardGiftsIsMutable();
                this.rewardGifts_.add(i, rewardGift);
                onChanged();
            }
            return this;
        }

        public Builder addRewardGifts(RewardGift.Builder builder) {
            if (this.rewardGiftsBuilder_ == null) {
                ensureRewardGiftsIsMutable();
                this.rewardGifts_.add(builder.build());
                onChanged();
            } else {
                this.rewardGiftsBuilder_.addMessage(builder.build());
            }
            return this;
        }

        public Builder addRewardGifts(int i, RewardGift.Builder builder) {
            if (this.rewardGiftsBuilder_ == null) {
                ensureRewardGiftsIsMutable();
                this.rewardGifts_.add(i, builder.build());
                onChanged();
            } else {
                this.rewardGiftsBuilder_.addMessage(i, builder.build());
            }
            return this;
        }

        public Builder addAllRewardGifts(Iterable<? extends RewardGift> iterable) {
            if (this.rewardGiftsBuilder_ == null) {
                ensureRewardGiftsIsMutable();
                AbstractMessageLite.Builder.addAll(iterable, this.rewardGifts_);
                onChanged();
            } else {
                this.rewardGiftsBuilder_.addAllMessages(iterable);
            }
            return this;
        }

        /**
         * Goes back to the shared empty list and gives up ownership rather than clearing the old
         * list in place, which matters when that list is shared with a built message.
         */
        public Builder clearRewardGifts() {
            if (this.rewardGiftsBuilder_ == null) {
                this.rewardGifts_ = Collections.emptyList();
                this.bitField0_ &= -3;
                onChanged();
            } else {
                this.rewardGiftsBuilder_.clear();
            }
            return this;
        }

        /**
         * Removes by index and shifts later gifts left; the list is copied first if this Builder
         * does not own it.
         */
        public Builder removeRewardGifts(int i) {
            if (this.rewardGiftsBuilder_ == null) {
                ensureRewardGiftsIsMutable();
                this.rewardGifts_.remove(i);
                onChanged();
            } else {
                this.rewardGiftsBuilder_.remove(i);
            }
            return this;
        }

        /**
         * Asking for any per-element builder moves the whole list into the field builder; the
         * plain-list branches are then skipped until mergeFrom drops an empty field builder.
         */
        public RewardGift.Builder getRewardGiftsBuilder(int i) {
            return getRewardGiftsFieldBuilder().getBuilder(i);
        }

        public RewardGiftOrBuilder getRewardGiftsOrBuilder(int i) {
            if (this.rewardGiftsBuilder_ == null) {
                return this.rewardGifts_.get(i);
            }
            return this.rewardGiftsBuilder_.getMessageOrBuilder(i);
        }

        public List<? extends RewardGiftOrBuilder> getRewardGiftsOrBuilderList() {
            if (this.rewardGiftsBuilder_ != null) {
                return this.rewardGiftsBuilder_.getMessageOrBuilderList();
            }
            return Collections.unmodifiableList(this.rewardGifts_);
        }

        /**
         * Appends a gift started from RewardGift's default instance and returns its builder for
         * editing in place.
         */
        public RewardGift.Builder addRewardGiftsBuilder() {
            return getRewardGiftsFieldBuilder().addBuilder(RewardGift.getDefaultInstance());
        }

        public RewardGift.Builder addRewardGiftsBuilder(int i) {
            return getRewardGiftsFieldBuilder().addBuilder(i, RewardGift.getDefaultInstance());
        }

        public List<RewardGift.Builder> getRewardGiftsBuilderList() {
            return getRewardGiftsFieldBuilder().getBuilderList();
        }

        /**
         * Passes the current list and whether this Builder owns it, so the field builder knows
         * whether it must copy before editing; rewardGifts_ is then set to null so only one holder
         * remains.
         */
        private RepeatedFieldBuilderV3<RewardGift, RewardGift.Builder, RewardGiftOrBuilder> getRewardGiftsFieldBuilder() {
            if (this.rewardGiftsBuilder_ == null) {
                this.rewardGiftsBuilder_ = new RepeatedFieldBuilderV3<>(this.rewardGifts_, (this.bitField0_ & 2) == 2, getParentForChildren(), isClean());
                this.rewardGifts_ = null;
            }
            return this.rewardGiftsBuilder_;
        }

        /**
         * Present if either holder is set; an unedited field builder still counts as present.
         */
        public boolean hasRewardXp() {
            return (this.rewardXpBuilder_ == null && this.rewardXp_ == null) ? false : true;
        }

        public RewardXp getRewardXp() {
            if (this.rewardXpBuilder_ == null) {
                return this.rewardXp_ == null ? RewardXp.getDefaultInstance() : this.rewardXp_;
            } else {
                return this.rewardXpBuilder_.getMessage();
            }
        }

        /**
         * Replaces any existing value instead of merging; mergeRewardXp combines the two instead.
         */
        public Builder setRewardXp(RewardXp rewardXp) {
            if (this.rewardXpBuilder_ != null) {
                this.rewardXpBuilder_.setMessage(rewardXp);
            } else if (rewardXp == null) {
                throw new NullPointerException();
            } else {
                this.rewardXp_ = rewardXp;
                onChanged();
            }
            return this;
        }

        public Builder setRewardXp(RewardXp.Builder builder) {
            if (this.rewardXpBuilder_ == null) {
                this.rewardXp_ = builder.build();
                onChanged();
            } else {
                this.rewardXpBuilder_.setMessage(builder.build());
            }
            return this;
        }

        /**
         * With an existing value, the two are combined through a RewardXp builder and
         * buildPartial; with none, the argument is stored as is. Example: merging into an absent
         * field simply sets it, so hasRewardXp then returns true.
         */
        public Builder mergeRewardXp(RewardXp rewardXp) {
            if (this.rewardXpBuilder_ == null) {
                if (this.rewardXp_ != null) {
                    this.rewardXp_ = RewardXp.newBuilder(this.rewardXp_).mergeFrom(rewardXp).buildPartial();
                } else {
                    this.rewardXp_ = rewardXp;
                }
                onChanged();
            } else {
                this.rewardXpBuilder_.mergeFrom(rewardXp);
            }
            return this;
        }

        public Builder clearRewardXp() {
            if (this.rewardXpBuilder_ == null) {
                this.rewardXp_ = null;
                onChanged();
            } else {
                this.rewardXp_ = null;
                this.rewardXpBuilder_ = null;
            }
            return this;
        }

        /**
         * Creating the field builder, seeded with the current value or RewardXp's default
         * instance, makes hasRewardXp true even if the returned builder is never edited.
         */
        public RewardXp.Builder getRewardXpBuilder() {
            onChanged();
            return getRewardXpFieldBuilder().getBuilder();
        }

        public RewardXpOrBuilder getRewardXpOrBuilder() {
            if (this.rewardXpBuilder_ != null) {
                return this.rewardXpBuilder_.getMessageOrBuilder();
            }
            return this.rewardXp_ == null ? RewardXp.getDefaultInstance() : this.rewardXp_;
        }

        /**
         * The current value, or the default instance when absent, seeds the field builder, and
         * rewardXp_ is set to null so the field builder is the only holder.
         */
        private SingleFieldBuilderV3<RewardXp, RewardXp.Builder, RewardXpOrBuilder> getRewardXpFieldBuilder() {
            if (this.rewardXpBuilder_ == null) {
                this.rewardXpBuilder_ = new SingleFieldBuilderV3<>(getRewardXp(), getParentForChildren(), isClean());
                this.rewardXp_ = null;
            }
            return this.rewardXpBuilder_;
        }

        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return this;
        }

        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return this;
        }
    }
}
