/*
 * Holder for a product row in the mixed list. The constructor looks up the row's text and image
 * views once, and each refreshView writes the item's name, English name and price, then loads its
 * thumbnail through GlideImageLoader.
 */
package com.cyvovo.hyper.ui.adapter.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvovo.hyper.R;
import com.cyvovo.hyper.bean.SortItem;
import com.cyvovo.hyper.ui.holder.GlideImageLoader;

public class RightSmallSortViewHolder extends SimpleViewHolder<SortItem> {

    private TextView shop_pro_name;

    private TextView shop_pro_eng_name;

    private TextView shop_pro_price;

    private TextView shop_pro_reduce_price;

    private ImageView shop_pro_img;

    private ImageView shop_pro_add;


    public RightSmallSortViewHolder(View view, @Nullable SimpleRecyclerAdapter<SortItem> adapter) {
        super(view, adapter);
        shop_pro_name = view.findViewById(R.id.shop_pro_name);
        shop_pro_eng_name = view.findViewById(R.id.shop_pro_eng_name);
        shop_pro_price = view.findViewById(R.id.shop_pro_price);
        shop_pro_reduce_price = view.findViewById(R.id.shop_pro_reduce_price);
        shop_pro_img = view.findViewById(R.id.shop_pro_img);
        shop_pro_add = view.findViewById(R.id.shop_pro_add);
    }

    @Override
    protected void refreshView(SortItem item) {
        shop_pro_name.setText(item.getName());
        shop_pro_eng_name.setText(item.getEngName());
        shop_pro_price.setText(item.getPrice());
        shop_pro_reduce_price.setText(item.getPrice());

        // A new GlideImageLoader is created on every bind, using the context returned by the
        // holder's getContext.
        new GlideImageLoader().displayImage(getContext(), item.getThumbnail(), shop_pro_img);

    }
}
