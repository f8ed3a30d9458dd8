/*
 * Adapts a StateSource into a context element. Activity comes from the delegate's active flag and
 * subtitle tracks from its getTracks, while get, plus and minusKey are handed to shared Functions
 * helpers.
 */
package unnamed;

import java.util.List;

public final class ContextElementWrapper implements ContextElement, ContextKeyElement
{
	/**
	 * Every instance reports this same key from getKey.
	 */
	public static final ContextKey KEY = new ContextKey((byte) 21);
	public final StateSource delegate;

	public ContextElementWrapper(StateSource delegate)
	{
		this.delegate = delegate;
	}

	@Override
	public final boolean isActive()
	{
		return this.delegate.active;
	}

	@Override
	public final ContextKeyType getKey()
	{
		return KEY;
	}

	@Override
	public final Object fold(BiTransform operation, Object initial)
	{
		return operation.invoke(initial, this);
	}

	@Override
	public final ContextElementType get(ContextKeyType key)
	{
		return Functions.getElement(this, key);
	}

	@Override
	public final ContextElementType plus(ContextElementType other)
	{
		return Functions.plusContext(this, other);
	}

	@Override
	public final ContextKeyElement minusKey(ContextKeyType key)
	{
		return Functions.minusElementKey(this, key);
	}

	@Override
	public final List getSubtitleTracks(Integer index)
	{
		// The index argument is ignored and the delegate's whole track list is returned.
		return delegate.getTracks();
	}
}
