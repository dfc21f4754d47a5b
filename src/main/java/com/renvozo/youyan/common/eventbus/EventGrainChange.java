/*
 * Carries a grain amount as a long, set at construction and replaceable through setGrain.
 */
package com.renvozo.youyan.common.eventbus;

public class EventGrainChange {

    private long grain;

    public EventGrainChange(long grain) {
        this.grain = grain;
    }

    public long getGrain() {
        return grain;
    }

    public void setGrain(long grain) {
        this.grain = grain;
    }
}
