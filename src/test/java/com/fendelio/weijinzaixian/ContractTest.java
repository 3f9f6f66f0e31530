package com.fendelio.weijinzaixian;

import com.fendelio.weijinzaixian.activity.LoginActivity;
import com.fendelio.weijinzaixian.activity.SafetyActivity;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.fendelio.weijinzaixian.AppTestSupport.app;
import static com.fendelio.weijinzaixian.AppTestSupport.nextStarted;
import static com.fendelio.weijinzaixian.AppTestSupport.open;
import static com.fendelio.weijinzaixian.AppTestSupport.storeToken;
import static org.junit.Assert.assertEquals;

/** The contract's expired-session rule that every logged-in job rests on. */
@RunWith(RobolectricTestRunner.class)
public class ContractTest {

    @Test
    public void unknownTokenSendsTheUserToLoginAndClearsIt() throws Exception {
        storeToken("no-such-session");
        SafetyActivity safety = open(SafetyActivity.class);
        assertEquals(LoginActivity.class.getName(), nextStarted(safety).getComponent().getClassName());
        assertEquals("", SharedPrefsUtils.getValue(app(), "token", "x"));
    }
}
