/*
 * Stores the arguments of one ScreenComposables.BrowseErrorState call and replays them when
 * invoked with a ContentScope and an Integer. This lets the composable be passed around as a
 * two-argument function. The Integer is unboxed but its value is not used.
 */
package unnamed;

public final class ComposeAction implements BiTransform {
    public final String message;
    public final boolean enabled;
    public final boolean compact;
    public final ComposableSlot icon;
    public final ComposableSlot contentDescription;
    public final de1 onClick;
    public final de1 onLongClick;
    public final TextRef modifier;

    /**
     * The trailing int parameter is not stored.
     */
    public ComposeAction(String str, boolean z, boolean z2, ComposableSlot icon, ComposableSlot contentDescription, de1 onClick, de1 onLongClick, TextRef textRef, int i) {
        this.message = str;
        this.enabled = z;
        this.compact = z2;
        this.icon = icon;
        this.contentDescription = contentDescription;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.modifier = textRef;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ContentScope contentScope = (ContentScope) obj;
        ((Integer) obj2).intValue();
        // The flags come from a fixed constant, so they do not depend on the Integer passed by the
        // caller.
        int changed = FlagUtil.changedFlags(12610561);
        ScreenComposables.BrowseErrorState(this.message, this.enabled, this.compact, this.icon, this.contentDescription, this.onClick, this.onLongClick, this.modifier, contentScope, changed);
        return xo4.a;
    }
}
