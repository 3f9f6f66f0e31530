/*
 * Drives the auto-invest edit screen for a FlowClickView: it animates sections open and closed,
 * sets three fold blocks and their radio buttons, and builds a row of toggleable tags from
 * FlowViewInfoBean items. Item 0 of the tag list acts as a select-all entry, and onClick keeps it
 * in step with the other items, redraws the whole row, then tells the view. getSelectedIndexes
 * turns the current selection into a comma-separated string. fetchAddIndex loads the screen's data
 * through the view's loading, content, empty and error states, and submitAutoInvest posts the form
 * with the stored token.
 */
package com.fendelio.weijinzaixian.account;

import okhttp3.Request;
import okhttp3.Response;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.activity.LoginActivity;
import com.fendelio.weijinzaixian.base.BaseActivity;
import com.fendelio.weijinzaixian.custom_view.FlowLayout;
import com.fendelio.weijinzaixian.domain.me.AutoEditBean;
import com.fendelio.weijinzaixian.domain.me.FlowViewInfoBean;
import com.fendelio.weijinzaixian.domain.other.Alert;
import com.fendelio.weijinzaixian.net.http.HttpManager;
import com.fendelio.weijinzaixian.net.http.ResultCallback;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.ListUtils;
import com.fendelio.weijinzaixian.util.SharedPrefsUtils;
import com.fendelio.weijinzaixian.util.ToastUtils;
import com.fendelio.weijinzaixian.view.common.FlowClickView;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

/**
 * Registered as the click listener of every tag that renderFlow builds.
 */
public class AutoInvestHelper implements View.OnClickListener {

    /**
     * Supplies the BaseActivity used for view lookups and receives the loading, content, empty,
     * error, item and click callbacks.
     */
    private FlowClickView view;
    /**
     * The list last given to renderFlow, kept by reference. onClick flips selection on these same
     * beans, so the caller's list changes too. It stays null until renderFlow runs.
     */
    private List<FlowViewInfoBean> flowItems;

    public AutoInvestHelper(FlowClickView view) {
        this.view = view;
    }

    /*************************************展开部分(开始)************************************/
    public void expand(final View v) {
        // Only a view that is not already visible is animated, so repeated calls do nothing. The
        // view is made visible first, then scaleY grows from 0 to 1 over 100 ms. The explicit
        // start value of 0 also resets a view that collapse left at scale 0.
        if (v.getVisibility() != View.VISIBLE) {
            v.setVisibility(View.VISIBLE);
            final ObjectAnimator animator = ObjectAnimator.ofFloat(v, "scaleY", 0, 1);
            animator.setDuration(100);
            animator.start();
        }
    }

