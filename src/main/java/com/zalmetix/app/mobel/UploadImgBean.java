package com.zalmetix.app.mobel;

/**
 * The answer to an image upload: the paths the server keeps the images under.
 */
public class UploadImgBean extends BaseModel {
    private String data;

    public String getData() {
        return data;
    }
}
