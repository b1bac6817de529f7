/*
 * Small working replacement of com.getbase.floatingactionbutton.FloatingActionButton: the versions
 * served by Maven Central (1.9.0, 1.10.1) lack the hide(), show() and ismVisible() the app calls.
 * A round button (an ImageButton on an oval background in the normal / pressed colours) showing an
 * icon, 56 dp (SIZE_NORMAL) or 40 dp (SIZE_MINI) wide. hide() slides it down out of its parent,
 * show() slides it back. No custom XML attributes: layouts set android: attributes, code the rest.
 */
package com.getbase.floatingactionbutton;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

    public static final int SIZE_NORMAL = 0;
    public static final int SIZE_MINI = 1;

    private static final int ANIMATION_DURATION = 200;

    private int mColorNormal = 0xFF0099CC;
    private int mColorPressed = 0xFF33B5E5;
    private int mSize = SIZE_NORMAL;
    private String mTitle;
    private boolean mVisible = true;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER);
        setPadding(0, 0, 0, 0);
        updateBackground();
    }

    private void updateBackground() {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, oval(mColorPressed));
        background.addState(new int[]{}, oval(mColorNormal));
        setBackground(background);
    }

    private static Drawable oval(int color) {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(color);
        return drawable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int diameter = Math.round((mSize == SIZE_MINI ? 40 : 56) * getResources().getDisplayMetrics().density);
        setMeasuredDimension(diameter, diameter);
    }

    public void setColorNormal(int color) {
        mColorNormal = color;
        updateBackground();
    }

    public int getColorNormal() {
        return mColorNormal;
    }

    public void setColorPressed(int color) {
        mColorPressed = color;
        updateBackground();
    }

    public int getColorPressed() {
        return mColorPressed;
    }

    public void setIcon(int iconResId) {
        setImageResource(iconResId);
    }

    public void setIconDrawable(Drawable icon) {
        setImageDrawable(icon);
    }

    public void setSize(int size) {
        if (size != mSize) {
            mSize = size;
            requestLayout();
        }
    }

    public int getSize() {
        return mSize;
    }

    public void setTitle(String title) {
        mTitle = title;
        setContentDescription(title);
    }

    public String getTitle() {
        return mTitle;
    }

    /** Slides the button down out of its parent; ismVisible() is false from now on. */
    public void hide() {
        if (mVisible) {
            mVisible = false;
            animate().translationY(hiddenOffset(this)).setDuration(ANIMATION_DURATION);
        }
    }

    /** Slides the button back into place. */
    public void show() {
        if (!mVisible) {
            mVisible = true;
            animate().translationY(0).setDuration(ANIMATION_DURATION);
        }
    }

    public boolean ismVisible() {
        return mVisible;
    }

    /** How far a view moves down to leave its parent's bottom edge. */
    static float hiddenOffset(View view) {
        View parent = (View) view.getParent();
        int distance = parent != null ? parent.getHeight() - view.getTop() : view.getHeight();
        return Math.max(distance, view.getHeight());
    }
}
