/*
 * Builds the video player's control UI and a few small helpers. PlayerOverlay reads a
 * PlaybackHolder and a DeviceUiProfile and lays out a gradient box holding a top bar, an optional
 * volume panel, a transport row and a seek bar; it draws each icon through PlayerIconButton and
 * each time label through formatTime, and TV profiles change sizes, padding, focus handling and
 * key handling. TextFieldDecorationBox maps focus and text into three input phases, animates
 * label, placeholder and color values across them, and hands the wrapped slots to ty2.b. Each
 * composer function opens a group with its own key, folds the caller's per-parameter flags into a
 * dirty word, lets composer.S skip the body when every slot holds only its lower flag, and stores
 * a restart object holding its original arguments. Vector icons are built on first use and kept in
 * static fields, and the other helpers convert bundles, format or test text, and build a default
 * mg.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import com.tornemex.videostreamer.domain.model.DeviceUiProfile;
import com.tornemex.videostreamer.domain.model.PlaybackSnapshot;
import com.tornemex.videostreamer.domain.model.VideoQualityOption;
import com.tornemex.videostreamer.domain.model.VideoResizeMode;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Every member except noOp is static, so callers reach everything through the class name. The only
 * state kept between calls is the static fields below, each written lazily by a getter.
 */
public abstract class PlayerControls {

    public static Boolean cachedFlag;
    /**
     * Null until getRefreshIcon first runs; that call builds the vector and stores it here, and
     * every later call returns the same instance without rebuilding.
     */
    public static jq1 refreshIcon;
    /**
     * Filled the same lazy way by getVolumeUpIcon; PlayerOverlay reaches it through that getter
     * when the snapshot is not muted.
     */
    public static jq1 volumeUpIcon;

