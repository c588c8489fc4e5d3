/*
 * Holds the home tab's banners, each made of an image URL and text, exposed through getters; the
 * list stays null when the reply has no banners.
 */
package com.example.administrator.qindianshequ.store.model;

import java.util.List;

/**
 * The home tab's index info: its banners.
 */
public class IndexModel {
    private List<Banner> banner;

    public List<Banner> getBanner() {
        return banner;
    }

    public static class Banner {
        private String img_url;
        private String content;

        public String getImg_url() {
            return img_url;
        }

        public String getContent() {
            return content;
        }
    }
}
