/*
 * Holds a title and an index that are fixed once constructed, plus a selected flag that can change
 * afterwards; index is a String, not an int.
 */
package com.fendelio.weijinzaixian.domain.me;

import java.io.Serializable;

public class FlowViewInfoBean implements Serializable {

    private String title;
    private boolean selected;
    private String index;

    public FlowViewInfoBean(String title, boolean selected, String index) {
        this.title = title;
        this.selected = selected;
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Changes this shared object in place, so every list or view holding it sees the new value.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getIndex() {
        return index;
    }
}
