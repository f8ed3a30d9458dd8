/*
 * Deferred update that clears the pending flag, writes the captured position and duration into the
 * player's playback state, then passes that state to the holder's callback if one is set.
 */
package unnamed;

public final class PlaybackPositionUpdater extends LambdaBase implements Function0
{
	public final PlayerHost player;
	public final long position;
	public final long duration;
	public final StateHolder holder;

	public PlaybackPositionUpdater(PlayerHost player, long position, long duration, StateHolder holder)
	{
		super(0);
		this.player = player;
		this.position = position;
		this.duration = duration;
		this.holder = holder;
	}

	@Override
	public final Object invoke()
	{
		PlayerHost playerHost = this.player;
		playerHost.getPlaybackState().pending = false;
		playerHost.getPlaybackState().position = position;
		playerHost.getPlaybackState().duration = duration;
		// The callback is read when the update runs, not at construction, and when it is null the
		// state writes still take effect.
		Function1 fn = this.holder.state.getCallback();
		if (fn == null)
		{
			return Unit.INSTANCE;
		}
		fn.invoke(playerHost.getPlaybackState());
		return Unit.INSTANCE;
	}
}
