/*
 * AIDL-style binder interface. Stub is the service side: it turns an incoming transaction into a
 * call and writes the result back. asInterface wraps a remote binder in Proxy, which marshals the
 * same call. Both sides write a Bundle as an int presence flag followed by its parcel form, so a
 * null Bundle crosses as a 0 flag.
 */
package com.bytedance.privacy.proxy;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface between DeviceInfoDelegate and DeviceInfoRemoteService: one call that takes a
 * request Bundle and answers a Bundle.
 */
public interface BundleRemote extends IInterface {
    Bundle call(Bundle params) throws RemoteException;

    abstract class Stub extends Binder implements BundleRemote {
        private static final String DESCRIPTOR = "com.bytedance.privacy.proxy.BundleRemote";
        /**
         * The only transaction code; Proxy sends it, and onTransact handles no other code itself.
         */
        static final int TRANSACTION_call = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object under DESCRIPTOR, so asInterface in the same process finds it
            // and skips marshalling.
            attachInterface(this, DESCRIPTOR);
        }

        public static BundleRemote asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // In the service's own process the binder is this Stub and is returned directly;
            // otherwise a Proxy marshals each call.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof BundleRemote) {
                return (BundleRemote) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Other codes, such as the interface-descriptor query, go to Binder's default
            // handling.
            if (code != TRANSACTION_call) {
                return super.onTransact(code, data, reply, flags);
            }
            // Checks the token Proxy writes first and throws SecurityException when it doesn't
            // match DESCRIPTOR.
            data.enforceInterface(DESCRIPTOR);
            Bundle params = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            Bundle result = call(params);
            // The proxy's readException expects this header before the result flag.
            reply.writeNoException();
            if (result != null) {
                reply.writeInt(1);
                result.writeToParcel(reply, 0);
            } else {
                reply.writeInt(0);
            }
            return true;
        }

        private static final class Proxy implements BundleRemote {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public Bundle call(Bundle params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 makes the call synchronous, blocking until the service writes its
                    // reply.
                    remote.transact(TRANSACTION_call, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    // Parcels come from a pool and are returned on every path, including a thrown
                    // RemoteException.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
