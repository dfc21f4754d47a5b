package com.renvozo.libmtsns.Tencent;

import com.renvozo.libmtsns.framwork.i.PlatformConfig;

/**
 * Config of PlatformTencent (ShareSDK XML entry name="Tencent").
 */
public class PlatformTencentConfig extends PlatformConfig {
}
