/*
 * Shapes coded by ordinal, from SHAPE_NONE at 0 upward.
 */
package com.yolanda.health.qnblesdk.constant;

public enum UserShape {
    SHAPE_NONE, SHAPE_SLIM, SHAPE_NORMAL, SHAPE_STRONG, SHAPE_PLIM;

    public int getCode() {
        return ordinal();
    }
}
