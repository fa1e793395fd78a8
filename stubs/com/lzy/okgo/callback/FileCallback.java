package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for OkGo (com.lzy.okgo, 3.0.x), which no registry serves: the body saved to a
 * file, with the download's progress.
 */
public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        if (!response.isSuccessful() || response.body() == null) {
            throw new IOException("download failed: HTTP " + response.code());
        }
        // A null folder or file name is used as given here, whereas OkGo falls back to its default
        // download folder and a name taken from the response.
        File dir = new File(destFileDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can't make " + dir);
        }
        File file = new File(dir, destFileName);
        final Progress progress = new Progress();
        progress.totalSize = response.body().contentLength();
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                progress.currentSize += n;
                progress.fraction = progress.totalSize > 0 ? (float) progress.currentSize / progress.totalSize : 0f;
                final Progress copy = new Progress();
                copy.currentSize = progress.currentSize;
                copy.totalSize = progress.totalSize;
                copy.fraction = progress.fraction;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        downloadProgress(copy);
                    }
                });
            }
        }
        return file;
    }
}
