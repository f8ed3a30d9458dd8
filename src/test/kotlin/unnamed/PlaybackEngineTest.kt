/*
 * Checks the playback engine that MainActivity's app container builds, under Robolectric. Each
 * test starts a queue through the activity's playQueue against the test stream's playlists. It
 * then reads the engine's published state, its player and track selector, and the requests the
 * stream recorded. The tests cover moving through the queue, offering and pinning renditions,
 * switching between listed variants, and the local player used when there is no cast. tearDown
 * destroys the activity, closes the stream and clears ExoPlayer's decoder cache, so a decoder one
 * test registers does not shape what the next test finds playable.
 */
package unnamed

import android.media.MediaCodecInfo
import android.media.MediaFormat
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import com.tornemex.videostreamer.MainActivity
import com.tornemex.videostreamer.domain.model.StreamFormat
import com.tornemex.videostreamer.domain.model.StreamQualityOption
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList

@RunWith(RobolectricTestRunner::class)
class PlaybackEngineTest {
    private val stream = HlsTestStream()
    /** MainActivity through onCreate, its screen not composed: playback starts with its playQueue, as in the program. */
    private val app = Robolectric.buildActivity(MainActivity::class.java).create()
    /**
     * Kotlin runs property initializers in declaration order, so app is already created here and
     * this is the same engine that playQueue drives.
     */
    private val engine = app.get().appContainer.playbackEngine

    @After
    fun tearDown() {
        app.destroy()
        stream.close()
        MediaCodecUtil.clearDecoderInfoCache()
    }

    @Test
    fun queueStartsWithFirstTitleAndItsHeadersAndMovesThroughTheQueue() {
        val headers = mapOf("Referer" to "https://videos.example/watch")
        // The queue starts at index 0, and only the first item carries the extra header.
        app.get().playQueue(listOf(stream.video("a", "First", headers = headers), stream.video("b", "Second")), 0, null, phone)

        assertEquals("First", engine.stateReader.value.title)
        assertTrue(engine.stateReader.value.canSkipNext)
        // The header has to reach both the master playlist and a segment fetch, so this waits for
        // the first low segment before reading both requests.
        assertTrue(idleUntil { stream.requests.any { it.path == "/a/low/seg0.ts" } })
        assertEquals("https://videos.example/watch", stream.requests.first { it.path == "/a/master.m3u8" }.getHeader("Referer"))
        assertEquals("https://videos.example/watch", stream.requests.first { it.path == "/a/low/seg0.ts" }.getHeader("Referer"))

        // After the move, the request cache's active URL is expected to follow the current item,
        // here the second master playlist.
        engine.player.seekToNextMediaItem()
        assertTrue(idleUntil { engine.stateReader.value.title == "Second" })
        assertEquals(stream.url("/b/master.m3u8"), engine.mediaRequestCache.activeUrl)
        assertTrue(engine.stateReader.value.canSkipPrevious)
        engine.player.seekToPreviousMediaItem()
        assertTrue(idleUntil { engine.stateReader.value.title == "First" })
    }

    @Test
    fun renditionsAreOfferedAfterAutoAndChoosingOnePinsIt() {
        // The device's decoder list: without one for H.264 no rendition counts as playable.
        ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName("c2.test.avc.decoder").setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                    .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                    .setProfileLevels(arrayOf(MediaCodecInfo.CodecProfileLevel().apply {
                        profile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline
                        level = MediaCodecInfo.CodecProfileLevel.AVCLevel41
                    }))
                    .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible))
                    .build()
            ).build()
        )
        // Drops any cached decoder lookups so the player sees the decoder just added.
        MediaCodecUtil.clearDecoderInfoCache()
        val controller = PlaybackController(engine) {}
        app.get().playQueue(listOf(stream.video("a", "First")), 0, null, phone)

        // There are three entries: Auto first, then the two renditions, 360 before 720, with ids
        // track_<height> and labels <height>p.
        assertTrue(idleUntil { engine.stateReader.value.videoQualities.size == 3 })
        assertEquals(listOf("auto", "track_360", "track_720"), engine.stateReader.value.videoQualities.map { it.id })
        assertEquals(listOf("Auto", "360p", "720p"), engine.stateReader.value.videoQualities.map { it.label })

        // In these tests handler 0 takes quality ids. track_720 must become exactly one override
        // whose chosen track has a 720-line format.
        PlayerCommandHandler(controller, 0).invoke("track_720")
        val override = engine.trackSelector.parameters.overrides.values.single()
        assertEquals(720, override.mediaTrackGroup.getFormat(override.trackIndices.single()).height)
        assertEquals("track_720", controller.readOnlyState.value.snapshot.selectedQualityId)
        // A request for the high media playlist shows that the override reached loading, not only
        // the parameters.
        assertTrue(idleUntil { stream.requests.any { it.path == "/a/high/index.m3u8" } })

        // Auto removes every override, and the engine's own state reports auto again.
        PlayerCommandHandler(controller, 0).invoke("auto")
        assertTrue(engine.trackSelector.parameters.overrides.isEmpty())
        assertEquals("auto", engine.stateReader.value.selectedQualityId)
    }

    @Test
    fun alternativeStreamsAreOfferedAndSwitchingKeepsThePosition() {
        val low = stream.url("/v/low/index.m3u8")
        val high = stream.url("/v/high/index.m3u8")
        // With explicit variants, the offered list holds Auto followed by one entry per option,
        // labelled as the options are.
        val video = stream.video("v", "Variants").copy(
            variants = listOf(
                StreamQualityOption(label = "360p", url = low, format = StreamFormat.HLS, heightPx = 360),
                StreamQualityOption(label = "720p", url = high, format = StreamFormat.HLS, heightPx = 720),
            )
        )
        val controller = PlaybackController(engine) {}
        app.get().playQueue(listOf(video), 0, null, phone)
        assertTrue(idleUntil { engine.stateReader.value.videoQualities.size == 3 })
        assertEquals(listOf("Auto", "360p", "720p"), engine.stateReader.value.videoQualities.map { it.label })
        engine.seekTo(20_000L)
        // The condition never holds, so this only lets time pass after the seek before the
        // position is read.
        idleUntil(500) { false }
        val position = engine.player.currentPosition

        // variant_1_720 names the 720p option here. Switching must replace the first queue item's
        // URL with the high playlist and keep the position read above.
        PlayerCommandHandler(controller, 0).invoke("variant_1_720")
        assertEquals(high, engine.mediaUrls[0])
        assertEquals(position, engine.player.currentPosition)
        // The message lists every recorded path, so a failure shows what was fetched instead.
        assertTrue(stream.requests.map { it.path }.toString(), idleUntil { stream.requests.any { it.path == "/v/high/index.m3u8" } })
        assertEquals("variant_1_720", engine.stateReader.value.selectedQualityId)
        // The check is >= rather than equality because playback may advance while the new playlist
        // loads.
        assertTrue(engine.player.currentPosition >= position)
    }

    @Test
    fun withoutCastTheLocalPlayerPlaysAndCastIsUnavailable() {
        // Compared by identity: in this environment the engine's player is the ExoPlayer instance
        // itself, and both the engine flag and the state report cast as unavailable.
        assertTrue(engine.player === engine.exoPlayer)
        assertFalse(engine.castAvailable)
        assertFalse(engine.stateReader.value.isCastAvailable)
    }
}
