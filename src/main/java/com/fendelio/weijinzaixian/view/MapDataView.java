/*
 * Receives loaded data and supplies request parameters in a TreeMap, which keeps them in sorted
 * key order.
 */
package com.fendelio.weijinzaixian.view;

import com.fendelio.weijinzaixian.base.BaseActivity;

import java.util.TreeMap;

public interface MapDataView<T> {
    void onDataLoaded(T data);

    /**
     * @return 请求集合对象
     */
    TreeMap<String, String> getParamMap();

    BaseActivity getBaseActivity();

}
