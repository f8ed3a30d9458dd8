/*
 * Emits the UI pieces of a saved-source picker: an icon box, a card per source, a title-and-URL
 * details column, the landing screen and a companion-server status panel. Every function casts its
 * ib0 to of1, calls c0 with its own fixed key and packs updateCounter plus two bits per argument
 * into one int. That int decides whether content is emitted or V is called. At the end, each
 * function stores a new holder of its arguments in field d of the object t() returns, when that
 * object is non-null.
 */
package unnamed;

import android.content.Context;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import com.tornemex.videostreamer.domain.model.CompanionServerState;
import com.tornemex.videostreamer.domain.model.DeviceUiProfile;
import com.tornemex.videostreamer.domain.model.SavedSource;

import java.util.ArrayList;
import java.util.List;

public abstract class SourceComposables {
    public static final List urlFragments = n9.z(new String[]{"https://", "www.", ".com/"});

    /**
     * Emits one ya4.a box sized by a14.h to size and tagged source_app_icon, with shape yp3.b(14),
     * a fixed xm.e color and a 1.0 stroke from e53.b.
     */
    public static final void SourceIcon(float size, ib0 currentBlock, int updateCounter) {
        of1 composer = (of1) currentBlock;
        composer.c0(517343222);
        int adjustedCounter;
        // Bits 1 and 2 (mask 6) are the slot for size. If the caller left both clear, the slot is
        // filled from composer.c(size): 4 when it returns true, 2 when false. Otherwise the
        // caller's bits are kept as given.
        if ((updateCounter & 6) == 0) {
            adjustedCounter = (composer.c(size) ? 4 : 2) | updateCounter;
        } else {
            adjustedCounter = updateCounter;
        }
        // With updateCounter 0 and c(size) false, adjustedCounter is 2 and (2 & 3) == 2, so the
        // second argument is false and V runs. With c(size) true it is 4, (4 & 3) is 0 and the box
        // is emitted.
        if (composer.S((adjustedCounter & 1), (adjustedCounter & 3) != 2)) {
            xp3 teddyShape = yp3.b(14.0f);
            long mahogany = xm.e(4279179050L);
            cu outlineStroke = e53.b(1.0f, l70.b(0.16f, l70.c));
            xr2 modifier = du.O(a14.h(ur2.a, size), "source_app_icon");
            ya4.a(modifier, teddyShape, mahogany, 0L, 0.0f, 8.0f, outlineStroke, g35.n, composer, 14352768, 24);
        } else {
            composer.V();
        }
        zj3 scope = composer.t();
        if (scope != null) {
            // The z34 gets updateCounter as received, not adjustedCounter, so the slot bits added
            // above are not carried along.
            scope.d = new z34(size, updateCounter);
        }
    }

