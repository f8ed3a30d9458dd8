/*
 * Immutable path command holding one relative offset (dx, dy), with value-based equality, hashing
 * and text form.
 */
package unnamed;

public final class RelativeReflectiveQuadTo extends PathNode {
    public final float dx;
    public final float dy;

    public RelativeReflectiveQuadTo(float dx, float dy) {
        super(1);
        this.dx = dx;
        this.dy = dy;
    }

    /**
     * Float.compare makes NaN equal to NaN and tells 0.0 from -0.0, unlike ==, which matches
     * Float.hashCode below.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RelativeReflectiveQuadTo)) {
            return false;
        }
        RelativeReflectiveQuadTo other = (RelativeReflectiveQuadTo) obj;
        if (Float.compare(this.dx, other.dx) != 0) {
            return false;
        }
        return Float.compare(this.dy, other.dy) == 0;
    }

    /**
     * dx is weighted by 31 so swapped offsets such as (1, 2) and (2, 1) usually hash differently.
     */
    @Override
    public final int hashCode() {
        return Float.hashCode(this.dy) + (Float.hashCode(this.dx) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("RelativeReflectiveQuadTo(dx=");
        sb.append(this.dx);
        sb.append(", dy=");
        return StringFormatUtils.appendValue(sb, this.dy, ')');
    }
}
