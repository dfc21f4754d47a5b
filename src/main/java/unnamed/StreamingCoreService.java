/*
 * Runs one live push session. prepare builds the network output from the profile's address and
 * opens a video and an audio encoder writing to it; startStreaming opens the output and starts the
 * clock and quality controller. While prepared and streaming, the push methods feed the encoders
 * with times from the shared TimingManager; pause, reconnect and encoder rebuilds clear streaming
 * so frames are dropped meanwhile. onStateHandled records each code, may start the profile's
 * reconnect strategy, which calls back into onAttempt, and forwards to the listener. Expected
 * order: prepare, startStreaming, pushes, stopStreaming, releaseEncoders.
 */
package unnamed;

import com.renvozo.liverecord.core.streaming.AudioQualityLevel;
import com.renvozo.liverecord.core.streaming.QualityLevel;
import com.renvozo.liverecord.core.streaming.StreamStatusCallback;
import com.renvozo.liverecord.core.streaming.StreamingProfile;
import com.renvozo.liverecord.core.streaming.StreamingStateListener;
import com.renvozo.liverecord.core.streaming.core.JniUtils;
import com.renvozo.liverecord.core.streaming.output.DnsInterceptor;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * 直播核心服务类，负责音视频编码、画质控制以及网络推流
 */
public class StreamingCoreService implements StreamingStateListener, ReconnectCallback, StreamEncoder {
    private static final String TAG = "LIVE_StreamingCoreService";

    //////////////// 加载原生库 ///////////////////
    static {
        // Runs once when the class is first loaded, so the native log level call in setLogLevel has
        // its library ready.
        JniUtils.load();
    }


    ////////////// 可选对象 ////////////////////
    // DNS解析拦截器
    private DnsInterceptor dnsInterceptor;


    ////////////// 状态 ///////////////////
    // 当前云流状态是否已经准备就绪
    private boolean prepared;
    // 当前程序的云推流处理是否正在运行
    private boolean streaming;
    // 状态回调
    private StreamStatusCallback statusCallback;
    // 状态监听
    private StreamingStateListener streamingState;

    ///////// 网络 + 视频编码 + 音频编码 ////////////
    // 网络模块对象
    private StreamOutput streamOutput;
    // 视频编码器
    private VideoEncoder videoEncoder;
    // 音频编码器
    private AudioEncoder audioEncoder;
    // 编码器类型
    private int encoderType;
    // 推流参数配置对象
    private StreamingProfile profile;


    // 推流计时
    private TimingManager timingManager = new TimingManager();

    // 最后一个状态
    private int lastState = -1;

    /**
     * The interceptor may be null, in which case prepare sets no DNS interception. releaseEncoders() drops
     * it, so a later prepare on this instance runs without it.
     */
    public StreamingCoreService(DnsInterceptor dnsInterceptor) {
        this.dnsInterceptor = dnsInterceptor;
    }


