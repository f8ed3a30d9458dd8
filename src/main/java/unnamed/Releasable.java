/*
 * Contract for objects that free what they hold through release.
 */
package unnamed;

public interface Releasable {
    DefaultPool DEFAULT_POOL = new DefaultPool((byte) 4);

    void release();
}
