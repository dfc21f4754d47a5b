/*
 * Carries a coin amount as a long, set at construction and replaceable through setCoin.
 */
package com.renvozo.youyan.common.eventbus;

public class EventCoinChange {

    private long coin;

    public EventCoinChange(long coin) {
        this.coin = coin;
    }

    public long getCoin() {
        return coin;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }
}
