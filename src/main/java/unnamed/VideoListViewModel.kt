package unnamed

import com.tornemex.videostreamer.domain.model.CategoryOption
import com.tornemex.videostreamer.domain.model.ExtractionPageResult
import com.tornemex.videostreamer.domain.model.PlayableVideo
import com.tornemex.videostreamer.domain.model.SavedSource
import com.tornemex.videostreamer.domain.model.StreamFormat
import com.tornemex.videostreamer.domain.model.VideoItem
import com.tornemex.videostreamer.domain.model.VideoStreamResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// ─── ViewModel ────────────────────────────────────────────────────────────────

class VideoListViewModel(
    private val extractor: VideoStreamResolver,
    source: SavedSource,
    initialPage: Int?,
    private val userAgent: NonRetryingHandler,
) {
    private val job = SupervisorJob()
    /**
     * SupervisorJob keeps one failed load from cancelling the other jobs. Main.immediate runs
     * state updates without a redispatch when already on the main thread.
     */
    private val viewModelScope = CoroutineScope(job + Dispatchers.Main.immediate)

    private val _state = MutableStateFlow(
        BrowseUiState(
            activeSource = source,
            searchQuery  = source.title,
            initialPage  = initialPage?.coerceIn(1, 4),
        )
    )
    val uiState: StateFlow<BrowseUiState> = _state.asStateFlow()

    private val _events = Channel<BrowseListEvent>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each event to exactly one collector, and BUFFERED holds events until one
     * collects.
     */
    val events: Flow<BrowseListEvent> = _events.receiveAsFlow()

    /**
     * The last full listing from reload. resetState restores from it instead of fetching again.
     */
    private var workingState = BrowseState(title = source.title)
    private var baseCategories: List<CategoryOption> = emptyList()
    private var visibleVideos: List<VideoItem>    = emptyList()
    /**
     * Keyed by item id and filled by every stream resolution path, so later lookups for the same
     * item skip the extractor.
     */
    private val streamCache = mutableMapOf<String, VideoStreamResult>()

    private var searchJob: Job?    = null
    private var loadJob: Job?      = null
    private var prefetchJob: Job?  = null
    private var fetchJob: Job?     = null

    private var requestId: Long               = 0
    private var pendingCategoryUrl: String?   = null
    private var pageResult: ExtractionPageResult? = null

    init { reload() }

    // ── Search ────────────────────────────────────────────────────────────────

    fun applyQuery(q: String, pendingSearch: Boolean) {
        // This is local search over the saved listing only, so paging is turned off when the
        // listing does not support it (page 1, no nextUrl).
        val matched     = filterVideos(q, workingState.items)
        visibleVideos   = matched
        val selected    = _state.value.selectedCategory
        val filtered    = if (selected != null) applyFilter(matched, selected)
        else matched
        val merged      = buildCategories(baseCategories, matched)

        _state.update { current ->
            val supported = workingState.supported
            current.copy(
                items                = filtered,
                loadingInitial       = false,
                loadingMore          = false,
                reachedEnd           = !supported,
                page                 = if (supported) current.page else 1,
                nextUrl              = if (supported) current.nextUrl else null,
                paginationError      = null,
                usingFallback        = true,
                errorMessage         = null,
                searchPending        = pendingSearch,
                categories           = merged,
                usingLocalCategories = selected != null,
            )
        }
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    fun cancelJobs() {
        searchJob?.cancel()
        loadJob?.cancel()
        prefetchJob?.cancel()
        fetchJob?.cancel()
    }

    fun stop() {
        // Unlike cancelJobs, this also resets the state, which may start a fresh reload.
        searchJob?.cancel()
        prefetchJob?.cancel()
        loadJob?.cancel()
        fetchJob?.cancel()
        resetState()
    }

    // ── Search submission ─────────────────────────────────────────────────────

    fun searchVideos(query: String) {
        val current = _state.value.activeSource
        loadJob?.cancel()
        prefetchJob?.cancel()
        fetchJob?.cancel()
        val rid = ++requestId

        pendingCategoryUrl = null
        _state.update {
            it.copy(
                loadingInitial  = true,
                loadingMore     = false,
                paginationError = null,
                streamError     = null,
                errorMessage    = null,
                statusMessage   = null,
                searchPending   = false,
            )
        }

        loadJob = viewModelScope.launch {
            val result = extractor.search(current, query)
            // Each load bumps requestId before launching, so a result that arrives after a newer
            // load, search or restore has started is dropped instead of overwriting the newer
            // state.
            if (rid != requestId) return@launch
            result
                .onSuccess { page ->
                    pageResult = page
                    visibleVideos = page.videos
                    val categories = buildCategories(mergeCategories(baseCategories, page.categories), page.videos)
                    _state.update {
                        it.copy(
                            items          = page.videos,
                            loadingInitial = false,
                            reachedEnd     = !page.hasNextPage || page.videos.isEmpty(),
                            page           = page.currentPage.takeIf { p -> p >= 1 } ?: 1,
                            nextUrl        = page.nextPageUrl,
                            categories     = categories,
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
        searchJob?.cancel()
        prefetchJob?.cancel()
        loadJob?.cancel()
        fetchJob?.cancel()
        val rid = ++requestId

        _state.update {
            it.copy(
                loadingInitial  = true,
                refreshing      = false,
                loadingMore     = false,
                paginationError = null,
                streamError     = null,
                usingFallback   = false,
                errorMessage    = null,
                statusMessage   = null,
                searchPending   = false,
            )
        }

        loadJob = viewModelScope.launch {
            val result = extractor.extractPage(current)
            // Same stale-result guard as search. A failed reload leaves workingState and the shown
            // items unchanged and only reports the error.
            if (rid != requestId) return@launch
            result
                .onSuccess { page ->
                    baseCategories = page.categories
                    val categories = buildCategories(baseCategories, page.videos)
                    // searchSupported is tied to hasNextPage. The title is carried over from the
                    // previous state.
                    workingState = BrowseState(
                        items      = page.videos,
                        page       = page.currentPage,
                        nextUrl    = page.nextPageUrl,
                        isEnd      = !page.hasNextPage,
                        supported  = page.hasNextPage,
                        title      = workingState.title,
                        categories = categories,
                        hasResults = true,
                    )
                    _state.update {
                        it.copy(
                            items           = page.videos,
                            loadingInitial  = false,
                            reachedEnd      = !page.hasNextPage,
                            page            = page.currentPage,
                            nextUrl         = page.nextPageUrl,
                            searchSupported = page.hasNextPage,
                            categories      = categories,
                        )
                    }
                }
                .onFailure { error ->
                    _state.update { it.copy(loadingInitial = false, errorMessage = error.message) }
                }
        }
    }

    // ── Category navigation ───────────────────────────────────────────────────

    fun openCategoryUrl(category: CategoryOption) {
        // A null or blank URL makes this a no-op.
        category.url
            ?.takeIf { it.isNotBlank() }
            ?.let { url ->
                val current = _state.value.activeSource
                loadJob?.cancel()
                prefetchJob?.cancel()
                fetchJob?.cancel()
                val rid = ++requestId
                // Marks the listing as a remote category page until the selection is cleared or
                // the state is reset.
                pendingCategoryUrl = url

                _state.update {
                    it.copy(
                        loadingInitial       = true,
                        refreshing           = false,
                        loadingMore          = false,
                        paginationError      = null,
                        streamError          = null,
                        errorMessage         = null,
                        statusMessage        = null,
                        searchPending        = false,
                        selectedCategory     = category,
                        usingLocalCategories = false,
                    )
                }

                loadJob = viewModelScope.launch {
                    val result = extractor.extractCategory(current, url)
                    // Same stale-result guard. Category pages set pageResult but never touch
                    // workingState, so clearing the category can still restore the saved listing.
                    if (rid != requestId) return@launch
                    result
                        .onSuccess { page ->
                            pageResult = page
                            _state.update {
                                it.copy(
                                    items            = page.videos,
                                    loadingInitial   = false,
                                    reachedEnd       = !page.hasNextPage || page.videos.isEmpty(),
                                    page             = page.currentPage.takeIf { p -> p >= 1 } ?: 1,
                                    nextUrl          = page.nextPageUrl,
                                    selectedCategory = category,
                                )
                            }
                        }
                        .onFailure { error ->
                            _state.update { it.copy(loadingInitial = false, errorMessage = error.message) }
                        }
                }
            }
    }

    // ── Category selection ────────────────────────────────────────────────────

    fun selectCategory(category: CategoryOption?) {
        val current = _state.value

        // Selecting a category other than the current one
        if (category != null && category.id != current.selectedCategory?.id) {
            searchJob?.cancel()
            prefetchJob?.cancel()
            fetchJob?.cancel()
            val effectiveQuery = current.searchQuery.trim()

            // With no query and a usable URL, the category is loaded remotely. Otherwise the
            // current items are filtered locally.
            if (effectiveQuery.isEmpty()) {
                val url = category.url
                if (url != null && !url.isBlank()) {
                    openCategoryUrl(category)
                    return
                }
            }

            val baseItems = if (effectiveQuery.isNotEmpty()) {
                // When no search has produced results yet (no visibleVideos and no pageResult),
                // the saved listing is filtered by the query instead.
                if (visibleVideos.isEmpty() && pageResult == null) filterVideos(effectiveQuery, workingState.items)
                else visibleVideos
            } else {
                workingState.items
            }
            val filtered  = applyFilter(baseItems, category)
            _state.update {
                it.copy(
                    items                = filtered,
                    loadingInitial       = false,
                    loadingMore          = false,
                    paginationError      = null,
                    errorMessage         = null,
                    searchPending        = false,
                    selectedCategory     = category,
                    usingLocalCategories = true,
                )
            }
            return
        }

        // Clearing the selection
        searchJob?.cancel()
        prefetchJob?.cancel()
        fetchJob?.cancel()
        val effectiveQuery = current.searchQuery.trim()

        // With no query, clearing returns to the saved listing through resetState, which reloads
        // when nothing is saved.
        if (effectiveQuery.isEmpty()) {
            if (pendingCategoryUrl != null) {
                pendingCategoryUrl = null
                _state.update { it.copy(selectedCategory = null, usingLocalCategories = false) }
                resetState()
                return
            }
            _state.update { it.copy(selectedCategory = null, usingLocalCategories = false) }
            resetState()
            return
        }

        val baseItems = if (visibleVideos.isEmpty() && pageResult == null) filterVideos(effectiveQuery, workingState.items)
        else visibleVideos
        val nextPage  = pageResult
        val fetchedCategories = nextPage?.categories ?: emptyList()
        val allCategories = buildCategories(
            mergeCategories(
                baseCategories,
                fetchedCategories,
            ),
            baseItems,
        )

        _state.update {
            it.copy(
                items                = baseItems,
                reachedEnd           = if (nextPage != null) !nextPage.hasNextPage || nextPage.videos.isEmpty()
                    else !workingState.supported,
                page                 = nextPage?.currentPage?.takeIf { p -> p >= 1 } ?: 1,
                nextUrl              = nextPage?.nextPageUrl,
                paginationError      = null,
                errorMessage         = null,
                categories           = allCategories,
                selectedCategory     = null,
                usingLocalCategories = false,
            )
        }
    }

    // ── Stream resolution ─────────────────────────────────────────────────────

    suspend fun resolveCurrentStream(): PlayableVideo? {
        val item = _state.value.items.getOrNull(0) ?: return null
        // Only the first shown item is resolved. A cached stream wins over everything else.
        streamCache[item.id]?.let { return it.toPlayableVideo(item) }

        val directUrl = item.directStreamUrl?.trim()?.takeIf { it.isNotEmpty() }

        // A direct URL is played as is, with no extractor call.
        if (directUrl != null) return buildFallbackPlayable(item)

        // Thrown exceptions and failed results both end as null.
        return runCatching {
            val stream = extractor.buildStreamResult(item, _state.value.activeSource.extractorId).getOrNull()
            if (stream != null) {
                streamCache[item.id] = stream
                stream.toPlayableVideo(item)
            } else {
                null
            }
        }.getOrNull()
    }

    // ── Request assembly ──────────────────────────────────────────────────────

    suspend fun resolveAt(
        items: List<PlayableVideo>,
        index: Int,
    ): Result<List<PlayableVideo>> {
        if (index < 0 || index >= items.size) {
            return Result.failure(IndexOutOfBoundsException("Invalid playlist index: $index"))
        }
        val target = items[index]
        // A target whose streamUrl differs from its pageUrl, or that has variants, is already
        // resolved, so the list is returned unchanged without calling the extractor.
        if (target.streamUrl != target.pageUrl || target.variants.isNotEmpty()) return Result.success(items)

        // When the target is no longer in the shown items, a VideoItem is rebuilt from it. For
        // example, durationMs 90500 gives 90 seconds, and 0 gives null.
        val item   = _state.value.items.firstOrNull { it.id == target.id }
            ?: VideoItem(
                id              = target.id,
                title           = target.title,
                pageUrl         = target.pageUrl,
                thumbnailUrl    = target.thumbnailUrl,
                durationSeconds = (target.durationMs / 1000L).takeIf { it > 0L },
                sourceId        = _state.value.activeSource.id,
            )

        return extractor.buildStreamResult(item, _state.value.activeSource.extractorId).map { r ->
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
        extractorId: String,
    ): Result<PlayableListOutcome> {
        // focusIndex must lie within sourceItems, otherwise this access throws. Only the focused
        // item is resolved; the others get fallback entries, which still reuse cached streams.
        val target = sourceItems[focusIndex]

        // Reuse a cached stream before asking the extractor
        val cached = streamCache[target.id]
        val result = if (cached != null) Result.success(cached)
        else extractor.buildStreamResult(target, extractorId)

        return result.map { r ->
            streamCache[target.id] = r
            val out = sourceItems.mapIndexed { i, item ->
                if (i == focusIndex) r.toPlayableVideo(item) else buildFallbackPlayable(item)
            }
            PlayableListOutcome(focusIndex, out)
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    fun buildFallbackPlayable(item: VideoItem): PlayableVideo {
        streamCache[item.id]?.let { return it.toPlayableVideo(item) }

        val directStreamUrl = item.directStreamUrl?.trim()?.takeIf { it.isNotEmpty() }
        // Without a direct URL the page URL is used as the stream and mimeType stays null.
        val streamUrl       = directStreamUrl ?: item.pageUrl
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
        prefetchJob?.cancel()
        fetchJob?.cancel()
        pendingCategoryUrl = null
        visibleVideos = emptyList()
        pageResult = null

        // Restore the cached listing when there is one, otherwise load it again
        if (workingState.hasResults) {
            // Bumping requestId makes any load that finishes after this restore discard its
            // result, even if it ignored the cancellation above.
            requestId++
            val items = workingState.items.distinctBy { it.id }
            val cats = if (workingState.categories.isEmpty()) buildCategories(baseCategories, items)
                else workingState.categories

            _state.update {
                val saved = workingState
                it.copy(
                    searchQuery          = "",
                    items                = items,
                    loadingInitial       = false,
                    refreshing           = false,
                    loadingMore          = false,
                    reachedEnd           = saved.isEnd,
                    page                 = saved.page,
                    nextUrl              = saved.nextUrl,
                    paginationError      = null,
                    streamError          = null,
                    searchSupported      = saved.supported,
                    usingFallback        = false,
                    title                = saved.title,
                    errorMessage         = null,
                    statusMessage        = null,
                    searchPending        = false,
                    categories           = cats,
                    selectedCategory     = null,
                    usingLocalCategories = false,
                )
            }
            return
        }
        _state.update {
            it.copy(
                searchQuery          = "",
                paginationError      = null,
                streamError          = null,
                usingFallback        = false,
                errorMessage         = null,
                statusMessage        = null,
                searchPending        = false,
                selectedCategory     = null,
                usingLocalCategories = false,
            )
        }
        reload()
    }

    fun buildCategories(
        pageCategories: List<CategoryOption>,
        videos: List<VideoItem>,
    ): List<CategoryOption> {
        val byKey = LinkedHashMap<String, CategoryOption>()
        for (option in pageCategories) {
            // Page categories come first and keep their order. Names are keyed by trimmed
            // lowercase, the first one wins, and empty names are dropped.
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
                // Tags shorter than 2 characters after trimming are ignored. The first spelling
                // seen becomes the label, and every occurrence adds to the count.
                if (label.length >= 2) {
                    labels.putIfAbsent(key, label)
                    counts[key] = (counts[key] ?: 0) + 1
                }
            }
        }
        // Highest count first, ties by key in alphabetical order.
        val ranked = counts.entries.sortedWith(
            compareByDescending<Map.Entry<String, Int>> { it.value }.thenBy { it.key }
        )
        for ((key, count) in ranked) {
            if (!byKey.containsKey(key)) {
                val label = labels[key] ?: key
                // For example, the tag key "big city" gets the id "tag_big_city".
                byKey[key] = CategoryOption("tag_" + key.replace(' ', '_'), label, null, count)
            }
        }

        // Too few categories: offer fixed keywords that match some videos
        if (byKey.size < 2 && videos.isNotEmpty()) {
            for (keyword in FALLBACK_KEYWORDS) {
                val key = keyword.lowercase()
                if (!byKey.containsKey(key)) {
                    val count = videos.count { item ->
                        item.title.contains(keyword, ignoreCase = true) ||
                            item.categories.any { it.equals(keyword, ignoreCase = true) }
                    }
                    if (count > 0) {
                        byKey[key] = CategoryOption("kw_$key", keyword, null, count)
                    }
                    // The check runs after each addition, so this step adds keywords only until
                    // the list holds 12 entries.
                    if (byKey.size >= 12) {
                        break
                    }
                }
            }
        }
        // Page categories fill the 24 slots before tags and keywords.
        return byKey.values.take(24)
    }

    fun filterVideos(query: String, items: List<VideoItem>): List<VideoItem> {
        val q = query.trim()
        // An empty query returns every item, deduplicated by id.
        if (q.isEmpty()) return items.distinctBy { it.id }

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
        if (name.isEmpty()) return items.distinctBy { it.id }

        // For example, "Outdoor Trip" is also matched as "outdoor-trip" inside page URLs.
        val slug = name.lowercase().replace(' ', '-')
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
        // Keys here are lowercased but not trimmed. When one side is empty, the first entry per
        // name is kept.
        if (fromPage.isEmpty()) return fromSearch.distinctBy { it.name.lowercase() }
        if (fromSearch.isEmpty()) return fromPage.distinctBy { it.name.lowercase() }

        val byName = LinkedHashMap<String, CategoryOption>()
        // Within fromPage a later duplicate replaces an earlier one but keeps its original
        // position.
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
        val cleaned = url
            .substringBefore('#')
            .substringBefore('?')
            .lowercase()
        return when {
            // The fragment and query are stripped first, so "a/b.M3U8?t=1#x" maps to HLS.
            cleaned.endsWith(".m3u8") -> StreamFormat.HLS.toMimeType()
            cleaned.endsWith(".mpd")  -> StreamFormat.DASH.toMimeType()
            cleaned.endsWith(".mp4")  -> StreamFormat.MP4.toMimeType()
            cleaned.endsWith(".webm") -> StreamFormat.WEBM.toMimeType()
            else                      -> null
        }
    }

    fun VideoStreamResult.toPlayableVideo(video: VideoItem): PlayableVideo {
        // Prefers the stream whose URL matches primaryStreamUrl, else the first one. Both may be
        // absent.
        val best    = streams.firstOrNull { it.url == primaryStreamUrl } ?: streams.firstOrNull()
        val mergedHeaders = LinkedHashMap<String, String>(headers.size + (best?.headers?.size ?: 0))
        mergedHeaders.putAll(headers)
        // Headers from the chosen stream override result-level headers with the same key.
        best?.headers?.let { mergedHeaders.putAll(it) }
        // An UNKNOWN format falls back to the URL extension.
        val format = best?.format?.takeIf { it != StreamFormat.UNKNOWN }
        val mime   = format?.toMimeType()
            ?: mimeTypeFromUrl(primaryStreamUrl)
        // Duration comes from the result, then the item, then 0.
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
         * Offered only when fewer than two categories exist; matched against titles and tags.
         */
        private val FALLBACK_KEYWORDS = listOf(
            "HD", "4K", "Amateur", "Solo", "Muscle", "Bear", "Twink", "Daddy",
            "Latino", "Asian", "POV", "Outdoor", "Compilation",
        )
    }
}
