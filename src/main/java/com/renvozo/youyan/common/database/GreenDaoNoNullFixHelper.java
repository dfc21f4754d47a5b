/*
 * Merges an incoming user with its stored copy before saving: each listed field that is null in
 * the incoming user is taken from the row already stored under the same uid. It reads that row
 * through DBHelper.getInstance(), the same session DBHelper saves with, and it changes and returns
 * the very object it was given.
 */
package com.renvozo.youyan.common.database;

import com.renvozo.youyan.common.bean.UserBean;

public class GreenDaoNoNullFixHelper {

    /**
     * fix user 'null' with the cache part.
     */
    public static UserBean handleUserFixNullPart(UserBean userBean){
        if(userBean != null){
            // Looks up by uid; when no row exists yet, the user is returned unchanged, nulls
            // included.
            final UserBean cacheUser = DBHelper.getInstance().queryUserBean(userBean.getUid());

            if(cacheUser != null){
                // Only null counts as missing: an empty string or a zero coming in is kept and
                // replaces the stored value.
                if(userBean.getScreen_name() == null){
                    userBean.setScreen_name(cacheUser.getScreen_name());
                }

                if(userBean.getAvatar_url() == null){
                    userBean.setAvatar_url(cacheUser.getAvatar_url());
                }

                if(userBean.getGender() == null){
                    userBean.setGender(cacheUser.getGender());
                }

                if(userBean.getBirthday() == null){
                    userBean.setBirthday(cacheUser.getBirthday());
                }

                if(userBean.getCountry_id() == null){
                    userBean.setCountry_id(cacheUser.getCountry_id());
                }

                if(userBean.getProvince_id() == null){
                    userBean.setProvince_id(cacheUser.getProvince_id());
                }

                if(userBean.getCity_id() == null){
                    userBean.setCity_id(cacheUser.getCity_id());
                }

                if(userBean.getFan_count() == null){
                    userBean.setFan_count(cacheUser.getFan_count());
                }

                if(userBean.getFollower_count() == null){
                    userBean.setFollower_count(cacheUser.getFollower_count());
                }

                if(userBean.getDesc() == null){
                    userBean.setDesc(cacheUser.getDesc());
                }

                if(userBean.getHonor() == null){
                    userBean.setHonor(cacheUser.getHonor());
                }

                if(userBean.getLive_thumb() == null){
                    userBean.setLive_thumb(cacheUser.getLive_thumb());
                }

                if(userBean.getStyle() == null){
                    userBean.setStyle(cacheUser.getStyle());
                }

                if(userBean.getIs_follower() == null){
                    userBean.setIs_follower(cacheUser.getIs_follower());
                }

                if(userBean.getCreate_time() == null){
                    userBean.setCreate_time(cacheUser.getCreate_time());
                }

                // TId and WId are filled last, after DBHelper has already set or cleared them from
                // the nested team and wallet, so a user arriving without those objects keeps its
                // stored links.
                if(userBean.getTId() == null){
                    userBean.setTId(cacheUser.getTId());
                }

                if(userBean.getWId() == null){
                    userBean.setWId(cacheUser.getWId());
                }
            }
        }

        // A null input returns null.
        return userBean;
    }
}
