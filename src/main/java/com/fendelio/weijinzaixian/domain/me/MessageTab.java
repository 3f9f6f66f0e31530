/*
 * Serializable tab entry made of a name and a flag that marks whether the tab has something new.
 */
package com.fendelio.weijinzaixian.domain.me;

import java.io.Serializable;

public class MessageTab implements Serializable{
    public boolean isNew;
    public String name;

    public MessageTab(String name,boolean isNew) {
        this.name=name;
        this.isNew=isNew;
    }
}
