package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry serves: it opens the system's
 * picker or camera for the activity's result and hands back the picked files as file paths
 * (content the picker gives is copied into the app's cache).
 */
public final class PictureSelector {
    static Context appContext;
    static File cameraFile;
    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true);
    }

    /**
     * @return the files the result carries; for the camera, the picture it took
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // This stub builds the list from the intent's clip data or data URI, copying content into
        // the cache, and for the camera from the static cameraFile; PictureSelector itself reads
        // back the LocalMedia list its own picker activity put in the intent.
        List<LocalMedia> result = new ArrayList<>();
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        } else if (cameraFile != null && cameraFile.length() > 0) {
            result.add(new LocalMedia(cameraFile.getAbsolutePath()));
            cameraFile = null;
        }
        for (Uri uri : uris) {
            String path = toFile(uri);
            if (path != null) {
                result.add(new LocalMedia(path));
            }
        }
        return result;
    }

    private static String toFile(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File copy = new File(appContext.getCacheDir(), "picked_" + System.nanoTime() + "_" + uri.getLastPathSegment());
        try (InputStream in = appContext.getContentResolver().openInputStream(uri); FileOutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
