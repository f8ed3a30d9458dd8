/*
 * Presents a MutableMapBuilder as a Set of either its entries (viewType 0) or its keys, and reads
 * and writes the builder directly instead of keeping copies. Size, emptiness and clear delegate to
 * the builder. Lookups use its indexOf, and entry membership also compares the stored value
 * through Comparisons.areEqual. Removals call prepareForWrite on the builder and then remove by
 * index. Iteration hands out a MapIterator over the same builder. Adding through either view is
 * refused.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/** Entry view (type 0) or key view (any other type) over a {@link MutableMapBuilder}. */
public final class CompactHashMapView extends BaseMutableSet {
    /**
     * 0 selects entry behaviour; every other value gives key behaviour.
     */
    public final byte viewType;
    public final MutableMapBuilder map;

    public CompactHashMapView(MutableMapBuilder map, byte viewType) {
        super(0);
        this.viewType = viewType;
        this.map = map;
    }

    @Override
    public final int getSize() {
        byte type = this.viewType;
        MutableMapBuilder map = this.map;
        switch (type) {
            case 0:
                return map.size;
            default:
                return map.size;
        }
    }

    @Override
    public final boolean add(Object obj) {
        // For the entry view the cast runs first, so a non-entry argument fails with
        // ClassCastException and null fails with NullPointerException before the
        // UnsupportedOperationException is reached.
        byte type = this.viewType;
        switch (type) {
            case 0:
                ((Map.Entry) obj).getClass();
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final boolean addAll(Collection collection) {
        byte type = this.viewType;
        // A null collection fails here, before either view refuses the add.
        collection.getClass();
        switch (type) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void clear() {
        byte type = this.viewType;
        MutableMapBuilder mapBuilder = this.map;
        switch (type) {
            case 0:
                mapBuilder.clear();
                return;
            default:
                mapBuilder.clear();
                return;
        }
    }

    @Override
    public final boolean contains(Object obj) {
        byte type = this.viewType;
        MutableMapBuilder mapBuilder = this.map;
        switch (type) {
            case 0:
                // Membership needs the key to be present and its stored value to equal the entry's
                // value: with k→1 stored, (k,1) matches and (k,2) does not. Non-entries are never
                // members.
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    mapBuilder.getClass();
                    int index = mapBuilder.indexOf(entry.getKey());
                    if (index < 0) {
                        return false;
                    }
                    Object[] values = mapBuilder.values;
                    values.getClass();
                    return Comparisons.areEqual(values[index], entry.getValue());
                }
                return false;
            default:
                return mapBuilder.containsKey(obj);
        }
    }

    @Override
    public final boolean containsAll(Collection collection) {
        byte type = this.viewType;
        MutableMapBuilder mapBuilder = this.map;
        switch (type) {
            case 0:
                collection.getClass();
                // The entry view hands the whole check to the builder; the key view uses the
                // base-class implementation.
                return mapBuilder.containsAllEntries(collection);
            default:
                return super.containsAll(collection);
        }
    }

    @Override
    public final boolean isEmpty() {
        byte type = this.viewType;
        MutableMapBuilder mapBuilder = this.map;
        switch (type) {
            case 0:
                return mapBuilder.isEmpty();
            default:
                return mapBuilder.isEmpty();
        }
    }

    @Override
    public final Iterator iterator() {
        byte type = this.viewType;
        MutableMapBuilder mapBuilder = this.map;
        switch (type) {
            case 0:
                mapBuilder.getClass();
                // Iterator mode 0 walks entries and mode 1 walks keys, matching the view type.
                return new MapIterator(mapBuilder, (byte) 0);
            default:
                mapBuilder.getClass();
                return new MapIterator(mapBuilder, (byte) 1);
        }
    }

    @Override
    public final boolean remove(Object obj) {
        byte type = this.viewType;
        MutableMapBuilder mapBuilder = this.map;
        switch (type) {
            case 0:
                if (!(obj instanceof Map.Entry)) {
                    return false;
                }
                Map.Entry entry = (Map.Entry) obj;
                mapBuilder.getClass();
                // prepareForWrite is called before the lookup, so it runs even when nothing ends
                // up removed.
                mapBuilder.prepareForWrite();
                int index = mapBuilder.indexOf(entry.getKey());
                if (index < 0) {
                    return false;
                }
                Object[] values = mapBuilder.values;
                values.getClass();
                // A matching key with a different value leaves the map unchanged and returns
                // false.
                if (!Comparisons.areEqual(values[index], entry.getValue())) {
                    return false;
                }
                mapBuilder.removeAt(index);
                return true;
            default:
                mapBuilder.prepareForWrite();
                int keyIndex = mapBuilder.indexOf(obj);
                if (keyIndex < 0) {
                    return false;
                }
                mapBuilder.removeAt(keyIndex);
                return true;
        }
    }

    @Override
    public final boolean removeAll(Collection collection) {
        byte type = this.viewType;
        MutableMapBuilder mapBuilder = this.map;
        collection.getClass();
        switch (type) {
            case 0:
                // prepareForWrite is called before the base class starts removing, so it runs once
                // even for an empty collection.
                mapBuilder.prepareForWrite();
                return super.removeAll(collection);
            default:
                mapBuilder.prepareForWrite();
                return super.removeAll(collection);
        }
    }

    @Override
    public final boolean retainAll(Collection collection) {
        byte type = this.viewType;
        MutableMapBuilder mapBuilder = this.map;
        collection.getClass();
        switch (type) {
            case 0:
                mapBuilder.prepareForWrite();
                return super.retainAll(collection);
            default:
                mapBuilder.prepareForWrite();
                return super.retainAll(collection);
        }
    }
}
