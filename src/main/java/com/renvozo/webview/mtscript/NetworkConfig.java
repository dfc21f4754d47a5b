package com.renvozo.webview.mtscript;

import java.util.HashMap;

/**
 * 网络请求配置
 */

public class NetworkConfig {

    //请求超时时间
    public int timeout = 20000;

    //请求参数：key 和 value
    public HashMap<String, String> requestParams;
}
