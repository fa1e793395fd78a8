package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;

/**
 * Stand-in for the Ximalaya audiobook SDK (com.ximalaya.ting.android.opensdk), whose content server can't be had: the page of an album that
 * holds a given track.
 */
public class LastPlayTrackList {
    private final int pageid;
    private final int totalCount;
    private final List<Track> tracks;

    public LastPlayTrackList(int pageid, int totalCount, List<Track> tracks) {
        this.pageid = pageid;
        this.totalCount = totalCount;
        this.tracks = tracks;
    }

    public int getPageid() {
        return pageid;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<Track> getTracks() {
        return tracks;
    }
}
