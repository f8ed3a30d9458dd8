/*
 * Wraps another timeline and passes window and period queries on to it unchanged. The counts and
 * the window navigation methods are final. getWindow, getPeriod, getIndexOfPeriod and
 * getUidOfPeriod remain overridable, so a subclass can change what a window or period reports
 * while the index structure stays that of the wrapped timeline.
 */
package unnamed;

/** Timeline that forwards every call to a wrapped timeline. */
public abstract class DelegatingTimeline extends TimelineBase {

    /**
     * The wrapped timeline; every result comes from it unless a subclass overrides one of the
     * non-final methods.
     */
    public final TimelineBase timeline;

    public DelegatingTimeline(TimelineBase timeline) {
        this.timeline = timeline;
    }

    @Override
    public final int getWindowCount() {
        return this.timeline.getWindowCount();
    }

    @Override
    public final int getNextWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
        return this.timeline.getNextWindowIndex(windowIndex, repeatMode, shuffleModeEnabled);
    }

    @Override
    public final int getPreviousWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
        return this.timeline.getPreviousWindowIndex(windowIndex, repeatMode, shuffleModeEnabled);
    }

    @Override
    public final int getLastWindowIndex(boolean shuffleModeEnabled) {
        return this.timeline.getLastWindowIndex(shuffleModeEnabled);
    }

    @Override
    public final int getFirstWindowIndex(boolean shuffleModeEnabled) {
        return this.timeline.getFirstWindowIndex(shuffleModeEnabled);
    }

    @Override
    public WindowInfo getWindow(int windowIndex, WindowInfo window, long defaultPositionProjectionUs) {
        return this.timeline.getWindow(windowIndex, window, defaultPositionProjectionUs);
    }

    @Override
    public final int getPeriodCount() {
        return this.timeline.getPeriodCount();
    }

    @Override
    public PeriodInfo getPeriod(int periodIndex, PeriodInfo period, boolean setIds) {
        return this.timeline.getPeriod(periodIndex, period, setIds);
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
        return this.timeline.getIndexOfPeriod(uid);
    }

    @Override
    public Object getUidOfPeriod(int periodIndex) {
        return this.timeline.getUidOfPeriod(periodIndex);
    }
}
