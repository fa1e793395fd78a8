package com.ximalaya.ting.android.opensdk.model.album;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Ximalaya audiobook SDK (com.ximalaya.ting.android.opensdk), whose content server can't be had: an album.
 */
public class Album implements Parcelable {
    private long id;
    private String albumTitle;
    private String albumIntro;
    private String coverUrlMiddle;
    private long playCount;
    private long updatedAt;
    private Announcer announcer;

    public Album(long id, String albumTitle, String albumIntro, String coverUrlMiddle, long playCount, long updatedAt, Announcer announcer) {
        this.id = id;
        this.albumTitle = albumTitle;
        this.albumIntro = albumIntro;
        this.coverUrlMiddle = coverUrlMiddle;
        this.playCount = playCount;
        this.updatedAt = updatedAt;
        this.announcer = announcer;
    }

    protected Album(Parcel in) {
        this(in.readLong(), in.readString(), in.readString(), in.readString(), in.readLong(), in.readLong(),
                new Announcer(in.readString(), in.readString()));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(albumTitle);
        dest.writeString(albumIntro);
        dest.writeString(coverUrlMiddle);
        dest.writeLong(playCount);
        dest.writeLong(updatedAt);
        dest.writeString(announcer == null ? null : announcer.getNickname());
        dest.writeString(announcer == null ? null : announcer.getAvatarUrl());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    public long getId() {
        return id;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getAlbumIntro() {
        return albumIntro;
    }

    public void setAlbumIntro(String albumIntro) {
        this.albumIntro = albumIntro;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }

    public long getPlayCount() {
        return playCount;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public Announcer getAnnouncer() {
        return announcer;
    }
}
