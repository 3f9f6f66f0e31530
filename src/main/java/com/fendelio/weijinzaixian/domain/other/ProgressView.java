/*
 * Groups a progress bar, its text label and the dialog that holds them, so all three can be passed
 * around as one value.
 */
package com.fendelio.weijinzaixian.domain.other;

import android.support.v7.app.AlertDialog;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds references only: nothing here shows, updates or dismisses the views, and each setter just
 * replaces the stored reference.
 */
public class ProgressView {
    private ProgressBar progressBar;
    private TextView textView;
    private AlertDialog dialog;

    public ProgressView(ProgressBar progressBar, TextView textView, AlertDialog dialog) {
        this.progressBar = progressBar;
        this.textView = textView;
        this.dialog = dialog;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    public void setDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }
}
