/*
 * Base class for confirm handlers. Subclasses supply onConfirm, and dismissIfShowing closes a
 * dialog only if it is still showing.
 */
package com.fendelio.weijinzaixian.custom_view.dialog;

import android.support.v7.app.AlertDialog;

public abstract class DialogAction {

    public abstract void onConfirm(AlertDialog dialog);

    public void dismissIfShowing(AlertDialog dialog) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface DialogListener {
        void onAction(AlertDialog dialog);
    }
}
