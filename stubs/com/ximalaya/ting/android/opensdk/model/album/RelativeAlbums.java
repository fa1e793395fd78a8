package com.ximalaya.ting.android.opensdk.model.album;

import java.util.List;

/**
 * Stand-in for the Ximalaya audiobook SDK (com.ximalaya.ting.android.opensdk), whose content server can't be had: albums related to a track.
 */
public class RelativeAlbums {
    private final List<Album> relativeAlbumList;

    public RelativeAlbums(List<Album> relativeAlbumList) {
        this.relativeAlbumList = relativeAlbumList;
    }

    public List<Album> getRelativeAlbumList() {
        return relativeAlbumList;
    }
}
