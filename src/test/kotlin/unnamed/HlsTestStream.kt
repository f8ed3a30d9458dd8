package unnamed

import android.os.Looper
import com.tornemex.videostreamer.domain.model.DeviceUiProfile
import com.tornemex.videostreamer.domain.model.HeightClass
import com.tornemex.videostreamer.domain.model.PlayableVideo
import com.tornemex.videostreamer.domain.model.UiPlatformMode
import com.tornemex.videostreamer.domain.model.WidthClass
import java.time.Duration
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.robolectric.Shadows.shadowOf

/**
 * A small HLS stream on loopback: a master playlist with a 360p and a 720p rendition, their
 * media playlists (six 10 s segments, 60 s in all) and MPEG-TS segments built here (PAT and PMT
 * of one H.264 stream, no samples), so the player runs on its clock with the tracks known from the
 * playlists. Any `.mpd` path is a static DASH manifest of the same two heights (30 s), whose
 * segments are empty.
 */
class HlsTestStream : AutoCloseable {
    val server = MockWebServer()
    val requests = java.util.concurrent.CopyOnWriteArrayList<RecordedRequest>()
    /** Path prefixes that answer 404 from now on, as a failing CDN does. */
    val failing = java.util.concurrent.CopyOnWriteArraySet<String>()

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests += request
                val path = request.path.orEmpty().substringBefore('?')
                return when {
                    failing.any { path.startsWith(it) } -> MockResponse().setResponseCode(404)
                    path.endsWith("master.m3u8") -> playlist(MASTER)
                    path.endsWith("index.m3u8") -> playlist(MEDIA)
                    path.endsWith(".ts") -> MockResponse().setHeader("Content-Type", "video/mp2t")
                        .setBody(Buffer().write(segment()))
                    path.endsWith(".mpd") -> MockResponse().setHeader("Content-Type", "application/dash+xml").setBody(MPD)
                    path.endsWith(".m4s") -> MockResponse().setHeader("Content-Type", "video/mp4")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        server.start()
    }

    fun url(path: String): String = server.url(path).toString()

    fun video(id: String, title: String, path: String = "/$id/master.m3u8", headers: Map<String, String> = emptyMap()) =
        PlayableVideo(
            id = id, title = title, pageUrl = url("/$id/page"), streamUrl = url(path),
            durationMs = 60_000L, mimeType = "application/x-mpegURL", headers = headers,
        )

    override fun close() = server.shutdown()

    private fun playlist(body: String) =
        MockResponse().setHeader("Content-Type", "application/vnd.apple.mpegurl").setBody(body)

    companion object {
        val MASTER = """
            #EXTM3U
            #EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360,CODECS="avc1.42c01e"
            low/index.m3u8
            #EXT-X-STREAM-INF:BANDWIDTH=1600000,RESOLUTION=1280x720,CODECS="avc1.42c01f"
            high/index.m3u8
        """.trimIndent() + "\n"

        val MEDIA = buildString {
            append("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n")
            repeat(6) { append("#EXTINF:10.0,\nseg$it.ts\n") }
            append("#EXT-X-ENDLIST\n")
        }

        val MPD = """
            <?xml version="1.0"?>
            <MPD xmlns="urn:mpeg:dash:schema:mpd:2011" type="static" mediaPresentationDuration="PT30S" minBufferTime="PT2S" profiles="urn:mpeg:dash:profile:isoff-live:2011">
              <Period>
                <AdaptationSet mimeType="video/mp4" codecs="avc1.42c01e">
                  <SegmentTemplate media="${'$'}RepresentationID${'$'}/${'$'}Number${'$'}.m4s" startNumber="1" duration="10" timescale="1"/>
                  <Representation id="360" bandwidth="800000" width="640" height="360"/>
                  <Representation id="720" bandwidth="1600000" width="1280" height="720"/>
                </AdaptationSet>
              </Period>
            </MPD>
        """.trimIndent()

        /** Two 188-byte TS packets: the PAT (program 1 at PID 0x1000) and the PMT (H.264 on PID 0x100). */
        fun segment(): ByteArray {
            val pat = section(0x00, byteArrayOf(0x00, 0x01, 0xF0.toByte(), 0x00))
            val pmt = section(0x02, byteArrayOf(0xE1.toByte(), 0x00, 0xF0.toByte(), 0x00, 0x1B, 0xE1.toByte(), 0x00, 0xF0.toByte(), 0x00))
            return packet(0x0000, pat) + packet(0x1000, pmt)
        }

        /** A PSI section with table id [tableId], id 1, version 0, current, and its MPEG-2 CRC. */
        private fun section(tableId: Int, body: ByteArray): ByteArray {
            val length = 5 + body.size + 4
            val head = byteArrayOf(tableId.toByte(), (0xB0 or (length shr 8)).toByte(), length.toByte(), 0x00, 0x01, 0xC1.toByte(), 0x00, 0x00)
            val data = head + body
            var crc = 0xFFFFFFFF.toInt()
            for (b in data) {
                crc = crc xor ((b.toInt() and 0xFF) shl 24)
                repeat(8) { crc = if (crc < 0) (crc shl 1) xor 0x04C11DB7 else crc shl 1 }
            }
            return data + byteArrayOf((crc ushr 24).toByte(), (crc ushr 16).toByte(), (crc ushr 8).toByte(), crc.toByte())
        }

        private fun packet(pid: Int, section: ByteArray): ByteArray {
            val out = ByteArray(188) { 0xFF.toByte() }
            val head = byteArrayOf(0x47, (0x40 or (pid shr 8)).toByte(), pid.toByte(), 0x10, 0x00)
            head.copyInto(out)
            section.copyInto(out, head.size)
            return out
        }
    }
}

/** Runs the main looper in 50 ms steps until [condition] holds, for at most [timeoutMs] of real time. */
fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (condition()) return true
        Thread.sleep(10)
    }
    return condition()
}

/** The profile MainActivity.playQueue takes in the engine tests: a phone's. */
val phone = DeviceUiProfile(UiPlatformMode.TOUCH_MOBILE, WidthClass.COMPACT, HeightClass.MEDIUM, isLandscape = false)
