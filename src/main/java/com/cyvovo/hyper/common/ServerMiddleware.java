/*
 * Gives the app one shared entry point for server requests. getInstance lazily creates a single
 * ServerMiddleware, which holds one RemoteRequest. Every req method passes its request type or id
 * string and its model object unchanged to a RemoteRequest method. Nothing is checked, queued or
 * transformed here, so any results or errors come from RemoteRequest.
 */
package com.cyvovo.hyper.common;

import android.content.Context;

import com.cyvovo.hyper.model.CodeModel;
import com.cyvovo.hyper.model.CommonReq;
import com.cyvovo.hyper.model.MeanModel;
import com.cyvovo.hyper.model.MeanModelList;
import com.cyvovo.hyper.model.RemoteRequest;

public class ServerMiddleware {
    /**
     * Volatile is needed for the double-checked locking in getInstance: other threads only see the
     * reference once the instance is fully built.
     */
    private static volatile ServerMiddleware mSingleton;
    private static Context mContext;
    private RemoteRequest remoteRequest;

    /**
     * The constructor is private so that instances come only from getInstance. This means every
     * caller shares the one RemoteRequest created here.
     */
    private ServerMiddleware(){
        remoteRequest = new RemoteRequest();
    }

    public static ServerMiddleware getInstance() {
        // The unlocked check skips synchronization on every call after the instance exists. The
        // second check inside the lock stops two threads that both saw null from each building an
        // instance.
        if (mSingleton == null) {
            synchronized (ServerMiddleware.class) {
                if (mSingleton == null) {
                    mSingleton = new ServerMiddleware();
                }
            }
        }
        return mSingleton;

    }

    /**
     * Returns the shared RemoteRequest itself, so callers can invoke its methods directly instead
     * of going through these wrappers.
     */
    public RemoteRequest getRemoteRequest() {
        return remoteRequest;
    }

    public void reqCommonExpression(String queryId, CommonReq commonReq) {
        remoteRequest.reqCommonExpression(queryId, commonReq);
    }

    public void reqCode(String type,CodeModel codeModel) {
        remoteRequest.reqCode(type,codeModel);
    }

    public void reqUserRegister(String type,MeanModel meanModel) {
        remoteRequest.reqUserRegister(type,meanModel);
    }

    public void reqFullShop(String requestType,MeanModelList model) {
        remoteRequest.reqFullShop(requestType,model);
    }

    public void reqAllProduct(String requestType,MeanModelList model) {
        remoteRequest.reqAllProduct(requestType,model);
    }

    public void reqAllOrder(String requestType,MeanModelList model) {
        remoteRequest.reqAllOrder(requestType,model);
    }


    public void reqWechatUserInfo(String requestType,MeanModel model) {
        remoteRequest.reqWechatUserInfo(requestType,model);
    }

    public void reqShopDetails(String requestType,MeanModel model) {
        remoteRequest.reqShopDetails(requestType,model);
    }

    public void reqProductExtend(String requestType,MeanModel model) {
        remoteRequest.reqProductExtend(requestType,model);
    }

    public void reqAddToCart(String requestType,MeanModel model) {
        remoteRequest.reqAddToCart(requestType,model);
    }

    /**
     * Delegates to RemoteRequest.reqCartPayment, whose name differs from this wrapper's name.
     */
    public void reqWXCartPayment(String requestType,MeanModel model) {
        remoteRequest.reqCartPayment(requestType,model);
    }

    public void reqAlipayTrade(String requestType,MeanModel model) {
        remoteRequest.reqAlipayTrade(requestType,model);
    }

    public void reqUserCart(String requestType,MeanModelList model) {
        remoteRequest.reqUserCart(requestType,model);
    }

    public void reqRemoveProFromCart(String requestType,MeanModel model) {
        remoteRequest.reqRemoveProFromCart(requestType,model);
    }

    public void reqUpdateCartNum(String requestType,MeanModel model) {
        remoteRequest.reqUpdateCartNum(requestType,model);
    }

    public void reqUpdateChecked(String requestType,MeanModelList model) {
        remoteRequest.reqUpdateChecked(requestType,model);
    }

    public void reqCartLite(String requestType,MeanModelList model) {
        remoteRequest.reqCartLite(requestType,model);
    }

    public void reqWriteOrder(String requestType,MeanModel model) {
        remoteRequest.reqWriteOrder(requestType,model);
    }

    public void reqFindOrder(String requestType,MeanModel model) {
        remoteRequest.reqFindOrder(requestType,model);
    }

    public void reqQueryOrder(String requestType,MeanModelList model) {
        remoteRequest.reqQueryOrder(requestType,model);
    }

    public void reqWriteProductToOrder(String requestType,MeanModel model) {
        remoteRequest.reqWriteProductToOrder(requestType,model);
    }

    /**
     * This method and reqPayType take a CommonReq rather than a MeanModel or MeanModelList.
     */
    public void reqActualPay(String requestType,CommonReq commonReq) {
        remoteRequest.reqActualPay(requestType, commonReq);
    }

    public void reqPayType(String requestType,CommonReq commonReq) {
        remoteRequest.reqPayType(requestType, commonReq);
    }
}
