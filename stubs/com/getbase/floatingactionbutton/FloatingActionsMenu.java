/*
 * Small working replacement of com.getbase.floatingactionbutton.FloatingActionsMenu: the versions
 * served by Maven Central lack the hide() and show() the app calls. A ViewGroup with an add button
 * ("+") at its bottom; its other children (FloatingActionButtons from the layout) stand in a column
 * above it while the menu is expanded and are gone while it is collapsed (the start state). The add
 * button toggles the menu. hide() slides the whole menu down out of its parent, show() slides it back.
 */
package com.getbase.floatingactionbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FloatingActionsMenu extends ViewGroup {

    private static final int ANIMATION_DURATION = 200;

    private final FloatingActionButton mAddButton;
    private final int mSpacing;
    private boolean mExpanded;
    private boolean mVisible = true;

    public FloatingActionsMenu(Context context) {
        this(context, null);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mSpacing = Math.round(16 * density);
        mAddButton = new FloatingActionButton(context);
        mAddButton.setIconDrawable(new PlusDrawable(Math.round(14 * density), Math.round(2 * density)));
        mAddButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        addView(mAddButton);
    }

    /** A button added from the layout or by code shows only while the menu is expanded. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child != mAddButton) {
            child.setVisibility(mExpanded ? VISIBLE : GONE);
        }
    }

    private void updateButtons() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mAddButton) {
                child.setVisibility(mExpanded ? VISIBLE : GONE);
            }
        }
        mAddButton.setRotation(mExpanded ? 135f : 0f);
    }

    public void expand() {
        if (!mExpanded) {
            mExpanded = true;
            updateButtons();
        }
    }

    public void collapse() {
        if (mExpanded) {
            mExpanded = false;
            updateButtons();
        }
    }

    public void toggle() {
        if (mExpanded) {
            collapse();
        } else {
            expand();
        }
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    /** Slides the menu down out of its parent. */
    public void hide() {
        if (mVisible) {
            mVisible = false;
            animate().translationY(FloatingActionButton.hiddenOffset(this)).setDuration(ANIMATION_DURATION);
        }
    }

    /** Slides the menu back into place. */
    public void show() {
        if (!mVisible) {
            mVisible = true;
            animate().translationY(0).setDuration(ANIMATION_DURATION);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                width = Math.max(width, child.getMeasuredWidth());
                height += (height > 0 ? mSpacing : 0) + child.getMeasuredHeight();
            }
        }
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int centerX = r - l - getPaddingRight() - mAddButton.getMeasuredWidth() / 2;
        int bottom = b - t - getPaddingBottom();
        // the add button at the bottom, the other buttons above it in child order
        int top = layoutCentered(mAddButton, centerX, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mAddButton && child.getVisibility() != GONE) {
                top = layoutCentered(child, centerX, top - mSpacing);
            }
        }
    }

    private static int layoutCentered(View child, int centerX, int bottom) {
        int left = centerX - child.getMeasuredWidth() / 2;
        int top = bottom - child.getMeasuredHeight();
        child.layout(left, top, left + child.getMeasuredWidth(), bottom);
        return top;
    }

    /** The white "+" of the add button. */
    private static class PlusDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;
        private final int thickness;

        PlusDrawable(int size, int thickness) {
            this.size = size;
            this.thickness = thickness;
            paint.setColor(0xFFFFFFFF);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            float cx = bounds.exactCenterX();
            float cy = bounds.exactCenterY();
            float half = size / 2f;
            float halfThick = thickness / 2f;
            canvas.drawRect(cx - half, cy - halfThick, cx + half, cy + halfThick, paint);
            canvas.drawRect(cx - halfThick, cy - half, cx + halfThick, cy + half, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
