/*
 * Binds a category row of the shop's left-hand list, showing the abbreviation and styling it by
 * the item's isSelected flag.
 */
package com.cyvovo.hyper.ui.adapter.shop;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvovo.hyper.R;
import com.cyvovo.hyper.bean.SortBean;

/**
 * Category row of the left-hand list; the selected category is highlighted.
 */
public class LeftViewHolder extends SimpleViewHolder<SortBean> {

    private TextView left_sort_name;

    public LeftViewHolder(View view, @Nullable SimpleRecyclerAdapter<SortBean> adapter) {
        super(view, adapter);
        left_sort_name = view.findViewById(R.id.left_sort_name);
    }

    @Override
    protected void refreshView(SortBean item) {
        left_sort_name.setText(item.getAbbreviation());
        // Both states are set on every bind because recycled rows keep the styling of the item
        // they last showed.
        itemView.setSelected(item.isSelected);
        itemView.setBackgroundColor(item.isSelected ? Color.WHITE : 0xFFF2F2F2);
        left_sort_name.setTextColor(item.isSelected ? Color.BLACK : Color.GRAY);
    }
}
