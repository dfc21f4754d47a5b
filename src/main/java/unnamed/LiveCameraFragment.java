/*
 * Hosts the camera preview for a live-stream page and feeds it to a LiveStreamController. onCreate
 * builds a filter component and an MTCamera that uses it, and each lifecycle callback is then
 * forwarded to the camera. The camera's state callbacks drive the controller: a preview start
 * after switchCamera only updates the size and refreshes encoding, any other preview start sets
 * the size, prepares the stream service and reports a successful open, and raw preview frames are
 * forwarded to it. Open failures, preview on/off and finished captures are posted to the default
 * EventBus. A one-permit semaphore allows only one takePicture capture in flight.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.camera.MTCameraUtils;
import com.renvozo.library.camera.component.MTFilterComponentLegacy;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.bitmap.BitmapUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.common.eventbus.EventCameraOpenFailed;
import com.renvozo.youyan.common.eventbus.EventCameraOpenSuccess;
import com.renvozo.youyan.common.eventbus.EventCameraPreviewStatus;
import com.renvozo.youyan.common.eventbus.EventCameraQuickTakePicture;

import java.util.List;
import java.util.concurrent.Semaphore;
import org.greenrobot.eventbus.EventBus;

/**
 * 推流页面-相机预览的fragment
 */
public class LiveCameraFragment extends BaseFragment {

    /** 默认打开前置镜头 */
    public static final String KEY_FRONT_CAMERA = "live_camera_front";

    /** 默认开启美颜 */
    public static final String KEY_BEAUTY_ENABLED = "live_camera_beauty";

    public static final String TAG = LiveCameraFragment.class.getSimpleName();

    /** 当前摄像头是否是前置的 */
    private boolean frontFacing = true;

    /** 是否美颜 */
    private boolean beautyEnabled = true;

    /** 是否正在预览 */
    private boolean previewing = false;

    /** 是否正在切换摄像头中 */
    private boolean switchingCamera = false;

    /**
     * Created in onCreate; the lifecycle overrides and switchCamera call it directly, so they
     * require onCreate to have run first.
     */
    private MTCamera camera;

    /**
     * Built before the camera in onCreate because createCamera registers it as a camera component;
     * it renders into camera_surface_view and delivers quick captures to effectPictureListener.
     */
    private MTFilterComponentLegacy filterComponent;

    /**
     * Optional: every use is null-checked, so without setStreamController the fragment runs the
     * camera without streaming.
     */
    private LiveStreamController streamController;

    /**
     * Set when the camera opens and cleared on open failure or close; isTorchOn reads the flash
     * state from it.
     */
    private MTCamera.CameraInfo cameraInfo;

    /**
     * One permit: takePicture takes it before starting a capture, and the background save in
     * effectPictureListener gives it back. A second takePicture therefore blocks its caller until
     * the previous capture has been saved and announced.
     */
    private Semaphore captureSemaphore = new Semaphore(1);

    /**
     * Target path of the capture in flight; written in takePicture while holding the permit and
     * read by the background save.
     */
    private String savePath;

    /**
     * Chosen in configPreviewSize when the camera configures preview, then handed to the
     * controller once preview has started.
     */
    private MTCamera.Size previewSize;

    private MTCamera.Size pictureSize;

