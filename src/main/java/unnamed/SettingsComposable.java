/*
 * Draws one of two settings pieces, chosen by the kind byte that each constructor fixes. Kind 0
 * shows a saved source as its title, its category and pin and remove icons, laid out one way when
 * enabled and another way when not. Kind 1 shows a mute option followed by one option per volume
 * boost level. The composer and changed flags arrive through c, which casts data and the second
 * callback back to the types the matching constructor stored, so kind, data and callback types
 * must stay in step.
 */
package unnamed;

import com.tornemex.videostreamer.domain.model.PlaybackSnapshot;
import com.tornemex.videostreamer.domain.model.SavedSource;

import java.util.Iterator;

public final class SettingsComposable implements ve1 {
    public final boolean enabled;
    /**
     * Holds a SavedSource when kind is 0 and a PlaybackSnapshot when kind is 1; c casts it without
     * checking.
     */
    public final Object data;
    public final de1 onPrimaryClick;
    /**
     * Typed ue1 so it can hold the de1 remove callback of kind 0 or the fe1 boost callback of kind
     * 1; c casts it back by kind.
     */
    public final ue1 onSecondaryClick;
    /**
     * The constructors set only 0 or 1; c treats any value other than 0 as kind 1.
     */
    public final byte kind;

    /**
     * Kind 0: the first callback serves the pin icon, the second the remove icon.
     */
    public SettingsComposable(boolean enabled, SavedSource savedSource, de1 onPrimaryClick, de1 onSecondaryClick) {
        kind = 0;
        this.enabled = enabled;
        data = savedSource;
        this.onPrimaryClick = onPrimaryClick;
        this.onSecondaryClick = onSecondaryClick;
    }

    /**
     * Kind 1: the first callback serves the mute option, the second receives the chosen boost
     * level.
     */
    public SettingsComposable(PlaybackSnapshot playbackSnapshot, boolean enabled, de1 onPrimaryClick, fe1 onSecondaryClick) {
        kind = 1;
        data = playbackSnapshot;
        this.enabled = enabled;
        this.onPrimaryClick = onPrimaryClick;
        this.onSecondaryClick = onSecondaryClick;
    }

