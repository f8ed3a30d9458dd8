/*
 * Declares a callback that takes two objects and returns one object.
 */
package unnamed;

public interface BinaryAction {
   Object apply(Object first, Object second);
}
