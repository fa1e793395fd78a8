package com.ximalaya.ting.android.opensdk.model.history;

/**
 * Stand-in for the Ximalaya audiobook SDK (com.ximalaya.ting.android.opensdk), whose content server can't be had: a play history entry
 * (content type 1: a track of an album).
 */
public class PlayHistory {
    private final int contentType;
    private final PlayHistoryAlbum historyAlbum;

    public PlayHistory(int contentType, PlayHistoryAlbum historyAlbum) {
        this.contentType = contentType;
        this.historyAlbum = historyAlbum;
    }

    public int getContentType() {
        return contentType;
    }

    public PlayHistoryAlbum getHistoryAlbum() {
        return historyAlbum;
    }
}
