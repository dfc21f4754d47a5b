/*
 * Describes one product that can be bought: its id, its price, the coin amount it grants and the
 * App Store product id. All fields are plain get/set pairs.
 */
package com.renvozo.youyan.common.bean;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;

/**
 * 支付的产品Bean实体
 *
 */

public class PaymentProductBean extends BaseBean {

    private long product_id; //商品id
    /**
     * The price is in fen, so 600 means 6.00 yuan. Divide by 100 for display, and keeping the
     * value as a long avoids floating-point rounding.
     */
    private long total_fee; //商品价格 单位：分
    private long coin; //商品价值 麦豆
    private String appstore_product_id; //苹果支付id

    public long getProduct_id() {
        return product_id;
    }

    public void setProduct_id(long product_id) {
        this.product_id = product_id;
    }

    public long getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(long total_fee) {
        this.total_fee = total_fee;
    }

    public long getCoin() {
        return coin;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }

    public String getAppstore_product_id() {
        return appstore_product_id;
    }

    public void setAppstore_product_id(String appstore_product_id) {
        this.appstore_product_id = appstore_product_id;
    }
}
