/*
 * Provides one shared image loader for the whole app. Resources are set on the calling thread.
 * Network images are downloaded with OkHttp on one background thread, decoded into a bitmap and
 * handed back to the main thread to be shown. Both paths first apply the optional scale type.
 */
package com.zalmetix.app.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The image loader: resources are set at once, pictures from the net are fetched in the background.
 */
public class ILFactory {
    private static final ILoader LOADER = new ILoader() {
        private final OkHttpClient client = new OkHttpClient();
        // A single thread means downloads run one at a time, in the order they were asked for.
        private final ExecutorService executor = Executors.newSingleThreadExecutor();
        // Views may only be touched on the main thread, so decoded bitmaps are posted through this
        // handler.
        private final Handler handler = new Handler(Looper.getMainLooper());

        private void apply(ImageView target, Options options) {
            if (options != null && options.scaleType != null) {
                target.setScaleType(options.scaleType);
            }
        }

        @Override
        public void loadNet(final ImageView target, final String url, Options options) {
            apply(target, options);
            // The runnable keeps a strong reference to the view until its download finishes.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Try-with-resources closes both the response and its stream, even when
                    // decoding fails.
                    try (Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                         InputStream in = response.body().byteStream()) {
                        final Bitmap bitmap = BitmapFactory.decodeStream(in);
                        // decodeStream gives null for data that isn't an image, and the view is
                        // then left as it was.
                        if (bitmap != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    target.setImageBitmap(bitmap);
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Network and decoding errors are only printed, and the view keeps its
                        // previous image.
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void loadResource(ImageView target, int resId, Options options) {
            apply(target, options);
            target.setImageResource(resId);
        }
    };

    public static ILoader getLoader() {
        return LOADER;
    }
}
