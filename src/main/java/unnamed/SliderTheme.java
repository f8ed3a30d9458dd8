/*
 * Holds a composable slider body and a color helper. SliderBody records which arguments changed in
 * $dirty bit fields and supplies a remembered interaction source when none is given. It works out
 * an alpha from the enabled, hover and press state and provides the stroke color and padding to
 * the pa4 content. elevatedColor returns the input color unless it matches the scheme surface; a
 * matching color yields the surface tinted by elevation.
 */
package unnamed;

public abstract class SliderTheme {
    public static final int[] breakpoints;
    /**
     * Its default comes from a z83 with tag 12. SliderBody reads the current value and provides it
     * again to its content.
     */
    public static final kx0 paddingLocal;

    static {
        int[] codes = new int[]{23, 66, 160};
        breakpoints = codes;
        z83 defaultFactory = new z83((byte) 12);
        paddingLocal = new kx0(defaultFactory, (byte) 0);
    }

    public static final void SliderBody(xr2 modifier, boolean enabled, ky3 shape, long activeTrackColor, long strokeColor, float borderWidth, vt elevation, nh1 border, ku2 interactionSource, da0 gradientColors, ib0 $composer, int $changed, int $changed1) {
        ku2 interactionSource2 = interactionSource;
        of1 composer = (of1) $composer;
        composer.c0(-813380697);
        int $dirty = $changed;
        // Each parameter has a three-bit slot in $changed. When the caller leaves a slot at 0, the
        // composer is asked and 4 or 2 is set; for the first slot (mask 6), a true f(modifier)
        // sets 4 and a false one sets 2.
        if (($changed & 6) == 0) {
            int i4;
            if (composer.f(modifier)) {
                i4 = 4;
            } else {
                i4 = 2;
            }
            $dirty |= i4;
        }
        if (($changed & 48) == 0) {
            // This slot checks the constant false rather than a parameter; the tenth slot likewise
            // checks 0.0F.
            $dirty |= composer.g(false) ? 32 : 16;
        }
        if (($changed & 384) == 0) {
            $dirty |= composer.g(enabled) ? 256 : 128;
        }
        if (($changed & 3072) == 0) {
            $dirty |= composer.f(shape) ? 2048 : 1024;
        }
        if (($changed & 24576) == 0) {
            $dirty |= composer.e(activeTrackColor) ? 16384 : 8192;
        }
        if (($changed & 196608) == 0) {
            $dirty |= composer.e(strokeColor) ? 131072 : 65536;
        }
        if (($changed & 1572864) == 0) {
            $dirty |= composer.c(borderWidth) ? 1048576 : 524288;
        }
        if (($changed & 12582912) == 0) {
            $dirty |= composer.f(elevation) ? 8388608 : 4194304;
        }
        if (($changed & 100663296) == 0) {
            $dirty |= composer.f(border) ? 67108864 : 33554432;
        }
        if (($changed & 805306368) == 0) {
            $dirty |= composer.c(0.0F) ? 536870912 : 268435456;
        }
        int $dirty1 = $changed1;
        if (($changed1 & 6) == 0) {
            $dirty1 |= composer.f(interactionSource) ? 4 : 2;
        }
        if (($changed1 & 48) == 0) {
            $dirty1 |= composer.h(gradientColors) ? 32 : 16;
        }
        if (composer.S($dirty & 1, ($dirty & 306783379) != 306783378 || ($dirty1 & 19) != 18)) {
            // Without a caller-supplied source, a ku2 is created once, when the slot holds hb0.a,
            // and reused on later passes.
            if (interactionSource == null) {
                composer.a0(781552596);
                Object rememberedValue = composer.P();
                if (rememberedValue == hb0.a) {
                    rememberedValue = new ku2();
                    composer.l0(rememberedValue);
                }
                interactionSource2 = (ku2) rememberedValue;
                composer.p(false);
            } else {
                composer.a0(25210723);
                composer.p(false);
            }
            iv2 isHovered$delegate = e53.l(interactionSource2, composer, 0);
            s64 isPressed$delegate = f13.c(interactionSource2, composer);
            boolean isHovered = (Boolean) isHovered$delegate.getValue();
            boolean isPressed = (Boolean) isPressed$delegate.getValue();
            // Enabled gives 1.0. Disabled gives 0.8 while hovered or pressed and 0.6 otherwise.
            float elevationAlpha = !enabled ? (isHovered || isPressed) ? 0.8F : 0.6F : 1.0F;
            wg[] provided = new wg[2];
            kx0 local = paddingLocal;
            // Adds 0 to the current padding, so the provided value equals the one already in
            // effect.
            float absoluteValue = ((tt0) composer.j(local)).i + 0.0F;
            provided[0] = ae0.a.a(new l70(strokeColor));
            provided[1] = local.a(new tt0(absoluteValue));
            v35.b(provided, xb2.V(-1992904601, new pa4(activeTrackColor, modifier, borderWidth, interactionSource2, shape, border, elevation, elevationAlpha, isHovered$delegate, enabled, gradientColors), composer), composer, 56);
        } else {
            composer.V();
        }
        zj3 endRestartGroup = composer.t();
        if (endRestartGroup != null) {
            // The qa4 stored here keeps the original interactionSource, possibly null, rather than
            // the remembered one.
            endRestartGroup.d = new qa4(modifier, enabled, shape, activeTrackColor, strokeColor, borderWidth, elevation, border, interactionSource, gradientColors, $changed, $changed1);
        }
    }

    public static final long elevatedColor(long color, float elevation, of1 $composer) {
        kx0 colorSchemeLocal = z70.a;
        long surface = ((w70) $composer.j(colorSchemeLocal)).e();
        int i = l70.h;
        // When do4.a(color, surface) is false, the color is returned as given, inside an empty
        // group.
        if (!do4.a(color, surface)) {
            $composer.a0(117637169);
            $composer.p(false);
            return color;
        }
        $composer.a0(117557530);
        w70 colorScheme = (w70) $composer.j(colorSchemeLocal);
        // tint the surface with the scheme's tint color, stronger for higher elevation
        long surfaceAtElevation = tt0.b(elevation, 0.0F) ? colorScheme.e() : UiKt.compositeOver(l70.b(((float) Math.log(elevation + 1.0F) * 4.5F + 2.0F) / 100.0F, ((l70) colorScheme.t.getValue()).a), colorScheme.e());
        $composer.p(false);
        return surfaceAtElevation;
    }
}
