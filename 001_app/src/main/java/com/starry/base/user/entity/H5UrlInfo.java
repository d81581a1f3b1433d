package com.starry.base.user.entity;

/** An H5 page answer of the backend: {"code":0,"data":{"url":...}}. */
public class H5UrlInfo {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
