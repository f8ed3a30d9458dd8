/*
 * A HandlerBase whose isHandled reports false for every throwable.
 */
package unnamed;

public final class NonRetryingHandler extends HandlerBase
{
	@Override
	public final boolean isHandled(Throwable throwable)
	{
		return false;
	}

	public NonRetryingHandler(HandlerParent parent)
	{
		super(parent);
	}
}
