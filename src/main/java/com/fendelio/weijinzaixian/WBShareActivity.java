package com.fendelio.weijinzaixian;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * Receives Weibo share callbacks; all handling comes from {@link WBShareCallBackActivity}.
 */
public class WBShareActivity extends WBShareCallBackActivity {
}
