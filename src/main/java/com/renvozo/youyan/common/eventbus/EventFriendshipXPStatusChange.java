package com.renvozo.youyan.common.eventbus;

/**
 * Event asking the friendship XP view to pause (action 1) or resume (action 2) hiding itself, e.g.
 * while a gift or share dialog is open.
 */
public class EventFriendshipXPStatusChange {

    private int action;

    public EventFriendshipXPStatusChange(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
