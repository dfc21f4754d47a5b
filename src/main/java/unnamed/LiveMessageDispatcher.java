/*
 * Turns MQTT payloads that hold protobuf live-room messages into bean objects and posts them on
 * the default EventBus. The path runs like this: handlePayload parses the outer Message, and
 * dispatchMessage routes it on its type to one of five handlers. Each handler parses an envelope
 * with a bizType and a bizBody, switches on bizType, parses the body, and calls a publish method.
 * The publish methods convert protobuf objects through toUserBean, buildSystemRewards and the
 * other converters before posting. The same publish methods serve the broadcast and personal
 * channels through an isPersonal flag, and on the personal channel buildSystemRewards also posts
 * rewards and adds free gift stock through GiftManager.
 */
package unnamed;

import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.bean.mqtt.LiveCurrentDataBean;
import com.renvozo.youyan.common.bean.mqtt.LiveGiftBean;
import com.renvozo.youyan.common.bean.mqtt.LiveGiftRequestBean;
import com.renvozo.youyan.common.bean.mqtt.LiveInfoBean;
import com.renvozo.youyan.common.bean.mqtt.LivePayAckBean;
import com.renvozo.youyan.common.bean.mqtt.LivePersonalError;
import com.renvozo.youyan.common.bean.mqtt.LiveRewardXPBean;
import com.renvozo.youyan.common.bean.mqtt.LiveSystemMsgBean;
import com.renvozo.youyan.common.bean.mqtt.LiveSystemRewardsBean;
import com.renvozo.youyan.common.bean.mqtt.LiveTopFansBean;
import com.renvozo.youyan.common.bean.mqtt.LiveUserCommentBean;
import com.renvozo.youyan.common.bean.mqtt.LiveUserFollowBean;
import com.renvozo.youyan.common.bean.mqtt.LiveUserInOutBean;
import com.renvozo.youyan.common.bean.mqtt.LiveUserLikeBean;
import com.renvozo.youyan.common.bean.mqtt.LiveUserRewardGiftBean;
import com.renvozo.youyan.common.bean.mqtt.LiveUserShareBean;
import com.renvozo.youyan.common.bean.mqtt.LiveUserUpgradeBean;
import com.renvozo.youyan.common.bean.mqtt.pb.CommentResponse;
import com.renvozo.youyan.common.bean.mqtt.pb.CurrentData;
import com.renvozo.youyan.common.bean.mqtt.pb.Gift;
import com.renvozo.youyan.common.bean.mqtt.pb.GiftPayAck;
import com.renvozo.youyan.common.bean.mqtt.pb.GiftResponse;
import com.renvozo.youyan.common.bean.mqtt.pb.LikeResponse;
import com.renvozo.youyan.common.bean.mqtt.pb.LiveActionResponse;
import com.renvozo.youyan.common.bean.mqtt.pb.LiveInfo;
import com.renvozo.youyan.common.bean.mqtt.pb.ManageActionResponse;
import com.renvozo.youyan.common.bean.mqtt.pb.Message;
import com.renvozo.youyan.common.bean.mqtt.pb.PersonalAck;
import com.renvozo.youyan.common.bean.mqtt.pb.PersonalError;
import com.renvozo.youyan.common.bean.mqtt.pb.RewardGift;
import com.renvozo.youyan.common.bean.mqtt.pb.RewardXp;
import com.renvozo.youyan.common.bean.mqtt.pb.SysMsg;
import com.renvozo.youyan.common.bean.mqtt.pb.SystemRewards;
import com.renvozo.youyan.common.bean.mqtt.pb.TopFans;
import com.renvozo.youyan.common.bean.mqtt.pb.UserActionRequest;
import com.renvozo.youyan.common.bean.mqtt.pb.UserActionResponse;
import com.renvozo.youyan.common.bean.mqtt.pb.UserEntity;
import com.renvozo.youyan.common.bean.mqtt.pb.UserFollowResponse;
import com.renvozo.youyan.common.bean.mqtt.pb.UserInOutResponse;
import com.renvozo.youyan.common.bean.mqtt.pb.UserShareResponse;
import com.renvozo.youyan.common.bean.mqtt.pb.UserUpgradeResponse;

