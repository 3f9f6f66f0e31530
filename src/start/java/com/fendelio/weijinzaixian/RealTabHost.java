/*
 * Swaps Robolectric's own TabHost and TabSpec shadows for empty ones, which lets Android's real
 * tab code run, so MainActivity can reach its tab views. The swap takes effect only because
 * robolectric.properties names this class.
 */
package com.fendelio.weijinzaixian;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host set-up for Robolectric (named in robolectric.properties): its built-in TabHost shadow keeps
 * the tabs to itself and leaves the TabWidget empty, so MainActivity could not reach its tab
 * views. These shadows implement nothing, which lets Android's own TabHost and TabSpec run, as on
 * a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
