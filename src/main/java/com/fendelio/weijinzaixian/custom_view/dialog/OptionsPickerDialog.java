package com.fendelio.weijinzaixian.custom_view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.InputUtils;

import java.util.List;

public class OptionsPickerDialog {
    private com.bigkoo.pickerview.b_2 picker;
    private boolean linked;

    /**
     * Must be called before setOptions, setLinkedOptions or dismiss, because picker is created
     * here.
     */
    public OptionsPickerDialog show(final OnOptionsSelectedListener listener,
                                    Context context, final String cancelButton, final String messageButton) {
        picker = new com.bigkoo.pickerview.b_2.a_2(context, new com.bigkoo.pickerview.b_2.b_3() {
            @Override
            public void a(int options1, int option2, int options3, View v) {
                // A null listener is tolerated on this path only.
                if (listener != null) {
                    listener.onOptionsSelected(options1, option2, options3, v);
                }
            }
        }).a(R.layout.dialog_picker_title, new com.bigkoo.pickerview.b.a_2() {
            @Override
            public void a(View v) {
                TextView tv_finish = (TextView) v.findViewById(R.id.tv_finish);
                TextView tv_cancel = (TextView) v.findViewById(R.id.iv_cancel);
                TextView tv_message = (TextView) v.findViewById(R.id.iv_message);

                tv_message.setText(messageButton);
                tv_cancel.setText(cancelButton);
                tv_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        picker.a();
                    }
                });
                tv_message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        picker.h();
                        // Unlike the selection callback, this requires a non-null listener.
                        listener.onConfirm();
                    }
                });
            }
        }).h(InputUtils.getScaledSize(AppHelper.getContext(), AppHelper.getDimensionSize(R.dimen.x35))).a(false, false, false).c(true).a(0, 0, 0)
                .a();
        return this;
    }

    public void setOptions(List<String> list1, List<String> list2, List<String> list3) {
        // linked records which setter ran last.
        linked = false;
        picker.b(list1, list2, list3);
    }

    /**
     * Each later list is nested one level deeper than the one before it.
     */
    public void setLinkedOptions(List<String> list1, List<List<String>> list2, List<List<List<String>>> list3) {
        linked = true;
        picker.a(list1, list2, list3);
    }


    public void dismiss() {
        picker.f();
    }

    public interface OnOptionsSelectedListener {
        void onOptionsSelected(int options1, int option2, int options3, View v);

        void onConfirm();
    }
}