import java.util.ArrayList;
import java.util.List;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;

/**
 * 直播消息处理器
 */

public class LiveMessageDispatcher {
    /**
     * Simple class name, passed as the tag argument to the Debug.d calls and to the null-message
     * Debug.w call.
     */
    public static final String LOG_TAG = LiveMessageDispatcher.class.getSimpleName();

    /**
     * 处理mqtt消息
     */
    public static void handlePayload(String topic, MqttMessage messagePayload) throws Exception {
        // Message.parseFrom throws InvalidProtocolBufferException on malformed bytes, and that
        // exception leaves this method through its throws clause. Parse failures of inner bodies
        // are caught by the handlers instead.
        dispatchMessage(Message.parseFrom(messagePayload.getPayload()));
    }

    /**
     * 直播消息分发
     */
    public synchronized static void dispatchMessage(Message message) {
        // parseFrom does not return null, so this guard only matters for direct callers of
        // dispatchMessage.
        if (message == null) {
            Debug.w(LOG_TAG, "handleMessage message is null.");
            return;
        }

        message.getLiveId();
        int type = message.getType();
        ByteString body = message.getBody();

        Debug.d(LOG_TAG, "--------------------------------------");

        // Types outside 1 to 5 match no case, so such a message is dropped without posting
        // anything.
        switch (type) {
            case 1:         // 用户行为请求
                handleUserActionRequest(body);
                break;
            case 2:        // 用户行为响应
                handleUserActionResponse(body);
                break;
            case 3:                 // 直播行为
                handleLiveAction(body);
                break;
            case 4:               // 管理后台行为
                handleManageAction(body);
                break;
            case 5:                // 个人ACK
                handlePersonalAck(body);
                break;

        }
        Debug.d(LOG_TAG, "--------------------------------------");
    }

    // ==================================== 用户行为请求 ================================================

    public static void handleUserActionRequest(ByteString payload) {
        // Only the bizType of a request is read and passed to Debug.d; the request body is not
        // decoded here.
        try {
            UserActionRequest userActionRequest = UserActionRequest.parseFrom(payload);

            int bizType = userActionRequest.getBizType();

            Debug.d(LOG_TAG, "_handleUserActionRequest : " + bizType);


        } catch (InvalidProtocolBufferException ipbe) {
            Debug.w(ipbe);
        }
    }
    // ==================================== 用户行为响应 ================================================

