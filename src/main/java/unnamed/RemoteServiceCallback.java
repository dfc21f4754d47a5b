package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback interface. Both processes must agree on the descriptor string, the transaction
 * codes and the order of arguments in each parcel, or calls are rejected or read the wrong values.
 */
public interface RemoteServiceCallback extends IInterface {
    boolean isPaymentRunning() throws RemoteException;

    void onPayResult(String paramString1, String paramString2, int paramInt, Bundle paramBundle)
            throws RemoteException;

    void onStatusChanged(boolean paramBoolean, String paramString)
            throws RemoteException;

    public static abstract class Stub extends Binder
            implements RemoteServiceCallback {
        private static final String DESCRIPTOR = "com.alipay.android.app.IRemoteServiceCallback";
        /**
         * Transaction codes are part of the wire contract. Renumbering breaks any peer built with
         * the old values.
         */
        static final int TRANSACTION_isPaymentRunning = 3;
        static final int TRANSACTION_onPayResult = 1;
        static final int TRANSACTION_onStatusChanged = 2;

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface finds it for
            // callers in the same process.
            attachInterface(this, "com.alipay.android.app.IRemoteServiceCallback");
        }

        /**
         * A null binder gives null. A local binder returns the Stub itself and skips parceling.
         * Any other binder is wrapped in Proxy2.
         */
        public static RemoteServiceCallback asInterface(IBinder paramIBinder) {
            RemoteServiceCallback callback;
            if (paramIBinder == null) {
                callback = null;
            } else {
                IInterface localIInterface = paramIBinder.queryLocalInterface("com.alipay.android.app.IRemoteServiceCallback");
                if ((localIInterface != null) && ((localIInterface instanceof RemoteServiceCallback))) {
                    callback = (RemoteServiceCallback) localIInterface;
                } else {
                    callback = new RemoteServiceCallback.Stub.Proxy2(paramIBinder);
                }
            }
            return callback;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
                throws RemoteException {
            boolean bool = true;
            switch (paramInt1) {
                default:
                    bool = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
                    break;
                // IBinder.INTERFACE_TRANSACTION. Replies with the descriptor so a peer can check
                // which interface this binder serves.
                case 1598968902:
                    paramParcel2.writeString("com.alipay.android.app.IRemoteServiceCallback");
                    break;
                case 1:
                    // Throws SecurityException if the token the proxy wrote does not match this
                    // descriptor.
                    paramParcel1.enforceInterface("com.alipay.android.app.IRemoteServiceCallback");
                    String str1 = paramParcel1.readString();
                    String str2 = paramParcel1.readString();
                    int i = paramParcel1.readInt();
                    Bundle bundle;
                    // An int flag precedes the Bundle. 0 means null, and any other value means a
                    // parcelled Bundle follows, matching Proxy2.onPayResult.
                    if (paramParcel1.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(paramParcel1);
                    } else {
                        bundle = null;
                    }
                    onPayResult(str1, str2, i, bundle);
                    paramParcel2.writeNoException();
                    break;
                case 2:
                    paramParcel1.enforceInterface("com.alipay.android.app.IRemoteServiceCallback");
                    boolean status = paramParcel1.readInt() != 0;
                    onStatusChanged(status, paramParcel1.readString());
                    paramParcel2.writeNoException();
                    break;
                case 3:
                    paramParcel1.enforceInterface("com.alipay.android.app.IRemoteServiceCallback");
                    boolean running = isPaymentRunning();
                    // The exception status must come before the result, because the proxy calls
                    // readException before readInt.
                    paramParcel2.writeNoException();
                    paramParcel2.writeInt(running ? 1 : 0);
                    break;
                }
            return bool;
        }

        static final class Proxy2
                implements RemoteServiceCallback {
            private IBinder remote;

            Proxy2(IBinder paramIBinder) {
                this.remote = paramIBinder;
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
                boolean bool = false;
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.alipay.android.app.IRemoteServiceCallback");
                    // Flags 0 make this a blocking two-way call, so the caller waits until the
                    // reply arrives.
                    this.remote.transact(3, localParcel1, localParcel2, 0);
                    // Rethrows any exception the remote side wrote into the reply.
                    localParcel2.readException();
                    if (localParcel2.readInt() != 0) {
                        bool = true;
                    }
                } finally {
                    // Both parcels return to the pool even when transact or readException throws.
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
                return bool;
            }

            @Override
            public final void onPayResult(String paramString1, String paramString2, int paramInt, Bundle paramBundle)
                    throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.alipay.android.app.IRemoteServiceCallback");
                    localParcel1.writeString(paramString1);
                    localParcel1.writeString(paramString2);
                    localParcel1.writeInt(paramInt);
                    // Writes the presence flag the Stub checks before reading a Bundle.
                    if (paramBundle != null) {
                        localParcel1.writeInt(1);
                        paramBundle.writeToParcel(localParcel1, 0);
                    } else {
                        localParcel1.writeInt(0);
                    }
                    this.remote.transact(1, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            @Override
            public final void onStatusChanged(boolean paramBoolean, String paramString)
                    throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.alipay.android.app.IRemoteServiceCallback");
                    // Booleans travel as 1 or 0, and the Stub treats any non-zero value as true.
                    localParcel1.writeInt(paramBoolean ? 1 : 0);
                    localParcel1.writeString(paramString);
                    this.remote.transact(2, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }
        }
    }
}
