/*
 * Defines a cross-process callback over Android Binder with three calls: a payment-result report,
 * a status change, and a query for whether a payment is running. A caller gets an instance from
 * Stub.asInterface; for a binder in another process that is a Proxy. Each Proxy method writes the
 * interface token and its arguments into a Parcel, calls transact with the method's code, and then
 * reads back an exception marker and any result. On the receiving side, Stub.onTransact checks the
 * token, reads the arguments in the same order, calls the subclass's implementation and writes the
 * reply. Proxy and onTransact must agree on every code and on the order and encoding of every
 * field.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteServiceCallback extends IInterface {
    boolean isPaymentRunning() throws RemoteException;

    void onPayResult(String paramString1, String paramString2, int paramInt, Bundle paramBundle)
            throws RemoteException;

    void onStatusChanged(boolean paramBoolean, String paramString)
            throws RemoteException;

    public static abstract class Stub extends Binder
            implements RemoteServiceCallback {
        /**
         * Every place that writes or checks the interface token repeats this same string; all
         * copies must match, or enforceInterface on the receiving side throws.
         */
        private static final String DESCRIPTOR = "com.alipay.android.app.IRemoteServiceCallback";
        /**
         * Codes shared by Proxy and onTransact: 1 is onPayResult, 2 is onStatusChanged and 3 is
         * isPaymentRunning; renumbering only one side sends calls to the wrong method.
         */
        static final int TRANSACTION_isPaymentRunning = 3;
        static final int TRANSACTION_onPayResult = 1;
        static final int TRANSACTION_onStatusChanged = 2;

        public Stub() {
            // Registering under the descriptor lets queryLocalInterface in asInterface return this
            // object to callers in the same process.
            attachInterface(this, "com.alipay.android.app.IRemoteServiceCallback");
        }

        /**
         * A null binder gives null. A local binder returns the Stub itself and skips parceling.
         * Any other binder is wrapped in Proxy.
         */
        public static RemoteServiceCallback asInterface(IBinder binder) {
            RemoteServiceCallback callback;
            if (binder == null) {
                callback = null;
            } else {
                IInterface local = binder.queryLocalInterface("com.alipay.android.app.IRemoteServiceCallback");
                if (local != null && local instanceof RemoteServiceCallback) {
                    callback = (RemoteServiceCallback) local;
                } else {
                    callback = new Proxy(binder);
                }
            }
            return callback;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            boolean handled = true;
            switch (code) {
                // Codes not handled below go to Binder's own onTransact, and its result is
                // returned; each listed case returns true.
                default:
                    handled = super.onTransact(code, data, reply, flags);
                    break;
                // Replies with the descriptor so a peer can check which interface this binder
                // serves.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.alipay.android.app.IRemoteServiceCallback");
                    break;
                case TRANSACTION_onPayResult:
                    // Proxy writes the token first, so the token is checked before any argument is
                    // read.
                    data.enforceInterface("com.alipay.android.app.IRemoteServiceCallback");
                    // Read order mirrors Proxy.onPayResult: two strings, an int, then the Bundle
                    // flag.
                    String str1 = data.readString();
                    String str2 = data.readString();
                    int i = data.readInt();
                    Bundle bundle;
                    // An int flag precedes the Bundle. 0 means null, and any other value means a
                    // parcelled Bundle follows, matching Proxy.onPayResult.
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    onPayResult(str1, str2, i, bundle);
                    // Marks success so that reply.readException in Proxy returns normally; it is
                    // written only after onPayResult returns.
                    reply.writeNoException();
                    break;
                case TRANSACTION_onStatusChanged:
                    data.enforceInterface("com.alipay.android.app.IRemoteServiceCallback");
                    // Booleans travel as ints, where 0 is false and any other value is true; this
                    // one is read before the string because Proxy writes it first.
                    boolean status = data.readInt() != 0;
                    onStatusChanged(status, data.readString());
                    reply.writeNoException();
                    break;
                case TRANSACTION_isPaymentRunning:
                    data.enforceInterface("com.alipay.android.app.IRemoteServiceCallback");
                    boolean running = isPaymentRunning();
                    // The no-exception marker must come before the result int, since Proxy reads
                    // them in that order.
                    reply.writeNoException();
                    reply.writeInt(running ? 1 : 0);
                    break;
                }
            return handled;
        }

        /**
         * Client side, used when the binder lives in another process; every call passes flags 0, a
         * synchronous transaction, so the call blocks until the reply arrives.
         */
        static final class Proxy
                implements RemoteServiceCallback {
            private IBinder remote;

            Proxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            private static String getInterfaceDescriptor() {
                return "com.alipay.android.app.IRemoteServiceCallback";
            }

            @Override
            public final boolean isPaymentRunning()
                    throws RemoteException {
                boolean running = false;
                // Both parcels are taken from the pool and recycled in finally, also when transact
                // or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alipay.android.app.IRemoteServiceCallback");
                    this.remote.transact(TRANSACTION_isPaymentRunning, data, reply, 0);
                    reply.readException();
                    // Any nonzero reply int counts as true, so a remote that writes 2 still reads
                    // as running.
                    if (reply.readInt() != 0) {
                        running = true;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return running;
            }

            @Override
            public final void onPayResult(String paramString1, String paramString2, int paramInt, Bundle paramBundle)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alipay.android.app.IRemoteServiceCallback");
                    data.writeString(paramString1);
                    data.writeString(paramString2);
                    data.writeInt(paramInt);
                    // The 1 or 0 flag tells onTransact whether a Bundle follows; for a null Bundle
                    // only the 0 is written.
                    if (paramBundle != null) {
                        data.writeInt(1);
                        paramBundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(TRANSACTION_onPayResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void onStatusChanged(boolean paramBoolean, String paramString)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alipay.android.app.IRemoteServiceCallback");
                    data.writeInt(paramBoolean ? 1 : 0);
                    data.writeString(paramString);
                    this.remote.transact(TRANSACTION_onStatusChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
