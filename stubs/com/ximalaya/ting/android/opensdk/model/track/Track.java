package com.ximalaya.ting.android.opensdk.model.track;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

/**
 * Stand-in for the Ximalaya audiobook SDK (com.ximalaya.ting.android.opensdk), whose content server can't be had: a track of an album; its
 * sound is playUrl ("asset:" names a file of the app's assets).
 */
public class Track extends PlayableModel {
    private String trackTitle;
    private final String trackIntro;
    private final String coverUrlLarge;
    private final int duration;
    private final long updatedAt;
    private final int playCount;
    private final String playUrl;
    private final long albumId;

    public Track(long id, long albumId, String trackTitle, String trackIntro, String coverUrlLarge, int duration, long updatedAt,
                 int playCount, String playUrl) {
        this.dataId = id;
        this.albumId = albumId;
        this.trackTitle = trackTitle;
        this.trackIntro = trackIntro;
        this.coverUrlLarge = coverUrlLarge;
        this.duration = duration;
        this.updatedAt = updatedAt;
        this.playCount = playCount;
        this.playUrl = playUrl;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }

    public String getTrackIntro() {
        return trackIntro;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    /**
     * @return seconds
     */
    public int getDuration() {
        return duration;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public int getPlayCount() {
        return playCount;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public long getAlbumId() {
        return albumId;
    }
}
