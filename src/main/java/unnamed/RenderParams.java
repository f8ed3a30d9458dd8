/*
 * Captures every argument of one PlayerControls.PlayerIconButton call so the call can be replayed
 * later through invoke.
 */
package unnamed;

public final class RenderParams implements te1 {
    public final boolean clipToBounds;
    public final de1 content;
    public final boolean enabled;
    public final int flags;
    public final String label;
    public final xr2 modifier;
    public final ButtonState state;
    public final short style;
    public final boolean visible;
    public final float elevation;
    public final float alpha;
    public final boolean selected;

    public RenderParams(boolean z, ButtonState buttonState, String str, de1 function0, xr2 textRef, boolean z2, boolean z3, float f, float f2, boolean z4, int i2, int i3) {
        this.enabled = z;
        this.state = buttonState;
        this.label = str;
        this.content = function0;
        this.modifier = textRef;
        this.clipToBounds = z2;
        this.visible = z3;
        this.elevation = f;
        this.alpha = f2;
        this.selected = z4;
        this.flags = i2;
        // Only the low 16 bits of i3 are kept; for example, 65537 is stored as 1.
        this.style = (short) i3;
    }

    /**
     * obj is passed on as the ib0 of the button call. obj2 must be an Integer; it is unboxed and
     * its value is not read further.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // Bit 1 is forced on before d03.m: stored flags 6 become 7.
        int updateChangedFlags = d03.m(this.flags | 1);
        PlayerControls.PlayerIconButton(this.enabled, this.state, this.label, this.content, this.modifier, this.clipToBounds, this.visible, this.elevation, this.alpha, this.selected, (ib0) obj, updateChangedFlags, this.style);
        return xo4.a;
    }
}