    /**
     * 云推流准备工作
     * - 创建网络类
     * - 创建编码类
     *
     * @param profile            推流参数配置
     * @param streamingState     当前直播流状态变化回调
     * @param statusCallback     推流实时统计回调
     * @param encoderType        编码器类型
     *
     * @return 是否准备成功
     */
    @Override
    public synchronized boolean prepare(StreamingProfile profile, final StreamingStateListener streamingState,
                                       final StreamStatusCallback statusCallback, int encoderType, int protocolSettingJson) {
        // The listener is stored before the first state report so every report reaches it; profile
        // is stored before createStreamOutput because a code 5 from there starts a reconnect that
        // reads the profile's strategy.
        StreamLogger.debug(TAG, "prepare");
        if (streamingState == null) {
            throw new IllegalArgumentException("streamingStateListener is null");
        }
        this.streamingState = streamingState;
        this.statusCallback = statusCallback;
        this.profile = profile;
        this.encoderType = encoderType;
        onStateHandled(0, null);

        ///////////////// 网络以及编码设置 /////////////////////////
        // 根据 PROFILE 配置，构建网络类
        streamOutput = createStreamOutput(this.profile.getStream().getOutputAddress());
        // 设置DNS拦截
        if (streamOutput != null && dnsInterceptor != null) {
            streamOutput.setDnsIntercept(dnsInterceptor);
        }

        // 根据 PROFILE 配置，构建视频编码设置类
        EncodeParams videoConfig = EncodeParams.fromProfile(profile);
        StreamLogger.debug(TAG, "VideoEncoderConfig:" + videoConfig.toString());
        // 构建并打开视频编码器
        videoEncoder = createVideoEncoder(encoderType, videoConfig, streamOutput);
        // A failed video open leaves videoEncoder null after code 18; the audio encoder is still
        // built below, so releaseEncoders may find only one of the two.
        boolean videoReady = videoEncoder != null;

        // 根据 PROFILE 配置，构建音频编码器
        audioEncoder = createAudioEncoder(encoderType, AudioEncoderConfig.fromAudioQuality(profile.getAudioQuality()), streamOutput);
        // prepared becomes true only when both encoders opened. The push methods rely on that, so
        // neither encoder is null while prepared.
        boolean audioReady = videoReady && audioEncoder != null;

        // Code 1 with extra 0 is reported only when both encoders opened; a null output does not
        // by itself clear prepared here.
        if (audioReady) {
            onStateHandled(1, 0);
        }
        this.prepared = audioReady;
        return prepared;
    }

    private StreamOutput createStreamOutput(String url) {
        // The factory picks the output from the URL and may return null; the field is set before
        // the error report so callbacks see this output, not an earlier one.
        StreamOutput streamOutput = StreamOutputFactory.create(url);
        this.streamOutput = streamOutput;
        if (streamOutput == null) {
            // 当网络建立失败，这里回调错误状态
            // 但是依然继续执行直播准备工作
            onStateHandled(5, null);
        }
        return streamOutput;
    }

    private VideoEncoder createVideoEncoder(int encoderType, EncodeParams encodeParam, StreamOutput streamOutput) {
        VideoEncoder intervalVideoEncoder = EncoderFactory.buildVideoEncoder(encoderType);
        // open runs only when the factory built an encoder for this type; either step failing
        // yields null and code 18.
        boolean success = (intervalVideoEncoder != null) && intervalVideoEncoder.open(encodeParam, streamOutput);
        if (!success) {
            intervalVideoEncoder = null;

            // 当编码器创建或打开失败，这里回调错误状态
            // 但是依然继续执行直播准备工作
            onStateHandled(18, null);
        }
        return intervalVideoEncoder;
    }

    private AudioEncoder createAudioEncoder(int encoderType, AudioEncoderConfig audioConfig, StreamOutput streamOutput) {
        AudioEncoder intervalAudioEncoder = EncoderFactory.buildAudioEncoder(encoderType);
        // Same pattern as the video path, reporting code 19 on failure.
        boolean success = (intervalAudioEncoder != null) && intervalAudioEncoder.open(audioConfig, streamOutput);
        if (!success) {
            intervalAudioEncoder = null;
            onStateHandled(19, null);
        }
        return intervalAudioEncoder;
    }

    /**
     * 开始进行云推流
     *
     * @return 网络输出是否已打开
     */
    @Override
    public synchronized boolean startStreaming() {
        StreamLogger.debug(TAG, "start");
        // Acts once per open: when not prepared, without an output, or with the output already
        // open, it skips to the return.
        if(prepared && streamOutput != null && !streamOutput.isOpened()) {
            // 尝试建立网络连接
            if (!streamOutput.open(profile.getStream().getOutputAddress(), this, StreamOutputConfig.fromProfile(profile))) {
                // 网络连接失败
                return false;
            }
            // 当前处于重连状态，则后续工作不执行
            if (isReconnecting()) {
                // The output is open but a reconnect is running: streaming stays false and the
                // call reports failure, and onAttempt later resumes through doResume.
                return false;
            }
            // 成功建立网络连接，那么顺便打开当前码率等性能控制器
            startQualityController();

            // 开始云推流的内部状态对象，然后等待直播画面帧到来
            streaming = true;
            // If getTimestamp ran earlier it had already started the clock lazily; this moves the
            // start to now.
            timingManager.start();
        }
        // Reports whether the output is open, not whether this call opened it: a second call after
        // success returns true and changes nothing.
        return streamOutput != null && streamOutput.isOpened();
    }


