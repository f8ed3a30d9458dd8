/*
 * Mutable box with one public long field that any holder can read or overwrite.
 */
package unnamed;

public final class LongValueHolder {
    public long value;
}
