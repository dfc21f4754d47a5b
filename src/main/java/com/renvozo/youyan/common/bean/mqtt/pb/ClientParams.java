/*
 * Holds seventeen client strings (locale, osType, os, model, network, carrier, imei, deviceId,
 * androidId, iccid, idfa, idfv, language, channel, version, ip, clientId) as an immutable protobuf
 * message, and provides a mutable Builder for assembling one. Bytes come in through PARSER, which
 * runs the stream constructor and keeps any unrecognised fields. The message goes out through
 * writeTo, and getSerializedSize counts its bytes using the same per-field checks. Each string
 * field holds either a String or a UTF-8 ByteString, and each getter stores back the form it
 * produced. Builder.buildPartial hands the builder's field objects to a new message, and toBuilder
 * and mergeFrom copy them back. Empty fields are never written and never override a value during a
 * merge.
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
 * Device and app parameters a client sends with its login (ClientInfo).
 */
public final class ClientParams extends GeneratedMessageV3 implements ClientParamsOrBuilder {
    private static final long serialVersionUID = 0L;
    /**
     * Field numbers 1 through 17 identify each string on the wire. hashCode mixes in these
     * constants, while writeTo, getSerializedSize and the parse switch spell the same numbers as
     * literals, so renumbering a field means changing all four places.
     */
    public static final int LOCALE_FIELD_NUMBER = 1;
    public static final int OSTYPE_FIELD_NUMBER = 2;
    public static final int OS_FIELD_NUMBER = 3;
    public static final int MODEL_FIELD_NUMBER = 4;
    public static final int NETWORK_FIELD_NUMBER = 5;
    public static final int CARRIER_FIELD_NUMBER = 6;
    public static final int IMEI_FIELD_NUMBER = 7;
    public static final int DEVICEID_FIELD_NUMBER = 8;
    public static final int ANDROIDID_FIELD_NUMBER = 9;
    public static final int ICCID_FIELD_NUMBER = 10;
    public static final int IDFA_FIELD_NUMBER = 11;
    public static final int IDFV_FIELD_NUMBER = 12;
    public static final int LANGUAGE_FIELD_NUMBER = 13;
    public static final int CHANNEL_FIELD_NUMBER = 14;
    public static final int VERSION_FIELD_NUMBER = 15;
    public static final int IP_FIELD_NUMBER = 16;
    public static final int CLIENTID_FIELD_NUMBER = 17;
    /**
     * Shared empty message: every string is "" because of the no-argument constructor. newBuilder
     * starts from it, toBuilder compares against it by identity, and Builder.mergeFrom returns
     * early when handed it.
     */
    private static final ClientParams DEFAULT_INSTANCE = new ClientParams();
    /**
     * Reads a message by running the stream constructor. Every parseFrom overload below goes
     * through this one instance, and AbstractParser's complete-parse methods then check
     * isInitialized, which here never fails.
     */
    private static final Parser<ClientParams> PARSER = new AbstractParser<ClientParams>() {
        @Override
        public ClientParams parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new ClientParams(input, extensionRegistry);
        }
    };
    /**
     * Cache for isInitialized, where -1 means not yet checked and 1 means checked and true. With
     * no required fields, the check only ever stores 1.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Each string field is declared Object because it holds a String or a ByteString, whichever a
     * getter last produced. volatile makes a swapped-in form visible to other threads; if two
     * threads convert at once, both produce equal values and the later write simply wins.
     */
    private volatile Object locale_;
    private volatile Object osType_;
    private volatile Object os_;
    private volatile Object model_;
    private volatile Object network_;
    private volatile Object carrier_;
    private volatile Object imei_;
    private volatile Object deviceId_;
    private volatile Object androidId_;
    private volatile Object iccid_;
    private volatile Object idfa_;
    private volatile Object idfv_;
    private volatile Object language_;
    private volatile Object channel_;
    private volatile Object version_;
    private volatile Object ip_;
    private volatile Object clientId_;

    /**
     * Used by Builder.buildPartial. The superclass takes the builder's unknown fields, and
     * buildPartial then assigns the seventeen strings itself.
     */
    private ClientParams(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Starts every field as the empty string, the proto3 default, so a getter on a fresh or partly
     * parsed message returns "" rather than null.
     */
    private ClientParams() {
        locale_ = "";
        osType_ = "";
        os_ = "";
        model_ = "";
        network_ = "";
        carrier_ = "";
        imei_ = "";
        deviceId_ = "";
        androidId_ = "";
        iccid_ = "";
        idfa_ = "";
        idfv_ = "";
        language_ = "";
        channel_ = "";
        version_ = "";
        ip_ = "";
        clientId_ = "";
    }

    /**
     * Returns the fields the parser met but did not recognise. writeTo emits them again after the
     * known fields, and equals and hashCode include them.
     */
    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Parses one message from the stream field by field until it reads tag 0 (end of input) or an
     * end-group tag. A field that appears twice keeps the last value read, because each case
     * simply overwrites the field.
     */
    private ClientParams(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        // Sets all fields to "" first, so fields missing from the input read as empty instead of
        // null.
        this();
        // Collects unrecognised fields while reading. The finally block builds them into
        // this.unknownFields whether parsing ends normally or not.
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // A tag is the field number shifted left three bits, ORed with the wire type.
                // Every known field here is a length-delimited string, so its wire type is 2.
                int tag = input.readTag();
                switch (tag) {
                    // readTag returns 0 once the input is exhausted, which ends the message.
                    case 0:
                        done = true;
                        break;
                    // Tag 10 is field 1 (locale): 1 << 3 = 8, plus wire type 2.
                    // readStringRequireUtf8 rejects bytes that are not valid UTF-8 with an
                    // InvalidProtocolBufferException.
                    case 10: {
                        locale_ = input.readStringRequireUtf8();
                        break;
                    }
                    // Tag 18 is field 2 (osType): 2 << 3 = 16, plus 2.
                    case 18: {
                        osType_ = input.readStringRequireUtf8();
                        break;
                    }
                    // Tag 26 is field 3 (os): 24 plus 2.
                    case 26: {
                        os_ = input.readStringRequireUtf8();
                        break;
                    }
                    // Tag 34 is field 4 (model): 32 plus 2.
                    case 34: {
                        model_ = input.readStringRequireUtf8();
                        break;
                    }
                    // Tag 42 is field 5 (network): 40 plus 2.
                    case 42: {
                        network_ = input.readStringRequireUtf8();
                        break;
                    }
                    // Tag 50 is field 6 (carrier): 48 plus 2.
                    case 50: {
                        carrier_ = input.readStringRequireUtf8();
                        break;
                    }
                    // Tag 58 is field 7 (imei): 56 plus 2.
                    case 58: {
                        imei_ = input.readStringRequireUtf8();
                        break;
                    }
                    // Tag 66 is field 8 (deviceId): 64 plus 2.
                    case 66: {
                        deviceId_ = input.readStringRequireUtf8();
                        break;
                    }
                    // Tag 74 is field 9 (androidId): 72 plus 2.
                    case 74: {
                        androidId_ = input.readStringRequireUtf8();
                        break;
                    }
                    // Tag 82 is field 10 (iccid): 80 plus 2.
                    case 82: {
                        iccid_ = input.readStringRequireUtf8();
                        break;
                    }
                    // Tag 90 is field 11 (idfa): 88 plus 2.
                    case 90: {
                        idfa_ = input.readStringRequireUtf8();
                        break;
                    }
                    // Tag 98 is field 12 (idfv): 96 plus 2.
                    case 98: {
                        idfv_ = input.readStringRequireUtf8();
                        break;
                    }
                    // Tag 106 is field 13 (language): 104 plus 2.
                    case 106: {
                        language_ = input.readStringRequireUtf8();
                        break;
                    }
                    // Tag 114 is field 14 (channel): 112 plus 2.
                    case 114: {
                        channel_ = input.readStringRequireUtf8();
                        break;
                    }
                    // Tag 122 is field 15 (version): 120 plus 2. This is the last tag that fits in
                    // a single varint byte.
                    case 122: {
                        version_ = input.readStringRequireUtf8();
                        break;
                    }
                    // Tag 130 is field 16 (ip): 16 << 3 = 128, plus 2. Being above 127, it arrives
                    // as two varint bytes, 0x82 0x01, which readTag has already combined.
                    case 130: {
                        ip_ = input.readStringRequireUtf8();
                        break;
                    }
                    // Tag 138 is field 17 (clientId): 136 plus 2, sent as the two bytes 0x8A 0x01.
                    case 138: {
                        clientId_ = input.readStringRequireUtf8();
                        break;
                    }
                    // Any other tag goes into unknownFields, and so does a known field number sent
                    // with another wire type, such as 8 for field 1 as a varint.
                    // parseUnknownFieldProto3 returns false on an end-group tag, which ends this
                    // message.
                    default: {
                        if (!parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message, so a caller such as Builder.mergeFrom can still
            // merge the fields read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Wraps any other I/O failure in the protobuf exception type, which also carries the
            // partial message.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike, so even a partial message has its unknown
            // fields set.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    /**
     * Schema of this message, held in MessageTxt. The Builder returns the same descriptor, and
     * hashCode mixes in its hash.
     */
    public static final Descriptors.Descriptor getDescriptor() {
        return MessageTxt.internal_static_ClientParams_descriptor;
    }

    /**
     * Binds the descriptor's fields to the accessors of this class and of Builder for reflective
     * access. ensureFieldAccessorsInitialized does the binding on first use.
     */
    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return MessageTxt.internal_static_ClientParams_fieldAccessorTable.ensureFieldAccessorsInitialized(ClientParams.class, Builder.class);
    }

    /**
     * If the field still holds the ByteString read off the wire, decodes it as UTF-8 and stores
     * the String back, so later calls return it directly.
     */
    public String getLocale() {
        Object ref = locale_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        locale_ = s;
        return s;
    }

    /**
     * Mirror of getLocale: encodes a String to UTF-8 and stores the ByteString, which lets writeTo
     * and getSerializedSize reuse the bytes. A later getLocale decodes them back, so alternating
     * the two getters converts on every call.
     */
    public ByteString getLocaleBytes() {
        Object ref = locale_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            locale_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    /**
     * The getters from here on repeat getLocale's swap for their own field; no getter touches
     * another field.
     */
    public String getOsType() {
        Object ref = osType_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        osType_ = s;
        return s;
    }

    public ByteString getOsTypeBytes() {
        Object ref = osType_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            osType_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public String getOs() {
        Object ref = os_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        os_ = s;
        return s;
    }

    public ByteString getOsBytes() {
        Object ref = os_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            os_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public String getModel() {
        Object ref = model_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        model_ = s;
        return s;
    }

    public ByteString getModelBytes() {
        Object ref = model_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            model_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public String getNetwork() {
        Object ref = network_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        network_ = s;
        return s;
    }

    public ByteString getNetworkBytes() {
        Object ref = network_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            network_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public String getCarrier() {
        Object ref = carrier_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        carrier_ = s;
        return s;
    }

    public ByteString getCarrierBytes() {
        Object ref = carrier_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            carrier_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    /**
     * Like every getter here, never returns null: the field starts as "", and the parser and the
     * Builder setters only ever store non-null values.
     */
    public String getImei() {
        Object ref = imei_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        imei_ = s;
        return s;
    }

    public ByteString getImeiBytes() {
        Object ref = imei_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            imei_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public String getDeviceId() {
        Object ref = deviceId_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        deviceId_ = s;
        return s;
    }

    public ByteString getDeviceIdBytes() {
        Object ref = deviceId_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            deviceId_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public String getAndroidId() {
        Object ref = androidId_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        androidId_ = s;
        return s;
    }

    public ByteString getAndroidIdBytes() {
        Object ref = androidId_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            androidId_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public String getIccid() {
        Object ref = iccid_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        iccid_ = s;
        return s;
    }

    public ByteString getIccidBytes() {
        Object ref = iccid_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            iccid_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public String getIdfa() {
        Object ref = idfa_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        idfa_ = s;
        return s;
    }

    public ByteString getIdfaBytes() {
        Object ref = idfa_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            idfa_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public String getIdfv() {
        Object ref = idfv_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        idfv_ = s;
        return s;
    }

    public ByteString getIdfvBytes() {
        Object ref = idfv_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            idfv_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public String getLanguage() {
        Object ref = language_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        language_ = s;
        return s;
    }

    public ByteString getLanguageBytes() {
        Object ref = language_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            language_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public String getChannel() {
        Object ref = channel_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        channel_ = s;
        return s;
    }

    public ByteString getChannelBytes() {
        Object ref = channel_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            channel_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public String getVersion() {
        Object ref = version_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        version_ = s;
        return s;
    }

    public ByteString getVersionBytes() {
        Object ref = version_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            version_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    /**
     * Returns the ip text exactly as it was sent or set; nothing in this class checks its format.
     */
    public String getIp() {
        Object ref = ip_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        ip_ = s;
        return s;
    }

    public ByteString getIpBytes() {
        Object ref = ip_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            ip_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    /**
     * An unset clientId reads as "" and is then left out of writeTo entirely.
     */
    public String getClientId() {
        Object ref = clientId_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        clientId_ = s;
        return s;
    }

    public ByteString getClientIdBytes() {
        Object ref = clientId_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            clientId_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    /**
     * No field is required, so the check has nothing to test. It records 1 in
     * memoizedIsInitialized and returns true on this call and every later one.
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
     * Writes the known fields in ascending field number, then the unknown fields. Each getXBytes
     * call both tests for emptiness and caches the UTF-8 bytes, so writeString, given the raw
     * field object, finds a ByteString ready and does not encode again.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Skips empty strings because proto3 treats "" as the default. A reader's constructor
        // restores "" for a missing field, so nothing is lost.
        if (!getLocaleBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 1, locale_);
        }
        if (!getOsTypeBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, osType_);
        }
        if (!getOsBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 3, os_);
        }
        if (!getModelBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 4, model_);
        }
        if (!getNetworkBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 5, network_);
        }
        if (!getCarrierBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 6, carrier_);
        }
        if (!getImeiBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 7, imei_);
        }
        if (!getDeviceIdBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 8, deviceId_);
        }
        if (!getAndroidIdBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 9, androidId_);
        }
        if (!getIccidBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 10, iccid_);
        }
        if (!getIdfaBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 11, idfa_);
        }
        if (!getIdfvBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 12, idfv_);
        }
        if (!getLanguageBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 13, language_);
        }
        if (!getChannelBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 14, channel_);
        }
        if (!getVersionBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 15, version_);
        }
        // Fields 16 and 17 get a two-byte tag on the wire, since their tag values 130 and 138
        // exceed 127.
        if (!getIpBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 16, ip_);
        }
        if (!getClientIdBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 17, clientId_);
        }
        // Unknown fields kept from parsing go last, so a message that is read and written again
        // keeps data this class does not model.
        unknownFields.writeTo(output);
    }

    /**
     * Must apply exactly the same emptiness checks as writeTo, or the size would not match the
     * bytes written. The result is cached in memoizedSize, where -1 means not yet computed; the
     * cache holds because the field values never change after construction.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (!getLocaleBytes().isEmpty()) {
            // Worked example: locale "en" costs 1 tag byte (10), 1 length byte (2) and 2 data
            // bytes, 4 bytes in all.
            size += GeneratedMessageV3.computeStringSize(1, locale_);
        }
        if (!getOsTypeBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(2, osType_);
        }
        if (!getOsBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(3, os_);
        }
        if (!getModelBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(4, model_);
        }
        if (!getNetworkBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(5, network_);
        }
        if (!getCarrierBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(6, carrier_);
        }
        if (!getImeiBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(7, imei_);
        }
        if (!getDeviceIdBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(8, deviceId_);
        }
        if (!getAndroidIdBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(9, androidId_);
        }
        if (!getIccidBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(10, iccid_);
        }
        if (!getIdfaBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(11, idfa_);
        }
        if (!getIdfvBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(12, idfv_);
        }
        if (!getLanguageBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(13, language_);
        }
        if (!getChannelBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(14, channel_);
        }
        if (!getVersionBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(15, version_);
        }
        if (!getIpBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(16, ip_);
        }
        if (!getClientIdBytes().isEmpty()) {
            // Worked example: a 36-character ASCII clientId costs 2 tag bytes, 1 length byte and
            // 36 data bytes, 39 in all. A value of 128 bytes or more would need a two-byte length.
            size += GeneratedMessageV3.computeStringSize(17, clientId_);
        }
        // Adds the bytes that writeTo emits for the retained unknown fields.
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    /**
     * Two ClientParams are equal when all seventeen decoded strings and the unknown fields match.
     * Because the comparison goes through the String getters, a message holding a ByteString
     * equals another holding the same text as a String.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ClientParams)) {
            // An object of a different type falls back to the superclass comparison rather than
            // returning false outright.
            return super.equals(obj);
        }
        ClientParams other = (ClientParams) obj;

        boolean result = true;
        // String.equals on the decoded text. The && chain stops comparing after the first
        // mismatch.
        result = result && getLocale().equals(other.getLocale());
        result = result && getOsType().equals(other.getOsType());
        result = result && getOs().equals(other.getOs());
        result = result && getModel().equals(other.getModel());
        result = result && getNetwork().equals(other.getNetwork());
        result = result && getCarrier().equals(other.getCarrier());
        result = result && getImei().equals(other.getImei());
        result = result && getDeviceId().equals(other.getDeviceId());
        result = result && getAndroidId().equals(other.getAndroidId());
        result = result && getIccid().equals(other.getIccid());
        result = result && getIdfa().equals(other.getIdfa());
        result = result && getIdfv().equals(other.getIdfv());
        result = result && getLanguage().equals(other.getLanguage());
        result = result && getChannel().equals(other.getChannel());
        result = result && getVersion().equals(other.getVersion());
        result = result && getIp().equals(other.getIp());
        result = result && getClientId().equals(other.getClientId());
        // Unknown fields count too: two messages with identical known fields but different
        // unrecognised data are not equal.
        result = result && unknownFields.equals(other.unknownFields);
        return result;
    }

    /**
     * Cached in memoizedHashCode, where 0 means not yet computed, so a hash that really comes out
     * as 0 is recomputed on every call. It is built from the same decoded strings as equals, so
     * equal messages get equal hashes.
     */
    @Override
    public int hashCode() {
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Starts at 41 and mixes in the descriptor's hash. For each field it multiplies by 37 and
        // adds the field number, then multiplies by 53 and adds the value's hash. int overflow
        // just wraps around.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        // Worked example: with h before the locale step, an empty locale gives 53 * (37 * h + 1) +
        // 0, that is 1961h + 53, so even empty fields shift the hash.
        hash = (37 * hash) + LOCALE_FIELD_NUMBER;
        hash = (53 * hash) + getLocale().hashCode();
        hash = (37 * hash) + OSTYPE_FIELD_NUMBER;
        hash = (53 * hash) + getOsType().hashCode();
        hash = (37 * hash) + OS_FIELD_NUMBER;
        hash = (53 * hash) + getOs().hashCode();
        hash = (37 * hash) + MODEL_FIELD_NUMBER;
        hash = (53 * hash) + getModel().hashCode();
        hash = (37 * hash) + NETWORK_FIELD_NUMBER;
        hash = (53 * hash) + getNetwork().hashCode();
        hash = (37 * hash) + CARRIER_FIELD_NUMBER;
        hash = (53 * hash) + getCarrier().hashCode();
        hash = (37 * hash) + IMEI_FIELD_NUMBER;
        hash = (53 * hash) + getImei().hashCode();
        hash = (37 * hash) + DEVICEID_FIELD_NUMBER;
        hash = (53 * hash) + getDeviceId().hashCode();
        hash = (37 * hash) + ANDROIDID_FIELD_NUMBER;
        hash = (53 * hash) + getAndroidId().hashCode();
        hash = (37 * hash) + ICCID_FIELD_NUMBER;
        hash = (53 * hash) + getIccid().hashCode();
        hash = (37 * hash) + IDFA_FIELD_NUMBER;
        hash = (53 * hash) + getIdfa().hashCode();
        hash = (37 * hash) + IDFV_FIELD_NUMBER;
        hash = (53 * hash) + getIdfv().hashCode();
        hash = (37 * hash) + LANGUAGE_FIELD_NUMBER;
        hash = (53 * hash) + getLanguage().hashCode();
        hash = (37 * hash) + CHANNEL_FIELD_NUMBER;
        hash = (53 * hash) + getChannel().hashCode();
        hash = (37 * hash) + VERSION_FIELD_NUMBER;
        hash = (53 * hash) + getVersion().hashCode();
        hash = (37 * hash) + IP_FIELD_NUMBER;
        hash = (53 * hash) + getIp().hashCode();
        hash = (37 * hash) + CLIENTID_FIELD_NUMBER;
        hash = (53 * hash) + getClientId().hashCode();
        // Unknown fields enter last, weighted by 29.
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Each parseFrom overload parses one complete message through PARSER. The byte-based overloads
     * throw InvalidProtocolBufferException on malformed input.
     */
    public static ClientParams parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ClientParams parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ClientParams parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static ClientParams parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * The stream-based overloads rethrow the underlying IOException when a read fails, rather than
     * the wrapped protobuf exception.
     */
    public static ClientParams parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static ClientParams parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static ClientParams parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static ClientParams parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can
     * follow each other on one stream. Returns null if the stream is already at its end.
     */
    public static ClientParams parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    /**
     * Lets the library's reflective code obtain a fresh, empty Builder for this type.
     */
    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Returns a builder with every field "", because DEFAULT_INSTANCE.toBuilder takes the
     * fresh-builder branch.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Copies the prototype's non-empty fields into a fresh builder; an empty field in the
     * prototype stays "" either way.
     */
    public static Builder newBuilder(ClientParams prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // The identity check avoids a needless merge for the shared empty instance. Any other
        // message is copied field by field through Builder.mergeFrom.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Returns a builder tied to a parent builder, whose onChanged calls notify that parent when
     * this one is edited as part of a larger message.
     */
    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    public static ClientParams getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Exposes the same PARSER instance that the parseFrom methods use.
     */
    public static Parser<ClientParams> parser() {
        return PARSER;
    }

    @Override
    public Parser<ClientParams> getParserForType() {
        return PARSER;
    }

    @Override
    public ClientParams getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Mutable counterpart of ClientParams; message fields are held as built messages.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements ClientParamsOrBuilder {
        /**
         * Each builder field again holds a String or a ByteString. Setters store whichever they
         * were given and buildPartial passes it on unchanged, so a ByteString set here reaches the
         * message without being decoded.
         */
        private Object locale_ = "";
        private Object osType_ = "";
        private Object os_ = "";
        private Object model_ = "";
        private Object network_ = "";
        private Object carrier_ = "";
        private Object imei_ = "";
        private Object deviceId_ = "";
        private Object androidId_ = "";
        private Object iccid_ = "";
        private Object idfa_ = "";
        private Object idfv_ = "";
        private Object language_ = "";
        private Object channel_ = "";
        private Object version_ = "";
        private Object ip_ = "";
        private Object clientId_ = "";

        public static final Descriptors.Descriptor getDescriptor() {
            return MessageTxt.internal_static_ClientParams_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return MessageTxt.internal_static_ClientParams_fieldAccessorTable.ensureFieldAccessorsInitialized(ClientParams.class, Builder.class);
        }

        /**
         * Used by newBuilder and toBuilder; a builder made this way has no parent to notify.
         */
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

        /**
         * Resets every field to "" and, through super.clear, drops the unknown fields, leaving the
         * builder equivalent to one from newBuilder().
         */
        @Override
        public Builder clear() {
            super.clear();
            locale_ = "";
            osType_ = "";
            os_ = "";
            model_ = "";
            network_ = "";
            carrier_ = "";
            imei_ = "";
            deviceId_ = "";
            androidId_ = "";
            iccid_ = "";
            idfa_ = "";
            idfv_ = "";
            language_ = "";
            channel_ = "";
            version_ = "";
            ip_ = "";
            clientId_ = "";
            return this;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return MessageTxt.internal_static_ClientParams_descriptor;
        }

        @Override
        public ClientParams getDefaultInstanceForType() {
            return ClientParams.getDefaultInstance();
        }

        /**
         * buildPartial does the work. The isInitialized check cannot fail here because no field is
         * required, so build and buildPartial give the same result.
         */
        @Override
        public ClientParams build() {
            ClientParams result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Hands the builder's field objects to a new message without copying. Strings and
         * ByteStrings are immutable, so later setter calls on the builder replace references and
         * never reach the built message.
         */
        @Override
        public ClientParams buildPartial() {
            ClientParams result = new ClientParams(this);
            result.locale_ = locale_;
            result.osType_ = osType_;
            result.os_ = os_;
            result.model_ = model_;
            result.network_ = network_;
            result.carrier_ = carrier_;
            result.imei_ = imei_;
            result.deviceId_ = deviceId_;
            result.androidId_ = androidId_;
            result.iccid_ = iccid_;
            result.idfa_ = idfa_;
            result.idfv_ = idfv_;
            result.language_ = language_;
            result.channel_ = channel_;
            result.version_ = version_;
            result.ip_ = ip_;
            result.clientId_ = clientId_;
            // Records that the current state has been built, so the next edit notifies the parent
            // builder again.
            onBuilt();
            return result;
        }

        /**
         * Merges any Message: another ClientParams takes the typed path below, and anything else
         * goes through the superclass's reflective merge, which matches fields by descriptor.
         */
        @Override
        public Builder mergeFrom(com.google.protobuf.Message other) {
            if (other instanceof ClientParams) {
                return mergeFrom((ClientParams) other);
            }
            super.mergeFrom(other);
            return this;
        }

        /**
         * Overwrites a field only where the other message's value is non-empty. For example, a
         * builder holding locale "en" merged with a message whose locale is "" keeps "en", while a
         * non-empty osType in the other message replaces whatever was here. The raw field object
         * is copied, so the other message's cached form is reused.
         */
        public Builder mergeFrom(ClientParams other) {
            // Merging the shared empty instance cannot change anything, so the method returns at
            // once without calling onChanged.
            if (other == ClientParams.getDefaultInstance()) return this;
            if (!other.getLocale().isEmpty()) {
                locale_ = other.locale_;
                onChanged();
            }
            if (!other.getOsType().isEmpty()) {
                osType_ = other.osType_;
                onChanged();
            }
            if (!other.getOs().isEmpty()) {
                os_ = other.os_;
                onChanged();
            }
            if (!other.getModel().isEmpty()) {
                model_ = other.model_;
                onChanged();
            }
            if (!other.getNetwork().isEmpty()) {
                network_ = other.network_;
                onChanged();
            }
            if (!other.getCarrier().isEmpty()) {
                carrier_ = other.carrier_;
                onChanged();
            }
            if (!other.getImei().isEmpty()) {
                imei_ = other.imei_;
                onChanged();
            }
            if (!other.getDeviceId().isEmpty()) {
                deviceId_ = other.deviceId_;
                onChanged();
            }
            if (!other.getAndroidId().isEmpty()) {
                androidId_ = other.androidId_;
                onChanged();
            }
            if (!other.getIccid().isEmpty()) {
                iccid_ = other.iccid_;
                onChanged();
            }
            if (!other.getIdfa().isEmpty()) {
                idfa_ = other.idfa_;
                onChanged();
            }
            if (!other.getIdfv().isEmpty()) {
                idfv_ = other.idfv_;
                onChanged();
            }
            if (!other.getLanguage().isEmpty()) {
                language_ = other.language_;
                onChanged();
            }
            if (!other.getChannel().isEmpty()) {
                channel_ = other.channel_;
                onChanged();
            }
            if (!other.getVersion().isEmpty()) {
                version_ = other.version_;
                onChanged();
            }
            if (!other.getIp().isEmpty()) {
                ip_ = other.ip_;
                onChanged();
            }
            if (!other.getClientId().isEmpty()) {
                clientId_ = other.clientId_;
                onChanged();
            }
            // Unknown fields are merged, not replaced, so unrecognised data from both sources
            // survives.
            this.mergeUnknownFields(other.unknownFields);
            // Called once more unconditionally, so the parent is notified even when only unknown
            // fields changed or nothing changed at all.
            onChanged();
            return this;
        }

        /**
         * No field is required, so a builder is always ready to build.
         */
        @Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Parses a whole message from the stream and merges it the way mergeFrom(ClientParams)
         * does, that is, only its non-empty fields. On a parse error the fields read before the
         * failure are still merged in the finally block, and then the error is rethrown.
         */
        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            ClientParams parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // The stream constructor attached its partial message to the exception, so this
                // cast recovers it for the merge below.
                parsedMessage = (ClientParams) e.getUnfinishedMessage();
                // Rethrows the wrapped IOException if the protobuf exception carries one, and the
                // protobuf exception itself otherwise.
                throw e.unwrapIOException();
            } finally {
                // parsedMessage stays null only when no partial message was recovered, and then
                // there is nothing to merge.
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Same decode-and-cache as the message getter, with the test written the other way round.
         * It never calls onChanged, because the text itself does not change.
         */
        public String getLocale() {
            Object ref = locale_;
            if (!(ref instanceof String)) {
                String s = ((ByteString) ref).toStringUtf8();
                locale_ = s;
                return s;
            }
            return (String) ref;
        }

        public ByteString getLocaleBytes() {
            Object ref = locale_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                locale_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        /**
         * Rejects null up front, since a null field would later fail in the getters' cast or in
         * writeTo. Every setter calls onChanged so that a parent builder learns of the edit.
         */
        public Builder setLocale(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            locale_ = value;
            onChanged();
            return this;
        }

        /**
         * Takes raw bytes but first checks that they are valid UTF-8, so the builder never holds
         * bytes that readStringRequireUtf8 on the reading side would refuse.
         */
        public Builder setLocaleBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            locale_ = value;
            onChanged();
            return this;
        }

        /**
         * Resets the field to the default instance's value, which is "" per the no-argument
         * constructor; the field is then left out of writeTo.
         */
        public Builder clearLocale() {
            locale_ = getDefaultInstance().getLocale();
            onChanged();
            return this;
        }

        public String getOsType() {
            Object ref = osType_;
            if (!(ref instanceof String)) {
                String s = ((ByteString) ref).toStringUtf8();
                osType_ = s;
                return s;
            }
            return (String) ref;
        }

        public ByteString getOsTypeBytes() {
            Object ref = osType_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                osType_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public Builder setOsType(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            osType_ = value;
            onChanged();
            return this;
        }

        public Builder setOsTypeBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            osType_ = value;
            onChanged();
            return this;
        }

        public Builder clearOsType() {
            osType_ = getDefaultInstance().getOsType();
            onChanged();
            return this;
        }

        public String getOs() {
            Object ref = os_;
            if (!(ref instanceof String)) {
                String s = ((ByteString) ref).toStringUtf8();
                os_ = s;
                return s;
            }
            return (String) ref;
        }

        public ByteString getOsBytes() {
            Object ref = os_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                os_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public Builder setOs(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            os_ = value;
            onChanged();
            return this;
        }

        public Builder setOsBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            os_ = value;
            onChanged();
            return this;
        }

        public Builder clearOs() {
            os_ = getDefaultInstance().getOs();
            onChanged();
            return this;
        }

        public String getModel() {
            Object ref = model_;
            if (!(ref instanceof String)) {
                String s = ((ByteString) ref).toStringUtf8();
                model_ = s;
                return s;
            }
            return (String) ref;
        }

        public ByteString getModelBytes() {
            Object ref = model_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                model_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public Builder setModel(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            model_ = value;
            onChanged();
            return this;
        }

        public Builder setModelBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            model_ = value;
            onChanged();
            return this;
        }

        public Builder clearModel() {
            model_ = getDefaultInstance().getModel();
            onChanged();
            return this;
        }

        public String getNetwork() {
            Object ref = network_;
            if (!(ref instanceof String)) {
                String s = ((ByteString) ref).toStringUtf8();
                network_ = s;
                return s;
            }
            return (String) ref;
        }

        public ByteString getNetworkBytes() {
            Object ref = network_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                network_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public Builder setNetwork(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            network_ = value;
            onChanged();
            return this;
        }

        public Builder setNetworkBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            network_ = value;
            onChanged();
            return this;
        }

        public Builder clearNetwork() {
            network_ = getDefaultInstance().getNetwork();
            onChanged();
            return this;
        }

        public String getCarrier() {
            Object ref = carrier_;
            if (!(ref instanceof String)) {
                String s = ((ByteString) ref).toStringUtf8();
                carrier_ = s;
                return s;
            }
            return (String) ref;
        }

        public ByteString getCarrierBytes() {
            Object ref = carrier_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                carrier_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public Builder setCarrier(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            carrier_ = value;
            onChanged();
            return this;
        }

        public Builder setCarrierBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            carrier_ = value;
            onChanged();
            return this;
        }

        public Builder clearCarrier() {
            carrier_ = getDefaultInstance().getCarrier();
            onChanged();
            return this;
        }

        public String getImei() {
            Object ref = imei_;
            if (!(ref instanceof String)) {
                String s = ((ByteString) ref).toStringUtf8();
                imei_ = s;
                return s;
            }
            return (String) ref;
        }

        public ByteString getImeiBytes() {
            Object ref = imei_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                imei_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        /**
         * Stores the value as given; nothing here trims it or checks its length.
         */
        public Builder setImei(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            imei_ = value;
            onChanged();
            return this;
        }

        public Builder setImeiBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            imei_ = value;
            onChanged();
            return this;
        }

        public Builder clearImei() {
            imei_ = getDefaultInstance().getImei();
            onChanged();
            return this;
        }

        public String getDeviceId() {
            Object ref = deviceId_;
            if (!(ref instanceof String)) {
                String s = ((ByteString) ref).toStringUtf8();
                deviceId_ = s;
                return s;
            }
            return (String) ref;
        }

        public ByteString getDeviceIdBytes() {
            Object ref = deviceId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                deviceId_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public Builder setDeviceId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            deviceId_ = value;
            onChanged();
            return this;
        }

        public Builder setDeviceIdBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            deviceId_ = value;
            onChanged();
            return this;
        }

        public Builder clearDeviceId() {
            deviceId_ = getDefaultInstance().getDeviceId();
            onChanged();
            return this;
        }

        public String getAndroidId() {
            Object ref = androidId_;
            if (!(ref instanceof String)) {
                String s = ((ByteString) ref).toStringUtf8();
                androidId_ = s;
                return s;
            }
            return (String) ref;
        }

        public ByteString getAndroidIdBytes() {
            Object ref = androidId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                androidId_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public Builder setAndroidId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            androidId_ = value;
            onChanged();
            return this;
        }

        public Builder setAndroidIdBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            androidId_ = value;
            onChanged();
            return this;
        }

        public Builder clearAndroidId() {
            androidId_ = getDefaultInstance().getAndroidId();
            onChanged();
            return this;
        }

        public String getIccid() {
            Object ref = iccid_;
            if (!(ref instanceof String)) {
                String s = ((ByteString) ref).toStringUtf8();
                iccid_ = s;
                return s;
            }
            return (String) ref;
        }

        public ByteString getIccidBytes() {
            Object ref = iccid_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                iccid_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public Builder setIccid(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            iccid_ = value;
            onChanged();
            return this;
        }

        public Builder setIccidBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            iccid_ = value;
            onChanged();
            return this;
        }

        public Builder clearIccid() {
            iccid_ = getDefaultInstance().getIccid();
            onChanged();
            return this;
        }

        public String getIdfa() {
            Object ref = idfa_;
            if (!(ref instanceof String)) {
                String s = ((ByteString) ref).toStringUtf8();
                idfa_ = s;
                return s;
            }
            return (String) ref;
        }

        public ByteString getIdfaBytes() {
            Object ref = idfa_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                idfa_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public Builder setIdfa(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            idfa_ = value;
            onChanged();
            return this;
        }

        public Builder setIdfaBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            idfa_ = value;
            onChanged();
            return this;
        }

        public Builder clearIdfa() {
            idfa_ = getDefaultInstance().getIdfa();
            onChanged();
            return this;
        }

        public String getIdfv() {
            Object ref = idfv_;
            if (!(ref instanceof String)) {
                String s = ((ByteString) ref).toStringUtf8();
                idfv_ = s;
                return s;
            }
            return (String) ref;
        }

        public ByteString getIdfvBytes() {
            Object ref = idfv_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                idfv_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public Builder setIdfv(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            idfv_ = value;
            onChanged();
            return this;
        }

        public Builder setIdfvBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            idfv_ = value;
            onChanged();
            return this;
        }

        public Builder clearIdfv() {
            idfv_ = getDefaultInstance().getIdfv();
            onChanged();
            return this;
        }

        public String getLanguage() {
            Object ref = language_;
            if (!(ref instanceof String)) {
                String s = ((ByteString) ref).toStringUtf8();
                language_ = s;
                return s;
            }
            return (String) ref;
        }

        public ByteString getLanguageBytes() {
            Object ref = language_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                language_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public Builder setLanguage(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            language_ = value;
            onChanged();
            return this;
        }

        public Builder setLanguageBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            language_ = value;
            onChanged();
            return this;
        }

        public Builder clearLanguage() {
            language_ = getDefaultInstance().getLanguage();
            onChanged();
            return this;
        }

        public String getChannel() {
            Object ref = channel_;
            if (!(ref instanceof String)) {
                String s = ((ByteString) ref).toStringUtf8();
                channel_ = s;
                return s;
            }
            return (String) ref;
        }

        public ByteString getChannelBytes() {
            Object ref = channel_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                channel_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public Builder setChannel(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            channel_ = value;
            onChanged();
            return this;
        }

        public Builder setChannelBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            channel_ = value;
            onChanged();
            return this;
        }

        public Builder clearChannel() {
            channel_ = getDefaultInstance().getChannel();
            onChanged();
            return this;
        }

        public String getVersion() {
            Object ref = version_;
            if (!(ref instanceof String)) {
                String s = ((ByteString) ref).toStringUtf8();
                version_ = s;
                return s;
            }
            return (String) ref;
        }

        public ByteString getVersionBytes() {
            Object ref = version_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                version_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public Builder setVersion(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            version_ = value;
            onChanged();
            return this;
        }

        public Builder setVersionBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            version_ = value;
            onChanged();
            return this;
        }

        public Builder clearVersion() {
            version_ = getDefaultInstance().getVersion();
            onChanged();
            return this;
        }

        public String getIp() {
            Object ref = ip_;
            if (!(ref instanceof String)) {
                String s = ((ByteString) ref).toStringUtf8();
                ip_ = s;
                return s;
            }
            return (String) ref;
        }

        public ByteString getIpBytes() {
            Object ref = ip_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                ip_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        /**
         * Accepts any non-null string, including "", which has the same effect as clearIp.
         */
        public Builder setIp(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ip_ = value;
            onChanged();
            return this;
        }

        public Builder setIpBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            ip_ = value;
            onChanged();
            return this;
        }

        public Builder clearIp() {
            ip_ = getDefaultInstance().getIp();
            onChanged();
            return this;
        }

        public String getClientId() {
            Object ref = clientId_;
            if (!(ref instanceof String)) {
                String s = ((ByteString) ref).toStringUtf8();
                clientId_ = s;
                return s;
            }
            return (String) ref;
        }

        public ByteString getClientIdBytes() {
            Object ref = clientId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                clientId_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        /**
         * Setting "" here means a later mergeFrom of the built message will not overwrite another
         * builder's clientId, since the merge copies only non-empty values.
         */
        public Builder setClientId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            clientId_ = value;
            onChanged();
            return this;
        }

        /**
         * The UTF-8 check runs before the assignment, so invalid bytes leave the previous clientId
         * in place.
         */
        public Builder setClientIdBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            clientId_ = value;
            onChanged();
            return this;
        }

        public Builder clearClientId() {
            clientId_ = getDefaultInstance().getClientId();
            onChanged();
            return this;
        }

        /**
         * Replaces the builder's unknown fields outright, using the superclass's proto3 rules.
         * mergeUnknownFields below adds to them instead.
         */
        @Override
        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return super.setUnknownFieldsProto3(unknownFields);
        }

        /**
         * Used by mergeFrom(ClientParams) to combine the other message's unknown fields with those
         * already held here.
         */
        @Override
        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }
    }
}
