/*
 * Defines a Binder IPC contract for a device-identifier service with five calls that return
 * identifier strings or a support flag. Stub is the service-side base: onTransact maps each
 * transaction code to one abstract method and writes its result into the reply parcel. For
 * clients, Stub.asInterface returns either a local object or a Proxy that writes the interface
 * token and arguments, transacts with the matching code, and reads back an exception marker and
 * then the value. Both sides must agree on the descriptor string and the codes: 1 getOaid, 2
 * getVaid, 3 isSupported, 4 getIdByPackage, 5 getVaidByPackage.
 */
package com.s.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceIdInterface extends IInterface {

	String getIdByPackage(String pkgName)
			throws RemoteException;

	String getOaid()
			throws RemoteException;

	String getVaid()
			throws RemoteException;

	String getVaidByPackage(String pkgName)
			throws RemoteException;

	boolean isSupported()
			throws RemoteException;

	abstract class Stub extends Binder implements DeviceIdInterface {

		/**
		 * Returns null for a null binder. A same-process binder that already implements the
		 * interface is returned as is. Anything else is wrapped in a Proxy that marshals each
		 * call into parcels.
		 */
		public static DeviceIdInterface asInterface(IBinder binder) {
			if (binder == null) {
				return (null);
			}
			// queryLocalInterface returns an object only for a binder in this process registered
			// under this descriptor, and the instanceof test guards the cast that follows.
			IInterface localIInterface =
					binder.queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface");
			if ((localIInterface != null )&& (localIInterface instanceof DeviceIdInterface)) {
				return (DeviceIdInterface) localIInterface;
			}
			return new Stub.Proxy(binder);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			String result;
			// Each reply holds writeNoException followed by the value, which is the layout the
			// Proxy reads back with readException and then readString or readInt.
			switch (code) {
				// INTERFACE_TRANSACTION is the framework's descriptor query; it is answered with
				// the descriptor string and no token check.
				case INTERFACE_TRANSACTION:
					reply.writeString("com.zui.deviceidservice.IDeviceidInterface");
					return true;
				case 5:
					// enforceInterface rejects a parcel whose leading token is not this
					// descriptor, so a client built for another interface fails before any method
					// runs.
					data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
					result = getVaidByPackage(data.readString());
					reply.writeNoException();
					reply.writeString(result);
					return true;
				case 4:
					data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
					result = getIdByPackage(data.readString());
					reply.writeNoException();
					reply.writeString(result);
					return true;
				case 3:
					data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
					boolean supported =
							isSupported();
					reply.writeNoException();
					// The boolean travels as an int, 1 for true and 0 for false; Proxy.isSupported
					// treats any nonzero value as true.
					reply.writeInt(supported ? 1 : 0);
					return true;
				case 2:
					data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
					result =
							getVaid();
					reply.writeNoException();
					reply.writeString(result);
					return true;
				case 1:
					data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
					result =
							getOaid();
					reply.writeNoException();
					reply.writeString(result);
					return true;
			}
			// Codes outside 1 to 5 fall through to Binder's default handling, which returns false
			// for codes it does not know.
			return super.onTransact(code, data, reply, flags);
		}

		public static DeviceIdInterface getDefaultImpl() {
			return DeviceIdInterface.Stub.Proxy.defaultImpl;
		}

		private static class Proxy implements DeviceIdInterface {

			/**
			 * A fallback shared by all proxies; it is consulted only when transact returns false,
			 * and it stays null until something assigns it.
			 */
			public static DeviceIdInterface defaultImpl;
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public String getIdByPackage(String packageName)
					throws RemoteException {
				// The parcels come from a pool and are recycled in finally, so they are returned
				// even when transact or readException throws.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
					data.writeString(packageName);
					// transact returns false when the remote side did not handle the code; the
					// call then goes to the default implementation if one is set, otherwise
					// reading continues on this reply.
					if ((!this.remote.transact(4, data, reply, 0))
							&& (DeviceIdInterface.Stub.getDefaultImpl() != null)) {
						return DeviceIdInterface.Stub.getDefaultImpl().getIdByPackage(packageName);
					}
					// readException rethrows an exception the service wrote, and on success it
					// consumes the no-exception marker so readString reads the value.
					reply.readException();
					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Follows the same sequence as getIdByPackage with code 1 and no argument; getVaid
			 * below uses code 2.
			 */
			public String getOaid()
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
					if ((!this.remote.transact(1, data, reply, 0)) && (DeviceIdInterface.Stub.getDefaultImpl() != null)) {
						return DeviceIdInterface.Stub.getDefaultImpl().getOaid();
					}
					reply.readException();
					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public String getVaid()
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
					if ((!this.remote.transact(2, data, reply, 0)) && (DeviceIdInterface.Stub.getDefaultImpl() != null)) {
						return DeviceIdInterface.Stub.getDefaultImpl().getVaid();
					}
					reply.readException();
					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public String getVaidByPackage(String packageName)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
					data.writeString(packageName);
					if ((!this.remote.transact(5, data, reply, 0))
							&& (DeviceIdInterface.Stub.getDefaultImpl() != null)) {
						return DeviceIdInterface.Stub.getDefaultImpl().getVaidByPackage(packageName);
					}
					reply.readException();
					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public boolean isSupported()
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
					if ((!this.remote.transact(3, data, reply, 0))
							&& (DeviceIdInterface.Stub.getDefaultImpl() != null)) {
						return DeviceIdInterface.Stub.getDefaultImpl().isSupported();
					}
					reply.readException();
					boolean supported;
					// Any nonzero int is read as true, matching the 1 or 0 that Stub writes for
					// code 3.
					if (reply.readInt() != 0) {
						supported = true;
					} else {
						supported = false;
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