    /**
     * Shrinks scaleY from 1 to 0 over 100 ms and sets GONE only when the animation ends, so the
     * view keeps its layout space until then. A second call during those 100 ms starts another
     * animation, because the view is not yet GONE.
     */
    public void collapse(final View v) {
        if (v.getVisibility() != View.GONE) {
            final ObjectAnimator animator = ObjectAnimator.ofFloat(v, "scaleY", 1, 0);
            animator.setDuration(100);
            animator.start();
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    v.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * Each flag drives one fold block and its radio group. True hides the block and checks that
     * group's first button, and false shows it and checks the second. Example: (true, false, true)
     * hides fold1 and fold3, shows fold2, and checks group_button1, group2_button2 and
     * group3_button1. All views are looked up on the view's activity on every call.
     */
    public void setFoldState(boolean fold1, boolean fold2, boolean fold3) {
        BaseActivity activity = view.getBaseActivity();
        RadioButton button1 = activity.findView(R.id.group_button1);
        RadioButton button2 = activity.findView(R.id.group_button2);
        RadioButton button3 = activity.findView(R.id.group2_button1);
        RadioButton button4 = activity.findView(R.id.group2_button2);
        RadioButton button5 = activity.findView(R.id.group3_button1);
        RadioButton button6 = activity.findView(R.id.group3_button2);
        if (fold1) {
            activity.findView(R.id.fold1).setVisibility(View.GONE);
            button1.setChecked(true);
        } else {
            activity.findView(R.id.fold1).setVisibility(View.VISIBLE);
            button2.setChecked(true);
        }
        if (fold2) {
            activity.findView(R.id.fold2).setVisibility(View.GONE);
            button3.setChecked(true);
        } else {
            activity.findView(R.id.fold2).setVisibility(View.VISIBLE);
            button4.setChecked(true);
        }
        if (fold3) {
            activity.findView(R.id.fold3).setVisibility(View.GONE);
            button5.setChecked(true);
        } else {
            activity.findView(R.id.fold3).setVisibility(View.VISIBLE);
            button6.setChecked(true);
        }
    }

    /**
     * Rebuilds the tag row from scratch: all old children are removed, then one TextView per item
     * is added in list order.
     */
    public void renderFlow(List<FlowViewInfoBean> items) {
        FlowLayout flowLayout = view.getBaseActivity().findView(R.id.flow_layout);
        flowItems = items;
        flowLayout.removeAllViews();
        // The x30 size serves as both the layout spacing and the left and right padding, and x10
        // is the top and bottom padding.
        int spaceHorizontal = AppHelper.getDimensionSize(R.dimen.x30);
        int spaceVertical = AppHelper.getDimensionSize(R.dimen.x10);
        flowLayout.setSpace(spaceHorizontal, spaceHorizontal);
        for (int i = 0; i < items.size(); i++) {
            TextView textView = new TextView(AppHelper.getContext());
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(spaceHorizontal, spaceVertical, spaceHorizontal, spaceVertical);
            textView.setText(items.get(i).getTitle());
            // The list position is stored as the tag so onClick can find the bean again. It is
            // boxed as an Integer, which onClick unboxes.
            textView.setTag(i);
            // Position 0 is the select-all entry and gets its own pair of backgrounds.
            int backSelectResId = i == 0 ? R.mipmap.zdtb_selectall_1 : R.mipmap.zdtb_select_1;
            int backNormalResId = i == 0 ? R.mipmap.zdtb_selectall_2 : R.mipmap.zdtb_select_2;
            if (items.get(i).isSelected()) {
                textView.setBackgroundResource(backSelectResId);
                textView.setTextColor(AppHelper.getColor(R.color.main_color));
            } else {
                textView.setBackgroundResource(backNormalResId);
                textView.setTextColor(AppHelper.getColor(R.color.text_alert));
            }
            textView.setOnClickListener(this);
            flowLayout.addView(textView);
        }
    }

    /**
     * Example with items [all, A, B] and none selected: tapping A selects A, but B is still off,
     * so all stays off. Tapping B then selects B, and allItemsSelected turns all on. Tapping all
     * now clears all three.
     */
    @Override
    public void onClick(View v) {
        int index = (int) v.getTag();
        FlowViewInfoBean bean = flowItems.get(index);
        bean.setSelected(!bean.isSelected());
        //点击第一项全选
        if (index == 0) {
            for (int i = 1; i < flowItems.size(); i++) {
                flowItems.get(i).setSelected(bean.isSelected());
            }
        } else {
            FlowViewInfoBean allItem = flowItems.get(0);
            //只要不全部选中,第一项就变为不选中
            if (!bean.isSelected()) {
                allItem.setSelected(false);
            } else {
                //否则如果其余项全部选中则第一项自动选中
                if (allItemsSelected()) {
                    allItem.setSelected(true);
                }
            }
        }
        // The row is rebuilt from flowItems so every background shows the new state. By then the
        // rebuild has removed the view v, which is still what gets passed on next.
        renderFlow(flowItems);
        view.flowClick(v);
    }

    /**
     * True when every item from position 1 on is selected, and also when there are fewer than two
     * items. Once an unselected item is met, res stays false for the rest of the loop.
     */
    private boolean allItemsSelected() {
        boolean res = true;
        for (int i = 1; i < flowItems.size(); i++) {
            FlowViewInfoBean bean = flowItems.get(i);
            if (res) {
                res = bean.isSelected();
            } else {
                res = false;
            }
        }
        return res;
    }

    /**
     * Joins the getIndex() values of the selected items with commas. If item 0 is selected, its
     * value alone is returned at once. Otherwise each selected value gets a trailing comma that is
     * stripped at the end: selected values 3 and 5 give "3,5," and then "3,5". With nothing
     * selected the result is an empty string.
     */
    public String getSelectedIndexes() {
        if (ListUtils.isEmpty(flowItems)) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < flowItems.size(); i++) {
                FlowViewInfoBean bean = flowItems.get(i);
                if (bean.isSelected()) {
                    builder.append(bean.getIndex());
                    // the first item stands for all items
                    if (i == 0) {
                        return builder.toString();
                    } else {
                        builder.append(",");
                    }
                }
            }
            String res = builder.toString();
            if (TextUtils.isEmpty(res)) {
                return "";
            } else {
                return res.substring(0, res.length() - 1);
            }
        }
    }

