// Stand-in for the Alipay secure-pay AIDL interface com.alipay.android.app.IAlixPay: the service the Alipay app binds;
// no Alipay app is installed, so nothing is paid: asInterface answers only an IAlixPay the binder itself holds.
package com.alipay.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAlixPay extends IInterface {
    String Pay(String orderInfo) throws RemoteException;

    void registerCallback(IRemoteServiceCallback callback) throws RemoteException;

    void unregisterCallback(IRemoteServiceCallback callback) throws RemoteException;

    public static abstract class Stub extends Binder implements IAlixPay {
        private static final String DESCRIPTOR = "com.alipay.android.app.IAlixPay";

        /** The in-process service bound to, or null: there is no Alipay process to talk to. */
        public static IAlixPay asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // Without a local interface this stub returns null, unlike generated AIDL code, which
            // wraps the binder in a Proxy.
            return local instanceof IAlixPay ? (IAlixPay) local : null;
        }
    }
}
