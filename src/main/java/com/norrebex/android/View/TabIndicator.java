/*
 * Lays out one equal-width tab per page of a ViewPager's adapter, text or icon, and paints an
 * underline that slides between tabs as the pager scrolls. setViewPager needs a pager that already
 * has an adapter: it installs the indicator's page listener, builds the tabs and selects the
 * current item. updateTabs alone chooses how tabs look, from the selected index, the two text
 * colours and the informationTag list, and each setter for these reruns it. onDraw places the
 * underline from currentIndex and offset.
 */
package com.norrebex.android.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Tab row of the older screens (HomeActivity, InformationActivity): text tabs from the page
 * titles, or icon tabs when the adapter is an IconTabProvider. Icon tabs listed by
 * setInformationTag show their red-dot icons. The indicator takes the pager's page listener and
 * hands every event on to the listener given by setOnPageChangeListener.
 */
public class TabIndicator extends LinearLayout {

    /**
     * With such an adapter every page gets an icon tab; the four ids cover normal and selected
     * looks, each with and without the red dot.
     */
    public interface IconTabProvider {
        int getIconResId(int index);

        int getRedIconResId(int index);

        int getSelectResId(int index);

        int getRedSelectIconResId(int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegate;
    /**
     * Page indexes whose icon tabs use the red-dot images; holds a private copy.
     */
    private ArrayList<Integer> informationTag = new ArrayList<Integer>();
    /**
     * Tab the underline starts from; offset is the 0 to 1 fraction of the way to the next tab.
     */
    private int currentIndex;
    private float offset;
    private int underLineColor = Color.WHITE;
    private int underLineHeight;
    private int textColor = Color.LTGRAY;
    private int textSelectedColor = Color.WHITE;

    public TabIndicator(Context context) {
        this(context, null);
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        underLineHeight = dp(3);
        setMinimumHeight(dp(48));
    }

    @SuppressWarnings("deprecation")
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // This replaces any page listener the pager had, so other code hears page events only
        // through the delegate.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentIndex = position;
                offset = positionOffset;
                invalidate();
                if (delegate != null) delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // During a swipe (offset non-zero) the underline keeps following onPageScrolled;
                // only a jump with no scroll under way moves it at once.
                if (offset == 0f) currentIndex = position;
                updateTabs(position);
                invalidate();
                if (delegate != null) delegate.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegate != null) delegate.onPageScrollStateChanged(state);
            }
        });
        // Drops earlier tabs, so calling again builds a fresh row.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            // Unlike PagerSlidingTabStrip, every page becomes an icon tab when the adapter is a
            // provider; the image itself is set by updateTabs.
            if (adapter instanceof IconTabProvider) {
                ImageView icon = new ImageView(getContext());
                icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                icon.setPadding(0, dp(10), 0, dp(10));
                tab = icon;
            } else {
                TextView text = new TextView(getContext());
                text.setGravity(Gravity.CENTER);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                CharSequence title = adapter.getPageTitle(i);
                text.setText(title == null ? "" : title);
                tab = text;
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TabIndicator.this.pager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        // The underline and the tab styles start at the pager's current page.
        currentIndex = pager.getCurrentItem();
        updateTabs(currentIndex);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegate = listener;
    }

    /**
     * Moves the underline and the selected tab to index without waiting for the pager's event.
     */
    public void setCurrentIndex(int index) {
        currentIndex = index;
        offset = 0f;
        updateTabs(index);
        invalidate();
    }

    /**
     * The tabs (page indexes) that have unread items.
     */
    public void setInformationTag(ArrayList<Integer> tags) {
        // Copied, so later changes to the caller's list do not alter the dots until this is called
        // again; null clears them.
        informationTag = tags == null ? new ArrayList<Integer>() : new ArrayList<Integer>(tags);
        // Before setViewPager has run, updateTabs returns without change and the tags wait for the
        // first build.
        updateTabs(pager == null ? currentIndex : pager.getCurrentItem());
    }

    public ImageView getCurrentIconTab() {
        return getIconTab(pager == null ? currentIndex : pager.getCurrentItem());
    }

    public ImageView getIconTab(int index) {
        // Gives null when there is no child at index or that child is a text tab.
        View tab = getChildAt(index);
        return tab instanceof ImageView ? (ImageView) tab : null;
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabs(pager == null ? currentIndex : pager.getCurrentItem());
    }

    public void setTextSelectedColor(int color) {
        textSelectedColor = color;
        updateTabs(pager == null ? currentIndex : pager.getCurrentItem());
    }

    public void setUnderLineColor(int color) {
        underLineColor = color;
        invalidate();
    }

    public void setUnderLineHeight(int height) {
        underLineHeight = height;
        invalidate();
    }

    private void updateTabs(int selected) {
        // Without a pager there are no tabs to style yet.
        if (pager == null) return;
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            // Example: selected 1 and informationTag [2] give tab 1 getSelectResId(1), tab 2
            // getRedIconResId(2) and tab 0 getIconResId(0).
            boolean isSelected = i == selected;
            tab.setSelected(isSelected);
            if (tab instanceof ImageView) {
                IconTabProvider provider = (IconTabProvider) adapter;
                // The int is boxed to an Integer, so contains matches by value, not by list
                // position.
                boolean red = informationTag.contains(i);
                int res = isSelected ? (red ? provider.getRedSelectIconResId(i) : provider.getSelectResId(i))
                        : (red ? provider.getRedIconResId(i) : provider.getIconResId(i));
                ((ImageView) tab).setImageResource(res);
            } else if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(isSelected ? textSelectedColor : textColor);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getChildCount() == 0) return;
        // Clamped to the last tab, so an index past the end still draws under the final tab.
        View current = getChildAt(Math.min(currentIndex, getChildCount() - 1));
        float left = current.getLeft();
        float right = current.getRight();
        // Both edges are blended towards the next tab; e.g. offset 0.5, current 0 to 120, next 120
        // to 240 gives left 60, right 180.
        if (offset > 0f && currentIndex < getChildCount() - 1) {
            View next = getChildAt(currentIndex + 1);
            left = offset * next.getLeft() + (1f - offset) * left;
            right = offset * next.getRight() + (1f - offset) * right;
        }
        paint.setColor(underLineColor);
        // The bar runs along the bottom edge, underLineHeight pixels tall.
        canvas.drawRect(left, getHeight() - underLineHeight, right, getHeight(), paint);
    }

    private int dp(int value) {
        // Converts dp to pixels, truncating; e.g. 3 dp at density 2 is 6 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
