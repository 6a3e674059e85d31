/*
 * Feeds coupon rows to a list from which the user picks a coupon. Data handling and row reuse work
 * as in the plain coupon list adapter. Each row also carries two take buttons, and a click on
 * either one reports the row's position, coupon id and cut price through a SelectorCallback
 * registered by the caller. The callback is read when the click happens, so setData and
 * setSelectorCallback can be called in any order.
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

public class CouponSelectorListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * Used only to inflate rows.
     */
    private Context mContext;

    /**
     * Starts empty; setData may set it to null, which getCount and getItem handle.
     */
    private List<CouponBean> data = new ArrayList<>();

    /**
     * May stay null; the click handlers check for null, so taps before setSelectorCallback do
     * nothing.
     */
    private SelectorCallback callback;
    /**
     * Keeps the caller's list reference without copying, then redraws.
     */
    public void setData(List<CouponBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Read at click time rather than bind time, so replacing it also affects rows already on
     * screen.
     */
    public void setSelectorCallback(SelectorCallback callback) {
        this.callback = callback;
    }

    public CouponSelectorListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list or an out-of-range position rather than throwing.
        return (data != null && position >= 0 && position < data.size()) ?
                data.get(position) : null;

    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Final so the anonymous listeners can capture it; they report this bean's values.
        final CouponBean bean = data.get(position);
        ViewHolder viewHolder ;
        if(convertView == null){
            // The selector layout must contain the take buttons and a TextView for the info view,
            // as the binding requires.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.coupon_selector_list_item,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }


        viewHolder.couponBrands.setText(bean.getCouponBrand());
        viewHolder.couponType.setText(bean.getCouponType());
        viewHolder.couponEndDate.setText(bean.getCouponEndDate());

        // action expand more click
        viewHolder.couponExpandMore.setClickable(true);
        // The toggle listeners change only this holder's views.
        final ViewHolder clickHolder = viewHolder;
        viewHolder.couponExpandMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                clickHolder.couponExpandMore.setVisibility(View.VISIBLE);
                clickHolder.couponInfoHidden.setVisibility(View.GONE);
                clickHolder.couponCautionNotify.setVisibility(View.GONE);
            }
        });

        // action select coupon by cartCouponTake (unpack_coupon_take)
        //  coupon selector callback
        // 1. 优惠券 position
        // 2. 优惠券 id
        // 3. 优惠券 cut price
        viewHolder.cartCouponTake.setClickable(true);
        // Each getView call installs fresh listeners, so after reuse a tap reports the position
        // and bean of the latest binding, not of the row shown earlier.
        viewHolder.cartCouponTake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null) {
                    // For example, a tap on the third row calls onSelect(2, that coupon's id, its
                    // cut-price string).
                    callback.onSelect(position, bean.getCouponId(),bean.getCouponCutPrice());
                }
            }
        });

        // This button reports exactly the same values, so the callback cannot tell which of the
        // two buttons was used.
        viewHolder.cartUnpackCouponTake.setClickable(true);
        viewHolder.cartUnpackCouponTake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null) {
                    callback.onSelect(position, bean.getCouponId(),bean.getCouponCutPrice());
                }
            }
        });

        // The cut price fills two views; the meet price goes to couponMatchPrice.
        viewHolder.couponCutPrice.setText(bean.getCouponCutPrice());
        viewHolder.couponTicketMeetPrice.setText(bean.getCouponCutPrice());
        viewHolder.couponMatchPrice.setText(bean.getCouponMeetPrice());
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * As a non-static inner class, each holder keeps a reference to its adapter; the constructor's
     * ButterKnife.bind call fills the annotated fields.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.coupon_brands)
        public TextView couponBrands;
        @BindView(R.id.coupon_type)
        public TextView couponType;
        @BindView(R.id.coupon_end_date)
        public TextView couponEndDate;
        @BindView(R.id.coupon_expand_more)
        public LinearLayout couponExpandMore;
        @BindView(R.id.coupon_caution_notify)
        public LinearLayout couponCautionNotify;
        @BindView(R.id.coupon_cut_price)
        public TextView couponCutPrice;
        @BindView(R.id.coupon_match_price)
        TextView couponMatchPrice;
        @BindView(R.id.coupon_ticket_meet_price)
        TextView couponTicketMeetPrice;
        @BindView(R.id.cart_coupon_take)
        TextView cartCouponTake;
        @BindView(R.id.cart_unpack_coupon_take)
        TextView cartUnpackCouponTake;
        /**
         * Typed TextView here, while the plain list's holder uses LinearLayout for the same id;
         * the binding checks this type.
         */
        @BindView(R.id.coupon_info_hidden)
        TextView couponInfoHidden;

        public ViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    /** Called when a coupon is taken from the list. */
    public interface SelectorCallback{
        /**
         * position is the list index, while couponId and couponCutPrice are passed straight from
         * the CouponBean getters as strings.
         */
        void  onSelect(int position,String couponId,String couponCutPrice);
    }

}
