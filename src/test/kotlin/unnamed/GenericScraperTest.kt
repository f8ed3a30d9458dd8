/*
 * Runs the generic extractor against a plain HTML site on loopback to show how it reads listings
 * and video pages without site-specific rules. Listings give cards from article links, titles from
 * img alt or h3, thumbnails from src or data-src, durations from text, categories with counts, the
 * next page and the search form. Video pages give streams from video source tags, JSON-LD
 * contentUrl and player-setup script URLs, resolved against the page URL. forUrl on the root picks
 * the generic extractor, which is reused by each test.
 */
package unnamed

import com.tornemex.videostreamer.domain.model.StreamFormat
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GenericScraperTest {
    private val server = servePages(mapOf(
        "/" to """<html><head><title>Plain videos</title></head><body>
            <form role="search" action="/find"><input type="text" name="query"><input type="hidden" name="lang" value="en"></form>
            <nav><a href="/category/music/">Music (12)</a><a href="/about">About</a></nav>
            <article><a href="/watch/1"><img src="/t/1.jpg" alt="First plain video"></a><span class="duration">3:10</span></article>
            <article><a href="/watch/2"><img data-src="/t/2.jpg"></a><h3>Second plain video</h3></article>
            <a rel="next" href="/?page=2">Next</a></body></html>""",
        "/find" to """<article><a href="/watch/3"><img src="/t/3.jpg"></a><h3>Found cat video</h3></article>""",
        "/watch/1" to """<html><head><title>Watch</title>
            <script type="application/ld+json">{"@context":"https://schema.org","@type":"VideoObject","name":"First plain video",
            "contentUrl":"/v/clip.mp4","thumbnailUrl":"/t/1.jpg","duration":"PT3M10S"}</script></head>
            <body><video poster="/t/1.jpg"><source src="/v/clip-720.mp4" type="video/mp4" label="720p"></video></body></html>""",
        "/watch/2" to """<html><head><title>Live</title></head><body><script>player.setup({file: "/live/stream.m3u8"})</script></body></html>""",
    ))
    private val origin = "http://127.0.0.1:${server.port}"
    /**
     * forUrl picks the generic extractor for an unknown site; its id is asserted below.
     */
    private val generic = joinedExtractor(loopbackClient()).forUrl("$origin/", null)

    @After
    fun stop() = server.shutdown()

    @Test
    fun listingGivesCardsNextPageCategoriesAndItsSearchForm() = runBlocking {
        assertEquals("generic", generic.id)
        val page = generic.extractPage("$origin/", 1).getOrThrow()
        assertEquals(listOf("First plain video", "Second plain video"), page.videos.map { it.title })
        assertEquals(listOf("$origin/watch/1", "$origin/watch/2"), page.videos.map { it.pageUrl })
        assertEquals(listOf("$origin/t/1.jpg", "$origin/t/2.jpg"), page.videos.map { it.thumbnailUrl })
        // "3:10" becomes 190 seconds; a card with no duration text gives null.
        assertEquals(listOf(190L, null), page.videos.map { it.durationSeconds })
        assertTrue(page.videos.all { it.id.startsWith("gen_") })
        assertEquals("$origin/?page=2", page.nextPageUrl)
        // "Music (12)" splits into the name and a count of 12, while "About" is not taken as a
        // category.
        assertEquals(listOf("Music" to 12), page.categories.map { it.name to it.count })
        // The search form's presence marks search as supported.
        assertTrue(page.searchSupported)

        val found = generic.search(1, "$origin/", "cats").getOrThrow()
        assertEquals(listOf("Found cat video"), found.videos.map { it.title })
        // The request uses the form's action, keeps its hidden lang field, names the query after
        // the text input and appends page=1.
        assertTrue("/find?lang=en&query=cats&page=1" in server.requestedPaths())
    }

    @Test
    fun videoPagesGiveStreamsFromJsonLdVideoTagsAndScripts() = runBlocking {
        val video = generic.extractVideo("$origin/watch/1").getOrThrow()
        assertEquals("First plain video", video.title)
        assertEquals(190L, video.durationSeconds)
        assertEquals("$origin/t/1.jpg", video.thumbnailUrl)
        // The labelled source tag comes first; the JSON-LD contentUrl follows, labelled MP4 from
        // its extension.
        assertEquals(listOf("720p" to "$origin/v/clip-720.mp4", "MP4" to "$origin/v/clip.mp4"), video.streams.map { it.label to it.url })
        // The page URL is sent as the Referer header for stream requests.
        assertEquals("$origin/watch/1", video.headers["Referer"])

        val live = generic.extractVideo("$origin/watch/2").getOrThrow()
        // A URL inside a player setup script is taken as a stream, and its .m3u8 extension marks
        // it as HLS.
        assertEquals(listOf(StreamFormat.HLS), live.streams.map { it.format })
        assertEquals("$origin/live/stream.m3u8", live.primaryStreamUrl)

        // A page that is itself a video lists as one item carrying its stream.
        val single = generic.extractPage("$origin/watch/2", 1).getOrThrow()
        // Listing a page that is itself a video gives one item whose direct stream URL is already
        // filled in.
        assertEquals(listOf("$origin/live/stream.m3u8"), single.videos.map { it.directStreamUrl })
    }
}
