/*
 * Shows and hides a floating view as a list scrolls, in the way of a quick-return bar. The caller
 * hands over a ListView and the view to move. A scroll listener on the list turns each scroll
 * event into a pixel offset and reduces it to a direction. Only a change of direction starts a 300
 * ms translation of the view, either off screen or back to rest. Whether the view sits at the top
 * or bottom decides which way it moves.
 */
package com.norrebex.android.View;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.nineoldandroids.view.ViewPropertyAnimator;

public class AppDetailsSharePopup {
    private ListView listView;
    private LayoutInflater mLayoutInflater;
    private Activity mActivity;

    private View mPoppyView;
    private PoppyViewPosition mPoppyViewPosition;

    /**
     * Starts at 0, which matches neither direction constant, so the first scroll that passes the
     * threshold always triggers an animation.
     */
    private int mScrollDirection = 0;
    /**
     * Stays -1 until the view has been measured; it is then cached by translateYPoppyView.
     */
    private int mPoppyViewHeight = -1;

    /**
     * Minimum change in pixels between two consecutive scroll events before the direction is
     * re-evaluated; smaller jitters are ignored.
     */
    private static final int SCROLL_DIRECTION_CHANGE_THRESHOLD = 5;
    private static final int SCROLL_TO_TOP = -1;
    private static final int SCROLL_TO_BOTTOM = 1;

    public AppDetailsSharePopup(Activity activity) {
        this(activity, PoppyViewPosition.BOTTOM);
    }

    public AppDetailsSharePopup(Activity activity, PoppyViewPosition poppyViewPosition) {
        mActivity = activity;
        mLayoutInflater = LayoutInflater.from(activity);
        mPoppyViewPosition = poppyViewPosition;
    }

    public void createPoppyViewOnListView(ListView listView, View poppyView) {
        createPoppyViewOnListView(listView, poppyView, null);
    }

    /**
     * The optional listener is forwarded to, because installing the listener here replaces any
     * scroll listener already on the list.
     */
    public void createPoppyViewOnListView(ListView listView, View poppyView, AbsListView.OnScrollListener onScrollListener) {
        this.listView = listView;
        this.mPoppyView = poppyView;

        initPoppyViewOnListView(listView, onScrollListener);
    }

    private void initPoppyViewOnListView(AbsListView listView) {
        initPoppyViewOnListView(listView, null);
    }

    private void initPoppyViewOnListView(final AbsListView listView, final AbsListView.OnScrollListener onScrollListener) {

        setPoppyViewOnView(listView);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            int mScrollPosition;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }

                View topChild = listView.getChildAt(0);
                // Estimates total scrolled pixels on the assumption that all rows share the top
                // child's height; e.g. first visible position 4, height 100, top at -30 gives 430.
                int newScrollPosition = (topChild == null) ? 0 : -topChild.getTop() + view.getFirstVisiblePosition() * topChild.getHeight();

                if (Math.abs(newScrollPosition - mScrollPosition) >= SCROLL_DIRECTION_CHANGE_THRESHOLD) {
                    onScrollPositionChanged(mScrollPosition, newScrollPosition);
                }

                // Updated on every event, even below the threshold, so the threshold compares
                // consecutive events rather than accumulated movement.
                mScrollPosition = newScrollPosition;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });
    }

    private void onScrollPositionChanged(int oldScrollPosition, int newScrollPosition) {

        final int newScrollDirection = (newScrollPosition < oldScrollPosition ? SCROLL_TO_TOP : SCROLL_TO_BOTTOM);

        if (newScrollDirection != mScrollDirection) {
            mScrollDirection = newScrollDirection;
            translateYPoppyView();
        }
    }

    private void setPoppyViewOnView(View parent) {
    }

    private void translateYPoppyView() {
        // Posted to the view so that getHeight is read after layout has given the view a size.
        mPoppyView.post(new Runnable() {
            @Override
            public void run() {
                if (mPoppyViewHeight <= 0) {
                    mPoppyViewHeight = mPoppyView.getHeight();
                }

                int translationY = 0;

                switch (mPoppyViewPosition) {
                    case BOTTOM:
                        // BOTTOM: scrolling toward the top keeps the view at rest (0); scrolling
                        // down pushes it below by its own height.
                        translationY = (mScrollDirection == SCROLL_TO_TOP ? 0 : mPoppyViewHeight);
                        break;
                    case TOP:
                        // TOP: scrolling down moves it above by its height, and scrolling up
                        // brings it back to 0.
                        translationY = (mScrollDirection == SCROLL_TO_TOP ? 0 : -mPoppyViewHeight);
                        break;
                }

                ViewPropertyAnimator.animate(mPoppyView)
                        .setDuration(300)
                        .translationY(translationY);
            }
        });
    }


    public static enum PoppyViewPosition {
        TOP,
        BOTTOM
    }
}
