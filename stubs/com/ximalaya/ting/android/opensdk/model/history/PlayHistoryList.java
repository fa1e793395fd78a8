package com.ximalaya.ting.android.opensdk.model.history;

import java.util.List;

/**
 * Stand-in for the Ximalaya audiobook SDK (com.ximalaya.ting.android.opensdk), whose content server can't be had.
 */
public class PlayHistoryList {
    private final List<PlayHistory> playHistory;

    public PlayHistoryList(List<PlayHistory> playHistory) {
        this.playHistory = playHistory;
    }

    public List<PlayHistory> getPlayHistory() {
        return playHistory;
    }
}
