/*
 * Tests the three site extractors end to end against a loopback mock server that serves each
 * site's listing, search and video pages under the real site host names. Each test swaps in its
 * own pages and picks an extractor with forUrl. It then checks three things: the parsed listing,
 * including its items, next page and categories; the search results, along with the search request
 * path; and the streams resolved from the video page. The client's DNS override sends every host
 * to loopback, so the site host plus the server's port reaches the mock server.
 */
package unnamed

import com.tornemex.videostreamer.domain.model.StreamFormat
import com.tornemex.videostreamer.domain.model.VideoItem
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Robolectric is needed because the extractors run on Android classes, while all network traffic
 * goes only to the local mock server.
 */
@RunWith(RobolectricTestRunner::class)
class SiteExtractorsTest {
    private val client = loopbackClient()
    private val extractors = joinedExtractor(client)
    private var server = servePages(emptyMap())

    @After
    fun stop() = server.shutdown()

    @Test
    fun pornhubListsSearchesAndResolvesMediaDefinitions() = runBlocking {
        // The placeholder is stopped before its replacement starts, since the replacement binds a
        // new ephemeral port.
        server.shutdown()
        server = servePages(mapOf(
            "/video" to """<html><head><title>PH listing</title></head><body>
                <ul class="categories-list"><li><a href="/video?c=1">Amateur (1,234)</a></li><li><a href="/video?c=2">Outdoor</a></li></ul>
                <ul><li class="pcVideoListItem" data-video-id="111">
                  <a class="linkVideoThumb" href="/view_video.php?viewkey=abc123"><img data-mediumthumb="/thumbs/1.jpg" alt="First clip"></a>
                  <span class="title"><a href="/view_video.php?viewkey=abc123">First clip</a></span><var class="duration">12:05</var></li>
                <li class="pcVideoListItem alpha"><a href="/view_video.php?viewkey=ad1">Sponsored</a></li></ul>
                <ul><li class="page_next"><a href="/video?page=2">Next</a></li></ul></body></html>""",
            "/video/search" to """<li class="pcVideoListItem"><a href="/view_video.php?viewkey=cat1" title="Cat clip"></a></li>""",
            "/view_video.php" to """<script>var flashvars_123 = {"video_title":"First clip","image_url":"/img/poster.jpg","video_duration":725,
                "mediaDefinitions":[{"videoUrl":"/hls/720/master.m3u8","format":"hls","quality":"720"},
                {"videoUrl":"/video/get_media?s=1","format":"mp4","quality":[]}]};</script>""",
            "/video/get_media" to """[{"videoUrl":"/mp4/480.mp4","format":"mp4","quality":"480"}]""",
        ))
        // The site host name lets forUrl pick the site extractor by host, while the port is the
        // mock server's.
        val origin = "http://www.pornhub.com:${server.port}"
        val ph = extractors.forUrl("$origin/video", null)
        assertEquals("pornhub", ph.id)

        val page = ph.extractPage("$origin/video", 1).getOrThrow()
        // Only one item is expected. The "alpha" sponsored entry is dropped. The relative
        // thumbnail resolves against the origin, and "12:05" becomes 12*60+5 = 725 seconds.
        assertEquals(
            listOf(VideoItem("abc123", "First clip", "$origin/view_video.php?viewkey=abc123", "$origin/thumbs/1.jpg", "12:05", 725, "pornhub")),
            page.videos,
        )
        assertEquals("$origin/video?page=2", page.nextPageUrl)
        // "Amateur (1,234)" splits into the name and the count 1234, grouping comma removed;
        // "Outdoor" has no parenthesised count, so its count is null.
        assertEquals(listOf("Amateur" to 1234, "Outdoor" to null), page.categories.map { it.name to it.count })

        // The served search page has no title or duration, yet its one item is still listed; the
        // request path is checked at the end of the test.
        val found = ph.search(1, "$origin/video", "cats").getOrThrow()
        assertEquals(listOf("cat1"), found.videos.map { it.id })

        val video = ph.extractVideo("$origin/view_video.php?viewkey=abc123").getOrThrow()
        assertEquals("First clip", video.title)
        assertEquals(725L, video.durationSeconds)
        // The get_media entry has an empty quality list, so its URL is fetched and its JSON gives
        // the 480 MP4, listed after the 720 HLS entry.
        assertEquals(listOf(720 to StreamFormat.HLS, 480 to StreamFormat.MP4), video.streams.map { it.heightPx to it.format })
        // Relative media URLs from the player JSON are resolved against the origin, and the 720
        // HLS entry is the primary stream.
        assertEquals("$origin/hls/720/master.m3u8", video.primaryStreamUrl)
        assertEquals("$origin/view_video.php?viewkey=abc123", video.headers["Referer"])
        // requestedPaths drains the recorded requests, so this check sees every path asked for
        // during the test.
        assertTrue("/video/search?search=cats&page=1" in server.requestedPaths())
    }

