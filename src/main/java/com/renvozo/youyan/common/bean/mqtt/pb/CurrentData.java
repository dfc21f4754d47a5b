/*
 * Holds one snapshot made of a repeated list of user entries, two optional nested messages
 * (LiveInfo and TopFans) and five 64-bit counters, and converts it to and from the protobuf wire
 * format. Bytes come in through PARSER, which runs the private stream constructor: it reads tags
 * in a loop, fills the fields, and then freezes the user list. The immutable message writes itself
 * back out through writeTo and getSerializedSize, which leave out zero counters and absent
 * sub-messages and cache the computed size. The nested Builder keeps each field either as a plain
 * value or as a field builder created on demand, and buildPartial copies that state into a new
 * message. Tags the parser does not handle are skipped and not kept, and the builder ignores
 * unknown fields it is given.
 */
package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

/**
 * Protobuf type {@code CurrentData}
 */
public  final class CurrentData extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:CurrentData)
        CurrentDataOrBuilder {
    private static final long serialVersionUID = 0L;
    private int bitField0_;
    // Use CurrentData.newBuilder() to construct.
    private CurrentData(GeneratedMessageV3.Builder<?> builder) {
        // The base class takes the builder so that a message built for a parent builder can report
        // back to it; buildPartial then fills every field directly.
        super(builder);
    }
    /**
     * Sets the default state used by DEFAULT_INSTANCE and as the first step of parsing. The user
     * list starts as the shared immutable empty list, so it is never null. liveInfo_ and topFans_
     * stay null, which means absent, and watchDurationLimit_ keeps Java's default of 0.
     */
    private CurrentData() {
        userList_ = java.util.Collections.emptyList();
        touristNum_ = 0L;
        totalUserNum_ = 0L;
        totalLikeNum_ = 0L;
        anchorYanBean_ = 0L;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        // Always returns the shared empty set, so any tag the parsing loop skipped cannot be
        // recovered from a parsed message.
        return UnknownFieldSet.getDefaultInstance();
    }
    private CurrentData(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Runs the no-arg constructor first, so every field holds its default before any tag
        // overrides it; a field missing from the input keeps that default.
        this();
        // Bit 0 records whether userList_ has already been replaced by a fresh ArrayList during
        // this parse. That keeps the allocation to the first occurrence and tells the finally
        // block whether it must wrap the list.
        int mutable_bitField0_ = 0;
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at the end of input. Any other tag is the field number shifted
                // left three bits ORed with the wire type, so 10 is field 1 with wire type 2
                // (length-delimited) and 24 is field 3 with wire type 0 (varint).
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // skipField consumes and discards a field this loop does not handle; it
                        // returns false only for an end-group tag, and that also stops the loop.
                        if (!input.skipField(tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Each occurrence of field 1 on the wire appends one element. The first
                    // occurrence swaps the immutable empty list for a mutable one, so three tag-10
                    // records yield a list of three.
                    case 10: {
                        if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                            userList_ = new java.util.ArrayList<UserEntity>();
                            mutable_bitField0_ |= 0x00000001;
                        }
                        userList_.add(
                                input.readMessage(UserEntity.parser(), extensionRegistry));
                        break;
                    }
                    // If field 2 appears more than once, the later occurrence is merged into the
                    // earlier one instead of replacing it. The earlier value is turned into a
                    // builder, the new value is merged over it, and buildPartial produces the
                    // combined message.
                    case 18: {
                        LiveInfo.Builder subBuilder = null;
                        if (liveInfo_ != null) {
                            subBuilder = liveInfo_.toBuilder();
                        }
                        liveInfo_ = input.readMessage(LiveInfo.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(liveInfo_);
                            liveInfo_ = subBuilder.buildPartial();
                        }

                        break;
                    }
                    case 24: {

                        // For a repeated scalar tag the last occurrence wins. readInt64 decodes
                        // the varint as a signed long, so a ten-byte varint with the high bit set
                        // comes back negative.
                        touristNum_ = input.readInt64();
                        break;
                    }
                    case 32: {

                        totalUserNum_ = input.readInt64();
                        break;
                    }
                    case 40: {

                        totalLikeNum_ = input.readInt64();
                        break;
                    }
                    case 48: {

                        // readUInt64 also returns a Java long, so values above Long.MAX_VALUE show
                        // up as negative numbers.
                        anchorYanBean_ = input.readUInt64();
                        break;
                    }
                    // Tag 64 is field 8 as a varint. The case sits before 58 in the switch, but
                    // dispatch goes by value, so the order of the cases has no effect.
                    case 64: {
                        watchDurationLimit_ = input.readUInt64();
                        break;
                    }
                    // Tag 58 is field 7, length-delimited; repeated occurrences merge exactly as
                    // they do for liveInfo_.
                    case 58: {
                        TopFans.Builder subBuilder = null;
                        if (topFans_ != null) {
                            subBuilder = topFans_.toBuilder();
                        }
                        topFans_ = input.readMessage(TopFans.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(topFans_);
                            topFans_ = subBuilder.buildPartial();
                        }

                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the message as far as it was built, so a caller such as Builder.mergeFrom
            // can still recover the fields read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Any other I/O failure is wrapped so that callers see one exception type, and it
            // carries the partial message too.
            throw new InvalidProtocolBufferException(e)
                    .setUnfinishedMessage(this);
        } finally {
            // The finally block runs on both success and failure, so the user list is frozen even
            // in a partial message attached to an exception, and no caller can change it
            // afterwards.
            if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                userList_ = java.util.Collections.unmodifiableList(userList_);
            }
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        // Returns the static descriptor held by MessageTxt; the reflection-based accessors, equals
        // and hashCode rely on it.
        return MessageTxt.internal_static_CurrentData_descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
    internalGetFieldAccessorTable() {
        // ensureFieldAccessorsInitialized binds the reflective accessors to this class and its
        // Builder on first use and returns the same table on later calls.
        return MessageTxt.internal_static_CurrentData_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        CurrentData.class, CurrentData.Builder.class);
    }

    public static final int USERLIST_FIELD_NUMBER = 1;
    /**
     * Never null in a message: it is the empty list from the constructor, a list frozen by the
     * parser, or the list produced by the builder's buildPartial.
     */
    private List<UserEntity> userList_;
    /**
     * <code>repeated .UserEntity userList = 1;</code>
     */
    public List<UserEntity> getUserListList() {
        // Returns the stored list itself, not a copy; getUserListOrBuilderList below returns that
        // same list.
        return userList_;
    }
    /**
     * <code>repeated .UserEntity userList = 1;</code>
     */
    public List<? extends UserEntityOrBuilder>
    getUserListOrBuilderList() {
        return userList_;
    }
    /**
     * <code>repeated .UserEntity userList = 1;</code>
     */
    public int getUserListCount() {
        // Returns 0 when the field was absent, since an absent repeated field is an empty list,
        // not null.
        return userList_.size();
    }
    /**
     * <code>repeated .UserEntity userList = 1;</code>
     */
    public UserEntity getUserList(int index) {
        // Follows the List.get contract: any index outside 0 to getUserListCount()-1 throws
        // IndexOutOfBoundsException.
        return userList_.get(index);
    }
    /**
     * <code>repeated .UserEntity userList = 1;</code>
     */
    public UserEntityOrBuilder getUserListOrBuilder(
            int index) {
        return userList_.get(index);
    }

    public static final int LIVEINFO_FIELD_NUMBER = 2;
    private LiveInfo liveInfo_;
    /**
     * <pre>
     * 直播中各项属性实时显示
     * </pre>
     *
     * <code>.LiveInfo liveInfo = 2;</code>
     */
    public boolean hasLiveInfo() {
        // Presence is tracked only by null, so a sub-message that is present but holds only
        // default values still reports true.
        return liveInfo_ != null;
    }
    /**
     * <pre>
     * 直播中各项属性实时显示
     * </pre>
     *
     * <code>.LiveInfo liveInfo = 2;</code>
     */
    public LiveInfo getLiveInfo() {
        // Never returns null: an absent field yields the shared default instance, so callers can
        // read nested fields without a presence check.
        return liveInfo_ == null ? LiveInfo.getDefaultInstance() : liveInfo_;
    }
    /**
     * <pre>
     * 直播中各项属性实时显示
     * </pre>
     *
     * <code>.LiveInfo liveInfo = 2;</code>
     */
    public LiveInfoOrBuilder getLiveInfoOrBuilder() {
        return getLiveInfo();
    }

    public static final int TOURISTNUM_FIELD_NUMBER = 3;
    private long touristNum_;
    /**
     * <pre>
     * 游客数量
     * </pre>
     *
     * <code>uint64 touristNum = 3;</code>
     */
    public long getTouristNum() {
        // Scalar fields have no presence flag, so 0 is returned both when the field was absent and
        // when a 0 was set.
        return touristNum_;
    }

    public static final int TOTALUSERNUM_FIELD_NUMBER = 4;
    private long totalUserNum_;
    /**
     * <pre>
     * 用户数量（累计）
     * </pre>
     *
     * <code>uint64 totalUserNum = 4;</code>
     */
    public long getTotalUserNum() {
        return totalUserNum_;
    }

    public static final int TOTALLIKENUM_FIELD_NUMBER = 5;
    private long totalLikeNum_;
    /**
     * <pre>
     * 点赞数量（累计）
     * </pre>
     *
     * <code>uint64 totalLikeNum = 5;</code>
     */
    public long getTotalLikeNum() {
        return totalLikeNum_;
    }

    public static final int ANCHORYANBEAN_FIELD_NUMBER = 6;
    private long anchorYanBean_;
    /**
     * <pre>
     * 主播获得的颜值豆
     * </pre>
     *
     * <code>int64 anchorYanBean = 6;</code>
     */
    public long getAnchorYanBean() {
        return anchorYanBean_;
    }

    public static final int WATCHDURATIONLIMIT_FIELD_NUMBER = 8;
    private long watchDurationLimit_;
    /**
     * <code>uint64 watchDurationLimit = 8;</code>: seconds watched that earn the watch gift.
     */
    public long getWatchDurationLimit() {
        // Defaults to 0 and, like the other counters, is not written to the wire while it is 0.
        return watchDurationLimit_;
    }

    public static final int TOPFANS_FIELD_NUMBER = 7;
    private TopFans topFans_;
    /**
     * <pre>
     * 榜单
     * </pre>
     *
     * <code>.TopFans topFans = 7;</code>
     */
    public boolean hasTopFans() {
        return topFans_ != null;
    }
    /**
     * <pre>
     * 榜单
     * </pre>
     *
     * <code>.TopFans topFans = 7;</code>
     */
    public TopFans getTopFans() {
        // Same rule as getLiveInfo: an absent field yields TopFans' default instance, never null.
        return topFans_ == null ? TopFans.getDefaultInstance() : topFans_;
    }
    /**
     * <pre>
     * 榜单
     * </pre>
     *
     * <code>.TopFans topFans = 7;</code>
     */
    public TopFansOrBuilder getTopFansOrBuilder() {
        return getTopFans();
    }

    /**
     * Caches the result of isInitialized: -1 means not yet computed, 1 means true and 0 means
     * false. No field here is required, so the first call stores 1.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // With no required fields to check, the cache is set to true directly.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        for (int i = 0; i < userList_.size(); i++) {
            // Each list element becomes its own tag-1 length-delimited record, which matches case
            // 10 of the parser appending one element per record.
            output.writeMessage(1, userList_.get(i));
        }
        if (liveInfo_ != null) {
            output.writeMessage(2, getLiveInfo());
        }
        // Zero counters are skipped, so they cost no bytes and read back as 0 anyway. For example,
        // touristNum_ of 5 writes tag byte 24 followed by the single varint byte 5.
        if (touristNum_ != 0L) {
            output.writeInt64(3, touristNum_);
        }
        if (totalUserNum_ != 0L) {
            output.writeInt64(4, totalUserNum_);
        }
        if (totalLikeNum_ != 0L) {
            output.writeInt64(5, totalLikeNum_);
        }
        if (anchorYanBean_ != 0L) {
            output.writeUInt64(6, anchorYanBean_);
        }
        // Field 8 goes out before field 7. The parsing loop dispatches by tag, not by position, so
        // wire order does not change what is read back.
        if (watchDurationLimit_ != 0L) {
            output.writeUInt64(8, watchDurationLimit_);
        }
        if (topFans_ != null) {
            output.writeMessage(7, getTopFans());
        }
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize starts at -1 in the base class. The message never changes after
        // construction, so the first computed size stays valid.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        for (int i = 0; i < userList_.size(); i++) {
            // Each element costs its tag, a length prefix and its body. The loop must mirror
            // writeTo exactly, or the length prefixes written by an enclosing message would be
            // wrong.
            size += CodedOutputStream
                    .computeMessageSize(1, userList_.get(i));
        }
        if (liveInfo_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(2, getLiveInfo());
        }
        if (touristNum_ != 0L) {
            // The size is one tag byte plus the varint length. For touristNum_ = 5 that is 1 + 1 =
            // 2 bytes, and a negative value such as -1 takes 1 + 10 = 11 bytes because int64
            // varints encode it with sign extension.
            size += CodedOutputStream
                    .computeInt64Size(3, touristNum_);
        }
        if (totalUserNum_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(4, totalUserNum_);
        }
        if (totalLikeNum_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(5, totalLikeNum_);
        }
        if (anchorYanBean_ != 0L) {
            // computeUInt64Size treats the long as unsigned, so -1 here also needs 10 varint
            // bytes, 11 in total with the tag.
            size += CodedOutputStream
                    .computeUInt64Size(6, anchorYanBean_);
        }
        if (watchDurationLimit_ != 0L) {
            size += CodedOutputStream.computeUInt64Size(8, watchDurationLimit_);
        }
        if (topFans_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(7, getTopFans());
        }
        // Stored for later calls; the same value serves writeTo callers that need the length up
        // front, such as delimited writes.
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        // Identity check: this returns true at once and also covers the shared default instance
        // compared with itself.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CurrentData)) {
            // Objects of any other type are handed to the base class comparison instead of
            // returning false here.
            return super.equals(obj);
        }
        CurrentData other = (CurrentData) obj;

        // The && chain stops evaluating comparisons after the first mismatch, but the remaining
        // lines still run.
        boolean result = true;
        result = result && getUserListList()
                .equals(other.getUserListList());
        // Presence is compared before content. A missing liveInfo and a present but empty one give
        // equal getLiveInfo() results, yet the messages are unequal.
        result = result && (hasLiveInfo() == other.hasLiveInfo());
        if (hasLiveInfo()) {
            result = result && getLiveInfo()
                    .equals(other.getLiveInfo());
        }
        // Scalars are compared by value only, so an absent counter equals an explicit 0.
        result = result && (getTouristNum()
                == other.getTouristNum());
        result = result && (getTotalUserNum()
                == other.getTotalUserNum());
        result = result && (getTotalLikeNum()
                == other.getTotalLikeNum());
        result = result && (getAnchorYanBean()
                == other.getAnchorYanBean());
        result = result && (getWatchDurationLimit() == other.getWatchDurationLimit());
        result = result && (hasTopFans() == other.hasTopFans());
        if (hasTopFans()) {
            result = result && getTopFans()
                    .equals(other.getTopFans());
        }
        return result;
    }

    @Override
    public int hashCode() {
        // 0 means not yet computed; a hash that happens to compute to 0 is simply recomputed on
        // each call with the same result.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // Mixing in the descriptor makes two different message types with the same field values
        // hash differently.
        hash = (19 * hash) + getDescriptorForType().hashCode();
        // The list and the sub-messages add to the hash only when present, and each is preceded by
        // its field number, which matches how equals treats presence, so equal messages hash
        // alike.
        if (getUserListCount() > 0) {
            hash = (37 * hash) + USERLIST_FIELD_NUMBER;
            hash = (53 * hash) + getUserListList().hashCode();
        }
        if (hasLiveInfo()) {
            hash = (37 * hash) + LIVEINFO_FIELD_NUMBER;
            hash = (53 * hash) + getLiveInfo().hashCode();
        }
        // The counters are always mixed in, even at 0, which stays consistent with equals
        // comparing them by value. Internal.hashLong folds the long into an int as (int)(n ^ (n
        // >>> 32)).
        hash = (37 * hash) + TOURISTNUM_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getTouristNum());
        hash = (37 * hash) + TOTALUSERNUM_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getTotalUserNum());
        hash = (37 * hash) + TOTALLIKENUM_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getTotalLikeNum());
        hash = (37 * hash) + ANCHORYANBEAN_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getAnchorYanBean());
        hash = (37 * hash) + WATCHDURATIONLIMIT_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(getWatchDurationLimit());
        if (hasTopFans()) {
            hash = (37 * hash) + TOPFANS_FIELD_NUMBER;
            hash = (53 * hash) + getTopFans().hashCode();
        }
        // The base class's unknown-field set is mixed in last, and the finished hash is cached in
        // memoizedHashCode.
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static CurrentData parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        // Every parseFrom overload ends in PARSER, which calls the stream constructor;
        // AbstractParser also runs the isInitialized check, and that check always passes here.
        return PARSER.parseFrom(data);
    }
    public static CurrentData parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static CurrentData parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static CurrentData parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * The InputStream and CodedInputStream variants go through parseWithIOException, so a plain
     * I/O failure arrives as IOException rather than InvalidProtocolBufferException.
     */
    public static CurrentData parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static CurrentData parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static CurrentData parseDelimitedFrom(InputStream input)
            throws IOException {
        // Reads a varint length prefix first and then exactly that many bytes, so several messages
        // can follow one another on one stream; at a clean end of stream the result is null.
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }
    public static CurrentData parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static CurrentData parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static CurrentData parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
        // toBuilder sees DEFAULT_INSTANCE and returns a fresh empty Builder, with no merge step.
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(CurrentData prototype) {
        // Merging a prototype into an empty builder copies its present sub-messages, its list and
        // its non-zero counters. Zero counters need no copying because the builder already holds
        // 0.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
        // Skipping the merge for the default instance avoids useless work, since merging it would
        // change nothing.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
                                        GeneratedMessageV3.BuilderParent parent) {
        // Used when this message is nested inside another builder: the parent passed in is
        // notified when this builder changes.
        Builder builder = new Builder(parent);
        return builder;
    }
    /**
     * Protobuf type {@code CurrentData}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:CurrentData)
            CurrentDataOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            return MessageTxt.internal_static_CurrentData_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return MessageTxt.internal_static_CurrentData_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            CurrentData.class, CurrentData.Builder.class);
        }

        /**
         * The builder is the mutable side of CurrentData. Each field is held either as a plain
         * value or through a field builder created on demand, every accessor checks which of the
         * two is active, and buildPartial copies the current state into a new message.
         */
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }
        private void maybeForceBuilderInitialization() {
            // When the library's alwaysUseFieldBuilders flag is set, the list's field builder is
            // created at once. The LiveInfo and TopFans builders stay lazy either way.
            if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                getUserListFieldBuilder();
            }
        }
        @Override
        public Builder clear() {
            super.clear();
            // The list is cleared in place when a field builder exists, so that builder stays
            // attached. Otherwise the field is reset to the shared empty list and loses its
            // ownership bit.
            if (userListBuilder_ == null) {
                userList_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);
            } else {
                userListBuilder_.clear();
            }
            if (liveInfoBuilder_ == null) {
                liveInfo_ = null;
            } else {
                // Dropping liveInfoBuilder_ detaches any LiveInfo.Builder handed out earlier:
                // later edits to it no longer reach this builder's value.
                liveInfo_ = null;
                liveInfoBuilder_ = null;
            }
            // Counters are reset to 0, which is both their absent value and their default.
            touristNum_ = 0L;

            totalUserNum_ = 0L;

            totalLikeNum_ = 0L;

            anchorYanBean_ = 0L;
            watchDurationLimit_ = 0L;

            if (topFansBuilder_ == null) {
                topFans_ = null;
            } else {
                topFans_ = null;
                topFansBuilder_ = null;
            }
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return MessageTxt.internal_static_CurrentData_descriptor;
        }

        @Override
        public CurrentData getDefaultInstanceForType() {
            return CurrentData.getDefaultInstance();
        }

        @Override
        public CurrentData build() {
            // build adds the initialization check on top of buildPartial; with no required fields,
            // that check never throws here.
            CurrentData result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public CurrentData buildPartial() {
            CurrentData result = new CurrentData(this);
            int from_bitField0_ = bitField0_;
            if (userListBuilder_ == null) {
                // Bit 0 set means userList_ is a private ArrayList. It is wrapped as unmodifiable
                // and the bit is cleared, so the next change copies it first. For example, add two
                // users and build, then add a third: the built message keeps two while the builder
                // holds three.
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    userList_ = java.util.Collections.unmodifiableList(userList_);
                    bitField0_ = (bitField0_ & ~0x00000001);
                }
                result.userList_ = userList_;
            } else {
                // In field-builder mode the list is assembled from the field builder and its child
                // builders.
                result.userList_ = userListBuilder_.build();
            }
            if (liveInfoBuilder_ == null) {
                // The LiveInfo object is shared as is with the result; messages are immutable, so
                // no copy is needed.
                result.liveInfo_ = liveInfo_;
            } else {
                result.liveInfo_ = liveInfoBuilder_.build();
            }
            result.touristNum_ = touristNum_;
            result.totalUserNum_ = totalUserNum_;
            result.totalLikeNum_ = totalLikeNum_;
            result.anchorYanBean_ = anchorYanBean_;
            result.watchDurationLimit_ = watchDurationLimit_;
            if (topFansBuilder_ == null) {
                result.topFans_ = topFans_;
            } else {
                result.topFans_ = topFansBuilder_.build();
            }
            result.bitField0_ = 0;
            // Tells the base class a message was built from the current state, which it uses in
            // tracking changes for a parent builder.
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }
        /**
         * This and the following overrides only narrow the return type to Builder so calls can be
         * chained; the work is done by the base class's descriptor-driven code.
         */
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
            // A CurrentData takes the typed fast path below; any other Message is merged by the
            // base class field by field through descriptors.
            if (other instanceof CurrentData) {
                return mergeFrom((CurrentData)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(CurrentData other) {
            // The default instance holds nothing to add, so the method returns early without
            // calling onChanged.
            if (other == CurrentData.getDefaultInstance()) return this;
            if (userListBuilder_ == null) {
                if (!other.userList_.isEmpty()) {
                    // An empty local list simply adopts the other message's list by reference. Bit
                    // 0 is cleared so that list is treated as shared and gets copied before any
                    // later change.
                    if (userList_.isEmpty()) {
                        userList_ = other.userList_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                    } else {
                        // Otherwise the local list is copied if needed and the other elements are
                        // appended: merging [a] with [b, c] gives [a, b, c].
                        ensureUserListIsMutable();
                        userList_.addAll(other.userList_);
                    }
                    onChanged();
                }
            } else {
                if (!other.userList_.isEmpty()) {
                    // An empty field builder is disposed of and replaced by the other message's
                    // list. A new field builder is created only when alwaysUseFieldBuilders is
                    // set, so normally the builder returns to plain list mode.
                    if (userListBuilder_.isEmpty()) {
                        userListBuilder_.dispose();
                        userListBuilder_ = null;
                        userList_ = other.userList_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                        userListBuilder_ =
                                GeneratedMessageV3.alwaysUseFieldBuilders ?
                                        getUserListFieldBuilder() : null;
                    } else {
                        userListBuilder_.addAllMessages(other.userList_);
                    }
                }
            }
            // Sub-messages are merged recursively, not replaced: fields set in the other LiveInfo
            // override, and the rest of the existing value is kept.
            if (other.hasLiveInfo()) {
                mergeLiveInfo(other.getLiveInfo());
            }
            // A non-zero counter in the other message replaces the value here, and a zero never
            // overwrites. If this builder holds 100 and the other holds 120 the result is 120, not
            // 220; if the other holds 0 the 100 stays.
            if (other.getTouristNum() != 0L) {
                setTouristNum(other.getTouristNum());
            }
            if (other.getTotalUserNum() != 0L) {
                setTotalUserNum(other.getTotalUserNum());
            }
            if (other.getTotalLikeNum() != 0L) {
                setTotalLikeNum(other.getTotalLikeNum());
            }
            if (other.getAnchorYanBean() != 0L) {
                setAnchorYanBean(other.getAnchorYanBean());
            }
            if (other.getWatchDurationLimit() != 0L) {
                setWatchDurationLimit(other.getWatchDurationLimit());
            }
            if (other.hasTopFans()) {
                mergeTopFans(other.getTopFans());
            }
            // Called once at the end, even when the other message changed nothing.
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // No field is required, so the builder reports itself initialized in every state.
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            CurrentData parsedMessage = null;
            try {
                // parsePartialFrom skips the initialization check. If parsing fails, the partial
                // message is taken from the exception and still merged in the finally block before
                // the error is rethrown, so the builder keeps every field read before the failure.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (CurrentData) e.getUnfinishedMessage();
                // unwrapIOException rethrows the underlying IOException when the protobuf
                // exception wraps one, and otherwise rethrows the exception itself.
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }
        /**
         * Bit 0 means userList_ is an ArrayList this builder owns and may change in place; when
         * clear, the list may be shared and must be copied before any change.
         */
        private int bitField0_;

        /**
         * Starts as the shared immutable empty list; nothing is allocated until the first change.
         */
        private List<UserEntity> userList_ = java.util.Collections.emptyList();
        private void ensureUserListIsMutable() {
            if (!((bitField0_ & 0x00000001) == 0x00000001)) {
                // Copy-on-write: whatever list is current (the shared empty one, one adopted from
                // another message, or one frozen by buildPartial) is copied, so its other holders
                // never see the change.
                userList_ = new java.util.ArrayList<UserEntity>(userList_);
                bitField0_ |= 0x00000001;
            }
        }

        /**
         * Once created, this becomes the only store for the list and userList_ is set to null, so
         * every list accessor first checks which mode is active.
         */
        private RepeatedFieldBuilderV3<
                UserEntity, UserEntity.Builder, UserEntityOrBuilder> userListBuilder_;

        /**
         * <code>repeated .UserEntity userList = 1;</code>
         */
        public List<UserEntity> getUserListList() {
            if (userListBuilder_ == null) {
                // Collections.unmodifiableList returns a view, not a copy, so later edits through
                // this builder show up in the returned list.
                return java.util.Collections.unmodifiableList(userList_);
            } else {
                return userListBuilder_.getMessageList();
            }
        }
        /**
         * <code>repeated .UserEntity userList = 1;</code>
         */
        public int getUserListCount() {
            if (userListBuilder_ == null) {
                return userList_.size();
            } else {
                return userListBuilder_.getCount();
            }
        }
        /**
         * <code>repeated .UserEntity userList = 1;</code>
         */
        public UserEntity getUserList(int index) {
            if (userListBuilder_ == null) {
                return userList_.get(index);
            } else {
                return userListBuilder_.getMessage(index);
            }
        }
        /**
         * <code>repeated .UserEntity userList = 1;</code>
         */
        public Builder setUserList(
                int index, UserEntity value) {
            if (userListBuilder_ == null) {
                // null is rejected before the list is copied or changed, so the plain list never
                // holds a null element.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureUserListIsMutable();
                userList_.set(index, value);
                onChanged();
            } else {
                userListBuilder_.setMessage(index, value);
            }
            return this;
        }
        /**
         * <code>repeated .UserEntity userList = 1;</code>
         */
        public Builder setUserList(
                int index, UserEntity.Builder builderForValue) {
            if (userListBuilder_ == null) {
                ensureUserListIsMutable();
                // builderForValue is built at the time of the call, so later edits to that builder
                // are not reflected in the list.
                userList_.set(index, builderForValue.build());
                onChanged();
            } else {
                userListBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }
        /**
         * <code>repeated .UserEntity userList = 1;</code>
         */
        public Builder addUserList(UserEntity value) {
            if (userListBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureUserListIsMutable();
                userList_.add(value);
                onChanged();
            } else {
                userListBuilder_.addMessage(value);
            }
            return this;
        }
        /**
         * <code>repeated .UserEntity userList = 1;</code>
         */
        public Builder addUserList(
                int index, UserEntity value) {
            if (userListBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureUserListIsMutable();
                // Inserts at index and shifts later elements right; index may equal the current
                // count to append at the end.
                userList_.add(index, value);
                onChanged();
            } else {
                userListBuilder_.addMessage(index, value);
            }
            return this;
        }
        /**
         * <code>repeated .UserEntity userList = 1;</code>
         */
        public Builder addUserList(
                UserEntity.Builder builderForValue) {
            if (userListBuilder_ == null) {
                ensureUserListIsMutable();
                userList_.add(builderForValue.build());
                onChanged();
            } else {
                userListBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }
        /**
         * <code>repeated .UserEntity userList = 1;</code>
         */
        public Builder addUserList(
                int index, UserEntity.Builder builderForValue) {
            if (userListBuilder_ == null) {
                ensureUserListIsMutable();
                userList_.add(index, builderForValue.build());
                onChanged();
            } else {
                userListBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }
        /**
         * <code>repeated .UserEntity userList = 1;</code>
         */
        public Builder addAllUserList(
                Iterable<? extends UserEntity> values) {
            if (userListBuilder_ == null) {
                ensureUserListIsMutable();
                // The library helper appends each element of values to the list, which has just
                // been made mutable.
                AbstractMessageLite.Builder.addAll(values, this.userList_);
                onChanged();
            } else {
                userListBuilder_.addAllMessages(values);
            }
            return this;
        }
        /**
         * <code>repeated .UserEntity userList = 1;</code>
         */
        public Builder clearUserList() {
            if (userListBuilder_ == null) {
                // Back to the shared empty list with the ownership bit cleared, so the next add
                // allocates a new list instead of reusing an old one.
                userList_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);
                onChanged();
            } else {
                userListBuilder_.clear();
            }
            return this;
        }
        /**
         * <code>repeated .UserEntity userList = 1;</code>
         */
        public Builder removeUserList(int index) {
            if (userListBuilder_ == null) {
                ensureUserListIsMutable();
                // Removal shifts later elements left, so indexes obtained earlier move down by
                // one.
                userList_.remove(index);
                onChanged();
            } else {
                userListBuilder_.remove(index);
            }
            return this;
        }
        /**
         * <code>repeated .UserEntity userList = 1;</code>
         */
        public UserEntity.Builder getUserListBuilder(
                int index) {
            // Switches to field-builder mode and returns a live child builder; edits to it show up
            // in the next build.
            return getUserListFieldBuilder().getBuilder(index);
        }
        /**
         * <code>repeated .UserEntity userList = 1;</code>
         */
        public UserEntityOrBuilder getUserListOrBuilder(
                int index) {
            if (userListBuilder_ == null) {
                // Returns the stored message in list mode, and in field-builder mode possibly a
                // live child builder.
                return userList_.get(index);  } else {
                return userListBuilder_.getMessageOrBuilder(index);
            }
        }
        /**
         * <code>repeated .UserEntity userList = 1;</code>
         */
        public List<? extends UserEntityOrBuilder>
        getUserListOrBuilderList() {
            if (userListBuilder_ != null) {
                return userListBuilder_.getMessageOrBuilderList();
            } else {
                return java.util.Collections.unmodifiableList(userList_);
            }
        }
        /**
         * <code>repeated .UserEntity userList = 1;</code>
         */
        public UserEntity.Builder addUserListBuilder() {
            // Appends a default UserEntity and returns its builder, so the new element can be
            // filled in place.
            return getUserListFieldBuilder().addBuilder(
                    UserEntity.getDefaultInstance());
        }
        /**
         * <code>repeated .UserEntity userList = 1;</code>
         */
        public UserEntity.Builder addUserListBuilder(
                int index) {
            return getUserListFieldBuilder().addBuilder(
                    index, UserEntity.getDefaultInstance());
        }
        /**
         * <code>repeated .UserEntity userList = 1;</code>
         */
        public List<UserEntity.Builder>
        getUserListBuilderList() {
            return getUserListFieldBuilder().getBuilderList();
        }
        private RepeatedFieldBuilderV3<
                UserEntity, UserEntity.Builder, UserEntityOrBuilder>
        getUserListFieldBuilder() {
            if (userListBuilder_ == null) {
                // Hands the current list, its ownership flag, the parent link for child builders
                // and the clean state to the field builder. userList_ is then nulled so that only
                // one store is active.
                userListBuilder_ = new RepeatedFieldBuilderV3<UserEntity, UserEntity.Builder, UserEntityOrBuilder>(userList_,     ((bitField0_ & 0x00000001) == 0x00000001), getParentForChildren(), isClean());
                userList_ = null;
            }
            return userListBuilder_;
        }

        /**
         * null means absent. Once liveInfoBuilder_ exists it holds the value and liveInfo_ stays
         * null.
         */
        private LiveInfo liveInfo_ = null;
        private SingleFieldBuilderV3<LiveInfo, LiveInfo.Builder, LiveInfoOrBuilder> liveInfoBuilder_;
        /**
         * <pre>
         * 直播中各项属性实时显示
         * </pre>
         *
         * <code>.LiveInfo liveInfo = 2;</code>
         */
        public boolean hasLiveInfo() {
            // Either store counts as presence, so merely calling getLiveInfoBuilder marks the
            // field present, even if nothing is set through it.
            return liveInfoBuilder_ != null || liveInfo_ != null;
        }
        /**
         * <pre>
         * 直播中各项属性实时显示
         * </pre>
         *
         * <code>.LiveInfo liveInfo = 2;</code>
         */
        public LiveInfo getLiveInfo() {
            if (liveInfoBuilder_ == null) {
                return liveInfo_ == null ? LiveInfo.getDefaultInstance() : liveInfo_;
            } else {
                return liveInfoBuilder_.getMessage();
            }
        }
        /**
         * <pre>
         * 直播中各项属性实时显示
         * </pre>
         *
         * <code>.LiveInfo liveInfo = 2;</code>
         */
        public Builder setLiveInfo(LiveInfo value) {
            if (liveInfoBuilder_ == null) {
                if (value == null) {
                    // null is rejected; clearLiveInfo is the way to remove the value.
                    throw new NullPointerException();
                }
                liveInfo_ = value;
                onChanged();
            } else {
                liveInfoBuilder_.setMessage(value);
            }
            return this;
        }
        /**
         * <pre>
         * 直播中各项属性实时显示
         * </pre>
         *
         * <code>.LiveInfo liveInfo = 2;</code>
         */
        public Builder setLiveInfo(
                LiveInfo.Builder builderForValue) {
            if (liveInfoBuilder_ == null) {
                liveInfo_ = builderForValue.build();
                onChanged();
            } else {
                liveInfoBuilder_.setMessage(builderForValue.build());
            }
            return this;
        }
        /**
         * <pre>
         * 直播中各项属性实时显示
         * </pre>
         *
         * <code>.LiveInfo liveInfo = 2;</code>
         */
        public Builder mergeLiveInfo(LiveInfo value) {
            if (liveInfoBuilder_ == null) {
                if (liveInfo_ != null) {
                    // An existing value is combined with the new one through LiveInfo's own merge
                    // rules, and buildPartial skips the initialization check.
                    liveInfo_ =
                            LiveInfo.newBuilder(liveInfo_).mergeFrom(value).buildPartial();
                } else {
                    // With no existing value, the argument is stored directly; messages are
                    // immutable, so sharing it is enough.
                    liveInfo_ = value;
                }
                onChanged();
            } else {
                liveInfoBuilder_.mergeFrom(value);
            }
            return this;
        }
        /**
         * <pre>
         * 直播中各项属性实时显示
         * </pre>
         *
         * <code>.LiveInfo liveInfo = 2;</code>
         */
        public Builder clearLiveInfo() {
            if (liveInfoBuilder_ == null) {
                liveInfo_ = null;
                onChanged();
            } else {
                liveInfo_ = null;
                liveInfoBuilder_ = null;
            }

            return this;
        }
        /**
         * <pre>
         * 直播中各项属性实时显示
         * </pre>
         *
         * <code>.LiveInfo liveInfo = 2;</code>
         */
        public LiveInfo.Builder getLiveInfoBuilder() {

            // onChanged runs before the child builder is returned, since the caller is expected to
            // edit through it; from here on hasLiveInfo() is true.
            onChanged();
            return getLiveInfoFieldBuilder().getBuilder();
        }
        /**
         * <pre>
         * 直播中各项属性实时显示
         * </pre>
         *
         * <code>.LiveInfo liveInfo = 2;</code>
         */
        public LiveInfoOrBuilder getLiveInfoOrBuilder() {
            if (liveInfoBuilder_ != null) {
                return liveInfoBuilder_.getMessageOrBuilder();
            } else {
                return liveInfo_ == null ?
                        LiveInfo.getDefaultInstance() : liveInfo_;
            }
        }
        /**
         * <pre>
         * 直播中各项属性实时显示
         * </pre>
         *
         * <code>.LiveInfo liveInfo = 2;</code>
         */
        private SingleFieldBuilderV3<
                LiveInfo, LiveInfo.Builder, LiveInfoOrBuilder>
        getLiveInfoFieldBuilder() {
            if (liveInfoBuilder_ == null) {
                // Seeded with getLiveInfo(), which is the default instance when the field is
                // absent, so the new child builder starts empty.
                liveInfoBuilder_ = new SingleFieldBuilderV3<LiveInfo, LiveInfo.Builder, LiveInfoOrBuilder>(
                        getLiveInfo(),
                        getParentForChildren(),
                        isClean());
                liveInfo_ = null;
            }
            return liveInfoBuilder_;
        }

        private long touristNum_ ;
        /**
         * <pre>
         * 游客数量
         * </pre>
         *
         * <code>uint64 touristNum = 3;</code>
         */
        public long getTouristNum() {
            return touristNum_;
        }
        /**
         * <pre>
         * 游客数量
         * </pre>
         *
         * <code>uint64 touristNum = 3;</code>
         */
        public Builder setTouristNum(long value) {

            // Any long is accepted, negatives included. Setting 0 is the same as clearing, since
            // zero counters are not written to the wire.
            touristNum_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * 游客数量
         * </pre>
         *
         * <code>uint64 touristNum = 3;</code>
         */
        public Builder clearTouristNum() {

            // Clearing sets the counter to 0; after that, writeTo leaves the field out.
            touristNum_ = 0L;
            onChanged();
            return this;
        }

        private long totalUserNum_ ;
        /**
         * <pre>
         * 用户数量（累计）
         * </pre>
         *
         * <code>uint64 totalUserNum = 4;</code>
         */
        public long getTotalUserNum() {
            return totalUserNum_;
        }
        /**
         * <pre>
         * 用户数量（累计）
         * </pre>
         *
         * <code>uint64 totalUserNum = 4;</code>
         */
        public Builder setTotalUserNum(long value) {

            // Any long is stored as given; mergeFrom replaces this value with the other message's
            // non-zero value and never adds the two.
            totalUserNum_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * 用户数量（累计）
         * </pre>
         *
         * <code>uint64 totalUserNum = 4;</code>
         */
        public Builder clearTotalUserNum() {

            totalUserNum_ = 0L;
            onChanged();
            return this;
        }

        private long totalLikeNum_ ;
        /**
         * <pre>
         * 点赞数量（累计）
         * </pre>
         *
         * <code>uint64 totalLikeNum = 5;</code>
         */
        public long getTotalLikeNum() {
            return totalLikeNum_;
        }
        /**
         * <pre>
         * 点赞数量（累计）
         * </pre>
         *
         * <code>uint64 totalLikeNum = 5;</code>
         */
        public Builder setTotalLikeNum(long value) {

            // Any long is stored as given; a negative value is written as a ten-byte varint, 11
            // bytes with the tag.
            totalLikeNum_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * 点赞数量（累计）
         * </pre>
         *
         * <code>uint64 totalLikeNum = 5;</code>
         */
        public Builder clearTotalLikeNum() {

            totalLikeNum_ = 0L;
            onChanged();
            return this;
        }

        private long anchorYanBean_ ;
        /**
         * <pre>
         * 主播获得的颜值豆
         * </pre>
         *
         * <code>int64 anchorYanBean = 6;</code>
         */
        public long getAnchorYanBean() {
            return anchorYanBean_;
        }
        /**
         * <pre>
         * 主播获得的颜值豆
         * </pre>
         *
         * <code>int64 anchorYanBean = 6;</code>
         */
        public Builder setAnchorYanBean(long value) {

            // The message writes this counter with writeUInt64, so a negative value such as -1
            // takes 10 varint bytes plus one tag byte.
            anchorYanBean_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * 主播获得的颜值豆
         * </pre>
         *
         * <code>int64 anchorYanBean = 6;</code>
         */
        public Builder clearAnchorYanBean() {

            anchorYanBean_ = 0L;
            onChanged();
            return this;
        }

        /**
         * Defaults to 0. buildPartial copies it into the message, and mergeFrom overwrites it only
         * with a non-zero value from the other message.
         */
        private long watchDurationLimit_;

        public long getWatchDurationLimit() {
            return watchDurationLimit_;
        }

        public Builder setWatchDurationLimit(long value) {
            // Stored as given, with no range check; onChanged notifies any parent builder.
            watchDurationLimit_ = value;
            onChanged();
            return this;
        }

        public Builder clearWatchDurationLimit() {
            // Back to 0, which writeTo leaves out and readers see as 0.
            watchDurationLimit_ = 0L;
            onChanged();
            return this;
        }

        /**
         * Same two-store scheme as liveInfo_: null means absent, unless topFansBuilder_ holds the
         * value.
         */
        private TopFans topFans_ = null;
        private SingleFieldBuilderV3<TopFans, TopFans.Builder, TopFansOrBuilder> topFansBuilder_;
        /**
         * <pre>
         * 榜单
         * </pre>
         *
         * <code>.TopFans topFans = 7;</code>
         */
        public boolean hasTopFans() {
            // Presence is true once either store is set, including after a bare call to
            // getTopFansBuilder.
            return topFansBuilder_ != null || topFans_ != null;
        }
        /**
         * <pre>
         * 榜单
         * </pre>
         *
         * <code>.TopFans topFans = 7;</code>
         */
        public TopFans getTopFans() {
            if (topFansBuilder_ == null) {
                return topFans_ == null ? TopFans.getDefaultInstance() : topFans_;
            } else {
                return topFansBuilder_.getMessage();
            }
        }
        /**
         * <pre>
         * 榜单
         * </pre>
         *
         * <code>.TopFans topFans = 7;</code>
         */
        public Builder setTopFans(TopFans value) {
            if (topFansBuilder_ == null) {
                if (value == null) {
                    // null is rejected here; clearTopFans removes the value.
                    throw new NullPointerException();
                }
                topFans_ = value;
                onChanged();
            } else {
                // In field-builder mode the value goes into the existing SingleFieldBuilderV3, so
                // the builder object itself is kept.
                topFansBuilder_.setMessage(value);
            }
            return this;
        }
        /**
         * <pre>
         * 榜单
         * </pre>
         *
         * <code>.TopFans topFans = 7;</code>
         */
        public Builder setTopFans(
                TopFans.Builder builderForValue) {
            if (topFansBuilder_ == null) {
                topFans_ = builderForValue.build();
                onChanged();
            } else {
                topFansBuilder_.setMessage(builderForValue.build());
            }
            return this;
        }
        /**
         * <pre>
         * 榜单
         * </pre>
         *
         * <code>.TopFans topFans = 7;</code>
         */
        public Builder mergeTopFans(TopFans value) {
            if (topFansBuilder_ == null) {
                if (topFans_ != null) {
                    // An existing TopFans is merged with the new value through TopFans' own rules
                    // rather than overwritten; without one, the value is stored as is.
                    topFans_ =
                            TopFans.newBuilder(topFans_).mergeFrom(value).buildPartial();
                } else {
                    topFans_ = value;
                }
                onChanged();
            } else {
                topFansBuilder_.mergeFrom(value);
            }
            return this;
        }
        /**
         * <pre>
         * 榜单
         * </pre>
         *
         * <code>.TopFans topFans = 7;</code>
         */
        public Builder clearTopFans() {
            if (topFansBuilder_ == null) {
                topFans_ = null;
                onChanged();
            } else {
                topFans_ = null;
                // Both stores are dropped, so any TopFans.Builder handed out earlier no longer
                // feeds this builder.
                topFansBuilder_ = null;
            }

            return this;
        }
        /**
         * <pre>
         * 榜单
         * </pre>
         *
         * <code>.TopFans topFans = 7;</code>
         */
        public TopFans.Builder getTopFansBuilder() {

            // Marks this builder changed before returning the child builder, which the caller is
            // expected to edit.
            onChanged();
            return getTopFansFieldBuilder().getBuilder();
        }
        /**
         * <pre>
         * 榜单
         * </pre>
         *
         * <code>.TopFans topFans = 7;</code>
         */
        public TopFansOrBuilder getTopFansOrBuilder() {
            if (topFansBuilder_ != null) {
                return topFansBuilder_.getMessageOrBuilder();
            } else {
                return topFans_ == null ?
                        TopFans.getDefaultInstance() : topFans_;
            }
        }
        /**
         * <pre>
         * 榜单
         * </pre>
         *
         * <code>.TopFans topFans = 7;</code>
         */
        private SingleFieldBuilderV3<
                TopFans, TopFans.Builder, TopFansOrBuilder>
        getTopFansFieldBuilder() {
            if (topFansBuilder_ == null) {
                // Seeded from getTopFans(), which is the default instance when absent, and
                // topFans_ is nulled so the field builder is the only store.
                topFansBuilder_ = new SingleFieldBuilderV3<TopFans, TopFans.Builder, TopFansOrBuilder>(
                        getTopFans(),
                        getParentForChildren(),
                        isClean());
                topFans_ = null;
            }
            return topFansBuilder_;
        }
        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Unknown fields passed to the builder are not stored, in line with the message always
            // reporting an empty unknown-field set.
            return this;
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Merging unknown fields is likewise ignored and returns this builder unchanged.
            return this;
        }


        // @@protoc_insertion_point(builder_scope:CurrentData)
    }

    // @@protoc_insertion_point(class_scope:CurrentData)
    private static final CurrentData DEFAULT_INSTANCE;
    static {
        // Built once with the no-arg constructor. toBuilder and mergeFrom compare against it by
        // identity to skip work.
        DEFAULT_INSTANCE = new CurrentData();
    }

    public static CurrentData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Parser<CurrentData>
            PARSER = new AbstractParser<CurrentData>() {
        @Override
        public CurrentData parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Each call builds a new message through the stream constructor, so this parser keeps
            // no state between calls.
            return new CurrentData(input, extensionRegistry);
        }
    };

    public static Parser<CurrentData> parser() {
        // The same instance also used as the element parser when this message is nested in another
        // message's field.
        return PARSER;
    }

    @Override
    public Parser<CurrentData> getParserForType() {
        return PARSER;
    }

    @Override
    public CurrentData getDefaultInstanceForType() {
        // Returns the shared empty message; its getters give 0, an empty list and default
        // sub-messages.
        return DEFAULT_INSTANCE;
    }

}
