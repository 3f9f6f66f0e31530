/*
 * Withdraw response: status, info, and a DataBean holding the account balance text and a BankBean
 * with image, bank name and card id. It resembles RechargeBean's BankBean minus card_limit, but
 * the two nested classes are distinct types and cannot be swapped.
 */
package com.fendelio.weijinzaixian.domain.me;

import java.io.Serializable;

public class WithdrawBean implements Serializable {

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
         * Money as text; parse it before arithmetic.
         */
        private String account_money;
        private BankBean bank;

        public String getAccount_money() {
            return account_money;
        }

        public BankBean getBank() {
            return bank;
        }

        public static class BankBean implements Serializable {

            private String img;
            private String bank_name;
            private String card_id;

            public String getImg() {
                return img;
            }

            public String getBank_name() {
                return bank_name;
            }

            public String getCard_id() {
                return card_id;
            }
        }
    }
}
