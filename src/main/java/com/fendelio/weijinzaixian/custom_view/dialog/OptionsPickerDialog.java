/*
 * Wraps the pickerview library's options picker as a dialog with a custom title bar. build creates
 * the picker and wires the bar: the finish button returns the current selection through
 * onOptionsSelected, and the other button dismisses the picker and calls onCancel. Options are
 * then loaded, before show, either as independent wheels with setOptions or as dependent wheels
 * with setLinkedOptions.
 */
package com.fendelio.weijinzaixian.custom_view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.InputUtils;

import java.util.List;

public class OptionsPickerDialog {
    private com.bigkoo.pickerview.OptionsPickerView picker;
    private boolean linked;

    /**
     * Must be called before setOptions, setLinkedOptions or show, because picker is created
     * here.
     */
    public OptionsPickerDialog build(final OnOptionsSelectedListener listener,
                                    Context context, final String title, final String cancelText) {
        // The picker is not cyclic, starts at the first entry of each wheel, and scales its text
        // size from a dimension resource. The select callback forwards only when a listener was
        // given.
        picker = new com.bigkoo.pickerview.OptionsPickerView.Builder(context, new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (listener != null) {
                    listener.onOptionsSelected(options1, option2, options3, v);
                }
            }
        }).setLayoutRes(R.layout.dialog_picker_title, new com.bigkoo.pickerview.listener.CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tv_finish = v.findViewById(R.id.tv_finish);
                TextView tv_cancel = v.findViewById(R.id.iv_cancel);
                TextView tv_message = v.findViewById(R.id.iv_message);

                tv_message.setText(cancelText);
                // The title text goes into the view with id iv_cancel, and the cancel text into
                // iv_message, which is the view that cancels.
                tv_cancel.setText(title);
                tv_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData sends the current wheel positions to the select callback
                        // above.
                        picker.returnData();
                    }
                });
                tv_message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses first, so onCancel runs with the picker already closed.
                        picker.dismiss();
                        listener.onCancel();
                    }
                });
            }
        }).setContentTextSize(InputUtils.getScaledSize(AppHelper.getContext(), AppHelper.getDimensionSize(R.dimen.x35))).setCyclic(false, false, false).isDialog(true).setSelectOptions(0, 0, 0)
                .build();
        return this;
    }

    public void setOptions(List<String> list1, List<String> list2, List<String> list3) {
        linked = false;
        // Each list fills its own wheel, so a choice in one column does not change the others.
        picker.setNPicker(list1, list2, list3);
    }

    public void setLinkedOptions(List<String> list1, List<List<String>> list2, List<List<List<String>>> list3) {
        linked = true;
        // list2 holds one sublist for each entry of list1, and list3 one for each pair before it,
        // so the second and third wheels follow the choices made before them.
        picker.setPicker(list1, list2, list3);
    }


    public void show() {
        picker.show();
    }

    public interface OnOptionsSelectedListener {
        void onOptionsSelected(int options1, int option2, int options3, View v);

        void onCancel();
    }
}
