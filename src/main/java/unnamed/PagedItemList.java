/*
 * Holds one item's measured placeables and derives its sizes from them. The main-axis extent is
 * the largest height when reverse is set and the largest width otherwise; the cross axis takes the
 * other dimension. The item's size is that extent plus spacing. Both extents are packed into one
 * long, and placement offsets are packed into another by setMeasuredSizes, which measure calls.
 * The other members return these values through the IndexedItem interface.
 */
package unnamed;

import java.util.List;

public final class PagedItemList implements IndexedItem {
    public final int index;
    public final Object key;
    /**
     * Each element is cast to MeasuredPlaceable wherever it is read, so a list holding any other
     * type fails with a ClassCastException.
     */
    public final List items;
    public final boolean reverse;
    public final int type;
    public final int spanSize;
    public final Object payload;
    public final ItemOwner owner;
    public final int mainAxisSize;
    /**
     * The width-axis value is always in the high 32 bits and the height-axis value in the low 32,
     * whichever way reverse is set.
     */
    public final long packedSizes;
    public boolean measured;
    public final int size;
    /**
     * Packed like packedSizes, with the horizontal offset high and the vertical offset low; it is
     * 0 until setMeasuredSizes runs.
     */
    public long offsets;
    /**
     * Integer.MIN_VALUE until setMeasuredSizes records a span.
     */
    public int lastSpan;
    public boolean invalidated;

    public PagedItemList(int index, Object key, List items, boolean reverse, int spacing, int type, int spanSize, int leadingPadding, int trailingPadding, Object payload, ItemOwner owner, long constraints) {
        int mainAxis;
        int withSpacing;
        int crossAxis;
        long packed;
        this.index = index;
        this.key = key;
        this.items = items;
        this.reverse = reverse;
        this.type = type;
        this.spanSize = spanSize;
        this.payload = payload;
        this.owner = owner;
        this.measured = true;
        // An empty list gives a main extent of 0, so size falls back to the spacing, clamped at
        // zero.
        if (items.isEmpty()) {
            mainAxis = 0;
        } else {
            MeasuredPlaceable first = (MeasuredPlaceable) items.get(0);
            if (reverse) {
                mainAxis = first.height;
            } else {
                mainAxis = first.width;
            }
            // Keeps the largest extent. For example, widths 40 and 60 with reverse false give 60,
            // and with spacing 8 the size is 68.
            for (int position = 1; position < items.size(); position++) {
                MeasuredPlaceable placeable = (MeasuredPlaceable) items.get(position);
                int extent;
                if (this.reverse) {
                    extent = placeable.height;
                } else {
                    extent = placeable.width;
                }
                if (extent > mainAxis) {
                    mainAxis = extent;
                }
            }
        }
        this.mainAxisSize = mainAxis;
        withSpacing = this.mainAxisSize + spacing;
        // Negative spacing can shrink size, but never below 0. For example, an extent of 60 with
        // spacing -100 gives 0.
        if (withSpacing < 0) {
            withSpacing = 0;
        }
        this.size = withSpacing;
        if (this.items.isEmpty()) {
            crossAxis = 0;
        } else {
            List list = this.items;
            MeasuredPlaceable first = (MeasuredPlaceable) list.get(0);
            if (this.reverse) {
                crossAxis = first.width;
            } else {
                crossAxis = first.height;
            }
            for (int position = 1; position < list.size(); position++) {
                MeasuredPlaceable placeable = (MeasuredPlaceable) list.get(position);
                int extent;
                if (this.reverse) {
                    extent = placeable.width;
                } else {
                    extent = placeable.height;
                }
                if (extent > crossAxis) {
                    crossAxis = extent;
                }
            }
        }
        // The span stays at this sentinel until measure or setMeasuredSizes runs.
        this.lastSpan = Integer.MIN_VALUE;
        if (this.reverse) {
            // Masking with 0xFFFFFFFF stops a negative int's sign extension from overwriting the
            // high half.
            packed = (((long) crossAxis) << 32) | (this.mainAxisSize & 4294967295L);
        } else {
            packed = (((long) this.mainAxisSize) << 32) | (crossAxis & 4294967295L);
        }
        this.packedSizes = packed;
        this.offsets = 0L;
    }

    @Override
    public final long getOffset(int slot) {
        // Returns the same packed value for any slot.
        return this.offsets;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final int getType() {
        return this.type;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void invalidate() {
        this.invalidated = true;
    }

    @Override
    public final int getSizeLimit() {
        return this.size;
    }

    @Override
    public final boolean isReverse() {
        return this.reverse;
    }

    @Override
    public final int getSpanSize() {
        return this.spanSize;
    }

    @Override
    public final int getIndex() {
        return this.index;
    }

    @Override
    public final Object getItem(int position) {
        return ((MeasuredPlaceable) this.items.get(position)).parentData();
    }

    @Override
    public final void measure(int mainAxisOffset, int crossAxisOffset, int layoutWidth, int layoutHeight) {
        int span;
        if (this.reverse) {
            span = layoutHeight;
        } else {
            span = layoutWidth;
        }
        setMeasuredSizes(mainAxisOffset, crossAxisOffset, span);
    }

    /**
     * Returns the main-axis offset: the low half of offsets when reverse is set, and the high half
     * otherwise.
     */
    public final int getLastSpan() {
        long value;
        if (this.reverse) {
            value = this.offsets;
        } else {
            value = this.offsets >> 32;
        }
        return (int) (value & 4294967295L);
    }

    public final void setMeasuredSizes(int mainAxisOffset, int crossAxisOffset, int span) {
        long packed;
        this.lastSpan = span;
        if (this.reverse) {
            // Placing the cross offset high when reverse is set keeps the horizontal offset in the
            // high half in both orientations.
            packed = (((long) crossAxisOffset) << 32) | (((long) mainAxisOffset) & 4294967295L);
        } else {
            packed = (((long) mainAxisOffset) << 32) | (((long) crossAxisOffset) & 4294967295L);
        }
        this.offsets = packed;
    }
}
