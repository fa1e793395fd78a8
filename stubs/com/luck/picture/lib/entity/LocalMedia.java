package com.luck.picture.lib.entity;

/**
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry serves: a picked file.
 */
public class LocalMedia {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
