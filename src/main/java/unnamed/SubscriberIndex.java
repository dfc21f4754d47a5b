/*
 * Gives greenrobot EventBus a prebuilt table of subscriber classes, so that registering a
 * subscriber can read its handler methods from a map instead of scanning the class by reflection.
 * The static initializer builds one SimpleSubscriberInfo per subscriber class and stores each one
 * in a shared map through putIndex. Each entry lists handler method names, the event type each
 * method accepts and the thread mode it runs in. The bus calls getSubscriberInfo with a
 * subscriber's class: a hit returns the stored entry and a miss returns null. The map is filled
 * once when the class loads and is only read after that.
 */
package unnamed;

import com.renvozo.library.account.event.AccountSdkLoginSuccessEvent;
import com.renvozo.library.account.event.AccountSdkLogoutEvent;
import com.renvozo.library.account.event.AccountSdkRegisterEvent;
import com.renvozo.youyan.app.activity.live.fragment.layered.controller.FriendshipExBean;
import com.renvozo.youyan.common.bean.mqtt.LiveCurrentDataBean;
import com.renvozo.youyan.common.bean.mqtt.LiveGiftBean;
import com.renvozo.youyan.common.bean.mqtt.LiveInfoBean;
import com.renvozo.youyan.common.bean.mqtt.LivePayAckBean;
import com.renvozo.youyan.common.bean.mqtt.LivePersonalError;
import com.renvozo.youyan.common.bean.mqtt.LiveSystemMsgBean;
import com.renvozo.youyan.common.bean.mqtt.LiveSystemRewardsBean;
import com.renvozo.youyan.common.bean.mqtt.LiveTopFansBean;
import com.renvozo.youyan.common.bean.mqtt.LiveUserCommentBean;
import com.renvozo.youyan.common.bean.mqtt.LiveUserFollowBean;
import com.renvozo.youyan.common.bean.mqtt.LiveUserInOutBean;
import com.renvozo.youyan.common.bean.mqtt.LiveUserLikeBean;
import com.renvozo.youyan.common.bean.mqtt.LiveUserShareBean;
import com.renvozo.youyan.common.bean.mqtt.LiveUserUpgradeBean;
import com.renvozo.youyan.common.eventbus.EventAccountsStatus;
import com.renvozo.youyan.common.eventbus.EventAppUpdateAction;
import com.renvozo.youyan.common.eventbus.EventBarrageDownload;
import com.renvozo.youyan.common.eventbus.EventCameraOpenFailed;
import com.renvozo.youyan.common.eventbus.EventCameraOpenSuccess;
import com.renvozo.youyan.common.eventbus.EventCameraPreviewStatus;
import com.renvozo.youyan.common.eventbus.EventCameraQuickTakePicture;
import com.renvozo.youyan.common.eventbus.EventChooseMediaFish;
import com.renvozo.youyan.common.eventbus.EventCommomApiResponseToast;
import com.renvozo.youyan.common.eventbus.EventFreeGiftChange;
import com.renvozo.youyan.common.eventbus.EventFriendshipShow;
import com.renvozo.youyan.common.eventbus.EventFriendshipXPStatusChange;
import com.renvozo.youyan.common.eventbus.EventFullScreenWhenExitDanmuStatus;
import com.renvozo.youyan.common.eventbus.EventGetArticleDetail;
import com.renvozo.youyan.common.eventbus.EventGrainChange;
import com.renvozo.youyan.common.eventbus.EventLiveCompleteCloseOptDialog;
import com.renvozo.youyan.common.eventbus.EventMediaPlayerPersistenceUpdata;
import com.renvozo.youyan.common.eventbus.EventMqttConnectionStatusChange;
import com.renvozo.youyan.common.eventbus.EventNavigationUnRead;
import com.renvozo.youyan.common.eventbus.EventNetworkTypeChange;
import com.renvozo.youyan.common.eventbus.EventPublishStreamStatus;
import com.renvozo.youyan.common.eventbus.EventPublishStreamUpload;
import com.renvozo.youyan.common.eventbus.EventRefreshChannel;
import com.renvozo.youyan.common.eventbus.EventRefreshGift;
import com.renvozo.youyan.common.eventbus.EventRefreshHomePage;
import com.renvozo.youyan.common.eventbus.EventSegmentSeekBack;
import com.renvozo.youyan.common.eventbus.EventUserEnterVideoPlayerActivity;
import com.renvozo.youyan.common.eventbus.EventUserFollowStatusChange;
import com.renvozo.youyan.common.eventbus.EventVerifyCredentials;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import org.greenrobot.eventbus.ThreadMode;

