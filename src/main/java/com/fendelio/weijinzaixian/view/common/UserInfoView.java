package com.fendelio.weijinzaixian.view.common;

import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.domain.me.UserBean;

/**
 * Screen that shows one UserBean.DataEntity and can ask for it again.
 */
public interface UserInfoView {

    void showUserInfo(UserBean.DataEntity user);

    BaseActivity getBaseActivity();

    void refreshUser();

    void hideLoading();

}
