package com.fendelio.weijinzaixian.domain.me;

import java.io.Serializable;

public class FlowViewInfoBean implements Serializable {

    private String title;
    private boolean type;
    private String index;

    public FlowViewInfoBean(String title, boolean type, String index) {
        this.title = title;
        this.type = type;
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public boolean isType() {
        return type;
    }

    public void setType(boolean type) {
        this.type = type;
    }

    public String getIndex() {
        return index;
    }
}
