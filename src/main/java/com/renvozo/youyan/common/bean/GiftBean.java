package com.renvozo.youyan.common.bean;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;

/**
 * 礼物. Parsed from /v1/gift/lists.json and stored by greenDAO, keyed by gift_id. A price of 0
 * marks a free gift, of which the user holds stock pieces.
 */
public class GiftBean extends BaseBean {

    private long gift_id; //礼物ID
    private String name; //名称
    private String icon_url; //图标
    private Long price; //价格（麦豆），0为免费礼物
    private Long stock; //免费礼物库存
    private Integer enable_combo; //大于0：可连击

    public long getGift_id() {
        return gift_id;
    }

    public void setGift_id(long gift_id) {
        this.gift_id = gift_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public Long getStock() {
        return stock;
    }

    public void setStock(Long stock) {
        this.stock = stock;
    }

    public Integer getEnable_combo() {
        return enable_combo;
    }

    public void setEnable_combo(Integer enable_combo) {
        this.enable_combo = enable_combo;
    }
}
