/*
 * Read-only model whose data is the list itself rather than an object wrapping one, so getData
 * returns the entries directly; each entry has a title and a send time as strings.
 */
package com.fendelio.weijinzaixian.domain.me;

import java.io.Serializable;
import java.util.List;

public class InnerMeassage implements Serializable {

    private int status;
    private String info;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String title;
        private String send_time;

        public String getTitle() {
            return title;
        }

        public String getSend_time() {
            return send_time;
        }
    }
}
