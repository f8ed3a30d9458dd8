/*
 * Renders a source-selection panel with one of two layouts, chosen by deviceProfile.isTv(). The TV
 * layout draws one chip per entry in SourceComposables.urlMarkers, then a submit button and a
 * restore-defaults button, all with a 3.0F ThemeColors.focusBorder border. The mobile layout draws
 * paste, submit and restore buttons with padding instead of borders. Click lambdas built from the
 * callbacks are cached in the composer slot and rebuilt only when their inputs change. Each branch
 * opens its composer groups with a0 and closes them with p(false) in matching order. When the
 * composer reports that the call can be skipped, only V() runs.
 */
package unnamed;

import android.content.Context;

import com.tornemex.videostreamer.domain.model.DeviceUiProfile;

import java.util.List;

public final class SourceSelectorContent implements ve1 {

    // Composable lambda class (TV vs Mobile UI)

    public final DeviceUiProfile deviceProfile;
    /**
     * Submit and restore are wired directly in both layouts. onPasteClick is used only by the
     * mobile branch, and onChipClick only by the TV branch.
     */
    public final de1 onSubmitClick;
    public final de1 onRestoreClick;
    public final Context context;
    public final fe1 onPasteClick;
    public final fe1 onChipClick;

    public SourceSelectorContent(DeviceUiProfile deviceUiProfile, de1 onSubmitClick, de1 onRestoreClick,
                                 Context context, fe1 onPasteClick, fe1 onChipClick) {
        this.deviceProfile = deviceUiProfile;
        this.onSubmitClick = onSubmitClick;
        this.onRestoreClick = onRestoreClick;
        this.context = context;
        this.onPasteClick = onPasteClick;
        this.onChipClick = onChipClick;
    }

    @Override
    public final Object c(Object composeScope, Object contentScope, Object changedInt) {
        y71 scope = (y71) composeScope;
        ib0 composer = (ib0) contentScope;
        int changed = (Integer) changedInt;

        // This is false only when bit 4 is set and bit 0 is clear. For example, changed = 16 gives
        // false, while 17 or 0 give true.
        boolean notSkippable = (changed & 0x11) != 16;
        int force = changed & 1;
        of1 composerImpl = (of1) composer;

        // S combines bit 0 of changed with the flag above to decide whether to draw. The else
        // branch calls V() instead.
        if (composerImpl.S(force, notSkippable)) {
            boolean tv = this.deviceProfile.isTv();
            ur2 outer = ur2.a;
            de1 onSubmitClick = this.onSubmitClick;
            de1 onRestoreClick = this.onRestoreClick;
            q85 emptyMarker = hb0.a;
            if (tv) {
                // TV branch
                composerImpl.a0(-1180451397);
                // This inner group wraps only the chip loop and is closed at the first p(false).
                // The outer a0 group is closed by the second p(false), so the two must stay
                // paired.
                composerImpl.a0(377562517);
                for (String source : (List<String>) SourceComposables.urlMarkers) {
                    fe1 onChipClick = this.onChipClick;
                    // The non-short-circuit | makes both f calls run on every pass, keeping the
                    // composer's input tracking in step even when the first call already reports a
                    // change.
                    boolean inputsChanged = composerImpl.f(onChipClick) | composerImpl.f(source);
                    Object cached = composerImpl.P();
                    // The lambda is rebuilt when either input changed, or when the slot still
                    // holds the hb0.a empty marker on first composition. Otherwise the stored
                    // instance is reused.
                    if (inputsChanged || cached == emptyMarker) {
                        cached = new ActionRunnable(onChipClick, source, (byte) 24);
                        composerImpl.l0(cached);
                    }
                    de1 onClick = (de1) cached;

                    // Each chip gets its own test tag; for example a source "abc" yields
                    // "source_tv_chip_abc".
                    xr2 tvTag = du.O(outer, "source_tv_chip_".concat(source));
                    xp3 defaultShape = xy.a;
                    xp3 shape = yp3.a();
                    sq.n(onClick, tvTag, null, xy.a(new vt(e53.b(3.0F, ThemeColors.focusBorder), shape), composerImpl, 29), null,
                            xb2.V(-545860016, new TextContent(source, (byte) 2), composerImpl), composerImpl, 0, 384, 3580);
                }
                composerImpl.p(false);

                xr2 submitTag = du.O(outer, "source_submit_button");
                xp3 defaultShape = xy.a;
                // Submit uses the theme content color read through composerImpl.j(a80.a), with
                // l70.c passed in two color positions.
                long contentColor = ((x70) composerImpl.j(a80.a)).a;
                long transparent = l70.c;
                vy submitColors = xy.b(contentColor, transparent, transparent, l70.b, composerImpl, 240);
                xp3 submitShape = yp3.a();
                sq.g(onSubmitClick, submitTag, submitColors, xy.a(new vt(e53.b(3.0F, ThemeColors.focusBorder), submitShape), composerImpl, 29), null,
                        SourceSelectorSingletons.tvSubmitContent, composerImpl, 48, 384, 3452);
                xr2 restoreTag = du.O(outer, "source_restore_defaults");
                xp3 restoreShape = yp3.a();
                sq.n(onRestoreClick, restoreTag, null, xy.a(new vt(e53.b(3.0F, ThemeColors.focusBorder), restoreShape), composerImpl, 29), null,
                        SourceSelectorSingletons.tvRestoreContent, composerImpl, 48, 384, 3580);
                composerImpl.p(false);
            } else {
                // Mobile branch
                composerImpl.a0(-1177626708);
                // These 12/6/12/6 values are shared by the paste and restore buttons. Submit uses
                // its own 18/6/18/6 padding instead.
                k43 buttonPadding = new k43(12.0F, 6.0F, 12.0F, 6.0F);
                xr2 pasteTag = du.O(outer, "source_paste_button");
                Context context = this.context;
                // Both the context and onPasteClick are checked, so a new context or callback
                // produces a new paste lambda, which captures both.
                boolean contextChanged = composerImpl.h(context);
                fe1 onPasteClick = this.onPasteClick;
                boolean inputsChanged = contextChanged | composerImpl.f(onPasteClick);
                Object cached = composerImpl.P();
                if (inputsChanged || cached == emptyMarker) {
                    cached = new ActionRunnable(context, onPasteClick, (byte) 25);
                    composerImpl.l0(cached);
                }
                du.d((de1) cached, pasteTag, false, null, null, null, buttonPadding, SourceSelectorSingletons.pasteContent,
                        composerImpl, 817889328, 380);
                k43 submitPadding = new k43(18.0F, 6.0F, 18.0F, 6.0F);
                k43 defaultPadding = yy.a;
                wy submitColors = yy.a(ThemeColors.accent, l70.c, composerImpl);
                du.b(onSubmitClick, du.O(outer, "source_submit_button"), false, null, submitColors, null, null, submitPadding,
                        SourceSelectorSingletons.submitContent, composerImpl, 817889328, 364);
                du.d(onRestoreClick, du.O(outer, "source_restore_defaults"), false, null, null, null, buttonPadding,
                        SourceSelectorSingletons.restoreContent, composerImpl, 817889328, 380);
                composerImpl.p(false);
            }
        } else {
            composerImpl.V();
        }
        // Both the drawn path and the skipped path return the same xo4.a value.
        return xo4.a;
    }
}
