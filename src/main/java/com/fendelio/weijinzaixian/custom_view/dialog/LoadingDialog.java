/*
 * Wraps a dialog that cannot be cancelled and shows a loading layout with the given message. The
 * view is inflated with the application context, while the dialog window uses the given context.
 */
package com.fendelio.weijinzaixian.custom_view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.util.AppHelper;

public class LoadingDialog{
    private Dialog dialog;
    public LoadingDialog(Context context, String loadStr){
        View loadingView = LayoutInflater.from(AppHelper.getContext()).inflate(R.layout.dialog_load_view, null);
        TextView loadInfo = loadingView.findViewById(R.id.log_text);
        loadInfo.setText(loadStr);
        dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setCancelable(false);
        // MATCH_PARENT both ways, so the content fills the dialog.
        dialog.setContentView(loadingView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }
    public void show(){
        this.dialog.show();
    }
    public void dismiss(){
        this.dialog.dismiss();
        // The reference is dropped after dismissing, so a later show or dismiss on this object
        // fails.
        dialog=null;
    }
}
