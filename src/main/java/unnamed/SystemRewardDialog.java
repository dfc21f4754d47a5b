/*
 * Shows a full-screen, transparent, non-cancelable dialog for one system reward passed in through
 * setRewardData. Without that data, show does nothing and onResume dismisses. onResume either
 * flies a like icon with BezierFloatAnimator, whose end opens the gift panel, or opens the gift
 * panel directly. The panel scales in and then either shows a no-reward image, or loads a keyframe
 * animation from local files on a worker thread, falling back to a resource icon if loading
 * throws. Every dismiss override calls releaseReward, which posts the reward to EventBus as a
 * FriendshipExBean and clears it, while the loading flag coordinates the worker thread with clicks
 * and animation callbacks.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.bitmap.BitmapUtils;
import com.renvozo.library.util.device.DeviceUtils;
import com.renvozo.library.util.io.FileUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.live.fragment.layered.controller.FriendshipExBean;
import com.renvozo.youyan.common.bean.mqtt.LiveSystemRewardsBean;
import com.renvozo.youyan.common.bean.mqtt.LiveUserRewardGiftBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import org.greenrobot.eventbus.EventBus;

public class SystemRewardDialog extends BaseDialogFragment implements KeyframeDrawable.AnimationListener, View.OnClickListener {

    /**
     * Taps on the gift panel do nothing until this long after animationStartTime. It is also the
     * dismiss delay used when the panel itself is tapped.
     */
    private final static long CLICK_GUARD_MS = 1000;
    /**
     * Auto-dismiss delay for the no-reward view, and for a resource that is absent or fails to
     * load.
     */
    private final static long DISMISS_DELAY_MS = 3000;
    private TextView giftDetailText, giftSizeText;
    private RelativeLayout giftOpenLayout;
    private ImageView floatLikeIcon, animationView, noRewardView;
    /**
     * The float icon's bottom-right starting position, kept so FloatIconEndListener can put the
     * icon back.
     */
    private float floatStartX, floatStartY;
    private DialogInterface.OnDismissListener dismissListener;
    private AnimationComposition animationData;
    private KeyframeDrawable animationDrawable;
    private LiveSystemRewardsBean rewardData;
    private boolean shown = false;
    /**
     * Set by the worker while it builds the keyframe composition, and cleared on failure, by the
     * panel's layout animation listener, or never on success. It decides whether an accepted tap
     * stops the drawable or dismisses the dialog.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Uptime when the current reward visual appeared. A value of 0 makes panel taps do nothing,
     * and each accepted tap resets it to 0, so only the first late tap acts.
     */
    private long animationStartTime = 0;
    private BezierFloatAnimator floatAnimator;
    public static final String TAG = SystemRewardDialog.class.getSimpleName();


    public static SystemRewardDialog newInstance() {
        return new SystemRewardDialog();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Not cancelable, so the back key and outside touches do not close the dialog; only the
        // code paths below do.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_common_fullscreen_style);
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    private void bindViews(View root) {
        floatLikeIcon = (ImageView) root.findViewById(R.id.iv_float_like_icon);
        animationView = (ImageView) root.findViewById(R.id.iv_animation);
        noRewardView = (ImageView) root.findViewById(R.id.iv_no_reward);
        giftOpenLayout = (RelativeLayout) root.findViewById(R.id.layout_gift_open);
        giftDetailText = (TextView) root.findViewById(R.id.tv_gift_detail);
        giftSizeText = (TextView) root.findViewById(R.id.tv_gift_size);
        // The root, the float icon and the gift panel all report to onClick.
        root.setOnClickListener(this);
        floatLikeIcon.setOnClickListener(this);
        giftOpenLayout.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A transparent window background plus screen-sized layout params let the dialog cover the
        // whole screen without a visible frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = DeviceUtils.getScreenWidth();
        params.height = DeviceUtils.getScreenHeight();
        getDialog().getWindow().setAttributes(params);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_system_reward, container, false);
        return view;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_float_like_icon:
                // Cancelling still reaches FloatIconEndListener, so tapping the flying icon opens
                // the gift panel at once instead of after the flight.
                if (floatAnimator != null && floatAnimator.isAnimating()) {
                    floatAnimator.cancel();
                }
                break;

            case R.id.layout_gift_open:
                // Example: the visual started at uptime 5000. A tap at 5600 falls inside the 1000
                // ms guard and is ignored, while a tap at 6200 acts and zeroes animationStartTime.
                if (animationStartTime > 0 && SystemClock.uptimeMillis() - animationStartTime > CLICK_GUARD_MS) {
                    animationStartTime = 0;
                    // While the keyframe animation exists and loading is still set, the tap only
                    // stops the drawable. With no load pending, the dialog closes one second
                    // later.
                    if (animationDrawable != null && loading.get()) {
                        animationDrawable.stop();
                        break;
                    }
                    if (!loading.get()) {
                        dismissDelayed(CLICK_GUARD_MS);
                    }
                }
                break;

            case R.id.layout_gift_root:
                // Same rules as the panel tap, except that a running flight is cancelled first and
                // the dismiss is posted with no delay.
                if (floatAnimator != null && floatAnimator.isAnimating()) {
                    floatAnimator.cancel();
                    break;
                }
                long clickTime = SystemClock.uptimeMillis();
                if (animationStartTime > 0 && clickTime - animationStartTime > CLICK_GUARD_MS) {
                    animationStartTime = 0;
                    if (animationDrawable != null && loading.get()) {
                        animationDrawable.stop();
                        break;
                    }
                    if (!loading.get()) {
                        dismissDelayed(0);
                    }
                }
                break;

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // rewardData is null after cancelReward or releaseReward, so resuming without fresh data
        // closes the dialog instead of replaying.
        if (rewardData != null) {
            // Hidden first so the flying path shows only the icon; showGiftAnimation makes the
            // panel visible later.
            giftOpenLayout.setVisibility(View.GONE);
            showRewardByType(rewardData);
            shown = true;
        } else {
            dismissAllowingStateLoss();
        }
    }

    private void showRewardByType(LiveSystemRewardsBean bean) {
        // Type 1 always flies the icon. Otherwise the first reward gift, or failing that the XP
        // reward, decides through its flutter flag: 1 flies the icon first, any other value shows
        // the panel directly. With neither reward the dialog closes.
        if (bean.getType() == 1) {
            showFloatAnimation(bean);
        } else if (bean.getRewardGifts() != null && !bean.getRewardGifts().isEmpty()) {
            if (bean.getRewardGifts().get(0).getFlutter() == 1) {
                showFloatAnimation(bean);
            } else {
                showGiftAnimation(bean);
            }
        } else if (bean.getRewardXp() != null) {
            if (bean.getRewardXp().getFlutter() == 1) {
                showFloatAnimation(bean);
            } else {
                showGiftAnimation(bean);
            }
        } else {
            dismissAllowingStateLoss();
        }
    }

    private void showFloatAnimation(LiveSystemRewardsBean bean) {
        // A flight already in progress is left running rather than restarted.
        if (floatAnimator != null && floatAnimator.isAnimating()) {
            return;
        }
        floatLikeIcon.setVisibility(View.VISIBLE);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Example on a 1080×1920 screen with a 120×120 icon: start (960, 1800), end y 1920 × 0.2 ≈
        // 384, end x 960 − 216 = 744.
        floatStartX = metrics.widthPixels - floatLikeIcon.getDrawable().getIntrinsicWidth();
        floatStartY = metrics.heightPixels - floatLikeIcon.getDrawable().getIntrinsicHeight();
        float floatEndY = metrics.heightPixels * 0.19999999f;
        float floatEndX = floatStartX - metrics.widthPixels * 0.19999999f;

        PointF end = new PointF(floatEndX, floatEndY);
        PointF start = new PointF(floatStartX, floatStartY);

        floatAnimator = new BezierFloatAnimator(floatLikeIcon, getActivity(), start, end, 120, 60);
        floatAnimator.setEndListener(new FloatIconEndListener(bean));
        floatAnimator.start();
    }

    @Override
    public void onPause() {
        // Pausing ends the reward. cancelReward clears rewardData before dismissing, so nothing is
        // posted to EventBus for an interrupted reward.
        cancelReward();
        super.onPause();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Without reward data the dialog is never added; the transaction variant returns -1 in
        // that case.
        if (rewardData != null) {
            super.show(manager, tag);
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return rewardData != null ? super.show(transaction, tag) : -1;
    }

    public void setRewardData(LiveSystemRewardsBean rewardData) {
        this.rewardData = rewardData;
    }

    public boolean isShown() {
        return shown;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Teardown order prevents follow-on work. The float end listener is removed before cancel so
     * the cancel does not open the panel. Pending handler posts are dropped once the views are
     * bound. The drawable's listener is removed before stop so the stop cannot reach
     * onAnimationEnd here.
     */
    public void cancelReward() {
        if (floatAnimator != null) {
            floatAnimator.setEndListener(null);
            floatAnimator.cancel();
        }
        if (giftOpenLayout != null) {
            giftOpenLayout.clearAnimation();
            getHandler().removeCallbacksAndMessages(null);
        }
        if (animationDrawable != null) {
            animationDrawable.setListener(null);
            animationDrawable.stop();
        }
        rewardData = null;
        dismissAllowingStateLoss();
    }

    private void showGiftAnimation(LiveSystemRewardsBean bean) {
        // Can run from an animator callback after the fragment has left its activity, so it checks
        // attachment before reading resources.
        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
            dismissAllowingStateLoss();
            return;
        }
        String content = "";
        String detail = "";
        String res = "";
        long resId = -1;
        // 1 means no reward, 2 a gift and 3 XP; showRewardContent treats only 1 differently.
        int type = -1;
        String forFormat = getString(R.string.like_gift_count);
        if (bean.getType() == 1) {
            content = getString(R.string.empty_float_gift);
            type = 1;
        } else if (bean.getRewardGifts() != null && !bean.getRewardGifts().isEmpty()) {
            LiveUserRewardGiftBean giftBean = bean.getRewardGifts().get(0);
            String giftName = "";
            if (giftBean.getGift() != null) {
                giftName = giftBean.getGift().getGiftName();
                res = giftBean.getGift().getIconUrl();
                // Stays -1 when the gift has no detail object, which sends showRewardContent to
                // the delayed dismiss.
                resId = giftBean.getGift().getResId();
            }
            content = String.format(getString(R.string.increase_gift_float_gift), giftName);
            detail = String.format(forFormat, bean.getRewardGifts().get(0).getGiftNum());
            type = 2;
        } else if (bean.getRewardXp() != null) {
            content = getString(R.string.increase_xp_float_gift);
            detail = String.format(forFormat, bean.getRewardXp().getIncreXp());
            res = bean.getRewardXp().getIconUrl();
            resId = bean.getRewardXp().getResId();
            type = 3;
        } else {
            dismissAllowingStateLoss();
            return;
        }
        showRewardContent(type, content, detail, res, resId);
        giftOpenLayout.setVisibility(View.VISIBLE);
        giftOpenLayout.setLayoutAnimationListener(new LayoutAnimationEndListener());
        giftOpenLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_in_from_center));
    }

    /**
     * A single dismissal can call this several times, through dismissAllowingStateLoss and then
     * onDismiss. Clearing rewardData makes the FriendshipExBean post at most once per reward.
     */
    private void releaseReward() {
        shown = false;
        if (rewardData != null) {
            FriendshipExBean exBean = FriendshipExBean.translate(rewardData);
            if (exBean != null) {
                EventBus.getDefault().post(exBean);
            }
        }
        rewardData = null;
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        releaseReward();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        releaseReward();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null)
            dismissListener.onDismiss(dialog);
        releaseReward();
    }

    /**
     * Type 1 shows the no-reward image, opens the tap guard from now and closes after 3 s. Other
     * types keep taps disabled until the keyframe drawable starts, and they load the animation
     * only for a positive resId, closing after 3 s otherwise.
     */
    private void showRewardContent(int type, String content, String detail, String url, long resId) {
        if (type == 1) {
            loading.set(false);
            noRewardView.setVisibility(View.VISIBLE);
            animationStartTime = SystemClock.uptimeMillis();
            animationView.setVisibility(View.INVISIBLE);
            giftSizeText.setVisibility(View.INVISIBLE);
            dismissDelayed(DISMISS_DELAY_MS);
        } else {
            animationStartTime = 0;
            noRewardView.setVisibility(View.INVISIBLE);
            animationView.setVisibility(View.VISIBLE);
            giftSizeText.setVisibility(View.VISIBLE);
            // For resId 42 both paths are built from file_resource/42/res: kf.json describes the
            // animation, and the directory holds its layer images.
            String resBase = PathManager.createFilesFile("file_resource/" + resId + "/res", "kf.json");
            String resDir = PathManager.createFilesDir("file_resource/" + resId + "/res/");
            Debug.d(TAG, "kfjson : " + resBase);
            Debug.d(TAG, "imageDir : " + resDir);

            if (resId > 0) {
                loadRewardResources(resId, resBase, resDir);
            } else {
                dismissDelayed(DISMISS_DELAY_MS);
            }
        }
        giftDetailText.setText(content);
        giftSizeText.setText(detail);
    }

    private void dismissDelayed(long delay) {
        // Posted even with delay 0, so the view and dismiss calls run on the handler's thread
        // rather than the caller's, including the loader thread, and cancelReward can drop them.
        // Negative delays are clamped to 0.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                giftOpenLayout.setVisibility(View.GONE);
                dismissAllowingStateLoss();
            }
        }, delay >= 0 ? delay : 0);
    }

    @Override
    public void onAnimationEnd() {
        dismissDelayed(0);
    }

    private void loadRewardResources(final long resId, final String path, final String dir) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Set on the worker thread, so until this runs, taps and the panel listener still
                // see false.
                loading.set(true);
                FileInputStream s = null;
                try {
                    s = new FileInputStream(new File(path));
                    AnimationComposition composition = CompositionParser.parse(s);
                    Map<String, Bitmap> bitmaps = composition.getBitmaps();
                    List<AnimationLayer> layer = composition.getLayers();
                    // A composition without bitmaps or layers cannot be drawn, so the dialog
                    // closes after 3 s.
                    if (bitmaps == null || layer == null) {
                        loading.set(false);
                        dismissDelayed(DISMISS_DELAY_MS);
                        return;
                    }
                    for (AnimationLayer lay : layer) {
                        if (lay != null) {
                            String name = lay.getImageName();
                            // Only layer images missing from the composition's bitmap map are read
                            // from the resource directory. A file that fails to load is skipped,
                            // leaving that name unmapped.
                            if (!TextUtils.isEmpty(name) && !bitmaps.containsKey(name)) {
                                Bitmap map = BitmapUtils.loadBitmapFromSDcard(dir + "/" + name);
                                if (map != null) {
                                    bitmaps.put(name, map);
                                }
                            }
                        }
                    }
                    // Passed to the UI side through this field; the posted runnable checks it and
                    // animationView for null before building.
                    animationData = composition;
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (animationData == null || animationView == null) {
                                return;
                            }
                            KeyframeBuilder builder = new KeyframeBuilder()
                                    .setImage(animationData)
                                    .setFrameRate(60);
                            // Built at 60 fps with its bitmaps loaded, with this dialog as its
                            // listener. Starting it also sets animationStartTime, which opens the
                            // tap guard one second later.
                            animationDrawable = builder.getOptions().loadBitmaps().build();
                            animationDrawable.setListener(SystemRewardDialog.this);
                            animationDrawable.startLooping();
                            animationStartTime = SystemClock.uptimeMillis();
                            animationView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            animationView.setImageDrawable(animationDrawable);
                            // setImageAlpha exists only from Jelly Bean, so older releases set the
                            // alpha through the ImageView's own setAlpha(int).
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                animationView.setImageAlpha(255);
                            } else {
                                animationView.setAlpha(255);
                            }
                        }
                    });
                } catch (Exception e) {
                    Debug.w(e);
                    loading.set(false);
                    // 本地资源加载失败
                    ResourceSyncManager.getInstance().ensureSynced(resId);
                    String path = ResourceSyncManager.getInstance().getIconPath(resId);
                    if (!TextUtils.isEmpty(path) && FileUtils.isFileExist(path)) {
                        Debug.d(TAG, "load from res_icon local.");
                        ImageLoaderHelper.displayAvatarSmall(path, animationView);
                    } else {
                        path = ResourceSyncManager.getInstance().getIconUrl(resId);
                        if (!TextUtils.isEmpty(path)) {
                            Debug.d(TAG, "load from res_icon online.");
                            ImageLoaderHelper.displayAvatarLarge(path, animationView);
                        }
                    }
                    dismissDelayed(DISMISS_DELAY_MS);
                } finally {
                    // Runs whether or not opening the file succeeded, so s may still be null here.
                    IoUtils.close(s);
                }
            }
        });
    }

    /**
     * Runs when the flight finishes or is cancelled. It resets the icon to its start and opens the
     * gift panel for the same reward. cancelReward detaches this listener first, so teardown does
     * not reach it.
     */
    class FloatIconEndListener extends AnimatorListenerAdapter {
        LiveSystemRewardsBean reward;

        public FloatIconEndListener(LiveSystemRewardsBean reward) {
            this.reward = reward;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (floatLikeIcon != null) {
                floatLikeIcon.clearAnimation();
                ViewCompat.setX(floatLikeIcon, floatStartX);
                ViewCompat.setY(floatLikeIcon, floatStartY);
                ViewCompat.setAlpha(floatLikeIcon, 1);
                showGiftAnimation(reward);
            }
        }
    }

    /**
     * Registered as giftOpenLayout's layout-animation listener. On end, getAndSet reads and clears
     * loading in one step: if no load was in progress the dialog is dismissed at once, otherwise
     * it is left to the keyframe animation or a tap.
     */
    class LayoutAnimationEndListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (!loading.getAndSet(false)) {
                dismissDelayed(0);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