    /*************************************展开部分(结束)************************************/

    public void fetchAddIndex() {
        // Sends the stored token, or an empty string if none is saved. The view ends in one state:
        // content plus showItem for status 1 with data; showError for status 10000 or a failed or
        // errored request; showEmpty for status 1 without data, any other status, or a null body.
        TreeMap<String, String> params = new TreeMap<>();
        params.put(AppHelper.getString(R.string.token),(String)SharedPrefsUtils.getValue(AppHelper.getContext(),
                AppHelper.getString(R.string.token), ""));
        view.showLoading();
        HttpManager.getInstance().postJson("https://www.lendhub.example/api/uc/add_auto_invest_index", params, new ResultCallback<AutoEditBean>() {
            @Override
            public void onSuccess(Response response, AutoEditBean autoEditBean) {
                if (autoEditBean != null) {
                    switch (autoEditBean.getStatus()) {
                        case 1:
                            // Status 1 with null data breaks out to showEmpty without a toast.
                            if (autoEditBean.getData() != null) {
                                view.showContent();
                                view.showItem(autoEditBean.getData());
                                return;
                            }
                            break;
                        // 10000: login expired, back to the login screen
                        case 10000:
                            // The token is cleared after the login screen is started, so later
                            // requests send an empty token until the next login.
                            AppHelper.startTopActivity(LoginActivity.class, view.getBaseActivity(), true);
                            SharedPrefsUtils.putValue(AppHelper.getContext(), AppHelper.getString(R.string.token), "");
                            ToastUtils.postCenter(AppHelper.getString(R.string.login_error));
                            view.showError();
                            return;
                        default:
                            ToastUtils.postCenter(TextUtils.isEmpty(autoEditBean.getInfo()) ? AppHelper.getString(R.string.msg_null) : autoEditBean.getInfo());
                            break;
                    }
                } else {
                    ToastUtils.postCenter(AppHelper.getString(R.string.dataerror));
                }
                view.showEmpty();
            }

            @Override
            public void onFailure(Request call, IOException e) {
                // The base callback runs first, then the view switches to its error state.
                super.onFailure(call, e);
                view.showError();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                view.showError();
            }
        });
    }

    /**
     * Adds the stored token to the caller's map, so params changes for the caller as well. Status
     * 1 calls onSubmitSuccess and still toasts the server's info. Status 10000 goes to login without
     * that toast. Any other status only toasts. Failures are left to the base callback.
     */
    public void submitAutoInvest(TreeMap<String, String> params) {
        params.put(AppHelper.getString(R.string.token),(String)SharedPrefsUtils.getValue(AppHelper.getContext(),
                AppHelper.getString(R.string.token), ""));
        // No showLoading is called here. The request goes through postJsonWithLoading with the
        // view's activity instead.
        HttpManager.getInstance().postJsonWithLoading("https://www.lendhub.example/api/uc/add_auto_invest", params, new ResultCallback<Alert>() {
            @Override
            public void onSuccess(Response response, Alert alert) {
                if (alert != null) {
                    switch (alert.status) {
                        case 1:
                            view.onSubmitSuccess();
                            break;
                        case 10000:
                            AppHelper.startTopActivity(LoginActivity.class, view.getBaseActivity(), true);
                            SharedPrefsUtils.putValue(AppHelper.getContext(), AppHelper.getString(R.string.token), "");
                            ToastUtils.postCenter(AppHelper.getString(R.string.login_error));
                            return;
                        default:
                            break;
                    }
                    // Reached by status 1 after onSubmitSuccess and by any other status except
                    // 10000. An empty info falls back to msg_null.
                    ToastUtils.postCenter(TextUtils.isEmpty(alert.info) ? AppHelper.getString(R.string.msg_null) : alert.info);
                } else {
                    ToastUtils.postCenter(AppHelper.getString(R.string.dataerror));
                }
            }
        }, true, view.getBaseActivity());
    }

}
