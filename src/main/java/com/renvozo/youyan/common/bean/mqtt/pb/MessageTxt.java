/*
 * Builds one proto3 file descriptor named "message.proto" when the class loads. It declares no
 * package and 33 message types, and it exposes each type's descriptor and a reflection accessor
 * table through package-private static fields. The static block first declares every type with the
 * field and message helpers, then validates the set with FileDescriptor.buildFrom, then reads each
 * type back by the position at which it was added, so declaration order and the indices must
 * agree. Message classes such as ManageActionResponse and Message take their descriptor and
 * accessor table from these fields. If validation fails, this class does not load, and any class
 * that then uses it fails as well.
 */
package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.DescriptorProtos.DescriptorProto;
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto;
import com.google.protobuf.DescriptorProtos.FileDescriptorProto;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessageV3;

/**
 * Holds the file descriptor of the live-room protocol ("message.proto", proto3, no package) and,
 * for every message of the pb package, its descriptor and reflection table, as protoc-generated
 * outer classes do. The FileDescriptorProto is built here from the messages' fields (names,
 * numbers and types as each message reads and writes them) instead of a serialized blob.
 */
public final class MessageTxt {
    /**
     * Static holder only; no instance is ever made.
     */
    private MessageTxt() {
    }

    /**
     * The declared file has no extensions, so there is nothing to add to the registry.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    /**
     * One descriptor and one accessor table per message type, each assigned exactly once in the
     * static block from that type's position in the built file and read by the matching message
     * class.
     */
    static final Descriptors.Descriptor internal_static_ClientInfo_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_ClientInfo_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_ClientParams_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_ClientParams_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_CommentRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_CommentRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_CommentResponse_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_CommentResponse_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_CurrentData_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_CurrentData_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_Gift_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_Gift_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_GiftPayAck_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_GiftPayAck_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_GiftRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_GiftRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_GiftResponse_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_GiftResponse_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_LikeRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_LikeRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_LikeResponse_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_LikeResponse_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_LiveActionResponse_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_LiveActionResponse_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_LiveInfo_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_LiveInfo_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_ManageActionResponse_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_ManageActionResponse_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_Message_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_Message_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_PersonalAck_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_PersonalAck_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_PersonalError_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_PersonalError_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_ReplayMessage_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_ReplayMessage_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_ReplayResponse_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_ReplayResponse_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_RewardGift_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_RewardGift_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_RewardXp_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_RewardXp_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_ShareRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_ShareRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_SysMsg_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_SysMsg_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_SystemRewards_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_SystemRewards_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_TopFans_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_TopFans_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_UserActionRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_UserActionRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_UserActionResponse_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_UserActionResponse_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_UserEntity_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_UserEntity_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_UserFollowResponse_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_UserFollowResponse_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_UserInOutResponse_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_UserInOutResponse_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_UserShareResponse_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_UserShareResponse_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_UserUpgradeResponse_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_UserUpgradeResponse_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_UserWatchDuration_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_UserWatchDuration_fieldAccessorTable;

    /**
     * The validated file descriptor; all the per-type descriptors below are taken from it.
     */
    private static final Descriptors.FileDescriptor descriptor;

    /**
     * Gives descriptor-driven code, such as dynamic parsing or JSON printing, access to every type
     * declared here.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Builds one field. A repeated field gets LABEL_REPEATED and every other field LABEL_OPTIONAL,
     * which in a proto3 file without the proto3_optional flag means a plain singular field whose
     * zero value is not sent. The JSON name is the field name unchanged, so JSON output uses keys
     * like liveId.
     */
    private static FieldDescriptorProto field(String name, int number, FieldDescriptorProto.Type type, String typeName, boolean repeated) {
        FieldDescriptorProto.Builder b = FieldDescriptorProto.newBuilder().setName(name).setNumber(number)
                .setLabel(repeated ? FieldDescriptorProto.Label.LABEL_REPEATED : FieldDescriptorProto.Label.LABEL_OPTIONAL)
                .setType(type).setJsonName(name);
        // Message-typed fields need a type name. The leading dot makes it fully qualified from the
        // root scope, where these types live because the file has no package, so "UserEntity"
        // becomes ".UserEntity". Scalar fields pass null and get none.
        if (typeName != null) {
            b.setTypeName("." + typeName);
        }
        return b.build();
    }

