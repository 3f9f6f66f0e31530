/*
 * Base for request callbacks. The type argument D, read once at construction, tells HttpManager
 * whether to pass the raw body or a Gson-decoded object, and HttpManager calls one of the three
 * handlers per request.
 */
package com.fendelio.weijinzaixian.net.http;

import okhttp3.Request;
import okhttp3.Response;

import com.google.gson.internal.$Gson$Types;
import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.constants.MyApplication;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.ToastUtils;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ResultCallback<D> {
    /**
     * Read from the runtime subclass, so a callback must be a subclass with a concrete argument;
     * new ResultCallback<GetTime>(){...} yields GetTime, and a subclass without an argument throws
     * at construction.
     */
    private Type dataType = parseDataType(this.getClass());

    static Type parseDataType(Class<?> clazz) {
        Type superclass = clazz.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter");
        }
        ParameterizedType parameterizedType = (ParameterizedType) superclass;
        Type type = parameterizedType.getActualTypeArguments()[0];
        return $Gson$Types.canonicalize(type);
    }

    public Type getDataType() {
        if (dataType != null) {
            return dataType;
        } else {
            return null;
        }
    }

    public void onFailure(Request request, IOException e) {
        ToastUtils.postCenter(AppHelper.getString(R.string.offline));
    }

    /**
     * onFailure   网络连接失败
     * onError     服务器返回错误码或json解析失败
     *
     * @param code 返回码
     */

    public void onError(Response response, int code, Exception e) {
        // HttpManager uses -100 for JSON parse failures and -200 for other exceptions; 404 and 500
        // show a network message, and other codes show nothing.
        switch (code) {
            //解析json失败(json格式发生错误) Google的Gson解析异常
            case -100:
                ToastUtils.postCenter("-100");
                break;
            case -200:
                ToastUtils.postCenter("-200");
                break;
            case 404:
            case 500:
                ToastUtils.postCenter(MyApplication.getAppContext().getString(R.string.inteleteexcetion));
                break;
        }

    }

    /**
     * Receives the raw body when D is String, otherwise the decoded object.
     */
    public abstract void onSuccess(Response response, D result);


}
