package com.luck.picture.lib.config;

/**
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry serves: selection modes and the
 * default request code.
 */
public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;
}
