/*
 * One TriFunction holds a kind byte and four captured values, and invoke casts them and runs one
 * of five Compose bodies chosen by that byte. Kinds 0 to 3 draw UI and return Unit: a list bound
 * to a remembered item holder and prefetch scheduler, the companion-server panel driven by
 * CompanionServerState, a row of column-count chips, and a labeled element whose label must not be
 * blank. Any other kind returns a modifier, extended with a remembered block only when several
 * state checks all pass. Each body uses the composer's remember slots, rebuilding a value when its
 * slot still holds EMPTY or a watched input changed.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import com.tornemex.videostreamer.R;
import com.tornemex.videostreamer.domain.model.CompanionServerState;

import java.util.Arrays;
import java.util.List;

/**
 * The constructor used and the order of its arguments decide which branch of invoke runs and what
 * each captured field is cast to.
 */
public final class ComposeLambda implements TriFunction {
    /**
     * Selects the branch in invoke: 0, 1, 2 and 3 each have a case, and every other value falls to
     * the default branch.
     */
    public final byte kind;
    /**
     * first to fourth hold captured values whose runtime types must match the casts made by the
     * case for kind; a mismatch shows up as ClassCastException only when invoke runs, not at
     * construction.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Fixes kind to 3, so the four typed arguments line up with the casts in case 3: label
     * provider, scope, owner function and dispatch action.
     */
    public ComposeLambda(BiTransform winWidthDptProvider, ScopeOwner one, TriFunction maxSize, Action current) {
        this.kind = 3;
        this.first = winWidthDptProvider;
        this.second = one;
        this.third = maxSize;
        this.fourth = current;
    }

    /**
     * General form: p4 becomes kind and p0 to p3 are stored in order, with no check that their
     * types fit the chosen case.
     */
    public ComposeLambda(Object p0, Object p1, Object p2, Object p3, byte p4) {
        this.kind = p4;
        this.first = p0;
        this.second = p1;
        this.third = p2;
        this.fourth = p3;
    }

