/*
 * Shows a full-screen, cancelable dialog that plays a keyframe animation from assets, with one
 * layer image swapped for the avatar file whose path arrives in the fragment arguments.
 * onViewCreated finds the image view and calls loadAnimation, which parses the JSON and decodes
 * bitmaps on a worker thread. It then posts to the handler to build the drawable, start it and
 * attach it to the view. When the drawable reports its end, or loading throws, onAnimationEnd
 * posts a dismissal, and onDestroy stops the drawable and recycles its bitmaps.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.bitmap.BitmapUtils;
import com.renvozo.youyan.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * 关注动画弹窗
 */
public class FollowAnimationDialog extends BaseDialogFragment implements KeyframeDrawable.AnimationListener {
    public static final String TAG = FollowAnimationDialog.class.getSimpleName();

    /**
     * Key under which newInstance stores the avatar path and onCreate reads it back.
     */
    private static final String ARG_AVATAR_FILE_PATH = "args_avatar_file_path";
    /**
     * Layer image name whose bitmap comes from the avatar file instead of the asset folder.
     */
    private static final String AVATAR_IMAGE_NAME = "zhuisui_0021_zhaopiandi.png";
    /**
     * Prefix joined to each layer's image name to form its asset path, e.g.
     * "keyframes/follow/image/" + "a.png" gives "keyframes/follow/image/a.png".
     */
    private static final String KEYFRAMES_IMAGE_DIR = "keyframes/follow/image/";
    private static final String KEYFRAMES_JSON_PATH = "keyframes/follow/kf.json";

    /**
     * Assigned on the worker thread once every layer image is in its map, then read by the handler
     * post that builds the drawable.
     */
    private AnimationComposition composition;
    /**
     * Non-null only between the posted build step and releaseAnimation.
     */
    private KeyframeDrawable animationDrawable;
    private ImageView keyframesView;
    private String avatarFilePath;

    /**
     * The path travels in the arguments bundle, which Android restores when it recreates the
     * fragment, so onCreate can read it again after recreation.
     */
    public static FollowAnimationDialog newInstance(final String avatarFilePath) {
        Bundle args = new Bundle();
        args.putString(ARG_AVATAR_FILE_PATH, avatarFilePath);

        FollowAnimationDialog fragment = new FollowAnimationDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, R.style.dialog_common_fullscreen_style);
        setCancelable(true);

        Bundle args = getArguments();
        // Read later only on the worker thread in loadAnimation, when the avatar layer is decoded.
        avatarFilePath = args.getString(ARG_AVATAR_FILE_PATH);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, and getDialog
        // returns null when the fragment is not shown as a dialog, hence the check.
        final Dialog dialog = getDialog();
        if (null != dialog) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        return inflater.inflate(R.layout.dialog_follow_keyframes, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must be assigned before loadAnimation runs, since the posted build step skips everything
        // while this view is null.
        keyframesView = (ImageView) view.findViewById(R.id.iv_follow_keyframes_animation_display);

        loadAnimation(KEYFRAMES_JSON_PATH, KEYFRAMES_IMAGE_DIR);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops playback and frees the decoded bitmaps; the null check inside releaseAnimation
        // makes a second call a no-op.
        releaseAnimation();
    }

    @Override
    public void onAnimationEnd() {
        Debug.d(TAG, "OnAnimationEnd");
        // Posted because this also runs on the loading worker thread when loading throws;
        // dismissAllowingStateLoss still dismisses after the host has saved its state.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }
        });
    }

    private void startAnimation() {
        if (null != animationDrawable) {
            // The listener is set before looping starts so the end callback can reach
            // onAnimationEnd.
            animationDrawable.setListener(this);
            animationDrawable.startLooping();
        }
    }

    private void releaseAnimation() {
        if (null != animationDrawable) {
            animationDrawable.stop();
            // Bitmaps are recycled only after stop, and the field is then cleared so
            // startAnimation and a repeated release skip it.
            animationDrawable.recycleBitmaps();
            animationDrawable = null;
        }
    }

    /**
     * Parses the keyframe JSON and decodes the layer bitmaps on a ThreadUtils worker, then builds
     * and shows the drawable in a handler post. Any exception during parsing or decoding dismisses
     * the dialog through onAnimationEnd.
     */
    private void loadAnimation(final String animationJsonPath, final String imageFolderPath) {

        // Asset reading, JSON parsing and bitmap decoding run off the main thread; only the view
        // work is posted back.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                try {
                    inputStream = getResources().getAssets().open(animationJsonPath);
                    AnimationComposition compositionLocal = CompositionParser.parse(inputStream);

                    Map<String, Bitmap> images = compositionLocal.getImages();
                    List<AnimationLayer> layers = compositionLocal.getLayers();

                    if (null != images && null != layers) {
                        for (AnimationLayer layer : layers) {
                            if (null != layer) {
                                String imageName = layer.getImageName();

                                if (!TextUtils.isEmpty(imageName)) {
                                    // The avatar layer is decoded from avatarFilePath every time,
                                    // replacing any bitmap the map already held under that name.
                                    if (AVATAR_IMAGE_NAME.equals(imageName)) {
                                        images.put(imageName, NBSBitmapFactoryInstrumentation.decodeFile(avatarFilePath));
                                    } else if (!images.containsKey(imageName)) {
                                        images.put(imageName, BitmapUtils.loadBitmapFromAssetFile(getActivity(), imageFolderPath + imageName));
                                    }
                                }
                            }
                        }

                        // Reached only when the composition has both an image map and a layer
                        // list; otherwise nothing is posted and no drawable is built.
                        composition = compositionLocal;

                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {

                                if (null != composition && null != keyframesView) {
                                    // Builds the drawable from the composition at 60 frames per
                                    // second and loads its bitmaps, then starts it before
                                    // attaching it to the view.
                                    animationDrawable = new KeyframeBuilder().setImage(composition).setFrameRate(60).getOptions().loadBitmaps().build();
                                    startAnimation();

                                    // The software layer type is set before the drawable is
                                    // attached, so the view draws it in software.
                                    keyframesView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                    keyframesView.setImageDrawable(animationDrawable);
                                    // setImageAlpha exists from API 16; older versions fall back
                                    // to setAlpha on the whole view. In both cases alpha 255 makes
                                    // the drawable draw fully opaque.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        keyframesView.setImageAlpha(255);
                                    } else {
                                        keyframesView.setAlpha(255);
                                    }
                                }
                            }
                        });
                    }
                } catch (final IOException e) {
                    // IOException comes from opening the asset; both catch blocks log and end the
                    // dialog the same way.
                    Debug.w(e);

                    onAnimationEnd();
                } catch (final Exception e) {
                    Debug.w(e);

                    onAnimationEnd();
                } finally {
                    // Runs on every path, including when open threw and inputStream is still null.
                    IoUtils.closeQuietly(inputStream);
                }
            }
        });
    }
}