    public static void handleUserActionResponse(ByteString payload) {
        try {
            UserActionResponse userActionResponse = UserActionResponse.parseFrom(payload);
            int bizType = userActionResponse.getBizType();
            ByteString bizBody = userActionResponse.getBizBody();

            Debug.d(LOG_TAG, "_handleUserActionResponse : " + bizType);

            // Broadcast bizTypes map to the same publish methods that the personal channel uses,
            // with isPersonal false, so each method posts its own event bean. A bizType with no
            // case, such as 4 or 5, is ignored.
            switch (bizType) {
                // Cases 1 and 2 fall through to one branch, so both are decoded as
                // UserInOutResponse.
                case 1:
                case 2:         // 用户进出
                    UserInOutResponse userInOutResponse = UserInOutResponse.parseFrom(bizBody);
                    Debug.d(LOG_TAG, "用户进出 : " + System.getProperty("line.separator") + userInOutResponse.toString());
                    publishUserInOut(userInOutResponse);
                    break;
                case 3:     // 升级
                    UserUpgradeResponse userUpgradeResponse = UserUpgradeResponse.parseFrom(bizBody);
                    Debug.d(LOG_TAG, "升級 ：" + System.getProperty("line.separator") + userUpgradeResponse.toString());
                    publishUserUpgrade(userUpgradeResponse);
                    break;
                case 10:      // 关注
                    UserFollowResponse userFollowResponse = UserFollowResponse.parseFrom(bizBody);
                    Debug.d(LOG_TAG, "关注 ：" + System.getProperty("line.separator") + userFollowResponse.toString());
                    publishUserFollow(userFollowResponse, false);
                    break;
                case 6:         // 点赞
                    LikeResponse likeResponse = LikeResponse.parseFrom(bizBody);
                    Debug.d(LOG_TAG, "点赞 ：" + System.getProperty("line.separator") + likeResponse.toString());
                    publishUserLike(likeResponse, false);
                    break;
                case 7:      // 评论
                    CommentResponse commentResponse = CommentResponse.parseFrom(bizBody);
                    Debug.d(LOG_TAG, "评论 ：" + System.getProperty("line.separator") + commentResponse.toString());
                    publishUserComment(commentResponse, false);
                    break;
                case 8:         // 礼物
                    GiftResponse giftResponse = GiftResponse.parseFrom(bizBody);
                    Debug.d(LOG_TAG, "礼物 ：" + System.getProperty("line.separator") + giftResponse.toString());
                    publishGift(giftResponse, false);
                    break;
                case 9:       // 分享
                    UserShareResponse userShareResponse = UserShareResponse.parseFrom(bizBody);
                    Debug.d(LOG_TAG, "分享 ：" + System.getProperty("line.separator") + userShareResponse.toString());
                    publishUserShare(userShareResponse, false);
                    break;
            }

        } catch (InvalidProtocolBufferException ipbe) {
            // A malformed envelope or inner body lands here, and no event is posted for that
            // message. Events from earlier messages are not affected.
            Debug.w(ipbe);
        }


    }

    /**
     * 用户进出
     */
    public static void publishUserInOut(UserInOutResponse response) {
        // Carries no rewards. The bean is posted on every call, with the total and tourist counts
        // taken as received.
        LiveUserInOutBean userInOutBean = new LiveUserInOutBean();

        userInOutBean.setUser(toUserBean(response.getUserEntity()));
        userInOutBean.setTotalUserNum(response.getTotalUserNum());
        userInOutBean.setTouristNum(response.getTouristNum());

        EventBus.getDefault().post(userInOutBean);
    }

    /**
     * 用户关注
     */
    public static void publishUserFollow(UserFollowResponse response, boolean isPersonal) {
        LiveUserFollowBean userFollowBean = new LiveUserFollowBean();
        userFollowBean.setUser(toUserBean(response.getUserEntity()));
        // Source code 1 tags follow rewards. The other publish methods pass 2 for gift, 3 for
        // share, 4 for comment and 5 for like.
        userFollowBean.setReward(
                buildSystemRewards(
                        response.getSystemRewards(),
                        true,
                        isPersonal,
                        userFollowBean.getUser(),
                        1
                )
        );

        // On the personal channel the follow bean itself is never posted, so the only possible
        // event is the rewards bean from buildSystemRewards. For example, a personal follow whose
        // rewards type is 0 posts nothing at all.
        if (!isPersonal) {
            // 如果不是个人通道事情用户自己则广播
            EventBus.getDefault().post(userFollowBean);
        }
    }

    /**
     * 礼物
     */
    public static void publishGift(GiftResponse response, boolean isPersonal) {
        // Gift events keep combo id and combo number, which let subscribers group repeated sends,
        // plus the anchor's yan-bean value from the response.
        LiveGiftBean pushGift = new LiveGiftBean();
        pushGift.setUser(toUserBean(response.getUserEntity()));
        pushGift.setComboId(response.getComboId());
        pushGift.setComboNum(response.getComboNum());
        pushGift.setGift(toGiftRequestBean(response.getGift()));
        pushGift.setAnchorYanBean(response.getAnchorYanBean());
        pushGift.setReward(
                buildSystemRewards(
                        response.getSystemRewards(),
                        true,
                        isPersonal,
                        pushGift.getUser(),
                        2
                )
        );

        // Unlike follow, share, comment and like, the gift bean is posted whatever isPersonal is.
        // A personal gift therefore yields two events when its rewards type is non-zero and one
        // event otherwise.
        EventBus.getDefault().post(pushGift);

    }

