/*
 * Runs one of many single-argument behaviours, chosen by the kind byte fixed at construction,
 * against the stored receiver. The behaviours include cancelling a task host's tracked jobs and
 * building preference key strings. Several branches update source-input or video-list view-model
 * state through compare-and-set loops, and some launch coroutines whose handles are kept so later
 * calls can cancel them. Others validate URLs, or turn hardware key events into typed text or
 * editor actions. State-changing branches return Unit; the others return a key String, a
 * validation result, an address check result, or whether a key event was handled.
 */
package unnamed;

import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import com.tornemex.videostreamer.domain.model.CategoryOption;
import com.tornemex.videostreamer.domain.model.SavedSource;
import com.tornemex.videostreamer.domain.model.UrlValidationResult;
import com.tornemex.videostreamer.domain.model.VideoItem;

import java.net.InetAddress;
import java.util.List;

/**
 * Function reference whose invoke switches on kind. The superclass receives arity, receiver,
 * owner, name, signature and flags unchanged. invoke casts the stored receiver to the type each
 * branch expects, so pairing a kind with a receiver of another type fails with ClassCastException.
 */
public final class ActionFunction extends FunctionReference implements Function1 {
    /**
     * Selects the branch in invoke: each value from 0 to 23 has its own case, and every other
     * value falls to the default URL-validation branch.
     */
    public final byte kind;

