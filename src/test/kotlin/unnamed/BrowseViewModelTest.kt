/*
 * Drives VideoListViewModel over a small site that MockWebServer serves from the mutable pages
 * map, with the resolver, sniffer and ad filter wired together as the app wires them. Each test
 * fills the map with site, builds the view model with open, triggers actions and reads uiState
 * after await has run the main looper. Because the dispatcher looks a page up on every request, a
 * test can change the site between actions, as the refresh and retry checks do. Grid column
 * preferences are captured through the callback passed to the view model, and play requests are
 * read from its _events channel.
 */
package unnamed

import android.os.Looper
import com.tornemex.videostreamer.domain.model.SavedSource
import java.net.InetAddress
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Browsing through VideoListViewModel with the resolver joined as the app joins it,
 * over a generic site served on loopback.
 */
@RunWith(RobolectricTestRunner::class)
class BrowseViewModelTest {
    /** Path with query → HTML; other requests give 404. Tests change it to change the site. */
    private val pages = mutableMapOf<String, String>()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            // The lookup key is the full request path including its query, so "/?page=2" and "/"
            // are different pages.
            override fun dispatch(request: RecordedRequest): MockResponse =
                pages[request.path]?.let { MockResponse().setBody(it) } ?: MockResponse().setResponseCode(404)
        }
        // The server binds before origin and source below are computed, because both need its
        // port.
        start(InetAddress.getByName("127.0.0.1"), 0)
    }
    private val origin = "http://127.0.0.1:${server.port}"
    /**
     * The saved source points at the site root, which is the listing that loads first.
     */
    private val source = SavedSource("s1", "$origin/", "$origin/", "Clip Source", "127.0.0.1")
    /**
     * Records each value the view model passes to its grid-column callback, in call order.
     */
    private val gridColumns = mutableListOf<Int?>()
    private lateinit var vm: VideoListViewModel

    @After
    fun stop() = server.shutdown()

    /**
     * One video card: the link gives the page URL and id, the h3 gives the title, and data-tags
     * supplies tag categories.
     */
    private fun card(id: String, title: String, tags: String = "") =
        """<div class="video-card" data-tags="$tags"><a href="/v/$id"><img src="/t/$id.jpg"></a><h3>$title</h3></div>"""

    /**
     * Builds a listing page; the search form and the rel=next link are optional, so a test can
     * remove site search or end paging.
     */
    private fun page(vararg cards: String, next: String? = null, search: Boolean = true) =
        """<html><head><title>Clips Home</title></head><body>
        ${if (search) """<form role="search" action="/search"><input name="q"></form>""" else ""}
        <p><a href="/category/music">Music</a></p>
        ${cards.joinToString("\n")}
        ${next?.let { """<a rel="next" href="$it">Next</a>""" } ?: ""}
        </body></html>"""

    private fun site(search: Boolean = true) {
        // Pages go root, page 2, page 3; page 3 only repeats a1 and page 4 does not exist, so
        // paging ends on repeated content rather than on a failed request.
        pages["/"] = page(card("a1", "Alpha clip"), card("a2", "Beta clip", tags = "Funny"), next = "/?page=2", search = search)
        pages["/?page=2"] = page(card("a3", "Gamma clip"), next = "/?page=3")
        pages["/?page=3"] = page(card("a1", "Alpha clip"), next = "/?page=4")
        pages["/search?q=cats&page=1"] = page(card("c1", "Cats together"))
        pages["/category/music"] = page(card("m1", "Music night"))
        // a1 has a direct video element, while a2 has no stream in its HTML, which forces the
        // sniffer path.
        pages["/v/a1"] = """<html><head><title>Alpha clip</title></head><body><video src="/media/a1.mp4"></video></body></html>"""
        pages["/v/a2"] = """<html><head><title>Beta clip</title></head><body><p>The player is built by script.</p></body></html>"""
    }

    private fun open(): VideoListViewModel {
        val adBlockFilter = AdBlockFilter()
        val sniffer = VideoStreamSniffer(RuntimeEnvironment.getApplication(), adBlockFilter)
        // Dispatchers.IO lets fetches run off the main looper that await drives.
        val resolver = VideoStreamResolver(joinedExtractor(loopbackClient(), adBlockFilter), sniffer, adBlockFilter, Dispatchers.IO)
        vm = VideoListViewModel(resolver, source, null) { gridColumns += it }
        // Construction starts the first load; waiting here leaves every test starting from a
        // settled state.
        await { !state().isLoadingInitial }
        return vm
    }

    private fun state() = vm.uiState.value
    private fun titles() = state().items.map { it.title }

    /** Runs the main looper (in 200 ms steps of its clock) until [condition] holds. */
    private fun await(condition: () -> Boolean) {
        // The deadline is ten seconds of wall-clock time, not looper time.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out in ${state()}" }
            // Advances the main looper's clock so delayed work such as the search debounce runs,
            // then sleeps briefly so IO threads can deliver results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(10)
        }
    }

    @Test
    fun firstPageLoadsAndNextPagesAppendUntilNothingNew() {
        site()
        open()
        assertEquals(listOf("Alpha clip", "Beta clip"), titles())
        assertEquals("Clips Home", state().pageTitle)
        assertEquals(listOf("Music", "Funny"), state().categories.map { it.name })
        // canLoadMore is true because the root page has a next link and paging has not ended.
        assertTrue(state().canLoadMore())

        vm.onLoadNextPage()
        await { !state().isLoadingMore }
        assertEquals(listOf("Alpha clip", "Beta clip", "Gamma clip"), titles())
        assertFalse(state().endReached)

        // Page 3 brings only a video already shown: paging ends there.
        vm.onLoadNextPage()
        // Page 3 adds nothing new, so the item count stays at three, endReached becomes true, and
        // currentPage still moves to 3.
        await { !state().isLoadingMore }
        assertEquals(3, state().items.size)
        assertTrue(state().endReached)
        assertEquals(3, state().currentPage)
    }

    @Test
    fun refreshReloadsPageOne() {
        site()
        open()
        // The home page is replaced before refreshing, so the refreshed list can only have come
        // from a new fetch.
        pages["/"] = page(card("a0", "Fresh clip"), card("a1", "Alpha clip"))
        vm.onRefresh()
        // Refresh sets its flag synchronously, before any fetch completes.
        assertTrue(state().isRefreshing)
        await { !state().isRefreshing }
        assertEquals(listOf("Fresh clip", "Alpha clip"), titles())
        // The new home page has no next link, so paging ends right after the refresh.
        assertTrue(state().endReached)
    }

    @Test
    fun searchUsesTheSiteSearchAndClearingRestoresTheListingWithoutAFetch() {
        site()
        open()
        vm.onSearchQueryChange("cats")
        vm.onSearchSubmit()
        await { !state().isLoadingInitial }
        assertEquals(listOf("Cats together"), titles())
        // The site had a search form, so its results are used instead of the local filter.
        assertFalse(state().isUsingLocalFilterFallback)

        // The request count before clearing shows that clearing fetches nothing.
        val requests = server.requestCount
        vm.onClearSearch()
        assertEquals("", state().searchQuery)
        assertEquals(listOf("Alpha clip", "Beta clip"), titles())
        // The listing saved before the search comes back from memory.
        assertEquals(requests, server.requestCount)

        // The site's answer for a query that has since changed doesn't replace the newer filter.
        vm.onSearchQueryChange("cats")
        // The query changes before the site answers "cats"; after the real sleep and an idle, the
        // list reflects local filtering for "alpha", not the late site results.
        vm.onSearchSubmit()
        vm.onSearchQueryChange("alpha")
        Thread.sleep(1_000)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Alpha clip"), titles())
    }

    @Test
    fun searchOnASiteWithoutSearchFiltersTheLoadedItems() {
        site(search = false)
        open()
        vm.onSearchQueryChange("beta")
        // Typing filters at once; the site's search (here a 404) is tried once typing pauses.
        assertEquals(listOf("Beta clip"), titles())
        // The local filter applies at once while the remote search is still pending.
        assertTrue(state().isSearchPending)
        await { !state().isSearchPending && !state().isLoadingInitial }
        assertEquals(listOf("Beta clip"), titles())
        assertTrue(state().isUsingLocalFilterFallback)
        // With no search form, the remote search goes to the root with a q parameter and page 1,
        // which 404s and leaves the local filter in place.
        assertTrue(server.requestedPaths().contains("/?q=beta&page=1"))
    }

    @Test
    fun remoteCategoryOpensItsUrlAndTagCategoryFiltersLocally() {
        site()
        open()
        // Music comes from the page's category link and Funny from a card's data-tags, in that
        // order.
        val (music, funny) = state().categories
        vm.onSelectCategory(music)
        await { !state().isLoadingInitial }
        assertEquals(listOf("Music night"), titles())
        assertEquals(music, state().selectedCategory)
        // A refresh reloads the category page and leaves the saved listing alone.
        vm.onRefresh()
        // Refreshing a remote category reloads the category page and keeps its items.
        await { !state().isRefreshing }
        assertEquals(listOf("Music night"), titles())

        vm.onSelectCategory(null)
        // Clearing the category restores the saved listing without waiting for a load.
        assertEquals(listOf("Alpha clip", "Beta clip"), titles())
        assertNull(state().selectedCategory)

        vm.onSelectCategory(funny)
        assertEquals(listOf("Beta clip"), titles())
        assertTrue(state().isUsingLocalCategoryFilter)
        // A tag category filters loaded items locally and turns off loading more.
        assertFalse(state().canLoadMore())
    }

    @Test
    fun failedLoadShowsItsErrorAndRetryLoadsAgain() {
        // No site has been set yet, so the root answers 404 and the first load fails with that
        // error.
        open()
        assertTrue(state().errorMessage!!.startsWith("HTTP 404"))
        assertTrue(state().items.isEmpty())

        site()
        // Retry repeats the initial load and now reaches the site.
        vm.onRetry()
        await { !state().isLoadingInitial }
        assertNull(state().errorMessage)
        assertEquals(listOf("Alpha clip", "Beta clip"), titles())
    }

    @Test
    fun selectingAVideoResolvesItAndSendsTheQueueToPlay() {
        site()
        open()
        vm.onVideoSelected(0)
        // The selected item's id is marked as resolving while the stream is found.
        assertEquals(state().items[0].id, state().resolvingVideoId)
        await { state().resolvingVideoId == null }

        val event = vm._events.tryReceive().getOrNull()!!
        assertEquals(source, event.source)
        assertEquals(0, event.outcome.focusIndex)
        // The queue holds the resolved a1 stream followed by a2, whose stream URL is still its
        // page URL, and focusIndex 0 marks the selected video.
        assertEquals(listOf("$origin/media/a1.mp4", "$origin/v/a2"), event.outcome.videos.map { it.streamUrl })
        assertNull(state().streamResolutionError)
    }

    @Test
    fun unresolvableVideoShowsTheStreamErrorUntilDismissed() {
        site()
        open()
        // No stream on the page, and Robolectric's WebView loads nothing: the sniffer times out.
        vm.onVideoSelected(1)
        // The sniffer times out without finding a stream, so no play event is sent and an error is
        // set.
        await { state().resolvingVideoId == null }
        assertTrue(vm._events.tryReceive().isFailure)
        assertNotNull(state().streamResolutionError)

        vm.dismissStreamResolutionError()
        assertNull(state().streamResolutionError)
    }

    @Test
    fun gridColumnsAreClampedAndHandedToTheSourceSetting() {
        site()
        open()
        vm.setPreferredGridColumns(7)
        vm.setPreferredGridColumns(null)
        // 7 reaches the callback as 4, while null passes through unchanged, clearing the
        // preference.
        assertEquals(listOf(4, null), gridColumns)
        assertNull(state().preferredGridColumns)
    }
}
