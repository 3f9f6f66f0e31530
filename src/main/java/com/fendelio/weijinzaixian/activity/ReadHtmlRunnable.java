/*
 * Adapts a ReadHtmlActivity into a Runnable whose run calls readAssetText, so that call can go
 * wherever a Runnable is accepted.
 */
package com.fendelio.weijinzaixian.activity;

final class ReadHtmlRunnable implements Runnable {
    private final ReadHtmlActivity activity;

    private ReadHtmlRunnable(ReadHtmlActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(ReadHtmlActivity activity) {
        return new ReadHtmlRunnable(activity);
    }

    @Override public void run() {
        activity.readAssetText();
    }
}
