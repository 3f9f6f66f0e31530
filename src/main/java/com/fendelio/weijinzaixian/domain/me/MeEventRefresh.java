/*
 * Carries one name, set once by the constructor; no member changes it afterwards.
 */
package com.fendelio.weijinzaixian.domain.me;

public class MeEventRefresh {

    private String name;

    public MeEventRefresh(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
