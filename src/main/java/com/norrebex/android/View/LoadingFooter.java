package com.norrebex.android.View;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The footer row of the paged lists: hidden when idle, a spinner while a page loads, a line of
 * text once the list has ended.
 */
public class LoadingFooter {

    public enum State {
        Idle, Loading, TheEnd
    }

    private final LinearLayout view;
    private final ProgressBar progress;
    private final TextView text;
    private State state = State.Idle;

    public LoadingFooter(Context context) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                context.getResources().getDisplayMetrics());
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        view.addView(progress);
        text = new TextView(context);
        text.setPadding(height / 4, 0, 0, 0);
        view.addView(text);
        // A click on the footer row must not reach the list's item listeners as a real item.
        view.setOnClickListener(null);
        setState(State.Idle);
    }

    public View getView() {
        return view;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        switch (state) {
            case Loading:
                view.setVisibility(View.VISIBLE);
                progress.setVisibility(View.VISIBLE);
                text.setText("正在加载...");
                break;
            case TheEnd:
                view.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                text.setText("没有更多了");
                break;
            default:
                view.setVisibility(View.GONE);
                break;
        }
    }
}
