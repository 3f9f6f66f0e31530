/*
 * Bundles two int values and a fragment Class into one tab entry. The ints are plain ints, so
 * whatever they refer to is decided by the callers. Every field can be replaced through its setter
 * after construction.
 */
package com.fendelio.weijinzaixian.domain.home;

import java.io.Serializable;

public class Tab implements Serializable{
    private  int tilte;
    private  int photo;
    private Class fragment;

    public Tab(int tilte, int photo, Class fragment) {
        this.tilte = tilte;
        this.photo = photo;
        this.fragment = fragment;
    }

    public int getTilte() {
        return tilte;
    }

    public void setTilte(int tilte) {
        this.tilte = tilte;
    }

    public int getPhoto() {
        return photo;
    }

    public void setPhoto(int photo) {
        this.photo = photo;
    }

    public Class getFragment() {
        return fragment;
    }

    public void setFragment(Class fragment) {
        this.fragment = fragment;
    }
}
