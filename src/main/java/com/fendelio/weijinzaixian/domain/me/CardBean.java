/*
 * Response model made of an int status, info text and a list of entries whose fields are all
 * strings. Both the outer bean and each entry extend CardSelectedBean, so whatever that base class
 * holds is present at both levels.
 */
package com.fendelio.weijinzaixian.domain.me;

import com.fendelio.weijinzaixian.domain.CardSelectedBean;

import java.io.Serializable;
import java.util.List;

public class CardBean  extends CardSelectedBean implements Serializable{

    public int status;
    public String info;
    public List<DataEntity> data;

    public static class DataEntity extends CardSelectedBean implements Serializable {

        public String id;
        public String uid;
        public String title;
        public String type;
        public String use_time;
        public String borrow_id;
        public String invest_id;
        public String money;
        public String time_limit;
        public String money_limit;
        public String type_name;
        public String status_name;
        public String expired_time;
        /**
         * The entry's status is a String and is kept apart from the outer bean's int status.
         */
        public String status;
        public String add_time;

    }
}
