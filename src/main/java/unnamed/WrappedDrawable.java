/*
 * Image source that holds an Android Drawable, a mirrored flag and a ScaleMode, and is compared by
 * value.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class WrappedDrawable extends ImageSource {
    public final Drawable drawable;
    public final boolean mirrored;
    public final ScaleMode scale;

    public WrappedDrawable(Drawable drawable, boolean z, ScaleMode scaleMode) {
        this.drawable = drawable;
        this.mirrored = z;
        this.scale = scaleMode;
    }

    @Override
    public final boolean equals(Object obj) {
        // Two instances are equal when their drawables are equal by equals, their mirrored flags
        // match and they hold the same scale constant.
        if (this != obj) {
            if (obj instanceof WrappedDrawable) {
                WrappedDrawable wrappedDrawable = (WrappedDrawable) obj;
                if (this.drawable.equals(wrappedDrawable.drawable) && this.mirrored == wrappedDrawable.mirrored && this.scale == wrappedDrawable.scale) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the drawable's hash times 31 with the mirrored flag through HashUtil, then adds
        // the scale's hash. Equal instances hash alike as long as the Drawable's equals and
        // hashCode agree.
        return this.scale.hashCode() + HashUtil.hashWith(this.drawable.hashCode() * 31, 31, this.mirrored);
    }
}
