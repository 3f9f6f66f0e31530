package com.fendelio.weijinzaixian.city;

import com.fendelio.weijinzaixian.thread.ThreadPools;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.IoUtils;
import com.fendelio.weijinzaixian.util.LogUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the province, city and county lists from the app's asset area.json, off the UI thread.
 */
public class CityLoader {

    private static final String AREA_FILE = "area.json";

    public void loadCities(final CityCallback callback) {
        ThreadPools.getPrimaryPool().execute(new Runnable() {
            @Override
            public void run() {
                List<String> provinces = new ArrayList<>();
                List<List<String>> cities = new ArrayList<>();
                List<List<List<String>>> counties = new ArrayList<>();
                InputStream in = null;
                try {
                    in = AppHelper.getContext().getAssets().open(AREA_FILE);
                    Province[] list = new Gson().fromJson(new InputStreamReader(in, "UTF-8"), Province[].class);
                    for (Province province : list) {
                        provinces.add(province.name);
                        List<String> cityNames = new ArrayList<>();
                        List<List<String>> cityCounties = new ArrayList<>();
                        for (City city : province.city) {
                            cityNames.add(city.name);
                            cityCounties.add(city.area);
                        }
                        cities.add(cityNames);
                        counties.add(cityCounties);
                    }
                } catch (IOException e) {
                    LogUtils.error("--", "地区数据读取失败----" + e.getMessage());
                } finally {
                    IoUtils.close(in);
                }
                callback.onCitiesLoaded(provinces, cities, counties);
            }
        });
    }

    public interface CityCallback {
        void onCitiesLoaded(List<String> provinces, List<List<String>> cities, List<List<List<String>>> counties);
    }

    private static class Province {
        String name;
        List<City> city;
    }

    private static class City {
        String name;
        List<String> area;
    }
}
