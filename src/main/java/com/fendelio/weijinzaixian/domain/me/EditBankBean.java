/*
 * Read-only model of a status, info and data envelope whose data has two parts: a record holding
 * one name string and a bank record with card, owner and address strings. The outer info and
 * DataBean's info are different things, a String and an InfoBean, so getInfo returns a different
 * type depending on the level it is called on.
 */
package com.fendelio.weijinzaixian.domain.me;

import java.io.Serializable;

public class EditBankBean implements Serializable {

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
         * Either part may be null on its own, so each needs its own check.
         */
        private InfoBean info;
        private BankBean bank;

        public InfoBean getInfo() {
            return info;
        }

        public BankBean getBank() {
            return bank;
        }

        /**
         * Wraps a single String, which is null when absent.
         */
        public static class InfoBean implements Serializable {

            private String real_name;

            public String getReal_name() {
                return real_name;
            }
        }

        /**
         * Ten String fields with no setters; province, city, district and card_address are stored
         * separately and never combined here.
         */
        public static class BankBean implements Serializable {

            private String img;
            private String bank_name;
            private String bank_user;
            private String card_id;
            private String province;
            private String city;
            private String district;
            private String card_address;
            private String uid;
            private String cid;

            public String getImg() {
                return img;
            }

            public String getBank_name() {
                return bank_name;
            }

            public String getBank_user() {
                return bank_user;
            }

            public String getCard_id() {
                return card_id;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getDistrict() {
                return district;
            }

            public String getCard_address() {
                return card_address;
            }

            public String getUid() {
                return uid;
            }

            public String getCid() {
                return cid;
            }
        }
    }
}
