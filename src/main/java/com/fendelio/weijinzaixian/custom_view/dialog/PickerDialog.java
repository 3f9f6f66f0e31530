/*
 * Shows a custom PickerView in a dialog that cannot be cancelled. The dialog spans the screen
 * width, sits at the bottom of the window and uses its own window animation. The confirm listener
 * is handed straight to the picker view.
 */
package com.fendelio.weijinzaixian.custom_view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.custom_view.PickerView;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.InputUtils;

public class PickerDialog {
    private Dialog dialog;

    public PickerDialog(Context context, PickerView.OnConfirmListener listener) {
        dialog = new Dialog(context, R.style.custom_dialog2);
        dialog.setCancelable(false);
        PickerView pickerView = new PickerView(AppHelper.getContext());
        // The width is the screen width in pixels, and the height wraps the picker's content.
        dialog.setContentView(pickerView, new ViewGroup.LayoutParams(InputUtils.getScreenWidth(AppHelper.getContext()), ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.pickerview_dialogAnim);//设置window动画
        pickerView.setOnConfimListener(listener);
    }


    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

}
