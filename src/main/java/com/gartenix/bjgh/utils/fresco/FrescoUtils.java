/*
 * Both entry points build a URI and pass it to load, which asks the image pipeline to decode at
 * the given width and height rather than full size.
 */
package com.gartenix.bjgh.utils.fresco;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Loads pictures into Fresco views, decoded at the view's size.
 */
public class FrescoUtils {

    public static void toSmallImage(SimpleDraweeView view, String url, int width, int height) {
        // A null url becomes an empty URI, so the view gets a request that loads nothing instead
        // of throwing.
        load(view, url == null ? Uri.EMPTY : Uri.parse(url), width, height);
    }

    public static void toSmallImageResource(SimpleDraweeView view, int resId, int width, int height) {
        // A URI with the "res" scheme and the resource id as its path, which the pipeline reads as
        // a local resource.
        load(view, new Uri.Builder().scheme("res").path(String.valueOf(resId)).build(), width, height);
    }

    private static void load(SimpleDraweeView view, Uri uri, int width, int height) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(width, height)).build();
        // Passing the view's current controller lets the builder reuse it instead of making a new
        // one for each load.
        view.setController(Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(view.getController()).build());
    }
}
