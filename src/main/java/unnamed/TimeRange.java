/*
 * Base for a span from start to end tied to a RangeSource. Subclasses supply copy, and getSource
 * returns the stored source whatever resolver is passed.
 */
package unnamed;

public abstract class TimeRange {
    public final long end;
    public final RangeSource source;
    public final long start;

    public TimeRange(RangeSource source, long j, long j2) {
        this.source = source;
        this.start = j;
        this.end = j2;
    }

    public abstract TimeRange copy();

    public RangeSource getSource(SourceResolver resolver) {
        return this.source;
    }
}
