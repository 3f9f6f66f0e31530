/*
 * Holds a recharge history response: status and info plus a list of DataBean rows, each with time,
 * status, status name and money as text.
 */
package com.fendelio.weijinzaixian.domain.me;

import java.io.Serializable;
import java.util.List;

public class RechargeLogBean implements Serializable {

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

        private String add_time;
        /**
         * Row status is a String while the response status above is an int, so the two are read
         * with different getters and types.
         */
        private String status;
        private String status_name;
        private String money;

        public String getAdd_time() {
            return add_time;
        }

        public String getStatus() {
            return status;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getMoney() {
            return money;
        }
    }
}
