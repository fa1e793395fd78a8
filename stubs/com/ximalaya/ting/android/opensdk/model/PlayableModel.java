package com.ximalaya.ting.android.opensdk.model;

/**
 * Stand-in for the Ximalaya audiobook SDK (com.ximalaya.ting.android.opensdk), whose content server can't be had: something the player plays,
 * known by its id.
 */
public class PlayableModel {
    protected long dataId;

    public long getDataId() {
        return dataId;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((PlayableModel) o).dataId == dataId;
    }

    @Override
    public int hashCode() {
        return (int) (dataId ^ (dataId >>> 32));
    }
}
