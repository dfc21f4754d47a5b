/*
 * Carries one home-screen banner: its id, the image to show and the address to open on click. The
 * fields are stored without validation, so when unset the strings read as null and the id reads as
 * 0.
 */
package com.renvozo.youyan.common.bean;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;

/**
 * 首页轮播图.
 */
public class BannerBean extends BaseBean {

    private long id; //轮播图ID
    private String thumb; //图片
    private String link_url; //点击跳转地址

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }
}