    /**
     * Only kind is kept here; the rest goes to the superclass, whose receiver field invoke reads
     * back on every call.
     */
    public ActionFunction(int arity, Object receiver, Class owner, String name, String signature, int flags, byte kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    /**
     * Casts arg to the type the chosen branch needs, so a mistyped arg fails in the cast. Several
     * branches also call getClass on arg or the receiver, which throws NullPointerException on
     * null before any work is done.
     */
    @Override
    public final Object invoke(Object arg) {
        byte kind = this.kind;
        // Read only by the two column-option key branches, where a null number turns into this
        // text instead of the word null.
        Object fallback = "auto";
        Unit unit = Unit.INSTANCE;
        Object receiver = this.receiver;
        switch (kind) {
            // Boolean true resets the host. False cancels every tracked job while a session is
            // active, then empties the job map and drops the pending job.
            case 0: {
                boolean booleanValue = (Boolean) arg;
                TaskHost host = (TaskHost) receiver;
                JobMap jobs = host.jobs;
                if (booleanValue) {
                    host.resetState();
                } else {
                    // Cancellation coroutines are launched only while a session exists; without
                    // one the map is still cleared below, so entries are dropped without any
                    // cancel call.
                    if (host.activeSession != null) {
                        // The map keeps one metadata long per group of eight slots, one byte per
                        // slot, alongside a parallel values array. last is the final group index
                        // scanned; a metadata array shorter than two longs gives last below zero,
                        // and the scan is skipped.
                        Object[] values = jobs.values;
                        long[] metadata = jobs.metadata;
                        int last = metadata.length - 2;
                        if (last >= 0) {
                            int group = 0;
                            while (true) {
                                long bits = metadata[group];
                                // A group whose metadata fails this mask test is skipped as a
                                // whole; otherwise each of its slot bytes is checked one by one
                                // below.
                                if ((~bits << 7 & bits & 0x8080808080808080L) != -9187201950435737472L) {
                                    // Gives eight slots for every group before last and seven for
                                    // the last. With group 0 and last 2, ~(0 - 2) is 1 and shifts
                                    // to 0, giving 8. With group equal to last, ~0 is -1 and
                                    // shifts to 1, giving 7.
                                    int count = 8 - (~(group - last) >>> 31);
                                    for (int slot = 0; slot < count; slot++) {
                                        // A low byte under 128 marks an occupied slot. Its value
                                        // sits at group * 8 + slot, so group 2, slot 5 reads
                                        // values[21].
                                        if ((bits & 0xffL) < 128L) {
                                            ActiveJob entry = (ActiveJob) values[(group << 3) + slot];
                                            // Each cancellation runs in its own coroutine on the
                                            // host scope, so this loop never waits for a job to
                                            // finish and the map is cleared right after launching
                                            // them.
                                            LaunchKt.launch(host.scope(), null, new CancelJobBlock(host, entry, null, (byte) 0), 3);
                                        }
                                        // Shifting by eight moves the next slot's byte into the
                                        // low position tested above.
                                        bits >>= 8;
                                    }
                                    // Only the last group has fewer than eight slots, so a short
                                    // count ends the scan there.
                                    if (count != 8) {
                                        break;
                                    }
                                }
                                if (group == last) {
                                    break;
                                }
                                group++;
                            }
                        }
                        // The pending job is held outside the map and needs its own cancellation
                        // coroutine, launched with a different block kind than the map entries.
                        ActiveJob pending = host.pendingJob;
                        if (pending != null) {
                            LaunchKt.launch(host.scope(), null, new CancelJobBlock(host, pending, null, (byte) 1), 3);
                        }
                    }
                    // Clearing runs whether or not a session was active, so after a false argument
                    // the host tracks no jobs at all.
                    jobs.clear();
                    host.pendingJob = null;
                }
                return unit;
            }
            case 1: {
                InetAddress address = (InetAddress) arg;
                ((NetworkCompanion) receiver).getClass();
                // Delegates to a static check; the receiver is used only for the null check made
                // by getClass before it.
                return NetworkCompanion.isPrivateAddress(address);
            }
            case 2: {
                Integer number = (Integer) arg;
                ((BrowseKeys) receiver).getClass();
                // A non-null number is appended as is and null becomes the fallback text: 3 gives
                // browse_column_option_3 and null gives browse_column_option_auto.
                return "browse_column_option_" + String.valueOf(number != null ? number : fallback);
            }
            case 3: {
                String text = (String) arg;
                // getClass throws NullPointerException on a null category, so a key is never built
                // from null; a category named news gives browse_category_news.
                text.getClass();
                ((BrowseKeys) receiver).getClass();
                return "browse_category_".concat(text);
            }
            case 4: {
                Throwable e = (Throwable) arg;
                ((ErrorReporter) receiver).report(e);
                return unit;
            }
            case 5: {
                Integer number = (Integer) arg;
                ((SourceInputViewModel) receiver).setDownloadThreads(number);
                return unit;
            }
            case 6: {
                String text = (String) arg;
                PlaybackStateFlow stateFlow = ((SourceInputViewModel) receiver).state;
                Object expected;
                SourceInputState current;
                // Compare-and-set loop: the copy is built from the value just read. If another
                // writer changed the state in between, compareAndSet fails and the copy is rebuilt
                // from the newer value, so no concurrent update is lost. The text is kept only
                // when it is non-null and differs from current.label ignoring case; otherwise null
                // is stored in that position, so entering the label itself, in any letter case,
                // stores null.
                do {
                    Object value;
                    expected = value = stateFlow.getValue();
                    current = (SourceInputState) value;
                } while (!stateFlow.compareAndSet(expected, SourceInputState.copy(current, null, null, null, null, text != null && !text.equalsIgnoreCase(current.label) ? text : null, null, false, null, null, 495)));
                return unit;
            }
            case 7: {
                // Same call as kind 5; both forward a possibly null thread count to
                // setDownloadThreads unchanged.
                Integer number = (Integer) arg;
                ((SourceInputViewModel) receiver).setDownloadThreads(number);
                return unit;
            }
            case 8: {
                String text = (String) arg;
                text.getClass();
                VideoListViewModel viewModel = (VideoListViewModel) receiver;
                viewModel.getClass();
                PlaybackStateFlow uiState = viewModel.uiState;
                // Nothing happens when the text equals the current searchQuery, so repeating the
                // same query neither cancels nor relaunches any work.
                if (!Comparisons.areEqual(((BrowseUiState) uiState.getValue()).searchQuery, text)) {
                    // All three tracked jobs are cancelled before any state update, whichever
                    // branch follows; a job field that is null is simply skipped.
                    CancellableJob prefetch = viewModel.searchDebounceJob;
                    if (prefetch != null) {
                        prefetch.cancel(null);
                    }
                    CancellableJob search = viewModel.nextPageJob;
                    if (search != null) {
                        search.cancel(null);
                    }
                    CancellableJob fetch = viewModel.resolveJob;
                    if (fetch != null) {
                        fetch.cancel(null);
                    }
                    // A blank query, for example three spaces, is stored exactly as typed and then
                    // resetState runs; no search is started and applyQuery is not called.
                    if (KotlinStrings.isBlank(text)) {
                        Object expected;
                        BrowseUiState next;
                        do {
                            Object value;
                            expected = value = uiState.getValue();
                            next = (BrowseUiState) value;
                        } while (!uiState.compareAndSet(expected, BrowseUiState.copy(next, text, null, false, false, false, false, 0, null, null, null, false, false, null, null, null, false, null, null, false, null, 2096125)));
                        viewModel.resetState();
                    } else {
                        // A non-blank query is stored untrimmed, then applyQuery receives it
                        // together with the source's supportsSearch flag.
                        Object expected;
                        BrowseUiState next;
                        do {
                            Object value;
                            expected = value = uiState.getValue();
                            next = BrowseUiState.copy((BrowseUiState) value, text, null, false, false, false, false, 0, null, null, null, false, false, null, null, null, false, null, null, false, null, 2046429);
                        } while (!uiState.compareAndSet(expected, next));
                        viewModel.applyQuery(text, viewModel.browseState.supportsSearch);
                        // Only sources that support search start the debounced search, and the
                        // block receives the trimmed text, so "  cats " searches for "cats".
                        if (viewModel.browseState.supportsSearch) {
                            String trimmed = KotlinStrings.trim(text).toString();
                            // The job is kept in searchDebounceJob so the next query change can cancel
                            // it.
                            viewModel.searchDebounceJob = LaunchKt.launch(viewModel.viewModelScope, null, new ActionBlock(viewModel, trimmed, null, (byte) 7), 3);
                        }
                    }
                }
                return unit;
            }
            case 9: {
                String text = (String) arg;
                text.getClass();
                SourceInputViewModel viewModel = (SourceInputViewModel) receiver;
                viewModel.getClass();
                PlaybackStateFlow stateFlow = viewModel.state;
                Object value;
                // Replaces the URL field with the text as given, retrying until compareAndSet
                // succeeds against the value it read.
                while (!stateFlow.compareAndSet(value = stateFlow.getValue(), SourceInputState.copy((SourceInputState) value, text, null, null, null, null, null, false, null, null, 504))) {
                }
                return unit;
            }
            case 10: {
                int index = ((Number) arg).intValue();
                VideoListViewModel viewModel = (VideoListViewModel) receiver;
                PlaybackStateFlow uiState = viewModel.uiState;
                List items = ((BrowseUiState) uiState.getValue()).items;
                // Out-of-range indexes, including any index into an empty list, return Unit
                // without touching state or jobs.
                if (index >= 0 && index < items.size()) {
                    VideoItem item = (VideoItem) items.get(index);
                    // Selecting the item whose id is already being resolved does nothing, so the
                    // running resolution is not restarted.
                    if (!Comparisons.areEqual(((BrowseUiState) uiState.getValue()).resolvingVideoId, item.getId())) {
                        CancellableJob fetch = viewModel.resolveJob;
                        if (fetch != null) {
                            fetch.cancel(null);
                        }
                        // requestId and the active source's extractor id are read before the state
                        // update and handed to the block, so it works with the values current at
                        // selection time.
                        long requestId = viewModel.requestId;
                        String extractorId = ((BrowseUiState) uiState.getValue()).activeSource.getExtractorId();
                        Object value;
                        // Stores the item's id as resolvingVideoId, which the check above compares
                        // against on the next selection.
                        while (!uiState.compareAndSet(value = uiState.getValue(), BrowseUiState.copy((BrowseUiState) value, null, null, false, false, false, false, 0, null, null, item.getId(), false, false, null, null, null, false, null, null, false, null, 2063359))) {
                        }
                        // The job is kept in resolveJob so the next selection or query change can
                        // cancel it.
                        viewModel.resolveJob = LaunchKt.launch(viewModel.viewModelScope, null, new ResolveBlock(viewModel, items, index, extractorId, requestId, item, null), 3);
                    }
                }
                return unit;
            }
            case 11: {
                CategoryOption option = (CategoryOption) arg;
                ((VideoListViewModel) receiver).selectCategory(option);
                return unit;
            }
            case 12: {
                Integer number = (Integer) arg;
                VideoListViewModel viewModel = (VideoListViewModel) receiver;
                Integer clamped;
                if (number != null) {
                    viewModel.getClass();
                    // Null means no column choice and is kept as null; any other value is clamped
                    // to 1..4, so 7 becomes 4 and 0 becomes 1.
                    clamped = Ranges.coerceIn(number, 1, 4);
                } else {
                    clamped = null;
                }
                PlaybackStateFlow uiState = viewModel.uiState;
                Object expected;
                BrowseUiState next;
                do {
                    Object value;
                    expected = value = uiState.getValue();
                    next = BrowseUiState.copy((BrowseUiState) value, null, null, false, false, false, false, 0, null, null, null, false, false, null, null, null, false, null, null, false, clamped, 1048575);
                } while (!uiState.compareAndSet(expected, next));
                // The repository receives the same clamped value that was just written to the UI
                // state, and only after that write succeeded.
                viewModel.repository.invoke(clamped);
                return unit;
            }
            case 13: {
                String text = (String) arg;
                text.getClass();
                SourceInputViewModel viewModel = (SourceInputViewModel) receiver;
                viewModel.getClass();
                PlaybackStateFlow stateFlow = viewModel.state;
                Object expected;
                SourceInputState state;
                String candidate;
                // The snippet handling below is recomputed from the current URL on each retry, so
                // a concurrent change to the URL is never overwritten by a stale result.
                do {
                    Object value;
                    expected = value = stateFlow.getValue();
                    state = (SourceInputState) value;
                    if (text.equals("https://")) {
                        candidate = state.url;
                        if (!StringMatchUtils.startsWith(candidate, "http://", true) && !StringMatchUtils.startsWith(candidate, "https://", true)) {
                            candidate = "https://".concat(candidate);
                        }
                    } else if (text.equals("www.")) {
                        candidate = state.url;
                        if (KotlinStrings.isBlank(candidate)) {
                            candidate = "https://www.";
                        } else if (StringMatchUtils.contains(candidate, "://", false)) {
                            if (!candidate.substring(candidate.indexOf("://") + 3).startsWith("www."))
                                candidate = candidate.concat("www.");
                        } else if (!KotlinStrings.startsWith(candidate, "www.", false)) {
                            candidate = candidate.concat("www.");
                        }
                    } else {
                        // Any other snippet is appended to the end of the current URL.
                        candidate = state.url.concat(text);
                    }
                } while (!stateFlow.compareAndSet(expected, SourceInputState.copy(state, candidate, null, null, null, null, null, false, null, null, 504)));
                return unit;
            }
            case 14: {
                String text = (String) arg;
                SourceInputViewModel viewModel = (SourceInputViewModel) receiver;
                PlaybackStateFlow stateFlow = viewModel.state;
                String trimmed;
                // Null and whitespace-only clipboard text both end up as the empty string and take
                // the empty branch below.
                if (text != null) {
                    trimmed = KotlinStrings.trim(text).toString();
                } else {
                    trimmed = null;
                }
                if (trimmed == null) {
                    trimmed = "";
                }
                // Empty text skips the normalizer entirely and writes the clipboard-empty message.
                if (trimmed.length() == 0) {
                    Object value;
                    while (!stateFlow.compareAndSet(value = stateFlow.getValue(), SourceInputState.copy((SourceInputState) value, null, null, "Clipboard is empty", null, null, null, false, null, null, 505))) {
                    }
                } else {
                    UrlValidationResult result = (UrlValidationResult) viewModel.urlNormalizer.invoke(trimmed);
                    // An invalid URL is still put in the field as the trimmed text, together with
                    // the reason from the result, and the method returns Unit straight away.
                    if (result instanceof UrlValidationResult.Invalid) {
                        Object value;
                        while (!stateFlow.compareAndSet(value = stateFlow.getValue(), SourceInputState.copy((SourceInputState) value, trimmed, ((UrlValidationResult.Invalid) result).getReason(), null, null, null, null, false, null, null, 504))) {
                        }
                        return unit;
                    }
                    // A valid result writes the normalized URL, not the raw clipboard text, along
                    // with a pasted-from-clipboard message.
                    if (result instanceof UrlValidationResult.Valid) {
                        Object value;
                        while (!stateFlow.compareAndSet(value = stateFlow.getValue(), SourceInputState.copy((SourceInputState) value, ((UrlValidationResult.Valid) result).getResult().getNormalizedUrl(), null, "URL pasted from clipboard", null, null, null, false, null, null, 504))) {
                        }
                    } else {
                        // Results that are neither Invalid nor Valid go to Check.fail.
                        Check.fail();
                        unit = null;
                    }
                }
                return unit;
            }
            case 15: {
                SavedSource source = (SavedSource) arg;
                source.getClass();
                SourceInputViewModel viewModel = (SourceInputViewModel) receiver;
                viewModel.getClass();
                // The saved source is handled in a coroutine on the view-model scope; this call
                // returns Unit without waiting for it.
                LaunchKt.launch(viewModel.scope, null, new ActionBlock(viewModel, source, null, (byte) 29), 3);
                return unit;
            }
            case 16: {
                String text = (String) arg;
                text.getClass();
                SourceInputViewModel viewModel = (SourceInputViewModel) receiver;
                viewModel.getClass();
                // Kinds 16 and 17 launch the same coroutine type with the text, differing only in
                // the kind byte passed to it: 2 here and 0 in kind 17.
                LaunchKt.launch(viewModel.scope, null, new ProviderCallCoroutine(viewModel, text, null, (byte) 2), 3);
                return unit;
            }
            case 17: {
                String text = (String) arg;
                text.getClass();
                SourceInputViewModel viewModel = (SourceInputViewModel) receiver;
                viewModel.getClass();
                LaunchKt.launch(viewModel.scope, null, new ProviderCallCoroutine(viewModel, text, null, (byte) 0), 3);
                return unit;
            }
            case 18: {
                String text = (String) arg;
                text.getClass();
                ((SourceKeys) receiver).getClass();
                return "source_category_".concat(text);
            }
            case 19: {
                Integer number = (Integer) arg;
                ((SourceKeys) receiver).getClass();
                // Same key scheme as kinds 2 and 3 with a source_ prefix: 2 gives
                // source_column_option_2, null gives source_column_option_auto, and category news
                // gives source_category_news.
                return "source_column_option_" + String.valueOf(number != null ? number : fallback);
            }
            case 20: {
                String text = (String) arg;
                text.getClass();
                ((UrlNormalizer) receiver).getClass();
                // Kind 20 and the default branch both return UrlNormalizer.validateUrl for the
                // non-null text.
                return UrlNormalizer.validateUrl(text);
            }
            case 21: {
                long id = ((IdWrapper) arg).value;
                MediaHost host = (MediaHost) receiver;
                host.getClass();
                // Nothing is released when the host holds no ActiveResource element. Otherwise
                // release runs in a coroutine on the host scope, with a callback built for the
                // same host and id.
                ActiveResource resource = (ActiveResource) LaunchKt.getElement(host, ResourceKey.INSTANCE);
                if (resource != null) {
                    ReleaseCallback release = new ReleaseCallback(host, id);
                    LaunchKt.launch(host.scope(), null, new ReleaseBlock(host, id, resource, release, null), 3);
                }
                return unit;
            }
            case 22: {
                // Adds the callback to the receiver's listener registry and returns Unit.
                Function1 callback = (Function1) arg;
                ((CallbackRegistry) receiver).listeners.register(callback);
                return unit;
            }
            case 23: {
                // Turns a key event into either committed text or an editor action and returns
                // whether it was handled. Typed characters are tried first, then the shortcut
                // tables.
                KeyEvent event = ((KeyEventWrapper) arg).event;
                InputProcessor processor = (InputProcessor) receiver;
                ComposingState composing = processor.composing;
                boolean commitOnInput = processor.commitOnInput;
                InputText committed;
                // Only action 0, KeyEvent.ACTION_DOWN, with a non-control Unicode character can
                // produce text. Key-up events and keys such as arrows, whose Unicode char is a
                // control value, fall through to the shortcut tables.
                if (event.getAction() == 0 && !Character.isISOControl(event.getUnicodeChar())) {
                    DeadKeyState deadKey = processor.deadKey;
                    deadKey.getClass();
                    int unicodeChar = event.getUnicodeChar();
                    Integer typed;
                    // getUnicodeChar sets the top bit, KeyCharacterMap.COMBINING_ACCENT, for a
                    // dead key. The accent, masked to its lower 31 bits, is stored as pending and
                    // nothing is typed yet.
                    if ((0x80000000 & unicodeChar) != 0) {
                        deadKey.pending = unicodeChar & 0x7fffffff;
                        typed = null;
                    } else {
                        // The next character consumes the pending accent. getDeadChar combines the
                        // two, and a result of 0 means no combined form exists, so the plain
                        // character is typed and the accent is dropped.
                        Integer pendingDeadChar = deadKey.pending;
                        if (pendingDeadChar != null) {
                            deadKey.pending = null;
                            int deadChar = KeyCharacterMap.getDeadChar(pendingDeadChar, unicodeChar);
                            Integer combined = deadChar;
                            if (deadChar == 0) {
                                combined = null;
                            }
                            typed = combined != null ? combined.intValue() : unicodeChar;
                        } else {
                            typed = unicodeChar;
                        }
                    }
                    if (typed != null) {
                        int codePoint = typed;
                        // A code point may lie outside the 16-bit range, so appendCodePoint writes
                        // one or two chars into the text.
                        String text = new StringBuilder().appendCodePoint(codePoint).toString();
                        committed = new InputText(text, 1);
                    } else {
                        committed = null;
                    }
                } else {
                    committed = null;
                }
                boolean handled;
                // Typed text is committed only when commitOnInput is set, which also clears the
                // composing state. Otherwise the event is reported unhandled and the shortcut
                // tables are not tried.
                if (committed != null) {
                    if (commitOnInput) {
                        processor.commit(ListFactory.singleton(committed));
                        composing.pending = null;
                        handled = true;
                    } else {
                        handled = false;
                    }
                } else if (InputTypes.getSource(event) == 2) {
                    Shape defaultShape = ScreenComposables.defaultShape;
                    // The meta-state code picks the branch in each table. This first table covers
                    // codes 9 and 1, and each later table is consulted only while the action is
                    // still null.
                    int type = ListFactory.getMetaState(event);
                    EditorAction action;
                    if (type == 9) {
                        long keyId = KeyMappings.toKeyId(event.getKeyCode());
                        if (KeyBindings.matches(keyId, KeyBindings.LEFT)) {
                            action = EditorAction.SELECT_LINE_LEFT;
                        } else if (KeyBindings.matches(keyId, KeyBindings.RIGHT)) {
                            action = EditorAction.SELECT_LINE_RIGHT;
                        } else if (KeyBindings.matches(keyId, KeyBindings.UP)) {
                            action = EditorAction.SELECT_HOME;
                        } else if (KeyBindings.matches(keyId, KeyBindings.DOWN)) {
                            action = EditorAction.SELECT_END;
                        } else {
                            action = null;
                        }
                    } else if (type == 1) {
                        long keyId = KeyMappings.toKeyId(event.getKeyCode());
                        if (KeyBindings.matches(keyId, KeyBindings.LEFT)) {
                            action = EditorAction.LINE_LEFT;
                        } else if (KeyBindings.matches(keyId, KeyBindings.RIGHT)) {
                            action = EditorAction.LINE_RIGHT;
                        } else if (KeyBindings.matches(keyId, KeyBindings.UP)) {
                            action = EditorAction.HOME;
                        } else if (KeyBindings.matches(keyId, KeyBindings.DOWN)) {
                            action = EditorAction.END;
                        } else if (KeyBindings.matches(keyId, KeyBindings.BACKSPACE)) {
                            action = EditorAction.DELETE_FROM_LINE_START;
                        } else {
                            action = null;
                        }
                    } else {
                        action = null;
                    }
                    // Second table: Backspace deletes the previous char under code 0, 8 or 12 and
                    // the previous word under 2 or 10. Enter or its alternate key inserts a new
                    // line under code 0, 8, 2 or 10.
                    if (action == null) {
                        CastSessionListener mapping = KeyMappings.listener;
                        int type1 = ListFactory.getMetaState(event);
                        long keyId = KeyMappings.toKeyId(event.getKeyCode());
                        boolean backspace = KeyBindings.matches(keyId, KeyBindings.BACKSPACE);
                        EditorAction newLineAction = EditorAction.NEW_LINE;
                        EditorAction deletePrevAction = EditorAction.DELETE_PREV_CHAR;
                        if (backspace) {
                            if (type1 != 0 && type1 != 8 && type1 != 12) {
                                if (type1 != 2 && type1 != 10) {
                                    action = null;
                                } else {
                                    action = EditorAction.DELETE_PREV_WORD;
                                }
                            } else {
                                action = deletePrevAction;
                            }
                        } else if (!KeyBindings.matches(keyId, KeyBindings.ENTER) && !KeyBindings.matches(keyId, KeyBindings.ENTER_ALT) || type1 != 0 && type1 != 8 && type1 != 2 && type1 != 10) {
                            action = null;
                        } else {
                            action = newLineAction;
                        }
                        if (action == null) {
                            int type2 = ListFactory.getMetaState(event);
                            // action is preset to SELECT_LINE_START here, which also serves as the
                            // Home result under code 8. Every later branch overwrites it except a
                            // Home match under code 8.
                            action = EditorAction.SELECT_LINE_START;
                            EditorAction selectLineEnd = EditorAction.SELECT_LINE_END;
                            EditorAction secondaryAction;
                            // Third table: code 10 maps arrows to word and paragraph selection,
                            // and code 2 maps them to word and paragraph moves plus deletion and
                            // deselect. Code 8 maps Home and End to line-start and line-end
                            // selection, and code 1 with Delete deletes to the line end.
                            if (type2 == 10) {
                                long keyIdAlt = KeyMappings.toKeyId(event.getKeyCode());
                                if (KeyBindings.matches(keyIdAlt, KeyBindings.LEFT) || KeyBindings.matches(keyIdAlt, KeyBindings.LEFT_ALT)) {
                                    secondaryAction = EditorAction.SELECT_LEFT_WORD;
                                } else if (KeyBindings.matches(keyIdAlt, KeyBindings.RIGHT) || KeyBindings.matches(keyIdAlt, KeyBindings.RIGHT_ALT)) {
                                    secondaryAction = EditorAction.SELECT_RIGHT_WORD;
                                } else if (KeyBindings.matches(keyIdAlt, KeyBindings.UP) || KeyBindings.matches(keyIdAlt, KeyBindings.UP_ALT)) {
                                    secondaryAction = EditorAction.SELECT_PREV_PARAGRAPH;
                                } else if (KeyBindings.matches(keyIdAlt, KeyBindings.DOWN) || KeyBindings.matches(keyIdAlt, KeyBindings.DOWN_ALT)) {
                                    secondaryAction = EditorAction.SELECT_NEXT_PARAGRAPH;
                                } else {
                                    secondaryAction = null;
                                }
                            } else if (type2 == 2) {
                                long keyIdAlt = KeyMappings.toKeyId(event.getKeyCode());
                                if (KeyBindings.matches(keyIdAlt, KeyBindings.LEFT) || KeyBindings.matches(keyIdAlt, KeyBindings.LEFT_ALT)) {
                                    secondaryAction = EditorAction.LEFT_WORD;
                                } else if (KeyBindings.matches(keyIdAlt, KeyBindings.RIGHT) || KeyBindings.matches(keyIdAlt, KeyBindings.RIGHT_ALT)) {
                                    secondaryAction = EditorAction.RIGHT_WORD;
                                } else if (KeyBindings.matches(keyIdAlt, KeyBindings.UP) || KeyBindings.matches(keyIdAlt, KeyBindings.UP_ALT)) {
                                    secondaryAction = EditorAction.PREV_PARAGRAPH;
                                } else if (KeyBindings.matches(keyIdAlt, KeyBindings.DOWN) || KeyBindings.matches(keyIdAlt, KeyBindings.DOWN_ALT)) {
                                    secondaryAction = EditorAction.NEXT_PARAGRAPH;
                                } else if (KeyBindings.matches(keyIdAlt, KeyBindings.BACKSPACE_ALT)) {
                                    secondaryAction = deletePrevAction;
                                } else if (KeyBindings.matches(keyIdAlt, KeyBindings.DELETE)) {
                                    secondaryAction = EditorAction.DELETE_NEXT_WORD;
                                } else if (KeyBindings.matches(keyIdAlt, KeyBindings.ESCAPE)) {
                                    secondaryAction = EditorAction.DESELECT;
                                } else {
                                    secondaryAction = null;
                                }
                            } else if (type2 == 8) {
                                long keyIdAlt = KeyMappings.toKeyId(event.getKeyCode());
                                if (KeyBindings.matches(keyIdAlt, KeyBindings.HOME) || KeyBindings.matches(keyIdAlt, KeyBindings.HOME_ALT)) {
                                    secondaryAction = action;
                                } else if (KeyBindings.matches(keyIdAlt, KeyBindings.END) || KeyBindings.matches(keyIdAlt, KeyBindings.END_ALT)) {
                                    secondaryAction = selectLineEnd;
                                } else {
                                    secondaryAction = null;
                                }
                            } else if (type2 == 1 && KeyBindings.matches(KeyMappings.toKeyId(event.getKeyCode()), KeyBindings.DELETE)) {
                                secondaryAction = EditorAction.DELETE_TO_LINE_END;
                            } else {
                                secondaryAction = null;
                            }
                            if (secondaryAction == null) {
                                Object lastKey = mapping.lastKey;
                                int type3 = ListFactory.getMetaState(event);
                                EditorAction redoAction = EditorAction.REDO;
                                // Fourth table: code 10 maps only Z, to redo. Code 2 maps letter
                                // and Insert keys to copy, paste, cut, select all, redo and undo,
                                // and code 8 maps navigation keys to selection moves. Code 0 maps
                                // plain navigation, editing and tab keys, and any other code gives
                                // null.
                                if (type3 != 10) {
                                    EditorAction copyAction = EditorAction.COPY;
                                    EditorAction cutAction = EditorAction.CUT;
                                    EditorAction pasteAction = EditorAction.PASTE;
                                    if (type3 == 2) {
                                        long keyIdAlt = KeyMappings.toKeyId(event.getKeyCode());
                                        if (KeyBindings.matches(keyIdAlt, KeyBindings.KEY_C) || KeyBindings.matches(keyIdAlt, KeyBindings.INSERT) || KeyBindings.matches(keyIdAlt, KeyBindings.INSERT_ALT)) {
                                            action = copyAction;
                                        } else if (!KeyBindings.matches(keyIdAlt, KeyBindings.KEY_V)) {
                                            if (!KeyBindings.matches(keyIdAlt, KeyBindings.KEY_X)) {
                                                if (KeyBindings.matches(keyIdAlt, KeyBindings.KEY_A)) {
                                                    action = EditorAction.SELECT_ALL;
                                                } else if (KeyBindings.matches(keyIdAlt, KeyBindings.KEY_Y)) {
                                                    action = redoAction;
                                                } else if (KeyBindings.matches(keyIdAlt, KeyBindings.KEY_Z)) {
                                                    action = EditorAction.UNDO;
                                                } else {
                                                    action = null;
                                                }
                                            } else {
                                                action = cutAction;
                                            }
                                        } else {
                                            action = pasteAction;
                                        }
                                    } else if (type3 == 8) {
                                        long keyIdAlt = KeyMappings.toKeyId(event.getKeyCode());
                                        if (KeyBindings.matches(keyIdAlt, KeyBindings.LEFT) || KeyBindings.matches(keyIdAlt, KeyBindings.LEFT_ALT)) {
                                            action = EditorAction.SELECT_LEFT_CHAR;
                                        } else if (KeyBindings.matches(keyIdAlt, KeyBindings.RIGHT) || KeyBindings.matches(keyIdAlt, KeyBindings.RIGHT_ALT)) {
                                            action = EditorAction.SELECT_RIGHT_CHAR;
                                        } else if (KeyBindings.matches(keyIdAlt, KeyBindings.UP) || KeyBindings.matches(keyIdAlt, KeyBindings.UP_ALT)) {
                                            action = EditorAction.SELECT_UP;
                                        } else if (KeyBindings.matches(keyIdAlt, KeyBindings.DOWN) || KeyBindings.matches(keyIdAlt, KeyBindings.DOWN_ALT)) {
                                            action = EditorAction.SELECT_DOWN;
                                        } else if (KeyBindings.matches(keyIdAlt, KeyBindings.PAGE_UP) || KeyBindings.matches(keyIdAlt, KeyBindings.PAGE_UP_ALT)) {
                                            action = EditorAction.SELECT_PAGE_UP;
                                        } else if (KeyBindings.matches(keyIdAlt, KeyBindings.PAGE_DOWN) || KeyBindings.matches(keyIdAlt, KeyBindings.PAGE_DOWN_ALT)) {
                                            action = EditorAction.SELECT_PAGE_DOWN;
                                        } else if (!KeyBindings.matches(keyIdAlt, KeyBindings.HOME) && !KeyBindings.matches(keyIdAlt, KeyBindings.HOME_ALT)) {
                                            if (KeyBindings.matches(keyIdAlt, KeyBindings.END) || KeyBindings.matches(keyIdAlt, KeyBindings.END_ALT)) {
                                                action = selectLineEnd;
                                            } else if (!KeyBindings.matches(keyIdAlt, KeyBindings.INSERT) && !KeyBindings.matches(keyIdAlt, KeyBindings.INSERT_ALT)) {
                                                action = null;
                                            } else {
                                                action = pasteAction;
                                            }
                                        }
                                    } else if (type3 != 0) {
                                        action = null;
                                    } else {
                                        long keyIdAlt = KeyMappings.toKeyId(event.getKeyCode());
                                        if (KeyBindings.matches(keyIdAlt, KeyBindings.LEFT) || KeyBindings.matches(keyIdAlt, KeyBindings.LEFT_ALT)) {
                                            action = EditorAction.LEFT_CHAR;
                                        } else if (KeyBindings.matches(keyIdAlt, KeyBindings.RIGHT) || KeyBindings.matches(keyIdAlt, KeyBindings.RIGHT_ALT)) {
                                            action = EditorAction.RIGHT_CHAR;
                                        } else if (KeyBindings.matches(keyIdAlt, KeyBindings.UP) || KeyBindings.matches(keyIdAlt, KeyBindings.UP_ALT)) {
                                            action = EditorAction.UP;
                                        } else if (KeyBindings.matches(keyIdAlt, KeyBindings.DOWN) || KeyBindings.matches(keyIdAlt, KeyBindings.DOWN_ALT)) {
                                            action = EditorAction.DOWN;
                                        } else if (KeyBindings.matches(keyIdAlt, KeyBindings.CENTER)) {
                                            action = EditorAction.CENTER;
                                        } else if (KeyBindings.matches(keyIdAlt, KeyBindings.PAGE_UP) || KeyBindings.matches(keyIdAlt, KeyBindings.PAGE_UP_ALT)) {
                                            action = EditorAction.PAGE_UP;
                                        } else if (KeyBindings.matches(keyIdAlt, KeyBindings.PAGE_DOWN) || KeyBindings.matches(keyIdAlt, KeyBindings.PAGE_DOWN_ALT)) {
                                            action = EditorAction.PAGE_DOWN;
                                        } else if (KeyBindings.matches(keyIdAlt, KeyBindings.HOME) || KeyBindings.matches(keyIdAlt, KeyBindings.HOME_ALT)) {
                                            action = EditorAction.LINE_START;
                                        } else if (KeyBindings.matches(keyIdAlt, KeyBindings.END) || KeyBindings.matches(keyIdAlt, KeyBindings.END_ALT)) {
                                            action = EditorAction.LINE_END;
                                        } else if (KeyBindings.matches(keyIdAlt, KeyBindings.ENTER) || KeyBindings.matches(keyIdAlt, KeyBindings.ENTER_ALT)) {
                                            action = newLineAction;
                                        } else if (KeyBindings.matches(keyIdAlt, KeyBindings.BACKSPACE)) {
                                            action = deletePrevAction;
                                        } else if (KeyBindings.matches(keyIdAlt, KeyBindings.DELETE)) {
                                            action = EditorAction.DELETE_NEXT_CHAR;
                                        } else if (!KeyBindings.matches(keyIdAlt, KeyBindings.TAB)) {
                                            if (KeyBindings.matches(keyIdAlt, KeyBindings.KEY_X_ALT)) {
                                                action = cutAction;
                                            } else if (KeyBindings.matches(keyIdAlt, KeyBindings.KEY_C_ALT)) {
                                                action = copyAction;
                                            } else if (KeyBindings.matches(keyIdAlt, KeyBindings.KEY_V_ALT)) {
                                                action = pasteAction;
                                            } else {
                                                action = null;
                                            }
                                        } else {
                                            action = EditorAction.TAB;
                                        }
                                    }
                                } else if (!KeyBindings.matches(KeyMappings.toKeyId(event.getKeyCode()), KeyBindings.KEY_Z)) {
                                    action = null;
                                } else {
                                    action = redoAction;
                                }
                            } else {
                                action = secondaryAction;
                            }
                        }
                    }
                    // A repeatable action runs only when commitOnInput is set; a null action or a
                    // blocked repeatable one leaves the event unhandled.
                    if (action != null && (!action.repeatable || commitOnInput)) {
                        // handledRef starts true and is passed to the action block; whatever it
                        // holds after the block runs becomes the return value.
                        BooleanRef handledRef = new BooleanRef();
                        handledRef.element = true;
                        EditorActionBlock actionBlock = new EditorActionBlock(action, processor, handledRef, (byte) 11);
                        EditorState before;
                        // The action runs against a session built from the processor's initial
                        // state, options, a snapshot of the editor and the composing state, so the
                        // before state stays available for the comparison below.
                        EditingSession session = new EditingSession(before = processor.initialState, processor.options, processor.editor.snapshot(), composing);
                        actionBlock.invoke(session);
                        boolean sameSelection = SelectionUtils.sameSelection(session.selection, before.selection);
                        TextValue text = session.text;
                        // onStateChanged fires only when the selection or the text differs from
                        // the before state, carrying a copy with the session's text and selection.
                        if (!sameSelection || !Comparisons.areEqual(text, before.text)) {
                            processor.onStateChanged.invoke(EditorState.copy(before, text, session.selection, 4));
                        }
                        // History is marked dirty after every executed action, even one that left
                        // text and selection unchanged.
                        processor.history.dirty = true;
                        handled = handledRef.element;
                    } else {
                        handled = false;
                    }
                } else {
                    handled = false;
                }
                return handled;
            }
            // Every kind outside 0 to 23 validates the text the same way as kind 20.
            default: {
                String text = (String) arg;
                text.getClass();
                ((UrlNormalizer) receiver).getClass();
                return UrlNormalizer.validateUrl(text);
            }
        }
    }
}