/** Maps each subscriber class to its event handler methods. */
public class SubscriberIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class, since HashMap matches Class keys by equality; a
     * subclass is not found under its parent's key.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Created and filled inside the static block, so every entry below is in place before any
        // call to getSubscriberInfo can read the map.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Each SubscriberMethodInfo pairs a method name with its event parameter type, and the
        // library looks the method up by that name and type when the subscriber registers.
        // Renaming a handler or changing its parameter without editing the string here breaks that
        // lookup. The true argument is the library's check-superclass flag. BACKGROUND hands the
        // call to a bus worker thread when the event is posted from the main thread, and runs it
        // on the posting thread otherwise.
        putIndex(new SimpleSubscriberInfo(com.renvozo.youyan.app.activity.video.player.VideoPlayerActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventUserFollowStatusChange", EventUserFollowStatusChange.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEventAccountsStatus", EventAccountsStatus.class, ThreadMode.BACKGROUND),
        }));

        // Live data and like counts arrive on BACKGROUND, while the rewards and camera-preview
        // handlers use MAIN, the Android main thread, so they may touch views. A MAIN handler
        // posted from the main thread runs at once, before post returns.
        putIndex(new SimpleSubscriberInfo(BaseLiveFragmentHost.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventLiveCurrentInfo", LiveCurrentDataBean.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEventLiveUserLikeBean", LiveUserLikeBean.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEventLiveSystemRewardsBean", LiveSystemRewardsBean.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventCameraPreviewStatus", EventCameraPreviewStatus.class, ThreadMode.MAIN),
        }));

        // Seven handlers, all on BACKGROUND. LiveCurrentDataBean is also indexed for
        // BaseLiveFragmentHost, so one posted LiveCurrentDataBean reaches the handlers of both
        // classes when instances of both are registered.
        putIndex(new SimpleSubscriberInfo(LiveUserListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventLiveCurrentInfo", LiveCurrentDataBean.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEventLiveTopFans", LiveTopFansBean.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEventLiveUserInOut", LiveUserInOutBean.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEventLiveGift", LiveGiftBean.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEventAccountsStatus", EventAccountsStatus.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEventUserFollowStatusChange", EventUserFollowStatusChange.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEventSegmentSeekBack", EventSegmentSeekBack.class, ThreadMode.BACKGROUND),
        }));

        // MediaPickerActivity indexes the same event with the same method name, so both activities
        // receive EventChooseMediaFish when both are registered.
        putIndex(new SimpleSubscriberInfo(com.renvozo.youyan.app.activity.video.upload.VideoUploadCompressActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventChooseMediaFish", EventChooseMediaFish.class, ThreadMode.MAIN),
        }));

        // Both camera-open results are delivered on the main thread, so the handlers can update
        // the preparation screen directly.
        putIndex(new SimpleSubscriberInfo(com.renvozo.youyan.app.activity.live.LivePrepareActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventCameraOpenFaiied", EventCameraOpenFailed.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventCameraOpenSuccess", EventCameraOpenSuccess.class, ThreadMode.MAIN),
        }));

        // EventUserFollowStatusChange runs on MAIN here but on BACKGROUND for VideoPlayerActivity,
        // so a single post of that event runs handlers on different threads. Thread mode is set
        // separately for each entry.
        putIndex(new SimpleSubscriberInfo(com.renvozo.youyan.app.activity.article.ArticleDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventGetArticleDetail", EventGetArticleDetail.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventUserFollowStatusChange", EventUserFollowStatusChange.class, ThreadMode.MAIN),
        }));

        // The first SubscriberMethodInfo names no ThreadMode, so the library's default POSTING
        // applies: onEventBarrageDownload runs synchronously on whatever thread posted
        // EventBarrageDownload, while the second handler is moved to the main thread.
        putIndex(new SimpleSubscriberInfo(com.renvozo.youyan.app.widget.media.player.FullScreenMediaPlayerActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventBarrageDownload", EventBarrageDownload.class),
            new SubscriberMethodInfo("onEventMediaPlayerPersistenceRefresh", EventMediaPlayerPersistenceUpdata.class, ThreadMode.MAIN),
        }));

        // Shares onEventBarrageDownload in POSTING mode with FullScreenMediaPlayerActivity, so one
        // EventBarrageDownload post invokes both handlers one after the other on the posting
        // thread when both are registered.
        putIndex(new SimpleSubscriberInfo(com.renvozo.youyan.app.activity.video.player.VideoHeaderPlayer.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventBarrageDownload", EventBarrageDownload.class),
            new SubscriberMethodInfo("onEventFullScreenWhenExitDanmuStatus", EventFullScreenWhenExitDanmuStatus.class, ThreadMode.MAIN),
        }));

        // Both handlers run on MAIN, unlike MainActivity, whose onEventAccountsStatus is indexed
        // as BACKGROUND.
        putIndex(new SimpleSubscriberInfo(com.renvozo.youyan.app.activity.article.ArticleListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventUserFollowStatusChange", EventUserFollowStatusChange.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventAccountsStatus", EventAccountsStatus.class, ThreadMode.MAIN),
        }));

        // BACKGROUND never delivers on the main thread, so any UI work this handler triggers has
        // to be handed back to the main thread by the handler itself.
        putIndex(new SimpleSubscriberInfo(LiveCompleteFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventCameraQuickTakePicture", EventCameraQuickTakePicture.class, ThreadMode.BACKGROUND),
        }));

        // EventNavigationUnRead and EventAccountsStatus are also indexed for MainActivity, so one
        // post updates both screens when both are registered.
        putIndex(new SimpleSubscriberInfo(AccountsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventNavigationUnRead", EventNavigationUnRead.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventFreeGiftChange", EventFreeGiftChange.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventAccountsStatus", EventAccountsStatus.class, ThreadMode.MAIN),
        }));

        // Home-page refresh and follow-status changes are both delivered on MAIN.
        putIndex(new SimpleSubscriberInfo(HomePageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventRefreshHomePage", EventRefreshHomePage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventUserFollowStatusChange", EventUserFollowStatusChange.class, ThreadMode.MAIN),
        }));

        // Same single MAIN handler and event as VideoUploadCompressActivity.
        putIndex(new SimpleSubscriberInfo(com.renvozo.youyan.app.widget.media.picker.MediaPickerActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventChooseMediaFish", EventChooseMediaFish.class, ThreadMode.MAIN),
        }));

        // The first four handlers use BACKGROUND and the last two use MAIN. Worked example:
        // EventAccountsStatus is indexed for six classes in this map (VideoPlayerActivity,
        // LiveUserListFragment, ArticleListActivity, AccountsFragment, this class and
        // MainActivity). Four of them take it on BACKGROUND and two on MAIN.
        putIndex(new SimpleSubscriberInfo(com.renvozo.youyan.app.activity.live.LivePlayerActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventNetworkTypeChange", EventNetworkTypeChange.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEventMqttConnectionStatus", EventMqttConnectionStatusChange.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEventLiveInfo", LiveInfoBean.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEventAccountsStatus", EventAccountsStatus.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEventFriendshipShow", EventFriendshipShow.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventUserEnterVideoPlayerActivity", EventUserEnterVideoPlayerActivity.class, ThreadMode.MAIN),
        }));

        // Follow-status changes arrive on BACKGROUND, while the close request is on MAIN, as it is
        // in ShareDialog, GiftSelectorDialog and LiveCameraSettingDialog.
        putIndex(new SimpleSubscriberInfo(UserPanelBigDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventUserFollowStatusChange", EventUserFollowStatusChange.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEventLiveCompleteCloseOptDialog", EventLiveCompleteCloseOptDialog.class, ThreadMode.MAIN),
        }));

        // The largest entry, with thirteen handlers: nine use BACKGROUND and four use MAIN.
        // EventSegmentSeekBack runs on MAIN here but on BACKGROUND in LiveUserListFragment, so the
        // two lists react to one seek on different threads.
        putIndex(new SimpleSubscriberInfo(LiveMessageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventLiveGift", LiveGiftBean.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEventLiveUserComment", LiveUserCommentBean.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEventLiveUserFollow", LiveUserFollowBean.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEventLiveUserInOut", LiveUserInOutBean.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEventLiveUserShare", LiveUserShareBean.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEventLiveUserLikeBean", LiveUserLikeBean.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEventLiveUserUpgrade", LiveUserUpgradeBean.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEventLiveSystemMsg", LiveSystemMsgBean.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventLivePersonalError", LivePersonalError.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventSegmentSeekBack", EventSegmentSeekBack.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFriendshipExBean", FriendshipExBean.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEventFriendshipShow", EventFriendshipShow.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEventFriendshipXPStatusChange", EventFriendshipXPStatusChange.class, ThreadMode.MAIN),
        }));

        // EventRefreshGift is handled on MAIN and EventFreeGiftChange on BACKGROUND, whereas
        // AccountsFragment takes EventFreeGiftChange on MAIN.
        putIndex(new SimpleSubscriberInfo(GiftSelectorPage.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventRefreshGift", EventRefreshGift.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventFreeGiftChange", EventFreeGiftChange.class, ThreadMode.BACKGROUND),
        }));

        // One MAIN handler for channel refreshes.
        putIndex(new SimpleSubscriberInfo(ChannelFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventRefreshChannel", EventRefreshChannel.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(FriendShipGuideDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventUserFollowStatusChange", EventUserFollowStatusChange.class, ThreadMode.MAIN),
        }));

        // All three handlers run on MAIN, including the close request shared with the other
        // dialogs.
        putIndex(new SimpleSubscriberInfo(GiftSelectorDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventRefreshGift", EventRefreshGift.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventLiveCompleteCloseOptDialog", EventLiveCompleteCloseOptDialog.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventVerifyCredentials", EventVerifyCredentials.class, ThreadMode.MAIN),
        }));

        // Follow-status changes on MAIN, matching the other list and page entries that take this
        // event on the main thread.
        putIndex(new SimpleSubscriberInfo(ArticleCardDelegate.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventUserFollowStatusChange", EventUserFollowStatusChange.class, ThreadMode.MAIN),
        }));

        // All four handlers use BACKGROUND. EventMqttConnectionStatusChange and LiveInfoBean are
        // also handled by LivePlayerActivity under the same method names and mode.
        putIndex(new SimpleSubscriberInfo(com.renvozo.youyan.app.activity.live.LiveCameraActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventPublishStreamStatus", EventPublishStreamStatus.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEventPublishStreamUpload", EventPublishStreamUpload.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEventMqttConnectionStatus", EventMqttConnectionStatusChange.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEventLiveInfo", LiveInfoBean.class, ThreadMode.BACKGROUND),
        }));

        // Payment acknowledgements and grain changes are both delivered on BACKGROUND.
        putIndex(new SimpleSubscriberInfo(GiftPurchaseHelper.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventLivePayAckBean", LivePayAckBean.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEventGrainChange", EventGrainChange.class, ThreadMode.BACKGROUND),
        }));

        // Seven handlers. The three account SDK events, toasts, unread counts and update actions
        // run on MAIN, and only onEventAccountsStatus runs on BACKGROUND.
        putIndex(new SimpleSubscriberInfo(com.renvozo.youyan.app.activity.MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventAccountSdkRegisterEvent", AccountSdkRegisterEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventAccountSdkLoginSuccessEvent", AccountSdkLoginSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventAccountSdkLogoutEvent", AccountSdkLogoutEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventAccountsStatus", EventAccountsStatus.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onEventCommomApiResponseToast", EventCommomApiResponseToast.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventNavigationUnRead", EventNavigationUnRead.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventAppUpdateAction", EventAppUpdateAction.class, ThreadMode.MAIN),
        }));

        // A single MAIN handler for the close request.
        putIndex(new SimpleSubscriberInfo(ShareDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventLiveCompleteCloseOptDialog", EventLiveCompleteCloseOptDialog.class, ThreadMode.MAIN),
        }));

        // Camera-preview status is handled on MAIN here, as in BaseLiveFragmentHost.
        putIndex(new SimpleSubscriberInfo(LiveCameraSettingDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventCameraPreviewStatus", EventCameraPreviewStatus.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventLiveCompleteCloseOptDialog", EventLiveCompleteCloseOptDialog.class, ThreadMode.MAIN),
        }));

        // A single MAIN handler for follow-status changes.
        putIndex(new SimpleSubscriberInfo(com.renvozo.youyan.app.activity.user.UserHomePageActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventUserFollowStatusChange", EventUserFollowStatusChange.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Uses the class reported by the info itself as the key. A second entry for the same class
     * would replace the first, because HashMap.put overwrites.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * EventBus calls this while finding a registering subscriber's handlers, and again for each
     * superclass as it walks up the hierarchy. An exact class match returns the stored entry. Any
     * other class returns null, and the library then scans that class by reflection.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
