/*
 * Proxy whose isStylusIcon accepts only icon types 3 and 4, and whose getFqName returns the
 * Compose stylus hover icon class name.
 */
package unnamed;

public final class StylusHoverIconImpl extends ProxyBase
{
	@Override
	public final boolean isStylusIcon(int iconType)
	{
		return iconType == 3 || iconType == 4;
	}

	@Override
	public final Object getFqName()
	{
		return "androidx.compose.ui.input.pointer.StylusHoverIcon";
	}

	public StylusHoverIconImpl(ContextArg contextArg, CoroutineArg coroutineArg)
	{
		super(contextArg, coroutineArg);
	}
}
