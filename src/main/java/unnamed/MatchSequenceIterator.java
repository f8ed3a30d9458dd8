/*
 * Walks a FilterSequence's text and yields the pieces between successive matches of its match
 * function as Bounds ranges, in the way a split does. calculateNext looks one piece ahead and
 * records the outcome in state: -1 means not yet computed, 0 means exhausted and 1 means a piece
 * is ready. hasNext and next both call it when state is -1, so next works without a prior hasNext.
 * The second constructor sets kind to 1, and for that kind hasNext and next throw a
 * NullPointerException instead of iterating.
 */
package unnamed;

import java.util.Iterator;

public final class MatchSequenceIterator implements Iterator, KotlinMarker {
    public Object currentRange;
    public final byte kind;
    public final Object input;
    public int lastEnd;
    public int nextSearchIndex;
    public int state;

    public MatchSequenceIterator(FilterSequence filterSequence) {
        this.kind = 0;
        this.input = filterSequence;
        this.state = -1;
        CharSequence charSequence = (CharSequence) filterSequence.text;
        // lastEnd marks where the next piece starts and nextSearchIndex where the next match
        // search starts; both begin at the clamped value 0.
        this.nextSearchIndex = this.lastEnd = RangeUtils.clamp(0, 0, charSequence.length());
    }

    public MatchSequenceIterator(RangeSource source, int i, Marker marker, SetFactory setFactory) {
        this.kind = 1;
        this.currentRange = source;
        this.state = i;
        this.input = setFactory;
        this.lastEnd = source.end;
    }

    public final void calculateNext() {
        FilterSequence filterSequenceWrapped = (FilterSequence) this.input;

        CharSequence input = (CharSequence) filterSequenceWrapped.text;
        // A negative search index means the final piece has already been produced, so the iterator
        // is exhausted.
        if (this.nextSearchIndex < 0) {
            this.state = 0;
            this.currentRange = null;
            return;
        }

        // Once the search passes the end of the text, or no further match is found, the remaining
        // text from lastEnd to the last index becomes the final piece, and the search index is set
        // to -1.
        if (this.nextSearchIndex > input.length()) {
            Object boundsEmpty = Bounds.EMPTY;
            this.currentRange = new Bounds(this.lastEnd, input.length() - 1, 1);

            this.nextSearchIndex = -1;
        } else {
            JsonResult nextMatch = (JsonResult) ((BiTransform) filterSequenceWrapped.nextMatch).invoke(input, this.nextSearchIndex);
            if (nextMatch == null) {
                Object boundsEmpty = Bounds.EMPTY;
                this.currentRange = new Bounds(this.lastEnd, input.length() - 1, 1);

                this.nextSearchIndex = -1;
            } else {
                int matchIndex = ((Number) nextMatch.index).intValue();
                int matchLength = ((Number) nextMatch.length).intValue();
                // Example for text "a,b" with a match "," at 1 of length 1: the piece spans 0
                // until 1, lastEnd becomes 2 and the search resumes at 2; the next search finds
                // nothing, so the final piece is Bounds(2, 2).
                this.currentRange = RangeUtils.until(this.lastEnd, matchIndex);

                int endIndex = matchIndex + matchLength;
                this.lastEnd = endIndex;

                // An empty match advances by one so the search does not stall
                this.nextSearchIndex = matchLength == 0 ? endIndex + 1 : endIndex;
            }
        }
        this.state = 1;
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                if (this.state == -1) {
                    calculateNext();
                }
                return this.state == 1;
            default:
                throw null;
        }
    }

    @Override
    public final void remove() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final Object next() {
        Bounds result = null;
        switch (this.kind) {
            case 0:
                if (this.state == -1) {
                    calculateNext();
                }
                // A ready piece is handed out only once: the slot is cleared and state goes back
                // to -1, so the following call computes the next piece.
                if (this.state != 0) {
                    result = (Bounds) this.currentRange;
                    result.getClass();
                    this.currentRange = null;
                    this.state = -1;
                } else {
                    // Reached when state is 0, meaning no pieces are left.
                    IteratorErrors.throwNoSuchElement();
                }
                return result;
            default:
                throw null;
        }
    }
}
