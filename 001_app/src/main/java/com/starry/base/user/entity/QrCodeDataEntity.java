package com.starry.base.user.entity;

/** A QR code answer of the backend: {"code":0,"data":{"url":...,"expire":seconds,"ticket":...}}. */
public class QrCodeDataEntity {
    private Data data;

    public QrCodeDataEntity(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /** The QR's content. */
        private String url;
        /** Seconds the QR stays valid. */
        private long expire;
        /** What a login QR's status is asked under. */
        private String ticket;

        public Data(String url, long expire, String ticket) {
            this.url = url;
            this.expire = expire;
            this.ticket = ticket;
        }

        public String getUrl() {
            return url;
        }

        public long getExpire() {
            return expire;
        }

        public String getTicket() {
            return ticket;
        }
    }
}