    /**
     * 将视频数据帧送入编码器，最终会进行编码与上传
     *
     * @param frame     视频画面
     * @param size      帧数据长度
     * @param timestamp 当前帧时间戳，为 0 时使用推流计时
     */
    @Override
    public synchronized void pushFrameWithTime(ByteBuffer frame, int size, long timestamp) {
        // Frames are dropped before prepare, while paused or reconnecting, and during encoder
        // rebuilds, since all of these leave streaming false.
        if (!prepared || !streaming) {
            return;
        }

        // A caller time of 0 means use the session clock, scaled from milliseconds to
        // microseconds: 1500 ms elapsed gives 1500000.
        if (timestamp == 0) {
            timestamp = getTimestamp() * 1000;
        }

        StreamLogger.debug(TAG, "Timestamp onFrameUpdate at:" + timestamp + " size:" + size);
        videoEncoder.encode(frame, size, timestamp);
    }

    /**
     * 将音频数据帧送入编码器，最终会进行编码与上传
     */
    @Override
    public synchronized void pushFrame(ByteBuffer pcmBuff, int bufSize) {
        if (!prepared || !streaming) {
            return;
        }
        // Audio always takes the session clock, never a caller time, so both streams share the
        // clock that paused time is removed from.
        long timestamp = getTimestamp() * 1000;
        StreamLogger.debug(TAG, "Timestamp onAudioUpdate at:" + timestamp + " size:" + bufSize);
        audioEncoder.encode(pcmBuff, bufSize, timestamp);
    }

    /**
     * pause streaming
     */
    @Override
    public synchronized void pauseStreaming() {
        StreamLogger.debug(TAG, "pause");
        // The reconnect is stopped before pausing, so a try that succeeds afterwards finds
        // isReconnecting false in onAttempt and pauses the output instead of resuming.
        stopReconnect();
        doPause();
    }

    private void doPause() {
        StreamLogger.debug(TAG, "doPause");
        // Runs only while streaming, so repeated pauses, or a pause before start, do nothing.
        if (streaming) {
            // 云推流时间记录暂停
            timingManager.pause();
            // 云推流状态关闭
            streaming = false;

            // streaming is already false here, so resetVideoEncoder neither pauses nor resumes the
            // clock and leaves streaming false; the audio encoder is kept as is.
            StreamLogger.debug(TAG, "resetVideoEncoder");
            // 重置 VideoEncoder 编码器
            resetVideoEncoder(false);

            // 暂停网络输出
            StreamLogger.debug(TAG, "mStreamOutput.pause");
            // The output is null when the factory failed in prepare.
            if (streamOutput != null) {
                streamOutput.pause();
            }

            StreamLogger.debug(TAG, "stopQualityController");
            // 停止画质控制器
            stopQualityController();
        }
    }


    /**
     * 继续云推流
     * <p>
     * 网络未连接时启动重连，否则直接恢复推流
     */
    @Override
    public synchronized void resumeStreaming() {
        StreamLogger.debug(TAG, "resume");
        // Nothing happens before a successful prepare.
        if (!prepared) {
            return;
        }
        // A missing or disconnected output goes to startReconnect, which does nothing without a
        // reconnect strategy, leaving streaming false.
        if (streamOutput == null || !streamOutput.isConnected()) {
            // 网络未连接，启动重连
            startReconnect();
        } else {
            doResume();
        }
    }

    /**
     * Callers reach this only with a non-null output: resumeStreaming after checking the
     * connection, onAttempt after a successful reconnect.
     */
    private void doResume() {
        // 云推流时间记录恢复
        timingManager.resume();

        // 云推流状态打开
        streaming = true;

        // 恢复网络输出
        streamOutput.resume();

        // 重新启动画质控制器
        startQualityController();
    }

