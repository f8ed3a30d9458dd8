/*
 * Loads the first page of a source, as a server search or a plain page fetch, and writes the
 * outcome into the view model and its shared uiState flow. The run resumes by label. Label 0 picks
 * the call and saves the search flag and the category in fields. Labels 1 and 2 restore them and
 * unwrap the boxed result. A result is applied only while requestId still equals
 * viewModel.activeRequestId. Each uiState write is a compare-and-set retry loop, and a
 * cancellation is rethrown rather than shown as an error.
 */
package unnamed

import com.tornemex.videostreamer.domain.model.CategoryOption
import com.tornemex.videostreamer.domain.model.ExtractionPageResult
import com.tornemex.videostreamer.domain.model.SavedSource
import java.util.concurrent.CancellationException

class PageFetchCoroutine(
    val query: String,
    val viewModel: VideoListViewModel,
    val screenState: BrowseUiState,
    val source: SavedSource,
    val requestId: Long,
    completion: CoroutineContinuation?
) : SuspendLambdaBase(2, completion), TwoArgFunction {
    /**
     * Holds hasSearchQuery across the suspension so the resumed run can still tell search handling
     * from browse handling.
     */
    var isSearch = false
    /**
     * Category selected when the fetch started; a later category change in the UI state does not
     * affect this run.
     */
    var category: CategoryOption? = null
    /**
     * Resume point: 0 means not started, 1 means waiting on searchPage and 2 means waiting on
     * fetchPage; any other value is rejected as a resume before invoke.
     */
    var label: Byte = 0


    /**
     * Builds a fresh instance with the same captured arguments and completion; the scope value is
     * not kept.
     */
    override fun create(value: Any?, completion: CoroutineContinuation?): CoroutineContinuation =
        PageFetchCoroutine(
            query,
            viewModel,
            screenState,
            source,
            requestId,
            completion
        )


    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Each call starts a new instance at label 0 instead of reusing this one, so repeated
        // invocations never share resume state.
        return (create(p1 as TaskScope, p2 as CoroutineContinuation) as PageFetchCoroutine).invokeSuspend(UnitValue.INSTANCE)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val hasSearchQuery: Boolean
        val activeCategory: CategoryOption?
        val fetched: Any?

        when (this.label.toInt()) {
            0 -> {
                CoroutineUtils.throwOnFailure(result)
                // A non-empty query counts as a search only when the current browse state says the
                // source supports search; otherwise the query is applied later as a local keyword
                // filter.
                hasSearchQuery =
                    query.length > 0 && viewModel.browseState.searchSupported
                activeCategory =
                    screenState.selectedCategory
                // An override URL takes precedence for plain fetches, while the search call below
                // uses the source's normalized URL directly.
                val resolvedUrl = viewModel.overrideUrl ?: source.normalizedUrl
                val extractorService = viewModel.extractorService
                val coroutineSuspended = SuspendMarker.COROUTINE_SUSPENDED

                if (hasSearchQuery) {
                    // The fields are written before the call because the locals are lost if the
                    // call suspends and the run resumes at label 1.
                    this.category = activeCategory
                    this.isSearch = hasSearchQuery
                    this.label = 1
                    fetched = extractorService.searchPage(
                        source.normalizedUrl,
                        this.query,
                        1,
                        source.extractorId,
                        this
                    )
                    // On suspension this returns the marker, and the service later resumes
                    // invokeSuspend at label 1 with its boxed outcome.
                    if (fetched === coroutineSuspended) return coroutineSuspended
                } else {
                    this.category = activeCategory
                    this.isSearch = hasSearchQuery
                    this.label = 2
                    // Requests page 1 of the resolved URL; a suspension resumes at label 2.
                    fetched = extractorService.fetchPage(
                        1,
                        this,
                        resolvedUrl,
                        source.extractorId
                    )
                    if (fetched === coroutineSuspended) return coroutineSuspended
                }
            }

            1, 2 -> {
                hasSearchQuery = isSearch
                activeCategory = category
                CoroutineUtils.throwOnFailure(result)
                // The service's outcome arrives boxed in ResultValue; the value may itself hold a
                // failure, which is checked below rather than thrown here.
                fetched = (result as ResultValue).value
            }

            else -> {
                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }

        val uiState = viewModel.uiState
        // Only the latest request may update the state.
        if (requestId == viewModel.activeRequestId) {
            // exceptionOrNull separates a failed fetch from a page; only on success is the value
            // cast to ExtractionPageResult.
            val error = ResultValue.exceptionOrNull(fetched)
            if (error == null) {
                val page = fetched as ExtractionPageResult
                // Duplicate ids keep their first occurrence, so items with ids [a, b, a] become
                // [a, b].
                val dedupedItems = page.videos
                    .distinctBy { it.id }

                // The end is reached if there is no next page or nothing is left after dedup, so
                // an empty page stops paging even when hasNextPage is true.
                val endReached = !page.hasNextPage || dedupedItems.isEmpty()
                val pageTitle = page.pageTitle
                val pageName = if (StringChecks.isBlank(pageTitle)) source.title else pageTitle
                // Merges the categories already known to the view model with those this page
                // reports.
                val combinedCategories =
                    VideoListViewModel.mergeCategories(viewModel.categories, page.categories)

                // Only a non-search load of the source's own URL replaces the cached categories
                // and browseState; search results and override pages leave that baseline
                // untouched.
                if (!hasSearchQuery && viewModel.overrideUrl == null) {
                    viewModel.categories = combinedCategories
                    viewModel.browseState = BrowseState(
                        dedupedItems,
                        page.currentPage.coerceAtLeast(1),
                        page.nextPageUrl,
                        endReached,
                        page.searchSupported,
                        pageName,
                        VideoListViewModel.buildFilterOptions(
                            combinedCategories,
                            dedupedItems
                        ),
                        true
                    )
                }

                // Three outcomes: a server search, a plain browse with an empty query, or a
                // non-empty query the source cannot search, which the else branch filters locally.
                if (query.isEmpty() || hasSearchQuery) {
                    if (hasSearchQuery) {
                        // A search keeps the unfiltered deduped results in loadedItems and
                        // lastPage; the category filter only narrows what is shown.
                        viewModel.loadedItems = dedupedItems
                        viewModel.lastPage = page
                        var resultItems = dedupedItems
                        if (activeCategory != null) {
                            resultItems = VideoListViewModel.filterByCategory(dedupedItems, activeCategory)
                        }
                        // Filter options come from the unfiltered items, so every choice stays
                        // offered even while a category filter hides some items.
                        val filterOptions = VideoListViewModel.buildFilterOptions(
                            combinedCategories,
                            dedupedItems
                        )

                        var current: Any?
                        do {
                            // The state is re-read on each retry, so the copy is built from the
                            // latest value; compareAndSet fails and loops again if another writer
                            // changed it in between.
                            current = uiState.value
                            val state = current as BrowseUiState
                            val currentPage = page.currentPage
                        } while (!uiState.compareAndSet(
                                current,
                                BrowseUiState.copyWith(
                                    state, null, resultItems, false, false, false, endReached,
                                    currentPage.coerceAtLeast(1), page.nextPageUrl, null, null,
                                    state.searchSupported, false, pageName, null, null, false,
                                    filterOptions, null, activeCategory != null, null, 1360899
                                )
                            )
                        )
                    } else {
                        var resultItems = dedupedItems
                        var hasActiveFilter = false
                        // Category filtering applies only when the source URL is browsed; with an
                        // override URL the selected category is ignored and no filter is marked
                        // active.
                        if (activeCategory != null && viewModel.overrideUrl == null) {
                            hasActiveFilter = true
                        }
                        if (hasActiveFilter) {
                            resultItems = VideoListViewModel.filterByCategory(dedupedItems, activeCategory)
                        }
                        val filterOptions = VideoListViewModel.buildFilterOptions(
                            combinedCategories,
                            dedupedItems
                        )

                        var current: Any?
                        do {
                            current = uiState.value
                            val state = current as BrowseUiState
                            val currentPage = page.currentPage
                        } while (!uiState.compareAndSet(
                                current,
                                BrowseUiState.copyWith(
                                    state, null, resultItems, false, false, false, endReached,
                                    currentPage.coerceAtLeast(1), page.nextPageUrl, null, null,
                                    if (viewModel.overrideUrl == null) {
                                        // Without an override URL the page's own search support is
                                        // taken; an override page keeps the flag already in the
                                        // state.
                                        page.searchSupported
                                    } else {
                                        state.searchSupported
                                    },
                                    false, pageName, null, null, false,
                                    filterOptions, null, hasActiveFilter, null, 1360899
                                )
                            )
                        )
                    }
                } else {

                    // Local keyword filter over this first page only; the state is then marked as
                    // end reached, page 1, with no next URL, so no more pages are requested.
                    val keywordMatchItems = VideoListViewModel.filterByQuery(query, dedupedItems)
                    // loadedItems holds the keyword matches before any category filter is applied.
                    viewModel.loadedItems = keywordMatchItems

                    val resultItems = if (activeCategory != null) {
                        VideoListViewModel.filterByCategory(keywordMatchItems, activeCategory)
                    } else {
                        keywordMatchItems
                    }
                    val filterOptions = VideoListViewModel.buildFilterOptions(
                        combinedCategories,
                        keywordMatchItems
                    )

                    var current: Any?
                    var updated: BrowseUiState
                    do {
                        current = uiState.value
                        updated = BrowseUiState.copyWith(
                            current as BrowseUiState, null, resultItems, false, false, false, true, 1,
                            null, null, null, page.searchSupported, true, pageName, null, null, false,
                            filterOptions, null, activeCategory != null, null, 1360899
                        )
                    } while (!uiState.compareAndSet(current, updated))
                }
            } else {
                // A cancellation is rethrown so the coroutine ends as cancelled instead of showing
                // an error.
                if (error is CancellationException) {
                    throw error
                }
                var current: Any?
                var message: String?
                do {
                    current = uiState.value
                    val state = current as BrowseUiState
                    message = error.message
                    // A null or blank message is replaced, so a source titled News shows "Failed
                    // to refresh News".
                    if (message == null || StringChecks.isBlank(message)) {
                        message = TextJoin.concat("Failed to refresh ", source.title)
                    }
                } while (!uiState.compareAndSet(
                        current,
                        BrowseUiState.copyWith(
                            state, null, null, false, false, false, false, 0, null, message, null,
                            false, false, null, null, null, false, null, null, false, null, 2031079
                        )
                    )
                )
            }
        }

        // Unit is returned whether the result was applied, dropped as stale, or shown as an error.
        return UnitValue.INSTANCE
    }
}
