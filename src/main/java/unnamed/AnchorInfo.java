/*
 * Immutable value that pairs an anchor direction with an integer offset. Two instances are equal
 * when both fields match, and the hash mixes both fields so that equal values hash alike.
 */
package unnamed;

// 保存锚点信息的数据类（包含方向和偏移量）
public final class AnchorInfo {

    // 锚点方向
    public final AnchorDirection direction;

    // 锚点偏移量
    public final int offset;

    public AnchorInfo(int offset, AnchorDirection direction) {
        this.direction = direction;
        this.offset = offset;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof AnchorInfo) {
            AnchorInfo other = (AnchorInfo) o;
            // The direction is compared by reference (==), so equality depends on both objects
            // sharing the same direction instance.
            if (this.direction == other.direction && this.offset == other.offset) return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int directionHash = this.direction.hashCode() * 31;
        return (Integer.hashCode(this.offset) + directionHash) * 31 + 1;
    }

    @Override
    public final String toString() {
        return "AnchorInfo(direction=" + this.direction + ", offset=" + this.offset + ", selectableId=1)";
    }
}
