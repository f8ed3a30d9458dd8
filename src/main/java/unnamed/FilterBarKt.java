/*
 * Builds a browse screen's filter controls as composable functions: a scrolling category row,
 * category and grid-width dropdown buttons built on a shared FilterButton, and an option chip.
 * Each dropdown remembers one Boolean state, which its button sets through a remembered lambda and
 * its overlay reads, so button and menu share that state. Every function packs per-parameter
 * change flags into a bitmask of three-bit slots, skips its body when the composer allows it, and
 * registers a restart block that re-runs it with the same arguments. The two icons are built on
 * first use and kept in static fields shared by all calls.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class FilterBarKt {

    /**
     * The null entry is the value GridWidthFilter labels "Auto"; 1 to 4 are labelled "1x" to "4x".
     */
    public static final List GRID_WIDTH_OPTIONS = ListFactory.listOf(new Integer[]{null, 1, 2, 3, 4});

    /**
     * Draws either a 34-unit button, when isAutoDismissible is set, or a 32-unit selectable
     * surface. In both forms isError picks the styling, and onDismiss is the click action.
     */
    public static final void OptionChip(final String text, final boolean isError, final boolean isAutoDismissible, final Function0 onDismiss, TextRef modifier, ContentScope $composer, final int theme) {
        StateSource composer2 = (StateSource) $composer;
        composer2.startRestartGroup(-1396559881);
        // Each parameter gets a three-bit slot: the higher value when the composer reports a
        // change, the lower when it does not. For example, text uses 4 or 2 and isError uses 32 or
        // 16. The text slot is filled from theme instead when the caller has already set bits 1
        // and 2 there.
        int changed = ((theme & 6) == 0 ? theme | (composer2.changed(text) ? 4 : 2) : theme) | (composer2.changed(isError) ? 32 : 16) | (composer2.changed(isAutoDismissible) ? 256 : 128)
                | (composer2.changedInstance(onDismiss) ? 2048 : 1024) | (composer2.changed(modifier) ? 16384 : 8192);
        // If no parameter changed, the masked value is 2|16|128|1024|8192 = 9362, so the second
        // argument is false and the composer may skip the body.
        if (composer2.shouldExecute(changed & 1, (changed & 0x2493) != 9362)) {
            if (isAutoDismissible) {
                composer2.startGroup(433025887);
                TextRef modifier2 = Modifiers.size(modifier, 34.0f);
                // The remembered click lambda captures isError, so it is rebuilt only when
                // isError's slot holds 32, the changed value.
                boolean equalityCheck = (changed & 0x70) == 32;
                Object stateRecord = composer2.rememberedValue();
                if (equalityCheck || stateRecord == EmptyMarker.EMPTY) {
                    stateRecord = new LambdaAnnotation((byte) 0, isError);
                    composer2.updateRememberedValue(stateRecord);
                }
                TextRef modifier3 = Clickables.clickable(modifier2, false, (Function1) stateRecord);
                // The error form uses a filled button in the ambient content colour. The other
                // form uses a tonal button in Tokens.disabled. Both use the same padding, border
                // stroke and label lambda, and differ only in the byte passed to
                // TorrentPackVersion.
                if (isError) {
                    composer2.startGroup(433123103);
                    final Insets contentPadding = new Insets(12.0f, 4.0f, 12.0f, 4.0f);
                    final RoundedShape shape = ButtonDefaults.shape;
                    Color contentColor = (Color) composer2.consume(Locals.contentColor);
                    long color = contentColor.value;
                    long containerColor = ColorValues.clearColor;
                    ColorSplitKt fillColor = ButtonDefaults.colors(color, containerColor, containerColor, ColorValues.defaultColor, composer2, 240);
                    RoundedShape shape2 = ShapeDefaults.defaultShape();
                    // changed >> 9 & 0xe moves onDismiss's slot into the first slot of the
                    // button's flags. For example, 2048 (changed) becomes 4 and 1024 (unchanged)
                    // becomes 2.
                    ScreenComposables.FilledButton(onDismiss, modifier3, fillColor,
                            ButtonDefaults.border(new MaterialBorder(BorderStrokes.stroke(3.0f, Tokens.outlineColor), shape2), composer2, 29), contentPadding,
                            ComposableLambdas.composableLambda(1729360349, new TorrentPackVersion(text, (byte) 0), composer2), composer2, changed >> 9 & 0xe, 390, 2428);
                    composer2.endGroup(false);
                } else {
                    composer2.startGroup(434029946);
                    final Insets contentPadding = new Insets(12.0f, 4.0f, 12.0f, 4.0f);
                    final RoundedShape shape = ButtonDefaults.shape;
                    long j = Tokens.disabled;
                    long contentColor = ColorValues.clearColor;
                    ColorSplitKt fillColor = ButtonDefaults.colors(j, contentColor, contentColor, ColorValues.defaultColor, composer2, 240);
                    RoundedShape shape2 = ShapeDefaults.defaultShape();
                    ScreenComposables.TonalButton(onDismiss, modifier3, fillColor,
                            ButtonDefaults.border(new MaterialBorder(BorderStrokes.stroke(3.0f, Tokens.outlineColor), shape2), composer2, 29), contentPadding,
                            ComposableLambdas.composableLambda(-91077784, new TorrentPackVersion(text, (byte) 1), composer2), composer2, changed >> 9 & 0xe, 390, 2428);
                    composer2.endGroup(false);
                }
                composer2.endGroup(false);
            } else {
                // Builds the chip colour set from the ambient content colour. The selected
                // container uses that colour at 0.22 alpha, and the selected label uses it at full
                // strength.
                composer2.startGroup(434942462);
                LocalKey key = Locals.contentColor;
                long tint = ColorValues.withAlpha(0.22f, ((Color) composer2.consume(key)).value);
                long contentColor = ((Color) composer2.consume(key)).value;
                long override = ColorValues.unsetColor;
                ColorSet defaults = ListFactory.colorsFor((Color) composer2.consume(key));
                long containerColor;
                long labelColor;
                long leadingIconColor;
                long trailingIconColor;
                long disabledContainerColor;
                long disabledLabelColor;
                long disabledLeadingIconColor;
                long disabledTrailingIconColor;
                // 16L marks an unspecified color; such colors fall back to the defaults
                if (override != 16L) {
                    // When the override is specified, all eight base colours take its value.
                    // Otherwise each one comes from the defaults that colorsFor derived from the
                    // content colour.
                    containerColor = override;
                    labelColor = containerColor;
                    leadingIconColor = labelColor;
                    trailingIconColor = leadingIconColor;
                    disabledContainerColor = trailingIconColor;
                    disabledLabelColor = disabledContainerColor;
                    disabledLeadingIconColor = disabledLabelColor;
                    disabledTrailingIconColor = disabledLeadingIconColor;
                } else {
                    containerColor = defaults.containerColor;
                    labelColor = defaults.labelColor;
                    leadingIconColor = defaults.leadingIconColor;
                    trailingIconColor = defaults.trailingIconColor;
                    disabledContainerColor = defaults.disabledContainerColor;
                    disabledLabelColor = defaults.disabledLabelColor;
                    disabledLeadingIconColor = defaults.disabledLeadingIconColor;
                    disabledTrailingIconColor = defaults.disabledTrailingIconColor;
                }
                // Each selected colour follows the same rule: use the computed value unless it
                // equals the 16L marker, in which case use the matching default.
                long selectedContainer = tint != 16L ? tint : defaults.selectedContainerColor;
                long disabledSelectedContainer = override != 16L ? override : defaults.disabledSelectedContainerColor;
                long selectedLabel = contentColor == 16L ? defaults.selectedLabelColor : contentColor;
                long selectedTrailingIcon;
                if (override != 16L) {
                    selectedTrailingIcon = override;
                } else {
                    // override is reused here to carry the default selected leading-icon colour.
                    // The ColorSet below takes it in that position, so both branches fill every
                    // argument.
                    override = defaults.selectedLeadingIconColor;
                    selectedTrailingIcon = defaults.selectedTrailingIconColor;
                }
                ColorSet colors5 = new ColorSet(containerColor, labelColor, leadingIconColor, trailingIconColor, disabledContainerColor, disabledLabelColor,
                        disabledLeadingIconColor, disabledTrailingIconColor, selectedContainer, disabledSelectedContainer, selectedLabel, override, selectedTrailingIcon);
                TextRef modifier6 = Modifiers.size(modifier, 32.0f);
                // isError is passed in the surface's first position. changed >> 3 & 0xe moves
                // isError's slot (16 or 32) down to 2 or 4, and changed >> 6 & 0x70 moves
                // onDismiss's slot (1024 or 2048) to 16 or 32.
                Surfaces.surface(isError, onDismiss, ComposableLambdas.composableLambda(-949863346, new Nsh(text, isError), composer2), modifier6, false, null, colors5, null, null, composer2,
                        changed >> 3 & 0xe | 0x180 | changed >> 6 & 0x70);
                composer2.endGroup(false);
            }
        } else {
            // Nothing changed, so the composer keeps the content it emitted before for this group.
            composer2.skipToGroupEnd();
        }
        // endRestartGroup returns null when no restart scope was recorded. Otherwise the block
        // stores every argument and the original theme so this function can be re-invoked on its
        // own.
        RecomposeScopeImpl endRestartGroup = composer2.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.block = new OptionChipRestart(text, isError, isAutoDismissible, onDismiss, modifier, theme);
        }
    }

    /**
     * Shows the categories in a horizontal lazy row tagged "browse_category_bar", with items
     * spaced 8 units apart and centred vertically.
     */
    public static final void CategoryBar(final List categories, final String selectedCategory, final boolean isLoading, final Function1 onCategorySelected, final Function1 onClearCategory, TextRef modifier, ContentScope $composer, final int theme) {
        // getClass dereferences each argument, so a null list or callback throws
        // NullPointerException before any composition work starts.
        categories.getClass();
        onCategorySelected.getClass();
        onClearCategory.getClass();
        StateSource composer2 = (StateSource) $composer;
        composer2.startRestartGroup(986466545);
        // The bits 0xc00000 are always set, whatever the composer reports.
        int changed = theme | (composer2.changedInstance(categories) ? 4 : 2) | (composer2.changed(selectedCategory) ? 32 : 16) | (composer2.changed(isLoading) ? 256 : 128)
                | (composer2.changedInstance(onCategorySelected) ? 2048 : 1024) | (composer2.changedInstance(onClearCategory) ? 1048576 : 524288) | 0xc00000;
        boolean trueValue = true;
        TextRef modifierOut;
        if (composer2.shouldExecute(changed & 1, (0x492493 & changed) != 4793490)) {
            TextRef barModifier = Components.testTag(Modifiers.fillWidth, "browse_category_bar");
            SpacedArrangement arrangement = new SpacedArrangement(8.0f, new AlignmentFunction((byte) 4));
            VerticalAlignment alignment = Alignments.centerVertically;
            // The row's item builder is rebuilt when selectedCategory, isLoading or either
            // callback reports a change, or when the composer sees a different categories
            // instance. Otherwise the remembered builder is reused.
            boolean inputsChanged = (changed & 0x70) == 32 | (changed & 0x380) == 256 | (changed & 0x1c00) == 2048 | composer2.changedInstance(categories)
                    | ((changed & 0x380000) != 1048576 ? false : trueValue);
            Object content = composer2.rememberedValue();
            if (inputsChanged || content == EmptyMarker.EMPTY) {
                content = new CategoryBarContent((byte) 0, categories, selectedCategory, onCategorySelected, onClearCategory, isLoading);
                composer2.updateRememberedValue(content);
            }
            LazyLists.lazyRow(barModifier, null, null, arrangement, alignment, null, false, null, (Function1) content, composer2, 221184);
            // After the body runs, the restart block gets the empty modifier instead of the
            // caller's modifier. On the skip path the caller's modifier is kept.
            modifierOut = EmptyModifier.INSTANCE;
        } else {
            composer2.skipToGroupEnd();
            modifierOut = modifier;
        }
        RecomposeScopeImpl endRestartGroup = composer2.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.block = new OverscrollFactory(categories, selectedCategory, isLoading, onCategorySelected, onClearCategory, modifierOut, theme, (byte) 0);
        }
    }

    /**
     * Shows a dropdown button labelled with the selected category's name, plus an overlay menu of
     * categories. Opening and closing go through a Boolean state remembered on first composition,
     * starting false.
     */
    public static final void CategoryFilter(final List categories, final String selectedCategory, final boolean isLoading, final Function1 onCategorySelected, final Function1 onClearCategory, TextRef modifier, ContentScope $composer, final int theme) {
        categories.getClass();
        onCategorySelected.getClass();
        onClearCategory.getClass();
        StateSource composer3 = (StateSource) $composer;
        composer3.startRestartGroup(1400458965);
        int changed = theme | (composer3.changedInstance(categories) ? 4 : 2) | (composer3.changed(selectedCategory) ? 32 : 16) | (composer3.changed(isLoading) ? 256 : 128)
                | (composer3.changedInstance(onCategorySelected) ? 2048 : 1024) | (composer3.changedInstance(onClearCategory) ? 1048576 : 524288) | 0xc00000;
        TextRef modifierOut;
        if (composer3.shouldExecute(changed & 1, (0x492493 & changed) != 4793490)) {
            Object $this$equalityCheck = composer3.rememberedValue();
            ProtoFieldInfo protoFieldInfo5 = EmptyMarker.EMPTY;
            if ($this$equalityCheck == protoFieldInfo5) {
                // The state is created only when nothing is remembered yet, so it keeps its value
                // across recompositions.
                $this$equalityCheck = SnapshotStates.mutableStateOf(Boolean.FALSE);
                composer3.updateRememberedValue($this$equalityCheck);
            }
            BooleanState bVar = (BooleanState) $this$equalityCheck;
            // Linear search for the first entry whose id equals selectedCategory. areEqual treats
            // two nulls as equal, so a null selection matches an entry with a null id. If the list
            // ends first, match is null.
            Iterator iterator7 = categories.iterator();
            Object match;
            do {
                if (!iterator7.hasNext()) {
                    match = null;
                    break;
                }
                match = iterator7.next();
            } while (!Intrinsics.areEqual(((CategoryEntry) match).id, selectedCategory));
            CategoryEntry categoryEntry = (CategoryEntry) match;
            String categoryLabel;
            // No match, or a match with a null label, shows "All". For example, with no entry
            // whose id equals selectedCategory, the button reads "All" and the description reads
            // "Category filter: All".
            if (categoryEntry == null || (categoryLabel = categoryEntry.label) == null) {
                categoryLabel = "All";
            }
            BoxPolicy policy = Boxes.measurePolicy(Alignments.topStart, false);
            // The composer's 64-bit compound key is folded into an int so it can be stored on the
            // node.
            int keyHash = Long.hashCode(composer3.compoundKeyHash);
            LocalValueMap locals = composer3.currentCompositionLocalMap();
            EmptyModifier baseModifier = EmptyModifier.INSTANCE;
            TextRef materialized = ComposedModifiers.materialize(composer3, baseModifier);
            UiNodes.companion.getClass();
            NodeFactory factory = NodeSetters.CONSTRUCTOR;
            // A new layout node is created only while the composer is inserting. On recomposition
            // the existing node is reused and only updated through the setters below.
            composer3.startReusableNode();
            if (composer3.inserting) {
                composer3.createNode(factory);
            } else {
                composer3.useNode();
            }
            // The measure policy, the locals and the key hash are written first, then NODE_CHECK
            // runs, then the materialized modifier is applied.
            Updaters.set(composer3, NodeSetters.SET_MEASURE_POLICY, policy);
            Updaters.set(composer3, NodeSetters.SET_LOCALS, locals);
            Integer keyHashValue = keyHash;
            Updaters.set(composer3, NodeSetters.SET_KEY_HASH, keyHashValue);
            Updaters.run(composer3, NodeSetters.NODE_CHECK);
            Updaters.set(composer3, NodeSetters.SET_MODIFIER, materialized);
            // Build the category icon once and cache it
            VectorIcon categoryIcon = IconCache.category;
            // Because the static field is set after the first build, later calls and later
            // CategoryFilter instances reuse the same icon object.
            if (categoryIcon == null) {
                VectorBuilder builder = new VectorBuilder("Rounded.Category", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                int fillType = PathFillTypes.DEFAULT;
                long fillColor;
                SolidBrush fill = new SolidBrush(fillColor = ColorValues.defaultColor);
                ArrayList triangle = new ArrayList<>(32);
                triangle.add(new MoveTo(11.15f, 3.4f));
                triangle.add(new LineTo(7.43f, 9.48f));
                triangle.add(new RelativeCurveTo(-0.41f, 0.66f, 0.07f, 1.52f, 0.85f, 1.52f));
                triangle.add(new RelativeHorizontalLineTo(7.43f));
                triangle.add(new RelativeCurveTo(0.78f, 0.0f, 1.26f, -0.86f, 0.85f, -1.52f));
                triangle.add(new LineTo(12.85f, 3.4f));
                triangle.add(new RelativeCurveTo(-0.39f, -0.64f, -1.31f, -0.64f, -1.7f, 0.0f));
                triangle.add(PathCommands.CLOSE);
                VectorBuilder.addPath(builder, triangle, 0, fill);
                SolidBrush fill2 = new SolidBrush(fillColor);
                ArrayList circle = new ArrayList<>(32);
                // The two half-arcs of radius 4.5 start at x = 13 and go +9 and then −9 along x.
                // Together they trace a full circle centred at (17.5, 17.5).
                circle.add(new MoveTo(17.5f, 17.5f));
                circle.add(new RelativeMoveTo(-4.5f, 0.0f));
                circle.add(new RelativeArcTo(4.5f, 4.5f, 0.0f, true, true, 9.0f, 0.0f));
                circle.add(new RelativeArcTo(4.5f, 4.5f, 0.0f, true, true, -9.0f, 0.0f));
                VectorBuilder.addPath(builder, circle, 0, fill2);
                SolidBrush fill3 = new SolidBrush(fillColor);
                PathBuilder square = new PathBuilder((byte) 2);
                // The path traces an 8 by 8 box from x 3 to 11 and y 13.5 to 21.5, with corners
                // rounded by radius 1.
                square.moveTo(4.0f, 21.5f);
                square.horizontalLineToRelative(6.0f);
                square.curveToRelative(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f);
                square.verticalLineToRelative(-6.0f);
                square.curveToRelative(0.0f, -0.55f, -0.45f, -1.0f, -1.0f, -1.0f);
                square.horizontalLineTo(4.0f);
                square.curveToRelative(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f);
                square.verticalLineToRelative(6.0f);
                square.curveToRelative(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f);
                square.close();
                VectorBuilder.addPath(builder, square.nodes, 0, fill3);
                categoryIcon = builder.build();
                IconCache.category = categoryIcon;
            }
            String description = "Category filter: ".concat(categoryLabel);
            // The button and overlay lambdas are remembered once, wrap the same state and are
            // never rebuilt, so FilterButton and the overlay get the same instances on every pass.
            Object openMenu = composer3.rememberedValue();
            if (openMenu == protoFieldInfo5) {
                openMenu = new ToggleStateLambda(bVar, (byte) 2);
                composer3.updateRememberedValue(openMenu);
            }
            // isLoading is passed as FilterButton's selected flag. changed << 3 & 0x1c00 moves its
            // slot (128 or 256) to 1024 or 2048, FilterButton's selected slot. 0x36000 pre-fills
            // the onClick and testTag slots, so FilterButton does not query the composer for them.
            FilterButton(categoryLabel, categoryIcon, description, isLoading, (Function0) openMenu, "source_category_filter_button", composer3, 0x36000 | changed << 3 & 0x1c00);
            // The state is read here, so a change in it causes recomposition and shows or hides
            // the overlay.
            boolean expanded = (Boolean) bVar.getValue();
            Object closeMenu = composer3.rememberedValue();
            if (closeMenu == protoFieldInfo5) {
                closeMenu = new ToggleStateLambda(bVar, (byte) 3);
                composer3.updateRememberedValue(closeMenu);
            }
            // The menu content gets the selection callbacks, the categories, the state and the
            // current selection, so a menu action can change the selection and close the overlay
            // through the same state.
            Overlays.overlay(expanded, (Function0) closeMenu, null, null, null, null, 0L, 0.0f,
                    ComposableLambdas.composableLambda(-695355062, new CategoryMenuContent(onCategorySelected, categories, bVar, selectedCategory, onClearCategory), composer3), composer3, 48);
            // Closes the node group that startReusableNode opened above.
            composer3.endGroup(true);
            modifierOut = baseModifier;
        } else {
            composer3.skipToGroupEnd();
            modifierOut = modifier;
        }
        RecomposeScopeImpl endRestartGroup = composer3.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.block = new OverscrollFactory(categories, selectedCategory, isLoading, onCategorySelected, onClearCategory, modifierOut, theme, (byte) 1);
        }
    }

    /**
     * Draws a labelled icon button. When selected is true it is a 34-unit tonal button with a
     * border; otherwise it is a 32-unit text button. Both carry testTag as their test tag.
     */
    public static final void FilterButton(final String label, final VectorIcon icon, final String description, final boolean selected, final Function0 onClick, final String testTag, ContentScope $composer, final int theme) {
        StateSource composer2 = (StateSource) $composer;
        composer2.startRestartGroup(1729154545);
        int changed;
        // Each slot is checked only when the caller left it zero in theme. A caller that pre-fills
        // a slot, as CategoryFilter and GridWidthFilter do for onClick and testTag, saves that
        // comparison.
        if ((theme & 6) == 0) {
            changed = (composer2.changed(label) ? 4 : 2) | theme;
        } else {
            changed = theme;
        }
        if ((theme & 0x30) == 0) {
            changed |= composer2.changed(icon) ? 32 : 16;
        }
        if ((theme & 0x180) == 0) {
            changed |= composer2.changed(description) ? 256 : 128;
        }
        if ((theme & 0xc00) == 0) {
            changed |= composer2.changed(selected) ? 2048 : 1024;
        }
        if ((theme & 0x6000) == 0) {
            changed |= composer2.changedInstance(onClick) ? 16384 : 8192;
        }
        if ((0x30000 & theme) == 0) {
            changed |= composer2.changed(testTag) ? 131072 : 65536;
        }
        // The six slots cover bits 1 to 17. The masked value equals 74898 only when every slot
        // holds its lower, unchanged value and bit 0 is clear.
        if (composer2.shouldExecute(changed & 1, (0x12493 & changed) != 74898)) {
            EmptyModifier baseModifier = EmptyModifier.INSTANCE;
            if (selected) {
                composer2.startGroup(-594461783);
                Insets contentPadding = new Insets(10.0f, 4.0f, 10.0f, 4.0f);
                TextRef tagged = Components.testTag(Modifiers.size(baseModifier, 34.0f), testTag);
                RoundedShape shape = ButtonDefaults.shape;
                RoundedShape shape2 = ShapeDefaults.defaultShape();
                // changed >> 12 & 0xe moves onClick's slot (8192 or 16384) down to 2 or 4, the
                // first slot of the button's flags.
                ScreenComposables.TonalButton(onClick, tagged, null,
                        ButtonDefaults.border(new MaterialBorder(BorderStrokes.stroke(3.0f, Tokens.outlineColor), shape2), composer2, 29), contentPadding,
                        ComposableLambdas.composableLambda(76319486, new FilterButtonContent(icon, description, label, (byte) 0), composer2), composer2, changed >> 12 & 0xe, 390, 2556);
                composer2.endGroup(false);
            } else {
                composer2.startGroup(-593436923);
                // The unselected form uses a smaller vertical padding of 2 instead of 4, and no
                // border.
                Insets contentPadding = new Insets(10.0f, 2.0f, 10.0f, 2.0f);
                Components.textButton(onClick, Components.testTag(Modifiers.size(baseModifier, 32.0f), testTag), false, null, null, null, contentPadding,
                        ComposableLambdas.composableLambda(-1075657849, new FilterButtonContent(icon, description, label, (byte) 1), composer2), composer2, changed >> 12 & 0xe | 0x30c00000, 380);
                composer2.endGroup(false);
            }
        } else {
            composer2.skipToGroupEnd();
        }
        RecomposeScopeImpl endRestartGroup = composer2.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.block = new FilterButtonRestart(label, icon, description, selected, onClick, testTag, theme);
        }
    }

    /**
     * Dropdown for the grid column count, built the same way as CategoryFilter. isBrowseMode is
     * used as the button's selected flag, and color is used as its test tag.
     */
    public static final void GridWidthFilter(final Integer columns, final boolean isBrowseMode, final Function1 onGridWidthSelected, final String color, final Function1 onClearGridWidth, TextRef modifier, ContentScope $composer, final int theme) {
        onGridWidthSelected.getClass();
        onClearGridWidth.getClass();
        StateSource composer2 = (StateSource) $composer;
        composer2.startRestartGroup(1178185780);
        // color gets no comparison, so its slot holds only what theme supplies. The 0x30000 bits
        // are always set.
        int changed = theme | (composer2.changed(columns) ? 4 : 2) | (composer2.changed(isBrowseMode) ? 32 : 16) | (composer2.changedInstance(onGridWidthSelected) ? 256 : 128)
                | (composer2.changedInstance(onClearGridWidth) ? 16384 : 8192) | 0x30000;
        TextRef modifierOut;
        if (composer2.shouldExecute(changed & 1, (0x12493 & changed) != 74898)) {
            Object $this$equalityCheck = composer2.rememberedValue();
            ProtoFieldInfo protoFieldInfo5 = EmptyMarker.EMPTY;
            if ($this$equalityCheck == protoFieldInfo5) {
                $this$equalityCheck = SnapshotStates.mutableStateOf(Boolean.FALSE);
                composer2.updateRememberedValue($this$equalityCheck);
            }
            BooleanState bVar = (BooleanState) $this$equalityCheck;
            String widthLabel;
            // For example, columns = 3 gives "3x" and the description "Grid width: 3x", while null
            // gives "Auto".
            if (columns != null) {
                widthLabel = columns.intValue() + "x";
            } else {
                widthLabel = "Auto";
            }
            BoxPolicy policy = Boxes.measurePolicy(Alignments.topStart, false);
            int keyHash = Long.hashCode(composer2.compoundKeyHash);
            LocalValueMap locals = composer2.currentCompositionLocalMap();
            EmptyModifier baseModifier = EmptyModifier.INSTANCE;
            TextRef materialized = ComposedModifiers.materialize(composer2, baseModifier);
            UiNodes.companion.getClass();
            NodeFactory factory = NodeSetters.CONSTRUCTOR;
            composer2.startReusableNode();
            if (composer2.inserting) {
                composer2.createNode(factory);
            } else {
                composer2.useNode();
            }
            Updaters.set(composer2, NodeSetters.SET_MEASURE_POLICY, policy);
            Updaters.set(composer2, NodeSetters.SET_LOCALS, locals);
            Integer keyHashValue = keyHash;
            Updaters.set(composer2, NodeSetters.SET_KEY_HASH, keyHashValue);
            Updaters.run(composer2, NodeSetters.NODE_CHECK);
            Updaters.set(composer2, NodeSetters.SET_MODIFIER, materialized);
            // Build the grid icon once and cache it
            VectorIcon gridIcon = MoreIconCache.gridView;
            // Four 8 by 8 boxes with corners rounded by radius 2, spanning x and y from 3 to 11
            // and from 13 to 21: a two-by-two grid on the 24-unit canvas.
            if (gridIcon == null) {
                VectorBuilder builder = new VectorBuilder("Rounded.GridView", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                int fillType = PathFillTypes.DEFAULT;
                long fillColor;
                SolidBrush fill = new SolidBrush(fillColor = ColorValues.defaultColor);
                PathBuilder topLeft = new PathBuilder((byte) 2);
                topLeft.moveTo(5.0f, 11.0f);
                topLeft.horizontalLineToRelative(4.0f);
                topLeft.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                topLeft.verticalLineTo(5.0f);
                topLeft.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
                topLeft.horizontalLineTo(5.0f);
                topLeft.curveTo(3.9f, 3.0f, 3.0f, 3.9f, 3.0f, 5.0f);
                topLeft.verticalLineToRelative(4.0f);
                topLeft.curveTo(3.0f, 10.1f, 3.9f, 11.0f, 5.0f, 11.0f);
                topLeft.close();
                VectorBuilder.addPath(builder, topLeft.nodes, 0, fill);
                SolidBrush fill2 = new SolidBrush(fillColor);
                PathBuilder bottomLeft = new PathBuilder((byte) 2);
                bottomLeft.moveTo(5.0f, 21.0f);
                bottomLeft.horizontalLineToRelative(4.0f);
                bottomLeft.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                bottomLeft.verticalLineToRelative(-4.0f);
                bottomLeft.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
                bottomLeft.horizontalLineTo(5.0f);
                bottomLeft.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
                bottomLeft.verticalLineToRelative(4.0f);
                bottomLeft.curveTo(3.0f, 20.1f, 3.9f, 21.0f, 5.0f, 21.0f);
                bottomLeft.close();
                VectorBuilder.addPath(builder, bottomLeft.nodes, 0, fill2);
                SolidBrush fill3 = new SolidBrush(fillColor);
                PathBuilder topRight = new PathBuilder((byte) 2);
                topRight.moveTo(13.0f, 5.0f);
                topRight.verticalLineToRelative(4.0f);
                topRight.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
                topRight.horizontalLineToRelative(4.0f);
                topRight.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                topRight.verticalLineTo(5.0f);
                topRight.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
                topRight.horizontalLineToRelative(-4.0f);
                topRight.curveTo(13.9f, 3.0f, 13.0f, 3.9f, 13.0f, 5.0f);
                topRight.close();
                VectorBuilder.addPath(builder, topRight.nodes, 0, fill3);
                SolidBrush fill4 = new SolidBrush(fillColor);
                PathBuilder bottomRight = new PathBuilder((byte) 2);
                bottomRight.moveTo(15.0f, 21.0f);
                bottomRight.horizontalLineToRelative(4.0f);
                bottomRight.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                bottomRight.verticalLineToRelative(-4.0f);
                bottomRight.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
                bottomRight.horizontalLineToRelative(-4.0f);
                bottomRight.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
                bottomRight.verticalLineToRelative(4.0f);
                bottomRight.curveTo(13.0f, 20.1f, 13.9f, 21.0f, 15.0f, 21.0f);
                bottomRight.close();
                VectorBuilder.addPath(builder, bottomRight.nodes, 0, fill4);
                gridIcon = builder.build();
                MoreIconCache.gridView = gridIcon;
            }
            String description = "Grid width: ".concat(widthLabel);
            Object openMenu = composer2.rememberedValue();
            if (openMenu == protoFieldInfo5) {
                openMenu = new ToggleStateLambda(bVar, (byte) 0);
                composer2.updateRememberedValue(openMenu);
            }
            // changed << 6 & 0x1c00 moves isBrowseMode's slot (16 or 32) to 1024 or 2048,
            // FilterButton's selected slot. 0x36000 pre-fills the onClick and testTag slots.
            FilterButton(widthLabel, gridIcon, description, isBrowseMode, (Function0) openMenu, color, composer2, changed << 6 & 0x1c00 | 0x36000);
            boolean expanded = (Boolean) bVar.getValue();
            Object closeMenu = composer2.rememberedValue();
            if (closeMenu == protoFieldInfo5) {
                closeMenu = new ToggleStateLambda(bVar, (byte) 1);
                composer2.updateRememberedValue(closeMenu);
            }
            // The menu lambda gets the current column count, both callbacks and the shared state,
            // so picking or clearing a width can update the caller and close the overlay.
            Overlays.overlay(expanded, (Function0) closeMenu, null, null, null, null, 0L, 0.0f,
                    ComposableLambdas.composableLambda(801118175, new ComposeLambda(columns, onClearGridWidth, onGridWidthSelected, bVar, (byte) 2), composer2), composer2, 48);
            composer2.endGroup(true);
            modifierOut = baseModifier;
        } else {
            composer2.skipToGroupEnd();
            modifierOut = modifier;
        }
        RecomposeScopeImpl endRestartGroup = composer2.endRestartGroup();
        if (endRestartGroup != null) {
            // The restart block keeps the original theme bits and the same modifier rule as
            // CategoryBar: the empty modifier after the body ran, the caller's modifier when it
            // was skipped.
            endRestartGroup.block = new OverscrollFactory(columns, isBrowseMode, onGridWidthSelected, color, onClearGridWidth, modifierOut, theme);
        }
    }
}
