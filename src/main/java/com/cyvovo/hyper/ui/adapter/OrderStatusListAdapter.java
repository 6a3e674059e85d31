/*
 * Binds a list of OrderDeliverStatus entries to ListView rows, each showing a delivery status text
 * and a time. setData only swaps the list reference that getCount and getItem read from, so the
 * list on screen changes only after the caller asks the adapter to refresh, for example with
 * notifyDataSetChanged. getView inflates the row layout only when no recycled view is passed in.
 * It keeps the row's two TextViews in a ViewHolder stored as the view's tag, so later binds of the
 * same view skip the lookups.
 */
package com.cyvovo.hyper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvovo.hyper.R;
import com.cyvovo.hyper.bean.OrderDeliverStatus;

import java.util.List;

public class OrderStatusListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Context mContext;
    private List<OrderDeliverStatus> statuses;

    /**
     * The context is used only to inflate row layouts. No list is held until setData is called,
     * and until then getCount returns 0.
     */
    public OrderStatusListAdapter(Context context){
        this.mContext = context;
    }

    /**
     * Stores the reference as given, without copying it or notifying observers. Passing null makes
     * the adapter report an empty list.
     */
    public void setData(List<OrderDeliverStatus> statuses){
        this.statuses = statuses;
    }

    @Override
    public int getCount() {
        return statuses != null ? statuses.size():0;
    }

    @Override
    public OrderDeliverStatus getItem(int position) {
        // A position outside 0..size-1, or a missing list, yields null instead of throwing.
        if(statuses != null && position >= 0 & position < statuses.size())
            return statuses.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the position, not the entry, when
        // the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final OrderDeliverStatus orderDeliverStatus = getItem(position);
        // A null convertView means the list has no recycled row to offer, so a fresh row is
        // inflated and its holder is attached as the tag. Otherwise the tag set here is read back.
        if(null == convertView){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.processed_order_status_item,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.tv_processed_delivery_status.setText(orderDeliverStatus.getStatus());
        holder.tv_processed_order_time.setText(orderDeliverStatus.getTime());
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Extends RecyclerView.ViewHolder only to hold the looked-up views. It is kept through setTag
     * and is never handed to a RecyclerView.
     */
    private class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_processed_order_time;
        private TextView tv_processed_delivery_status;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_processed_order_time = itemView.findViewById(R.id.tv_processed_order_time);
            tv_processed_delivery_status = itemView.findViewById(R.id.tv_processed_delivery_status);
        }
    }
}