    /**
     * 用户分享
     */
    public static void publishUserShare(UserShareResponse response, boolean isPersonal) {
        LiveUserShareBean userShare = new LiveUserShareBean();
        userShare.setUser(toUserBean(response.getUserEntity()));
        userShare.setReward(
                buildSystemRewards(
                        response.getSystemRewards(),
                        true,
                        isPersonal,
                        userShare.getUser(),
                        3
                )
        );

        // A personal share suppresses the share bean and leaves only the rewards bean that
        // buildSystemRewards may have posted.
        if (!isPersonal) {
            // 如果不是个人通道事情用户自己则广播
            EventBus.getDefault().post(userShare);
        }
    }

    /**
     * 用户评论
     */
    public static void publishUserComment(CommentResponse response, boolean isPersonal) {
        LiveUserCommentBean userCommentBean = new LiveUserCommentBean();
        userCommentBean.setUser(toUserBean(response.getUserEntity()));
        userCommentBean.setType(response.getType());
        userCommentBean.setContent(response.getContent());
        // The raw danmaku style string is kept in every case. The style model is set only when the
        // string is non-empty, so an empty style leaves the model at the bean's default.
        userCommentBean.setDanmakuStyle(response.getDanmakuStyle());
        if (!TextUtils.isEmpty(response.getDanmakuStyle())) {
            // Gson parses the style string as JSON into LiveUserCommentBean.DanmuStyle.
            userCommentBean.setDanmuStyleModel(GsonHolder.getGson().fromJson(response.getDanmakuStyle(), LiveUserCommentBean.DanmuStyle.class));
        }

        userCommentBean.setReward(
                buildSystemRewards(
                        response.getSystemRewards(),
                        true,
                        isPersonal,
                        userCommentBean.getUser(),
                        4
                )
        );

        // The comment bean is posted only on the broadcast channel. On the personal channel only
        // the rewards bean can go out.
        if (!isPersonal) {
            // 如果不是个人通道事情用户自己则广播
            EventBus.getDefault().post(userCommentBean);
        }

    }

    /**
     * 用户点赞
     */
    public static void publishUserLike(LikeResponse response, boolean isPersonal) {
        // Like events carry both the increment and the running total, so a subscriber can show the
        // total without adding up increments.
        LiveUserLikeBean likeBean = new LiveUserLikeBean();
        likeBean.setUser(toUserBean(response.getUserEntity()));
        likeBean.setIncreNum(response.getIncreNum());
        likeBean.setTotalNum(response.getTotalNum());
        likeBean.setType(response.getType());

        likeBean.setReward(
                buildSystemRewards(
                        response.getSystemRewards(),
                        true,
                        isPersonal,
                        likeBean.getUser(),
                        5
                )
        );

        // As with comments, a personal like posts only the rewards event, if any.
        if (!isPersonal) {
            // 如果不是个人通道事情用户自己则广播
            EventBus.getDefault().post(likeBean);
        }
    }

    /**
     * 用户升级
     */
    public static void publishUserUpgrade(UserUpgradeResponse response) {
        // Only the user is copied; upgrade events carry no rewards.
        LiveUserUpgradeBean upgradeBean = new LiveUserUpgradeBean();
        upgradeBean.setUser(toUserBean(response.getUserEntity()));
        EventBus.getDefault().post(upgradeBean);
    }

    // ===========================================  直播行为 ============================================


