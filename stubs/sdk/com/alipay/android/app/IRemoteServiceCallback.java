// Stand-in for the Alipay secure-pay AIDL interface com.alipay.android.app.IRemoteServiceCallback: the callback the app
// hands the Alipay service; no Alipay app is installed, so nothing ever calls it.
package com.alipay.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IRemoteServiceCallback extends IInterface {
    /**
     * Unlike a generated AIDL stub, this one overrides no onTransact, so incoming calls are
     * dispatched to nothing.
     */
    public static abstract class Stub extends Binder implements IRemoteServiceCallback {
        private static final String DESCRIPTOR = "com.alipay.android.app.IRemoteServiceCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
