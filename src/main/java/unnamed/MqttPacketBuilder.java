/*
 * Builds the binary payloads and topic strings for live-room messaging. Each public build method
 * fills one protobuf request and wraps its bytes in a UserActionRequest through buildUserAction,
 * with a business type and message id 0. It then wraps that in a Message through buildMessage,
 * with version 1, type 1 and the live id, and returns the serialized bytes. The topic helpers
 * derive paths from the device id held by LiveMqttManager or from the live id.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.renvozo.youyan.YouyanApplication;
import com.renvozo.youyan.common.bean.FansFriendShipBean;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.bean.mqtt.pb.ClientInfo;
import com.renvozo.youyan.common.bean.mqtt.pb.ClientParams;
import com.renvozo.youyan.common.bean.mqtt.pb.CommentRequest;
import com.renvozo.youyan.common.bean.mqtt.pb.Gift;
import com.renvozo.youyan.common.bean.mqtt.pb.GiftRequest;
import com.renvozo.youyan.common.bean.mqtt.pb.LikeRequest;
import com.renvozo.youyan.common.bean.mqtt.pb.Message;
import com.renvozo.youyan.common.bean.mqtt.pb.ShareRequest;
import com.renvozo.youyan.common.bean.mqtt.pb.UserActionRequest;
import com.renvozo.youyan.common.bean.mqtt.pb.UserEntity;
import com.renvozo.youyan.common.bean.mqtt.pb.UserWatchDuration;

/**
 * 打包
 */
public class MqttPacketBuilder {

    public static final String TAG = MqttPacketBuilder.class.getSimpleName();

    public static String getUserPath() {
        return "/user/" + LiveMqttManager.getInstance().getDeviceId();
    }

    /**
     * Example: isAnchor true and liveId 42 give "/anchor/42"; false gives "/audience/42".
     */
    public static String getRolePath(boolean isAnchor, long liveId) {
        String topic;
        if (isAnchor) {
            topic = "/anchor/";
        } else {
            topic = "/audience/";
        }
        topic += String.valueOf(liveId);

        return topic;
    }

    /**
     * Outer envelope shared by every build method; the caller supplies the already serialized
     * inner body, and all callers in this class pass type 1.
     */
    private static byte[] buildMessage(long liveId, int type, ByteString body) {
        Message.Builder mb = Message.newBuilder().clear();
        mb.setVersion(1);
        mb.setType(type);
        mb.setBody(body);
        mb.setLiveId(liveId);

        Message message = mb.build();

        return message.toByteArray();
    }

    /**
     * Inner envelope: bizType tells the receiver how to parse bizBody. Every caller here passes
     * msgId 0.
     */
    private static ByteString buildUserAction(int bizType, ByteString bizBody, long msgId) {
        UserActionRequest.Builder ub = UserActionRequest.newBuilder().clear();
        ub.setBizType(bizType);
        ub.setBizBody(bizBody);
        ub.setMsgId(msgId);

        return ub.build().toByteString();
    }

