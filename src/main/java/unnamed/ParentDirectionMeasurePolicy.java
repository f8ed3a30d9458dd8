/*
 * A measure policy that pushes a fixed layout direction into its layout node on each pass and
 * reports a zero-size result with no content.
 */
package unnamed;

import java.util.List;

/** Hands the parent's layout direction to the layout and measures to an empty result. */
public final class ParentDirectionMeasurePolicy implements MeasureRule {
    public final DirectionAwareLayout layoutNode;
    public final LayoutDirectionKind direction;

    public ParentDirectionMeasurePolicy(DirectionAwareLayout layoutNode, LayoutDirectionKind direction) {
        this.layoutNode = layoutNode;
        this.direction = direction;
    }

    @Override
    public final MeasureOutcome measure(KeyedFactory keyedFactory, List measurables, long constraints) {
        // Runs on every measure, before the result is built; the measurables and constraints are
        // not used.
        this.layoutNode.setParentLayoutDirection(this.direction);
        LayoutContent layoutContent = LayoutContent.EMPTY;
        return keyedFactory.createView(0, 0, EmptyMapping.INSTANCE, layoutContent);
    }
}
