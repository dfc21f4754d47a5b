package com.renvozo.youyan.common.eventbus;

/**
 * Event posted when the account state changes; status 100 means the account is ready
 * (created and logged in), any other value that no user is logged in.
 */
public class EventAccountsStatus {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
