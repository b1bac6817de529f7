/*
 * Base for grid-based app library screens: initUI binds the grid to the adapter from newAdapter,
 * forwards taps and long presses to the abstract item hooks, and reruns LoadData on
 * swipe-to-refresh. Subclasses supply the layout, adapter, data source and item actions.
 */
package com.norrebex.android.Fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.norrebex.android.R;

/**
 * 应用库
 */
public abstract class AppLibraryFragment extends BaseFragment {

    protected GridView gridView;
    protected BaseAdapter baseAdapter;

    @Override
    protected abstract int getLayoutResId();

    @Override
    protected abstract void doingLazyLoad();

    @Override
    protected void initUI() {
        this.gridView = (GridView) rootView.findViewById(R.id.grid_view);
        // newAdapter runs once per initUI, and getAdapter returns that same instance, so
        // subclasses can cast it to their own adapter type.
        this.baseAdapter = newAdapter();
        gridView.setAdapter(baseAdapter);
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setOnItemLongClickListener(itemLongClickListener);
        getSwipe_refresh(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe refresh calls the same LoadData that the first load uses, so each
                // subclass must turn the spinner off once its load finishes.
                LoadData();
            }
        });
    }

    /**
     * 加载数据
     */
    protected abstract void LoadData();

    /**
     * 长按监听
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                       long id) {
            ItemOnLongClick(view, position);
            // Returning true marks the long press as handled, so it is consumed even when a
            // subclass's ItemOnLongClick is empty.
            return true;
        }
    };
    /**
     * 短按监听
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            ItemOnClick(view, position);
        }
    };

    public BaseAdapter getAdapter() {
        return baseAdapter;
    }

    /**
     * 短按
     *
     * @param position
     */
    protected abstract void ItemOnClick(View view, int position);

    /**
     * 长按
     *
     * @param position
     */
    protected abstract void ItemOnLongClick(View view, int position);

    protected abstract BaseAdapter newAdapter();

}
