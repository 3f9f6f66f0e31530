/*
 * Adds nothing to WXCallbackActivity; all behavior is inherited.
 */
package com.fendelio.weijinzaixian.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
