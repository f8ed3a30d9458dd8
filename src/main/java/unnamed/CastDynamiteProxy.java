/*
 * Client-side binder proxy for two remote factory calls that share one request layout and differ
 * only in transaction code: 3 for createCastContext and 2 for createCastSession. Each returns the
 * reply's strong binder wrapped by BinderStub.asInterface.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class CastDynamiteProxy extends BinderProxyBase
{
	public final ResultHandle createCastContext(BinderStub context, int version, BinderStub options) throws RemoteException
	{
		Parcel parcel = obtainRequest();
		// Parcel data is positional, so the write order of context, module name, version and
		// options must match what the receiving side reads.
		ParcelWriter.writeInterface(parcel, context);
		parcel.writeString("com.google.android.gms.cast.framework.dynamite");
		parcel.writeInt(version);
		ParcelWriter.writeInterface(parcel, options);
		Parcel reply = transactAndReadReply(3, parcel);
		ResultHandle result = BinderStub.asInterface(reply.readStrongBinder());
		// The reply is recycled only after the binder has been read from it.
		reply.recycle();
		return result;
	}

	public final ResultHandle createCastSession(BinderStub context, int version, BinderStub options) throws RemoteException
	{
		Parcel parcel = obtainRequest();
		ParcelWriter.writeInterface(parcel, context);
		parcel.writeString("com.google.android.gms.cast.framework.dynamite");
		parcel.writeInt(version);
		ParcelWriter.writeInterface(parcel, options);
		Parcel reply = transactAndReadReply(2, parcel);
		ResultHandle result = BinderStub.asInterface(reply.readStrongBinder());
		reply.recycle();
		return result;
	}

	public CastDynamiteProxy(IBinder binder, String descriptor, byte flags)
	{
		super(binder, descriptor, flags);
	}
}
