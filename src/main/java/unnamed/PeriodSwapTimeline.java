/*
 * Forwards to a wrapped timeline but shows the period whose uid equals periodUid under
 * PLACEHOLDER_UID, and the window whose uid equals windowUid under WindowInfo.SINGLE_WINDOW_UID.
 * getIndexOfPeriod maps the placeholder back, so a uid read from this timeline finds the same
 * period again.
 */
package unnamed;

import java.util.Objects;

public final class PeriodSwapTimeline extends ForwardingTimeline
{
	public static final Object PLACEHOLDER_UID = new Object();
	public final Object windowUid;
	public final Object periodUid;

	public PeriodSwapTimeline(TimelineBase timeline, Object windowUid, Object periodUid)
	{
		super(timeline);
		this.windowUid = windowUid;
		this.periodUid = periodUid;
	}

	@Override
	public final int getIndexOfPeriod(Object uid)
	{
		// This is an identity check, and when periodUid is null the placeholder passes through
		// unchanged.
		if (PLACEHOLDER_UID == uid)
		{
			Object replacement = this.periodUid;
			if (replacement != null)
			{
				uid = replacement;
			}
		}
		return timeline.getIndexOfPeriod(uid);
	}

	@Override
	public final PeriodInfo getPeriod(int periodIndex, PeriodInfo period, boolean setIds)
	{
		timeline.getPeriod(periodIndex, period, setIds);
		// The uid is swapped only when setIds asks for ids to be filled in.
		if (Objects.equals(period.uid, this.periodUid) && setIds)
		{
			period.uid = PLACEHOLDER_UID;
		}
		return period;
	}

	@Override
	public final Object getUidOfPeriod(int periodIndex)
	{
		Object uidOfPeriod = timeline.getUidOfPeriod(periodIndex);
		if (Objects.equals(uidOfPeriod, this.periodUid))
		{
			return PLACEHOLDER_UID;
		}
		return uidOfPeriod;
	}

	@Override
	public final WindowInfo getWindow(int windowIndex, WindowInfo window, long defaultPositionMs)
	{
		timeline.getWindow(windowIndex, window, defaultPositionMs);
		if (Objects.equals(window.uid, this.windowUid))
		{
			window.uid = WindowInfo.SINGLE_WINDOW_UID;
		}
		return window;
	}
}
