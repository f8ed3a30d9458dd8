/*
 * Fills an accessibility event with whether this node's view can take focus and, when something
 * inside the view is focused, that view's bounds relative to the node's view.
 */
package unnamed;

import android.view.View;

public final class AccessibilityFocusNode extends wr2 implements EventListener {
    @Override
    public final void onEvent(Event event) {
        View requireView = i13.B(this);
        event.setFocusable(this.i.x && i13.B(this).hasFocusable());
        View findFocus = requireView.findFocus();
        if (findFocus != null) {
            event.setFocusBounds(BoundsUtil.boundsOf(findFocus, requireView));
        }
    }
}
