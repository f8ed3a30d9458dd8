/*
 * Creates and updates l43 nodes that carry one k43. e() makes a new node holding the value, and
 * g() overwrites an existing node's y. Equality and hashing both rest on the value alone.
 */
package unnamed;

final class ValueNodeFactory extends bs2 {
    public final k43 value;

    public ValueNodeFactory(k43 value) {
        this.value = value;
    }

    @Override
    public final wr2 e() {
        l43 node = new l43();
        node.y = this.value;
        return node;
    }

    @Override
    public final boolean equals(Object obj) {
        ValueNodeFactory valueNodeFactory;
        if (obj instanceof ValueNodeFactory) {
            valueNodeFactory = (ValueNodeFactory) obj;
        } else {
            valueNodeFactory = null;
        }
        // Any object that is not a ValueNodeFactory, including null, compares unequal.
        if (valueNodeFactory == null) {
            return false;
        }
        return nv1.g(this.value, valueNodeFactory.value);
    }

    @Override
    public final void g(wr2 node) {
        ((l43) node).y = this.value;
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }
}
