package com.renvozo.youyan.common.eventbus;

/**
 * 切片seek引起的回退问题
 */

public class EventSegmentSeekBack {
}
