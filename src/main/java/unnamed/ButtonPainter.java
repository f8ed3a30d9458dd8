/*
 * Holds eleven values fixed at construction and, each time invoke runs, forwards all of them
 * unchanged to nv1.e, together with the receiver cast to ib0. Only the flags are changed on the
 * way: bit 0 is set before they pass through d03.m. The call always returns xo4.a and ignores its
 * second argument.
 */
package unnamed;

public final class ButtonPainter implements te1 {
    public final j42 modifier;
    public final h42 alignment;
    public final xr2 textStyle;
    public final k43 padding;
    public final dn0 colors;
    public final boolean enabled;
    public final na shape;
    public final float elevation;
    public final float borderWidth;
    public final fe1 onClick;
    /**
     * Stored as given; invoke sets bit 0 on its copy, so this field itself never changes.
     */
    public final int flags;

    public ButtonPainter(j42 modifier, h42 alignment, xr2 textStyle, k43 padding, dn0 colors, boolean enabled, na shape, float elevation, float borderWidth, fe1 onClick, int flags) {
        this.modifier = modifier;
        this.alignment = alignment;
        this.textStyle = textStyle;
        this.padding = padding;
        this.colors = colors;
        this.enabled = enabled;
        this.shape = shape;
        this.elevation = elevation;
        this.borderWidth = borderWidth;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object receiver, Object value) {
        ib0 consumer = (ib0) receiver;
        // ORed into the flags so bit 0 is always set on the forwarded value; for example flags 6
        // becomes 7, and flags 7 stays 7.
        final int force = 1;
        final j42 modifier = this.modifier;
        final h42 alignment = this.alignment;
        final xr2 textStyle = this.textStyle;
        final k43 padding = this.padding;
        final dn0 colors = this.colors;
        final boolean enabled = this.enabled;
        final na shape = this.shape;
        final float elevation = this.elevation;
        final float borderWidth = this.borderWidth;
        final fe1 onClick = this.onClick;
        int flags = this.flags;
        // Arguments go in the constructor's field order, with the ib0 receiver placed just before
        // the adjusted flags.
        nv1.e(modifier, alignment, textStyle, padding, colors, enabled, shape, elevation, borderWidth, onClick, consumer, d03.m(flags | force));
        return xo4.a;
    }
}