    /**
     * When selected, emits a clickable i13.a card with a 3.0 AppPalette.focusBorder outline, then
     * an fq3 row with two 36-unit buttons: pin, wired to onTap, and remove, wired to onDoubleTap.
     * Otherwise emits a single e53.c card whose b44 content gets isHovered, the source and both
     * callbacks.
     */
    public static final void SourceCard(SavedSource source, boolean isSelected, boolean isHovered, de1 onSelect, de1 onTap, de1 onDoubleTap, xr2 compositionManager, ib0 currentBlock, int updateCounter) {
        of1 composer = (of1) currentBlock;
        composer.c0(121295150);
        // Seven two-bit slots in argument order: 4 or 2 for source, 32 or 16 for isSelected, and
        // so on up to 1048576 or 524288 for compositionManager. The higher bit is set when the
        // composer check returns true.
        int adjustedCounter = updateCounter | (composer.f(source) ? 4 : 2) | (composer.g(isSelected) ? 32 : 16) | (composer.g(isHovered) ? 256 : 128) | (composer.h(onSelect) ? 2048 : 1024) | (composer.h(onTap) ? 16384 : 8192) | (composer.h(onDoubleTap) ? 131072 : 65536) | (composer.f(compositionManager) ? 1048576 : 524288);
        // 599187 is bit 0 plus the low bit of every slot (2, 16, 128, 1024, 8192, 65536, 524288),
        // and 599186 is the same without bit 0. So S gets false only when bit 0 is clear and every
        // low slot bit is set. An example is updateCounter 0 with all seven checks false.
        if (composer.S((adjustedCounter & 1), (adjustedCounter & 599187) != 599186)) {
            xp3 cardShape = yp3.b(12.0f);
            if (isSelected) {
                composer.a0(1436725924);
                q51 cardContent = a14.a;
                j80 columnArrangement = h80.a(new ck(6.0f, new h((byte) 4)), bi1.y, composer, 6);
                int rootNode = Long.hashCode(composer.T);
                z63 externalCompositionManager = composer.l();
                xr2 outerPadding = tz4.F(composer, cardContent);
                bb0.c.getClass();
                fc0 root = ab0.b;
                composer.e0();
                if (composer.S) {
                    composer.k(root);
                } else {
                    composer.o0();
                }
                ke layoutMeasurePolicy = ab0.f;
                s23.C(composer, layoutMeasurePolicy, columnArrangement);
                ke layoutMeasureDensityPolicy = ab0.e;
                s23.C(composer, layoutMeasureDensityPolicy, externalCompositionManager);
                Integer rootNodeId = rootNode;
                ke layoutMeasureLayoutDirectionPolicy = ab0.g;
                s23.C(composer, layoutMeasureLayoutDirectionPolicy, rootNodeId);
                r8 layoutMeasureViewConfigurationPolicy = ab0.h;
                s23.B(composer, layoutMeasureViewConfigurationPolicy);
                ke layoutMeasureLayoutModifierPolicy = ab0.d;
                s23.C(composer, layoutMeasureLayoutModifierPolicy, outerPadding);
                xp3 scaledCardShape = r10.a;
                x10 cardModifier = r10.e(cardShape, 6);
                w10 scaleAnimation = r10.d(1.04f, 5);
                long fillColor = AppPalette.focusBorder;
                cu strokeBrush = e53.b(3.0f, fillColor);
                o10 cardBorder = r10.a(new vt(strokeBrush, cardShape), composer, 5);
                nh1 elevation = new nh1(10.0f, l70.b(0.25f, fillColor));
                t10 cardElevation = r10.c(elevation, 5);
                long backgroundColor = AppPalette.cardContainer;
                long contentColor = AppPalette.cardContent;
                p10 cardColors = r10.b(backgroundColor, contentColor, composer, 0, 60);
                xr2 basePadding = compositionManager.d(cardContent);
                // (adjustedCounter & 14) == 4 holds when the source slot carries only 4, as after
                // composer.f(source) returns true. The te3 is then rebuilt around the current
                // source instead of reusing what P returned.
                int sourceCardString = (adjustedCounter & 14) == 4 ? 1 : 0;
                Object clickableCompChain = composer.P();
                if (sourceCardString != 0 || clickableCompChain == hb0.a) {
                    clickableCompChain = new te3(source, (byte) 13);
                    composer.l0(clickableCompChain);
                }
                xr2 clickableHashMap = dw3.a(basePadding, true, (fe1) clickableCompChain);
                String sourceId = source.getId();
                // getClass() throws NullPointerException when getId returns null, before concat
                // builds the tag; the pin and remove tags below follow the same pattern.
                sourceId.getClass();
                // (adjustedCounter >> 9) & 14 moves the onSelect slot down to bits 1 and 2 (2048
                // >> 9 = 4, 1024 >> 9 = 2); onSelect is also the first argument of i13.a.
                i13.a(onSelect, du.O(clickableHashMap, "source_card_".concat(sourceId)), cardModifier, cardColors, scaleAnimation, cardBorder, cardElevation, xb2.V(1996204807, new a44(source, (byte) 0), composer), composer, ((adjustedCounter >> 9) & 14) | 805306368, 260);
                gq3 rowColumnPolicy = fq3.a(tz4.b, bi1.w, composer, 54);
                int rowColumnNode = Long.hashCode(composer.T);
                z63 rowColumnCompositionContext = composer.l();
                xr2 rowColumnModifier = tz4.F(composer, cardContent);
                composer.e0();
                if (composer.S) {
                    composer.k(root);
                } else {
                    composer.o0();
                }
                s23.C(composer, layoutMeasurePolicy, rowColumnPolicy);
                s23.C(composer, layoutMeasureDensityPolicy, rowColumnCompositionContext);
                ni2.u(rowColumnNode, composer, layoutMeasureLayoutDirectionPolicy, composer, layoutMeasureViewConfigurationPolicy);
                s23.C(composer, layoutMeasureLayoutModifierPolicy, rowColumnModifier);
                ur2 pinColors = ur2.a;
                xr2 pinSize = a14.h(pinColors, 36.0f);
                String pinSourceId = source.getId();
                pinSourceId.getClass();
                xr2 pinSizeModifier = du.O(pinSize, "source_pin_".concat(pinSourceId));
                xp3 buttonShape = dp1.a;
                // A pinned source gets l70.b(0.25f, pinnedAccent) as container and pinnedAccent as
                // content; an unpinned one reuses the card background and l70.c.
                long containerColor = source.isPinned() ? l70.b(0.25f, AppPalette.pinnedAccent) : backgroundColor;
                long contentColorPin = source.isPinned() ? AppPalette.pinnedAccent : l70.c;
                long disabledContentColor = l70.c;
                long disabledContainerColor = l70.b;
                xp3 buttonBorderShape;
                // (adjustedCounter >> 12) & 14 brings the onTap slot (16384 or 8192) down to 4 or
                // 2. This argument list also assigns yp3.a to buttonBorderShape, which the remove
                // button reads, so this call must stay first.
                xm.h(onTap, pinSizeModifier, false, dp1.b(containerColor, contentColorPin, disabledContentColor, disabledContainerColor, 0L, 0L, composer, 240), dp1.a(new vt(e53.b(2.0f, disabledContentColor), buttonBorderShape = yp3.a), composer, 29), xb2.V(-1548224671, new a44(source, (byte) 1), composer), composer, (adjustedCounter >> 12) & 14, 636);
                ez2.c(composer, a14.k(pinColors, 8.0f));
                xr2 removeSize = a14.h(pinColors, 36.0f);
                String removeSourceId = source.getId();
                removeSourceId.getClass();
                xr2 removeSizeModifier = du.O(removeSize, "source_remove_".concat(removeSourceId));
                long containerColorRemove = disabledContentColor;
                // (adjustedCounter >> 15) & 14 brings the onDoubleTap slot (131072 or 65536) down
                // to 4 or 2 for the button tagged source_remove_ plus the id.
                xm.h(onDoubleTap, removeSizeModifier, false, dp1.b(backgroundColor, containerColorRemove, disabledContentColor, disabledContainerColor, 0L, 0L, composer, 240), dp1.a(new vt(e53.b(2.0f, containerColorRemove), buttonBorderShape), composer, 29), xb2.V(1438864074, new a44(source, (byte) 2), composer), composer, (adjustedCounter >> 15) & 14, 636);
                // The two p(true) calls follow the row and column opened with e0 above, and
                // p(false) follows the a0 call. The other branch has the same a0-then-p(false)
                // shape.
                composer.p(true);
                composer.p(true);
                composer.p(false);
            } else {
                composer.a0(1440526524);
                // Pinned cards get an l70.b(0.45f, pinnedAccent) border; unpinned ones get
                // l70.b(0.08f, l70.c).
                long cardBorderColor = source.isPinned() ? l70.b(0.45f, AppPalette.pinnedAccent) : l70.b(0.08f, l70.c);
                cu cardBorderStroke = e53.b(1.0f, cardBorderColor);
                q10 clickableColors = gd2.P(xm.e(4279637531L), AppPalette.cardContent, composer, 6, 12);
                xr2 basePadding = compositionManager.d(a14.a);
                String sourceId = source.getId();
                sourceId.getClass();
                // Only onSelect is passed to e53.c directly, with its slot shifted as above; onTap
                // and onDoubleTap reach this card only through b44.
                e53.c(onSelect, du.O(basePadding, "source_card_".concat(sourceId)), false, cardShape, clickableColors, null, cardBorderStroke, xb2.V(2058423285, new b44(isHovered, source, onTap, onDoubleTap), composer), composer, (adjustedCounter >> 9) & 14 | 100663296, 164);
                composer.p(false);
            }
        } else {
            composer.V();
        }
        zj3 scope = composer.t();
        if (scope != null) {
            scope.d = new c44(source, isSelected, isHovered, onSelect, onTap, onDoubleTap, compositionManager, updateCounter);
        }
    }

