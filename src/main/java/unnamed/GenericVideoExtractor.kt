/*
 * Turns an arbitrary web page into video listings or playable streams. extractPage loads a page,
 * records any search form it finds under the page's origin, and collects repeated video cards; if
 * there are none, it treats the page as one video whose streams come from collectStreams.
 * extractVideo runs collectStreams on the page and, if that finds nothing, on up to two embedded
 * players, then fills in title, thumbnail and duration from page metadata. The searchForms map is
 * the only state shared between calls, so search can use a site's own form only after extractPage
 * has loaded a page from that origin. Both public operations return errors as Result failures but
 * rethrow CancellationException so coroutine cancellation still propagates.
 */
package unnamed

import com.tornemex.videostreamer.domain.model.AdBlockDecision
import com.tornemex.videostreamer.domain.model.ExtractionPageResult
import com.tornemex.videostreamer.domain.model.StreamQualityOption
import com.tornemex.videostreamer.domain.model.VideoItem
import com.tornemex.videostreamer.domain.model.VideoStreamResult
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import unnamed.HtmlMediaScraper.browserHeaders
import unnamed.HtmlMediaScraper.buildSearchPageUrl
import unnamed.HtmlMediaScraper.dedupeStreams
import unnamed.HtmlMediaScraper.detectFormat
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
import unnamed.HtmlMediaScraper.loadFilteredPage
import unnamed.HtmlMediaScraper.originOf
import unnamed.HtmlMediaScraper.parseDuration
import unnamed.HtmlMediaScraper.parseHeightPx
import unnamed.HtmlMediaScraper.qualityLabel
import unnamed.HtmlMediaScraper.resolveUrl
import unnamed.HtmlMediaScraper.setPageParam
import org.jsoup.nodes.Document
import java.util.NoSuchElementException
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

/**
 * Fallback extractor for any site: finds video cards on listing pages and resolves
 * streams from JSON-LD blocks, `<video>` tags, scripts and embedded players.
 */
