/*
 * Groups the results of the common init call: the latest version information and the A/B test
 * switches held in AbTestConfigBean. Each nested bean stays null until its setter runs, so readers
 * should check for null.
 */
package com.renvozo.youyan.common.bean;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;

/**
 * 通用初始化接口的bean
 *
 */

public class CommonInitBean extends BaseBean {

    private VersionCheckBean latest_version;

    private AbTestConfigBean abtest_config; //abtest配置

    public VersionCheckBean getLatest_version() {
        return latest_version;
    }

    public void setLatest_version(VersionCheckBean latest_version) {
        this.latest_version = latest_version;
    }

    public AbTestConfigBean getAbtest_config() {
        return abtest_config;
    }

    public void setAbtest_config(AbTestConfigBean abtest_config) {
        this.abtest_config = abtest_config;
    }
}
