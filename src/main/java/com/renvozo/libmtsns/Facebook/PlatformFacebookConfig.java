package com.renvozo.libmtsns.Facebook;

import com.renvozo.libmtsns.framwork.i.PlatformConfig;

/**
 * Config of PlatformFacebook (ShareSDK XML entry name="Facebook").
 */
public class PlatformFacebookConfig extends PlatformConfig {
}
