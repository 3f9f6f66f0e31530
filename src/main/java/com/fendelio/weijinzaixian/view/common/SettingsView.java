package com.fendelio.weijinzaixian.view.common;

import com.fendelio.weijinzaixian.base.BaseActivity;

import java.util.TreeMap;

/**
 * getParamMap returns a TreeMap, so the parameters come out in sorted key order.
 */
public interface SettingsView {

    BaseActivity getBaseActivity();

    void returnToLogin();

    TreeMap<String, String> getParamMap();
}
