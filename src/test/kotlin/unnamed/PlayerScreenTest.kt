/*
 * Runs the whole player screen in a landscape 800x480 dp configuration. An H.264 decoder is
 * registered as each instance is built, and animations are turned off before each test. open()
 * launches MainActivity, plays a queue with the activity's own device profile, and waits until the
 * controls overlay shows and the stream reports a duration or an error. Tests act by tag, key,
 * touch, semantics action or broadcast, then read the engine's state, the player and the
 * PlayerView in the window. tearDown settles, pauses, stops and destroys the activity, idles 200
 * ms, closes the stream and clears the decoder cache.
 */
package unnamed

import android.content.pm.PackageManager
import android.media.MediaCodecInfo
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaFormat
import android.os.Looper
import android.provider.Settings
import android.content.Intent
import android.view.KeyEvent
import com.tornemex.videostreamer.unstickComposeDispatcher
import com.tornemex.videostreamer.player.PlaybackService
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.tornemex.videostreamer.ComposeDriver
import com.tornemex.videostreamer.MainActivity
import com.tornemex.videostreamer.domain.model.PlayableVideo
import com.tornemex.videostreamer.press
import com.tornemex.videostreamer.settle
import com.tornemex.videostreamer.settleUntil
import com.tornemex.videostreamer.touch
import com.tornemex.videostreamer.type
import java.time.Duration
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
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList

