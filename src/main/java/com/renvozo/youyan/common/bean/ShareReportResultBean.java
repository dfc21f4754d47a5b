/*
 * Carries the server's reply to a share report: the experience gained, an icon URL, the resource
 * URL and that resource's id. Which image resource_url points to depends on the share type, as its
 * field comment lists. The bean itself does not store the share type.
 */
package com.renvozo.youyan.common.bean;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;

/**
 * 分享上报结果的Bean
 *
 */

public class ShareReportResultBean extends BaseBean {

    /**
     * 返回给用户本次分享增加的经验值
     */
    private int incr_expr;
    /**
     * 用于储存分享的资源文件
     */
    private String icon_url;
    /**
     * resource_url指向的资源的ID
     */
    private long res_id;
    /**
     * share_type为ID_CHECK_IN, SHARE_RECEIVE_BONUS_SUCCESS,SHARE_RECEIVE_BONUS 这几种情况时，
     * 返回本次分享的标识静态码（请求了上报分享分发的签到和抽奖都要显示此图片）。
     * share_type为SHARE_TYPE_IMAGE，TEXT这种情况时，
     * 返回视频封面
     */
    private String resource_url;

    /**
     * incr_expr is an int that defaults to zero, so an unset value reads the same as no experience
     * gained.
     */
    public int getIncr_expr() {
        return incr_expr;
    }

    public void setIncr_expr(int incr_expr) {
        this.incr_expr = incr_expr;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getResource_url() {
        return resource_url;
    }

    public void setResource_url(String resource_url) {
        this.resource_url = resource_url;
    }

    public long getRes_id() {
        return res_id;
    }

    public void setRes_id(long res_id) {
        this.res_id = res_id;
    }
}
