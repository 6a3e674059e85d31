/*
 * Lists orders as ListView rows, each showing pickup method, shop name, status, cost, time, a
 * nested list of the order's menu lines and their total quantity. getView fills a row from one
 * OrderBean. It shows the ended status text when an unpaid order is older than five minutes, and
 * builds a new ProcessedItemListAdapter for the nested list. Row actions (delete, tapping a menu
 * line, buying again) and the timeout reset go to the ProcessedCallback set by the host; with no
 * callback they are ignored.
 */
package com.cyvovo.hyper.ui.adapter.processed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvovo.hyper.R;
import com.cyvovo.hyper.bean.OrderBean;
import com.cyvovo.hyper.bean.OrderMenu;
import com.cyvovo.hyper.ui.config.FoldConstant;
import com.cyvovo.hyper.ui.config.OrderConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProcessedProductsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{

    private Context mContext;

    private ProcessedCallback callback;

    /**
     * Hooks for the host: position arguments are row indexes in this adapter, and orderId values
     * come from OrderBean.getOrderId.
     */
    public interface ProcessedCallback {
        void onBuy(int position);
        void onDetach(int position, String orderId);
        void onToOrderDetails(String id);
        void onResetOrderStatus(String orderId);
    }

    public ProcessedProductsAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Starts as an empty list; setData replaces the reference, and a null list shows no rows.
     */
    private List<OrderBean> data = new ArrayList<>();

    public void setData(List<OrderBean> data) {
        this.data = data;
    }

    public void setProcessedCallback(ProcessedCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public OrderBean getItem(int position) {
        // Gives null for a null list or an out-of-range position.
        return (data != null) && (position >=0 & position < data.size()) ? data.get(position): null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OrderBean orderBean = getItem(position);
        ViewHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.processed_list_items, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A pickup code of "0" selects the in-shop icon, and any other value selects the delivery
        // icon; getOrderPickup must not return null, since equals is called on it.
        if (orderBean.getOrderPickup().equals("0")) {
            holder.processedType.setBackground(mContext.getResources().getDrawable(R.mipmap.processed_shop_method_inshop));
        } else {
            holder.processedType.setBackground(mContext.getResources().getDrawable(R.mipmap.processed_shop_method_delevry));
        }
        holder.processedShopName.setText(orderBean.getOrderShopName());

        // The timeout check runs on every bind of the row, so onResetOrderStatus can be called
        // more than once for the same order while it stays listed.
        boolean timeout = isTimeout(orderBean);
        if (timeout) {
            holder.processedStatus.setText(mContext.getString(R.string.processed_item_status_end));
            if (callback != null) {
                callback.onResetOrderStatus(orderBean.getOrderId());
            }
        } else {
            holder.processedStatus.setText(FoldConstant.processedStatus(mContext, orderBean.getOrderStatusId()));
        }

        holder.processedPrice.setText(orderBean.getOrderCost());
        holder.processedTime.setText(orderBean.getOrderTime());
        final List<OrderMenu> orderInfos = orderBean.getOrderMenuList();
        // A new nested adapter is created on each bind, including for recycled rows, so the nested
        // list shows only this order's lines.
        ProcessedItemListAdapter processedItemListAdapter = new ProcessedItemListAdapter(mContext);
        holder.processedProductList.setAdapter(processedItemListAdapter);
        // setFocusable(false) keeps the nested ListView from taking input focus.
        holder.processedProductList.setFocusable(false);
        processedItemListAdapter.setData(orderInfos);
        processedItemListAdapter.notifyDataSetChanged();
        // The total quantity is the sum of each line's numb parsed as an int; for example, lines
        // "2" and "3" give 5. A non-numeric numb throws NumberFormatException, and a null menu
        // list fails at size().
        int totalNumb = 0;
        for (int i = 0; i < orderInfos.size(); i ++){
            OrderMenu info = orderInfos.get(i);
            totalNumb = totalNumb + Integer.parseInt(info.getNumb());
        }
        holder.processedShopNumb.setText(String.valueOf(totalNumb));
        // 删除
        holder.processedDetach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the final getView argument captured at this bind; the listener is
                // replaced on every bind, so a recycled row reports its current index.
                if (callback != null) callback.onDetach(position, orderBean.getOrderId());
            }
        });
        // 单项点击
        holder.processedProductList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping any menu line opens the whole order: the nested line's own position is
                // ignored and only the order id is passed on.
                if (callback != null) callback.onToOrderDetails(orderBean.getOrderId());
            }
        });
        // 再来一单
        holder.processedBuyAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the row position is passed, so the host looks the order up in its own list.
                if (callback != null) callback.onBuy(position);
            }
        });
        return convertView;
    }

    // 判断订单是否超时
    private boolean isTimeout(OrderBean orderBean){
        long currentTime=System.currentTimeMillis();
        Date curDate =new Date(currentTime );//获取当前时间
        //订单创建时间
        String orderCreatTime = orderBean.getOrderTime();
        // getOrderTime must follow the yyyy-MM-dd HH:mm:ss pattern, which is parsed in the
        // device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date downTime = null;
        try {
            downTime = simpleDateFormat.parse(orderCreatTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Milliseconds since creation; the division truncates them to whole seconds.
        long downTimeNum = curDate.getTime() - downTime.getTime();
        long elapsedSeconds = downTimeNum / 1000;
        // Seconds left in a 300-second window: an order created 320 s ago gives -20 and counts as
        // expired, while one created 299 s ago gives 1 and does not.
        long residueTime = 60 * 5 - elapsedSeconds;
        int status = Integer.parseInt(orderBean.getOrderStatusId());
        // A timeout needs both the window used up (residue 0 or less) and the order still in
        // ORDER_STATUS_PAY_NO. The status id is parsed as an int, so a non-numeric id throws.
        if (residueTime <= 0 && status == OrderConstants.ORDER_STATUS_PAY_NO) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Holds the looked-up child views of one order row and is kept as that row view's tag.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * 配送还是到店
         */
        private ImageView processedType;

        /**
         * 门店名称
         */
        private TextView processedShopName;

        /**
         * 订单状态
         */
        private TextView processedStatus;
        /**
         * 删除记录
         */
        private ImageView processedDetach;
        /**
         * 订单持有的产品
         */
        private ListView processedProductList;
        /**
         * 订单时间
         */
        private TextView processedTime;

        /**
         * 产品总数
         */
        private TextView processedShopNumb;

        /**
         * 总价
         */
        private TextView processedPrice;

        /**
         * 再来一买
         */
        private ImageView processedBuyAgain;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            processedType = itemView.findViewById(R.id.processed_type);
            processedShopName = itemView.findViewById(R.id.processed_shop_name);
            processedStatus = itemView.findViewById(R.id.processed_status);
            processedDetach = itemView.findViewById(R.id.processed_detach);
            // This is the nested ListView that receives a new ProcessedItemListAdapter on each
            // bind.
            processedProductList = itemView.findViewById(R.id.processed_cart_list_lv);
            processedTime = itemView.findViewById(R.id.processed_time);
            processedShopNumb = itemView.findViewById(R.id.processed_products_numb);
            processedPrice = itemView.findViewById(R.id.processed_price);
            processedBuyAgain = itemView.findViewById(R.id.processed_buy_again);
        }
    }
}
