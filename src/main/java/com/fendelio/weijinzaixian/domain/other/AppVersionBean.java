/*
 * Version response with status, info and a DataBean holding an app_id and app_file_md5 text.
 */
package com.fendelio.weijinzaixian.domain.other;

import java.io.Serializable;

public class AppVersionBean implements Serializable {

    private int status;
    private String info;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private int app_id;
        /**
         * Md5Util produces lower-case hex, so comparing against this value depends on its case
         * matching.
         */
        private String app_file_md5;

        public int getApp_id() {
            return app_id;
        }

        public String getApp_file_md5() {
            return app_file_md5;
        }
    }
}
