/*
 * Base adapter that holds a list and a click listener; subclasses create the holders, binding
 * calls the holder's refreshView, and SimpleViewHolder reads both fields when a row is clicked.
 */
package com.cyvovo.hyper.ui.adapter.shop;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a list; each holder shows its item through refreshView and item
 * clicks go to the OnItemClickListener.
 */
public abstract class SimpleRecyclerAdapter<T> extends RecyclerView.Adapter<SimpleViewHolder<T>> {

    protected List<T> mListData;

    protected OnItemClickListener<T> mOnItemClickListener;

    public void setListData(List<T> listData) {
        // The list is held as given and no change is notified, so callers call
        // notifyDataSetChanged after setting it.
        mListData = listData;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull SimpleViewHolder<T> holder, int position) {
        holder.refreshView(mListData.get(position));
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T item, int position);
    }
}
