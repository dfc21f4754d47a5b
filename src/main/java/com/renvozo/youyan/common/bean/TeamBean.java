package com.renvozo.youyan.common.bean;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;

/**
 * The team (战队) a user belongs to, as the API sends it inside a user ("team"). Only its id is
 * read: it becomes the user's TId key.
 */
public class TeamBean extends BaseBean {

    private long tid; //战队ID

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }
}
