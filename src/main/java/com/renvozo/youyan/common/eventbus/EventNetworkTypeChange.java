package com.renvozo.youyan.common.eventbus;

/**
 * Event posted when the network type changes; type is the network's type name (e.g. "WIFI"),
 * or "" when there is no network.
 */
public class EventNetworkTypeChange {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
