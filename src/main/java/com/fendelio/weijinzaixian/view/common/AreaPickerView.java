/*
 * Dialog-based area picker: it fills three linked option levels, shows or dismisses the dialog,
 * and resets, confirms or clears the chosen selection.
 */
package com.fendelio.weijinzaixian.view.common;

import com.fendelio.weijinzaixian.base.BaseActivity;

import java.util.List;

public interface AreaPickerView {

    void showDialog();

    void showAreas(List<String> options1Items, List<List<String>> options2Items, List<List<List<String>>> options3Items);

    void dismissDialog();

    void resetSelection();

    void confirmSelection();

    void clearSelection();

    BaseActivity getBaseActivity();
}
