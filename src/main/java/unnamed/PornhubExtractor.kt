/*
 * Scrapes a video site's listing, search and watch pages into VideoItem lists and playable stream
 * options. extractPage loads one filtered page and walks its video cards, skipping ad-marked cards
 * and any link the AdBlocker blocks, then reads a next-page link. search builds a search URL on
 * the given page's origin and hands it to extractPage. extractVideo reads flashvars JSON from
 * inline scripts and passes each mediaDefinitions array to parseMediaDefinitions, which may fetch
 * one nested level of get_media JSON; video tags and JSON-LD are used only when that yields no
 * stream. Both extraction methods wrap errors in Result but rethrow cancellation.
 */
package unnamed

import com.tornemex.videostreamer.domain.model.AdBlockDecision
import com.tornemex.videostreamer.domain.model.ExtractionPageResult
import com.tornemex.videostreamer.domain.model.StreamQualityOption
import com.tornemex.videostreamer.domain.model.VideoItem
import com.tornemex.videostreamer.domain.model.VideoStreamResult
import java.util.concurrent.CancellationException
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull

/**
 * Keeps no state between calls: each extraction builds its own lists and dedupe set, and the three
 * injected collaborators are only read.
 */
class PornhubExtractor(
    private val httpClient: OkHttpClient,
    private val adBlockFilter: AdBlocker,
    private val pageLoader: PageLoader,
) : VideoExtractor {

    override val id: String
        get() = "pornhub"

    /**
     * Matching is delegated to isSameHost with the bare domain; the same literal id is written as
     * sourceId on every VideoItem below.
     */
    override fun canHandle(url: String): Boolean = HtmlMediaScraper.isSameHost(url, "pornhub.com")

    override suspend fun extractPage(url: String, page: Int): Result<ExtractionPageResult> = try {
        // Pages are one-based here (zeroBased = false); the result reports the caller's page,
        // clamped to at least 1.
        val pageUrl = HtmlMediaScraper.setPageParam(page, url, "page", zeroBased = false)
        val fetched = HtmlMediaScraper.loadFilteredPage(httpClient, adBlockFilter, pageLoader, pageUrl)
        // Later URLs resolve against fetched.url, not the requested pageUrl, so links follow
        // whatever page was actually loaded.
        val baseUrl = fetched.url
        val doc = fetched.document

        // seen drops any card whose resolved URL already appeared earlier on this page, so the
        // first card for a video wins.
        val seen = HashSet<String>()
        val videos = ArrayList<VideoItem>()
        val cards = doc.select("li.pcVideoListItem, div.videoblock, li[data-video-id]")
        cards.forEach { card ->
            if (card.hasClass("alpha")) return@forEach
            if (card.selectFirst(".alpha, .ad-link, .sponsored, [data-ad]") != null) return@forEach
            if (card.parents().any { it.hasClass("alpha") }) return@forEach

            // selectFirst with a comma group returns the first match in document order, so the
            // listed order is not a priority order.
            val anchor = card.selectFirst(
                "a[href*='view_video.php'], span.title a[href], a.linkVideoThumb[href], a[href]",
            ) ?: return@forEach
            val videoUrl = HtmlMediaScraper.resolveUrl(baseUrl, anchor.attr("href")) ?: return@forEach
            // Only watch links pass: the URL must contain view_video.php or viewkey=, which
            // filters out other links caught by the bare a[href] fallback.
            if (!videoUrl.contains("view_video.php", ignoreCase = true) &&
                !videoUrl.contains("viewkey=", ignoreCase = true)
            ) return@forEach
            if (adBlockFilter.decide(videoUrl, baseUrl) is AdBlockDecision.Block) return@forEach
            // HashSet.add returns false for a repeat, so this one call both records and tests the
            // URL.
            if (!seen.add(videoUrl)) return@forEach

            // The id prefers a non-blank viewkey query value, then data-video-id, then a hash of
            // the URL with prefix ph; for view_video.php?viewkey=abc the id is abc.
            val viewKey = parseUrl(videoUrl)?.queryParameter("viewkey")?.takeIf { it.isNotBlank() }
            val id = viewKey ?: card.attr("data-video-id").takeIf { it.isNotBlank() }
                ?: HtmlMediaScraper.hashedId(videoUrl, "ph")
            // Title falls back from the title span to the anchor title, the image alt text and
            // finally fixed text, so it is never empty.
            val title = card.selectFirst("span.title a")?.text()?.trim()?.takeIf { it.isNotEmpty() }
                ?: anchor.attr("title").trim().takeIf { it.isNotEmpty() }
                ?: card.selectFirst("img")?.attr("alt")?.trim()?.takeIf { it.isNotEmpty() }
                ?: "Pornhub Video"
            val thumbnail = HtmlMediaScraper.extractThumbnail(card, baseUrl, adBlockFilter)
            // The raw duration text is kept for display, and parseDuration derives durationSeconds
            // from it.
            val duration = card.selectFirst("var.duration, .duration, span.duration")
                ?.text()?.trim()?.takeIf { it.isNotEmpty() }
            val category = HtmlMediaScraper.extractCategoryTags(card)

            videos.add(
                VideoItem(
                    id = id,
                    title = title,
                    pageUrl = videoUrl,
                    thumbnailUrl = thumbnail,
                    durationText = duration,
                    durationSeconds = HtmlMediaScraper.parseDuration(duration),
                    sourceId = "pornhub",
                    categories = category,
                ),
            )
        }

        val parsedNext = doc.selectFirst("li.page_next a[href], link[rel=next][href], a[rel=next][href]")
        // The link is dropped when it resolves to the current page itself, which would loop, or
        // when the AdBlocker does not allow it.
        val nextPageUrl = HtmlMediaScraper.resolveUrl(baseUrl, parsedNext?.attr("href"))
            ?.takeIf { it != baseUrl }
            ?.takeIf { adBlockFilter.decide(it, baseUrl) is AdBlockDecision.Allow }

        // hasNextPage also needs at least one video, so a page with no usable cards ends paging
        // even when a next link exists.
        Result.success(
            ExtractionPageResult(
                sourceUrl = baseUrl,
                pageTitle = doc.title().ifBlank { "Pornhub" },
                videos = videos,
                currentPage = if (page < 1) 1 else page,
                nextPageUrl = nextPageUrl,
                hasNextPage = nextPageUrl != null && videos.isNotEmpty(),
                searchSupported = true,
                categories = HtmlMediaScraper.extractCategories(
                    document = doc,
                    baseUrl = baseUrl,
                    adBlocker = adBlockFilter,
                    extraSelectors = listOf(
                        ".categories-list a[href]",
                        "ul.categoriesList a[href]",
                        ".subMenu a[href*='c=']",
                        "a[href*='/gay/video?c=']",
                        "a[href*='/video?c=']",
                        "a[href*='/categories/']",
                    ),
                    maxCategories = 16,
                ),
            ),
        )
    } catch (e: CancellationException) {
        // Rethrown before the general catch so coroutine cancellation is not turned into a failed
        // Result.
        throw e
    } catch (e: Throwable) {
        // Any other Throwable, Errors included, becomes Result.failure instead of escaping to the
        // caller.
        Result.failure(e)
    }

    override suspend fun search(
        page: Int,
        url: String,
        query: String,
    ): Result<ExtractionPageResult> {
        // A blank query means plain browsing, so the given URL is loaded as a listing.
        if (query.isBlank()) return extractPage(url, page)
        val base = parseUrl(url)
        // The path is checked when the URL parses; otherwise the whole string is, so a relative
        // string such as /gay/video still selects the gay search path.
        val isGayListing = (base?.encodedPath ?: url).contains("/gay", ignoreCase = true)
        val path = if (isGayListing) {
            "/gay/video/search"
        } else {
            "/video/search"
        }
        // Without an origin from the given URL, the search goes to the default www host.
        val origin = HtmlMediaScraper.originOf(url) ?: "https://www.pornhub.com"
        // search has no try of its own, so a null from parseUrl here surfaces as a
        // NullPointerException from search rather than a failed Result.
        val builder = parseUrl(origin)!!.newBuilder()
        // encodedPath replaces the origin's path, and addQueryParameter percent-encodes the
        // trimmed query.
        builder.encodedPath(path)
        builder.addQueryParameter("search", query.trim())
        // The URL carries page clamped to 1; extractPage then applies its own page parameter to it
        // with the caller's page.
        builder.addQueryParameter("page", page.coerceAtLeast(1).toString())
        val searchUrl = builder.build().toString()
        return extractPage(searchUrl, page)
    }

    override suspend fun extractVideo(url: String): Result<VideoStreamResult> = try {
        val fetched = HtmlMediaScraper.loadFilteredPage(httpClient, adBlockFilter, pageLoader, url)
        val pageUrl = fetched.url
        val doc = fetched.document
        val headers = HtmlMediaScraper.browserHeaders(pageUrl)
        val streams = ArrayList<StreamQualityOption>()
        var title: String? = null
        var thumbnail: String? = null
        var duration: Long? = null
        // Matches an assignment such as flashvars_ followed by any digits, optional spaces, = and
        // the opening brace.
        val flashvarsStart = Regex("flashvars_\\d+\\s*=\\s*\\{")

        // Every script is scanned: title, thumbnail and duration keep the first value found, while
        // streams accumulate from every flashvars block.
        doc.select("script").forEach { script ->
            val src = script.data().ifBlank { script.html() }
            // Only the first flashvars assignment within a script is read.
            val defStart = flashvarsStart.find(src) ?: return@forEach
            // The match ends on the brace, so searching from its start finds that brace;
            // extractBalanced then cuts the object up to its matching close.
            val jsonStart = src.indexOf('{', defStart.range.first)
            val blob = HtmlMediaScraper.extractBalanced(src, jsonStart, open = '{', close = '}') ?: return@forEach
            // A blob that is not strict JSON is skipped rather than failing the page.
            val flashvars = runCatching { HtmlMediaScraper.jsonCodec.decodeFromString(JsonElement.serializer(), blob).jsonObject }
                .getOrNull() ?: return@forEach

            // JsonNull is a JsonPrimitive, so it is excluded explicitly; otherwise its content
            // would give the text null as a title.
            if (title == null) title = (flashvars["video_title"] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content?.trim()?.takeIf { it.isNotEmpty() }
            if (thumbnail == null) {
                thumbnail = HtmlMediaScraper.resolveUrl(pageUrl, (flashvars["image_url"] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content)
                    ?.takeIf { adBlockFilter.decide(it, pageUrl) is AdBlockDecision.Allow }
            }
            if (duration == null) {
                // longOrNull gives null for non-integer content, so "125" yields 125 but "12.5"
                // yields null and the meta fallback may run later.
                duration = (flashvars["video_duration"] as? JsonPrimitive)?.longOrNull
            }
            (flashvars["mediaDefinitions"] as? JsonArray)?.let {
                // fetchMedia = true lets get_media entries be fetched one level deep.
                parseMediaDefinitions(it, pageUrl, headers, streams, fetchMedia = true)
            }
        }

        // Fallbacks run only when flashvars produced nothing, so video-tag and JSON-LD streams
        // never mix with flashvars streams.
        if (streams.isEmpty()) {
            streams.addAll(HtmlMediaScraper.extractVideoTags(doc, pageUrl, headers, adBlockFilter))
            HtmlMediaScraper.extractJsonLdStreams(doc, pageUrl, adBlockFilter).forEach { video ->
                if (title == null) title = video.title
                if (thumbnail == null) thumbnail = video.thumbnail
                if (duration == null) duration = video.duration
                video.url?.let { streamUrl ->
                    val format = HtmlMediaScraper.detectFormat(streamUrl, null)
                    val height = HtmlMediaScraper.parseHeightPx(streamUrl)
                    streams.add(
                        StreamQualityOption(
                            label = HtmlMediaScraper.qualityLabel(height, format, null),
                            url = streamUrl,
                            format = format,
                            heightPx = height,
                            headers = headers,
                        ),
                    )
                }
            }
        }

        // Title falls back through og:title, the first h1 and the document title, then fixed text.
        val resolvedTitle = title
            ?: doc.selectFirst("meta[property=og:title]")?.attr("content")?.trim()?.takeIf { it.isNotEmpty() }
            ?: doc.selectFirst("h1.title, h1")?.text()?.trim()?.takeIf { it.isNotEmpty() }
            ?: doc.title().ifBlank { "Pornhub Video" }
        // An og:image thumbnail is also checked against the AdBlocker before use.
        if (thumbnail == null) {
            thumbnail = HtmlMediaScraper.resolveUrl(pageUrl, doc.selectFirst("meta[property=og:image]")?.attr("content"))
                ?.takeIf { adBlockFilter.decide(it, pageUrl) is AdBlockDecision.Allow }
        }
        if (duration == null) {
            duration = HtmlMediaScraper.parseDuration(doc.selectFirst("meta[property=video:duration]")?.attr("content"))
        }

        // The first stream left after dedupeStreams becomes primaryStreamUrl, so its ordering sets
        // the default playback.
        val deduped = HtmlMediaScraper.dedupeStreams(streams)
        // Thrown into the catch below, so a page with no streams returns Result.failure holding
        // NoSuchElementException.
        if (deduped.isEmpty()) throw NoSuchElementException("No playable video streams found on $pageUrl")
        Result.success(
            VideoStreamResult(
                pageUrl = pageUrl,
                title = resolvedTitle,
                thumbnailUrl = thumbnail,
                durationSeconds = duration,
                streams = deduped,
                primaryStreamUrl = deduped.first().url,
                headers = headers,
            ),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Appends playable entries to the caller's out list. Entries whose URL contains
     * /video/get_media are fetched and their JSON read as further definitions; the recursive call
     * passes fetchMedia = false, so nesting stops after one level and a nested get_media URL is
     * then checked like any other URL.
     */
    suspend fun parseMediaDefinitions(
        defs: JsonArray,
        url: String,
        headers: Map<String, String>,
        out: ArrayList<StreamQualityOption>,
        fetchMedia: Boolean,
    ) {
        defs.forEach { item ->
            val mediaDef = item as? JsonObject ?: return@forEach
            // Entries without a non-null videoUrl string are skipped.
            val rawUrl = (mediaDef["videoUrl"] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content ?: return@forEach
            val streamUrl = HtmlMediaScraper.resolveUrl(url, rawUrl) ?: return@forEach

            // get_media URLs return JSON holding further media definitions
            if (fetchMedia && streamUrl.contains("/video/get_media", ignoreCase = true)) {
                // A failed fetch becomes null so one bad get_media entry does not stop the
                // remaining definitions; cancellation still propagates.
                val response = try {
                    HtmlMediaScraper.fetchHtml(httpClient, adBlockFilter, streamUrl, url)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    null
                }
                // The second element of the fetched pair is used as the body text.
                val text = response?.second
                val nested = text?.let { runCatching { HtmlMediaScraper.jsonCodec.decodeFromString(JsonElement.serializer(), it) }.getOrNull() }
                // The body may be a bare array, or an object holding mediaDefinitions or else
                // data; anything else yields no streams.
                val nestedArr = when (nested) {
                    is JsonArray -> nested
                    is JsonObject -> nested["mediaDefinitions"] as? JsonArray ?: nested["data"] as? JsonArray
                    else -> null
                }
                // Nested entries resolve against the watch page url, not the get_media URL.
                nestedArr?.let { parseMediaDefinitions(it, url, headers, out, fetchMedia = false) }
                // The get_media entry itself is never added as a stream, even when its fetch or
                // parse fails.
                return@forEach
            }

            // Only URLs accepted by isPlayableUrl, which also receives the AdBlocker, are kept.
            if (HtmlMediaScraper.isPlayableUrl(adBlockFilter, streamUrl, url)) {
                val formatHint = (mediaDef["format"] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content
                val format = HtmlMediaScraper.detectFormat(streamUrl, formatHint)
                val qualityRaw = (mediaDef["quality"] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content
                // Height comes from the quality field first and then the URL; a non-blank raw
                // quality string is also passed to qualityLabel.
                val height = HtmlMediaScraper.parseHeightPx(qualityRaw) ?: HtmlMediaScraper.parseHeightPx(streamUrl)
                out.add(
                    StreamQualityOption(
                        label = HtmlMediaScraper.qualityLabel(height, format, qualityRaw?.takeIf { it.isNotBlank() }),
                        url = streamUrl,
                        format = format,
                        heightPx = height,
                        headers = headers,
                    ),
                )
            }
        }
    }

    // Parses an absolute URL, or gives null when it is malformed
    private fun parseUrl(url: String): HttpUrl? = try {
        // toHttpUrl accepts only absolute http or https URLs, so relative paths also give null.
        url.toHttpUrl()
    } catch (e: IllegalArgumentException) {
        null
    }
}
