/*
 * Hands selection to the system's file chooser or camera app rather than PictureSelector's own
 * picker screen, so results come back in the system's form rather than as the library's LocalMedia
 * list.
 */
package com.luck.picture.lib;

import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;

/**
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry serves: the picker's settings.
 * Only the kind of file, the selection mode and the request code matter to the system's picker;
 * the look and compression settings are taken and have no effect.
 */
public final class PictureSelectionModel {
    private final PictureSelector selector;
    private final int mimeType;
    private final boolean camera;
    private int selectionMode = PictureConfig.MULTIPLE;

    PictureSelectionModel(PictureSelector selector, int mimeType, boolean camera) {
        this.selector = selector;
        this.mimeType = mimeType;
        this.camera = camera;
    }

    public PictureSelectionModel selectionMode(int mode) {
        selectionMode = mode;
        return this;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        return this;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        return this;
    }

    public PictureSelectionModel minSelectNum(int min) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int count) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewEggs(boolean enable) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean enable) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean enable) {
        return this;
    }

    public PictureSelectionModel isGif(boolean enable) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean enable) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        return this;
    }

    public PictureSelectionModel compress(boolean enable) {
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean sync) {
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        return this;
    }

    public PictureSelectionModel recordVideoSecond(int seconds) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent;
        if (camera) {
            PictureSelector.cameraFile = new File(selector.activity.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(selector.activity, selector.activity.getPackageName() + ".provider", PictureSelector.cameraFile));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            // Any type other than images asks for every file, where PictureSelector would restrict
            // to video or audio.
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType(mimeType == PictureMimeType.ofImage() ? "image/*" : "*/*")
                    .addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE);
        }
        selector.activity.startActivityForResult(intent, requestCode);
    }
}
