/*
 * Wraps a single page index as an object with a getter and a setter.
 */
package com.fendelio.weijinzaixian.domain.other;

public class MainPagerBean {

    private int pager;

    public MainPagerBean(int pager) {
        this.pager = pager;
    }

    public int getPager() {
        return pager;
    }

    public void setPager(int pager) {
        this.pager = pager;
    }

}
