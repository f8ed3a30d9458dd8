/*
 * A single-method interface whose execute returns an untyped result.
 */
package unnamed;

public interface Executable {
    Object execute();
}
