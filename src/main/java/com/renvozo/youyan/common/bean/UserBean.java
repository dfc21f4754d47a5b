package com.renvozo.youyan.common.bean;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;
import com.renvozo.youyan.common.database.dao.DaoSession;
import com.renvozo.youyan.common.database.dao.UserBeanDao;
import com.renvozo.youyan.common.database.dao.WalletBeanDao;

import org.greenrobot.greendao.DaoException;

/**
 * 用户信息. Parsed from the API (keys as the field names) and stored by greenDAO, keyed by uid.
 * Nullable columns are boxed, so a null means "not sent" and GreenDaoNoNullFixHelper fills it
 * from the cached row. TId and WId are the foreign keys of the team and the wallet; the wallet is
 * a to-one relation: getWalletWithoutDB() gives the wallet that came with the JSON (or was set),
 * wallet__resolvedKey tells for which WId the held wallet was last resolved.
 * team, introduce, cover and is_live come from the API only; the friendship* values come from the
 * live room's MQTT user entity.
 */
public class UserBean extends BaseBean {

    private long uid; //用户ID，数据库主键
    private String screen_name; //昵称
    private String avatar_url; //头像
    private String gender;
    private String birthday;
    private Integer country_id;
    private Integer province_id;
    private Integer city_id;
    private Integer fan_count; //粉丝数
    private Integer follower_count; //关注数
    private String desc; //简介
    private String honor; //荣誉图标地址
    private String live_thumb;
    private Integer style; //2、3：战队成员样式
    private Integer is_follower; //1：已关注
    private Long create_time;
    private Long TId; //战队ID（外键）
    private Long WId; //钱包ID（外键）

    private String introduce;
    private String cover; //主页封面
    private int is_live; //1：正在直播
    private TeamBean team; //所属战队

    private WalletBean wallet; //钱包
    private transient Long wallet__resolvedKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserBeanDao myDao;

    private Integer friendshipLevel; //当前亲密等级
    private long friendshipXp; //当前经验值
    private long friendshipCurrentLevelEx; //当前等级起始经验
    private long friendshipNextLevelEx; //下一等级所需经验

    public UserBean() {
    }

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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Integer getCountry_id() {
        return country_id;
    }

    public void setCountry_id(Integer country_id) {
        this.country_id = country_id;
    }

    public Integer getProvince_id() {
        return province_id;
    }

    public void setProvince_id(Integer province_id) {
        this.province_id = province_id;
    }

    public Integer getCity_id() {
        return city_id;
    }

    public void setCity_id(Integer city_id) {
        this.city_id = city_id;
    }

    public Integer getFan_count() {
        return fan_count;
    }

    public void setFan_count(Integer fan_count) {
        this.fan_count = fan_count;
    }

    public Integer getFollower_count() {
        return follower_count;
    }

    public void setFollower_count(Integer follower_count) {
        this.follower_count = follower_count;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getHonor() {
        return honor;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public String getLive_thumb() {
        return live_thumb;
    }

    public void setLive_thumb(String live_thumb) {
        this.live_thumb = live_thumb;
    }

    public Integer getStyle() {
        return style;
    }

    public void setStyle(Integer style) {
        this.style = style;
    }

    public Integer getIs_follower() {
        return is_follower;
    }

    public void setIs_follower(Integer is_follower) {
        this.is_follower = is_follower;
    }

    public Long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(Long create_time) {
        this.create_time = create_time;
    }

    public Long getTId() {
        return TId;
    }

    public void setTId(Long TId) {
        this.TId = TId;
    }

    public Long getWId() {
        return WId;
    }

    public void setWId(Long WId) {
        this.WId = WId;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getIs_live() {
        return is_live;
    }

    public void setIs_live(int is_live) {
        this.is_live = is_live;
    }

    public TeamBean getTeam() {
        return team;
    }

    public void setTeam(TeamBean team) {
        this.team = team;
    }

    /**
     * The wallet held in memory (from the JSON or setWallet), without loading it from the database.
     */
    /** To-one relationship, resolved on first access. */
    public WalletBean getWallet() {
        Long __key = this.WId;
        if (wallet__resolvedKey == null || !wallet__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WalletBeanDao targetDao = daoSession.getWalletBeanDao();
            WalletBean walletNew = targetDao.load(__key);
            synchronized (this) {
                wallet = walletNew;
                wallet__resolvedKey = __key;
            }
        }
        return wallet;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserBeanDao() : null;
    }

    public WalletBean getWalletWithoutDB() {
        return wallet;
    }

    /**
     * Holds the wallet and points WId at it, as a to-one setter does.
     */
    public void setWallet(WalletBean wallet) {
        synchronized (this) {
            this.wallet = wallet;
            WId = wallet == null ? null : wallet.getId();
            wallet__resolvedKey = WId;
        }
    }

    public Long getWallet__resolvedKey() {
        return wallet__resolvedKey;
    }

    public void setWallet__resolvedKey(Long wallet__resolvedKey) {
        this.wallet__resolvedKey = wallet__resolvedKey;
    }

    public Integer getFriendshipLevel() {
        return friendshipLevel;
    }

    public void setFriendshipLevel(Integer friendshipLevel) {
        this.friendshipLevel = friendshipLevel;
    }

    public long getFriendshipXp() {
        return friendshipXp;
    }

    public void setFriendshipXp(long friendshipXp) {
        this.friendshipXp = friendshipXp;
    }

    public long getFriendshipCurrentLevelEx() {
        return friendshipCurrentLevelEx;
    }

    public void setFriendshipCurrentLevelEx(long friendshipCurrentLevelEx) {
        this.friendshipCurrentLevelEx = friendshipCurrentLevelEx;
    }

    public long getFriendshipNextLevelEx() {
        return friendshipNextLevelEx;
    }

    public void setFriendshipNextLevelEx(long friendshipNextLevelEx) {
        this.friendshipNextLevelEx = friendshipNextLevelEx;
    }
}
