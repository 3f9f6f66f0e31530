// Stand-in for the Umeng share SDK, which no registry serves: no platform app returns a result
// here, so onActivityResult has nothing to hand on.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    /**
     * Each call makes a new object here, while the Umeng SDK hands back one shared instance.
     */
    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
