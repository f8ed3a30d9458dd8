/*
 * Declares one shared ValueHolder, made with the byte 4, as a constant.
 */
package unnamed;

public interface Constants {
    public static final ValueHolder defaultValue = new ValueHolder((byte) 4);
}
