/*
 * Carries an ArticleBean given at construction, together with an optional ResponseBean.
 */
package com.renvozo.youyan.common.eventbus;

import com.renvozo.youyan.common.bean.ArticleBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;

public class EventGetArticleDetail {


    /**
     * The constructor does not set this, so it stays null unless setResponseBean is called
     * afterwards.
     */
    private ResponseBean responseBean;
    private ArticleBean articleBean;

    public EventGetArticleDetail(ArticleBean articleBean) {
        this.articleBean = articleBean;
    }

    public ResponseBean getResponseBean() {
        return responseBean;
    }

    public void setResponseBean(ResponseBean responseBean) {
        this.responseBean = responseBean;
    }

    public ArticleBean getArticleBean() {
        return articleBean;
    }

    public void setArticleBean(ArticleBean articleBean) {
        this.articleBean = articleBean;
    }
}
