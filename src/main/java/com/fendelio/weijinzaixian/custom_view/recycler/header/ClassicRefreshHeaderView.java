/*
 * Draws a pull-to-refresh header with an arrow, a progress bar, a success icon and a status text,
 * and switches between them as the RefreshHeader callbacks arrive. onMove only records how far the
 * header has been pulled. While no refresh is running, onStateChanged compares that distance with
 * the refresh height to pick the "pull" or "release" prompt. It rotates the arrow only when that
 * choice flips, and arrowUp tracks the arrow's direction between calls. onLoading, onSuccess and
 * onReset then swap which indicator is visible.
 */
package com.fendelio.weijinzaixian.custom_view.recycler.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendelio.weijinzaixian.R;
import com.fendelio.weijinzaixian.custom_view.recycler.RefreshHeader;

public class ClassicRefreshHeaderView extends RelativeLayout implements RefreshHeader {
    private TextView statusText;
    private ImageView arrowView, successView;
    private ProgressBar progressBar;
    private Animation rotateUpAnim, rotateDownAnim;
    /**
     * True once the up rotation has started and false after it is reversed or cleared. It stops
     * the same rotation from restarting on every state change.
     */
    private boolean arrowUp = false;
    /**
     * The moved value from the latest onMove call, or 0 before the first call. onStateChanged
     * reads this stored value instead of taking the distance as a parameter.
     */
    private int pullDistance;

    public ClassicRefreshHeaderView(final Context context) {
        this(context, null);
    }

    public ClassicRefreshHeaderView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.layout_irecyclerview_classic_refresh_header_view, this);

        statusText = findViewById(R.id.tvRefresh);
        statusText.setTextColor(getResources().getColor(R.color.textcolor));
        arrowView = findViewById(R.id.ivArrow);
        successView = findViewById(R.id.ivSuccess);

        progressBar = findViewById(R.id.progressbar);

        rotateUpAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_up);
        rotateDownAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_down);
    }

    @Override
    public void onMove(final boolean isComplete, final int moved, final int refreshHeight) {
        pullDistance = moved;
        // isComplete and refreshHeight are not used here; only the distance is kept.
        progressBar.setIndeterminate(false);
    }

    @Override
    public void onStateChanged(final boolean refreshing, final boolean complete, final int refreshHeight) {
        // While a refresh is running, this method changes nothing; onLoading has already set up
        // that display.
        if (!refreshing) {
            arrowView.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
            successView.setVisibility(GONE);

            // Up to the refresh height a release refreshes nothing, so the prompt is to pull on.
            if (pullDistance <= refreshHeight) {
                // The down rotation runs only if the arrow is currently up. For example, with
                // refreshHeight 100, moving to 120 rotates the arrow up; moving back to 80 rotates
                // it down; further calls at 80 leave it alone.
                if (arrowUp) {
                    arrowView.clearAnimation();
                    arrowView.startAnimation(rotateDownAnim);
                    arrowUp = false;
                }

                statusText.setText("下拉刷新");
            } else {
                statusText.setText("松开刷新");

                // This is the mirror check, so crossing past the refresh height starts the up
                // rotation once.
                if (!arrowUp) {
                    arrowView.clearAnimation();
                    arrowView.startAnimation(rotateUpAnim);
                    arrowUp = true;
                }
            }
        }
    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onLoading() {
        successView.setVisibility(GONE);

        // Stops any rotation still running before the arrow is hidden for the loading state.
        arrowView.clearAnimation();
        arrowView.setVisibility(GONE);

        progressBar.setVisibility(VISIBLE);

        statusText.setText("加载中...");
    }

    @Override
    public void onSuccess() {
        // Clearing the animation puts the arrow back to its unrotated drawing, so arrowUp is reset
        // to match. Otherwise the next pull would skip its first rotation.
        arrowUp = false;
        successView.setVisibility(VISIBLE);
        arrowView.clearAnimation();
        arrowView.setVisibility(GONE);
        progressBar.setVisibility(GONE);

        statusText.setText("刷新成功");
    }

    @Override
    public void onReset() {
        // Hides all three indicators and leaves the status text as it was. The arrow comes back at
        // the next onStateChanged call that is not refreshing.
        arrowUp = false;
        successView.setVisibility(GONE);
        arrowView.clearAnimation();
        arrowView.setVisibility(GONE);
        progressBar.setVisibility(GONE);
    }
}
