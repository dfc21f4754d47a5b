package com.renvozo.youyan.common.eventbus;

/**
 * Event posted when the app-update dialog goes away; action 1 means it was closed.
 */
public class EventAppUpdateAction {

    private int action;

    public EventAppUpdateAction(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
