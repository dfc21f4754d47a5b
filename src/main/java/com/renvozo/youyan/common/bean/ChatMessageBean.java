/*
 * Holds one row of a message list: the sender's avatar, the text, a link to open and a creation
 * time. Each value is kept exactly as it was set, with a plain getter and setter and no checks.
 */
package com.renvozo.youyan.common.bean;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;

/**
 * 消息列表中的一条消息.
 */
public class ChatMessageBean extends BaseBean {

    private String avatar_url; //发送者头像
    private String content; //内容
    private String link_url; //点击跳转地址
    /**
     * Returned exactly as set; it reads as 0 if it was never set.
     */
    private long create_time; //创建时间

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