    public static void handleLiveAction(ByteString payload) {
        try {
            LiveActionResponse liveActionResponse = LiveActionResponse.parseFrom(payload);
            int bizType = liveActionResponse.getBizType();

            ByteString bizBody = liveActionResponse.getBizBody();

            Debug.d(LOG_TAG, "_handleLiveAction : " + bizType);

            // bizTypes 50, 51 and 52 map to live info, current data and top fans. Any other value
            // falls to default and posts nothing.
            switch (bizType) {
                case 50:        // 直播信息
                    LiveInfo liveInfo = LiveInfo.parseFrom(bizBody);
                    Debug.d(LOG_TAG, "直播状态 ：" + System.getProperty("line.separator") + liveInfo.toString());
                    publishLiveInfo(liveInfo);
                    break;
                case 51:     // 当前信息
                    CurrentData currentData = CurrentData.parseFrom(bizBody);
                    Debug.d(LOG_TAG, "当前信息 ：" + System.getProperty("line.separator") + currentData.toString());

                    publishCurrentData(currentData);
                    break;
                case 52:         // Top粉丝
                    TopFans topFans = TopFans.parseFrom(bizBody);
                    Debug.d(LOG_TAG, "Top粉丝 ：" + System.getProperty("line.separator") + topFans.toString());
                    publishTopFans(topFans);
                    break;
                default:
                    break;
            }

        } catch (InvalidProtocolBufferException ipbe) {
            Debug.w(ipbe);
        }
    }

    /**
     * 直播信息
     */
    public static void publishLiveInfo(LiveInfo liveInfo) {
        // The four fields are copied as received, with no conversion of times or status.
        LiveInfoBean liveInfoBean = new LiveInfoBean();
        liveInfoBean.setCurTime(liveInfo.getCurTime());
        liveInfoBean.setDuration(liveInfo.getDuration());
        liveInfoBean.setLiveStartTime(liveInfo.getLiveStartTime());
        liveInfoBean.setStatus(liveInfo.getStatus());

        EventBus.getDefault().post(liveInfoBean);
    }

    /**
     * 当前数据包
     */
    public static void publishCurrentData(CurrentData currentData) {
        LiveCurrentDataBean currentDataBean = new LiveCurrentDataBean();
        // Two independent lists are filled: one from the user list and one from the nested TopFans
        // message. Both keep the order of the protobuf repeated fields.
        ArrayList<UserBean> users = new ArrayList<>();
        ArrayList<UserBean> topFans = new ArrayList<>();

        LiveTopFansBean topFansBean = new LiveTopFansBean();

        for (UserEntity userEntity : currentData.getUserListList()) {
            users.add(toUserBean(userEntity));
        }

        // If the nested TopFans is unset, the protobuf getter returns a default instance with an
        // empty list. topFansBean then holds an empty list, not null.
        for (UserEntity userEntity : currentData.getTopFans().getTopFansList()) {
            topFans.add(toUserBean(userEntity));
        }
        topFansBean.setTopfans(topFans);

        currentDataBean.setUserList(users);
        currentDataBean.setTopFans(topFansBean);
        currentDataBean.setTotalUserNum(currentData.getTotalUserNum());
        currentDataBean.setTotalLikeNum(currentData.getTotalLikeNum());
        currentDataBean.setTouristNum(currentData.getTouristNum());
        currentDataBean.setAnchorYanBean(currentData.getAnchorYanBean());
        currentDataBean.setWatchDurationLimit(currentData.getWatchDurationLimit());

        EventBus.getDefault().post(currentDataBean);
    }

    /**
     * TopFans
     */
    public static void publishTopFans(TopFans topFans) {
        // Does the same conversion as the nested part of publishCurrentData. This bean is posted
        // on its own, so subscribers to LiveTopFansBean receive it here but not the copy inside
        // LiveCurrentDataBean, because EventBus routes by the type of the posted object.
        LiveTopFansBean topFansBean = new LiveTopFansBean();
        ArrayList<UserBean> users = new ArrayList<>();
        for (UserEntity userEntity : topFans.getTopFansList()) {
            users.add(toUserBean(userEntity));
        }
        topFansBean.setTopfans(users);
        EventBus.getDefault().post(topFansBean);
    }

