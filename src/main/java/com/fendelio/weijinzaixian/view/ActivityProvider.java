/*
 * Lets a component hand out the BaseActivity that hosts it.
 */
package com.fendelio.weijinzaixian.view;

import com.fendelio.weijinzaixian.base.BaseActivity;

public interface ActivityProvider {

    BaseActivity getBaseActivity();
}