    @Test
    fun xvideosListsSearchesAndResolvesPlayerScript() = runBlocking {
        server.shutdown()
        server = servePages(mapOf(
            "/new" to """<html><head><title>XV listing</title></head><body>
                <div id="nav-categories"><a href="/c/Amateur-65">Amateur</a></div>
                <div class="thumb-block" id="video_555"><div class="thumb"><a href="/video555/some_clip"><img data-src="/t/555.jpg"></a></div>
                  <p class="title"><a href="/video555/some_clip" title="Some clip">Some clip</a></p><span class="duration">10 min</span></div>
                <div class="thumb-block thumb-ad"><a href="/video999/ad">Ad</a></div>
                <a class="next-page" href="/new/1">Next</a></body></html>""",
            "/" to """<div class="thumb-block"><p class="title"><a href="/video777/cat" title="Cat">Cat</a></p></div>""",
            "/video555/some_clip" to """<script>html5player.setVideoTitle('Some clip');html5player.setThumbUrl('/t/555.jpg');
                html5player.setVideoHLS('/hls/555/hls.m3u8');html5player.setVideoUrlHigh('/mp4/555_high.mp4');
                html5player.setVideoUrlLow('/mp4/555_low.mp4');</script>""",
        ))
        val origin = "http://www.xvideos.com:${server.port}"
        val xv = extractors.forUrl("$origin/new", null)
        assertEquals("xvideos", xv.id)

        val page = xv.extractPage("$origin/new", 1).getOrThrow()
        // The id comes from the /video555 path, and "10 min" converts to 600 seconds; the thumb-ad
        // block is left out.
        assertEquals(
            listOf(VideoItem("555", "Some clip", "$origin/video555/some_clip", "$origin/t/555.jpg", "10 min", 600, "xvideos")),
            page.videos,
        )
        assertEquals("$origin/new/1", page.nextPageUrl)
        assertEquals(listOf("Amateur"), page.categories.map { it.name })

        // Page 2 is requested as p=1, as the final assertion shows, so this site's page query
        // counts from zero.
        assertEquals(listOf("777"), xv.search(2, "$origin/new", "cats").getOrThrow().videos.map { it.id })

        val video = xv.extractVideo("$origin/video555/some_clip").getOrThrow()
        assertEquals("Some clip", video.title)
        // The HLS URL is set first in the script, but the two MP4 streams come first in the
        // result, high before low, and the HLS stream comes last.
        assertEquals(listOf("High (720p)", "Low (360p)", "Auto (HLS)"), video.streams.map { it.label })
        assertEquals("$origin/mp4/555_high.mp4", video.primaryStreamUrl)
        assertEquals("$origin/video555/some_clip", video.headers["Referer"])
        assertTrue("/?k=cats&p=1" in server.requestedPaths())
    }

    @Test
    fun mansurferListsSearchesAndResolvesPlayerSources() = runBlocking {
        server.shutdown()
        server = servePages(mapOf(
            "/" to """<html><head><title>MS listing</title></head><body>
                <div class="video_link" data-video-id="77"><a href="/video/77/beach-day/"><img src="/thumbs/77.jpg"></a>
                  <div class="videotitle"><a href="/video/77/beach-day/">Beach day</a></div><span class="duration">5:07</span></div>
                <div class="category-list"><a href="/category/outdoor/">Outdoor</a></div>
                <a rel="next" href="/videos/newest/2/?page=2">Next</a></body></html>""",
            "/search/hot-tub/" to """<div class="video-item"><a href="/video/88/tub/" title="Hot tub">Hot tub</a></div>""",
            "/video/77/beach-day/" to """<script>jwplayer("player").setup({title: "Beach day", image: "/thumbs/77.jpg",
                sources: [{file: "/media/77-480.mp4", label: "480p"}, {file: "/media/77-720.mp4", label: "720p"}]});</script>""",
        ))
        val origin = "http://www.mansurfer.com:${server.port}"
        val ms = extractors.forUrl("$origin/", null)
        assertEquals("mansurfer", ms.id)

        val page = ms.extractPage("$origin/", 1).getOrThrow()
        // "5:07" converts to 5*60+7 = 307 seconds, and the id 77 matches both data-video-id and
        // the path segment.
        assertEquals(
            listOf(VideoItem("77", "Beach day", "$origin/video/77/beach-day/", "$origin/thumbs/77.jpg", "5:07", 307, "mansurfer")),
            page.videos,
        )
        assertEquals("$origin/videos/newest/2/?page=2", page.nextPageUrl)
        assertEquals(listOf("Outdoor"), page.categories.map { it.name })

        // "Hot Tub!" has to become the path /search/hot-tub/: it is lowercased, the space becomes
        // a hyphen and the "!" is dropped, or the mock server answers 404.
        assertEquals(listOf("88"), ms.search(1, "$origin/", "Hot Tub!").getOrThrow().videos.map { it.id })

        val video = ms.extractVideo("$origin/video/77/beach-day/").getOrThrow()
        assertEquals("Beach day", video.title)
        // The sources are given 480p then 720p, but the streams are expected highest first, so
        // 720p is also the primary stream.
        assertEquals(listOf("720p", "480p"), video.streams.map { it.label })
        assertEquals("$origin/media/77-720.mp4", video.primaryStreamUrl)
        assertEquals("$origin/video/77/beach-day/", video.headers["Referer"])
    }
}