    public static void handleManageAction(ByteString payload) {
        try {
            ManageActionResponse manageActionResponse = ManageActionResponse.parseFrom(payload);
            int bizType = manageActionResponse.getBizType();

            ByteString bizBody = manageActionResponse.getBizBody();

            Debug.d(LOG_TAG, "_handleManageAction : " + bizType);

            // Only bizType 80 is decoded; other management bizTypes are parsed as an envelope and
            // then ignored.
            switch (bizType) {
                case 80:
                    SysMsg sysMsg = SysMsg.parseFrom(bizBody);
                    Debug.d(LOG_TAG, "系统消息 ：" + System.getProperty("line.separator") + sysMsg.toString());

                    publishSysMsg(sysMsg);
                    break;
            }
        } catch (InvalidProtocolBufferException ipbe) {
            Debug.w(ipbe);
        }
    }

    /**
     * 系统消息
     */
    public static void publishSysMsg(SysMsg sysMsg) {
        LiveSystemMsgBean msgBean = new LiveSystemMsgBean();
        // All three language variants are copied, and choosing one is left to the subscriber.
        msgBean.setSysMsgEn(sysMsg.getSysMsgEn());
        msgBean.setSysMsgZhHans(sysMsg.getSysMsgZhHans());
        msgBean.setSysMsgZhHant(sysMsg.getSysMsgZhHant());

        EventBus.getDefault().post(msgBean);

    }




    // ===================================== 个人消息 ======================================================
    public static void handlePersonalAck(ByteString payload) {

        try {
            PersonalAck personalAck = PersonalAck.parseFrom(payload);
            int bizType = personalAck.getBizType();
            ByteString bizBody = personalAck.getBizBody();

            Debug.d(LOG_TAG, "_handlePersonalACK : " + bizType);

            // bizTypes 202 to 206 reuse the broadcast publish methods with isPersonal true. That
            // makes buildSystemRewards post rewards and add gift stock, and for every case except
            // gifts it suppresses the normal event bean.
            switch (bizType) {
                case 202:        // 点赞个人通道
                    LikeResponse likeResponse = LikeResponse.parseFrom(bizBody);
                    Debug.d(LOG_TAG, "点赞个人通道 ：" + System.getProperty("line.separator") + likeResponse.toString());

                    publishUserLike(likeResponse, true);
                    break;
                case 203:     // 评论个人通道
                    CommentResponse commentResponse = CommentResponse.parseFrom(bizBody);
                    Debug.d(LOG_TAG, "评论个人通道 ：" + System.getProperty("line.separator") + commentResponse.toString());
                    publishUserComment(commentResponse, true);
                    break;
                case 204:        // 分享个人通道
                    UserShareResponse userShareResponse = UserShareResponse.parseFrom(bizBody);
                    Debug.d(LOG_TAG, "分享个人通道 ：" + System.getProperty("line.separator") + userShareResponse.toString());

                    publishUserShare(userShareResponse, true);
                    break;
                case 205:       // 关注个人通道
                    UserFollowResponse userFollowResponse = UserFollowResponse.parseFrom(bizBody);
                    Debug.d(LOG_TAG, "关注个人通道 ：" + System.getProperty("line.separator") + userFollowResponse.toString());

                    publishUserFollow(userFollowResponse, true);
                    break;
                case 206:         // 礼物个人通道
                    GiftResponse giftResponse = GiftResponse.parseFrom(bizBody);
                    // Unlike the other personal cases, this branch has no Debug.d call before
                    // publishing.
                    publishGift(giftResponse, true);
                    break;

                case 207:  // 礼物支付结果个人通道
                    GiftPayAck giftPayAck = GiftPayAck.parseFrom(bizBody);
                    Debug.d(LOG_TAG, "礼物支付结果个人通道 ：" + System.getProperty("line.separator") + giftPayAck.toString());

                    // Code 207 carries a payment result that has no broadcast counterpart.
                    publishGiftPayAck(giftPayAck);
                    break;
                case 400:        // 个人错误
                    PersonalError personalError = PersonalError.parseFrom(bizBody);
                    // Code 400 converts the error through LivePersonalError.transfor and posts it.
                    publishPersonalError(personalError);
                    break;
            }

        } catch (InvalidProtocolBufferException ipbe) {
            Debug.w(ipbe);
        }
    }

