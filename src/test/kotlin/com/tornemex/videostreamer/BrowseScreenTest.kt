package com.tornemex.videostreamer

import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.tornemex.videostreamer.domain.model.DeviceUiProfile
import com.tornemex.videostreamer.domain.model.HeightClass
import com.tornemex.videostreamer.domain.model.SavedSource
import com.tornemex.videostreamer.domain.model.UiPlatformMode
import com.tornemex.videostreamer.domain.model.WidthClass
import java.net.InetAddress
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AdBlockFilter
import unnamed.BrowseScreen
import unnamed.VideoListViewModel
import unnamed.VideoStreamResolver
import unnamed.VideoStreamSniffer
import unnamed.joinedExtractor
import unnamed.loopbackClient
import unnamed.requestedPaths

/**
 * The Browse screen (jobs 7 and 8) driven through its view tree, bound to a real
 * VideoListViewModel over a generic site served on loopback.
 */
@RunWith(RobolectricTestRunner::class)
class BrowseScreenTest {
    /** Path with query → HTML; video pages answer after a second, so the resolving overlay can be seen. */
    private val pages = mutableMapOf<String, String>()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = pages[request.path]
                ?.let { MockResponse().setBody(it).setHeadersDelay(if (request.path!!.startsWith("/v/")) 1L else 0L, TimeUnit.SECONDS) }
                ?: MockResponse().setResponseCode(404)
        }
        start(InetAddress.getByName("127.0.0.1"), 0)
    }
    private val origin = "http://127.0.0.1:${server.port}"
    private val source = SavedSource("s1", "$origin/", "$origin/", "Clip Source", "127.0.0.1")
    private lateinit var vm: VideoListViewModel
    private lateinit var ui: ComposeDriver

    /**
     * Robolectric answers a vsync at once, so a spinner's endless animation would keep the looper
     * busy forever; with animations off (as a device's developer setting does) Compose parks it.
     */
    @Before
    fun animationsOff() {
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
    }

    /** Leaves no task queued: Robolectric drops them, and Compose's main dispatcher would wait on a dropped one in the next test. */
    @After
    fun stop() {
        if (::ui.isInitialized) settle()
        server.shutdown()
    }

    private fun card(id: String, title: String, tags: String = "") =
        """<div class="video-card" data-tags="$tags"><a href="/v/$id"><img src="/t/$id.jpg"></a><h3>$title</h3></div>"""

    private fun page(vararg cards: String, next: String? = null) =
        """<html><head><title>Clips Home</title></head><body>
        <form role="search" action="/search"><input name="q"></form>
        <p><a href="/category/music">Music</a></p>
        ${cards.joinToString("\n")}
        ${next?.let { """<a rel="next" href="$it">Next</a>""" } ?: ""}
        </body></html>"""

    private fun site() {
        pages["/"] = page(*(1..6).map { card("a$it", "Clip $it", tags = if (it == 2) "Funny" else "") }.toTypedArray(), next = "/?page=2")
        pages["/?page=2"] = page(card("b1", "Page two clip"))
        pages["/search?q=cats&page=1"] = page(card("c1", "Cats together"))
        pages["/category/music"] = page(card("m1", "Music night"))
        pages["/v/a1"] = """<html><body><video src="/media/a1.mp4"></video></body></html>"""
        pages["/v/a2"] = """<html><body><p>The player is built by script.</p></body></html>"""
    }

    private fun open() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val adBlockFilter = AdBlockFilter()
        val sniffer = VideoStreamSniffer(RuntimeEnvironment.getApplication(), adBlockFilter)
        val resolver = VideoStreamResolver(joinedExtractor(loopbackClient(), adBlockFilter), sniffer, adBlockFilter, Dispatchers.IO)
        vm = VideoListViewModel(resolver, source, null) {}
        val phone = DeviceUiProfile(UiPlatformMode.TOUCH_MOBILE, WidthClass.COMPACT, HeightClass.MEDIUM, isLandscape = false)
        activity.setContent {
            val state by vm.uiState.collectAsState()
            BrowseScreen(
                state = state, profile = phone, onSearchQueryChange = vm::onSearchQueryChange,
                onSearchSubmit = vm::onSearchSubmit, onClearSearch = vm::onClearSearch, onRefresh = vm::onRefresh,
                onLoadNextPage = vm::onLoadNextPage, onVideoSelected = vm::onVideoSelected, onSwitchSource = {},
                onRetry = vm::onRetry, onDismissStreamError = vm::dismissStreamResolutionError,
                onSelectCategory = vm::onSelectCategory, onSelectGridColumns = vm::setPreferredGridColumns,
            )
        }
        ui = ComposeDriver(activity)
    }

    /**
     * Waits as the driver does, and on each step hands state written off the composition to
     * Compose (its own notifier runs only in the first test of a JVM) and lays the tree out:
     * Robolectric draws nothing, and Compose measures, so composes a lazy grid's items, when it draws.
     */
    private fun until(timeoutMs: Long = 10_000, condition: () -> Boolean) =
        ui.waitUntil(timeoutMs) { settle(); condition() }

    private fun settle() {
        Snapshot.sendApplyNotifications()
        ui.idle()
        ui.root.measureAndLayoutForTest()
    }

    private fun shows(text: String) = until { text in ui.texts() }

    /** The card whose merged label starts with [title]. */
    private fun card(title: String): SemanticsNode = ui.nodes().first {
        it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().any { d -> d.startsWith(title) }
    }

    private fun touch(vararg points: Pair<Float, Float>) {
        val t = SystemClock.uptimeMillis()
        points.forEachIndexed { i, (x, y) ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; points.lastIndex -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            val e = MotionEvent.obtain(t, t + 20L * i, action, x, y, 0)
            ui.root.view.dispatchTouchEvent(e)
            e.recycle()
        }
        ui.idle(500)
        settle()
    }

    private fun tap(node: SemanticsNode) = node.boundsInRoot.center.let { touch(it.x to it.y, it.x to it.y) }

    /** The node whose label (content description) is [label]. */
    private fun labelled(label: String) =
        ui.nodes().first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(label) == true }

    /** Drags the grid up from its bottom to its top, as a finger scrolling to the end. */
    private fun scrollGrid() = ui.node("browse_grid").boundsInRoot.let { b ->
        touch(*(0..10).map { b.center.x to b.bottom - 10 - (b.height - 20) * it / 10 }.toTypedArray())
    }

    private fun type(tag: String, text: String) {
        ui.node(tag).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        until { true }
    }

    @Test
    fun gridShowsTheListingLoadsTheNextPageAtItsEndAndRefreshReloads() {
        site()
        open()
        assertTrue(shows("Clip 1"))
        assertTrue("browse_grid" in ui.tags())
        assertFalse("/?page=2" in server.requestedPaths())

        repeat(3) { scrollGrid() }
        assertTrue(until { "/?page=2" in server.requestedPaths() })
        assertTrue(until { vm.uiState.value.items.any { it.title == "Page two clip" } })

        pages["/"] = page(card("f1", "Fresh clip"))
        ui.tap("browse_refresh_button")
        assertTrue(shows("Fresh clip"))
    }

    @Test
    fun searchShowsTheSiteResultsClearingRestoresAndACategoryNarrowsTheGrid() {
        site()
        open()
        assertTrue(shows("Clip 1"))
        type("browse_search_input", "cats")
        ui.tap("browse_search_submit_button")
        assertTrue(shows("Cats together"))
        assertFalse("Clip 1" in ui.texts())

        tap(labelled("Clear search"))
        assertTrue(shows("Clip 1"))

        ui.tap("browse_category_" + vm.uiState.value.categories.first { it.name == "Music" }.id)
        assertTrue(shows("Music night"))
        assertFalse("Clip 1" in ui.texts())
    }

    @Test
    fun failingSourceShowsItsErrorAndRetryLoadsAgain() {
        open()
        assertTrue(until { "browse_error_state" in ui.tags() })
        assertTrue(ui.texts().any { it.startsWith("HTTP 404") })

        site()
        ui.tap("browse_retry_button")
        assertTrue(shows("Clip 1"))
        assertFalse("browse_error_state" in ui.tags())
    }

    @Test
    fun selectingAVideoShowsTheResolvingOverlayAndAFailureTheDismissableBanner() {
        site()
        open()
        assertTrue(shows("Clip 1"))
        tap(card("Clip 1"))
        assertTrue("browse_resolving_overlay" in ui.tags())
        assertTrue(until { "browse_resolving_overlay" !in ui.tags() })
        assertTrue(vm._events.tryReceive().getOrNull()!!.outcome.videos[0].streamUrl.endsWith("/media/a1.mp4"))

        // No stream on the page, and Robolectric's WebView loads nothing: resolving fails.
        tap(card("Clip 2"))
        assertTrue(until(60_000) { "browse_stream_error_banner" in ui.tags() })
        tap(labelled("Dismiss"))
        assertFalse("browse_stream_error_banner" in ui.tags())
    }
}
