/*
 * Read-only model of a status, info and data envelope whose data holds a list of entries plus
 * three count values. The class sets no field itself, so every value comes from whatever fills the
 * object, and absent values read as null (0 for status).
 */
package com.fendelio.weijinzaixian.domain.me;

import java.io.Serializable;
import java.util.List;

public class MyFriendBean implements Serializable {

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

        private List<FriendBean> list;
        /**
         * The three counts are Strings, not ints, so arithmetic or comparison needs parsing; they
         * are stored, not computed from the list, so they can differ from its size.
         */
        private String reg_count;
        private String real_name_count;
        private String invest_count;

        public List<FriendBean> getList() {
            return list;
        }

        public String getReg_count() {
            return reg_count;
        }

        public String getReal_name_count() {
            return real_name_count;
        }

        public String getInvest_count() {
            return invest_count;
        }

        /**
         * Each entry keeps four strings, including a phone number and a name, exactly as received.
         */
        public static class FriendBean implements Serializable {

            private String user_phone;
            private String reg_time;
            private String real_name;
            private String invest_status;

            public String getUser_phone() {
                return user_phone;
            }

            public String getReg_time() {
                return reg_time;
            }

            public String getReal_name() {
                return real_name;
            }

            public String getInvest_status() {
                return invest_status;
            }
        }
    }
}