    /**
     * Decorates a text field. From the focus state and the text it picks one of three input
     * phases, animates label progress, placeholder alpha, prefix/suffix alpha and text colors
     * across phase changes, wraps each optional slot in its state color, and passes everything to
     * ty2.b for layout. changed and changed1 carry three flag bits per parameter from the caller
     * and are handed back unchanged to the restart object.
     */
    public static final void TextFieldDecorationBox(CharSequence value, te1 innerTextField, af4 labelPosition, da0 label,
            da0 placeholder, da0 leadingIcon, da0 trailingIcon, da0 supportingText, boolean singleLine, boolean enabled,
            boolean isError, ku2 interactionSource, k43 contentPadding, ke4 colors, da0 container, ib0 composition,
            int changed, int changed1) {
        // Remembered values are read with composer.P() and stored with composer.l0() in a fixed
        // sequence. Each check against the shared empty marker assumes that sequence repeats on
        // every pass, so inserting, removing or reordering a cached value here shifts every cached
        // value after it.
        of1 composer = (of1) composition;
        composer.c0(546805032);
        int flag4 = 4;
        int dirty;
        // Each parameter owns three bits of changed, starting at bit 1. When the caller leaves a
        // slot's two low bits at zero, the composer is asked and the slot gets the lower flag or
        // the higher one; for the second parameter these are 16 and 32, for the fourth 1024 and
        // 2048.
        if ((changed & 6) == 0) {
            dirty = changed | (composer.d(1) ? 4 : 2);
        } else {
            dirty = changed;
        }
        int flag16 = 16;
        if ((changed & 0x30) == 0) {
            dirty |= composer.h(value) ? 32 : 16;
        }
        int flag128 = 128;
        if ((changed & 0x180) == 0) {
            dirty |= composer.h(innerTextField) ? 256 : 128;
        }
        int flag1024 = 1024;
        if ((changed & 0xc00) == 0) {
            dirty |= composer.f(labelPosition) ? 2048 : 1024;
        }
        int flag8192 = 8192;
        if ((changed & 0x6000) == 0) {
            dirty |= composer.h(label) ? 16384 : 8192;
        }
        int flag65536 = 65536;
        if ((changed & 0x30000) == 0) {
            dirty |= composer.h(placeholder) ? 131072 : 65536;
        }
        int flag524288 = 524288;
        if ((changed & 0x180000) == 0) {
            dirty |= composer.h(leadingIcon) ? 1048576 : 524288;
        }
        int flag4194304 = 4194304;
        if ((changed & 0xc00000) == 0) {
            dirty |= composer.h(trailingIcon) ? 8388608 : 4194304;
        }
        if ((changed & 0x6000000) == 0) {
            dirty |= composer.h(null) ? 67108864 : 33554432;
        }
        int dirtyFinal = (changed & 0x30000000) == 0 ? dirty | (composer.h(null) ? 536870912 : 268435456) : dirty;
        int dirty1;
        // The second word starts again at bit 1 and covers supportingText, singleLine, enabled,
        // isError, interactionSource, contentPadding, colors and container, in that order.
        if ((changed1 & 6) == 0) {
            dirty1 = changed1 | (!composer.h(supportingText) ? 2 : flag4);
        } else {
            dirty1 = changed1;
        }
        if ((changed1 & 0x30) == 0) {
            dirty1 |= composer.g(singleLine) ? 32 : flag16;
        }
        if ((changed1 & 0x180) == 0) {
            dirty1 |= composer.g(enabled) ? 256 : flag128;
        }
        if ((changed1 & 0xc00) == 0) {
            dirty1 |= composer.g(isError) ? 2048 : flag1024;
        }
        if ((changed1 & 0x6000) == 0) {
            dirty1 |= composer.f(interactionSource) ? 16384 : flag8192;
        }
        if ((changed1 & 0x30000) == 0) {
            dirty1 |= composer.f(contentPadding) ? 131072 : flag65536;
        }
        if ((changed1 & 0x180000) == 0) {
            dirty1 |= composer.f(colors) ? 1048576 : flag524288;
        }
        int dirty1Final = (changed1 & 0xc00000) == 0 ? dirty1 | (composer.h(container) ? 8388608 : flag4194304) : dirty1;
        // The masked words equal 306783378 and 4793490 only when bit 0 is clear and every slot
        // carries just its lower flag. composer.S gets bit 0 and the result of that test; when it
        // returns false, the whole body is passed over and composer.V runs instead.
        if (composer.S(dirtyFinal & 1, (dirtyFinal & 0x12492493) != 306783378 || (dirty1Final & 0x492493) != 4793490)) {
            // interactionSource sits in bits 13 to 15 of the second word; the shift by 12 moves
            // that slot into the first slot of the flag word given to e53.l. The boolean read from
            // the returned state is the focus flag for this pass.
            boolean focused = (Boolean) e53.l(interactionSource, composer, dirty1Final >> 12 & 0xe).getValue();
            rt1 unfocusedNotEmpty = rt1.UnfocusedNotEmpty;
            rt1 unfocusedEmpty = rt1.UnfocusedEmpty;
            rt1 focusedPhase = rt1.Focused;
            // Focus takes precedence over content: a focused field is in the Focused phase even
            // when empty. Otherwise an empty value gives UnfocusedEmpty, so an unfocused field
            // holding "ab" is UnfocusedNotEmpty.
            rt1 inputPhase = focused ? focusedPhase : value.length() == 0 ? unfocusedEmpty : unfocusedNotEmpty;
            // The checks run disabled, then error, then focused, then plain unfocused. A disabled
            // field that also has an error therefore still takes colors.z, and an enabled focused
            // field with an error takes colors.A.
            long labelColor;
            if (!enabled) {
                labelColor = colors.z;
            } else if (isError) {
                labelColor = colors.A;
            } else if (focused) {
                labelColor = colors.x;
            } else {
                labelColor = colors.y;
            }
            ln4 typography = (ln4) composer.j(on4.a);
            dh4 largeStyle = typography.j;
            dh4 smallStyle = typography.l;
            long largeColor = largeStyle.b();
            long unspecified = l70.g;
            boolean overrideStyleColor;
            // overrideStyleColor is true when exactly one of the two style colors equals
            // unspecified. When both or neither do, each style keeps its own color and the 16L
            // checks below change nothing.
            if (do4.a(largeColor, unspecified) && !do4.a(smallStyle.b(), unspecified)
                    || !do4.a(largeStyle.b(), unspecified) && do4.a(smallStyle.b(), unspecified)) {
                overrideStyleColor = true;
            } else {
                overrideStyleColor = false;
            }
            long smallTextColor = smallStyle.b();
            // A style color is swapped for labelColor only under overrideStyleColor and only when
            // it equals 16L. The large style gets the same treatment just below, so at most the
            // two style colors change.
            if (overrideStyleColor && smallTextColor == 16L) {
                smallTextColor = labelColor;
            }
            long largeTextColor = largeStyle.b();
            if (overrideStyleColor && largeTextColor == 16L) {
                largeTextColor = labelColor;
            }
            // hasLabel works as a 0/1 switch in the ordinal tables below. Only ordinal 1 depends
            // on it, so a missing label changes that one case.
            int hasLabel = label != null ? 1 : 0;
            // This one transition drives every animation in the function. transition.c() supplies
            // the current phase and targetState the target phase, and each w23.e call below turns
            // a from/to pair built from those two phases into an animated value.
            vk4 transition = w23.t(inputPhase, "TextFieldInputState", composer, 48);
            j53 targetState = transition.d;
            u54 fastSpatialSpec = i13.Y(ss2.FastSpatial, composer);
            vm4 floatConverter = i13.p;
            rt1 currentPhase = (rt1) transition.c();
            // Each a0/p(false) pair brackets one table lookup with a fixed key. The current-phase
            // and target-phase lookups of the same table share that key.
            composer.a0(-1436405362);
            int currentOrdinal = currentPhase.ordinal();
            float prefixTo = 0.0F;
            float labelFrom;
            // Label progress table: ordinal 1 gives 0 when a label exists and 1 without one, and
            // ordinals 0 and 2 give 1. Any other ordinal calls h.b() and returns from the function
            // at once.
            if (currentOrdinal != 0) {
                if (currentOrdinal != 1) {
                    if (currentOrdinal != 2) {
                        h.b();
                        return;
                    }
                    labelFrom = 1.0F;
                } else if (hasLabel != 0) {
                    labelFrom = 0.0F;
                } else {
                    labelFrom = 1.0F;
                }
            } else {
                labelFrom = 1.0F;
            }
            composer.p(false);
            Float labelFromBoxed = labelFrom;
            rt1 targetPhase = (rt1) targetState.getValue();
            composer.a0(-1436405362);
            int targetOrdinal = targetPhase.ordinal();
            float labelTo;
            // The same table is applied to the target phase. With a label present, a move from
            // ordinal 1 to ordinal 0 animates labelProgress from 0 to 1 using fastSpatialSpec.
            if (targetOrdinal != 0) {
                if (targetOrdinal != 1) {
                    if (targetOrdinal != 2) {
                        h.b();
                        return;
                    }
                    labelTo = 1.0F;
                } else if (hasLabel != 0) {
                    labelTo = 0.0F;
                } else {
                    labelTo = 1.0F;
                }
            } else {
                labelTo = 1.0F;
            }
            composer.p(false);
            Float labelToBoxed = labelTo;
            transition.f();
            composer.a0(-709912974);
            composer.p(false);
            sk4 labelProgress = w23.e(transition, labelFromBoxed, labelToBoxed, fastSpatialSpec, floatConverter, composer, 196608);
            ss2 fastEffects = ss2.FastEffects;
            u54 fastEffectsSpec = i13.Y(fastEffects, composer);
            u54 slowEffectsSpec = i13.Y(ss2.SlowEffects, composer);
            rt1 placeholderCurrentPhase = (rt1) transition.c();
            composer.a0(-1093194547);
            int placeholderCurrentOrdinal = placeholderCurrentPhase.ordinal();
            float placeholderFrom;
            // Placeholder alpha table: ordinal 0 gives 1 and ordinal 2 gives 0. Ordinal 1 gives 1
            // only when there is no label, so with a label the placeholder is fully transparent in
            // that phase.
            if (placeholderCurrentOrdinal != 0) {
                if (placeholderCurrentOrdinal != 1) {
                    if (placeholderCurrentOrdinal != 2) {
                        h.b();
                        return;
                    }
                    placeholderFrom = 0.0F;
                } else if (hasLabel == 0) {
                    placeholderFrom = 1.0F;
                } else {
                    placeholderFrom = 0.0F;
                }
            } else {
                placeholderFrom = 1.0F;
            }
            composer.p(false);
            Float placeholderFromBoxed = placeholderFrom;
            rt1 placeholderTargetPhase = (rt1) targetState.getValue();
            composer.a0(-1093194547);
            int placeholderTargetOrdinal = placeholderTargetPhase.ordinal();
            float placeholderTo;
            if (placeholderTargetOrdinal != 0) {
                if (placeholderTargetOrdinal != 1) {
                    if (placeholderTargetOrdinal != 2) {
                        h.b();
                        return;
                    }
                    placeholderTo = 0.0F;
                } else if (hasLabel == 0) {
                    placeholderTo = 1.0F;
                } else {
                    placeholderTo = 0.0F;
                }
            } else {
                placeholderTo = 1.0F;
            }
            composer.p(false);
            Float placeholderToBoxed = placeholderTo;
            rk4 segment = transition.f();
            composer.a0(-984009111);
            // slowEffectsSpec is chosen only when segment.a is false for (focusedPhase,
            // unfocusedEmpty) and true for (unfocusedEmpty, focusedPhase) or for
            // (unfocusedNotEmpty, unfocusedEmpty). Every other segment uses fastEffectsSpec.
            u54 placeholderSpec = !segment.a(focusedPhase, unfocusedEmpty)
                    && (segment.a(unfocusedEmpty, focusedPhase) || segment.a(unfocusedNotEmpty, unfocusedEmpty))
                            ? slowEffectsSpec : fastEffectsSpec;
            composer.p(false);
            sk4 placeholderAlpha = w23.e(transition, placeholderFromBoxed, placeholderToBoxed, placeholderSpec, floatConverter,
                    composer, 196608);
            rt1 prefixCurrentPhase = (rt1) transition.c();
            composer.a0(-1258455321);
            int prefixCurrentOrdinal = prefixCurrentPhase.ordinal();
            // The prefix/suffix start value follows the same pattern as the label table: 0 only
            // for ordinal 1 with a label, and 1 otherwise.
            float prefixFrom;
            if (prefixCurrentOrdinal != 0) {
                if (prefixCurrentOrdinal != 1) {
                    if (prefixCurrentOrdinal != 2) {
                        h.b();
                        return;
                    }
                    prefixFrom = 1.0F;
                } else if (hasLabel != 0) {
                    prefixFrom = 0.0F;
                } else {
                    prefixFrom = 1.0F;
                }
            } else {
                prefixFrom = 1.0F;
            }
            composer.p(false);
            Float prefixFromBoxed = prefixFrom;
            rt1 prefixTargetPhase = (rt1) targetState.getValue();
            composer.a0(-1258455321);
            int prefixTargetOrdinal = prefixTargetPhase.ordinal();
            // prefixTo is initialised to 0 when declared, so ordinal 1 with a label leaves it at 0
            // without an assignment. Every other case either sets 1 or returns.
            if (prefixTargetOrdinal != 0) {
                if (prefixTargetOrdinal != 1) {
                    if (prefixTargetOrdinal != 2) {
                        h.b();
                        return;
                    }
                    prefixTo = 1.0F;
                } else if (hasLabel == 0) {
                    prefixTo = 1.0F;
                }
            } else {
                prefixTo = 1.0F;
            }
            composer.p(false);
            Float prefixToBoxed = prefixTo;
            transition.f();
            composer.a0(2126293195);
            composer.p(false);
            sk4 prefixSuffixAlpha = w23.e(transition, prefixFromBoxed, prefixToBoxed, fastEffectsSpec, floatConverter,
                    composer, 196608);
            u54 colorSpec = i13.Y(fastEffects, composer);
            rt1 colorTargetPhase = (rt1) targetState.getValue();
            composer.a0(-12973394);
            int[] switchMap = we4.$SwitchMap$unnamed$wf4;
            long targetTextColor;
            // switchMap turns the phase ordinal into a case number. Case 1 takes the small style's
            // color and every other case takes the large one.
            switch (switchMap[colorTargetPhase.ordinal()]) {
                case 1:
                    targetTextColor = smallTextColor;
                    break;
                default:
                    targetTextColor = largeTextColor;
                    break;
            }
            composer.p(false);
            // The color converter depends on the target color's space. It is rebuilt when
            // composer.f(targetColorSpace) returns true or on the first pass, while the slot still
            // holds the empty marker; otherwise the cached vm4 is reused.
            b80 targetColorSpace = l70.e(targetTextColor);
            boolean colorSpaceChanged = composer.f(targetColorSpace);
            Object cachedColorConverter = composer.P();
            q85 empty = hb0.a;
            if (colorSpaceChanged || cachedColorConverter == empty) {
                r8 converterFactory = r8.A;
                i7 colorSpaceHolder = new i7(targetColorSpace, (byte) 8);
                vm4 newConverter = new vm4(converterFactory, colorSpaceHolder);
                composer.l0(newConverter);
                cachedColorConverter = newConverter;
            }
            vm4 colorConverter = (vm4) cachedColorConverter;
            rt1 colorInitialPhase = (rt1) transition.c();
            composer.a0(-12973394);
            long initialTextColor;
            switch (switchMap[colorInitialPhase.ordinal()]) {
                case 1:
                    initialTextColor = smallTextColor;
                    break;
                default:
                    initialTextColor = largeTextColor;
                    break;
            }
            composer.p(false);
            l70 initialColorValue = new l70(initialTextColor);
            rt1 colorFinalPhase = (rt1) targetState.getValue();
            composer.a0(-12973394);
            // smallTextColor is reused here as the end color. Case 1 keeps it, and any other case
            // overwrites it with largeTextColor, so code added after this point cannot rely on
            // this variable still holding the small style's color.
            switch (switchMap[colorFinalPhase.ordinal()]) {
                case 1:
                    break;
                default:
                    smallTextColor = largeTextColor;
                    break;
            }
            composer.p(false);
            l70 finalColorValue = new l70(smallTextColor);
            transition.f();
            composer.a0(1954111929);
            composer.p(false);
            sk4 labelTextColor = w23.e(transition, initialColorValue, finalColorValue, colorSpec, colorConverter, composer,
                    196608);
            rt1 labelTargetPhase = (rt1) targetState.getValue();
            composer.a0(-464752477);
            composer.p(false);
            b80 labelColorSpace = l70.e(labelColor);
            boolean labelColorSpaceChanged = composer.f(labelColorSpace);
            Object cachedLabelConverter = composer.P();
            // This converter is cached the same way as the text color one, but keyed on
            // labelColor's space.
            if (labelColorSpaceChanged || cachedLabelConverter == empty) {
                r8 converterFactory = r8.A;
                i7 colorSpaceHolder = new i7(labelColorSpace, (byte) 8);
                vm4 newConverter = new vm4(converterFactory, colorSpaceHolder);
                composer.l0(newConverter);
                cachedLabelConverter = newConverter;
            }
            vm4 labelColorConverter = (vm4) cachedLabelConverter;
            rt1 labelInitialPhase = (rt1) transition.c();
            composer.a0(-464752477);
            composer.p(false);
            // Both ends of this animation use labelColor as computed on this pass.
            // labelContentColor therefore follows labelColor directly instead of moving between
            // two different phase colors.
            l70 labelFromColor = new l70(labelColor);
            rt1 labelFinalPhase = (rt1) targetState.getValue();
            composer.a0(-464752477);
            composer.p(false);
            l70 labelToColor = new l70(labelColor);
            transition.f();
            composer.a0(1190923886);
            composer.p(false);
            sk4 labelContentColor = w23.e(transition, labelFromColor, labelToColor, colorSpec, labelColorConverter, composer,
                    196608);
            // ve4 is created on the first pass only and reused afterwards, so the label content
            // built in se4 receives the same instance every time.
            Object cachedLabelState = composer.P();
            if (cachedLabelState == empty) {
                cachedLabelState = new ve4();
                composer.l0(cachedLabelState);
            }
            ve4 labelState = (ve4) cachedLabelState;
            dh4 labelStyle;
            da0 decoratedLabel;
            if (label == null) {
                composer.a0(-1891724857);
                composer.p(false);
                labelStyle = largeStyle;
                decoratedLabel = null;
            } else {
                composer.a0(-1891724856);
                // labelStyle is assigned inside the argument list, before se4 is constructed. The
                // placeholder below reads labelStyle, and both branches set it to largeStyle.
                decoratedLabel = xb2.V(-1076580032, new se4(labelStyle = largeStyle, smallStyle, labelProgress,
                        labelContentColor, overrideStyleColor, labelTextColor, label, labelState), composer);
                composer.p(false);
            }
            // Same priority as labelColor, in the order disabled, error, focused, unfocused, using
            // the placeholder colors D, E, B and C.
            long placeholderColor = !enabled ? colors.D : isError ? colors.E : focused ? colors.B : colors.C;
            Object cachedShowPlaceholder = composer.P();
            // The kr0 value is built on the first pass only, from placeholderAlpha with tag 0, and
            // is then reused unchanged.
            if (cachedShowPlaceholder == empty) {
                lb5 producer = lb5.J;
                ne4 calculation = new ne4(placeholderAlpha, (byte) 0);
                r53 policy = a34.a;
                kr0 derived = new kr0(calculation, producer);
                composer.l0(derived);
                cachedShowPlaceholder = derived;
            }
            s64 showPlaceholder = (s64) cachedShowPlaceholder;
            da0 decoratedPlaceholder;
            // The placeholder is composed only when one was given, the text is empty and the
            // derived flag reads true. Otherwise decoratedPlaceholder stays null and ty2.b
            // receives null in that position.
            if (placeholder != null && value.length() == 0 && (Boolean) showPlaceholder.getValue()) {
                composer.a0(-1890614312);
                decoratedPlaceholder = xb2.V(1405547205, new ue4(placeholderAlpha, placeholderColor, labelStyle, placeholder),
                        composer);
                composer.p(false);
            } else {
                composer.a0(-1890217110);
                composer.p(false);
                decoratedPlaceholder = null;
            }
            Object cachedShowPrefixSuffix = composer.P();
            // Same first-pass-only construction as the placeholder flag, here from
            // prefixSuffixAlpha with tag 1.
            if (cachedShowPrefixSuffix == empty) {
                lb5 producer = lb5.J;
                ne4 calculation = new ne4(prefixSuffixAlpha, (byte) 1);
                r53 policy = a34.a;
                kr0 derived = new kr0(calculation, producer);
                composer.l0(derived);
                cachedShowPrefixSuffix = derived;
            }
            s64 showPrefixSuffix = (s64) cachedShowPrefixSuffix;
            composer.a0(-1889500886);
            composer.p(false);
            composer.a0(-1888924534);
            composer.p(false);
            // Icon colors follow the same disabled, error, focused, unfocused priority. The te4
            // tag is 0 for the leading icon and 1 for the trailing one, and a null icon simply
            // leaves its wrapper null.
            long leadingIconColor = !enabled ? colors.r : isError ? colors.s : focused ? colors.p : colors.q;
            da0 decoratedLeading;
            if (leadingIcon == null) {
                composer.a0(-1888749663);
                composer.p(false);
                decoratedLeading = null;
            } else {
                composer.a0(-1888749662);
                decoratedLeading = xb2.V(-1736293487, new te4(leadingIconColor, leadingIcon, (byte) 0), composer);
                composer.p(false);
            }
            long trailingIconColor = !enabled ? colors.v : isError ? colors.w : focused ? colors.t : colors.u;
            da0 decoratedTrailing;
            if (trailingIcon == null) {
                composer.a0(-1888469888);
                composer.p(false);
                decoratedTrailing = null;
            } else {
                composer.a0(-1888469887);
                decoratedTrailing = xb2.V(1334518521, new te4(trailingIconColor, trailingIcon, (byte) 1), composer);
                composer.p(false);
            }
            // Supporting text uses the small style and the colors H, I, F and G, in the same
            // priority order as the label.
            long supportingTextColor = !enabled ? colors.H : isError ? colors.I : focused ? colors.F : colors.G;
            da0 decoratedSupporting;
            if (supportingText == null) {
                composer.a0(-1888176380);
                composer.p(false);
                decoratedSupporting = null;
            } else {
                composer.a0(-1888176379);
                decoratedSupporting = xb2.V(837168720, new jz(supportingTextColor, smallStyle, supportingText, (byte) 1),
                        composer);
                composer.p(false);
            }
            composer.a0(-1886778186);
            Object cachedLabelSize = composer.P();
            if (cachedLabelSize == empty) {
                // labelSize starts as a y04 of 0 and is created on the first pass only. The same
                // object is handed to both re4 and p.
                cachedLabelSize = f33.p(new y04(0L));
                composer.l0(cachedLabelSize);
            }
            iv2 labelSize = (iv2) cachedLabelSize;
            da0 decoratedContainer = xb2.V(528115858, new re4(labelSize, labelPosition, contentPadding, container), composer);
            // b12 receives labelProgress together with the name and signature of the s64 value
            // getter. xe4 gets that getter rather than a number fixed on this pass.
            b12 labelProgressGetter = new b12(labelProgress, s64.class, "value", "getValue()Ljava/lang/Object;", 0, (byte) 5);
            xe4 labelProgressProvider = new xe4(labelProgressGetter);
            // The p callback is rebuilt when labelPosition's slot holds exactly its higher flag,
            // 2048, or when composer.f(labelProgress) returns true. Otherwise the cached callback
            // is reused.
            boolean measuredInvalid = (dirtyFinal & 0x1c00) == 2048 | composer.f(labelProgress);
            Object onLabelMeasured = composer.P();
            if (measuredInvalid || onLabelMeasured == empty) {
                onLabelMeasured = new p(labelPosition, labelProgress, labelSize);
                composer.l0(onLabelMeasured);
            }
            // The two flag words for ty2.b are built by shifting slots out of dirtyFinal and
            // dirty1Final. Any change to ty2.b's parameter order or to this function's parameter
            // order has to move these shifts and masks with it.
            ty2.b(innerTextField, decoratedPlaceholder, decoratedLabel, decoratedLeading, decoratedTrailing, null, null,
                    singleLine, labelPosition, labelProgressProvider, (fe1) onLabelMeasured, decoratedContainer,
                    decoratedSupporting, contentPadding, composer,
                    dirtyFinal >> 3 & 0x70 | 6 | dirty1Final << 21 & 0xe000000 | dirtyFinal << 18 & 0x70000000,
                    dirty1Final >> 3 & 0xe000 | 0x180);
            composer.p(false);
        } else {
            composer.V();
        }
        // oe4 receives every argument plus the raw changed and changed1 words, not the dirty words
        // computed above.
        zj3 restartScope = composer.t();
        if (restartScope != null) {
            restartScope.d = new oe4(value, innerTextField, labelPosition, label, placeholder, leadingIcon, trailingIcon,
                    supportingText, singleLine, enabled, isError, interactionSource, contentPadding, colors, container,
                    changed, changed1);
        }
    }

