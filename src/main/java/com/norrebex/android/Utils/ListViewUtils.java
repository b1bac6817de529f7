package com.norrebex.android.Utils;

import android.widget.ListView;

/**
 * List helpers of the older screens.
 */
public class ListViewUtils {

    /**
     * Scrolls to the first row; a long list jumps near the top first so the smooth part stays short.
     */
    public static void smoothScrollListViewToTop(final ListView listView) {
        if (listView == null) {
            return;
        }
        if (listView.getFirstVisiblePosition() > 10) {
            listView.setSelection(10);
        }
        listView.smoothScrollToPosition(0);
    }
}
