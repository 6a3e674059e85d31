/*
 * Binder interface carrying one call, onTestScriptResult(host, result), which may cross processes.
 * Stub is the receiving side: it registers itself under DESCRIPTOR, and onTransact unpacks
 * incoming parcels and calls the implementation. asInterface hands callers either the local object
 * or a Proxy. The Proxy writes the token, host and int into a parcel, transacts, and rethrows any
 * remote exception, so both sides must keep the same field order.
 */
package com.cyvovo.hyper.server;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 雷达功能服务器交互回调类
 */
public interface IRadarCallback extends IInterface {
    public abstract void onTestScriptResult(String host, int result) throws RemoteException;

    public static abstract class Stub extends Binder implements IRadarCallback {


        private static final String DESCRIPTOR = "com.cyvovo.hyper.server.IRadarCallback";

        /**
         * Proxy and onTransact must use this same code for the call to be routed.
         */
        static final int TRANSACTION_onTestScriptResult = 1;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object, so callers
            // in the same process skip parceling.
            this.attachInterface(this, DESCRIPTOR);

        }

        /**
         * 将服务端的Binder对象转换成客户端所需要的AIDL接口类型对象
         */
        public static IRadarCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {

                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                if (iin != null && iin instanceof IRadarCallback) {
                    return (IRadarCallback) iin;
                }
                return new Proxy(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * 如果客户端和服务端都位于同一进程，则方法调用不会通过这方法来执行，而且如果客户端和服务端位于不同的进程，
         * 方法将在该方法中执行。
         *
         * @param code        客户端请求的方法的标识
         * @param data        目标方法的参数 方法的参数必须从data中取出
         * @param reply       返回给客户端的结果
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            switch (code) {
                // Answers a request for the descriptor without checking the interface token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onTestScriptResult: {
                    // Throws SecurityException if the caller's token differs from DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    // Reads must follow Proxy's write order: the string first, then the int.
                    String host = data.readString();
                    int errCode = data.readInt();
                    this.onTestScriptResult(host, errCode);
                    reply.writeNoException();//这行代码是必须执行
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IRadarCallback {
            private IBinder mRemote;

            Proxy(IBinder mRemote) {
                this.mRemote = mRemote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onTestScriptResult(String host, int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(host);
                    data.writeInt(code);
                    // Flag 0 makes this a blocking call that waits for the reply.
                    mRemote.transact(TRANSACTION_onTestScriptResult, data, reply, 0);
                    // Rethrows any exception the remote side recorded in the reply.
                    reply.readException();
                } finally {
                    //资源的回收需要在finnally中处理
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }
}
