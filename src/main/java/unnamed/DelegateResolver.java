/*
 * Holds one xb and answers f() by returning that xb's c() result on each call.
 */
package unnamed;

public final class DelegateResolver extends m33 {
    public final xb delegate;

    public DelegateResolver(xb fieldInfo) {
        this.delegate = fieldInfo;
    }

    @Override
    public final kk3 f() {
        return this.delegate.c();
    }
}
