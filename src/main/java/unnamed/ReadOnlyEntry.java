/*
 * Map.Entry with a fixed key and value whose kind byte picks its behavior. Kind 0 compares and
 * hashes by key and value and prints key=value. Any other kind uses Object's identity equals, hash
 * and toString. Every kind returns the stored key and value, and setValue always throws.
 */
package unnamed;

import java.util.Map;

public class ReadOnlyEntry implements Map.Entry, hy1 {
    public final byte kind;
    public final Object key;
    public final Object value;

    public ReadOnlyEntry(Object obj, Object obj2, byte b) {
        this.kind = b;
        this.key = obj;
        this.value = obj2;
    }

    /**
     * Kind 0 matches any Map.Entry, not just this class, whose key and value agree under nv1.g;
     * non-entries and null give false.
     */
    @Override // java.util.Map.Entry
    public final boolean equals(Object obj) {
        switch (this.kind) {
            case 0:
                Map.Entry entry = null;
                if (obj instanceof Map.Entry) {
                    entry = (Map.Entry) obj;
                }
                return entry != null && nv1.g(entry.getKey(), this.key) && nv1.g(entry.getValue(), getValue());
            default:
                return super.equals(obj);
        }
    }

    @Override // java.util.Map.Entry
    public final Object getKey() {
        switch (this.kind) {
            case 0:
                return this.key;
            default:
                return this.key;
        }
    }

    @Override // java.util.Map.Entry
    public Object getValue() {
        switch (this.kind) {
            case 0:
                return this.value;
            default:
                return this.value;
        }
    }

    @Override // java.util.Map.Entry
    public final int hashCode() {
        switch (this.kind) {
            case 0:
                Object key = this.key;
                int i2 = 0;
                // Key hash XOR value hash, with null counting as 0: key hash 6 and value hash 3
                // give 5, and a null value returns the key hash alone.
                int hashCode = key != null ? key.hashCode() : 0;
                Object value = getValue();
                if (value != null) {
                    i2 = value.hashCode();
                }
                return hashCode ^ i2;
            default:
                return super.hashCode();
        }
    }

    @Override // java.util.Map.Entry
    public Object setValue(Object obj) {
        switch (this.kind) {
            case 0:
                // Every kind rejects writes with UnsupportedOperationException.
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    @Override // java.util.Map.Entry
    public final String toString() {
        switch (this.kind) {
            case 0:
                return this.key + "=" + getValue();
            default:
                return super.toString();
        }
    }
}
