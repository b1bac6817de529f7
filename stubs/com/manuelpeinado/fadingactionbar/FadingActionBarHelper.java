/*
 * Small working replacement of the fadingactionbar library's
 * com.manuelpeinado.fadingactionbar.FadingActionBarHelper (not served by any public registry), with
 * the members the app calls. createView lays out a header above the content: if the content holds a
 * ListView, the header becomes that list's first header row; otherwise header and content stand in
 * a ScrollView. While the content scrolls, the action bar background fades in from transparent (header
 * fully shown) to opaque (header scrolled away under the action bar). The list's scroll events are
 * passed on to the listener given with setMyOnScrollListener.
 */
package com.manuelpeinado.fadingactionbar;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

public class FadingActionBarHelper {

    private Drawable mActionBarBackground;
    private Activity mActivity;
    private View mHeaderView;
    private View mContentView;
    private AbsListView.OnScrollListener mOnScrollListener;
    private View.OnClickListener mHeaderOnClickListener;
    private FrameLayout mHeaderContainer;

    public FadingActionBarHelper() {
    }

    public void actionBarBackground(Drawable drawable) {
        mActionBarBackground = drawable;
    }

    /** Gives the activity's action bar the fading background, transparent at first. */
    public void initActionBar(Activity activity) {
        mActivity = activity;
        if (mActionBarBackground == null) {
            return;
        }
        mActionBarBackground.setAlpha(0);
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            ((AppCompatActivity) activity).getSupportActionBar().setBackgroundDrawable(mActionBarBackground);
        } else if (activity.getActionBar() != null) {
            activity.getActionBar().setBackgroundDrawable(mActionBarBackground);
        }
    }

    public FadingActionBarHelper headerView(View view) {
        mHeaderView = view;
        return this;
    }

    public FadingActionBarHelper contentView(View view) {
        mContentView = view;
        return this;
    }

    public FadingActionBarHelper setMyOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
        return this;
    }

    public void setHeaderOnClickListener(View.OnClickListener listener) {
        mHeaderOnClickListener = listener;
        if (mHeaderContainer != null) {
            mHeaderContainer.setOnClickListener(listener);
        }
    }

    /** The view to give to setContentView: header and content laid out together. */
    public View createView(Activity activity) {
        if (mActivity == null) {
            mActivity = activity;
        }
        mHeaderContainer = new FrameLayout(activity);
        if (mHeaderView != null) {
            mHeaderContainer.addView(mHeaderView);
        }
        if (mHeaderOnClickListener != null) {
            mHeaderContainer.setOnClickListener(mHeaderOnClickListener);
        }
        ListView listView = findListView(mContentView);
        if (listView != null) {
            listView.addHeaderView(mHeaderContainer, null, false);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (mOnScrollListener != null) {
                        mOnScrollListener.onScrollStateChanged(view, scrollState);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    View first = view.getChildAt(0);
                    if (firstVisibleItem > 0) {
                        fade(Integer.MAX_VALUE);
                    } else if (first != null) {
                        fade(-first.getTop());
                    }
                    if (mOnScrollListener != null) {
                        mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    }
                }
            });
            return mContentView;
        }
        final ScrollView scrollView = new ScrollView(activity);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(mHeaderContainer);
        if (mContentView != null) {
            column.addView(mContentView);
        }
        scrollView.addView(column);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                fade(scrollView.getScrollY());
            }
        });
        return scrollView;
    }

    private static ListView findListView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findListView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Sets the action bar background's opacity for the header scrolled up by this many pixels. */
    private void fade(int scrolled) {
        if (mActionBarBackground == null) {
            return;
        }
        int range = mHeaderContainer.getHeight() - actionBarHeight();
        float ratio = range <= 0 ? 1f : Math.min(1f, Math.max(0f, (float) scrolled / range));
        mActionBarBackground.setAlpha((int) (ratio * 255));
    }

    private int actionBarHeight() {
        if (mActivity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) mActivity).getSupportActionBar();
            if (actionBar != null) {
                return actionBar.getHeight();
            }
        } else if (mActivity != null && mActivity.getActionBar() != null) {
            return mActivity.getActionBar().getHeight();
        }
        return 0;
    }
}
