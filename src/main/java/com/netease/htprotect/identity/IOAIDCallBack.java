/*
 * Defines a binder callback interface with two methods and the standard stub/proxy pair that
 * carries them across processes. A caller holding a remote binder wraps it in Proxy, which writes
 * each call's arguments into a Parcel and sends it with a fixed transaction code. The receiving
 * Stub's onTransact reads the arguments back in the same order and calls the matching method. Both
 * sides must keep the codes (1 for the id call, 2 for the bundle call) and the argument order in
 * step, or values will be read into the wrong slots.
 */
package com.netease.htprotect.identity;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOAIDCallBack extends IInterface {
    void onBundleReceived(int kind, Bundle bundle) throws RemoteException;

    void onIdsReceived(int kind, long time, boolean isProgress, float fValue, double dValue, String sValue) throws RemoteException;

    abstract class Stub extends Binder implements IOAIDCallBack {
        public Stub() {
            // Registering this object under the descriptor is what lets asInterface find it
            // through queryLocalInterface when caller and stub share a process.
            this.attachInterface(this, "com.hihonor.cloudservice.oaid.IOAIDCallBack");
        }

        public static IOAIDCallBack getDefaultImpl() {
            return Stub.Proxy.defaultImpl;
        }

        public static IOAIDCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.hihonor.cloudservice.oaid.IOAIDCallBack");
                // In the same process the stub itself comes back and calls are direct; any other
                // binder gets wrapped in a Proxy that marshals every call.
                return iin != null && iin instanceof IOAIDCallBack ? (IOAIDCallBack)iin : new Stub.Proxy(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The labeled block lets the descriptor query skip writeNoException, while codes 1 and
            // 2 fall through to it; every code handled here returns true.
            descriptorRequest: {
                switch(code) {
                    case 1:
                        data.enforceInterface("com.hihonor.cloudservice.oaid.IOAIDCallBack");
                        // Read order mirrors Proxy.onIdsReceived exactly: int, long, boolean sent
                        // as an int where any nonzero value means true, float, double, string.
                        this.onIdsReceived(data.readInt(), data.readLong(), data.readInt() != 0, data.readFloat(), data.readDouble(), data.readString());
                        break;
                    case 2:
                        data.enforceInterface("com.hihonor.cloudservice.oaid.IOAIDCallBack");
                        // A leading int marks whether a Bundle follows; 0 yields null, matching
                        // the 1 or 0 marker the proxy writes.
                        this.onBundleReceived(data.readInt(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                        break;
                    // 1598968902 is Binder's interface transaction code, used by callers to ask
                    // for the descriptor.
                    case 1598968902:
                        reply.writeString("com.hihonor.cloudservice.oaid.IOAIDCallBack");
                        break descriptorRequest;
                    default:
                        return super.onTransact(code, data, reply, flags);
                }

                reply.writeNoException();
            }

            return true;
        }

        static final class Proxy implements IOAIDCallBack {
            private IBinder remote;
            /**
             * Static and shared by every proxy; it is used only when transact returns false.
             */
            public static IOAIDCallBack defaultImpl;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final void onIdsReceived(int kind, long time, boolean isProgress, float fValue, double dValue, String sValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDCallBack");
                    _data.writeInt(kind);
                    _data.writeLong(time);
                    int _tmp = isProgress ? 1 : 0;
                    _data.writeInt(_tmp);
                    _data.writeFloat(fValue);
                    _data.writeDouble(dValue);
                    _data.writeString(sValue);
                    // When transact succeeds, readException rethrows any exception the remote side
                    // reported; when it returns false and a default implementation is set, the
                    // call runs locally on that object instead.
                    if (this.remote.transact(1, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    Stub.getDefaultImpl().onIdsReceived(kind, time, isProgress, fValue, dValue, sValue);
                } finally {
                    // Both parcels are recycled on every path, including when the transaction
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public final void onBundleReceived(int kind, Bundle bundle) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDCallBack");
                    _data.writeInt(kind);
                    // The 1 or 0 marker tells the stub whether a Bundle follows, so a null bundle
                    // still arrives as null.
                    if (bundle != null) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    if (this.remote.transact(2, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    Stub.getDefaultImpl().onBundleReceived(kind, bundle);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public final IBinder asBinder() {
                // Returns the remote binder rather than this proxy, so re-wrapping it with
                // asInterface works.
                return this.remote;
            }
        }
    }
}
