package com.renvozo.liverecord.core.streaming.core;

import java.lang.ref.WeakReference;

/**
 * 质量控制接口，所有质量控制方式需要实现该接口
 */
public interface QualityController {

    /**
     * 启动质量控制器
     * @param videoEncoder 视频编码器
     * @param audioEncoder 音频编码器
     * @param streamOutput 输出器
     * @param videoController 质量动态调整控制器
     * @param reconnectStrategy 重连策略
     */
    void start(
            WeakReference videoEncoder,
            WeakReference audioEncoder,
            WeakReference streamOutput,
            WeakReference videoController,
            WeakReference reconnectStrategy
    );

    /**
     * 停止质量控制器
     */
    void stop();
}
