package com.renvozo.youyan.common.bean;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;

/**
 * An entry of the friendship guide (guide.json): a user to follow, with a picture or a video.
 */
public class FriendShipGuideBean extends BaseBean {

    private UserBean user; //推荐的用户
    private String thumb; //图片
    private String url; //视频地址，空则只有图片

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
