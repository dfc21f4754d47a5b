/*
 * Declares the high-level camera contract (preview, focus, zoom, flash, capture, front/back
 * switching) together with the enums, value classes, listener bases and configuration hooks it
 * exchanges with callers. A caller fills a Builder through its Required and Optional views.
 * build() then wraps a version-selected base camera in a StateCamera and hands it, with the
 * container, CameraConfig and layout id, to an MTCameraDispatcher. It registers the listeners and
 * components on that dispatcher and returns the dispatcher as the MTCamera. The host then forwards
 * lifecycle, surface and permission-result events through the interface methods, while listener
 * bases report progress with CameraInfo snapshots and CameraError values.
 */
package com.renvozo.library.camera;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.LayoutRes;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.XmlRes;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.renvozo.library.camera.basecamera.AbsBaseCamera;
import com.renvozo.library.camera.basecamera.BaseCamera1;
import com.renvozo.library.camera.basecamera.BaseCamera2;
import com.renvozo.library.camera.basecamera.StateCamera;

import java.util.ArrayList;
import java.util.List;

/**
 * 摄像头高层次接口，用于相机的预览，对焦，拍照操作
 * 负责处理（自动聚焦，取消自动聚焦），放大，拍摄，设置闪光模式，切换前后摄像头
 */
@SuppressWarnings({"SameReturnValue", "EmptyMethod"})
@MainThread
public interface MTCamera {
    // Error codes are delivered through OnCameraStateChangedListener.onCameraOpenFailed and
    // OnCameraErrorListener.onCameraError, which are the only two callbacks here that take a
    // CameraError.
    enum CameraError {
        /** 未知错误 */
        UNKNOWN,
        /** 打开摄像头失败 */
        OPEN_CAMERA_ERROR,
        /** 权限被拒绝导致打开失败 */
        CAMERA_PERMISSION_DENIED,
        /** 摄像头已被使用导致打开失败 */
        CAMERA_IN_USE,
        /** 摄像头不可用 */
        CAMERA_DISABLED,
        /** 打开摄像头超时 */
        OPEN_CAMERA_TIMEOUT,
        /** 关闭摄像头出现异常 */
        CLOSE_CAMERA_ERROR,
        /** 无法开启预览 */
        START_PREVIEW_ERROR,
        /** 无法关闭预览 */
        STOP_PREVIEW_ERROR,
        /** 设置绘制Surface时出现错误 */
        SET_SURFACE_ERROR,
        /** 设置闪光灯模式失败 */
        SET_FLASH_MODE_ERROR,
        /** 设置聚焦模式失败 */
        SET_FOCUS_MODE_ERROR,
        /** 设置预览大小失败 */
        SET_PREVIEW_SIZE_ERROR,
        /** 设置拍照图片大小失败 */
        SET_PICTURE_SIZE_ERROR,
        /** 触发自动对焦失败 */
        TRIGGER_AUTO_FOCUS_ERROR,

    }

    /** 描述Camera所支持的闪光灯模式类型 */
    enum FlashMode {
        /**
         * Each constant carries a display string equal to its own name, and toString returns it,
         * so printing a FlashMode gives the same text as name().
         */
        OFF("OFF"),
        AUTO("AUTO"),
        ON("ON"),
        RED_EYE("RED_EYE"),
        TORCH("TORCH");

        private String value;

