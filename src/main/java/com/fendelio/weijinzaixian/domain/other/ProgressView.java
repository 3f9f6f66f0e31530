package com.fendelio.weijinzaixian.domain.other;

import android.support.v7.app.AlertDialog;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressView {
    private ProgressBar progressBar;
    private TextView textView;
    private AlertDialog dialog;

    public ProgressView(ProgressBar progressBar, TextView textView, AlertDialog dialog) {
        this.progressBar = progressBar;
        this.textView = textView;
        this.dialog = dialog;
    }

    public ProgressBar getP() {
        return progressBar;
    }

    public void setP(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public TextView getT() {
        return textView;
    }

    public void setT(TextView textView) {
        this.textView = textView;
    }

    public AlertDialog getA() {
        return dialog;
    }

    public void setA(AlertDialog dialog) {
        this.dialog = dialog;
    }
}
