/*
 * Holds a user's wallet balances and income figures. It can be filled field by field through
 * setters, or all at once through the nine-argument constructor. Money amounts are doubles, while
 * coin and grain counts are longs. id is a boxed Long, so it can be null where the primitive
 * fields cannot.
 */
package com.renvozo.youyan.common.bean;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;

/**
 * 用户钱包信息
 */

public class WalletBean extends BaseBean {

    private Long id;//钱包ID
    /**
     * Amounts are doubles, so sums such as balance plus freeze_balance can pick up binary
     * rounding; for example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double guild_balance;//公会余额
    private double balance;//基础余额（人民币计月）
    private double freeze_balance;//冻结余额(人民币计月）
    private long today_star_coin_income;//今日麦豆收益
    private double monthly_income;//本月收益
    private double total_income;//累积总收益
    private long grain;//永久麦粒
    private long coin;//麦豆

    /**
     * The arguments follow the field order. Swapping two doubles, such as balance and
     * freeze_balance, still compiles but stores the wrong values.
     */
    public WalletBean(Long id, double guild_balance, double balance, double freeze_balance, long today_star_coin_income, double monthly_income, double total_income, long grain, long coin) {
        this.id = id;
        this.guild_balance = guild_balance;
        this.balance = balance;
        this.freeze_balance = freeze_balance;
        this.today_star_coin_income = today_star_coin_income;
        this.monthly_income = monthly_income;
        this.total_income = total_income;
        this.grain = grain;
        this.coin = coin;
    }
    /**
     * Leaves id null and every number at zero, so the bean can be built empty and then filled by
     * setters.
     */
    public WalletBean() {
    }

    /**
     * Returns a Long that may be null; unboxing a null into a long throws a NullPointerException.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public double getGuild_balance() {
        return guild_balance;
    }

    public void setGuild_balance(double guild_balance) {
        this.guild_balance = guild_balance;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getFreeze_balance() {
        return freeze_balance;
    }

    public void setFreeze_balance(double freeze_balance) {
        this.freeze_balance = freeze_balance;
    }

    public long getToday_star_coin_income() {
        return today_star_coin_income;
    }

    public void setToday_star_coin_income(long today_star_coin_income) {
        this.today_star_coin_income = today_star_coin_income;
    }

    public double getMonthly_income() {
        return monthly_income;
    }

    public void setMonthly_income(double monthly_income) {
        this.monthly_income = monthly_income;
    }

    public double getTotal_income() {
        return total_income;
    }

    public void setTotal_income(double total_income) {
        this.total_income = total_income;
    }

    public long getGrain() {
        return grain;
    }

    public void setGrain(long grain) {
        this.grain = grain;
    }

    public long getCoin() {
        return coin;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }
}
