/*
 * Holds a decoded server reply: a status and info message plus a DataEntity with account figures
 * and one BorrowEntity, whose updata list carries PhotoInfo image entries. Every type only holds
 * fields and has no logic. Gson fills the public fields by matching JSON keys to the field names
 * exactly as written, so renaming a field leaves it null. All nested types implement Serializable
 * so the whole object graph can be serialized together, including the PhotoInfo list that
 * InvestParameter reuses.
 */
package com.fendelio.weijinzaixian.domain.money;

import java.io.Serializable;
import java.util.ArrayList;

public class InvestDetailBean implements Serializable{

    public int status;
    public String info;
    public DataEntity data;

    public static class DataEntity implements Serializable{

        /**
         * Amounts, counts and statuses arrive as strings and are kept as text; callers parse them
         * where they need numbers.
         */
        public String account_money;
        public String card_counts;
        public String bank_status;
        public String id_status;
        public BorrowEntity borrow;
    }

    /**
     * Single project record; unlike InvestListBean.BorrowEntity it also carries the descriptive
     * texts and the image list.
     */
    public static class BorrowEntity implements Serializable {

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
        public String borrow_info;
        public String product_info;
        public String add_time;
        public String has_borrow;
        public String remaining_time;
        public String borrow_times;
        public String borrow_tps;
        public ArrayList<PhotoInfo> updata;

    }

    public static class PhotoInfo implements Serializable{
        public String img;
        public String info;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

    }

    /**
     * One investment entry with its capital, interest and fee fields, all kept as strings.
     */
    public static class InvestListEntity implements Serializable{
        public String id;
        public String borrow_uid;
        public String username;
        public String borrow_id;
        public String investor_capital;
        public String investor_interest;
        public String deadline;
        public String add_time;
        public String way;
        public String status;
        public String status_name;
        public String receive_capital;
        public String receive_interest;
        public String is_auto;
        public String invest_fee;
        public String auto_no;
        public String substitute_money;
        public String reward_money;
        public String expired_money;
        public String deposit_fee;
        public String paid_fee;
        public String investor_uid;
    }
}