/**
 * The player screen as MainActivity shows it, over the real engine and controller, playing an HLS
 * stream served on loopback (HlsTestStream): each test drives the screen through its tags as a
 * person would.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class PlayerScreenTest {
    init {
        // An H.264 decoder the player can count on, so the renditions' tracks are playable.
        val format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080)
        // The init block comes before the fields, so the codec is registered while the instance is
        // constructed, ahead of @Before and any playback.
        ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName("test.avc.decoder").setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format)
                    .setProfileLevels(arrayOf(CodecProfileLevel().apply {
                        profile = CodecProfileLevel.AVCProfileBaseline
                        level = CodecProfileLevel.AVCLevel52
                    })).setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible)).build()
            ).build()
        )
    }
    private val stream = HlsTestStream()
    /**
     * Set by open() or directly by a test, because each test builds its own activity.
     */
    private lateinit var app: ActivityController<MainActivity>
    private val activity get() = app.get()
    /**
     * Getters, so they follow the current activity rather than one captured when the instance was
     * built.
     */
    private val engine get() = activity.appContainer.playbackEngine
    private lateinit var driver: ComposeDriver

    /** Robolectric answers vsync at once; with animations off Compose parks its animations. */
    @Before
    fun animationsOff() {
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        unstickComposeDispatcher()
    }

    /** Starts the app and plays [queue] as opening a video does, then waits for the player screen. */
    private fun open(tv: Boolean = false, queue: List<PlayableVideo> = listOf(stream.video("a", "First clip"))) {
        // Reports the leanback feature as present or absent, so open(tv = true) runs the app as on
        // a TV.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, tv)
        app = Robolectric.buildActivity(MainActivity::class.java).setup()
        driver = ComposeDriver(activity)
        driver.settle()
        activity.playQueue(queue, 0, null, activity.deviceProfile!!)
        // An error message also ends the wait, so a stream whose segments fail can still be
        // opened.
        driver.settleUntil { hasTag("player_controls_overlay") && (snapshot.durationMs > 0 || snapshot.errorMessage != null) }
    }

    @After
    fun tearDown() {
        driver.settle()
        app.pause().stop().destroy()
        // Idles 200 ms after destroy so tasks posted during teardown run before the stream closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        stream.close()
        MediaCodecUtil.clearDecoderInfoCache()
    }

    /** Taps [tag] and lets the screen recompose from the state the tap published. */
    private fun tap(tag: String) = driver.press(tag)

    private val snapshot get() = engine.stateReader.value
    private fun position() = engine.player.currentPosition
    /**
     * Both helpers settle first, so the texts and tags they return reflect the latest state.
     */
    private fun texts(): List<String> {
        driver.settle()
        return driver.texts()
    }
    private fun hasTag(tag: String): Boolean {
        driver.settle()
        return tag in driver.tags()
    }

    private fun key(code: Int) {
        // Sends a down and an up for the same key to the root view.
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) driver.root.view.dispatchKeyEvent(KeyEvent(action, code))
        driver.settle()
    }

    /** Taps [tag] in the settings sheet, scrolled to its end when [tag] lies below it. */
    private fun tapInSheet(tag: String) {
        // A clipped node's height in root bounds is smaller than its own size. In that case the
        // sheet is scrolled by a large amount, and the wait lasts until the node is shown whole.
        if (driver.node(tag).boundsInRoot.height < driver.node(tag).size.height) {
            driver.node("player_settings_sheet").config[SemanticsActions.ScrollBy].action!!(0f, 10_000f)
            driver.settleUntil { driver.node(tag).let { it.boundsInRoot.height >= it.size.height } }
        }
        tap(tag)
    }

    /**
     * Depth-first search of the window's view tree. It returns the first PlayerView found, or
     * null.
     */
    private fun playerView(v: View = activity.window.decorView): PlayerView? = when (v) {
        is PlayerView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { playerView(v.getChildAt(it)) }
        else -> null
    }

    @Test
    fun showsTitleAndPlayPauseTogglesPlayback() {
        open()
        assertTrue(texts().toString(), "First clip" in texts())
        // The PlayerView on screen holds the engine's player.
        assertEquals(engine.player, playerView()!!.player)
        tap("player_play_pause_button")
        assertFalse(engine.player.playWhenReady)
        tap("player_play_pause_button")
        assertTrue(engine.player.playWhenReady)
        // An empty queue stops the player and clears the queue and its headers.
        activity.playQueue(emptyList(), 0, null, activity.deviceProfile!!)
        assertEquals(0, engine.player.mediaItemCount)
        // The engine's playlist is empty and the request cache has no active URL.
        assertTrue(engine.playlist.isEmpty() && engine.mediaRequestCache.activeUrl == null)
    }

    @Test
    fun seekButtonsAndSeekBarMoveThePosition() {
        open()
        // Each button moves from the current position: 0+30=30, 30−10=20, 20+10=30, 30−30=0
        // seconds.
        tap("player_forward_30_button")
        assertEquals(30_000L, position())
        tap("player_rewind_10_button")
        assertEquals(20_000L, position())
        tap("player_forward_10_button")
        assertEquals(30_000L, position())
        tap("player_rewind_30_button")
        assertEquals(0L, position())
        // SetProgress takes a fraction of the 60 s duration, so 0.75 gives 45 000 ms.
        driver.node("player_seek_bar").config[SemanticsActions.SetProgress].action!!(0.75f)
        driver.settle()
        assertEquals(45_000L, position())
        // No scrub pill remains after the set, and the time label reads 0:45.
        assertFalse(hasTag("player_scrub_preview_pill"))
        assertTrue("0:45" in texts())
    }

    @Test
    fun settingsSheetOffersEachOptionAndAppliesIt() {
        open()
        // Waits for the three qualities before opening the sheet, so the quality options exist.
        assertTrue(driver.settleUntil { snapshot.videoQualities.size == 3 })
        tap("player_settings_button")
        val expected = listOf("auto", "track_360", "track_720").map { "player_quality_option_$it" } +
            listOf("0.5", "0.75", "1.0", "1.25", "1.5", "1.75", "2.0").map { "player_speed_option_$it" } +
            listOf(0, 6, 12, 18).map { "player_volume_boost_option_${it}db" } +
            listOf("player_audio_track_option_default", "player_settings_autoplay_on", "player_settings_autoplay_off")
        // List difference: the failure names any missing tag, and extra tags are allowed.
        assertEquals(emptyList<String>(), expected - driver.tags().toSet())
        tapInSheet("player_quality_option_track_720")
        assertEquals("track_720", snapshot.selectedQualityId)
        // From the screen, picking 720 shows up as a max video height of 720 on the selector.
        assertEquals(720, engine.trackSelector.parameters.maxVideoHeight)
        tapInSheet("player_speed_option_1.5")
        assertEquals(1.5f, engine.player.playbackParameters.speed)
        tapInSheet("player_volume_boost_option_12db")
        assertEquals(12, snapshot.volumeBoostDb)
        tapInSheet("player_settings_autoplay_off")
        assertTrue(driver.settleUntil { !snapshot.autoplayEnabled })
        // Turning autoplay off is stored in the source repository and sets pausing at item ends.
        assertFalse(activity.appContainer.sourceRepository.autoplayEnabled.value)
        assertTrue(engine.exoPlayer.pauseAtEndOfMediaItems)
    }

    @Test
    fun muteAndResizeApplyToThePlayer() {
        open()
        tap("player_mute_button")
        assertEquals(0f, engine.player.volume)
        assertTrue(snapshot.isMuted)
        tap("player_mute_button")
        assertTrue(engine.player.volume > 0f)
        tap("player_resize_button")
        // Each tap toggles the resize mode, ZOOM first and then back to FIT.
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, playerView()!!.resizeMode)
        tap("player_resize_button")
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, playerView()!!.resizeMode)
    }

    @Test
    fun controlsHideAfterThreeSecondsAndComeBackOnTouch() {
        open()
        tap("player_play_pause_button")
        val shown = System.currentTimeMillis()
        // Wall-clock time is read because the hide waits on real time.
        assertTrue(driver.settleUntil { "player_controls_overlay" !in driver.tags() })
        // The hide waits on a real-time delay of 3 s.
        assertTrue(System.currentTimeMillis() - shown >= 2_900)
        // A touch that does not move brings the overlay back.
        driver.touch(400f to 240f, 400f to 240f)
        assertTrue(hasTag("player_controls_overlay"))
    }

    @Test
    fun backClosesSheetThenPanelThenControlsThenLeaves() {
        open()
        // Opens the volume panel, then the settings sheet on top of it. Each back closes the most
        // recent one: sheet, panel, then overlay. The fourth leaves to Sources and stops
        // playWhenReady.
        tap("player_volume_button")
        assertTrue(hasTag("player_volume_panel"))
        tap("player_settings_button")
        assertTrue(hasTag("player_settings_sheet"))
        val back = { activity.onBackPressedDispatcher.onBackPressed(); driver.settle() }
        back()
        assertFalse(hasTag("player_settings_sheet"))
        assertTrue(hasTag("player_volume_panel"))
        back()
        assertFalse(hasTag("player_volume_panel"))
        assertTrue(hasTag("player_controls_overlay"))
        back()
        assertFalse(hasTag("player_controls_overlay"))
        assertEquals(Destination.Player, activity.currentDestination())
        back()
        assertEquals(Destination.Sources, activity.currentDestination())
        assertFalse(engine.player.playWhenReady)
    }

    @Test
    fun dpadMovesFocusOnTvAndSeeksWhileTheControlsAreHidden() {
        open(tv = true)
        // Finds the node whose Focused property is true; first throws if there is none.
        fun focused() = driver.nodes().first { it.config.getOrNull(SemanticsProperties.Focused) == true }
            .config.getOrNull(SemanticsProperties.TestTag)
        // On TV, play/pause holds focus first, and RIGHT moves focus to forward 10 s. Once the
        // overlay hides, RIGHT seeks 10 s instead and brings the overlay back.
        assertEquals("player_play_pause_button", focused())
        key(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertEquals("player_forward_10_button", focused())
        assertTrue(driver.settleUntil { "player_controls_overlay" !in driver.tags() })
        key(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertEquals(10_000L, position())
        assertTrue(hasTag("player_controls_overlay"))
    }

    @Test
    fun verticalDragOnAPhoneSetsTheWindowBrightness() {
        open()
        // An upward drag of 140 px in four steps at a fixed x.
        driver.touch(600f to 400f, 600f to 380f, 600f to 340f, 600f to 300f, 600f to 260f)
        val brightness = activity.window.attributes.screenBrightness
        assertTrue("$brightness", brightness > 0.5f)
    }

    @Test
    fun castButtonSaysCastIsUnavailable() {
        open()
        // The cast button shows a message that cast cannot be used here.
        tap("player_cast_button")
        assertTrue("Google Cast unavailable on this device" in texts())
    }

    @Test
    fun aStreamWhoseSegmentsFailShowsSourceError() {
        // Registered with the stream's failing set before open, for the x item whose queue entry
        // points at its low media playlist.
        stream.failing += "/x/low/seg"
        open(queue = listOf(stream.video("x", "Failing", "/x/low/index.m3u8")))
        assertTrue(driver.settleUntil { "Source error" in driver.texts() })
    }

    @Test
    fun aDashManifestSubmittedOnSourcesPlaysWithItsHeightsAsQualities() {
        // Uses the sources screen instead of open(): the manifest URL is typed and submitted. The
        // wait needs the Player destination and the manifest's 30 s duration.
        app = Robolectric.buildActivity(MainActivity::class.java).setup()
        driver = ComposeDriver(activity).also { it.settle() }
        driver.type("source_url_input", stream.url("/d/manifest.mpd"))
        driver.press("source_submit_button")
        assertTrue(driver.settleUntil { activity.currentDestination() == Destination.Player && snapshot.durationMs == 30_000L })
        assertTrue(driver.settleUntil { snapshot.videoQualities.size == 3 })
        tap("player_settings_button")
        tapInSheet("player_quality_option_track_360")
        // Picking 360 in the sheet gives a max video height of 360.
        assertEquals(360, engine.trackSelector.parameters.maxVideoHeight)
    }

    @Test
    fun nextResolvesTheUnresolvedNextVideoAndPreviousGoesBack() {
        val site = MockWebServer()
        // A second server answers every request with an HTML page whose title and video element
        // give the second clip and its master playlist.
        site.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setHeader("Content-Type", "text/html")
                .setBody("<html><head><title>Second clip</title></head><body><video src=\"${stream.url("/b/master.m3u8")}\"></video></body></html>")
        }
        site.start()
        // The second video is known by its page only, as a listing gives it.
        val page = site.url("/video/2").toString()
        // Item b has only its page URL, also used as its stream URL, so moving next has to resolve
        // it.
        open(queue = listOf(stream.video("a", "First clip"), PlayableVideo(id = "b", title = "Second clip", pageUrl = page, streamUrl = page)))
        tap("player_next_button")
        assertTrue(driver.settleUntil { snapshot.mediaId == "b" && "Second clip" in driver.texts() })
        // After resolving, the engine's second media URL is the master playlist found in the page.
        assertEquals(stream.url("/b/master.m3u8"), engine.mediaUrls[1])
        tap("player_prev_button")
        assertTrue(driver.settleUntil { snapshot.mediaId == "a" && "First clip" in driver.texts() })
        site.shutdown()
    }

    @Test
    fun pictureInPictureActionsReachThePlayer() {
        open()
        fun send(action: String) {
            // Broadcasts one of the player's picture-in-picture actions to this package, then
            // settles.
            activity.sendBroadcast(Intent("com.tornemex.videostreamer.player.$action").setPackage(activity.packageName))
            driver.settle()
        }
        // From 0, +10 gives 10 s, −10 gives 0, and play/pause stops playWhenReady.
        send("PIP_FORWARD_10S")
        assertEquals(10_000L, position())
        send("PIP_REWIND_10S")
        assertEquals(0L, position())
        send("PIP_PLAY_PAUSE")
        assertFalse(engine.player.playWhenReady)
    }

    @Test
    fun playbackStartsTheServiceWhoseSessionHoldsThePlayer() {
        open()
        // The service the activity started is expected to be PlaybackService. Built from that same
        // intent, its session holds the engine's player.
        val started = shadowOf(activity).nextStartedService
        assertEquals(PlaybackService::class.java.name, started.component!!.className)
        val service = Robolectric.buildService(PlaybackService::class.java, started).create()
        assertTrue(service.get().session.player === engine.player)
        service.destroy()
    }
}
