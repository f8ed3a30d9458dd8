/*
 * Renders the source screen as a Compose content lambda. It draws a header with logo and title,
 * plus a companion button on TV; then a URL field with error, submit and pin handling, a flow row
 * of action buttons and an optional status line. Below that comes a saved-sources section with
 * category chips, a column selector, and either an empty placeholder or a fixed-column lazy grid.
 * All inputs arrive through the constructor. Layout nodes are opened and closed in strict pairs on
 * the composer, and handlers, chip counts and label formatters are kept in remembered slots keyed
 * on their inputs.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import com.tornemex.videostreamer.domain.model.DeviceUiProfile;
import com.tornemex.videostreamer.domain.model.SavedSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Built fresh by its caller with every value the screen needs; invoke reads these fields and
 * forwards the callbacks to the widgets that fire them.
 */
public final class SourceScreenContent implements TriFunction {

    /**
     * Decides between TV and phone layouts at several points: padding, logo size, the companion
     * button, key handling, chip and selector style, and grid spacing.
     */
    public final DeviceUiProfile deviceProfile;

    /**
     * Fired by the TV-only companion button.
     */
    public final Callback onScanClick;

    /**
     * Supplies the URL, error text, status message, categories, selected category and columns, and
     * the list that chip counts are taken from.
     */
    public final SourceScreenState sourceData;

    /**
     * Bound to the companion button when the state's saved list is empty, and also handed to the
     * grid content.
     */
    public final FocusHandle focusHandle;

    public final SourceStore savedSourceStore;

    public final SourceActions sourceActions;

    public final Callback onSourceChange;

    public final ValueCallback onUrlChange;

    public final Callback onPinToggled;

    public final Callback onSourcePreview;

    public final Context context;

    public final ValueCallback onSourcePlay;

    public final ValueCallback onSourceQueued;

    /**
     * The list the grid renders; when it is empty, the placeholder surface is shown instead of the
     * grid.
     */
    public final List savedSources;

    /**
     * Sets the grid's fixed column count and picks its spacing on phones.
     */
    public final int columnCount;

    public final ValueCallback onEditRequested;

    public final ValueCallback onRenameRequested;

    public final ValueCallback onDeleteRequested;

    public final ValueCallback onCategorySelected;

    public final ValueCallback onColumnsSelected;

    /**
     * Stores each argument as given; the constructor does no checks or copying.
     */
    public SourceScreenContent(DeviceUiProfile deviceProfile, Callback onScanClick, SourceScreenState sourceData, FocusHandle focusHandle, SourceStore savedSourceStore, SourceActions sourceActions, Callback onSourceChange, ValueCallback onUrlChange, Callback onPinToggled, Callback onSourcePreview, Context context, ValueCallback onSourcePlay,
            ValueCallback onSourceQueued, List savedSources, int columnCount, ValueCallback onEditRequested, ValueCallback onRenameRequested, ValueCallback onDeleteRequested, ValueCallback onCategorySelected, ValueCallback onColumnsSelected) {
        this.deviceProfile = deviceProfile;
        this.onScanClick = onScanClick;
        this.sourceData = sourceData;
        this.focusHandle = focusHandle;
        this.savedSourceStore = savedSourceStore;
        this.sourceActions = sourceActions;
        this.onSourceChange = onSourceChange;
        this.onUrlChange = onUrlChange;
        this.onPinToggled = onPinToggled;
        this.onSourcePreview = onSourcePreview;
        this.context = context;
        this.onSourcePlay = onSourcePlay;
        this.onSourceQueued = onSourceQueued;
        this.savedSources = savedSources;
        this.columnCount = columnCount;
        this.onEditRequested = onEditRequested;
        this.onRenameRequested = onRenameRequested;
        this.onDeleteRequested = onDeleteRequested;
        this.onCategorySelected = onCategorySelected;
        this.onColumnsSelected = onColumnsSelected;
    }

