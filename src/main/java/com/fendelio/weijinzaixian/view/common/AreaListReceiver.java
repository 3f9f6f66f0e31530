/*
 * Receives area options as three linked levels, each nested one list deeper than the last.
 */
package com.fendelio.weijinzaixian.view.common;

import java.util.List;

public interface AreaListReceiver {

    void showAreas(List<String> options1Items, List<List<String>> options2Items, List<List<List<String>>> options3Items);

}
