package com.dratetia.support.cloperationview;

/**
 * 运营位 (an operation icon): code 1 is success; type "1" is a view, "2" a dialog.
 */
class ClOperationAdModel {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    static class DataBean {
        private String type;
        private String url;
        private String link;

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getLink() {
            return link;
        }
    }
}