    @Override
    public final Object c(Object receiver, Object composerArg, Object changedArg) {
        byte kind = this.kind;
        xo4 unit = xo4.a;
        ue1 onSecondaryClick = this.onSecondaryClick;
        Object data = this.data;
        ur2 baseModifier = ur2.a;
        switch (kind) {
            case 0: {
                SavedSource savedSource = (SavedSource) data;
                de1 onRemove = (de1) onSecondaryClick;
                ib0 composer = (ib0) composerArg;
                int intValue = (Integer) changedArg;
                os horizontalAlignment = bi1.y;
                // Work is skipped only when bit 0x10 is set and bit 0x01 is clear: changed 16
                // gives 16 & 0x11 = 16 and skips, while 17 or 0 compose. Both values go to impl.S,
                // and a false answer leads to impl.V() instead of any content.
                boolean shouldCompose = (intValue & 0x11) != 16;
                int forceFlag = intValue & 1;
                of1 impl = (of1) composer;
                if (impl.S(forceFlag, shouldCompose)) {
                    boolean enabled = this.enabled;
                    de1 onPrimaryClick = this.onPrimaryClick;
                    // Enabled sources stack title, category and a row of two 28-unit icons in a
                    // column padded by 8; disabled sources use one row with a text column and the
                    // icons.
                    if (enabled) {
                        impl.a0(-1054851082);
                        q51 fill = a14.a;
                        xr2 padded = i13.J(fill, 8.0F);
                        j80 columnPolicy = h80.a(new ck(4.0F, new h((byte) 4)), horizontalAlignment, impl, 6);
                        // The key hash, locals and materialized modifier are read before e0(),
                        // then passed after the layout policy, in that order, to the setters
                        // below.
                        int keyHash = Long.hashCode(impl.T);
                        z63 locals = impl.l();
                        xr2 materialized = tz4.F(impl, padded);
                        fc0 nodeFactory = ab0.b;
                        impl.e0();
                        // The boolean impl.S selects k(nodeFactory) or o0(); both paths then apply
                        // the same setters.
                        if (impl.S) {
                            impl.k(nodeFactory);
                        } else {
                            impl.o0();
                        }
                        ke setPolicy = ab0.f;
                        s23.C(impl, setPolicy, columnPolicy);
                        ke setLocals = ab0.e;
                        s23.C(impl, setLocals, locals);
                        Integer keyHashValue = keyHash;
                        ke setKeyHash = ab0.g;
                        s23.C(impl, setKeyHash, keyHashValue);
                        r8 applyKeyHash = ab0.h;
                        s23.B(impl, applyKeyHash);
                        ke setModifier = ab0.d;
                        s23.C(impl, setModifier, materialized);
                        String title = savedSource.getTitle();
                        kx0 typographyLocal = on4.a;
                        dh4 titleStyle = ((ln4) impl.j(typographyLocal)).n;
                        lg4.b(title, null, 0L, 0L, ra1.o, 0L, null, 0L, 2, false, 1, 0, titleStyle, impl, 1572864, 24960,
                                110526);
                        // The category passes a long read from the x70 value as the third argument
                        // where the title passes 0L, and uses style o instead of n.
                        String category = savedSource.getCategory();
                        dh4 categoryStyle = ((ln4) impl.j(typographyLocal)).o;
                        lg4.b(category, null, ((x70) impl.j(a80.a)).a, 0L, null, 0L, null, 0L, 2, false, 1, 0,
                                categoryStyle, impl, 0, 24960, 110586);
                        gq3 rowPolicy = fq3.a(tz4.b, bi1.v, impl, 6);
                        // The inner row reads impl.T and impl.l() again just before its own e0()
                        // rather than reusing the column's values.
                        int rowKeyHash = Long.hashCode(impl.T);
                        z63 rowLocals = impl.l();
                        xr2 rowModifier = tz4.F(impl, fill);
                        impl.e0();
                        if (impl.S) {
                            impl.k(nodeFactory);
                        } else {
                            impl.o0();
                        }
                        s23.C(impl, setPolicy, rowPolicy);
                        s23.C(impl, setLocals, rowLocals);
                        // Receives the same key hash, setter and apply values that the outer block
                        // passes to s23.C and s23.B one by one.
                        NodeOutlines.setKeyHash(rowKeyHash, impl, setKeyHash, impl, applyKeyHash);
                        s23.C(impl, setModifier, rowModifier);
                        xr2 pinSize = a14.h(baseModifier, 28.0F);
                        String pinId = savedSource.getId();
                        // Each icon appends the source id to a prefix, so id 42 gives
                        // "source_pin_42" and "source_remove_42"; the distinct prefixes keep the
                        // two strings apart for one source.
                        ScreenComposablesKt.ClickableIcon(onPrimaryClick, du.O(pinSize, "source_pin_".concat(pinId)),
                                false, null, null,
                                xb2.V(-1485633918, new SourceIconContent(savedSource, (byte) 0), impl), impl, 1572864,
                                60);
                        xr2 removeSize = a14.h(baseModifier, 28.0F);
                        String removeId = savedSource.getId();
                        ScreenComposablesKt.ClickableIcon(onRemove, du.O(removeSize, "source_remove_".concat(removeId)),
                                false, null, null,
                                xb2.V(1209892395, new SourceIconContent(savedSource, (byte) 1), impl), impl, 1572864,
                                60);
                        // The two p(true) calls and one p(false) match in count the two e0() calls
                        // and the a0 call of this branch; a nested block added or removed must
                        // keep those counts in step.
                        impl.p(true);
                        impl.p(true);
                        impl.p(false);
                    } else {
                        impl.a0(-1052165087);
                        // The disabled layout is a row padded by 14 and 12 whose first child is a
                        // column weighted 1.0 holding the text, followed by the two icons.
                        xr2 padded = i13.K(a14.a, 14.0F, 12.0F);
                        ps verticalAlignment = bi1.w;
                        gq3 rowPolicy = fq3.a(new ck(8.0F, new h((byte) 4)), verticalAlignment, impl, 54);
                        int keyHash = Long.hashCode(impl.T);
                        z63 locals = impl.l();
                        xr2 materialized = tz4.F(impl, padded);
                        fc0 nodeFactory = ab0.b;
                        impl.e0();
                        if (impl.S) {
                            impl.k(nodeFactory);
                        } else {
                            impl.o0();
                        }
                        ke setPolicy = ab0.f;
                        s23.C(impl, setPolicy, rowPolicy);
                        ke setLocals = ab0.e;
                        s23.C(impl, setLocals, locals);
                        Integer keyHashValue = keyHash;
                        ke setKeyHash = ab0.g;
                        s23.C(impl, setKeyHash, keyHashValue);
                        r8 applyKeyHash = ab0.h;
                        s23.B(impl, applyKeyHash);
                        ke setModifier = ab0.d;
                        s23.C(impl, setModifier, materialized);
                        r02 weight = new r02(1.0F);
                        j80 columnPolicy = h80.a(tz4.c, horizontalAlignment, impl, 0);
                        int columnKeyHash = Long.hashCode(impl.T);
                        z63 columnLocals = impl.l();
                        xr2 columnModifier = tz4.F(impl, weight);
                        impl.e0();
                        if (impl.S) {
                            impl.k(nodeFactory);
                        } else {
                            impl.o0();
                        }
                        s23.C(impl, setPolicy, columnPolicy);
                        s23.C(impl, setLocals, columnLocals);
                        NodeOutlines.setKeyHash(columnKeyHash, impl, setKeyHash, impl, applyKeyHash);
                        s23.C(impl, setModifier, columnModifier);
                        String title = savedSource.getTitle();
                        kx0 typographyLocal = on4.a;
                        dh4 titleStyle = ((ln4) impl.j(typographyLocal)).h;
                        lg4.b(title, null, 0L, 0L, ra1.o, 0L, null, 0L, 2, false, 1, 0, titleStyle, impl, 1572864, 24960,
                                110526);
                        // The subtitle joins category and normalized URL with a bullet, so
                        // category Sports and URL host/path give "Sports • host/path".
                        String subtitle = savedSource.getCategory() + " \u2022 " + savedSource.getNormalizedUrl();
                        dh4 subtitleStyle = ((ln4) impl.j(typographyLocal)).l;
                        lg4.b(subtitle, null, ((x70) impl.j(a80.a)).s, 0L, null, 0L, null, 0L, 2, false, 1, 0,
                                subtitleStyle, impl, 0, 24960, 110586);
                        // This p(true) sits between the text and the icons, matching the inner
                        // column's e0(); the final p(true) and p(false) match the row's e0() and
                        // the a0 call.
                        impl.p(true);
                        String pinId = savedSource.getId();
                        // Unlike the enabled layout, these icons get the bare base modifier with
                        // no 28-unit size.
                        ScreenComposablesKt.ClickableIcon(onPrimaryClick, du.O(baseModifier, "source_pin_".concat(pinId)),
                                false, null, null,
                                xb2.V(348634895, new SourceIconContent(savedSource, (byte) 2), impl), impl, 1572864, 60);
                        String removeId = savedSource.getId();
                        ScreenComposablesKt.ClickableIcon(onRemove, du.O(baseModifier, "source_remove_".concat(removeId)),
                                false, null, null,
                                xb2.V(2071674744, new SourceIconContent(savedSource, (byte) 3), impl), impl, 1572864,
                                60);
                        impl.p(true);
                        impl.p(false);
                    }
                } else {
                    // Reached when impl.S returned false.
                    impl.V();
                }
                return unit;
            }
            default: {
                PlaybackSnapshot playbackSnapshot = (PlaybackSnapshot) data;
                fe1 onBoostSelected = (fe1) onSecondaryClick;
                ib0 composer = (ib0) composerArg;
                int intValue = (Integer) changedArg;
                // Same skip test as kind 0: only changed values with bit 0x10 set and bit 0x01
                // clear skip.
                boolean shouldCompose = (intValue & 0x11) != 16;
                int forceFlag = intValue & 1;
                of1 impl = (of1) composer;
                if (impl.S(forceFlag, shouldCompose)) {
                    // Label, selected state and icon all follow isMuted, so a muted snapshot shows
                    // "Muted" as selected with the t23.k() icon.
                    String label = playbackSnapshot.isMuted() ? "Muted" : "Audio On";
                    boolean muted = playbackSnapshot.isMuted();
                    jq1 icon = playbackSnapshot.isMuted() ? t23.k() : v23.l();
                    xr2 muteModifier = du.O(baseModifier, "player_settings_mute_button");
                    boolean enabled = this.enabled;
                    ScreenComposablesKt.SettingsOption(label, muted, enabled, this.onPrimaryClick, muteModifier, icon,
                            impl, 24576, 0);
                    // One option per entry of PlaybackController.volumeBoostLevels, in iteration
                    // order; an empty list leaves only the mute option.
                    Iterator iterator = PlaybackController.volumeBoostLevels.iterator();
                    while (iterator.hasNext()) {
                        int boostDb = ((Number) iterator.next()).intValue();
                        // An option is selected only when its level equals getVolumeBoostDb()
                        // exactly; level 0 is labelled "Boost Off", others join "+", the level and
                        // " dB".
                        boolean selected = playbackSnapshot.getVolumeBoostDb() == boostDb;
                        String boostLabel = boostDb == 0 ? "Boost Off" : StringOutlines.concat("+", boostDb, " dB");
                        // Using | rather than || makes both f and d run on every pass, even when
                        // the first already reports a change.
                        boolean changed = impl.f(onBoostSelected) | impl.d(boostDb);
                        Object onClick = impl.P();
                        // A new IntValueAction bound to this level is built and handed to impl.l0
                        // only when changed is true or P() returned hb0.a; otherwise the earlier
                        // action is passed again.
                        if (changed || onClick == hb0.a) {
                            onClick = new IntValueAction(onBoostSelected, boostDb, (byte) 0);
                            impl.l0(onClick);
                        }
                        // The tag embeds the level, so 6 gives "player_volume_boost_option_6db";
                        // these options pass a null icon.
                        ScreenComposablesKt.SettingsOption(boostLabel, selected, enabled, (de1) onClick,
                                du.O(baseModifier, "player_volume_boost_option_" + boostDb + "db"), null, impl, 0, 32);
                    }
                } else {
                    // Reached when impl.S returned false.
                    impl.V();
                }
                return unit;
            }
        }
    }
}
