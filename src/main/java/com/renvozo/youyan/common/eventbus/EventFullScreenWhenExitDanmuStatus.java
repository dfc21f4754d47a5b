package com.renvozo.youyan.common.eventbus;

/**
 * Event posted when full-screen playback ends, telling whether the barrage was left shown.
 */
public class EventFullScreenWhenExitDanmuStatus {

    private boolean show;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
