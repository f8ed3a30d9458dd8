/*
 * Layout parameters that add six public fields to d62, all starting at Java defaults (false or 0);
 * each of the three constructors only forwards its arguments to d62.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class ExtendedLayoutParams extends d62 {
    public boolean gravity;
    public int weight;
    public int fillWidth;
    public boolean isExpandable;
    public boolean hasMargins;
    public boolean isPinnedToEdge;

    public ExtendedLayoutParams(int width, int height) {
        super(width, height);
    }

    public ExtendedLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
