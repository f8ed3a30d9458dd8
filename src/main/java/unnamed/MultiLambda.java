/*
 * Implements one two-argument function object whose behaviour is chosen by a byte opcode, with
 * every branch working on a single captured object. invoke switches on the opcode and casts both
 * the captured object and its two arguments to the types that branch expects, so the opcode and
 * the captured value must be paired correctly or a ClassCastException follows. The branches pack
 * layout measurements into longs, read strings or emit text inside composer groups, merge or scan
 * changed-object sets under a lock and then signal or resume waiters outside it, and check
 * coroutine contexts during flow emission. Others validate saver output and compute overlap
 * offsets; opcode 11 builds the activity's device UI profile from window metrics and launches its
 * keyed effects. Opcode 22 delegates to findFirstMatch, which scans a list of candidate strings.
 */
package unnamed;

import android.app.RemoteAction;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.os.Build;
import android.view.textclassifier.TextClassification;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.media3.cast.MediaRouteButtonKt;
import androidx.media3.cast.MediaRouterState;

import com.tornemex.videostreamer.MainActivity;
import com.tornemex.videostreamer.domain.model.DeviceUiProfile;
import com.tornemex.videostreamer.domain.model.HeightClass;
import com.tornemex.videostreamer.domain.model.UiPlatformMode;
import com.tornemex.videostreamer.domain.model.VideoItem;
import com.tornemex.videostreamer.domain.model.WidthClass;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public final class MultiLambda
        implements BiTransform {
    /**
     * Selects the branch in invoke; opcodes 0 to 27 each have their own case and any other byte
     * value runs the default measuring branch.
     */
    public final byte opcode;
    /**
     * Whatever the chosen branch casts to its own type, such as a measurer, a lock-holding
     * registry, the activity or a list of strings.
     */
    public final Object captured;

    /**
     * Stores both values unchanged; nothing is checked here, so a mismatched pair only fails once
     * invoke casts the captured object.
     */
    public MultiLambda(Object captured, byte opcode) {
        this.opcode = opcode;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // Each case reads captured, object and object2 as its own types; a case may ignore object2
        // entirely, as opcodes 25, 24, 23 and 5 do.
        switch (opcode) {
            default: {
                WidthClasses widthClasses = (WidthClasses) captured;
                PackedSize packedSize = (PackedSize) object;
                Constraints constraints = (Constraints) object2;
                // Passes 0L as the first argument together with the whole packed size and the
                // constraints, and wraps the returned long unchanged.
                long packed = widthClasses.measure(0L, packedSize.value, constraints);
                return new PackedResult(packed);
            }
            case 27: {
                VerticalMeasurer verticalMeasurer = (VerticalMeasurer) captured;
                PackedSize packedSize = (PackedSize) object;
                // Uses only the low 32 bits of the packed size and masks the result back to 32
                // bits, so the upper half of the returned value is zero; for a packed value whose
                // low half is 20, the measurer gets 20.
                long packed = verticalMeasurer.measure(0, (int) (packedSize.value & 0xffffffffL)) & 0xffffffffL;
                return new PackedResult(packed);
            }
            case 26: {
                AxisMeasurer32 axisMeasurer32 = (AxisMeasurer32) captured;
                PackedSize packedSize = (PackedSize) object;
                Constraints constraints = (Constraints) object2;
                // Takes the upper 32 bits with an arithmetic shift and puts the measured int back
                // into the upper half, leaving the low half zero; if the upper half holds 10 and
                // the measurer returns 30, the result is 30 shifted left by 32.
                long packed = (long) axisMeasurer32.measure(0, (int) (packedSize.value >> 32), constraints) << 32;
                return new PackedResult(packed);
            }
            case 25: {
                UnaryTransform action = (UnaryTransform) captured;
                // Adapts a one-argument action to this two-argument shape: object2 is discarded
                // and Unit is returned whatever the action produces.
                action.invoke(object);
                return Unit.INSTANCE;
            }
            case 24: {
                RemoteAction remoteAction = (RemoteAction) captured;
                StateSource composer = (StateSource) object;
                // The title read sits between a matching startGroup and endGroup, so the
                // composer's group nesting is balanced before the string is returned.
                composer.startGroup(-1376593684);
                String title = remoteAction.getTitle().toString();
                composer.endGroup(false);
                return title;
            }
            case 23: {
                TextClassification textClassification = (TextClassification) captured;
                StateSource composer = (StateSource) object;
                composer.startGroup(950061013);
                // String.valueOf turns a null label into the text "null" rather than returning
                // null.
                String label = String.valueOf(textClassification.getLabel());
                composer.endGroup(false);
                return label;
            }
            case 22: {
                // The captured value is read there as a list of strings to search for.
                return findFirstMatch(object, object2);
            }
            case 21: {
                char[] chars = (char[]) captured;
                CharSequence sequence = (CharSequence) object;
                int startIndex = (Integer) object2;
                // Returns the index of the first captured character found at or after startIndex,
                // paired with a length of 1 because each match is one character; null means no
                // character was found.
                int index = KotlinStrings.indexOfAny(sequence, chars, startIndex, false);
                if (index >= 0) {
                    return new JsonResult(index, 1);
                }
                return null;
            }
            case 20: {
                AtomicObserver atomicObserver = (AtomicObserver) captured;
                Set set = (Set) object;
                // The pending reference holds null, a single Set, or a List of sets; each call
                // folds the incoming set into whatever is there now.
                AtomicReference pending = atomicObserver.pending;
                retry:
                while (true) {
                    Object current = pending.get();
                    Collection updated;
                    if (current == null) {
                        // With nothing pending, the incoming set is stored directly without
                        // copying.
                        updated = set;
                    } else if (current instanceof Set) {
                        // A second set turns the single pending set into a collection of both, so
                        // from then on the pending value is no longer a Set.
                        updated = ListFactory.flatten(new Set[]{(Set) current, set});
                    } else {
                        if (!(current instanceof List)) {
                            DebugLog.warn("Unexpected notification");
                            Assertions.unreachable();
                            return null;
                        }
                        // An existing list gets a copy of the new set appended, producing a new
                        // collection instead of changing the one another thread may be reading.
                        updated = CollectionUtils.plus((Collection) current, ListFactory.copyOf(set));
                    }
                    // If the compare-and-set fails while the value still equals current, the same
                    // update is retried; if another thread stored something else, the merge is
                    // rebuilt from the new value so that thread's sets are not lost.
                    while (!pending.compareAndSet(current, updated)) {
                        if (pending.get() != current) {
                            continue retry;
                        }
                    }
                    // Notification is only scheduled after the merged value has been published and
                    // only when shouldNotify agrees; the posted action carries opcode 2 of
                    // NotifyAction.
                    if (atomicObserver.shouldNotify()) {
                        atomicObserver.scheduler.invoke(new NotifyAction(atomicObserver, (byte) 2));
                    }
                    return Unit.INSTANCE;
                }
            }
            case 19: {
                Lifecycle lifecycle = (Lifecycle) captured;
                Set set = (Set) object;
                // The signal is chosen while holding the lock but sent after the lock is released,
                // so send never runs inside the synchronized block.
                ChangeSignal signal = null;
                synchronized (lifecycle.lock) {
                    ObjectSet trackedSet = lifecycle.trackedSet;
                    if (trackedSet == null) {
                        // Without a tracked hash set the check falls back to whether any changed
                        // object is among trackedObjects.
                        if (CollectionUtils.containsAny((Iterable) set, lifecycle.trackedObjects)) {
                            signal = lifecycle.signal;
                        }
                    } else {
                        Object[] elements = trackedSet.elements;
                        long[] metadata = trackedSet.metadata;
                        // metadata.length minus 2 is the index of the last control group to scan;
                        // a negative value means there are no groups and the scan is skipped.
                        int lastGroup = metadata.length - 2;
                        if (lastGroup >= 0) {
                            int group = 0;
                            // Walks the packed control bytes; a byte below 0x80 marks an occupied slot.
                            search:
                            while (true) {
                                long slots = metadata[group];
                                // A group is skipped only when all eight control bytes have the
                                // high bit set and the low bit clear, meaning no slot in it holds
                                // an element.
                                if ((~slots << 7 & slots & 0x8080808080808080L) != 0x8080808080808080L) {
                                    // Gives 8 for every group before lastGroup and 7 for lastGroup
                                    // itself; with lastGroup 2, group 0 gives 8 - 0 and group 2
                                    // gives 8 - 1.
                                    int count = 8 - (~(group - lastGroup) >>> 31);
                                    for (int slot = 0; slot < count; slot++) {
                                        // The element for slot s of group g sits at index g times
                                        // 8 plus s; the low byte of slots is that slot's control
                                        // byte, and the shift moves the next one into place.
                                        if ((slots & 0xffL) < 128L && set.contains(elements[(group << 3) + slot])) {
                                            signal = lifecycle.signal;
                                            break search;
                                        }
                                        slots >>= 8;
                                    }
                                    // A count below 8 only happens in the last group, so the outer
                                    // walk stops after it.
                                    if (count != 8) {
                                        break;
                                    }
                                }
                                if (group == lastGroup) {
                                    break;
                                }
                                group++;
                            }
                        }
                    }
                }
                if (signal != null) {
                    // One send is made for the whole batch, however many changed objects matched.
                    signal.send(Unit.INSTANCE);
                }
                return Unit.INSTANCE;
            }
            case 18: {
                SerialLong serialLong = (SerialLong) captured;
                FiniteCheckScope scope = (FiniteCheckScope) object;
                LongValue longValue = (LongValue) object2;
                // The scope check runs before the write, so the long is stored only if checkFinite
                // returns normally.
                scope.checkFinite();
                serialLong.value = longValue.value;
                return Unit.INSTANCE;
            }
            case 17: {
                AnimationHost animationHost = (AnimationHost) captured;
                float first = (Float) object;
                float second = (Float) object2;
                // The zoom runs in a coroutine started in the host's scope with both floats, and
                // TRUE is returned at once without waiting for the animation.
                CoroutineBuilders.launch(animationHost.scope(), null, new ZoomCoroutine(animationHost, first, second, null), 3);
                return Boolean.TRUE;
            }
            case 16: {
                FlowContextCheck check = (FlowContextCheck) captured;
                int count = (Integer) object;
                ContextKeyElement element = (ContextKeyElement) object2;
                // Folded over every element of the emitting context: the count grows for each
                // element that matches the collector's context and is poisoned by any mismatch.
                ContextKeyType key = element.getKey();
                ContextKeyElement collectElement = check.collectContext.get(key);
                // For the job element, the emitting job is walked upward through ScopeElement
                // parents until it reaches the collector's job or a job that is not a
                // ScopeElement.
                if (key == CoroutineKeys.JOB_KEY) {
                    JobHandle collectJob = (JobHandle) collectElement;
                    JobHandle emissionParent = null;
                    JobHandle job = (JobHandle) element;
                    while (job != null) {
                        if (job == collectJob || !(job instanceof ScopeElement)) {
                            emissionParent = job;
                            break;
                        }
                        ScopeElement scopeElement = (ScopeElement) job;
                        // The parent handle is read with a volatile Unsafe load at a fixed field
                        // offset; a null handle ends the walk with no emission parent.
                        ParentHandle parent = (ParentHandle) UnsafeAccess.UNSAFE.getObjectVolatile(scopeElement, ScopeOffsets.PARENT_HANDLE);
                        if (parent != null) {
                            job = parent.getParent();
                            continue;
                        }
                        job = null;
                    }
                    // An emission whose nearest non-scope ancestor is not the collector's job is
                    // rejected here, before any counting.
                    if (emissionParent != collectJob) {
                        throw new IllegalStateException("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
                                + emissionParent + ", expected child of " + collectJob
                                + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'");
                    }
                    // The job element counts as a match only when the collector's context has a
                    // job; two null jobs pass the check but add nothing.
                    if (collectJob != null) {
                        count++;
                    }
                } else if (element != collectElement) {
                    // Integer.MIN_VALUE stays negative after the few increments any context can
                    // add, so one mismatched element keeps the folded total far from a normal
                    // count.
                    count = Integer.MIN_VALUE;
                } else {
                    count++;
                }
                return count;
            }
            case 15: {
                EventBus eventBus = (EventBus) captured;
                Set set = (Set) object;
                Object awaiter = null;
                synchronized (eventBus.lock) {
                    // Changes are recorded only when the session state is at or after Idle in its
                    // enum order; otherwise nothing is added and no awaiter is taken or resumed.
                    if (((SessionState) eventBus.state.getValue()).compareTo(SessionState.Idle) >= 0) {
                        ObjectSet pendingChanges = eventBus.pendingChanges;
                        // When the set wraps a hash set, its slots are scanned directly; any other
                        // set is iterated normally, and both paths apply the same filter.
                        if (set instanceof ObjectSetHolder) {
                            ObjectSet backing = ((ObjectSetHolder) set).set;
                            Object[] elements = backing.elements;
                            long[] metadata = backing.metadata;
                            int lastGroup = metadata.length - 2;
                            if (lastGroup >= 0) {
                                int group = 0;
                                // Walks the packed control bytes; a byte below 0x80 marks an occupied slot.
                                while (true) {
                                    long slots = metadata[group];
                                    if ((~slots << 7 & slots & 0x8080808080808080L) != 0x8080808080808080L) {
                                        int count = 8 - (~(group - lastGroup) >>> 31);
                                        for (int slot = 0; slot < count; slot++) {
                                            if ((slots & 0xffL) < 128L) {
                                                Object changed = elements[(group << 3) + slot];
                                                // Objects that are not Filterable are always added;
                                                // Filterable ones are added only when accepts(1)
                                                // returns true.
                                                if (!(changed instanceof Filterable) || ((Filterable) changed).accepts(1)) {
                                                    pendingChanges.add(changed);
                                                }
                                            }
                                            slots >>= 8;
                                        }
                                        if (count != 8) {
                                            break;
                                        }
                                    }
                                    if (group == lastGroup) {
                                        break;
                                    }
                                    group++;
                                }
                            }
                        } else {
                            for (Object changed : set) {
                                if (changed instanceof Filterable && !((Filterable) changed).accepts(1)) {
                                    continue;
                                }
                                pendingChanges.add(changed);
                            }
                        }
                        // The awaiter is taken inside the lock, so only this call resumes it, and
                        // it is resumed after the lock is released.
                        awaiter = eventBus.takeAwaiter();
                    }
                }
                if (awaiter != null) {
                    ((ResumableContinuation) awaiter).resumeWith(Unit.INSTANCE);
                }
                return Unit.INSTANCE;
            }
            case 14: {
                PlaybackStateHolder playbackStateHolder = (PlaybackStateHolder) captured;
                int flags = (Integer) object2;
                // The composable skips when the low two flag bits equal 2 and shouldExecute
                // agrees; otherwise it emits the status text again.
                boolean changed = (flags & 3) != 2;
                StateSource composer = (StateSource) object;
                if (composer.shouldExecute(flags & 1, changed)) {
                    // Formats the player's status value and shows it muted, in the theme's caption
                    // style at medium weight, padded by 12 and 6.
                    String text = PlayerUtils.format(playbackStateHolder.statusValue());
                    long color = ColorValues.MUTED;
                    TextStyleSpec style = ((Theme) composer.consume(ThemeLocals.LOCAL_THEME)).captionStyle;
                    FontWeightSpec weight = FontWeightSpec.MEDIUM;
                    TextComposables.text(text, PaddingModifiers.padding(ModifierRoot.INSTANCE, 12.0F, 6.0F), color, 0L, weight, 0L, null, 0L, 0, false, 0, 0, style, composer, 1573296, 0,
                            131000);
                } else {
                    // Skipping must still move the composer past this group, so the slot table
                    // stays aligned with the previous composition.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 13: {
                Registry registry = (Registry) captured;
                Set set = (Set) object;
                synchronized (registry.lock) {
                    ReadSet observed = registry.observed;
                    // A ForEachAction built from the changed set and the registry is applied to
                    // every element in observed, all while the registry lock is held.
                    ForEachAction forEachAction = new ForEachAction(set, registry, (byte) 21);
                    EffectUtils.observeWith(1, forEachAction);
                    Object[] elements = observed.elements;
                    long[] metadata = observed.metadata;
                    int lastGroup = metadata.length - 2;
                    if (lastGroup >= 0) {
                        int group = 0;
                        // Walks the packed control bytes; a byte below 0x80 marks an occupied slot.
                        while (true) {
                            long slots = metadata[group];
                            if ((~slots << 7 & slots & 0x8080808080808080L) != 0x8080808080808080L) {
                                int count = 8 - (~(group - lastGroup) >>> 31);
                                for (int slot = 0; slot < count; slot++) {
                                    if ((slots & 0xffL) < 128L) {
                                        // Called once for each occupied slot; the control-byte
                                        // walk is the same one used by opcode 19.
                                        forEachAction.invoke(elements[(group << 3) + slot]);
                                    }
                                    slots >>= 8;
                                }
                                if (count != 8) {
                                    break;
                                }
                            }
                            if (group == lastGroup) {
                                break;
                            }
                            group++;
                        }
                    }
                    // After the observed elements are handled, every registered waiter is resumed
                    // with Unit, still inside the lock.
                    ObjectSet waiters = registry.waiters;
                    Object[] waiterElements = waiters.elements;
                    long[] waiterMetadata = waiters.metadata;
                    int lastWaiterGroup = waiterMetadata.length - 2;
                    if (lastWaiterGroup >= 0) {
                        int group = 0;
                        while (true) {
                            long slots = waiterMetadata[group];
                            if ((~slots << 7 & slots & 0x8080808080808080L) != 0x8080808080808080L) {
                                int count = 8 - (~(group - lastWaiterGroup) >>> 31);
                                for (int slot = 0; slot < count; slot++) {
                                    if ((slots & 0xffL) < 128L) {
                                        ((Waiter) waiterElements[(group << 3) + slot]).resume(Unit.INSTANCE);
                                    }
                                    slots >>= 8;
                                }
                                if (count != 8) {
                                    break;
                                }
                            }
                            if (group == lastWaiterGroup) {
                                break;
                            }
                            group++;
                        }
                    }
                    // Clearing after resuming means each waiter is resumed at most once per call,
                    // and later waiters need to register again.
                    registry.waiters.clear();
                }
                return Unit.INSTANCE;
            }
            case 12: {
                return MediaRouteButtonKt.j((MediaRouterState) captured, (Composer) object, (Integer) object2);
            }
            case 11: {
                MainActivity activity = (MainActivity) captured;
                int flags = (Integer) object2;
                Object empty = ComposerDefaults.EMPTY;
                // The same flag test as opcode 14 decides whether the whole activity content is
                // recomposed or skipped.
                boolean changed = (flags & 3) != 2;
                StateSource composer = (StateSource) object;
                if (composer.shouldExecute(flags & 1, changed)) {
                    // The flag state is read at the start of composition and later stored on the
                    // device profile.
                    boolean profileFlag = (Boolean) activity.profileFlagState.getValue();
                    Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.b);
                    CompositionLocalKey configurationLocal = AndroidCompositionLocals_androidKt.a;
                    Configuration configuration = (Configuration) composer.consume(configurationLocal);
                    // Opens a group around the configuration and density reads and the size-class
                    // calculation, closed just before the UI mode lookup.
                    composer.startGroup(-2046708341);
                    composer.consume(configurationLocal);
                    ScreenDensity density = (ScreenDensity) composer.consume(CompositionLocals.LOCAL_DENSITY);
                    MetricsOptions options = MetricsDefaults.DEFAULT;
                    int sdkInt = Build.VERSION.SDK_INT;
                    // The metrics calculator depends on SDK level: API 34 and up, 30 to 33, or the
                    // legacy one below that; the window bounds become a dp size packed into one
                    // long.
                    long windowSize = density.toDpSize(RectConversions.fromPlatformRect((sdkInt >= 34 ? Api34MetricsCalculator.INSTANCE
                            : sdkInt >= 30 ? Api30MetricsCalculator.INSTANCE : LegacyMetricsCalculator.INSTANCE)
                            .computeWindowMetrics(activity, options.target).getBounds()).size());
                    Set supportedWidths = WindowWidthClass.SUPPORTED;
                    Set supportedHeights = WindowHeightClass.SUPPORTED;
                    float width = DpSizes.width(windowSize);
                    // A negative width stops composition through Check.fail and the branch returns
                    // null.
                    if (Dps.compare(width, 0.0F) < 0) {
                        Check.fail("Width must not be negative");
                        return null;
                    }
                    // An empty supported set is rejected before the search, since the loop needs
                    // at least one candidate.
                    if (supportedWidths.isEmpty()) {
                        Check.fail("Must support at least one size class");
                        return null;
                    }
                    // Picks the widest supported class whose lower bound the window reaches.
                    List orderedWidths = WindowWidthClass.ORDERED;
                    int widthCount = orderedWidths.size();
                    // previousWidth remembers the last supported class whose bound was not
                    // reached; if the loop finds no match, that class is used, or 0 when no
                    // candidate was supported at all.
                    byte previousWidth = 0;
                    byte widthClass;
                    int widthIndex = 0;
                    while (true) {
                        if (widthIndex >= widthCount) {
                            widthClass = previousWidth;
                            break;
                        }
                        WindowWidthClass candidate = (WindowWidthClass) orderedWidths.get(widthIndex);
                        widthClass = candidate.value;
                        if (supportedWidths.contains(candidate)) {
                            // Stops at the first supported class, in list order, whose lower bound
                            // the width reaches; unsupported classes are passed over without
                            // updating the fallback.
                            if (Dps.compare(width, WidthBreakpoints.lowerBound(widthClass)) >= 0) {
                                break;
                            }
                            previousWidth = widthClass;
                        }
                        widthIndex++;
                    }
                    float height = DpSizes.height(windowSize);
                    if (Dps.compare(height, 0.0F) < 0) {
                        Check.fail("Width must not be negative");
                        return null;
                    }
                    if (supportedHeights.isEmpty()) {
                        Check.fail("Must support at least one size class");
                        return null;
                    }
                    List orderedHeights = WindowHeightClass.ORDERED;
                    int heightCount = orderedHeights.size();
                    // Heights follow the same search, except that the starting fallback is 2
                    // rather than 0.
                    byte heightClass = 2;
                    for (int heightIndex = 0; heightIndex < heightCount; heightIndex++) {
                        WindowHeightClass candidate = (WindowHeightClass) orderedHeights.get(heightIndex);
                        byte value = candidate.value;
                        if (supportedHeights.contains(candidate)) {
                            if (Dps.compare(height, HeightBreakpoints.lowerBound(value)) >= 0) {
                                // The first supported height class whose lower bound the height
                                // reaches wins; each supported class passed over becomes the
                                // fallback.
                                heightClass = value;
                                break;
                            }
                            heightClass = value;
                        }
                    }
                    composer.endGroup(false);
                    Object systemService = context.getSystemService("uimode");
                    UiModeManager manager;
                    if (systemService instanceof UiModeManager) {
                        manager = (UiModeManager) systemService;
                    } else {
                        manager = null;
                    }
                    // Television mode is detected either from the UiModeManager mode type or from
                    // the configuration's UI mode type bits, where 4 is the television type.
                    boolean television = manager != null && manager.getCurrentModeType() == 4
                            || (configuration.uiMode & 0xf) == 4;
                    // The leanback system feature also counts, so a device reporting leanback gets
                    // TV_LEANBACK even in another UI mode.
                    boolean hasLeanback = context.getPackageManager()
                            .hasSystemFeature("android.software.leanback");
                    boolean leanback = television || hasLeanback;
                    // Landscape means orientation 2, the landscape constant, or a screen that is
                    // wider than it is tall in dp.
                    boolean landscape = configuration.orientation == 2
                            || configuration.screenWidthDp > configuration.screenHeightDp;
                    UiPlatformMode mode = leanback ? UiPlatformMode.TV_LEANBACK : UiPlatformMode.TOUCH_MOBILE;
                    // Size-class bytes map 2 to EXPANDED and 1 to MEDIUM; any other byte gives
                    // COMPACT, for width and height alike.
                    WidthClass wc = widthClass == 2 ? WidthClass.EXPANDED : widthClass == 1 ? WidthClass.MEDIUM : WidthClass.COMPACT;
                    HeightClass hc = heightClass == 2 ? HeightClass.EXPANDED
                            : heightClass == 1 ? HeightClass.MEDIUM : HeightClass.COMPACT;
                    DeviceUiProfile profile = new DeviceUiProfile(mode, wc, hc, landscape, profileFlag);
                    // The profile is written to the activity on every run of this branch, before
                    // the effects that capture it are built.
                    activity.deviceUiProfile = profile;
                    SourceInputViewModel sourceViewModel = activity.sourceViewModel;
                    // Each late-initialised view model or container is checked before use; a
                    // missing one throws instead of composing with nulls.
                    if (sourceViewModel == null) {
                        LateinitErrors.throwUninitialized("sourceViewModel");
                        throw null;
                    }
                    MutableState sourceState = StateCollectors.collectAsState(sourceViewModel.uiState, composer);
                    PlaybackController playerViewModel = activity.playerViewModel;
                    if (playerViewModel == null) {
                        LateinitErrors.throwUninitialized("playerViewModel");
                        throw null;
                    }
                    MutableState playerState = StateCollectors.collectAsState(playerViewModel.uiState, composer);
                    AppContainer appContainer = activity.appContainer;
                    if (appContainer == null) {
                        LateinitErrors.throwUninitialized("appContainer");
                        throw null;
                    }
                    MutableState enabledState = StateCollectors.collectAsState(appContainer.settingsRepository.enabledFlow, composer);
                    Boolean enabled = (Boolean) enabledState.getValue();
                    // Each effect follows the same pattern: the remembered lambda is rebuilt when
                    // any of its keys changed or the slot is still empty, then launched keyed on
                    // the value passed to launchEffect.
                    boolean syncChanged = composer.changedInstance(activity) | composer.changed(enabledState);
                    Object syncEffect = composer.rememberedValue();
                    if (syncChanged || syncEffect == empty) {
                        syncEffect = new SyncCoroutine(activity, enabledState, null, (byte) 5);
                        composer.updateRememberedValue(syncEffect);
                    }
                    EffectUtils.launchEffect(composer, (BiTransform) syncEffect, enabled);
                    SourceSelection selection = ((SourceUiState) sourceState.getValue()).selection;
                    boolean selectionChanged = composer.changed(sourceState) | composer.changedInstance(activity) | composer.changed(profile);
                    Object selectionEffect = composer.rememberedValue();
                    if (selectionChanged || selectionEffect == empty) {
                        selectionEffect = new PlaybackSyncLambda(activity, profile, sourceState, null, (byte) 0);
                        composer.updateRememberedValue(selectionEffect);
                    }
                    EffectUtils.launchEffect(composer, (BiTransform) selectionEffect, selection);
                    // The source view model is read again here to serve as the key for this
                    // effect, so the effect restarts if the instance changes.
                    SourceInputViewModel sourceViewModelKey = activity.sourceViewModel;
                    if (sourceViewModelKey == null) {
                        LateinitErrors.throwUninitialized("sourceViewModel");
                        throw null;
                    }
                    boolean sourceChanged = composer.changedInstance(activity);
                    Object sourceEffect = composer.rememberedValue();
                    if (sourceChanged || sourceEffect == empty) {
                        sourceEffect = new WriteAction(activity, null, (byte) 0);
                        composer.updateRememberedValue(sourceEffect);
                    }
                    EffectUtils.launchEffect(composer, (BiTransform) sourceEffect, sourceViewModelKey);
                    String pendingInput = (String) activity.pendingInputState.getValue();
                    boolean inputChanged = composer.changedInstance(activity);
                    Object inputEffect = composer.rememberedValue();
                    if (inputChanged || inputEffect == empty) {
                        inputEffect = new WriteAction(activity, null, (byte) 1);
                        composer.updateRememberedValue(inputEffect);
                    }
                    EffectUtils.launchEffect(composer, (BiTransform) inputEffect, pendingInput);
                    VideoListViewModel videoListViewModel = activity.getVideoListViewModel();
                    boolean listChanged = composer.changedInstance(videoListViewModel) | composer.changedInstance(activity) | composer.changed(profile);
                    Object listEffect = composer.rememberedValue();
                    if (listChanged || listEffect == empty) {
                        ViewModelCoroutine listCoroutine = new ViewModelCoroutine(videoListViewModel, activity, profile, null, (byte) 12);
                        composer.updateRememberedValue(listCoroutine);
                        listEffect = listCoroutine;
                    }
                    EffectUtils.launchEffect(composer, (BiTransform) listEffect, videoListViewModel);
                    PlayerSession playerSession = activity.getPlayerSession();
                    Boolean playing = ((PlaybackStateHolder) playerState.getValue()).player.isPlaying();
                    boolean playingChanged = composer.changedInstance(activity) | composer.changed(profile) | composer.changed(playerState);
                    Object playingEffect = composer.rememberedValue();
                    if (playingChanged || playingEffect == empty) {
                        playingEffect = new PlaybackSyncLambda(activity, profile, playerState, null, (byte) 1);
                        composer.updateRememberedValue(playingEffect);
                    }
                    // Keyed on the session, the playing flag and the profile, so any change to one
                    // of them restarts the coroutine.
                    EffectUtils.launchEffect3(playerSession, playing, profile, (BiTransform) playingEffect, composer);
                    // The set of handled media ids is recreated whenever the player session
                    // changes, so ids handled under an earlier session do not carry over.
                    boolean sessionChanged = composer.changed(activity.getPlayerSession());
                    Object rememberedIds = composer.rememberedValue();
                    if (sessionChanged || rememberedIds == empty) {
                        rememberedIds = new LinkedHashSet<>();
                        composer.updateRememberedValue(rememberedIds);
                    }
                    Set handledIds = (Set) rememberedIds;
                    String mediaId = ((PlaybackStateHolder) playerState.getValue()).player.getMediaId();
                    PlayerSession autoplaySession = activity.getPlayerSession();
                    boolean autoplayChanged = composer.changedInstance(activity) | composer.changed(playerState) | composer.changedInstance(handledIds) | composer.changed(profile);
                    Object autoplayEffect = composer.rememberedValue();
                    if (autoplayChanged || autoplayEffect == empty) {
                        AutoplayNextCoroutine autoplayCoroutine = new AutoplayNextCoroutine(activity, handledIds, profile, playerState, null);
                        composer.updateRememberedValue(autoplayCoroutine);
                        autoplayEffect = autoplayCoroutine;
                    }
                    // Keyed on the current media id and session; the coroutine gets the handled-id
                    // set it shares with later recompositions.
                    EffectUtils.launchEffect2(mediaId, autoplaySession, (BiTransform) autoplayEffect, composer);
                    boolean eventsSessionChanged = composer.changed(activity.getPlayerSession());
                    Object rememberedEvents = composer.rememberedValue();
                    // Handled playback events get their own set, also reset when the session
                    // changes.
                    if (eventsSessionChanged || rememberedEvents == empty) {
                        rememberedEvents = new LinkedHashSet<>();
                        composer.updateRememberedValue(rememberedEvents);
                    }
                    Set handledEvents = (Set) rememberedEvents;
                    // The events effect restarts when any of these four values changes: session,
                    // media id, playing state or autoplay flag.
                    Object[] eventKeys = {activity.getPlayerSession(), ((PlaybackStateHolder) playerState.getValue()).player.getMediaId(),
                            ((PlaybackStateHolder) playerState.getValue()).player.isPlaying(), ((PlaybackStateHolder) playerState.getValue()).player.getAutoplayEnabled()};
                    boolean eventsChanged = composer.changedInstance(activity) | composer.changed(playerState) | composer.changedInstance(handledEvents);
                    Object eventsEffect = composer.rememberedValue();
                    if (eventsChanged || eventsEffect == empty) {
                        eventsEffect = new PlaybackEventsCoroutine(activity, handledEvents, playerState, null);
                        composer.updateRememberedValue(eventsEffect);
                    }
                    EffectUtils.launchEffectKeys(eventKeys, (BiTransform) eventsEffect, composer);
                    // Requested ids are remembered without keys, so this set lasts for as long as
                    // this composition does, even across session changes.
                    Object rememberedRequests = composer.rememberedValue();
                    if (rememberedRequests == empty) {
                        rememberedRequests = new LinkedHashSet<>();
                        composer.updateRememberedValue(rememberedRequests);
                    }
                    Set requestedIds = (Set) rememberedRequests;
                    ReadableState browseState;
                    if (videoListViewModel != null) {
                        browseState = videoListViewModel.browseState;
                    } else {
                        browseState = null;
                    }
                    CollectedState collected;
                    if (browseState == null) {
                        // Each branch opens and closes its own group with a distinct key, so
                        // composing with and without browse state keeps separate slot layouts.
                        composer.startGroup(544084844);
                        composer.endGroup(false);
                        collected = null;
                    } else {
                        composer.startGroup(1125929781);
                        collected = StateCollectors.collectAsStateFrom(browseState, browseState.current.getValue(), composer, 0);
                        composer.endGroup(false);
                    }
                    String id;
                    BrowseUiState browseUiState;
                    List items;
                    VideoItem item;
                    // The id comes from the first browse item; a missing state, null items list or
                    // empty list gives a null id.
                    if (collected != null && (browseUiState = (BrowseUiState) collected.getValue()) != null && (items = browseUiState.items) != null
                            && (item = (VideoItem) CollectionUtils.firstOrNull(items)) != null) {
                        id = item.getId();
                    } else {
                        id = null;
                    }
                    PlayerSession categorySession = activity.getPlayerSession();
                    Boolean enabledKey = (Boolean) enabledState.getValue();
                    boolean categoryChanged = composer.changedInstance(activity) | composer.changed(enabledState) | composer.changed(id) | composer.changedInstance(requestedIds) | composer.changedInstance(videoListViewModel);
                    Object categoryEffect = composer.rememberedValue();
                    if (categoryChanged || categoryEffect == empty) {
                        PlaybackCategoryCoroutine categoryCoroutine = new PlaybackCategoryCoroutine(activity, id, requestedIds, videoListViewModel, enabledState, null);
                        composer.updateRememberedValue(categoryCoroutine);
                        categoryEffect = categoryCoroutine;
                    }
                    // Keyed on session, first item id and enabled flag, so a new first item
                    // triggers a new category request.
                    EffectUtils.launchEffect3(categorySession, id, enabledKey, (BiTransform) categoryEffect, composer);
                    Integer selectedIndex = ((SourceUiState) sourceState.getValue()).selectedIndex;
                    boolean indexChanged = composer.changedInstance(videoListViewModel) | composer.changed(sourceState);
                    Object indexEffect = composer.rememberedValue();
                    if (indexChanged || indexEffect == empty) {
                        // Keeps the list's selection in step with the source state's selected
                        // index; it restarts when that index or the list view model changes.
                        indexEffect = new SyncCoroutine(videoListViewModel, sourceState, null, (byte) 6);
                        composer.updateRememberedValue(indexEffect);
                    }
                    EffectUtils.launchEffect2(selectedIndex, videoListViewModel, (BiTransform) indexEffect, composer);
                    // The profile is provided as a composition local around the app content, which
                    // receives the same profile, the activity and the source state.
                    ThemeHost.provide(ProfileLocals.LOCAL_PROFILE.provides(profile), ComposableLambdas.rememberLambda(-2037340603, new AppContent(profile, activity, sourceState), composer), composer, 56);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 10: {
                SerialSetter serialSetter = (SerialSetter) captured;
                LongValue longValue = (LongValue) object2;
                // Only the long from object2 is used; object is ignored.
                serialSetter.update(longValue.value);
                return Unit.INSTANCE;
            }
            case 9: {
                BiTransform saver = (BiTransform) captured;
                SaverScope scope = (SaverScope) object;
                // The wrapped saver produces the list first; null items are skipped and every
                // other item must pass the scope's validator when one is present.
                List list = (List) saver.invoke(scope, object2);
                int size = list.size();
                for (int index = 0; index < size; index++) {
                    Object item = list.get(index);
                    if (item != null) {
                        SaveValidator validator = scope.validator;
                        if (validator != null && !validator.canSave(item)) {
                            // For a list whose item at index 2 fails canSave, the message names
                            // index 2 and the item, and nothing is returned.
                            throw new IllegalArgumentException("item at index " + index + " can't be saved: " + item);
                        }
                    }
                }
                // An empty list saves as null; a non-empty one is copied into a new ArrayList
                // rather than returned as given.
                return !list.isEmpty() ? new ArrayList<>(list) : null;
            }
            case 8: {
                ComposableAction composableAction = (ComposableAction) captured;
                // The composable is invoked with flags derived from 1 by updateFlags, not with any
                // flags passed in.
                composableAction.invoke((Composer) object, FlagUtil.updateFlags(1));
                return Unit.INSTANCE;
            }
            case 7: {
                int flags = (Integer) object2;
                boolean changed = (flags & 3) != 2;
                StateSource composer = (StateSource) object;
                if (composer.shouldExecute(flags & 1, changed)) {
                    throw null;
                }
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
            }
            case 6: {
                FloatHolder floatHolder = (FloatHolder) captured;
                FiniteCheckScope scope = (FiniteCheckScope) object;
                float value = (Float) object2;
                // As in opcode 18, the float is stored only after checkFinite returns normally.
                scope.checkFinite();
                floatHolder.value = value;
                return Unit.INSTANCE;
            }
            case 5: {
                TextHolder textHolder = (TextHolder) captured;
                StateSource composer = (StateSource) object;
                // The text read is wrapped in a balanced group, as in opcodes 23 and 24.
                composer.startGroup(666084174);
                String text = textHolder.text;
                composer.endGroup(false);
                return text;
            }
            case 4: {
                Content content = (Content) captured;
                ComposableLambdas.invokeContent(content, (Composer) object, FlagUtil.updateFlags(1));
                return Unit.INSTANCE;
            }
            case 3: {
                Emitter emitter = (Emitter) captured;
                // The three type checks are independent, so one object that is several of these
                // kinds is tracked, released and disposed in that order.
                if (object2 instanceof RememberedEntry) {
                    RememberedEntry entry = (RememberedEntry) object2;
                    ObjectSet pendingEntries = emitter.pendingEntries;
                    // The pending entry set is created on first use and stored back on the
                    // emitter, so later calls add to the same set.
                    if (pendingEntries == null) {
                        pendingEntries = new ObjectSet();
                        emitter.pendingEntries = pendingEntries;
                    }
                    pendingEntries.insert(entry);
                    emitter.entryTracker.track(entry);
                }
                if (object2 instanceof ReleasableNode) {
                    emitter.release((ReleasableNode) object2);
                }
                if (object2 instanceof DisposableEntry) {
                    ((DisposableEntry) object2).dispose();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                TextRef textRef = (TextRef) captured;
                // Shows the loading indicator for the captured text with flags derived from 7.
                ScreenComposables.LoadingIndicator(textRef, (Composer) object, FlagUtil.updateFlags(7));
                return Unit.INSTANCE;
            }
            case 1: {
                Logger2 logger2 = (Logger2) captured;
                BoundsRect first = RectConversions.fromRectF((RectF) object);
                BoundsRect second = RectConversions.fromRectF((RectF) object2);
                boolean result;
                // Mode 2 requires the two rectangles to overlap; every other mode requires the
                // second rectangle to contain the centre of the first.
                switch (logger2.mode) {
                    case 2:
                        result = first.overlaps(second);
                        break;
                    default:
                        result = second.contains(first.center());
                        break;
                }
                return result;
            }
            case 0: {
                MutableState offsetState = (MutableState) captured;
                WindowBounds container = (WindowBounds) object;
                WindowBounds bounds = (WindowBounds) object2;
                int left = bounds.left;
                int bottom = bounds.bottom;
                int right = bounds.right;
                int top = bounds.top;
                int containerRight = container.right;
                int containerTop = container.top;
                int containerBottom = container.bottom;
                int containerLeft = container.left;
                // Fraction of the bounds at which the overlap with the container is centred.
                float x;
                // Bounds starting at or beyond the container's right edge give 0 horizontally.
                if (left < containerRight) {
                    if (right <= containerLeft) {
                        // Bounds ending at or before the container's left edge give 1.
                        x = 1.0F;
                    } else if (bounds.width() != 0) {
                        int max = Math.max(containerLeft, left);
                        // Integer midpoint of the overlap minus left, over the width: bounds
                        // 100..300 in container 0..200 give (200 + 100) / 2 - 100 = 50, and 50 /
                        // 200 = 0.25.
                        x = (float) ((Math.min(container.right, right) + max) / 2 - left) / bounds.width();
                    } else {
                        // Zero-width bounds give 0 instead of dividing by zero.
                        x = 0.0F;
                    }
                } else {
                    x = 0.0F;
                }
                float y;
                if (top < containerBottom) {
                    if (bottom <= containerTop) {
                        y = 1.0F;
                    } else if (bounds.height() != 0) {
                        int max = Math.max(containerTop, top);
                        // The vertical fraction uses the same rule as the horizontal one, with top
                        // and bottom in place of left and right.
                        y = (float) ((Math.min(containerBottom, bottom) + max) / 2 - top) / bounds.height();
                    } else {
                        y = 0.0F;
                    }
                } else {
                    y = 0.0F;
                }
                // Both fractions are packed into one long and published as a new Offset through
                // the captured state.
                long packed = Offsets.pack(x, y);
                offsetState.setValue(new Offset(packed));
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Looks for the earliest position at or after startIndex where any captured string starts,
     * returning that position and the length of the matched string, or null. With several
     * candidates, positions are tried in ascending order and at each position the first matching
     * string in list order wins: for ["ab", "a"] in "xab" from 0, position 0 fails and position 1
     * matches "ab", giving (1, 2).
     */
    private final Object findFirstMatch(Object object, Object object2) {
        List strings = (List) captured;
        CharSequence sequence = (CharSequence) object;
        int startIndex = (Integer) object2;
        JsonResult match;
        search:
        {
            if (strings.size() == 1) {
                int size = strings.size();
                if (size == 0) {
                    Logger2.report("List is empty.");
                    return null;
                }
                if (size != 1) {
                    Check.fail("List has more than one element.");
                    return null;
                }
                String single = (String) strings.get(0);
                // A single candidate needs no per-position loop, so a plain substring search from
                // startIndex is enough.
                int index = KotlinStrings.indexOf(sequence, single, startIndex, false, 4);
                if (index >= 0) {
                    match = new JsonResult(index, single);
                } else {
                    match = null;
                }
            } else {
                // A negative start is clamped to 0 before the range is built.
                startIndex = startIndex < 0 ? 0 : startIndex;
                Progression range = new Bounds(startIndex, sequence.length(), 1);
                boolean isString = sequence instanceof String;
                int step = range.step;
                int last = range.last;
                // A String sequence is compared with String.regionMatches; any other CharSequence
                // goes through the generic region check, and both loops behave the same.
                if (isString) {
                    if (step > 0 && startIndex <= last || step < 0 && last <= startIndex) {
                        while (true) {
                            String found = null;
                            for (Object candidate : strings) {
                                String text = (String) candidate;
                                if (text.regionMatches(0, (String) sequence, startIndex, text.length())) {
                                    found = text;
                                    break;
                                }
                            }
                            if (found != null) {
                                match = new JsonResult(startIndex, found);
                                break search;
                            }
                            // The walk ends after the range's last position; finding no candidate
                            // anywhere leaves match null.
                            if (startIndex == last) {
                                break;
                            }
                            startIndex += step;
                        }
                    }
                    match = null;
                } else {
                    if (step > 0 && startIndex <= last || step < 0 && last <= startIndex) {
                        while (true) {
                            String found = null;
                            for (Object candidate : strings) {
                                String text = (String) candidate;
                                if (KotlinStrings.regionMatchesAt(text, 0, sequence, startIndex, text.length(), false)) {
                                    found = text;
                                    break;
                                }
                            }
                            if (found != null) {
                                match = new JsonResult(startIndex, found);
                                break search;
                            }
                            if (startIndex == last) {
                                break;
                            }
                            startIndex += step;
                        }
                    }
                    match = null;
                }
            }
        }
        // The internal match pairs the index with the matched string; the caller gets the index
        // paired with that string's length.
        if (match != null) {
            Object index = match.first;
            Integer length = ((String) match.second).length();
            return new JsonResult(index, length);
        }
        return null;
    }

    /**
     * The flags value is not stored; the object is the same as one built by the two-argument
     * constructor.
     */
    public MultiLambda(Object captured, int flags, byte opcode) {
        this.opcode = opcode;
        this.captured = captured;
    }
}
