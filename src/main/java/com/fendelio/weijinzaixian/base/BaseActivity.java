/*
 * Base screen that, in onCreate, sets the layout from getLayoutId, locks the screen to portrait
 * and then calls initView, initData and initListener in that order. Subclasses reach views through
 * findView, which caches lookups by id. Every click wired through setOnClick or setClickById
 * arrives in onViewClick. The show methods toggle the optional views load_progress, load_error and
 * load_empty, so that at most one of them is visible.
 */
package com.fendelio.weijinzaixian.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.LogUtils;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Id-to-view cache filled by findView; it is created in onCreate, so it is null before then.
     */
    protected SparseArray<View> viewCache;

    /**
     * Returns the first child of the window's content frame (android.R.id.content), or null if
     * that frame has no children.
     */
    public View getContentView(Activity activity) {
        FrameLayout contentLayout = (FrameLayout) ((ViewGroup) activity.getWindow()
                .getDecorView()).findViewById(android.R.id.content);
        return contentLayout.getChildAt(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before initView so that the hooks can look up views.
        setContentView(getLayoutId());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The cache must exist before initView, initData and initListener, because any of them
        // may call findView.
        viewCache = new SparseArray<>();
        initView();
        initData();
        initListener();
    }

    public abstract int getLayoutId();

    public void initView() {
    }

    public void initListener() {

    }

    public void initData() {
    }


    /**
     * Checks the cache first and falls back to findViewById, storing whatever that returns. A
     * missing view is stored as null, which SparseArray.get cannot tell apart from an absent key,
     * so it is looked up again on every call. The cast is unchecked, so asking for the wrong view
     * type fails with ClassCastException where the caller assigns the result.
     */
    public <V extends View> V findView(@IdRes int resId) {
        View view = viewCache.get(resId);
        if (view == null) {
            view = findViewById(resId);
            viewCache.put(resId, view);
        }
        return (V) view;
    }

    /**
     * Returns this so calls can be chained, e.g. setTextById(a, x).setClickById(b).
     */
    public BaseActivity setTextById(@IdRes int resId, CharSequence text) {
        TextView textView = findView(resId);
        textView.setText(text);
        return this;
    }

    protected String getTextById(@IdRes int resId) {
        TextView textView = findView(resId);
        // Leading and trailing whitespace is removed, so a field holding " 12 " yields "12".
        return textView.getText().toString().trim();
    }

    public BaseActivity setTextColorById(@IdRes int resId, @ColorRes int colorId) {
        TextView textView = findView(resId);
        textView.setTextColor(AppHelper.getColor(colorId));
        return this;
    }

    public <V extends View> void setOnClick(V view) {
        view.setOnClickListener(this);
    }

    /**
     * Routes the view's clicks to onClick, which forwards them to onViewClick.
     */
    public BaseActivity setClickById(int resId) {
        View view = findView(resId);
        view.setOnClickListener(this);
        return this;
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    /**
     * Empty by default; override it to handle clicks from views registered with setOnClick or
     * setClickById.
     */
    protected void onViewClick(View v) {
    }

    /**
     * Each argument is a View visibility constant. If a state view is missing from the layout,
     * findView returns null and setVisibility on it throws. The catch only logs, and every later
     * view stays untouched: with load_error absent, only load_progress changes.
     */
    public void setLoadState(int load, int error, int empty) {
        try {
            findView(R.id.load_progress).setVisibility(load);
            findView(R.id.load_error).setVisibility(error);
            findView(R.id.load_empty).setVisibility(empty);
        } catch (Exception e) {
            LogUtils.error("--", "view状态错误----");
        }
    }

    public void showLoading() {
        setLoadState(View.VISIBLE, View.GONE, View.GONE);
    }

    public void showError() {
        setLoadState(View.GONE, View.VISIBLE, View.GONE);
    }

    public void showEmpty() {
        setLoadState(View.GONE, View.GONE, View.VISIBLE);
    }

    /**
     * Hides all three state views, leaving the rest of the layout in view.
     */
    public void showContent() {
        setLoadState(View.GONE, View.GONE, View.GONE);
    }

}
