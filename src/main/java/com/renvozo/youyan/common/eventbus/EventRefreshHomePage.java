package com.renvozo.youyan.common.eventbus;

/**
 * 刷新首页列表数据事件
 */

public class EventRefreshHomePage {

}
