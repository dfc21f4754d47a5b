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
     * Only device and hd_import are copied into the config. id is not carried over.
     */
    public DeviceConfig toEntity() {
        DeviceConfig config = MediaCodecDBHelper.newDeviceConfig();
        config.setDevice(device);
        config.setHdImport(hd_import);
        return config;
    }
}
