/*
 * Describes a border by shape, radius and color. e() builds a new BorderNode from these values.
 * g() copies them onto an existing node, gives that node a paint holder once, and calls
 * updateDrawing. equals and hashCode use the same three values.
 */
package unnamed;

import android.graphics.Paint;

final class BorderElement extends bs2 {
    public final long color;
    public final ky3 shape;
    public final float radius;

    public BorderElement(ky3 shape, float f, long j) {
        this.shape = shape;
        this.radius = f;
        this.color = j;
    }

    @Override
    public final wr2 e() {
        BorderNode borderNode = new BorderNode();
        borderNode.shape = this.shape;
        borderNode.radius = this.radius;
        borderNode.color = this.color;
        return borderNode;
    }

    @Override
    public final boolean equals(Object obj) {
        BorderElement borderElement;
        if (obj instanceof BorderElement) {
            borderElement = (BorderElement) obj;
        } else {
            borderElement = null;
        }
        if (borderElement != null && nv1.g(this.shape, borderElement.shape) && this.radius == borderElement.radius) {
            long otherColor = borderElement.color;
            int colorField = l70.h;
            // Color equality goes through do4.a rather than a plain long comparison.
            if (do4.a(this.color, otherColor)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void g(wr2 modifierNode) {
        BorderNode borderNode = (BorderNode) modifierNode;
        borderNode.shape = this.shape;
        borderNode.radius = this.radius;
        borderNode.color = this.color;
        // The paint holder is made only on a node's first update and is reused afterwards; paint
        // is taken from its b field.
        if (borderNode.paintHolder == null) {
            PaintHolder createPaintHolder = i13.g();
            borderNode.paintHolder = createPaintHolder;
            borderNode.paint = (Paint) createPaintHolder.b;
        }
        // Runs on every update, even when no value changed.
        borderNode.updateDrawing();
    }

    @Override
    public final int hashCode() {
        // The shape hash is multiplied by 31 and combined with the radius; the color's
        // Long.hashCode is added last.
        int hashCode = StringFormatUtils.combine(this.shape.hashCode() * 31, 31, this.radius);
        int colorField = l70.h;
        return Long.hashCode(this.color) + hashCode;
    }
}
