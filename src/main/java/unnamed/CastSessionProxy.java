/*
 * Binder proxy that marks itself a CastSessionListener and adds no calls beyond its base.
 */
package unnamed;

import android.os.IBinder;

public final class CastSessionProxy extends BinderProxyBase implements CastSessionListener
{
	public CastSessionProxy(IBinder binder, String descriptor, byte flags)
	{
		super(binder, descriptor, flags);
	}
}
