package com.renvozo.youyan.common.bean.mqtt.pb;

import unnamed.jo;

/**
 * Read access shared by LiveInfo and its Builder. Unset fields read as 0.
 */
public interface LiveInfoOrBuilder extends jo {
    long getCurTime();

    long getDuration();

    long getLiveStartTime();

    int getStatus();
}
