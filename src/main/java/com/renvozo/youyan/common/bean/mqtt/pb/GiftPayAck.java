/*
 * Holds a gift payment reply as a protobuf message with a nested Gift, two text ids, three int32
 * values and a nested PersonalError, and reads and writes it in the protobuf wire format. Parsing
 * goes through PARSER into a private constructor that reads tags until the input ends. writeTo and
 * getSerializedSize emit only fields that differ from their defaults, so the two must apply the
 * same conditions. Instances cannot change once built; edits go through the nested Builder, whose
 * buildPartial copies its fields into a new message. Field layout and reflection use the
 * descriptor held by MessageTxt, and unknown fields are dropped on read and ignored by the
 * builder.
 */
package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.InputStream;

/**
 * Only the two message fields have has-methods, so for strings and ints an unset field reads the
 * same as an explicit empty string or zero.
 */
public final class GiftPayAck extends
    GeneratedMessageV3 implements
    // @@protoc_insertion_point(message_implements:GiftPayAck)
    GiftPayAckOrBuilder {
  private static final long serialVersionUID = 0L;
  // Use GiftPayAck.newBuilder() to construct.
  private GiftPayAck(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }
  /**
   * Used for DEFAULT_INSTANCE and as the first step of parsing, so every scalar starts at its
   * protobuf default and both message fields stay null, which hasGift and hasPersonalError report
   * as unset.
   */
  private GiftPayAck() {
    comboId_ = "";
    clientOrderId_ = "";
    payResult_ = 0;
    comboNum_ = 0;
    balance_ = 0;
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    // Always reports an empty set, because the parsing loop skips unknown tags instead of keeping
    // them.
    return UnknownFieldSet.getDefaultInstance();
  }
  /**
   * Reads field by field using the tag, which is the field number shifted left three bits plus the
   * wire type: field 4 as a varint gives 4<<3|0 = 32, and field 7 length-delimited gives 7<<3|2 =
   * 58.
   */
  private GiftPayAck(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
    this();
    try {
      boolean done = false;
      while (!done) {
        // readTag returns 0 at the end of input, which ends the loop.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // Its place before the known cases does not matter, since a switch matches by value.
          // skipField discards an unknown field and returns false on an end-group tag, which also
          // stops the loop.
          default: {
            if (!input.skipField(tag)) {
              done = true;
            }
            break;
          }
          // A second occurrence of field 1 is merged rather than replaced: the earlier Gift
          // becomes a builder and the newly read one is merged over it.
          case 10: {
            Gift.Builder subBuilder = null;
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
          case 18: {
            // Fails with InvalidProtocolBufferException on bytes that are not valid UTF-8 instead
            // of storing them.
            String s = input.readStringRequireUtf8();

            comboId_ = s;
            break;
          }
          case 26: {
            String s = input.readStringRequireUtf8();

            clientOrderId_ = s;
            break;
          }
          case 32: {

            // A repeated scalar tag just overwrites, so the last occurrence wins.
            payResult_ = input.readInt32();
            break;
          }
          case 40: {

            comboNum_ = input.readInt32();
            break;
          }
          case 48: {

            balance_ = input.readInt32();
            break;
          }
          case 58: {
           // Same merge rule as field 1, applied to the PersonalError field.
           PersonalError.Builder subBuilder = null;
            if (personalError_ != null) {
              subBuilder = personalError_.toBuilder();
            }
            personalError_ = input.readMessage(PersonalError.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(personalError_);
              personalError_ = subBuilder.buildPartial();
            }

            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches the partly filled message so Builder.mergeFrom can keep the fields read before
      // the error.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      // Wraps other I/O failures so the constructor only throws InvalidProtocolBufferException.
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure, so a partly parsed message is frozen as well.
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
  getDescriptor() {
    // The field numbers and types in this class must match this descriptor for reflection-based
    // access to work.
    return MessageTxt.internal_static_GiftPayAck_descriptor;
  }

  @Override
  protected FieldAccessorTable
  internalGetFieldAccessorTable() {
    return MessageTxt.internal_static_GiftPayAck_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            GiftPayAck.class, Builder.class);
  }

  public static final int GIFT_FIELD_NUMBER = 1;
  private Gift gift_;
  @Override
  public boolean hasGift() {
    return gift_ != null;
  }
  @Override
  public Gift getGift() {
    return gift_ == null ? Gift.getDefaultInstance() : gift_;
  }
  @Override
  public GiftOrBuilder getGiftOrBuilder() {
    return getGift();
  }

  public static final int COMBOID_FIELD_NUMBER = 2;
  /**
   * Holds either a String or its UTF-8 ByteString; both getters convert on demand and write the
   * result back, and volatile makes that write visible to other threads reading the same message.
   */
  private volatile Object comboId_;
  @Override
  public String getComboId() {
    // A ByteString here comes from an earlier getComboIdBytes call or from setComboIdBytes on the
    // builder; the first call decodes it and caches the String.
    Object ref = comboId_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
          (ByteString) ref;
      String s = bs.toStringUtf8();
      comboId_ = s;
      return s;
    }
  }
  @Override
  public ByteString
  getComboIdBytes() {
    // Encodes once and caches the bytes, so writeTo and getSerializedSize, which both call this,
    // reuse the same encoding.
    Object ref = comboId_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      comboId_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int CLIENTORDERID_FIELD_NUMBER = 3;
  /**
   * Uses the same String/ByteString caching as comboId_.
   */
  private volatile Object clientOrderId_;
  @Override
  public String getClientOrderId() {
    Object ref = clientOrderId_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
          (ByteString) ref;
      String s = bs.toStringUtf8();
      clientOrderId_ = s;
      return s;
    }
  }
  @Override
  public ByteString
  getClientOrderIdBytes() {
    Object ref = clientOrderId_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      clientOrderId_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int PAYRESULT_FIELD_NUMBER = 4;
  /**
   * Plain int32 with 0 as default; 0 is never written, so a reader cannot tell an explicit 0 from
   * an absent field.
   */
  private int payResult_;
  @Override
  public int getPayResult() {
    return payResult_;
  }

  public static final int COMBONUM_FIELD_NUMBER = 5;
  private int comboNum_;
  @Override
  public int getComboNum() {
    return comboNum_;
  }

  public static final int BALANCE_FIELD_NUMBER = 6;
  private int balance_;
  @Override
  public int getBalance() {
    return balance_;
  }

  public static final int PERSONALERROR_FIELD_NUMBER = 7;
  /**
   * Null means unset, exactly as for gift_.
   */
  private PersonalError personalError_;
  @Override
  public boolean hasPersonalError() {
    return personalError_ != null;
  }
  @Override
  public PersonalError getPersonalError() {
    return personalError_ == null ? PersonalError.getDefaultInstance() : personalError_;
  }
  @Override
  public PersonalErrorOrBuilder getPersonalErrorOrBuilder() {
    return getPersonalError();
  }

  /**
   * -1 means not yet checked, 1 true and 0 false; no field is required, so the check always
   * settles on 1.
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
                      throws java.io.IOException {
    // Writes fields in ascending field number and skips null messages, empty strings and zero
    // ints, so an all-default message serializes to zero bytes.
    if (gift_ != null) {
      output.writeMessage(1, getGift());
    }
    if (!getComboIdBytes().isEmpty()) {
      // getComboIdBytes has just cached the field as a ByteString, so writeString writes those
      // cached bytes without encoding again.
      GeneratedMessageV3.writeString(output, 2, comboId_);
    }
    if (!getClientOrderIdBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 3, clientOrderId_);
    }
    if (payResult_ != 0) {
      output.writeInt32(4, payResult_);
    }
    if (comboNum_ != 0) {
      output.writeInt32(5, comboNum_);
    }
    if (balance_ != 0) {
      output.writeInt32(6, balance_);
    }
    if (personalError_ != null) {
      output.writeMessage(7, getPersonalError());
    }
  }

  @Override
  public int getSerializedSize() {
    // memoizedSize starts at -1, which means not yet computed; caching works because fields never
    // change after construction.
    int size = memoizedSize;
    if (size != -1) return size;

    // The conditions below must mirror writeTo exactly, or the size would not match the bytes
    // written.
    size = 0;
    if (gift_ != null) {
      size += CodedOutputStream
        .computeMessageSize(1, getGift());
    }
    if (!getComboIdBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(2, comboId_);
    }
    if (!getClientOrderIdBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(3, clientOrderId_);
    }
    // Example: payResult_ = 1 costs one tag byte plus one varint byte, 2 in all; a negative value
    // is sign-extended to ten varint bytes, 11 in all.
    if (payResult_ != 0) {
      size += CodedOutputStream
        .computeInt32Size(4, payResult_);
    }
    if (comboNum_ != 0) {
      size += CodedOutputStream
        .computeInt32Size(5, comboNum_);
    }
    if (balance_ != 0) {
      size += CodedOutputStream
        .computeInt32Size(6, balance_);
    }
    if (personalError_ != null) {
      size += CodedOutputStream
        .computeMessageSize(7, getPersonalError());
    }
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof GiftPayAck)) {
      // Objects of other types are left to the base class comparison.
      return super.equals(obj);
    }
    GiftPayAck other = (GiftPayAck) obj;

    boolean result = true;
    // Message fields compare presence first, so an unset Gift differs from a set but empty one;
    // strings and ints compare by value only, so unset and default are equal.
    result = result && (hasGift() == other.hasGift());
    if (hasGift()) {
      result = result && getGift()
          .equals(other.getGift());
    }
    result = result && getComboId()
        .equals(other.getComboId());
    result = result && getClientOrderId()
        .equals(other.getClientOrderId());
    result = result && (getPayResult()
        == other.getPayResult());
    result = result && (getComboNum()
        == other.getComboNum());
    result = result && (getBalance()
        == other.getBalance());
    result = result && (hasPersonalError() == other.hasPersonalError());
    if (hasPersonalError()) {
      result = result && getPersonalError()
          .equals(other.getPersonalError());
    }
    return result;
  }

  @Override
  public int hashCode() {
    // 0 means not yet computed; a hash that really comes out as 0 is simply recomputed on each
    // call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    // Mixes in each field number before its value, so equal values in different fields hash
    // differently.
    hash = (19 * hash) + getDescriptorForType().hashCode();
    if (hasGift()) {
      hash = (37 * hash) + GIFT_FIELD_NUMBER;
      hash = (53 * hash) + getGift().hashCode();
    }
    hash = (37 * hash) + COMBOID_FIELD_NUMBER;
    hash = (53 * hash) + getComboId().hashCode();
    hash = (37 * hash) + CLIENTORDERID_FIELD_NUMBER;
    hash = (53 * hash) + getClientOrderId().hashCode();
    hash = (37 * hash) + PAYRESULT_FIELD_NUMBER;
    hash = (53 * hash) + getPayResult();
    hash = (37 * hash) + COMBONUM_FIELD_NUMBER;
    hash = (53 * hash) + getComboNum();
    hash = (37 * hash) + BALANCE_FIELD_NUMBER;
    hash = (53 * hash) + getBalance();
    if (hasPersonalError()) {
      hash = (37 * hash) + PERSONALERROR_FIELD_NUMBER;
      hash = (53 * hash) + getPersonalError().hashCode();
    }
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static GiftPayAck parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    // Every parse entry point delegates to PARSER; the ByteString and byte[] forms throw only
    // InvalidProtocolBufferException, while the stream forms may also throw a plain IOException.
    return PARSER.parseFrom(data);
  }
  public static GiftPayAck parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static GiftPayAck parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static GiftPayAck parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static GiftPayAck parseFrom(InputStream input)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static GiftPayAck parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static GiftPayAck parseDelimitedFrom(InputStream input)
      throws java.io.IOException {
    // Expects a varint length before the message, the framing written by writeDelimitedTo, so
    // several messages can follow one another in one stream.
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static GiftPayAck parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static GiftPayAck parseFrom(
      CodedInputStream input)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static GiftPayAck parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // Starts from the default instance, which toBuilder turns into an empty Builder.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(GiftPayAck prototype) {
    // Example: for a message with comboNum 5, the new builder also has comboNum 5, copied by
    // mergeFrom.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance needs no merge because every field already holds its default.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // The parent is notified when this builder changes, so an enclosing builder can track nested
    // edits.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Holds mutable copies of the fields. Each message field lives either in its plain field or in
   * its SingleFieldBuilderV3, never in both, because creating the field builder moves the value
   * over and nulls the plain field.
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:GiftPayAck)
      GiftPayAckOrBuilder {
    public static final Descriptors.Descriptor
    getDescriptor() {
      return MessageTxt.internal_static_GiftPayAck_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
      return MessageTxt.internal_static_GiftPayAck_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              GiftPayAck.class, Builder.class);
    }

    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (com.google.protobuf.GeneratedMessageV3
              .alwaysUseFieldBuilders) {
      }
    }
    @Override
    public Builder clear() {
      // Resets base-class state first, then every field to its default; an existing nested field
      // builder is dropped rather than cleared.
      super.clear();
      if (giftBuilder_ == null) {
        gift_ = null;
      } else {
        gift_ = null;
        giftBuilder_ = null;
      }
      comboId_ = "";

      clientOrderId_ = "";

      payResult_ = 0;

      comboNum_ = 0;

      balance_ = 0;

      if (personalErrorBuilder_ == null) {
        personalError_ = null;
      } else {
        personalError_ = null;
        personalErrorBuilder_ = null;
      }
      return this;
    }

    @Override
    public Descriptors.Descriptor
    getDescriptorForType() {
      return MessageTxt.internal_static_GiftPayAck_descriptor;
    }

    @Override
    public GiftPayAck getDefaultInstanceForType() {
      return GiftPayAck.getDefaultInstance();
    }

    @Override
    public GiftPayAck build() {
      // result.isInitialized always returns true, so build returns the same result as
      // buildPartial.
      GiftPayAck result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public GiftPayAck buildPartial() {
      // Assigns the builder's current values directly; builder setters replace a field instead of
      // changing it in place, so later builder edits do not alter this result.
      GiftPayAck result = new GiftPayAck(this);
      if (giftBuilder_ == null) {
        result.gift_ = gift_;
      } else {
        result.gift_ = giftBuilder_.build();
      }
      result.comboId_ = comboId_;
      result.clientOrderId_ = clientOrderId_;
      result.payResult_ = payResult_;
      result.comboNum_ = comboNum_;
      result.balance_ = balance_;
      if (personalErrorBuilder_ == null) {
        result.personalError_ = personalError_;
      } else {
        result.personalError_ = personalErrorBuilder_.build();
      }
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
    public Builder mergeFrom(Message other) {
      // Takes the typed merge when the argument is a GiftPayAck; any other message goes to the
      // base class.
      if (other instanceof GiftPayAck) {
        return mergeFrom((GiftPayAck)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(GiftPayAck other) {
      // Merging the default instance would change nothing, so it returns early without calling
      // onChanged.
      if (other == GiftPayAck.getDefaultInstance()) return this;
      if (other.hasGift()) {
        mergeGift(other.getGift());
      }
      // Only non-default values overwrite: with comboNum 3 in this builder, merging a comboNum of
      // 0 keeps 3, while merging 7 gives 7. Message fields are merged instead of replaced.
      if (!other.getComboId()
          .isEmpty()) {
        // Copies the raw field, so a cached ByteString is reused without conversion.
        comboId_ = other.comboId_;
        onChanged();
      }
      if (!other.getClientOrderId()
          .isEmpty()) {
        clientOrderId_ = other.clientOrderId_;
        onChanged();
      }
      if (other.getPayResult() != 0) {
        setPayResult(other.getPayResult());
      }
      if (other.getComboNum() != 0) {
        setComboNum(other.getComboNum());
      }
      if (other.getBalance() != 0) {
        setBalance(other.getBalance());
      }
      if (other.hasPersonalError()) {
        mergePersonalError(other.getPersonalError());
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
        throws java.io.IOException {
      GiftPayAck parsedMessage = null;
      try {
        // On a parse error the catch saves the partial message and the finally block merges it
        // before the exception leaves, so fields read before the failure stay in this builder.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (GiftPayAck) e.getUnfinishedMessage();
        // Rethrows the underlying IOException when the parse failed because of I/O, otherwise the
        // parse error itself.
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    private Gift gift_ = null;
    private SingleFieldBuilderV3<
        Gift, Gift.Builder, GiftOrBuilder> giftBuilder_;

    public boolean hasGift() {
      // Reports the field as set as soon as a field builder exists, even if nothing was put into
      // it.
      return giftBuilder_ != null || gift_ != null;
    }
    public Gift getGift() {
      if (giftBuilder_ == null) {
        return gift_ == null ? Gift.getDefaultInstance() : gift_;
      } else {
        return giftBuilder_.getMessage();
      }
    }
    public Builder setGift(Gift value) {
      if (giftBuilder_ == null) {
        // Rejects null; clearGift is the way to unset the field.
        if (value == null) {
          throw new NullPointerException();
        }
        gift_ = value;
        onChanged();
      } else {
        giftBuilder_.setMessage(value);
      }

      return this;
    }
    public Builder setGift(
        Gift.Builder builderForValue) {
      if (giftBuilder_ == null) {
        // Builds the given builder at once, so later edits to builderForValue do not reach this
        // field.
        gift_ = builderForValue.build();
        onChanged();
      } else {
        giftBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }
    public Builder mergeGift(Gift value) {
      if (giftBuilder_ == null) {
        if (gift_ != null) {
          // Merges the incoming Gift over the current one through Gift's builder; with no current
          // Gift, the value is stored as it is.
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
    public Builder clearGift() {
      if (giftBuilder_ == null) {
        // Without a field builder, clearing only nulls the stored Gift and marks the builder
        // changed.
        gift_ = null;
        onChanged();
      } else {
        // Dropping the field builder makes hasGift false again, and the next getGiftBuilder starts
        // from the default Gift.
        gift_ = null;
        giftBuilder_ = null;
      }

      return this;
    }
    public Gift.Builder getGiftBuilder() {
      
      onChanged();
      // Switches the field to builder mode until clearGift; edits made through the returned
      // builder show up in later getGift and build calls.
      return getGiftFieldBuilder().getBuilder();
    }
    public GiftOrBuilder getGiftOrBuilder() {
      if (giftBuilder_ != null) {
        return giftBuilder_.getMessageOrBuilder();
      } else {
        return gift_ == null ?
            Gift.getDefaultInstance() : gift_;
      }
    }

    private SingleFieldBuilderV3<
        Gift, Gift.Builder, GiftOrBuilder>
    getGiftFieldBuilder() {
      if (giftBuilder_ == null) {
        // Seeds the field builder with the current value and this builder's clean state, then
        // nulls gift_ so only one slot owns the value.
        giftBuilder_ = new SingleFieldBuilderV3<
            Gift, Gift.Builder, GiftOrBuilder>(
                getGift(),
                getParentForChildren(),
                isClean());
        gift_ = null;
      }
      return giftBuilder_;
    }

    /**
     * Same String/ByteString scheme as the message's comboId_; it starts as the empty string.
     */
    private Object comboId_ = "";

    public String getComboId() {
      Object ref = comboId_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        comboId_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    public ByteString
    getComboIdBytes() {
      Object ref = comboId_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        comboId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    public Builder setComboId(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      comboId_ = value;
      onChanged();
      return this;
    }
    public Builder clearComboId() {
      
      // Resets to the default instance's value, which is the empty string.
      comboId_ = getDefaultInstance().getComboId();
      onChanged();
      return this;
    }
    public Builder setComboIdBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Throws when the bytes are not valid UTF-8, the same rule the parser applies when reading.
  checkByteStringIsUtf8(value);
      
      comboId_ = value;
      onChanged();
      return this;
    }

    /**
     * Same String/ByteString scheme and defaults as comboId_.
     */
    private Object clientOrderId_ = "";

    public String getClientOrderId() {
      Object ref = clientOrderId_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        clientOrderId_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    public ByteString
    getClientOrderIdBytes() {
      Object ref = clientOrderId_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        clientOrderId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    public Builder setClientOrderId(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      clientOrderId_ = value;
      onChanged();
      return this;
    }
    public Builder clearClientOrderId() {
      
      clientOrderId_ = getDefaultInstance().getClientOrderId();
      onChanged();
      return this;
    }
    public Builder setClientOrderIdBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Rejects invalid UTF-8 here as well, so build never produces text that the parser would refuse.
  checkByteStringIsUtf8(value);
      
      clientOrderId_ = value;
      onChanged();
      return this;
    }

    private int payResult_ ;
    public int getPayResult() {
      return payResult_;
    }
    public Builder setPayResult(int value) {
      
      // Accepts any int, including 0, which writeTo then leaves out.
      payResult_ = value;
      onChanged();
      return this;
    }
    public Builder clearPayResult() {
      
      payResult_ = 0;
      onChanged();
      return this;
    }

    private int comboNum_ ;
    public int getComboNum() {
      return comboNum_;
    }
    public Builder setComboNum(int value) {
      
      comboNum_ = value;
      onChanged();
      return this;
    }
    public Builder clearComboNum() {
      
      comboNum_ = 0;
      onChanged();
      return this;
    }

    private int balance_ ;
    public int getBalance() {
      return balance_;
    }
    public Builder setBalance(int value) {
      
      balance_ = value;
      onChanged();
      return this;
    }
    public Builder clearBalance() {
      
      balance_ = 0;
      onChanged();
      return this;
    }

    /**
     * Uses the same two-slot ownership as gift_ and giftBuilder_.
     */
    private PersonalError personalError_ = null;
    private SingleFieldBuilderV3<
            PersonalError, PersonalError.Builder, PersonalErrorOrBuilder> personalErrorBuilder_;
    public boolean hasPersonalError() {
      // Reports the field as set once a field builder exists, even if nothing was put into it.
      return personalErrorBuilder_ != null || personalError_ != null;
    }
    public PersonalError getPersonalError() {
      if (personalErrorBuilder_ == null) {
        return personalError_ == null ? PersonalError.getDefaultInstance() : personalError_;
      } else {
        return personalErrorBuilder_.getMessage();
      }
    }
    public Builder setPersonalError(PersonalError value) {
      if (personalErrorBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        personalError_ = value;
        onChanged();
      } else {
        personalErrorBuilder_.setMessage(value);
      }

      return this;
    }
    public Builder setPersonalError(
            PersonalError.Builder builderForValue) {
      if (personalErrorBuilder_ == null) {
        // Builds builderForValue at once, so its later edits are not seen here.
        personalError_ = builderForValue.build();
        onChanged();
      } else {
        personalErrorBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }
    public Builder mergePersonalError(PersonalError value) {
      if (personalErrorBuilder_ == null) {
        if (personalError_ != null) {
          // Merges over the current PersonalError, or stores value as it is when none is set yet.
          personalError_ =
                  PersonalError.newBuilder(personalError_).mergeFrom(value).buildPartial();
        } else {
          personalError_ = value;
        }
        onChanged();
      } else {
        personalErrorBuilder_.mergeFrom(value);
      }

      return this;
    }
    public Builder clearPersonalError() {
      if (personalErrorBuilder_ == null) {
        personalError_ = null;
        onChanged();
      } else {
        personalError_ = null;
        personalErrorBuilder_ = null;
      }

      return this;
    }
    public PersonalError.Builder getPersonalErrorBuilder() {

      onChanged();
      // Moves the field into builder mode; edits to the returned builder appear in later
      // getPersonalError and build calls.
      return getPersonalErrorFieldBuilder().getBuilder();
    }
    public PersonalErrorOrBuilder getPersonalErrorOrBuilder() {
      if (personalErrorBuilder_ != null) {
        return personalErrorBuilder_.getMessageOrBuilder();
      } else {
        return personalError_ == null ?
                PersonalError.getDefaultInstance() : personalError_;
      }
    }

    private SingleFieldBuilderV3<
            PersonalError, PersonalError.Builder, PersonalErrorOrBuilder>
    getPersonalErrorFieldBuilder() {
      if (personalErrorBuilder_ == null) {
        // Seeds the field builder with the current value, then nulls personalError_ so only one
        // slot owns the value.
        personalErrorBuilder_ = new SingleFieldBuilderV3<
                PersonalError, PersonalError.Builder, PersonalErrorOrBuilder>(
                getPersonalError(),
                getParentForChildren(),
                isClean());
        personalError_ = null;
      }
      return personalErrorBuilder_;
    }

    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Ignores the argument, in line with the message reporting no unknown fields.
      return this;
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Ignores the argument as well, so unknown fields merged in from other messages are dropped.
      return this;
    }


    // @@protoc_insertion_point(builder_scope:GiftPayAck)
  }

  // @@protoc_insertion_point(class_scope:GiftPayAck)
  private static final GiftPayAck DEFAULT_INSTANCE;
  static {
    // Built with the no-argument constructor, so every field holds its default; getDefaultInstance
    // and newBuilder share this one object.
    DEFAULT_INSTANCE = new GiftPayAck();
  }

  public static GiftPayAck getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<GiftPayAck>
      PARSER = new AbstractParser<GiftPayAck>() {
    @Override
    public GiftPayAck parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        // Every parse, including the static parseFrom and parseDelimitedFrom helpers, ends in this
        // constructor.
        return new GiftPayAck(input, extensionRegistry);
    }
  };

  public static Parser<GiftPayAck> parser() {
    return PARSER;
  }

  @Override
  public Parser<GiftPayAck> getParserForType() {
    // Returns the same PARSER that the static parse helpers use.
    return PARSER;
  }

  @Override
  public GiftPayAck getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