    /**
     * Fields keep the order given, and that becomes the order of getFields, which camelNames
     * follows when it pairs names with fields.
     */
    private static DescriptorProto message(String name, FieldDescriptorProto... fields) {
        DescriptorProto.Builder b = DescriptorProto.newBuilder().setName(name);
        for (FieldDescriptorProto f : fields) {
            b.addField(f);
        }
        return b.build();
    }

    /**
     * Derives the name part the accessor table uses to find methods by upper-casing the first
     * character: "bizType" gives "BizType", so the library looks for getBizType and setBizType.
     * For a repeated "userList" it looks for getUserListList and getUserListCount. An empty name
     * would throw at charAt(0); every name declared here has at least one character.
     */
    private static String[] camelNames(Descriptors.Descriptor type) {
        // One entry per field, in field order, which is the order FieldAccessorTable pairs with
        // the descriptor's fields.
        String[] names = new String[type.getFields().size()];
        for (int i = 0; i < names.length; i++) {
            String n = type.getFields().get(i).getName();
            names[i] = Character.toUpperCase(n.charAt(0)) + n.substring(1);
        }
        return names;
    }

    static {
        // The proto3 syntax matches how the message classes behave: they write no zero values and
        // use the proto3 unknown-field calls.
        FileDescriptorProto.Builder file = FileDescriptorProto.newBuilder().setName("message.proto").setSyntax("proto3");
        // Short local aliases for the field types used in the declarations below.
        FieldDescriptorProto.Type I32 = FieldDescriptorProto.Type.TYPE_INT32;
        FieldDescriptorProto.Type I64 = FieldDescriptorProto.Type.TYPE_INT64;
        // A uint64 field is still a Java long, so a value above Long.MAX_VALUE reads as negative;
        // anchorYanBean, duration and watchDurationLimit use this type.
        FieldDescriptorProto.Type U64 = FieldDescriptorProto.Type.TYPE_UINT64;
        FieldDescriptorProto.Type STR = FieldDescriptorProto.Type.TYPE_STRING;
        FieldDescriptorProto.Type BYT = FieldDescriptorProto.Type.TYPE_BYTES;
        // A field of this type must also name its message type; see field.
        FieldDescriptorProto.Type MSG = FieldDescriptorProto.Type.TYPE_MESSAGE;
        // Types are added in alphabetical order, and the position of each call is the index used
        // to fetch its descriptor below, so adding a type in the middle shifts every later index.
        // A field may name a type declared further down, as ClientInfo names UserEntity, because
        // buildFrom resolves names across the whole file.
        file.addMessageType(message("ClientInfo",
                field("userEntity", 1, MSG, "UserEntity", false),
                field("clientParams", 2, MSG, "ClientParams", false),
                field("accessToken", 3, STR, null, false)));
        // Seventeen string fields numbered 1 to 17, each encoded with wire type 2, so field 1 gets
        // tag 10 and field 17 gets tag 138, which needs a two-byte varint.
        file.addMessageType(message("ClientParams",
                field("locale", 1, STR, null, false),
                field("osType", 2, STR, null, false),
                field("os", 3, STR, null, false),
                field("model", 4, STR, null, false),
                field("network", 5, STR, null, false),
                field("carrier", 6, STR, null, false),
                field("imei", 7, STR, null, false),
                field("deviceId", 8, STR, null, false),
                field("androidId", 9, STR, null, false),
                field("iccid", 10, STR, null, false),
                field("idfa", 11, STR, null, false),
                field("idfv", 12, STR, null, false),
                field("language", 13, STR, null, false),
                field("channel", 14, STR, null, false),
                field("version", 15, STR, null, false),
                field("ip", 16, STR, null, false),
                field("clientId", 17, STR, null, false)));
        file.addMessageType(message("CommentRequest",
                field("type", 1, I32, null, false),
                field("content", 2, STR, null, false)));
        file.addMessageType(message("CommentResponse",
                field("type", 1, I32, null, false),
                field("userEntity", 2, MSG, "UserEntity", false),
                field("content", 3, STR, null, false),
                field("danmakuStyle", 4, STR, null, false),
                field("systemRewards", 5, MSG, "SystemRewards", false)));
        // userList is repeated, so it holds any number of UserEntity entries; touristNum,
        // totalUserNum and totalLikeNum are int64, while anchorYanBean and watchDurationLimit are
        // uint64.
        file.addMessageType(message("CurrentData",
                field("userList", 1, MSG, "UserEntity", true),
                field("liveInfo", 2, MSG, "LiveInfo", false),
                field("touristNum", 3, I64, null, false),
                field("totalUserNum", 4, I64, null, false),
                field("totalLikeNum", 5, I64, null, false),
                field("anchorYanBean", 6, U64, null, false),
                field("topFans", 7, MSG, "TopFans", false),
                field("watchDurationLimit", 8, U64, null, false)));
        // Worked tags: giftId, an int64 at field 2, is written with tag 16, and iconUrl, a string
        // at field 6, with tag 50.
        file.addMessageType(message("Gift",
                field("type", 1, I32, null, false),
                field("giftId", 2, I64, null, false),
                field("giftName", 3, STR, null, false),
                field("giftPrice", 4, I32, null, false),
                field("stock", 5, I32, null, false),
                field("iconUrl", 6, STR, null, false),
                field("resId", 7, I32, null, false)));
        // Nests both a Gift and a PersonalError; both names must match types declared in this file
        // for validation to pass.
        file.addMessageType(message("GiftPayAck",
                field("gift", 1, MSG, "Gift", false),
                field("comboId", 2, STR, null, false),
                field("clientOrderId", 3, STR, null, false),
                field("payResult", 4, I32, null, false),
                field("comboNum", 5, I32, null, false),
                field("balance", 6, I32, null, false),
                field("personalError", 7, MSG, "PersonalError", false)));
        file.addMessageType(message("GiftRequest",
                field("gift", 1, MSG, "Gift", false),
                field("comboId", 2, STR, null, false),
                field("clientOrderId", 3, STR, null, false)));
        file.addMessageType(message("GiftResponse",
                field("userEntity", 1, MSG, "UserEntity", false),
                field("gift", 2, MSG, "Gift", false),
                field("comboId", 3, STR, null, false),
                field("comboNum", 4, I32, null, false),
                field("increXp", 5, I32, null, false),
                field("anchorYanBean", 6, U64, null, false),
                field("systemRewards", 7, MSG, "SystemRewards", false)));
        // Two int32 fields, whose camel names "Type" and "Num" match getType and getNum on
        // LikeRequestOrBuilder.
        file.addMessageType(message("LikeRequest",
                field("type", 1, I32, null, false),
                field("num", 2, I32, null, false)));
        file.addMessageType(message("LikeResponse",
                field("type", 1, I32, null, false),
                field("totalNum", 2, I64, null, false),
                field("increNum", 3, I32, null, false),
                field("systemRewards", 4, MSG, "SystemRewards", false),
                field("userEntity", 5, MSG, "UserEntity", false)));
        // LiveActionResponse, ManageActionResponse and PersonalAck share one layout: int32 bizType
        // at 1 and bytes bizBody at 2.
        file.addMessageType(message("LiveActionResponse",
                field("bizType", 1, I32, null, false),
                field("bizBody", 2, BYT, null, false)));
        // duration is uint64, while liveStartTime and curTime are signed int64.
        file.addMessageType(message("LiveInfo",
                field("status", 1, I32, null, false),
                field("duration", 2, U64, null, false),
                field("liveStartTime", 3, I64, null, false),
                field("curTime", 4, I64, null, false)));
        // Field 1 as a varint and field 2 as bytes give tags 8 and 18, exactly the cases the
        // ManageActionResponse parser switches on.
        file.addMessageType(message("ManageActionResponse",
                field("bizType", 1, I32, null, false),
                field("bizBody", 2, BYT, null, false)));
        // Must agree with the Message class: version 1 and type 2 as int32, body 3 as bytes,
        // liveId 4 as int64, giving the tags 8, 16, 26 and 32 that it parses.
        file.addMessageType(message("Message",
                field("version", 1, I32, null, false),
                field("type", 2, I32, null, false),
                field("body", 3, BYT, null, false),
                field("liveId", 4, I64, null, false)));
        file.addMessageType(message("PersonalAck",
                field("bizType", 1, I32, null, false),
                field("bizBody", 2, BYT, null, false)));
        file.addMessageType(message("PersonalError",
                field("errorMsg", 1, STR, null, false)));
        // Pairs an int64 time with a complete Message envelope nested as field 2.
        file.addMessageType(message("ReplayMessage",
                field("time", 1, I64, null, false),
                field("message", 2, MSG, "Message", false)));
        // Repeated message field: each ReplayMessage is written as its own entry under tag 10.
        file.addMessageType(message("ReplayResponse",
                field("replayMessage", 1, MSG, "ReplayMessage", true)));
        file.addMessageType(message("RewardGift",
                field("gift", 1, MSG, "Gift", false),
                field("giftNum", 2, I32, null, false),
                field("popup", 3, I32, null, false),
                field("flutter", 4, I32, null, false)));
        file.addMessageType(message("RewardXp",
                field("name", 1, STR, null, false),
                field("iconUrl", 2, STR, null, false),
                field("resourceUrl", 3, STR, null, false),
                field("increXp", 4, I32, null, false),
                field("popup", 5, I32, null, false),
                field("flutter", 6, I32, null, false),
                field("resId", 7, I32, null, false)));
        file.addMessageType(message("ShareRequest",
                field("shareTarget", 1, I32, null, false)));
        // Three string fields, numbered 1 to 3.
        file.addMessageType(message("SysMsg",
                field("sysMsgEn", 1, STR, null, false),
                field("sysMsgZhHant", 2, STR, null, false),
                field("sysMsgZhHans", 3, STR, null, false)));
        // Holds a repeated RewardGift list at field 2 and a single RewardXp at field 3.
        file.addMessageType(message("SystemRewards",
                field("type", 1, I32, null, false),
                field("rewardGifts", 2, MSG, "RewardGift", true),
                field("rewardXp", 3, MSG, "RewardXp", false)));
        file.addMessageType(message("TopFans",
                field("topFans", 1, MSG, "UserEntity", true)));
        // UserActionRequest and UserActionResponse share bizType and bizBody and add an int64
        // msgId at field 3.
        file.addMessageType(message("UserActionRequest",
                field("bizType", 1, I32, null, false),
                field("bizBody", 2, BYT, null, false),
                field("msgId", 3, I64, null, false)));
        file.addMessageType(message("UserActionResponse",
                field("bizType", 1, I32, null, false),
                field("bizBody", 2, BYT, null, false),
                field("msgId", 3, I64, null, false)));
        // UserEntity is referenced by several types above; its fields are scalars, with int64 for
        // uid and the three xp values and int32 for level.
        file.addMessageType(message("UserEntity",
                field("uid", 1, I64, null, false),
                field("nick", 2, STR, null, false),
                field("url", 3, STR, null, false),
                field("level", 4, I32, null, false),
                field("xp", 5, I64, null, false),
                field("currentLevelOriginXp", 6, I64, null, false),
                field("nextLevelXp", 7, I64, null, false)));
        // UserFollowResponse and UserShareResponse share the same two message fields.
        file.addMessageType(message("UserFollowResponse",
                field("userEntity", 1, MSG, "UserEntity", false),
                field("systemRewards", 2, MSG, "SystemRewards", false)));
        file.addMessageType(message("UserInOutResponse",
                field("userEntity", 1, MSG, "UserEntity", false),
                field("totalUserNum", 2, I64, null, false),
                field("touristNum", 3, I64, null, false)));
        file.addMessageType(message("UserShareResponse",
                field("userEntity", 1, MSG, "UserEntity", false),
                field("systemRewards", 2, MSG, "SystemRewards", false)));
        file.addMessageType(message("UserUpgradeResponse",
                field("userEntity", 1, MSG, "UserEntity", false)));
        // Added last, so it sits at index 32, the highest index read below.
        file.addMessageType(message("UserWatchDuration",
                field("watchDuration", 1, I32, null, false)));
        // Validation happens only here: an unresolvable type name, a duplicate field number within
        // a type or a duplicate type name raises DescriptorValidationException.
        try {
            // No dependencies are passed, so every referenced type must be declared in this same
            // file.
            descriptor = Descriptors.FileDescriptor.buildFrom(file.build(), new Descriptors.FileDescriptor[0]);
        } catch (Descriptors.DescriptorValidationException e) {
            // Wrapping in ExceptionInInitializerError stops the class from loading; later uses get
            // NoClassDefFoundError, including each message class whose descriptor lookup reaches
            // this class.
            throw new ExceptionInInitializerError(e);
        }
        // Index 0 is ClientInfo because it was added first; each pair below reads the type at the
        // position of its addMessageType call.
        internal_static_ClientInfo_descriptor = descriptor.getMessageTypes().get(0);
        // The table is built here from the descriptor and names only. The reflective method lookup
        // waits until a message class calls ensureFieldAccessorsInitialized with its own classes,
        // so this class never has to load the message classes itself.
        internal_static_ClientInfo_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_ClientInfo_descriptor, camelNames(internal_static_ClientInfo_descriptor));
        internal_static_ClientParams_descriptor = descriptor.getMessageTypes().get(1);
        internal_static_ClientParams_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_ClientParams_descriptor, camelNames(internal_static_ClientParams_descriptor));
        internal_static_CommentRequest_descriptor = descriptor.getMessageTypes().get(2);
        internal_static_CommentRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_CommentRequest_descriptor, camelNames(internal_static_CommentRequest_descriptor));
        internal_static_CommentResponse_descriptor = descriptor.getMessageTypes().get(3);
        internal_static_CommentResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_CommentResponse_descriptor, camelNames(internal_static_CommentResponse_descriptor));
        internal_static_CurrentData_descriptor = descriptor.getMessageTypes().get(4);
        internal_static_CurrentData_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_CurrentData_descriptor, camelNames(internal_static_CurrentData_descriptor));
        internal_static_Gift_descriptor = descriptor.getMessageTypes().get(5);
        internal_static_Gift_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_Gift_descriptor, camelNames(internal_static_Gift_descriptor));
        internal_static_GiftPayAck_descriptor = descriptor.getMessageTypes().get(6);
        internal_static_GiftPayAck_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_GiftPayAck_descriptor, camelNames(internal_static_GiftPayAck_descriptor));
        internal_static_GiftRequest_descriptor = descriptor.getMessageTypes().get(7);
        internal_static_GiftRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_GiftRequest_descriptor, camelNames(internal_static_GiftRequest_descriptor));
        internal_static_GiftResponse_descriptor = descriptor.getMessageTypes().get(8);
        internal_static_GiftResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_GiftResponse_descriptor, camelNames(internal_static_GiftResponse_descriptor));
        // Index 9 is LikeRequest, the tenth type added.
        internal_static_LikeRequest_descriptor = descriptor.getMessageTypes().get(9);
        internal_static_LikeRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_LikeRequest_descriptor, camelNames(internal_static_LikeRequest_descriptor));
        internal_static_LikeResponse_descriptor = descriptor.getMessageTypes().get(10);
        internal_static_LikeResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_LikeResponse_descriptor, camelNames(internal_static_LikeResponse_descriptor));
        internal_static_LiveActionResponse_descriptor = descriptor.getMessageTypes().get(11);
        internal_static_LiveActionResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_LiveActionResponse_descriptor, camelNames(internal_static_LiveActionResponse_descriptor));
        internal_static_LiveInfo_descriptor = descriptor.getMessageTypes().get(12);
        internal_static_LiveInfo_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_LiveInfo_descriptor, camelNames(internal_static_LiveInfo_descriptor));
        // Index 13 is ManageActionResponse, the fourteenth type added; its getDescriptor and its
        // Builder return this value.
        internal_static_ManageActionResponse_descriptor = descriptor.getMessageTypes().get(13);
        internal_static_ManageActionResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_ManageActionResponse_descriptor, camelNames(internal_static_ManageActionResponse_descriptor));
        // Index 14 is Message, read by Message.getDescriptor and by its Builder.
        internal_static_Message_descriptor = descriptor.getMessageTypes().get(14);
        internal_static_Message_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_Message_descriptor, camelNames(internal_static_Message_descriptor));
        internal_static_PersonalAck_descriptor = descriptor.getMessageTypes().get(15);
        internal_static_PersonalAck_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_PersonalAck_descriptor, camelNames(internal_static_PersonalAck_descriptor));
        internal_static_PersonalError_descriptor = descriptor.getMessageTypes().get(16);
        internal_static_PersonalError_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_PersonalError_descriptor, camelNames(internal_static_PersonalError_descriptor));
        internal_static_ReplayMessage_descriptor = descriptor.getMessageTypes().get(17);
        internal_static_ReplayMessage_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_ReplayMessage_descriptor, camelNames(internal_static_ReplayMessage_descriptor));
        internal_static_ReplayResponse_descriptor = descriptor.getMessageTypes().get(18);
        internal_static_ReplayResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_ReplayResponse_descriptor, camelNames(internal_static_ReplayResponse_descriptor));
        internal_static_RewardGift_descriptor = descriptor.getMessageTypes().get(19);
        internal_static_RewardGift_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_RewardGift_descriptor, camelNames(internal_static_RewardGift_descriptor));
        internal_static_RewardXp_descriptor = descriptor.getMessageTypes().get(20);
        internal_static_RewardXp_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_RewardXp_descriptor, camelNames(internal_static_RewardXp_descriptor));
        internal_static_ShareRequest_descriptor = descriptor.getMessageTypes().get(21);
        internal_static_ShareRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_ShareRequest_descriptor, camelNames(internal_static_ShareRequest_descriptor));
        internal_static_SysMsg_descriptor = descriptor.getMessageTypes().get(22);
        internal_static_SysMsg_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_SysMsg_descriptor, camelNames(internal_static_SysMsg_descriptor));
        internal_static_SystemRewards_descriptor = descriptor.getMessageTypes().get(23);
        internal_static_SystemRewards_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_SystemRewards_descriptor, camelNames(internal_static_SystemRewards_descriptor));
        internal_static_TopFans_descriptor = descriptor.getMessageTypes().get(24);
        internal_static_TopFans_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_TopFans_descriptor, camelNames(internal_static_TopFans_descriptor));
        internal_static_UserActionRequest_descriptor = descriptor.getMessageTypes().get(25);
        internal_static_UserActionRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_UserActionRequest_descriptor, camelNames(internal_static_UserActionRequest_descriptor));
        internal_static_UserActionResponse_descriptor = descriptor.getMessageTypes().get(26);
        internal_static_UserActionResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_UserActionResponse_descriptor, camelNames(internal_static_UserActionResponse_descriptor));
        internal_static_UserEntity_descriptor = descriptor.getMessageTypes().get(27);
        internal_static_UserEntity_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_UserEntity_descriptor, camelNames(internal_static_UserEntity_descriptor));
        internal_static_UserFollowResponse_descriptor = descriptor.getMessageTypes().get(28);
        internal_static_UserFollowResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_UserFollowResponse_descriptor, camelNames(internal_static_UserFollowResponse_descriptor));
        internal_static_UserInOutResponse_descriptor = descriptor.getMessageTypes().get(29);
        internal_static_UserInOutResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_UserInOutResponse_descriptor, camelNames(internal_static_UserInOutResponse_descriptor));
        internal_static_UserShareResponse_descriptor = descriptor.getMessageTypes().get(30);
        internal_static_UserShareResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_UserShareResponse_descriptor, camelNames(internal_static_UserShareResponse_descriptor));
        internal_static_UserUpgradeResponse_descriptor = descriptor.getMessageTypes().get(31);
        internal_static_UserUpgradeResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_UserUpgradeResponse_descriptor, camelNames(internal_static_UserUpgradeResponse_descriptor));
        // Index 32 is the thirty-third and last type added, so getMessageTypes holds exactly 33
        // entries.
        internal_static_UserWatchDuration_descriptor = descriptor.getMessageTypes().get(32);
        internal_static_UserWatchDuration_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_UserWatchDuration_descriptor, camelNames(internal_static_UserWatchDuration_descriptor));
    }
}
