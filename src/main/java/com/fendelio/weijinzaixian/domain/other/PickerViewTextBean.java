/*
 * Holds the two text values of one picker row, set either through the constructor or through the
 * setters.
 */
package com.fendelio.weijinzaixian.domain.other;

public class PickerViewTextBean {

    public String itme1;
    public String itme2;

    public PickerViewTextBean(String itme1, String itme2) {
        this.itme1 = itme1;
        this.itme2 = itme2;
    }

    /**
     * Leaves both values null until the setters are called.
     */
    public PickerViewTextBean() {
    }

    public String getItme1() {
        return itme1;
    }

    public void setItme1(String itme1) {
        this.itme1 = itme1;
    }

    public String getItme2() {
        return itme2;
    }

    public void setItme2(String itme2) {
        this.itme2 = itme2;
    }
}
