/*
 * Callbacks fired by LaunchNotifier when a launch record starts or stops.
 */
package com.renvozo.library.analytics.launch;

import com.renvozo.library.analytics.model.SessionInfo;

/**
 * 设备启动通知接口
 * */
public interface LaunchObserver {
    void onLaunchStarted(LaunchNotifier notifier, SessionInfo sessionInfo);

    void onLaunchStopped(LaunchNotifier notifier, SessionInfo sessionInfo);
}
