/*
 * Shows the products of one cart group, each with a selection checkbox, image, name, properties,
 * price and plus/minus quantity buttons, and reports user actions through CartProductCallback. A
 * plus or minus tap reads the current count and price back from the row's TextViews. It then moves
 * the count by one within 1..1000, calls onChecked with the new count and a type of 0 for add or 1
 * for reduce, and writes the new count back. At either limit it calls onAlarm instead and leaves
 * the count unchanged. The checkbox state comes from getIsChecked on each bind, and only presses
 * made by the user reach onItemChecked.
 */
package com.cyvovo.hyper.ui.adapter.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvovo.hyper.R;
import com.cyvovo.hyper.bean.CartProductBean;
import com.cyvovo.hyper.ui.holder.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CartProductListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Context mContext;
    /**
     * Empty by default, so getCount returns 0 before setData.
     */
    private List<CartProductBean> mList = new ArrayList<>();
    private CartProductCallback callback;
    public CartProductListAdapter(Context context){
        this.mContext = context;
    }

    /**
     * getCount calls size() on this list without a null check, so a non-null list is expected.
     */
    public void setData(List<CartProductBean> data){
        this.mList = data;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CartProductBean getItem(int position) {
        if(mList != null && position >= 0 & position < mList.size()) {
            return mList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final CartProductBean product = getItem(position);
        if(null == convertView){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cart_shop_product_items,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        new GlideImageLoader().displayImage(mContext,product.getFoodSrc(),holder.cart_product_src);
        holder.cart_product_num.setText(String.valueOf(product.getFoodNum()));
        holder.cart_product_prop.setText(product.getFoodProperty());
        holder.cart_product_price.setText(product.getFoodPrice());
        holder.cart_product_name.setText(product.getFoodName());
        // A final copy of the holder for the anonymous listeners below. They read and write this
        // row's views at click time.
        final ViewHolder holder1 = holder;
        holder.cart_product_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count and price are parsed from the displayed text, not from the bean.
                // Between binds the TextView is therefore the running record of the quantity, and
                // the bean's getFoodNum is not changed here. The price text must parse as a float,
                // such as "12.50".
                int num = Integer.parseInt(holder1.cart_product_num.getText().toString());
                float price = Float.parseFloat(holder1.cart_product_price.getText().toString());
                // Example: at 1000, a plus tap calls onAlarm(0, cartId, foodId) and the text stays
                // 1000. At 999, the count becomes 1000 and onChecked(1000, cartId, foodId, price,
                // 0) is called.
                if(num >= 1000){
                    if(callback != null){
                        callback.onAlarm(0,product.getFoodCartId(),product.getFoodId());
                    }
                }else {
                    num++;
                    if(callback != null){
                        callback.onChecked(num,product.getFoodCartId(),product.getFoodId(),price,0);
                    }
                    // The callback runs before the text update, so it receives the new count while
                    // the row still shows the old one.
                    holder1.cart_product_num.setText(String.valueOf(num));
                }
            }
        });
        holder.cart_product_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = Integer.parseInt(holder1.cart_product_num.getText().toString());
                float price = Float.parseFloat(holder1.cart_product_price.getText().toString());
                // Example: at 1, a minus tap calls onAlarm(1, cartId, foodId). At 2, the count
                // becomes 1 and onChecked(1, cartId, foodId, price, 1) is called.
                if(num <= 1){
                    if(callback != null){
                        callback.onAlarm(1,product.getFoodCartId(),product.getFoodId());
                    }
                }else {
                    num--;
                    if(callback != null){
                        callback.onChecked(num,product.getFoodCartId(),product.getFoodId(),price,1);
                    }
                    holder1.cart_product_num.setText(String.valueOf(num));
                }
            }
        });
        // The same price string is also written into the original-price view.
        holder.cart_product_price_original.setText(product.getFoodPrice());
        // Only a value of exactly 1 shows as checked. Any other value clears the box.
        if(product.getIsChecked() == 1){
            holder.cart_product_checkbox.setChecked(true);
        }else {
            holder.cart_product_checkbox.setChecked(false);
        }
        // On a recycled row, the setChecked call above runs while the previous bind's listener is
        // still attached. The isPressed check inside stops that programmatic change from being
        // reported for the wrong product.
        holder.cart_product_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // only react to changes made by the user, not to setChecked above
                if(!buttonView.isPressed()){
                    return;
                }
                // The id check confirms the event came from this row's item checkbox before it is
                // forwarded.
                if(buttonView.getId() == R.id.cart_product_item_checkbox && callback != null){
                    callback.onItemChecked(product.getFoodId(),product.getFoodCartId(),isChecked);
                }
            }
        });

        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * May be set before or after rows are bound, because every listener reads this field when it
     * fires.
     */
    public void setCartProductCallback(CartProductCallback callback){
        this.callback = callback;
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        private CheckBox cart_product_checkbox;
        private ImageView cart_product_src;
        private TextView cart_product_name;
        private TextView cart_product_prop;
        private TextView cart_product_price;
        private TextView cart_product_price_original;
        private ImageView cart_product_add;
        private TextView cart_product_num;
        private ImageView cart_product_reduce;
        public ViewHolder(View itemView) {
            super(itemView);
            cart_product_checkbox = itemView.findViewById(R.id.cart_product_item_checkbox);
            cart_product_src = itemView.findViewById(R.id.cart_product_src);
            cart_product_name = itemView.findViewById(R.id.cart_product_name);
            cart_product_prop = itemView.findViewById(R.id.cart_product_prop);
            cart_product_price = itemView.findViewById(R.id.cart_product_price);
            cart_product_price_original = itemView.findViewById(R.id.cart_product_price_original);
            cart_product_add = itemView.findViewById(R.id.cart_product_add);
            cart_product_num = itemView.findViewById(R.id.cart_product_num);
            cart_product_reduce = itemView.findViewById(R.id.cart_product_reduce);
        }
    }

    /**
     * In onChecked and onAlarm, type is 0 for the plus button and 1 for the minus button. In
     * onChecked, num is the count after the change and price is the displayed unit price.
     */
    public interface CartProductCallback{
        void onChecked(int num,String cartId,String foodId,float price,int type);
        void onAlarm(int type,String cartId,String foodId);
        void onItemChecked(String foodId,String cartId,boolean checked);
    }
}
