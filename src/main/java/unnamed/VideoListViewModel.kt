/*
 * Holds the browsing screen for one saved video source: it loads the first page, searches the site
 * or filters loaded items locally, pages onward, applies categories, and turns a tapped item into
 * a playable queue. Each user action cancels the jobs it conflicts with, often increments
 * requestId, updates _state through copy, and launches a coroutine that applies its result only
 * while its captured id still equals requestId. workingState keeps the plain listing of the
 * source, so clearing a search or category can restore it without a fetch. streamCache, keyed by
 * video id, is shared by all the stream methods. Construction starts a load at once through
 * reload.
 */
package unnamed

import com.tornemex.videostreamer.domain.model.CategoryOption
import com.tornemex.videostreamer.domain.model.DeviceUiProfile
import com.tornemex.videostreamer.domain.model.ExtractionPageResult
import com.tornemex.videostreamer.domain.model.PlayableVideo
import com.tornemex.videostreamer.domain.model.SavedSource
import com.tornemex.videostreamer.domain.model.StreamFormat
import com.tornemex.videostreamer.domain.model.VideoItem
import com.tornemex.videostreamer.domain.model.VideoStreamResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// ─── ViewModel ────────────────────────────────────────────────────────────────

class VideoListViewModel(
    val extractor: VideoStreamResolver,
    source: SavedSource,
    preferredGridColumns: Int?,
    private val onGridColumns: (Int?) -> Unit,
) {
    /**
     * A SupervisorJob keeps one failed child coroutine from cancelling the scope and its sibling
     * jobs.
     */
    private val job = SupervisorJob()
    /**
     * Main.immediate runs a launched block straight away when already on the main thread, so the
     * mutable fields below are read and written from that thread.
     */
    private val viewModelScope = CoroutineScope(job + Dispatchers.Main.immediate)

    /**
     * Grid columns are clamped the same way as in setPreferredGridColumns; null is kept as null.
     */
    val _state = MutableStateFlow(
        BrowseUiState(
            source,
            source.title,
            preferredGridColumns?.coerceIn(1, DeviceUiProfile.MAX_GRID_COLUMNS),
        )
    )
    val uiState: StateFlow<BrowseUiState> = _state.asStateFlow()

    /**
     * The BUFFERED capacity lets send in onVideoSelected return without waiting for a collector.
     * receiveAsFlow hands each event to one collector only, and events are not replayed to later
     * collectors.
     */
    val _events = Channel<BrowseListEvent>(Channel.BUFFERED)
    val events: Flow<BrowseListEvent> = _events.receiveAsFlow()

    /**
     * The saved plain listing of the source. Within this code only a plain-browse refresh replaces
     * it, and resetState restores the screen from it when hasResults is true.
     */
    var workingState = BrowseState(title = source.title)
    /**
     * Categories taken from the source's own pages; search and category pages are merged on top of
     * them.
     */
    var baseCategories: List<CategoryOption> = emptyList()
    /**
     * The last query result before any category filter, either remote search results or local
     * matches. selectCategory builds on it while a query is active, and resetState empties it.
     */
    var visibleVideos: List<VideoItem>    = emptyList()
    /**
     * Entries are only added or overwritten here. A stream resolved once is reused by every
     * resolve path and by buildFallbackPlayable.
     */
    val streamCache = mutableMapOf<String, VideoStreamResult>()

    /**
     * Each job field holds the latest launch of its kind, so a new launch or a cancel can stop the
     * previous one.
     */
    private var nextPageJob: Job?    = null
    var loadJob: Job?      = null
    private var searchDebounceJob: Job?  = null
    var resolveJob: Job?     = null

    /**
     * Generation counter. reload, searchVideos, openCategoryUrl, onRefresh and the restore in
     * resetState increment it, and their coroutines compare it with their captured copy before
     * writing state.
     */
    var requestId: Long               = 0
    /**
     * Non-null while a remote category listing is shown; refresh and next-page loads fetch this
     * URL instead of the source URL.
     */
    var pendingCategoryUrl: String?   = null
    /**
     * The last page fetched by a search or a remote category. When clearing a category under a
     * query, selectCategory takes its pagination from this page.
     */
    var pageResult: ExtractionPageResult? = null

    /**
     * Runs on construction, so the first page is requested before any collector subscribes.
     */
    init { reload() }

    // ── Search ────────────────────────────────────────────────────────────────

    fun applyQuery(q: String, pendingSearch: Boolean) {
        // Matches are taken from the saved listing, not from the items on screen, so a narrower
        // query never filters an already filtered list.
        val matched     = filterVideos(q, workingState.items)
        visibleVideos   = matched
        val selected    = _state.value.selectedCategory
        val filtered    = if (selected != null) applyFilter(matched, selected)
        else matched
        // Categories reflect every query match, not only the matches that pass the selected
        // category.
        val merged      = buildCategories(baseCategories, matched)

        // When the site can't search, paging stops on the local result: end reached, page 1, no
        // next URL. When it can, the paging fields are kept, because remote results are expected
        // to replace these items.
        _state.update { current ->
            val supported = workingState.searchSupported
            current.copy(
                items                      = filtered,
                isLoadingInitial           = false,
                isLoadingMore              = false,
                endReached                 = !supported,
                currentPage                = if (supported) current.currentPage else 1,
                nextPageUrl                = if (supported) current.nextPageUrl else null,
                paginationErrorMessage     = null,
                isUsingLocalFilterFallback = true,
                errorMessage               = null,
                isSearchPending            = pendingSearch,
                categories                 = merged,
                isUsingLocalCategoryFilter = selected != null,
            )
        }
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    fun cancelJobs() {
        // Cancels all four jobs but leaves state as is; onRefresh calls it before setting its own
        // loading flags.
        nextPageJob?.cancel()
        loadJob?.cancel()
        searchDebounceJob?.cancel()
        resolveJob?.cancel()
    }

    /**
     * Unlike cancelJobs, it then calls resetState, which restores the saved listing or reloads the
     * source.
     */
    fun stop() {
        nextPageJob?.cancel()
        searchDebounceJob?.cancel()
        loadJob?.cancel()
        resolveJob?.cancel()
        resetState()
    }

    // ── Search submission ─────────────────────────────────────────────────────

    fun searchVideos(query: String) {
        // The source is captured before launching, so the fetch uses the source active at call
        // time.
        val current = _state.value.activeSource
        loadJob?.cancel()
        searchDebounceJob?.cancel()
        resolveJob?.cancel()
        // Incrementing here makes any running load, refresh or category fetch stale.
        val rid = ++requestId

        // Search results replace a remote category listing, so later paging goes back to the
        // source URL.
        pendingCategoryUrl = null
        _state.update {
            it.copy(
                isLoadingInitial       = true,
                isLoadingMore          = false,
                paginationErrorMessage = null,
                streamResolutionError  = null,
                errorMessage           = null,
                isSearchPending        = false,
            )
        }

        loadJob = viewModelScope.launch {
            // A submitted search always starts again from page 1.
            val result = extractor.searchPage(current.normalizedUrl, query, 1, current.extractorId)
            // Each load bumps requestId before launching, so a result that arrives after a newer
            // load, search or restore has started, or after the query text changed, is dropped
            // instead of overwriting the newer state.
            if (rid != requestId || _state.value.searchQuery.trim() != query) return@launch
            result
                .onSuccess { page ->
                    pageResult = page
                    visibleVideos = page.videos
                    // Categories from the search page are merged into the base set, then tags
                    // counted from the results are added.
                    val categories = buildCategories(mergeCategories(baseCategories, page.categories), page.videos)
                    _state.update {
                        it.copy(
                            items                      = page.videos,
                            isLoadingInitial           = false,
                            endReached                 = !page.hasNextPage || page.videos.isEmpty(),
                            currentPage                = page.currentPage.takeIf { p -> p >= 1 } ?: 1,
                            nextPageUrl                = page.nextPageUrl,
                            isUsingLocalFilterFallback = false,
                            categories                 = categories,
                        )
                    }
                }
                // Remote search failed: filter the loaded listing instead
                .onFailure { applyQuery(query, false) }
        }
    }

    // ── Load page ─────────────────────────────────────────────────────────────

    fun reload() {
        val current = _state.value.activeSource
        // All four jobs are cancelled, including a pending next-page load, since page 1 replaces
        // the whole list.
        nextPageJob?.cancel()
        searchDebounceJob?.cancel()
        loadJob?.cancel()
        resolveJob?.cancel()
        val rid = ++requestId

        // The query and selected category are kept; only loading and error flags are reset.
        _state.update {
            it.copy(
                isLoadingInitial           = true,
                isRefreshing               = false,
                isLoadingMore              = false,
                paginationErrorMessage     = null,
                streamResolutionError      = null,
                isUsingLocalFilterFallback = false,
                errorMessage               = null,
                isSearchPending            = false,
            )
        }

        // FirstPageLoader applies page 1 unless a newer request started meanwhile.
        loadJob = viewModelScope.launch { FirstPageLoader(this@VideoListViewModel, current, rid).load() }
    }

    // ── Refresh ───────────────────────────────────────────────────────────────

    /**
     * The load onRefresh launches: the site's search for a query it can search, else page 1 of
     * the remote category or of the source, filtered locally by a query the site can't search.
     * Only the latest request may update the state.
     */
    private suspend fun refreshPage(query: String, screenState: BrowseUiState, source: SavedSource, rid: Long) {
        // A query the site can't search yields false here, so the else branch fetches page 1 and
        // the query is applied locally afterwards.
        val hasSearchQuery = query.isNotEmpty() && workingState.searchSupported
        val activeCategory = screenState.selectedCategory
        // The category URL applies only to the page fetch; the search always uses the source URL.
        val result = if (hasSearchQuery) extractor.searchPage(source.normalizedUrl, query, 1, source.extractorId)
            else extractor.extractPage(1, pendingCategoryUrl ?: source.normalizedUrl, source.extractorId)
        // Only the id is compared here; a query typed after the refresh began does not drop its
        // result.
        if (rid != requestId) return

        result
            .onSuccess { page ->
                val dedupedItems = page.videos.distinctBy { it.id }
                // Paging stops when there is no next page or nothing was left after dedup.
                val endReached   = !page.hasNextPage || dedupedItems.isEmpty()
                // A blank page title falls back to the source title.
                val pageName     = page.pageTitle.ifBlank { source.title }
                val combinedCategories = mergeCategories(baseCategories, page.categories)
                // True only when the source URL itself was fetched without a search.
                val plainBrowse  = !hasSearchQuery && pendingCategoryUrl == null

                // Categories and the saved listing are replaced only for a plain browse of the
                // source, never for a search or a category URL.
                if (plainBrowse) {
                    baseCategories = combinedCategories
                    // The saved listing becomes this fresh page, so a later resetState restores
                    // it.
                    workingState = BrowseState(
                        dedupedItems, page.currentPage.coerceAtLeast(1), page.nextPageUrl, endReached,
                        page.searchSupported, pageName, buildCategories(combinedCategories, dedupedItems), true,
                    )
                }

                // An empty query or a remote search shows the fetched page; a query the site can't
                // search filters the page locally in the else branch.
                if (query.isEmpty() || hasSearchQuery) {
                    if (hasSearchQuery) {
                        // Only search results are stored as the query result; a browse page leaves
                        // visibleVideos and pageResult unchanged.
                        visibleVideos = dedupedItems
                        pageResult = page
                    }
                    // The selected category filters a search, and a browse page only when no
                    // category URL is set.
                    val localCategory = activeCategory != null && (hasSearchQuery || pendingCategoryUrl == null)
                    // A remote category page is already filtered by the site, so the selected
                    // category is not applied to it again.
                    val resultItems   = if (activeCategory != null && localCategory) applyFilter(dedupedItems, activeCategory)
                        else dedupedItems
                    _state.update {
                        it.copy(
                            items                      = resultItems,
                            isLoadingInitial           = false,
                            isRefreshing               = false,
                            isLoadingMore              = false,
                            endReached                 = endReached,
                            currentPage                = page.currentPage.coerceAtLeast(1),
                            nextPageUrl                = page.nextPageUrl,
                            errorMessage               = null,
                            searchSupported            = if (plainBrowse) page.searchSupported else it.searchSupported,
                            isUsingLocalFilterFallback = false,
                            pageTitle                  = pageName,
                            isSearchPending            = false,
                            categories                 = buildCategories(combinedCategories, dedupedItems),
                            isUsingLocalCategoryFilter = localCategory,
                        )
                    }
                } else {
                    // A local filter over page 1 only: paging is closed with end reached, page 1
                    // and no next URL.
                    val keywordMatchItems = filterVideos(query, dedupedItems)
                    visibleVideos = keywordMatchItems
                    val resultItems = if (activeCategory != null) applyFilter(keywordMatchItems, activeCategory)
                        else keywordMatchItems
                    _state.update {
                        it.copy(
                            items                      = resultItems,
                            isLoadingInitial           = false,
                            isRefreshing               = false,
                            isLoadingMore              = false,
                            endReached                 = true,
                            currentPage                = 1,
                            nextPageUrl                = null,
                            errorMessage               = null,
                            searchSupported            = page.searchSupported,
                            isUsingLocalFilterFallback = true,
                            pageTitle                  = pageName,
                            isSearchPending            = false,
                            categories                 = buildCategories(combinedCategories, keywordMatchItems),
                            isUsingLocalCategoryFilter = activeCategory != null,
                        )
                    }
                }
            }
            .onFailure { error ->
                if (error is CancellationException) throw error
                // A blank or missing message becomes "Failed to refresh" plus the source title;
                // the items already on screen stay.
                _state.update {
                    it.copy(
                        isLoadingInitial = false,
                        isRefreshing     = false,
                        errorMessage     = error.message?.takeIf { m -> m.isNotBlank() } ?: "Failed to refresh ${source.title}",
                        isSearchPending  = false,
                    )
                }
            }
    }

    // ── Category navigation ───────────────────────────────────────────────────

    fun openCategoryUrl(category: CategoryOption) {
        // A category without a URL, or with a blank one, makes this call do nothing.
        category.url
            ?.takeIf { it.isNotBlank() }
            ?.let { url ->
                val current = _state.value.activeSource
                loadJob?.cancel()
                searchDebounceJob?.cancel()
                resolveJob?.cancel()
                // Incrementing invalidates any running load, search or refresh before the category
                // fetch starts.
                val rid = ++requestId
                // Set before launching, so paging and refresh follow this category URL even while
                // page 1 is loading.
                pendingCategoryUrl = url

                // The site does the filtering for a category URL, so the local-filter flag is
                // turned off.
                _state.update {
                    it.copy(
                        isLoadingInitial           = true,
                        isRefreshing               = false,
                        isLoadingMore              = false,
                        paginationErrorMessage     = null,
                        streamResolutionError      = null,
                        errorMessage               = null,
                        isSearchPending            = false,
                        selectedCategory           = category,
                        isUsingLocalCategoryFilter = false,
                    )
                }

                loadJob = viewModelScope.launch {
                    // The category URL is fetched from page 1, with the source's extractor.
                    val result = extractor.extractPage(1, url, current.extractorId)
                    if (rid != requestId) return@launch
                    result
                        .onSuccess { page ->
                            pageResult = page
                            // Categories and visibleVideos are left as they were; only the items
                            // and paging fields come from this page.
                            _state.update {
                                it.copy(
                                    items            = page.videos,
                                    isLoadingInitial = false,
                                    endReached       = !page.hasNextPage || page.videos.isEmpty(),
                                    currentPage      = page.currentPage.takeIf { p -> p >= 1 } ?: 1,
                                    nextPageUrl      = page.nextPageUrl,
                                    selectedCategory = category,
                                )
                            }
                        }
                        .onFailure { error ->
                            _state.update { it.copy(isLoadingInitial = false, errorMessage = error.message?.takeIf { m -> m.isNotBlank() } ?: "Failed to load ${category.name}") }
                        }
                }
            }
    }

    // ── Category selection ────────────────────────────────────────────────────

    fun selectCategory(category: CategoryOption?) {
        val current = _state.value

        // Selecting a category other than the current one
        if (category != null && category.id != current.selectedCategory?.id) {
            nextPageJob?.cancel()
            searchDebounceJob?.cancel()
            resolveJob?.cancel()
            val effectiveQuery = current.searchQuery.trim()

            // With no query, a category that carries a URL is loaded from the site instead of
            // filtered locally.
            if (effectiveQuery.isEmpty()) {
                val url = category.url
                if (url != null && !url.isBlank()) {
                    openCategoryUrl(category)
                    return
                }
            }

            // With a query, the category narrows the query result; if nothing was searched or
            // matched yet (both empty and no pageResult), the matches are recomputed from the
            // saved listing. Without a query it narrows the saved listing.
            val baseItems = if (effectiveQuery.isNotEmpty()) {
                if (visibleVideos.isEmpty() && pageResult == null) filterVideos(effectiveQuery, workingState.items)
                else visibleVideos
            } else {
                workingState.items
            }
            val filtered  = applyFilter(baseItems, category)
            // Paging fields are left unchanged by a local category filter.
            _state.update {
                it.copy(
                    items                      = filtered,
                    isLoadingInitial           = false,
                    isLoadingMore              = false,
                    paginationErrorMessage     = null,
                    errorMessage               = null,
                    isSearchPending            = false,
                    selectedCategory           = category,
                    isUsingLocalCategoryFilter = true,
                )
            }
            return
        }

        // Clearing the selection
        nextPageJob?.cancel()
        searchDebounceJob?.cancel()
        resolveJob?.cancel()
        val effectiveQuery = current.searchQuery.trim()

        // With no query, clearing always ends in resetState, which also clears pendingCategoryUrl
        // and restores the saved listing or reloads.
        if (effectiveQuery.isEmpty()) {
            if (pendingCategoryUrl != null) {
                pendingCategoryUrl = null
                _state.update { it.copy(selectedCategory = null, isUsingLocalCategoryFilter = false) }
                resetState()
                return
            }
            _state.update { it.copy(selectedCategory = null, isUsingLocalCategoryFilter = false) }
            resetState()
            return
        }

        // The same base as when selecting under a query: query results, or local matches
        // recomputed from the saved listing.
        val baseItems = if (visibleVideos.isEmpty() && pageResult == null) filterVideos(effectiveQuery, workingState.items)
        else visibleVideos
        val lastPage = pageResult
        val fetchedCategories = lastPage?.categories ?: emptyList()
        val allCategories = buildCategories(
            mergeCategories(
                baseCategories,
                fetchedCategories,
            ),
            baseItems,
        )

        // Paging comes from the last fetched page if any. With no page, e.g. local matches on a
        // site that can't search, endReached is true; on a searchable site it stays open.
        _state.update {
            it.copy(
                items                      = baseItems,
                endReached                 = if (lastPage != null) !lastPage.hasNextPage || lastPage.videos.isEmpty()
                    else !workingState.searchSupported,
                currentPage                = lastPage?.currentPage?.takeIf { p -> p >= 1 } ?: 1,
                nextPageUrl                = lastPage?.nextPageUrl,
                paginationErrorMessage     = null,
                errorMessage               = null,
                categories                 = allCategories,
                selectedCategory           = null,
                isUsingLocalCategoryFilter = false,
            )
        }
    }

    // ── Screen actions ────────────────────────────────────────────────────────

    fun onSearchQueryChange(text: String) {
        // The same text sent again, e.g. by a redraw, changes nothing and does not restart the
        // debounce.
        if (_state.value.searchQuery == text) return
        searchDebounceJob?.cancel()
        nextPageJob?.cancel()
        resolveJob?.cancel()
        // Whitespace-only input counts as blank: the saved listing comes back instead of a search.
        if (text.isBlank()) {
            // resetState then overwrites searchQuery with an empty string, so whitespace the user
            // typed is cleared from the field.
            _state.update { it.copy(searchQuery = text, resolvingVideoId = null) }
            resetState()
            return
        }
        _state.update {
            it.copy(
                searchQuery            = text,
                isLoadingMore          = false,
                errorMessage           = null,
                resolvingVideoId       = null,
                paginationErrorMessage = null,
                streamResolutionError  = null,
            )
        }
        // The loaded items are filtered at once. Where the site can search, its results replace
        // them once typing pauses; the job is kept so the next change can cancel it.
        applyQuery(text, workingState.searchSupported)
        if (workingState.searchSupported) {
            // The query is trimmed once here, and searchVideos drops the result unless the state's
            // trimmed query still equals it.
            val trimmed = text.trim()
            searchDebounceJob = viewModelScope.launch {
                // A newer keystroke cancels this job during the delay, so only a query left
                // standing for SEARCH_DEBOUNCE_MS is sent.
                delay(SEARCH_DEBOUNCE_MS)
                searchVideos(trimmed)
            }
        }
    }

    fun onSearchSubmit() {
        // Cancelling the pending debounce keeps a submitted query from being searched twice.
        searchDebounceJob?.cancel()
        val query = _state.value.searchQuery.trim()
        when {
            // An empty or whitespace-only submit restores the saved listing, like onClearSearch.
            query.isEmpty()         -> stop()
            // On a site that can't search, submit re-filters locally and clears the pending-search
            // flag.
            !workingState.searchSupported -> applyQuery(_state.value.searchQuery, false)
            else                    -> searchVideos(query)
        }
    }

    fun onClearSearch() {
        stop()
    }

    fun onRefresh() {
        val current = _state.value
        // A second pull while a refresh is running is ignored.
        if (current.isRefreshing) return
        cancelJobs()
        // Incrementing here makes every earlier request stale, including a pending search.
        val rid = ++requestId
        _state.update {
            it.copy(
                isRefreshing           = true,
                isLoadingMore          = false,
                errorMessage           = null,
                resolvingVideoId       = null,
                paginationErrorMessage = null,
                streamResolutionError  = null,
                isSearchPending        = false,
            )
        }
        // The snapshot taken before the update is passed, so the refresh uses the query, category
        // and source as they were when it started.
        loadJob = viewModelScope.launch { refreshPage(current.searchQuery.trim(), current, current.activeSource, rid) }
    }

    fun onLoadNextPage() {
        val current = _state.value
        // The guard in canLoadMore decides whether a next page may be requested at all.
        if (!current.canLoadMore()) return
        // A remote category pages through its own URL.
        val pageUrl = pendingCategoryUrl ?: current.activeSource.normalizedUrl
        // The next page is one past the current page, counted from at least 1: page 0 or 1 both
        // give 2, page 3 gives 4.
        val page    = current.currentPage.coerceAtLeast(1) + 1
        _state.update { it.copy(isLoadingMore = true, paginationErrorMessage = null) }
        nextPageJob = viewModelScope.launch {
            // The current requestId is passed without incrementing, so starting a next page does
            // not make other running work stale.
            NextPageLoader(current.searchQuery.trim(), this@VideoListViewModel, current.activeSource, page, pageUrl, requestId).load()
        }
    }

    fun onVideoSelected(index: Int) {
        val current = _state.value
        // Out-of-range indices are ignored, and selecting the item already being resolved does
        // not restart its resolution.
        val item = current.items.getOrNull(index) ?: return
        if (current.resolvingVideoId == item.id) return
        resolveJob?.cancel()
        // Captured without incrementing, so resolving a stream does not cancel listing loads, but
        // any newer load makes this result stale.
        val rid = requestId
        val source = current.activeSource
        _state.update { it.copy(resolvingVideoId = item.id, streamResolutionError = null) }
        resolveJob = viewModelScope.launch {
            // The whole displayed list is passed, so the event carries a queue starting from the
            // same items the user saw.
            val result = resolveAndRelist(current.items, index, source.extractorId)
            // A queue resolved for a listing that a newer request replaced is dropped.
            if (rid != requestId) return@launch
            result
                .onSuccess { outcome ->
                    _state.update { it.copy(resolvingVideoId = null) }
                    // The app shell collects events and plays the queue.
                    _events.send(BrowseListEvent(source, outcome))
                }
                .onFailure { error ->
                    if (error is CancellationException) throw error
                    // A blank or missing message becomes "Unable to load" plus the item title, and
                    // the resolving marker is cleared.
                    _state.update {
                        it.copy(
                            resolvingVideoId      = null,
                            streamResolutionError = error.message?.takeIf { m -> m.isNotBlank() } ?: "Unable to load ${item.title}",
                        )
                    }
                }
        }
    }

    fun onRetry() {
        // Retry repeats the kind of request that can have failed: a remote search when the site
        // can search the query, a remote category fetch when there is no query and the category
        // has a URL, otherwise a full reload.
        val query    = _state.value.searchQuery.trim()
        val category = _state.value.selectedCategory
        when {
            query.isNotEmpty() && workingState.searchSupported                          -> searchVideos(query)
            query.isEmpty() && category != null && !category.url.isNullOrBlank() -> openCategoryUrl(category)
            else                                                                  -> reload()
        }
    }

    fun dismissStreamResolutionError() {
        _state.update { it.copy(streamResolutionError = null) }
    }

    fun onSelectCategory(category: CategoryOption?) {
        selectCategory(category)
    }

    fun setPreferredGridColumns(columns: Int?) {
        // Held to 1..4, so 7 becomes 4 and 0 becomes 1; null (automatic) passes through. The
        // source screen's setting receives the same value after the UI state holds it.
        val clamped = columns?.coerceIn(1, DeviceUiProfile.MAX_GRID_COLUMNS)
        _state.update { it.copy(preferredGridColumns = clamped) }
        onGridColumns(clamped)
    }

    // ── Stream resolution ─────────────────────────────────────────────────────

    suspend fun resolveCurrentStream(): PlayableVideo? {
        // Only the first displayed item is resolved; an empty list gives null.
        val item = _state.value.items.getOrNull(0) ?: return null
        streamCache[item.id]?.let { return it.toPlayableVideo(item) }

        val directUrl = item.directStreamUrl?.trim()?.takeIf { it.isNotEmpty() }

        // An item with its own non-blank direct URL is played from that URL without calling the
        // extractor.
        if (directUrl != null) return buildFallbackPlayable(item)

        // Thrown exceptions and failed results both end as null; cancellation is rethrown.
        return runCatching {
            // A failed result becomes null here as well, and nothing is cached for it.
            val stream = extractor.extractStreams(item, _state.value.activeSource.extractorId).getOrNull()
            if (stream != null) {
                streamCache[item.id] = stream
                stream.toPlayableVideo(item)
            } else {
                null
            }
        }.onFailure { if (it is CancellationException) throw it }.getOrNull()
    }

    // ── Request assembly ──────────────────────────────────────────────────────

    suspend fun resolveAt(
        items: List<PlayableVideo>,
        index: Int,
    ): Result<List<PlayableVideo>> {
        // Any index outside the list returns a failure instead of throwing.
        if (index < 0 || index >= items.size) {
            return Result.failure(IndexOutOfBoundsException("Invalid playlist index: $index"))
        }
        val target = items[index]
        // An entry counts as resolved when its stream URL differs from its page URL or it has
        // variants; a fallback built from a page URL has neither, so it is resolved here.
        if (target.streamUrl != target.pageUrl || target.variants.isNotEmpty()) return Result.success(items)

        // The displayed item is preferred; otherwise one is rebuilt from the playable entry, with
        // milliseconds floored to seconds, e.g. 90_500 ms gives 90 and 0 gives null.
        val item   = _state.value.items.firstOrNull { it.id == target.id }
            ?: VideoItem(
                id              = target.id,
                title           = target.title,
                pageUrl         = target.pageUrl,
                thumbnailUrl    = target.thumbnailUrl,
                durationSeconds = (target.durationMs / 1000L).takeIf { it > 0L },
                sourceId        = _state.value.activeSource.id,
            )

        // On success only the entry at index is replaced and the stream is cached; a failure is
        // returned unchanged.
        return extractor.extractStreams(item, _state.value.activeSource.extractorId).map { r ->
            streamCache[item.id] = r
            val updated = items.toMutableList()
            updated[index] = r.toPlayableVideo(item)
            updated.toList()
        }
    }

    // ── Prefetch ──────────────────────────────────────────────────────────────

    suspend fun resolveAndRelist(
        sourceItems: List<VideoItem>,
        focusIndex: Int,
        extractorId: String?,
    ): Result<PlayableListOutcome> {
        // focusIndex must be inside sourceItems; an index out of range throws here.
        val target = sourceItems[focusIndex]

        // Reuse a cached stream before asking the extractor
        val cached = streamCache[target.id]
        val result = if (cached != null) Result.success(cached)
        else extractor.extractStreams(target, extractorId)

        // A failure passes through without touching the cache or building a queue.
        return result.map { r ->
            streamCache[target.id] = r
            // Only the focused item gets the resolved stream; the others become fallbacks, which
            // still use cached streams where present.
            val out = sourceItems.mapIndexed { i, item ->
                if (i == focusIndex) r.toPlayableVideo(item) else buildFallbackPlayable(item)
            }
            PlayableListOutcome(focusIndex, out)
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    fun buildFallbackPlayable(item: VideoItem): PlayableVideo {
        // A cached stream takes priority over the item's own URLs.
        streamCache[item.id]?.let { return it.toPlayableVideo(item) }

        // A blank direct URL counts as absent, so the page URL is used.
        val directStreamUrl = item.directStreamUrl?.trim()?.takeIf { it.isNotEmpty() }
        val streamUrl       = directStreamUrl ?: item.pageUrl
        // The page URL gets no MIME type; only a direct URL is guessed from its extension.
        val mimeType        = directStreamUrl?.let { mimeTypeFromUrl(it) }

        return PlayableVideo(
            id            = item.id,
            title         = item.title,
            pageUrl       = item.pageUrl,
            streamUrl     = streamUrl,
            thumbnailUrl  = item.thumbnailUrl,
            durationMs    = (item.durationSeconds ?: 0L).coerceAtLeast(0L) * 1_000L,
            mimeType      = mimeType,
        )
    }

    fun resetState() {
        loadJob?.cancel()
        searchDebounceJob?.cancel()
        resolveJob?.cancel()
        // Search and remote-category data are cleared before either path below runs.
        pendingCategoryUrl = null
        visibleVideos = emptyList()
        pageResult = null

        // Restore the cached listing when there is one, otherwise load it again
        if (workingState.hasResults) {
            // Incrementing makes any result still in flight stale, so it can't overwrite the
            // restored listing.
            requestId++
            val items = workingState.items.distinctBy { it.id }
            // Saved categories are reused; only an empty saved set is rebuilt from the base
            // categories and items.
            val cats = if (workingState.categories.isEmpty()) buildCategories(baseCategories, items)
                else workingState.categories

            _state.update {
                val saved = workingState
                it.copy(
                    searchQuery                = "",
                    items                      = items,
                    isLoadingInitial           = false,
                    isRefreshing               = false,
                    isLoadingMore              = false,
                    endReached                 = saved.isEnd,
                    currentPage                = saved.page,
                    nextPageUrl                = saved.nextUrl,
                    paginationErrorMessage     = null,
                    streamResolutionError      = null,
                    searchSupported            = saved.searchSupported,
                    isUsingLocalFilterFallback = false,
                    pageTitle                  = saved.title,
                    errorMessage               = null,
                    isSearchPending            = false,
                    categories                 = cats,
                    selectedCategory           = null,
                    isUsingLocalCategoryFilter = false,
                )
            }
            return
        }
        // With no saved listing, the query and category are cleared and the source is loaded
        // again.
        _state.update {
            it.copy(
                searchQuery                = "",
                paginationErrorMessage     = null,
                streamResolutionError      = null,
                isUsingLocalFilterFallback = false,
                errorMessage               = null,
                isSearchPending            = false,
                selectedCategory           = null,
                isUsingLocalCategoryFilter = false,
            )
        }
        reload()
    }

    fun buildCategories(
        pageCategories: List<CategoryOption>,
        videos: List<VideoItem>,
    ): List<CategoryOption> {
        // Categories are keyed by trimmed lowercase name; blank names are skipped and the first
        // option with a name wins.
        val byKey = LinkedHashMap<String, CategoryOption>()
        for (option in pageCategories) {
            val key = option.name.trim().lowercase()
            if (key.isNotEmpty() && !byKey.containsKey(key)) {
                byKey[key] = option
            }
        }

        // Count the tags used by the listed videos
        val counts = LinkedHashMap<String, Int>()
        val labels = LinkedHashMap<String, String>()
        for (video in videos) {
            for (raw in video.categories) {
                val label = raw.trim()
                val key   = label.lowercase()
                // Tags shorter than two characters after trimming, e.g. "X", are not counted.
                if (label.length >= 2) {
                    // The first spelling seen is kept as the label, so "Drama" and "drama" share
                    // one entry.
                    labels.putIfAbsent(key, label)
                    counts[key] = (counts[key] ?: 0) + 1
                }
            }
        }
        // Most-used tags come first and ties are ordered by key: drama 3, action 3, comedy 1 gives
        // action, drama, comedy.
        val ranked = counts.entries.sortedWith(
            compareByDescending<Map.Entry<String, Int>> { it.value }.thenBy { it.key }
        )
        for ((key, count) in ranked) {
            // A category from the page wins over a counted tag with the same key.
            if (!byKey.containsKey(key)) {
                val label = labels[key] ?: key
                // The id joins "tag_" with the key, spaces replaced: "Road Trip" gives "tag_road
                // trip" turned into "tag_road_trip", with no URL and the tag count.
                byKey[key] = CategoryOption("tag_" + key.replace(' ', '_'), label, null, count)
            }
        }

        // Too few categories: offer fixed keywords that match some videos
        if (byKey.size < 2 && videos.isNotEmpty()) {
            // Keywords are used only when fewer than two categories were found for a non-empty
            // video list.
            for (keyword in FALLBACK_KEYWORDS) {
                val key = keyword.lowercase()
                if (!byKey.containsKey(key)) {
                    // A keyword counts for a video if its title contains it or a tag equals it,
                    // ignoring case.
                    val count = videos.count { item ->
                        item.title.contains(keyword, ignoreCase = true) ||
                            item.categories.any { it.equals(keyword, ignoreCase = true) }
                    }
                    if (count > 0) {
                        byKey[key] = CategoryOption("kw_$key", keyword, null, count)
                    }
                    // The check runs only after an unseen keyword, and once 12 categories are
                    // present no more keywords are added.
                    if (byKey.size >= 12) {
                        break
                    }
                }
            }
        }
        // At most 24 categories are returned, in insertion order.
        return byKey.values.take(24)
    }

    fun filterVideos(query: String, items: List<VideoItem>): List<VideoItem> {
        val q = query.trim()
        // An empty or whitespace-only query returns every item, deduplicated by id.
        if (q.isEmpty()) return items.distinctBy { it.id }

        // A match is a case-insensitive substring of the title, page URL or any tag; the first
        // item with a given id is kept.
        return items
            .filter { item ->
                item.title.contains(q, ignoreCase = true) ||
                item.pageUrl.contains(q, ignoreCase = true) ||
                item.categories.any { it.contains(q, ignoreCase = true) }
            }
            .distinctBy { it.id }
    }

    fun applyFilter(items: List<VideoItem>, cat: CategoryOption): List<VideoItem> {
        val name = cat.name.trim()
        // A blank category name filters nothing apart from removing repeated ids.
        if (name.isEmpty()) return items.distinctBy { it.id }

        // Spaces become hyphens for the URL check: "Road Trip" is looked for as "road-trip" in
        // page URLs.
        val slug = name.lowercase().replace(' ', '-')
        // An item matches on an exact tag, on a title containing the name, or on a page URL
        // containing the slug, all ignoring case.
        return items.filter { v ->
            v.categories.any { it.equals(name, ignoreCase = true) } ||
            v.title.contains(name, ignoreCase = true) ||
            v.pageUrl.contains(slug, ignoreCase = true)
        }.distinctBy { it.id }
    }

    fun mergeCategories(
        fromPage: List<CategoryOption>,
        fromSearch: List<CategoryOption>,
    ): List<CategoryOption> {
        // With one list empty, the other is returned with repeated lowercase names removed,
        // keeping the first.
        if (fromPage.isEmpty()) return fromSearch.distinctBy { it.name.lowercase() }
        if (fromSearch.isEmpty()) return fromPage.distinctBy { it.name.lowercase() }

        val byName = LinkedHashMap<String, CategoryOption>()
        // Within fromPage a later entry with the same lowercase name replaces an earlier one but
        // keeps the earlier position.
        fromPage.forEach { byName[it.name.lowercase()] = it }
        fromSearch.forEach { incoming ->
            val key      = incoming.name.lowercase()
            val existing = byName[key]
            // Prefer an entry that carries a URL
            if (existing == null || (existing.url == null && incoming.url != null)) {
                byName[key] = incoming
            }
        }
        return byName.values.toList()
    }

    fun mimeTypeFromUrl(url: String): String? {
        // The fragment and query are cut before the extension is checked, so "a/Video.M3U8?t=1#x"
        // becomes "a/video.m3u8" and gives HLS.
        val cleaned = url
            .substringBefore('#')
            .substringBefore('?')
            .lowercase()
        // Any other extension, or none, gives null.
        return when {
            cleaned.endsWith(".m3u8") -> StreamFormat.HLS.toMimeType()
            cleaned.endsWith(".mpd")  -> StreamFormat.DASH.toMimeType()
            cleaned.endsWith(".mp4")  -> StreamFormat.MP4.toMimeType()
            cleaned.endsWith(".webm") -> StreamFormat.WEBM.toMimeType()
            else                      -> null
        }
    }

    fun VideoStreamResult.toPlayableVideo(video: VideoItem): PlayableVideo {
        // The stream whose URL equals the primary one is preferred, then the first stream; with no
        // streams best is null.
        val best    = streams.firstOrNull { it.url == primaryStreamUrl } ?: streams.firstOrNull()
        val mergedHeaders = LinkedHashMap<String, String>(headers.size + (best?.headers?.size ?: 0))
        // Result-level headers go in first, so a stream header with the same name overrides them.
        mergedHeaders.putAll(headers)
        best?.headers?.let { mergedHeaders.putAll(it) }
        // An UNKNOWN format is ignored and the MIME type is guessed from the primary URL instead.
        val format = best?.format?.takeIf { it != StreamFormat.UNKNOWN }
        val mime   = format?.toMimeType()
            ?: mimeTypeFromUrl(primaryStreamUrl)
        // Duration comes from the result, else from the item, else 0.
        val seconds = durationSeconds ?: video.durationSeconds ?: 0L

        return PlayableVideo(
            id           = video.id,
            title        = title.takeIf { it.isNotBlank() } ?: video.title,
            pageUrl      = pageUrl.takeIf { it.isNotBlank() } ?: video.pageUrl,
            streamUrl    = primaryStreamUrl,
            thumbnailUrl = thumbnailUrl ?: video.thumbnailUrl,
            durationMs   = seconds.coerceAtLeast(0L) * 1_000L,
            mimeType     = mime,
            headers      = mergedHeaders,
            variants     = streams,
        )
    }

    companion object {
        /**
         * Pause in typing after which a query the site can search is sent to it; each keystroke
         * cancels the previous wait, so only the last query is fetched.
         */
        const val SEARCH_DEBOUNCE_MS = 400L

        /**
         * Offered only when the listing yields fewer than two categories, each added only if some
         * video matches it.
         */
        private val FALLBACK_KEYWORDS = listOf(
            "HD", "4K", "Amateur", "Solo", "Muscle", "Bear", "Twink", "Daddy",
            "Latino", "Asian", "POV", "Outdoor", "Compilation",
        )
    }
}
