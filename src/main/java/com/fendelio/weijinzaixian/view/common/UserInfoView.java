package com.fendelio.weijinzaixian.view.common;

import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.domain.me.UserBean;

/**
 * Screen that shows one UserBean.DataEntity, clears it and hears of a logout.
 */
public interface UserInfoView {

    void showUserInfo(UserBean.DataEntity user);

    BaseActivity getBaseActivity();

    void onLogout();

    void clearUserInfo();

}
