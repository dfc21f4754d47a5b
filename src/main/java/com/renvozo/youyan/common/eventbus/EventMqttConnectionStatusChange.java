package com.renvozo.youyan.common.eventbus;

/**
 * Event posted when the live-room MQTT connection is made (true) or lost (false).
 */
public class EventMqttConnectionStatusChange {

    private boolean connected;

    public EventMqttConnectionStatusChange(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
