/*
 * Response for a quick recharge: status, info and a DataBean with an order_sn and pay_code pair,
 * both strings that stay null if the data lacked them.
 */
package com.fendelio.weijinzaixian.domain.me;

import java.io.Serializable;

public class RechargeQuickBean implements Serializable {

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

        private String order_sn;
        private String pay_code;

        public String getOrder_sn() {
            return order_sn;
        }

        public String getPay_code() {
            return pay_code;
        }
    }
}
