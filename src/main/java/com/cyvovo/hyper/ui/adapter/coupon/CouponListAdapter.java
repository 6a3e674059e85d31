/*
 * Supplies rows for a coupon list shown in an AdapterView. setData swaps in a new list and
 * triggers a redraw, and getCount and getItem read that list. getView inflates or reuses a row,
 * fills it from the coupon at that position, and wires two click targets that switch the row
 * between a collapsed and an expanded detail state. Each row caches its view lookups in a
 * ViewHolder stored as the row view's tag, so reused rows skip the lookup.
 */
package com.cyvovo.hyper.ui.adapter.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvovo.hyper.R;
import com.cyvovo.hyper.bean.CouponBean;

import java.util.ArrayList;
import java.util.List;

public class CouponListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    public CouponListAdapter(Context mContext) {
        // Used only to get a LayoutInflater when a row is first inflated.
        this.mContext = mContext;
    }

    private Context mContext;

    /**
     * Starts empty, so getCount is 0 before setData; setData may replace it with null, which
     * getCount and getItem handle.
     */
    private List<CouponBean> data = new ArrayList<>();


    /**
     * Here the holder is not managed by a RecyclerView: it is kept in the row view's tag and
     * fetched back in getView, and ButterKnife.bind fills the annotated fields from the row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        public ViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this,view);
        }

        @BindView(R.id.coupon_brands)
        public TextView couponBrands;
        @BindView(R.id.coupon_type)
        public TextView couponType;
        @BindView(R.id.coupon_end_date)
        public TextView couponEndDate;
        @BindView(R.id.coupon_expand_more)
        public LinearLayout couponExpandMore;
        @BindView(R.id.coupon_info_hidden)
        public LinearLayout couponInfoHidden;
        @BindView(R.id.coupon_caution_notify)
        public LinearLayout couponCautionNotify;
        @BindView(R.id.coupon_cut_price)
        public TextView couponCutPrice;
        @BindView(R.id.coupon_match_price)
        TextView couponMatchPrice;
        @BindView(R.id.coupon_ticket_meet_price)
        TextView couponTicketMeetPrice;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list appear at
     * the next redraw.
     */
    public void setData(List<CouponBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list or an out-of-range position yields null instead of throwing; for example,
        // position 3 in a two-item list returns null.
        return (data != null && position >= 0 && position < data.size()) ?
                data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Unlike getItem, this indexes directly and relies on the caller passing a position below
        // getCount.
        CouponBean bean = data.get(position);
        ViewHolder viewHolder ;
        if(convertView == null){
            // With a null parent, the layout width and height set on the row root in XML are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.coupon_list_item,null);
            viewHolder = new ViewHolder(convertView);
            // The tag lets a later call with this convertView reach the holder without repeating
            // the view lookups.
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // bind data
        viewHolder.couponBrands.setText(bean.getCouponBrand());
        viewHolder.couponType.setText(bean.getCouponType());
        viewHolder.couponEndDate.setText(bean.getCouponEndDate());

        // action expand more click
        viewHolder.couponExpandMore.setClickable(true);
        // A recycled row starts collapsed, whatever state it last had.
        viewHolder.couponExpandMore.setVisibility(View.VISIBLE);
        viewHolder.couponInfoHidden.setVisibility(View.GONE);
        viewHolder.couponCautionNotify.setVisibility(View.GONE);
        // Both listeners capture this holder, and each getView call replaces them, so a reused row
        // never keeps listeners from its earlier binding.
        ViewHolder clickHolder = viewHolder;
        viewHolder.couponExpandMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding hides the expand control and shows the detail and caution blocks.
                clickHolder.couponExpandMore.setVisibility(View.GONE);
                clickHolder.couponInfoHidden.setVisibility(View.VISIBLE);
                clickHolder.couponCautionNotify.setVisibility(View.VISIBLE);
            }
        });

        // action expand less click
        viewHolder.couponInfoHidden.setClickable(true);
        viewHolder.couponInfoHidden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing restores the state that getView gives every row when it binds it.
                clickHolder.couponExpandMore.setVisibility(View.VISIBLE);
                clickHolder.couponInfoHidden.setVisibility(View.GONE);
                clickHolder.couponCautionNotify.setVisibility(View.GONE);
            }
        });

        // The cut price is shown in two views, while couponMatchPrice gets the meet price.
        viewHolder.couponCutPrice.setText(bean.getCouponCutPrice());
        viewHolder.couponTicketMeetPrice.setText(bean.getCouponCutPrice());
        viewHolder.couponMatchPrice.setText(bean.getCouponMeetPrice());

        return convertView;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


}
