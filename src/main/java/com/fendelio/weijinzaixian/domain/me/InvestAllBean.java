/*
 * Read-only model of a status, info and data envelope where data is itself the list of entries;
 * each entry holds an id, a time, two amounts and a status name, all as strings. Absent values
 * stay null, since no member assigns a field.
 */
package com.fendelio.weijinzaixian.domain.me;

import java.io.Serializable;
import java.util.List;

public class InvestAllBean implements Serializable {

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

        /**
         * borrow_id is a String, so matching it against other ids needs equals.
         */
        private String borrow_id;
        private String add_time;
        /**
         * Both amounts are strings, so a total has to parse each one.
         */
        private String investor_capital;
        private String investor_interest;
        private String status_name;

        public String getBorrow_id() {
            return borrow_id;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getInvestor_capital() {
            return investor_capital;
        }

        public String getInvestor_interest() {
            return investor_interest;
        }

        public String getStatus_name() {
            return status_name;
        }
    }
}
