/*
 * Read-only model of a status, info and data envelope whose data is a list of bank entries, each
 * with a name, code, limit and image as strings. No field is ever set in this class, so absent
 * values read as null and status as 0.
 */
package com.fendelio.weijinzaixian.domain.me;

import java.io.Serializable;
import java.util.List;

public class BankListBean implements Serializable {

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
         * Null if the list was absent, so both an empty list and a missing one must be handled.
         */
        private List<BankList> bank_list;

        public List<BankList> getBank_list() {
            return bank_list;
        }

        public static class BankList implements Serializable {

            private String bank_name;
            private String bank_code;
            /**
             * card_limit is a String, so any numeric comparison needs parsing first.
             */
            private String card_limit;
            private String img;

            public String getBank_name() {
                return bank_name;
            }

            public String getBank_code() {
                return bank_code;
            }

            public String getCard_limit() {
                return card_limit;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
