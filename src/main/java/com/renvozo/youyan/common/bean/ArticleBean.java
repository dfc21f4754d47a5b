/*
 * Holds one article as plain data: its id, title, summary, cover, links, picture count, views,
 * publish time and author. Each getter returns the stored value unchanged and each setter stores
 * it without checks. A field that was never set reads as 0 for the number fields and as null for
 * the String and UserBean fields.
 */
package com.renvozo.youyan.common.bean;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;

/**
 * 文章.
 */
public class ArticleBean extends BaseBean {

    private long article_id; //文章ID
    private String title; //标题
    private String desc; //摘要
    private String thumb; //封面
    private String url; //详情页地址
    private String video; //视频地址，空则无视频
    private int pic_num; //图片数量
    private long browse_count; //浏览数
    /**
     * Seconds, so multiply by 1000 before passing it to Java APIs that expect milliseconds; for
     * example, 1,500,000,000 becomes 1,500,000,000,000.
     */
    private long publish_time; //发布时间（秒）
    /**
     * Held as one object reference; no author is created when it is unset.
     */
    private UserBean user; //作者

    public long getArticle_id() {
        return article_id;
    }

    public void setArticle_id(long article_id) {
        this.article_id = article_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public int getPic_num() {
        return pic_num;
    }

    public void setPic_num(int pic_num) {
        this.pic_num = pic_num;
    }

    public long getBrowse_count() {
        return browse_count;
    }

    public void setBrowse_count(long browse_count) {
        this.browse_count = browse_count;
    }

    public long getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(long publish_time) {
        this.publish_time = publish_time;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}
