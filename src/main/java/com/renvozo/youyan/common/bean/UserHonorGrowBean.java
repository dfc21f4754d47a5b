/*
 * Summarises a user's honor progress. It holds the total experience, the current honor and the
 * next one with their experience values, and a list of recent daily entries as
 * UserHonorGrowHistoryBean. The getter returns the stored list itself, and the setter stores the
 * list it is given, so callers share one list.
 */
package com.renvozo.youyan.common.bean;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;

import java.util.List;

/**
 * 用户荣誉
 *
 */

public class UserHonorGrowBean extends BaseBean {

    private long uid; //用户id
    private long experience; //总经验
    private String honor; //荣誉等级
    /**
     * Null until set, so check it before iterating.
     */
    private List<UserHonorGrowHistoryBean> latest_grow; //报告列表

    private long honor_exp;
    /**
     * honor_exp and next_honor_exp are plain longs and this class does no progress math, so any
     * ratio built from them must handle the case where the two values are equal.
     */
    private long next_honor_exp;
    private String next_honor;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getExperience() {
        return experience;
    }

    public void setExperience(long experience) {
        this.experience = experience;
    }

    public String getHonor() {
        return honor;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public List<UserHonorGrowHistoryBean> getLatest_grow() {
        return latest_grow;
    }

    public void setLatest_grow(List<UserHonorGrowHistoryBean> latest_grow) {
        this.latest_grow = latest_grow;
    }

    public long getHonor_exp() {
        return honor_exp;
    }

    public void setHonor_exp(long honor_exp) {
        this.honor_exp = honor_exp;
    }

    public long getNext_honor_exp() {
        return next_honor_exp;
    }

    public void setNext_honor_exp(long next_honor_exp) {
        this.next_honor_exp = next_honor_exp;
    }

    public String getNext_honor() {
        return next_honor;
    }

    public void setNext_honor(String next_honor) {
        this.next_honor = next_honor;
    }
}
