/*
 * Investment record response: status, info, and a DataBean whose invest_list holds one
 * InvestListBean per entry with username, investor_capital and add_time as strings.
 */
package com.fendelio.weijinzaixian.domain.money;

import java.io.Serializable;
import java.util.List;

public class InvestLog implements Serializable {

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
         * Null when absent; an empty list and a missing one both count as empty for
         * ListUtils.isEmpty.
         */
        private List<InvestListBean> invest_list;

        public List<InvestListBean> getInvest_list() {
            return invest_list;
        }

        public static class InvestListBean implements Serializable {

            private String username;
            /**
             * Text, not a number; parse it before summing.
             */
            private String investor_capital;
            private String add_time;

            public String getUsername() {
                return username;
            }

            public String getInvestor_capital() {
                return investor_capital;
            }

            public String getAdd_time() {
                return add_time;
            }
        }
    }
}
