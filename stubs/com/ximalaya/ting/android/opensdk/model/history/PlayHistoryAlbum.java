package com.ximalaya.ting.android.opensdk.model.history;

/**
 * Stand-in for the Ximalaya audiobook SDK (com.ximalaya.ting.android.opensdk), whose content server can't be had: the album and track a play
 * history entry is about.
 */
public class PlayHistoryAlbum {
    private final long albumId;
    private final long trackId;
    private final String albumCoverUrlMiddle;
    private String trackTitle;
    private String albumTitle;

    public PlayHistoryAlbum(long albumId, long trackId, String albumCoverUrlMiddle, String trackTitle, String albumTitle) {
        this.albumId = albumId;
        this.trackId = trackId;
        this.albumCoverUrlMiddle = albumCoverUrlMiddle;
        this.trackTitle = trackTitle;
        this.albumTitle = albumTitle;
    }

    public long getAlbumId() {
        return albumId;
    }

    public long getTrackId() {
        return trackId;
    }

    public String getAlbumCoverUrlMiddle() {
        return albumCoverUrlMiddle;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }
}
