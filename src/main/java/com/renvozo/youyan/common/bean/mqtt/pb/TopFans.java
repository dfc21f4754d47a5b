/*
 * Holds a protobuf message whose single field, number 1, is a repeated list of UserEntity
 * messages. It has an immutable message class and a mutable Builder. Bytes go through PARSER into
 * the private stream constructor, which collects each tag-10 entry and seals the list as
 * unmodifiable; writeTo and getSerializedSize emit the same field back out. The Builder keeps the
 * entries in one of two places: a plain list, whose bit 1 in bitField0_ marks a private mutable
 * copy, or, once getTopFansFieldBuilder has run, a RepeatedFieldBuilderV3. Every Builder accessor
 * first checks which of the two is live, and buildPartial passes the current list to a new
 * TopFans.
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
import com.google.protobuf.UnknownFieldSet;

public final class TopFans extends
        GeneratedMessageV3 implements
        TopFansOrBuilder {
    /**
     * Wire number of the repeated field; writeTo, getSerializedSize and hashCode use the literal 1
     * instead of this constant, so a change here must be made there as well.
     */
    public static final int TOPFANS_FIELD_NUMBER = 1;
    private static final long serialVersionUID = 0L;
    /**
     * Shared empty message created in the static block; newBuilder starts from it, and toBuilder
     * treats it as a special case that yields a blank Builder.
     */
    private static final TopFans DEFAULT_INSTANCE;
    /**
     * Used by every static parseFrom overload and by Builder.mergeFrom; it delegates to the stream
     * constructor, so a failed parse still carries the entries read before the error.
     */
    private static final Parser<TopFans> PARSER;

    static {
        DEFAULT_INSTANCE = new TopFans();
        PARSER = new AbstractParser<TopFans>() {
            @Override
            public TopFans parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new TopFans(input, extensionRegistry);
            }
        };
    }

    /**
     * Entries in wire order: the shared empty list by default, an unmodifiable list after parsing,
     * or the list handed over by Builder.buildPartial.
     */
    private List<UserEntity> topFans_;
    /**
     * Cache for isInitialized where -1 means not yet computed and 1 means initialized; this class
     * never stores 0.
     */
    private byte memoizedIsInitialized;

    /**
     * Called only from Builder.buildPartial, which sets topFans_ right after construction.
     */
    private TopFans(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        memoizedIsInitialized = -1;
    }

    private TopFans() {
        memoizedIsInitialized = -1;
        topFans_ = Collections.emptyList();
    }

    /**
     * Reads tags until readTag returns 0 at end of input, or until skipField returns false for an
     * end-group tag. Tag 10 is field 1 with the length-delimited wire type: (1 << 3) | 2 = 10.
     */
    private TopFans(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        // Bit 1 records that topFans_ has been replaced by a fresh ArrayList, so the shared empty
        // list from this() is swapped out only when the first entry arrives.
        int mutable_bitField0_ = 0;
        boolean done = false;
        try {
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 10:
                        if ((mutable_bitField0_ & 1) != 1) {
                            topFans_ = new ArrayList<>();
                            mutable_bitField0_ |= 1;
                        }

                        // Each occurrence of field 1 appends one entry, so repeated tags build the
                        // list in the order they appear on the wire.
                        topFans_.add(input.readMessage(UserEntity.parser(), extensionRegistry));
                        break;
                    // Fields with any other number are skipped and not kept anywhere.
                    default:
                        if (!input.skipField(tag)) {
                            done = true;
                        }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message so that Builder.mergeFrom(CodedInputStream) can
            // still merge the entries read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain I/O errors are wrapped so callers see a single exception type that still
            // carries the partial message.
            throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
        } finally {
            // Runs on failure too, so even a partial message exposes an unmodifiable list; with no
            // entries the list stays the shared empty one.
            if ((mutable_bitField0_ & 1) == 1) {
                topFans_ = Collections.unmodifiableList(topFans_);
            }

            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return MessageTxt.internal_static_TopFans_descriptor;
    }

    @Override // com.google.protobuf.GeneratedMessageV3
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return MessageTxt.internal_static_TopFans_fieldAccessorTable.ensureFieldAccessorsInitialized(TopFans.class, TopFans.Builder.class);
    }

    /**
     * Always returns the empty set, because the stream constructor drops unrecognized fields
     * instead of storing them.
     */
    @Override // com.google.protobuf.GeneratedMessageV3
    public final UnknownFieldSet getUnknownFields() {
        return UnknownFieldSet.getDefaultInstance();
    }

    @Override
    public List<UserEntity> getTopFansList() {
        return topFans_;
    }

    @Override
    public List<? extends UserEntityOrBuilder> getTopFansOrBuilderList() {
        return topFans_;
    }

    @Override
    public int getTopFansCount() {
        return topFans_.size();
    }

    @Override
    public UserEntity getTopFans(int index) {
        return topFans_.get(index);
    }

    @Override
    public UserEntityOrBuilder getTopFansOrBuilder(int index) {
        return topFans_.get(index);
    }

    /**
     * The message has no required fields, so the first call caches 1 and every call returns true.
     */
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        } else if (isInitialized == 0) {
            return false;
        } else {
            memoizedIsInitialized = 1;
            return true;
        }
    }

    /**
     * Writes each entry as field 1 in list order; an empty list writes nothing, so the default
     * instance encodes to zero bytes.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        for (int i = 0; i < topFans_.size(); ++i) {
            output.writeMessage(1, topFans_.get(i));
        }

    }

    /**
     * -1 marks a size not yet computed; the first call sums and caches it. For example, one entry
     * whose body is 5 bytes costs 1 tag byte + 1 length byte + 5 = 7.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;

            for (int i = 0; i < topFans_.size(); ++i) {
                size += CodedOutputStream.computeMessageSize(1, topFans_.get(i));
            }

            memoizedSize = size;
            return size;
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof TopFans)) {
            return super.equals(obj);
        } else {
            TopFans other = (TopFans) obj;
            boolean result = true;
            // Equal only when both lists hold equal entries in the same order.
            result = result && this.getTopFansList().equals(other.getTopFansList());
            return result;
        }
    }

    @Override
    public int hashCode() {
        // A cached 0 means not yet computed, so a hash that works out to exactly 0 is recomputed
        // on each call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        } else {
            int hash = 41;
            hash = 19 * hash + getDescriptorForType().hashCode();
            // An empty list adds no term, so two empty messages hash alike: 19 * 41 + descriptor
            // hash, then folded with 29 and the unknown-field hash.
            if (getTopFansCount() > 0) {
                hash = 37 * hash + 1;
                hash = 53 * hash + getTopFansList().hashCode();
            }

            hash = 29 * hash + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }
    }

    /**
     * The ByteString and byte-array forms report malformed input as
     * InvalidProtocolBufferException, while the stream forms below go through parseWithIOException
     * and can also raise plain IOException.
     */
    public static TopFans parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static TopFans parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static TopFans parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static TopFans parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static TopFans parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static TopFans parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * The delimited forms first read a varint length prefix and then parse exactly that many
     * bytes, so several messages can follow one another on one stream.
     */
    public static TopFans parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static TopFans parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static TopFans parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static TopFans parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public TopFans.Builder newBuilderForType() {
        return newBuilder();
    }

    public static TopFans.Builder newBuilder() {
        // Starting from the empty default instance means toBuilder skips the merge and returns a
        // blank Builder.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static TopFans.Builder newBuilder(TopFans prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public TopFans.Builder toBuilder() {
        // The default instance has no entries, so it skips the merge; any other message copies its
        // list into the new Builder.
        return this == DEFAULT_INSTANCE ? new TopFans.Builder() : (new TopFans.Builder()).mergeFrom(this);
    }

    @Override
    protected TopFans.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        // The Builder is linked to a parent, so its changes notify that parent when this message
        // is nested inside another builder.
        TopFans.Builder builder = new TopFans.Builder(parent);
        return builder;
    }

    public static TopFans getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<TopFans> parser() {
        return PARSER;
    }

    @Override
    public Parser<TopFans> getParserForType() {
        return PARSER;
    }

    @Override
    public TopFans getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public static final class Builder
            extends GeneratedMessageV3.Builder<TopFans.Builder>
            implements TopFansOrBuilder {
        /**
         * Bit 1 set means topFans_ is a private ArrayList this Builder may mutate; when clear, the
         * list may be shared with a built message or a merged TopFans and must be copied before
         * any edit.
         */
        private int bitField0_;
        private List<UserEntity> topFans_;
        /**
         * Once created, it owns the entries and topFans_ is null. It is set back to null only in
         * mergeFrom(TopFans) when it holds no entries.
         */
        private RepeatedFieldBuilderV3<UserEntity, UserEntity.Builder, UserEntityOrBuilder> topFansBuilder_;

        public static final Descriptors.Descriptor getDescriptor() {
            return MessageTxt.internal_static_TopFans_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return MessageTxt.internal_static_TopFans_fieldAccessorTable.ensureFieldAccessorsInitialized(TopFans.class, TopFans.Builder.class);
        }

        private Builder() {
            topFans_ = Collections.emptyList();
            maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            topFans_ = Collections.emptyList();
            maybeForceBuilderInitialization();
        }

        /**
         * When the library flag alwaysUseFieldBuilders is set, the field builder is created at
         * once instead of on first need.
         */
        private void maybeForceBuilderInitialization() {
            if (TopFans.alwaysUseFieldBuilders) {
                this.getTopFansFieldBuilder();
            }

        }

        /**
         * An existing field builder is emptied and kept. Otherwise the list resets to the shared
         * empty one and bit 1 is cleared (-2 has every bit set except the lowest).
         */
        @Override
        public TopFans.Builder clear() {
            super.clear();
            if (topFansBuilder_ == null) {
                topFans_ = Collections.emptyList();
                this.bitField0_ &= -2;
            } else {
                topFansBuilder_.clear();
            }

            return this;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return MessageTxt.internal_static_TopFans_descriptor;
        }

        @Override
        public TopFans getDefaultInstanceForType() {
            return TopFans.getDefaultInstance();
        }

        @Override
        public TopFans build() {
            TopFans result = buildPartial();
            // isInitialized always returns true for TopFans, so this exception path is not
            // reached.
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            } else {
                return result;
            }
        }

        /**
         * Wrapping the list and clearing bit 1 hands it over to the result. A later edit on this
         * Builder goes through ensureTopFansIsMutable, which copies the list first, so the built
         * message is left unchanged.
         */
        @Override
        public TopFans buildPartial() {
            TopFans result = new TopFans(this);
            int from_bitField0_ = bitField0_;
            if (topFansBuilder_ == null) {
                if ((bitField0_ & 1) == 1) {
                    topFans_ = Collections.unmodifiableList(topFans_);
                    bitField0_ &= -2;
                }

                result.topFans_ = topFans_;
            } else {
                result.topFans_ = topFansBuilder_.build();
            }

            onBuilt();
            return result;
        }

        @Override
        public TopFans.Builder clone() {
            return super.clone();
        }

        @Override
        public TopFans.Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
        }

        @Override
        public TopFans.Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        @Override
        public TopFans.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        @Override
        public TopFans.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        @Override
        public TopFans.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public TopFans.Builder mergeFrom(com.google.protobuf.Message other) {
            // Only a TopFans takes the typed merge below; other message types go through the
            // reflective superclass merge.
            return other instanceof TopFans ? this.mergeFrom((TopFans) other) : super.mergeFrom(other);
        }

        /**
         * In plain-list mode an empty Builder adopts the other message's unmodifiable list without
         * copying and clears bit 1, so the next edit copies it. A non-empty Builder copies first
         * and appends: [a] merged with [b, c] gives [a, b, c].
         */
        public TopFans.Builder mergeFrom(TopFans other) {
            if (other == TopFans.getDefaultInstance()) {
                return this;
            } else {
                if (topFansBuilder_ == null) {
                    if (!other.topFans_.isEmpty()) {
                        if (topFans_.isEmpty()) {
                            topFans_ = other.topFans_;
                            bitField0_ &= -2;
                        } else {
                            this.ensureTopFansIsMutable();
                            topFans_.addAll(other.topFans_);
                        }

                        this.onChanged();
                    }
                } else if (!other.topFans_.isEmpty()) {
                    if (topFansBuilder_.isEmpty()) {
                        // The field builder is empty: drop it and adopt the other message's list directly
                        topFansBuilder_.dispose();
                        topFansBuilder_ = null;
                        topFans_ = other.topFans_;
                        bitField0_ &= -2;
                        // The field builder is recreated around the adopted list only when
                        // alwaysUseFieldBuilders is set.
                        topFansBuilder_ = TopFans.alwaysUseFieldBuilders ? getTopFansFieldBuilder() : null;
                    } else {
                        topFansBuilder_.addAllMessages(other.topFans_);
                    }
                }

                // Runs even when the other list is empty, and in plain-list mode it follows the
                // onChanged call made above.
                this.onChanged();
                return this;
            }
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Entries parsed before a failure are still merged in the finally block before the I/O
         * error is rethrown, so the Builder can be left holding a partial list.
         */
        @Override
        public TopFans.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            TopFans parsedMessage = null;

            try {
                parsedMessage = TopFans.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (TopFans) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    this.mergeFrom(parsedMessage);
                }

            }

            return this;
        }

        /**
         * Copy-on-write step: a shared or unmodifiable list is replaced by a private ArrayList, at
         * most once until bit 1 is cleared again.
         */
        private void ensureTopFansIsMutable() {
            if ((bitField0_ & 1) != 1) {
                topFans_ = new ArrayList<>(topFans_);
                bitField0_ |= 1;
            }

        }

        @Override
        public List<UserEntity> getTopFansList() {
            // The plain list is wrapped so callers cannot edit it without going through
            // ensureTopFansIsMutable and onChanged.
            return topFansBuilder_ == null ? Collections.unmodifiableList(topFans_) : topFansBuilder_.getMessageList();
        }

        @Override
        public int getTopFansCount() {
            return topFansBuilder_ == null ? topFans_.size() : topFansBuilder_.getCount();
        }

        @Override
        public UserEntity getTopFans(int index) {
            return topFansBuilder_ == null ? topFans_.get(index) : topFansBuilder_.getMessage(index);
        }

        /**
         * The index must already exist; in plain-list mode List.set throws
         * IndexOutOfBoundsException for an index outside 0 to count-1.
         */
        public TopFans.Builder setTopFans(int index, UserEntity value) {
            if (topFansBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }

                ensureTopFansIsMutable();
                topFans_.set(index, value);
                this.onChanged();
            } else {
                topFansBuilder_.setMessage(index, value);
            }

            return this;
        }

        /**
         * The given builder is built right away, so later edits to it do not reach this list.
         */
        public TopFans.Builder setTopFans(int index, UserEntity.Builder builderForValue) {
            if (topFansBuilder_ == null) {
                ensureTopFansIsMutable();
                topFans_.set(index, builderForValue.build());
                this.onChanged();
            } else {
                topFansBuilder_.setMessage(index, builderForValue.build());
            }

            return this;
        }

        public TopFans.Builder addTopFans(UserEntity value) {
            if (topFansBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }

                ensureTopFansIsMutable();
                topFans_.add(value);
                this.onChanged();
            } else {
                topFansBuilder_.addMessage(value);
            }

            return this;
        }

        /**
         * Inserts before index and shifts later entries right; an index equal to the count
         * appends.
         */
        public TopFans.Builder addTopFans(int index, UserEntity value) {
            if (topFansBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }

                ensureTopFansIsMutable();
                topFans_.add(index, value);
                this.onChanged();
            } else {
                topFansBuilder_.addMessage(index, value);
            }

            return this;
        }

        public TopFans.Builder addTopFans(UserEntity.Builder builderForValue) {
            if (topFansBuilder_ == null) {
                ensureTopFansIsMutable();
                topFans_.add(builderForValue.build());
                this.onChanged();
            } else {
                topFansBuilder_.addMessage(builderForValue.build());
            }

            return this;
        }

        public TopFans.Builder addTopFans(int index, UserEntity.Builder builderForValue) {
            if (topFansBuilder_ == null) {
                ensureTopFansIsMutable();
                topFans_.add(index, builderForValue.build());
                this.onChanged();
            } else {
                topFansBuilder_.addMessage(index, builderForValue.build());
            }

            return this;
        }

        /**
         * Appends the values in iteration order after making the plain list private.
         */
        public TopFans.Builder addAllTopFans(Iterable<? extends UserEntity> values) {
            if (topFansBuilder_ == null) {
                ensureTopFansIsMutable();
                AbstractMessageLite.Builder.addAll(values, topFans_);
                this.onChanged();
            } else {
                topFansBuilder_.addAllMessages(values);
            }

            return this;
        }

        /**
         * Same reset as clear, but limited to this field and followed by onChanged.
         */
        public TopFans.Builder clearTopFans() {
            if (topFansBuilder_ == null) {
                topFans_ = Collections.emptyList();
                bitField0_ &= -2;
                this.onChanged();
            } else {
                topFansBuilder_.clear();
            }

            return this;
        }

        public TopFans.Builder removeTopFans(int index) {
            if (topFansBuilder_ == null) {
                ensureTopFansIsMutable();
                topFans_.remove(index);
                this.onChanged();
            } else {
                topFansBuilder_.remove(index);
            }

            return this;
        }

        /**
         * Asking for an entry builder switches this Builder into field-builder mode, and it stays
         * there until a merge into an empty one.
         */
        public UserEntity.Builder getTopFansBuilder(int index) {
            return this.getTopFansFieldBuilder().getBuilder(index);
        }

        @Override
        public UserEntityOrBuilder getTopFansOrBuilder(int index) {
            return topFansBuilder_ == null ? topFans_.get(index) : topFansBuilder_.getMessageOrBuilder(index);
        }

        @Override
        public List<? extends UserEntityOrBuilder> getTopFansOrBuilderList() {
            return topFansBuilder_ != null ? topFansBuilder_.getMessageOrBuilderList() : Collections.unmodifiableList(topFans_);
        }

        /**
         * Appends a default entry and returns its live builder; edits to that builder appear in
         * the next build.
         */
        public UserEntity.Builder addTopFansBuilder() {
            return this.getTopFansFieldBuilder().addBuilder(UserEntity.getDefaultInstance());
        }

        public UserEntity.Builder addTopFansBuilder(int index) {
            return this.getTopFansFieldBuilder().addBuilder(index, UserEntity.getDefaultInstance());
        }

        public List<UserEntity.Builder> getTopFansBuilderList() {
            return this.getTopFansFieldBuilder().getBuilderList();
        }

        /**
         * Passes the current list to a new RepeatedFieldBuilderV3, with bit 1 telling it whether
         * the list is already a private copy. topFans_ is then set to null so no path can read the
         * stale list.
         */
        private RepeatedFieldBuilderV3<UserEntity, UserEntity.Builder, UserEntityOrBuilder> getTopFansFieldBuilder() {
            if (topFansBuilder_ == null) {
                topFansBuilder_ = new RepeatedFieldBuilderV3<>(topFans_, (bitField0_ & 1) == 1, this.getParentForChildren(), this.isClean());
                topFans_ = null;
            }

            return topFansBuilder_;
        }

        /**
         * Both unknown-field setters return this without storing anything, which matches
         * getUnknownFields on the built message.
         */
        @Override
        public final TopFans.Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return this;
        }

        @Override
        public final TopFans.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return this;
        }
    }
}