    /**
     * Passes color, fieldStyle and progress on to m33.a. The body is skipped only when composer.S
     * returns false; the test 147 masked equal to 146 holds when bit 0 is clear and each of the
     * three slots has only its lower flag.
     */
    public static final void ColoredProgressTrack(long color, dh4 fieldStyle, da0 progress, ib0 scope, int $changed) {
        of1 $composer = (of1) scope;
        $composer.c0(396611577);
        // Unlike the larger functions here, the first two slots are ORed into $changed without a
        // guard. The composer is asked about color and fieldStyle even when the caller already
        // filled those slots.
        int $dirty = ($composer.e(color) ? 4 : 2) | $changed | ($composer.f(fieldStyle) ? 32 : 16);
        if (($changed & 384) == 0) {
            $dirty |= $composer.h(progress) ? 256 : 128;
        }
        if (!$composer.S($dirty & 1, ($dirty & 147) != 146)) {
            $composer.V();
        } else {
            // 1022 keeps bit 0 and the three parameter slots, bits 1 to 9, so m33.a, which takes
            // the same three values first, sees the same flags.
            m33.a(color, fieldStyle, progress, $composer, $dirty & 1022);
        }
        zj3 endRestartGroup = $composer.t();
        if (endRestartGroup != null) {
            endRestartGroup.d = new jh3(color, fieldStyle, progress, $changed, (byte) 1);
        }
    }

    /**
     * Hands color, wrapped in an l70, and content to v35.a. With two parameters, the skip test is
     * 19 masked against 18.
     */
    public static final void ColoredContainer(long color, da0 content, ib0 scope, int $changed) {
        of1 $composer = (of1) scope;
        $composer.c0(590397809);
        int $dirty = ($composer.e(color) ? 4 : 2) | $changed | ($composer.h(content) ? 32 : 16);
        if (!$composer.S($dirty & 1, ($dirty & 19) != 18)) {
            $composer.V();
        } else {
            // ($dirty & 112) keeps content's slot, bits 4 to 6, in place for v35.a, and 8 is ORed
            // in as a fixed bit 3.
            v35.a(be0.a.a(new l70(color)), content, $composer, ($dirty & 112) | 8);
        }
        zj3 endRestartGroup = $composer.t();
        if (endRestartGroup != null) {
            endRestartGroup.d = new w9(color, content, $changed);
        }
    }

