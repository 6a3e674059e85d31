/*
 * Shows the cart products being checked out as read-only rows: an image loaded through
 * GlideImageLoader, then name, price, property text and quantity. The list starts empty, so the
 * adapter reports no rows before setData. setData swaps in the caller's list, and the caller then
 * triggers a refresh. Rows reuse the ViewHolder kept in the view's tag when the list hands back a
 * recycled view.
 */
package com.cyvovo.hyper.ui.adapter.cart;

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
import com.cyvovo.hyper.bean.CartProductBean;
import com.cyvovo.hyper.ui.holder.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CartCheckingAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Context mContext;
    /**
     * Initialised empty so getCount, which calls size() directly, works before setData.
     */
    private List<CartProductBean> data = new ArrayList<>();


    public CartCheckingAdapter(Context context){
        this.mContext = context;
    }

    /**
     * getCount calls size() on this list without a null check, so the list passed here is expected
     * to be non-null.
     */
    public void setData(List<CartProductBean> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CartProductBean getItem(int position) {
        if(data != null && position >= 0 & position < data.size()){
            return data.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final CartProductBean bean = getItem(position);
        if(null == convertView){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cart_checking_product_items,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A new GlideImageLoader is created on every bind to load the image at getFoodSrc into the
        // row's image view.
        new GlideImageLoader().displayImage(mContext,bean.getFoodSrc(),holder.product_src);
        holder.product_name.setText(bean.getFoodName());
        holder.product_price.setText(bean.getFoodPrice());
        holder.product_prop.setText(bean.getFoodProperty());
        // The quantity is an int, so it is turned into a string first; setText(int) would treat it
        // as a string resource id.
        holder.product_num.setText(String.valueOf(bean.getFoodNum()));
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }



    /**
     * Declared static so it holds no reference to the enclosing adapter.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView product_src;
        private TextView product_name;
        private TextView product_price;
        private TextView product_prop;
        private TextView product_num;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            product_src = itemView.findViewById(R.id.product_src);
            product_name = itemView.findViewById(R.id.product_name);
            product_price = itemView.findViewById(R.id.product_price);
            product_prop = itemView.findViewById(R.id.product_prop);
            product_num = itemView.findViewById(R.id.product_num);
        }
    }
}