    /**
     * Assembles the login payload from three parts: the user entity, the client device parameters
     * and the access token, all read from global state at call time.
     */
    public static byte[] buildClientInfoMessage(long liveId, FansFriendShipBean relationBean) {
        // The uid is always set. Nick, avatar and level data are added only when a current user
        // exists, and the experience fields only when relationBean is also non-null.
        UserEntity.Builder uebuilder = UserEntity.newBuilder().clear();
        uebuilder.setUid(UserManager.getCurrentUserId());
        UserBean userBean = UserManager.getCurrentUser();
        if (userBean != null) {
            uebuilder.setNick(userBean.getScreen_name());
            uebuilder.setUrl(userBean.getAvatar_url());
            if (relationBean != null) {
                uebuilder.setLevel(relationBean.getLevel());
                uebuilder.setXp(relationBean.getExperience());
                // Both values are absolute experience totals. Example: experience 1500,
                // experience_cur_level 300 and experience_up_level 200 give currentLevelOriginXp
                // 1200 and nextLevelXp 1700.
                uebuilder.setCurrentLevelOriginXp(relationBean.getExperience() - relationBean.getExperience_cur_level());
                uebuilder.setNextLevelXp(relationBean.getExperience() + relationBean.getExperience_up_level());
            }
        }


        ClientParams.Builder cpbuilder = ClientParams.newBuilder().clear();
        cpbuilder.setChannel(BuildChannel.getChannel());
        cpbuilder.setVersion(String.valueOf(BaseApi.getVersionCode()));
        cpbuilder.setLanguage(BaseApi.getLanguage());
        cpbuilder.setDeviceId(LiveMqttManager.getInstance().getDeviceId());
        cpbuilder.setClientId(UserManager.getClientId());
        cpbuilder.setIp(""); //ip未设置
        cpbuilder.setOs(BaseApi.getOsVersion());
        cpbuilder.setModel(BaseApi.getDeviceModel());
        // Locale, like the IP, is sent as an empty string rather than left unset.
        cpbuilder.setLocale("");
        // Carrier and network type are read through the application context, so no activity is
        // needed here.
        cpbuilder.setCarrier(DeviceInfo.getCarrier(YouyanApplication.getYouyanApplication()));
        cpbuilder.setNetwork(DeviceInfo.getNetworkType(YouyanApplication.getYouyanApplication()));
        cpbuilder.setAndroidId(BaseApi.getAndroidId());
        cpbuilder.setImei(BaseApi.getImei());
        cpbuilder.setIccid(BaseApi.getIccid());
        cpbuilder.setOsType("Android");

        ClientInfo.Builder builder = ClientInfo.newBuilder().clear();
        builder.setAccessToken(UserManager.getAccessToken());
        builder.setClientParams(cpbuilder);
        builder.setUserEntity(uebuilder);

        ClientInfo clientInfo = builder.build();

        // 业务类型 4: 登录
        ByteString bytes = buildUserAction(4, clientInfo.toByteString(), 0);

        return buildMessage(liveId, 1, bytes);
    }

    public static byte[] buildPingMessage(long liveId) {
        // Carries no payload: the body is ByteString.EMPTY under business type 11.
        ByteString bytes = buildUserAction(11, ByteString.EMPTY, 0);

        return buildMessage(liveId, 1, bytes);
    }

    public static byte[] buildWatchDurationMessage(long liveId, int second) {
        UserWatchDuration.Builder builder = UserWatchDuration.newBuilder().clear();
        // The seconds value is stored as given, with no conversion or range check.
        builder.setWatchDuration(second);
        ByteString bytes = buildUserAction(5, builder.build().toByteString(), 0);

        return buildMessage(liveId, 1, bytes);
    }

    /**
     * isFavorite is an int written into the request's type field, not a boolean.
     */
    public static byte[] buildLikeMessage(long liveId, int like, int isFavorite) {
        LikeRequest.Builder lbuilder = LikeRequest.newBuilder().clear();
        lbuilder.setNum(like);
        lbuilder.setType(isFavorite);
        ByteString bytes = buildUserAction(6, lbuilder.build().toByteString(), 0);

        return buildMessage(liveId, 1, bytes);
    }

    /**
     * commentBg is sent as the comment's type field alongside the raw message text.
     */
    public static byte[] buildCommentMessage(long liveId, String msg, int commentBg) {
        CommentRequest.Builder builder = CommentRequest.newBuilder().clear();
        builder.setContent(msg);
        builder.setType(commentBg);
        ByteString bytes = buildUserAction(7, builder.build().toByteString(), 0);

        return buildMessage(liveId, 1, bytes);
    }

    public static byte[] buildShareMessage(long liveId, int shareType) {
        ShareRequest.Builder sbuilder = ShareRequest.newBuilder().clear();
        sbuilder.setShareTarget(shareType);
        ByteString bytes = buildUserAction(9, sbuilder.build().toByteString(), 0);

        return buildMessage(liveId, 1, bytes);
    }

    /**
     * Builds a nested Gift inside a GiftRequest; comboId and ensurence are passed through as the
     * combo id and client order id.
     */
    public static byte[] buildGiftMessage(long liveId, int type, long newgiftId, String giftName, int giftPrice, String comboId, String ensurence) {
        Gift.Builder gbuilder = Gift.newBuilder().clear();
        gbuilder.setType(type);
        gbuilder.setGiftId(newgiftId);
        gbuilder.setGiftName(giftName);
        gbuilder.setGiftPrice(giftPrice);
        GiftRequest.Builder grbuilder = GiftRequest.newBuilder().clear();
        grbuilder.setGift(gbuilder.build());
        grbuilder.setComboId(comboId);
        grbuilder.setClientOrderId(ensurence);
        ByteString bytes = buildUserAction(8, grbuilder.build().toByteString(), 0);

        return buildMessage(liveId, 1, bytes);
    }
}
