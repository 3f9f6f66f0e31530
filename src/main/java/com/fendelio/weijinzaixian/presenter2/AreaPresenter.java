/*
 * Loads nested province, city and district lists through CityLoader and hands them to an
 * AreaListReceiver by posting to the application handler. formatAddress turns a chosen province,
 * city and district into one display string.
 */
package com.fendelio.weijinzaixian.presenter2;

import com.fendelio.weijinzaixian.constants.MyApplication;
import com.fendelio.weijinzaixian.city.CityLoader;
import com.fendelio.weijinzaixian.view.common.AreaListReceiver;

import java.util.List;

/**
 * 类描述：地区逻辑处理
 */

public class AreaPresenter {

    private CityLoader api;
    private AreaListReceiver view;

    public AreaPresenter(AreaListReceiver view) {
        api = new CityLoader();
        this.view = view;
    }

    public void loadProvinces() {
        api.loadCities(new CityLoader.CityCallback() {
            @Override
            public void onCitiesLoaded(final List<String> provinces, final List<List<String>> cities, final List<List<List<String>>> areas) {
                // Posting to the handler from MyApplication runs showAreas on that handler's
                // thread, not on the thread that delivered the loader callback.
                MyApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        view.showAreas(provinces, cities, areas);
                    }
                });
            }
        });
    }

    /**
     * Example: ("广东", "广州", "天河") gives "广东省广州市天河". ("北京", "北京", "北京") gives "北京市", because a
     * province equal to its city is written once and a district equal to the city is dropped.
     * province and district must be non-null.
     */
    public String formatAddress(String province, String city, String district) {
        StringBuilder builder = new StringBuilder();
        if (province.equals(city)) {
            builder.append(city + "市");
        } else {
            builder.append(province + "省");
            builder.append(city + "市");
        }
        if (!district.equals(city)) {
            builder.append(district);
        }
        return builder.toString();
    }
}
