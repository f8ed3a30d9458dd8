/*
 * Exercises AdBlockFilter at three levels: single URL decisions, with the rule label each block
 * carries; a fetched page from which ad scripts and frames are removed before the document is
 * used; and fetch failures, whose exception messages are asserted word for word. The page and
 * fetch checks use MockWebServer instances bound to loopback and a loopback client. Each server is
 * recorded in servers so the @After method shuts it down even when an assertion fails partway
 * through.
 */
package unnamed

import com.tornemex.videostreamer.domain.model.AdBlockDecision
import java.io.IOException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdBlockTest {
    /**
     * One filter serves both the direct decide calls and the scraper calls, so all checks run
     * against the same rule set.
     */
    private val filter = AdBlockFilter()
    private val client = loopbackClient()
    /**
     * Holds every server a test starts, so stop can shut each one down after the test.
     */
    private val servers = ArrayList<MockWebServer>()

    @After
    fun stop() = servers.forEach { it.shutdown() }

    /**
     * Returns the matched rule label when the decision is Block, and null for any other decision;
     * the optional page is the base that relative and protocol-relative URLs are resolved against.
     */
    private fun rule(url: String, page: String? = null) = (filter.decide(url, page) as? AdBlockDecision.Block)?.matchedRule

    @Test
    fun rulesBlockAdHostsPathsQueriesAndSchemesButKeepMedia() {
        // The trailing dot on the host still matches the ad-network domain rule.
        assertEquals("domain:doubleclick.net", rule("https://securepubads.g.doubleclick.net./tag.js"))
        // A protocol-relative URL is resolved against the page, so its host is matched like a full
        // URL's.
        assertEquals("domain:exoclick.com", rule("//ads.exoclick.com/x", "http://site.test/"))
        assertEquals("subdomain:ad-label", rule("https://cdn.ads.example.test/banner.png"))
        // The host contains "ads" only inside a longer label, so the subdomain rule does not fire.
        assertEquals(null, rule("https://uploads.example.test/a.png"))
        assertEquals("path:vast", rule("https://cdn.example.test/ads/vast.xml"))
        assertEquals("path:/pagead/", rule("https://cdn.example.test/pagead/clip.mp4"))
        assertEquals("query:vmap", rule("https://cdn.example.test/v.mp4?x=1&vmap=2"))
        // A segment named like an ad script that sits in the directory part of an HLS playlist
        // path is not blocked.
        assertEquals(null, rule("https://cdn.example.test/ad.js/master.m3u8"))
        assertEquals("path:/ads.js", rule("https://cdn.example.test/js/ads.js"))
        assertEquals("path:/pop.js", rule("/static/pop.js", "http://site.test/"))
        // Leading whitespace, mixed case and a space inside the scheme name still match the
        // javascript scheme rule.
        assertEquals("scheme:javascript:", rule(" Java Script:alert(1)"))
        // about:blank is allowed, so an empty frame is not reported as an ad.
        assertEquals(null, rule("about:blank"))
    }

    @Test
    fun adScriptAndFrameAreDroppedBeforeParsingAndOwnContentStays() = runBlocking {
        val server = servePages(mapOf("/page" to """<html><head>
            <script src="https://securepubads.g.doubleclick.net/tag/js/gpt.js"></script><script>var own = 1;</script></head>
            <body><iframe src="https://ads.exoclick.com/frame.html" width="300" height="250"></iframe>
            <iframe src="/embed/player.html" width="640" height="360"></iframe><p id="own">Own content</p></body></html>"""))
        servers += server
        // The filtered load returns a parsed document in which blocked external scripts and frames
        // are already gone, while inline scripts and same-site frames remain.
        val page = HtmlMediaScraper.loadFilteredPage(client, filter, PageLoader(filter), "http://127.0.0.1:${server.port}/page")
        assertEquals(0, page.document.select("script[src]").size)
        assertEquals(listOf("var own = 1;"), page.document.select("script").map { it.data() })
        // Only the same-site player frame is left; the 300x250 frame from the ad network is
        // removed.
        assertEquals(listOf("/embed/player.html"), page.document.select("iframe").map { it.attr("src") })
        assertEquals("Own content", page.document.getElementById("own")!!.text())
    }

    @Test
    fun blockedPagesRedirectsAndPagesWithoutVideosFailWithTheirMessages() = runBlocking {
        val server = MockWebServer().also { servers += it }
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0)
        val adUrl = "http://ads.doubleclick.net:${server.port}/landing"
        val blocked = runCatching { HtmlMediaScraper.fetchHtml(client, filter, adUrl, null) }.exceptionOrNull()
        // The message carries the rule label and the reason, and names the blocked host.
        assertEquals("Blocked by AdBlocker (domain:doubleclick.net): Blocked ad-network domain: ads.doubleclick.net", blocked?.message)

        // The redirect target is the ad URL, so the filter stops the redirect and the fetch fails
        // with the redirect message.
        server.enqueue(MockResponse().setResponseCode(302).setHeader("Location", adUrl))
        server.enqueue(MockResponse().setBody("ad"))
        val redirected = runCatching { HtmlMediaScraper.fetchHtml(client, filter, "http://127.0.0.1:${server.port}/go", null) }.exceptionOrNull()
        assertEquals("Redirect blocked by AdBlocker (domain:doubleclick.net)", redirected?.message)

        server.enqueue(MockResponse().setResponseCode(500))
        val url = "http://127.0.0.1:${server.port}/broken"
        // A non-success status fails with a message naming the code and the URL.
        assertEquals("HTTP 500 for $url", runCatching { HtmlMediaScraper.fetchHtml(client, filter, url, null) }.exceptionOrNull()?.message)

        // The connection drops in the middle of a 64 KiB body, so the read fails partway through;
        // withTimeout keeps a hanging read from stalling the run.
        server.enqueue(MockResponse().setBody("<html>" + " ".repeat(65_536)).setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY))
        val cut = withTimeout(10_000) { runCatching { HtmlMediaScraper.fetchHtml(client, filter, "http://127.0.0.1:${server.port}/cut", null) }.exceptionOrNull() }
        assertTrue(cut is IOException)

        server.enqueue(MockResponse().setBody("<html><body><p>No videos here</p></body></html>"))
        val empty = "http://127.0.0.1:${server.port}/empty"
        // A page with no media fails at extraction with a message that names the page.
        val noVideo = joinedExtractor(client, filter).forUrl(empty, null).extractVideo(empty)
        assertEquals("No playable video streams found on $empty", noVideo.exceptionOrNull()?.message)
    }
}
