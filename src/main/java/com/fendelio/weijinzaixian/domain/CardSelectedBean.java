/*
 * Mutable selection flag for one card; it starts false, because an unassigned boolean field
 * defaults to false.
 */
package com.fendelio.weijinzaixian.domain;

import java.io.Serializable;

public class CardSelectedBean implements Serializable {

    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
