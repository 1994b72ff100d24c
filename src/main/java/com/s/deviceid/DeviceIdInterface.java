package com.s.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for the descriptor "com.zui.deviceidservice.IDeviceidInterface". The caller and
 * the service must agree on the descriptor and on these transaction codes: 1 getOaid, 2 getVaid, 3
 * isSupported, 4 getIdByPackage, 5 getVaidByPackage.
 */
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
		 * interface is returned as is. Anything else is wrapped in a Proxy2 that marshals each
		 * call into parcels.
		 */
		public static DeviceIdInterface asInterface(IBinder binder) {
			if (binder == null) {
				return (null);
			}
			IInterface localIInterface =
					binder.queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface");
			if ((localIInterface != null )&& (localIInterface instanceof DeviceIdInterface)) {
				return (DeviceIdInterface) localIInterface;
			}
			return new Stub.Proxy2(binder);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			String str1;
			switch (code) {
				// For this code the reply carries only the descriptor string, with no interface
				// check and no exception header.
				case 0x5F4E5446:
					reply.writeString("com.zui.deviceidservice.IDeviceidInterface");
					return true;
				case 5:
					// Rejects any parcel whose leading token is not this descriptor, so the proxy
					// must write the token before any arguments.
					data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
					str1 = getVaidByPackage(data.readString());
					reply.writeNoException();
					reply.writeString(str1);
					return true;
				case 4:
					data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
					str1 = getIdByPackage(data.readString());
					reply.writeNoException();
					reply.writeString(str1);
					return true;
				case 3:
					data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
					boolean bool =
							isSupported();
					reply.writeNoException();
					// The boolean travels as an int, 1 or 0, and the proxy reads any nonzero value
					// as true.
					reply.writeInt(bool ? 1 : 0);
					return true;
				case 2:
					data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
					str1 =
							getVaid();
					reply.writeNoException();
					reply.writeString(str1);
					return true;
				case 1:
					data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
					str1 =
							getOaid();
					reply.writeNoException();
					reply.writeString(str1);
					return true;
			}
			// Codes not handled above fall back to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		public static DeviceIdInterface getDefaultImpl() {
			return DeviceIdInterface.Stub.Proxy2.defaultImpl;
		}

		private static class Proxy2 implements DeviceIdInterface {

			/**
			 * Consulted only when transact returns false. While it is null, a false return falls
			 * through to reading the reply parcel.
			 */
			public static DeviceIdInterface defaultImpl;
			private IBinder remote;

			Proxy2(IBinder paramIBinder) {
				this.remote = paramIBinder;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public String getIdByPackage(String paramString)
					throws RemoteException {
				// One parcel carries the request and one the reply. The finally block recycles
				// both, even when transact or readException throws.
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try {
					localParcel1.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
					localParcel1.writeString(paramString);
					// Write order must match what the stub reads: the token first, then the
					// package name.
					if ((!this.remote.transact(4, localParcel1, localParcel2, 0))
							&& (DeviceIdInterface.Stub.getDefaultImpl() != null)) {
						return DeviceIdInterface.Stub.getDefaultImpl().getIdByPackage(paramString);
					}
					// If the service wrote an exception, it is rethrown here before the string is
					// read.
					localParcel2.readException();
					paramString = localParcel2.readString();
					return paramString;
				} finally {
					localParcel2.recycle();
					localParcel1.recycle();
				}
			}

			public String getOaid()
					throws RemoteException {
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try {
					localParcel1.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
					if ((!this.remote.transact(1, localParcel1, localParcel2, 0)) && (DeviceIdInterface.Stub.getDefaultImpl() != null)) {
						return DeviceIdInterface.Stub.getDefaultImpl().getOaid();
					}
					localParcel2.readException();
					String str = localParcel2.readString();
					return str;
				} finally {
					localParcel2.recycle();
					localParcel1.recycle();
				}
			}

			public String getVaid()
					throws RemoteException {
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try {
					localParcel1.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
					if ((!this.remote.transact(2, localParcel1, localParcel2, 0)) && (DeviceIdInterface.Stub.getDefaultImpl() != null)) {
						return DeviceIdInterface.Stub.getDefaultImpl().getVaid();
					}
					localParcel2.readException();
					String str = localParcel2.readString();
					return str;
				} finally {
					localParcel2.recycle();
					localParcel1.recycle();
				}
			}

			public String getVaidByPackage(String paramString)
					throws RemoteException {
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try {
					localParcel1.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
					localParcel1.writeString(paramString);
					if ((!this.remote.transact(5, localParcel1, localParcel2, 0))
							&& (DeviceIdInterface.Stub.getDefaultImpl() != null)) {
						return DeviceIdInterface.Stub.getDefaultImpl().getVaidByPackage(paramString);
					}
					localParcel2.readException();
					paramString = localParcel2.readString();
					return paramString;
				} finally {
					localParcel2.recycle();
					localParcel1.recycle();
				}
			}

			public boolean isSupported()
					throws RemoteException {
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try {
					localParcel1.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
					if ((!this.remote.transact(3, localParcel1, localParcel2, 0))
							&& (DeviceIdInterface.Stub.getDefaultImpl() != null)) {
						return DeviceIdInterface.Stub.getDefaultImpl().isSupported();
					}
					localParcel2.readException();
					boolean bool;
					if (localParcel2.readInt() != 0) {
						bool = true;
					} else {
						bool = false;
					}
					return bool;
				} finally {
					localParcel2.recycle();
					localParcel1.recycle();
				}
			}
		}

	}


}
