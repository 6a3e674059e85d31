/*
 * Recycler adapter for a list that mixes title rows and product rows in one SortItem list. Each
 * item's viewType field decides which holder and layout it gets.
 */
package com.cyvovo.hyper.ui.adapter.shop;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cyvovo.hyper.R;
import com.cyvovo.hyper.bean.SortItem;
import com.cyvovo.hyper.contants.ItemType;

public class RightAdapter extends SimpleRecyclerAdapter<SortItem> {

    @Override
    public SimpleViewHolder<SortItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        // view type 0 is a big sort title row
        if (viewType == ItemType.BIG_SORT) {
            return new RightBigSortViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_right_big_sort, parent, false), this);
        }
        // Any viewType other than ItemType.BIG_SORT falls through to the product row layout and
        // holder.
        return new RightSmallSortViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_right_small_sort, parent, false), this);
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the type stored on the item, which is what onCreateViewHolder then receives;
        // position must lie inside the list.
        return mListData.get(position).viewType;
    }
}
