/*
 * Keeps a HashMap beside the xq3 base: a(key) reads only that map, while b(key) runs the base b
 * first, then drops the key and returns the base result.
 */
package unnamed;

import java.util.HashMap;

public final class EntryMap extends xq3 {
    public final HashMap entries = new HashMap<>();

    @Override
    public final uq3 a(Object key) {
        return (uq3) this.entries.get(key);
    }

    @Override
    public final Object b(Object key) {
        Object removed = super.b(key);
        this.entries.remove(key);
        return removed;
    }
}
