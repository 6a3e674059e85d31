/*
 * Lists shops as rows showing the distance from the user's saved location, the shop name, the
 * opening hours and a link area. A tap on the link reports the row position and shop id through
 * ShopCallback. setData supplies the list, and setShopCallback supplies the receiver, which the
 * click listener reads only at click time. Each getView reuses the tagged ViewHolder of a recycled
 * row and attaches a fresh click listener. That way the listener always carries the position and
 * shop id of the row it currently shows.
 */
package com.cyvovo.hyper.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvovo.hyper.R;
import com.cyvovo.hyper.bean.ShopInfoBean;
import com.cyvovo.hyper.cache.SharePreCacheHelper;
import com.cyvovo.hyper.util.Constants;

import java.util.List;

public class ShopListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Context mContext;
    private List<ShopInfoBean> data;
    private ShopCallback callback;
    /**
     * Leaves the context unset. getView and the location lookups need one, so rows can only be
     * shown through the context-taking constructor.
     */
    public ShopListAdapter() {
    }

    public ShopListAdapter(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * Replaces the list reference without notifying observers. The caller triggers the refresh.
     */
    public void setData(List<ShopInfoBean> data) {
        this.data = data;
    }

    /**
     * Returns the held instance itself, so changes made through it show up in getCount and
     * getItem.
     */
    public List<ShopInfoBean> getData(){
        return data;
    }

    public void setShopCallback(ShopCallback callback){
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public ShopInfoBean getItem(int position) {
        if(data != null && position >= 0 & position < data.size())
            return data.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final ShopInfoBean info = getItem(position);
        if(null == convertView){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.homepage_shop_list_item,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The user's position is read again on every bind, as strings. The distance stays "0.0"
        // unless both latitude and longitude are non-empty.
        String latitude = SharePreCacheHelper.getLatitude(mContext);
        String longitude = SharePreCacheHelper.getLongitude(mContext);
        String distance = "0.0";
        if(!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)){
            // All four coordinates go through Double.parseDouble, so the shop's latitude and
            // longitude strings must be numeric. The string returned by
            // Constants.getDirectDistance is shown unchanged.
            distance = Constants.getDirectDistance(Double.parseDouble(latitude),Double.parseDouble(longitude),
                    Double.parseDouble(info.getShopLatitude()),Double.parseDouble(info.getShopLong()));
        }
        holder.shopDistance.setText(distance);
        holder.shopName.setText(info.getShopName());
        // For example, a start of "09:00" and an end of "21:00" display as "09:00 - 21:00".
        String time = info.getShopStartTime() + " - " + info.getShopEndTime();
        holder.shopTime.setText(time);
        // The id is captured in a final local for the anonymous listener. Because a new listener
        // replaces the old one on each bind, a recycled row reports only the shop it now shows.
        final String triggerShopId = info.getShopId();
        holder.next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click is ignored when no callback is registered or the shop has no id.
                if(callback != null && triggerShopId != null){
                    callback.onGoto(position,triggerShopId);
                }
            }
        });
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    private class ViewHolder extends RecyclerView.ViewHolder{
        private TextView shopDistance;
        private TextView shopName;
        private TextView shopTime;
        private LinearLayout next;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            shopDistance = itemView.findViewById(R.id.homepage_shop_distance);
            shopName = itemView.findViewById(R.id.homepage_shop_name);
            shopTime = itemView.findViewById(R.id.homepage_shop_time);
            next = itemView.findViewById(R.id.homepage_ll_link);
        }
    }


   /**
    * Implemented by the host to react to a shop picked from the list, identified by its row
    * position and shop id.
    */
   public interface ShopCallback{
        void onGoto(int pos,String shopId);
   }
}
