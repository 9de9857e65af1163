/*
 * Looks up an identifier from a system service over Binder. fetchId calls queryService, which
 * refuses to run on the main thread, checks that a named package is installed as a system app,
 * binds to a service in it and waits for the IBinder handed to the ServiceWaiter. ServiceProxy
 * then makes two raw transactions on that binder, code 1 for a string and code 2 for a flag, and
 * both results are packed into an IdResult. Once the try block is entered the binding is always
 * undone, and any exception along the chain makes fetchId return null.
 */
package com.netease.htprotect.identity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class IdentityHelper {
	/**
	 * Client side of the remote interface: each call writes the interface token, transacts with a
	 * fixed code and checks the reply for a remote exception before reading the result.
	 */
	final static class ServiceProxy implements IInterface
	{
		private final IBinder binder;

		public ServiceProxy( IBinder binder)
		{
			this.binder= binder;
		}

		public final String getId() throws RemoteException
		{
			// Both parcels come from the shared pool and are recycled in finally, even when the
			// transaction throws.
			final Parcel data= Parcel.obtain(), reply= Parcel.obtain();
			try
			{
				data.writeInterfaceToken(decodeString(new char[]{}, ""));
				// Flags 0 makes a blocking two-way call; the string is read only after
				// readException has rethrown any error the service wrote.
				this.binder.transact(1, data, reply, 0);
				reply.readException();
				return reply.readString();
			}
			finally
			{
				reply.recycle();
				data.recycle();
			}
		}

		public final boolean isLimited() throws RemoteException
		{
			final Parcel data= Parcel.obtain(), reply= Parcel.obtain();
			try
			{
				data.writeInterfaceToken(decodeString(new char[]{}, ""));
				// An int argument of 1 is sent ahead of the call, and the reply's int counts as
				// true when non-zero.
				data.writeInt(1);
				this.binder.transact(2, data, reply, 0);
				reply.readException();
				return reply.readInt() != 0;
			}
			finally
			{
				reply.recycle();
				data.recycle();
			}
		}

		@Override public final IBinder asBinder()
		{
			return this.binder;
		}
	}

	/**
	 * Bridges the asynchronous bind callback to the blocking caller: the queue holds at most one
	 * binder, and queryService polls it for up to timeoutMs, 2000 ms by default.
	 */
	final static class ServiceWaiter implements ServiceConnection
	{
		/**
		 * Marks the waiter as used; queryService throws if it finds a waiter already marked bound.
		 */
		boolean bound= false;
		final LinkedBlockingQueue<IBinder> binders= new LinkedBlockingQueue<IBinder>(1);
		long timeoutMs= 2000;

		public ServiceWaiter()
		{
		}

		@Override
		public final void onServiceConnected(ComponentName name, IBinder service)
		{
			try
			{
				// put blocks only if a binder is already queued; an interrupt here drops the
				// binder, and the poller then times out.
				this.binders.put(service);
			}
			catch (InterruptedException e)
			{
			}
		}

		/**
		 * Disconnects are ignored because the waiter serves a single short-lived lookup.
		 */
		@Override
		public final void onServiceDisconnected(ComponentName name)
		{
		}
	}

	/**
	 * Pairs the returned identifier with the flag from the second transaction; fetchId reads only
	 * idValue.
	 */
	public final static class IdResult
	{
		final String idValue;
		private final boolean trackingLimited;

		IdResult(String idValue, boolean trackingLimited)
		{
			this.idValue= idValue;
			this.trackingLimited= trackingLimited;
		}

    }

	/**
	 * Blocks for up to the waiter timeout, so it must run off the main thread. It throws when the
	 * package is missing (getPackageInfo throws NameNotFoundException), when the package lacks
	 * FLAG_SYSTEM, when binding is refused, or when a transaction fails.
	 */
	private static IdResult queryService( final Context context) throws Exception
	{
		if (Looper.myLooper() == Looper.getMainLooper())
			throw new IllegalStateException(decodeString(new char[]{}, ""));

		final PackageManager pm= context.getPackageManager();
		final PackageInfo pinfo= pm.getPackageInfo(decodeString(new char[]{}, ""), 0);
		final ApplicationInfo info= pinfo.applicationInfo;
                // Only a package installed as part of the system image passes this check.
                final boolean isSystem= (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
		if (!isSystem)
			throw new IllegalStateException(decodeString(new char[]{}, ""));

		final ServiceWaiter waiter= new ServiceWaiter();
		final Intent intent= new Intent(decodeString(new char[]{}, ""));
		final String servicePackage= decodeString(new char[]{}, "");

                // Restricts resolution of the intent's action to that one package.
                intent.setPackage(servicePackage);

		// A refused bind throws before the try block, so no unbind is attempted for a connection
		// that never existed.
		if (!context.bindService(intent, waiter, Context.BIND_AUTO_CREATE))
			throw new IOException(decodeString(new char[]{}, ""));

		try
		{
			if (waiter.bound)
				throw new IllegalStateException();
			waiter.bound= true;
			// poll returns null if no connection arrives within timeoutMs; the first transact on
			// the proxy then throws a NullPointerException, which fetchId turns into null.
			final IBinder binder= waiter.binders.poll(waiter.timeoutMs, TimeUnit.MILLISECONDS);
			final ServiceProxy proxy= new ServiceProxy( binder);
			final String id= proxy.getId();
			// The id is fetched before the flag, and both calls use the same binder while the
			// service is still bound.
			final boolean limited= proxy.isLimited();
			return new IdResult(id, limited);
		}
		finally
		{
			// Runs whether the transactions succeed or throw, so the connection is not left open.
			context.unbindService(waiter);
		}
	}

	// Decodes an obfuscated string in place, using the key's characters
	public static String decodeString(char[] enc, String key){
		// Rewrites each char of enc and returns a String copy. A char above 0xff is only XORed
		// with the low byte of the key char at i % key length. Any other char first goes through a
		// fixed chain of 8-bit rotate, add, XOR and subtract steps: for example c = 2 at i = 0
		// becomes 1, 167, 211, 121 and then 47 before the key XOR. The key must be non-empty
		// whenever enc is, because i % keySize divides by its length.
		int keySize = key.length();
		for (int i = 0; i < enc.length; i++) {
			char c = enc[i];
			if (c > 0xff) {
				// & binds tighter than ^, so only the key char's low byte is mixed in and the high
				// byte of c is kept.
				enc[i] = (char) (c ^ key.charAt(i % keySize) & 0xff);
				continue;
			}

			int d;
			d = c;
			// Rotates the low 8 bits right by one; each later step is masked back into 0..255.
			d = (d << 7 | d >> 1) & 0xff;
			d = d + i & 0xff;
			d = d ^ i;
			d = d & 0xff;
			d = d + 166 & 0xff;
			d = ((d << 7) & 0xff) ^ ((d >> 1) & 0xff);
			d = d & 0xff;
			d = d - 90 ;
			d = d & 0xff;
			// Rotates right by three within a byte, the last step before the key XOR.
			d = ((d << 5) & 0xff) | ((d >> 3) & 0xff);
			d = d & 0xff;

			enc[i] = (char) (d ^ key.charAt(i % keySize)  & 0xff);
		}
		return new String(enc);
	}

	/**
	 * Swallows every exception, so null means the lookup failed for any reason, including a
	 * timeout or a missing package; called on the main thread it always returns null.
	 */
	public final static String fetchId(final Context context)
	{
		try
		{
			final IdResult idResult= queryService(context);
			return idResult.idValue;
		}
		catch (Exception e)
		{
		}
		return null;
	}
}
