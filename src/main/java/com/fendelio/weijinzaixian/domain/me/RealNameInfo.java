/*
 * Carries a status code, info text and a DataBean with a real name and ID card number as plain
 * strings; there are no setters, so values arrive only through reflection or deserialization.
 */
package com.fendelio.weijinzaixian.domain.me;

import java.io.Serializable;

public class RealNameInfo implements Serializable {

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

        private String real_name;
        private String idcard;

        public String getReal_name() {
            return real_name;
        }

        public String getIdcard() {
            return idcard;
        }
    }
}
