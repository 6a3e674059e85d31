/*
 * Lists a product's attributes in a ListView, each row showing the attribute name above a
 * three-column grid of its options. getView binds a row by building a new
 * ProductPropAttrExtendAdapter for the grid. Option taps go to the host's ProductPropCallback
 * together with the row index. Data arrives through setData, and callers refresh with
 * notifyDataSetChanged.
 */
package com.cyvovo.hyper.ui.adapter.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pedaily.yc.ycdialoglib.dialog.menu.CustomItem;
import com.pedaily.yc.ycdialoglib.dialog.menu.OnItemClickListener;
import com.cyvovo.hyper.R;
import com.cyvovo.hyper.bean.ProductAttrBean;
import com.cyvovo.hyper.bean.ProductAttrItemsBean;

import java.util.List;

public class ProductPropertyAdapter extends BaseAdapter implements OnItemClickListener {

    private Context mContext;

    private List<ProductAttrBean> data;

    /**
     * May be null, in which case option taps are ignored.
     */
    private ProductPropCallback callback;

    public ProductPropertyAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<ProductAttrBean> data) {
        this.data = data;
    }

    public void setCallback(ProductPropCallback callback) {
        this.callback = callback;
    }

    @Override
    public void click(CustomItem item) {

    }

    public interface ProductPropCallback{
        /**
         * position is the attribute row index, itemPosition is the option's index inside that
         * row's grid, and bean is the tapped option.
         */
        void onPropSel(int position,int itemPosition, ProductAttrItemsBean bean);
    }
    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public ProductAttrBean getItem(int position) {
        return (data != null) && (position >= 0 & position < data.size()) ? data.get(position) : null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ProductAttrBean productAttrBean = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.product_property_items, null);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.product_prop_name.setText(productAttrBean.getName());
        List<ProductAttrItemsBean> itemsBeanList = productAttrBean.getItemsBeanList();
        // A new GridLayoutManager is created per bind because a layout manager instance can be
        // attached to only one RecyclerView at a time.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        holder.product_prop_rv.setLayoutManager(gridLayoutManager);

        // Each bind creates a new grid adapter over this attribute's options, so a recycled row
        // keeps neither the previous attribute's options nor its listener.
        final ProductPropAttrExtendAdapter productPropAttrExtendAdapter = new ProductPropAttrExtendAdapter();
        productPropAttrExtendAdapter.setListData(itemsBeanList);
        holder.product_prop_rv.setAdapter(productPropAttrExtendAdapter);
        productPropAttrExtendAdapter.setOnItemClickListener(new SimpleRecyclerAdapter.OnItemClickListener<ProductAttrItemsBean>() {
            @Override
            public void onItemClick(ProductAttrItemsBean item, int itemPosition) {
                // position is the outer row captured at bind time, and itemPosition comes from the
                // grid adapter.
                if (callback != null) callback.onPropSel(position, itemPosition, item);

            }
        });
        // Requests a full grid refresh after the data and the listener are both in place.
        productPropAttrExtendAdapter.notifyDataSetChanged();
        return convertView;
    }

    /**
     * Row holder stored in the view tag; it caches the attribute name label and the option grid.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView product_prop_rv;

        private TextView product_prop_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            product_prop_rv = itemView.findViewById(R.id.product_prop_rv);
            product_prop_name = itemView.findViewById(R.id.product_prop_name);
        }
    }
}
