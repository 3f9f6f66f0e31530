/*
 * Response holding an id_status and bank_status as ints plus the bank_card text, wrapped in the
 * usual status and info.
 */
package com.fendelio.weijinzaixian.domain.me;

import java.io.Serializable;

public class SafetyDataBean implements Serializable {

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
         * Ints default to 0 when the data omits them, so an absent status cannot be told apart
         * from a 0.
         */
        private int id_status;
        private int bank_status;
        private String bank_card;

        public int getId_status() {
            return id_status;
        }

        public int getBank_status() {
            return bank_status;
        }

        public String getBank_card() {
            return bank_card;
        }
    }
}
