/*
 * Static helpers that read app resources through the application context and open or close
 * activities with slide animations. Resource getters all go through getContext, which returns the
 * context held by MyApplication. Each launch method builds an explicit Intent for the target
 * class, adds any extras, calls startActivity, and only then calls overridePendingTransition,
 * because Android applies that override to the transition just started. The isNext flag picks the
 * forward (next_*) or backward (pre_*) animation pair.
 */
package com.fendelio.weijinzaixian.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.constants.MyApplication;

import java.io.Serializable;

public class AppHelper {
    /**
     * Every resource helper below depends on this, so MyApplication must already hold its context
     * when any of them runs.
     */
    public static Context getContext(){
        return MyApplication.getAppContext();
    }

    public static Resources getResources(){
        return getContext().getResources();
    }

    public static String getString(int id_string){
        return getResources().getString(id_string);
    }

    public static String[] getStringArray(int id_array){
        return getResources().getStringArray(id_array);
    }

    public static int getColor(int id_color){
        return getResources().getColor(id_color);
    }

    public static String getPackageName(){
        return getContext().getPackageName();
    }

    public static int getDimensionSize(int id_dimension){
        // The cast truncates the pixel value toward zero, e.g. 10.75 becomes 10, unlike dpToPx,
        // which rounds.
        return (int) getResources().getDimension(id_dimension);
    }

    /******** activity跳转 *********/

    public static void startActivityWithAnim(Class clazz, Activity activity, boolean isNext){
        Intent intent = new Intent(activity, clazz);
        // The transition override below must come after this call to apply to this launch.
        activity.startActivity(intent);

        if(isNext)
            activity.overridePendingTransition(R.anim.next_enter_anim,R.anim.next_exit_anim);
        else
            activity.overridePendingTransition(R.anim.pre_enter_anim,R.anim.pre_exit_anim);
    }

    public static void startActivityWithToken(Class clazz, Activity activity, boolean isNeedToken, boolean isNext){
        Intent intent = new Intent(activity, clazz);
        // Stores a boolean under "token", while startActivityWithTokenExtra stores a String under
        // the same key, so the receiver must read it with the matching getter type.
        intent.putExtra("token",isNeedToken);
        activity.startActivity(intent);

        if(isNext)
            activity.overridePendingTransition(R.anim.next_enter_anim,R.anim.next_exit_anim);
        else
            activity.overridePendingTransition(R.anim.pre_enter_anim,R.anim.pre_exit_anim);
    }

    public static void startActivityWithData(Class clazz, Activity activity, Serializable object, boolean isNext){
        Intent intent = new Intent(activity, clazz);
        // The extra key is the text of the R.string.domain resource, so the receiving activity
        // must read it with that same resource.
        intent.putExtra(getString(R.string.domain),object);
        activity.startActivity(intent);

        if(isNext)
            activity.overridePendingTransition(R.anim.next_enter_anim,R.anim.next_exit_anim);
        else
            activity.overridePendingTransition(R.anim.pre_enter_anim,R.anim.pre_exit_anim);
    }

    public static void startActivityWithDataAndPosition(Class clazz, Activity activity, int index, Serializable object, boolean isNext){
        Intent intent = new Intent(activity, clazz);
        intent.putExtra(getString(R.string.domain),object);
        // The index is stored as an int under "position", next to the object stored under the
        // domain key.
        intent.putExtra("position",index);
        activity.startActivity(intent);

        if(isNext)
            activity.overridePendingTransition(R.anim.next_enter_anim,R.anim.next_exit_anim);
        else
            activity.overridePendingTransition(R.anim.pre_enter_anim,R.anim.pre_exit_anim);
    }

    public static void startActivityWithPhoneAndCode(Class clazz, Activity activity, String phone, String code, boolean isNext){
        Intent intent = new Intent(activity, clazz);
        intent.putExtra("phone",phone);
        intent.putExtra("code",code);
        activity.startActivity(intent);

        if(isNext)
            activity.overridePendingTransition(R.anim.next_enter_anim,R.anim.next_exit_anim);
        else
            activity.overridePendingTransition(R.anim.pre_enter_anim,R.anim.pre_exit_anim);
    }


