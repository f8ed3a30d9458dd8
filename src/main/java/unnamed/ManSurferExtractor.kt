/*
 * Scrapes listing pages and video pages of one site into the app's VideoItem and VideoStreamResult
 * models, relying on HtmlMediaScraper helpers for fetching, ad filtering and HTML parsing.
 * extractPage loads a filtered page, records any non-default search form per origin in
 * searchForms, then turns card elements into VideoItems and finds the next-page link and
 * categories. search uses a form cached by an earlier extractPage on the same origin, or builds a
 * search URL itself, and passes it to extractPage. extractVideo runs parseStreams on the page,
 * then on iframe embeds until streams appear, and fills missing metadata from meta tags.
 */
package unnamed

import com.tornemex.videostreamer.domain.model.AdBlockDecision
import com.tornemex.videostreamer.domain.model.ExtractionPageResult
import com.tornemex.videostreamer.domain.model.StreamQualityOption
import com.tornemex.videostreamer.domain.model.VideoItem
import com.tornemex.videostreamer.domain.model.VideoStreamResult

import java.net.URLEncoder
import java.util.NoSuchElementException
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import org.jsoup.nodes.Document
import unnamed.HtmlMediaScraper.browserHeaders
import unnamed.HtmlMediaScraper.buildSearchPageUrl
import unnamed.HtmlMediaScraper.dedupeStreams
import unnamed.HtmlMediaScraper.detectFormat
import unnamed.HtmlMediaScraper.extractBalanced
import unnamed.HtmlMediaScraper.extractCategories
import unnamed.HtmlMediaScraper.extractCategoryTags
import unnamed.HtmlMediaScraper.extractIframeUrls
import unnamed.HtmlMediaScraper.extractJsonLdStreams
import unnamed.HtmlMediaScraper.extractScriptStreams
import unnamed.HtmlMediaScraper.extractThumbnail
import unnamed.HtmlMediaScraper.extractVideoTags
import unnamed.HtmlMediaScraper.filterDocument
import unnamed.HtmlMediaScraper.findSearchForm
import unnamed.HtmlMediaScraper.hashedId
import unnamed.HtmlMediaScraper.isPlayableUrl
import unnamed.HtmlMediaScraper.isSameHost
import unnamed.HtmlMediaScraper.loadFilteredPage
import unnamed.HtmlMediaScraper.originOf
import unnamed.HtmlMediaScraper.parseDuration
import unnamed.HtmlMediaScraper.parseHeightPx
import unnamed.HtmlMediaScraper.qualityLabel
import unnamed.HtmlMediaScraper.resolveUrl
import unnamed.HtmlMediaScraper.setPageParam

