package com.renvozo.youyan.common.eventbus;

/**
 * 相机打开成功的时候通知EventBus
 */

public class EventCameraOpenSuccess {
}
