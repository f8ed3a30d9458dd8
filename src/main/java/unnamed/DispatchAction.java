/*
 * Adapts a two-argument callback into a render call. It casts the first argument to a ContentScope
 * and forwards it, with the stored key, config and action, to the owner.
 */
package unnamed;

public final class DispatchAction implements BiTransform
{
	public final RenderOwner owner;
	public final ComponentKey key;
	public final ModifierConfig config;
	public final Function0 action;
	public final int flags;

	public DispatchAction(RenderOwner owner, ComponentKey key, ModifierConfig config, Function0 action, int flags)
	{
		this.owner = owner;
		this.key = key;
		this.config = config;
		this.action = action;
		this.flags = flags;
	}

	@Override
	public final Object invoke(Object o, Object index)
	{
		ContentScope scope = (ContentScope) o;
		((Integer) index).getClass();
		// Bit 0 is forced on after FlagUtil.updateFlags, so a result of 4 becomes 5.
		int merged = FlagUtil.updateFlags(this.flags) | 1;
		this.owner.render(key, config, action, scope, merged);
		return Unit.INSTANCE;
	}
}
