/*
 * Marks an upgrade event and adds no fields to AbsLiveEventBean.
 */
package com.renvozo.youyan.common.bean.mqtt;

public class LiveUserUpgradeBean extends AbsLiveEventBean {
}
