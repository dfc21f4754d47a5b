/*
 * Holds a two-field protobuf message, an int32 bizType (field 1) and a bytes bizBody (field 2),
 * and converts it to and from the protobuf wire format. Incoming bytes pass through the static
 * parseFrom and parseDelimitedFrom methods, which all go through PARSER into the private stream
 * constructor. Outgoing bytes come from writeTo, sized by the memoized getSerializedSize.
 * Instances do not change after construction; the nested Builder collects field values, and
 * buildPartial copies them into a new message. Fields equal to their defaults (0 and empty) are
 * never written, and unknown fields read from the wire are skipped rather than kept.
 */
package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

import java.io.IOException;
import java.io.InputStream;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

/**
 * Protobuf type {@code LiveActionResponse}
 */
public final  class LiveActionResponse extends
        GeneratedMessageV3 implements
        LiveActionResponseOrBuilder {
private static final long serialVersionUID = 0L;
  // Use LiveActionResponse.newBuilder() to construct.
  private LiveActionResponse(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }
  /**
   * Sets the field defaults. It serves DEFAULT_INSTANCE and is the starting state of the parsing
   * constructor, which calls this() before reading any tag.
   */
  private LiveActionResponse() {
    bizType_ = 0;
    bizBody_ = ByteString.EMPTY;
  }

  /**
   * Unknown fields are never kept: this always reports an empty set, and the parsing constructor
   * skips such fields instead of storing them.
   */
  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    return UnknownFieldSet.getDefaultInstance();
  }
  /**
   * Reads tags until the input ends (tag 0) or skipField reports an end-group tag. A tag packs the
   * field number and wire type as (number << 3) | type, so 8 is field 1 as a varint and 18 is
   * field 2 as length-delimited bytes. If a field appears twice, the last value read wins.
   */
  private LiveActionResponse(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    boolean done = false;
    try {
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // Java matches the numbered cases first whatever the position of default. Any other tag
          // is skipped, including field 1 or 2 sent with an unexpected wire type.
          default: {
            if (!input.skipField(tag)) {
              done = true;
            }
            break;
          }
          case 8: {

            bizType_ = input.readInt32();
            break;
          }
          case 18: {

            bizBody_ = input.readBytes();
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
  getDescriptor() {
    return MessageTxt.internal_static_LiveActionResponse_descriptor;
  }

  /**
   * Binds the reflective field accessors to this class and its Builder on first use.
   * Descriptor-based access, such as the inherited setField, depends on this table.
   */
  @Override
  protected GeneratedMessageV3.FieldAccessorTable
  internalGetFieldAccessorTable() {
    return MessageTxt.internal_static_LiveActionResponse_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            LiveActionResponse.class, LiveActionResponse.Builder.class);
  }

  public static final int BIZTYPE_FIELD_NUMBER = 1;
  private int bizType_;
  public int getBizType() {
    return bizType_;
  }

  public static final int BIZBODY_FIELD_NUMBER = 2;
  private ByteString bizBody_;
  public ByteString getBizBody() {
    return bizBody_;
  }

  /**
   * -1 means not yet computed, 0 means false and 1 means true. There are no required fields, so
   * the check always settles on 1.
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

  /**
   * Fields holding their defaults are omitted, so bizType 0 with an empty body serializes to zero
   * bytes. getSerializedSize must apply the same two conditions, or a length prefix written for
   * delimited output would not match the bytes written.
   */
  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    if (bizType_ != 0) {
      output.writeInt32(1, bizType_);
    }
    if (!bizBody_.isEmpty()) {
      output.writeBytes(2, bizBody_);
    }
  }

  /**
   * The result is cached in memoizedSize, which holds because fields never change after
   * construction. Example: bizType 5 with a 3-byte body gives 1 tag byte + 1 varint byte = 2, plus
   * 1 tag byte + 1 length byte + 3 data bytes = 5, for 7 in total.
   */
  @Override
  public int getSerializedSize() {
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (bizType_ != 0) {
      size += CodedOutputStream
        .computeInt32Size(1, bizType_);
    }
    if (!bizBody_.isEmpty()) {
      size += CodedOutputStream
        .computeBytesSize(2, bizBody_);
    }
    memoizedSize = size;
    return size;
  }

  /**
   * Compares by field value rather than identity. An object of another type is handed to the
   * superclass comparison.
   */
  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof LiveActionResponse)) {
      return super.equals(obj);
    }
    LiveActionResponse other = (LiveActionResponse) obj;

    if (getBizType()
        != other.getBizType()) return false;
    if (!getBizBody()
        .equals(other.getBizBody())) return false;
    return true;
  }

  /**
   * Mixes the descriptor, each field number and each field value with fixed primes. A value of 0
   * in memoizedHashCode means not yet computed, so a hash that happens to equal 0 is recomputed on
   * every call.
   */
  @Override
  public int hashCode() {
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 779;
    hash = 37 * (hash + getDescriptorForType().hashCode());
    hash = hash + BIZTYPE_FIELD_NUMBER;
    hash = (53 * hash) + getBizType();
    hash = (37 * hash) + BIZBODY_FIELD_NUMBER;
    hash = (53 * hash) + getBizBody().hashCode();
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * Every parseFrom overload delegates to PARSER, which runs the parsing constructor. The
   * overloads differ only in the input source and the extension registry.
   */
  public static LiveActionResponse parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static LiveActionResponse parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static LiveActionResponse parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static LiveActionResponse parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static LiveActionResponse parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static LiveActionResponse parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix first and then exactly that many bytes as one message, so several
   * messages can follow one another in a single stream.
   */
  public static LiveActionResponse parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static LiveActionResponse parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static LiveActionResponse parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static LiveActionResponse parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public LiveActionResponse.Builder newBuilderForType() { return newBuilder(); }
  /**
   * Starts from an empty Builder. The prototype overload then copies in the prototype's
   * non-default fields.
   */
  public static LiveActionResponse.Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static LiveActionResponse.Builder newBuilder(LiveActionResponse prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  /**
   * The default instance has nothing to copy, so no merge is run for it.
   */
  @Override
  public LiveActionResponse.Builder toBuilder() {
    return this == DEFAULT_INSTANCE
        ? new LiveActionResponse.Builder() : new LiveActionResponse.Builder().mergeFrom(this);
  }

  @Override
  protected LiveActionResponse.Builder newBuilderForType(
      GeneratedMessageV3.BuilderParent parent) {
    LiveActionResponse.Builder builder = new LiveActionResponse.Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code LiveActionResponse}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<LiveActionResponse.Builder> implements
      LiveActionResponseOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return MessageTxt.internal_static_LiveActionResponse_descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return MessageTxt.internal_static_LiveActionResponse_fieldAccessorTable
          .ensureFieldAccessorsInitialized(LiveActionResponse.class, LiveActionResponse.Builder.class);
    }

    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        GeneratedMessageV3.BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (LiveActionResponse.alwaysUseFieldBuilders) {
      }
    }
    @Override
    public LiveActionResponse.Builder clear() {
      super.clear();
      bizType_ = 0;

      bizBody_ = ByteString.EMPTY;

      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return MessageTxt.internal_static_LiveActionResponse_descriptor;
    }

    @Override
    public LiveActionResponse getDefaultInstanceForType() {
      return LiveActionResponse.getDefaultInstance();
    }

    /**
     * isInitialized always holds here, so build never throws and returns the same result as
     * buildPartial.
     */
    @Override
    public LiveActionResponse build() {
      LiveActionResponse result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    /**
     * Copies the current values into a new message. The builder stays usable, and later setter
     * calls do not reach the built message, because the int is copied and ByteString is immutable.
     */
    @Override
    public LiveActionResponse buildPartial() {
      LiveActionResponse result = new LiveActionResponse(this);
      result.bizType_ = bizType_;
      result.bizBody_ = bizBody_;
      onBuilt();
      return result;
    }

    @Override
    public LiveActionResponse.Builder clone() {
      return (LiveActionResponse.Builder) super.clone();
    }
    @Override
    public LiveActionResponse.Builder setField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return (LiveActionResponse.Builder) super.setField(field, value);
    }
    @Override
    public LiveActionResponse.Builder clearField(
        Descriptors.FieldDescriptor field) {
      return (LiveActionResponse.Builder) super.clearField(field);
    }
    @Override
    public LiveActionResponse.Builder clearOneof(
        Descriptors.OneofDescriptor oneof) {
      return (LiveActionResponse.Builder) super.clearOneof(oneof);
    }
    @Override
    public LiveActionResponse.Builder setRepeatedField(
        Descriptors.FieldDescriptor field,
        int index, Object value) {
      return (LiveActionResponse.Builder) super.setRepeatedField(field, index, value);
    }
    @Override
    public LiveActionResponse.Builder addRepeatedField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return (LiveActionResponse.Builder) super.addRepeatedField(field, value);
    }
    /**
     * A message of this type is merged field by field. Any other Message type goes through the
     * superclass's descriptor-based merge.
     */
    @Override
    public LiveActionResponse.Builder mergeFrom(Message other) {
      if (other instanceof LiveActionResponse) {
        return mergeFrom((LiveActionResponse)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * Only the non-default fields of other overwrite this builder. For example, merging a message
     * whose bizType is 0 keeps the builder's current bizType. The body test compares by reference
     * with ByteString.EMPTY.
     */
    public LiveActionResponse.Builder mergeFrom(LiveActionResponse other) {
      if (other == LiveActionResponse.getDefaultInstance()) return this;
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

    /**
     * If parsing fails, the finally block still merges the fields read before the error, taken
     * from the unfinished message. The original IOException is then rethrown.
     */
    @Override
    public LiveActionResponse.Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      LiveActionResponse parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (LiveActionResponse) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    private int bizType_ ;
    public int getBizType() {
      return bizType_;
    }
    public LiveActionResponse.Builder setBizType(int value) {
      
      bizType_ = value;
      onChanged();
      return this;
    }
    public LiveActionResponse.Builder clearBizType() {
      
      bizType_ = 0;
      onChanged();
      return this;
    }

    private ByteString bizBody_ = ByteString.EMPTY;
    public ByteString getBizBody() {
      return bizBody_;
    }
    /**
     * Null is rejected; clearBizBody resets the body to empty.
     */
    public LiveActionResponse.Builder setBizBody(ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      bizBody_ = value;
      onChanged();
      return this;
    }
    public LiveActionResponse.Builder clearBizBody() {
      
      bizBody_ = getDefaultInstance().getBizBody();
      onChanged();
      return this;
    }
    /**
     * Both unknown-field methods ignore their argument, so the builder never holds unknown fields,
     * in line with the message's getUnknownFields.
     */
    @Override
    public final LiveActionResponse.Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      return this;
    }

    @Override
    public final LiveActionResponse.Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return this;
    }
  }

  /**
   * Shared instance with every field at its default. getDefaultInstance returns it, and newBuilder
   * starts from it.
   */
  private static final LiveActionResponse DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new LiveActionResponse();
  }

  public static LiveActionResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Parser shared by all the parse methods. parsePartialFrom returns the message without any
   * initialization check.
   */
  private static final Parser<LiveActionResponse>
      PARSER = new AbstractParser<LiveActionResponse>() {
    @Override
    public LiveActionResponse parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new LiveActionResponse(input, extensionRegistry);
    }
  };

  public static Parser<LiveActionResponse> parser() {
    return PARSER;
  }

  @Override
  public Parser<LiveActionResponse> getParserForType() {
    return PARSER;
  }

  @Override
  public LiveActionResponse getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
