/*
 * Read-only model of a status, info and data envelope whose data groups two lists and two single
 * records. No member assigns a field, so values arrive only through reflection or deserialization,
 * and anything absent stays null (0 for status). All nested classes are static and Serializable,
 * so the whole tree can go through Java serialization, as long as the List implementations that
 * get stored are serializable too.
 */
package com.fendelio.weijinzaixian.domain.home;

import java.io.Serializable;
import java.util.List;

public class HomeBean implements Serializable {

    /**
     * An int field, so a missing value reads as 0 rather than null, and callers cannot tell absent
     * from zero.
     */
    private int status;
    private String info;
    /**
     * Null until filled; the getter returns it as is, with no copy and no default.
     */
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

    /**
     * Static, so it can be created without an enclosing HomeBean and serialized without carrying a
     * hidden reference to one.
     */
    public static class DataBean implements Serializable {

        /**
         * Either list may be null or empty; getters return the stored list itself, so a change
         * made through one caller is seen by every holder of this object.
         */
        private List<AdBean> ad;
        private List<NoticeBean> notice;
        /**
         * new_borrow and borrow are single objects, not lists, and either may be null.
         */
        private NewBorrowBean new_borrow;
        private BorrowBean borrow;

        public List<AdBean> getAd() {
            return ad;
        }

        public List<NoticeBean> getNotice() {
            return notice;
        }

        public NewBorrowBean getNew_borrow() {
            return new_borrow;
        }

        public BorrowBean getBorrow() {
            return borrow;
        }

        /**
         * Each entry pairs an image, a text and a link, all as unparsed strings.
         */
        public static class AdBean implements Serializable {

            private String img;
            private String info;
            private String url;

            public String getImg() {
                return img;
            }

            public String getInfo() {
                return info;
            }

            public String getUrl() {
                return url;
            }
        }

        public static class NoticeBean implements Serializable {

            /**
             * id is a String, not a number, so comparing ids needs equals rather than ==.
             */
            private String id;
            private String title;
            private String url;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }
        }

        /**
         * All eight fields are Strings; a caller that does arithmetic on any of them must parse it
         * and handle null or malformed text.
         */
        public static class NewBorrowBean implements Serializable {

            private String id;
            private String borrow_name;
            private String borrow_interest_rate;
            private String borrow_money;
            private String borrow_status;
            private String has_borrow;
            private String progress;
            private String remaining_time;

            public String getId() {
                return id;
            }

            public String getBorrow_name() {
                return borrow_name;
            }

            public String getBorrow_interest_rate() {
                return borrow_interest_rate;
            }

            public String getBorrow_money() {
                return borrow_money;
            }

            public String getBorrow_status() {
                return borrow_status;
            }

            public String getHas_borrow() {
                return has_borrow;
            }

            public String getProgress() {
                return progress;
            }

            public String getRemaining_time() {
                return remaining_time;
            }
        }

        /**
         * Shares id, name, rate, status, progress and remaining time with NewBorrowBean but is a
         * separate type, so code written for one does not accept the other.
         */
        public static class BorrowBean implements Serializable {

            private String id;
            private String borrow_name;
            private String borrow_interest_rate;
            private String borrow_status;
            private String borrow_tps;
            private String product_type;
            private String progress;
            private String remaining_time;
            private String repayment_type_name;

            public String getId() {
                return id;
            }

            public String getBorrow_name() {
                return borrow_name;
            }

            public String getBorrow_interest_rate() {
                return borrow_interest_rate;
            }

            public String getBorrow_status() {
                return borrow_status;
            }

            public String getBorrow_tps() {
                return borrow_tps;
            }

            public String getProduct_type() {
                return product_type;
            }

            public String getProgress() {
                return progress;
            }

            public String getRemaining_time() {
                return remaining_time;
            }

            public String getRepayment_type_name() {
                return repayment_type_name;
            }
        }
    }
}
