/*
 * Marks a follow event and adds no fields to AbsLiveEventBean.
 */
package com.renvozo.youyan.common.bean.mqtt;

public class LiveUserFollowBean extends AbsLiveEventBean {
}