    /**
     * 礼物支付结果
     */
    private static void publishGiftPayAck(GiftPayAck giftPayAck) {
        // Private and reached only from the 207 branch; the field mapping lives in
        // LivePayAckBean.transfor.
        LivePayAckBean payAckBean = LivePayAckBean.transfor(giftPayAck);
        EventBus.getDefault().post(payAckBean);
    }

    /**
     * 个人通道错误
     */
    private static void publishPersonalError(PersonalError personalError) {
        // The converted error is passed to Debug.d before posting, which relies on
        // LivePersonalError.toString.
        LivePersonalError livePersonalError = LivePersonalError.transfor(personalError);
        Debug.d(LOG_TAG, "个人通道 失败：" + System.getProperty("line.separator") + livePersonalError.toString());

        EventBus.getDefault().post(livePersonalError);
    }


    /**
     * 对象相互转换
     */

    public static UserBean toUserBean(UserEntity userEntity) {
        // Maps protobuf user fields onto bean fields under different names: url becomes
        // avatar_url, nick becomes screen_name, and level and XP become the friendship fields.
        // Protobuf message getters return a default instance when a field is unset, so callers in
        // this class never pass null. An unset user yields a bean with zero and empty values.
        UserBean userBean = new UserBean();
        userBean.setAvatar_url(userEntity.getUrl());
        userBean.setScreen_name(userEntity.getNick());
        userBean.setUid(userEntity.getUid());

        userBean.setFriendshipLevel(userEntity.getLevel());                  // 当前等级
        userBean.setFriendshipXp(userEntity.getXp());                     // 当前经验值
        // currentLevelOriginXp, the XP at which the current level starts, goes to the
        // current-level field. The next line stores the XP needed for the next level.
        userBean.setFriendshipCurrentLevelEx(userEntity.getCurrentLevelOriginXp());
        //用户下一等级所需经验
        userBean.setFriendshipNextLevelEx(userEntity.getNextLevelXp());

        return userBean;
    }

    /**
     * Every caller in this class passes addToStock as true, so the personal flag and the gift list
     * alone decide whether stock is added. The returned bean is attached to the caller's event
     * even on the broadcast channel, where it is not posted separately.
     */
    public static LiveSystemRewardsBean buildSystemRewards(SystemRewards systemRewards,
                                                           boolean addToStock,
                                                           boolean isPersonal,
                                                           UserBean user,
                                                           int source) {

        // 返回当面客户端的整合数据
        LiveSystemRewardsBean rewardsBean = null;

        // Type 0 means no rewards, and an unset SystemRewards also reads as type 0, so the method
        // returns null. Callers then store that null through setReward.
        if (systemRewards.getType() != 0) {
            rewardsBean = new LiveSystemRewardsBean();
            rewardsBean.setRewardGifts(toRewardGiftBeans(systemRewards.getRewardGiftsList()));
            rewardsBean.setRewardXp(toRewardXpBean(systemRewards.getRewardXp()));
            rewardsBean.setType(systemRewards.getType());
            rewardsBean.setUser(user);

            rewardsBean.setSource(source);

            // The null and empty checks are needed because toRewardGiftBeans returns null for an
            // empty list. Only the first reward gift goes into stock. For example, a personal
            // share with type 1 and two reward gifts adds the first gift, posts the rewards bean,
            // and returns it.
            if (addToStock &&
                    rewardsBean.getRewardGifts() != null &&
                    !rewardsBean.getRewardGifts().isEmpty() &&
                    isPersonal) {
                // 添加礼物库存
                GiftManager.getInstance().addFreeGiftStock(rewardsBean.getRewardGifts().get(0));
            }

            // On the personal channel the rewards bean is handed to EventBus.getDefault().post here, before the
            // caller's own event bean. For a personal gift this means the rewards bean goes out
            // first and the gift bean second.
            if (isPersonal) {
                // 个人通道时广播奖励
                EventBus.getDefault().post(rewardsBean);
            }
        }

        // Returns null when the type is 0, and otherwise a bean that the caller attaches to its
        // own event.
        return rewardsBean;
    }

