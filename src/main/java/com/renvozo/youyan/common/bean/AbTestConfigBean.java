/*
 * Holds one A/B test switch, which CommonInitBean carries in its abtest_config field, as a plain
 * long with getter and setter.
 */
package com.renvozo.youyan.common.bean;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;

public class AbTestConfigBean extends BaseBean {

    private long ting_yun_on; //是否开启ting_yun 埋点接入： 0 关闭 1.开启

    public long getTing_yun_on() {
        return ting_yun_on;
    }

    public void setTing_yun_on(long ting_yun_on) {
        this.ting_yun_on = ting_yun_on;
    }
}
