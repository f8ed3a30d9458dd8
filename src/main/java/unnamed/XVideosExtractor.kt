/*
 * Scrapes a video site's listing pages into VideoItem cards and its watch pages into playable
 * stream options, with fetching, URL resolution and parsing left to HtmlMediaScraper. extractPage
 * loads a filtered page, walks the thumbnail cards, skips ad cards and links the AdBlocker blocks,
 * then works out the next-page link and the category list. search builds a /?k=&p= URL and sends
 * it back through extractPage. extractVideo first regex-matches html5player setter calls in
 * scripts; it falls back to video tags and JSON-LD, then to generic script scanning, only when
 * earlier stages yield nothing. Both paths return failures as a Result but rethrow
 * CancellationException so coroutine cancellation still propagates.
 */
package unnamed

import com.tornemex.videostreamer.domain.model.AdBlockDecision
import com.tornemex.videostreamer.domain.model.ExtractionPageResult
import com.tornemex.videostreamer.domain.model.StreamFormat
import com.tornemex.videostreamer.domain.model.StreamQualityOption
import com.tornemex.videostreamer.domain.model.VideoItem
import com.tornemex.videostreamer.domain.model.VideoStreamResult
import java.util.concurrent.CancellationException
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient

/**
 * Scrapes XVideos listing and watch pages directly.
 *
 * Listing cards marked as ads are skipped and every resolved link is checked
 * against [AdBlocker]. The playable streams parsed out of the page script's
 * `html5player.setVideo…` calls are each vetted before they are returned.
 */
