/*
 * Shows one gift entry in a live room: the sender's avatar and name, a line naming the gift, the
 * combo count drawn with digit images, and a keyframe animation loaded from the gift's synced
 * resource directory. bindGift drives all of it. currentResUrl remembers which directory is
 * loaded, so binding the same gift again leaves the running animation alone. A different directory
 * stops the old drawable and builds a new one. When the animation files cannot be read or parsed,
 * the gift's icon is shown instead, from a local file if one exists or else from its URL.
 */
package com.renvozo.youyan.app.activity.live.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.library.util.io.FileUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.widget.CircleImageView;
import com.renvozo.youyan.common.bean.mqtt.LiveGiftBean;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AnimationComposition;
import unnamed.AnimationLayer;
import unnamed.CompositionParser;
import unnamed.ContextImageResolver;
import unnamed.ImageLoaderHelper;
import unnamed.ImageMapParser;
import unnamed.ImageResolver;
import unnamed.IoUtils;
import unnamed.KeyframeBuilder;
import unnamed.KeyframeDrawable;
import unnamed.ResourceSyncManager;

public class GiftPropsItemView extends RelativeLayout {

    public static final String TAG = GiftPropsItemView.class.getSimpleName();

    private View contentView;
    private CircleImageView avatar;
    private TextView nameText;
    private TextView giftText;
    private ImageView propsImage;
    private ImageView xImage;
    private ImageView thousandsImage;
    private ImageView hundredsImage;
    private ImageView tensImage;
    private ImageView unitsImage;

    /**
     * Resource directory of the animation currently shown. Null or empty means the next non-empty
     * directory is always loaded.
     */
    private String currentResUrl;

    /**
     * Digit drawables, indexed by digit value 0 to 9.
     */
    private static final int[] COMBO_NUM_RES = new int[]{
            R.drawable.combo_num_0,
            R.drawable.combo_num_1,
            R.drawable.combo_num_2,
            R.drawable.combo_num_3,
            R.drawable.combo_num_4,
            R.drawable.combo_num_5,
            R.drawable.combo_num_6,
            R.drawable.combo_num_7,
            R.drawable.combo_num_8,
            R.drawable.combo_num_9
    };

    /**
     * Current animation drawable; null when nothing is loaded or loading failed. It is stopped
     * before being replaced or dropped.
     */
    private KeyframeDrawable lottieDrawable = null;

    public GiftPropsItemView(Context context) {
        this(context, null);
    }

