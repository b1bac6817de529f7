/*
 * Builds one tab per page of the attached pager's adapter, colours the selected tab, and paints an
 * underline that slides between tabs as the pager scrolls. setViewPager comes first: it registers
 * a PageListener on the pager and calls notifyDataSetChanged, which rebuilds the tabs.
 * PageListener keeps currentPosition and currentOffset in step with scrolling for onDraw, and
 * selectedPosition for updateTabStyles, then passes each event on to the delegate. Tapping a tab
 * only calls setCurrentItem; the pager's own events then move the styles and the underline.
 */
package com.norrebex.android.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrebex.android.R;

/**
 * A tab row for a ViewPager: one tab per page, text from the page title or, when the adapter is
 * an IconTabProvider with an icon for the page, an icon that switches between its normal and
 * selected forms. An underline follows the pager as it scrolls; a tap on a tab selects its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Adapters that show icons instead of titles; a page whose normal icon is 0 gets its title.
     */
    public interface IconTabProvider {
        /**
         * Resource id of the icon for an unselected page; 0 makes that page a text tab instead.
         */
        int getNormalIconResId(int index);

        /**
         * Asked only for pages whose normal icon is non-zero, since only those get an ImageView.
         */
        int getSelectedIconResId(int index);
    }

    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegate;
    /**
     * Page at the left edge of the pager's current scroll; with currentOffset (0 to 1 towards the
     * next page) it places the underline.
     */
    private int currentPosition;
    private float currentOffset;
    /**
     * Page styled as selected; unlike currentPosition it changes only on onPageSelected or on a
     * rebuild.
     */
    private int selectedPosition;
    private int tabPaddingLeftRight;
    private int underlineHeight;
    private int indicatorColor;
    private int textColor;
    private int textSelectedColor;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches the tab row to at least the strip's width, so the equal-weight tabs share the
        // visible width.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and the underline is painted there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        tabPaddingLeftRight = dp(12);
        underlineHeight = dp(3);
        indicatorColor = context.getResources().getColor(R.color.white);
        textColor = context.getResources().getColor(R.color.color_CCFFFFFF);
        textSelectedColor = context.getResources().getColor(R.color.white);
        // A background given in the layout is kept; only a missing one gets the main colour.
        if (getBackground() == null) {
            setBackgroundResource(R.color.main_color);
        }
        setMinimumHeight(dp(48));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // With no pager or no adapter nothing is registered and the old tabs stay, though the
        // pager field is still replaced.
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        // Adds to the pager's listeners rather than replacing them; the strip's own listener hands
        // every event to the delegate.
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegate = listener;
    }

    public void setTabPaddingLeftRight(int padding) {
        // Kept in the field so tabs made by later rebuilds use it too, and applied to the existing
        // tabs at once.
        this.tabPaddingLeftRight = padding;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            tab.setPadding(padding, tab.getPaddingTop(), padding, tab.getPaddingBottom());
        }
    }

    /**
     * Needs a pager with an adapter. Drops every tab and makes one per page, so it is called again
     * after the page count, titles or icons change; the selection restarts at the pager's current
     * item.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            // Example: if the provider gives 0 as the normal icon of page 2, page 2 becomes a text
            // tab showing its title.
            if (adapter instanceof IconTabProvider && ((IconTabProvider) adapter).getNormalIconResId(i) != 0) {
                ImageView icon = new ImageView(getContext());
                icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                int pad = dp(10);
                icon.setPadding(0, pad, 0, pad);
                tab = icon;
            } else {
                TextView text = new TextView(getContext());
                text.setGravity(Gravity.CENTER);
                text.setSingleLine();
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                CharSequence title = adapter.getPageTitle(i);
                text.setText(title == null ? "" : title);
                tab = text;
            }
            // A final copy for the click listener, because the loop variable cannot be captured.
            final int position = i;
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tab.setPadding(tabPaddingLeftRight, tab.getPaddingTop(), tabPaddingLeftRight, tab.getPaddingBottom());
            // Width 0 with weight 1: each tab gets an equal share of the row.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        currentPosition = selectedPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            boolean selected = i == selectedPosition;
            tab.setSelected(selected);
            if (tab instanceof ImageView) {
                // Safe cast in practice: ImageView tabs are created only when the adapter is an
                // IconTabProvider.
                IconTabProvider provider = (IconTabProvider) adapter;
                ((ImageView) tab).setImageResource(selected ? provider.getSelectedIconResId(i) : provider.getNormalIconResId(i));
            } else if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(selected ? textSelectedColor : textColor);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        // Clamped to the last tab, so a position past the end after a rebuild with fewer pages
        // still draws.
        View current = tabsContainer.getChildAt(Math.min(currentPosition, tabsContainer.getChildCount() - 1));
        float left = current.getLeft();
        float right = current.getRight();
        // Between two tabs both edges are blended; e.g. offset 0.25, current 0 to 100, next 100 to
        // 200 gives left 25, right 125.
        if (currentOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = currentOffset * next.getLeft() + (1f - currentOffset) * left;
            right = currentOffset * next.getRight() + (1f - currentOffset) * right;
        }
        paint.setColor(indicatorColor);
        int height = getHeight();
        // The bar runs along the bottom edge, underlineHeight pixels tall.
        canvas.drawRect(left, height - underlineHeight, right, height, paint);
    }

    /**
     * Converts dp to pixels, truncating; e.g. 12 dp at density 1.5 is 18 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentOffset = positionOffset;
            invalidate();
            if (delegate != null) {
                delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            // While a swipe is still moving (offset non-zero) the underline keeps following
            // onPageScrolled; only a jump with no scroll under way moves it at once.
            if (currentOffset == 0f) {
                currentPosition = position;
            }
            updateTabStyles();
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // Centres the tab in the strip; e.g. tab left 300, tab width 100, strip width 400
                // scrolls to 300 - 150 = 150, and the max keeps early tabs from going below 0.
                smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
            }
            invalidate();
            if (delegate != null) {
                delegate.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegate != null) {
                delegate.onPageScrollStateChanged(state);
            }
        }
    }
}
