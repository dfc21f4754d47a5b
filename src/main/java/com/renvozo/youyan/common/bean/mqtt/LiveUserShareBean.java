/*
 * Marks a share event and adds no fields to AbsLiveEventBean.
 */
package com.renvozo.youyan.common.bean.mqtt;

public class LiveUserShareBean extends AbsLiveEventBean {
}
