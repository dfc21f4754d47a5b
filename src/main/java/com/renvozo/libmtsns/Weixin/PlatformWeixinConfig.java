package com.renvozo.libmtsns.Weixin;

import com.renvozo.libmtsns.framwork.i.PlatformConfig;

/**
 * Config of PlatformWeixin (ShareSDK XML entry name="Weixin").
 */
public class PlatformWeixinConfig extends PlatformConfig {
}
