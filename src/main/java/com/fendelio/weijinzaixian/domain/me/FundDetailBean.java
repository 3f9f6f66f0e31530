/*
 * Read-only model of a status, info and data envelope whose data is a list of entries, each with a
 * type name, a time, a text and an amount, all as strings. Nothing here sets a field, so absent
 * values stay null and status stays 0.
 */
package com.fendelio.weijinzaixian.domain.me;

import java.io.Serializable;
import java.util.List;

public class FundDetailBean implements Serializable {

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
         * Null when absent, so callers iterating it must check first.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {

            private String type_name;
            private String add_time;
            private String info;
            /**
             * affect_money is a String, so any sum or sign test must parse it first.
             */
            private String affect_money;

            public String getType_name() {
                return type_name;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getInfo() {
                return info;
            }

            public String getAffect_money() {
                return affect_money;
            }
        }
    }
}