    /**
     * Emits a column padded 14 by 12 via i13.K. It holds a row with an optional pin icon and the
     * title, then the normalized URL. Each text goes through lg4.b in a style read from on4.a.
     */
    public static final void SourceDetails(SavedSource source, ib0 currentBlock, int updateCounter) {
        of1 composer = (of1) currentBlock;
        composer.c0(1942918253);
        int adjustedCounter = updateCounter | (composer.f(source) ? 4 : 2);
        // One slot, for source: the second argument is false only when the low two bits read 2,
        // for example updateCounter 0 with composer.f(source) false.
        if (composer.S((adjustedCounter & 1), (adjustedCounter & 3) != 2)) {
            q51 cardContent = a14.a;
            xr2 cardPadding = i13.K(cardContent, 14.0f, 12.0f);
            j80 columnLayoutPolicy = h80.a(new ck(4.0f, new h((byte) 4)), bi1.y, composer, 6);
            int columnScopeHash = Long.hashCode(composer.T);
            z63 columnCompositionContext = composer.l();
            xr2 columnLayoutModifier = tz4.F(composer, cardPadding);
            bb0.c.getClass();
            fc0 consumer = ab0.b;
            composer.e0();
            if (composer.S) {
                composer.k(consumer);
            } else {
                composer.o0();
            }
            ke layoutState = ab0.f;
            s23.C(composer, layoutState, columnLayoutPolicy);
            ke layoutDensity = ab0.e;
            s23.C(composer, layoutDensity, columnCompositionContext);
            Integer layoutScopeHashValue = columnScopeHash;
            ke layoutHashKey = ab0.g;
            s23.C(composer, layoutHashKey, layoutScopeHashValue);
            r8 layoutScopeHash2 = ab0.h;
            s23.B(composer, layoutScopeHash2);
            ke layoutHash2Key2 = ab0.d;
            s23.C(composer, layoutHash2Key2, columnLayoutModifier);
            ps horizontalSpaceBetween = bi1.w;
            gq3 rowLayoutPolicy = fq3.a(new ck(6.0f, new h((byte) 4)), horizontalSpaceBetween, composer, 54);
            int rowScopeHash = Long.hashCode(composer.T);
            z63 rowCompositionContext = composer.l();
            ur2 themeColors = ur2.a;
            xr2 rowLayoutModifier = tz4.F(composer, themeColors);
            composer.e0();
            if (composer.S) {
                composer.k(consumer);
            } else {
                composer.o0();
            }
            s23.C(composer, layoutState, rowLayoutPolicy);
            s23.C(composer, layoutDensity, rowCompositionContext);
            ni2.u(rowScopeHash, composer, layoutHashKey, composer, layoutScopeHash2);
            s23.C(composer, layoutHash2Key2, rowLayoutModifier);
            // Both branches call a0 with their own key, and the p(false) below runs after either
            // one.
            if (source.isPinned()) {
                composer.a0(871859869);
                jq1 pinnedIcon = fz2.g();
                long secondaryHigh = ((x70) composer.j(a80.a)).a;
                lp1.a(pinnedIcon, null, a14.h(themeColors, 14.0f), secondaryHigh, composer, 432, 0);
            } else {
                composer.a0(824578607);
            }
            composer.p(false);
            String titleText = source.getTitle();
            kx0 themeColors2 = on4.a;
            dh4 fontWeight = ((ln4) composer.j(themeColors2)).h;
            lg4.b(titleText, null, 0L, 0L, ra1.o, 0L, null, 0L, 2, false, 1, 0, fontWeight, composer, 1572864, 24960, 110526);
            composer.p(true);
            String urlString = source.getNormalizedUrl();
            dh4 labelSmall = ((ln4) composer.j(themeColors2)).l;
            // The URL uses style l and color s from the a80.a colors, whereas the title uses style
            // h and color 0L.
            lg4.b(urlString, null, ((x70) composer.j(a80.a)).s, 0L, null, 0L, null, 0L, 2, false, 1, 0, labelSmall, composer, 0, 24960, 110586);
            composer.p(true);
        } else {
            composer.V();
        }
        zj3 scope = composer.t();
        if (scope != null) {
            scope.d = new w34(source, updateCounter);
        }
    }

