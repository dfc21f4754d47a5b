/*
 * Holds a protocol buffer message with one optional nested user entity at field 1, and its
 * builder. The private stream constructor parses wire data through PARSER, and every static
 * parseFrom overload goes through PARSER. Builder copies the entity into a new immutable instance
 * on build. Fields with other numbers are skipped while parsing, and unknown fields are never
 * kept: getUnknownFields always returns the empty set, and the builder ignores any it is given.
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

public final class UserUpgradeResponse extends GeneratedMessageV3
        implements UserUpgradeResponseOrBuilder {
  private static final long serialVersionUID = 0L;

  private UserUpgradeResponse(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }

  private UserUpgradeResponse() {
  }

  @Override
  @SuppressWarnings({"unused"})
  public final UnknownFieldSet
  getUnknownFields() {
    // The parsing constructor skips unknown fields rather than storing them, so there is nothing
    // to return here.
    return UnknownFieldSet.getDefaultInstance();
  }

  private UserUpgradeResponse(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    try {
      boolean done = false;
      while (!done) {
        // Each tag is (field number << 3) | wire type. Tag 0 means the end of the input.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // Tag 10 is field 1 with wire type 2, a length-delimited nested message: (1 << 3) | 2 =
          // 10.
          case 10: {
            UserEntity.Builder subBuilder = null;
            // If field 1 occurs more than once in the input, the new entity is merged into the
            // earlier one, field by field, instead of replacing it.
            if (userEntity_ != null) {
              subBuilder = userEntity_.toBuilder();
            }
            userEntity_ = input.readMessage(UserEntity.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(userEntity_);
              userEntity_ = subBuilder.buildPartial();
            }

            break;
          }
          default: {
            // skipField returns false on an end-group tag, which ends this message.
            if (!input.skipField(tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // The partially filled message is attached to the exception, so a caller's mergeFrom can
      // still keep the fields that were read.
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
    return MessageTxt.internal_static_UserUpgradeResponse_descriptor;
  }

  @Override
  protected GeneratedMessageV3.FieldAccessorTable
  internalGetFieldAccessorTable() {
    return MessageTxt.internal_static_UserUpgradeResponse_fieldAccessorTable
        .ensureFieldAccessorsInitialized(UserUpgradeResponse.class, UserUpgradeResponse.Builder.class);
  }

  public static final int USERENTITY_FIELD_NUMBER = 1;
  private UserEntity userEntity_;

  @Override
  public boolean hasUserEntity() {
    return userEntity_ != null;
  }

  @Override
  public UserEntity getUserEntity() {
    return userEntity_ == null ? UserEntity.getDefaultInstance() : userEntity_;
  }

  @Override
  public UserEntityOrBuilder getUserEntityOrBuilder() {
    return getUserEntity();
  }

  /**
   * -1 means not yet checked, 0 means false and 1 means true.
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

    // There are no required fields, so the check always passes and is stored as 1.
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
      throws IOException {
    // An absent entity writes nothing. A present entity writes tag 10, then a length, then its
    // bytes.
    if (userEntity_ != null) {
      output.writeMessage(1, getUserEntity());
    }
  }

  @Override
  public int getSerializedSize() {
    // The size is cached in memoizedSize, where -1 means not yet computed. This is valid because
    // the message is immutable.
    int size = memoizedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    if (userEntity_ != null) {
      size += CodedOutputStream
          .computeMessageSize(1, getUserEntity());
    }
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }
    // Objects of any other type are left to the superclass comparison.
    if (!(obj instanceof UserUpgradeResponse)) {
      return super.equals(obj);
    }
    UserUpgradeResponse other = (UserUpgradeResponse) obj;

    boolean result = true;
    // Presence must match first. A missing entity and an explicitly set default entity are
    // therefore not equal.
    result = result && (hasUserEntity() == other.hasUserEntity());
    if (hasUserEntity()) {
      result = result && getUserEntity()
          .equals(other.getUserEntity());
    }
    return result;
  }

  @Override
  public int hashCode() {
    // A cached value of 0 counts as not computed, so a hash that really is 0 is recomputed on
    // every call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    // The hash mixes in the descriptor, then the field number and value only when the entity is
    // present, then the unknown fields, using the fixed multipliers 19, 37, 53 and 29.
    hash = (19 * hash) + getDescriptorForType().hashCode();
    if (hasUserEntity()) {
      hash = (37 * hash) + USERENTITY_FIELD_NUMBER;
      hash = (53 * hash) + getUserEntity()
          .hashCode();
    }
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static UserUpgradeResponse parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  public static UserUpgradeResponse parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  public static UserUpgradeResponse parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }

  public static UserUpgradeResponse parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }

  public static UserUpgradeResponse parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }

  public static UserUpgradeResponse parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  /**
   * Reads a varint length prefix first, so several messages can be read one after another from one
   * stream.
   */
  public static UserUpgradeResponse parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }

  public static UserUpgradeResponse parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }

  public static UserUpgradeResponse parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }

  public static UserUpgradeResponse parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public UserUpgradeResponse.Builder newBuilderForType() {
    return newBuilder();
  }

  public static UserUpgradeResponse.Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  public static UserUpgradeResponse.Builder newBuilder(UserUpgradeResponse prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  @Override
  public UserUpgradeResponse.Builder toBuilder() {
    // The default instance has nothing to copy, so it gets an empty builder. Any other instance is
    // copied in by mergeFrom.
    return this == DEFAULT_INSTANCE
            ? new UserUpgradeResponse.Builder() : new UserUpgradeResponse.Builder().mergeFrom(this);
  }

  @Override
  protected UserUpgradeResponse.Builder newBuilderForType(
      GeneratedMessageV3.BuilderParent parent) {
    UserUpgradeResponse.Builder builder = new UserUpgradeResponse.Builder(parent);
    return builder;
  }

  public static final class Builder extends
      GeneratedMessageV3.Builder<UserUpgradeResponse.Builder> implements
      UserUpgradeResponseOrBuilder {
    public static final Descriptors.Descriptor
    getDescriptor() {
      return MessageTxt.internal_static_UserUpgradeResponse_descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
    internalGetFieldAccessorTable() {
      return MessageTxt.internal_static_UserUpgradeResponse_fieldAccessorTable
          .ensureFieldAccessorsInitialized(UserUpgradeResponse.class, UserUpgradeResponse.Builder.class);
    }

    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        GeneratedMessageV3.BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }

    /**
     * The if block is empty, so this method changes nothing.
     */
    private void maybeForceBuilderInitialization() {
      if (UserUpgradeResponse.alwaysUseFieldBuilders) {
      }
    }

    @Override
    public UserUpgradeResponse.Builder clear() {
      super.clear();
      // Both branches drop the stored entity. The nested builder, if there is one, is detached as
      // well.
      if (userEntityBuilder_ == null) {
        userEntity_ = null;
      } else {
        userEntity_ = null;
        userEntityBuilder_ = null;
      }
      return this;
    }

    @Override
    public Descriptors.Descriptor
    getDescriptorForType() {
      return MessageTxt.internal_static_UserUpgradeResponse_descriptor;
    }

    @Override
    public UserUpgradeResponse getDefaultInstanceForType() {
      return UserUpgradeResponse.getDefaultInstance();
    }

    @Override
    public UserUpgradeResponse build() {
      UserUpgradeResponse result = buildPartial();
      // This check never fails here, because isInitialized always returns true.
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public UserUpgradeResponse buildPartial() {
      UserUpgradeResponse result = new UserUpgradeResponse(this);
      // At most one of userEntity_ and userEntityBuilder_ holds the current entity. Whichever one
      // is set is used.
      if (userEntityBuilder_ == null) {
        result.userEntity_ = userEntity_;
      } else {
        result.userEntity_ = userEntityBuilder_.build();
      }
      onBuilt();
      return result;
    }

    @Override
    public UserUpgradeResponse.Builder clone() {
      return super.clone();
    }

    @Override
    public UserUpgradeResponse.Builder setField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.setField(field, value);
    }

    @Override
    public UserUpgradeResponse.Builder clearField(
        Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }

    @Override
    public UserUpgradeResponse.Builder clearOneof(
        Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }

    @Override
    public UserUpgradeResponse.Builder setRepeatedField(
        Descriptors.FieldDescriptor field,
        int index, Object value) {
      return super.setRepeatedField(field, index, value);
    }

    @Override
    public UserUpgradeResponse.Builder addRepeatedField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.addRepeatedField(field, value);
    }

    @Override
    public UserUpgradeResponse.Builder mergeFrom(com.google.protobuf.Message other) {
      if (other instanceof UserUpgradeResponse) {
        return mergeFrom((UserUpgradeResponse) other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public UserUpgradeResponse.Builder mergeFrom(UserUpgradeResponse other) {
      // Merging the shared empty default would change nothing, so it returns at once and skips
      // onChanged.
      if (other == UserUpgradeResponse.getDefaultInstance()) {
        return this;
      }
      // Only a present entity is merged. An absent entity in other never clears the entity already
      // here.
      if (other.hasUserEntity()) {
        mergeUserEntity(other.getUserEntity());
      }
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    @Override
    public UserUpgradeResponse.Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      UserUpgradeResponse parsedMessage = null;
      try {
        // If parsing fails, the partial message is still merged in the finally block before the
        // exception is rethrown. The builder may then hold some fields from the bad input.
        parsedMessage = UserUpgradeResponse.PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (UserUpgradeResponse) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    /**
     * This holds the entity while no nested builder exists. It is set to null once
     * getUserEntityFieldBuilder takes over the value.
     */
    private UserEntity userEntity_ = null;
    private SingleFieldBuilderV3<UserEntity, UserEntity.Builder, UserEntityOrBuilder> userEntityBuilder_;

    @Override
    public boolean hasUserEntity() {
      // This is true as soon as a nested builder exists, even if nothing has been set through it.
      return userEntityBuilder_ != null || userEntity_ != null;
    }

    @Override
    public UserEntity getUserEntity() {
      if (userEntityBuilder_ == null) {
        return userEntity_ == null ? UserEntity.getDefaultInstance() : userEntity_;
      } else {
        // When a nested builder is in use, it holds the live value, and userEntity_ is null.
        return userEntityBuilder_.getMessage();
      }
    }

    public UserUpgradeResponse.Builder setUserEntity(UserEntity value) {
      if (userEntityBuilder_ == null) {
        // A null value is rejected with NullPointerException. clearUserEntity is the way to remove
        // the entity.
        if (value == null) {
          throw new NullPointerException();
        }
        userEntity_ = value;
        onChanged();
      } else {
        userEntityBuilder_.setMessage(value);
      }

      return this;
    }
    public UserUpgradeResponse.Builder setUserEntity(
        UserEntity.Builder builderForValue) {
      if (userEntityBuilder_ == null) {
        // The given builder is built right away, so later changes to it do not reach this message.
        userEntity_ = builderForValue.build();
        onChanged();
      } else {
        userEntityBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }
    public UserUpgradeResponse.Builder mergeUserEntity(UserEntity value) {
      if (userEntityBuilder_ == null) {
        // An existing entity is combined with value field by field. With no existing entity, value
        // is taken as it is.
        if (userEntity_ != null) {
          userEntity_ =
              UserEntity.newBuilder(userEntity_).mergeFrom(value).buildPartial();
        } else {
          userEntity_ = value;
        }
        onChanged();
      } else {
        userEntityBuilder_.mergeFrom(value);
      }

      return this;
    }
    public UserUpgradeResponse.Builder clearUserEntity() {
      if (userEntityBuilder_ == null) {
        userEntity_ = null;
        onChanged();
      } else {
        userEntity_ = null;
        userEntityBuilder_ = null;
      }

      return this;
    }
    public UserEntity.Builder getUserEntityBuilder() {

      // This method switches the field to a nested builder for good. Later sets and merges go
      // through userEntityBuilder_.
      onChanged();
      return getUserEntityFieldBuilder().getBuilder();
    }
    @Override
    public UserEntityOrBuilder getUserEntityOrBuilder() {
      if (userEntityBuilder_ != null) {
        return userEntityBuilder_.getMessageOrBuilder();
      } else {
        return userEntity_ == null ?
            UserEntity.getDefaultInstance() : userEntity_;
      }
    }
    private SingleFieldBuilderV3<UserEntity, UserEntity.Builder, UserEntityOrBuilder>
    getUserEntityFieldBuilder() {
      if (userEntityBuilder_ == null) {
        // The builder starts from the current entity, or from the default when none is set. It
        // reports changes back through the parent link.
        userEntityBuilder_ = new SingleFieldBuilderV3<UserEntity, UserEntity.Builder, UserEntityOrBuilder>(
                getUserEntity(),
                getParentForChildren(),
                isClean());
        // userEntity_ is cleared so that only the nested builder holds the value.
        userEntity_ = null;
      }
      return userEntityBuilder_;
    }
    @Override
    public final UserUpgradeResponse.Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      // The given set is thrown away and the builder is returned unchanged.
      return this;
    }

    @Override
    public final UserUpgradeResponse.Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return this;
    }

  }

  /**
   * This shared empty message is returned by getDefaultInstance. toBuilder treats it specially by
   * identity.
   */
  private static final UserUpgradeResponse DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new UserUpgradeResponse();
  }

  public static UserUpgradeResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<UserUpgradeResponse>
          PARSER = new AbstractParser<UserUpgradeResponse>() {
    @Override
    public UserUpgradeResponse parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Each parse builds a new message through the stream constructor.
      return new UserUpgradeResponse(input, extensionRegistry);
    }
  };

  public static Parser<UserUpgradeResponse> parser() {
    return PARSER;
  }

  @Override
  public Parser<UserUpgradeResponse> getParserForType() {
    return PARSER;
  }

  @Override
  public UserUpgradeResponse getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
