package com.tornemex.videostreamer

import android.os.Looper
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.net.InetAddress
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import unnamed.Destination
import unnamed.HlsTestStream
import unnamed.PlaybackEngine
import unnamed.PlaybackState
import unnamed.requestedPaths

/**
 * The Browse and Loading screens and autoplay through a listing, from MainActivity's
 * start, driven through the view tree, over a generic site served on loopback. Native graphics as
 * the other MainActivity tests: in a Robolectric sandbox of its own, this class left
 * PlayerScreenTest's player stalled in a full run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BrowseScreenTest {
    /** Path with query → HTML; video pages answer after a second, so the overlay and the Loading screen can be seen. */
    private val pages = mutableMapOf<String, String>()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = pages[request.path]
                ?.let { MockResponse().setBody(it).setHeadersDelay(if (request.path!!.startsWith("/v")) 1L else 0L, TimeUnit.SECONDS) }
                ?: MockResponse().setResponseCode(404)
        }
        start(InetAddress.getByName("127.0.0.1"), 0)
    }
    private val origin = "http://127.0.0.1:${server.port}"
    private val stream = HlsTestStream()
    private var controller: ActivityController<MainActivity>? = null
    private val activity get() = controller!!.get()
    private lateinit var ui: ComposeDriver

    /** Robolectric answers vsync at once, so an endless spinner would keep the looper busy; with animations off Compose parks it. */
    @Before
    fun animationsOff() {
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
    }

    /** Leaves no task queued: the next test's Compose dispatcher would wait on one Robolectric dropped. */
    @After
    fun stop() {
        controller?.let { ui.settle(); it.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        server.shutdown()
        stream.close()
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
        pages["/"] = page(*(1..8).map { card("a$it", "Clip $it", tags = if (it == 2) "Funny" else "") }.toTypedArray(), next = "/?page=2")
        pages["/?page=2"] = page(card("b1", "Page two clip"))
        pages["/search?q=cats&page=1"] = page(card("c1", "Cats together"))
        pages["/category/music"] = page(card("m1", "Music night"))
        pages["/v/a1"] = """<html><body><video src="/media/a1.mp4"></video></body></html>"""
        pages["/video/a1"] = pages["/v/a1"]!!
        pages["/v/a2"] = """<html><body><p>The player is built by script.</p></body></html>"""
    }

    /** Starts the app and submits [path] of the local site on the Sources screen. */
    private fun submit(path: String) {
        if (controller == null) {
            controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            ui = ComposeDriver(activity).also { it.settle() }
        }
        ui.type("source_url_input", origin + path)
        ui.press("source_submit_button")
    }

    /** Opens the site's listing through the Sources screen. */
    private fun open() {
        submit("/")
        assertTrue(ui.settleUntil { activity.currentDestination() is Destination.Browse })
    }

    private val state get() = activity.browseViewModel!!.uiState.value

    private fun shows(text: String) = ui.settleUntil { text in ui.texts() }

    /** The card whose merged label starts with [title]. */
    private fun card(title: String): SemanticsNode = ui.nodes().first {
        it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().any { d -> d.startsWith(title) }
    }

    private fun tap(node: SemanticsNode) = node.boundsInRoot.center.let { ui.touch(it.x to it.y, it.x to it.y) }

    /** The node whose label (content description) is [label]. */
    private fun labelled(label: String) =
        ui.nodes().first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(label) == true }

    /** Drags the grid up from its bottom to its top, as a finger scrolling to the end. */
    private fun scrollGrid() = ui.node("browse_grid").boundsInRoot.let { b ->
        ui.touch(*(0..10).map { b.center.x to b.bottom - 10 - (b.height - 20) * it / 10 }.toTypedArray())
    }

    @Test
    fun aSavedSourceShowsItsGridLoadsTheNextPageAtItsEndAndRefreshReloads() {
        site()
        open()
        ui.press("browse_source_switcher_button")
        assertTrue(ui.settleUntil { activity.currentDestination() == Destination.Sources })
        val saved = activity.sourceViewModel.uiState.value.savedSources.first { it.normalizedUrl.startsWith(origin) }
        ui.press("source_card_${saved.id}")
        assertTrue(shows("Clip 1"))
        assertFalse("/?page=2" in server.requestedPaths())

        repeat(3) { scrollGrid() }
        assertTrue(shows("Page two clip"))

        pages["/"] = page(card("f1", "Fresh clip"))
        ui.press("browse_refresh_button")
        assertTrue(shows("Fresh clip"))
    }

    @Test
    fun searchShowsTheSiteResultsClearingRestoresAndACategoryNarrowsTheGrid() {
        site()
        open()
        assertTrue(shows("Clip 1"))
        ui.type("browse_search_input", "cats")
        ui.press("browse_search_submit_button")
        assertTrue(shows("Cats together"))
        assertFalse("Clip 1" in ui.texts())

        tap(labelled("Clear search"))
        assertTrue(shows("Clip 1"))

        ui.press("browse_category_" + state.categories.first { it.name == "Music" }.id)
        assertTrue(shows("Music night"))
        assertFalse("Clip 1" in ui.texts())
    }

    @Test
    fun theGridWidthOptionsApplyHereAndOnTheSourcesScreenAndAutoFollowsTheProfile() {
        site()
        open()
        assertTrue(shows("Clip 3"))
        /** How many cards share the first card's row. */
        fun perRow() = (1..3).count { card("Clip $it").boundsInRoot.top == card("Clip 1").boundsInRoot.top }
        ui.press("browse_column_selector_button")
        ui.press("browse_column_option_2")
        assertTrue(ui.settleUntil { perRow() == 2 && "2x" in ui.texts() })

        ui.press("browse_source_switcher_button")
        assertTrue(ui.settleUntil { activity.currentDestination() == Destination.Sources })
        assertTrue("2x" in ui.texts())

        val saved = activity.sourceViewModel.uiState.value.savedSources.first { it.normalizedUrl.startsWith(origin) }
        // Two to a row, the card's centre falls on its pin button: tap its title.
        ui.node("source_card_${saved.id}").boundsInRoot.let { ui.touch(it.left + 40 to it.center.y, it.left + 40 to it.center.y) }
        assertTrue(shows("Clip 3"))
        ui.press("browse_column_selector_button")
        ui.press("browse_column_option_auto")
        assertTrue(ui.settleUntil { perRow() == activity.deviceProfile!!.effectiveGridColumns(null) && "Auto" in ui.texts() })
    }

    @Test
    fun aFailingSourceShowsItsErrorAndRetryLoadsAgain() {
        open()
        assertTrue(ui.settleUntil { "browse_error_state" in ui.tags() })
        assertTrue(ui.texts().any { it.startsWith("HTTP 404") })

        site()
        ui.press("browse_retry_button")
        assertTrue(shows("Clip 1"))
        assertFalse("browse_error_state" in ui.tags())
    }

    @Test
    fun selectingAVideoShowsTheResolvingOverlayThenThePlayer() {
        site()
        open()
        assertTrue(shows("Clip 1"))
        tap(card("Clip 1"))
        assertTrue("browse_resolving_overlay" in ui.tags())
        assertTrue(ui.settleUntil { activity.currentDestination() == Destination.Player })
        val playing = activity.playbackState as PlaybackState.VideoPlaying
        assertTrue(playing.queue[playing.startIndex].streamUrl.endsWith("/media/a1.mp4"))
    }

    /** Plays the first of a listing of three videos whose pages give their HLS streams by og:video. */
    private fun playListing(): PlaybackEngine {
        pages["/"] = page(card("a", "Clip A"), card("b", "Clip B"), card("c", "Clip C"))
        for (id in "abc") pages["/v/$id"] = """<html><head><meta property="og:title" content="Clip ${id.uppercase()}">
            <meta property="og:video" content="${stream.url("/$id/master.m3u8")}"></head></html>"""
        open()
        assertTrue(shows("Clip A"))
        tap(card("Clip A"))
        return activity.appContainer.playbackEngine.also { engine -> assertTrue(ui.settleUntil { engine.stateReader.value.isPlaying }) }
    }

    /** The player plays the stream of video [id] under its title, once it is playing. */
    private fun PlaybackEngine.plays(id: Char) = ui.settleUntil(30_000) {
        player.currentMediaItem?.localConfiguration?.uri.toString() == stream.url("/$id/master.m3u8") &&
            stateReader.value.let { it.title == "Clip ${id.uppercase()}" && it.isPlaying }
    }

    @Test
    fun withAutoplayTheNextVideoIsResolvedAndPlaysWhenAVideoEndsOrFailsToLoad() {
        val engine = playListing()
        // From here A's segments and all of B fail to load: A ends, the player goes on by itself to
        // the next item, a page; B is resolved, fails, and the player goes on to C.
        stream.failing += listOf("/a/low/seg", "/a/high/seg", "/b/")
        engine.player.seekTo(58_000L)
        assertTrue(engine.plays('c'))
        assertTrue(stream.requests.any { it.path == "/b/master.m3u8" })
        assertEquals(null, engine.stateReader.value.errorMessage)
    }

    @Test
    fun withAutoplayOffNothingIsResolvedWhenAVideoStopsAtItsEnd() {
        val engine = playListing()
        ui.press("player_settings_button")
        ui.node("player_settings_sheet").config[SemanticsActions.ScrollBy].action!!(0f, 10_000f)
        ui.press("player_settings_autoplay_off")
        // The segments fail from here on, so the video ends (the test stream's segments carry no samples).
        stream.failing += listOf("/a/low/seg", "/a/high/seg")
        engine.player.seekTo(58_000L)
        assertTrue(ui.settleUntil(30_000) { !engine.player.playWhenReady && engine.player.currentPosition >= 59_000L })
        assertEquals(Destination.Player, activity.currentDestination())
        assertEquals(activity.browseViewModel!!.uiState.value.items[0].id, engine.stateReader.value.mediaId)
    }

    @Test
    fun aVideoThatCannotBeResolvedShowsTheStreamErrorUntilDismissed() {
        site()
        open()
        assertTrue(shows("Clip 2"))
        // No stream on the page, and Robolectric's WebView loads nothing: resolving fails.
        tap(card("Clip 2"))
        assertTrue(ui.settleUntil(60_000) { "browse_stream_error_banner" in ui.tags() })
        tap(labelled("Dismiss"))
        assertFalse("browse_stream_error_banner" in ui.tags())
        assertTrue(activity.currentDestination() is Destination.Browse)
    }

    @Test
    fun submittingAVideoPageShowsTheLoadingScreenThenThePlayer() {
        site()
        submit("/video/a1")
        assertTrue(shows("Extracting clean video stream..."))
        assertTrue(ui.settleUntil { activity.currentDestination() == Destination.Player })
        val playing = activity.playbackState as PlaybackState.VideoPlaying
        assertTrue(playing.queue[playing.startIndex].streamUrl.endsWith("/media/a1.mp4"))
    }
}