    /**
     * Emits the screen root tagged source_landing_root. It filters uiState.sources by category,
     * takes a column count of at least one and starts an xm4.g effect on isTv and whether sources
     * is non-empty. It then hands everything to a d44 content block.
     */
    public static final void LandingContent(SourceLandingState uiState, DeviceUiProfile deviceProfile, fe1 onSourceSelect, de1 onPinToggle, fe1 onPinChanged, de1 onSearchChanged, fe1 onSortToggle, fe1 onCategoryChanged, fe1 onFilterToggle, fe1 onLabelToggle, de1 onSourceSearchChanged, de1 onSourceFilterToggle, de1 onSourceSortToggle, de1 onCategoryDismiss, xr2 compositionManager, boolean compact, fe1 onLabelChanged, fe1 onCategorySelected, ib0 currentBlock, int updateCounter) {
        // getClass() on uiState and on each of the twelve callbacks below throws
        // NullPointerException for null before any composer call.
        uiState.getClass();
        List sources = uiState.sources;
        onSourceSelect.getClass();
        onPinToggle.getClass();
        onPinChanged.getClass();
        onSearchChanged.getClass();
        onSortToggle.getClass();
        onCategoryChanged.getClass();
        onFilterToggle.getClass();
        onLabelToggle.getClass();
        onSourceSearchChanged.getClass();
        onSourceFilterToggle.getClass();
        onSourceSortToggle.getClass();
        onCategoryDismiss.getClass();
        of1 composer = (of1) currentBlock;
        composer.c0(1825726228);
        int adjustedCounter = updateCounter | (composer.f(uiState) ? 4 : 2) | (composer.f(deviceProfile) ? 32 : 16) | (composer.h(onSourceSelect) ? 256 : 128) | (composer.h(onPinToggle) ? 2048 : 1024) | (composer.h(onPinChanged) ? 16384 : 8192) | (composer.h(onSearchChanged) ? 131072 : 65536) | (composer.h(onSortToggle) ? 1048576 : 524288) | (composer.h(onCategoryChanged) ? 8388608 : 4194304) | (composer.h(onFilterToggle) ? 67108864 : 33554432) | (composer.h(onLabelToggle) ? 536870912 : 268435456);
        // A second int holds eight more slots without updateCounter. 24576 sets both bits of the
        // slot after onCategoryDismiss rather than querying compositionManager, so that slot's low
        // bit is always set.
        int adjustedCounter2 = (composer.h(onSourceSearchChanged) ? 4 : 2) | (composer.h(onSourceFilterToggle) ? 32 : 16) | (composer.h(onSourceSortToggle) ? 256 : 128) | (composer.h(onCategoryDismiss) ? 2048 : 1024) | 24576 | (composer.g(compact) ? 131072 : 65536) | (composer.h(onLabelChanged) ? 1048576 : 524288) | (composer.h(onCategorySelected) ? 8388608 : 4194304);
        xr2 restartModifier;
        // 306783379 is bit 0 plus the low bits of all ten slots in adjustedCounter; 4793491 is bit
        // 0 plus the low bits of all eight slots in adjustedCounter2. S gets false only when both
        // masked values equal their targets, meaning every low slot bit is set and bit 0 is clear.
        if (composer.S((adjustedCounter & 1), (adjustedCounter & 306783379) != 306783378 || (adjustedCounter2 & 4793491) != 4793490)) {
            Context platformContext = (Context) composer.j(AndroidCompositionLocals_androidKt.b);
            r81 card128Shape = (r81) composer.j(gc0.i);
            j34 navController = (j34) composer.j(gc0.q);
            Object listState = composer.P();
            q85 defaultLocals = hb0.a;
            // A b91 is made and passed to l0 only when P returns the hb0.a object; otherwise the
            // returned object is cast and reused.
            if (listState == defaultLocals) {
                listState = new b91();
                composer.l0(listState);
            }
            b91 gridState = (b91) listState;
            int gridColumns = deviceProfile.effectiveGridColumns(uiState.preferredColumns);
            // Example: a profile returning 0 or -2 gives gridColumns 1, while 3 stays 3.
            if (gridColumns < 1) {
                gridColumns = 1;
            }
            // A blank filter shows every source; "Pinned" keeps pinned ones, anything else matches the category.
            String searchQueryString = uiState.categoryFilter;
            List interceptors;
            if (searchQueryString != null) {
                // The f84.j0 result filters only when its string form is non-empty. The "Pinned"
                // match ignores case, so "pinned" also keeps pinned sources; other values go
                // through m84.A against each source's category.
                String decorator = f84.j0(searchQueryString).toString();
                if (decorator != null) {
                    if (decorator.length() <= 0) {
                        decorator = null;
                    }
                    if (decorator != null) {
                        if (decorator.equalsIgnoreCase("Pinned")) {
                            ArrayList gridElements = new ArrayList();
                            interceptors = gridElements;
                            for (Object gridItem : sources) {
                                if (((SavedSource) gridItem).isPinned()) {
                                    gridElements.add(gridItem);
                                }
                            }
                        } else {
                            ArrayList flowSlots = new ArrayList();
                            interceptors = flowSlots;
                            for (Object labeledItem : sources) {
                                if (m84.A(((SavedSource) labeledItem).getCategory(), decorator)) {
                                    flowSlots.add(labeledItem);
                                }
                            }
                        }
                    } else {
                        interceptors = sources;
                    }
                } else {
                    interceptors = sources;
                }
            } else {
                interceptors = sources;
            }
            Boolean filteredLabeledItems = deviceProfile.isTv();
            Boolean labelMap = !sources.isEmpty();
            // Mask 112 covers bits 4 to 6. The result is 32 when the deviceProfile slot holds 32
            // alone, as after composer.f(deviceProfile) returns true, and then a new xb3 replaces
            // whatever P returned.
            int placeables = (adjustedCounter & 112) == 32 ? 1 : 0;
            Object constraintLayoutScope = composer.P();
            if (placeables != 0 || constraintLayoutScope == defaultLocals) {
                constraintLayoutScope = new xb3(deviceProfile, gridState, null, (byte) 1);
                composer.l0(constraintLayoutScope);
            }
            xm4.g(filteredLabeledItems, labelMap, (te1) constraintLayoutScope, composer);
            // d44 gets the filtered interceptors list in place of uiState.sources, together with
            // gridColumns, gridState and the locals read above.
            ya4.a(du.O(a14.c, "source_landing_root"), null, xm.e(4278848013L), 0L, 0.0f, 0.0f, null, xb2.V(-1014610919, new d44(deviceProfile, compact, uiState, onSourceSortToggle, onCategoryDismiss, onSourceFilterToggle, gridState, card128Shape, navController, onSearchChanged, onSourceSelect, onPinToggle, onSourceSearchChanged, platformContext, onSortToggle, onPinChanged, interceptors, gridColumns, onCategoryChanged, onFilterToggle, onLabelToggle, onLabelChanged, onCategorySelected), composer), composer, 12583296, 122);
            // After a full pass the stored e44 gets ur2.a as its modifier; after a skipped pass it
            // keeps the compositionManager passed in.
            restartModifier = ur2.a;
        } else {
            composer.V();
            restartModifier = compositionManager;
        }
        zj3 scope = composer.t();
        if (scope != null) {
            scope.d = new e44(uiState, deviceProfile, onSourceSelect, onPinToggle, onPinChanged, onSearchChanged, onSortToggle, onCategoryChanged, onFilterToggle, onLabelToggle, onSourceSearchChanged, onSourceFilterToggle, onSourceSortToggle, onCategoryDismiss, restartModifier, compact, onLabelChanged, onCategorySelected, updateCounter);
        }
    }

