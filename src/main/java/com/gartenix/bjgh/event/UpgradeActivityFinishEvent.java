/*
 * Final event class that keeps the isForce int passed at construction.
 */
package com.gartenix.bjgh.event;

public final class UpgradeActivityFinishEvent {

    private int isForce;

    public UpgradeActivityFinishEvent(int isForce){
        this.isForce = isForce;
    }
}
