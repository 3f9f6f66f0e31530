/*
 * Holds a decoded list reply: status, info and a DataEntity whose borrow list carries one summary
 * record per project. Gson fills the public fields by JSON key name, and a key that is absent or
 * null leaves the matching field null.
 */
package com.fendelio.weijinzaixian.domain.money;

import java.io.Serializable;
import java.util.List;

public class InvestListBean implements Serializable{

    public int status;
    public String info;
    public DataEntity data;

    public static class DataEntity implements Serializable{

        public List<BorrowEntity> borrow;
    }

    /**
     * Summary fields only; InvestDetailBean.BorrowEntity adds the texts and images.
     */
    public static class BorrowEntity implements Serializable{

        public String id;
        public String product_type;
        public String pro_provide;
        public String progress;
        public String borrow_name;
        public String borrow_money;
        public String borrow_interest_rate;
        public String borrow_duration;
        public String borrow_min;
        public String borrow_max;
        public String repayment_type;
        public String repayment_type_name;
        public String wan_interest;
        public String borrow_status;
        public String borrow_status_name;
        public String borrow_times;
        public String borrow_tps;
        public String has_borrow;
        public String remaining_time;

    }
}
