/*
 * Holds one shared kx0 instance, built once when the class initializes.
 */
package unnamed;

public abstract class DefaultHolder {
    public static final kx0 DEFAULT = new kx0(new Factory((byte) 29), (byte) 0);
}