    /**
     * 停止云推流并关闭网络输出
     */
    @Override
    public synchronized void stopStreaming() {
        StreamLogger.debug(TAG, "stop");
        // Teardown runs only for an open output, while code 4 is reported in every case; the
        // encoders stay open until releaseEncoders.
        if (streamOutput != null && streamOutput.isOpened()) {
            streaming = false;

            stopReconnect();

            // stop clears only the start time, so the next getTimestamp returns 0 and restarts the
            // clock.
            timingManager.stop();
            stopQualityController();

            streamOutput.close();
        }
        onStateHandled(4, null);
    }


    /**
     * 关闭编码器并释放资源
     */
    @Override
    public synchronized void releaseEncoders() {
        StreamLogger.debug(TAG, "destroy");
        // Every encoder that exists is closed, also after a prepare that opened only one. The output
        // is left to stopStreaming().
        if (videoEncoder != null) {
            videoEncoder.close();
            videoEncoder = null;
        }
        if (audioEncoder != null) {
            audioEncoder.close();
            audioEncoder = null;
        }
        // With prepared false the push methods drop frames and resumeStreaming returns at once.
        prepared = false;

        stopReconnect();


        // 清理 dns
        if (dnsInterceptor != null) {
            dnsInterceptor = null;
        }
    }

    @Deprecated
    private void flushEncoders() {
        if (audioEncoder != null) {
            audioEncoder.flush();
        }

        if (videoEncoder != null) {
            videoEncoder.flush();
        }
    }


    private void startQualityController() {
        StreamLogger.debug(TAG, "startQualityController");
        // Each argument is wrapped in a WeakReference, so the controller's hold does not keep
        // these objects reachable; the service itself is passed twice.
        if (profile.getQualityController() != null) {
            // 画质控制
            profile.getQualityController().start(
                    new WeakReference<>(streamOutput),
                    new WeakReference<>(profile),
                    new WeakReference<>(this),
                    new WeakReference<>(statusCallback),
                    new WeakReference<>(this)
            );
        }
    }

    private void stopQualityController() {
        StreamLogger.debug(TAG, "stopQualityController");
        if (profile != null && profile.getQualityController() != null) {
            profile.getQualityController().stop();
        }
    }


    /**
     * 重新建立视频编码器
     *
     * @param resetSendingFlag 是否重置网络输出的发送标记
     */
    private void resetVideoEncoder(boolean resetSendingFlag) {
        StreamLogger.debug(TAG, "resetVideoEncoder start.");
        // Streaming is cleared during the rebuild so the push methods' check drops new frames. While
        // streaming, the clock is paused so the rebuild time is not counted.
        boolean prevState = streaming;

        streaming = false;
        // 暂停计时
        if (prevState) {
            timingManager.pause();
        }
        // 编码器关闭
        if (videoEncoder != null) {
            videoEncoder.close();
        }

        // 新的编码器建立
        videoEncoder = createVideoEncoder(encoderType, EncodeParams.fromProfile(profile), streamOutput);
        // prevState is forced false on failure, so below the clock stays paused and streaming
        // stays false.
        if (videoEncoder == null) {
            // 新编码器打开失败，退出准备状态并停止画质控制；音频编码器在 releaseEncoders() 中关闭
            prepared = false;
            prevState = false;
            stopQualityController();
        }
        // Only the size-change paths pass true, so the output's sending flag is reset after a
        // resolution change.
        if (resetSendingFlag && streamOutput != null) {
            streamOutput.resetSendingFlag(1);
        }
        if (prevState) {
            timingManager.resume();
        }

        // Example: called while streaming with a working encoder, the clock pauses, the encoder is
        // rebuilt, the clock resumes and streaming is true again.
        streaming = prevState;
        StreamLogger.debug(TAG, "resetVideoEncoder end.");
    }


