/*
 * Holds a replay's data as one raw string in replay_data; nothing in this class parses or checks
 * it.
 */
package com.renvozo.youyan.common.bean;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;

public class ReplayData extends BaseBean {

    private String replay_data;

    public String getReplay_data() {
        return replay_data;
    }

    public void setReplay_data(String replay_data) {
        this.replay_data = replay_data;
    }
}
