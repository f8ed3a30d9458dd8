/*
 * Runs one of many unrelated zero-argument actions, picked by the kind byte, against the object
 * held in the inherited field l. Kinds 4 to 14 drive two screen view models: they update state
 * flows with compare-and-set retry loops, use or store coroutine job handles, and start fetch
 * tasks tagged with a request id. Kind 2 settles a focus transaction by passing focus states to
 * e81 nodes and then calls b() on its two node sets. The remaining kinds build a content capture
 * wrapper, read a value, refresh a list, or produce a random token.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.contentcapture.ContentCaptureSession;

import com.tornemex.videostreamer.domain.model.CategoryOption;
import com.tornemex.videostreamer.domain.model.SavedSource;

import java.security.SecureRandom;

public final class TaskDispatcher extends ff1 implements de1 {
    /**
     * Selects the branch of a(). Each value expects l to hold a different type, so a mismatched
     * object fails with ClassCastException at the cast.
     */
    public final byte kind;

    public TaskDispatcher(int i2, Object obj, Class cls, String str, String str2, int i3, byte b) {
        super(i2, obj, cls, str, str2, i3);
        this.kind = b;
    }

    /**
     * Each branch returns xo4.a, null, or a computed value. Kinds 17 and above, and any negative
     * kind, fall to the random-token default.
     */
    @Override
    public final Object a() {
        xo4 unit = xo4.a;
        Object obj = this.l;
        switch (this.kind) {
            case 0:
                View view = (View) obj;
                // Only API 30 and later get the d3.i call; API 29 skips it but still reaches the
                // session lookup below.
                if (Build.VERSION.SDK_INT >= 30) {
                    d3.i(view);
                }
                // Content capture sessions exist from API 29 on, so older devices get null and no
                // wrapper.
                if (Build.VERSION.SDK_INT < 29) {
                    return null;
                }
                ContentCaptureSession session = qj.c(view);
                // A view without a session also yields null rather than a wrapper.
                if (session != null) {
                    return new yl2(session, view);
                }
                return null;
            case 1:
                return ((ModifierConfig) obj).data();
            // Settles the focus transaction, where c is checked against the focused node and d
            // holds e81 nodes. Entries of d that the ancestor walk does not pass to l end up
            // receiving D(Inactive).
            case 2:
                p81 focusTransaction = (p81) obj;
                dv2 focusedNodes = focusTransaction.c;
                dv2 visitedNodes = focusTransaction.d;
                u81 focusRoot = focusTransaction.a;
                l91 focusNode = focusRoot.f();
                f91 focusState = f91.Inactive;
                // No focused node: every e81 in d receives D(Inactive).
                if (focusNode == null) {
                    Object[] objArr = visitedNodes.b;
                    long[] jArr = visitedNodes.a;
                    // d keeps one control byte per slot, packed 8 to a long in a, with the
                    // matching objects in b. The scan covers longs 0 through length, so the final
                    // long is never read.
                    int length = jArr.length - 2;
                    if (length >= 0) {
                        int i2 = 0;
                        while (true) {
                            long l = jArr[i2];
                            // a group of 8 slots that holds at least one full entry
                            if ((((~l) << 7) & l & (-9187201950435737472L)) != -9187201950435737472L) {
                                // Slots to check in this group: 8, except 7 in the last group. For
                                // i2 < length, i2 - length is negative, its complement is
                                // non-negative and the shift gives 0. For i2 == length the
                                // complement is -1 and the shift gives 1.
                                int i3 = 8 - ((~(i2 - length)) >>> 31);
                                for (int i4 = 0; i4 < i3; i4++) {
                                    // A low byte under 128 marks an occupied slot. Its object sits
                                    // at index group*8 + slot; for example, group 2, slot 3 gives
                                    // 19.
                                    if ((l & 255) < 128) {
                                        e81 focusChangeListener = (e81) objArr[(i2 << 3) + i4];
                                        focusChangeListener.D(focusState);
                                    }
                                    l >>= 8;
                                }
                                // Only the last group has fewer than 8 slots, so the scan ends
                                // there.
                                if (i3 != 8) {
                                    break;
                                }
                            }
                            if (i2 == length) {
                                break;
                            }
                            i2++;
                        }
                    }
                } else if (focusNode.x) {
                    // W0 runs only when c(focusNode) holds.
                    if (focusedNodes.c(focusNode)) {
                        focusNode.W0();
                    }
                    // The state is read after W0, so any change W0 made is what the ancestors
                    // receive.
                    f91 focusState2 = focusNode.V0();
                    if (!focusNode.i.x) {
                        dt1.b("visitAncestors called on an unattached node");
                    }
                    wr2 modifierNode = focusNode.i;
                    b02 requireLayoutNode = xb2.Z(focusNode);
                    // Counts nodes with bit 1024 passed so far on the way up; the count decides
                    // which state each e81 gets.
                    int i5 = 0;
                    while (requireLayoutNode != null) {
                        // Skips a whole layout node when the n mask of the node at P.g has neither
                        // bit of 5120 (1024 or 4096).
                        if ((((wr2) requireLayoutNode.P.g).n & 5120) != 0) {
                            while (modifierNode != null) {
                                int i6 = modifierNode.m;
                                if ((i6 & 5120) != 0) {
                                    if ((i6 & 1024) != 0) {
                                        i5++;
                                    }
                                    // Only e81 nodes found in d are given a state, and each is
                                    // then passed to l on d.
                                    if ((modifierNode instanceof e81) && visitedNodes.c(modifierNode)) {
                                        // While at most one bit-1024 node has been counted, the
                                        // e81 gets focusState2. Once a second one is passed (count
                                        // 2 or more), every later e81 gets ActiveParent.
                                        if (i5 <= 1) {
                                            e81 focusChangeListener2 = (e81) modifierNode;
                                            focusChangeListener2.D(focusState2);
                                        } else {
                                            e81 focusChangeListener3 = (e81) modifierNode;
                                            focusChangeListener3.D(f91.ActiveParent);
                                        }
                                        visitedNodes.l(modifierNode);
                                    }
                                }
                                // Continues along the chain through o until it runs out.
                                modifierNode = modifierNode.o;
                            }
                        }
                        // Moves to the next layout node via v() and restarts at P.f of its chain.
                        // A missing node or chain ends the walk with modifierNode null.
                        requireLayoutNode = requireLayoutNode.v();
                        if (requireLayoutNode != null) {
                            nx2 nodeChain = requireLayoutNode.P;
                            if (nodeChain != null) {
                                modifierNode = (ac4) nodeChain.f;
                                continue;
                            }
                        }
                        modifierNode = null;
                    }
                    // Same group scan as above: each e81 still in d receives D(Inactive).
                    Object[] objArr2 = visitedNodes.b;
                    long[] jArr2 = visitedNodes.a;
                    int length2 = jArr2.length - 2;
                    if (length2 >= 0) {
                        int i7 = 0;
                        while (true) {
                            long l2 = jArr2[i7];
                            if ((((~l2) << 7) & l2 & (-9187201950435737472L)) != -9187201950435737472L) {
                                int i8 = 8 - ((~(i7 - length2)) >>> 31);
                                for (int i9 = 0; i9 < i8; i9++) {
                                    if ((l2 & 255) < 128) {
                                        ((e81) objArr2[(i7 << 3) + i9]).D(focusState);
                                    }
                                    l2 >>= 8;
                                }
                                if (i8 != 8) {
                                    break;
                                }
                            }
                            if (i7 == length2) {
                                break;
                            }
                            i7++;
                        }
                    }
                }
                // focusRoot.c() runs when no node holds focus or when the root's own state is
                // Inactive.
                if (focusRoot.f() == null || focusRoot.c.V0() == focusState) {
                    focusRoot.c();
                }
                // Calls b() on both sets and sets e to false before returning unit.
                focusedNodes.b();
                visitedNodes.b();
                focusTransaction.e = false;
                return unit;
            case 3:
                return l91.Y0(((q91) obj).F);
            case 4:
                // Hands a SourceInputTask of kind 5 to g35.H with the view model's scope. The
                // result is dropped, unlike kinds 10 and 11, which store theirs.
                SourceInputViewModel viewModel = (SourceInputViewModel) obj;
                g35.H(viewModel.scope, null, new SourceInputTask(viewModel, null, (byte) 5), 3);
                return unit;
            case 5:
                SourceInputViewModel inputViewModel = (SourceInputViewModel) obj;
                // Each try re-reads the current state, so a concurrent change is carried into the
                // copy instead of being overwritten; the copy turns one flag on.
                v64 inputState = inputViewModel.state;
                Object inputStateValue;
                // retry until the state is replaced atomically
                while (!inputState.h(inputStateValue = inputState.getValue(),
                        SourceInputUiState.copy((SourceInputUiState) inputStateValue, null, null, null, null, null, null, true,
                        null, null, 445))) {
                }
                // The feedback channel is flushed only after the state update has gone through.
                inputViewModel.feedback.flush();
                return unit;
            case 6:
                // Calls reset before flush on the same channel.
                FeedbackChannel feedbackChannel = ((SourceInputViewModel) obj).feedback;
                feedbackChannel.reset();
                feedbackChannel.flush();
                return unit;
            case 7:
                ((SourceInputViewModel) obj).resetState();
                return unit;
            case 8:
                VideoListViewModel browseViewModel = (VideoListViewModel) obj;
                v64 playbackStateFlow = browseViewModel.uiState;
                uw1 taskHandle = browseViewModel.searchDebounceJob;
                // Calls b(null) on any stored searchDebounceJob before acting on the query.
                if (taskHandle != null) {
                    taskHandle.b(null);
                }
                // The query is normalized through f84.j0 for the empty check and for searchVideos,
                // but applyQuery receives the unnormalized searchQuery.
                String query = f84.j0(((BrowseUiState) playbackStateFlow.getValue()).searchQuery).toString();
                // An empty query calls stop(). With search disabled, the raw query goes to
                // applyQuery with false; otherwise the normalized query is searched.
                if (query.length() == 0) {
                    browseViewModel.stop();
                } else if (!browseViewModel.browseState.isSearchEnabled) {
                    browseViewModel.applyQuery(((BrowseUiState) playbackStateFlow.getValue()).searchQuery, false);
                } else {
                    browseViewModel.searchVideos(query);
                }
                return unit;
            case 9:
                ((VideoListViewModel) obj).stop();
                return unit;
            case 10:
                VideoListViewModel refreshViewModel = (VideoListViewModel) obj;
                v64 playbackStateFlow2 = refreshViewModel.uiState;
                BrowseUiState browseUiState = (BrowseUiState) playbackStateFlow2.getValue();
                // A refresh already in progress makes this a no-op, so repeated triggers don't
                // start overlapping loads.
                if (browseUiState.isRefreshing) {
                    return unit;
                }
                // b(null) goes to all four stored job handles before the new load starts.
                uw1 taskHandle2 = refreshViewModel.searchDebounceJob;
                if (taskHandle2 != null) {
                    taskHandle2.b(null);
                }
                uw1 taskHandle3 = refreshViewModel.nextPageJob;
                if (taskHandle3 != null) {
                    taskHandle3.b(null);
                }
                uw1 taskHandle4 = refreshViewModel.loadJob;
                if (taskHandle4 != null) {
                    taskHandle4.b(null);
                }
                uw1 taskHandle5 = refreshViewModel.resolveJob;
                if (taskHandle5 != null) {
                    taskHandle5.b(null);
                }
                // requestId is bumped before the load starts, and the new value j is handed to
                // PageFetchCoroutine; for example, id 4 becomes 5 and the load carries 5.
                long j = refreshViewModel.requestId + 1;
                refreshViewModel.requestId = j;
                // Source and query come from the snapshot read before the state copy, not from the
                // updated state.
                SavedSource savedSource = browseUiState.activeSource;
                String obj2 = f84.j0(browseUiState.searchQuery).toString();
                Object refreshValue;
                // retry until the state is replaced atomically
                while (!playbackStateFlow2.h(refreshValue = playbackStateFlow2.getValue(),
                        BrowseUiState.copy((BrowseUiState) refreshValue, null, null, false, true, false, false, 0, null,
                        null, null, false, false, null, null, null, false, null, null, false, null, 1980879))) {
                }
                // The returned handle is kept in loadJob, where later refreshes call b(null) on
                // it.
                refreshViewModel.loadJob = g35.H(refreshViewModel.viewModelScope, null, new PageFetchCoroutine(obj2, refreshViewModel, browseUiState, savedSource, j, null), 3);
                return unit;
            case 11:
                VideoListViewModel loadMoreViewModel = (VideoListViewModel) obj;
                v64 playbackStateFlow3 = loadMoreViewModel.uiState;
                BrowseUiState uiState = (BrowseUiState) playbackStateFlow3.getValue();
                // Nothing happens unless canLoadMore() holds for the current state.
                if (!uiState.canLoadMore()) {
                    return unit;
                }
                // Unlike refresh, requestId is read but not incremented, so the page load carries
                // the id of the current listing.
                long j2 = loadMoreViewModel.requestId;
                SavedSource savedSource2 = uiState.activeSource;
                String obj3 = f84.j0(uiState.searchQuery).toString();
                // Uses pendingCategoryUrl and falls back to the active source's normalized URL
                // only when it is null.
                String str = loadMoreViewModel.pendingCategoryUrl;
                if (str == null) {
                    str = savedSource2.getNormalizedUrl();
                }
                // The next page is one past the current page, after clamping it to at least 1:
                // currentPage 0 asks for page 2, and currentPage 3 for page 4.
                int i10 = uiState.currentPage;
                if (i10 < 1) {
                    i10 = 1;
                }
                int i11 = i10 + 1;
                Object loadMoreValue;
                // retry until the state is replaced atomically
                while (!playbackStateFlow3.h(loadMoreValue = playbackStateFlow3.getValue(),
                        BrowseUiState.copy((BrowseUiState) loadMoreValue, null, null, false, false, true, false, 0, null,
                        null, null, false, false, null, null, null, false, null, null, false, null, 2080735))) {
                }
                // The handle is stored in nextPageJob; refresh calls b(null) on it.
                loadMoreViewModel.nextPageJob = g35.H(loadMoreViewModel.viewModelScope, null, new NextPageLoader(obj3, loadMoreViewModel, savedSource2, i11, str, j2, null), 3);
                return unit;
            case 12:
                VideoListViewModel categoryViewModel = (VideoListViewModel) obj;
                BrowseUiState uiState2 = (BrowseUiState) categoryViewModel.uiState.getValue();
                String obj4 = f84.j0(uiState2.searchQuery).toString();
                CategoryOption selectedCategory = uiState2.selectedCategory;
                // A non-empty query searches only when search is enabled. Otherwise it falls
                // through, because the category branch needs an empty query, and ends in reload().
                if (obj4.length() > 0 && categoryViewModel.browseState.isSearchEnabled) {
                    categoryViewModel.searchVideos(obj4);
                    return unit;
                }
                String url;
                // An empty query with a selected category whose URL is non-null and passes !f84.S
                // opens that category.
                if (obj4.length() == 0 && selectedCategory != null && (url = selectedCategory.getUrl()) != null && !f84.S(url)) {
                    categoryViewModel.openCategoryUrl(selectedCategory);
                    return unit;
                }
                categoryViewModel.reload();
                return unit;
            // Copies the browse state with every listed flag false and the given mask, retrying
            // like the other updates.
            case 13:
                v64 clearStateFlow = ((VideoListViewModel) obj).uiState;
                Object clearValue;
                // retry until the state is replaced atomically
                while (!clearStateFlow.h(clearValue = clearStateFlow.getValue(),
                        BrowseUiState.copy((BrowseUiState) clearValue, null, null, false, false, false, false, 0, null,
                        null, null, false, false, null, null, null, false, null, null, false, null, 2064383))) {
                }
                return unit;
            // The copy sets its first string argument to "" and its flag argument to false.
            case 14:
                v64 resetStateFlow = ((SourceInputViewModel) obj).state;
                Object resetValue;
                // retry until the state is replaced atomically
                while (!resetStateFlow.h(resetValue = resetStateFlow.getValue(),
                        SourceInputUiState.copy((SourceInputUiState) resetValue, "", null, null, null, null, null, false,
                        null, null, 504))) {
                }
                return unit;
            // Kinds 15 and 16 both call refresh() on a ListRefresher.
            case 15:
                ((ListRefresher) obj).refresh();
                return unit;
            case 16:
                ((ListRefresher) obj).refresh();
                return unit;
            // Default: the object is only type-checked as CompanionHelpers. The result is 4 bytes
            // from a fresh SecureRandom, formatted by qk.l0 with a ByteFormatter of kind 24.
            default:
                ((CompanionHelpers) obj).getClass();
                byte[] bArr = new byte[4];
                new SecureRandom().nextBytes(bArr);
                return qk.l0(bArr, "", new ByteFormatter((byte) 24), 30);
        }
    }
}