    /**
     * Returns null for a null or empty list instead of an empty one. The protobuf repeated getter
     * yields an empty list when there are no gifts, so a rewards message with a non-zero type but
     * no gifts ends up with null rewardGifts.
     */
    public static List<LiveUserRewardGiftBean> toRewardGiftBeans(List<RewardGift> rewardGiftsList) {
        List<LiveUserRewardGiftBean> rewardGiftsBean = null;

        if (rewardGiftsList != null && rewardGiftsList.size() > 0) {
            rewardGiftsBean = new ArrayList<>();

            for (RewardGift rewardGift : rewardGiftsList) {
                LiveUserRewardGiftBean rewardGiftBean = new LiveUserRewardGiftBean();

                // Flutter, gift, gift number and popup are copied for each entry, keeping list
                // order. The gift is converted through toGiftRequestBean.
                rewardGiftBean.setFlutter(rewardGift.getFlutter());
                rewardGiftBean.setGift(toGiftRequestBean(rewardGift.getGift()));
                rewardGiftBean.setGiftNum(rewardGift.getGiftNum());
                rewardGiftBean.setPopup(rewardGift.getPopup());

                rewardGiftsBean.add(rewardGiftBean);
            }
        }


        return rewardGiftsBean;
    }

    public static LiveRewardXPBean toRewardXpBean(RewardXp rewardXp) {
        LiveRewardXPBean rewardXPBean = null;

        // Popup or flutter must be non-zero. When both are 0 the result is null, and the increXp
        // of such a reward is dropped.
        if (rewardXp.getPopup() != 0 || rewardXp.getFlutter() != 0) {
            // When either flag is set, all seven XP fields are copied unchanged, including a zero
            // increXp.
            rewardXPBean = new LiveRewardXPBean();
            rewardXPBean.setPopup(rewardXp.getPopup());
            rewardXPBean.setFlutter(rewardXp.getFlutter());
            rewardXPBean.setIconUrl(rewardXp.getIconUrl());
            rewardXPBean.setIncreXp(rewardXp.getIncreXp());
            rewardXPBean.setName(rewardXp.getName());
            rewardXPBean.setResourceUrl(rewardXp.getResourceUrl());
            rewardXPBean.setResId(rewardXp.getResId());
        }


        return rewardXPBean;
    }

    /**
     * Always returns a new bean. An unset Gift message reads as its protobuf default instance, so
     * the result then holds zero and empty values and is never null.
     */
    public static LiveGiftRequestBean toGiftRequestBean(Gift giftPb) {
        LiveGiftRequestBean requestBean = new LiveGiftRequestBean();
        requestBean.setType(giftPb.getType());
        requestBean.setGiftId(giftPb.getGiftId());
        requestBean.setGiftName(giftPb.getGiftName());
        requestBean.setGiftPrice(giftPb.getGiftPrice());
        requestBean.setStock(giftPb.getStock());
        requestBean.setIconUrl(giftPb.getIconUrl());
        requestBean.setResId(giftPb.getResId());

        return requestBean;
    }
}
