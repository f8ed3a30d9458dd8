/*
 * Produces one of three values for a ValueHost, chosen by kind. Kind 0 calls resetValues and
 * returns xo4.a. Kind 1 wraps cachedOffset in a qz2. Any other kind wraps in a qz2 either T(0L) of
 * the host's current kz1 or, when that is null, a fixed constant.
 */
package unnamed;

public final class ValueSupplier implements de1 {
    public final byte kind;
    public final ValueHost owner;

    public ValueSupplier(ValueHost valueHost, byte b) {
        this.kind = b;
        this.owner = valueHost;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0:
                this.owner.resetValues();
                return xo4.a;
            case 1:
                ValueHost host = this.owner;
                return new qz2(host.cachedOffset);
            default:
                kz1 layoutValue = (kz1) this.owner.nonObservableValues.getValue();
                return new qz2(layoutValue != null ? layoutValue.T(0L) : 9205357640488583168L);
        }
    }
}
