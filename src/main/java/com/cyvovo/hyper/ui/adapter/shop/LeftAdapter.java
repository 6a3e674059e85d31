/*
 * Adapter for a category list in which one index is tracked as selected. setSelectedPosition moves
 * the isSelected flag from the old item to the new one and redraws both rows. Loading a new list
 * resets the tracked index to 0.
 */
package com.cyvovo.hyper.ui.adapter.shop;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cyvovo.hyper.R;
import com.cyvovo.hyper.bean.SortBean;

import java.util.List;

public class LeftAdapter extends SimpleRecyclerAdapter<SortBean> {

    /**
     * Index of the item last marked selected; it starts at 0 and returns to 0 on each setListData.
     */
    private int mSelectedPosition;

    @Override
    public SimpleViewHolder<SortBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LeftViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_search_sort_left, parent, false), this);
    }

    /**
     * A new list starts with the selection at its first position, as the first list does.
     */
    @Override
    public void setListData(List<SortBean> listData) {
        super.setListData(listData);
        mSelectedPosition = 0;
    }

    public void setSelectedPosition(int selectedPosition) {
        // The old item is cleared before the new one is set, so passing the current index leaves
        // it selected. Both indexes must be inside the list, or get throws.
        mListData.get(this.mSelectedPosition).isSelected = false;
        notifyItemChanged(this.mSelectedPosition);
        mListData.get(selectedPosition).isSelected = true;
        notifyItemChanged(selectedPosition);
        this.mSelectedPosition = selectedPosition;
    }
}
