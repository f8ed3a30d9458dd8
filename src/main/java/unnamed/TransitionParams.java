/*
 * Captures the arguments of one TransitionAnimator.animate call and replays it through invoke,
 * passing obj as the ib0.
 */
package unnamed;

public final class TransitionParams implements te1 {
    public final IntState animationSpec;
    public final boolean enabled;
    public final de1 content;
    public final int flags;
    public final xr2 modifier;
    public final LayoutInfo layoutInfo;
    public final ky3 offset;
    public final long duration;
    public final float scale;
    public final RenderOwner easing;

    /**
     * Arguments are stored in the order animate takes them: shape lands in offset, and renderOwner
     * in easing.
     */
    public TransitionParams(boolean z, de1 function0, xr2 textRef, IntState intState, LayoutInfo layoutInfo, ky3 shape, long j, float f, RenderOwner renderOwner, int i2) {
        this.enabled = z;
        this.content = function0;
        this.modifier = textRef;
        this.animationSpec = intState;
        this.layoutInfo = layoutInfo;
        this.offset = shape;
        this.duration = j;
        this.scale = f;
        this.easing = renderOwner;
        this.flags = i2;
    }

    /**
     * obj2 must be an Integer; it is only unboxed.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // Changed flags come from d03.m(49) alone; the stored flags field takes no part.
        int updateChangedFlags = d03.m(49);
        TransitionAnimator.animate(this.enabled, this.content, this.modifier, this.animationSpec, this.layoutInfo, this.offset, this.duration, this.scale, this.easing, (ib0) obj, updateChangedFlags);
        return xo4.a;
    }
}
