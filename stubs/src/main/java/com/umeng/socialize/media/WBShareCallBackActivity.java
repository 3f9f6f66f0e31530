// Stand-in for the Umeng share SDK, which no registry serves: the activity Weibo returns to.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
