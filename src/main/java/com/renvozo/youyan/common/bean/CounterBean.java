/*
 * Holds a single counter, the comment like count, as a long that stays zero until it is set.
 */
package com.renvozo.youyan.common.bean;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;

public class CounterBean extends BaseBean {

    private long comment_like_count;

    public long getComment_like_count() {
        return comment_like_count;
    }

    public void setComment_like_count(long comment_like_count) {
        this.comment_like_count = comment_like_count;
    }
}
