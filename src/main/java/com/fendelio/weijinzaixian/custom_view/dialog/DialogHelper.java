/*
 * Builds and shows styled alert dialogs from inflated layouts, using the context given at
 * construction for the window. There is a two-button confirm, a single-button notice, a tappable
 * QR image, a notice showing the saved phone number, and a progress dialog that cannot be
 * cancelled. Every method shows its dialog before returning. The button handlers close the dialog
 * before handing it to the caller's DialogAction or DialogListener. Layouts are inflated with the
 * application context, while the builder takes the given context.
 */
package com.fendelio.weijinzaixian.custom_view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.domain.other.ProgressView;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;

public class DialogHelper {

    private Context context;

    public DialogHelper(Context context) {
        this.context = context;
    }


    public void showConfirm(String message, DialogAction action) {
        // Uses fixed Chinese labels that mean cancel and confirm.
        showConfirmDialog(message, "取消", "确定", action);
    }


    public void showConfirmDialog(String message, String cancel, String confirm, final DialogAction action) {
        // The layout supplies the title and both buttons, so the alert's own buttons are not used.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.alert_message);
        final LayoutInflater inflater = LayoutInflater.from(AppHelper.getContext());
        View contentView = inflater.inflate(R.layout.dialog_confirm, null, false);
        builder.setView(contentView);
        TextView title = contentView.findViewById(R.id.tv_dialog_title);
        final TextView dialogSet = contentView.findViewById(R.id.bt_dialog_set);
        TextView dialogCancle = contentView.findViewById(R.id.bt_dialog_cancle);
        title.setText(message);
        dialogSet.setText(confirm);
        dialogCancle.setText(cancel);
        final AlertDialog dialog = builder.create();
        dialog.show();
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null action neither button does anything, so the dialog closes only by
                // being cancelled, for example with back press.
                if (action == null)
                    return;
                switch (v.getId()) {
                    case R.id.bt_dialog_cancle:
                        action.dismissIfShowing(dialog);
                        break;
                    case R.id.bt_dialog_set:
                        // The dialog is dismissed before onConfirm runs, so the handler receives
                        // an already closed dialog.
                        dialog.dismiss();
                        action.onConfirm(dialog);
                        break;
                }
            }
        };
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (action != null) {
                    action.dismissIfShowing(dialog);
                }
            }
        });
        dialogSet.setOnClickListener(onClickListener);
        dialogCancle.setOnClickListener(onClickListener);
    }

    /**
     * Single-button variant that stays cancellable. The listener, if given, runs after dismissal.
     */
    public void showNotCancelDialog(String message, final DialogAction.DialogListener listener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.alert_message);
        final LayoutInflater inflater = LayoutInflater.from(AppHelper.getContext());
        View contentView = inflater.inflate(R.layout.dialog_confirm_not_cancel, null, false);
        builder.setView(contentView);
        TextView title = contentView.findViewById(R.id.tv_dialog_title);
        final TextView dialogSet = contentView.findViewById(R.id.bt_dialog_set);
        title.setText(message);
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialogSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onAction(dialog);
                }
            }
        });
    }

    /**
     * Tapping the image dismisses the dialog and then calls the listener, if one was given.
     */
    public void showQrcodeDialog(final DialogAction.DialogListener listener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.alert_message);
        final LayoutInflater inflater = LayoutInflater.from(AppHelper.getContext());
        View contentView = inflater.inflate(R.layout.dialog_weixin_qrcode, null, false);
        builder.setView(contentView);
        ImageView image = contentView.findViewById(R.id.about_qrcode_weixin);
        final AlertDialog dialog = builder.create();
        dialog.show();
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onAction(dialog);
                }
            }
        });
    }


    public void showRecommendDialog(final DialogAction.DialogListener listener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.alert_message);
        final LayoutInflater inflater = LayoutInflater.from(AppHelper.getContext());
        View contentView = inflater.inflate(R.layout.dialog_confirm_not_cancel, null, false);
        builder.setView(contentView);
        TextView title = contentView.findViewById(R.id.tv_dialog_title);
        final TextView dialogSet = contentView.findViewById(R.id.bt_dialog_set);
        // Reads the saved phone number from shared preferences under the key held in the phone
        // string resource, with an empty default. The cast requires a String to have been stored
        // there.
        String phone = (String) SharedPrefsUtils.getValue(AppHelper.getContext(), AppHelper.getString(R.string.phone), "");
        // Joins the description and the number as HTML: two line breaks, then the number in bold
        // and coloured. Html.fromHtml parses it into styled text.
        String message = AppHelper.getString(R.string.recommended_code_desc) + "<br/><br/><font color='#ff6600'><b>" + phone + "</b></font>";
        title.setText(Html.fromHtml(message));
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialogSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onAction(dialog);
                }
            }
        });
    }

    /**
     * Back press and outside touches cannot close this dialog. The returned ProgressView wraps the
     * bar, the number text and the dialog, so the caller must update and close it.
     */
    public ProgressView showProgress() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.alert_message);
        final LayoutInflater inflater = LayoutInflater.from(AppHelper.getContext());
        View contentView = inflater.inflate(R.layout.dialog_progress, null, false);
        builder.setView(contentView);
        builder.setCancelable(false);
        ProgressBar bar = contentView.findViewById(R.id.progressBar2);
        TextView progress_num = contentView.findViewById(R.id.progress_num);
        final AlertDialog dialog = builder.create();
        dialog.show();
        return new ProgressView(bar, progress_num, dialog);
    }
}