    /**
     * Receives the layout scope, the composer and the changed bitmask, and returns
     * UnitResult.INSTANCE whether it composes or skips.
     */
    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        LayoutScope scope = (LayoutScope) scopeArg;
        ComposeContext composeContext = (ComposeContext) composerArg;
        int changed = (Integer) changedArg;
        VerticalAlignment rowAlignment = Alignments.rowVerticalAlignment;
        BoxAlignment boxAlignment = Alignments.boxContentAlignment;
        // Dereferences the scope so that a null scope fails at once.
        scope.getClass();
        // A masked value of 16 means the inputs report no change. In that case, unless the forced
        // bit is set, shouldExecute may let the composer skip, and skipToGroupEnd reuses the
        // previous output.
        boolean shouldRun = (changed & 0x11) != 16;
        int forced = changed & 1;
        ComposeContextImpl composer = (ComposeContextImpl) composeContext;
        if (composer.shouldExecute(forced, shouldRun)) {
            // 1 when the configuration's screen height is under 500, so a landscape phone at 411
            // counts as compact and a height of 800 does not.
            int compactHeight = ((Configuration) composer.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration())).screenHeightDp < 500 ? 1 : 0;
            DeviceUiProfile profile = this.deviceProfile;
            boolean tv = profile.isTv();
            EmptyModifier empty = EmptyModifier.INSTANCE;
            // TV gets no outer padding; other devices get the safe-inset padding plus extra
            // amounts of 14 and 12.
            UiModifier screenPadding = tv ? empty : LayoutKit.padding(ScreenDefaults.insetsPadding(ScreenDefaults.safeInsets()), 14.0F, 12.0F);
            // The root fills the whole screen before the padding is applied.
            UiModifier rootModifier = SizeModifiers.fillMaxSize.then(screenPadding);
            HorizontalAlignment centerAlignment = Alignments.columnHorizontalAlignment;
            profile.isTv();
            // The root column stacks the header, input and saved sections with 8 of spacing,
            // centred horizontally.
            ColumnMeasurePolicy rootPolicy = ColumnPolicies.create(ComposeUtils.spacedBy(8.0F), centerAlignment, composer, 48);
            // As for every node here, the key hash, locals and modifier are read from the composer
            // before startNode and written onto the node after it is created or reused.
            int rootKeyHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap rootLocals = composer.currentLocals();
            UiModifier rootNodeModifier = ComposeUtils.materializeModifier(composer, rootModifier);
            LayoutNodeKind.COMPANION.getClass();
            NodeFactory nodeFactory = LayoutNodeOps.constructor;
            composer.startNode();
            // On first composition a new node is made from the factory; on recomposition the
            // existing node at this position is reused.
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            // The setters run in a fixed order on each node: measure policy, locals, key hash
            // (then applied), and modifier last.
            NodeSetter setPolicy = LayoutNodeOps.setMeasurePolicy;
            NodeUpdater.set(composer, setPolicy, rootPolicy);
            NodeSetter setLocals = LayoutNodeOps.setLocals;
            NodeUpdater.set(composer, setLocals, rootLocals);
            Integer rootKeyHashValue = rootKeyHash;
            NodeSetter setKeyHash = LayoutNodeOps.setCompositeKeyHash;
            NodeUpdater.set(composer, setKeyHash, rootKeyHashValue);
            NodeAction applyKeyHash = LayoutNodeOps.applyKeyHash;
            NodeUpdater.run(composer, applyKeyHash);
            NodeSetter setModifier = LayoutNodeOps.setModifier;
            NodeUpdater.set(composer, setModifier, rootNodeModifier);
            UiModifier fillWidth = SizeModifiers.fillMaxWidth;
            // The header box fills the width and lets the TV companion button be aligned inside it
            // next to the title column.
            BoxMeasurePolicy headerBoxPolicy = BoxPolicies.create(boxAlignment, false);
            int headerBoxKeyHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap headerBoxLocals = composer.currentLocals();
            UiModifier headerBoxModifier = ComposeUtils.materializeModifier(composer, fillWidth);
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(composer, setPolicy, headerBoxPolicy);
            NodeUpdater.set(composer, setLocals, headerBoxLocals);
            NodeKeys.updateKeyHash(headerBoxKeyHash, composer, setKeyHash, composer, applyKeyHash);
            NodeUpdater.set(composer, setModifier, headerBoxModifier);
            // widthIn with NaN sets no minimum, so the header column is capped at 640 wide and
            // otherwise fills the width.
            UiModifier headerColumnModifier = SizeModifiers.widthIn(empty, Float.NaN, 640.0F).then(fillWidth);
            ColumnMeasurePolicy headerColumnPolicy = ColumnPolicies.create(ComposeUtils.spacedBy(4.0F), centerAlignment, composer, 54);
            int headerColumnKeyHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap headerColumnLocals = composer.currentLocals();
            UiModifier headerColumnNodeModifier = ComposeUtils.materializeModifier(composer, headerColumnModifier);
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(composer, setPolicy, headerColumnPolicy);
            NodeUpdater.set(composer, setLocals, headerColumnLocals);
            NodeKeys.updateKeyHash(headerColumnKeyHash, composer, setKeyHash, composer, applyKeyHash);
            NodeUpdater.set(composer, setModifier, headerColumnNodeModifier);
            CompositionLocalKey typographyKey;
            // Short phone screens show the logo and title side by side
            if (compactHeight != 0 && !profile.isTv()) {
                // The row branch and the stacked branch open groups with different keys, so
                // switching between compact and tall heights replaces the content instead of
                // reusing mismatched slots.
                composer.startGroup(-742858910);
                RowMeasurePolicy titleRowPolicy = RowPolicies.create(ComposeUtils.spacedBy(10.0F), rowAlignment, composer, 54);
                int titleRowKeyHash = Long.hashCode(composer.compoundKeyHash);
                LocalsMap titleRowLocals = composer.currentLocals();
                UiModifier titleRowModifier = ComposeUtils.materializeModifier(composer, empty);
                composer.startNode();
                if (composer.inserting) {
                    composer.createNode(nodeFactory);
                } else {
                    composer.useNode();
                }
                NodeUpdater.set(composer, setPolicy, titleRowPolicy);
                NodeUpdater.set(composer, setLocals, titleRowLocals);
                NodeKeys.updateKeyHash(titleRowKeyHash, composer, setKeyHash, composer, applyKeyHash);
                NodeUpdater.set(composer, setModifier, titleRowModifier);
                // In the compact row the logo is 34, beside the title.
                AppLogo.draw(34.0F, composer, 6);
                typographyKey = ThemeLocals.typography;
                TextStyleSpec titleStyle = ((TypographySet) composer.consume(typographyKey)).title;
                Texts.text("Adaptive Streamer", null, 0L, 0L, FontWeights.titleWeight, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 1572870, 0,
                        131006);
                // Closes the row node first and then the compact-branch group; the pairs must nest
                // in this order.
                composer.end(true);
                composer.end(false);
            } else {
                // Reached on tall screens and on every TV, since the compact branch excludes TV.
                composer.startGroup(-742185838);
                // The stacked logo is 40 on TV and 46 on other devices.
                AppLogo.draw(profile.isTv() ? 40.0F : 46.0F, composer, 0);
                typographyKey = ThemeLocals.typography;
                TextStyleSpec titleStyle = ((TypographySet) composer.consume(typographyKey)).title;
                Texts.text("Adaptive Streamer", null, 0L, 0L, FontWeights.titleWeight, TextUnits.em(-0.3), new TextAlignment(3), 0L, 0, false, 0, 0, titleStyle, composer,
                        1572870, 0, 129726);
                composer.end(false);
            }
            // Closes the header column; the companion button below is placed in the header box,
            // not in the column.
            composer.end(true);
            boolean tvLayout = profile.isTv();
            SourceScreenState state = this.sourceData;
            FocusHandle focus = this.focusHandle;
            if (tvLayout) {
                composer.startGroup(2137511629);
                // Tagged for tests and aligned by companionButtonAlignment. When the state's saved
                // list is empty, the focus handle is attached here.
                UiModifier companionModifier = TestTags.withTag(LayoutScope.align(empty, Alignments.companionButtonAlignment).then(state.savedSources.isEmpty() ? CommonHelpers.focusTarget(empty, focus) : empty), "source_tv_companion_button");
                RoundedShape defaultShape = ButtonStyles.shape;
                long containerColor = AppPalette.companionButton;
                long contentColor = ColorValues.white;
                ButtonColorSet buttonColors = ButtonStyles.colors(containerColor, contentColor, contentColor, ColorValues.black, composer, 240);
                RoundedShape pillShape = ShapeFactory.pill();
                ButtonBorder buttonBorder = ButtonStyles.border(new BorderSpec(Strokes.of(3.0F, AppPalette.buttonBorder), pillShape), composer, 29);
                ComposableLambda buttonContent = ScreenDefaults.companionButtonContent;
                // Pressing the outlined pill button with its 3-wide border calls onScanClick.
                Buttons.outlinedButton(onScanClick, companionModifier, buttonColors, buttonBorder, null, buttonContent, composer, 0, 384, 3452);
            } else {
                // Non-TV layouts open an empty group with their own key, so the slot table stays
                // aligned whether or not the button exists.
                composer.startGroup(2125158749);
            }
            composer.end(false);
            // Ends the header box. The input section then begins as a separate full-width box.
            composer.end(true);
            BoxMeasurePolicy inputBoxPolicy = BoxPolicies.create(boxAlignment, false);
            int inputBoxKeyHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap inputBoxLocals = composer.currentLocals();
            UiModifier inputBoxModifier = ComposeUtils.materializeModifier(composer, fillWidth);
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(composer, setPolicy, inputBoxPolicy);
            NodeUpdater.set(composer, setLocals, inputBoxLocals);
            NodeKeys.updateKeyHash(inputBoxKeyHash, composer, setKeyHash, composer, applyKeyHash);
            NodeUpdater.set(composer, setModifier, inputBoxModifier);
            // Like the header, the input column is capped at 640 wide and centred, here with 6 of
            // spacing.
            UiModifier inputColumnModifier = SizeModifiers.widthIn(empty, Float.NaN, 640.0F).then(fillWidth);
            ColumnMeasurePolicy inputColumnPolicy = ColumnPolicies.create(ComposeUtils.spacedBy(6.0F), centerAlignment, composer, 54);
            int inputColumnKeyHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap inputColumnLocals = composer.currentLocals();
            UiModifier inputColumnNodeModifier = ComposeUtils.materializeModifier(composer, inputColumnModifier);
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(composer, setPolicy, inputColumnPolicy);
            NodeUpdater.set(composer, setLocals, inputColumnLocals);
            NodeKeys.updateKeyHash(inputColumnKeyHash, composer, setKeyHash, composer, applyKeyHash);
            NodeUpdater.set(composer, setModifier, inputColumnNodeModifier);
            boolean tvInput = profile.isTv();
            EmptySlot emptySlot = ComposerSlots.EMPTY;
            UiModifier keyModifier;
            if (tvInput) {
                composer.startGroup(983923611);
                SourceStore store = this.savedSourceStore;
                // On TV the key handler is rebuilt only when the store instance or the actions
                // change, or on first composition when the slot still holds the empty marker.
                boolean storeChanged = composer.changedInstance(store);
                SourceActions actions = this.sourceActions;
                boolean handlerChanged = storeChanged | composer.changed(actions);
                Object keyHandler = composer.rememberedValue();
                if (handlerChanged || keyHandler == emptySlot) {
                    keyHandler = new TvKeyHandler(store, actions, (byte) 6);
                    composer.updateRememberedValue(keyHandler);
                }
                // Only TV attaches a key-event modifier to the URL field; other devices keep the
                // empty modifier.
                keyModifier = KeyModifiers.onKeyEvent(empty, (ValueCallback) keyHandler);
                composer.end(false);
            } else {
                composer.startGroup(985151800);
                composer.end(false);
                keyModifier = empty;
            }
            // The test tag is applied to the full-width modifier, with any key handling already
            // chained on.
            UiModifier urlInputModifier = TestTags.withTag(fillWidth.then(keyModifier), "source_url_input");
            String url = state.url;
            List sources = state.savedSources;
            RoundedShape inputShape = ShapeFactory.rounded(12.0F);
            long focusedContainer = ColorUtils.fromArgb(4279637531L);
            long unfocusedContainer = ColorUtils.fromArgb(4279505944L);
            long focusedOutline = AppPalette.focusedOutline;
            // The unfocused outline is white at 0.14 alpha.
            long unfocusedOutline = ColorValues.withAlpha(0.14F, ColorValues.white);
            long unspecified = ColorValues.unspecified;
            // The palette caches one FieldColors set, which this code both reads and writes.
            ColorPalette palette = (ColorPalette) composer.consume(PaletteLocals.localPalette);
            FieldColors colors = palette.cachedFieldColors;
            // Reuse the cached field colors, refreshing them when the selection colors changed
            if (colors == null) {
                composer.startGroup(390452338);
                composer.end(false);
                colors = null;
            } else {
                composer.startGroup(390452339);
                SelectionColors selection = (SelectionColors) composer.consume(SelectionLocals.localSelectionColors);
                // A copy is made only when the current selection colors differ from the cached
                // ones. The copy keeps every other slot and is stored back, so later compositions
                // see the refreshed value.
                if (!CommonHelpers.areEqual(colors.selectionColors, selection)) {
                    colors = colors.copy(colors.focusedTextColor, colors.unfocusedTextColor, colors.disabledTextColor, colors.errorTextColor,
                            colors.focusedContainerColor, colors.unfocusedContainerColor, colors.disabledContainerColor, colors.errorContainerColor,
                            colors.cursorColor, colors.errorCursorColor, selection, colors.focusedIndicatorColor, colors.unfocusedIndicatorColor,
                            colors.disabledIndicatorColor, colors.errorIndicatorColor, colors.focusedLeadingIconColor, colors.unfocusedLeadingIconColor,
                            colors.disabledLeadingIconColor, colors.errorLeadingIconColor, colors.focusedTrailingIconColor,
                            colors.unfocusedTrailingIconColor, colors.disabledTrailingIconColor, colors.errorTrailingIconColor, colors.focusedLabelColor,
                            colors.unfocusedLabelColor, colors.disabledLabelColor, colors.errorLabelColor, colors.focusedPlaceholderColor,
                            colors.unfocusedPlaceholderColor, colors.disabledPlaceholderColor, colors.errorPlaceholderColor,
                            colors.focusedSupportingTextColor, colors.unfocusedSupportingTextColor, colors.disabledSupportingTextColor,
                            colors.errorSupportingTextColor, colors.focusedPrefixColor, colors.unfocusedPrefixColor, colors.disabledPrefixColor,
                            colors.errorPrefixColor, colors.focusedSuffixColor, colors.unfocusedSuffixColor, colors.disabledSuffixColor,
                            colors.errorSuffixColor);
                    palette.cachedFieldColors = colors;
                }
                composer.end(false);
            }
            // Builds the full default color set from the palette's tokens when nothing is cached.
            // Disabled text, icon, label, supporting, prefix and suffix colors use 0.38 alpha, the
            // disabled indicator uses 0.12, and all four container slots are transparent.
            if (colors == null) {
                composer.startGroup(-1788321191);
                ColorToken disabledTextToken;
                long transparent;
                ColorToken placeholderToken;
                ColorToken prefixToken;
                ColorToken suffixToken;
                colors = new FieldColors(PaletteLocals.tokenColor(palette, MaterialTokens.fieldFocusedText), PaletteLocals.tokenColor(palette, MaterialTokens.fieldText),
                        ColorValues.withAlpha(0.38F, PaletteLocals.tokenColor(palette, disabledTextToken = MaterialTokens.fieldDisabledText)),
                        PaletteLocals.tokenColor(palette, MaterialTokens.fieldErrorText), transparent = ColorValues.transparent, transparent, transparent, transparent,
                        PaletteLocals.tokenColor(palette, MaterialTokens.fieldCaret), PaletteLocals.tokenColor(palette, MaterialTokens.fieldErrorCaret),
                        (SelectionColors) composer.consume(SelectionLocals.localSelectionColors),
                        PaletteLocals.tokenColor(palette, MaterialTokens.fieldFocusedIndicator), PaletteLocals.tokenColor(palette, MaterialTokens.fieldIndicator),
                        ColorValues.withAlpha(0.12F, PaletteLocals.tokenColor(palette, MaterialTokens.fieldDisabledIndicator)),
                        PaletteLocals.tokenColor(palette, MaterialTokens.fieldErrorIndicator), PaletteLocals.tokenColor(palette, MaterialTokens.fieldFocusedLeadingIcon),
                        PaletteLocals.tokenColor(palette, MaterialTokens.fieldLeadingIcon),
                        ColorValues.withAlpha(0.38F, PaletteLocals.tokenColor(palette, MaterialTokens.fieldDisabledLeadingIcon)),
                        PaletteLocals.tokenColor(palette, MaterialTokens.fieldErrorLeadingIcon), PaletteLocals.tokenColor(palette, MaterialTokens.fieldFocusedTrailingIcon),
                        PaletteLocals.tokenColor(palette, MaterialTokens.fieldTrailingIcon),
                        ColorValues.withAlpha(0.38F, PaletteLocals.tokenColor(palette, MaterialTokens.fieldDisabledTrailingIcon)),
                        PaletteLocals.tokenColor(palette, MaterialTokens.fieldErrorTrailingIcon), PaletteLocals.tokenColor(palette, MaterialTokens.fieldFocusedLabel),
                        PaletteLocals.tokenColor(palette, MaterialTokens.fieldLabel),
                        ColorValues.withAlpha(0.38F, PaletteLocals.tokenColor(palette, MaterialTokens.fieldDisabledLabel)),
                        PaletteLocals.tokenColor(palette, MaterialTokens.fieldErrorLabel),
                        PaletteLocals.tokenColor(palette, placeholderToken = MaterialTokens.fieldPlaceholder), PaletteLocals.tokenColor(palette, placeholderToken),
                        ColorValues.withAlpha(0.38F, PaletteLocals.tokenColor(palette, disabledTextToken)), PaletteLocals.tokenColor(palette, placeholderToken),
                        PaletteLocals.tokenColor(palette, MaterialTokens.fieldFocusedSupportingText), PaletteLocals.tokenColor(palette, MaterialTokens.fieldSupportingText),
                        ColorValues.withAlpha(0.38F, PaletteLocals.tokenColor(palette, MaterialTokens.fieldDisabledSupportingText)),
                        PaletteLocals.tokenColor(palette, MaterialTokens.fieldErrorSupportingText),
                        PaletteLocals.tokenColor(palette, prefixToken = MaterialTokens.fieldPrefix), PaletteLocals.tokenColor(palette, prefixToken),
                        ColorValues.withAlpha(0.38F, PaletteLocals.tokenColor(palette, prefixToken)), PaletteLocals.tokenColor(palette, prefixToken),
                        PaletteLocals.tokenColor(palette, suffixToken = MaterialTokens.fieldSuffix), PaletteLocals.tokenColor(palette, suffixToken),
                        ColorValues.withAlpha(0.38F, PaletteLocals.tokenColor(palette, suffixToken)), PaletteLocals.tokenColor(palette, suffixToken));
                // Caching the built set means the token lookups run once per palette until it is
                // replaced.
                palette.cachedFieldColors = colors;
                composer.end(false);
            } else {
                composer.startGroup(-1788515437);
                composer.end(false);
            }
            // Screen-specific colors are layered on a copy. Only the focused and unfocused
            // container and indicator slots get concrete values; every other slot is passed as
            // unspecified, and selection as null. The cached set itself is left unchanged.
            FieldColors fieldColors = colors.copy(unspecified, unspecified, unspecified, unspecified, focusedContainer, unfocusedContainer, unspecified,
                    unspecified, unspecified, unspecified, null, focusedOutline, unfocusedOutline, unspecified, unspecified, unspecified, unspecified,
                    unspecified, unspecified, unspecified, unspecified, unspecified, unspecified, unspecified, unspecified, unspecified, unspecified,
                    unspecified, unspecified, unspecified, unspecified, unspecified, unspecified, unspecified, unspecified, unspecified, unspecified,
                    unspecified, unspecified, unspecified, unspecified, unspecified, unspecified);
            String errorText = state.errorText;
            ComposableLambda errorContent;
            boolean hasError;
            // A non-null error text yields both a supporting-text lambda and the error flag. With
            // no error, both are null or false.
            if (errorText != null) {
                composer.startGroup(987662335);
                errorContent = LambdaFactory.composable(168758030, new ErrorTextContent(errorText, (byte) 6), composer);
                composer.end(false);
                hasError = true;
            } else {
                composer.startGroup(987662334);
                composer.end(false);
                errorContent = null;
                hasError = false;
            }
            // Built fresh on each composition from fixed arguments.
            KeyboardOptionSet keyboardOptions = new KeyboardOptionSet(2, 113);
            Callback submit = this.onSourceChange;
            boolean submitChanged = composer.changed(submit);
            Object submitHandler = composer.rememberedValue();
            // The submit handler wraps onSourceChange. It is rebuilt only when that callback
            // changes, so the keyboard action keeps a stable instance across recompositions.
            if (submitChanged || submitHandler == emptySlot) {
                submitHandler = new SubmitHandler(submit, (byte) 1);
                composer.updateRememberedValue(submitHandler);
            }
            ValueCallback onDone = (ValueCallback) submitHandler;
            KeyboardActionSet keyboardActions = new KeyboardActionSet(onDone, null, 61);
            ComposableLambda urlLabel = ScreenDefaults.urlLabel;
            ComposableLambda urlPlaceholder = ScreenDefaults.urlPlaceholder;
            // The trailing icon reads the screen state and calls onPinToggled.
            ComposableLambda trailingIcon = LambdaFactory.composable(-225188439, new TrailingIconContent(state, this.onPinToggled, (byte) 13), composer);
            // Shows state.url and reports edits through onUrlChange. The field uses a 12-rounded
            // shape and the adjusted field colors, and the done action calls the remembered submit
            // handler.
            TextFields.outlinedTextField(url, onUrlChange, urlInputModifier, false, null, urlLabel, urlPlaceholder, trailingIcon, errorContent, hasError, null,
                    keyboardOptions, keyboardActions, true, 0, 0, inputShape, fieldColors, composer, 918552576);
            // Wraps the action buttons onto extra lines as needed, with 6 of spacing both ways.
            // The same onSourceChange callback is passed here as submit, along with the preview,
            // play and queue callbacks and the context.
            MaterialTokens.flowRow(fillWidth, new SpacedArrangement(6.0F, new ArrangementAnchor(false)), ComposeUtils.spacedBy(6.0F), null, 0, 0,
                    LambdaFactory.composable(-307986665, new ActionButtonsContent(profile, submit, onSourcePreview, context, onSourcePlay, this.onSourceQueued), composer),
                    composer, 1573302, 56);
            String statusMessage = state.statusMessage;
            // The status line exists only when statusMessage is non-null, and each case opens its
            // own keyed group.
            if (statusMessage == null) {
                composer.startGroup(995064142);
                composer.end(false);
            } else {
                composer.startGroup(995064143);
                // The typography key used here was set in whichever header branch ran, so it is
                // always assigned.
                TextStyleSpec statusStyle = ((TypographySet) composer.consume(typographyKey)).body;
                long statusColor = AppPalette.statusText;
                Texts.text(statusMessage, TestTags.withTag(empty, "source_status_message"), statusColor, 0L, null, 0L, new TextAlignment(3), 0L, 0, false,
                        0, 0, statusStyle, composer, 48, 0, 130040);
                composer.end(false);
            }
            // Closes the input column and then the input box.
            composer.end(true);
            composer.end(true);
            // The weight modifier lets the saved section take the root column's remaining height.
            // It is capped at 1040 wide, and its children are start-aligned rather than centred.
            UiModifier savedColumnModifier = SizeModifiers.widthIn(ColumnScopeModifiers.weight(empty), Float.NaN, 1040.0F).then(fillWidth);
            ColumnMeasurePolicy savedColumnPolicy = ColumnPolicies.create(ComposeUtils.spacedBy(8.0F), Alignments.columnStartAlignment, composer, 6);
            int savedColumnKeyHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap savedColumnLocals = composer.currentLocals();
            UiModifier savedColumnNodeModifier = ComposeUtils.materializeModifier(composer, savedColumnModifier);
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(composer, setPolicy, savedColumnPolicy);
            NodeUpdater.set(composer, setLocals, savedColumnLocals);
            NodeKeys.updateKeyHash(savedColumnKeyHash, composer, setKeyHash, composer, applyKeyHash);
            NodeUpdater.set(composer, setModifier, savedColumnNodeModifier);
            // Holds the section title and, beside it, the chip and column selectors.
            RowMeasurePolicy sectionRowPolicy = RowPolicies.create(ComposeUtils.spacedBy(8.0F), rowAlignment, composer, 54);
            int sectionRowKeyHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap sectionRowLocals = composer.currentLocals();
            UiModifier sectionRowModifier = ComposeUtils.materializeModifier(composer, fillWidth);
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(composer, setPolicy, sectionRowPolicy);
            NodeUpdater.set(composer, setLocals, sectionRowLocals);
            NodeKeys.updateKeyHash(sectionRowKeyHash, composer, setKeyHash, composer, applyKeyHash);
            NodeUpdater.set(composer, setModifier, sectionRowModifier);
            TextStyleSpec sectionStyle = ((TypographySet) composer.consume(typographyKey)).sectionTitle;
            FontWeights sectionWeight = FontWeights.sectionWeight;
            // The title gets weight 1.0, so it takes the row width left over by the selectors.
            Texts.text("Saved & Recent Sources", new WeightModifier(1.0F), 0L, 0L, sectionWeight, 0L, null, 0L, 2, false, 1, 0, sectionStyle, composer, 1572870,
                    24960, 110524);
            // Chips are drawn only when the state lists at least one category; otherwise an empty
            // keyed group takes their place.
            boolean noCategories = state.categories().isEmpty();
            SourceLabels labels = SourceLabels.INSTANCE;
            if (!noCategories) {
                composer.startGroup(-1109834500);
                // The chip list is rebuilt only when the categories or the state's saved list
                // change.
                boolean chipsChanged = composer.changed(state.categories()) | composer.changed(sources);
                Object chips = composer.rememberedValue();
                if (chipsChanged || chips == emptySlot) {
                    Iterable categories = state.categories();
                    // Sized to the category count, or 10 when that count is not available.
                    ArrayList list = new ArrayList<>(CollectionHelpers.collectionSizeOrDefault(categories, 10));
                    // Count the saved sources behind each category chip
                    for (String category : (Iterable<String>) categories) {
                        int count;
                        // The category named "Pinned" counts pinned sources instead of matching
                        // category names.
                        if (CommonHelpers.areEqual(category, "Pinned")) {
                            if (sources == null || !sources.isEmpty()) {
                                Iterator iterator = sources.iterator();
                                count = 0;
                                while (iterator.hasNext()) {
                                    // A counter that wraps past Integer.MAX_VALUE turns negative,
                                    // and that throws ArithmeticException rather than showing a
                                    // wrong count.
                                    if (((SavedSource) iterator.next()).isPinned() && ++count < 0) {
                                        throw new ArithmeticException("Count overflow has happened.");
                                    }
                                }
                            } else {
                                count = 0;
                            }
                        } else if (sources == null || !sources.isEmpty()) {
                            Iterator iterator = sources.iterator();
                            count = 0;
                            while (iterator.hasNext()) {
                                if (TextHelpers.sameText(((SavedSource) iterator.next()).getCategory(), category) && ++count < 0) {
                                    throw new ArithmeticException("Count overflow has happened.");
                                }
                            }
                        } else {
                            count = 0;
                        }
                        // The category string serves as both the chip's key and its label, with
                        // the count boxed alongside.
                        list.add(new CategoryChip(category, category, Integer.valueOf(count)));
                    }
                    composer.updateRememberedValue(list);
                    chips = list;
                }
                List chipList = (List) chips;
                String selectedCategory = state.selectedCategory;
                boolean tvChips = profile.isTv();
                Object chipLabel = composer.rememberedValue();
                // The label formatter refers to SourceLabels.categoryChip, which takes no changing
                // input, so it is created once on first composition and reused afterwards.
                if (chipLabel == emptySlot) {
                    chipLabel = new LabelReference(1, labels, SourceLabels.class, "categoryChip", "categoryChip(Ljava/lang/String;)Ljava/lang/String;",
                            0, (byte) 18);
                    composer.updateRememberedValue(chipLabel);
                }
                ValueCallback chipLabelFormatter = (ValueCallback) (FunctionRef) chipLabel;
                // Passes the selected category and the TV flag; a chip selection calls
                // onCategorySelected.
                Selectors.categoryChips(chipList, selectedCategory, tvChips, onCategorySelected, chipLabelFormatter, null, composer, 221184);
            } else {
                composer.startGroup(-1137637687);
            }
            composer.end(false);
            Integer selectedColumns = state.selectedColumns;
            boolean tvColumns = profile.isTv();
            Object columnLabel = composer.rememberedValue();
            // Like the chip formatter, this reference to SourceLabels.columnOption is created only
            // when the slot is empty.
            if (columnLabel == emptySlot) {
                columnLabel = new LabelReference(1, labels, SourceLabels.class, "columnOption", "columnOption(Ljava/lang/Integer;)Ljava/lang/String;", 0,
                        (byte) 19);
                composer.updateRememberedValue(columnLabel);
            }
            ValueCallback columnLabelFormatter = (ValueCallback) (FunctionRef) columnLabel;
            // Always shown, whether or not there are categories. It reports picks through
            // onColumnsSelected and carries its own test tag.
            Selectors.columnSelector(selectedColumns, tvColumns, onColumnsSelected, "source_column_selector_button", columnLabelFormatter, null, composer, 3072);
            // Ends the section row; whichever branch follows is the saved column's last child.
            composer.end(true);
            // This is the constructor's list, not state.savedSources, which the chip counts use.
            List saved = this.savedSources;
            if (saved.isEmpty()) {
                composer.startGroup(461691160);
                // The placeholder carries the same test tag as the grid, so a test finds
                // "source_saved_list" in both states.
                UiModifier emptyListModifier = TestTags.withTag(ColumnScopeModifiers.weight(empty).then(SizeModifiers.fillMaxWidth), "source_saved_list");
                BoxMeasurePolicy emptyBoxPolicy = BoxPolicies.create(boxAlignment, false);
                int emptyBoxKeyHash = Long.hashCode(composer.compoundKeyHash);
                LocalsMap emptyBoxLocals = composer.currentLocals();
                UiModifier emptyBoxModifier = ComposeUtils.materializeModifier(composer, emptyListModifier);
                LayoutNodeKind.COMPANION.getClass();
                NodeFactory emptyBoxFactory = LayoutNodeOps.constructor;
                composer.startNode();
                if (composer.inserting) {
                    composer.createNode(emptyBoxFactory);
                } else {
                    composer.useNode();
                }
                NodeUpdater.set(composer, LayoutNodeOps.setMeasurePolicy, emptyBoxPolicy);
                NodeUpdater.set(composer, LayoutNodeOps.setLocals, emptyBoxLocals);
                Integer emptyBoxKeyHashValue = emptyBoxKeyHash;
                NodeUpdater.set(composer, LayoutNodeOps.setCompositeKeyHash, emptyBoxKeyHashValue);
                NodeUpdater.run(composer, LayoutNodeOps.applyKeyHash);
                NodeUpdater.set(composer, LayoutNodeOps.setModifier, emptyBoxModifier);
                // The placeholder surface is capped at 460 wide, with 16-rounded corners and a
                // 1-wide white border at 0.08 alpha.
                RoundedShape emptyShape = ShapeFactory.rounded(16.0F);
                long emptyColor = ColorUtils.fromArgb(4279571737L);
                StrokeStyle emptyBorder = Strokes.of(1.0F, ColorValues.withAlpha(0.08F, ColorValues.white));
                Surfaces.surface(SizeModifiers.widthIn(empty, Float.NaN, 460.0F), emptyShape, emptyColor, 0L, 0.0F, 0.0F, emptyBorder, ScreenDefaults.emptySavedContent, composer, 14156166, 56);
                // Closes the placeholder box node and then the empty-branch group.
                composer.end(true);
                composer.end(false);
            } else {
                composer.startGroup(464148468);
                boolean tvGrid = profile.isTv();
                int columns = this.columnCount;
                float spacing;
                // Spacing is 14 on TV. Elsewhere it is 6 for three or more columns and 10
                // otherwise, so a phone with 2 columns gets 10 and one with 4 gets 6.
                if (tvGrid) {
                    spacing = 14.0F;
                } else if (columns >= 3) {
                    spacing = 6.0F;
                } else {
                    spacing = 10.0F;
                }
                FixedColumns gridColumns = new FixedColumns(columns);
                PaddingSpec gridPadding = LayoutKit.uniformPadding(20.0F);
                // The same spacing is used between columns and between rows.
                SpacedArrangement horizontalSpacing = new SpacedArrangement(spacing, new ArrangementAnchor((byte) 4));
                SpacedArrangement verticalSpacing = new SpacedArrangement(spacing, new ArrangementAnchor((byte) 4));
                UiModifier gridModifier = TestTags.withTag(ColumnScopeModifiers.weight(empty).then(SizeModifiers.fillMaxWidth), "source_saved_list");
                // The grid content is rebuilt when the saved list instance, the profile, the
                // column count, or any of the edit, rename and delete callbacks change.
                boolean sourcesChanged = composer.changedInstance(saved) | composer.changed(profile) | composer.changedInt(columns);
                ValueCallback edit = this.onEditRequested;
                boolean editChanged = sourcesChanged | composer.changed(edit);
                ValueCallback rename = onRenameRequested;
                boolean renameChanged = editChanged | composer.changed(rename);
                ValueCallback delete = onDeleteRequested;
                boolean gridChanged = renameChanged | composer.changed(delete);
                Object gridContent = composer.rememberedValue();
                if (gridChanged || gridContent == emptySlot) {
                    // The content receives the focus handle along with the list and callbacks.
                    gridContent = new SavedSourceGridContent(saved, profile, columns, edit, rename, delete, focus);
                    composer.updateRememberedValue(gridContent);
                }
                // The lazy grid has a fixed column count and uniform padding of 20, and its item
                // content comes from the remembered grid lambda.
                LayoutKit.lazyGrid(gridColumns, gridModifier, null, gridPadding, verticalSpacing, horizontalSpacing, null, false, null, (ValueCallback) gridContent, composer, 3072);
                composer.end(false);
            }
            // Closes the saved column and then the root column; every startNode above has now been
            // matched.
            composer.end(true);
            composer.end(true);
        } else {
            // Taken when shouldExecute declines; the previous composition's output is kept
            // unchanged.
            composer.skipToGroupEnd();
        }
        return UnitResult.INSTANCE;
    }
}
