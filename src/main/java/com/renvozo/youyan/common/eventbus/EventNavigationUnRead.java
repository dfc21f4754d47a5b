/*
 * Carries an unread count as a long, which is zero until setUnread assigns it.
 */
package com.renvozo.youyan.common.eventbus;

public class EventNavigationUnRead {

    private long unread;

    public long getUnread() {
        return unread;
    }

    public void setUnread(long unread) {
        this.unread = unread;
    }
}