    @Override
    public final Object invoke(Object view, Object modifier, Object viewHolder) {
        byte kind = this.kind;
        // The companion modifier is the empty chain that the sizing and test-tag modifiers are
        // built on, and the default branch returns it as is when its checks fail.
        TextRef companionModifier = ModifierCompanion.INSTANCE;
        Unit unit = Unit.INSTANCE;
        // EMPTY is what a remember slot holds before its first write; every remember step below
        // compares against it by identity.
        EmptyMarker empty = ComposerDefaults.EMPTY;
        switch (kind) {
            case 0: {
                // Case 0 binds a list: first is the optional item state, second the list modifier,
                // third the items and fourth the item view config.
                ItemState state = (ItemState) this.first;
                TextRef listModifier = (TextRef) this.second;
                ListState items = (ListState) this.third;
                ViewConfig itemView = (ViewConfig) this.fourth;
                LayoutScope layoutScope = (LayoutScope) view;
                ContentScope viewHolderState = (ContentScope) modifier;
                ((Integer) viewHolder).getClass();
                StateSource composer = (StateSource) viewHolderState;
                // Two remember steps run in fixed order: the FrameHolder wraps the layout scope
                // and a ViewWrapper over the item view, and the StateHolder is produced from that
                // FrameHolder; neither is keyed on an input, so each is built only while its slot
                // still holds EMPTY.
                Object objectState = composer.rememberedValue();
                if (objectState == empty) {
                    objectState = new FrameHolder(layoutScope, new ViewWrapper(itemView, (byte) 8));
                    composer.updateRememberedValue(objectState);
                }
                FrameHolder itemRef = (FrameHolder) objectState;
                Object objectState2 = composer.rememberedValue();
                if (objectState2 == empty) {
                    objectState2 = new StateHolder(new Producer(itemRef));
                    composer.updateRememberedValue(objectState2);
                }
                StateHolder ownerState = (StateHolder) objectState2;
                // A null state skips the prefetch wiring and opens an empty group under a
                // different key, so the two branches stay in separately keyed groups.
                if (state != null) {
                    composer.startReplaceableGroup(1743490539);
                    composer.startReplaceableGroup(887527095);
                    // A scheduler supplied by PrefetchLocal is used first; only when it is null is
                    // one looked up on, or attached to, the host View.
                    PrefetchScheduler scheduler = PrefetchLocal.scheduler;
                    if (scheduler != null) {
                        composer.startReplaceableGroup(1345554384);
                    } else {
                        composer.startReplaceableGroup(1345603457);
                        View hostView = (View) composer.consume(AndroidCompositionLocals_androidKt.f);
                        // Keying this slot on the host View means a different View gets a fresh
                        // tag lookup instead of reusing the scheduler found on the old one.
                        boolean viewChanged = composer.changed(hostView);
                        Object objectState3 = composer.rememberedValue();
                        if (viewChanged || objectState3 == empty) {
                            Object created = null;
                            Object tag = hostView.getTag(R.id.compose_prefetch_scheduler);
                            if (tag instanceof PrefetchScheduler) {
                                created = (PrefetchScheduler) tag;
                            }
                            // The scheduler is cached on the host view so it is shared across compositions
                            if (created == null) {
                                created = new PrefetchSchedulerImpl(hostView);
                                hostView.setTag(R.id.compose_prefetch_scheduler, created);
                            }
                            objectState3 = created;
                            composer.updateRememberedValue(objectState3);
                        }
                        scheduler = (PrefetchScheduler) objectState3;
                    }
                    // These two calls close the scheduler-branch group and the group opened just
                    // before it, inner first; the outermost group stays open until the effect is
                    // stored.
                    composer.endToggleGroup(false);
                    composer.endToggleGroup(false);
                    // The same four objects are the Binding's constructor inputs and the effect
                    // keys, so a change in any of them rebuilds the Binding and then the Effect.
                    Object[] arguments = {state, itemRef, ownerState, scheduler};
                    boolean bindingChanged = composer.changed(state) | composer.changedInstance(itemRef)
                            | composer.changedInstance(ownerState) | composer.changedInstance(scheduler);
                    Object objectState5 = composer.rememberedValue();
                    if (bindingChanged || objectState5 == empty) {
                        objectState5 = new Binding(state, itemRef, ownerState, scheduler, (byte) 4);
                        composer.updateRememberedValue(objectState5);
                    }
                    Mapper binding = (Mapper) objectState5;
                    // keys holds the same four objects; |= evaluates every changed call with no
                    // early exit, so each key is recorded on every pass.
                    Object[] keys = Arrays.copyOf(arguments, 4);
                    boolean keysChanged = false;
                    for (Object key : keys) {
                        keysChanged |= composer.changed(key);
                    }
                    Object objectState6 = composer.rememberedValue();
                    if (keysChanged || objectState6 == empty) {
                        // A new Effect wrapping the current binding replaces the stored one; when
                        // no key changed, the previous Effect stays in its slot.
                        composer.updateRememberedValue(new Effect(binding));
                    }
                    composer.endToggleGroup(false);
                } else {
                    composer.startReplaceableGroup(1744076749);
                    composer.endToggleGroup(false);
                }
                int metricsValue = Metrics.value;
                // With a state present the list modifier is extended with a StateRef; a null from
                // modifiedBy keeps the original modifier.
                if (state != null) {
                    TextRef boundModifier = listModifier.modifiedBy(new StateRef(state));
                    if (boundModifier != null) {
                        listModifier = boundModifier;
                    }
                }
                // Bitwise OR rather than || makes both changed calls run, so both inputs are
                // recorded each pass.
                boolean viewItem = composer.changed(itemRef) | composer.changed(items);
                Object modifierBinder = composer.rememberedValue();
                if (viewItem || modifierBinder == empty) {
                    modifierBinder = new StatefulLambda(itemRef, items, (byte) 8);
                    composer.updateRememberedValue(modifierBinder);
                }
                // The owner state, the possibly extended modifier and the remembered binder go to
                // bindList; the trailing 8 is passed through unchanged.
                ListFactory.bindList(ownerState, listModifier, (BiTransform) modifierBinder, composer, 8);
                return unit;
            }
            case 1: {
                // Case 1 draws the companion-server panel: first is the server state, second the
                // retry action, third the close action and fourth the focus target for the close
                // button.
                CompanionServerState serverState = (CompanionServerState) this.first;
                Action onRetry = (Action) this.second;
                Action onClose = (Action) this.third;
                TexturePool focusTarget = (TexturePool) this.fourth;
                ColumnReceiver column = (ColumnReceiver) view;
                ContentScope scope = (ContentScope) modifier;
                int changed = (Integer) viewHolder;
                column.getClass();
                // Bits 0 and 4 of changed decide whether work may be skipped: changed 16 gives 16
                // & 0x11 = 16, so shouldRun is false and the composer may skip to the group end;
                // changed 17 or 0 gives a value other than 16, and the body runs.
                boolean shouldRun = (changed & 0x11) != 16;
                StateSource composer = (StateSource) scope;
                if (composer.shouldExecute(changed & 1, shouldRun)) {
                    // The column fills the width with padding 24, spaces its children 16 apart and
                    // uses the shared column alignment.
                    TextRef columnModifier = Functions.paddingAll(SizeModifiers.fillWidth, 24.0F);
                    HorizontalAlignmentValue alignment = Alignments.columnAlignment;
                    ColumnPolicy policy = ColumnLayouts.measurePolicy(new SpacingPolicy(16.0F, new Check((byte) 4)), alignment, composer, 54);
                    // The composite key hash, local scope and materialized modifier are gathered
                    // before the node starts, then written into it through the updater calls
                    // below.
                    int keyHash = Long.hashCode(composer.compositeKeyHash);
                    CompositionLocalScope localScope = composer.currentCompositionLocalScope();
                    TextRef materialized = ModifierMaterializer.materialize(composer, columnModifier);
                    NodeFactories.companion.getClass();
                    NodeConstructor factory = NodeFields.factory;
                    composer.startNode();
                    // On first insertion a new layout node is built from the factory; on later
                    // passes the existing node is reused and only the updater calls refresh it.
                    if (composer.inserting) {
                        composer.createNode(factory);
                    } else {
                        composer.useNode();
                    }
                    ComposerUpdaters.set(composer, NodeFields.setMeasurePolicy, policy);
                    ComposerUpdaters.set(composer, NodeFields.setLocalScope, localScope);
                    Integer keyHashValue = keyHash;
                    ComposerUpdaters.set(composer, NodeFields.setKeyHash, keyHashValue);
                    ComposerUpdaters.run(composer, NodeFields.applyNodeCheck);
                    ComposerUpdaters.set(composer, NodeFields.setModifier, materialized);
                    StaticLocal typographyLocal = CompositionTextKt.localTypography;
                    // The headline style is read from the typography local here, and the same
                    // local is consumed again for body text in each branch.
                    TypographyStyle titleStyle = ((TypographySet) composer.consume(typographyLocal)).headlineStyle;
                    TextFunctions.Text("Send URL from Phone", null, 0L, 0L, FontWeights.strong, 0L, null, 0L, 0, false, 0, 0,
                            titleStyle, composer, 1572870, 0, 131006);
                    // Exactly one state branch runs, each in its own keyed group: Stopped shows a
                    // size-36 spinner with a starting message, NoNetwork an icon, message and
                    // retry button, Error the error message and retry button, and Running the QR
                    // code, URL and PIN.
                    if (SharedUtils.areEqual(serverState, CompanionServerState.Stopped.INSTANCE)) {
                        composer.startReplaceableGroup(-1837836758);
                        CircularProgress.indicator(SizeModifiers.size(companionModifier, 36.0F), 0L, 0.0F, 0L, 0, 0.0F, composer, 6, 62);
                        TextFunctions.Text("Starting local companion server...", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0,
                                0, ((TypographySet) composer.consume(typographyLocal)).bodyStyle, composer, 6, 0, 131070);
                        composer.endToggleGroup(false);
                    } else if (SharedUtils.areEqual(serverState, CompanionServerState.NoNetwork.INSTANCE)) {
                        composer.startReplaceableGroup(-1837441632);
                        // WifiOffIcon.cached is static, so once built the vector is shared by
                        // every later composition.
                        VectorIcon icon = WifiOffIcon.cached;
                        if (icon == null) {
                            // Builds the rounded Wi-Fi-off icon once and caches it
                            VectorBuilder builder = new VectorBuilder("Rounded.WifiOff", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                            int defaultFill = VectorDefaults.fillType;
                            SolidBrush fill = new SolidBrush(ColorPalette.foreground);
                            PathBuilder path = new PathBuilder((byte) 2);
                            path.moveTo(20.06F, 10.14F);
                            path.curveToRelative(0.56F, 0.46F, 1.38F, 0.42F, 1.89F, -0.09F);
                            path.curveToRelative(0.59F, -0.59F, 0.55F, -1.57F, -0.1F, -2.1F);
                            path.curveToRelative(-3.59F, -2.94F, -8.2F, -4.03F, -12.55F, -3.26F);
                            path.lineToRelative(2.59F, 2.59F);
                            path.curveToRelative(2.89F, -0.03F, 5.8F, 0.92F, 8.17F, 2.86F);
                            path.close();
                            path.moveTo(17.79F, 11.97F);
                            path.curveToRelative(-0.78F, -0.57F, -1.63F, -1.0F, -2.52F, -1.3F);
                            path.lineToRelative(2.95F, 2.95F);
                            path.curveToRelative(0.24F, -0.58F, 0.1F, -1.27F, -0.43F, -1.65F);
                            path.close();
                            path.moveTo(13.95F, 16.23F);
                            path.curveToRelative(-1.22F, -0.63F, -2.68F, -0.63F, -3.91F, 0.0F);
                            path.curveToRelative(-0.59F, 0.31F, -0.7F, 1.12F, -0.23F, 1.59F);
                            path.lineToRelative(1.47F, 1.47F);
                            path.curveToRelative(0.39F, 0.39F, 1.02F, 0.39F, 1.41F, 0.0F);
                            path.lineToRelative(1.47F, -1.47F);
                            path.curveToRelative(0.49F, -0.47F, 0.39F, -1.28F, -0.21F, -1.59F);
                            path.close();
                            path.moveTo(19.68F, 17.9F);
                            path.lineTo(4.12F, 2.34F);
                            path.curveToRelative(-0.39F, -0.39F, -1.02F, -0.39F, -1.41F, 0.0F);
                            path.curveToRelative(-0.39F, 0.39F, -0.39F, 1.02F, 0.0F, 1.41F);
                            path.lineTo(5.05F, 6.1F);
                            path.curveToRelative(-1.01F, 0.5F, -1.99F, 1.11F, -2.89F, 1.85F);
                            path.curveToRelative(-0.65F, 0.53F, -0.69F, 1.51F, -0.1F, 2.1F);
                            path.curveToRelative(0.51F, 0.51F, 1.32F, 0.56F, 1.87F, 0.1F);
                            path.curveToRelative(1.0F, -0.82F, 2.1F, -1.46F, 3.25F, -1.93F);
                            path.lineToRelative(2.23F, 2.23F);
                            path.curveToRelative(-1.13F, 0.3F, -2.21F, 0.8F, -3.19F, 1.51F);
                            path.curveToRelative(-0.69F, 0.5F, -0.73F, 1.51F, -0.13F, 2.11F);
                            path.lineToRelative(0.01F, 0.01F);
                            path.curveToRelative(0.49F, 0.49F, 1.26F, 0.54F, 1.83F, 0.13F);
                            path.curveToRelative(1.19F, -0.84F, 2.58F, -1.26F, 3.97F, -1.29F);
                            path.lineToRelative(6.37F, 6.37F);
                            path.curveToRelative(0.39F, 0.39F, 1.02F, 0.39F, 1.41F, 0.0F);
                            path.curveToRelative(0.39F, -0.37F, 0.39F, -1.0F, 0.0F, -1.39F);
                            path.close();
                            // The path nodes are added with the foreground brush as fill, then the
                            // vector is built and stored in the static cache.
                            VectorBuilder.addPath(builder, path.nodes, 0, fill);
                            icon = builder.build();
                            WifiOffIcon.cached = icon;
                        }
                        // The icon is drawn at size 40 in the theme's muted color, and the message
                        // below carries a test tag.
                        long iconColor = ((ThemeColorSet) composer.consume(ContentColors.localColors)).mutedColor;
                        IconDrawing.icon(icon, null, SizeModifiers.size(companionModifier, 40.0F), iconColor, composer, 432, 0);
                        TypographyStyle bodyStyle = ((TypographySet) composer.consume(typographyLocal)).bodyStyle;
                        TextFunctions.Text("No Wi-Fi or Ethernet connection detected. Connect TV to your local network to send URLs from your phone.",
                                TestTags.testTag(companionModifier, "tv_companion_no_network"), 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, bodyStyle,
                                composer, 54, 0, 131068);
                        CornerShape defaultShape = ButtonStyles.shape;
                        CornerShape roundShape = RoundedShapes.full();
                        // Retry calls onRetry and has a fully rounded border of stroke width 3 in
                        // the accent color; its label content comes from a shared lambda.
                        ButtonComposables.button(onRetry, null, null, ButtonStyles.border(new BorderSpec(SharedComposables.stroke(3.0F, ThemePalette.accent), roundShape), composer, 29), null,
                                SharedLambdas.noNetworkButtonContent, composer, 0, 384, 3582);
                        composer.endToggleGroup(false);
                    } else if (serverState instanceof CompanionServerState.Error) {
                        composer.startReplaceableGroup(-1836015477);
                        // The error text comes straight from the state and is drawn in the muted
                        // theme color, followed by the same bordered retry button as the
                        // no-network branch.
                        String message = ((CompanionServerState.Error) serverState).getMessage();
                        TypographyStyle bodyStyle = ((TypographySet) composer.consume(typographyLocal)).bodyStyle;
                        TextFunctions.Text(message, null, ((ThemeColorSet) composer.consume(ContentColors.localColors)).mutedColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, bodyStyle, composer,
                                0, 0, 131066);
                        CornerShape defaultShape = ButtonStyles.shape;
                        CornerShape roundShape = RoundedShapes.full();
                        ButtonComposables.button(onRetry, null, null, ButtonStyles.border(new BorderSpec(SharedComposables.stroke(3.0F, ThemePalette.accent), roundShape), composer, 29), null,
                                SharedLambdas.errorButtonContent, composer, 0, 384, 3582);
                        composer.endToggleGroup(false);
                    } else {
                        // Any state other than the four handled ones ends an empty group and calls
                        // Check.unreachable(); the null return is reached only if that call
                        // returns.
                        if (!(serverState instanceof CompanionServerState.Running)) {
                            composer.startReplaceableGroup(772000846);
                            composer.endToggleGroup(false);
                            Check.unreachable();
                            return null;
                        }
                        composer.startReplaceableGroup(-1835266052);
                        CompanionServerState.Running running = (CompanionServerState.Running) serverState;
                        // The QR slot is keyed on the connect URL: a new URL triggers a fresh
                        // encoding, and an unchanged URL reuses the stored image.
                        boolean urlChanged = composer.changed(running.getConnectUrl());
                        Object qrValue = composer.rememberedValue();
                        if (urlChanged || qrValue == empty) {
                            Object result;
                            // Any Throwable from encoding is caught and wrapped in FailureResult,
                            // so it does not escape composition.
                            try {
                                Bitmap bitmap = QrCodes.encode(((CompanionServerState.Running) serverState).getConnectUrl());
                                result = new BitmapImage(bitmap);
                            } catch (Throwable e) {
                                result = new FailureResult(e);
                            }
                            // A failed QR encoding leaves no image
                            qrValue = (BitmapImage) (!(result instanceof FailureResult) ? result : null);
                            composer.updateRememberedValue(qrValue);
                        }
                        BitmapImage qrImage = (BitmapImage) qrValue;
                        // With no image only an empty group is opened, so the URL and PIN below
                        // still show without a QR code.
                        if (qrImage != null) {
                            composer.startReplaceableGroup(-1834840515);
                            // The QR sits in a box with a radius-12 rounded background and padding
                            // 12; the image inside is size 220 and has a test tag.
                            TextRef boxModifier = Functions.paddingAll(ListFactory.background(companionModifier, ColorPalette.background, RoundedShapes.withRadius(12.0F)), 12.0F);
                            BoxPolicy boxPolicy = BoxLayouts.boxPolicy(Alignments.boxAlignment, false);
                            int boxKeyHash = Long.hashCode(composer.compositeKeyHash);
                            CompositionLocalScope boxLocalScope = composer.currentCompositionLocalScope();
                            TextRef boxMaterialized = ModifierMaterializer.materialize(composer, boxModifier);
                            NodeFactories.companion.getClass();
                            NodeConstructor boxFactory = NodeFields.factory;
                            composer.startNode();
                            if (composer.inserting) {
                                composer.createNode(boxFactory);
                            } else {
                                composer.useNode();
                            }
                            ComposerUpdaters.set(composer, NodeFields.setMeasurePolicy, boxPolicy);
                            ComposerUpdaters.set(composer, NodeFields.setLocalScope, boxLocalScope);
                            Integer boxKeyHashValue = boxKeyHash;
                            ComposerUpdaters.set(composer, NodeFields.setKeyHash, boxKeyHashValue);
                            ComposerUpdaters.run(composer, NodeFields.applyNodeCheck);
                            ComposerUpdaters.set(composer, NodeFields.setModifier, boxMaterialized);
                            TextRef imageModifier = TestTags.testTag(SizeModifiers.size(companionModifier, 220.0F), "tv_companion_qr_image");
                            AlignmentValue imageAlignment = Alignments.imageAlignment;
                            boolean imageChanged = composer.changed(qrImage);
                            Object painter = composer.rememberedValue();
                            // The painter is remembered per image: a new bitmap from a changed URL
                            // gives a new painter, while recompositions with the same image reuse
                            // it.
                            if (imageChanged || painter == empty) {
                                painter = SharedUtils.bitmapPainter(qrImage);
                                composer.updateRememberedValue(painter);
                            }
                            ImageDrawing.image((ImagePainter) painter, "Scan QR code to send URL from phone", imageModifier, imageAlignment, ScaleModes.fit, 1.0F, composer, 440, 0);
                            // This end pairs with the box node started above; the next end pairs
                            // with whichever of the two image groups was opened.
                            composer.endToggleGroup(true);
                        } else {
                            composer.startReplaceableGroup(-1887876834);
                        }
                        composer.endToggleGroup(false);
                        String connectUrl = running.getConnectUrl();
                        StaticLocal runningTypography = CompositionTextKt.localTypography;
                        TypographyStyle urlStyle = ((TypographySet) composer.consume(runningTypography)).bodyStyle;
                        long urlColor = ThemePalette.secondaryText;
                        TextFunctions.Text(connectUrl, TestTags.testTag(companionModifier, "tv_companion_connect_url"), urlColor, 0L, null, 0L, null, 0L, 0, false,
                                0, 0, urlStyle, composer, 48, 0, 131064);
                        // The PIN line is the session token after a PIN: prefix, drawn in bold
                        // with the title style.
                        String pin = TextFormatting.concat("PIN: ", running.getSessionToken());
                        TypographyStyle pinStyle = ((TypographySet) composer.consume(runningTypography)).titleStyle;
                        FontWeights weight = FontWeights.strong;
                        TextFunctions.Text(pin, TestTags.testTag(companionModifier, "tv_companion_pin"), 0L, 0L, weight, 0L, null, 0L, 0, false, 0, 0, pinStyle, composer,
                                1572912, 0, 131004);
                        composer.endToggleGroup(false);
                    }
                    // The close button is drawn after every branch; its modifier passes the focus
                    // target through withFocus and adds a test tag.
                    TextRef closeModifier = TestTags.testTag(SharedUtils.withFocus(companionModifier, focusTarget), "tv_companion_close");
                    CornerShape defaultShape = ButtonStyles.shape;
                    long closeFill = ThemePalette.buttonFill;
                    long background = ColorPalette.background;
                    // Close colors use the button fill first, the background color for both middle
                    // arguments and the foreground last; the trailing 240 is passed through.
                    ButtonColorSet closeColors = ButtonStyles.colors(closeFill, background, background, ColorPalette.foreground, composer, 240);
                    CornerShape closeShape = RoundedShapes.full();
                    ButtonComposables.button(onClose, closeModifier, closeColors, ButtonStyles.border(new BorderSpec(SharedComposables.stroke(3.0F, ThemePalette.accent), closeShape), composer, 29), null,
                            SharedLambdas.closeButtonContent, composer, 0, 384, 3452);
                    // Pairs with the startNode that opened the column; when shouldExecute returned
                    // false the skip branch below runs instead.
                    composer.endToggleGroup(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 2: {
                // Case 2 lists column-count chips: first is the current count, possibly null,
                // second maps a count to a test tag, third receives the chosen count and fourth is
                // handed to each click action.
                Integer rows = (Integer) this.first;
                Mapper labelForColumns = (Mapper) this.second;
                Mapper onColumnsChanged = (Mapper) this.third;
                ViewConfig rowsCount = (ViewConfig) this.fourth;
                CardAnimator instance = (CardAnimator) view;
                ContentScope scope = (ContentScope) modifier;
                int changed = (Integer) viewHolder;
                instance.getClass();
                boolean describeContent2 = (changed & 0x11) != 16;
                int item3 = changed & 1;
                StateSource columnsCache = (StateSource) scope;
                if (columnsCache.shouldExecute(item3, describeContent2)) {
                    // ComposeCache.options is cast unchecked to a list of Integer; a null entry
                    // gets the Auto label below.
                    for (Integer columns : (List<Integer>) ComposeCache.options) {
                        boolean selected = SharedUtils.areEqual(rows, columns);
                        // Label choice: null gives Auto (Adaptive), 1 gives the singular 1 video
                        // wide, and 3, for example, gives 3 videos wide.
                        String label = columns == null ? "Auto (Adaptive)"
                                : columns.intValue() == 1 ? "1 video wide" : columns + " videos wide";
                        TextRef chipModifier = TestTags.testTag(companionModifier, (String) labelForColumns.invoke(columns));
                        ComposableContent chipLabel = LambdaFactory.composable(2043994103, new LabelContent(label, (byte) 2), columnsCache);
                        // Each chip's click handler is remembered inside the loop, keyed on the
                        // callback and that chip's count; remember slots are visited in loop
                        // order, so the option order must stay the same between passes.
                        boolean clickChanged = columnsCache.changed(onColumnsChanged) | columnsCache.changed(columns);
                        Object onClick = columnsCache.rememberedValue();
                        if (clickChanged || onClick == empty) {
                            onClick = new ClickAction(onColumnsChanged, columns, rowsCount, (byte) 1);
                            columnsCache.updateRememberedValue(onClick);
                        }
                        // The label and the leading SelectionIcon, which receives selected, are
                        // wrapped as composable lambdas with fixed keys.
                        ChipComposables.chip(chipLabel, (Action) onClick, chipModifier, LambdaFactory.composable(-261001357, new SelectionIcon((byte) 1, selected), columnsCache), false, null, null, columnsCache,
                                24582);
                    }
                } else {
                    columnsCache.skipToGroupEnd();
                }
                return unit;
            }
            case 3: {
                // Case 3 comes from the typed constructor: first yields the label, second is the
                // scope, third the owner function and fourth the dispatch action.
                BiTransform idTransform = (BiTransform) this.first;
                ScopeOwner scope = (ScopeOwner) this.second;
                TriFunction owner = (TriFunction) this.third;
                Action dispatch2 = (Action) this.fourth;
                KeyHolder autoDismissKey = (KeyHolder) view;
                ContentScope composer3 = (ContentScope) modifier;
                int observer = (Integer) viewHolder;
                // If neither bit 1 nor bit 2 is set, the key's change status is computed now: 4
                // when autoDismissKey changed, 2 when it did not.
                if ((observer & 6) == 0) {
                    observer |= ((StateSource) composer3).changed(autoDismissKey) ? 4 : 2;
                }
                // With 0x13 = 19, only a masked value of 18 (bits 1 and 4 set, bit 0 clear) lets
                // shouldExecute skip; observer 2, for example, masks to 2, so the body runs.
                boolean describeContent3 = (observer & 0x13) != 18;
                int customToast = observer & 1;
                StateSource stateSource12 = (StateSource) composer3;
                if (stateSource12.shouldExecute(customToast, describeContent3)) {
                    // The label comes from calling idTransform with the composer and 0, and a
                    // blank result is passed to Requirements.fail.
                    String message9 = (String) idTransform.invoke(stateSource12, 0);
                    if (TextChecks.isBlank(message9)) {
                        Requirements.fail("Label must not be blank");
                    }
                    scope.getClass();
                    // Shifting observer left by 9 and masking with 0x1c00 moves bits 1 to 3 up to
                    // bits 10 to 12: observer 4 becomes 0x800 and observer 2 becomes 0x400, so the
                    // key's change status reaches labeled at that position.
                    SharedComposables.INSTANCE.labeled(message9, Boolean.TRUE, autoDismissKey, owner, dispatch2, stateSource12, observer << 9 & 0x1c00);
                } else {
                    stateSource12.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                // The default kind builds a modifier and returns it instead of Unit: first is a
                // brush, second a state reader, third a config whose selection and text are read,
                // and fourth a spacing node.
                SolidBrush revealBrush = (SolidBrush) this.first;
                StateReader themeGuardrails = (StateReader) this.second;
                Config fadeIn = (Config) this.third;
                long playerStats = fadeIn.selection;
                Spacing node = (Spacing) this.fourth;
                TextRef updateRef2 = (TextRef) view;
                ContentScope composer4 = (ContentScope) modifier;
                ((Integer) viewHolder).getClass();
                StateSource serviceStack = (StateSource) composer4;
                serviceStack.startReplaceableGroup(-84507373);
                // The PagerSlot is keyed on the boolean read from localFlag, so flipping that
                // local replaces the slot object, and with it the effect body and content block
                // keyed on it.
                boolean flag = (Boolean) serviceStack.consume(CompositionLocals.localFlag);
                boolean flagChanged = serviceStack.changed(flag);
                Object capturedSlot = serviceStack.rememberedValue();
                if (flagChanged || capturedSlot == empty) {
                    capturedSlot = new PagerSlot(flag);
                    serviceStack.updateRememberedValue(capturedSlot);
                }
                PagerSlot pagerSlot = (PagerSlot) capturedSlot;
                // hasColor is 0 exactly when the brush color equals 16L, and a 0 rules out the
                // extended modifier.
                int hasColor = revealBrush.color == 16L ? 0 : 1;
                TextRef ref = companionModifier;
                // All four checks must pass to extend the modifier: the boolean in the localState
                // slot, an active state reader, a collapsed selection and hasColor; the && chain
                // stops at the first false one.
                if ((Boolean) ((Slot) (Delegate) serviceStack.consume(CompositionLocals.localState)).state.getValue() && themeGuardrails.isActive() && ColorValue.isCollapsed(playerStats) && hasColor != 0) {
                    serviceStack.startReplaceableGroup(-707487962);
                    RichText text = fadeIn.text;
                    ColorValue colorValue = new ColorValue(playerStats);
                    boolean keepBusy = serviceStack.changedInstance(pagerSlot);
                    Object capturedKeepBusy = serviceStack.rememberedValue();
                    if (keepBusy || capturedKeepBusy == empty) {
                        capturedKeepBusy = new SlotEffect(pagerSlot, null, (byte) 9);
                        serviceStack.updateRememberedValue(capturedKeepBusy);
                    }
                    // The effect gets the config text and the selection color value as keys, and
                    // its body is remembered per PagerSlot instance.
                    Effects.launchedEffect(text, colorValue, (BiTransform) capturedKeepBusy, serviceStack);
                    // The content block is rebuilt when any of its five inputs changes; | keeps
                    // every changed call running, so each input is recorded.
                    boolean position = serviceStack.changedInstance(pagerSlot) | serviceStack.changedInstance(node) | serviceStack.changed(fadeIn) | serviceStack.changedInstance(themeGuardrails) | serviceStack.changed(revealBrush);
                    Object updateRef4 = serviceStack.rememberedValue();
                    if (position || updateRef4 == empty) {
                        ContentLambda contentLambda = new ContentLambda(pagerSlot, node, fadeIn, themeGuardrails, revealBrush);
                        serviceStack.updateRememberedValue(contentLambda);
                        updateRef4 = contentLambda;
                    }
                    // withBlock attaches the block to the incoming modifier, and that result
                    // replaces the companion default held in ref.
                    ref = Functions.withBlock(updateRef2, (Mapper) updateRef4);
                    serviceStack.endToggleGroup(false);
                } else {
                    // When any check fails an empty group opens under another key, and ref stays
                    // the companion modifier rather than the incoming one.
                    serviceStack.startReplaceableGroup(-705473241);
                    serviceStack.endToggleGroup(false);
                }
                // Closes the outer group opened at the start of this branch, on both paths.
                serviceStack.endToggleGroup(false);
                return ref;
            }
        }
    }
}
