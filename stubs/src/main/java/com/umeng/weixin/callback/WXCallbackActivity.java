// Stand-in for the Umeng share SDK, which no registry serves: the activity WeChat returns to.
package com.umeng.weixin.callback;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
