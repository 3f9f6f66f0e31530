// Stand-in for Android-PickerView 3.x, which no registry serves: receives the custom layout
// given to OptionsPickerView.Builder.setLayoutRes once it is inflated.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
