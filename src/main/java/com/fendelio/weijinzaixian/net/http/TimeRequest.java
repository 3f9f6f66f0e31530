/*
 * Fetches the server time that HttpManager needs before it signs each POST. fetchTime runs one
 * blocking GET on the calling thread. The query carries an AesCrypto-encrypted value under a
 * parameter name taken from a string resource, and HttpManager.withBaseUrl replaces the origin.
 */
package com.fendelio.weijinzaixian.net.http;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.google.gson.Gson;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.util.AesCrypto;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.LogUtils;

import java.io.IOException;

public class TimeRequest {

    private static TimeRequest instance;

    private TimeRequest() {
    }

    public static TimeRequest getInstance() {
        if (instance == null) {
            synchronized (TimeRequest.class) {
                if (instance == null) {
                    instance = new TimeRequest();
                }
            }
        }
        return instance;
    }

    public com.fendelio.weijinzaixian.domain.other.GetTime fetchTime() throws IOException {
        OkHttpClient client = new OkHttpClient();
        String encryptKey = AesCrypto.encryptDefault();
        String timeUrl = "https://www.lending-app.example/api/index/time".trim() + "?" + AppHelper.getString(R.string.getencrypt_key) + "=" + encryptKey;
        LogUtils.info("--", timeUrl + "----");
        Request.Builder builder = new Request.Builder();
        Request request = builder.get().url(HttpManager.withBaseUrl(timeUrl)).build();
        Response response = client.newCall(request).execute();
        // Stays null on a non-2xx reply; HttpManager then fails when it reads data and reports
        // code -200.
        com.fendelio.weijinzaixian.domain.other.GetTime getTime = null;
        //处理返回值
        if (response.isSuccessful()) {
            String json = response.body().string();
            // CRLF pairs and every space are removed before parsing, so spaces inside string
            // values vanish too.
            if (json.contains("\r\n")) {
                json = json.replace("\r\n", "");
            }
            if (json.contains(" ")) {
                json = json.replace(" ", "");
            }
            getTime = new Gson().fromJson(json, com.fendelio.weijinzaixian.domain.other.GetTime.class);
        }
        response.close();
        return getTime;
    }
}
