/*
 * Turns a single byte key into one of thirty branches behind the three-argument invoke of
 * TriFunction, so one class can serve as many small content and layout lambdas. Most keys cast the
 * first argument to a scope, the second to a StateSource and the third to an int of flag bits.
 * They then either emit icons, spacers, a progress indicator or text labels, or call
 * skipToGroupEnd. Keys 2 and 3 instead measure a child with a 10-unit inset and return the result
 * of createView. Two vector icons are built lazily into static fields shared by every instance,
 * and key 27 runs in the private pasteButton method.
 */
package unnamed;

import androidx.media3.cast.ComposableSingletons$MediaRouteButtonKt;
import androidx.media3.cast.MediaRouterState;

/**
 * Implements TriFunction around one final byte, so which branch an instance runs is fixed once it
 * is constructed.
 */
public final class ScreenContentLambda implements TriFunction {
    /**
     * Branch selector read by the switch in invoke. Values 0 to 28 each have their own case. Every
     * other byte value, including negative ones, runs the default branch.
     */
    public final byte key;

    /**
     * Stores the selector without checking it. An out-of-range key is not rejected here; it falls
     * through to the default branch of invoke.
     */
    public ScreenContentLambda(byte key) {
        this.key = key;
    }

    // Each key selects one composable content block or measure lambda.
    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // These locals serve several branches. emptyMap is used by the two measure cases, and
        // theme is the receiver for the padding and height modifiers. unit is the return value of
        // every branch that emits content itself.
        EmptyAlignmentMap emptyMap = EmptyAlignmentMap.INSTANCE;
        // Only key 1 reads this. It is the value ORed into the flags when changed(source) returns
        // false; 4 is ORed in when it returns true.
        int defaultBits = 2;
        ThemeColors theme = ThemeColors.INSTANCE;
        UnitValue unit = UnitValue.INSTANCE;
        // Always false, so each later 'cond ? true : noFlag' evaluates to cond itself, the same as
        // the plain comparison used by keys 0 and 25.
        boolean noFlag = false;
        switch (this.key) {
            // Key 0 emits one node and sets five values on it: a padded string resource, a local
            // value, the current local map, the composite key hash and a default. A circular
            // progress indicator is called between the node's start and end.
            case 0: {
                // The first argument must be a ContainerScope, or this cast throws
                // ClassCastException before anything is emitted.
                ContainerScope scope = (ContainerScope) p1;
                ContentScope content = (ContentScope) p2;
                // Unboxing p3 throws NullPointerException if it is null and ClassCastException if
                // it is not an Integer.
                int intValue = (Integer) p3;
                // Called only for its null check: a null scope throws NullPointerException before
                // the flag test.
                scope.getClass();
                // Masks bits 0 and 4 (0x11) and compares the result with 16. Flags 16 give 16, so
                // the result is false. Flags 17 give 17 and flags 0 give 0, both true. The result
                // is false only when bit 4 is set and bit 0 is clear.
                boolean changedFlag = (intValue & 0x11) != 16;
                int slot = intValue & 1;
                // The same object p2 is used as both ContentScope and StateSource. It must
                // implement both, or this cast throws.
                StateSource composer = (StateSource) content;
                // The block below makes calls only when shouldExecute returns true for bit 0 and
                // the flag. The same gate-or-skip pattern repeats in every content key.
                if (composer.shouldExecute(slot, changedFlag)) {
                    // paddingOf gets 0 and 16 with a trailing 1. Its result goes to stringResource
                    // along with the resource name browse_loading_more.
                    TextRef loadingText = StringResources.stringResource(PaddingModifiers.paddingOf(Modifiers.INSTANCE, 0.0F, 16.0F, 1), "browse_loading_more");
                    LocalValue local = Defaults.create(Theme.PRIMARY, false);
                    // Long.hashCode folds the long compositeKeyHash into an int by XOR-ing its
                    // high and low 32 bits. This int is handed to the node through SET_HASH below.
                    int hashCode = Long.hashCode(composer.compositeKeyHash);
                    LocalValuesMap localMap = composer.currentCompositionLocalMap();
                    TextRef modifierRef = LocalTextKt.rememberLabel(composer, loadingText);
                    ComposeNodes.INSTANCE.getClass();
                    Factory factory = ComposeNode.CONSTRUCTOR;
                    // startNode comes before the setters and the progress call, and is paired with
                    // the endNode at the end of this block.
                    composer.startNode();
                    // When inserting is true, a node is created from ComposeNode.CONSTRUCTOR;
                    // otherwise useNode is called. The setter calls below follow either path.
                    if (composer.inserting) {
                        composer.createNode(factory);
                    } else {
                        composer.useNode();
                    }
                    // SET_LOCAL, SET_MAP, SET_HASH and SET_LABEL each go through NodeUpdater.set
                    // with a value. SET_DEFAULT goes through setOnce with no value argument.
                    NodeUpdater.set(composer, ComposeNode.SET_LOCAL, local);
                    NodeUpdater.set(composer, ComposeNode.SET_MAP, localMap);
                    Integer integer = hashCode;
                    NodeUpdater.set(composer, ComposeNode.SET_HASH, integer);
                    NodeUpdater.setOnce(composer, ComposeNode.SET_DEFAULT);
                    NodeUpdater.set(composer, ComposeNode.SET_LABEL, modifierRef);
                    // The indicator's modifier is theme padded by 28. The zero arguments and the
                    // trailing ints 6 and 62 are handed to circularProgress as given.
                    ProgressKt.circularProgress(Modifiers.padding(theme, 28.0F), 0L, 0.0F, 0L, 0, 0.0F, composer, 6, 62);
                    // Closes the node opened by startNode. It runs only on the shouldExecute path,
                    // so the skip path neither opens nor closes a node.
                    composer.endNode(true);
                } else {
                    // Reached when shouldExecute returns false. No node is started here, so no
                    // endNode call is needed on this path.
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Key 1 draws a chip from the SourceItem in the first argument. Its flags are first
            // completed from whether that source changed.
            case 1: {
                SourceItem source = (SourceItem) p1;
                ContentScope content = (ContentScope) p2;
                int intValue = (Integer) p3;
                // If neither bit 1 nor bit 2 is set, the flags are filled in from changed(source):
                // 4 when it returns true, 2 when false. Flags that already carry bit 1 or bit 2
                // are kept as they are.
                if ((intValue & 6) == 0) {
                    intValue |= ((StateSource) content).changed(source) ? 4 : defaultBits;
                }
                // Masks bits 0, 1 and 4 (0x13) and compares with 18. Flags 16 with the source
                // unchanged become 18, giving false. Flags 16 with the source changed become 20,
                // masked to 16, giving true. Flags 0 unchanged become 2, giving true.
                boolean noFlag2 = (intValue & 0x13) != 18;
                int changedFlag = intValue & 1;
                StateSource composer = (StateSource) content;
                if (composer.shouldExecute(changedFlag, noFlag2)) {
                    // The modifier chain is built inside out. paddingOf on theme uses
                    // Sizes.HEIGHT, is joined with Modifiers.INSTANCE and clipped with
                    // Sizes.WIDTH. The background is then taken from source.background and placed
                    // at PaddingModifiers.DEFAULT_ALIGNMENT.
                    Defaults.chip(ListFactory.background(Modifiers.clip(PaddingModifiers.paddingOf(theme, 0.0F, Sizes.HEIGHT, 1).then(Modifiers.INSTANCE), Sizes.WIDTH), source.background, PaddingModifiers.DEFAULT_ALIGNMENT), composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Key 2 is a measure body, not content. The first argument supplies toPx and
            // createView, the second is the child to measure, and the third carries the incoming
            // constraints as a long.
            case 2: {
                KeyedFactory factory = (KeyedFactory) p1;
                LayoutChild measurable = (LayoutChild) p2;
                SizeConstraints constraints = (SizeConstraints) p3;
                // Converts 10 units to pixels through the factory. The same value is later handed
                // to PlacementLambda.
                int toPx = factory.toPx(10.0F);
                long maxWidth = constraints.value;
                // Shifting left by one doubles the inset; for example, toPx 25 gives 50. This
                // doubled value goes into the constraint offset and is taken back off the reported
                // width.
                int doubled = toPx << 1;
                // ConstraintOffsets.offset gets the doubled inset as its first argument and 0 as
                // its third. Key 3 does the reverse and passes the inset third.
                PlacedLayout placeable = measurable.measure(ConstraintOffsets.offset(doubled, maxWidth, 0));
                int height = placeable.height;
                // The reported width is placeable.width minus the doubled inset: a child 300 wide
                // with doubled 50 gives 250. The height is reported unchanged. PlacementLambda
                // receives the placeable and toPx with selector 1.
                return factory.createView(placeable.width - doubled, height, emptyMap, new PlacementLambda(placeable, toPx, (byte) 1));
            }
            // Key 3 mirrors key 2 on the other axis. The doubled inset is the third offset
            // argument and is subtracted from the height instead of the width, and PlacementLambda
            // gets selector 0.
            case 3: {
                KeyedFactory factory = (KeyedFactory) p1;
                LayoutChild measurable = (LayoutChild) p2;
                SizeConstraints constraints = (SizeConstraints) p3;
                int toPx = factory.toPx(10.0F);
                long maxWidth = constraints.value;
                int doubled = toPx << 1;
                PlacedLayout placeable = measurable.measure(ConstraintOffsets.offset(0, maxWidth, doubled));
                // With a measured height of 120 and toPx 10 (doubled 20), the view reports a
                // height of 100 and the child's full width.
                int height = placeable.height - doubled;
                return factory.createView(placeable.width, height, emptyMap, new PlacementLambda(placeable, toPx, (byte) 0));
            }
            // Key 4 stacks an icon padded by 16, a spacer 4 high and a label. The label's style
            // slot takes the sources member of the RecordB consumed through LocalKeys.INSTANCE.
            case 4: {
                ButtonContentScope scope = (ButtonContentScope) p1;
                ContentScope content = (ContentScope) p2;
                int intValue = (Integer) p3;
                scope.getClass();
                boolean changedFlag = (intValue & 0x11) != 16 ? true : noFlag;
                int slot = intValue & 1;
                StateSource composer = (StateSource) content;
                if (composer.shouldExecute(slot, changedFlag)) {
                    IconLabel.icon(Comparisons.switchIcon(), "Switch source", Modifiers.padding(theme, 16.0F), 0L, composer, 432, 8);
                    Spacers.spacer(composer, Modifiers.height(theme, 4.0F));
                    // Unlike the plain labels, this call passes a consumed value instead of null
                    // just before the composer, and its last int is 65534 rather than 131070.
                    TextLabel.label("Sources", null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, ((RecordB) composer.consume(LocalKeys.INSTANCE)).sources, composer, 6, 0, 65534);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Keys 5 through 22, except 9, share one shape: this flag check, then a single label
            // call with a fixed string, or skipToGroupEnd.
            case 5: {
                ButtonContentScope scope = (ButtonContentScope) p1;
                ContentScope content = (ContentScope) p2;
                int intValue =  (Integer) p3;
                scope.getClass();
                boolean changedFlag = (intValue & 0x11) != 16 ? true : noFlag;
                int slot = intValue & 1;
                StateSource composer = (StateSource) content;
                if (composer.shouldExecute(slot, changedFlag)) {
                    TextLabel.label("Clear Search", null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 6: {
                ButtonContentScope scope = (ButtonContentScope) p1;
                ContentScope content = (ContentScope) p2;
                int intValue = (Integer) p3;
                scope.getClass();
                boolean changedFlag = (intValue & 0x11) != 16 ? true : noFlag;
                int slot = intValue & 1;
                StateSource composer = (StateSource) content;
                if (composer.shouldExecute(slot, changedFlag)) {
                    // TextButtonLabel.label takes one more argument than TextLabel.label and ends
                    // with 262142. Here it shows the same text as key 5.
                    TextButtonLabel.label("Clear Search", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 7: {
                ButtonContentScope scope = (ButtonContentScope) p1;
                ContentScope content = (ContentScope) p2;
                int intValue = (Integer) p3;
                scope.getClass();
                boolean changedFlag = (intValue & 0x11) != 16 ? true : noFlag;
                int slot = intValue & 1;
                StateSource composer = (StateSource) content;
                if (composer.shouldExecute(slot, changedFlag)) {
                    TextLabel.label("Retry", null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 8: {
                ButtonContentScope scope = (ButtonContentScope) p1;
                ContentScope content = (ContentScope) p2;
                int intValue = (Integer) p3;
                scope.getClass();
                boolean changedFlag = (intValue & 0x11) != 16 ? true : noFlag;
                int slot = intValue & 1;
                StateSource composer = (StateSource) content;
                if (composer.shouldExecute(slot, changedFlag)) {
                    TextButtonLabel.label("Retry", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Key 9 takes a NavigationScope rather than a ButtonContentScope. It emits only an
            // icon, padded by 18 on theme, with a refresh description.
            case 9: {
                NavigationScope navScope = (NavigationScope) p1;
                ContentScope content = (ContentScope) p2;
                int intValue = (Integer) p3;
                navScope.getClass();
                boolean changedFlag = (intValue & 0x11) != 16 ? true : noFlag;
                int slot = intValue & 1;
                StateSource composer = (StateSource) content;
                if (composer.shouldExecute(slot, changedFlag)) {
                    IconLabel.icon(PlayerControls.getRefreshIcon(), "Refresh listing", Modifiers.padding(theme, 18.0F), 0L, composer, 432, 8);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 10: {
                ButtonContentScope scope = (ButtonContentScope) p1;
                ContentScope content = (ContentScope) p2;
                int intValue = (Integer) p3;
                scope.getClass();
                boolean changedFlag = (intValue & 0x11) != 16 ? true : noFlag;
                int slot = intValue & 1;
                StateSource composer = (StateSource) content;
                if (composer.shouldExecute(slot, changedFlag)) {
                    // Key 10 has only the TextLabel form; no key in this switch emits Load More
                    // with TextButtonLabel.
                    TextLabel.label("Load More", null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 11: {
                ButtonContentScope scope = (ButtonContentScope) p1;
                ContentScope content = (ContentScope) p2;
                int intValue = (Integer) p3;
                scope.getClass();
                boolean changedFlag = (intValue & 0x11) != 16 ? true : noFlag;
                int slot = intValue & 1;
                StateSource composer = (StateSource) content;
                if (composer.shouldExecute(slot, changedFlag)) {
                    // Keys 11 and 12 call consume on each run that passes the gate, then pass its
                    // search member where most labels pass null.
                    TextLabel.label("Search", null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, ((RecordB) composer.consume(LocalKeys.INSTANCE)).search, composer, 6, 0, 65534);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 12: {
                ButtonContentScope scope = (ButtonContentScope) p1;
                ContentScope content = (ContentScope) p2;
                int intValue = (Integer) p3;
                scope.getClass();
                boolean changedFlag = (intValue & 0x11) != 16 ? true : noFlag;
                int slot = intValue & 1;
                StateSource composer = (StateSource) content;
                if (composer.shouldExecute(slot, changedFlag)) {
                    // This button form puts the consumed search value where the other button
                    // labels pass null, and ends with 131070 instead of 262142.
                    TextButtonLabel.label("Search", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, ((RecordB) composer.consume(LocalKeys.INSTANCE)).search, composer, 6, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 13: {
                ButtonContentScope scope = (ButtonContentScope) p1;
                ContentScope content = (ContentScope)p2;
                int intValue = (Integer) p3;
                scope.getClass();
                boolean changedFlag = (intValue & 0x11) != 16 ? true : noFlag;
                int slot = intValue & 1;
                StateSource composer = (StateSource) content;
                if (composer.shouldExecute(slot, changedFlag)) {
                    TextLabel.label("Retry", null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 14: {
                ButtonContentScope scope = (ButtonContentScope) p1;
                ContentScope content = (ContentScope) p2;
                int intValue = (Integer) p3;
                scope.getClass();
                boolean changedFlag = (intValue & 0x11) != 16 ? true : noFlag;
                int slot = intValue & 1;
                StateSource composer = (StateSource) content;
                if (composer.shouldExecute(slot, changedFlag)) {
                    TextButtonLabel.label("Retry", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 15: {
                ButtonContentScope scope = (ButtonContentScope) p1;
                ContentScope content = (ContentScope) p2;
                int intValue = (Integer) p3;
                scope.getClass();
                boolean changedFlag = (intValue & 0x11) != 16 ? true : noFlag;
                int slot = intValue & 1;
                StateSource composer = (StateSource) content;
                if (composer.shouldExecute(slot, changedFlag)) {
                    TextLabel.label("All Categories", null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 16: {
                ButtonContentScope scope = (ButtonContentScope) p1;
                ContentScope content = (ContentScope) p2;
                int intValue = (Integer) p3;
                scope.getClass();
                boolean changedFlag = (intValue & 0x11) != 16 ? true : noFlag;
                int slot = intValue & 1;
                StateSource composer = (StateSource) content;
                if (composer.shouldExecute(slot, changedFlag)) {
                    TextButtonLabel.label("All Categories", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 17: {
                ButtonContentScope scope = (ButtonContentScope) p1;
                ContentScope content = (ContentScope) p2;
                int intValue = (Integer) p3;
                scope.getClass();
                boolean changedFlag = (intValue & 0x11) != 16 ? true : noFlag;
                int slot = intValue & 1;
                StateSource composer = (StateSource) content;
                if (composer.shouldExecute(slot, changedFlag)) {
                    TextLabel.label("Clear Search", null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 18: {
                ButtonContentScope scope = (ButtonContentScope) p1;
                ContentScope content = (ContentScope) p2;
                int intValue = (Integer) p3;
                scope.getClass();
                boolean changedFlag = (intValue & 0x11) != 16 ? true : noFlag;
                int slot = intValue & 1;
                StateSource composer = (StateSource) content;
                if (composer.shouldExecute(slot, changedFlag)) {
                    TextButtonLabel.label("Clear Search", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 19: {
                ButtonContentScope scope = (ButtonContentScope) p1;
                ContentScope content = (ContentScope) p2;
                int intValue = (Integer) p3;
                scope.getClass();
                boolean changedFlag = (intValue & 0x11) != 16 ? true : noFlag;
                int slot = intValue & 1;
                StateSource composer = (StateSource) content;
                if (composer.shouldExecute(slot, changedFlag)) {
                    TextLabel.label("Retry", null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 20: {
                ButtonContentScope scope = (ButtonContentScope) p1;
                ContentScope content = (ContentScope) p2;
                int intValue = (Integer) p3;
                scope.getClass();
                boolean changedFlag = (intValue & 0x11) != 16 ? true : noFlag;
                int slot = intValue & 1;
                StateSource composer = (StateSource) content;
                if (composer.shouldExecute(slot, changedFlag)) {
                    TextButtonLabel.label("Retry", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 21: {
                ButtonContentScope scope = (ButtonContentScope) p1;
                ContentScope content = (ContentScope) p2;
                int intValue = (Integer) p3;
                scope.getClass();
                boolean changedFlag = (intValue & 0x11) != 16 ? true : noFlag;
                int slot = intValue & 1;
                StateSource composer = (StateSource) content;
                if (composer.shouldExecute(slot, changedFlag)) {
                    TextLabel.label("Retry", null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 22: {
                ButtonContentScope scope = (ButtonContentScope) p1;
                ContentScope content = (ContentScope) p2;
                int intValue = (Integer) p3;
                scope.getClass();
                boolean changedFlag = (intValue & 0x11) != 16 ? true : noFlag;
                int slot = intValue & 1;
                StateSource composer = (StateSource) content;
                if (composer.shouldExecute(slot, changedFlag)) {
                    TextButtonLabel.label("Retry", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 23:
                // Key 23 passes all three arguments to ComposableSingletons$MediaRouteButtonKt.a
                // from androidx.media3.cast, with the first cast to MediaRouterState, and returns
                // that call's result. None of the local flag handling runs.
                return ComposableSingletons$MediaRouteButtonKt.a((MediaRouterState) p1, (ContentScope) p2,(Integer) p3);
            // Key 24 emits a close icon with a null modifier, so no padding, and the trailing ints
            // 48 and 12 instead of the 432 and 8 used by the padded icons.
            case 24: {
                NavigationScope navScope = (NavigationScope) p1;
                ContentScope content = (ContentScope) p2;
                int intValue = (Integer) p3;
                navScope.getClass();
                boolean changedFlag = (intValue & 0x11) != 16 ? true : noFlag;
                int slot = intValue & 1;
                StateSource composer = (StateSource) content;
                if (composer.shouldExecute(slot, changedFlag)) {
                    IconLabel.icon(CloseIcons.close(), "Close settings", null, 0L, composer, 48, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Key 25 emits the QR icon with a null description, a spacer 6 high and a label.
            case 25: {
                ButtonContentScope scope = (ButtonContentScope) p1;
                ContentScope content = (ContentScope) p2;
                int intValue = (Integer) p3;
                scope.getClass();
                // Same rule as the other keys, written without the noFlag ternary.
                boolean changedFlag = (intValue & 0x11) != 16;
                int slot = intValue & 1;
                StateSource composer = (StateSource) content;
                if (composer.shouldExecute(slot, changedFlag)) {
                    // The icon vector is built on first use and cached.
                    VectorImage qrIcon = QrIcons.qrIcon;
                    // QrIcons.qrIcon is static, so a vector built once serves every instance. A
                    // null field is the only condition that reaches the path code below.
                    if (qrIcon == null) {
                        ImageVectorBuilder builder = new ImageVectorBuilder("Rounded.QrCode2", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                        int groupTint = VectorDefaults.tint;
                        // The one fill handed to addPath below, so every subpath in this icon is
                        // painted with Palette.BLACK.
                        SolidFill fill = new SolidFill(Palette.BLACK);
                        // All subpaths accumulate in this single PathCommands object. Each one is
                        // opened by moveTo and finished by close before path.nodes goes to the
                        // builder.
                        PathCommands path = new PathCommands((byte) 2);
                        path.moveTo(15.0F, 21.0F);
                        path.lineTo(-2.0F);
                        path.verticalLineTo(-2.0F);
                        path.lineTo(2.0F);
                        path.horizontalLineTo(21.0F);
                        path.close();
                        path.moveTo(13.0F, 14.0F);
                        path.lineTo(-2.0F);
                        path.verticalLineTo(5.0F);
                        path.lineTo(2.0F);
                        path.horizontalLineTo(14.0F);
                        path.close();
                        path.moveTo(21.0F, 12.0F);
                        path.lineTo(-2.0F);
                        path.verticalLineTo(4.0F);
                        path.lineTo(2.0F);
                        path.horizontalLineTo(12.0F);
                        path.close();
                        path.moveTo(19.0F, 10.0F);
                        path.lineTo(-2.0F);
                        path.verticalLineTo(2.0F);
                        path.lineTo(2.0F);
                        path.horizontalLineTo(10.0F);
                        path.close();
                        path.moveTo(7.0F, 12.0F);
                        path.relativeLineTo(5.0F);
                        path.verticalLineTo(2.0F);
                        path.lineTo(2.0F);
                        path.horizontalLineTo(12.0F);
                        path.close();
                        path.moveTo(5.0F, 10.0F);
                        path.relativeLineTo(3.0F);
                        path.verticalLineTo(2.0F);
                        path.lineTo(2.0F);
                        path.horizontalLineTo(10.0F);
                        path.close();
                        path.moveTo(12.0F, 5.0F);
                        path.lineTo(2.0F);
                        path.horizontalLineTo(3.0F);
                        path.lineTo(-2.0F);
                        path.horizontalLineTo(5.0F);
                        path.close();
                        path.moveTo(4.5F, 4.5F);
                        path.verticalLineTo(3.0F);
                        path.lineTo(3.0F);
                        path.verticalLineTo(-3.0F);
                        path.relativeLineTo(4.5F);
                        path.close();
                        path.moveTo(8.0F, 9.0F);
                        path.relativeLineTo(4.0F);
                        path.curveTo(3.45F, 9.0F, 3.0F, 8.55F, 3.0F, 8.0F);
                        path.horizontalLineTo(4.0F);
                        path.arcTo(0.0F, -0.55F, 0.45F, -1.0F, 1.0F, -1.0F);
                        path.lineTo(4.0F);
                        path.arcTo(0.55F, 0.0F, 1.0F, 0.45F, 1.0F, 1.0F);
                        path.verticalLineTo(4.0F);
                        path.curveTo(9.0F, 8.55F, 8.55F, 9.0F, 8.0F, 9.0F);
                        path.close();
                        path.moveTo(4.5F, 16.5F);
                        path.verticalLineTo(3.0F);
                        path.lineTo(3.0F);
                        path.verticalLineTo(-3.0F);
                        path.relativeLineTo(4.5F);
                        path.close();
                        path.moveTo(8.0F, 21.0F);
                        path.relativeLineTo(4.0F);
                        path.arcTo(-0.55F, 0.0F, -1.0F, -0.45F, -1.0F, -1.0F);
                        path.verticalLineTo(-4.0F);
                        path.arcTo(0.0F, -0.55F, 0.45F, -1.0F, 1.0F, -1.0F);
                        path.lineTo(4.0F);
                        path.arcTo(0.55F, 0.0F, 1.0F, 0.45F, 1.0F, 1.0F);
                        path.verticalLineTo(4.0F);
                        path.curveTo(9.0F, 20.55F, 8.55F, 21.0F, 8.0F, 21.0F);
                        path.close();
                        path.moveTo(16.5F, 4.5F);
                        path.verticalLineTo(3.0F);
                        path.lineTo(3.0F);
                        path.verticalLineTo(-3.0F);
                        path.relativeLineTo(16.5F);
                        path.close();
                        path.moveTo(20.0F, 9.0F);
                        path.lineTo(-4.0F);
                        path.arcTo(-0.55F, 0.0F, -1.0F, -0.45F, -1.0F, -1.0F);
                        path.horizontalLineTo(4.0F);
                        path.arcTo(0.0F, -0.55F, 0.45F, -1.0F, 1.0F, -1.0F);
                        path.lineTo(4.0F);
                        path.arcTo(0.55F, 0.0F, 1.0F, 0.45F, 1.0F, 1.0F);
                        path.verticalLineTo(4.0F);
                        path.curveTo(21.0F, 8.55F, 20.55F, 9.0F, 20.0F, 9.0F);
                        path.close();
                        path.moveTo(19.0F, 19.0F);
                        path.verticalLineTo(-3.0F);
                        path.relativeCurveTo(-4.0F, 0.0F);
                        path.verticalLineTo(2.0F);
                        path.lineTo(2.0F);
                        path.verticalLineTo(3.0F);
                        path.lineTo(4.0F);
                        path.verticalLineTo(-2.0F);
                        path.relativeLineTo(19.0F);
                        path.close();
                        path.moveTo(17.0F, 12.0F);
                        path.relativeCurveTo(-4.0F, 0.0F);
                        path.verticalLineTo(2.0F);
                        path.lineTo(4.0F);
                        path.horizontalLineTo(12.0F);
                        path.close();
                        path.moveTo(13.0F, 10.0F);
                        path.relativeLineTo(7.0F);
                        path.verticalLineTo(2.0F);
                        path.lineTo(2.0F);
                        path.verticalLineTo(2.0F);
                        path.lineTo(2.0F);
                        path.verticalLineTo(-2.0F);
                        path.lineTo(2.0F);
                        path.horizontalLineTo(10.0F);
                        path.close();
                        path.moveTo(14.0F, 9.0F);
                        path.horizontalLineTo(7.0F);
                        path.lineTo(-2.0F);
                        path.horizontalLineTo(5.0F);
                        path.lineTo(-2.0F);
                        path.verticalLineTo(4.0F);
                        path.relativeMoveTo(14.0F, 9.0F);
                        path.close();
                        path.moveTo(6.75F, 5.25F);
                        path.lineTo(-1.5F);
                        path.verticalLineTo(1.5F);
                        path.lineTo(1.5F);
                        path.horizontalLineTo(5.25F);
                        path.close();
                        path.moveTo(6.75F, 17.25F);
                        path.lineTo(-1.5F);
                        path.verticalLineTo(1.5F);
                        path.lineTo(1.5F);
                        path.horizontalLineTo(17.25F);
                        path.close();
                        path.moveTo(18.75F, 5.25F);
                        path.lineTo(-1.5F);
                        path.verticalLineTo(1.5F);
                        path.lineTo(1.5F);
                        path.horizontalLineTo(5.25F);
                        path.close();
                        // addPath receives the accumulated nodes, 0 and the fill. It must run
                        // before build so that the vector includes this path.
                        ImageVectorBuilder.addPath(builder, path.nodes, 0, fill);
                        qrIcon = builder.build();
                        // Writing the static field is what lets later runs skip construction and
                        // reuse this vector.
                        QrIcons.qrIcon = qrIcon;
                    }
                    // The icon is padded by 16 on theme and followed by a spacer 6 high, not the 4
                    // used by key 4.
                    IconLabel.icon(qrIcon, null, Modifiers.padding(theme, 16.0F), 0L, composer, 432, 8);
                    Spacers.spacer(composer, Modifiers.height(theme, 6.0F));
                    TextLabel.label("Send from Phone (QR)", null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Key 26 has the same layout as key 25 but gets its icon from Spacers.restoreIcon, so
            // no vector is built in this branch.
            case 26: {
                ButtonContentScope scope = (ButtonContentScope) p1;
                ContentScope content = (ContentScope) p2;
                int intValue = (Integer) p3;
                scope.getClass();
                boolean changedFlag = (intValue & 0x11) != 16 ? true : noFlag;
                int slot = intValue & 1;
                StateSource composer = (StateSource) content;
                if (composer.shouldExecute(slot, changedFlag)) {
                    IconLabel.icon(Spacers.restoreIcon(), null, Modifiers.padding(theme, 16.0F), 0L, composer, 432, 8);
                    Spacers.spacer(composer, Modifiers.height(theme, 6.0F));
                    TextLabel.label("Restore Defaults", null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 27:
                // Key 27 runs pasteButton with the same three arguments and returns its result.
                return this.pasteButton((Object) p1, (Object) p2, (Object) p3);
            // Key 28 emits a single button label reading Open.
            case 28: {
                ButtonContentScope scope = (ButtonContentScope) p1;
                ContentScope content = (ContentScope) p2;
                int intValue = (Integer) p3;
                scope.getClass();
                boolean changedFlag = (intValue & 0x11) != 16 ? true : noFlag;
                int slot = intValue & 1;
                StateSource composer = (StateSource) content;
                if (composer.shouldExecute(slot, changedFlag)) {
                    TextButtonLabel.label("Open", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Runs for key 29 and for every byte not matched above, including negative keys. It
            // follows key 26 but uses ButtonIconLabel, TextButtonLabel and a spacer 4 high.
            default: {
                ButtonContentScope scope = (ButtonContentScope) p1;
                ContentScope content = (ContentScope) p2;
                int intValue = (Integer) p3;
                scope.getClass();
                boolean changedFlag = (intValue & 0x11) != 16 ? true : noFlag;
                int slot = intValue & 1;
                StateSource composer = (StateSource) content;
                if (composer.shouldExecute(slot, changedFlag)) {
                    ButtonIconLabel.icon(Spacers.restoreIcon(), null, Modifiers.padding(theme, 16.0F), 0L, composer, 432, 8);
                    Spacers.spacer(composer, Modifiers.height(theme, 4.0F));
                    TextButtonLabel.label("Restore Defaults", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }

    /**
     * Body for key 27. It runs the same flag check as the other content keys. Then it either emits
     * a lazily built paste icon, a spacer 4 high and a Paste button label, or calls
     * skipToGroupEnd. Both paths return UnitValue.INSTANCE.
     */
    private final Object pasteButton(Object p1, Object p2, Object p3) {
        ButtonContentScope scope = (ButtonContentScope) p1;
        ContentScope content = (ContentScope) p2;
        int intValue = (Integer) p3;
        scope.getClass();
        // Bit 4 set with bit 0 clear, as in flags 16, is the only case that gives false here.
        boolean changedFlag = (intValue & 0x11) != 16;
        int changed = intValue & 1;
        StateSource composer = (StateSource) content;
        if (composer.shouldExecute(changed, changedFlag)) {
            // The icon vector is built on first use and cached.
            VectorImage icon = ScreenComposables.pasteIcon;
            // ScreenComposables.pasteIcon is static and shared by every instance. Only a null
            // value leads into the path building below.
            if (icon == null) {
                ImageVectorBuilder builder = new ImageVectorBuilder("Rounded.ContentPaste", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                int groupTint = VectorDefaults.tint;
                SolidFill fill = new SolidFill(Palette.BLACK);
                // Every subpath is added to this one PathCommands object, each opened by moveTo
                // and ended by close, and then path.nodes is handed to addPath.
                PathCommands path = new PathCommands((byte) 2);
                path.moveTo(19.0F, 2.0F);
                path.lineTo(-4.18F);
                path.curveTo(14.4F, 0.84F, 13.3F, 0.0F, 12.0F, 0.0F);
                path.reflectiveCurveTo(9.6F, 0.84F, 9.18F, 2.0F);
                path.relativeMoveTo(5.0F, 2.0F);
                path.arcTo(-1.1F, 0.0F, -2.0F, 0.9F, -2.0F, 2.0F);
                path.verticalLineTo(16.0F);
                path.arcTo(0.0F, 1.1F, 0.9F, 2.0F, 2.0F, 2.0F);
                path.lineTo(14.0F);
                path.arcTo(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
                path.relativeMoveTo(21.0F, 4.0F);
                path.arcTo(0.0F, -1.1F, -0.9F, -2.0F, -2.0F, -2.0F);
                path.close();
                path.moveTo(12.0F, 2.0F);
                path.arcTo(0.55F, 0.0F, 1.0F, 0.45F, 1.0F, 1.0F);
                path.quadTo(-0.45F, 1.0F, -1.0F, 1.0F);
                path.quadTo(-1.0F, -0.45F, -1.0F, -1.0F);
                path.quadTo(0.45F, -1.0F, 1.0F, -1.0F);
                path.close();
                path.moveTo(18.0F, 20.0F);
                path.relativeMoveTo(6.0F, 20.0F);
                path.arcTo(-0.55F, 0.0F, -1.0F, -0.45F, -1.0F, -1.0F);
                path.relativeMoveTo(5.0F, 5.0F);
                path.arcTo(0.0F, -0.55F, 0.45F, -1.0F, 1.0F, -1.0F);
                path.lineTo(1.0F);
                path.verticalLineTo(1.0F);
                path.arcTo(0.0F, 1.1F, 0.9F, 2.0F, 2.0F, 2.0F);
                path.lineTo(6.0F);
                path.arcTo(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
                path.relativeMoveTo(17.0F, 4.0F);
                path.lineTo(1.0F);
                path.arcTo(0.55F, 0.0F, 1.0F, 0.45F, 1.0F, 1.0F);
                path.verticalLineTo(14.0F);
                path.arcTo(0.0F, 0.55F, -0.45F, 1.0F, -1.0F, 1.0F);
                path.close();
                ImageVectorBuilder.addPath(builder, path.nodes, 0, fill);
                // build runs after addPath, so the stored vector contains the path. Assigning the
                // field afterwards lets the next call reuse it.
                icon = builder.build();
                ScreenComposables.pasteIcon = icon;
            }
            // Read again here because the theme local of invoke is not in scope in this method.
            ThemeColors theme2 = ThemeColors.INSTANCE;
            ButtonIconLabel.icon(icon, null, Modifiers.padding(theme2, 16.0F), 0L, composer, 432, 8);
            Spacers.spacer(composer, Modifiers.height(theme2, 4.0F));
            TextButtonLabel.label("Paste", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
        } else {
            composer.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }
}
