/*
 * Decoded registration reply: status, info and a DataEntity with the login token, its time limit
 * and an auto status.
 */
package com.fendelio.weijinzaixian.domain.other;

import java.io.Serializable;

public class RegisterBean implements Serializable{

    public int status;
    public String info;
    public DataEntity data;

    public class DataEntity implements Serializable{

        public String login_token;
        public int login_time_limit;
        public int auto_status;

    }
}
