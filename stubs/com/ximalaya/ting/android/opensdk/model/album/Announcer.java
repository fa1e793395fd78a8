package com.ximalaya.ting.android.opensdk.model.album;

/**
 * Stand-in for the Ximalaya audiobook SDK (com.ximalaya.ting.android.opensdk), whose content server can't be had: an album's reader.
 */
public class Announcer {
    private final String nickname;
    private final String avatarUrl;

    public Announcer(String nickname, String avatarUrl) {
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
