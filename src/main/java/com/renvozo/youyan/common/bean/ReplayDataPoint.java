/*
 * Holds the replay data points as one unparsed string in replay_data_point, with a plain getter
 * and setter.
 */
package com.renvozo.youyan.common.bean;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;

public class ReplayDataPoint extends BaseBean {

     private String replay_data_point;

    public String getReplay_data_point() {
        return replay_data_point;
    }

    public void setReplay_data_point(String replay_data_point) {
        this.replay_data_point = replay_data_point;
    }
}
