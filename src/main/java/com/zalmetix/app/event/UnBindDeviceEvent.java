package com.zalmetix.app.event;

/**
 * The device at this place of the list is to be unbound.
 */
public class UnBindDeviceEvent {
    private final int position;

    public UnBindDeviceEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
