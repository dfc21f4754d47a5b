/*
 * Carries a live-room system message in three language variants on top of the shared event fields.
 * Each variant is set and read separately, so any of them stays null unless set.
 */
package com.renvozo.youyan.common.bean.mqtt;

public class LiveSystemMsgBean extends AbsLiveEventBean {


    private String sysMsgEn; //英文弹幕

    private String sysMsgZhHant; //繁体弹幕

    private String sysMsgZhHans; //简体弹幕


    public String getSysMsgEn() {
        return sysMsgEn;
    }

    public void setSysMsgEn(String sysMsgEn) {
        this.sysMsgEn = sysMsgEn;
    }

    public String getSysMsgZhHant() {
        return sysMsgZhHant;
    }

    public void setSysMsgZhHant(String sysMsgZhHant) {
        this.sysMsgZhHant = sysMsgZhHant;
    }

    public String getSysMsgZhHans() {
        return sysMsgZhHans;
    }

    public void setSysMsgZhHans(String sysMsgZhHans) {
        this.sysMsgZhHans = sysMsgZhHans;
    }
}
