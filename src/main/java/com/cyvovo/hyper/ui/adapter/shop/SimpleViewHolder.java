/*
 * Base holder that shows one item through refreshView and, when given its adapter, turns row
 * clicks into OnItemClickListener calls with the item and its position.
 */
package com.cyvovo.hyper.ui.adapter.shop;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SimpleViewHolder<T> extends RecyclerView.ViewHolder {

    public SimpleViewHolder(View view, @Nullable final SimpleRecyclerAdapter<T> adapter) {
        super(view);
        if (adapter != null) {
            // The listener is read at click time, so it may be set after the adapter is attached.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // The position is NO_POSITION while the row is being removed or before layout;
                    // such clicks are dropped, as are clicks with no listener set.
                    if (adapter.mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        adapter.mOnItemClickListener.onItemClick(adapter.mListData.get(position), position);
                    }
                }
            });
        }
    }

    protected abstract void refreshView(T item);

    protected Context getContext() {
        return itemView.getContext();
    }
}
