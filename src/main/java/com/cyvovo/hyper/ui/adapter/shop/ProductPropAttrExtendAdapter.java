/*
 * Recycler adapter for the option chips of one product attribute. Every item uses the
 * product_property_extend_items layout and is bound by ProductPropertyItemsHolder, while data and
 * click handling come from SimpleRecyclerAdapter.
 */
package com.cyvovo.hyper.ui.adapter.shop;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cyvovo.hyper.R;
import com.cyvovo.hyper.bean.ProductAttrItemsBean;

public class ProductPropAttrExtendAdapter extends SimpleRecyclerAdapter<ProductAttrItemsBean> {
    @Override
    public SimpleViewHolder<ProductAttrItemsBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductPropertyItemsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.product_property_extend_items, parent, false),this);
    }
}
