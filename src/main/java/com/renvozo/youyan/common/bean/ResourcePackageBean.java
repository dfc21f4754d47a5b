package com.renvozo.youyan.common.bean;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;

/**
 * 资源包（礼物动画等）. Parsed from /v1/common/resource_package.json and stored by
 * greenDAO, keyed by res_id; icon_url and res_url are downloaded by ResourceSyncService.
 */
public class ResourcePackageBean extends BaseBean {

    private long res_id; //资源ID
    private String icon_url; //图标地址
    private String res_url; //资源包地址

    public long getRes_id() {
        return res_id;
    }

    public void setRes_id(long res_id) {
        this.res_id = res_id;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getRes_url() {
        return res_url;
    }

    public void setRes_url(String res_url) {
        this.res_url = res_url;
    }
}
