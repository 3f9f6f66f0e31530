/*
 * Read-only model of a status, info and data envelope whose data holds a list of entries. There
 * are no setters and no constructor, so fields keep their defaults (0 and null) unless reflection
 * or deserialization fills them. Every nested type is also Serializable, which Java serialization
 * of the outer object requires.
 */
package com.fendelio.weijinzaixian.domain;

import java.io.Serializable;
import java.util.List;

public class DoingZoneBean implements Serializable {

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

        /**
         * Null when never filled, so callers must check it before iterating.
         */
        private List<ZoneBean> list;

        public List<ZoneBean> getList() {
            return list;
        }

        public static class ZoneBean implements Serializable {

            /**
             * All four values, including the image and link ones, are kept as plain strings with
             * no parsing.
             */
            private String title;
            private String art_img;
            private String art_set;
            private String art_url;

            public String getTitle() {
                return title;
            }

            public String getArt_img() {
                return art_img;
            }

            public String getArt_set() {
                return art_set;
            }

            public String getArt_url() {
                return art_url;
            }
        }
    }
}