class ManSurferExtractor(
    private val httpClient: OkHttpClient,
    private val adBlocker: AdBlocker,
    private val pageLoader: PageLoader,
) : VideoExtractor {
    override val id: String = "mansurfer"
    /**
     * Keyed by the result of originOf; written only by extractPage and read by search, so search
     * uses a cached form only after a page from that origin has been extracted.
     */
    private val searchForms = ConcurrentHashMap<String, SearchForm>()
    /**
     * The backreference makes the key's opening and closing quotes match, or both be absent, so
     * sources: [ and "sources": [ both match.
     */
    private val sourcesPattern = Regex("""(['"]?)sources\1\s*:\s*\[""")
    /**
     * Matches one brace object holding a file, src or url key, with the URL in group 3;
     * DOT_MATCHES_ALL lets the object span lines, e.g. {file:"a.mp4",label:"720p"} gives a.mp4.
     */
    private val fileUrlPattern = Regex("""\{[^}]*?(['"]?)(?:file|src|url)\1\s*:\s*(['"])(.*?)\2[^}]*\}""", RegexOption.DOT_MATCHES_ALL)
    /**
     * Group 3 is the bare label text, e.g. label:'720p' gives 720p.
     */
    private val qualityPattern = Regex("""(['"]?)(?:label|quality|res)\1\s*:\s*(['"]?)([^,'"}]+)\2""")
    /**
     * The key must start a line or follow a brace, comma or whitespace, so a longer key such as
     * myfile: does not match; MULTILINE makes ^ match at each line start.
     */
    private val videoUrlPattern = Regex("""(?:^|[{,\s])(['"]?)(?:file|videoUrl)\1\s*:\s*(['"])(.*?)\2""", RegexOption.MULTILINE)
    private val titlePattern = Regex("""(?:^|[{,\s])(['"]?)title\1\s*:\s*(['"])(.*?)\2""", RegexOption.MULTILINE)
    private val imagePattern = Regex("""(?:^|[{,\s])(['"]?)(?:image|poster)\1\s*:\s*(['"])(.*?)\2""", RegexOption.MULTILINE)

    override fun canHandle(url: String): Boolean = isSameHost(url, "mansurfer.com")

    companion object {
        @JvmStatic
        fun pageUrl(page: Int, baseUrl: String): String {
            // Page numbers below 1 are treated as 1, and page 1 keeps the base URL unchanged.
            val safePage = page.coerceAtLeast(1)
            if (safePage <= 1) return baseUrl
            val parsed = try { baseUrl.toHttpUrl() } catch (e: IllegalArgumentException) { null }
            // A base URL that OkHttp cannot parse goes straight to the query-parameter form.
            if (parsed == null) return setPageParam(safePage, baseUrl, "page", false)
            val path = parsed.encodedPath
            // A path already ending in the page number is kept as is, e.g. page 3 with a path
            // ending /3/ returns baseUrl.
            if (Regex("""/$safePage/?$""").containsMatchIn(path)) return baseUrl
            return if (isSameHost(baseUrl, "mansurfer.com") && (path.isBlank() || path == "/")) {
                buildString {
                    append(parsed.scheme).append("://").append(parsed.host).append("/videos/newest/").append(safePage)
                    append("/?page=").append(safePage)
                }
            } else setPageParam(safePage, baseUrl, "page", false)
        }
    }

    override suspend fun extractPage(url: String, page: Int): Result<ExtractionPageResult> = try {
        val actualUrl = pageUrl(page, url)
        val filteredPage = loadFilteredPage(httpClient, adBlocker, pageLoader, actualUrl)
        val finalUrl = filteredPage.url
        val document = filteredPage.document
        val origin = originOf(finalUrl)
        if (origin != null) {
            val form = findSearchForm(finalUrl, document)
            // On the extractor's own host, a form posting to index.php with a term parameter is
            // not cached, so search falls back to its slug URLs there; forms on other hosts are
            // always cached.
            if (form != null && (!isSameHost(origin, "mansurfer.com") || !form.url.toHttpUrlOrNull()?.encodedPath.orEmpty().endsWith("/index.php", ignoreCase = true) || !form.queryParam.equals("term", ignoreCase = true))) {
                searchForms[origin] = form
            }
        }
        val seen = mutableSetOf<String>()
        val videos = mutableListOf<VideoItem>()
        document.select("div.video_link, div.video-item, article.video, div.video-thumb, div.thumb, div.item, li.video-item")
            .forEach eachCard@{ card ->
                if (card.hasClass("ad-banner") || card.hasClass("promo") || card.hasClass("sponsored")) return@eachCard
                if (card.attr("rel").contains("sponsored", true) || card.selectFirst(".ad-banner, .promo, [rel*=sponsored], .sponsored, [data-ad]") != null) return@eachCard
                if (card.parents().any { parent -> parent.hasClass("ad-banner") || parent.hasClass("promo") || parent.hasClass("sponsored") }) return@eachCard
                val link = card.selectFirst("a[href*='/video/'], a[href]") ?: return@eachCard
                if (link.attr("rel").contains("sponsored", true)) return@eachCard
                val videoUrl = resolveUrl(finalUrl, link.attr("href")) ?: return@eachCard
                // Self-links and blocked URLs are skipped, and seen.add returns false for a
                // repeated URL, so each video appears only once per page.
                if (videoUrl == finalUrl || adBlocker.decide(videoUrl, finalUrl) is AdBlockDecision.Block || !seen.add(videoUrl)) return@eachCard
                // Id comes from data attributes, then the number in a /video/N/ path, e.g.
                // /video/123/clip gives 123, and finally a hash of the URL.
                val videoId = card.attr("data-video-id").takeIf(String::isNotBlank)
                    ?: card.attr("data-id").takeIf(String::isNotBlank)
                    ?: Regex("""/video/(\d+)/""").find(videoUrl)?.groupValues?.getOrNull(1)
                    ?: hashedId(videoUrl, "ms")
                // Title falls through heading text, link title, image alt and link text before a
                // fixed default.
                val title = card.selectFirst(".videotitle a[href*='/video/'], .videotitle a[href], h2, h3, .video-title, .title, p.title")?.text()?.trim()?.takeIf(String::isNotEmpty)
                    ?: link.attr("title").trim().takeIf(String::isNotEmpty)
                    ?: card.selectFirst("img")?.attr("alt")?.trim()?.takeIf(String::isNotEmpty)
                    ?: link.text().trim().takeIf(String::isNotEmpty)
                    ?: "ManSurfer Video"
                val thumb = extractThumbnail(card, finalUrl, adBlocker)
                // Without a duration element, the first m:ss or h:mm:ss in the details text is
                // used, e.g. HD 12:34 views gives 12:34.
                val durationText = card.selectFirst(".duration, .video-duration, span.time, time")?.text()?.trim()?.takeIf(String::isNotEmpty)
                    ?: card.selectFirst(".video_details")?.text()?.let { details ->
                        Regex("""\b(\d{1,2}:\d{2}(?::\d{2})?)\b""").find(details)?.groupValues?.getOrNull(1)
                    }
                videos += VideoItem(videoId, title, videoUrl, thumb, durationText, parseDuration(durationText), sourceId = id, categories = extractCategoryTags(card))
            }
        // A next link equal to the current page or not allowed by the ad blocker is discarded.
        val nextUrl = resolveUrl(finalUrl, filteredPage.document.selectFirst("a[rel=next][href], link[rel=next][href], a.next[href], a.next-page[href], a.pagelinksboxstyle[href]:matchesOwn(^>$), .pagination a:matchesOwn((?i)^(next|»|›|>)$)[href]")?.attr("href"))
            .takeIf { it != null && it != finalUrl && adBlocker.decide(it, finalUrl) is AdBlockDecision.Allow }
        val categories = extractCategories(
            document = filteredPage.document,
            baseUrl = finalUrl,
            adBlocker = adBlocker,
            extraSelectors = listOf(".categories a[href]", ".category-list a[href]", "nav a[href*='category']", "a[href*='/category/']", "a[href*='/tag/']"),
            maxCategories = 16,
        )
        // hasNextPage also needs at least one video, so an empty page ends paging even if it has a
        // next link.
        Result.success(ExtractionPageResult(finalUrl, filteredPage.document.title().ifBlank { "ManSurfer" }, videos, page.coerceAtLeast(1), nextUrl, hasNextPage = nextUrl != null && videos.isNotEmpty(), searchSupported = true, categories = categories))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun search(page: Int, pageUrl: String, query: String): Result<ExtractionPageResult> {
        val trimmedQuery = query.trim()
        // A blank query turns the search into a plain page load.
        if (trimmedQuery.isBlank()) return extractPage(pageUrl, page)

        // When pageUrl has no origin, a fixed default origin is used.
        val origin = originOf(pageUrl) ?: "https://www.mansurfer.com"

        val cached = searchForms[origin]
        val searchUrl = if (cached != null) {
            buildSearchPageUrl(cached, query, page)
        } else {
            val safePage = page.coerceAtLeast(1)
            if (isSameHost(origin, "mansurfer.com")) {
                // Slug lowercases the query and turns runs of other characters into dashes, e.g.
                // Beach Day! gives beach-day; if nothing is left the query is URL-encoded instead.
                val slug = trimmedQuery.lowercase()
                    .replace(Regex("[^a-z0-9]+"), "-")
                    .trim('-')
                    .ifBlank { URLEncoder.encode(trimmedQuery, "UTF-8") }
                // Page 1 gives /search/beach-day/ and page 2 gives /search/beach-day/2/, a path
                // that pageUrl later keeps as is.
                if (safePage <= 1) "$origin/search/$slug/" else "$origin/search/$slug/$safePage/"
            } else {
                // Other hosts get /search/ with q and page query parameters.
                val parsed = try { origin.toHttpUrl() } catch (e: IllegalArgumentException) { null }
                val base = parsed!!.newBuilder().encodedPath("/search/")
                    .addQueryParameter("q", trimmedQuery)
                    .addQueryParameter("page", safePage.toString())
                    .build()

                base.toString()
            }
        }

        return extractPage(searchUrl, page)
    }

    override suspend fun extractVideo(url: String): Result<VideoStreamResult> = try {
        val filteredPage = loadFilteredPage(httpClient, adBlocker, pageLoader, url)
        val finalPageUrl = filteredPage.url
        val document = filteredPage.document
        val baseHeaders = browserHeaders(finalPageUrl)
        val streams = mutableListOf<StreamQualityOption>()
        // Declared var so the embed loop and meta-tag fallbacks below can fill values the page
        // itself lacked.
        var (title, thumbnailUrl, durationSeconds) = parseStreams(document, finalPageUrl, baseHeaders, streams)

        // Fall back to embedded players until one of them yields streams
        if (streams.isEmpty()) {
            for (embed in extractIframeUrls(document, finalPageUrl, adBlocker)) {
                val embeddedPage = try {
                    // A failing embed is skipped, except for cancellation, so one broken iframe
                    // does not stop the search.
                    filterDocument(httpClient, adBlocker, pageLoader, embed, finalPageUrl)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    null
                }
                if (embeddedPage == null) continue
                val embedHeaders = browserHeaders(embeddedPage.url)
                val (embedTitle, embedThumbnail, embedDuration) = parseStreams(embeddedPage.document, embeddedPage.url, embedHeaders, streams)
                // Values already found on the outer page take priority over those from embeds.
                if (title == null) title = embedTitle
                if (thumbnailUrl == null) thumbnailUrl = embedThumbnail
                if (durationSeconds == null) durationSeconds = embedDuration
                // All embeds add to the same list, so the loop stops at the first embed that
                // yields anything.
                if (streams.isNotEmpty()) break
            }
        }

        // Title falls back to og:title, then the first h1, then the document title, then a fixed
        // default.
        if (title == null) title = document.selectFirst("meta[property=og:title]")?.attr("content")?.trim()?.takeIf(String::isNotEmpty)
            ?: document.selectFirst("h1")?.text()?.trim()?.takeIf(String::isNotEmpty)
            ?: document.title().ifBlank { "ManSurfer Video" }
        if (thumbnailUrl == null) thumbnailUrl = resolveUrl(finalPageUrl, document.selectFirst("meta[property=og:image]")?.attr("content"))?.takeIf { adBlocker.decide(it, finalPageUrl) is AdBlockDecision.Allow }
        if (durationSeconds == null) durationSeconds = parseDuration(document.selectFirst("meta[property=video:duration]")?.attr("content"))

        val unique = dedupeStreams(streams)
        // The exception is caught below and returned as a failed Result.
        if (unique.isEmpty()) throw NoSuchElementException("No playable video streams found on $finalPageUrl")
        // The first stream after deduplication becomes the default, sent with its own headers or
        // the page's browser headers if it has none.
        val default = unique.first()
        Result.success(VideoStreamResult(finalPageUrl, title, thumbnailUrl, durationSeconds, unique, default.url, default.headers.ifEmpty { baseHeaders }))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    // Collects streams from the page into [streams] and returns its title, thumbnail and duration
    fun parseStreams(doc: Document, pageUrl: String, headers: Map<String, String>, streams: MutableList<StreamQualityOption>): Triple<String?, String?, Long?> {
        // Streams from video tags are appended before any script-derived ones.
        streams += extractVideoTags(doc, pageUrl, headers, adBlocker)
        var title: String? = null
        var thumbnailUrl: String? = null
        var durationSeconds: Long? = null

        // For each metadata field, the first JSON-LD entry that supplies a value wins.
        extractJsonLdStreams(doc, pageUrl, adBlocker).forEach { meta ->
            title = title ?: meta.title
            thumbnailUrl = thumbnailUrl ?: meta.thumbnail
            durationSeconds = durationSeconds ?: meta.duration
            meta.url?.let { streamUrl ->
                val format = detectFormat(streamUrl, null)
                val height = parseHeightPx(streamUrl)
                streams += StreamQualityOption(qualityLabel(height, format, null), streamUrl, format, height, headers)
            }
        }

        doc.select("script").forEach { script ->
            val js = script.data().ifBlank { script.html() }.ifBlank { return@forEach }
            // Title and thumbnail are read only from scripts that look like player setup, and the
            // first match is kept.
            if (js.contains("jwplayer", true) || js.contains("fluidPlayer", true) || js.contains("sources", true)) {
                if (title == null) title = titlePattern.find(js)?.groupValues?.getOrNull(3)?.trim()?.takeIf(String::isNotEmpty)
                if (thumbnailUrl == null) thumbnailUrl = imagePattern.find(js)?.groupValues?.getOrNull(3)?.let { resolveUrl(pageUrl, it) }?.takeIf { adBlocker.decide(it, pageUrl) is AdBlockDecision.Allow }
            }
            sourcesPattern.findAll(js).forEach { match ->
                val start = js.indexOf('[', match.range.first)
                val block = extractBalanced(js, start, '[', ']') ?: return@forEach
                fileUrlPattern.findAll(block).forEach { file ->
                    val streamUrl = resolveUrl(pageUrl, file.groupValues[3])
                    if (!isPlayableUrl(adBlocker, streamUrl, pageUrl)) return@forEach
                    val label = qualityPattern.find(file.value)?.groupValues?.getOrNull(3)
                    val format = detectFormat(streamUrl!!, null)
                    // Height comes from the label first and the stream URL second.
                    val height = parseHeightPx(label) ?: parseHeightPx(streamUrl)
                    streams += StreamQualityOption(qualityLabel(height, format, label), streamUrl, format, height, headers)
                }
            }
            // Runs on every script, not only player ones, so loose file or videoUrl entries are
            // caught; duplicates of sources entries are removed later by dedupeStreams in
            // extractVideo.
            videoUrlPattern.findAll(js).forEach { file ->
                val streamUrl = resolveUrl(pageUrl, file.groupValues[3])
                if (!isPlayableUrl(adBlocker, streamUrl, pageUrl)) return@forEach
                val format = detectFormat(streamUrl!!, null)
                val height = parseHeightPx(streamUrl)
                streams += StreamQualityOption(qualityLabel(height, format, null), streamUrl, format, height, headers)
            }
        }
        // The generic script scan runs only when every earlier step found no streams.
        if (streams.isEmpty()) streams += extractScriptStreams(doc, pageUrl, headers, adBlocker)
        return Triple(title, thumbnailUrl, durationSeconds)
    }
}
