/*
 * Reads build and install facts and starts outside activities. Manifest meta-data and version code
 * come from the package manager, the flavor from BuildConfig, while installApk and callPhone each
 * build one implicit intent and start it from the given activity. The class holds no state, so
 * every call queries afresh.
 */
package com.fendelio.weijinzaixian.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.fendelio.weijinzaixian.BuildConfig;

import java.io.File;

/**
 * Build facts (channel, flavor, version) and the intents that leave the app: installing a
 * downloaded APK and dialling a number.
 */
public class ChannelUtil {
    /**
     * Throws so that not even reflection can make an instance; the class only holds static
     * methods.
     */
    private ChannelUtil() {
        throw new AssertionError();
    }

    /**
     * The manifest's application meta-data under key, or null when there is none.
     */
    public static String getChannel(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Absent meta-data and a missing key both give null. Numeric or boolean meta-data
            // comes back as text through String.valueOf, for example an integer value 5 gives "5".
            if (metaData == null || metaData.get(key) == null) {
                return null;
            }
            return String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The product flavor this build was made from.
     */
    public static String getFlavor(Context context) {
        return BuildConfig.FLAVOR;
    }

    /**
     * The installed versionCode. Every flavor shares the manifest's versionCode, so flavor does
     * not change the result. Returns 0 if the package cannot be read.
     */
    public static int getVersionCode(Context context, String flavor) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Hands the APK to the system installer.
     */
    public static void installApk(Activity activity, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // Starts the installer in its own task rather than on top of this activity's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void callPhone(Activity activity, String phone) {
        // ACTION_DIAL needs no call permission; the number is joined after "tel:" without
        // encoding.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }
}
