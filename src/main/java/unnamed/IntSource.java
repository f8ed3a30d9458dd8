/*
 * Reports three int values: a count, an offset and a size.
 */
package unnamed;

public interface IntSource {
    int getCount();

    int getOffset();

    int getSize();
}
