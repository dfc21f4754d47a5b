package com.renvozo.library.camera.context;

/**
 * 配置：
 * 大多时候，无需关心 MTCamera 运行时所对应的配置，使用默认值即可，这些配置包括：
 * 各种超时时间（详见下方）。
 * 列表展示 Camera 时，是否显示 Camera 2。
 */
public class CameraContext {

    public static final String TAG = "MTCameraSDK";

    /**
     * Opening a camera is given a longer timeout than other camera actions: 5000 against 3000.
     */
    public static final long OPEN_CAMERA_TIMEOUT = 5000;

    public static final long CAMERA_ACTION_TIMEOUT = 3000;

    public static final int CAMERA2_TARGET = Integer.MAX_VALUE;

    /**
     * 窗体亮度占比
     */
    public static final float WINDOW_BRIGHTNESS = 0.7f;
}
