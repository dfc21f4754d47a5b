package com.renvozo.youyan.common.eventbus;

/**
 * 相机打开失败的时候通知EventBus
 */

public class EventCameraOpenFailed {
}
