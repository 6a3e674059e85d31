/*
 * Holder for a title row; refreshView writes the item's name into the single title text view,
 * found once in the constructor.
 */
package com.cyvovo.hyper.ui.adapter.shop;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvovo.hyper.R;
import com.cyvovo.hyper.bean.SortItem;

public class RightBigSortViewHolder extends SimpleViewHolder<SortItem> {

    TextView tvTitle;

    public RightBigSortViewHolder(View view, @Nullable SimpleRecyclerAdapter<SortItem> adapter) {
        super(view, adapter);
        tvTitle = view.findViewById(R.id.tv_title);
    }

    @Override
    protected void refreshView(SortItem item) {
        tvTitle.setText(item.getName());
    }
}