    /**
     * 这里会建立全新的编码器
     */
    private void resetAudioEncoder() {
        StreamLogger.debug(TAG, "resetAudioEncoder start.");
        boolean prevState = streaming;

        // Unlike the video path, the clock is paused and resumed whether or not streaming was on;
        // on failure audioEncoder is left null after code 19.
        streaming = false;
        // 暂停计时
        timingManager.pause();

        // 编码器关闭
        audioEncoder.close();
        audioEncoder = createAudioEncoder(encoderType, AudioEncoderConfig.fromAudioQuality(profile.getAudioQuality()), streamOutput);

        // 恢复计时
        timingManager.resume();

        streaming = prevState;
        StreamLogger.debug(TAG, "resetAudioEncoder end.");
    }

    /**
     * 更新视频画质等级及码率
     */
    @Override
    public synchronized void setVideoQualityLevel(int targetLevel) {
        // The profile is updated first because a rebuild reads the new bitrate back through
        // EncodeParams.fromProfile.
        profile.setVideoQualityLevel(targetLevel);
        QualityLevel targetQuality = profile.getVideoQuality();
        StreamLogger.debug(TAG, "updateVideoQuality from:" + profile.getVideoQuality()
                + " level:" + targetLevel + " bitrate: " + targetQuality.getBitrate());
        if (!videoEncoder.updateBitrate(targetQuality.getBitrate())) {

            // 编码器不支持直接更新码率，需要重新建立编码器
            resetVideoEncoder(false);
        }
        // Code 21 carries the level and is reported whether the bitrate changed in place or by
        // rebuild.
        onStateHandled(21, targetLevel);
        StreamLogger.debug(TAG, "video quality updated");
    }

    /**
     * 更新音频画质等级及码率
     *
     * @param targetLevel 音频画质等级
     */
    @Override
    public void setAudioQualityLevel(int targetLevel) {
        synchronized (this) {
            StreamLogger.debug(TAG, "updateAudioQuality target level:%d" + targetLevel);
            // The level is stored in the profile before a rebuild, which reads its config from
            // profile.getAudioQuality(); with HardwareAudioEncoder, whose updateBitrate returns
            // false, every change rebuilds.
            QualityLevel targetQuality = AudioQualityLevel.getQualityLevel(targetLevel);
            profile.setAudioQualityLevel(targetLevel);
            // 直接更新码率
            if (!audioEncoder.updateBitrate(targetQuality.getBitrate())) {
                // 不能进行码率更新，需要重新建立音频编码器
                resetAudioEncoder();
            }
            StreamLogger.debug(TAG, "audio bitrate updated.");
        }
    }


    /**
     * 分辨率变化，直接重新生成视频编码器，并且重置网络发送标记
     *
     * @param width  编码宽度
     * @param height 编码高度
     */
    @Override
    public synchronized void setResolution(int width, int height) {
        StreamLogger.debug(TAG, "updateEncodingSize width:" + width + " height:" + height);
        Resolution curSize = profile.getVideoSize();
        // Same size as now: returns without touching the profile or the encoder.
        if (curSize.getWidth() == width && curSize.getHeight() == height) {
            return;
        }
        profile.setPreferredVideoEncodingSize(width, height);

        resetVideoEncoder(true);
    }

    /**
     * 返回视频编码器支持的颜色格式
     */
    @Override
    public int getColorFormat() {
        // Not synchronized and reads videoEncoder directly, so it needs an encoder opened by
        // prepare.
        return videoEncoder.getSupportColorFormat();
    }

    /**
     * 分辨率等级变化，直接重新生成视频编码器，并且重置网络发送标记
     */
    @Override
    public synchronized void setEncodingSizeLevel(int sizeLevel) {
        Resolution curSize = profile.getVideoSize();
        // The target comes from the preview aspect ratio and level; if a level maps to 1280x720
        // while already at 1280x720, nothing changes.
        Resolution targetSize = ResolutionTable.findResolution(profile.getPreviewSizeRatio(), sizeLevel);
        if (curSize.getWidth() == targetSize.getWidth() && curSize.getHeight() == targetSize.getHeight()) {
            return;
        }
        profile.setEncodingSizeLevel(sizeLevel);
        resetVideoEncoder(true);
    }

