/*
 * Serializable pair of strings, index and conifm, set by the constructor and left public.
 */
package com.fendelio.weijinzaixian.domain.me;

import java.io.Serializable;

public class EditBankUrl implements Serializable {
    public String index;
    public String conifm;

    public EditBankUrl(String index, String conifm) {
        this.index = index;
        this.conifm = conifm;
    }
}
