/*
 * Read-only model of a status, info and data envelope; data carries an amount as a String, a count
 * as an int and a list of key and name pairs. No member sets a field, so values arrive only
 * through reflection or deserialization and stay null when absent.
 */
package com.fendelio.weijinzaixian.domain.me;

import java.io.Serializable;
import java.util.List;

public class AutoEditBean implements Serializable {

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
         * An int, unlike the string amount beside it, so absence reads as 0.
         */
        private int use_card_counts;
        private List<RepaymentBean> repayment;

        public String getAccount_money() {
            return account_money;
        }

        public int getUse_card_counts() {
            return use_card_counts;
        }

        public List<RepaymentBean> getRepayment() {
            return repayment;
        }

        /**
         * Same shape as AutoSetBean's RepaymentBean but a distinct class, so a list of one cannot
         * be assigned to a list of the other.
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
