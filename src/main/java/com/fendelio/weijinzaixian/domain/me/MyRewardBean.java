/*
 * Holds one reward response as read-only data: a status code and info text around a DataBean that
 * carries a list of RewardBean entries plus two count strings. Every class, nested ones included,
 * is Serializable so the whole tree can travel as one Intent or Bundle extra; a nested class that
 * was not would make that fail.
 */
package com.fendelio.weijinzaixian.domain.me;

import java.io.Serializable;
import java.util.List;

public class MyRewardBean implements Serializable {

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
         * Stays null when nothing fills it, so check it, for example with ListUtils.isEmpty,
         * before iterating.
         */
        private List<RewardBean> list;
        private String all_count;
        private String month_count;

        public List<RewardBean> getList() {
            return list;
        }

        public String getAll_count() {
            return all_count;
        }

        public String getMonth_count() {
            return month_count;
        }

        public static class RewardBean implements Serializable {

            private String add_time;
            private String type;
            /**
             * Money is kept as text, so it must be parsed before any arithmetic.
             */
            private String affect_money;

            public String getAdd_time() {
                return add_time;
            }

            public String getType() {
                return type;
            }

            public String getAffect_money() {
                return affect_money;
            }
        }
    }
}