    public GiftPropsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.layout_gift_props_item, this, false);
        avatar = (CircleImageView) contentView.findViewById(R.id.iv_avatar);
        nameText = (TextView) contentView.findViewById(R.id.tv_user_screen_name);
        giftText = (TextView) contentView.findViewById(R.id.tv_user_send_gift);
        propsImage = (ImageView) contentView.findViewById(R.id.iv_props);
        xImage = (ImageView) contentView.findViewById(R.id.iv_props_x);
        thousandsImage = (ImageView) contentView.findViewById(R.id.iv_props_thousands);
        hundredsImage = (ImageView) contentView.findViewById(R.id.iv_props_hundreds);
        tensImage = (ImageView) contentView.findViewById(R.id.iv_props_tens);
        unitsImage = (ImageView) contentView.findViewById(R.id.iv_props_units);
        addView(contentView);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The drawable is released here and currentResUrl is cleared, so binding the same gift after
        // reattach loads it again.
        if (lottieDrawable != null) {
            lottieDrawable.stop();
            lottieDrawable = null;
        }
        currentResUrl = null;
        super.onDetachedFromWindow();
    }

    /**
     * A null bean stops the animation and forgets currentResUrl, so the next gift loads and plays.
     */
    public void bindGift(LiveGiftBean giftBean) {
        if (giftBean == null) {
            showComboNum(-1);
            stopAnimation();
            currentResUrl = null;
        } else {
            bindUser(giftBean);
            showComboNum(giftBean.getComboNum());
            loadGiftRes(giftBean);
        }
    }

    private void bindUser(LiveGiftBean giftBean) {
        // Assumes the bean carries both a user and a gift. The gift line is the
        // live_user_send_gift string with the gift name filled in.
        ImageLoaderHelper.displayAvatarMedium(giftBean.getUser().getAvatar_url(), avatar);
        nameText.setText(giftBean.getUser().getScreen_name());
        giftText.setText(
                ResourcesUtils.getResources().
                        getString(R.string.live_user_send_gift,
                                giftBean.getGift().getGiftName()));
    }

    /**
     * 最多四位数
     */
    private void showComboNum(long comboNum) {
        // Splits the count into digits and hides leading zeros. For 305 the digits are 0, 3, 0, 5,
        // so the thousands image is hidden and hundreds, tens and units show 3, 0 and 5 after the
        // x.
        if (comboNum > 0 && comboNum < 10000) {
            long b = comboNum / 1000 % 10;
            long c = comboNum / 100 % 10;
            long d = comboNum / 10 % 10;
            long e = comboNum % 10;
            xImage.setVisibility(View.VISIBLE);
            thousandsImage.setVisibility(b > 0 ? View.VISIBLE : View.GONE);
            hundredsImage.setVisibility(b > 0 || c > 0 ? View.VISIBLE : View.GONE);
            tensImage.setVisibility(b > 0 || c > 0 || d > 0 ? View.VISIBLE : View.GONE);
            unitsImage.setVisibility(b > 0 || c > 0 || d > 0 || e > 0 ? View.VISIBLE : View.GONE);
            setDigitImage(b, thousandsImage);
            setDigitImage(c, hundredsImage);
            setDigitImage(d, tensImage);
            setDigitImage(e, unitsImage);
        } else if (comboNum >= 10000) {
            xImage.setVisibility(View.VISIBLE);
            thousandsImage.setVisibility(View.VISIBLE);
            hundredsImage.setVisibility(View.VISIBLE);
            tensImage.setVisibility(View.VISIBLE);
            unitsImage.setVisibility(View.VISIBLE);
            setDigitImage(9, thousandsImage);
            setDigitImage(9, hundredsImage);
            setDigitImage(9, tensImage);
            setDigitImage(9, unitsImage);
        } else {
            // Zero or negative counts, including the -1 passed for a null bean, hide the x and
            // every digit.
            xImage.setVisibility(View.GONE);
            thousandsImage.setVisibility(View.GONE);
            hundredsImage.setVisibility(View.GONE);
            tensImage.setVisibility(View.GONE);
            unitsImage.setVisibility(View.GONE);
        }
    }

    private void setDigitImage(long num, ImageView view) {
        // Guards the array index; the callers here pass only 0 to 9.
        if (num < 10 && num >= 0) {
            view.setImageResource(COMBO_NUM_RES[(int) num]);
        }
    }

    private void loadGiftRes(LiveGiftBean giftBean) {
        // An empty directory means the resource is not available locally. Only a log line is
        // written, and whatever is showing stays as it is.
        String giftResPath = ResourceSyncManager.getInstance().getResDir(giftBean.getGift().getResId());
        if (TextUtils.isEmpty(giftResPath)) {
            Debug.d(TAG, "gift res url is null");
        } else {
            // First load, since no directory has been recorded yet.
            if (TextUtils.isEmpty(currentResUrl) && !TextUtils.isEmpty(giftResPath)) {
                Debug.d(TAG, "Animation First");
                currentResUrl = giftResPath;
                Debug.d(TAG, "Res : " + giftResPath);
                // The directory must hold kf.json for the keyframes, image.json for the image name
                // map, and the image files themselves.
                loadAnimation(giftBean.getGift().getResId(),
                        giftResPath + "/kf.json",
                        giftResPath + "/image.json",
                        giftResPath + "/");
                playAnimation();
            } else if (!TextUtils.isEmpty(currentResUrl) && !TextUtils.isEmpty(giftResPath) && !currentResUrl.equals(giftResPath)) {
                Debug.d(TAG, "Animation Change");
                Debug.d(TAG, "Res : " + giftResPath);
                currentResUrl = giftResPath;
                loadAnimation(giftBean.getGift().getResId(),
                        giftResPath + "/kf.json",
                        giftResPath + "/image.json",
                        giftResPath + "/");
                playAnimation();
            }
        }
    }

    private void loadAnimation(long resId, String jsonPath, String mapJsonPath, String imagePathPrefix) {
        FileInputStream inputStream = null;
        // The previous drawable is stopped and cleared before parsing, so the old animation does
        // not stay on screen whether the new one loads or not.
        stopAnimation();
        propsImage.setImageDrawable(null);
        lottieDrawable = null;
        try {
            inputStream = new FileInputStream(jsonPath);
            AnimationComposition composition = CompositionParser.parse(inputStream);
            Map<String, Bitmap> images = composition.getImageMap();
            List<AnimationLayer> layers = composition.getLayers();
            // If the composition has no image map or no layers, lottieDrawable stays null and
            // playAnimation shows nothing.
            if (images != null && layers != null) {
                ImageResolver resolver = new ContextImageResolver(this.getContext());
                HashMap<String, String> maps = ImageMapParser.parse(mapJsonPath);
                for (AnimationLayer layer : layers) {
                    if (layer == null) {
                        continue;
                    }
                    String path = layer.getRefId();
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    // image.json maps a layer's refId to a file name. Without a mapping the refId
                    // itself is used, with .png appended unless it already ends in .png in any
                    // letter case: star becomes star.png, and Star.PNG stays as it is.
                    String key = maps != null ? maps.get(path) : null;
                    if (TextUtils.isEmpty(key)) {
                        String pathTmp = path.toLowerCase();
                        if (pathTmp.endsWith(".png")) {
                            key = path;
                        } else {
                            key = path + ".png";
                        }
                    }

                    // The prefix already ends in a slash, so directory dir and key star.png give
                    // dir/star.png. The bitmap is then stored in the composition's map under the
                    // refId.
                    key = imagePathPrefix + key;
                    Bitmap bitmap = resolver.resolve(key);
                    images.put(path, bitmap);
                }

                // Built only after every layer with a refId has its bitmap placed in the image
                // map.
                lottieDrawable = new KeyframeBuilder().setImage(composition).setFrameRate(60).getOptions().loadBitmaps().build();
            }
        } catch (Exception exception) {
            // On any failure, such as a missing file or bad JSON, currentResUrl is cleared so the
            // next bind retries the load. ensureSynced is called for the resource, and the icon is
            // shown as a fallback.
            Debug.w(exception);
            lottieDrawable = null;
            currentResUrl = null;
            ResourceSyncManager.getInstance().ensureSynced(resId);
            String bgImagePath = ResourceSyncManager.getInstance().getIconPath(resId);
            if (!TextUtils.isEmpty(bgImagePath) && FileUtils.isFileExist(bgImagePath)) {
                Debug.d(TAG, "load from res_icon local.");
                ImageLoaderHelper.getInstance().displayImage(bgImagePath, propsImage);
            } else {
                String bgImageUrl = ResourceSyncManager.getInstance().getIconUrl(resId);
                if (!TextUtils.isEmpty(bgImageUrl)) {
                    Debug.d(TAG, "load from res_icon online.");
                    ImageLoaderHelper.displayAvatarLarge(bgImageUrl, propsImage);
                }
            }
        } finally {
            // Runs on every path; inputStream is still null if opening the file threw.
            IoUtils.closeQuietly(inputStream);
        }
    }

    private void stopAnimation() {
        if (lottieDrawable != null) {
            lottieDrawable.stop();
        }
    }

    private void playAnimation() {
        // Does nothing when loading produced no drawable, which leaves any fallback icon in place.
        if (lottieDrawable != null) {
            lottieDrawable.start();
            propsImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            propsImage.setImageDrawable(lottieDrawable);
            // setImageAlpha exists only from API 16; older versions use the deprecated
            // setAlpha(int). Either way the drawable is set to fully opaque.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                propsImage.setImageAlpha(255);
            } else {
                propsImage.setAlpha(255);
            }
        }
    }

}