    /**
     * Draws one icon button. The TV branch builds xm.h with explicit state colors and a 2-unit
     * white border; the other branch uses sq.j. Bit 5 of defaults (0x20) makes enabled default to
     * true and bit 9 (0x200) makes primary default to false, whatever value the caller passed for
     * them.
     */
    public static final void PlayerIconButton(boolean isTv, jq1 icon, String contentDescription, de1 onClick,
            xr2 modifier, boolean enabled, boolean hidden, float size, float iconSize, boolean primary,
            ib0 composition, int changed, int defaults) {
        of1 composer = (of1) composition;
        composer.c0(-1990049705);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.g(isTv) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.f(icon) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.f(contentDescription) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composer.h(onClick) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composer.f(modifier) ? 16384 : 8192;
        }
        // A defaulted parameter gets both flag bits, 0x30000. The skip test masks only the lower
        // bit of each slot, so a defaulted enabled never stops the body from being skipped.
        int enabledDefault = defaults & 0x20;
        if (enabledDefault != 0) {
            dirty |= 0x30000;
        } else if ((0x30000 & changed) == 0) {
            dirty |= composer.g(enabled) ? 131072 : 65536;
        }
        if ((changed & 0x180000) == 0) {
            dirty |= composer.g(hidden) ? 1048576 : 524288;
        }
        if ((0xc00000 & changed) == 0) {
            dirty |= composer.c(size) ? 8388608 : 4194304;
        }
        if ((0x6000000 & changed) == 0) {
            dirty |= composer.c(iconSize) ? 67108864 : 33554432;
        }
        int primaryDefault = defaults & 0x200;
        if (primaryDefault != 0) {
            dirty |= 0x30000000;
        } else if ((changed & 0x30000000) == 0) {
            dirty |= composer.g(primary) ? 536870912 : 268435456;
        }
        int one = 1;
        if (composer.S(dirty & 1, (dirty & 0x12492493) != 306783378)) {
            // Defaults are applied only when the body runs. The restart object gets the caller's
            // enabled and primary together with the same defaults word, so the substitution is
            // repeated on each run. Example: defaults 544 is 512 + 32, so both defaults apply and
            // an explicit enabled=false becomes true.
            if (enabledDefault != 0) {
                enabled = true;
            }
            if (primaryDefault != 0) {
                primary = false;
            }
            // The test holds when hidden's slot, bits 19 to 21, carries only its higher flag,
            // 1048576. Then a new y5 with tag 5 and the current hidden value replaces the cached
            // one; otherwise the cached y5 is reused.
            int hiddenChanged = (dirty & 0x380000) != 1048576 ? 0 : one;
            Object focusProperties = composer.P();
            if (hiddenChanged != 0 || focusProperties == hb0.a) {
                focusProperties = new y5((byte) 5, hidden);
                composer.l0(focusProperties);
            }
            // The y5 object is applied to the caller's modifier through mv1.q first, and a14.h
            // then receives that result together with size.
            xr2 buttonModifier = a14.h(mv1.q(modifier, (fe1) focusProperties), size);
            if (isTv) {
                composer.a0(-2136687025);
                xp3 defaultShape = dp1.a;
                // Primary TV buttons get white at alpha 0.28 as container color and others black
                // at 0.48. The phone branch uses 0.22 and 0.42 for the same choice.
                long containerColor = primary ? l70.b(0.28F, l70.c) : l70.b(0.48F, l70.b);
                long white = l70.c;
                long black = l70.b;
                // Flags for xm.h: dirty >> 9 & 0xe moves onClick's slot, bits 10 to 12, into the
                // callee's first slot, and dirty >> 6 & 0x1c00 moves enabled's slot, bits 16 to
                // 18, down to bits 10 to 12.
                xm.h(onClick, buttonModifier, enabled,
                        dp1.b(containerColor, white, white, black, l70.b(0.25F, black), l70.b(0.35F, white), composer, 48),
                        dp1.a(new vt(e53.b(2.0F, white), yp3.a), composer, 29),
                        xb2.V(929577578, new la3(icon, contentDescription, iconSize), composer), composer,
                        dirty >> 9 & 0xe | dirty >> 6 & 0x1c00, 628);
                composer.p(false);
            } else {
                composer.a0(-2135584169);
                long containerColor = primary ? l70.b(0.22F, l70.c) : l70.b(0.42F, l70.b);
                long white = l70.c;
                cp1 buttonColors = n9.x(containerColor, white, l70.b(0.2F, l70.b), l70.b(0.35F, white), composer, 0);
                da0 content = xb2.V(793024409, new ma3(icon, contentDescription, iconSize), composer);
                int shifted = dirty >> 9;
                // shifted & 0xe carries onClick's slot and shifted & 0x380 carries enabled's slot
                // into the first and third slots, matching sq.j's argument order; 0x180000 is ORed
                // in as fixed bits.
                sq.j(onClick, buttonModifier, enabled, buttonColors, null, content, composer,
                        shifted & 0xe | 0x180000 | shifted & 0x380, 48);
                composer.p(false);
            }
        } else {
            composer.V();
        }
        zj3 restartScope = composer.t();
        if (restartScope != null) {
            restartScope.d = new na3(isTv, icon, contentDescription, onClick, modifier, enabled, hidden, size, iconSize,
                    primary, changed, defaults);
        }
    }

    /**
     * Builds the controls overlay from playerState and profile. A box with a vertical gradient
     * holds a column with the top bar and the optional volume panel, then the transport row, then
     * the bottom bar with the optional scrub preview and the seek row. Callbacks are passed
     * straight to buttons and the slider or wrapped in cached objects; the function itself only
     * reads playerState.
     */
    public static final void PlayerOverlay(PlaybackHolder playerState, DeviceUiProfile profile, boolean castSupported,
            b91 playPauseFocus, de1 onBack, de1 onTogglePlayPause, de1 onPrevious, de1 onNext, fe1 onSeekBy,
            fe1 onSeekPreview, fe1 onSeekTo, de1 onSeekFinished, de1 onToggleResizeMode, de1 onOpenSettings,
            fe1 onCastSelected, de1 onCastClick, xr2 rootModifier, de1 onVolumeClick, de1 onToggleMute,
            fe1 onVolumeChange, ib0 composition, int changed) {
        // controlsVisible is read before any composer call. It seeds visibleState, serves as a key
        // of the xm4.h effect, and, negated as controlsHidden, becomes the hidden flag of every
        // button.
        boolean controlsVisible = playerState.c;
        of1 composer = (of1) composition;
        composer.c0(1572985375);
        int dirty;
        if ((changed & 6) == 0) {
            // Bit 3 of changed decides how playerState is compared: composer.f when it is clear,
            // composer.h when it is set. The same bit-3 test comes back wherever playerState's
            // slot is checked below.
            dirty = (((changed & 8) == 0 ? composer.f(playerState) : composer.h(playerState)) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.f(profile) ? 32 : 16;
        }
        int flag256 = 256;
        if ((changed & 0x180) == 0) {
            dirty |= composer.g(castSupported) ? 256 : 128;
        }
        int flag1024 = 1024;
        if ((changed & 0xc00) == 0) {
            dirty |= composer.f(playPauseFocus) ? 2048 : 1024;
        }
        int flag8192 = 8192;
        if ((changed & 0x6000) == 0) {
            dirty |= composer.h(onBack) ? 16384 : 8192;
        }
        int flag65536 = 65536;
        if ((changed & 0x30000) == 0) {
            dirty |= composer.h(onTogglePlayPause) ? 131072 : 65536;
        }
        if ((changed & 0x180000) == 0) {
            dirty |= composer.h(onPrevious) ? 1048576 : 524288;
        }
        int flag4194304 = 4194304;
        if ((changed & 0xc00000) == 0) {
            dirty |= composer.h(onNext) ? 8388608 : 4194304;
        }
        int flag33554432 = 33554432;
        if ((changed & 0x6000000) == 0) {
            dirty |= composer.h(onSeekBy) ? 67108864 : 33554432;
        }
        int flag268435456 = 268435456;
        if ((changed & 0x30000000) == 0) {
            dirty |= composer.h(onSeekPreview) ? 536870912 : 268435456;
        }
        // The second word is built from composer calls for every callback, with no caller flags,
        // because only one changed word is received. rootModifier's slot is fixed at 0x180000,
        // both bits, so it never prevents skipping.
        int dirty1 = (composer.h(onSeekTo) ? 4 : 2) | (composer.h(onSeekFinished) ? 32 : 16)
                | (!composer.h(onToggleResizeMode) ? 128 : flag256) | (composer.h(onOpenSettings) ? 2048 : flag1024)
                | (composer.h(onCastSelected) ? 16384 : flag8192) | (composer.h(onCastClick) ? 131072 : flag65536)
                | 0x180000 | (composer.h(onVolumeClick) ? 8388608 : flag4194304)
                | (composer.h(onToggleMute) ? 67108864 : flag33554432)
                | (composer.h(onVolumeChange) ? 536870912 : flag268435456);
        xr2 restartModifier;
        // Skipping requires bit 0 to be clear and both words to hold only lower flags in every
        // slot; any single slot with its higher flag makes the body run.
        if (composer.S(dirty & 1, (dirty & 0x12492493) != 306783378 || (dirty1 & 0x12492493) != 306783378)) {
            PlaybackSnapshot snapshot = playerState.a;
            boolean controlsHidden = !controlsVisible;
            Object cachedSettingsFocus = composer.P();
            q85 empty = hb0.a;
            // settingsFocus is created on the first pass only. It is handed to the te effect and
            // attached to the settings button's modifier through nv1.t.
            if (cachedSettingsFocus == empty) {
                cachedSettingsFocus = new b91();
                composer.l0(cachedSettingsFocus);
            }
            b91 settingsFocus = (b91) cachedSettingsFocus;
            Object cachedVisibleState = composer.P();
            // visibleState is seeded from controlsVisible on the first pass only, and this code
            // does not reseed it on later passes. Later values of controlsVisible reach xm4.h as
            // visibleKey.
            if (cachedVisibleState == empty) {
                cachedVisibleState = f33.p(controlsVisible);
                composer.l0(cachedVisibleState);
            }
            iv2 visibleState = (iv2) cachedVisibleState;
            Object cachedVolumePanel = composer.P();
            // showVolumePanel starts false. The x5 wrapper around onVolumeClick receives it, and
            // the volume panel below is composed while it reads true.
            if (cachedVolumePanel == empty) {
                cachedVolumePanel = f33.p(Boolean.FALSE);
                composer.l0(cachedVolumePanel);
            }
            s64 showVolumePanel = (iv2) cachedVolumePanel;
            boolean tv = profile.isTv();
            float playButtonSize = 48.0F;
            // TV layouts get wider padding: 48 horizontal by 27 vertical, against 16 by 12
            // elsewhere.
            float horizontalPadding = tv ? 48.0F : 16.0F;
            float verticalPadding = profile.isTv() ? 27.0F : 12.0F;
            // Linear scan for the first option for which nv1.g returns true against the selected
            // id. When the iterator runs out, candidate is set to null, so an empty list also ends
            // with no match.
            Iterator<VideoQualityOption> iterator = snapshot.getVideoQualities().iterator();
            Object candidate;
            do {
                if (!iterator.hasNext()) {
                    candidate = null;
                    break;
                }
                candidate = iterator.next();
            } while (!nv1.g(((VideoQualityOption) candidate).getId(), snapshot.getSelectedQualityId()));
            VideoQualityOption activeQuality = (VideoQualityOption) candidate;
            String qualityLabel;
            // Falls back to "Auto" when no option matches and also when the matching option's
            // label is null.
            if (activeQuality == null || (qualityLabel = activeQuality.getLabel()) == null) {
                qualityLabel = "Auto";
            }
            Boolean tvKey = profile.isTv();
            Boolean stateFlagKey = playerState.b;
            Boolean visibleKey = controlsVisible;
            int profileDirty = dirty & 0x70;
            int stateDirty = dirty & 0xe;
            // The te effect is rebuilt when profile's slot holds 32, when playerState's slot holds
            // 4 or (with bit 3 set) composer.h reports it, or when playPauseFocus's slot holds
            // 2048. tvKey, stateFlagKey and visibleKey go to xm4.h as separate keys.
            int effectInvalid = (profileDirty == 32 ? 1 : 0)
                    | (stateDirty != 4 && ((dirty & 8) == 0 || !composer.h(playerState)) ? 0 : 1)
                    | ((dirty & 0x1c00) == 2048 ? 1 : 0);
            Object cachedEffect = composer.P();
            if (effectInvalid != 0 || cachedEffect == empty) {
                cachedEffect = new te(profile, playerState, settingsFocus, playPauseFocus, visibleState, null);
                composer.l0(cachedEffect);
            }
            xm4.h(tvKey, stateFlagKey, visibleKey, (te1) cachedEffect, composer);
            ur2 base = ur2.a;
            xr2 fillMaxSize = a14.c(base);
            // Three stops from top to bottom: black at alpha 0.72, 0.25 and 0.78, so the middle of
            // the picture is covered more lightly than the two edges.
            l70[] gradientColors = new l70[3];
            long black = l70.b;
            long topColor = l70.b(0.72F, black);
            gradientColors[0] = new l70(topColor);
            long middleColor = l70.b(0.25F, black);
            gradientColors[1] = new l70(middleColor);
            long bottomColor = l70.b(0.78F, black);
            gradientColors[2] = new l70(bottomColor);
            List gradientList = n9.z(gradientColors);
            xr2 background = n9.g(fillMaxSize, new c62(0L, 2139095040L, gradientList));
            xr2 tvKeyModifier;
            if (profile.isTv()) {
                composer.a0(-1578523218);
                // On TV a y object built from playerState is attached to the overlay modifier,
                // rebuilt whenever playerState's slot reports a change. Other devices get base
                // unchanged and open an empty group with a different key.
                int stateChanged = stateDirty != 4 && ((dirty & 8) == 0 || !composer.h(playerState)) ? 0 : 1;
                Object cachedKeyHandler = composer.P();
                if (stateChanged != 0 || cachedKeyHandler == empty) {
                    cachedKeyHandler = new y(playerState, (byte) 28);
                    composer.l0(cachedKeyHandler);
                }
                tvKeyModifier = xb2.y(mv1.q(base, (fe1) cachedKeyHandler));
                composer.s();
            } else {
                composer.a0(-1578218829);
                composer.s();
                tvKeyModifier = base;
            }
            xr2 overlayModifier = du.O(i13.K(background.d(tvKeyModifier), horizontalPadding, verticalPadding),
                    "player_controls_overlay");
            qs topStart = bi1.m;
            tc2 overlayPolicy = pu.c(topStart, false);
            int overlayKey = Long.hashCode(gd2.c0(composer));
            z63 overlayLocals = composer.z();
            xr2 overlayMaterialized = tz4.F(composer, overlayModifier);
            fc0 nodeFactory = ab0.b;
            // e0() calls in this function pair with later composer.r() calls, nested like
            // brackets: overlay box, column and top bar open here, and the top bar is closed
            // first. Each container then sets measure policy, locals, composite key and modifier
            // in this order. Adding a container means adding one matching r() in the right place.
            composer.e0();
            if (composer.D()) {
                composer.k(nodeFactory);
            } else {
                composer.o0();
            }
            ke setMeasurePolicy = ab0.f;
            s23.C(composer, setMeasurePolicy, overlayPolicy);
            ke setLocals = ab0.e;
            s23.C(composer, setLocals, overlayLocals);
            Integer overlayKeyBoxed = overlayKey;
            ke setCompositeKey = ab0.g;
            s23.C(composer, setCompositeKey, overlayKeyBoxed);
            r8 applyCompositeKey = ab0.h;
            s23.B(composer, applyCompositeKey);
            ke setModifier = ab0.d;
            s23.C(composer, setModifier, overlayMaterialized);
            // The column holds the top bar and the optional volume panel. It is closed by the r()
            // right after the volume-panel group, and the transport row that follows sits directly
            // in the overlay box.
            xr2 columnModifier = bv.a(a14.d(base), bi1.n);
            ck columnSpacing = new ck(8.0F, new h((byte) 4));
            os startAlignment = bi1.y;
            j80 columnPolicy = h80.a(columnSpacing, startAlignment, composer, 6);
            int columnKey = Long.hashCode(gd2.c0(composer));
            z63 columnLocals = composer.z();
            xr2 columnMaterialized = tz4.F(composer, columnModifier);
            composer.e0();
            if (composer.D()) {
                composer.k(nodeFactory);
            } else {
                composer.o0();
            }
            s23.C(composer, setMeasurePolicy, columnPolicy);
            s23.C(composer, setLocals, columnLocals);
            ni2.u(columnKey, composer, setCompositeKey, composer, applyCompositeKey);
            s23.C(composer, setModifier, columnMaterialized);
            xr2 topBarModifier = du.O(a14.d(base), "player_top_bar");
            ps centerVertically = bi1.w;
            gq3 topBarPolicy = fq3.a(new ck(6.0F, new h((byte) 4)), centerVertically, composer, 54);
            int topBarKey = Long.hashCode(gd2.c0(composer));
            z63 topBarLocals = composer.z();
            xr2 topBarMaterialized = tz4.F(composer, topBarModifier);
            composer.e0();
            if (composer.D()) {
                composer.k(nodeFactory);
            } else {
                composer.o0();
            }
            s23.C(composer, setMeasurePolicy, topBarPolicy);
            s23.C(composer, setLocals, topBarLocals);
            ni2.u(topBarKey, composer, setCompositeKey, composer, applyCompositeKey);
            s23.C(composer, setModifier, topBarMaterialized);
            boolean tvBack = profile.isTv();
            jq1 backIcon = nv1.v();
            float backSize = profile.isTv() ? 44.0F : 40.0F;
            // false is passed for enabled, but defaults 544 sets both default bits, so the back
            // button is enabled and not primary. dirty >> 3 & 0x1c00 moves onBack's slot, bits 13
            // to 15, into the callee's onClick slot.
            PlayerIconButton(tvBack, backIcon, "Back", onBack, du.O(base, "player_back_button"), false, controlsHidden,
                    backSize, 22.0F, false, composer, dirty >> 3 & 0x1c00 | 0x6006180, 544);
            String title = snapshot.getTitle();
            // A title for which f84.S returns true is shown as "Now Playing" instead. The title
            // takes the row's remaining width through hq3.a.
            String titleText = f84.S(title) ? "Now Playing" : title;
            long white = l70.c;
            kx0 typographyLocal = on4.a;
            dh4 titleStyle = ((ln4) composer.j(typographyLocal)).h;
            ra1 titleWeight = ra1.o;
            lg4.b(titleText, du.O(hq3.a(base), "player_video_title"), white, 0L, titleWeight, 0L, null, 0L, 2, false, 1,
                    0, titleStyle, composer, 1573248, 24960, 110520);
            long badgeColor = l70.b(0.18F, white);
            xp3 badgeShape = yp3.b(6.0F);
            ya4.a(du.O(base, "player_quality_badge"), badgeShape, badgeColor, 0L, 0.0F, 0.0F, null,
                    xb2.V(-69705574, new z5(qualityLabel, (byte) 3), composer), composer, 12583302, 120);
            boolean tvMute = profile.isTv();
            // The muted state swaps both icon and label, and the label names the action a tap
            // performs: "Unmute" while muted, "Mute" otherwise.
            jq1 muteIcon = snapshot.isMuted() ? t23.k() : getVolumeUpIcon();
            String muteLabel = snapshot.isMuted() ? "Unmute" : "Mute";
            float muteSize = profile.isTv() ? 44.0F : 40.0F;
            // dirty1 >> 15 & 0x1c00 moves onToggleMute's slot, bits 25 to 27 of the second word,
            // into the callee's onClick slot.
            PlayerIconButton(tvMute, muteIcon, muteLabel, onToggleMute, du.O(base, "player_mute_button"), false,
                    controlsHidden, muteSize, 22.0F, false, composer, dirty1 >> 15 & 0x1c00 | 0x6006000, 544);
            boolean tvVolume = profile.isTv();
            jq1 volumeIcon = ty2.p();
            float volumeSize = profile.isTv() ? 44.0F : 40.0F;
            xr2 volumeModifier = du.O(base, "player_volume_button");
            // onVolumeClick's slot is bits 22 to 24 of the second word. Exactly 8388608 means its
            // higher flag, which forces a new x5 wrapper pairing the callback with
            // showVolumePanel.
            int volumeDirty = 0x1c00000 & dirty1;
            int volumeChanged = volumeDirty == 8388608 ? 1 : 0;
            Object cachedVolumeClick = composer.P();
            if (volumeChanged != 0 || cachedVolumeClick == empty) {
                cachedVolumeClick = new x5(onVolumeClick, showVolumePanel, (byte) 16);
                composer.l0(cachedVolumeClick);
            }
            PlayerIconButton(tvVolume, volumeIcon, "Volume controls", (de1) cachedVolumeClick, volumeModifier, false,
                    controlsHidden, volumeSize, 20.0F, false, composer, 100688256, 544);
            boolean casting = snapshot.isCasting();
            boolean tvCast = profile.isTv();
            int dirtyShift6 = dirty >> 6;
            int dirty1Shift3 = dirty1 >> 3;
            // castSupported's slot moves to the callee's first slot, and onCastSelected's and
            // onCastClick's slots to its fourth and fifth, matching xm4.a's argument order.
            xm4.a(castSupported, casting, tvCast, onCastSelected, onCastClick, null, controlsHidden, composer,
                    dirtyShift6 & 0xe | dirty1Shift3 & 0x1c00 | dirty1Shift3 & 0xe000);
            boolean tvSettings = profile.isTv();
            jq1 settingsIcon = ez2.q();
            float settingsSize = profile.isTv() ? 44.0F : 40.0F;
            // settingsFocus is attached to this button, so the te effect, which also holds
            // settingsFocus, refers to this button. dirty1 & 0x1c00 keeps onOpenSettings's slot
            // where the callee expects onClick.
            PlayerIconButton(tvSettings, settingsIcon, "Playback settings", onOpenSettings,
                    du.O(nv1.t(base, settingsFocus), "player_settings_button"), false, controlsHidden, settingsSize,
                    22.0F, false, composer, dirty1 & 0x1c00 | 0x6000180, 544);
            composer.r();
            boolean hidden;
            // The panel is composed only while showVolumePanel reads true. Both branches set
            // hidden to controlsHidden; the panel branch does so inside the ia3 arguments.
            if ((Boolean) showVolumePanel.getValue()) {
                composer.a0(-62076614);
                float volume;
                if (snapshot.isMuted()) {
                    volume = 0.0F;
                } else {
                    // A muted snapshot always gives 0. Otherwise playerState.k passes through
                    // jz2.p with the bounds 0 and 1 before it is shown or handed to ia3.
                    volume = jz2.p(playerState.k, 0.0F, 1.0F);
                }
                // The int cast truncates rather than rounds: a volume of 0.456 gives 45.6, shown
                // as "45%".
                String volumeText = snapshot.isMuted() ? "Muted" : (int) (100.0F * volume) + "%";
                long panelColor = xm.e(3759412762L);
                xp3 panelShape = yp3.b(12.0F);
                cu panelBorder = e53.b(1.0F, l70.b(0.22F, white));
                ya4.a(du.O(new zl1(), "player_volume_panel"), panelShape, panelColor, 0L, 0.0F, 0.0F, panelBorder,
                        xb2.V(1097242321,
                                new ia3(profile, onVolumeChange, playerState, hidden = controlsHidden, volume, volumeText),
                                composer),
                        composer, 14156160, 56);
            } else {
                hidden = controlsHidden;
                composer.a0(-73891737);
            }
            composer.s();
            composer.r();
            float transportSize;
            // TV transport buttons are 48 with 24 icons and others 36 with 20; the play/pause
            // button is sized separately below.
            if (profile.isTv()) {
                transportSize = 48.0F;
            } else {
                transportSize = 36.0F;
            }
            float transportIconSize;
            if (profile.isTv()) {
                transportIconSize = 24.0F;
            } else {
                transportIconSize = 20.0F;
            }
            xr2 transportModifier = du.O(a14.n(bv.a(base, profile.isTv() ? bi1.q : bi1.t)
                    .d(profile.isTv() ? base : i13.N(base, 0.0F, 0.0F, 0.0F, 7))), "player_transport_cluster");
            float transportSpacing = profile.isTv() ? 16.0F : 4.0F;
            gq3 transportPolicy = fq3.a(new ck(transportSpacing, new h((byte) 5)), centerVertically, composer, 48);
            int transportKey = Long.hashCode(gd2.c0(composer));
            z63 transportLocals = composer.z();
            xr2 transportMaterialized = tz4.F(composer, transportModifier);
            composer.e0();
            if (composer.D()) {
                composer.k(nodeFactory);
            } else {
                composer.o0();
            }
            s23.C(composer, setMeasurePolicy, transportPolicy);
            s23.C(composer, setLocals, transportLocals);
            ni2.u(transportKey, composer, setCompositeKey, composer, applyCompositeKey);
            s23.C(composer, setModifier, transportMaterialized);
            boolean tvPrevious = profile.isTv();
            // The previous-track icon is built on first use and stored in f13.b, so later passes
            // reuse the same object.
            jq1 previousIcon = f13.b;
            if (previousIcon == null) {
                iq1 builder = new iq1("Rounded.SkipPrevious", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                int fillType = wq4.a;
                m34 fill = new m34(l70.b);
                xj1 path = new xj1((byte) 2);
                path.t(7.0F, 6.0F);
                path.n(0.55F, 0.0F, 1.0F, 0.45F, 1.0F, 1.0F);
                path.y(10.0F);
                path.n(0.0F, 0.55F, -0.45F, 1.0F, -1.0F, 1.0F);
                path.v(-1.0F, -0.45F, -1.0F, -1.0F);
                path.r(6.0F, 7.0F);
                path.n(0.0F, -0.55F, 0.45F, -1.0F, 1.0F, -1.0F);
                path.l();
                path.t(10.66F, 12.82F);
                path.s(5.77F, 4.07F);
                path.n(0.66F, 0.47F, 1.58F, -0.01F, 1.58F, -0.82F);
                path.r(18.01F, 7.93F);
                path.n(0.0F, -0.81F, -0.91F, -1.28F, -1.58F, -0.82F);
                path.s(-5.77F, 4.07F);
                path.n(-0.57F, 0.4F, -0.57F, 1.24F, 0.0F, 1.64F);
                path.l();
                iq1.a(builder, path.a, 0, fill);
                previousIcon = f13.b = builder.b();
            }
            boolean canSkipPrevious = snapshot.getCanSkipPrevious();
            // defaults 512 applies only the primary default, so enabled here really comes from
            // canSkipPrevious. dirty >> 9 & 0x1c00 moves onPrevious's slot, bits 19 to 21, into
            // the callee's onClick slot.
            PlayerIconButton(tvPrevious, previousIcon, "Previous video", onPrevious, du.O(base, "player_prev_button"),
                    canSkipPrevious, hidden, transportSize, transportIconSize, false, composer,
                    dirty >> 9 & 0x1c00 | 0x6180, 512);
            boolean tvRewind30 = profile.isTv();
            jq1 rewind30Icon = sx2.o();
            xr2 rewind30Modifier = du.O(base, "player_rewind_30_button");
            // onSeekBy's slot is bits 25 to 27 of the first word. All four seek wrappers are
            // rebuilt together when it reads exactly 67108864, and each passes its own tag, 3, 4,
            // 5 or 2, to r5.
            int seekDirty = dirty & 0xe000000;
            int rewind30Changed = seekDirty == 67108864 ? 1 : 0;
            Object cachedRewind30 = composer.P();
            if (rewind30Changed != 0 || cachedRewind30 == empty) {
                cachedRewind30 = new r5(onSeekBy, (byte) 3);
                composer.l0(cachedRewind30);
            }
            // With defaults 544 the four seek buttons are always enabled and never primary,
            // whatever is passed for enabled.
            PlayerIconButton(tvRewind30, rewind30Icon, "Rewind 30 seconds", (de1) cachedRewind30, rewind30Modifier, false,
                    hidden, transportSize, transportIconSize, false, composer, 24960, 544);
            boolean tvRewind10 = profile.isTv();
            jq1 rewind10Icon = m33.g();
            xr2 rewind10Modifier = du.O(base, "player_rewind_10_button");
            int rewind10Changed = seekDirty == 67108864 ? 1 : 0;
            Object cachedRewind10 = composer.P();
            if (rewind10Changed != 0 || cachedRewind10 == empty) {
                cachedRewind10 = new r5(onSeekBy, (byte) 4);
                composer.l0(cachedRewind10);
            }
            PlayerIconButton(tvRewind10, rewind10Icon, "Rewind 10 seconds", (de1) cachedRewind10, rewind10Modifier, false,
                    hidden, transportSize, transportIconSize, false, composer, 24960, 544);
            boolean tvPlay = profile.isTv();
            jq1 playPauseIcon;
            // While playing, the icon is built on first use into pz2.a; otherwise f13.h() supplies
            // it.
            if (snapshot.isPlaying()) {
                playPauseIcon = pz2.a;
                if (playPauseIcon == null) {
                    iq1 builder = new iq1("Rounded.Pause", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                    int fillType = wq4.a;
                    m34 fill = new m34(l70.b);
                    xj1 path = new xj1((byte) 2);
                    path.t(8.0F, 19.0F);
                    path.n(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
                    path.r(10.0F, 7.0F);
                    path.n(0.0F, -1.1F, -0.9F, -2.0F, -2.0F, -2.0F);
                    path.v(-2.0F, 0.9F, -2.0F, 2.0F);
                    path.y(10.0F);
                    path.n(0.0F, 1.1F, 0.9F, 2.0F, 2.0F, 2.0F);
                    path.l();
                    path.t(14.0F, 7.0F);
                    path.y(10.0F);
                    path.n(0.0F, 1.1F, 0.9F, 2.0F, 2.0F, 2.0F);
                    path.v(2.0F, -0.9F, 2.0F, -2.0F);
                    path.r(18.0F, 7.0F);
                    path.n(0.0F, -1.1F, -0.9F, -2.0F, -2.0F, -2.0F);
                    path.v(-2.0F, 0.9F, -2.0F, 2.0F);
                    path.l();
                    iq1.a(builder, path.a, 0, fill);
                    playPauseIcon = builder.b();
                    pz2.a = playPauseIcon;
                }
            } else {
                playPauseIcon = f13.h();
            }
            String playPauseLabel = snapshot.isPlaying() ? "Pause" : "Play";
            // Play/pause is the largest transport button: 64 with a 36 icon on TV, 48 with 28
            // elsewhere.
            float playSize = profile.isTv() ? 64.0F : playButtonSize;
            float playIconSize = profile.isTv() ? 36.0F : 28.0F;
            // primary=true is kept because defaults 32 applies only the enabled default.
            // dirtyShift6 & 0x1c00 moves onTogglePlayPause's slot, bits 16 to 18, into the
            // callee's onClick slot.
            PlayerIconButton(tvPlay, playPauseIcon, playPauseLabel, onTogglePlayPause,
                    du.O(nv1.t(base, playPauseFocus), "player_play_pause_button"), false, hidden, playSize, playIconSize,
                    true, composer, dirtyShift6 & 0x1c00 | 0x30000000, 32);
            boolean tvForward10 = profile.isTv();
            jq1 forward10Icon = sq.I();
            xr2 forward10Modifier = du.O(base, "player_forward_10_button");
            int forward10Changed = seekDirty == 67108864 ? 1 : 0;
            Object cachedForward10 = composer.P();
            if (forward10Changed != 0 || cachedForward10 == empty) {
                cachedForward10 = new r5(onSeekBy, (byte) 5);
                composer.l0(cachedForward10);
            }
            PlayerIconButton(tvForward10, forward10Icon, "Forward 10 seconds", (de1) cachedForward10, forward10Modifier,
                    false, hidden, transportSize, transportIconSize, false, composer, 24960, 544);
            boolean tvForward30 = profile.isTv();
            jq1 forward30Icon = du.t();
            xr2 forward30Modifier = du.O(base, "player_forward_30_button");
            int forward30Changed = seekDirty == 67108864 ? 1 : 0;
            Object cachedForward30 = composer.P();
            if (forward30Changed != 0 || cachedForward30 == empty) {
                cachedForward30 = new r5(onSeekBy, (byte) 2);
                composer.l0(cachedForward30);
            }
            PlayerIconButton(tvForward30, forward30Icon, "Forward 30 seconds", (de1) cachedForward30, forward30Modifier,
                    false, hidden, transportSize, transportIconSize, false, composer, 24960, 544);
            boolean tvNext = profile.isTv();
            jq1 nextIcon = k03.i();
            boolean canSkipNext = snapshot.getCanSkipNext();
            // As with previous, defaults 512 leaves enabled to canSkipNext. The shift by 12 moves
            // onNext's slot, bits 22 to 24, into the onClick slot.
            PlayerIconButton(tvNext, nextIcon, "Next video", onNext, du.O(base, "player_next_button"), canSkipNext, hidden,
                    transportSize, transportIconSize, false, composer, dirty >> 12 & 0x1c00 | 0x6180, 512);
            composer.r();
            xr2 bottomBarModifier = du.O(bv.a(a14.d(base), bi1.t), "player_bottom_bar");
            j80 bottomBarPolicy = h80.a(tz4.c, startAlignment, composer, 0);
            int bottomBarKey = Long.hashCode(gd2.c0(composer));
            z63 bottomBarLocals = composer.z();
            xr2 bottomBarMaterialized = tz4.F(composer, bottomBarModifier);
            composer.e0();
            if (composer.D()) {
                composer.k(nodeFactory);
            } else {
                composer.o0();
            }
            s23.C(composer, setMeasurePolicy, bottomBarPolicy);
            s23.C(composer, setLocals, bottomBarLocals);
            ni2.u(bottomBarKey, composer, setCompositeKey, composer, applyCompositeKey);
            s23.C(composer, setModifier, bottomBarMaterialized);
            // The scrub preview pill and the ez2.c call after it, with a 6-unit modifier, are
            // composed only while playerState.d is true. They sit in the bottom bar above the seek
            // row.
            if (playerState.d) {
                composer.a0(-867389108);
                xr2 previewBoxModifier = a14.d(base);
                tc2 previewPolicy = pu.c(bi1.q, false);
                int previewKey = Long.hashCode(gd2.c0(composer));
                z63 previewLocals = composer.z();
                xr2 previewMaterialized = tz4.F(composer, previewBoxModifier);
                composer.e0();
                if (composer.D()) {
                    composer.k(nodeFactory);
                } else {
                    composer.o0();
                }
                s23.C(composer, setMeasurePolicy, previewPolicy);
                s23.C(composer, setLocals, previewLocals);
                ni2.u(previewKey, composer, setCompositeKey, composer, applyCompositeKey);
                s23.C(composer, setModifier, previewMaterialized);
                long pillColor = l70.b(0.85F, black);
                xp3 pillShape = yp3.b(8.0F);
                cu pillBorder = e53.b(1.0F, l70.b(0.35F, white));
                ya4.a(du.O(base, "player_scrub_preview_pill"), pillShape, pillColor, 0L, 0.0F, 0.0F, pillBorder,
                        xb2.V(1008616334, new mb(playerState, (byte) 14), composer), composer, 14156166, 56);
                composer.r();
                ez2.c(composer, a14.e(base, 6.0F));
            } else {
                composer.a0(-887335376);
            }
            composer.s();
            long durationMs = snapshot.getDurationMs();
            // A negative reported duration counts as zero, which zeroes both fractions, disables
            // the slider and shows "LIVE".
            if (durationMs < 0L) {
                durationMs = 0L;
            }
            long position = playerState.a();
            long rangePosition = playerState.a();
            // The seek range grows to include the current position when it runs past the reported duration.
            long clampedPosition = jz2.r(position, 0L, durationMs < rangePosition ? rangePosition : durationMs);
            float bufferedFraction;
            float progressFraction;
            // Worked example: a position of 45000 with a duration of 180000 gives a progress
            // fraction of 0.25, and a buffered position of 90000 gives 0.5. Both pass through
            // jz2.p with the bounds 0 and 1.
            if (durationMs > 0L) {
                progressFraction = jz2.p((float) clampedPosition / durationMs, 0.0F, 1.0F);
                bufferedFraction = jz2.p((float) snapshot.getBufferedPositionMs() / durationMs, 0.0F, 1.0F);
            } else {
                bufferedFraction = 0.0F;
                progressFraction = 0.0F;
            }
            // seekBarFocused starts false. On TV it is handed to od and ra3, and the border below
            // reads it.
            Object cachedSeekFocus = composer.P();
            if (cachedSeekFocus == empty) {
                cachedSeekFocus = f33.p(Boolean.FALSE);
                composer.l0(cachedSeekFocus);
            }
            iv2 seekBarFocused = (iv2) cachedSeekFocus;
            xr2 seekRowModifier = a14.d(base);
            gq3 seekRowPolicy = fq3.a(new ck(8.0F, new h((byte) 4)), centerVertically, composer, 54);
            int seekRowKey = Long.hashCode(gd2.c0(composer));
            z63 seekRowLocals = composer.z();
            xr2 seekRowMaterialized = tz4.F(composer, seekRowModifier);
            composer.e0();
            if (composer.D()) {
                composer.k(nodeFactory);
            } else {
                composer.o0();
            }
            s23.C(composer, setMeasurePolicy, seekRowPolicy);
            s23.C(composer, setLocals, seekRowLocals);
            ni2.u(seekRowKey, composer, setCompositeKey, composer, applyCompositeKey);
            s23.C(composer, setModifier, seekRowMaterialized);
            // The left label formats playerState.a() directly, not clampedPosition, so it can show
            // a time later than the total duration.
            String currentTimeText = formatTime(playerState.a());
            dh4 currentTimeStyle = ((ln4) composer.j(typographyLocal)).n;
            lg4.b(currentTimeText, du.O(base, "player_current_time"), white, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                    currentTimeStyle, composer, 432, 0, 131064);
            xr2 weightModifier = hq3.a(base);
            xr2 focusModifier;
            long duration;
            if (profile.isTv()) {
                composer.a0(2054415228);
                // duration is set to durationMs on every path, inside both arms of the cache check
                // on TV. The slider callback and the total label use it.
                Object cachedFocusChanged = composer.P();
                if (cachedFocusChanged == empty) {
                    duration = durationMs;
                    cachedFocusChanged = new od(seekBarFocused, (byte) 5);
                    composer.l0(cachedFocusChanged);
                } else {
                    duration = durationMs;
                }
                xr2 focusChangedModifier = bu1.B(base, (fe1) cachedFocusChanged);
                // The ra3 key handler is rebuilt when playerState, onSeekBy or onVolumeClick has
                // its higher flag. It also receives seekBarFocused.
                int keyHandlerInvalid = (stateDirty != 4 && ((dirty & 8) == 0 || !composer.h(playerState)) ? 0 : 1)
                        | (seekDirty == 67108864 ? 1 : 0) | (volumeDirty == 8388608 ? 1 : 0);
                Object cachedKeyEvents = composer.P();
                if (keyHandlerInvalid != 0 || cachedKeyEvents == empty) {
                    cachedKeyEvents = new ra3(playerState, onSeekBy, onVolumeClick, seekBarFocused);
                    composer.l0(cachedKeyEvents);
                }
                xr2 keyModifier = n9.D(focusChangedModifier, (fe1) cachedKeyEvents);
                // Here hidden is compared through composer.g, unlike PlayerIconButton, which tests
                // its dirty slot. The tags differ as well: 6 for this y5, 7 for the resize button
                // and 5 inside PlayerIconButton.
                boolean hiddenChanged = composer.g(hidden);
                s64 focusedState = seekBarFocused;
                Object cachedFocusProperties = composer.P();
                if (hiddenChanged || cachedFocusProperties == empty) {
                    cachedFocusProperties = new y5((byte) 6, hidden);
                    composer.l0(cachedFocusProperties);
                }
                xr2 focusableModifier = xb2.A(mv1.q(keyModifier, (fe1) cachedFocusProperties), null, 3);
                // Focused: a 2-unit border in white. Unfocused: width 0 with l70.f. Both values
                // are read from seekBarFocused on each pass.
                float borderWidth = ((Boolean) focusedState.getValue()).booleanValue() ? 2.0F : 0.0F;
                long borderColor = ((Boolean) focusedState.getValue()).booleanValue() ? white : l70.f;
                xp3 borderShape = yp3.b(8.0F);
                m34 borderBrush = new m34(borderColor);
                focusModifier = focusableModifier.d(new bu(borderWidth, borderBrush, borderShape));
                composer.s();
            } else {
                duration = durationMs;
                composer.a0(2056283908);
                composer.s();
                focusModifier = base;
            }
            xr2 wrapperModifier = du.O(i13.L(weightModifier.d(focusModifier), 4.0F, 0.0F, 2),
                    "player_seek_bar_focus_wrapper");
            tc2 wrapperPolicy = pu.c(topStart, false);
            int wrapperKey = Long.hashCode(gd2.c0(composer));
            z63 wrapperLocals = composer.z();
            xr2 wrapperMaterialized = tz4.F(composer, wrapperModifier);
            composer.e0();
            if (composer.D()) {
                composer.k(nodeFactory);
            } else {
                composer.o0();
            }
            s23.C(composer, setMeasurePolicy, wrapperPolicy);
            s23.C(composer, setLocals, wrapperLocals);
            ni2.u(wrapperKey, composer, setCompositeKey, composer, applyCompositeKey);
            s23.C(composer, setModifier, wrapperMaterialized);
            long primaryColor = ((x70) composer.j(a80.a)).a;
            // The slider is enabled only for a positive duration, the same condition that produces
            // non-zero fractions and a formatted total time.
            boolean sliderEnabled = durationMs > 0L;
            k14 sliderDefaults = k14.a;
            d14 sliderColors = k14.d(white, primaryColor, l70.b(0.25F, white), composer);
            xr2 sliderBase = a14.d(base);
            // The slider's ka3 properties depend on profile and hidden. They are rebuilt when
            // profile's slot reads 32 or composer.g(hidden) returns true.
            boolean sliderPropertiesInvalid = profileDirty == 32 | composer.g(hidden);
            Object cachedSliderProperties = composer.P();
            if (sliderPropertiesInvalid || cachedSliderProperties == empty) {
                cachedSliderProperties = new ka3(profile, hidden, (byte) 1);
                composer.l0(cachedSliderProperties);
            }
            xr2 sliderModifier = du.O(mv1.q(sliderBase, (fe1) cachedSliderProperties), "player_seek_bar");
            // onValueChange is rebuilt when composer.e(duration) returns true, when playerState's
            // slot reports a change, when onSeekPreview's slot, bits 28 to 30, is exactly
            // 536870912, or when onSeekTo's slot, the first of the second word, is exactly 4. zt
            // receives all four values.
            boolean valueChangeInvalid = composer.e(duration)
                    | (stateDirty == 4 || (dirty & 8) != 0 && composer.h(playerState))
                    | (dirty & 0x70000000) == 536870912 | (dirty1 & 0xe) == 4;
            Object cachedValueChange = composer.P();
            Object valueChange;
            if (!valueChangeInvalid && cachedValueChange != empty) {
                valueChange = cachedValueChange;
            } else {
                valueChange = new zt(duration, playerState, onSeekPreview, onSeekTo, (byte) 3);
                composer.l0(valueChange);
            }
            fe1 onValueChange = (fe1) valueChange;
            // onValueChangeFinished pairs playerState with onSeekFinished and is rebuilt when
            // either slot reports a change, using tag 17 for x5.
            int finishedInvalid = (stateDirty != 4 && ((dirty & 8) == 0 || !composer.h(playerState)) ? 0 : 1)
                    | ((dirty1 & 0x70) == 32 ? 1 : 0);
            Object cachedFinished = composer.P();
            if (finishedInvalid != 0 || cachedFinished == empty) {
                cachedFinished = new x5(playerState, onSeekFinished, (byte) 17);
                composer.l0(cachedFinished);
            }
            de1 onValueChangeFinished = (de1) cachedFinished;
            // The custom track is drawn from the buffered and played fractions in the theme's
            // primary color, read through a80.a.
            da0 track = xb2.V(306937209, new qa3(bufferedFraction, progressFraction, primaryColor), composer);
            w14.b(progressFraction, onValueChange, sliderModifier, sliderEnabled, onValueChangeFinished, sliderColors, null,
                    null, track, null, composer, 805306368, 0, 1472);
            // Closes the seek-bar wrapper; the total label and the resize button follow inside the
            // seek row.
            composer.r();
            // Worked example: a duration of 3725000 shows "1:02:05", and a zero duration shows
            // "LIVE".
            String totalText = durationMs > 0L ? formatTime(duration) : "LIVE";
            dh4 totalStyle = ((ln4) composer.j(typographyLocal)).n;
            lg4.b(totalText, du.O(base, "player_total_duration"), white, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                    totalStyle, composer, 432, 0, 131064);
            // The resize button exists only off TV. It is shown as zoomed when playerState.f is
            // ZOOM, and dirty1 >> 6 & 0xe moves onToggleResizeMode's slot, bits 7 to 9 of the
            // second word, into sq.j's first slot.
            if (!profile.isTv()) {
                composer.a0(2061062434);
                boolean zoomed = playerState.f == VideoResizeMode.ZOOM;
                boolean resizeHiddenChanged = composer.g(hidden);
                Object cachedResizeProperties = composer.P();
                if (resizeHiddenChanged || cachedResizeProperties == empty) {
                    cachedResizeProperties = new y5((byte) 7, hidden);
                    composer.l0(cachedResizeProperties);
                }
                sq.j(onToggleResizeMode,
                        du.O(a14.h(mv1.q(base, (fe1) cachedResizeProperties), 44.0F), "player_resize_button"), false,
                        n9.x(0L, white, 0L, 0L, composer, 13), null,
                        xb2.V(-500123473, new b6((byte) 2, zoomed), composer), composer,
                        dirty1 >> 6 & 0xe | 0x180000, 52);
            } else {
                composer.a0(2032020332);
            }
            composer.s();
            // These three calls close the seek row, the bottom bar and the overlay box, in that
            // order, matching the e0() calls that opened them.
            composer.r();
            composer.r();
            composer.r();
            // When the body ran, the restart object gets base instead of rootModifier. When it was
            // skipped, rootModifier goes back as received.
            restartModifier = base;
        } else {
            composer.V();
            restartModifier = rootModifier;
        }
        zj3 restartScope = composer.t();
        if (restartScope != null) {
            restartScope.d = new ha3(playerState, profile, castSupported, playPauseFocus, onBack, onTogglePlayPause,
                    onPrevious, onNext, onSeekBy, onSeekPreview, onSeekTo, onSeekFinished, onToggleResizeMode,
                    onOpenSettings, onCastSelected, onCastClick, restartModifier, onVolumeClick, onToggleMute,
                    onVolumeChange, changed);
        }
    }

    public static void clear(dy target) {
        target.d(null, false);
    }

    // Uses the fallback bundle when the primary one is missing; with neither, the result holds an empty map.
    public static nr3 fromBundles(Bundle primary, Bundle fallback) {
        if (primary == null) {
            primary = fallback;
        }
        if (primary == null) {
            nr3 result = new nr3();
            nz0 emptyMap = nz0.i;
            result.a = new n70(emptyMap);
            return result;
        }
        // Values are read with this class's loader, so Bundle.get can unparcel Parcelable values
        // whose classes come from the app.
        ClassLoader classLoader = nr3.class.getClassLoader();
        primary.setClassLoader(classLoader);
        // The fallback is used only when primary is null and is never merged into it. Keys are
        // copied in keySet order into a kb2 sized to the bundle.
        int size = primary.size();
        kb2 builder = new kb2(size);
        for (String key : primary.keySet()) {
            builder.put(key, primary.get(key));
        }
        kb2 entries = builder.b();
        nr3 result = new nr3();
        result.a = new n70(entries);
        return result;
    }

    // Formats milliseconds as h:mm:ss, or m:ss below one hour; negative values count as zero.
    public static final String formatTime(long millis) {
        // Example: 3725000 ms is 3725 seconds, which gives 1 hour, 2 minutes and 5 seconds,
        // "1:02:05". 65000 ms gives "1:05", and anything under one second gives "0:00".
        long totalSeconds = (millis < 0L ? 0L : millis) / 1000L;
        long hours = totalSeconds / 3600L;
        long minutes = totalSeconds % 3600L / 60L;
        long seconds = totalSeconds % 60L;
        // Only the hours branch pads minutes. Below an hour, minutes print without padding, so
        // 545000 ms is "9:05" and the largest m:ss value is "59:59".
        if (hours > 0L) {
            return String.format(Locale.US, "%d:%02d:%02d",
                    Arrays.copyOf(new Object[]{Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds)}, 3));
        }
        return String.format(Locale.US, "%d:%02d",
                Arrays.copyOf(new Object[]{Long.valueOf(minutes), Long.valueOf(seconds)}, 2));
    }

    public static final c7 alignmentOf(af4 position) {
        // Any non-null af4 maps to bi1.y. null fails the instanceof test, goes to tn2.r with the
        // message prefix, and null is returned.
        if (position instanceof af4) {
            return bi1.y;
        }
        tn2.r(position, "Unknown position: ");
        return null;
    }

    public static final jq1 getRefreshIcon() {
        // Returns the stored icon when one is present; only the first call, while the field is
        // null, reaches the builder below.
        jq1 cached = PlayerControls.refreshIcon;
        if (cached != null) {
            return cached;
        }
        iq1 builder = new iq1("Rounded.Refresh", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
        int fillType = wq4.a;
        m34 fill = new m34(l70.b);
        xj1 path = new xj1((byte) 2);
        path.t(17.65F, 6.35F);
        path.n(-1.63F, -1.63F, -3.94F, -2.57F, -6.48F, -2.31F);
        path.n(-3.67F, 0.37F, -6.69F, 3.35F, -7.1F, 7.02F);
        path.m(3.52F, 15.91F, 7.27F, 20.0F, 12.0F, 20.0F);
        path.n(3.19F, 0.0F, 5.93F, -1.87F, 7.21F, -4.56F);
        path.n(0.32F, -0.67F, -0.16F, -1.44F, -0.9F, -1.44F);
        path.n(-0.37F, 0.0F, -0.72F, 0.2F, -0.88F, 0.53F);
        path.n(-1.13F, 2.43F, -3.84F, 3.97F, -6.8F, 3.31F);
        path.n(-2.22F, -0.49F, -4.01F, -2.3F, -4.48F, -4.52F);
        path.m(5.31F, 9.44F, 8.26F, 6.0F, 12.0F, 6.0F);
        path.n(1.66F, 0.0F, 3.14F, 0.69F, 4.22F, 1.78F);
        path.s(-1.51F, 1.51F);
        path.n(-0.63F, 0.63F, -0.19F, 1.71F, 0.7F, 1.71F);
        path.p(19.0F);
        path.n(0.55F, 0.0F, 1.0F, -0.45F, 1.0F, -1.0F);
        path.x(6.41F);
        path.n(0.0F, -0.89F, -1.08F, -1.34F, -1.71F, -0.71F);
        path.s(-0.64F, 0.65F);
        path.l();
        iq1.a(builder, path.a, 0, fill);
        return PlayerControls.refreshIcon = builder.b();
    }

    public static final jq1 getVolumeUpIcon() {
        jq1 cached = PlayerControls.volumeUpIcon;
        if (cached != null) {
            return cached;
        }
        // Same lazy build as getRefreshIcon. This is the only icon builder here that passes true
        // as its eighth argument.
        iq1 builder = new iq1("AutoMirrored.Rounded.VolumeUp", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, true, 96);
        int fillType = wq4.a;
        m34 fill = new m34(l70.b);
        xj1 path = new xj1((byte) 2);
        path.t(3.0F, 10.0F);
        path.y(4.0F);
        path.n(0.0F, 0.55F, 0.45F, 1.0F, 1.0F, 1.0F);
        path.q(3.0F);
        path.s(3.29F, 3.29F);
        path.n(0.63F, 0.63F, 1.71F, 0.18F, 1.71F, -0.71F);
        path.r(12.0F, 6.41F);
        path.n(0.0F, -0.89F, -1.08F, -1.34F, -1.71F, -0.71F);
        path.r(7.0F, 9.0F);
        path.r(4.0F, 9.0F);
        path.n(-0.55F, 0.0F, -1.0F, 0.45F, -1.0F, 1.0F);
        path.l();
        path.t(16.5F, 12.0F);
        path.n(0.0F, -1.77F, -1.02F, -3.29F, -2.5F, -4.03F);
        path.y(8.05F);
        path.n(1.48F, -0.73F, 2.5F, -2.25F, 2.5F, -4.02F);
        path.l();
        path.t(14.0F, 4.45F);
        path.y(0.2F);
        path.n(0.0F, 0.38F, 0.25F, 0.71F, 0.6F, 0.85F);
        path.m(17.18F, 6.53F, 19.0F, 9.06F, 19.0F, 12.0F);
        path.v(-1.82F, 5.47F, -4.4F, 6.5F);
        path.n(-0.36F, 0.14F, -0.6F, 0.47F, -0.6F, 0.85F);
        path.y(0.2F);
        path.n(0.0F, 0.63F, 0.63F, 1.07F, 1.21F, 0.85F);
        path.m(18.6F, 19.11F, 21.0F, 15.84F, 21.0F, 12.0F);
        path.v(-2.4F, -7.11F, -5.79F, -8.4F);
        path.n(-0.58F, -0.23F, -1.21F, 0.22F, -1.21F, 0.85F);
        path.l();
        iq1.a(builder, path.a, 0, fill);
        return PlayerControls.volumeUpIcon = builder.b();
    }

    // True unless the byte is a UTF-8 continuation byte (0x80..0xBF).
    public static boolean isNotContinuationByte(byte value) {
        // Java bytes are signed, so 0x80 to 0xBF are -128 to -65. The byte 0xC3 is -61 and passes,
        // 0xBF is -65 and fails, and every ASCII byte, 0 to 127, passes.
        return value > -65;
    }

    // Interleaves the characters of two strings; the first may be at most one character longer.
    public static String interleave(String first, String second) {
        // Example: "abc" and "de" give "adbec", and "ab" and "cd" give "acbd". A difference
        // outside 0 to 1, such as "a" and "bc", reaches h.h with the message and returns null.
        int difference = first.length() - second.length();
        if (difference >= 0 && difference <= 1) {
            int length = first.length();
            int capacity = second.length() + length;
            StringBuilder builder = new StringBuilder(capacity);
            for (int index = 0; index < first.length(); index++) {
                builder.append(first.charAt(index));
                if (second.length() > index) {
                    builder.append(second.charAt(index));
                }
            }
            return builder.toString();
        }
        h.h("Invalid input received");
        return null;
    }

    public static mg createDefault() {
        i90 config = new i90(-1, -1, 0, true);
        Parcelable.Creator<mg> creator = mg.CREATOR;
        mg result = new mg(config, false);
        // m is set to false after construction, so its value does not depend on what the mg
        // constructor leaves there.
        result.m = false;
        return result;
    }

    public void noOp() {}
}
