/*
 * Describes how images are put into ImageViews, either from a URL or from a resource id, with
 * optional display options.
 */
package com.zalmetix.app.imageloader;

import android.widget.ImageView;

/**
 * Loads images into views.
 */
public interface ILoader {
    void loadNet(ImageView target, String url, Options options);

    void loadResource(ImageView target, int resId, Options options);

    class Options {
        public ImageView.ScaleType scaleType;

        /**
         * A fresh Options has no scale type, which ILFactory's loader takes as leaving the view's
         * own scale type unchanged.
         */
        public static Options defaultOptions() {
            return new Options();
        }

        public Options scaleType(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }
    }
}
