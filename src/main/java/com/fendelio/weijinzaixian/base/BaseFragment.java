/*
 * Base fragment that builds its view tree once and reuses it. onCreateView inflates a LinearLayout
 * holding the load-state views. Into it goes either the subclass layout or, when
 * getContentLayoutId returns STATE_NONE, a pull-to-refresh IRecyclerView with a load-more footer.
 * Loading is deferred: lazyLoad calls loadData only once the view exists and the fragment has been
 * marked visible, and it is tried both at the end of the first build and on each
 * setUserVisibleHint. Views come through a per-id cache in findView, clicks go to onViewClick, and
 * the show methods switch load_progress, load_error and load_empty.
 */
package com.fendelio.weijinzaixian.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.custom_view.recycler.IRecyclerView;
import com.fendelio.weijinzaixian.custom_view.recycler.foot.LoadMoreFooterView;
import com.fendelio.weijinzaixian.custom_view.recycler.header.ClassicRefreshHeaderView;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.fendelio.weijinzaixian.util.LogUtils;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Cache for findView; it is created together with rootLayout, so it lives as long as that root
     * does.
     */
    protected SparseArray<View> viewCache;
    /**
     * Root kept across onCreateView calls; a non-null value means the one-time build has already
     * run.
     */
    protected LinearLayout rootLayout;
    /**
     * Set in onAttach by casting the host, so the host must be a BaseActivity or attaching throws
     * ClassCastException.
     */
    protected BaseActivity mActivity;
    protected IRecyclerView recyclerView;
    protected LoadMoreFooterView loadMoreFooter;
    protected ClassicRefreshHeaderView refreshHeader;

    protected boolean isViewCreated; // 界面是否已创建完成
    protected boolean isVisibleToUser; // 是否对用户可见
    /**
     * Return values for getContentLayoutId; STATE_NONE (0) selects the recycler layout. Android
     * resource ids are nonzero, so a real layout id never equals it.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_RECYCLER = 1;
    public static final int STATE_LAYOUT = 2;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds the tree; later calls return the same root and run initView
        // again, and nothing else.
        if (rootLayout == null) {
            viewCache = new SparseArray<>();
            rootLayout = (LinearLayout) inflater.inflate(R.layout.fragment_base_state, container, false);
            int layoutId = getContentLayoutId();
            if (layoutId == STATE_NONE) {//没有布局，使用recyclerView
                recyclerView = new IRecyclerView(rootLayout.getContext());
                recyclerView.setLoadMoreEnabled(true);
                recyclerView.setRefreshEnabled(true);

                loadMoreFooter = new LoadMoreFooterView(AppHelper.getContext());
                recyclerView.setLoadMoreFooterView(loadMoreFooter);

                refreshHeader = new ClassicRefreshHeaderView(AppHelper.getContext());
                recyclerView.setRefreshHeaderView(refreshHeader);

                // 加载底线
                View view = inflater.inflate(R.layout.pratial_recycler_line, null, false);
                recyclerView.addFooterView(view);
                rootLayout.addView(recyclerView);

            } else {
                inflater.inflate(layoutId, rootLayout, true);
            }
            // Every content layout must include load_error, because this call throws when the view
            // is missing; taps on it reach onViewClick.
            setClickById(R.id.load_error);
            // Arguments are handled before isViewCreated is set, so loadData can rely on values
            // read here.
            handleArguments(getArguments());
            isViewCreated = true;
            // Loads right away only if setUserVisibleHint(true) arrived before the view was built.
            lazyLoad();
        }
        initView();
        return rootLayout;
    }

    protected void initView() {
    }

    protected void handleArguments(Bundle bundle) {
    }

    /**
     * Throws if called before the first onCreateView. Null results are cached, but since
     * SparseArray.get also returns null for them, they are searched for again on each call.
     */
    protected <T extends View> T findView(@IdRes int viewId) {
        if (rootLayout == null) throw new NullPointerException(getString(R.string.root_empty));
        View view = viewCache.get(viewId);
        if (view == null) {
            view = rootLayout.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return (T) view;
    }

    public BaseFragment setClickById(int resId) {
        if (rootLayout == null) throw new NullPointerException(getString(R.string.root_empty));
        View view = findView(resId);
        view.setOnClickListener(this);
        return this;
    }


    public BaseFragment setTextById(@IdRes int resId, CharSequence text) {
        TextView textView = findView(resId);
        textView.setText(text);
        return this;
    }

    protected String getTextById(@IdRes int resId) {
        TextView textView = findView(resId);
        return textView.getText().toString().trim();
    }


    public  <T extends View> void setOnClick(T view) {
        view.setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (BaseActivity) activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is stored before lazyLoad checks it; each call with true after the view is
        // built triggers another loadData.
        this.isVisibleToUser = isVisibleToUser;
        lazyLoad();
    }

    protected abstract void loadData();

    protected void lazyLoad() {
        if (isReadyToLoad()) {
            loadData();
        }
    }

    /**
     * 是否已经准备好加载
     */
    protected boolean isReadyToLoad() {
        // Needs both setUserVisibleHint(true) and a finished onCreateView; for example, visible
        // but not yet built gives false.
        return isVisibleToUser && isViewCreated;
    }

    /**
     * The default, STATE_NONE, gives the recycler layout; return a layout resource id instead to
     * inflate that layout into the root.
     */
    protected int getContentLayoutId() {
        return STATE_NONE;
    }

    protected abstract void onViewClick(View v);


    @Override
    public void onClick(View v) {
        onViewClick(v);
    }


    /**
     * Works like the activity version but sets load_error first, so if that view is missing the
     * throw happens before any visibility changes; the catch only logs.
     */
    public void setLoadState(int load, int error, int empty) {
        try {
            findView(R.id.load_error).setVisibility(error);
            findView(R.id.load_progress).setVisibility(load);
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

    public void showContent() {
        setLoadState(View.GONE, View.GONE, View.GONE);
    }


}
