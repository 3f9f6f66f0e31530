/*
 * Adapts a ReadTextActivity into a Runnable whose run calls loadAutoText, so that call can go
 * wherever a Runnable is accepted.
 */
package com.fendelio.weijinzaixian.activity;

final class ReadTextRunnable implements Runnable {
    private final ReadTextActivity activity;

    private ReadTextRunnable(ReadTextActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(ReadTextActivity activity) {
        return new ReadTextRunnable(activity);
    }

    @Override public void run() {
        activity.loadAutoText();
    }
}
