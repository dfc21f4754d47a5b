package com.renvozo.youyan.common.bean;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;

/**
 * The latest app version sent by /v1/common/init.json (latest_version): its version code and
 * name, the download url of its apk and a description of what changed. MainActivity offers the
 * update when version_code is above the installed version code.
 */
public class VersionCheckBean extends BaseBean {
    private int version_code;
    private String version_name;
    private String url;
    private String desc;

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }
}
