/*
 * Carries one live id, which is zero until setLive_id assigns it.
 */
package com.renvozo.youyan.common.eventbus;

public class EventLiveCompleteCloseOptDialog {

    private long live_id;

    public long getLive_id() {
        return live_id;
    }

    public void setLive_id(long live_id) {
        this.live_id = live_id;
    }
}
