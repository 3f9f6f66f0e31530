/*
 * Forwards each text change from an edit field to a listener, adding the fixed position given at
 * construction, so one listener can tell which of several fields changed. The before and after
 * hooks do nothing.
 */
package com.fendelio.weijinzaixian.custom_view;

import android.text.Editable;
import android.text.TextWatcher;

public class TextChangeWatcher implements TextWatcher {
    private int position;
    private OnTextChangedListener callback;

    public TextChangeWatcher(int position, OnTextChangedListener callback) {
        this.position = position;
        this.callback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (callback != null) {
            // When callback is null the change is dropped.
            callback.onTextChanged(s, start, before, count, position);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public interface OnTextChangedListener {
        void onTextChanged(CharSequence s, int start, int before, int count, int position);
    }
}
