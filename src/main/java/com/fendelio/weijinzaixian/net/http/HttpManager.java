/*
 * Sends the app's requests through one shared instance. The public entry points only choose GET or
 * POST, form or JSON body, dialog or not, and whether to block the caller, and then pass
 * everything to request and executeRequest. Each POST first fetches the server time through
 * TimeRequest and signs the parameters with it. executeRequest decodes the reply according to the
 * callback's type argument and delivers it through the application handler, which also hides the
 * loading dialog. The dialog and its context are fields of the singleton, so every concurrent
 * request shares them.
 */
package com.fendelio.weijinzaixian.net.http;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fendelio.weijinzaixian.BuildConfig;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.constants.MyApplication;
import com.fendelio.weijinzaixian.custom_view.dialog.LoadingDialog;
import com.fendelio.weijinzaixian.thread.ThreadPools;
import com.fendelio.weijinzaixian.util.AesCrypto;
import com.fendelio.weijinzaixian.util.LogUtils;
import com.fendelio.weijinzaixian.util.Md5Util;
import com.fendelio.weijinzaixian.util.UrlUtil;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class HttpManager {


    public static final int TYPE_POST = 0;
    public static final int TYPE_GET = 1;
    public static final String JSON_TYPE = "json";
    public static final String FORM_TYPE = "FORM";
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Created lazily by getInstance; the dialog fields below live on it and are therefore shared
     * by every caller.
     */
    private static HttpManager instance;
    private LoadingDialog loadingDialog;
    /**
     * Set only when a request asks for loading and cleared by hideLoading, so a new dialog is
     * built from the context of whichever caller needs it while no dialog exists.
     */
    private Context context;

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    public void postFormWithLoading(String url, Map<String, String> params, ResultCallback callback, boolean isShowLoading, Context context) {
        request(TYPE_POST, url, params, callback, isShowLoading, context, FORM_TYPE, false);
    }

    /**
     * post表单异步
     */
    public void postForm(String url, Map<String, String> params, ResultCallback callback) {
        request(TYPE_POST, url, params, callback, false, null, FORM_TYPE, false);
    }

    /**
     * post json异步
     */
    public void postJson(String url, Map<String, String> params, ResultCallback callback) {
        request(TYPE_POST, url, params, callback, false, null, JSON_TYPE, false);
    }

    public void postJsonWithLoading(String url, Map<String, String> params, ResultCallback callback, boolean isShowLoading, Context context) {
        request(TYPE_POST, url, params, callback, isShowLoading, context, JSON_TYPE, false);
    }

    /**
     * 非加密发get
     */
    public void get(String url, Map<String, String> params, ResultCallback callback) {
        request(TYPE_GET, url, params, callback, false, null, null, false);
    }

    /**
     * 非加密发get
     */
    public void getWithLoading(String url, Map<String, String> params, ResultCallback callback, boolean isShowLoading, Context context) {
        request(TYPE_GET, url, params, callback, isShowLoading, context, null, false);
    }

    public void postFormSyncWithLoading(String url, Map<String, String> params, ResultCallback callback, boolean isShowLoading, Context context) {
        request(TYPE_POST, url, params, callback, isShowLoading, context, FORM_TYPE, true);
    }

    public void postFormSync(String url, Map<String, String> params, ResultCallback callback) {
        request(TYPE_POST, url, params, callback, false, null, FORM_TYPE, true);
    }

    public void postJsonSync(String url, Map<String, String> params, ResultCallback callback) {
        request(TYPE_POST, url, params, callback, false, null, JSON_TYPE, true);
    }

    public void postJsonSyncWithLoading(String url, Map<String, String> params, ResultCallback callback, boolean isShowLoading, Context context) {
        request(TYPE_POST, url, params, callback, isShowLoading, context, JSON_TYPE, true);
    }

    /**
     * 发请求，isSync为true时在当前线程执行，否则交给线程池
     */
    private void request(final int type, final String url, final Map<String, String> params, final ResultCallback callback, boolean isShowLoading, Context mcontext, final String postType, final boolean isSync) {
        // The dialog is shown on the caller's thread before any network work starts. A second
        // loading request reuses an open dialog, and the first request to finish hides it.
        if (isShowLoading) {
            this.context = mcontext;
            showLoading();
        }
        // isSync only decides where the blocking network work runs; results still arrive later
        // through the application handler. A sync caller must not be on the main thread, because
        // Android rejects network calls there.
        if (isSync) {
             executeRequest(type, url, params, callback, postType);
        }else{
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    executeRequest(type, url, params, callback, postType);
                }
            };
            ThreadPools.getPrimaryPool().execute(task);

        }
    }


    /**
     * Skips signing, the dialog and the handler: it blocks the caller and passes the raw Response
     * with null data to onSuccess whatever the status code, so the callback must read and close
     * it.
     */
    public void getSync(String url, Map<String, String> params, ResultCallback callback) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        Request.Builder builder = new Request.Builder();
        if (params != null) {
            // A leading ? is always appended, so url must not already contain a query string.
            url += "?";
            url += UrlUtil.buildQuery(params);
        }
        Request request = builder.get().url(withBaseUrl(url)).build();
        try {
            Response response = client.newCall(request).execute();
            callback.onSuccess(response, null);
        } catch (IOException e) {
            e.printStackTrace();
            callback.onFailure(request, e);
        }


    }

    /**
     * Does the blocking work for every request except getSync: it builds the request, sends it
     * with a fresh client (5 s connect, 10 s read and write timeouts) and reports exactly one
     * outcome to the callback.
     */
    private void executeRequest(int type, String url, Map<String, String> params, ResultCallback callback, String postType) {
        //1.得到OkHttpClient
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).build();
        Gson gson = new Gson();
        //2.构建Request
        Request.Builder builder = new Request.Builder();
        if (type == TYPE_GET) {
            builder = builder.get();
            //拼接url请求
            if (params != null) {
                url += "?";
                String query = UrlUtil.buildQuery(params);
                LogUtils.info("--", query + "-------");
                url += query;
                LogUtils.info("--", "完整的url参数-----" + url);
            }
        } else if (type == TYPE_POST) {
            RequestBody body = null;
            //1.先获取服务器提供的时间
            String time;
            try {
               // A blocking fetch on the current thread; the returned time goes into both the
               // signature and the body, so each POST costs two round trips.
               com.fendelio.weijinzaixian.domain.other.GetTime getTime = TimeRequest.getInstance().fetchTime();
                time = getTime.data;
            } catch (Exception e) {
                e.printStackTrace();
                // Time-fetch failures are mapped like failures of the main call: IOException goes
                // to onNetworkFailure with a null request, JsonSyntaxException to -100, and
                // anything else, including a null reply, to -200.
                if (e instanceof IOException) {
                    onNetworkFailure(callback, null, (IOException) e);
                    return;
                } else if (e instanceof JsonSyntaxException) {
                    onError(callback, null, -100, e);
                    return;
                }
                onError(callback, null, -200, e);
                return;
            }
            String key = "YOUR_SIGN_KEY";
            //2.参数拼接好，避免多次拼接 先签名后拼接附加的参数
            String sign = Md5Util.md5(UrlUtil.sortParams(params) + time + Md5Util.md5(key).toLowerCase()).toLowerCase();
            if (JSON_TYPE.equals(postType)) {
                //3.拼接过来服务器时间和sign
                String data = AesCrypto.encrypt(gson.toJson(params));
                LogUtils.log("--", "参数json值--" + data);
                TreeMap<String, String> jsonPara = new TreeMap<>();
                jsonPara.put("time", time);
                jsonPara.put("sign", sign);
                jsonPara.put("data", data);
                String toJson = gson.toJson(jsonPara);
                body = RequestBody.create(JSON_MEDIA_TYPE, toJson);
                LogUtils.log("--", "给服务器数据" + url + toJson + "--");
            }
            if (FORM_TYPE.equals(postType)) {
                // Form fields are the params as given, followed by time and sign; params must not
                // be null here because its key set is iterated.
                FormBody.Builder form = new FormBody.Builder();
                Set<String> names = params.keySet();
                for (String name : names) {
                    String value = params.get(name);
                    form.add(name, value);
                }
                form.add("time", time);
                form.add("sign", sign);
                body = form.build();
            }
            builder = builder.post(body);
            LogUtils.log("--", "寻找POST---"+body+"--");
        }
        Request request = builder.url(withBaseUrl(url)).build();
        try {
            //3.得到Call对象
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                String result = response.body().string();
                LogUtils.log("data", url + "----json--" + type + "-------" + result);
                // For ResultCallback<String> the raw text is passed unchanged; any other type goes
                // through Gson, and malformed JSON ends in the -100 branch below.
                if (callback.getDataType() == String.class) {
                    onSuccess(callback, response, result);
                } else {
                    Object data = gson.fromJson(result, callback.getDataType());
                    onSuccess(callback, response, data);
                }
            } else {
                LogUtils.info("--", response.code() + "--返回码--");
                // Non-2xx replies pass the HTTP status as the code with no exception;
                // ResultCallback's default turns 404 or 500 into a network message.
                onError(callback, response, response.code(), null);
            }
        } catch (IOException e) {
            //网络连接失败
            onNetworkFailure(callback, request, e);
        } catch (JsonSyntaxException e) {
            onError(callback, null, -100, e);
        } catch (Exception e) {
            onError(callback, null, -200, e);
        }
    }

    /**
     * Sends a request to BuildConfig.BASE_URL's origin, keeping the given url's path and query.
     */
    public static String withBaseUrl(String url) {
        // Both strings must parse as absolute http or https URLs, otherwise HttpUrl.get throws
        // IllegalArgumentException; the port comes from the base, and a default port is left out
        // of the result.
        HttpUrl base = HttpUrl.get(BuildConfig.BASE_URL);
        return HttpUrl.get(url).newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }

    /**
     * All three delivery methods post to the application handler, so hiding the dialog and running
     * the callback happen together on that handler's thread, in the order posted.
     */
    private void onSuccess(final ResultCallback callback, final Response response, final Object data) {
        MyApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                callback.onSuccess(response, data);
            }
        });
    }

    private void onError(final ResultCallback callback, final Response response, final int code, final Exception e) {
        MyApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                callback.onError(response, code, e);
            }
        });
    }

    private void onNetworkFailure(final ResultCallback callback, final Request request, final IOException e) {
        MyApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                callback.onFailure(request, e);
            }
        });
    }

    /**
     * 显示加载条
     */
    private void showLoading() {
        // With no stored context nothing is shown; hideLoading then finds no dialog and does
        // nothing.
        if (loadingDialog == null) {
            if (context == null) {
                return;
            }
            loadingDialog = new LoadingDialog(context, MyApplication.getAppContext().getString(R.string.load_meg));
        }
        loadingDialog.show();
    }

    /**
     * 隐藏加载条
     */
    private void hideLoading() {
        // Clearing context drops the reference to the caller's screen once the dialog is gone, and
        // the next loading request builds a fresh dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            context = null;
            loadingDialog = null;
        }
    }

}