class XVideosExtractor(
    private val httpClient: OkHttpClient,
    private val adPolicy: AdBlocker,
    private val pageLoader: PageLoader
) : VideoExtractor {

    /**
     * The same literal is written as sourceId on every VideoItem built in extractPage, so changing
     * one without the other splits the two identifiers.
     */
    override val id: String
        get() = "xvideos"

    override fun canHandle(url: String): Boolean =
        HtmlMediaScraper.isSameHost(url, "xvideos.com")

    override suspend fun extractPage(url: String, page: Int): Result<ExtractionPageResult> = runCatching {
        // Passes zeroBased = true so the helper maps the caller's page number onto a zero-based
        // "p" query parameter.
        val pageUrl = HtmlMediaScraper.setPageParam(page, url, "p", zeroBased = true)
        // sourceUrl is the URL the loader reports for the fetched document; every relative href
        // below is resolved against it, not against the requested url.
        val (sourceUrl, doc) = HtmlMediaScraper.loadFilteredPage(httpClient, adPolicy, pageLoader, pageUrl)

        // Tracks watch URLs already emitted so a video linked from several cards on one page
        // yields a single item; add returns false on a repeat.
        val seen = mutableSetOf<String>()
        val videos = ArrayList<VideoItem>()

        for (card in doc.select("div.thumb-block")) {
            // Drop promotional thumbnails regardless of linked URL.
            if (card.hasClass("thumb-ad") ||
                card.hasClass("thumb-block-ad") ||
                card.attr("data-is-ad").equals("true", ignoreCase = true) ||
                card.selectFirst(".thumb-ad, [data-ad]") != null
            ) continue

            // With a comma selector, selectFirst returns the first element in document order
            // matching any alternative, not the first alternative that matches.
            val link = card.selectFirst("p.title a[href], div.thumb a[href], a[href*='/video']")
                ?: continue
            // Only resolved links containing "/video" count as watch pages; a card whose link
            // resolves elsewhere, or not at all, is skipped.
            var watchUrl = HtmlMediaScraper.resolveUrl(sourceUrl, link.attr("href"))?.takeIf {
                it.contains("/video", ignoreCase = true)
            } ?: continue
            // Vet the watch URL — ad-flagged links are dropped outright.
            if (adPolicy.decide(watchUrl, sourceUrl) is AdBlockDecision.Block) continue
            // The dedupe check runs after the block check, so blocked URLs never enter the seen
            // set.
            if (!seen.add(watchUrl)) continue

            // Id fallback chain, for example: no data-id but id="video_123" gives "123"; otherwise
            // ".../video.abc12/x" gives "abc12"; if nothing matches, hashedId is called with the
            // URL and "xv".
            val id = card.attr("data-id").ifBlank { null }
                ?: card.attr("id").removePrefix("video_").ifBlank { null }
                ?: videoIdPattern.find(watchUrl)?.groupValues?.get(1)
                ?: HtmlMediaScraper.hashedId(watchUrl, "xv")

            // Prefers the title attribute, then the link text, then the outer link's title, then
            // the image alt text, and finally a fixed label; blank values fall through at each
            // step.
            val title = (card.selectFirst("p.title a")?.attr("title")?.trim()?.ifEmpty { null }
                ?: card.selectFirst("p.title a")?.text()?.trim()?.ifEmpty { null }
                ?: link.attr("title").trim().ifEmpty { null }
                ?: card.selectFirst("img")?.attr("alt")?.trim()?.ifEmpty { null }
                ?: "XVideos Video")

            val thumb = HtmlMediaScraper.extractThumbnail(card, sourceUrl, adPolicy)
            // The raw label is kept as durationText, and parseDuration turns it into seconds for
            // durationSeconds.
            val durationLabel = card.selectFirst("span.duration, .duration")?.text()?.trim()?.ifEmpty { null }
            val duration = HtmlMediaScraper.parseDuration(durationLabel)
            val tags = HtmlMediaScraper.extractCategoryTags(card)

            videos += VideoItem(
                id = id,
                title = title,
                pageUrl = watchUrl,
                thumbnailUrl = thumb,
                durationText = durationLabel,
                durationSeconds = duration,
                sourceId = "xvideos",
                categories = tags
            )
        }

        // Pagination
        val nextLink = doc.selectFirst(
            "a.next-page[href], a[rel=next][href], link[rel=next][href]"
        )?.attr("href")
        // A next link that resolves back to the current page is dropped so callers cannot loop on
        // it; it must also get an explicit Allow, whereas cards are dropped only on Block.
        val nextUrl = HtmlMediaScraper.resolveUrl(sourceUrl, nextLink)?.takeIf {
            it != sourceUrl && adPolicy.decide(it, sourceUrl) is AdBlockDecision.Allow
        }

        // The selectors and the limit of 16 are passed through; matching and vetting happen inside
        // extractCategories.
        val categories = HtmlMediaScraper.extractCategories(
            doc, sourceUrl, adPolicy,
            listOf(
                "#nav-categories a[href]",
                ".cat-list a[href]",
                "ul.tags a[href]",
                "a[href*='/c/']",
                "a[href*='/tags/']"
            ),
            16
        )

        val finalTitle = doc.title().ifBlank { "XVideos" }
        // currentPage is clamped to at least 1, so a request for page 0 reports page 1.
        // hasNextPage needs both a next URL and at least one video on this page.
        ExtractionPageResult(
            sourceUrl = sourceUrl,
            pageTitle = finalTitle,
            videos = videos,
            currentPage = maxOf(page, 1),
            nextPageUrl = nextUrl,
            hasNextPage = nextUrl != null && videos.isNotEmpty(),
            true,
            categories = categories
        )
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun search(page: Int, baseUrl: String, query: String): Result<ExtractionPageResult> {
        // A blank query is not searched; the base URL's own listing is returned for that page.
        if (query.isBlank()) return extractPage(baseUrl, page)

        // Preserve the typef=gay filter implied by the source URL's path or query.
        val baseParsed = baseUrl.toHttpUrlOrNull()
        val typef = baseParsed?.queryParameter("typef")
        // The gay filter is detected from the parsed path, the typef parameter, or the raw string,
        // so even an unparseable baseUrl can still set it.
        val gayOnly = baseParsed?.encodedPath?.contains("/gay", ignoreCase = true) == true
            || typef?.equals("gay", ignoreCase = true) == true
            || baseUrl.contains("/gay", ignoreCase = true)

        // Falls back to the default site origin when baseUrl has none.
        val origin = HtmlMediaScraper.originOf(baseUrl) ?: "https://www.xvideos.com"
        // The search parameter is zero-based: page 1 gives p=0, and page 0 also gives p=0.
        val p = maxOf(page - 1, 0)

        // XVideos uses a generic search URL of the shape /?k=<query>&p=<page>.
        val searchUrl = run {
            // addQueryParameter percent-encodes the trimmed query, so "cat videos" on page 3
            // becomes /?k=cat%20videos&p=2 on the origin.
            origin.toHttpUrlOrNull()!!.newBuilder().apply {
                encodedPath("/")
                addQueryParameter("k", query.trim())
                addQueryParameter("p", p.toString())
                if (gayOnly) addQueryParameter("typef", "gay")
            }.build().toString()
        }
        return extractPage(searchUrl, page)
    }

    override suspend fun extractVideo(url: String): Result<VideoStreamResult> = runCatching {
        val (pageUrl, doc) = HtmlMediaScraper.loadFilteredPage(httpClient, adPolicy, pageLoader, url)
        // These browser-style headers are attached to every stream option and to the result, so
        // the player can replay requests the way the page expects.
        val headers = HtmlMediaScraper.browserHeaders(pageUrl)

        var title: String? = null
        var thumbnail: String? = null
        val candidates = mutableListOf<StreamQualityOption>()

        // Primary path — the page script invokes html5player.setVideo* calls.
        for (script in doc.select("script")) {
            // script.data() holds the raw script text; html() is used only when data() is blank.
            val body = script.data().ifBlank { script.html() }
            if (!body.contains("html5player", ignoreCase = true)) continue

            // The title and thumbnail come from the first html5player script that supplies them,
            // and later scripts do not overwrite them. Escaped \' and \" are turned back into
            // plain quotes.
            if (title == null) {
                title = titlePattern.find(body)?.groupValues?.get(2)
                    ?.replace("\\'", "'")?.replace("\\\"", "\"")?.trim()?.ifEmpty { null }
            }
            if (thumbnail == null) {
                // The thumbnail is kept only when the policy returns Allow; otherwise it stays
                // null and the og:image fallback below runs.
                thumbnail = thumbPattern.find(body)?.groupValues?.get(2)?.let {
                    HtmlMediaScraper.resolveUrl(pageUrl, it)
                }?.takeIf { adPolicy.decide(it, pageUrl) is AdBlockDecision.Allow }
            }

            // Group 1 captures the opening quote and \1 requires the same closing quote, so group
            // 2 is the bare URL.
            hlsPattern.find(body)?.groupValues?.get(2)?.let { raw ->
                HtmlMediaScraper.resolveUrl(pageUrl, raw)?.let { hlsUrl ->
                    if (HtmlMediaScraper.isPlayableUrl(adPolicy, hlsUrl, pageUrl)) {
                        // A URL that came from setVideoHLS but whose format cannot be detected is
                        // still treated as HLS.
                        val fmt = HtmlMediaScraper.detectFormat(hlsUrl, "hls").let { detected ->
                            if (detected == StreamFormat.UNKNOWN) StreamFormat.HLS else detected
                        }
                        val res = HtmlMediaScraper.parseHeightPx(hlsUrl)
                        candidates += StreamQualityOption(
                            label = HtmlMediaScraper.qualityLabel(res, fmt, "Auto (HLS)"),
                            url = hlsUrl,
                            format = fmt,
                            heightPx = res,
                            headers = headers
                        )
                    }
                }
            }
            highUrlPattern.find(body)?.groupValues?.get(2)?.let { raw ->
                HtmlMediaScraper.resolveUrl(pageUrl, raw)?.let { directHigh ->
                    if (HtmlMediaScraper.isPlayableUrl(adPolicy, directHigh, pageUrl)) {
                        val fmt = HtmlMediaScraper.detectFormat(directHigh, "mp4")
                        // When the URL carries no height, high-quality streams are labelled as 720
                        // and low-quality ones as 360, giving labels such as "High (720p)".
                        val res = HtmlMediaScraper.parseHeightPx(directHigh) ?: 720
                        candidates += StreamQualityOption(
                            label = "High (${res}p)",
                            url = directHigh,
                            format = fmt,
                            heightPx = res,
                            headers = headers
                        )
                    }
                }
            }
            lowUrlPattern.find(body)?.groupValues?.get(2)?.let { raw ->
                HtmlMediaScraper.resolveUrl(pageUrl, raw)?.let { directLow ->
                    if (HtmlMediaScraper.isPlayableUrl(adPolicy, directLow, pageUrl)) {
                        val fmt = HtmlMediaScraper.detectFormat(directLow, "mp4")
                        val res = HtmlMediaScraper.parseHeightPx(directLow) ?: 360
                        candidates += StreamQualityOption(
                            label = "Low (${res}p)",
                            url = directLow,
                            format = fmt,
                            heightPx = res,
                            headers = headers
                        )
                    }
                }
            }
        }

        // Fallbacks — <video> source tags, JSON-LD, and inline script scanning.
        if (candidates.isEmpty()) {
            // Runs only when no html5player call produced a playable stream. Video-tag and JSON-LD
            // results are both added before the emptiness check below.
            candidates.addAll(HtmlMediaScraper.extractVideoTags(doc, pageUrl, headers, adPolicy))
            val ld = HtmlMediaScraper.extractJsonLdStreams(doc, pageUrl, adPolicy)
            for (video in ld) {
                // JSON-LD entries fill the title and thumbnail only where the script pass left
                // them null.
                if (title == null) title = video.title
                if (thumbnail == null) thumbnail = video.thumbnail
                video.url?.let { src ->
                    val fmt = HtmlMediaScraper.detectFormat(src, null)
                    val res = HtmlMediaScraper.parseHeightPx(src)
                    candidates += StreamQualityOption(
                        label = HtmlMediaScraper.qualityLabel(res, fmt, null),
                        url = src,
                        format = fmt,
                        heightPx = res,
                        headers = headers
                    )
                }
            }
        }
        if (candidates.isEmpty()) {
            // Generic script scanning is the last resort and runs only if both earlier stages
            // found nothing.
            candidates.addAll(HtmlMediaScraper.extractScriptStreams(doc, pageUrl, headers, adPolicy))
        }

        if (title == null) {
            // Tries og:title, then the page heading, then the document title, then a fixed label,
            // so the title is always non-null after this block.
            title = doc.selectFirst("meta[property=og:title]")?.attr("content")?.trim()?.ifEmpty { null }
                ?: doc.selectFirst("h2.page-title, h1")?.text()?.trim()?.ifEmpty { null }
                ?: doc.title().ifBlank { "XVideos Video" }
        }
        if (thumbnail == null) {
            thumbnail = HtmlMediaScraper.resolveUrl(pageUrl, doc.selectFirst("meta[property=og:image]")?.attr("content"))
                ?.takeIf { adPolicy.decide(it, pageUrl) is AdBlockDecision.Allow }
        }
        // The duration comes only from the video:duration meta tag; it is null when that tag is
        // missing or unparseable.
        val durationSeconds = HtmlMediaScraper.parseDuration(
            doc.selectFirst("meta[property=video:duration]")?.attr("content")
        )
        // The primary stream is the first entry after deduplication, so the order candidates were
        // added in (HLS, high, low, then fallbacks) decides it, unless dedupeStreams reorders
        // them.
        val normalized = HtmlMediaScraper.dedupeStreams(candidates)

        // The exception is caught by runCatching and returned as a failed Result, not thrown to
        // the caller.
        if (normalized.isEmpty()) throw NoSuchElementException("No playable video streams found on $pageUrl")
        val primary = normalized.first().url

        VideoStreamResult(
            pageUrl = pageUrl,
            title = title,
            thumbnailUrl = thumbnail,
            durationSeconds = durationSeconds,
            streams = normalized,
            primaryStreamUrl = primary,
            headers = headers
        )
    }.onFailure { if (it is CancellationException) throw it }

    // Match the html5player setter calls, tolerating single/double quotes and
    // optional whitespace.
    private val hlsPattern =
        Regex("""html5player\.setVideoHLS\(\s*(['"])(.*?)\1\s*\)""")
    private val highUrlPattern =
        Regex("""html5player\.setVideoUrlHigh\(\s*(['"])(.*?)\1\s*\)""")
    private val lowUrlPattern =
        Regex("""html5player\.setVideoUrlLow\(\s*(['"])(.*?)\1\s*\)""")
    private val titlePattern =
        Regex("""html5player\.setVideoTitle\(\s*(['"])(.*?)\1\s*\)""")
    /**
     * Accepts both setThumbUrl and setThumbUrl169 calls, with the same quote-matching rule.
     */
    private val thumbPattern =
        Regex("""html5player\.setThumbUrl(?:169)?\(\s*(['"])(.*?)\1\s*\)""")
    /**
     * An optional dot may follow /video, then alphanumerics up to the first other character:
     * "/video12345/x" gives "12345".
     */
    private val videoIdPattern = Regex("""/video\.?([a-zA-Z0-9]+)""")
}
