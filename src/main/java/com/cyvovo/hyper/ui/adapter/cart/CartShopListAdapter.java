/*
 * Shows the cart grouped by shop. Each row has the shop name, a shop-wide checkbox and a nested
 * MultiListView of that shop's products driven by a CartProductListAdapter. Product events from
 * the nested adapter are forwarded unchanged to this adapter's CartShopCallback, and the shop
 * checkbox reports onShopItemChecked with the row position and shop id. The host therefore
 * receives every cart event through one callback. Checked states are read from the beans on each
 * bind, so the host changes the beans and refreshes to update the checkboxes.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvovo.hyper.R;
import com.cyvovo.hyper.bean.CartCollectionBean;
import com.cyvovo.hyper.bean.CartProductBean;
import com.cyvovo.hyper.view.MultiListView;

import java.util.ArrayList;
import java.util.List;

public class CartShopListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Context mContext;
    /**
     * Empty by default. setData may set it to null, which getCount and getItem treat as an empty
     * list.
     */
    private List<CartCollectionBean> mList = new ArrayList<>();
    private CartShopCallback callback;
    public CartShopListAdapter(Context context){
        this.mContext = context;
    }

    public void setData(List<CartCollectionBean> data){
        this.mList = data;
    }
    @Override
    public int getCount() {
        return mList != null ? mList.size():0;
    }

    @Override
    public CartCollectionBean getItem(int position) {
        if(mList != null && position >= 0 & position < mList.size()){
            return mList.get(position);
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
        final CartCollectionBean item = getItem(position);
        if(null == convertView){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cart_shop_items,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.cart_shop_name.setText(item.getShopName());
        // Only a value of exactly 1 marks the shop as fully checked.
        if(item.getShopCheckAll() == 1){
            holder.cart_shop_checkbox.setChecked(true);
        }else {
            holder.cart_shop_checkbox.setChecked(false);
        }
        // Relies on the same isPressed guard as the product checkbox, so a setChecked on a
        // recycled row does not report the previous shop's state.
        holder.cart_shop_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // only react to changes made by the user, not to setChecked above
                if(!buttonView.isPressed()){
                    return;
                }
                if(buttonView.getId() == R.id.cart_shop_checkbox && callback != null){
                    callback.onShopItemChecked(position,item.getShopId(),isChecked);
                }
            }
        });
        List<CartProductBean> foods = item.getShopFoods();
        // A new nested adapter is built on each bind, so a recycled row never keeps the previous
        // shop's products or forwarding callback.
        CartProductListAdapter adapter = new CartProductListAdapter(mContext);
        holder.cart_product_items.setAdapter(adapter);
        // Keeps the nested list from taking focus away from the outer row.
        holder.cart_product_items.setFocusable(false);
        // Each event is passed through with its arguments unchanged. If no shop callback is set,
        // the event is dropped.
        adapter.setCartProductCallback(new CartProductListAdapter.CartProductCallback() {
            @Override
            public void onChecked(int num, String cartId,String foodId,float price,int type) {
                if(callback != null){
                    callback.onChecked(num,cartId,foodId,price,type);
                }
            }

            @Override
            public void onAlarm(int type, String cartId,String foodId) {
                if(callback != null){
                    callback.onAlarm(type, cartId,foodId);
                }
            }

            @Override
            public void onItemChecked(String foodId, String cartId, boolean checked) {
                if(callback != null){
                    callback.onItemChecked(foodId,cartId,checked);
                }
            }
        });
        adapter.setData(foods);
        // The nested adapter was attached above while still empty, so this notify makes the nested
        // list lay out the foods just supplied.
        adapter.notifyDataSetChanged();
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        private CheckBox cart_shop_checkbox;
        private TextView cart_shop_name;
        private MultiListView cart_product_items;
        public ViewHolder(View itemView) {
            super(itemView);
            cart_shop_checkbox = itemView.findViewById(R.id.cart_shop_checkbox);
            cart_shop_name = itemView.findViewById(R.id.cart_shop_name);
            cart_product_items = itemView.findViewById(R.id.cart_product_items);
        }
    }

    /**
     * Read when an event fires, so it applies to rows that are already bound.
     */
    public void setCartShopCallback(CartShopCallback callback){
        this.callback = callback;
    }

    /**
     * onChecked, onAlarm and onItemChecked carry the same arguments as in
     * CartProductListAdapter.CartProductCallback. onShopItemChecked adds the shop row's position
     * and id.
     */
    public interface CartShopCallback{
        void onChecked(int num,String cartId,String foodId,float price,int type);
        void onAlarm(int type,String cartId,String foodId);
        void onShopItemChecked(int pos,String shopId,boolean checked);
        void onItemChecked(String foodId,String cartId,boolean checked);
    }
}
