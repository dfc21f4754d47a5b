package com.renvozo.liverecord.core.streaming.core;

import unnamed.ReconnectCallback;

/**
 * 重连策略接口，所有重连策略需要实现该接口
 */
public interface ReconnectStrategy {

    /**
     * 开始重连
     *
     * @param callback 回调通知
     */
    void reconnect(ReconnectCallback callback);

    /**
     * 停止重连策略
     */
    void stop();

    /**
     * 是否正在重连
     *
     * @return 是否正在重连
     */
    boolean isReconnecting();

}
