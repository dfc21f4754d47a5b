package com.renvozo.youyan.common.bean;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;

/**
 * The friendship (亲密度) between a fan and a user, from /v1/friendship/show.json. experience is
 * the fan's total XP; experience_cur_level is the XP gained within the current level and
 * experience_up_level the XP still needed for the next one.
 */
public class FansFriendShipBean extends BaseBean {

    private long uid; //粉丝uid
    private String screen_name; //粉丝昵称
    private String avatar_url; //粉丝头像
    private Integer level; //亲密等级
    private int experience; //总经验值
    private int experience_cur_level; //当前等级已获经验
    private int experience_up_level; //升级还需经验
    private int rank_index; //排名
    private long create_time; //成为粉丝的时间（秒）

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public int getExperience_cur_level() {
        return experience_cur_level;
    }

    public void setExperience_cur_level(int experience_cur_level) {
        this.experience_cur_level = experience_cur_level;
    }

    public int getExperience_up_level() {
        return experience_up_level;
    }

    public void setExperience_up_level(int experience_up_level) {
        this.experience_up_level = experience_up_level;
    }

    public int getRank_index() {
        return rank_index;
    }

    public void setRank_index(int rank_index) {
        this.rank_index = rank_index;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
