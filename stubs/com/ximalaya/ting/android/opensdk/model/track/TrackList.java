package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;

/**
 * Stand-in for the Ximalaya audiobook SDK (com.ximalaya.ting.android.opensdk), whose content server can't be had: a page of tracks.
 */
public class TrackList {
    private final List<Track> tracks;

    public TrackList(List<Track> tracks) {
        this.tracks = tracks;
    }

    public List<Track> getTracks() {
        return tracks;
    }
}
