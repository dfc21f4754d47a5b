package com.renvozo.flymedia.android.mediacodecadapter;

import android.support.annotation.Keep;

import unnamed.DeviceConfig;
import unnamed.MediaCodecDBHelper;

@Keep
public class HardwareAdaptJsonModel {
    public int id;
    public int hd_import;
    public String device;

    HardwareAdaptJsonModel() {

    }

    /**
     * Only device and hd_import (as the HW_SAVE flag) are copied into the config. id is not
     * carried over.
     */
    public DeviceConfig toEntity() {
        DeviceConfig config = MediaCodecDBHelper.createDefaultConfig();
        config.setDeviceTitle(device);
        config.setHwSave(hd_import);
        return config;
    }
}
