package com.renvozo.youyan.common.share;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;

/**
 * What to share: title, content, the page url and an image url. share_type names the
 * platform (the SharePanel's share type), set by the caller before sharing.
 */
public class ShareBean extends BaseBean {

    private int share_type; //分享平台
    private String title; //标题
    private String content; //内容
    private String url; //链接
    private String image; //图片地址

    public int getShare_type() {
        return share_type;
    }

    public void setShare_type(int share_type) {
        this.share_type = share_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
