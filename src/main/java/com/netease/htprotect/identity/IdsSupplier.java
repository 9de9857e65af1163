/*
 * Defines a Binder interface for querying device identifiers in the shape of generated AIDL code.
 * Stub is the service side and decodes incoming transactions, Proxy is the client side and encodes
 * calls, and asInterface picks between them. Both sides share the descriptor string and the
 * numbering 1 isSupported, 2 getSpecificId, 3 getOaid, 4 getVaid, 5 getIdByName, so changing a
 * code or an argument order on one side breaks the other. Replies carry the no-exception header
 * before the value.
 */
package com.netease.htprotect.identity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IdsSupplier extends IInterface {
    String getSpecificId(String key)
            throws RemoteException;

    boolean isSupported()
            throws RemoteException;

    String getOaid()
            throws RemoteException;

    String getIdByName(String name)
            throws RemoteException;

    String getVaid()
            throws RemoteException;

    abstract class Stub extends Binder implements IdsSupplier {

        /**
         * Returns the object itself when the binder lives in this process and implements the
         * interface, avoiding parcel marshalling; otherwise it wraps the binder in a Proxy. A null
         * binder gives null.
         */
        public static IdsSupplier asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.android.creator.IdsSupplier");
            return (localInterface == null || !(localInterface instanceof IdsSupplier)) ? new Proxy(binder) : ((IdsSupplier) localInterface);
        }

        /**
         * Fallback used by Proxy when transact reports that the remote side did not handle a code;
         * it is whatever is stored in Proxy.sDefaultImpl.
         */
        public static IdsSupplier getDefault() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = "com.android.creator.IdsSupplier";
            if (code == 1) {
                data.enforceInterface(descriptor);
                int supported = this.isSupported() ? 1 : 0;
                // The no-exception header must come before the value, matching the client's
                // readException then readInt order.
                reply.writeNoException();
                reply.writeInt(supported);
                return true;
            }
            if (code != 2) {
                if (code != 3) {
                    if (code != 4) {
                        if (code != 5) {
                            // 1598968902 is the interface descriptor request
                            if (code == 1598968902) {
                                // Answers with the descriptor alone, without an exception header.
                                reply.writeString(descriptor);
                                return true;
                            }
                            // Unknown codes fall through to Binder, which handles the remaining
                            // system transactions or returns false.
                            return super.onTransact(code, data, reply, flags);
                        }
                        data.enforceInterface(descriptor);
                        // Reads the single string argument the client writes after the token.
                        String idByName = this.getIdByName(data.readString());
                        reply.writeNoException();
                        reply.writeString(idByName);
                        return true;
                    }
                    data.enforceInterface(descriptor);
                    String vaid = this.getVaid();
                    reply.writeNoException();
                    reply.writeString(vaid);
                    return true;
                }
                data.enforceInterface(descriptor);
                String oaid = this.getOaid();
                reply.writeNoException();
                reply.writeString(oaid);
                return true;
            }
            data.enforceInterface(descriptor);
            String specificId = this.getSpecificId(data.readString());
            reply.writeNoException();
            reply.writeString(specificId);
            return true;
        }

        /**
         * Each method marshals into pooled parcels, performs a synchronous transact and recycles
         * both parcels in finally.
         */
        static final class Proxy implements IdsSupplier {
            /**
             * Static and shared by all proxies; when non-null it answers any call whose transact
             * returns false.
             */
            public static IdsSupplier sDefaultImpl;
            private IBinder remote;

            Proxy(IBinder remote) {
                super();
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final String getIdByName(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.android.creator.IdsSupplier");
                    data.writeString(name);
                    // transact returns false when the remote side did not handle code 5; only
                    // then, and only with a default set, is the call rerouted. Without a default
                    // the reply is still read as usual.
                    if (!this.remote.transact(5, data, reply, 0) && (IdsSupplier.Stub.getDefault() != null)) {
                        return IdsSupplier.Stub.getDefault().getIdByName(name);
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String getOaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.android.creator.IdsSupplier");
                    if (!this.remote.transact(3, data, reply, 0) && (IdsSupplier.Stub.getDefault() != null)) {
                        return IdsSupplier.Stub.getDefault().getOaid();
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String getSpecificId(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.android.creator.IdsSupplier");
                    data.writeString(key);
                    if (!this.remote.transact(2, data, reply, 0) && (IdsSupplier.Stub.getDefault() != null)) {
                        return IdsSupplier.Stub.getDefault().getSpecificId(key);
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String getVaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.android.creator.IdsSupplier");
                    if (!this.remote.transact(4, data, reply, 0) && (IdsSupplier.Stub.getDefault() != null)) {
                        return IdsSupplier.Stub.getDefault().getVaid();
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean isSupported() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.android.creator.IdsSupplier");
                    // Stays false unless the reply's int is non-zero.
                    boolean supported = false;
                    if (!this.remote.transact(1, data, reply, 0) && (IdsSupplier.Stub.getDefault() != null)) {
                        return IdsSupplier.Stub.getDefault().isSupported();
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        supported = true;
                    }

                    return supported;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

    }

}
