package com.renvozo.youyan.common.eventbus;

/**
 * 在修改用户信息之后，通知监听器，账户信息发生了变化。
 * 请求刷新账户信息
 */
public class EventRefreshAccounts {

}
