/*
 * Holds a withdraw history response: status and info plus a list of DataBean rows with time,
 * status, status name and amount as text.
 */
package com.fendelio.weijinzaixian.domain.me;

import java.io.Serializable;
import java.util.List;

public class WithdrawLogBean implements Serializable {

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
         * Named withdraw_status and withdraw_money here rather than status and money as in
         * RechargeLogBean.DataBean, so code shared by the two logs must use each class's own
         * getters.
         */
        private String withdraw_status;
        private String status_name;
        private String withdraw_money;

        public String getAdd_time() {
            return add_time;
        }

        public String getWithdraw_status() {
            return withdraw_status;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getWithdraw_money() {
            return withdraw_money;
        }
    }
}
