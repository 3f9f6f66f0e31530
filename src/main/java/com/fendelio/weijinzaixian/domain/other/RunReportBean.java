/*
 * Holds a list of RunReport entries, each a title, image and url, under status and info. All
 * levels are Serializable, so a single entry can be passed on its own.
 */
package com.fendelio.weijinzaixian.domain.other;

import java.io.Serializable;
import java.util.List;

public class RunReportBean implements Serializable {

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

        private List<RunReport> list;

        public List<RunReport> getList() {
            return list;
        }

        public static class RunReport implements Serializable {

            private String title;
            private String img;
            /**
             * Raw text; nothing here checks or encodes it.
             */
            private String url;

            public String getTitle() {
                return title;
            }

            public String getImg() {
                return img;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
