/*
 * Runs one of thirty behaviours behind a single two-argument invoke, chosen by the byte given to
 * the constructor. The UI branches cast the arguments to a composer and an int change mask, then
 * either emit content or skip to the group end, and return the UnitResult singleton. The other
 * branches combine context elements, join strings, turn size or region ranges into lists, fail a
 * scope's channel or forward to paging calls. The only state is the final id, apart from the
 * link-icon branch, which fills the static IconCache.link the first time it runs.
 */
package unnamed;

import com.tornemex.videostreamer.R;
import com.tornemex.videostreamer.domain.model.VideoItem;

import java.util.Map;
import java.util.concurrent.CancellationException;

// Several two-argument lambdas merged into one class, selected by lambdaId.
public final class ComposeContentLambda implements BiTransform {
    /**
     * Set once in the constructor and read on every invoke; ids 0 to 28 have their own case, and
     * every other byte value, negative ones included, falls to the default paging branch.
     */
    public final byte lambdaId;

    public ComposeContentLambda(byte b) {
        this.lambdaId = b;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both values are fetched once per call: themeColors is passed as the first argument to
        // the size and padding helpers in several branches, and unit is the value returned by
        // every composer branch and by the cancellation branch.
        ThemeColors themeColors = ThemeColors.INSTANCE;
        UnitResult unit = UnitResult.INSTANCE;
        switch (this.lambdaId) {
            case 0:
                UiComposerImpl composer = (UiComposerImpl) obj;
                int changed = (Integer) obj2;
                // The low bit of the mask is the first argument, and the second is true unless the
                // two low bits equal 2. For example, changed = 2 gives false, while 0, 1 and 3
                // give true. When shouldExecute is false, the else branch calls skipToGroupEnd
                // instead of emitting anything; every composer branch uses this same test.
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Emits a box that fills the available size, with the base palette colour as
                    // background clipped to the rounded shape.
                    BoxLayout.box(ListFactory.withBackground(SizeModifiers.fillMaxSize, Palette.base, Functions.roundedShape), composer, 6);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            case 1:
                UiComposerImpl composer2 = (UiComposerImpl) obj;
                int changed2 = (Integer) obj2;
                if (composer2.shouldExecute(changed2 & 1, (changed2 & 3) != 2)) {
                    FillModifier fillModifier = SizeModifiers.fillMaxSize;
                    // The box centres its children and is passed false.
                    LayoutPolicy layoutPolicy = BoxLayout.measurePolicy(ElementKeys.center, false);
                    // Long.hashCode folds the 64-bit key as (int)(key ^ (key >>> 32)). For
                    // example, key 0x100000002 gives 1 ^ 2 = 3, which is later stored as the
                    // node's composite key hash.
                    int hashCode = Long.hashCode(composer2.compositionKey);
                    LocalValueMap currentCompositionLocalMap = composer2.currentCompositionLocalMap();
                    // The local map and the materialized modifier are captured before
                    // startReusableNode, and they are applied to the node only after the
                    // create-or-reuse step.
                    UiModifier c = Emitter.materialize(composer2, fillModifier);
                    ComposeContentLambdaHelper.companion.getClass();
                    NodeFactory nodeFactory = ComposeNodeSetters.constructor;
                    composer2.startReusableNode();
                    // While the composer is inserting, a new node is built from the factory;
                    // otherwise the existing node at this position is reused. Either way the
                    // setters below then run in a fixed order: measure policy, local map, key
                    // hash, init, modifier.
                    if (composer2.inserting) {
                        composer2.createNode(nodeFactory);
                    } else {
                        composer2.useNode();
                    }
                    NodeUpdater.set(composer2, ComposeNodeSetters.setMeasurePolicy, layoutPolicy);
                    NodeUpdater.set(composer2, ComposeNodeSetters.setLocalMap, currentCompositionLocalMap);
                    Integer compositeKey = hashCode;
                    NodeUpdater.set(composer2, ComposeNodeSetters.setCompositeKeyHash, compositeKey);
                    NodeUpdater.init(composer2, ComposeNodeSetters.onInit);
                    NodeUpdater.set(composer2, ComposeNodeSetters.setModifier, c);
                    // The background painter is drawn before the foreground painter, so the
                    // foreground layer sits on top. Both use the same fill modifier and scale
                    // mode, and only the foreground carries a content description.
                    LoadedPainter background = ResourceLoader.loadPainter(composer2, R.drawable.ic_launcher_background);
                    ScaleMode scaleMode = ScaleModes.defaultScale;
                    ImageComposables.image(background, null, fillModifier, null, scaleMode, 0.0f, composer2, 25016, 104);
                    ImageComposables.image(ResourceLoader.loadPainter(composer2, R.drawable.ic_launcher_foreground), "Adaptive Streamer icon", fillModifier, null, scaleMode, 0.0f, composer2, 25016, 104);
                    // Closes the node opened by startReusableNode; each node-emitting branch ends
                    // with this call.
                    composer2.end(true);
                } else {
                    composer2.skipToGroupEnd();
                }
                return unit;
            case 2:
                ((Integer) obj).intValue();
                VideoItem videoItem = (VideoItem) obj2;
                return videoItem.getId();
            case 3:
                String str = (String) obj;
                ContextKeyElement contextKeyElement = (ContextKeyElement) obj2;
                // Works as a fold step. An empty accumulator returns only the element's text;
                // otherwise ", " and the element are appended. For example, "" with A gives "A",
                // and "A" with B gives "A, B".
                if (str.length() == 0) {
                    return contextKeyElement.toString();
                }
                StringBuilder sb = new StringBuilder(str);
                sb.append(", ");
                sb.append(contextKeyElement);
                return sb.toString();
            case 4:
                UiComposerImpl composer3 = (UiComposerImpl) obj;
                int changed3 = (Integer) obj2;
                if (composer3.shouldExecute(changed3 & 1, (changed3 & 3) != 2)) {
                    FontLoaderState.text("All Categories", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer3, 6, 0, 262142);
                } else {
                    composer3.skipToGroupEnd();
                }
                return unit;
            case 5:
                UiComposerImpl composer4 = (UiComposerImpl) obj;
                int changed4 = (Integer) obj2;
                if (composer4.shouldExecute(changed4 & 1, (changed4 & 3) != 2)) {
                    // Icon of size 20, with a content description, in the default tint.
                    IconComposables.icon(MiscUtils.swapIcon(), "Switch source", SizeModifiers.size(themeColors, 20.0f), 0L, composer4, 432, 8);
                } else {
                    composer4.skipToGroupEnd();
                }
                return unit;
            case 6:
                UiComposerImpl composer5 = (UiComposerImpl) obj;
                int changed5 = (Integer) obj2;
                if (composer5.shouldExecute(changed5 & 1, (changed5 & 3) != 2)) {
                    IconComposables.icon(CloseIcons.close(), "Dismiss", null, 0L, composer5, 48, 12);
                } else {
                    composer5.skipToGroupEnd();
                }
                return unit;
            case 7:
                UiComposerImpl composer6 = (UiComposerImpl) obj;
                int changed6 = (Integer) obj2;
                if (composer6.shouldExecute(changed6 & 1, (changed6 & 3) != 2)) {
                    // Row padding is built from 20 and 14. The row measure policy below spaces its
                    // children 12 apart and centres them vertically.
                    UiModifier padded = Functions.paddingSymmetric(themeColors, 20.0f, 14.0f);
                    VerticalAlignment centerVertically = ElementKeys.centerVertically;
                    RowPolicy rowPolicy = RowLayout.rowMeasurePolicy(new SpacedArrangement(12.0f, new ArrangementLambda((byte) 4)), centerVertically, composer6, 54);
                    int hashCode2 = Long.hashCode(composer6.compositionKey);
                    LocalValueMap currentCompositionLocalMap2 = composer6.currentCompositionLocalMap();
                    UiModifier c2 = Emitter.materialize(composer6, padded);
                    ComposeContentLambdaHelper.companion.getClass();
                    NodeFactory nodeFactory2 = ComposeNodeSetters.constructor;
                    composer6.startReusableNode();
                    if (composer6.inserting) {
                        composer6.createNode(nodeFactory2);
                    } else {
                        composer6.useNode();
                    }
                    NodeUpdater.set(composer6, ComposeNodeSetters.setMeasurePolicy, rowPolicy);
                    NodeUpdater.set(composer6, ComposeNodeSetters.setLocalMap, currentCompositionLocalMap2);
                    Integer compositeKey2 = hashCode2;
                    NodeUpdater.set(composer6, ComposeNodeSetters.setCompositeKeyHash, compositeKey2);
                    NodeUpdater.init(composer6, ComposeNodeSetters.onInit);
                    NodeUpdater.set(composer6, ComposeNodeSetters.setModifier, c2);
                    // Draws a size-22 progress indicator followed by a text line whose style is
                    // the bodyStyle read from the typography local through consume.
                    Progress.circularIndicator(SizeModifiers.size(themeColors, 22.0f), 0L, 0.0f, 0L, 0, 0.0f, composer6, 6, 62);
                    FontLoaderState.text("Extracting clean video stream...", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, ((TextStyles) composer6.consume(TypographyLocal.local)).bodyStyle, composer6, 6, 0, 131070);
                    composer6.end(true);
                } else {
                    composer6.skipToGroupEnd();
                }
                return unit;
            case 8:
                UiComposerImpl composer7 = (UiComposerImpl) obj;
                int changed7 = (Integer) obj2;
                if (composer7.shouldExecute(changed7 & 1, (changed7 & 3) != 2)) {
                    IconComposables.icon(PlayerControls.refreshIcon(), "Refresh listing", SizeModifiers.size(themeColors, 20.0f), 0L, composer7, 432, 8);
                } else {
                    composer7.skipToGroupEnd();
                }
                return unit;
            case 9:
                UiComposerImpl composer8 = (UiComposerImpl) obj;
                int changed8 = (Integer) obj2;
                if (composer8.shouldExecute(changed8 & 1, (changed8 & 3) != 2)) {
                    IconComposables.icon(CloseIcons.close(), "Clear search", SizeModifiers.size(themeColors, 16.0f), 0L, composer8, 432, 8);
                } else {
                    composer8.skipToGroupEnd();
                }
                return unit;
            case 10:
                UiComposerImpl composer9 = (UiComposerImpl) obj;
                int changed9 = (Integer) obj2;
                if (composer9.shouldExecute(changed9 & 1, (changed9 & 3) != 2)) {
                    // Unlike the other close icons, this one is tinted with the palette accent
                    // colour and keeps the default size.
                    IconComposables.icon(CloseIcons.close(), "Close settings", null, Palette.accent, composer9, 3120, 4);
                } else {
                    composer9.skipToGroupEnd();
                }
                return unit;
            case 11:
                UiComposerImpl composer10 = (UiComposerImpl) obj;
                int changed10 = (Integer) obj2;
                if (composer10.shouldExecute(changed10 & 1, (changed10 & 3) != 2)) {
                    // A padded column spaces its children 8 apart and centres them horizontally.
                    // It stacks a muted placeholder icon, a bold title and a caption.
                    UiModifier padded2 = Functions.paddingAll(themeColors, 22.0f);
                    HorizontalAlignment centerHorizontally = ElementKeys.centerHorizontally;
                    ComposeState columnPolicy = BoxHelper.columnMeasurePolicy(new SpacedArrangement(8.0f, new ArrangementLambda((byte) 4)), centerHorizontally, composer10, 54);
                    int hashCode3 = Long.hashCode(composer10.compositionKey);
                    LocalValueMap currentCompositionLocalMap3 = composer10.currentCompositionLocalMap();
                    UiModifier c3 = Emitter.materialize(composer10, padded2);
                    ComposeContentLambdaHelper.companion.getClass();
                    NodeFactory nodeFactory3 = ComposeNodeSetters.constructor;
                    composer10.startReusableNode();
                    if (composer10.inserting) {
                        composer10.createNode(nodeFactory3);
                    } else {
                        composer10.useNode();
                    }
                    NodeUpdater.set(composer10, ComposeNodeSetters.setMeasurePolicy, columnPolicy);
                    NodeUpdater.set(composer10, ComposeNodeSetters.setLocalMap, currentCompositionLocalMap3);
                    Integer compositeKey3 = hashCode3;
                    NodeUpdater.set(composer10, ComposeNodeSetters.setCompositeKeyHash, compositeKey3);
                    NodeUpdater.init(composer10, ComposeNodeSetters.onInit);
                    NodeUpdater.set(composer10, ComposeNodeSetters.setModifier, c3);
                    VectorIcon placeholderIcon = SpacerHelper.placeholderIcon();
                    long muted = Tints.muted;
                    IconComposables.icon(placeholderIcon, null, SizeModifiers.size(themeColors, 30.0f), muted, composer10, 432, 0);
                    LocalKey typographyKey = TypographyLocal.local;
                    TextAppearance titleStyle = ((TextStyles) composer10.consume(typographyKey)).titleStyle;
                    // The title and the caption each build their own TextAlignment(3), so the two
                    // lines share the same alignment. The title adds the emphasis font weight to
                    // the titleStyle.
                    FontLoaderState.text("No sources added yet", null, 0L, 0L, FontWeights.emphasis, 0L, new TextAlignment(3), 0L, 0, false, 0, 0, titleStyle, composer10, 1572870, 0, 129982);
                    TextAppearance captionStyle = ((TextStyles) composer10.consume(typographyKey)).captionStyle;
                    // The caption's colour is the secondaryText of the theme palette read through
                    // consume, and its style is the captionStyle from the typography local.
                    FontLoaderState.text("Paste a video site or direct stream link above to start watching.", null, ((ThemePalette) composer10.consume(ThemePaletteLocal.local)).secondaryText, 0L, null, 0L, new TextAlignment(3), 0L, 0, false, 0, 0, captionStyle, composer10, 6, 0, 130042);
                    composer10.end(true);
                } else {
                    composer10.skipToGroupEnd();
                }
                return unit;
            case 12:
                UiComposerImpl composer11 = (UiComposerImpl) obj;
                int changed11 = (Integer) obj2;
                if (composer11.shouldExecute(changed11 & 1, (changed11 & 3) != 2)) {
                    // Emits the same padded row as case 7: an indicator and the same progress
                    // text, built with the same sizes and spacing.
                    UiModifier padded3 = Functions.paddingSymmetric(themeColors, 20.0f, 14.0f);
                    VerticalAlignment centerVertically2 = ElementKeys.centerVertically;
                    RowPolicy rowPolicy2 = RowLayout.rowMeasurePolicy(new SpacedArrangement(12.0f, new ArrangementLambda((byte) 4)), centerVertically2, composer11, 54);
                    int hashCode4 = Long.hashCode(composer11.compositionKey);
                    LocalValueMap currentCompositionLocalMap4 = composer11.currentCompositionLocalMap();
                    UiModifier c4 = Emitter.materialize(composer11, padded3);
                    ComposeContentLambdaHelper.companion.getClass();
                    NodeFactory nodeFactory4 = ComposeNodeSetters.constructor;
                    composer11.startReusableNode();
                    if (composer11.inserting) {
                        composer11.createNode(nodeFactory4);
                    } else {
                        composer11.useNode();
                    }
                    NodeUpdater.set(composer11, ComposeNodeSetters.setMeasurePolicy, rowPolicy2);
                    NodeUpdater.set(composer11, ComposeNodeSetters.setLocalMap, currentCompositionLocalMap4);
                    Integer compositeKey4 = hashCode4;
                    NodeUpdater.set(composer11, ComposeNodeSetters.setCompositeKeyHash, compositeKey4);
                    NodeUpdater.init(composer11, ComposeNodeSetters.onInit);
                    NodeUpdater.set(composer11, ComposeNodeSetters.setModifier, c4);
                    Progress.circularIndicator(SizeModifiers.size(themeColors, 22.0f), 0L, 0.0f, 0L, 0, 0.0f, composer11, 6, 62);
                    FontLoaderState.text("Extracting clean video stream...", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, ((TextStyles) composer11.consume(TypographyLocal.local)).bodyStyle, composer11, 6, 0, 131070);
                    composer11.end(true);
                } else {
                    composer11.skipToGroupEnd();
                }
                return unit;
            case 13:
                UiComposerImpl composer12 = (UiComposerImpl) obj;
                int changed12 = (Integer) obj2;
                if (composer12.shouldExecute(changed12 & 1, (changed12 & 3) != 2)) {
                    // Single placeholder text with the default style; the non-default arguments 2
                    // and 1 and the mask values are passed through unchanged.
                    FontLoaderState.text("Paste website or .m3u8 / .mp4", null, 0L, 0L, null, 0L, null, 0L, 2, false, 1, 0, null, composer12, 6, 24960, 241662);
                } else {
                    composer12.skipToGroupEnd();
                }
                return unit;
            case 14:
                UiComposerImpl composer13 = (UiComposerImpl) obj;
                int changed13 = (Integer) obj2;
                if (composer13.shouldExecute(changed13 & 1, (changed13 & 3) != 2)) {
                    VectorIcon vectorIcon = IconCache.link;
                    // The icon is built only while the static field is null, so later compositions
                    // reuse the same VectorIcon instance instead of rebuilding its path.
                    if (vectorIcon == null) {
                        // Built once and cached.
                        VectorIconBuilder vectorIconBuilder = new VectorIconBuilder("Rounded.Link", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int defaultFillType = PathFillTypes.nonZero;
                        SolidFill solidFill = new SolidFill(Palette.base);
                        // Builds three subpaths on a 24-by-24 viewport. Each starts with moveTo
                        // and ends with close, and all three go into one path with a single solid
                        // fill of the base palette colour.
                        VectorPathBuilder pathBuilder = new VectorPathBuilder((byte) 2);
                        pathBuilder.moveTo(17.0f, 7.0f);
                        pathBuilder.horizontalLineToRelative(-3.0f);
                        pathBuilder.curveToRelative(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f);
                        pathBuilder.reflectiveCurveToRelative(0.45f, 1.0f, 1.0f, 1.0f);
                        pathBuilder.horizontalLineToRelative(3.0f);
                        pathBuilder.curveToRelative(1.65f, 0.0f, 3.0f, 1.35f, 3.0f, 3.0f);
                        pathBuilder.reflectiveCurveToRelative(-1.35f, 3.0f, -3.0f, 3.0f);
                        pathBuilder.horizontalLineToRelative(-3.0f);
                        pathBuilder.curveToRelative(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f);
                        pathBuilder.curveToRelative(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f);
                        pathBuilder.horizontalLineToRelative(3.0f);
                        pathBuilder.curveToRelative(2.76f, 0.0f, 5.0f, -2.24f, 5.0f, -5.0f);
                        pathBuilder.reflectiveCurveTo(19.76f, 7.0f, 17.0f, 7.0f);
                        pathBuilder.close();
                        pathBuilder.moveTo(8.0f, 12.0f);
                        pathBuilder.curveToRelative(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f);
                        pathBuilder.horizontalLineToRelative(6.0f);
                        pathBuilder.curveToRelative(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f);
                        pathBuilder.reflectiveCurveToRelative(-0.45f, -1.0f, -1.0f, -1.0f);
                        pathBuilder.horizontalLineTo(9.0f);
                        pathBuilder.curveTo(8.45f, 11.0f, 8.0f, 11.45f, 8.0f, 12.0f);
                        pathBuilder.close();
                        pathBuilder.moveTo(10.0f, 15.0f);
                        pathBuilder.horizontalLineTo(7.0f);
                        pathBuilder.curveToRelative(-1.65f, 0.0f, -3.0f, -1.35f, -3.0f, -3.0f);
                        pathBuilder.reflectiveCurveToRelative(1.35f, -3.0f, 3.0f, -3.0f);
                        pathBuilder.horizontalLineToRelative(3.0f);
                        pathBuilder.curveToRelative(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f);
                        pathBuilder.reflectiveCurveToRelative(-0.45f, -1.0f, -1.0f, -1.0f);
                        pathBuilder.horizontalLineTo(7.0f);
                        pathBuilder.curveToRelative(-2.76f, 0.0f, -5.0f, 2.24f, -5.0f, 5.0f);
                        pathBuilder.reflectiveCurveToRelative(2.24f, 5.0f, 5.0f, 5.0f);
                        pathBuilder.horizontalLineToRelative(3.0f);
                        pathBuilder.curveToRelative(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f);
                        pathBuilder.curveTo(11.0f, 15.45f, 10.55f, 15.0f, 10.0f, 15.0f);
                        pathBuilder.close();
                        // All nodes collected by the path builder are added as one path, with 0
                        // and the solid fill.
                        VectorIconBuilder.addPath(vectorIconBuilder, pathBuilder.nodes, 0, solidFill);
                        vectorIcon = vectorIconBuilder.build();
                        IconCache.link = vectorIcon;
                    }
                    IconComposables.icon(vectorIcon, null, null, 0L, composer13, 48, 12);
                } else {
                    composer13.skipToGroupEnd();
                }
                return unit;
            case 15:
                UiComposerImpl composer14 = (UiComposerImpl) obj;
                int changed14 = (Integer) obj2;
                if (composer14.shouldExecute(changed14 & 1, (changed14 & 3) != 2)) {
                    IconComposables.icon(CloseIcons.close(), "Clear URL", null, 0L, composer14, 48, 12);
                } else {
                    composer14.skipToGroupEnd();
                }
                return unit;
            case 16:
                ContextElementType contextElementType = (ContextElementType) obj;
                ContextKeyElement contextKeyElement2 = (ContextKeyElement) obj2;
                // Starts from the new element alone; that result is kept when nothing is left of
                // the accumulated context after the element's key is removed.
                ContextElementType combined = contextKeyElement2;
                // Removing the element's key first means an element with the same key that is
                // already in the context is replaced, not duplicated.
                ContextElementType remaining = contextElementType.minusKey(contextKeyElement2.getKey());
                EmptyContext emptyContext = EmptyContext.INSTANCE;
                if (remaining != emptyContext) {
                    // Keep the interceptor as the outermost element.
                    ElementKeys interceptorKey = ElementKeys.interceptorKey;
                    Interceptor interceptor = (Interceptor) remaining.get(interceptorKey);
                    if (interceptor == null) {
                        // No interceptor in what remains: the new element is paired in front of
                        // the remaining context.
                        combined = new ContextPair(contextKeyElement2, remaining);
                    } else {
                        ContextElementType withoutInterceptor = remaining.minusKey(interceptorKey);
                        combined = withoutInterceptor == emptyContext ? new ContextPair(interceptor, combined) : new ContextPair(interceptor, new ContextPair(contextKeyElement2, withoutInterceptor));
                    }
                }
                return combined;
            case 17:
                // Unboxes and reboxes, so a null argument throws; otherwise the Boolean value
                // comes back unchanged.
                boolean booleanValue = (Boolean) obj;
                return booleanValue;
            case 18:
                // Cases 18 and 19 do the same thing: they add the element to the context with
                // plus.
                return ((ContextElementType) obj).plus((ContextKeyElement) obj2);
            case 19:
                return ((ContextElementType) obj).plus((ContextKeyElement) obj2);
            case 20:
                Scope scope = (Scope) obj;
                Throwable th = (Throwable) obj2;
                ChannelHolder channelHolder = scope.channel;
                // A null cause is replaced by a CancellationException with a fixed message, so the
                // channel is always completed with a non-null Throwable wrapped in a Failure.
                if (th == null) {
                    th = new CancellationException("DataStore scope was cancelled before updateData could complete");
                }
                channelHolder.completeWith(new Failure(th, false));
                return unit;
            case 21:
                return MiscUtils.areEqual(obj, obj2);
            case 22:
                ((Integer) obj2).getClass();
                return new Rate(1L);
            case 23:
                Sizes sizes = (Sizes) obj2;
                // Returns a two-element list, start then end, of the range's boxed values; cases
                // 23 and 24 do this for different range holders.
                return ListFactory.listOf(new Integer[]{sizes.range.start.getValue(), sizes.range.end.getValue()});
            case 24:
                SpanSizes spanSizes = (SpanSizes) obj2;
                return ListFactory.listOf(new Integer[]{spanSizes.range.start.getValue(), spanSizes.range.end.getValue()});
            case 25:
                Map map = ((Holder) obj2).asMap();
                // An empty map is turned into null, so callers get either a non-empty map or null,
                // never an empty map.
                if (map.isEmpty()) {
                    map = null;
                }
                return map;
            case 26:
                Bounds bounds = ((Region) obj2).bounds;
                // Returns a list of the two int arrays in the bounds, first then second.
                return ListFactory.listOf(new int[][]{(int[]) bounds.first, (int[]) bounds.second});
            case 27:
                return ((Paging) obj).loadAfter(((Integer) obj2).intValue());
            case 28:
                return ((Paging) obj).loadBefore(((Integer) obj2).intValue());
            default:
                // The default case also covers every id outside 0 to 28, passing the Integer index
                // to loadAt.
                return ((Paging) obj).loadAt(((Integer) obj2).intValue());
        }
    }
}