    /**
     * Emits a status panel through bu1.a, whose first argument is onSettingsToggle. It first
     * starts two xm4.f effects: one built once with key xo4.a, and one keyed on whether the state
     * is NoNetwork or Error.
     */
    public static final void CompanionServerStatus(CompanionServerState visWorldState, de1 onClose, de1 onSettingsToggle, ib0 currentBlock, int updateCounter) {
        of1 composer = (of1) currentBlock;
        composer.c0(913991638);
        int adjustedCounter = updateCounter | (composer.f(visWorldState) ? 4 : 2) | (composer.h(onClose) ? 32 : 16) | (composer.h(onSettingsToggle) ? 256 : 128);
        // 147 is bit 0 plus the low bits 2, 16 and 128 of the three slots. The second argument is
        // false only at 146, for example updateCounter 0 with all three checks false.
        if (composer.S((adjustedCounter & 1), (adjustedCounter & 147) != 146)) {
            Object scrollState = composer.P();
            q85 defaultLocals = hb0.a;
            if (scrollState == defaultLocals) {
                scrollState = new b91();
                composer.l0(scrollState);
            }
            b91 layoutCallback = (b91) scrollState;
            Object showStatusBar = composer.P();
            if (showStatusBar == defaultLocals) {
                // showContent starts from f33.p(FALSE) on the first pass and is later handed to
                // i44 together with layoutCallback.
                showStatusBar = f33.p(Boolean.FALSE);
                composer.l0(showStatusBar);
            }
            iv2 showContent = (iv2) showStatusBar;
            // Any other CompanionServerState subtype leaves shouldAutoDismiss false.
            boolean shouldAutoDismiss = visWorldState instanceof CompanionServerState.NoNetwork || visWorldState instanceof CompanionServerState.Error;
            Object recompositionEffectScope = composer.P();
            if (recompositionEffectScope == defaultLocals) {
                recompositionEffectScope = new q(layoutCallback, null, (byte) 28);
                composer.l0(recompositionEffectScope);
            }
            xm4.f(composer, (te1) recompositionEffectScope, xo4.a);
            Boolean outerMeasurables = shouldAutoDismiss;
            boolean observableBridge = composer.g(shouldAutoDismiss);
            Object effectScope = composer.P();
            // A fresh i44 is built when composer.g(shouldAutoDismiss) returns true or P returns
            // hb0.a; otherwise the earlier one is reused.
            if (observableBridge || effectScope == defaultLocals) {
                effectScope = new i44(shouldAutoDismiss, showContent, layoutCallback, null);
                composer.l0(effectScope);
            }
            xm4.f(composer, (te1) effectScope, outerMeasurables);
            // (adjustedCounter >> 6) & 14 moves the onSettingsToggle slot (256 or 128) down to 4
            // or 2, and 384 is added as a fixed value.
            bu1.a(onSettingsToggle, null, xb2.V(1876270303, new cs(visWorldState, onClose, onSettingsToggle, layoutCallback, (byte) 4), composer), composer, (adjustedCounter >> 6) & 14 | 384);
        } else {
            composer.V();
        }
        zj3 scope = composer.t();
        if (scope != null) {
            scope.d = new nd((byte) 7, updateCounter, visWorldState, onClose, onSettingsToggle);
        }
    }
}
