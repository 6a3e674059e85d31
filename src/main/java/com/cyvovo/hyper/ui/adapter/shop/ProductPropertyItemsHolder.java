/*
 * Binds one attribute option chip: refreshView shows its name and picks the background and text
 * color from its settings value. A value of 1 gives the selected shape with the
 * test_button_disable color, and any other value gives the plain shape in gray.
 */
package com.cyvovo.hyper.ui.adapter.shop;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvovo.hyper.R;
import com.cyvovo.hyper.bean.ProductAttrItemsBean;

public class ProductPropertyItemsHolder extends SimpleViewHolder<ProductAttrItemsBean> {

    private TextView product_prop_items;

    public ProductPropertyItemsHolder(View view, @Nullable SimpleRecyclerAdapter<ProductAttrItemsBean> adapter) {
        super(view, adapter);
        product_prop_items = view.findViewById(R.id.product_prop_items);
    }

    @Override
    protected void refreshView(ProductAttrItemsBean item) {
        // Only a settings value of exactly 1 counts as selected; 0 or any other number gets the
        // default look.
        if (item.getSettings() == 1){
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.shop_product_attr_shape_selected);
            product_prop_items.setBackground(drawable);
            product_prop_items.setTextColor(getContext().getResources().getColor(R.color.test_button_disable));
        } else {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.shop_product_attr_shape);
            product_prop_items.setBackground(drawable);
            product_prop_items.setTextColor(getContext().getResources().getColor(R.color.gray));
        }
        product_prop_items.setText(item.getName());
    }
}
