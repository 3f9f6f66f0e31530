/*
 * Checks two shared request rules with Robolectric. First, a stored session the backend does not
 * know makes a logged-in screen open login and clear the stored token. Second, a post whose
 * request fails must still dismiss its loading dialog. The second test swaps the shared backend
 * for a local HttpServer on the same port that answers 500, and always restores the backend
 * afterwards.
 */
package com.fendelio.weijinzaixian;

import android.app.Dialog;
import android.content.Intent;

import com.fendelio.weijinzaixian.activity.LoginActivity;
import com.fendelio.weijinzaixian.activity.RealNameActivity;
import com.fendelio.weijinzaixian.activity.SafetyActivity;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;

import static com.fendelio.weijinzaixian.AppTestSupport.BACKEND;
import static com.fendelio.weijinzaixian.AppTestSupport.app;
import static com.fendelio.weijinzaixian.AppTestSupport.idleUntil;
import static com.fendelio.weijinzaixian.AppTestSupport.loggedIn;
import static com.fendelio.weijinzaixian.AppTestSupport.nextStarted;
import static com.fendelio.weijinzaixian.AppTestSupport.open;
import static com.fendelio.weijinzaixian.AppTestSupport.start;
import static com.fendelio.weijinzaixian.AppTestSupport.storeToken;
import static com.fendelio.weijinzaixian.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The contract's expired-session rule that every logged-in job rests on, and its server time. */
@RunWith(RobolectricTestRunner.class)
public class ContractTest {

    @Test
    public void unknownTokenSendsTheUserToLoginAndClearsIt() throws Exception {
        // A token for which no session was ever created.
        storeToken("no-such-session");
        SafetyActivity safety = open(SafetyActivity.class);
        assertEquals(LoginActivity.class.getName(), nextStarted(safety).getComponent().getClassName());
        // The non-empty default keeps an absent key from passing as a cleared token.
        assertEquals("", SharedPrefsUtils.getValue(app(), "token", "x"));
    }

    @Test
    public void aPostWhoseServerTimeFailsEndsAndHidesItsLoading() throws Exception {
        String phone = loggedIn();
        RealNameActivity form = start(RealNameActivity.class, new Intent(app(), RealNameActivity.class)
                .putExtra("domain", app().getString(R.string.real_2)));
        type(form, R.id.user_name, "孙七");
        // Ten fixed characters plus the phone from its fourth character on give a number unique to
        // this user. With an 11-digit phone, that makes 18 characters.
        type(form, R.id.id_card, "1101011950" + phone.substring(3));
        // The backend answers every request with a server error for this post.
        int port = BACKEND.port();
        // The backend must release the port before the failing server can bind it.
        BACKEND.stop();
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        failing.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                // Status 500 with length -1 sends no body.
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            }
        });
        failing.start();
        try {
            form.findViewById(R.id.re_confirm).performClick();
            // The click shows the loading dialog at once, before the request returns.
            final Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            idleUntil(new AppTestSupport.Condition() {
                public boolean holds() {
                    return !loading.isShowing();
                }
            });
            assertTrue(!loading.isShowing());
        } finally {
            failing.stop(0);
            // Restarted on the same port in finally, so later tests reach the backend even if an
            // assertion here failed.
            BACKEND.start(port);
        }
    }
}
