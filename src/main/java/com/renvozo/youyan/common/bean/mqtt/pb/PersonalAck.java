/*
 * Holds a two-field protobuf message, an int32 type code and an opaque byte body, and converts it
 * to and from the protobuf binary wire format. Messages are immutable once made and come either
 * from the nested Builder, whose buildPartial copies its two fields into a new message, or from
 * the static PARSER, which runs the private stream constructor that reads tags until the input
 * ends. Descriptors and reflection tables come from MessageTxt. Fields left at their defaults,
 * zero and the empty byte string, are left out when writing and give way to the other side when
 * merging. Unknown fields are dropped: they are skipped while parsing, reported as an empty set,
 * and ignored by the builder.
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
 * Protobuf type {@code PersonalAck}
 */
public final class PersonalAck extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:PersonalAck)
        PersonalAckOrBuilder {
    private static final long serialVersionUID = 0L;

    // Use PersonalAck.newBuilder() to construct.
    private PersonalAck(GeneratedMessageV3.Builder<?> builder) {
        // Hands the builder to the base class; buildPartial copies the two field values into the
        // new object itself.
        super(builder);
    }

    private PersonalAck() {
        // Sets the defaults, zero and the empty byte string, which writeTo and getSerializedSize
        // treat as absent; both DEFAULT_INSTANCE and the parsing constructor start from here.
        bizType_ = 0;
        bizBody_ = ByteString.EMPTY;
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        // Always reports an empty set, because the parsing constructor skips unrecognised fields
        // instead of keeping them.
        return UnknownFieldSet.getDefaultInstance();
    }

    private PersonalAck(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Starts from the defaults, so a field missing from the input keeps zero or the empty byte
        // string.
        this();
        boolean done = false;
        try {
            while (!done) {
                // A tag packs field number and wire type as (number << 3) | type; readTag returns
                // 0 at the end of the input.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Skips a field with an unknown number; skipField returns false on an
                        // end-group tag, which also ends this message.
                        if (!input.skipField(tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 8 is field 1 with wire type 0, (1 << 3) | 0, read as a varint int32; if
                    // the field appears twice, the later value overwrites the earlier one.
                    case 8: {

                        bizType_ = input.readInt32();
                        break;
                    }
                    // Tag 18 is field 2 with wire type 2, (2 << 3) | 2, a length-prefixed run of
                    // bytes.
                    case 18: {

                        bizBody_ = input.readBytes();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message so callers such as Builder.mergeFrom can still
            // merge what was read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Wraps a plain I/O failure in the protobuf exception type, also with the partial
            // message attached.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike.
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        return MessageTxt.internal_static_PersonalAck_descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
    internalGetFieldAccessorTable() {
        // Binds the reflective accessors to this class and its Builder on first use, then returns
        // the table.
        return MessageTxt.internal_static_PersonalAck_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        PersonalAck.class, PersonalAck.Builder.class);
    }

    public static final int BIZTYPE_FIELD_NUMBER = 1;
    /**
     * Holds field 1; zero means unset and is not written.
     */
    private int bizType_;

    /**
     * <code>bizType = 1;</code>
     */
    public int getBizType() {
        return bizType_;
    }

    public static final int BIZBODY_FIELD_NUMBER = 2;
    /**
     * Starts as ByteString.EMPTY, and the builder's setter rejects null, so it is not null in a
     * built or parsed message.
     */
    private ByteString bizBody_;

    /**
     * <code>bytes bizBody = 2;</code>
     */
    public ByteString getBizBody() {
        return bizBody_;
    }

    /**
     * Caches the isInitialized result: -1 means not yet checked, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // There are no required fields, so the check always passes; it stores 1 and returns true.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Fields equal to their defaults are skipped, so a default instance writes zero bytes.
        if (bizType_ != 0) {
            output.writeInt32(1, bizType_);
        }
        if (!bizBody_.isEmpty()) {
            output.writeBytes(2, bizBody_);
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 means not yet computed; the fields do not change after construction, so the first
        // result is reused.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (bizType_ != 0) {
            // Example: bizType 5 costs one tag byte plus one varint byte, 2 in all; a negative
            // value takes the full 10-byte varint.
            size += CodedOutputStream
                    .computeInt32Size(1, bizType_);
        }
        if (!bizBody_.isEmpty()) {
            // Example: a 3-byte body costs one tag byte, one length byte and the 3 bytes, 5 in
            // all, so bizType 5 with that body gives a size of 7.
            size += CodedOutputStream
                    .computeBytesSize(2, bizBody_);
        }
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // An object of another type goes to the base class comparison instead of returning false
        // outright.
        if (!(obj instanceof PersonalAck)) {
            return super.equals(obj);
        }
        PersonalAck other = (PersonalAck) obj;

        boolean result = true;
        // Equality compares only the two field values.
        result = result && (getBizType()
                == other.getBizType());
        result = result && getBizBody()
                .equals(other.getBizBody());
        return result;
    }

    @Override
    public int hashCode() {
        // 0 marks "not yet computed", so a hash that happens to come out as 0 is recomputed on
        // every call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // Mixes in the descriptor, then each field number followed by its value, so the same value
        // in a different field hashes differently.
        hash = (19 * hash) + getDescriptorForType().hashCode();
        hash = (37 * hash) + BIZTYPE_FIELD_NUMBER;
        hash = (53 * hash) + getBizType();
        hash = (37 * hash) + BIZBODY_FIELD_NUMBER;
        hash = (53 * hash) + getBizBody().hashCode();
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static PersonalAck parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        // Each parseFrom overload hands off to PARSER, which builds the message through the
        // private stream constructor; malformed input surfaces as InvalidProtocolBufferException.
        return PARSER.parseFrom(data);
    }

    public static PersonalAck parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static PersonalAck parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static PersonalAck parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static PersonalAck parseFrom(InputStream input)
            throws IOException {
        // The stream overloads use parseWithIOException, which rethrows I/O failures as
        // IOException instead of the protobuf exception.
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static PersonalAck parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static PersonalAck parseDelimitedFrom(InputStream input)
            throws IOException {
        // Reads a varint length prefix first and then only that many bytes, so several messages
        // can follow one another in one stream.
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static PersonalAck parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static PersonalAck parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static PersonalAck parseFrom(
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
        // Gives an empty builder, since toBuilder on the default instance skips the merge.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(PersonalAck prototype) {
        // Starts empty, then copies the non-default fields of prototype.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // Copies this message's fields into a new builder unless this is the default instance,
        // which has nothing to copy.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            GeneratedMessageV3.BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Protobuf type {@code PersonalAck}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements

            // @@protoc_insertion_point(builder_implements:PersonalAck)
            PersonalAckOrBuilder {
        /**
         * Builder keeps the two fields as mutable state; this static descriptor is the same one
         * the message class returns.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return MessageTxt.internal_static_PersonalAck_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return MessageTxt.internal_static_PersonalAck_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            PersonalAck.class, PersonalAck.Builder.class);
        }

        // Construct using PersonalAck.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            // The branch is empty: with only an int field and a bytes field there are no nested
            // builders to create.
            if (PersonalAck.alwaysUseFieldBuilders) {
            }
        }

        @Override
        public Builder clear() {
            // Resets the base-class state, then both fields to the same defaults the message uses.
            super.clear();
            bizType_ = 0;

            bizBody_ = ByteString.EMPTY;

            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return MessageTxt.internal_static_PersonalAck_descriptor;
        }

        @Override
        public PersonalAck getDefaultInstanceForType() {
            return PersonalAck.getDefaultInstance();
        }

        @Override
        public PersonalAck build() {
            // isInitialized is always true for this type, so build never throws the
            // uninitialized-message exception.
            PersonalAck result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public PersonalAck buildPartial() {
            // Copies the field values into a new message; ByteString is immutable, so sharing
            // bizBody_ does not link the builder and the message.
            PersonalAck result = new PersonalAck(this);
            result.bizType_ = bizType_;
            result.bizBody_ = bizBody_;
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            return (Builder) super.clone();
        }

        @Override
        public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return (Builder) super.setField(field, value);
        }

        @Override
        public Builder clearField(
                Descriptors.FieldDescriptor field) {
            return (Builder) super.clearField(field);
        }

        @Override
        public Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return (Builder) super.clearOneof(oneof);
        }

        @Override
        public Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return (Builder) super.setRepeatedField(field, index, value);
        }

        @Override
        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return (Builder) super.addRepeatedField(field, value);
        }

        @Override
        public Builder mergeFrom(com.google.protobuf.Message other) {
            // Sends a message of the same type to the field-by-field merge; any other Message goes
            // through the base class's reflective merge.
            if (other instanceof PersonalAck) {
                return mergeFrom((PersonalAck) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(PersonalAck other) {
            // Merging the default instance changes nothing, so it returns early.
            if (other == PersonalAck.getDefaultInstance()) return this;
            // Only non-default values overwrite; merging a message whose bizType is 0 keeps this
            // builder's current bizType.
            if (other.getBizType() != 0) {
                setBizType(other.getBizType());
            }
            if (other.getBizBody() != ByteString.EMPTY) {
                setBizBody(other.getBizBody());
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
            PersonalAck parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On a parse failure, keeps whatever was read so that the finally block still
                // merges it before the exception propagates.
                parsedMessage = (PersonalAck) e.getUnfinishedMessage();
                // unwrapIOException rethrows the underlying IOException when the failure came from
                // I/O.
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    // Runs on both paths, so partial input lands in this builder even when an
                    // exception is thrown.
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        private int bizType_;

        /**
         * <code>bizType = 1;</code>
         */
        public int getBizType() {
            return bizType_;
        }

        /**
         * <code>bizType = 1;</code>
         */
        public Builder setBizType(int value) {

            // Any int is accepted; setting 0 has the same effect as clearing, since 0 is never
            // written.
            bizType_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>bizType = 1;</code>
         */
        public Builder clearBizType() {

            bizType_ = 0;
            onChanged();
            return this;
        }

        private ByteString bizBody_ = ByteString.EMPTY;

        /**
         * <code>bytes bizBody = 2;</code>
         */
        public ByteString getBizBody() {
            return bizBody_;
        }

        /**
         * <code>bytes bizBody = 2;</code>
         */
        public Builder setBizBody(ByteString value) {
            // Rejecting null here keeps bizBody_ non-null in every message this builder produces.
            if (value == null) {
                throw new NullPointerException();
            }

            bizBody_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>bytes bizBody = 2;</code>
         */
        public Builder clearBizBody() {

            // Takes the default instance's value, which is ByteString.EMPTY.
            bizBody_ = getDefaultInstance().getBizBody();
            onChanged();
            return this;
        }

        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Discards the given set and returns the builder unchanged, which matches the
            // message's always-empty getUnknownFields.
            return this;
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Also discards the set, so merged or parsed unknown fields never reach the builder.
            return this;
        }


        // @@protoc_insertion_point(builder_scope:PersonalAck)
    }

    // @@protoc_insertion_point(class_scope:PersonalAck)
    private static final PersonalAck DEFAULT_INSTANCE;

    static {
        // Built with the no-argument constructor, so both fields hold their defaults; newBuilder,
        // toBuilder and mergeFrom compare against this instance by reference.
        DEFAULT_INSTANCE = new PersonalAck();
    }

    public static PersonalAck getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * One shared parser; parsePartialFrom only runs the stream constructor, and the public parse
     * methods add the initialization check.
     */
    private static final Parser<PersonalAck>
            PARSER = new AbstractParser<PersonalAck>() {
        @Override
        public PersonalAck parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new PersonalAck(input, extensionRegistry);
        }
    };

    public static Parser<PersonalAck> parser() {
        return PARSER;
    }

    @Override
    public Parser<PersonalAck> getParserForType() {
        return PARSER;
    }

    @Override
    public PersonalAck getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }
}
