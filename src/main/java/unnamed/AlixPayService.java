/*
 * Defines a Binder interface for a payment service with pay, query, result and callback
 * registration calls, plus the two halves that carry it across processes. Stub is the receiving
 * side. Its onTransact checks the interface token, reads arguments from the Parcel and calls the
 * implementation's own methods, then writes a no-exception header and any result into the reply.
 * Proxy is the calling side: each method writes the same token and arguments, sends them with
 * transact under the matching code, then reads the exception header and the result. asInterface
 * links the two, giving callers either the local object or a Proxy around a remote binder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AlixPayService extends IInterface {
    /**
     * Through a Proxy, this blocks the calling thread until the other process replies, because
     * transact is sent with flags 0 rather than one-way. It returns the string the service writes
     * back, which may be null.
     */
    String pay(String payInfo) throws RemoteException;

    String query(String orderId) throws RemoteException;

    /**
     * The callback travels as a binder object. The receiving Stub rebuilds it with
     * RemoteServiceCallback.Stub.asInterface, so the service may hold a Proxy rather than the
     * caller's own object.
     */
    void registerCallback(RemoteServiceCallback callback) throws RemoteException;

    void unregisterCallback(RemoteServiceCallback callback) throws RemoteException;

    String getResult() throws RemoteException;

    public static abstract class Stub extends Binder implements AlixPayService {
        /**
         * Every Proxy call writes this interface token, and every Stub case checks it with
         * enforceInterface. The literal is repeated below, and all copies must match, or the
         * receiving side throws a SecurityException.
         */
        private static final String DESCRIPTOR = "com.alipay.android.app.IAlixPay";
        /**
         * The transaction codes are the wire contract between caller and service. Both processes
         * must use the same number for each method, so changing one breaks calls from code built
         * against the other value.
         */
        static final int TRANSACTION_pay = 1;
        static final int TRANSACTION_getResult = 2;
        static final int TRANSACTION_registerCallback = 3;
        static final int TRANSACTION_unregisterCallback = 4;
        static final int TRANSACTION_query = 5;

        public Stub() {
            // Registering this object under the token lets queryLocalInterface return it directly
            // when the caller is in the same process.
            attachInterface(this, "com.alipay.android.app.IAlixPay");
        }

        /**
         * Returns null for a null binder. When the binder lives in this process it returns the
         * object itself, so calls skip parceling; otherwise it returns a new Proxy that forwards
         * each call through transact.
         */
        public static AlixPayService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface local = binder.queryLocalInterface("com.alipay.android.app.IAlixPay");
                return (local != null && local instanceof AlixPayService)
                        ? (AlixPayService) local : new Proxy(binder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Each case reads arguments in exactly the order the matching Proxy method wrote
                // them. It writes the no-exception header before the result, because Proxy calls
                // readException before readString.
                case TRANSACTION_pay: {
                    data.enforceInterface("com.alipay.android.app.IAlixPay");
                    String result1 = pay(data.readString());
                    reply.writeNoException();
                    reply.writeString(result1);
                    return true;
                }
                case TRANSACTION_getResult: {
                    data.enforceInterface("com.alipay.android.app.IAlixPay");
                    String result2 = getResult();
                    reply.writeNoException();
                    reply.writeString(result2);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface("com.alipay.android.app.IAlixPay");
                    // When the caller passed no callback, a null binder arrives and comes back as
                    // null here, and that null is handed on to registerCallback.
                    RemoteServiceCallback callback1 = RemoteServiceCallback.Stub.asInterface(data.readStrongBinder());
                    registerCallback(callback1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface("com.alipay.android.app.IAlixPay");
                    RemoteServiceCallback callback2 = RemoteServiceCallback.Stub.asInterface(data.readStrongBinder());
                    unregisterCallback(callback2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_query: {
                    data.enforceInterface("com.alipay.android.app.IAlixPay");
                    String result3 = query(data.readString());
                    reply.writeNoException();
                    reply.writeString(result3);
                    return true;
                }
                // This is IBinder.INTERFACE_TRANSACTION, the platform query for a binder's
                // descriptor, and it is answered without checking a token.
                case 1598968902:
                    reply.writeString("com.alipay.android.app.IAlixPay");
                    return true;
                // Other codes, including the platform's own system transactions, go to Binder,
                // which returns false for codes it does not know.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static final class Proxy implements AlixPayService {
            /**
             * Binder of the service in the other process; every call goes through its transact.
             */
            private IBinder remote;

            Proxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            private static String getInterfaceDescriptor() {
                return "com.alipay.android.app.IAlixPay";
            }

            @Override
            public final String pay(String payInfo) throws RemoteException {
                // Both Parcels come from the platform pool and are recycled in finally, so they
                // are returned even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String ret;
                try {
                    data.writeInterfaceToken("com.alipay.android.app.IAlixPay");
                    data.writeString(payInfo);
                    remote.transact(TRANSACTION_pay, data, reply, 0);
                    // Rethrows any exception the Stub reported in place of the no-exception
                    // header, before the result is read.
                    reply.readException();
                    ret = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public final String getResult() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String ret;
                try {
                    data.writeInterfaceToken("com.alipay.android.app.IAlixPay");
                    remote.transact(TRANSACTION_getResult, data, reply, 0);
                    reply.readException();
                    ret = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public final void registerCallback(RemoteServiceCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alipay.android.app.IAlixPay");
                    // A null callback is sent as a null binder, which the Stub turns back into
                    // null.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_registerCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void unregisterCallback(RemoteServiceCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alipay.android.app.IAlixPay");
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_unregisterCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String query(String orderId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String ret;
                try {
                    data.writeInterfaceToken("com.alipay.android.app.IAlixPay");
                    data.writeString(orderId);
                    remote.transact(TRANSACTION_query, data, reply, 0);
                    reply.readException();
                    ret = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }
        }
    }
}
