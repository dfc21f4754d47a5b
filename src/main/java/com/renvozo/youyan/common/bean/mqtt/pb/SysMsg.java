/*
 * Holds a protobuf message with three string fields, numbered 1 to 3, and its wire encoding. Bytes
 * come in through PARSER, whose parsePartialFrom runs the stream constructor, and every static
 * parseFrom and parseDelimitedFrom hands its input to PARSER. Values go into the nested Builder,
 * whose buildPartial copies its three field references into a new SysMsg; toBuilder and newBuilder
 * go the other way by merging a message into a Builder. In both classes each field holds a String
 * or a ByteString, converted and cached by whichever getter asks for the other form. writeTo,
 * getSerializedSize and Builder.mergeFrom treat an empty string as unset.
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
import com.google.protobuf.UnknownFieldSet;

/**
 * Instances come only from the private constructors, the Builder or PARSER. The cached size, hash
 * code and init flag further down rely on the field values not changing once an instance exists;
 * only the String/ByteString form of a field is swapped by the getters.
 */
public final class SysMsg extends
        GeneratedMessageV3 implements
        SysMsgOrBuilder {
    private static final long serialVersionUID = 0L;

    /**
     * Used by Builder.buildPartial, which assigns the three fields itself right after this call
     * returns.
     */
    private SysMsg(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Starts every field as the empty string, the proto3 default. DEFAULT_INSTANCE keeps this
     * state, and the parsing constructor starts from it so that fields absent from the input read
     * as empty.
     */
    private SysMsg() {
        sysMsgEn_ = "";
        sysMsgZhHant_ = "";
        sysMsgZhHans_ = "";
    }

    /**
     * Unknown fields are not kept by this class: the parsing constructor skips them, and this
     * returns the empty default set whatever was read.
     */
    @Override
    public final UnknownFieldSet getUnknownFields() {
        return UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Reads tags until the input ends and stores each known field as it arrives; a field that
     * appears twice keeps the last value read.
     */
    private SysMsg(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        boolean done = false;
        try {
            while (!done) {
                // A tag is the field number shifted left by three, ORed with the wire type;
                // readTag returns 0 at the end of the input, which ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Unknown tags are skipped and not stored. skipField returns false on an
                        // end-group tag, which also ends this message.
                        if (!input.skipField(tag)) {
                            done = true;
                        }
                        break;
                    }
                    // 10 is field 1 with wire type 2 (length-delimited), so sysMsgEn; likewise 18
                    // is field 2 and 26 is field 3. readStringRequireUtf8 throws on invalid UTF-8,
                    // so a parsed field always holds a String.
                    case 10: {
                        String s = input.readStringRequireUtf8();

                        sysMsgEn_ = s;
                        break;
                    }
                    case 18: {
                        String s = input.readStringRequireUtf8();

                        sysMsgZhHant_ = s;
                        break;
                    }
                    case 26: {
                        String s = input.readStringRequireUtf8();

                        sysMsgZhHans_ = s;
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled message is attached to the exception so Builder.mergeFrom can
            // still merge the fields read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other I/O errors are wrapped so callers see one exception type, still carrying the
            // partial message.
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            makeExtensionsImmutable();
        }
    }

    /**
     * The descriptor is kept in MessageTxt; reflective operations of the base classes, such as
     * setField and descriptor-based merging, look fields up through it.
     */
    public static final Descriptors.Descriptor
    getDescriptor() {
        return MessageTxt.internal_static_SysMsg_descriptor;
    }

    /**
     * ensureFieldAccessorsInitialized binds the reflective accessors to SysMsg and Builder on
     * first use; later calls get the already bound table.
     */
    @Override
    protected GeneratedMessageV3.FieldAccessorTable
    internalGetFieldAccessorTable() {
        return MessageTxt.internal_static_SysMsg_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        SysMsg.class, Builder
                                .class);
    }

    /**
     * Wire number of sysMsgEn; hashCode also mixes it in.
     */
    public static final int SYSMSGEN_FIELD_NUMBER = 1;
    /**
     * Holds a String or a UTF-8 ByteString. volatile so that a form cached by one thread's getter
     * is seen fully by other threads.
     */
    private volatile Object sysMsgEn_;

    /**
     * <code>string sysMsgEn = 1;</code>
     */
    @Override
    public String getSysMsgEn() {
        // If the field holds bytes, decodes them as UTF-8 and replaces the field with the String,
        // so later calls return without decoding.
        Object ref = sysMsgEn_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            sysMsgEn_ = s;
            return s;
        }
    }

    /**
     * <code>string sysMsgEn = 1;</code>
     */
    @Override
    public ByteString
    getSysMsgEnBytes() {
        // The reverse of getSysMsgEn: encodes a String once and caches the ByteString. writeTo and
        // getSerializedSize call this for their isEmpty checks, which leaves the field in byte
        // form.
        Object ref = sysMsgEn_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            sysMsgEn_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Wire number of sysMsgZhHant, also mixed into hashCode.
     */
    public static final int SYSMSGZHHANT_FIELD_NUMBER = 2;
    /**
     * Same String-or-ByteString storage as sysMsgEn_.
     */
    private volatile Object sysMsgZhHant_;

    /**
     * <code>string sysMsgZhHant = 2;</code>
     */
    @Override
    public String getSysMsgZhHant() {
        // Same decode-and-cache path as getSysMsgEn, for field 2.
        Object ref = sysMsgZhHant_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            sysMsgZhHant_ = s;
            return s;
        }
    }

    /**
     * <code>string sysMsgZhHant = 2;</code>
     */
    @Override
    public ByteString
    getSysMsgZhHantBytes() {
        // Same encode-and-cache path as getSysMsgEnBytes, for field 2.
        Object ref = sysMsgZhHant_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            sysMsgZhHant_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Wire number of sysMsgZhHans, also mixed into hashCode.
     */
    public static final int SYSMSGZHHANS_FIELD_NUMBER = 3;
    /**
     * Same String-or-ByteString storage as sysMsgEn_.
     */
    private volatile Object sysMsgZhHans_;

    /**
     * <code>string sysMsgZhHans = 3;</code>
     */
    @Override
    public String getSysMsgZhHans() {
        // Same decode-and-cache path as getSysMsgEn, for field 3.
        Object ref = sysMsgZhHans_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            sysMsgZhHans_ = s;
            return s;
        }
    }

    /**
     * <code>string sysMsgZhHans = 3;</code>
     */
    @Override
    public ByteString
    getSysMsgZhHansBytes() {
        // Same encode-and-cache path as getSysMsgEnBytes, for field 3.
        Object ref = sysMsgZhHans_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            sysMsgZhHans_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * -1 means not yet checked, 1 initialized, 0 not initialized.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }

        // There are no required fields to check, so the first call records 1 and returns true, and
        // each later call returns from the cached 1.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Empty strings are left out. Calling the Bytes getter first leaves the field cached as a
        // ByteString, so writeString writes those bytes without encoding the String again.
        if (!getSysMsgEnBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 1, sysMsgEn_);
        }
        if (!getSysMsgZhHantBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, sysMsgZhHant_);
        }
        if (!getSysMsgZhHansBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 3, sysMsgZhHans_);
        }
    }

    @Override
    public int getSerializedSize() {
        // The base class starts memoizedSize at -1; once computed, the size is reused on every
        // later call.
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        // Example: with only sysMsgEn set to "hi", computeStringSize gives 1 tag byte + 1 length
        // byte + 2 data bytes = 4; empty fields add nothing.
        size = 0;
        if (!getSysMsgEnBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(1, sysMsgEn_);
        }
        if (!getSysMsgZhHantBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(2, sysMsgZhHant_);
        }
        if (!getSysMsgZhHansBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(3, sysMsgZhHans_);
        }
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        // Another SysMsg is equal when all three strings match. They are compared in String form,
        // so a field cached as bytes on one side and as a String on the other still compares
        // equal.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SysMsg)) {
            // Anything that is not a SysMsg is left to the base class comparison.
            return super.equals(obj);
        }
        SysMsg other = (SysMsg) obj;

        boolean result = true;
        result = result && getSysMsgEn()
                .equals(other.getSysMsgEn());
        result = result && getSysMsgZhHant()
                .equals(other.getSysMsgZhHant());
        result = result && getSysMsgZhHans()
                .equals(other.getSysMsgZhHans());
        return result;
    }

    @Override
    public int hashCode() {
        // 0 means the hash has not been computed yet.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Mixes in the descriptor hash, then each field number and field String hash with fixed
        // prime multipliers, so messages that equals finds equal get equal hashes.
        int hash = 41;
        hash = (19 * hash) + getDescriptorForType().hashCode();
        hash = (37 * hash) + SYSMSGEN_FIELD_NUMBER;
        hash = (53 * hash) + getSysMsgEn().hashCode();
        hash = (37 * hash) + SYSMSGZHHANT_FIELD_NUMBER;
        hash = (53 * hash) + getSysMsgZhHant().hashCode();
        hash = (37 * hash) + SYSMSGZHHANS_FIELD_NUMBER;
        hash = (53 * hash) + getSysMsgZhHans().hashCode();
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Each parseFrom hands its input to PARSER. The extension registry is passed along, but the
     * stream constructor does not read it.
     */
    public static SysMsg parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static SysMsg parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static SysMsg parseFrom(
            byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static SysMsg parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * parseWithIOException lets plain I/O failures from the stream surface as IOException instead
     * of InvalidProtocolBufferException.
     */
    public static SysMsg parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static SysMsg parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix, then exactly that many bytes as one SysMsg, so several
     * messages can be read one after another from the same stream.
     */
    public static SysMsg parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static SysMsg parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static SysMsg parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static SysMsg parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder() {
        // DEFAULT_INSTANCE.toBuilder gives an empty Builder without running a merge.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(
            SysMsg prototype) {
        // Copies only the non-empty fields of prototype, since mergeFrom skips empty strings.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // The default instance has every field empty, so merging it would change nothing and is
        // skipped.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            GeneratedMessageV3.BuilderParent parent) {
        // Used when this message sits inside a parent builder, which the base class notifies when
        // this Builder changes.
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Protobuf type {@code SysMsg}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            SysMsgOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            return MessageTxt.internal_static_SysMsg_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return MessageTxt.internal_static_SysMsg_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            SysMsg.class, Builder.class);
        }

        /**
         * Private, so Builders come only from newBuilder, toBuilder or newBuilderForType.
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
            if (SysMsg.alwaysUseFieldBuilders) {
            }
        }

        @Override
        public Builder clear() {
            // The base class clears its own state first; then all three fields go back to the
            // empty string.
            super.clear();
            sysMsgEn_ = "";

            sysMsgZhHant_ = "";

            sysMsgZhHans_ = "";

            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return MessageTxt.internal_static_SysMsg_descriptor;
        }

        @Override
        public SysMsg getDefaultInstanceForType() {
            return SysMsg.getDefaultInstance();
        }

        @Override
        public SysMsg build() {
            // isInitialized is always true for SysMsg, so build does not throw here and returns
            // what buildPartial returns.
            SysMsg result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public SysMsg buildPartial() {
            // Copies the field references in whatever form they hold, String or ByteString, so
            // nothing is decoded here. Both types are immutable, so later changes to this Builder
            // do not reach the built message.
            SysMsg result = new SysMsg(this);
            result.sysMsgEn_ = sysMsgEn_;
            result.sysMsgZhHant_ = sysMsgZhHant_;
            result.sysMsgZhHans_ = sysMsgZhHans_;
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
        public Builder mergeFrom(
                com.google.protobuf.Message other) {
            // A SysMsg takes the typed merge below; any other Message is merged field by field
            // through descriptors by the base class.
            if (other instanceof SysMsg) {
                return mergeFrom((SysMsg) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(SysMsg other) {
            // Merging the default instance changes nothing, so it returns at once; the check is by
            // identity.
            if (other == SysMsg.getDefaultInstance()) return this;
            // Only non-empty values overwrite, so a merge can set a field but not clear it.
            // Example: the builder has en "a" and other has en "" and zhHant "b", which gives en
            // "a" and zhHant "b".
            if (!other.getSysMsgEn().isEmpty()) {
                sysMsgEn_ = other.sysMsgEn_;
                onChanged();
            }
            if (!other.getSysMsgZhHant().isEmpty()) {
                sysMsgZhHant_ = other.sysMsgZhHant_;
                onChanged();
            }
            if (!other.getSysMsgZhHans().isEmpty()) {
                sysMsgZhHans_ = other.sysMsgZhHans_;
                onChanged();
            }
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // SysMsg has no required fields, so a Builder can always be built.
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            // Parses a whole message first, then merges it in the finally block. On a parse error
            // the fields read so far are still merged before the error is rethrown, unwrapped to
            // its IOException cause where it has one.
            SysMsg parsedMessage = null;
            try {
                parsedMessage =
                        PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (SysMsg) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * The Builder's own copy of field 1; it starts empty and, like the message field, holds a
         * String or a ByteString.
         */
        private Object sysMsgEn_ = "";

        /**
         * <code>string sysMsgEn = 1;</code>
         */
        @Override
        public String getSysMsgEn() {
            // Same decode-and-cache path as SysMsg.getSysMsgEn, with the type test inverted.
            Object ref = sysMsgEn_;
            if (!(ref instanceof String)) {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                sysMsgEn_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <code>string sysMsgEn = 1;</code>
         */
        @Override
        public ByteString
        getSysMsgEnBytes() {
            // Encodes a String once and caches the resulting ByteString in the field.
            Object ref = sysMsgEn_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                sysMsgEn_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string sysMsgEn = 1;</code>
         */
        public Builder setSysMsgEn(
                String value) {
            // Null is rejected. Any String is stored as it is and encoded only when bytes are
            // asked for.
            if (value == null) {
                throw new NullPointerException();
            }

            sysMsgEn_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string sysMsgEn = 1;</code>
         */
        public Builder clearSysMsgEn() {

            // Resets to the default instance's value, the empty string, which writeTo,
            // getSerializedSize and mergeFrom treat as unset.
            sysMsgEn_ = getDefaultInstance().getSysMsgEn();
            onChanged();
            return this;
        }

        /**
         * <code>string sysMsgEn = 1;</code>
         */
        public Builder setSysMsgEnBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Bytes that are not valid UTF-8 are rejected before storing, so the String getters
            // can always decode the field.
            checkByteStringIsUtf8(value);

            sysMsgEn_ = value;
            onChanged();
            return this;
        }

        /**
         * Builder copy of field 2, same storage rules as the Builder's sysMsgEn_.
         */
        private Object sysMsgZhHant_ = "";

        /**
         * <code>string sysMsgZhHant = 2;</code>
         */
        @Override
        public String getSysMsgZhHant() {
            // Same decode-and-cache path as the Builder's getSysMsgEn, for field 2.
            Object ref = sysMsgZhHant_;
            if (!(ref instanceof String)) {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                sysMsgZhHant_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <code>string sysMsgZhHant = 2;</code>
         */
        @Override
        public ByteString
        getSysMsgZhHantBytes() {
            Object ref = sysMsgZhHant_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                sysMsgZhHant_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string sysMsgZhHant = 2;</code>
         */
        public Builder setSysMsgZhHant(
                String value) {
            // Null is rejected; the String is stored as it is.
            if (value == null) {
                throw new NullPointerException();
            }

            sysMsgZhHant_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string sysMsgZhHant = 2;</code>
         */
        public Builder clearSysMsgZhHant() {

            // Resets field 2 to the empty string of the default instance.
            sysMsgZhHant_ = getDefaultInstance().getSysMsgZhHant();
            onChanged();
            return this;
        }

        /**
         * <code>string sysMsgZhHant = 2;</code>
         */
        public Builder setSysMsgZhHantBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects bytes that are not valid UTF-8 so later decoding of field 2 works.
            checkByteStringIsUtf8(value);

            sysMsgZhHant_ = value;
            onChanged();
            return this;
        }

        /**
         * Builder copy of field 3, same storage rules as the Builder's sysMsgEn_.
         */
        private Object sysMsgZhHans_ = "";

        /**
         * <code>string sysMsgZhHans = 3;</code>
         */
        @Override
        public String getSysMsgZhHans() {
            // Same decode-and-cache path as the Builder's getSysMsgEn, for field 3.
            Object ref = sysMsgZhHans_;
            if (!(ref instanceof String)) {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                sysMsgZhHans_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <code>string sysMsgZhHans = 3;</code>
         */
        @Override
        public ByteString
        getSysMsgZhHansBytes() {
            Object ref = sysMsgZhHans_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                sysMsgZhHans_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string sysMsgZhHans = 3;</code>
         */
        public Builder setSysMsgZhHans(
                String value) {
            // Null is rejected; the String is stored as it is.
            if (value == null) {
                throw new NullPointerException();
            }

            sysMsgZhHans_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string sysMsgZhHans = 3;</code>
         */
        public Builder clearSysMsgZhHans() {

            // Resets field 3 to the empty string of the default instance.
            sysMsgZhHans_ = getDefaultInstance().getSysMsgZhHans();
            onChanged();
            return this;
        }

        /**
         * <code>string sysMsgZhHans = 3;</code>
         */
        public Builder setSysMsgZhHansBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects bytes that are not valid UTF-8 so later decoding of field 3 works.
            checkByteStringIsUtf8(value);

            sysMsgZhHans_ = value;
            onChanged();
            return this;
        }

        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // The argument is ignored and the Builder is returned unchanged, matching the message
            // side, where unknown fields are not kept.
            return this;
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Also ignores its argument and returns the Builder unchanged.
            return this;
        }
    }

    private static final SysMsg DEFAULT_INSTANCE;

    static {
        // Created once, with all fields empty. toBuilder and Builder.mergeFrom compare against it
        // by identity.
        DEFAULT_INSTANCE = new SysMsg();
    }

    public static SysMsg getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Parser<SysMsg>
            PARSER = new AbstractParser<SysMsg>() {
        @Override
        public SysMsg parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Every parse builds the message through the stream constructor, which fills the
            // fields while reading.
            return new SysMsg(input, extensionRegistry);
        }
    };

    public static Parser<SysMsg> parser() {
        return PARSER;
    }

    @Override
    public Parser<SysMsg> getParserForType() {
        return PARSER;
    }

    @Override
    public SysMsg getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
