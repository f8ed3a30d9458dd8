/*
 * Two-argument function whose behaviour is picked by the kind byte, with two objects captured at
 * construction and two arguments supplied per call. Each case casts those four objects to the
 * types it needs, so a kind paired with the wrong captures fails with ClassCastException. Most
 * cases pass the first argument, as a ContentScope, to calls that produce content and then return
 * VoidResult.INSTANCE. Case 6 returns GridSlots holding column sizes and offsets, case 8 returns a
 * measure result, case 12 reacts to player event flags, and the default case fills a text context
 * menu.
 */
package unnamed;

import android.app.RemoteAction;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.textclassifier.TextClassification;

import java.util.ArrayList;
import java.util.List;

public final class StatefulLambda implements BiTransform {
    /**
     * Selects the case in invoke. Values 0 through 14 have their own cases; any other value,
     * including a negative one, reaches the default text menu case.
     */
    public final byte kind;
    public final Object capturedFirst;
    public final Object capturedSecond;

    /**
     * The int parameter is never stored or read; apart from it, this constructor matches the
     * three-argument one with kind moved first.
     */
    public StatefulLambda(byte kind, int dummy, Object captured, Object captured2) {
        this.kind = kind;
        this.capturedFirst = captured;
        this.capturedSecond = captured2;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        byte type = this.kind;
        // Sentinel that rememberedValue returns when nothing has been stored yet; cases 3 and 7
        // treat it like a change and build a new value.
        EmptyMarker marker = SlotDefaults.EMPTY;
        ThemeColors colors = ThemeColors.INSTANCE;
        TextClassification classification = null;
        // Shared between cases: case 6 uses it as the write position in sizes, and the default
        // case starts its action loop from it. Both rely on its starting value of 0.
        int index = 0;
        VoidResult unit = VoidResult.INSTANCE;
        Object captured2 = this.capturedSecond;
        Object captured1 = this.capturedFirst;

        switch (type) {
            case 0: {
                // Cases 0, 2, 4, 11 and 14 only check that the second argument is a non-null
                // Integer. They then pass fixed flags from Defaults.updateFlags in place of the
                // caller's value.
                String text = (String) captured1;
                TextRef modifier = (TextRef) captured2;
                ContentScope scope = (ContentScope) first;
                ((Integer) second).getClass();
                ScreenComposables.textLine(text, modifier, scope, Defaults.updateFlags(49));
                return unit;
            }
            case 1: {
                LayoutSpec content = (LayoutSpec) captured1;
                ComposableBlock block = (ComposableBlock) captured2;
                ContentScope scope = (ContentScope) first;
                int rawFlags = (Integer) second;
                // Same gate as cases 3, 7, 9, 10 and 13. shouldRun receives the lowest flag bit
                // and whether the two low bits differ from 2. When it returns false, the group is
                // skipped with skipToGroupEnd and the content does not run.
                boolean needScroll = (rawFlags & 3) != 2;

                StateSource state = (StateSource) scope;
                if (state.shouldRun(rawFlags & 1, needScroll)) {
                    TextRef bgMod = Functions.applySpec(SizeModifiers.sized(colors, 58.0f, 40.0f), content);
                    RowPolicy box = RowLayouts.policy(LayoutSupport.defaultArrangement, ImageRenderer.DEFAULT_ALIGNMENT,
                            state, 54);
                    int h1 = Long.hashCode(state.compoundKey);
                    LocalsMap h2 = state.currentLocals();
                    TextRef finalMod = LayoutSupport.materialize(state, bgMod);
                    NodeCompanion.INSTANCE.getClass();
                    NodeConstructor bundle1 = NodeSetters.constructor;
                    // Opens a reusable node that end(true) closes after the content block has run,
                    // so the block runs between the two calls.
                    state.startReusableNode();

                    // A node is built from the constructor only while inserting; otherwise the
                    // existing node is reused, and the setters below apply in both cases.
                    if (state.inserting) {
                        state.createNode(bundle1);
                    } else {
                        state.useNode();
                    }

                    // Policy, locals, compound key hash, the attach callback and the modifier are
                    // all applied before the content block is invoked.
                    NodeUpdater.set(state, NodeSetters.setPolicy, box);
                    NodeUpdater.set(state, NodeSetters.setLocals, h2);
                    NodeUpdater.setCompositeHash(state, h1, NodeSetters.setHash);
                    NodeUpdater.runSetter(state, NodeSetters.onAttach);
                    NodeUpdater.set(state, NodeSetters.setModifier, finalMod);

                    Integer flags = 6;
                    block.invoke(RowScopeHolder.INSTANCE, state, flags);
                    state.end(true);
                } else {
                    state.skipToGroupEnd();
                }
                return unit;
            }
            case 2: {
                SectionRenderer component1 = (SectionRenderer) captured1;
                SectionData component2 = (SectionData) captured2;
                ContentScope scope = (ContentScope) first;
                ((Integer) second).getClass();
                component1.render(component2, scope, Defaults.updateFlags(1));
                return unit;
            }
            case 3: {
                ModifierConfig cfg = (ModifierConfig) captured1;
                ComponentKey key = (ComponentKey) captured2;
                ContentScope scope = (ContentScope) first;
                int rawFlags = (Integer) second;
                boolean isSigned = (rawFlags & 3) != 2;

                StateSource localState = (StateSource) scope;
                if (localState.shouldRun(rawFlags & 1, isSigned)) {
                    boolean cfgChanged = localState.changed(cfg);
                    Object stored = localState.rememberedValue();
                    // The derived state is rebuilt only when cfg has changed or nothing is stored
                    // yet. Otherwise the stored one is reused, and its current value is read each
                    // time the menu is drawn.
                    if (cfgChanged || stored == marker) {
                        stored = StateFactory.derived(new TaskDispatcher(0, cfg, ModifierConfig.class, "data",
                                "data()Landroidx/compose/foundation/text/contextmenu/data/TextContextMenuData;", 0,
                                (byte) 1));
                        localState.updateRememberedValue(stored);
                    }
                    ContextMenus.render(key, (MenuData) ((StateValue) stored).getValue(), localState, 0);
                } else {
                    localState.skipToGroupEnd();
                }
                return unit;
            }
            case 4: {
                ComponentKey key = (ComponentKey) captured1;
                MenuData data = (MenuData) captured2;
                ContentScope scope = (ContentScope) first;
                ((Integer) second).getClass();
                ContextMenus.render(key, data, scope, Defaults.updateFlags(1));
                return unit;
            }
            case 5: {
                EffectDispatcher dispatcher = (EffectDispatcher) captured1;
                SlotSink sink = (SlotSink) captured2;
                int position = (Integer) first;
                // Checks run in this order, so an object matching several types takes the first
                // matching branch. A PendingAction is queued on dispatcher.actions and an
                // IgnoredEntry does nothing. A ReleasableEntry or ForgettableEntry is first
                // recorded at the position in the sink and then released or forgotten. Any other
                // object is dropped.
                if (second instanceof PendingAction) {
                    PendingAction action = (PendingAction) second;
                    dispatcher.actions.add(action);
                } else if (!(second instanceof IgnoredEntry)) {
                    if (second instanceof ReleasableEntry) {
                        SlotTables.recordAt(sink, position, second);
                        dispatcher.release((ReleasableEntry) second);
                    } else if (second instanceof ForgettableEntry) {
                        SlotTables.recordAt(sink, position, second);
                        ((ForgettableEntry) second).forget();
                    }
                }
                return unit;
            }
            case 6: {
                GridColumns col = (GridColumns) captured1;
                SpacedArrangement align = (SpacedArrangement) captured2;
                PixelDensity dp = (PixelDensity) first;
                LayoutBounds constraints = (LayoutBounds) second;
                // A maximum width of Integer.MAX_VALUE, which is what an unbounded parent gives,
                // is passed to ErrorReporter.
                if (LayoutBounds.maxWidth(constraints.value) == Integer.MAX_VALUE) {
                    ErrorReporter.report("LazyVerticalGrid's width should be bound by parent.");
                }

                int width = LayoutBounds.maxWidth(constraints.value);
                // The arrangement's spacing is rounded to whole pixels through dp before the width
                // is split.
                int sp0 = dp.roundToPx(align.spacing());

                // Splits the width left after spacing evenly; the first columns take the remainder.
                int columns = col.count;
                // Example: a width of 1001 px with 3 columns and 8 px spacing gives leftover 985,
                // base 328 and remainder 1, so the sizes are 329, 328 and 328.
                int leftover = width - (columns - 1) * sp0;
                int base = leftover / columns;
                int modulus = leftover % columns;
                ArrayList items = new ArrayList<>(columns);
                for (int ix = 0; ix < columns; ix++) {
                    items.add(Integer.valueOf((ix < modulus ? 1 : 0) + base));
                }

                // The boxed sizes are copied in column order into an int array for the arrangement
                // call.
                int sz = items.size();
                int[] sizes = new int[sz];
                int count = items.size();
                int cursor = 0;
                while (cursor < count) {
                    Object obj = items.get(cursor);
                    cursor++;
                    sizes[index] = ((Number) obj).intValue();
                    index++;
                }

                int[] pos = new int[sz];
                // arrange fills pos in place from the width and sizes, always in left-to-right
                // direction; sizes and pos are then returned together as GridSlots.
                align.arrange(dp, width, sizes, Direction.Ltr, pos);

                return new GridSlots(sizes, pos);
            }
            case 7: {
                ItemContentHolder wrapper = (ItemContentHolder) captured1;
                ItemHolder holder = (ItemHolder) captured2;
                ContentScope scope = (ContentScope) first;
                int decision = (Integer) second;
                boolean changedFlags = (decision & 3) != 2;

                StateSource stream = (StateSource) scope;
                if (stream.shouldRun(decision & 1, changedFlags)) {
                    // The provider is read from the holder's state on each run, so the index and
                    // key checks below see the current item list.
                    ItemProvider iface = (ItemProvider) wrapper.providerState.get();

                    int foundIdx = holder.index;
                    Object outlet = holder.key;

                    // The cached index is used only if it is in range and still maps to the same
                    // key; otherwise the key is looked up again. Example: the item at cached index
                    // 4 moved to 2, so getKey(4) no longer matches, getIndex returns 2 and the
                    // holder stores 2. A result of -1 leaves the holder's old index in place.
                    if (foundIdx >= iface.getItemCount() || !iface.getKey(foundIdx).equals(outlet)) {
                        foundIdx = iface.getIndex(outlet);
                        if (foundIdx != -1) {
                            holder.index = foundIdx;
                        }
                    }

                    // Each branch opens and closes a replace group with its own key, so the found
                    // and missing cases never share a group. When the key is gone, nothing is
                    // drawn inside the group.
                    if (foundIdx != -1) {
                        stream.startReplaceGroup(-1664741271);
                        ListFactory.renderItem(iface, wrapper.content, foundIdx, holder.key, stream, 0);
                        stream.end(false);
                    } else {
                        stream.startReplaceGroup(-1664505826);
                        stream.end(false);
                    }

                    // The lambda for the keyed effect is rebuilt only when the holder instance
                    // changes or nothing is stored; the effect itself is keyed on the item key.
                    boolean changed = stream.changedInstance(holder);
                    Object rawFn = stream.rememberedValue();
                    if (changed || rawFn == marker) {
                        rawFn = new CapturingLambda(holder, (byte) 17);
                        stream.updateRememberedValue(rawFn);
                    }

                    Effects.keyedEffect(outlet, (UnaryFunction) rawFn, stream);
                } else {
                    stream.skipToGroupEnd();
                }
                return unit;
            }
            case 8: {
                ItemContentHolder svc = (ItemContentHolder) captured1;
                ItemMeasurer remote = (ItemMeasurer) captured2;
                LayoutScope measureScope = (LayoutScope) first;
                LayoutBounds constraints = (LayoutBounds) second;
                // Measurement goes to the captured measurer, using a scope that wraps both the
                // holder and the incoming layout scope, with the raw constraints value.
                return remote.measure(new ItemMeasureScope(svc, measureScope), constraints.value);
            }
            case 9: {
                ComposableContent provider = (ComposableContent) captured1;
                ContentParams consumer = (ContentParams) captured2;
                ContentScope scope = (ContentScope) first;
                int rawFlags = (Integer) second;
                boolean near = (rawFlags & 3) != 2;

                StateSource scopeState = (StateSource) scope;
                if (scopeState.shouldRun(rawFlags & 1, near)) {
                    provider.render(consumer, scopeState, 0);
                } else {
                    scopeState.skipToGroupEnd();
                }
                return unit;
            }
            case 10: {
                StyleHolder styleHolder = (StyleHolder) captured1;
                ComposableContent content = (ComposableContent) captured2;
                ContentScope scope = (ContentScope) first;
                int rawFlags = (Integer) second;
                boolean onTap = (rawFlags & 3) != 2;

                StateSource tapState = (StateSource) scope;
                if (tapState.shouldRun(rawFlags & 1, onTap)) {
                    // The style is read from the holder at call time, so a change to it after
                    // construction is picked up on the next run.
                    StyleProviders.provide(styleHolder.style, content, tapState, 0);
                } else {
                    tapState.skipToGroupEnd();
                }
                return unit;
            }
            case 11: {
                IconSource handler = (IconSource) captured1;
                TextRef txt = (TextRef) captured2;
                ContentScope scope = (ContentScope) first;
                ((Integer) second).getClass();
                Images.image(handler, txt, scope, Defaults.updateFlags(1));
                return unit;
            }
            case 12: {
                // Handles one player event. The flag set decides which of three independent
                // updates run. The size check reads the event player; the stored values come from
                // the captured player view.
                PlayerStateTracker mgr = (PlayerStateTracker) captured1;
                VideoView playerView = (VideoView) captured2;
                VideoView eventPlayer = (VideoView) first;
                PlayerEvents state2 = (PlayerEvents) second;
                eventPlayer.getClass();
                state2.getClass();
                FlagSet flags = state2.flagSet;

                // Flag bit 25 updates the stored size only when the event player reports a size
                // other than NONE and a playback state other than 1; the stored value is measured
                // from the captured view.
                if (flags.bits.get(25) &&
                        !Comparisons.areEqual(eventPlayer.getVideoSize(), VideoDimensions.NONE) &&
                        eventPlayer.getPlaybackState() != 1) {
                    mgr.getClass();
                    SizeInfo size = PlayerStateTracker.sizeOf(playerView);
                    mgr.videoSize.setValue(size);
                }

                // Flag bit 26 calls update(false) whatever the outcome of the size check.
                if (flags.bits.get(26)) {
                    mgr.update(false);
                }

                // Flag bit 2 brings periodUid in line with the timeline and then refreshes. The
                // timeline is read only when command 17 is available; otherwise an empty timeline
                // is used.
                if (flags.bits.get(2)) {
                    mgr.getClass();
                    TimelineBase tl;
                    if (playerView.isCommandAvailable(17)) {
                        tl = playerView.getCurrentTimeline();
                    } else {
                        tl = TimelineBase.EMPTY;
                    }
                    tl.getClass();

                    // An empty timeline clears periodUid.
                    if (tl.isEmpty()) {
                        mgr.periodUid = null;
                    } else {
                        PeriodInfo pi = new PeriodInfo();
                        // When command 30 is available and there is at least one track group,
                        // periodUid is taken from the current period, fetched together with its
                        // uid.
                        if (playerView.isCommandAvailable(30) && !playerView.getCurrentTracks().groups.isEmpty()) {
                            mgr.periodUid = tl.getPeriod(playerView.getCurrentPeriodIndex(), pi, true).uid;
                        } else {
                            // Otherwise the previous uid survives only while it is still in the
                            // timeline and its window is the current media item; in that case the
                            // method returns early and refresh is skipped. A uid that fails either
                            // test is cleared before refresh, and a null uid stays null.
                            Object snapped = mgr.periodUid;
                            if (snapped != null) {
                                int idx = tl.getIndexOfPeriod(snapped);
                                if (idx != -1) {
                                    int win = tl.getPeriod(idx, pi).windowIndex;
                                    if (playerView.getCurrentMediaItemIndex() == win) {
                                        return unit;
                                    }
                                }
                                mgr.periodUid = null;
                            }
                        }
                    }
                    mgr.refresh(playerView);
                }
                return unit;
            }
            case 13: {
                InputState btnState = (InputState) captured1;
                ClickAction onTap = (ClickAction) captured2;
                ContentScope scope = (ContentScope) first;
                int rawFlags = (Integer) second;
                boolean t0 = (rawFlags & 3) != 2;

                StateSource txtState = (StateSource) scope;
                if (txtState.shouldRun(rawFlags & 1, t0)) {
                    // A clear button tagged source_url_clear is shown only while the input text is
                    // non-empty. The empty branch still opens its own replace group, so both paths
                    // reach the same end call.
                    if (btnState.text.length() > 0) {
                        txtState.startReplaceGroup(150221586);
                        ScreenComposables.iconButton(onTap,
                                StringResources.withTag(colors, "source_url_clear"),
                                false, null, null, LaunchKt.clearIcon, txtState, 1572912, 60);
                    } else {
                        txtState.startReplaceGroup(132242361);
                    }
                    txtState.end(false);
                } else {
                    txtState.skipToGroupEnd();
                }
                return unit;
            }
            case 14: {
                ImageRenderer binder = (ImageRenderer) captured1;
                Drawable d = (Drawable) captured2;
                ContentScope scope = (ContentScope) first;
                ((Integer) second).getClass();
                binder.drawImage(d, scope, Defaults.updateFlags(49));
                return unit;
            }
            default: {
                // Builds the text context menu for the current selection. With API 28 or later,
                // text, a selection and a TextClassifierState classifier, a matching
                // classification adds its actions around the default items. Otherwise only the
                // defaults go in, plus the standard text items when both text and a selection
                // exist.
                SelectionController cfgObj = (SelectionController) captured1;
                MenuActions operation = (MenuActions) captured2;
                MenuBuilder b1 = (MenuBuilder) first;
                Context context = (Context) second;
                boolean editable = cfgObj.isEditable();
                AnnotatedText annotated = cfgObj.currentText();
                String text;
                if (annotated != null) {
                    text = annotated.text;
                } else {
                    text = null;
                }
                TextSpan rawPair = cfgObj.selection;
                TextSpan pairOrNull;
                if (rawPair != null) {
                    // The packed selection holds one offset in its upper 32 bits and the other in
                    // its lower 32 bits; each is mapped through offsetMapping and the two are
                    // packed again.
                    long packed = rawPair.packed;
                    OffsetMapper mapper = cfgObj.offsetMapping;
                    long value = RangePacking.pack(
                            mapper.map((int) (packed >> 32)),
                            mapper.map((int) (packed & 0xffffffffL))
                    );
                    pairOrNull = new TextSpan(value);
                } else {
                    pairOrNull = null;
                }

                ClassifierHolder label = cfgObj.classifier;
                MenuPopulator pane = new MenuPopulator(cfgObj, operation, context, (byte) 12);
                MenuKey menuKey = MenuKeys.DEFAULT;
                if (Build.VERSION.SDK_INT >= 28 && text != null && pairOrNull != null
                        && label != null && label instanceof TextClassifierState) {
                    TextClassifierState top = (TextClassifierState) label;
                    long where = pairOrNull.packed;
                    Object me = top.owner;
                    PendingFlag wakeup = top.pending;

                    // A stored classification is used only when a result is pending and it was
                    // made for the same range and text. The pending flag is cleared either way, so
                    // each result is consumed at most once.
                    if (wakeup.isSet()) {
                        ClassificationResult attempt = (ClassificationResult) top.lastResult.getValue();
                        classification = attempt != null && TextSpan.same(where, attempt.range)
                                && Comparisons.areEqual(text, attempt.text) ? attempt.classification : null;
                        wakeup.set(null);
                    }

                    // Without a usable classification, only the default items are added here.
                    if (classification == null) {
                        pane.invoke(b1);
                    } else {
                        // A classification with actions contributes action 0 before the defaults.
                        // One without actions contributes an item with index -1, but only if it
                        // has an icon or a non-empty label and also an intent or a click listener.
                        if (!classification.getActions().isEmpty()) {
                            ClassificationMenuItem item = new ClassificationMenuItem(me, classification, 0);
                            b1.items.add(item);
                        } else if ((classification.getIcon() != null
                                || !TextUtils.isEmpty(classification.getLabel()))
                                && (classification.getIntent() != null
                                || classification.getOnClickListener() != null)) {
                            ClassificationMenuItem item = new ClassificationMenuItem(me, classification, -1);
                            b1.items.add(item);
                        }

                        pane.invoke(b1);

                        // The first action was added before the default items; the rest follow them.
                        List<RemoteAction> actions = classification.getActions();
                        int size = actions.size();
                        // Starts from the shared index of 0 and skips action 0, so with three
                        // actions, items 1 and 2 are added after the defaults.
                        for (; index < size; index++) {
                            RemoteAction action = actions.get(index);
                            if (index > 0) {
                                ClassificationMenuItem item = new ClassificationMenuItem(me, classification, index);
                                b1.items.add(item);
                            }
                        }
                    }
                    // The standard text items are appended in this branch whether or not a
                    // classification was found; pairOrNull is non-null here because the branch
                    // condition checked it.
                    TextMenuItems.addItems(b1, context, editable, text, pairOrNull.packed);
                } else {
                    pane.invoke(b1);
                    // Outside that branch, the standard text items are added only when both the
                    // text and the selection exist.
                    if (text != null && pairOrNull != null) {
                        TextMenuItems.addItems(b1, context, editable, text, pairOrNull.packed);
                    }
                }
                return unit;
            }
        }
    }

    public StatefulLambda(Object captured, Object captured2, byte kind) {
        this.kind = kind;
        this.capturedFirst = captured;
        this.capturedSecond = captured2;
    }
}
