/*
 * A picture is taken or picked once, decoded once, and then the screen finishes. The library's
 * screen instead scans the live camera preview until it reads a code. There, showAlbum only adds a
 * gallery button beside the preview, while here it skips the camera altogether.
 */
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.io.File;
import java.io.InputStream;

/**
 * Stand-in for the zxing scanner library (com.yzq.zxinglibrary), which no registry serves: the camera is the device,
 * so this screen takes a picture with the system's camera (or, with showAlbum, picks one) and
 * decodes the code in it with zxing core; the text goes back as the result's "codedContent".
 */
public class CaptureActivity extends Activity {
    private static final int TAKE = 1;
    private static final int PICK = 2;
    private File picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        ZxingConfig config = (ZxingConfig) getIntent().getSerializableExtra("zxingConfig");
        if (config != null && config.isShowAlbum()) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK);
        } else {
            picture = new File(getCacheDir(), "scan_" + System.currentTimeMillis() + ".jpg");
            Uri output = FileProvider.getUriForFile(this, getPackageName() + ".provider", picture);
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), TAKE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String text = null;
        if (resultCode == RESULT_OK) {
            Bitmap bitmap = null;
            try {
                if (requestCode == PICK && data != null && data.getData() != null) {
                    try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                } else if (requestCode == TAKE && picture != null) {
                    bitmap = BitmapFactory.decodeFile(picture.getAbsolutePath());
                }
                text = bitmap == null ? null : decode(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (text == null) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, "未发现二维码", Toast.LENGTH_SHORT).show();
            }
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("codedContent", text));
        }
        finish();
    }

    static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
