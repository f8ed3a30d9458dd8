/*
 * Comparator with two shared instances: mode 0 uses natural Comparable order and mode 1 uses the
 * reverse. reverse2 switches between the two singletons.
 */
package unnamed;

import java.io.Serializable;

public final class NaturalOrder extends ComparatorRef implements Serializable {
    public static final NaturalOrder NATURAL = new NaturalOrder((byte) 0);
    public static final NaturalOrder REVERSE = new NaturalOrder((byte) 1);
    public final byte mode;

    public NaturalOrder(byte mode) {
        super(0);
        this.mode = mode;
    }

    @Override
    public final ComparatorRef reverse2() {
        // Any mode other than 0 counts as reversed, so reversing REVERSE gives NATURAL.
        switch (this.mode) {
            case 0:
                return REVERSE;
            default:
                return NATURAL;
        }
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (this.mode) {
            case 0:
                Comparable comparable = (Comparable) left;
                Comparable other = (Comparable) right;
                // The getClass calls throw NullPointerException for a null argument before any
                // comparison happens.
                comparable.getClass();
                other.getClass();
                return comparable.compareTo(other);
            default:
                Comparable leftValue = (Comparable) left;
                Comparable rightValue = (Comparable) right;
                leftValue.getClass();
                // Reverse order compares right against left, and identical references return 0
                // without calling compareTo. For example, compare(3, 5) is positive.
                return leftValue == rightValue ? 0 : rightValue.compareTo(leftValue);
        }
    }

    @Override
    public final String toString() {
        switch (this.mode) {
            case 0:
                return "Ordering.natural()";
            default:
                return "Ordering.natural().reverse()";
        }
    }
}
