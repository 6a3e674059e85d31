/*
 * Centres a vertical list item: it smooth-scrolls by the row's distance from centre when the row
 * is on screen, and otherwise jumps to it.
 */
package com.cyvovo.hyper.util;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MyUtils {

    /**
     * Scrolls a vertical list so the item at position sits in the middle.
     */
    public static void moveToMiddle(RecyclerView recyclerView, int position) {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = manager.findFirstVisibleItemPosition();
        View child = recyclerView.getChildAt(position - first);
        if (first == RecyclerView.NO_POSITION || child == null) {
            recyclerView.scrollToPosition(position);
            return;
        }
        // E.g. a list 1000 high with a row 200 high at top 700: 700 - 400 = 300 moves the row to
        // 400–600.
        int offset = child.getTop() - (recyclerView.getHeight() - child.getHeight()) / 2;
        recyclerView.smoothScrollBy(0, offset);
    }
}
