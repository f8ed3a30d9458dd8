/*
 * Tests VideoStreamResolver together with the WebView sniffer pieces, against a mock server at
 * 127.0.0.1. The resolver plays a direct stream URL without any request. Otherwise it parses the
 * page statically through the joined extractors and falls back to the sniffer only when that parse
 * finds nothing. The last two tests drive StreamWebViewClient and VideoSrcCallback directly,
 * completing a CompletableDeferred as the sniffer would, with one AdBlockFilter shared across
 * resolver, sniffer and extractors.
 */
package unnamed

import android.net.Uri
import android.webkit.WebResourceRequest
import com.tornemex.videostreamer.domain.model.StreamFormat
import com.tornemex.videostreamer.domain.model.VideoItem
import com.tornemex.videostreamer.domain.model.VideoStreamResult
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StreamResolverTest {
    /**
     * JUnit builds a new instance per test, so each test gets a new server and an empty request
     * log.
     */
    private val server = servePages(mapOf(
        "/" to """<html><head><title>Plain videos</title></head><body>
            <article><a href="/watch/1"><img src="/t/1.jpg"></a><h3>First plain video</h3></article></body></html>""",
        "/watch/1" to """<html><head><title>Watch one</title></head><body><video src="/v/clip.mp4"></video></body></html>""",
        "/watch/2" to """<html><head><title>Nothing static</title></head><body><p>The player is built by script.</p></body></html>""",
    ))
    /**
     * A bare loopback IP matches none of the site hosts, so these pages go to the generic
     * extractor.
     */
    private val origin = "http://127.0.0.1:${server.port}"
    private val adBlockFilter = AdBlockFilter()
    private val sniffer = VideoStreamSniffer(RuntimeEnvironment.getApplication(), adBlockFilter)
    /**
     * The same AdBlockFilter instance serves the extractors, the sniffer and the resolver.
     */
    private val resolver = VideoStreamResolver(joinedExtractor(loopbackClient(), adBlockFilter), sniffer, adBlockFilter, Dispatchers.IO)

    @After
    fun stop() = server.shutdown()

    private fun item(path: String, direct: String? = null) =
        VideoItem(id = path, title = "Item $path", pageUrl = "$origin$path", directStreamUrl = direct)

    @Test
    fun directStreamUrlIsPlayedAsIs() = runBlocking {
        // A given directStreamUrl is returned unchanged as a single MP4 stream with the page as
        // Referer; the server gets no request.
        val result = resolver.extractStreams(item("/watch/9", direct = "$origin/media/clip.mp4"), null).getOrThrow()
        assertEquals("$origin/media/clip.mp4", result.primaryStreamUrl)
        assertEquals(listOf(StreamFormat.MP4), result.streams.map { it.format })
        assertEquals("$origin/watch/9", result.headers["Referer"])
        assertTrue(server.requestedPaths().isEmpty())
    }

    @Test
    fun pageIsResolvedByStaticParsingWithPlaybackHeaders() = runBlocking {
        // The <video src> on /watch/1 is found by static parsing, and the stream's own headers
        // carry the page as Referer plus a non-blank User-Agent.
        val result = resolver.extractStreams(item("/watch/1"), null).getOrThrow()
        assertEquals("$origin/v/clip.mp4", result.primaryStreamUrl)
        assertEquals("Watch one", result.title)
        assertEquals("$origin/watch/1", result.streams.single().headers["Referer"])
        assertTrue(result.streams.single().headers["User-Agent"]!!.isNotBlank())
    }

    @Test
    fun listingAndSearchGoThroughThePickedExtractor() = runBlocking {
        // extractPage takes the page number first, while searchPage takes it third. The " cats "
        // query is trimmed to cats in the request.
        assertEquals(listOf("First plain video"), resolver.extractPage(1, "$origin/", null).getOrThrow().videos.map { it.title })
        // The page has no search form, so the generic extractor asks with "q" and "page".
        assertTrue(resolver.searchPage("$origin/", " cats ", 1, "generic").isSuccess)
        assertEquals(listOf("/", "/?q=cats&page=1"), server.requestedPaths())
    }

    @Test
    fun pageWithoutStaticStreamsFallsBackToTheSniffer() = runBlocking {
        // Robolectric's WebView loads nothing, so the sniffer times out and both errors are told.
        val error = resolver.extractStreams(item("/watch/2"), null).exceptionOrNull()!!.message!!
        // Static parsing finds nothing on /watch/2, so the message is expected to carry both
        // failures, static first and then the webview reason.
        assertTrue(error, error.startsWith("Stream extraction failed (static: No playable video streams found on $origin/watch/2; webview: "))
        assertTrue(error, error.contains("No playable media stream intercepted within 12000ms"))
    }

    /**
     * A minimal WebResourceRequest in which only the URL and headers vary; it reports a GET that
     * is not a main-frame request.
     */
    private fun request(url: String, headers: Map<String, String> = emptyMap()) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = headers
    }

    @Test
    fun snifferClientCapturesMediaRequestsAndAnswersAdsWithAnEmpty204() {
        val page = "https://site.test/watch/1"
        val found = CompletableDeferred<VideoStreamResult?>()
        val pending = AtomicReference<InterceptedStream?>()
        val client = StreamWebViewClient(sniffer, page, "TestAgent", found, AtomicReference<String?>(), pending)

        // An ad request gets a 204 with a marker header and an empty body, which is why read()
        // returns -1.
        val ad = client.shouldInterceptRequest(null, request("https://securepubads.g.doubleclick.net/gpt.js"))!!
        assertEquals(204, ad.statusCode)
        assertEquals("true", ad.responseHeaders["X-AdBlocker-Blocked"])
        assertEquals(-1, ad.data.read())

        // null lets the WebView load the request itself, so ordinary scripts pass through.
        assertNull(client.shouldInterceptRequest(null, request("https://site.test/app.js")))
        // The preview MP4 is kept only as a pending candidate, and the deferred stays open.
        assertNull(client.shouldInterceptRequest(null, request("https://cdn.site.test/preview/teaser.mp4")))
        assertEquals("https://cdn.site.test/preview/teaser.mp4", pending.get()?.url)
        assertFalse(found.isCompleted)

        // The HLS master completes the sniff. The lowercase "referer" request header becomes
        // Referer, and the client's agent string becomes User-Agent.
        assertNull(client.shouldInterceptRequest(null, request("https://cdn.site.test/hls/master.m3u8", mapOf("referer" to "https://site.test/embed"))))
        val stream = found.getCompleted()!!
        assertEquals("https://cdn.site.test/hls/master.m3u8", stream.primaryStreamUrl)
        assertEquals(listOf(StreamFormat.HLS to "Auto (HLS)"), stream.streams.map { it.format to it.label })
        assertEquals(mapOf("Referer" to "https://site.test/embed", "User-Agent" to "TestAgent"), stream.headers)
    }

    @Test
    fun videoElementSourceReadOnPageEndFinishesTheSniff() {
        val found = CompletableDeferred<VideoStreamResult?>()
        val callback = VideoSrcCallback(sniffer, "https://site.test/watch/1", "TestAgent", found, AtomicReference<String?>("Clip"))
        // Values arrive JSON-quoted, as evaluateJavascript delivers them. The blob URL and the
        // ad-host URL are both ignored, and only the real MP4 completes the deferred.
        callback.onReceiveValue("\"blob:https://site.test/123\"")
        callback.onReceiveValue("\"https://ads.exoclick.com/ad.mp4\"")
        assertFalse(found.isCompleted)
        callback.onReceiveValue("\"https://cdn.site.test/v/clip.mp4\"")
        val stream = found.getCompleted()!!
        assertEquals("Clip" to "https://cdn.site.test/v/clip.mp4", stream.title to stream.primaryStreamUrl)
        assertEquals("https://site.test/watch/1", stream.headers["Referer"])
    }
}
