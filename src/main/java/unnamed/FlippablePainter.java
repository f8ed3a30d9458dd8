/*
 * Draws a DelegatePainter, mirrored horizontally when the mirror flag is set and the layout
 * direction is right-to-left. The alpha and color filter given to applyAlpha and applyColorFilter
 * are stored here rather than applied at once, and are passed to the delegate on every draw. The
 * intrinsic size is read from a state holder that starts at packed value 0, and the mirror flag
 * starts false, so nothing is mirrored until that state is changed.
 */
package unnamed;

public final class FlippablePainter extends Painter {
    public float alpha;
    public InterpolatorB colorFilter;
    public final DelegatePainter delegatePainter;
    public final MutableState intrinsicSizeState;
    public final MutableState mirrorEnabled;
    public final MutableState sizeState;

    public FlippablePainter(DrawEnvironment drawEnvironment) {
        this.intrinsicSizeState = StateFactory.create(new PackedSize(0L));

        this.mirrorEnabled = StateFactory.create(Boolean.FALSE);

        DelegatePainter delegatePainter = new DelegatePainter(drawEnvironment);
        delegatePainter.onInvalidate = new Callback(this, (byte) 18);
        this.delegatePainter = delegatePainter;

        ContentScale builder = ContentScale.DEFAULT;
        this.sizeState = new MutableState(Unit.INSTANCE, builder);

        this.alpha = 1.0f;
    }

    @Override
    public final boolean applyAlpha(float alpha) {
        // The stored alpha is passed to the delegate on the next draw; it starts at 1.0f, which is
        // fully opaque.
        this.alpha = alpha;

        return true;
    }

    @Override
    public final boolean applyColorFilter(InterpolatorB interpolatorB) {
        this.colorFilter = interpolatorB;

        return true;
    }

    @Override
    public final long getIntrinsicSize() {
        return ((PackedSize) this.intrinsicSizeState.getValue()).packedValue;
    }

    @Override
    public final void draw(AnimationUtil animationUtil) {
        InterpolatorB colorFilterFinal = this.colorFilter;
        DelegatePainter delegatePainter = this.delegatePainter;
        // A filter set through applyColorFilter takes precedence; while none has been set, the
        // delegate's own current color-filter state is used.
        if (colorFilterFinal == null) {
            colorFilterFinal = (InterpolatorB) delegatePainter.colorFilterState.getValue();
        }

        boolean isNeedMirror = ((Boolean) this.mirrorEnabled.getValue()).booleanValue();
        // Mirroring needs both the flag and an Rtl layout, so in a left-to-right layout the flag
        // has no effect.
        if (isNeedMirror && animationUtil.getLayoutDirection() == LayoutDirection.Rtl) {
            long size = animationUtil.getSize();
            NodeHolder drawContext = animationUtil.getDrawContext();
            // The saved token is restored in the finally block, so the mirroring transform is
            // undone for later drawing even if the delegate throws.
            long save = drawContext.saveState();
            drawContext.getTransform().flush();

            try {
                NodeState canvas = (NodeState) drawContext.canvas;

                // Mirror horizontally for right-to-left layouts
                canvas.scale(-1.0f, 1.0f, size);
                delegatePainter.draw(animationUtil, (float) this.alpha, colorFilterFinal);
            } finally {
                StringFormatUtils.restore(drawContext, save);
            }
        } else {
            delegatePainter.draw(animationUtil, (float) this.alpha, colorFilterFinal);
        }

        this.sizeState.getValue();
    }
}