    /**
     * 返回当前是否正在推流
     */
    @Override
    public boolean isRunning() {
        // False while paused, reconnecting, rebuilding an encoder, or after stop.
        return streaming;
    }

    /**
     * 返回除去暂停时间后的已推流时长（毫秒）
     */
    @Override
    public long getTimestamp() {
        // Milliseconds minus paused time; the first call on an unstarted clock returns 0 and
        // starts it.
        return timingManager.getElapsedTime();
    }


    @Override
    public void setPaused(boolean paused) {

    }

    /**
     * 设置原生日志级别
     */
    @Override
    public void setLogLevel(int logLevel) {
        JniUtils.native_set_log_level(logLevel);
    }

    @Override
    public int getFps() {
        // 24 fps is reported until prepare has set a profile.
        return profile != null ? profile.getVideoFrameRate() : 24;
    }


    ////////////////// 云推流内部重连机制 //////////////////////
    private void startReconnect() {
        synchronized (this) {
            // Without a reconnect strategy nothing happens; doPause runs first so streaming is
            // off, the output paused and the quality controller stopped before tries begin.
            if (profile.getReconnectStrategy() != null) {
                StreamLogger.debug(TAG, "start reconnection");
                doPause();
                // 启动重连
                profile.getReconnectStrategy().reconnect(this);
            }
        }
    }

    private void stopReconnect() {
        // 正在重连时停止重连
        if (isReconnecting()) {
            StreamLogger.debug(TAG, "stopReconnect");
            profile.getReconnectStrategy().stop();
        }
    }

    @Override
    public boolean onAttempt(int retryCount) {
        // Called by the reconnect strategy for each try: reconnected with the strategy still
        // active resumes streaming, reconnected after it stopped pauses the output, and a failed
        // try reports code 14.
        StreamLogger.debug(TAG, "reconnect:" + retryCount);

        // 1.尝试进行一次网络重连
        boolean isConnectSuccess = streamOutput != null && streamOutput.reconnect(profile.getStream().getOutputAddress());
        if (isConnectSuccess) {
            StreamLogger.debug(TAG, "Reconnect successfully.");

            // 查询当前重连机制是否还是有效
            if (!profile.getReconnectStrategy().isReconnecting()) {
                // 认为连接已经有效，但是重连已经中断，那么需要暂停当前网络
                StreamLogger.debug(TAG, "reconnect already stopped, close the connection...");
                streamOutput.pause();
            } else {
                // 重置计时并请求关键帧
                timingManager.reset();
                // The clock restarts from zero so timestamps restart, and the video encoder is
                // asked for a key frame at the new elapsed time.
                videoEncoder.keyFrameRequired(timingManager.getElapsedTime());

                // 云推流重启
                doResume();
            }
        } else {
            // Code 14 is reported only if it was not the last code, so a run of failed tries
            // reports it once; streaming is false during a reconnect, so onStateHandled starts no
            // second one.
            if (lastState != 14) {
                onStateHandled(14, null);
            }
        }
        return isConnectSuccess;
    }

    private boolean isReconnecting() {
        return profile != null && profile.getReconnectStrategy() != null && profile.getReconnectStrategy().isReconnecting();
    }

    /**
     * 推流状态回调，记录最后一个状态，并在需要时启动重连，再转发给外部监听
     *
     * @param code 状态码
     * @param obj  附加数据
     * @return 外部监听的处理结果，没有监听时为 true
     */
    @Override
    public boolean onStateHandled(int code, Object obj) {
        StreamLogger.debug(TAG, "onStateHandled:" + code);
        // Every code is recorded first, so onAttempt can tell whether 14 was the last one.
        lastState = code;
        // Code 14 starts a reconnect only while streaming; code 5 always does. Example: 14 while
        // paused is only forwarded.
        if (isRunning()) {
            if (code == 14) {
                // 推流中出现该状态时自动重连
                startReconnect();
            }
        }
        // 状态 5 时启动重连
        if (code == 5) {
            startReconnect();
        }
        // Before prepare no listener is set and true is returned.
        return streamingState != null ? streamingState.onStateHandled(code, obj) : true;
    }

}
