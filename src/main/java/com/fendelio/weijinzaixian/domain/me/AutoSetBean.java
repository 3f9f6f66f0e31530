/*
 * Model of a status, info and data envelope whose data holds an amount string, one settings record
 * and a list of key and name pairs. Only two fields of the settings record, status and
 * repayment_type, can be changed after filling, so that record can be edited in place. Everything
 * else is read-only and stays null when absent (0 for the outer status).
 */
package com.fendelio.weijinzaixian.domain.me;

import java.io.Serializable;
import java.util.List;

public class AutoSetBean implements Serializable {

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

        private String account_money;
        /**
         * A single record, not a list, and null when absent, so callers must check it before
         * reading any setting.
         */
        private AutoListBean auto_list;
        private List<RepaymentBean> repayment;

        public String getAccount_money() {
            return account_money;
        }

        public AutoListBean getAuto_list() {
            return auto_list;
        }

        public List<RepaymentBean> getRepayment() {
            return repayment;
        }

        /**
         * Every setting, including each _status field and each _first and _last pair, is held as a
         * String; a caller comparing or computing with them must parse each value.
         */
        public static class AutoListBean implements Serializable {

            private String id;
            private String status;
            private String tender_type;
            private String tender_money_limit;
            private String tender_account;
            private String timelimit_day_status;
            private String timelimit_day_first;
            private String timelimit_day_last;
            private String apr_status;
            private String apr_first;
            private String apr_last;
            private String repayment_type;

            public String getId() {
                return id;
            }

            public String getStatus() {
                return status;
            }

            /**
             * Mutates this object in place; any other holder of the same reference sees the
             * change.
             */
            public void setStatus(String status) {
                this.status = status;
            }

            public String getTender_type() {
                return tender_type;
            }

            public String getTender_money_limit() {
                return tender_money_limit;
            }

            public String getTender_account() {
                return tender_account;
            }

            public String getTimelimit_day_status() {
                return timelimit_day_status;
            }

            public String getTimelimit_day_first() {
                return timelimit_day_first;
            }

            public String getTimelimit_day_last() {
                return timelimit_day_last;
            }

            public String getApr_status() {
                return apr_status;
            }

            public String getApr_first() {
                return apr_first;
            }

            public String getApr_last() {
                return apr_last;
            }

            public String getRepayment_type() {
                return repayment_type;
            }

            /**
             * Like setStatus, this changes the shared instance, and nothing here checks the value
             * against the keys in the repayment list.
             */
            public void setRepayment_type(String repayment_type) {
                this.repayment_type = repayment_type;
            }
        }

        /**
         * Same fields as AutoEditBean's RepaymentBean but a separate class, so the two are not
         * interchangeable.
         */
        public static class RepaymentBean implements Serializable {

            private String key;
            private String name;

            public String getKey() {
                return key;
            }

            public String getName() {
                return name;
            }
        }
    }
}
