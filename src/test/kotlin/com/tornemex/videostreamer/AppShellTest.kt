/*
 * Robolectric tests that start MainActivity with its real Compose tree and drive it through
 * ComposeDriver by test tag. They assert on the texts and tags on screen and on the activity's
 * state: destination, saved sources and playback. A MockWebServer on loopback serves one listing
 * page, so a submitted URL can be saved and opened in Browse. The launch helper sets or clears the
 * leanback feature to pick the phone or TV profile. Every test calls launch before reading the
 * activity. tearDown settles the tree, takes the activity down, idles the main looper and shuts
 * the server down.
 */
package com.tornemex.videostreamer

import android.content.Intent
import android.content.pm.PackageManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import android.content.ClipData
import android.content.ClipboardManager
import android.net.ConnectivityManager
import android.net.LinkAddress
import android.net.LinkProperties
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import java.time.Duration
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.net.InetAddress
import org.robolectric.annotation.GraphicsMode
import com.tornemex.videostreamer.domain.model.SavedSource
import unnamed.PlaybackState
import unnamed.Destination

/** Issue 8: the program as MainActivity starts it, on the Sources screen and from there. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppShellTest {
    /**
     * Only serveListing starts this server, so any URL built from server.port must come after that
     * call.
     */
    private val server = MockWebServer()
    /**
     * Stays null until launch runs; tearDown then skips the activity teardown.
     */
    private var controller: ActivityController<MainActivity>? = null

    /** Robolectric answers vsync at once, so an endless spinner would keep the looper busy; with animations off Compose parks it. */
    @Before
    fun animationsOff() {
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
    }

    /** Leaves no task queued: the next test's Compose dispatcher would wait on one Robolectric dropped. */
    @After
    fun tearDown() {
        // Settles first so pending state reaches the tree, then pauses, stops and destroys the
        // activity in lifecycle order.
        controller?.let { ComposeDriver(it.get()).settle(); it.pause().stop().destroy() }
        // Gives 200 ms of looper time to work the teardown posted, so nothing is left for the next
        // test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        server.shutdown()
    }

    private fun launch(intent: Intent? = null, tv: Boolean = false): ComposeDriver {
        val app = RuntimeEnvironment.getApplication()
        // The feature is written before setup() so the activity sees it when it builds its device
        // profile; tv = false clears a value an earlier test may have set.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, tv)
        // setup() runs create, start and resume; with no intent given, the activity gets a plain
        // launch intent.
        controller = Robolectric.buildActivity(MainActivity::class.java, intent ?: Intent(app, MainActivity::class.java)).setup()
        // Settles once so the first composition has bounds and tags before any test reads them.
        return ComposeDriver(controller!!.get()).also { it.settle() }
    }

    /**
     * Throws until launch has set controller.
     */
    private val activity get() = controller!!.get()

    /** A listing page with two video links, shaped like a site's list of videos. */
    private fun serveListing() {
        // Answers every path with the same listing, so "/videos", "/a" and "/b" all load the same
        // two links.
        server.dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
            override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest) = MockResponse().setHeader("Content-Type", "text/html").setBody(
                """<html><head><title>Local Videos</title></head><body>
                <a href="/video/1"><img src="/t1.jpg"><span class="title">First clip</span></a>
                <a href="/video/2"><img src="/t2.jpg"><span class="title">Second clip</span></a>
                </body></html>""",
            )
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
    }

    private fun submit(driver: ComposeDriver, url: String) {
        // Typing comes before pressing, and press settles first, so the text is in the field's
        // state when submit reads it.
        driver.type("source_url_input", url)
        driver.press("source_submit_button")
    }

    @Test
    fun startsOnTheSourcesScreenWithThePhoneProfile() {
        val driver = launch()
        assertTrue(driver.texts().contains("Adaptive Streamer"))
        assertTrue(driver.tags().containsAll(listOf("source_url_input", "source_paste_button", "source_submit_button", "source_saved_list")))
        // The companion button belongs to the TV profile only.
        assertFalse(driver.tags().contains("source_tv_companion_button"))
        assertFalse(activity.deviceProfile!!.isTv)
    }

    @Test
    fun theLeanbackFeatureStartsTheTvProfile() {
        val driver = launch(tv = true)
        assertTrue(activity.deviceProfile!!.isTv)
        // The TV profile shows quick-token chips, each tagged with the token it inserts.
        assertTrue(driver.tags().containsAll(listOf("source_tv_companion_button", "source_tv_chip_https://", "source_tv_chip_www.", "source_tv_chip_.com/")))
        assertFalse(driver.tags().contains("source_paste_button"))
    }

    @Test
    fun submittingAListingUrlSavesItAndOpensBrowse() {
        serveListing()
        val driver = launch()
        val url = "http://127.0.0.1:${server.port}/videos"
        submit(driver, url)
        assertTrue(driver.settleUntil { activity.currentDestination() is Destination.Browse })
        // Compared by prefix, since the saved normalized URL need not equal the typed text.
        assertTrue(activity.sourceViewModel.uiState.value.savedSources.any { it.normalizedUrl.startsWith(url.removeSuffix("/")) })
    }

    @Test
    fun submittingADirectStreamOpensThePlayer() {
        val driver = launch()
        // No server is started here, yet the test expects the Player with this exact URL as the
        // only queued item.
        submit(driver, "http://127.0.0.1:9/live/stream.m3u8")
        assertTrue(driver.settleUntil { activity.currentDestination() == Destination.Player })
        assertEquals("http://127.0.0.1:9/live/stream.m3u8", (activity.playbackState as PlaybackState.VideoPlaying).queue.single().streamUrl)
    }

    @Test
    fun invalidInputShowsItsError() {
        val driver = launch()
        submit(driver, "javascript:alert(1)")
        // The exact error text must appear, and the destination must stay on Sources.
        assertTrue(driver.settleUntil { driver.texts().any { it == "Unsupported or unsafe URL scheme: javascript" } })
        assertEquals(Destination.Sources, activity.currentDestination())
    }

    @Test
    fun sharedTextWithAUrlAddsTheSource() {
        serveListing()
        val app = RuntimeEnvironment.getApplication()
        val url = "http://127.0.0.1:${server.port}/videos"
        // The URL sits inside other words of the shared text and must be picked out of them.
        val intent = Intent(app, MainActivity::class.java).setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "look at $url")
        val driver = launch(intent)
        assertTrue(driver.settleUntil { activity.sourceViewModel.uiState.value.savedSources.any { it.normalizedUrl.startsWith(url.removeSuffix("/")) } })
    }

    @Test
    fun blankSharedTextSaysItHasNoUrl() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, MainActivity::class.java).setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "  ")
        val driver = launch(intent)
        // Checked right after launch's settle, with no waiting: the message shows on the first
        // screen.
        assertTrue(driver.texts().contains("Shared content did not contain a URL"))
    }

    @Test
    fun theCompanionDialogShowsItsPinAndAPostAddsTheSource() {
        serveListing()
        val url = "http://127.0.0.1:${server.port}/videos"
        // The "Wi-Fi" network the TV reads carries the loopback address only.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val network = checkNotNull(connectivity.activeNetwork)
        // Marks the active network as Wi-Fi, the kind of network the TV reads its address from.
        shadowOf(connectivity).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        shadowOf(connectivity).setLinkProperties(network, LinkProperties().apply { addLinkAddress(LinkAddress(InetAddress.getByName("127.0.0.1"), 8)) })
        val driver = launch(tv = true)
        driver.press("source_tv_companion_button")
        // The dialog draws in its own window, so its labels are read with dialogLabels and not
        // with the driver.
        assertTrue(driver.settleUntil { dialogLabels().any { it.startsWith("PIN: ") } })
        val labels = dialogLabels()
        assertTrue(labels.contains("tv_companion_qr_image"))
        val token = labels.first { it.startsWith("PIN: ") }.removePrefix("PIN: ")
        val port = labels.first { it.startsWith("http://") }.substringAfterLast(':').substringBefore('/').toInt()
        // The token is the PIN shown in the dialog; the listing URL travels with it as JSON.
        val body = """{"url":"$url","token":"$token"}""".toRequestBody("application/json".toMediaType())
        val response = OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1:$port/submit").post(body).build()).execute()
        assertEquals(200, response.code)
        assertTrue(driver.settleUntil { activity.sourceViewModel.uiState.value.savedSources.any { it.normalizedUrl.startsWith(url.removeSuffix("/")) } })
        // Besides saving, a companion submission also opens Browse.
        assertTrue(driver.settleUntil { activity.currentDestination() is Destination.Browse })
    }

    /** Saves a listing of the local server through the URL field, then goes back from its Browse screen. */
    private fun addSource(driver: ComposeDriver, path: String): SavedSource {
        val url = "http://127.0.0.1:${server.port}$path"
        submit(driver, url)
        assertTrue(driver.settleUntil { activity.currentDestination() is Destination.Browse })
        // Back from Browse returns to Sources, so the next addSource starts from the URL field.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(driver.settleUntil { activity.currentDestination() == Destination.Sources })
        return activity.sourceViewModel.uiState.value.savedSources.first { it.normalizedUrl.startsWith(url) }
    }

    @Test
    fun aSavedSourceOpensItsListing() {
        serveListing()
        val driver = launch()
        val source = addSource(driver, "/a")
        // press taps the centre of the card, which opens its listing.
        driver.press("source_card_${source.id}")
        assertTrue(driver.settleUntil { (activity.currentDestination() as? Destination.Browse)?.source?.id == source.id })
    }

    @Test
    fun pinningPutsASourceFirstAndRemovingDropsIt() {
        serveListing()
        val driver = launch()
        val a = addSource(driver, "/a")
        val b = addSource(driver, "/b")
        // A lambda so each check reads the current state, not a copy.
        val ids = { activity.sourceViewModel.uiState.value.savedSources.map { it.id } }
        driver.press("source_pin_${b.id}")
        // b was added after a, yet pinning puts it first.
        assertTrue(driver.settleUntil { ids() == listOf(b.id, a.id) })
        driver.press("source_remove_${b.id}")
        // Checks the state and the tree both, so the card must also be gone from the screen.
        assertTrue(driver.settleUntil { ids() == listOf(a.id) && "source_card_${b.id}" !in driver.tags() })
    }

    @Test
    fun categoryAndColumnOptionsActOnTheList() {
        serveListing()
        val driver = launch()
        val a = addSource(driver, "/a")
        val b = addSource(driver, "/b")
        driver.press("source_pin_${a.id}")
        driver.press("source_category_filter_button")
        // The category chips appear only after the filter button opens them; a pinned source gives
        // a Pinned category.
        assertTrue(driver.settleUntil { "source_category_Pinned" in driver.tags() })
        driver.press("source_category_Pinned")
        assertTrue(driver.settleUntil { "source_card_${a.id}" in driver.tags() && "source_card_${b.id}" !in driver.tags() })
        driver.press("source_column_selector_button")
        driver.press("source_column_option_2")
        // Option 2 both stores two columns and shows "2x" as the selector's label.
        assertTrue(driver.settleUntil { activity.sourceViewModel.uiState.value.preferredGridColumns == 2 && "2x" in driver.texts() })
    }

    @Test
    fun theListIsThereAgainAfterTheActivityIsRecreated() {
        serveListing()
        val driver = launch()
        val a = addSource(driver, "/a")
        // recreate replaces the activity, so a fresh driver is built on controller's new instance.
        controller!!.recreate()
        val again = ComposeDriver(activity)
        assertTrue(again.settleUntil { "source_card_${a.id}" in again.tags() })
    }

    @Test
    fun onTvAQuickTokenChipStartsTheUrl() {
        val driver = launch(tv = true)
        driver.press("source_tv_chip_www.")
        assertTrue(driver.settleUntil { activity.sourceViewModel.uiState.value.url == "https://www." })
    }

    @Test
    fun pasteFillsTheFieldFromTheClipboard() {
        val driver = launch()
        val clipboard = activity.getSystemService(ClipboardManager::class.java)!!
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "see https://example.org/videos?utm_source=x"))
        driver.press("source_paste_button")
        assertTrue(driver.settleUntil { "URL pasted from clipboard" in driver.texts() })
        assertEquals("https://example.org/videos", activity.sourceViewModel.uiState.value.url)
    }
}