class GenericVideoExtractor(
    private val httpClient: OkHttpClient,
    private val adRules: AdBlocker,
    private val pageLoader: PageLoader,
) : VideoExtractor {

    /**
     * The same literal is written as sourceId on every VideoItem built here.
     */
    override val id: String
        get() = "generic"

    /** Search templates found on each site, keyed by origin, for follow-up searches. */
    private val searchForms = ConcurrentHashMap<String, SearchForm>()

    // Paths that are never content pages.
    private val nonContentPattern = Regex(
        "/(login|signin|sign-in|signup|register|privacy|terms|tos|dmca|contact|about|cookie|help|faq)/?$",
        RegexOption.IGNORE_CASE,
    )

    /**
     * Returns true only for URLs OkHttp parses with an http or https scheme; a bare "example.com"
     * with no scheme fails to parse and gives false.
     */
    override fun canHandle(url: String): Boolean {
        val httpUrl = url.toHttpUrlOrNull()
        val scheme = httpUrl?.scheme?.lowercase()
        return httpUrl != null && (scheme == "http" || scheme == "https")
    }

    override suspend fun extractPage(url: String, page: Int): Result<ExtractionPageResult> =
        try {
            // The requested page number is applied to the URL's "page" query parameter before
            // loading.
            val pageUrl = setPageParam(page, url, "page", false)
            val doc = loadFilteredPage(httpClient, adRules, pageLoader, pageUrl)

            // Remember the site's search form for follow-up searches.
            val searchTemplate = findSearchForm(doc.url, doc.document)
            // Keyed by the origin of the loaded document's URL, which is what search later looks
            // up with the origin of its own url argument.
            searchTemplate?.let { t -> originOf(doc.url)?.let { searchForms[it] = t } }

            // Made mutable so the single-video fallback below can append the page itself.
            val items = findVideoItems(doc.url, doc.document).toMutableList()

            // Single video page: the page itself is a video item.
            if (items.isEmpty()) {
                val found = ArrayList<StreamQualityOption>()
                // Streams are gathered into found; the returned scan only carries the title,
                // thumbnail and duration seen in JSON-LD.
                val scan = collectStreams(
                    doc.document,
                    doc.url,
                    browserHeaders(doc.url),
                    found,
                )
                val streams = dedupeStreams(found)
                if (streams.isNotEmpty()) {
                    // Each source becomes null when empty so the chain moves on: JSON-LD title,
                    // og:title, first h1, document title, then "Video".
                    val title = scan.title
                        ?: doc.document.selectFirst("meta[property=og:title]")?.attr("content")?.trim()?.ifEmpty { null }
                        ?: doc.document.selectFirst("h1")?.text()?.trim()?.ifEmpty { null }
                        ?: doc.document.title().ifBlank { "Video" }
                    // Only the winning thumbnail is checked against the ad rules below, so a
                    // blocked poster yields no thumbnail rather than falling through to og:image.
                    val thumb = scan.thumbnail
                        ?: resolveUrl(doc.url, doc.document.selectFirst("video")?.attr("poster"))
                        ?: resolveUrl(doc.url, doc.document.selectFirst("meta[property=og:image]")?.attr("content"))
                    items += VideoItem(
                        id = hashedId(doc.url, "gen"),
                        title = title,
                        pageUrl = doc.url,
                        thumbnailUrl = thumb?.takeIf { adRules.decide(it, doc.url) is AdBlockDecision.Allow },
                        durationText = null,
                        durationSeconds = scan.duration,
                        sourceId = "generic",
                        directStreamUrl = streams.first().url,
                    )
                }
            }

            // Link targets are resolved against the loaded URL; a next link pointing back to the
            // same page or blocked by the ad rules is dropped.
            val nextUrl = doc.document
                .selectFirst("link[rel=next][href], a[rel=next][href], a.next[href], a.next-page[href], .pagination a:matchesOwn((?i).*(next|»|›).*)[href]")
                ?.attr("href")?.let { resolveUrl(doc.url, it) }
                ?.takeIf { it != doc.url && adRules.decide(it, doc.url) is AdBlockDecision.Allow }
            val categories = extractCategories(doc.document, doc.url, adRules)

            // hasNextPage needs both a next link and at least one item, so a listing with a next
            // link but zero cards reports no next page; currentPage is clamped so 0 or negative
            // becomes 1.
            Result.success(
                ExtractionPageResult(
                    sourceUrl = doc.url,
                    pageTitle = doc.document.title().ifBlank { "Web Page" },
                    videos = items,
                    currentPage = page.coerceAtLeast(1),
                    nextPageUrl = nextUrl,
                    hasNextPage = nextUrl != null && items.isNotEmpty(),
                    searchSupported = searchTemplate != null || items.isNotEmpty(),
                    categories = categories,
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * A blank query falls back to plain page extraction of url.
     */
    override suspend fun search(page: Int, url: String, query: String): Result<ExtractionPageResult> {
        if (query.isBlank()) return extractPage(url, page)
        val origin = originOf(url)
        // A stored template exists only if extractPage earlier loaded a page from the same origin.
        val template = origin?.let { searchForms[it] }
        val searchUrl = if (template != null) {
            buildSearchPageUrl(template, query, page)
        } else {
            url.toHttpUrlOrNull()?.newBuilder()
                ?.setQueryParameter("q", query.trim())
                ?.setQueryParameter("page", page.coerceAtLeast(1).toString())
                ?.build()?.toString() ?: url
        }
        return extractPage(searchUrl, page)
    }

    override suspend fun extractVideo(url: String): Result<VideoStreamResult> =
        try {
            val doc = loadFilteredPage(httpClient, adRules, pageLoader, url)
            val headers = browserHeaders(doc.url)
            val streams = ArrayList<StreamQualityOption>()
            val scan = collectStreams(doc.document, doc.url, headers, streams)

            // Embedded players are only visited when the page itself yielded no stream candidates.
            if (streams.isEmpty()) {
                // Follow up to two embedded players.
                val embeds = (extractIframeUrls(doc.document, doc.url, adRules) + scan.embedUrls)
                    .distinct()
                    .take(2)
                // Candidates are iframe URLs followed by JSON-LD embed URLs, de-duplicated and cut
                // to the first two.
                for (embed in embeds) {
                    // A failing embed is skipped so the next one can still be tried; cancellation
                    // is rethrown rather than swallowed.
                    val embedded = try {
                        filterDocument(httpClient, adRules, pageLoader, embed, doc.url)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        null
                    }
                    if (embedded == null) continue
                    val embedHeaders = browserHeaders(embedded.url)
                    // Streams found in an embed carry headers built from the embed's URL, not the
                    // outer page's.
                    collectStreams(embedded.document, embedded.url, embedHeaders, streams)
                    // The loop stops at the first embed that contributes any stream.
                    if (streams.isNotEmpty()) break
                }
            }

            // Metadata comes only from the outer page and its JSON-LD scan, never from embeds.
            val title = scan.title
                ?: doc.document.selectFirst("meta[property=og:title]")?.attr("content")?.trim()?.ifEmpty { null }
                ?: doc.document.selectFirst("h1")?.text()?.trim()?.ifEmpty { null }
                ?: doc.document.title().ifBlank { "Web Video" }
            // Unlike the scan thumbnail, poster and og:image are each checked against the ad
            // rules, so a blocked poster falls through to og:image.
            val thumb = scan.thumbnail
                ?: resolveUrl(doc.url, doc.document.selectFirst("video")?.attr("poster"))
                    ?.takeIf { adRules.decide(it, doc.url) is AdBlockDecision.Allow }
                ?: resolveUrl(doc.url, doc.document.selectFirst("meta[property=og:image]")?.attr("content"))
                    ?.takeIf { adRules.decide(it, doc.url) is AdBlockDecision.Allow }
            val duration = scan.duration
                ?: parseDuration(doc.document.selectFirst("meta[property=video:duration]")?.attr("content"))

            val accepted = dedupeStreams(streams)
            // Thrown inside the try, so the caller receives it as a Result failure.
            if (accepted.isEmpty()) {
                throw NoSuchElementException("No playable video streams found on ${doc.url}")
            }
            // The first deduplicated stream becomes the primary one; its own headers are used
            // unless empty, in which case the outer page's headers are used.
            Result.success(
                VideoStreamResult(
                    pageUrl = doc.url,
                    title = title,
                    thumbnailUrl = thumb,
                    durationSeconds = duration,
                    streams = accepted,
                    primaryStreamUrl = accepted.first().url,
                    headers = accepted.first().headers.ifEmpty { headers },
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Collects stream candidates from JSON-LD blocks, video tags and, as a last
     * resort, scripts, and returns the page metadata found along the way.
     */
    private fun collectStreams(
        document: Document,
        url: String,
        headers: Map<String, String>,
        streams: ArrayList<StreamQualityOption>,
    ): StreamScan {
        // Metadata takes the first non-null value across JSON-LD blocks, so earlier blocks win.
        val embedUrls = ArrayList<String>()
        var title: String? = null
        var thumbnail: String? = null
        var duration: Long? = null

        // JSON-LD blocks.
        for (block in extractJsonLdStreams(document, url, adRules)) {
            if (title == null) title = block.title
            if (thumbnail == null) thumbnail = block.thumbnail
            if (duration == null) duration = block.duration
            val streamUrl = block.url
            // A block may supply metadata or an embed URL without a direct stream URL; only blocks
            // with a URL add a candidate.
            if (streamUrl != null) {
                val format = detectFormat(streamUrl, null)
                // The label is derived from the height and format read from the stream URL itself.
                val height = parseHeightPx(streamUrl)
                streams += StreamQualityOption(
                    label = qualityLabel(height, format, null),
                    url = streamUrl,
                    format = format,
                    heightPx = height,
                    headers = headers,
                )
            }
            val embedUrl = block.embedUrl
            // Embed URLs are only collected here; extractVideo decides whether to follow them.
            if (embedUrl != null) embedUrls += embedUrl
        }

        // Main video element(s).
        streams += extractVideoTags(document, url, headers, adRules)

        // Script-embedded streams only as a last resort.
        if (streams.isEmpty()) {
            streams += extractScriptStreams(document, url, headers, adRules)
        }
        // Streams are returned by mutating the caller's list; only metadata goes in the result.
        return StreamScan(title, thumbnail, duration, embedUrls)
    }

    /** Finds repeated video-item blocks on listing pages. */
    private fun findVideoItems(url: String, document: Document): ArrayList<VideoItem> {
        // Class attributes are matched by substring, so "video-card" or "thumbnail-box" both
        // qualify.
        val containerSelector =
            "article, div[class*=video], li[class*=video], div[class*=card], " +
                "div[class*=item], div[class*=thumb], li[class*=item]"
        var containers = document.select(containerSelector)
        // With no likely containers, every div and li on the page is considered, which the filters
        // below must then narrow.
        if (containers.isEmpty()) {
            containers = document.select("div, li")
        }
        // Built once for fast membership checks in the nested-container test.
        val containerSet = containers.toHashSet()
        // Holds resolved item URLs so each video appears once, from the first container in
        // document order.
        val seen = HashSet<String>()
        val out = ArrayList<VideoItem>()
        val excludedTags = setOf("nav", "header", "footer", "aside")

        for (el in containers) {
            if (el.tagName().lowercase() in excludedTags) continue
            // Skip blocks inside navigation, menus, sidebars or ad areas
            var insideExcludedArea = false
            // Walks every ancestor; one match in navigation chrome, menus, pagination or ad areas
            // excludes the block.
            for (parent in el.parents()) {
                if (parent.tagName().lowercase() in excludedTags ||
                    parent.hasClass("navbar") || parent.hasClass("menu") ||
                    parent.hasClass("sidebar") || parent.hasClass("pagination") ||
                    parent.hasClass("ad-banner") || parent.hasClass("promo") ||
                    parent.hasClass("sponsored")
                ) {
                    insideExcludedArea = true
                    break
                }
            }
            if (insideExcludedArea) continue

            // Skip blocks whose class or id marks them as ads or navigation
            val className = el.className().lowercase()
            val idName = el.id().lowercase()
            // Substring matching also catches longer names such as "promotion" or "top-navbar".
            if (className.contains("ad-banner") ||
                className.contains("adsbox") ||
                className.contains("promo") ||
                className.contains("sponsored") ||
                className.contains("navbar") ||
                className.contains("breadcrumb") ||
                className.contains("pagination") ||
                idName.contains("ad-banner") ||
                idName.contains("adsbox") ||
                idName.contains("promo") ||
                idName.contains("sponsored") ||
                idName.contains("navbar") ||
                idName.contains("breadcrumb") ||
                idName.contains("pagination")
            ) {
                continue
            }

            // Skip wrappers whose nested containers link to two or more distinct
            // pages: they hold several items, not one video.
            val childContainers = el.select("*").filter { it != el && it in containerSet }
            // For example, a grid div whose three card divs link to /v/1, /v/2 and /v/3 has three
            // distinct child links and is skipped, while each card is still processed on its own.
            val distinctChildLinks = childContainers
                .mapNotNull { resolveUrl(url, it.selectFirst("a[href]")?.attr("href")) }
                .distinct()
            if (distinctChildLinks.size >= 2) continue

            val links = el.select("a[href]")
            val linkHrefs = links.mapNotNull { resolveUrl(url, it.attr("href")) }.toSet()
            // A card must link to between one and five distinct resolved URLs.
            if (linkHrefs.isEmpty() || linkHrefs.size > 5) continue
            // Requires a visible image or a poster-bearing video to count as a card.
            if (el.selectFirst("img") == null && el.selectFirst("video[poster]") == null) continue

            // The first link not marked sponsored in rel becomes the item's target; a card with
            // only sponsored links is skipped.
            val primaryLink = links.firstOrNull { !it.attr("rel").contains("sponsored", ignoreCase = true) } ?: continue

            val videoUrl = resolveUrl(url, primaryLink.attr("href")) ?: continue
            if (videoUrl == url) continue // Self-referencing link
            val parsed = videoUrl.toHttpUrlOrNull()
            // An unparsable URL yields an empty path, which never matches the non-content pattern.
            val path = parsed?.encodedPath ?: ""
            if (nonContentPattern.containsMatchIn(path)) continue
            if (adRules.decide(videoUrl, url) is AdBlockDecision.Block) continue
            // add returns false for an already seen URL, so later duplicates are dropped.
            if (!seen.add(videoUrl)) continue

            // Candidates are whitespace-collapsed and the first of at least four characters wins;
            // a heading "HD" is passed over for a link title "Beach sunset", and a card with no
            // such text is skipped.
            val title = listOf(
                el.selectFirst("h1, h2, h3, h4, .title, [class*=title]")?.text(),
                primaryLink.attr("title"),
                el.selectFirst("img")?.attr("alt"),
                primaryLink.text(),
            ).map { it.orEmpty().replace(Regex("\\s+"), " ").trim() }
                .firstOrNull { it.length >= 4 } ?: continue

            // The poster fallback is checked against the ad rules here.
            val thumb = extractThumbnail(el, url, adRules)
                ?: resolveUrl(url, el.selectFirst("video[poster]")?.attr("poster"))
                ?.takeIf { adRules.decide(it, url) is AdBlockDecision.Allow }
            // Falls back to the first span or div whose own text is at most ten characters and
            // contains a time, such as "12:34".
            val durationLabel = el.selectFirst(".duration, .time, time, [class*=duration]")
                ?.text()?.trim()?.ifEmpty { null }
                ?: el.select("span, div").firstNotNullOfOrNull { node ->
                    val own = node.ownText().trim()
                    if (own.length <= 10) durationPattern.find(own)?.value else null
                }

            out += VideoItem(
                id = hashedId(videoUrl, "gen"),
                title = title,
                pageUrl = videoUrl,
                thumbnailUrl = thumb,
                durationText = durationLabel,
                durationSeconds = parseDuration(durationLabel),
                sourceId = "generic",
                categories = extractCategoryTags(el)
            )
        }
        return out
    }

    /** Page metadata collected while scanning for streams; [embedUrls] are JSON-LD embed players. */
    private data class StreamScan(
        val title: String?,
        val thumbnail: String?,
        val duration: Long?,
        val embedUrls: List<String>,
    )

    companion object {
        /**
         * Matches m:ss or mm:ss with an optional hour part, such as "1:05" or "01:02:03"; "5:7"
         * fails because seconds need two digits.
         */
        private val durationPattern = Regex("\\b(?:\\d{1,2}:)?\\d{1,2}:\\d{2}\\b")
    }
}
