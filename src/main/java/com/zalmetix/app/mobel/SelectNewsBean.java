/*
 * Wraps the server's list of articles, each with a title, a subtitle, a picture URL and the URL of
 * the article itself.
 */
package com.zalmetix.app.mobel;

import java.util.List;

/**
 * Articles of the sport home.
 */
public class SelectNewsBean extends BaseModel {
    private List<SelectNew> data;

    public List<SelectNew> getData() {
        return data;
    }

    public static class SelectNew {
        private String title;
        private String subtitle;
        /**
         * Each article has two URLs: imageUrl points at its picture and url at the article.
         */
        private String imageUrl;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getUrl() {
            return url;
        }
    }
}