    /**
     * Receives the bitmap from takePictureQuickly and moves the JPEG encoding and write off the
     * calling thread; startTime covers the whole save for the log line.
     */
    private MTFilterComponentLegacy.OnEffectPictureTokenListener effectPictureListener = new MTFilterComponentLegacy.OnEffectPictureTokenListener() {

        @Override
        public void onEffectPictureTokenQuickly(final Bitmap bitmap) {
            final long startTime = System.currentTimeMillis();
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    // Saving is skipped for a null bitmap or an empty path. The finally block
                    // still runs, so the event is posted and the permit returned even when nothing
                    // was written or the save threw.
                    try {
                        if (bitmap != null && !TextUtils.isEmpty(savePath)) {
                            Debug.d(TAG, "save bitmap to sd");
                            BitmapUtils.saveBitmap2SD(bitmap, savePath, Bitmap.CompressFormat.JPEG);
                        }
                    } finally {
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                        // savePath is read here before the permit is released, so a following
                        // takePicture cannot overwrite it before the event is built.
                        EventCameraQuickTakePicture event = new EventCameraQuickTakePicture();
                        event.setSavepath(savePath);
                        EventBus.getDefault().post(event);

                        // Released last; without it every later takePicture would wait forever.
                        captureSemaphore.release();
                        Debug.d(TAG, "onEffectPictureTokenQuickly use time : " + String.valueOf(System.currentTimeMillis() - startTime));
                    }
                }
            });
        }
    };

    /**
     * The first three overrides only defer to the default behaviour. The two guard-denial cases
     * also show the error dialog and post EventCameraOpenFailed.
     */
    private MTCamera.OnRequestCameraPermissionListener permissionListener = new MTCamera.OnRequestCameraPermissionListener() {
        @Override
        public boolean onShowRequestPermissionRationaleAtRuntime() {
            return super.onShowRequestPermissionRationaleAtRuntime();
        }

        @Override
        public void onCameraPermissionDeniedForeverAtRuntime() {
            super.onCameraPermissionDeniedForeverAtRuntime();
        }

        @Override
        public void onCameraPermissionDeniedAtRuntime() {
            super.onCameraPermissionDeniedAtRuntime();
        }

        @Override
        public void onCameraPermissionDeniedByGuards(@NonNull List<MTCamera.SecurityGuard> deniedGuards) {
            super.onCameraPermissionDeniedByGuards(deniedGuards);
            showCameraErrorDialog();
            EventCameraOpenFailed event = new EventCameraOpenFailed();
            EventBus.getDefault().post(event);
        }

        @Override
        public void onCameraPermissionDeniedByUnknownGuards() {
            super.onCameraPermissionDeniedByUnknownGuards();
            showCameraErrorDialog();
            EventCameraOpenFailed event = new EventCameraOpenFailed();
            EventBus.getDefault().post(event);
        }
    };

    private MTCamera.OnCameraStateChangedListener cameraStateListener = new MTCamera.OnCameraStateChangedListener() {

        @Override
        public void onCameraOpenSuccess(@NonNull MTCamera camera, @NonNull MTCamera.CameraInfo info) {
            Debug.d(TAG, "onCameraOpenSuccess");

            EventCameraOpenSuccess event = new EventCameraOpenSuccess();
            EventBus.getDefault().post(event);

            // Kept for isTorchOn until onCameraOpenFailed or onCameraClosed clears it.
            cameraInfo = info;
        }

        @Override
        public void onCameraOpenFailed(@NonNull MTCamera camera, @NonNull MTCamera.CameraError cameraError) {
            Debug.d(TAG, "onCameraOpenFailed");
            cameraInfo = null;
        }

        @Override
        public void onCameraClosed(@NonNull MTCamera camera, @NonNull MTCamera.CameraInfo cameraInfo) {
            Debug.d(TAG, "onCameraClosed");
            // Qualified because the parameter named cameraInfo shadows the field; an unqualified
            // assignment would only clear the parameter.
            LiveCameraFragment.this.cameraInfo = null;
        }

        @Override
        public void beforeCameraStartPreview(@NonNull MTCamera camera, @NonNull MTCamera.CameraInfo cameraInfo) {
            Debug.d(TAG, "beforeCameraStartPreview");
        }

        @Override
        public void afterCameraStartPreview(@NonNull MTCamera camera, @NonNull MTCamera.CameraInfo cameraInfo) {
            Debug.d(TAG, "afterCameraStartPreview");
            // A preview start caused by switchCamera. The flag is cleared, and the controller gets
            // the new size and facing, leaves switching mode and refreshes its encoding size
            // without preparing the stream service again.
            if (switchingCamera) {
                switchingCamera = false;
                if (streamController != null) {
                    // isFrontFacing re-reads the facing from the camera, so the controller gets
                    // the camera actually opened rather than the one requested.
                    streamController.setCameraSize(previewSize.width, previewSize.height, isFrontFacing());
                    streamController.setSwitchingCamera(false);
                    streamController.refreshEncodingSize();
                }
            } else if (streamController != null) {
                streamController.setCameraSize(previewSize.width, previewSize.height, isFrontFacing());
                streamController.startStreamService();
                streamController.notifyCameraOpenResult(true);
            }

            // Read by isPreviewing; set only after the controller has been updated.
            previewing = true;

            EventCameraPreviewStatus event = new EventCameraPreviewStatus();
            event.setPreview(true);
            EventBus.getDefault().post(event);
        }

        @Override
        public void beforeCameraStopPreview(@NonNull MTCamera camera, @NonNull MTCamera.CameraInfo cameraInfo) {
            Debug.d(TAG, "beforeCameraStopPreview");
            // Only a stop caused by switchCamera puts the controller into switching mode; ordinary
            // stops leave it untouched.
            if (switchingCamera && streamController != null) {
                streamController.setSwitchingCamera(true);
            }
        }

        @Override
        public void afterCameraStopPreview(@NonNull MTCamera camera, @NonNull MTCamera.CameraInfo cameraInfo) {
            Debug.d(TAG, "afterCameraStopPreview");
            // Cleared before the event is posted, so subscribers that call isPreviewing already
            // see false.
            previewing = false;

            EventCameraPreviewStatus event = new EventCameraPreviewStatus();
            event.setPreview(false);
            EventBus.getDefault().post(event);
        }

        @Override
        public void beforeSwitchCamera(@NonNull MTCamera camera, @NonNull MTCamera.CameraInfo cameraInfo) {
            Debug.d(TAG, "beforeSwitchCamera");
        }

        @Override
        public void afterSwitchCamera(@NonNull MTCamera camera, @NonNull MTCamera.CameraInfo cameraInfo) {
            Debug.d(TAG, "afterSwitchCamera");
        }
    };

    private MTCamera.OnCameraErrorListener cameraErrorListener = new MTCamera.OnCameraErrorListener() {
        @Override
        public void onCameraError(@NonNull MTCamera camera, @NonNull MTCamera.CameraError cameraError) {
            Debug.d(TAG, "onCameraError : " + cameraError);

            // Any camera error, not only one during opening, is reported to the controller as a
            // failed open.
            if (streamController != null) {
                streamController.notifyCameraOpenResult(false);
            }
        }
    };

    private MTCamera.OnPreviewFrameListener previewFrameListener = new MTCamera.OnPreviewFrameListener() {
        @Override
        public void onPreviewFrame(@NonNull MTCamera camera, @NonNull MTCamera.CameraInfo cameraInfo, byte[] data) {
            // Raw frame bytes go straight to the controller; with no controller they are dropped.
            if (streamController != null) {
                streamController.onPreviewData(data);
            }
        }
    };

    /**
     * The flags travel in the argument Bundle, so they survive fragment recreation. onCreate reads
     * them back and keeps the field defaults of true when a key is missing.
     */
    public static LiveCameraFragment newInstance(boolean frontFacing, boolean beautyEnabled) {
        LiveCameraFragment fragment = new LiveCameraFragment();

        Bundle args = new Bundle();
        args.putBoolean(KEY_BEAUTY_ENABLED, beautyEnabled);
        args.putBoolean(KEY_FRONT_CAMERA, frontFacing);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Needs filterComponent to exist already, since it is added as a camera component below.
     */
    private MTCamera createCamera() {
        MTCamera.Builder builder = new MTCamera.Builder();

        builder.required().setContainer(this);

        builder.required().setCameraConfig(new MTCamera.CameraConfig() {
            @Override
            public MTCamera.Facing configOpenedCamera(boolean frontSupported, boolean backSupported) {
                // Ignores which facings the device reports as supported and opens whichever one
                // frontFacing asks for.
                return frontFacing ? MTCamera.Facing.FRONT : MTCamera.Facing.BACK;
            }

            @Override
            public MTCamera.FlashMode configFlashMode(@NonNull MTCamera.CameraInfo cameraInfo) {
                return MTCamera.FlashMode.OFF;
            }

            @Override
            public MTCamera.Size configPreviewSize(@NonNull MTCamera.CameraInfo cameraInfo, @Nullable MTCamera.Size size) {
                // Ignores the size the library proposes and stores the selector's choice, which
                // afterCameraStartPreview later passes to the controller.
                previewSize = CameraSizeSelector.getPreviewSize(cameraInfo);
                Debug.d(TAG, "configPreviewSize : " + previewSize.toString());
                return previewSize;
            }
        });

        builder.required().setCameraLayout(R.id.camera_layout);

        builder.optional().setOnCameraStateChangedListener(cameraStateListener);
        builder.optional().setOnPreviewFrameListener(previewFrameListener);
        builder.optional().setOnCameraErrorListener(cameraErrorListener);
        builder.optional().addCameraComponent(filterComponent);
        builder.optional().setOnRequestCameraPermissionListener(permissionListener);

        return builder.build();
    }

    private MTFilterComponentLegacy createFilterComponent() {
        MTFilterComponentLegacy.Builder builder = new MTFilterComponentLegacy.Builder();
        builder.required().setContext(getActivity());
        builder.required().setSurfaceView(R.id.camera_surface_view);
        builder.optional().setBeautyEnabled(beautyEnabled);
        builder.optional().setOnEffectPictureTokenListener(effectPictureListener);
        return builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            beautyEnabled = getArguments().getBoolean(KEY_BEAUTY_ENABLED, this.beautyEnabled);
            frontFacing = getArguments().getBoolean(KEY_FRONT_CAMERA, this.frontFacing);
        }

        // Order matters: createFilterComponent reads beautyEnabled, so the arguments are read
        // first, and createCamera adds filterComponent, so the filter is built before the camera.
        filterComponent = createFilterComponent();
        camera = createCamera();
        camera.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's params are not resolved against
        // container.
        return inflater.inflate(R.layout.fragment_live_camera, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        camera.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        camera.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();

        camera.onResume();

        // beautyEnabled is re-applied after streaming resumes so the controller matches the filter
        // again.
        if (streamController != null) {
            streamController.resumeStreaming();
            streamController.setBeautyEnabled(beautyEnabled);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        camera.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        camera.onPause();

        // A pause can interrupt a switch before afterCameraStartPreview clears it. The switching
        // state is reset both here and in the controller so the next preview start is not treated
        // as a switch.
        if (switchingCamera && streamController != null) {
            streamController.setSwitchingCamera(false);
        }

        switchingCamera = false;

        if (streamController != null) {
            streamController.pauseStreaming();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        camera.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        camera.onDestroy();

        if (streamController != null) {
            streamController.destroyStreaming();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        camera.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * 相机是否准备好了
     */
    public boolean isPreviewing() {
        // False before the first preview start and after any preview stop; the state callbacks
        // maintain the flag.
        return camera != null && previewing;
    }

    /**
     * 手机是否有前后摄像头
     */
    public boolean isCameraSwitchable() {
        Context context = getContext();
        // Returns false when the fragment has no Context, such as before attach or after detach.
        return context != null && MTCameraUtils.isCameraSwitchable(context);
    }

    /**
     * 切换前后摄像头
     * @param frontFacing true=前置摄像头, false=后置
     */
    public void switchCamera(boolean frontFacing) {
        Debug.d(TAG, "doSwitchCamera : " + frontFacing);

        // Set before camera.switchCamera so the preview stop and start callbacks it triggers see
        // it; afterCameraStartPreview clears it.
        switchingCamera = true;
        if (streamController != null) {
            streamController.setSwitchingCamera(true);
        }

        // Only a stored request; isFrontFacing replaces it with the camera's actual facing once a
        // camera exists.
        this.frontFacing = frontFacing;
        // Turns the torch off before switching; on a camera without a torch this only logs a
        // warning.
        setTorchEnabled(false);
        camera.switchCamera();
    }

    /**
     * 设置美颜
     * @param beautyEnabled true=开启美颜
     */
    public void setBeautyEnabled(boolean beautyEnabled) {
        Debug.d(TAG, "doBeauty : " + beautyEnabled);

        // Applies to the live filter first, then to the controller; the field is updated last and
        // reused by onResume.
        MTFilterComponentLegacy.FilterEditor editor = filterComponent.editFilter();
        editor.setBeautyEnabled(beautyEnabled);
        editor.apply();

        if (streamController != null) {
            streamController.setBeautyEnabled(beautyEnabled);
        }

        this.beautyEnabled = beautyEnabled;
    }

    /**
     * 开启闪光灯
     * @param torchEnabled true=开启闪光灯
     */
    public void setTorchEnabled(boolean torchEnabled) {
        Debug.d(TAG, "doTorch : " + torchEnabled);

        if (!isTorchSupported()) {
            Debug.w(TAG, "doTorch but camera not support");
        } else {
            camera.setFlashMode(torchEnabled ? MTCamera.FlashMode.TORCH : MTCamera.FlashMode.OFF);
        }
    }

    public boolean isFrontFacing() {
        if (camera != null) {
            // Refreshes the field from the camera, so the value reflects the opened camera rather
            // than the last request.
            this.frontFacing = camera.isFrontFacingCameraOpened();
        }

        return frontFacing;
    }

    public boolean isTorchOn() {
        // False while no camera is open, because cameraInfo is null then.
        return cameraInfo != null && cameraInfo.getCurrentFlashMode() == MTCamera.FlashMode.TORCH;
    }

    public boolean isBeautyEnabled() {
        return beautyEnabled;
    }

    public boolean isTorchSupported() {
        return this.camera != null ? camera.isSupport(MTCamera.FlashMode.TORCH) : false;
    }

    /**
     * 拍照获取当前预览的图片
     * @param savePath 要保存的图片路径
     */
    public void takePicture(String savePath) {
        if (this.camera != null && this.filterComponent != null) {
            try {
                // Blocks the calling thread until the previous capture's save has released the
                // permit. If interrupted, the capture is skipped and no permit is held.
                this.captureSemaphore.acquire();
                this.savePath = savePath;
                // The front-facing flag is taken from the camera itself; the result arrives
                // asynchronously in effectPictureListener.
                this.filterComponent.takePictureQuickly(camera.isFrontFacingCameraOpened(), false);
            } catch (InterruptedException e) {
                Debug.w(e);
            }
        }
    }


    public void setStreamController(LiveStreamController streamController) {
        this.streamController = streamController;
    }

    /**
     * 显示相机打开失败错误框
     */
    private void showCameraErrorDialog() {
        final Activity activity = getActivity();
        // The dialog appears only while the host activity is alive and the fragment is attached.
        if (activity != null && !activity.isFinishing() && !isDetached()) {
            CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(activity);
            builder.setTitle(R.string.live_prepare_camera_error)
                    .setSingleButton(true)
                    .setPositiveButton(R.string.cm_sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Activity activity = getActivity();
                            // Re-checked because the activity may be finishing or the fragment
                            // detached by the time the button is pressed; confirming closes the
                            // whole activity.
                            if (activity != null && !activity.isFinishing() && !isDetached()) {
                                activity.finish();
                            }
                        }
                    }).setCancelable(false).setCanceledOnTouchOutside(false);

            builder.create().show();
        }
    }

}
