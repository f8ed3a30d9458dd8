/*
 * Singleton layout built with arguments 0, 0 and 3, whose draw only calls finish on the placement
 * target, so it places nothing.
 */
package unnamed;

public final class EmptyStateLayout extends BaseLayout {
    static {
        EmptyStateLayout value = new EmptyStateLayout(0, 0, 3);
        INSTANCE = value;
    }

    public static final EmptyStateLayout INSTANCE;

    public EmptyStateLayout(int i, int i1, int i2) {
        super(i, i1, i2);
    }

    @Override
    public final void draw(Measurer measurer, LayoutBounds bounds, PlacementTarget target, LayoutNodeRef node, ContextElement element) {
        // The measurer, bounds, node and element are ignored; finishing the target is the whole
        // draw.
        target.finish();
    }
}
