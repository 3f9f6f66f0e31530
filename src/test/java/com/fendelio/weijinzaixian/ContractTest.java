package com.fendelio.weijinzaixian;

import android.content.Intent;

import com.fendelio.weijinzaixian.activity.LoginActivity;
import com.fendelio.weijinzaixian.activity.SafetyActivity;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static com.fendelio.weijinzaixian.AppTestSupport.BACKEND;
import static com.fendelio.weijinzaixian.AppTestSupport.nextStarted;
import static com.fendelio.weijinzaixian.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The HTTP contract's rules that every job rests on. */
@RunWith(RobolectricTestRunner.class)
public class ContractTest {

    @Test
    public void unknownTokenSendsTheUserToLoginAndClearsIt() throws Exception {
        SharedPrefsUtils.putValue(RuntimeEnvironment.getApplication(), "token", "no-such-session");
        SafetyActivity safety = start(SafetyActivity.class, new Intent(RuntimeEnvironment.getApplication(), SafetyActivity.class));
        assertEquals(LoginActivity.class.getName(), nextStarted(safety).getComponent().getClassName());
        assertEquals("", SharedPrefsUtils.getValue(RuntimeEnvironment.getApplication(), "token", "x"));
    }

    @Test
    public void postsWithAWrongSignOrUnreadableDataAreRefused() throws Exception {
        OkHttpClient client = new OkHttpClient();
        MediaType json = MediaType.parse("application/json; charset=utf-8");
        for (String body : new String[]{
                "{\"time\":\"1\",\"sign\":\"0\",\"data\":\"" + com.fendelio.weijinzaixian.util.AesCrypto.encrypt("{\"phone\":\"13800000000\"}").replace("\n", "\\n") + "\"}",
                "{\"time\":\"1\",\"sign\":\"0\",\"data\":\"not-encrypted\"}"}) {
            Request request = new Request.Builder().url(BACKEND.baseUrl() + "/api/sign/login")
                    .post(RequestBody.create(json, body)).build();
            String reply = client.newCall(request).execute().body().string();
            assertTrue(reply, reply.contains("\"status\":0"));
        }
    }
}
