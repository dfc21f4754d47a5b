package com.renvozo.youyan.common.eventbus;

/**
 * 用户进入video可回播页面发送消息
 */
public class EventUserEnterVideoPlayerActivity {
}
