/*
 * Defines a Binder contract with one remote call that sends three strings and returns one string.
 * A caller wraps a service IBinder with Stub.asInterface, getting the in-process object or a
 * Proxy. The Proxy writes the interface token and arguments into a Parcel and sends transaction 1.
 * On the serving side, Stub.onTransact checks the token, reads the three strings in the same
 * order, calls getOpenId and writes back the result.
 */
package com.netease.htprotect.identity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * <code>com.heytap.openid.IOpenID</code> interface.
 *
 */
public interface IOpenId extends IInterface {
    String getOpenId(String packageName, String key, String appId) throws RemoteException;

    public static abstract class Stub extends Binder implements IOpenId {
        private static final String DESCRIPTOR = "com.heytap.openid.IOpenID";
        static final int TRANSACTION_getOpenId = 1;

        /**
         * Returns null for a null binder. When the binder lives in this process,
         * queryLocalInterface yields the implementation directly and no Parcel marshalling
         * happens; otherwise calls go through a new Proxy.
         */
        public static IOpenId asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IOpenId) {
                return (IOpenId) iin;
            }
            return new Proxy(obj);
        }

        public static IOpenId getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION lets a client ask which descriptor this binder serves.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getOpenId:
                    // Rejects a Parcel whose token is not DESCRIPTOR; the three reads must match
                    // the write order in Proxy.getOpenId or the arguments shift.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _result = this.getOpenId(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static final class Proxy implements IOpenId {
            public static IOpenId sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public String getOpenId(String packageName, String key, String appId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(key);
                    _data.writeString(appId);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_getOpenId, _data, _reply, 0);
                    // An unhandled transaction is answered by the default implementation when one
                    // is assigned; otherwise readException rethrows a remote failure before the
                    // result string is read.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getOpenId(packageName, key, appId);
                    } else {
                        _reply.readException();
                        _result = _reply.readString();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