        FlashMode(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /** 描述Camera所支持的对焦模式类型 */
    enum FocusMode {AUTO, EDOF, FIXED, INFINITY, MACRO, CONTINUOUS_PICTURE, CONTINUOUS_VIDEO, OFF}

    /** 描述Camera所支持的Aspect Ratio */
    enum AspectRatio {
        /**
         * Constructor arguments are (label, height, width), so value() divides the first number by
         * the second: RATIO_4_3 gives 4 / 3 ≈ 1.333, RATIO_1_1 gives 1, and FULL_SCREEN gives 0 /
         * 1 = 0.
         */
        FULL_SCREEN("[Full Screen]", 0, 1),
        RATIO_4_3("[Ratio 4:3]", 4, 3),
        RATIO_1_1("[Ratio 1:1]", 1, 1);

        private String mMsg;
        private float mHeight;
        private float mWidth;

        AspectRatio(String msg, float height, float width) {
            mMsg = msg;
            mHeight = height;
            mWidth = width;
        }

        /**
         * Enum constants are process-wide singletons, so setWidth or setHeight changes the ratio
         * seen by every holder of that constant, including any PreviewParams or PictureInfo
         * referring to it.
         */
        protected void setWidth(float width) {
            mWidth = width;
        }

        protected void setHeight(float height) {
            mHeight = height;
        }

        /**
         * Uses float division, so if a width is set to 0 the result is Infinity (or NaN when the
         * height is also 0) instead of an exception.
         */
        public float value() {
            return mHeight / mWidth;
        }

        @Override
        public String toString() {
            return mMsg;
        }
    }

    /** 描述Camera的摄像头朝向 */
    enum Facing {
        /**
         * toString yields FRONT_FACING, BACK_FACING or EXTERNAL, so for the first two the printed
         * text differs from the constant name.
         */
        FRONT("FRONT_FACING"),
        BACK("BACK_FACING"),
        EXTERNAL("EXTERNAL");

        private String value;

        Facing(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    // Pairs a label with the matching surface class; MTCamera's two onSurface* overload sets take
    // exactly these two types, and Builder passes the chosen value to BaseCamera2.
    enum PreviewSurfaceType {
        SURFACE_HOLDER("SurfaceHolder", SurfaceHolder.class),
        SURFACE_TEXTURE("SurfaceTexture", SurfaceTexture.class);

        private String mName;
        private Class<?> mClazz;

        PreviewSurfaceType(String name, Class<?> clazz) {
            mName = name;
            mClazz = clazz;
        }

        /**
         * Returns the Class object, SurfaceHolder.class or SurfaceTexture.class, not an instance
         * of it.
         */
        public Class<?> getValue() {
            return mClazz;
        }

        public String getName() {
            return mName;
        }

        @Override
        public String toString() {
            return mName;
        }
    }

    /** 自动对焦监听回调接口 */
    @MainThread
    abstract class OnAutoFocusListener {
        /**
         * All four callbacks are abstract, so a subclass must handle start, cancel, success and
         * failure alike.
         */
        protected abstract void onAutoFocusStart(@NonNull MTCamera camera, @NonNull CameraInfo info);

        protected abstract void onAutoFocusCanceled(@NonNull MTCamera camera, @NonNull CameraInfo info);

        protected abstract void onAutoFocusSuccess(@NonNull MTCamera camera, @NonNull CameraInfo info);

        protected abstract void onAutoFocusFailed(@NonNull MTCamera camera, @NonNull CameraInfo info);
    }

    /** 拍照回调接口 */
    @MainThread
    abstract class OnTakeJpegPictureListener {
        /**
         * Only onJpegPictureToken is abstract; the before, failed and after hooks default to doing
         * nothing, so a subclass overrides just the stages it needs.
         */
        protected void beforeTakePicture(@NonNull MTCamera camera, @NonNull CameraInfo info) {
        }

        protected void onTakePictureFailed(@NonNull MTCamera camera, @NonNull CameraInfo info) {
        }

        protected abstract void onJpegPictureToken(@NonNull MTCamera camera,
                                                   @NonNull CameraInfo info,
                                                   @NonNull PictureInfo pictureInfo);

        protected void afterTakePicture(@NonNull MTCamera camera, @NonNull CameraInfo info) {
        }
    }

    /** 预览Frame回调数据监听回调接口 */
    @MainThread
    abstract class OnPreviewFrameListener {
        public abstract void onPreviewFrame(@NonNull MTCamera camera,
                                            @NonNull CameraInfo info,
                                            byte[] data);
    }

    /** 摄像头状态监听回调接口 */
    @MainThread
    abstract class OnCameraStateChangedListener {
        /**
         * Every hook has an empty default, so a listener may override any subset; only
         * onCameraOpenFailed receives a CameraError instead of a CameraInfo.
         */
        public void onCameraOpenSuccess(@NonNull MTCamera camera, @NonNull CameraInfo info) {
        }

        public void onCameraOpenFailed(@NonNull MTCamera camera, @NonNull CameraError error) {
        }

        public void onCameraClosed(@NonNull MTCamera camera, @NonNull CameraInfo info) {

        }

        public void beforeCameraStartPreview(@NonNull MTCamera camera, @NonNull CameraInfo info) {
        }

        public void afterCameraStartPreview(@NonNull MTCamera camera, @NonNull CameraInfo info) {
        }

        public void beforeCameraStopPreview(@NonNull MTCamera camera, @NonNull CameraInfo info) {
        }

        public void afterCameraStopPreview(@NonNull MTCamera camera, @NonNull CameraInfo info) {
        }

        public void beforeSwitchCamera(@NonNull MTCamera camera, @NonNull CameraInfo info) {

        }

        public void afterSwitchCamera(@NonNull MTCamera camera, @NonNull CameraInfo info) {

        }
    }

    /** 摄像机错误回调监听接口 */
    @MainThread
    abstract class OnCameraErrorListener {
        public abstract void onCameraError(@NonNull MTCamera camera, @NonNull CameraError error);
    }

    /** 图像拍摄数据信息 */
    class PictureInfo {
        /** 图片的裁剪区域 */
        public RectF cropRect;
        /** 图片拍摄的最终旋转方向 */
        public int rotation;
        /** 图片数据 */
        public byte[] data;
        /** 图片数据是否需要镜像翻转 */
        public boolean needMirror;

        public AspectRatio aspectRatio;

        public int exif;

        @Override
        public String toString() {
            // The output omits data and exif, so logging a PictureInfo never prints the image
            // bytes.
            return "{AspectRatio = " + aspectRatio + "; CropRect = " + cropRect +
                    "; Rotation = " + rotation + "; NeedMirror = " + needMirror + "}";
        }
    }

    /** 聚焦，对焦区域Rect */
    class MeteringArea {
        public final int left;
        public final int top;
        public final int right;
        public final int bottom;
        public final int weight;
        public final Rect rect;

        /**
         * The four edges are stored and a Rect is built from the same values, so rect starts out
         * matching left, top, right and bottom.
         */
        public MeteringArea(int weight, int left, int top, int right, int bottom) {
            this.weight = weight;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.rect = new Rect(left, top, right, bottom);
        }

        /**
         * Copies the edges out of the given Rect and builds a new Rect, so later changes to the
         * caller's Rect do not reach this area; a null rect throws NullPointerException on the
         * first field read.
         */
        public MeteringArea(int weight, Rect rect) {
            this.weight = weight;
            this.left = rect.left;
            this.top = rect.top;
            this.right = rect.right;
            this.bottom = rect.bottom;
            this.rect = new Rect(rect);
        }
    }

    /** 描述Camera所支持的图像或Jpeg照片的尺寸 */
    class Size {
        public final int width;
        public final int height;

        public Size(final int width, final int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public boolean equals(Object obj) {
            // Equality uses width and height only, and hashCode uses the same two fields, so equal
            // sizes hash alike and Size works as a HashMap or HashSet key.
            return obj instanceof Size && width == ((Size) obj).width &&
                    height == ((Size) obj).height;
        }

        @Override
        public String toString() {
            // The leading empty string forces string concatenation, producing text such as "1280 x
            // 720".
            return "" + width + " x " + height;
        }

        @Override
        public int hashCode() {
            // int overflow for large widths wraps silently, but the result stays the same for
            // equal sizes, so hashing remains consistent.
            return width * 32713 + height;
        }
    }

    /** 描述预览相机状况，包括是否支持闪光灯，曝光，对焦等 */
    interface CameraInfo {
        /** 系统获取到的Display的宽，像素 */
        int getDisplayWidth();

        /** 系统获取到的Display的高，像素 */
        int getDisplayHeight();

        /** 设置给Camera的orientation */
        int getDisplayOrientation();

        /** 系统获取到的Camera的orientation */
        int getOrientation();

        /** 当前的聚焦模式 */
        FocusMode getCurrentFocusMode();

        /** 当前的闪光灯模式 */
        FlashMode getCurrentFlashMode();

        /** 当前图片拍摄大小 */
        Size getCurrentPictureSize();

        /** 当前预览大小 */
        Size getCurrentPreviewSize();

        /** 拍摄的照片的旋转角度 */
        int getCurrentPictureRotation();

        /** 当前摄像头的对应的放大层级 */
        int getCurrentZoom();

        /** 摄像头面向 */
        Facing getFacing();

        /** 当前所选的Aspect Ratio */
        AspectRatio getCurrentAspectRatio();

        /** 获取当前摄像机的ID */
        String getCameraId();

        /** 摄像机最大支持的放大层级 */
        int getMaxZoom();

        /** 当前摄像机是否支持放大 */
        boolean isZoomSupported();

        /** 支持的摄像机对焦模式 */
        List<FocusMode> getSupportedFocusModes();

        /** 当前摄像机是否支持对焦 */
        boolean isFocusSupported();

        /** 最大的对焦区域数量 */
        int getMaxNumFocusAreas();

        /** 最大的测光区域数量 */
        int getMaxNumMeteringAreas();

        /** 当前摄像机是否支持闪光灯功能 */
        boolean isFlashSupported();

        /** 获得当前摄像机支持的闪光灯模式 */
        List<FlashMode> getSupportedFlashModes();

        /** 当前摄像机是否支持曝光功能 */
        boolean isExposureSupported();

        /** 获取当前摄像机最小的曝光值 */
        int getMinExposure();

        /** 获取当前摄像机最大的曝光值 */
        int getMaxExposure();

        /** 当前摄像机是否支持测光功能 */
        boolean isMeteringSupported();

        /** 获取当前摄像机支持的预览尺寸 */
        List<Size> getSupportedPreviewSizes();

        /** 获取当前摄像机支持的图片尺寸 */
        List<Size> getSupportedPictureSizes();

        /** 获取当前摄像机的Sensor的像素矩阵 */
        @TargetApi(Integer.MAX_VALUE)
        Size getPixelArraySize();
    }

    /** 摄像机设置类 */
    @SuppressWarnings({"SameReturnValue", "EmptyMethod"})
    abstract class CameraConfig {
        /** 根据获取到的前后摄像头配置来选择默认先开启的摄像头，默认先开前置，没有再开后置 */
        public Facing configOpenedCamera(boolean hasFrontFacing, boolean hasBackFacing) {
            // Front is preferred over back, and when neither exists the method returns null, so
            // callers must handle a null Facing.
            if (hasFrontFacing) {
                return Facing.FRONT;
            } else if (hasBackFacing) {
                return Facing.BACK;
            }
            return null;
        }

        /** 配置相机的对焦模式，默认是连续对焦 */
        protected FocusMode configFocusMode(@NonNull CameraInfo info) {
            // This default ignores info; an override can consult it, for example via
            // getSupportedFocusModes(), before choosing a mode.
            return FocusMode.CONTINUOUS_PICTURE;
        }

        /** 配置闪光灯的模式，默认是关闭闪光灯模式 */
        public FlashMode configFlashMode(@NonNull CameraInfo info) {
            // This default returns OFF regardless of info; an override may pick from
            // info.getSupportedFlashModes() instead.
            return FlashMode.OFF;
        }

        /** 配置预览大小 */
        public abstract Size configPreviewSize(@NonNull CameraInfo info, @Nullable Size result);

        /** 配置图片拍摄大小，默认不配置 */
        protected Size configPictureSize(@NonNull CameraInfo info) {
            return null;
        }

        /** 配置预览帧率，默认不配置 */
        protected int configPreviewFps() {
            return -1;
        }

        protected PreviewParams configPreviewParams(@NonNull CameraInfo info, @NonNull final PreviewParams params) {
            // Returns the very instance it received, so by default the caller's params pass
            // through unchanged; an override may edit them in place or return a different object.
            return params;
        }

        /** 配置美颜等级 */
        protected int configBeautyLevel() {
            return -1;
        }

        /** 配置是否开启OIS模式，默认是开 */
        protected boolean configSwitchOis() {
            return true;
        }
    }

    // Holds an id, name, version name and code, a boolean flag and a launch Intent, and is
    // parcelable; a list of these is handed to
    // OnRequestCameraPermissionListener.onCameraPermissionDeniedByGuards.
    class SecurityGuard implements Parcelable {
        /**
         * CREATOR rebuilds instances through the protected Parcel constructor, as Android's
         * Parcelable contract requires.
         */
        public static final Parcelable.Creator<SecurityGuard> CREATOR = new Parcelable.Creator<SecurityGuard>() {
            @Override
            public SecurityGuard createFromParcel(Parcel source) {
                return new SecurityGuard(source);
            }

            @Override
            public SecurityGuard[] newArray(int size) {
                return new SecurityGuard[size];
            }
        };
        private String mName;
        private String mId;
        private String mVersionName;
        private int mVersionCode;
        private boolean mApplication;
        private Intent mIntent;

        public SecurityGuard(String id, String name, String versionName, int versionCode, boolean application, Intent intent) {
            mIntent = intent;
            mName = name;
            mId = id;
            mVersionName = versionName;
            mVersionCode = versionCode;
            mApplication = application;
        }

        /**
         * Does nothing when either the Activity or the stored Intent is null; otherwise starts the
         * Intent from that Activity.
         */
        public void launch(Activity context) {
            if (null != context && null != mIntent) {
                context.startActivity(mIntent);
            }
        }

        public boolean isApplication() {
            return mApplication;
        }

        public String getName() {
            return mName;
        }

        public String getId() {
            return mId;
        }

        public String getVersionName() {
            return mVersionName;
        }

        public int getVersionCode() {
            return mVersionCode;
        }

        @Override
        public String toString() {
            return "\n{" +
                    "Name='" + mName + '\'' +
                    ", Identity='" + mId + '\'' +
                    ", VersionName='" + mVersionName + '\'' +
                    ", VersionCode=" + mVersionCode +
                    ", Application=" + mApplication +
                    '}';
        }

        @Override
        public boolean equals(Object obj) {
            // Identity rests on mId alone, so a null mId throws NullPointerException when compared
            // with a different SecurityGuard.
            return this == obj || obj instanceof SecurityGuard
                    && mId.equals(((SecurityGuard) obj).mId);
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: name, id, version name,
         * version code, the boolean as an int, then the Intent. Changing one side without the
         * other corrupts unparcelling.
         */
        protected SecurityGuard(Parcel in) {
            this.mName = in.readString();
            this.mId = in.readString();
            this.mVersionName = in.readString();
            this.mVersionCode = in.readInt();
            // Any int other than 1 reads as false, matching the 1/0 encoding used when writing.
            this.mApplication = in.readInt() == 1;
            this.mIntent = in.readParcelable(Intent.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeString(this.mName);
            dest.writeString(this.mId);
            dest.writeString(this.mVersionName);
            dest.writeInt(this.mVersionCode);
            dest.writeInt(this.mApplication ? 1 : 0);
            // The Intent is written as a nested Parcelable and read back with Intent's class
            // loader.
            dest.writeParcelable(this.mIntent, 0);
        }
    }

    // Holds layout settings for the preview. The defaults are zero margins and offsets, align code
    // 0 (ALIGN_CENTER) for both alignments, a white mask and FULL_SCREEN.
    class PreviewParams {
        /**
         * These alignment codes are meant for surfaceAlign and previewAlign; those fields are
         * plain ints, so nothing rejects values outside 0 to 2.
         */
        public static final int ALIGN_CENTER = 0;
        public static final int ALIGN_TOP = 1;
        public static final int ALIGN_BOTTOM = 2;

        public int surfaceAlign = 0;
        public int surfaceOffsetY = 0;
        public int previewMarginLeft = 0;
        public int previewMarginTop = 0;
        public int previewMarginRight = 0;
        public int previewMarginBottom = 0;
        public int previewOffsetY = 0;
        public int previewAlign = 0;
        public int previewMaskColor = Color.WHITE;
        public AspectRatio aspectRatio = AspectRatio.FULL_SCREEN;

        /**
         * Copies every field, including previewMaskColor, so copy() keeps the configured mask
         * color.
         */
        public void setParams(PreviewParams other) {
            previewMaskColor = other.previewMaskColor;
            previewMarginLeft = other.previewMarginLeft;
            previewMarginTop = other.previewMarginTop;
            previewMarginRight = other.previewMarginRight;
            previewMarginBottom = other.previewMarginBottom;

            surfaceAlign = other.surfaceAlign;
            surfaceOffsetY = other.surfaceOffsetY;
            aspectRatio = other.aspectRatio;
            previewOffsetY = other.previewOffsetY;
            previewAlign = other.previewAlign;
        }

        /**
         * Builds a fresh instance and fills it through setParams, so the copy and the original can
         * be changed independently; aspectRatio is shared because enum constants are singletons.
         */
        public PreviewParams copy() {
            PreviewParams copy = new PreviewParams();
            copy.setParams(this);
            return copy;
        }

        /**
         * Compares only the four margins, ignoring offsets, alignment, aspect ratio and mask
         * color; other must be non-null or a NullPointerException follows.
         */
        public boolean equalsMargin(PreviewParams other) {
            return previewMarginLeft == other.previewMarginLeft &&
                    previewMarginTop == other.previewMarginTop &&
                    previewMarginRight == other.previewMarginRight &&
                    previewMarginBottom == other.previewMarginBottom;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (!(obj instanceof PreviewParams)) {
                return false;
            }
            PreviewParams params = (PreviewParams) obj;
            // Compares offsets, alignments, margins and aspect ratio but not previewMaskColor, so
            // two params that differ only in mask color compare equal.
            return previewOffsetY == params.previewOffsetY && previewAlign == params.previewAlign &&
                    surfaceAlign == params.surfaceAlign && surfaceOffsetY == params.surfaceOffsetY &&
                    previewMarginLeft == params.previewMarginLeft &&
                    previewMarginTop == params.previewMarginTop &&
                    previewMarginRight == params.previewMarginRight &&
                    previewMarginBottom == params.previewMarginBottom &&
                    aspectRatio == params.aspectRatio;
        }

    }

    /** 相机的构建类 */
    class Builder {
        /**
         * These fields are filled by Required and Optional and read by build(); build() does not
         * reset them, so calling it again reuses the same settings and component list.
         */
        private CameraConfig mCameraConfig;
        private MTCameraContainer mContainer;
        private List<MTCameraComponent> mCameraComponents;
        private OnCameraStateChangedListener mOnCameraStateChangedListener;
        private OnTakeJpegPictureListener mOnTakeJpegPictureListener;
        private OnPreviewFrameListener mOnPreviewFrameListener;
        private OnCameraErrorListener mOnCameraErrorListener;
        private OnGestureDetectedListener mOnGestureDetectedListener;
        private OnRequestCameraPermissionListener mOnRequestCameraPermissionListener;
        /**
         * The XML resource id is handed straight to the dispatcher's setExtraSecurityGuards; it
         * stays 0 if never set.
         */
        private int mExtraSecurityGuards;
        private int mCameraLayoutId;
        private PreviewSurfaceType mPreviewSurfaceType;
        /**
         * Each Builder has one Required and one Optional view, both inner classes writing the
         * Builder's own fields, so required() and optional() return the same object on every call.
         */
        private Required mRequired = new Required();
        private Optional mOptional = new Optional();

        public Required required() {
            return mRequired;
        }

        public Optional optional() {
            return mOptional;
        }

        /**
         * Only the component list is created here; every other field stays null or 0 until set.
         */
        public Builder() {
            mCameraComponents = new ArrayList<>();
        }

        /**
         * setContainer must have been called first, since buildBaseCamera reads
         * mContainer.getContext(). After that, the camera is wrapped in the dispatcher with
         * container, config and layout, then components, listeners and the guards id are attached.
         */
        public MTCamera build() {
            StateCamera stateCamera = buildBaseCamera();
            MTCameraDispatcher cameraDispatcher = new MTCameraDispatcher(stateCamera,
                    mContainer, mCameraConfig, mCameraLayoutId);
            cameraDispatcher.addCameraComponents(mCameraComponents);
            // Listeners that were never set are passed as null.
            cameraDispatcher.addOnCameraStateChangedListener(mOnCameraStateChangedListener);
            cameraDispatcher.addOnCameraErrorListener(mOnCameraErrorListener);
            cameraDispatcher.addOnTakeJpegPictureListener(mOnTakeJpegPictureListener);
            cameraDispatcher.addOnPreviewFrameListener(mOnPreviewFrameListener);
            cameraDispatcher.addOnRequestCameraPermissionListener(mOnRequestCameraPermissionListener);
            cameraDispatcher.addOnGestureDetectedListener(mOnGestureDetectedListener);
            cameraDispatcher.setExtraSecurityGuards(mExtraSecurityGuards);
            return cameraDispatcher;
        }

        private StateCamera buildBaseCamera() {
            AbsBaseCamera camera;
            // BaseCamera2, which also takes the preview surface type, is chosen only when SDK_INT
            // reaches Integer.MAX_VALUE; otherwise BaseCamera1 is built from the container's
            // context alone.
            if (Build.VERSION.SDK_INT >= Integer.MAX_VALUE) {
                camera = new BaseCamera2(mContainer.getContext(), mPreviewSurfaceType);
            } else {
                camera = new BaseCamera1(mContainer.getContext());
            }
            // Both camera kinds extend AbsBaseCamera, so StateCamera wraps either one.
            return new StateCamera(camera);
        }

        public class Required {
            public Required setContainer(final Object container) {
                // The container arrives as a plain Object and is wrapped in an MTCameraContainer,
                // which build() later asks for a Context.
                mContainer = new MTCameraContainer(container);
                return this;
            }

            public Required setCameraConfig(final CameraConfig cameraConfig) {
                mCameraConfig = cameraConfig;
                return this;
            }

            /**
             * The layout resource id is passed to MTCameraDispatcher and stays 0 if never set.
             */
            public Required setCameraLayout(@LayoutRes int layout) {
                mCameraLayoutId = layout;
                return this;
            }

            /**
             * Only the BaseCamera2 branch of buildBaseCamera reads this; BaseCamera1 is built
             * without it.
             */
            public Required setPreviewSurfaceType(PreviewSurfaceType previewSurfaceType) {
                mPreviewSurfaceType = previewSurfaceType;
                return this;
            }
        }

        public class Optional {
            public void addCameraComponent(final MTCameraComponent cameraComponent) {
                // Ignores null and any component already present by equals(), so each component is
                // added at most once.
                if (null != cameraComponent && !mCameraComponents.contains(cameraComponent)) {
                    mCameraComponents.add(cameraComponent);
                }
            }

            /**
             * Optional setters return void, unlike those of Required, so they cannot be chained.
             */
            public void setOnGestureDetectedListener(OnGestureDetectedListener listener) {
                mOnGestureDetectedListener = listener;
            }

            public void setOnCameraStateChangedListener(@Nullable OnCameraStateChangedListener listener) {
                mOnCameraStateChangedListener = listener;
            }

            public void setOnCameraErrorListener(@Nullable OnCameraErrorListener listener) {
                mOnCameraErrorListener = listener;
            }

            public void setOnTakeJpegPictureListener(@Nullable OnTakeJpegPictureListener listener) {
                mOnTakeJpegPictureListener = listener;
            }

            public void setOnPreviewFrameListener(@Nullable OnPreviewFrameListener onPreviewFrameListener) {
                mOnPreviewFrameListener = onPreviewFrameListener;
            }

            public void setOnRequestCameraPermissionListener(@Nullable OnRequestCameraPermissionListener listener) {
                mOnRequestCameraPermissionListener = listener;
            }

            public void setExtraSecurityGuards(@XmlRes int extraSecurityGuards) {
                mExtraSecurityGuards = extraSecurityGuards;
            }
        }
    }

    /** 摄像机权限请求监听接口 */
    @MainThread
    abstract class OnRequestCameraPermissionListener {
        /**
         * Returns false by default, and the other hooks are empty, so a subclass overrides only
         * the denial cases it handles.
         */
        public boolean onShowRequestPermissionRationaleAtRuntime() {
            return false;
        }

        public void onCameraPermissionDeniedForeverAtRuntime() {
        }

        public void onCameraPermissionDeniedAtRuntime() {
        }

        public void onCameraPermissionDeniedByGuards(@NonNull List<SecurityGuard> available) {
        }

        public void onCameraPermissionDeniedByUnknownGuards() {
        }
    }

    // Unlike the other listener bases this class is not marked @MainThread; both fling hooks
    // return false unless overridden, and onSingleTap does nothing.
    abstract class OnGestureDetectedListener {

        protected void onSingleTap(final MotionEvent e1, final MotionEvent e2) {
        }

        /** 从左滑向右边滑动 */
        protected boolean onFlingFromLeftToRight(final MotionEvent e1, final MotionEvent e2,
                                                 final float velocityX, final float velocityY) {
            return false;
        }

        /** 从右边滑向左滑动 */
        protected boolean onFlingFromRightToLeft(final MotionEvent e1, final MotionEvent e2,
                                                 final float velocityX, final float velocityY) {
            return false;
        }
    }

    /** 获取当前预览的参数 */
    PreviewParams getPreviewParams();

    /** 设置预览的参数 */
    void setPreviewParams(@NonNull PreviewParams params);

    /** 判断闪光灯模式是否支持 */
    boolean isSupport(FlashMode flashMode);

    /** 判断对焦模式是否支持 */
    boolean isSupport(FocusMode mode);

    /** 判断后置摄像机是否开启 */
    boolean isBackFacingCameraOpened();

    /** 判断是否有前置摄像机 */
    boolean hasFrontFacingCamera();

    /** 判断前置摄像机是否开启 */
    boolean isFrontFacingCameraOpened();

    /** 判断是否有可用的后摄像机 */
    boolean hasBackFacingCamera();

    // A boolean result is returned that callers may drop, which the UnusedReturnValue suppression
    // allows.
    @SuppressWarnings("UnusedReturnValue")
    boolean setZoom(int value);

    /**
     * 设置预览的美颜等级
     */
    void setBeautyLevel(int beautyLevel);

    /**
     * 设置预览的FPS
     */
    void setPreviewFps(int previewFps);

    /**
     * 设置曝光
     */
    void setExposure(int value);

    // Results of this request are paired with onRequestPermissionResult.
    void requestCameraPermission();

    /** 触发自动对焦 */
    void autoFocus(@Nullable List<MeteringArea> meteringAreas);

    /**
     * 切换前后摄像头
     */
    void switchCamera();

    /** 相机是否正在执行操作 */
    boolean isCameraProcessing();

    /** 设置使用该闪光模式FlashMode mode */
    void setFlashMode(FlashMode mode);

    /** 拍摄一张图片 */
    void takeJpegPicture(boolean needMirror);

    /** 切换OIS模式 */
    void switchOis(boolean flag);

    // Two overload sets mirror PreviewSurfaceType, one taking SurfaceTexture and one taking
    // SurfaceHolder, so the host calls the set matching the chosen type.
    void onSurfaceChanged(SurfaceTexture provider);

    // Only this overload repeats @MainThread; the interface-level annotation already marks every
    // method.
    @MainThread
    void onSurfaceCreated(SurfaceTexture provider);

    void onSurfaceDestroyed(SurfaceTexture holder);

    void onSurfaceChanged(SurfaceHolder holder);

    void onSurfaceCreated(SurfaceHolder holder);

    void onSurfaceDestroyed(SurfaceHolder holder);

    /**
     * Tied to {@link Activity#onResume() Activity.onResume} of the containing
     * Activity's lifecycle.
     */
    void onResume();

    /**
     * Tied to {@link Activity#onPause() Activity.onPause} of the containing
     * Activity's lifecycle.
     */
    void onPause();

    /** Tied to {@link Activity#onStart() Activity.onStart} of the containing
     * Activity's lifecycle.
     */
    void onStart();

    /** Tied to {@link Activity#onStop() Activity.onStop} of the containing
     * Activity's lifecycle.
     */
    void onStop();

    /** Called to do initial creation of the camera. */
    void onCreate(@Nullable Bundle savedInstanceState);

    /** Called when the camera is being destroyed. */
    void onDestroy();

    /** Called when the camera view has been created.
     *
     * @param view               The created view.
     * @param savedInstanceState If non-null, the previous saved state.
     */
    void onViewCreated(View view, @Nullable Bundle savedInstanceState);

    /** Called with the result of the camera permission request. */
    void onRequestPermissionResult(int requestCode,
                                   @NonNull String[] permissions,
                                   @NonNull int[] grantResults);

    /** Called to save the camera state. */
    void onSaveInstanceState(@NonNull Bundle outState);
}
