/*
 * Read-only model shaped like InvestAllBean, with status, info and the list of entries directly as
 * data. Each entry holds six strings that nothing here assigns, so absent ones read as null.
 */
package com.fendelio.weijinzaixian.domain.me;

import java.io.Serializable;
import java.util.List;

public class InvestRegainBean implements Serializable {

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

        private String borrow_id;
        /**
         * sort_order is a String, so sorting on it compares text: "10" comes before "9" unless the
         * values are parsed first.
         */
        private String sort_order;
        private String capital;
        private String interest;
        /**
         * This entry's status is a String, unlike the int status of the envelope.
         */
        private String status;
        private String deadline;

        public String getBorrow_id() {
            return borrow_id;
        }

        public String getSort_order() {
            return sort_order;
        }

        public String getCapital() {
            return capital;
        }

        public String getInterest() {
            return interest;
        }

        public String getStatus() {
            return status;
        }

        public String getDeadline() {
            return deadline;
        }
    }
}
