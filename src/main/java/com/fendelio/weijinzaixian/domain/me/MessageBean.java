/*
 * Response model: status, info and a data object that holds a list of entries. Each entry carries
 * an id, a title, a url, text, and both a raw and a formatted time string.
 */
package com.fendelio.weijinzaixian.domain.me;

import java.io.Serializable;
import java.util.List;

public class MessageBean implements Serializable {

    public int status;
    public String info;
    public DataEntity data;

    public static class DataEntity {
        public List<ListEntity> list;

    }

    public static class ListEntity {

        public String id;
        public String title;
        public String url;
        public String art_info;
        public String art_time;
        public String art_format_time;

    }
}
