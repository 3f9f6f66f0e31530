/*
 * Shows a list footer that displays one of three child views (loading, error, end of list) or none
 * of them, depending on a Status value. The constructor inflates the layout, finds the three
 * children, sends clicks on the error view to an optional retry listener, and starts in GONE. Each
 * call to setStatus stores the new value and updates the three visibilities at once, so the stored
 * status and the screen stay in step.
 */
package com.fendelio.weijinzaixian.custom_view.recycler.foot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.fendelio.weijinzaixian.R;

public class LoadMoreFooterView extends FrameLayout {

    private View mLoadingView;
    private View mErrorView;
    private View mTheEndView;

    private Status mStatus;

    private OnRetryListener mRetryListener;

    public LoadMoreFooterView(final Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooterView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_irecyclerview_load_more_footer_view, this, true);

        mLoadingView = this.findViewById(R.id.loadingView);
        mErrorView = this.findViewById(R.id.errorView);
        mTheEndView = this.findViewById(R.id.theEndView);

        // The listener is read when the click happens, so one set later through setOnRetryListener
        // still receives it. With no listener set, the click does nothing.
        mErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mRetryListener != null) {
                    mRetryListener.onRetry(LoadMoreFooterView.this);
                }
            }
        });

        // Gives mStatus a value before construction ends, so getStatus and isHidden never see null
        // after this. updateViews switches on the enum, so a later setStatus(null) would throw a
        // NullPointerException.
        setStatus(Status.GONE);
    }

    public void setOnRetryListener(final OnRetryListener listener) {
        mRetryListener = listener;
    }

    public Status getStatus() {
        return mStatus;
    }

    public void setStatus(final Status status) {
        mStatus = status;

        updateViews();
    }

    /**
     * ERROR counts as hidden even though the error view is visible in that state. Only LOADING and
     * THE_END return false.
     */
    public boolean isHidden() {
        return mStatus == Status.GONE || mStatus == Status.ERROR;
    }

    /**
     * Each case makes at most one of the three children visible and sets the other two to GONE.
     */
    private void updateViews() {
        switch (mStatus) {
            case GONE:
                mLoadingView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.GONE);
                mTheEndView.setVisibility(View.GONE);
                break;

            case LOADING:
                mLoadingView.setVisibility(View.VISIBLE);
                mErrorView.setVisibility(View.GONE);
                mTheEndView.setVisibility(View.GONE);
                break;

            case ERROR:
                mLoadingView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
                mTheEndView.setVisibility(View.GONE);
                break;

            case THE_END:
                mLoadingView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.GONE);
                mTheEndView.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    public enum Status {
        GONE,
        LOADING,
        ERROR,
        THE_END
    }

    public interface OnRetryListener {
        void onRetry(LoadMoreFooterView view);
    }
}
