/*
 * Stores one Delegate, fixed at construction, behind the Holder interface.
 */
package unnamed;

public final class DelegatingHolder implements Holder {
    public final Delegate delegate;

    public DelegatingHolder(Delegate delegate) {
        this.delegate = delegate;
    }
}
