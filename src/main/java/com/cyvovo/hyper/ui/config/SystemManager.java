/*
 * Turns order records into display data, chiefly a per-order timeline of status steps. A static
 * block splits a fixed code-to-label table into deliverList, holding order codes 30 to 35, and
 * focusOrderList, holding delivery codes 1 and 2; both lists are shared by every instance.
 * setValidateData walks the orders, shortens each time to HH:mm with parseTimeToHM, and passes the
 * times to updateDeliverTimestamp. That method builds the timeline from deliverList and adds
 * delivery steps through resetRecvTimestamp, and its ordered loops rely on the table's order.
 */
package com.cyvovo.hyper.ui.config;

import android.content.Context;

import com.cyvovo.hyper.bean.OrderBean;
import com.cyvovo.hyper.bean.OrderDeliverStatus;
import com.cyvovo.hyper.bean.ProcessedOrderInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class SystemManager {
    private static SystemManager mSingleton;
    /**
     * After the static block this holds codes 30 to 35 in table order, and every loop in
     * updateDeliverTimestamp walks it front to back.
     */
    private static List<OrderDeliverStatus> deliverList = new ArrayList<>(); //通用状态码点

    /**
     * After the static block this holds codes 1 and 2, in that order.
     */
    private static List<OrderDeliverStatus> focusOrderList = new ArrayList<>(); //配送有效状态码点

    // 状态码点及文字：30-35 订单状态，1-2 配送员状态
    static {
        String[][] table = {{"30", "待付款"}, {"31", "已付款"}, {"32", "商家已接单"}, {"33", "制作完成"},
                {"34", "已出餐"}, {"35", "已完成"}, {"1", "配送员已取餐"}, {"2", "配送员已送达"}};
        // Rows with a code below 30 go to focusOrderList and all other rows go to deliverList, so
        // a new row lands in the right list by its code's range alone.
        for (String[] row : table) {
            OrderDeliverStatus item = new OrderDeliverStatus();
            item.setId(Integer.parseInt(row[0]));
            item.setStatus(row[1]);
            (item.getId() < OrderConstants.ORDER_PICK_OUT_PAY_NO ? focusOrderList : deliverList).add(item);
        }
    }

    private SystemManager() {

    }

    /**
     * Creates the single instance lazily and checks again inside the class lock, so two racing
     * threads build only one instance; context is not used.
     */
    public static SystemManager getInstance(Context context) {
        if (mSingleton == null) {
            synchronized (SystemManager.class) {
                if (mSingleton == null) {
                    mSingleton = new SystemManager();
                }
            }
        }
        return mSingleton;
    }

    /**
     * Returns the static list itself, so a caller that changes it changes the codes seen by every
     * later call.
     */
    public List<OrderDeliverStatus> getFocusOrderList() {
        return focusOrderList;
    }

    /**
     * @param lastApp          30-35
     * @param lastDeliver      1-2
     * @param orderRecvTime    32
     * @param makeCompleteTime 33
     * @param orderInTime      34
     * @param orderOutTime     35
     * @param orderDoorTime    配送 1
     * @param orderBackTime    配送 2
     */
    public List<OrderDeliverStatus> updateDeliverTimestamp(String lastApp, String lastDeliver, String orderRecvTime, String makeCompleteTime, String orderInTime,
                                                           String orderOutTime, String orderDoorTime, String orderBackTime) {

        // lastApp must parse as an integer, or NumberFormatException is thrown. A value below 30
        // leaves the result empty, and 39 passes every >= check just as 35 does.
        int appStatus = Integer.valueOf(lastApp);
        OrderDeliverStatus appStatusEntity;
        List<OrderDeliverStatus> processedDeliverList = new ArrayList<>();
        for (int i = 0; i < deliverList.size(); i++) {
            OrderDeliverStatus deliverItem = deliverList.get(i);

            appStatusEntity = new OrderDeliverStatus();
            int deliverItemId = deliverItem.getId();

            // Each entry takes appStatus as its id, not the step's own code, so all order-step
            // entries share one id and only the label tells them apart. Codes 30 and 31 get no
            // time.
            if (appStatus >= deliverItemId) {
                switch (deliverItemId) {
                    case OrderConstants.ORDER_PICK_OUT_SHOP_ATTAIN:
                        appStatusEntity.setTime(orderRecvTime);
                        break;
                    case OrderConstants.ORDER_PICK_OUT_MAKE_COMPLETE:
                        appStatusEntity.setTime(makeCompleteTime);
                        break;
                    case OrderConstants.ORDER_PICK_OUT_TAKE_OUT:
                    case OrderConstants.ORDER_PICK_OUT_END:
                        // Codes 34 and 35 are held back here and added by the third loop, after
                        // the delivery steps.
                        continue;

                }
                appStatusEntity.setId(appStatus);
                appStatusEntity.setStatus(deliverItem.getStatus());
                processedDeliverList.add(appStatusEntity);
            }
        }
        // From status 31 (paid), delivery steps are appended by resetRecvTimestamp once, if the
        // table has code 31 or 33.
        if (appStatus >= OrderConstants.ORDER_PICK_OUT_PAY) {
            for (int i = 0; i < deliverList.size(); i++) {

                OrderDeliverStatus deliverItem = deliverList.get(i);
                int deliverItemId = deliverItem.getId();
                // The first match is 31, and break ends the loop, so delivery steps are appended
                // at most once.
                if (deliverItemId == OrderConstants.ORDER_PICK_OUT_PAY || deliverItemId==OrderConstants.ORDER_PICK_OUT_MAKE_COMPLETE) {
                    resetRecvTimestamp(processedDeliverList, lastDeliver, orderDoorTime, orderBackTime);
                    break;
                }
            }
        }
        // Adds 34 with orderInTime, and also 35 with orderOutTime when appStatus is at least 35;
        // other codes leave isUpdate false and are skipped.
        if (appStatus >= OrderConstants.ORDER_PICK_OUT_TAKE_OUT) {
            for (int i = 0; i < deliverList.size(); i++) {
                OrderDeliverStatus deliverItem = deliverList.get(i);
                int deliverItemId = deliverItem.getId();
                boolean isUpdate = false;

                appStatusEntity = new OrderDeliverStatus();
                if (appStatus >= deliverItemId) {
                    switch (deliverItemId) {
                        case OrderConstants.ORDER_PICK_OUT_TAKE_OUT:
                            appStatusEntity.setTime(orderInTime);
                            isUpdate = true;
                            break;
                        case OrderConstants.ORDER_PICK_OUT_END:
                            appStatusEntity.setTime(orderOutTime);
                            isUpdate = true;
                            break;
                    }
                    if (isUpdate) {
                        appStatusEntity.setId(appStatus);
                        appStatusEntity.setStatus(deliverItem.getStatus());
                        processedDeliverList.add(appStatusEntity);
                    }
                }
            }
        }
        // Reversing puts the latest step first. For lastApp 35 and lastDeliver 2, the list is
        // built as 30, 31, 32, 33, 1, 2, 34, 35 and returned as 35, 34, 2, 1, 33, 32, 31, 30. For
        // lastApp 31 and lastDeliver 0, it is returned as 31, 30.
        Collections.reverse(processedDeliverList);
        return processedDeliverList;
    }

    /**
     * Appends one entry for each focus code at or below the delivery status. Code 1 gets
     * orderDoorTime, code 2 gets orderBackTime, and other codes get no time. The given list is
     * modified and also returned.
     */
    private List<OrderDeliverStatus> resetRecvTimestamp(List<OrderDeliverStatus> processedDeliverList, String lastDeliver, String orderDoorTime,
                                                        String orderBackTime) {

        for (int i = 0; i < focusOrderList.size(); i++) {
            OrderDeliverStatus focusOrderItem = focusOrderList.get(i);
            OrderDeliverStatus deliStatusEntity = new OrderDeliverStatus();
            // lastDeliver must parse as an integer, otherwise NumberFormatException is thrown.
            int deliStatus = Integer.valueOf(lastDeliver);
            int focusOrderItemId = focusOrderItem.getId();

            // A lastDeliver of 0 adds nothing, 1 adds only code 1, and 2 adds both; each entry
            // takes deliStatus as its id.
            if (deliStatus >= focusOrderItemId) {
                switch (focusOrderItemId) {
                    case 1:
                        deliStatusEntity.setTime(orderDoorTime);
                        break;
                    case 2:
                        deliStatusEntity.setTime(orderBackTime);
                        break;
                }

                deliStatusEntity.setId(deliStatus);
                deliStatusEntity.setStatus(focusOrderItem.getStatus());
                processedDeliverList.add(deliStatusEntity);
            }
        }
        return processedDeliverList;
    }

    /**
     * Shortens a "yyyy-MM-dd HH:mm:ss" string to "HH:mm", so a time part of 14:05:30 gives
     * "14:05". Empty input returns empty, and "未完成" or a string in another form is returned
     * unchanged. Null input throws NullPointerException at equals.
     */
    private String parseTimeToHM(String dateTime) {
        Date date = null;
        // Both formats are local to each call and use the default time zone, so the parsed hour
        // and minute come back as written. parse needs only a matching prefix, so any text after
        // the seconds is ignored.
        SimpleDateFormat yMdHmsFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdfHm = new SimpleDateFormat("HH:mm");
        try {
            if (dateTime.equals("")) {
                return "";
            }
            if (dateTime.equals("未完成")) {
                return dateTime;
            }
            date = yMdHmsFormat.parse(dateTime);


        } catch (ParseException e) {
            e.printStackTrace();
            return dateTime;
        }
        return sdfHm.format(date);
    }


    /**
     * Returns the label of the focus code whose id, as text, equals current exactly, so only "1"
     * or "2" match. Any other value gives null, and a null current throws NullPointerException.
     * The local list is the same static focusOrderList.
     */
    private String focusOnOrder(String current) {
        List<OrderDeliverStatus> focusOrderList = getFocusOrderList();
        for (int i = 0; i < focusOrderList.size(); i++) {
            OrderDeliverStatus item = focusOrderList.get(i);
            if (current.equals(item.getId() + "")) {
                return item.getStatus();
            }
        }
        return null;
    }


    /**
     * Builds one ProcessedOrderInfo per OrderBean, in input order; an empty list gives an empty
     * result, and context is not used.
     */
    public List<ProcessedOrderInfo> setValidateData(Context context, List<OrderBean> modelList) {
        List<ProcessedOrderInfo> processedOrderInfoList = new ArrayList<>();
        for (int i = 0; i < modelList.size(); i++) {
            OrderBean item = modelList.get(i);
            ProcessedOrderInfo orderInfo = new ProcessedOrderInfo();
            // Only the timeline gets HH:mm times, and the time setters below keep the full
            // strings. Every time field must be non-null, because parseTimeToHM calls equals on
            // it.
            orderInfo.setDeliveryStatus(updateDeliverTimestamp(item.getOrderStatusId(),
                    item.getOrderDeliverStatus(),
                    parseTimeToHM(item.getOrderRecvTime()),
                    parseTimeToHM(item.getOrderMakeCompleteTime()),
                    parseTimeToHM(item.getOrderTakeTime()),
                    parseTimeToHM(item.getOrderEndTime()),
                    parseTimeToHM(item.getOrderDeliRecvTime()),
                    parseTimeToHM(item.getOrderDeliReachTime())
            ));
            orderInfo.setUserName(item.getOrderUserName());
            orderInfo.setUserAddress(item.getOrderUserAddr());
            orderInfo.setOrderTime(item.getOrderTime());
            orderInfo.setPayTime(item.getOrderPayTime());
            orderInfo.setRecvTime(item.getOrderRecvTime());
            orderInfo.setTakeTime(item.getOrderTakeTime());
            orderInfo.setDeliRecvTime(item.getOrderDeliRecvTime());
            orderInfo.setEndTime(item.getOrderEndTime());

            orderInfo.setPay(item.getOrderCost());
            orderInfo.setRevenue(item.getOrderCouponCost());
            orderInfo.setPhone(item.getOrderUserId());
            orderInfo.setOrderNo(item.getOrderId());
            orderInfo.setOrderStatus(item.getOrderStatusId());
            orderInfo.setOrderTakingNo(item.getOrderTakeId());
            // Passes the order status id, so the focus label is non-null only when that id is "1"
            // or "2".
            orderInfo.setFocusOrder(focusOnOrder(item.getOrderStatusId()));
            orderInfo.setShopAddrName(item.getOrderAddressName());
            orderInfo.setNote(item.getOrderNote());
            orderInfo.setPickup(item.getOrderPickup());
            orderInfo.setPhoneThumb(item.getOrderThumbTel());
            orderInfo.setShopName(item.getOrderShopName());
            orderInfo.setShopTel(item.getOrderShopTel());
            processedOrderInfoList.add(orderInfo);
        }
        return processedOrderInfoList;
    }
}
