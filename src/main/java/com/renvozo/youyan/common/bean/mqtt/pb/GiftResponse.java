/*
 * Holds one protobuf message with seven fields (userEntity, gift, comboId, comboNum, increXp,
 * anchorYanBean and systemRewards) and converts it to and from the wire format. Bytes come in
 * through the static parseFrom and parseDelimitedFrom overloads or through PARSER. All of these
 * end in the private stream constructor, which reads tag by tag into the fields. writeTo and
 * getSerializedSize walk the same fields in field-number order and leave out proto3 defaults. A
 * built message is not changed through its public methods; edits go through the nested Builder,
 * reached via newBuilder or toBuilder, which yields a new message from build or buildPartial.
 * Descriptor and reflection tables come from MessageTxt.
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
import com.google.protobuf.Internal;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

public final class GiftResponse extends
		GeneratedMessageV3 implements GiftResponseOrBuilder {
	private static final long serialVersionUID = 0L;

	/**
	 * Used only by Builder.buildPartial, which assigns every field of the new message right after
	 * this call.
	 */
	private GiftResponse(GeneratedMessageV3.Builder<?> builder) {
		super(builder);
	}

	/**
	 * Sets the proto3 defaults. DEFAULT_INSTANCE and the stream constructor (through this()) start
	 * from these, so any field absent from the input keeps them.
	 */
	private GiftResponse() {
		comboId_ = "";
		comboNum_ = 0;
		increXp_ = 0;
		anchorYanBean_ = 0L;
	}

	/**
	 * Returns the empty set no matter what the parser skipped, so unrecognised fields read from
	 * the input are not kept and are not written back out.
	 */
	@Override
	public final UnknownFieldSet getUnknownFields() {
		return UnknownFieldSet.getDefaultInstance();
	}

	/**
	 * Reads tags until end of input. A tag is the field number shifted left by three, ORed with
	 * the wire type: 10, 18 and 58 are fields 1, 2 and 7 as length-delimited messages; 26 is field
	 * 3 as a string; 32, 40 and 48 are fields 4, 5 and 6 as varints. For example 32 = (4 << 3) |
	 * 0.
	 */
	private GiftResponse(CodedInputStream input,
	                                   ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		this();
		try {
			boolean done = false;
			while (!done) {
				// readTag returns 0 once the input is exhausted, which the first case turns into
				// loop exit.
				int tag = input.readTag();
				switch (tag) {
					case 0:
						done = true;
						break;
					default: {
						// Tags with any other number or wire type are skipped. skipField returns
						// false on an end-group tag, which also stops the loop.
						if (!input.skipField(tag)) {
							done = true;
						}
						break;
					}
					case 10: {
						// If field 1 appears more than once in the input, the later copy is merged
						// into the earlier one instead of replacing it; fields 2 and 7 below
						// follow the same rule.
						UserEntity.Builder subBuilder = null;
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
					case 18: {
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
					case 26: {
						// Rejects bytes that are not valid UTF-8 with
						// InvalidProtocolBufferException, so comboId_ read here always decodes
						// cleanly later.
						comboId_ = input.readStringRequireUtf8();
						break;
					}
					case 32: {
						comboNum_ = input.readInt32();
						break;
					}
					case 40: {
						increXp_ = input.readInt32();
						break;
					}
					case 48: {
						// An unsigned 64-bit value is stored in a signed long, so anything above
						// Long.MAX_VALUE reads back negative; for example 2^64 - 1 becomes -1.
						anchorYanBean_ = input.readUInt64();
						break;
					}
					case 58: {
						SystemRewards.Builder subBuilder = null;
						if (systemRewards_ != null) {
							subBuilder = systemRewards_.toBuilder();
						}
						systemRewards_ = input.readMessage(SystemRewards.parser(), extensionRegistry);
						if (subBuilder != null) {
							subBuilder.mergeFrom(systemRewards_);
							systemRewards_ = subBuilder.buildPartial();
						}

						break;
					}
				}
			}
		} catch (InvalidProtocolBufferException e) {
			// Attaches the fields read so far, which lets Builder.mergeFrom keep them even though
			// parsing failed.
			throw e.setUnfinishedMessage(this);
		} catch (IOException e) {
			// Plain I/O failures are wrapped so that callers of parsePartialFrom see a single
			// exception type that also carries the partial message.
			throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
		} finally {
			makeExtensionsImmutable();
		}
	}

	public static final Descriptors.Descriptor
	getDescriptor() {
		return MessageTxt.internal_static_GiftResponse_descriptor;
	}

	@Override
	protected GeneratedMessageV3.FieldAccessorTable
	internalGetFieldAccessorTable() {
		return MessageTxt.internal_static_GiftResponse_fieldAccessorTable
				.ensureFieldAccessorsInitialized(
						GiftResponse.class, Builder.class);
	}

	/**
	 * The field-number constants are mixed into hashCode; writeTo and getSerializedSize use the
	 * same numbers as literals.
	 */
	public static final int USERENTITY_FIELD_NUMBER = 1;
	private UserEntity userEntity_;

	/**
	 * Presence of a message field means a non-null reference. The scalar fields have no
	 * has-method, so a zero or empty value cannot be told apart from an unset one.
	 */
	public boolean hasUserEntity() {
		return userEntity_ != null;
	}

	/**
	 * Falls back to the UserEntity default instance, so callers never receive null even when the
	 * field is absent.
	 */
	public UserEntity getUserEntity() {
		return userEntity_ == null ? UserEntity.getDefaultInstance() : userEntity_;
	}

	public UserEntityOrBuilder getUserEntityOrBuilder() {
		return getUserEntity();
	}

	public static final int GIFT_FIELD_NUMBER = 2;
	private Gift gift_;

	public boolean hasGift() {
		return gift_ != null;
	}

	public Gift getGift() {
		return gift_ == null ? Gift.getDefaultInstance() : gift_;
	}

	public GiftOrBuilder getGiftOrBuilder() {
		return getGift();
	}

	public static final int COMBOID_FIELD_NUMBER = 3;
	/**
	 * Holds either a String or a UTF-8 ByteString. Each getter converts to the form it needs and
	 * caches that form back, so repeated calls do not convert again; volatile makes the swapped
	 * reference visible across threads.
	 */
	private volatile Object comboId_;

	/**
	 * Parsed messages hold bytes here; the first call decodes them and replaces the field with the
	 * String.
	 */
	public String getComboId() {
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

	public ByteString
	getComboIdBytes() {
		// Encodes a String to UTF-8 once and keeps the bytes, which writeTo and getSerializedSize
		// then reuse.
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

	public static final int COMBONUM_FIELD_NUMBER = 4;
	private int comboNum_;

	public int getComboNum() {
		return comboNum_;
	}

	public static final int INCREXP_FIELD_NUMBER = 5;
	private int increXp_;

	public int getIncreXp() {
		return increXp_;
	}

	public static final int ANCHORYANBEAN_FIELD_NUMBER = 6;
	private long anchorYanBean_;

	public long getAnchorYanBean() {
		return anchorYanBean_;
	}

	public static final int SYSTEMREWARDS_FIELD_NUMBER = 7;
	private SystemRewards systemRewards_;

	public boolean hasSystemRewards() {
		return systemRewards_ != null;
	}

	public SystemRewards getSystemRewards() {
		return systemRewards_ == null ? SystemRewards.getDefaultInstance() : systemRewards_;
	}

	public SystemRewardsOrBuilder getSystemRewardsOrBuilder() {
		return getSystemRewards();
	}

	/**
	 * -1 means not yet checked, 1 means initialized. The only write in this class stores 1, and
	 * the message has no required fields to test.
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

		memoizedIsInitialized = 1;
		return true;
	}

	@Override
	public void writeTo(CodedOutputStream output)
			throws IOException {
		// Fields go out in ascending field-number order. Message fields are written only when set,
		// scalars only when they differ from zero or empty.
		if (userEntity_ != null) {
			output.writeMessage(1, getUserEntity());
		}
		if (gift_ != null) {
			output.writeMessage(2, getGift());
		}
		// Calling getComboIdBytes first caches the byte form, so the emptiness test and the write
		// that follows share one encoding.
		if (!getComboIdBytes().isEmpty()) {
			GeneratedMessageV3.writeString(output, 3, comboId_);
		}
		if (comboNum_ != 0) {
			output.writeInt32(4, comboNum_);
		}
		if (increXp_ != 0) {
			output.writeInt32(5, increXp_);
		}
		if (anchorYanBean_ != 0L) {
			output.writeUInt64(6, anchorYanBean_);
		}
		if (systemRewards_ != null) {
			output.writeMessage(7, getSystemRewards());
		}
	}

	@Override
	public int getSerializedSize() {
		// memoizedSize of -1 means not yet computed; the result is cached because the message does
		// not change after building.
		int size = memoizedSize;
		if (size != -1) {
			return size;
		}

		size = 0;
		if (userEntity_ != null) {
			size += CodedOutputStream
					.computeMessageSize(1, getUserEntity());
		}
		if (gift_ != null) {
			size += CodedOutputStream
					.computeMessageSize(2, getGift());
		}
		if (!getComboIdBytes().isEmpty()) {
			// For comboId "ab" this adds one tag byte, one length byte and two data bytes, four in
			// all.
			size += GeneratedMessageV3.computeStringSize(3, comboId_);
		}
		if (comboNum_ != 0) {
			// A negative int32 is sign-extended to ten varint bytes; comboNum -1 adds eleven bytes
			// with its tag, while comboNum 5 adds two.
			size += CodedOutputStream
					.computeInt32Size(4, comboNum_);
		}
		if (increXp_ != 0) {
			size += CodedOutputStream
					.computeInt32Size(5, increXp_);
		}
		if (anchorYanBean_ != 0L) {
			// For anchorYanBean 300 this adds one tag byte and a two-byte varint, three in all.
			size += CodedOutputStream
					.computeUInt64Size(6, anchorYanBean_);
		}
		if (systemRewards_ != null) {
			size += CodedOutputStream
					.computeMessageSize(7, getSystemRewards());
		}
		memoizedSize = size;
		return size;
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof GiftResponse)) {
			// Any other type goes to the inherited comparison rather than returning false
			// outright.
			return super.equals(obj);
		}
		GiftResponse other = (GiftResponse) obj;

		boolean result = true;
		// Message fields must agree on presence and are compared by value only when both are set.
		result = result && (hasUserEntity() == other.hasUserEntity());
		if (hasUserEntity()) {
			result = result && getUserEntity()
					.equals(other.getUserEntity());
		}
		result = result && (hasGift() == other.hasGift());
		if (hasGift()) {
			result = result && getGift()
					.equals(other.getGift());
		}
		// Scalars are compared directly, so an unset comboNum and an explicit 0 count as equal.
		result = result && getComboId()
				.equals(other.getComboId());
		result = result && (getComboNum()
				== other.getComboNum());
		result = result && (getIncreXp()
				== other.getIncreXp());
		result = result && (getAnchorYanBean()
				== other.getAnchorYanBean());
		result = result && (hasSystemRewards() == other.hasSystemRewards());
		if (hasSystemRewards()) {
			result = result && getSystemRewards()
					.equals(other.getSystemRewards());
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Zero marks a hash not yet computed, so a hash that really comes out as 0 is recomputed
		// on every call.
		if (memoizedHashCode != 0) {
			return memoizedHashCode;
		}
		int hash = 41;
		// Mixing in the descriptor first keeps messages of different types with matching field
		// values from hashing alike.
		hash = (19 * hash) + getDescriptorForType().hashCode();
		if (hasUserEntity()) {
			hash = (37 * hash) + USERENTITY_FIELD_NUMBER;
			hash = (53 * hash) + getUserEntity().hashCode();
		}
		if (hasGift()) {
			hash = (37 * hash) + GIFT_FIELD_NUMBER;
			hash = (53 * hash) + getGift().hashCode();
		}
		hash = (37 * hash) + COMBOID_FIELD_NUMBER;
		hash = (53 * hash) + getComboId().hashCode();
		hash = (37 * hash) + COMBONUM_FIELD_NUMBER;
		hash = (53 * hash) + getComboNum();
		hash = (37 * hash) + INCREXP_FIELD_NUMBER;
		hash = (53 * hash) + getIncreXp();
		hash = (37 * hash) + ANCHORYANBEAN_FIELD_NUMBER;
		// hashLong folds the 64-bit value into an int so that both halves affect the hash.
		hash = (53 * hash) + Internal.hashLong(
				getAnchorYanBean());
		if (hasSystemRewards()) {
			hash = (37 * hash) + SYSTEMREWARDS_FIELD_NUMBER;
			hash = (53 * hash) + getSystemRewards().hashCode();
		}
		// The inherited unknown-field set is mixed in last, after all declared fields.
		hash = (29 * hash) + unknownFields.hashCode();
		memoizedHashCode = hash;
		return hash;
	}

	/**
	 * Every parse overload hands off to PARSER. The ByteString and byte-array forms throw
	 * InvalidProtocolBufferException, while the stream forms go through parseWithIOException and
	 * report plain I/O errors as IOException.
	 */
	public static GiftResponse parseFrom(
			ByteString data)
			throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data);
	}

	public static GiftResponse parseFrom(
			ByteString data,
			ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data, extensionRegistry);
	}

	public static GiftResponse parseFrom(byte[] data)
			throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data);
	}

	public static GiftResponse parseFrom(
			byte[] data,
			ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data, extensionRegistry);
	}

	public static GiftResponse parseFrom(InputStream input)
			throws IOException {
		return GeneratedMessageV3
				.parseWithIOException(PARSER, input);
	}

	public static GiftResponse parseFrom(
			InputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws IOException {
		return GeneratedMessageV3
				.parseWithIOException(PARSER, input, extensionRegistry);
	}

	/**
	 * Reads a varint length prefix and then exactly that many bytes, so several messages can be
	 * read one after another from one stream; at a clean end of stream it returns null.
	 */
	public static GiftResponse parseDelimitedFrom(InputStream input)
			throws IOException {
		return GeneratedMessageV3
				.parseDelimitedWithIOException(PARSER, input);
	}

	public static GiftResponse parseDelimitedFrom(
			InputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws IOException {
		return GeneratedMessageV3
				.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
	}

	public static GiftResponse parseFrom(
			CodedInputStream input)
			throws IOException {
		return GeneratedMessageV3
				.parseWithIOException(PARSER, input);
	}

	public static GiftResponse parseFrom(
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
		// Starts from the shared empty message; toBuilder returns a fresh Builder in that case
		// without merging anything.
		return DEFAULT_INSTANCE.toBuilder();
	}

	public static Builder newBuilder(GiftResponse prototype) {
		// Copies the prototype's set fields into a fresh builder through mergeFrom, so defaults in
		// the prototype are not copied.
		return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
	}

	@Override
	public Builder toBuilder() {
		// For the default instance a plain new Builder is already equal to it, so the merge is
		// skipped.
		return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
	}

	@Override
	protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
		Builder builder = new Builder(parent);
		return builder;
	}

	/**
	 * Mutable counterpart of the message. Each message field is held either as a plain value or,
	 * once its nested builder has been asked for, inside a SingleFieldBuilderV3, and buildPartial
	 * reads whichever one is active.
	 */
	public static final class Builder extends GeneratedMessageV3.Builder<Builder>
			implements GiftResponseOrBuilder {
		public static final Descriptors.Descriptor
		getDescriptor() {
			return MessageTxt.internal_static_GiftResponse_descriptor;
		}

		@Override
		protected GeneratedMessageV3.FieldAccessorTable
		internalGetFieldAccessorTable() {
			return MessageTxt.internal_static_GiftResponse_fieldAccessorTable
					.ensureFieldAccessorsInitialized(
							GiftResponse.class, Builder.class);
		}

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

		@Override
		public Builder clear() {
			super.clear();
			// Both branches clear the value; when a field builder exists it is dropped too, so the
			// next access starts over from the plain field.
			if (userEntityBuilder_ == null) {
				userEntity_ = null;
			} else {
				userEntity_ = null;
				userEntityBuilder_ = null;
			}
			if (giftBuilder_ == null) {
				gift_ = null;
			} else {
				gift_ = null;
				giftBuilder_ = null;
			}
			comboId_ = "";

			comboNum_ = 0;

			increXp_ = 0;

			anchorYanBean_ = 0L;

			if (systemRewardsBuilder_ == null) {
				systemRewards_ = null;
			} else {
				systemRewards_ = null;
				systemRewardsBuilder_ = null;
			}
			return this;
		}

		@Override
		public Descriptors.Descriptor
		getDescriptorForType() {
			return MessageTxt.internal_static_GiftResponse_descriptor;
		}

		@Override
		public GiftResponse getDefaultInstanceForType() {
			return GiftResponse.getDefaultInstance();
		}

		/**
		 * Because the message's isInitialized check can only yield true, this never throws here
		 * and behaves like buildPartial.
		 */
		@Override
		public GiftResponse build() {
			GiftResponse result = buildPartial();
			if (!result.isInitialized()) {
				throw newUninitializedMessageException(result);
			}
			return result;
		}

		@Override
		public GiftResponse buildPartial() {
			// The new message takes references to the builder's current values; nested messages
			// come from their field builders when present. The builder stays usable afterward.
			GiftResponse result = new GiftResponse(this);
			if (userEntityBuilder_ == null) {
				result.userEntity_ = userEntity_;
			} else {
				result.userEntity_ = userEntityBuilder_.build();
			}
			if (giftBuilder_ == null) {
				result.gift_ = gift_;
			} else {
				result.gift_ = giftBuilder_.build();
			}
			result.comboId_ = comboId_;
			result.comboNum_ = comboNum_;
			result.increXp_ = increXp_;
			result.anchorYanBean_ = anchorYanBean_;
			if (systemRewardsBuilder_ == null) {
				result.systemRewards_ = systemRewards_;
			} else {
				result.systemRewards_ = systemRewardsBuilder_.build();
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
		public Builder mergeFrom(com.google.protobuf.Message other) {
			if (other instanceof GiftResponse) {
				return mergeFrom((GiftResponse) other);
			} else {
				super.mergeFrom(other);
				return this;
			}
		}

		public Builder mergeFrom(GiftResponse other) {
			// Identity check against the shared default instance, which has nothing to copy.
			if (other == GiftResponse.getDefaultInstance()) {
				return this;
			}
			// Message fields are merged into any existing value. Scalars overwrite only when the
			// source is non-default, so merging can never reset a value: with comboNum 3 here and
			// 0 in other, the result stays 3.
			if (other.hasUserEntity()) {
				mergeUserEntity(other.getUserEntity());
			}
			if (other.hasGift()) {
				mergeGift(other.getGift());
			}
			if (!other.getComboId().isEmpty()) {
				// Copies the raw reference, keeping whichever String or ByteString form other
				// holds, without converting it.
				comboId_ = other.comboId_;
				onChanged();
			}
			if (other.getComboNum() != 0) {
				setComboNum(other.getComboNum());
			}
			if (other.getIncreXp() != 0) {
				setIncreXp(other.getIncreXp());
			}
			if (other.getAnchorYanBean() != 0L) {
				setAnchorYanBean(other.getAnchorYanBean());
			}
			if (other.hasSystemRewards()) {
				mergeSystemRewards(other.getSystemRewards());
			}
			// Runs even when nothing was copied.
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
			GiftResponse parsedMessage = null;
			try {
				// Parses a whole message first and merges it afterward, so this builder is not
				// touched while bytes are still being read.
				parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
			} catch (InvalidProtocolBufferException e) {
				// On failure the partial message is still merged by the finally block, and then
				// the underlying IOException is rethrown.
				parsedMessage = (GiftResponse) e.getUnfinishedMessage();
				throw e.unwrapIOException();
			} finally {
				if (parsedMessage != null) {
					mergeFrom(parsedMessage);
				}
			}
			return this;
		}

		/**
		 * At most one of userEntity_ and userEntityBuilder_ holds the value. Once the field
		 * builder exists, userEntity_ stays null until clear or clearUserEntity drops the builder.
		 */
		private UserEntity userEntity_ = null;
		private SingleFieldBuilderV3<
				UserEntity, UserEntity.Builder, UserEntityOrBuilder> userEntityBuilder_;

		public boolean hasUserEntity() {
			return userEntityBuilder_ != null || userEntity_ != null;
		}

		public UserEntity getUserEntity() {
			if (userEntityBuilder_ == null) {
				return userEntity_ == null ? UserEntity.getDefaultInstance() : userEntity_;
			} else {
				return userEntityBuilder_.getMessage();
			}
		}

		/**
		 * Rejects null only on the plain path; with a field builder active the value goes straight
		 * into it.
		 */
		public Builder setUserEntity(UserEntity value) {
			if (userEntityBuilder_ == null) {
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

		/**
		 * Builds the passed builder right away, so later changes to that builder do not reach this
		 * field.
		 */
		public Builder setUserEntity(
				UserEntity.Builder builderForValue) {
			if (userEntityBuilder_ == null) {
				userEntity_ = builderForValue.build();
				onChanged();
			} else {
				userEntityBuilder_.setMessage(builderForValue.build());
			}

			return this;
		}

		/**
		 * With an existing value the fields of value are merged over it, and without one value is
		 * stored as it is.
		 */
		public Builder mergeUserEntity(UserEntity value) {
			if (userEntityBuilder_ == null) {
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

		/**
		 * Dropping the field builder also detaches any UserEntity.Builder handed out earlier, so
		 * edits to it no longer show up here.
		 */
		public Builder clearUserEntity() {
			if (userEntityBuilder_ == null) {
				userEntity_ = null;
				onChanged();
			} else {
				userEntity_ = null;
				userEntityBuilder_ = null;
			}

			return this;
		}

		/**
		 * Switches the field to builder mode. Edits made through the returned builder appear in
		 * the next buildPartial.
		 */
		public UserEntity.Builder getUserEntityBuilder() {

			onChanged();
			return getUserEntityFieldBuilder().getBuilder();
		}

		/**
		 * Reads without switching to builder mode, unlike getUserEntityBuilder.
		 */
		public UserEntityOrBuilder getUserEntityOrBuilder() {
			if (userEntityBuilder_ != null) {
				return userEntityBuilder_.getMessageOrBuilder();
			} else {
				return userEntity_ == null ?
						UserEntity.getDefaultInstance() : userEntity_;
			}
		}

		/**
		 * Seeds the field builder with the current value or the default, then clears the plain
		 * field so the builder becomes the only holder.
		 */
		private SingleFieldBuilderV3<
				UserEntity, UserEntity.Builder, UserEntityOrBuilder>
		getUserEntityFieldBuilder() {
			if (userEntityBuilder_ == null) {
				userEntityBuilder_ = new SingleFieldBuilderV3<
						UserEntity, UserEntity.Builder, UserEntityOrBuilder>(
						getUserEntity(),
						getParentForChildren(),
						isClean());
				userEntity_ = null;
			}
			return userEntityBuilder_;
		}

		/**
		 * Same plain-value or field-builder scheme as userEntity, applied to field 2.
		 */
		private Gift gift_ = null;
		private SingleFieldBuilderV3<
				Gift, Gift.Builder, GiftOrBuilder> giftBuilder_;

		public boolean hasGift() {
			return giftBuilder_ != null || gift_ != null;
		}

		public Gift getGift() {
			if (giftBuilder_ == null) {
				return gift_ == null ? Gift.getDefaultInstance() : gift_;
			} else {
				return giftBuilder_.getMessage();
			}
		}

		/**
		 * Rejects null on the plain path; otherwise the value replaces whatever the field builder
		 * held.
		 */
		public Builder setGift(Gift value) {
			if (giftBuilder_ == null) {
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
				gift_ = builderForValue.build();
				onChanged();
			} else {
				giftBuilder_.setMessage(builderForValue.build());
			}

			return this;
		}

		/**
		 * Merges into an existing gift or adopts value when none is set.
		 */
		public Builder mergeGift(Gift value) {
			if (giftBuilder_ == null) {
				if (gift_ != null) {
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
		 * Clears the value and detaches any Gift.Builder handed out before.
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
		 * Switches field 2 to builder mode; later edits through the returned builder are read by
		 * buildPartial.
		 */
		public Gift.Builder getGiftBuilder() {

			onChanged();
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

		/**
		 * Hands the current gift or its default to the new field builder and nulls gift_ so that
		 * only one holder remains.
		 */
		private SingleFieldBuilderV3<
				Gift, Gift.Builder, GiftOrBuilder>
		getGiftFieldBuilder() {
			if (giftBuilder_ == null) {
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
		 * Same String or ByteString scheme as the message field, starting as the empty string.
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

		/**
		 * Null is rejected so the field always holds a string form.
		 */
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

			// Resets to the default instance's value, the empty string set in the no-argument
			// constructor.
			comboId_ = GiftResponse.getDefaultInstance().getComboId();
			onChanged();
			return this;
		}

		public Builder setComboIdBytes(
				ByteString value) {
			if (value == null) {
				throw new NullPointerException();
			}
			// Throws when the bytes are not valid UTF-8, which keeps getComboId decoding exact.
			GiftResponse.checkByteStringIsUtf8(value);

			comboId_ = value;
			onChanged();
			return this;
		}

		private int comboNum_;

		public int getComboNum() {
			return comboNum_;
		}

		/**
		 * Any int is stored. Only 0 is left out when writing, and negatives cost ten varint bytes
		 * on the wire.
		 */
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

		private int increXp_;

		public int getIncreXp() {
			return increXp_;
		}

		/**
		 * As with comboNum, 0 is treated as unset when merging and writing.
		 */
		public Builder setIncreXp(int value) {

			increXp_ = value;
			onChanged();
			return this;
		}

		public Builder clearIncreXp() {

			increXp_ = 0;
			onChanged();
			return this;
		}

		private long anchorYanBean_;

		public long getAnchorYanBean() {
			return anchorYanBean_;
		}

		/**
		 * Written as uint64, so a negative long stands for a value of 2^63 or more.
		 */
		public Builder setAnchorYanBean(long value) {

			anchorYanBean_ = value;
			onChanged();
			return this;
		}

		public Builder clearAnchorYanBean() {

			anchorYanBean_ = 0L;
			onChanged();
			return this;
		}

		/**
		 * Same plain-value or field-builder scheme as userEntity, applied to field 7.
		 */
		private SystemRewards systemRewards_ = null;
		private SingleFieldBuilderV3<
				SystemRewards, SystemRewards.Builder, SystemRewardsOrBuilder> systemRewardsBuilder_;

		public boolean hasSystemRewards() {
			return systemRewardsBuilder_ != null || systemRewards_ != null;
		}

		public SystemRewards getSystemRewards() {
			if (systemRewardsBuilder_ == null) {
				return systemRewards_ == null ? SystemRewards.getDefaultInstance() : systemRewards_;
			} else {
				return systemRewardsBuilder_.getMessage();
			}
		}

		/**
		 * Rejects null on the plain path; otherwise the value replaces what the field builder
		 * held.
		 */
		public Builder setSystemRewards(SystemRewards value) {
			if (systemRewardsBuilder_ == null) {
				if (value == null) {
					throw new NullPointerException();
				}
				systemRewards_ = value;
				onChanged();
			} else {
				systemRewardsBuilder_.setMessage(value);
			}

			return this;
		}

		public Builder setSystemRewards(
				SystemRewards.Builder builderForValue) {
			if (systemRewardsBuilder_ == null) {
				systemRewards_ = builderForValue.build();
				onChanged();
			} else {
				systemRewardsBuilder_.setMessage(builderForValue.build());
			}

			return this;
		}

		/**
		 * Merges into existing rewards or adopts value when none is set.
		 */
		public Builder mergeSystemRewards(SystemRewards value) {
			if (systemRewardsBuilder_ == null) {
				if (systemRewards_ != null) {
					systemRewards_ =
							SystemRewards.newBuilder(systemRewards_).mergeFrom(value).buildPartial();
				} else {
					systemRewards_ = value;
				}
				onChanged();
			} else {
				systemRewardsBuilder_.mergeFrom(value);
			}

			return this;
		}

		/**
		 * Clears the value and detaches any SystemRewards.Builder handed out before.
		 */
		public Builder clearSystemRewards() {
			if (systemRewardsBuilder_ == null) {
				systemRewards_ = null;
				onChanged();
			} else {
				systemRewards_ = null;
				systemRewardsBuilder_ = null;
			}

			return this;
		}

		/**
		 * Switches field 7 to builder mode so that nested edits flow into buildPartial.
		 */
		public SystemRewards.Builder getSystemRewardsBuilder() {

			onChanged();
			return getSystemRewardsFieldBuilder().getBuilder();
		}

		public SystemRewardsOrBuilder getSystemRewardsOrBuilder() {
			if (systemRewardsBuilder_ != null) {
				return systemRewardsBuilder_.getMessageOrBuilder();
			} else {
				return systemRewards_ == null ?
						SystemRewards.getDefaultInstance() : systemRewards_;
			}
		}

		/**
		 * Seeds from the current value or the default and nulls systemRewards_ so that the builder
		 * alone holds it.
		 */
		private SingleFieldBuilderV3<
				SystemRewards, SystemRewards.Builder, SystemRewardsOrBuilder>
		getSystemRewardsFieldBuilder() {
			if (systemRewardsBuilder_ == null) {
				systemRewardsBuilder_ = new SingleFieldBuilderV3<
						SystemRewards, SystemRewards.Builder, SystemRewardsOrBuilder>(
						getSystemRewards(),
						getParentForChildren(),
						isClean());
				systemRewards_ = null;
			}
			return systemRewardsBuilder_;
		}

		/**
		 * The argument is discarded, so this builder never carries unknown fields.
		 */
		@Override
		public final Builder setUnknownFields(
				final UnknownFieldSet unknownFields) {
			return this;
		}

		@Override
		public final Builder mergeUnknownFields(
				final UnknownFieldSet unknownFields) {
			return this;
		}
	}

	/**
	 * Shared empty message created once at class load; it is the base for newBuilder and the
	 * short-circuit case in mergeFrom.
	 */
	private static final GiftResponse DEFAULT_INSTANCE;

	static {
		DEFAULT_INSTANCE = new GiftResponse();
	}

	public static GiftResponse getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	/**
	 * Each parse creates a message through the stream constructor. Callers that need whole-message
	 * checks use the inherited parseFrom methods on top of parsePartialFrom.
	 */
	private static final Parser<GiftResponse>
			PARSER = new AbstractParser<GiftResponse>() {
		@Override
		public GiftResponse parsePartialFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return new GiftResponse(input, extensionRegistry);
		}
	};

	public static Parser<GiftResponse> parser() {
		return PARSER;
	}

	@Override
	public Parser<GiftResponse> getParserForType() {
		return PARSER;
	}

	@Override
	public GiftResponse getDefaultInstanceForType() {
		return DEFAULT_INSTANCE;
	}

}
