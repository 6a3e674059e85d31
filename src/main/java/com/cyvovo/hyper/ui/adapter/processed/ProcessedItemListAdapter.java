/*
 * Shows the menu lines of one order in a ListView. Each row gets an image loaded through
 * GlideImageLoader, plus a quantity text and a name taken from an OrderMenu. The list arrives
 * through setData, and getView fills rows, reusing a recycled row and its tagged ViewHolder
 * instead of inflating and looking up views again. The caller refreshes a shown list with
 * notifyDataSetChanged after setData.
 */
package com.cyvovo.hyper.ui.adapter.processed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvovo.hyper.R;
import com.cyvovo.hyper.bean.OrderMenu;
import com.cyvovo.hyper.ui.holder.GlideImageLoader;

import java.util.List;

public class ProcessedItemListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private Context mContext;
    /**
     * The list is kept by reference as given; null is accepted and counts as an empty list.
     */
    private List<OrderMenu> orderInfos;

    public ProcessedItemListAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<OrderMenu> orderInfos) {
        this.orderInfos = orderInfos;
    }


    @Override
    public int getCount() {
        return orderInfos != null ? orderInfos.size(): 0;
    }

    @Override
    public OrderMenu getItem(int position) {
        // Returns null for a null list or a position outside 0..size-1; for example, position 3 of
        // a 3-item list gives null.
        return (orderInfos != null && (position >= 0 & position < orderInfos.size())) ? orderInfos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OrderMenu orderMenu = getItem(position);
        ViewHolder holder;
        if(convertView == null){
            // Inflating with a null parent means the row's root layout params are not taken from
            // the ListView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.processed_product_items, null);
            holder = new ViewHolder(convertView);
            // The holder is stored as the view's tag, so a recycled convertView gets its looked-up
            // child views back in the else branch without another findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        new GlideImageLoader().displayImage(mContext, orderMenu.getSrcImg(), holder.process_product_src_img);
        holder.processed_single_pro_numb.setText(orderMenu.getNumb());
        holder.processed_product_name.setText(orderMenu.getName());
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Caches the three child views of one menu row and is used here only as a view tag, not by a
     * RecyclerView.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView process_product_src_img;
        private TextView processed_product_name;
        private TextView processed_single_pro_numb;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            process_product_src_img = itemView.findViewById(R.id.process_product_src_img);

            processed_product_name = itemView.findViewById(R.id.processed_product_name);

            processed_single_pro_numb = itemView.findViewById(R.id.processed_single_pro_numb);

        }
    }
}