    public static void startActivityWithExtra(Class clazz, Activity activity, String key, Serializable object, boolean isNext){
        Intent intent = new Intent(activity, clazz);
        intent.putExtra(key,object);
        activity.startActivity(intent);

        if(isNext)
            activity.overridePendingTransition(R.anim.next_enter_anim,R.anim.next_exit_anim);
        else
            activity.overridePendingTransition(R.anim.pre_enter_anim,R.anim.pre_exit_anim);
    }

    public static void startActivityWithFlags(Class clazz, Activity activity, int flags, boolean isNext){
        Intent intent = new Intent(activity, clazz);
        // The key is the R.string.flags resource text, the same key startActivityForResult uses
        // for its request code.
        intent.putExtra(getString(R.string.flags),flags);
        activity.startActivity(intent);

        if(isNext)
            activity.overridePendingTransition(R.anim.next_enter_anim,R.anim.next_exit_anim);
        else
            activity.overridePendingTransition(R.anim.pre_enter_anim,R.anim.pre_exit_anim);
    }


    public static void startActivityWithTokenExtra(Class clazz, Activity activity, String value){
        Intent intent = new Intent(activity, clazz);
        intent.putExtra("token",value);
        activity.startActivity(intent);
        // Always uses the forward pair; there is no isNext choice here.
        activity.overridePendingTransition(R.anim.next_enter_anim,R.anim.next_exit_anim);
    }


    public static void startActivityForResult(Class clazz, Activity activity, int requestCode) {
        Intent intent = new Intent(activity, clazz);
        intent.putExtra(getString(R.string.flags), requestCode);
        // The request code goes both into the flags extra and to startActivityForResult, so the
        // opened screen can read which request it serves while the result returns to this
        // activity's onActivityResult.
        activity.startActivityForResult(intent,requestCode);
        activity.overridePendingTransition(R.anim.next_enter_anim,R.anim.next_exit_anim);
    }

    public static void startTopActivityWithExtra(Class clazz, Activity activity, String key, Serializable object, boolean isNext){
        Intent intent = new Intent(activity, clazz);
        intent.putExtra(key,object);
        activity.startActivity(intent);

        // The top variants use the *_top_anim resources instead of the plain slide pair.
        if(isNext)
            activity.overridePendingTransition(R.anim.next_enter_top_anim,R.anim.next_exit_top_anim);
        else
            activity.overridePendingTransition(R.anim.pre_enter_top_anim,R.anim.pre_exit_top_anim);
    }

    public static void startTopActivity(Class clazz, Activity activity, boolean isNext){
        Intent intent = new Intent(activity, clazz);
        activity.startActivity(intent);

        if(isNext)
            activity.overridePendingTransition(R.anim.next_enter_top_anim,R.anim.next_exit_top_anim);
        else
            activity.overridePendingTransition(R.anim.pre_enter_top_anim,R.anim.pre_exit_top_anim);
    }

    public static void finishWithTopAnim(Activity activity){
        // Finishing first and then overriding makes the backward top pair animate the return to
        // the previous screen.
        activity.finish();
        activity.overridePendingTransition(R.anim.pre_enter_top_anim,R.anim.pre_exit_top_anim);
    }

    public static void finishWithAnim(Activity activity){
        // Same order as finishWithTopAnim, but with the plain backward slide pair.
        activity.finish();
        activity.overridePendingTransition(R.anim.pre_enter_anim,R.anim.pre_exit_anim);
    }


    /*********** dp、px转换 *********/
    public static int dpToPx(int dip) {

        // Density is the pixels-per-dp factor of the current display, e.g. 1.5 or 3.0.
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for non-negative input: dip 10 at
        // density 1.5 gives 15.5, cast to 15; dip 11 gives 17.0, cast to 17.
        return (int) (dip * scale + 0.5f);
    }
}
