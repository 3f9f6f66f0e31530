/*
 * Serializable response model: status, info, and a data object that carries a user entity along
 * with auto_status, card and an int unread count. Most user fields are strings. bank_status is an
 * int and the two totals are doubles, so those three are held as numbers rather than text.
 */
package com.fendelio.weijinzaixian.domain.me;

import java.io.Serializable;

public class UserBean implements Serializable {

    public int status;
    public String info;
    public DataEntity data;

    public static class DataEntity implements Serializable {

        public UserEntity user;
        public String auto_status;
        public String card;
        public int unread;

    }

    public static class UserEntity implements Serializable {

        public String id;
        public String user_name;
        public String user_phone;
        public String id_status;
        public String phone_status;
        public String email_status;
        public int bank_status;
        public String account_money;
        public String money_freeze;
        public String money_collect;
        public double total_money;
        public double total_interest;
        public String is_borrow;
        public String card_id;
    }

}
