/*
 * Wraps one media item in a home feed row. Because mediaData is typed only as BaseBean, users must
 * cast it to the concrete bean.
 */
package com.renvozo.youyan.common.bean;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;

/**
 * 首页视频流媒体数据
 *
 */

public class MainFeedMediaBean extends BaseMainFeedBean {

    private BaseBean mediaData;

    public BaseBean getMediaData() {
        return mediaData;
    }

    public void setMediaData(BaseBean mediaData) {
        this.mediaData = mediaData;
    }
}
