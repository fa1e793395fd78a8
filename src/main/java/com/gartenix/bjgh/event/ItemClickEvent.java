package com.gartenix.bjgh.event;

/**
 * An item of a list was tapped.
 */
public class ItemClickEvent {
    private final int position;

    public ItemClickEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
