/*
 * Abstract base joining Map.Entry and Comparable; it declares no members itself.
 */
package unnamed;

import java.util.Map;

public abstract class ComparableMapEntry implements Map.Entry, Comparable {
}
