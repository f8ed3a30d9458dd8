/*
 * Turns fetched HTML pages into stream options, category links, thumbnails, durations and search
 * URLs, and checks every candidate URL against an AdBlocker. Pages come in through filterDocument,
 * which fetches the HTML via fetchHtml on an OkHttp call, parses it with Jsoup and strips blocked
 * iframes, anchors, refresh tags and scripts before returning a PageDocument. Extractors then read
 * the parsed document: video and source tags, Open Graph meta, JSON-LD blocks and raw script text
 * each yield lists of StreamQualityOption, and dedupeStreams can merge and order those lists. Most
 * extractors share resolveUrl to normalise links, isPlayableUrl and detectFormat to vet media, and
 * parseHeightPx with qualityLabel to name qualities. The object holds no mutable state; its
 * regexes and word sets are fixed values.
 */
package unnamed

import com.tornemex.videostreamer.domain.model.AdBlockDecision
import com.tornemex.videostreamer.domain.model.CategoryOption
import com.tornemex.videostreamer.domain.model.StreamFormat
import com.tornemex.videostreamer.domain.model.StreamQualityOption
import java.io.IOException
import java.security.MessageDigest
import java.util.Locale
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element

/** Helpers for generic HTML/video extraction and ad-filtered page loading. */
object HtmlMediaScraper {

    /**
     * Desktop browser User-Agent, sent by fetchHtml and also returned by browserHeaders, so page
     * requests and stream headers carry the same value.
     */
    private const val BROWSER_USER_AGENT =
        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/131.0.0.0 Safari/537.36"

    /**
     * Lenient decoder for JSON-LD blocks: unknown keys are ignored and non-strict syntax such as
     * unquoted keys is accepted, so loosely written site JSON still parses.
     */
    val jsonCodec: Json = Json { ignoreUnknownKeys = true; isLenient = true }
    /**
     * Path endings that make isPlayableUrl reject a URL. They are matched against the lowercased
     * encoded path only, so a query like ?x=.js does not count, while /player.js does.
     */
    val assetExtensions = setOf(".jpg", ".jpeg", ".png", ".gif", ".webp", ".svg", ".ico",
        ".css", ".js", ".woff", ".woff2", ".html")

    /**
     * Finds absolute media URLs inside script text; group 1 is the URL. The slashes after the
     * scheme may be backslash-escaped as in JSON (https:\/\/), and an optional query string is
     * kept. A match stops at whitespace, quotes, angle brackets, backslashes or a closing
     * parenthesis.
     */
    val mediaUrlPattern = Regex(
        "(https?:\\\\?/\\\\?/[^\\s\"'<>\\\\)]+\\.(?:m3u8|mpd|mp4|webm)(?:\\?[^\\s\"'<>\\\\)]*)?)",
        RegexOption.IGNORE_CASE,
    )
    /**
     * Finds quoted relative media paths that begin with /, ./ or ../. Group 1 is the opening
     * quote, and the backreference \1 requires the same quote to close, so '/a.mp4' matches but
     * '/a.mp4" does not. Group 2 is the path that is passed to resolveUrl.
     */
    val quotedMediaPathPattern = Regex(
        "(['\"])((?:/|\\.\\.?/)[^'\"]+\\.(?:m3u8|mpd|mp4|webm)(?:\\?[^'\"]*)?)\\1",
        RegexOption.IGNORE_CASE,
    )
    /**
     * Only these heights count. The lookbehind and \b let "720p" or "_1080." match but not the
     * digits inside "10800".
     */
    val resolutionPattern = Regex(
        "(?<![0-9A-Za-z])(2160|1440|1080|720|540|480|360|240|144)p?\\b", RegexOption.IGNORE_CASE,
    )
    /**
     * Matches the ISO 8601 time part only, as in PT1H2M3S. Hours, minutes and seconds are each
     * optional, so a bare PT also matches and parseDuration then sees a total of zero.
     */
    val isoDurationPattern = Regex("^PT(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?$",
        RegexOption.IGNORE_CASE)
    /**
     * Splits a label like "Name (1,234)". Group 1 is the lazily matched name before the
     * parentheses; group 2 is the count, which must start with a digit and may contain commas or
     * dots.
     */
    val countSuffixPattern = Regex("^(.*?)\\s*\\((\\d[\\d,.]*)\\)\\s*$")

    /**
     * Lowercase labels of navigation and account links. The category and tag extractors drop any
     * label whose lowercased form is in this set.
     */
    val genericLinkWords = setOf(
        "home", "all", "all videos", "more", "menu", "search", "next",
        "prev", "previous", "login", "log in", "signin", "sign in", "signup", "sign up",
        "register", "upload", "premium", "live", "cams", "live cams", "privacy",
        "terms", "tos", "dmca", "contact", "about", "cookie", "cookies", "help",
        "faq", "support",
    )

    /**
     * extractCategories tries these after any extra selectors, in this order. Matches from
     * class-based containers therefore come before plain href patterns and fill the category cap
     * first.
     */
    val categorySelectors = listOf(
        "[class*=categor] a[href]", "[class*=genre] a[href]", "[class*=tag] a[href]",
        "nav a[href*='category']", "nav a[href*='categories']", "nav a[href*='/c/']",
        "a[href*='/categories/']", "a[href*='/category/']", "a[href*='/tags/']",
        "a[href*='/tag/']", "a[href*='?c=']", "a[href*='?cat=']", "a[href*='?category=']",
    )

    // --- Public API ---

    /** Builds the search URL for [form] with the query, its hidden fields and the page number (at least 1). */

    fun buildSearchPageUrl(form: SearchForm, query: String, page: Int): String {
        // If form.url does not parse as an http(s) URL, the form URL is returned unchanged, with
        // no query or page added. Each parameter is removed before it is added, so it appears
        // once. Example: a form on /search with queryParam q and hidden type=video, query " cats "
        // and page 0 give /search?type=video&q=cats&page=1.
        val httpUrl = form.url.toHttpUrlOrNull()
        return if (httpUrl != null) {
            httpUrl.newBuilder().also { builder ->
                for ((name, value) in form.hiddenFields) {
                    builder.removeAllQueryParameters(name); builder.addQueryParameter(name, value)
                }
                builder.removeAllQueryParameters(form.queryParam); builder.addQueryParameter(form.queryParam, query.trim())
                val pageNumber = if (page < 1) 1 else page
                builder.removeAllQueryParameters("page"); builder.addQueryParameter("page", pageNumber.toString())
            }.build().toString()
        } else form.url
    }

    fun parseJsonLdVideos(
        node: kotlinx.serialization.json.JsonElement,
        baseUrl: String,
        adBlocker: AdBlocker,
        list: ArrayList<JsonLdVideo>,
    ) {
        when (node) {
            is kotlinx.serialization.json.JsonArray -> node.forEach { parseJsonLdVideos(it, baseUrl, adBlocker, list) }
            is kotlinx.serialization.json.JsonObject -> {
                node["@graph"]?.let { parseJsonLdVideos(it, baseUrl, adBlocker, list) }
                val type = when (val rawType = node["@type"]) {
                    is kotlinx.serialization.json.JsonPrimitive -> rawType.contentOrNull
                    is kotlinx.serialization.json.JsonArray -> rawType.mapNotNull { item ->
                        (item as? kotlinx.serialization.json.JsonPrimitive)?.contentOrNull
                    }.joinToString(",")
                    else -> null
                }
                // This is a case-insensitive substring test on the joined type string.
                if (type != null && type.contains("VideoObject", ignoreCase = true)) {
                    val name = (node["name"] as? kotlinx.serialization.json.JsonPrimitive)?.contentOrNull
                    val contentUrlRaw = (node["contentUrl"] as? kotlinx.serialization.json.JsonPrimitive)?.contentOrNull
                    // contentUrl must resolve, must not be an asset file and must get Allow from
                    // the ad blocker. embedUrl below is checked by the ad blocker alone, so a page
                    // URL without a media extension is accepted there.
                    val contentUrl = resolveUrl(baseUrl, contentUrlRaw)?.takeIf { isPlayableUrl(adBlocker, it, baseUrl) }
                    val embedUrlRaw = (node["embedUrl"] as? kotlinx.serialization.json.JsonPrimitive)?.contentOrNull
                    val embedUrl = resolveUrl(baseUrl, embedUrlRaw)?.takeIf {
                        adBlocker.decide(it, baseUrl) is AdBlockDecision.Allow
                    }
                    // thumbnailUrl may be a string, an array whose first item is a string or an
                    // object with url, or an object with url; any other shape gives no thumbnail.
                    val thumbnailRaw = when (val t = node["thumbnailUrl"]) {
                        is kotlinx.serialization.json.JsonPrimitive -> t.contentOrNull
                        is kotlinx.serialization.json.JsonArray -> (t.firstOrNull() as? kotlinx.serialization.json.JsonPrimitive)?.contentOrNull
                            ?: (t.firstOrNull() as? kotlinx.serialization.json.JsonObject)?.get("url")
                                ?.let { (it as? kotlinx.serialization.json.JsonPrimitive)?.contentOrNull }
                        is kotlinx.serialization.json.JsonObject -> (t["url"] as? kotlinx.serialization.json.JsonPrimitive)?.contentOrNull
                        else -> null
                    }
                    val thumbnailUrl = resolveUrl(baseUrl, thumbnailRaw)?.takeIf {
                        adBlocker.decide(it, baseUrl) is AdBlockDecision.Allow
                    }
                    val durationRaw = (node["duration"] as? kotlinx.serialization.json.JsonPrimitive)?.contentOrNull
                    // Duration is turned into seconds by parseDuration: PT2M5S gives 125, and a
                    // missing or unparseable value gives null.
                    val duration = parseDuration(durationRaw)
                    // An entry is kept only if at least one of the two URLs survived filtering; a
                    // name or thumbnail on its own is not enough.
                    if (contentUrl != null || embedUrl != null) {
                        list.add(JsonLdVideo(name, contentUrl, embedUrl, thumbnailUrl, duration))
                    }
                }
            }
            else -> {}
        }
    }
    /**
     * Returns the header map for requests made on behalf of [referer]: that page as Referer, plus
     * the browser User-Agent that fetchHtml also sends.
     */
    fun browserHeaders(referer: String): Map<String, String> = mapOf(
        "Referer" to referer, "User-Agent" to BROWSER_USER_AGENT,
    )

    /**
     * Picks the form most likely to be a site search and returns it as a SearchForm with endpoint,
     * text field name and hidden fields. Forms with a password field are skipped. The text field
     * is the first text-like input (not hidden, submit, button, checkbox or radio) that has type
     * search or a common search name. Failing that, the first such input is used when the form has
     * role=search or an action containing "search".
     */
    fun findSearchForm(baseUrl: String, document: Document): SearchForm? {
        val searchParamNames = setOf("q", "s", "search", "query", "k", "keyword", "term")
        val list = document.select("form").mapNotNull { form ->
            if (form.selectFirst("input[type=password]") != null) return@mapNotNull null
            val inputs = form.select("input[name]").filter { input ->
                val type = input.attr("type").lowercase(Locale.ROOT)
                type != "hidden" && type != "submit" && type != "button" && type != "checkbox" && type != "radio"
            }
            val searchinput = inputs.firstNotNullOfOrNull { input ->
                when {
                    input.attr("type").equals("search", ignoreCase = true) -> input
                    input.attr("name").lowercase(Locale.ROOT) in searchParamNames -> input
                    else -> null
                }
            } ?: inputs.firstNotNullOfOrNull { input ->
                when {
                    form.attr("role").equals("search", ignoreCase = true) -> input
                    form.attr("action").contains("search", ignoreCase = true) -> input
                    else -> null
                }
            } ?: return@mapNotNull null

            // A blank action submits to the page itself, so baseUrl is used as the endpoint. An
            // action that does not resolve to http(s) drops the form.
            val endpoint = resolveUrl(baseUrl, form.attr("action").takeIf { !it.isBlank() } ?: baseUrl)
                ?: return@mapNotNull null
            // Hidden inputs are carried over as fixed query parameters. If a name repeats, the
            // last value wins because associate overwrites earlier keys.
            val hidden = form.select("input[type=hidden][name]").associate {
                it.attr("name") to it.attr("value")
            }
            // The score favours explicit markup: role=search scores 3, a type=search input or a
            // known field name scores 2, and a form chosen only by its action scores 1.
            val scoreCtx = when {
                form.attr("role").equals("search", ignoreCase = true) -> 3
                searchinput.attr("type").equals("search", ignoreCase = true) -> 2
                searchinput.attr("name").lowercase(Locale.ROOT) in searchParamNames -> 2
                else -> 1
            }
            Pair(
                scoreCtx,
                SearchForm(endpoint, searchinput.attr("name"), hidden),
            )
        }
        // The highest score wins. On a tie, maxByOrNull keeps the earliest form in document order;
        // with no candidate forms the result is null.
        return list.maxByOrNull { it.first }?.second
    }

    /**
     * For pages above 1, adds the [paramName] query param when the URL lacks it;
     * with [zeroBased] the value is one lower (not below 0).
     */

    fun setPageParam(page: Int, sourcePageUrl: String, paramName: String, zeroBased: Boolean): String {
        // Page 1 or below returns the source URL itself. A URL that OkHttp cannot parse, or that
        // already carries [paramName], is also returned unchanged, so an explicit page value in
        // the source wins. Example: page 3 with zeroBased true and paramName p gives p=2.
        if (page <= 1) return sourcePageUrl
        val httpUrl = sourcePageUrl.toHttpUrlOrNull() ?: return sourcePageUrl
        if (httpUrl.queryParameter(paramName) != null) return sourcePageUrl
        val pageNum = if (zeroBased) (page - 1).let { if (it < 0) 0 else it } else page
        return httpUrl.newBuilder().also { builder ->
            builder.removeAllQueryParameters(paramName); builder.addQueryParameter(paramName, pageNum.toString())
        }.build().toString()
    }

    /** Extracts a balanced substring starting at position [start] (where `text[start] == open`), skipping quoted strings. */

    fun extractBalanced(text: String, start: Int, open: Char, close: Char): String? {
        // Scans forward while counting nesting depth. Brackets inside single- or double-quoted
        // strings are ignored, and inside a string a backslash escapes the next character. For
        // f({a:'}'}) starting at the first {, the quoted } is skipped and {a:'}'} is returned.
        if (start !in text.indices || text[start] != open) return null
        var inString = false
        var escaped = false
        var quote = '"'
        var depth = 0
        for (k in start until text.length) {
            val ch = text[k]
            if (inString) when {
                escaped -> escaped = false
                ch == '\\' -> escaped = true
                ch == quote -> inString = false
            } else when (ch) {
                '"', '\'' -> { inString = true; quote = ch }
                open -> depth++
                close -> {
                    depth--
                    if (depth == 0) return text.substring(start, k + 1)
                }
            }
        }
        // Reached when the text ends before depth returns to zero, that is, when the bracket is
        // unbalanced.
        return null
    }

    // --- Category Extraction ---

    /** Extracts unique category/tag links from anchor elements in HTML. */

    fun extractCategories(
        document: Document,
        baseUrl: String,
        adBlocker: AdBlocker,
        extraSelectors: List<String> = emptyList(),
        maxCategories: Int = 24,
    ): ArrayList<CategoryOption> {
        // This is null when baseUrl does not parse; the host filter below is then skipped, and
        // links to any host are accepted.
        val baseHost = baseUrl.toHttpUrlOrNull()?.host?.lowercase(Locale.ROOT)
        val seenNames = HashSet<String>()
        val seenUrls = HashSet<String>()
        val list = ArrayList<CategoryOption>()
        // Extra selectors are tried first, and a selector that appears in both lists is tried only
        // once.
        for (selector in (extraSelectors + categorySelectors).distinct()) {
            for (link in document.select(selector)) {
                val url = resolveUrl(baseUrl, link.attr("href")) ?: continue
                // Links back to the page itself, and links that look like single-video pages, are
                // not treated as categories.
                if (url == baseUrl || url.contains("view_video.php", ignoreCase = true) ||
                    url.contains("/video.", ignoreCase = true) || url.contains("/watch/", ignoreCase = true)
                ) continue
                val host = url.toHttpUrlOrNull()?.host?.lowercase(Locale.ROOT) ?: continue
                // Only links on the same site, one of its subdomains or its parent domain.
                if (baseHost != null && host != baseHost && !host.endsWith(".$baseHost") &&
                    !baseHost.endsWith(".$host")
                ) continue
                if (adBlocker.decide(url, baseUrl) is AdBlockDecision.Block) continue
                val text = link.text().ifBlank { link.attr("title") }
                val label = text.trim().replace(Regex("\\s+"), " ")
                if (label.isEmpty()) continue
                // "Name (1,234)" yields the name and the item count.
                val match = countSuffixPattern.matchEntire(label)
                val name = (match?.groupValues?.get(1) ?: label).trim()
                // Thousands separators are stripped, so (1,234) and (1.234) both give 1234. A
                // count too large for Int becomes null.
                val count = match?.groupValues?.get(2)?.replace(",", "")?.replace(".", "")?.toIntOrNull()
                // Names must be 2 to 32 characters long, must not be a generic navigation word,
                // and must contain at least one letter, so a purely numeric label like 123 is
                // dropped.
                if (name.length !in 2..32) continue
                val key = name.lowercase(Locale.ROOT)
                if (key in genericLinkWords) continue
                if (name.none { !it.isDigit() && it.isLetterOrDigit() }) continue
                // Both sets must accept the entry. Because && short-circuits, a new name with an
                // already seen URL is still recorded in seenNames, so a later link with that name
                // is skipped too. The id is cat_ plus hashedId with prefix c: cat_c_ followed by
                // twelve hex digits.
                if (seenNames.add(key) && seenUrls.add(url)) {
                    list.add(CategoryOption("cat_" + hashedId(url, "c"), name, url, count))
                    // At most [maxCategories] (24 unless the site asks for fewer) are returned. The
                    // first that pass are kept in selector order.
                    if (list.size >= maxCategories) return list
                }
            }
        }
        return list
    }

    /**
     * Collects JsonLdVideo entries from every ld+json script, in document order. Script text comes
     * from data(), with html() as the fallback. A block that fails to decode is skipped without
     * stopping the rest.
     */
    fun extractJsonLdStreams(document: Document, baseUrl: String, adBlocker: AdBlocker): ArrayList<JsonLdVideo> {
        val list = ArrayList<JsonLdVideo>()
        document.select("script[type=application/ld+json]").forEach { el ->
            val raw = el.data().takeIf { !it.isBlank() } ?: el.html()
            if (raw.trim().isEmpty()) return@forEach
            val jsonElement = try {
                jsonCodec.decodeFromString(kotlinx.serialization.json.JsonElement.serializer(), raw.trim())
            } catch (_: Throwable) { null } ?: return@forEach
            parseJsonLdVideos(jsonElement, baseUrl, adBlocker, list)
        }
        return list
    }

    /**
     * Gathers stream options from three places, in this order: each video tag's own src or
     * data-src, then its source children, then Open Graph and Twitter player meta tags. Each URL
     * must pass isPlayableUrl. The same URL can appear more than once, and dedupeStreams can merge
     * such entries.
     */
    fun extractVideoTags(
        document: Document, baseUrl: String, headers: Map<String, String>, adBlocker: AdBlocker): ArrayList<StreamQualityOption> {
        val list = ArrayList<StreamQualityOption>()
        document.select("video").forEach { tag ->
            val candidate = tag.attr("src").ifBlank { tag.attr("data-src") }
            val videoUrl = resolveUrl(baseUrl, candidate)
            if (videoUrl != null && isPlayableUrl(adBlocker, videoUrl, baseUrl)) {
                val format = detectFormat(videoUrl, null)
                // The height comes from the tag's label attribute first, then from the URL; for
                // example, clip_720p.mp4 gives 720.
                val heightPx = parseHeightPx(tag.attr("label")) ?: parseHeightPx(videoUrl)
                list.add(StreamQualityOption(qualityLabel(heightPx, format, null), videoUrl, format, heightPx, headers))
            }
            tag.select("source").forEach { sourceEl ->
                val rawSrc = sourceEl.attr("src").ifBlank { sourceEl.attr("data-src") }
                val sourceUrl = resolveUrl(baseUrl, rawSrc)
                if (sourceUrl != null && isPlayableUrl(adBlocker, sourceUrl, baseUrl)) {
                    // A blank type attribute becomes null, so detectFormat returns UNKNOWN when
                    // the path has no known extension either.
                    val typeAttr = sourceEl.attr("type").ifBlank { null }
                    val format = detectFormat(sourceUrl, typeAttr)
                    // The display label is the first non-blank value of label, data-quality and
                    // res. qualityLabel uses it verbatim, so a label of HD stays HD even when a
                    // height was parsed from the URL.
                    val sourceLabel = sourceEl.attr("label").ifBlank { sourceEl.attr("data-quality") }.ifBlank { sourceEl.attr("res") }
                    val sourceHeight = parseHeightPx(sourceLabel) ?: parseHeightPx(sourceUrl)
                    list.add(StreamQualityOption(qualityLabel(sourceHeight, format, sourceLabel), sourceUrl, format, sourceHeight, headers))
                }
            }
        }
        // The selectors run in this order, so secure_url entries come before the others in the
        // list.
        listOf("meta[property=og:video:secure_url]", "meta[property=og:video:url]",
            "meta[property=og:video]", "meta[name=twitter:player:stream]").forEach { selector ->
            document.select(selector).forEach { meta ->
                val metaUrl = resolveUrl(baseUrl, meta.attr("content"))
                if (metaUrl != null && isPlayableUrl(adBlocker, metaUrl, baseUrl)) {
                    val format = detectFormat(metaUrl, null)
                    val heightPx = parseHeightPx(metaUrl)
                    list.add(StreamQualityOption(qualityLabel(heightPx, format, null), metaUrl, format, heightPx, headers))
                }
            }
        }
        return list
    }

    /**
     * Returns up to two iframe URLs, in document order and without duplicates. Frames declared 0
     * or 1 pixel wide or high are skipped, as are frames pointing at the page itself or ones the
     * ad blocker does not Allow. A width like 100% does not parse as an int, so it is not treated
     * as tiny.
     */
    fun extractIframeUrls(document: Document, baseUrl: String, adBlocker: AdBlocker): List<String> {
        val list = LinkedHashSet<String>()
        for (iframeEl in document.select("iframe[src], iframe[data-src]")) {
            val width = iframeEl.attr("width").toIntOrNull()
            val height = iframeEl.attr("height").toIntOrNull()
            if ((width != null && width <= 1) || (height != null && height <= 1)) continue
            val u = resolveUrl(baseUrl, iframeEl.attr("src").ifBlank { iframeEl.attr("data-src") })
                ?: continue
            if (u == baseUrl || adBlocker.decide(u, baseUrl) !is AdBlockDecision.Allow) continue
            list.add(u)
            if (list.size >= 2) break
        }
        return list.toList()
    }

    /** Extracts a thumbnail URL from an element's `<img>` tag. Checks common lazy-load attributes. */

    fun extractThumbnail(element: Element, baseUrl: String, adBlocker: AdBlocker): String? {
        // Only the first img inside the element is examined.
        val img = element.selectFirst("img") ?: return null
        val candidates = listOf(
            img.attr("data-src"), img.attr("data-thumb_url"), img.attr("data-mediumthumb"),
            img.attr("data-thumb"), img.attr("data-original"), img.attr("data-lazy"), img.attr("src"))
        // Attributes are tried in list order, lazy-load ones before src, so a real image in
        // data-src beats a placeholder in src. Blank values and blank.gif placeholders are
        // skipped, and the first URL the ad blocker allows wins.
        return candidates.firstNotNullOfOrNull { raw ->
            if (raw.isBlank() || raw.contains("blank.gif", ignoreCase = true)) return@firstNotNullOfOrNull null
            resolveUrl(baseUrl, raw)?.takeIf { adBlocker.decide(it, baseUrl) is AdBlockDecision.Allow }
        }
    }

    /** Extracts category/tag labels from common `data-*` attributes and CSS class patterns. */

    fun extractCategoryTags(element: Element): List<String> {
        val list = mutableListOf<String>()
        // An attribute value may list several labels separated by comma, pipe or semicolon; each
        // piece becomes a candidate.
        listOf("data-category", "data-categories", "data-tags", "data-genre").forEach { attr ->
            element.attr(attr).trim().takeIf { it.isNotEmpty() }?.let { list += it.split(',', '|', ';') }
        }
        // Text from matching elements is added after all attribute labels, so attribute labels
        // take priority for the five places.
        element.select(".video-categories a, .categories a, .tags a, .category, [class*=category-tag]")
            .forEach { el -> el.text().trim().takeIf { it.isNotEmpty() }?.let { list += it } }
        // Whitespace is collapsed, and labels outside 2 to 28 characters or in genericLinkWords
        // are dropped. Duplicates are removed ignoring case, keeping the first spelling, and at
        // most five labels remain.
        return list
            .map { it.trim().replace(Regex("\\s+"), " ") }
            .filter { label ->
                label.length in 2..28 && label.lowercase(Locale.ROOT) !in genericLinkWords
            }
            .distinctBy { it.lowercase(Locale.ROOT) }
            .take(5)
    }

    // --- Internal & Shared Helpers ---

    suspend fun loadFilteredPage(client: OkHttpClient, adBlocker: AdBlocker, pageLoader: PageLoader, url: String): PageDocument =
        filterDocument(client, adBlocker, pageLoader, url, referrer = null)

    /**
     * Rejects a URL the ad blocker blocks by throwing an IOException with the matched rule and
     * reason, before any network request is made. Otherwise it enqueues an OkHttp call and
     * suspends until AdBlockCallback resumes the coroutine; cancelling the coroutine cancels the
     * call. filterDocument reads the pair's first value as the base URL and its second as the
     * HTML.
     */
    suspend fun fetchHtml(client: OkHttpClient, adBlocker: AdBlocker, url: String, referrer: String?): Pair<String, String>? {
        val decision = adBlocker.decide(url, referrer)
        if (decision is AdBlockDecision.Block) {
            throw IOException("Blocked by AdBlocker (" + decision.matchedRule + "): " + decision.reason)
        }

        val requestBuilder = Request.Builder()
            .url(url)
            .header("User-Agent", BROWSER_USER_AGENT)
            .header("Accept", "text/html,application/xhtml+xml,application/json;q=0.9,*/*;q=0.8")
            .header("Accept-Language", "en-US,en;q=0.9")
            .apply { if (referrer != null && !referrer.isBlank()) header("Referer", referrer) }
        val request = requestBuilder.build()
        val call = client.newCall(request)
        return suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation { call.cancel() }
            call.enqueue(AdBlockCallback(continuation, adBlocker, url))
        }
    }

    /**
     * Chooses the label shown for a stream: a non-blank given label wins, then the height as in
     * 720p, then Auto (HLS) or Auto (DASH), and otherwise the enum name such as MP4 or UNKNOWN.
     */
    fun qualityLabel(heightPx: Int?, format: StreamFormat, labelRaw: String?): String {
        val label = labelRaw?.trim()?.takeIf { it.isNotEmpty() }
        if (label != null) return label
        if (heightPx != null) return "${heightPx}p"
        return when (format) { StreamFormat.HLS -> "Auto (HLS)"; StreamFormat.DASH -> "Auto (DASH)"; else -> format.name }
    }

    /**
     * True when the URL's host equals [host] or is a subdomain of it, ignoring case. Because of
     * the leading dot, cdn.host.test matches host.test but otherhost.test does not. A URL that
     * does not parse gives false.
     */
    fun isSameHost(url: String, host: String): Boolean {
        val urlHost = url.toHttpUrlOrNull()?.host ?: return false
        val expectedHost = host.lowercase(Locale.ROOT)
        return urlHost.lowercase(Locale.ROOT) == expectedHost || urlHost.lowercase(Locale.ROOT).endsWith(".$expectedHost")
    }

    /**
     * The extension on the URL path decides first, so a .m3u8 path is HLS whatever [type] says.
     * Only when there is no known extension is the MIME type consulted; for example,
     * application/x-mpegURL gives HLS. The query and fragment are ignored, including when OkHttp
     * cannot parse the URL.
     */
    fun detectFormat(url: String, type: String?): StreamFormat {
        val low = url.toHttpUrlOrNull()?.encodedPath?.lowercase(Locale.ROOT)
            ?: url.substringBefore('?').substringBefore('#').lowercase(Locale.ROOT)
        return when {
            low.endsWith(".m3u8") -> StreamFormat.HLS
            low.endsWith(".mpd") -> StreamFormat.DASH
            low.endsWith(".mp4") -> StreamFormat.MP4
            low.endsWith(".webm") -> StreamFormat.WEBM
            type != null -> {
                val t = type.lowercase(Locale.ROOT)
                when {
                    t.contains("hls") || t.contains("mpegurl") -> StreamFormat.HLS
                    t.contains("dash") -> StreamFormat.DASH
                    t.contains("mp4") -> StreamFormat.MP4
                    t.contains("webm") -> StreamFormat.WEBM
                    else -> StreamFormat.UNKNOWN
                }
            }
            else -> StreamFormat.UNKNOWN
        }
    }

    /**
     * A stream URL must be non-blank, must parse as http or https, must not end in an asset
     * extension such as .jpg or .js, and must get Allow from the ad blocker; any other decision
     * counts as not playable.
     */
    fun isPlayableUrl(adBlocker: AdBlocker, url: String?, referrer: String?): Boolean {
        if (url == null || url.isBlank()) return false
        val uri = url.toHttpUrlOrNull() ?: return false
        if (uri.scheme != "http" && uri.scheme != "https") return false
        val low = uri.encodedPath.lowercase(Locale.ROOT)
        if (assetExtensions.any { low.endsWith(it) }) return false
        return adBlocker.decide(url, referrer) is AdBlockDecision.Allow
    }

    fun originOf(url: String): String? {
        val uri = url.toHttpUrlOrNull() ?: return null
        val host = uri.host; val sch = uri.scheme
        val defaultPort = if (sch == "https") 443 else if (sch == "http") 80 else -1
        val portPart = uri.port.let { if (it != defaultPort && it > 0) ":$it" else "" }
        return "$sch://$host$portPart"
    }

    /**
     * Converts a duration string to seconds, trying formats in order. ISO: PT1H2M3S gives 3723,
     * and a zero total gives null. Colon forms: 12:34 gives 754 and 1:02:03 gives 3723, with
     * non-numeric pieces dropped before counting. Then a minutes word (8 min gives 480), then a
     * seconds word (45 s gives 45), and finally a bare number taken as seconds.
     */
    fun parseDuration(raw: String?): Long? {
        if (raw.isNullOrBlank()) return null
        val trimmed = raw.trim()
        val isoMatch = isoDurationPattern.matchEntire(trimmed)
        if (isoMatch != null) {
            val h = isoMatch.groupValues[1].toLongOrNull() ?: 0L
            val m = isoMatch.groupValues[2].toLongOrNull() ?: 0L
            val sec = isoMatch.groupValues[3].toLongOrNull() ?: 0L
            val totalSeconds = h * 3600 + m * 60 + sec
            return if (totalSeconds > 0) totalSeconds else null
        }
        if (trimmed.contains(":")) {
            val parts = trimmed.split(":").mapNotNull { it.trim().toLongOrNull() }
            return when {
                parts.size == 2 -> parts[0] * 60 + parts[1]
                parts.size == 3 -> parts[0] * 3600 + parts[1] * 60 + parts[2]
                else -> null
            }
        }
        // Only the first minutes figure counts, and a match here returns before any seconds are
        // read, so 5 m 30 s gives 300.
        val minutesMatch = Regex("(\\d+)\\s*(?:min|m)\\b", RegexOption.IGNORE_CASE).find(trimmed)
        if (minutesMatch != null) return minutesMatch.groupValues[1].toLongOrNull()?.let { it * 60 }
        Regex("(\\d+)\\s*(?:sec|s)\\b", RegexOption.IGNORE_CASE)
            .find(trimmed)?.let { return it.groupValues[1].toLongOrNull() }
        return trimmed.toLongOrNull()
    }

    /**
     * Returns the first listed height found anywhere in the text, or null for null, blank or
     * unmatched text; 360p-720p gives 360.
     */
    fun parseHeightPx(text: String?): Int? {
        if (text != null && !text.isBlank())
            return resolutionPattern.find(text)?.groupValues?.get(1)?.toIntOrNull()
        return null
    }

    fun resolveUrl(baseUrl: String, p: String?): String? =
        p.takeIf { !it.isNullOrBlank() }
            ?.let { raw -> raw.trim().replace("\\/", "/").replace("\\u0026", "&").replace("&amp;", "&") }
            ?.takeIf { !it.isBlank() && !it.startsWith("#")
                && !it.startsWith("javascript:", ignoreCase = true)
                && !it.startsWith("data:", ignoreCase = true)
                && !it.startsWith("blob:", ignoreCase = true)
                && !it.startsWith("intent:", ignoreCase = true)
                && !it.startsWith("mailto:", ignoreCase = true) }
            ?.let { raw ->
                val base = baseUrl.toHttpUrlOrNull()
                (if (base != null) base.resolve(raw) else raw.toHttpUrlOrNull())
                    ?.takeIf { it.scheme == "http" || it.scheme == "https" }
                    ?.toString()
            }

    // --- Regex-based stream extraction from inline scripts ---

    fun extractScriptStreams(document: Document, baseUrl: String, headers: Map<String, String>, adBlocker: AdBlocker): ArrayList<StreamQualityOption> {
        val list = ArrayList<StreamQualityOption>()
        document.select("script").forEach { scriptEl ->
            val content = scriptEl.data().takeIf { !it.isBlank() } ?: scriptEl.html()
            if (content.isBlank()) return@forEach
            val decoded = content.replace("\\/", "/").replace("\\u0026", "&")
            mediaUrlPattern.findAll(decoded).forEach { match ->
                val mediaUrl = resolveUrl(baseUrl, match.groupValues[1])
                if (mediaUrl != null && isPlayableUrl(adBlocker, mediaUrl, baseUrl)) {
                    val format = detectFormat(mediaUrl, null)
                    val height = parseHeightPx(mediaUrl)
                    list.add(StreamQualityOption(
                        qualityLabel(height, format, null), mediaUrl, format,
                        height, headers))
                }
            }
            quotedMediaPathPattern.findAll(decoded).forEach { match ->
                val pathUrl = resolveUrl(baseUrl, match.groupValues[2])
                if (pathUrl != null && isPlayableUrl(adBlocker, pathUrl, baseUrl)) {
                    val format = detectFormat(pathUrl, null)
                    val height = parseHeightPx(pathUrl)
                    list.add(StreamQualityOption(
                        qualityLabel(height, format, null), pathUrl, format,
                        height, headers))
                }
            }
        }
        return list
    }

    /**
     * Keeps one option per URL and orders the result: options with a known height come first,
     * tallest first, followed by those without a height, and ties sort by URL. For example,
     * heights null, 720 and 1080 come out as 1080, 720, null.
     */
    fun dedupeStreams(streams: List<StreamQualityOption>): List<StreamQualityOption> {
        if (streams.isEmpty()) return emptyList()
        val seen = LinkedHashMap<String, StreamQualityOption>()
        streams.forEach { src ->
            val prev = seen[src.url]
            // Same URL: keep the first entry unless only the later one knows its height.
            if (prev == null || (prev.heightPx == null && src.heightPx != null)) {
                seen[src.url] = src
            }
        }
        return seen.values.sortedWith(
            compareBy<StreamQualityOption>({ it.heightPx == null }, { -(it.heightPx ?: 0) }, { it.url }),
        )
    }

    /**
     * Makes a stable short id: the first 6 bytes of the SHA-256 of the UTF-8 value, as 12
     * lowercase hex digits after [prefix] and an underscore. Equal inputs always give equal ids,
     * though different inputs can rarely collide.
     */
    fun hashedId(value: String, prefix: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8))
            .take(6).joinToString("") { "%02x".format(it) }
        return "${prefix}_$digest"
    }

    /**
     * Fetches [url], parses it with Jsoup using the fetched URL as base so that absUrl works, and
     * strips ad content in place. It removes PageLoader.removeSelectors, blocked or hidden
     * iframes, blocked links, meta refreshes with blocked targets, and blocked or flagged scripts.
     * Page elements are judged by pageLoader's ad blocker, while the fetch itself is judged by
     * [adBlocker]. loadFilteredPage calls this with no referrer.
     */
    suspend fun filterDocument(
        client: OkHttpClient,
        adBlocker: AdBlocker,
        pageLoader: PageLoader,
        url: String,
        referrer: String?,
    ): PageDocument {
        // fetchHtml throws an IOException naming the rule when the ad blocker blocks [url], so a
        // blocked page reaches the caller as an exception, not as an empty document.
        val response = fetchHtml(client, adBlocker, url, referrer)!!
        val defaultedUrl = response.first
        val document = Jsoup.parse(response.second, defaultedUrl)
        val blocker = pageLoader.adBlocker
        // This is the referrer for ad-blocker decisions on the page's own elements: the fetched
        // URL, with the document's base URI as the fallback.
        val resolvedReferrer = defaultedUrl ?: document.baseUri().takeIf { !it.isBlank() }

        // Selector-based removal runs first, so the elements it drops are never examined by the
        // checks below.
        PageLoader.removeSelectors.forEach { sel -> document.select(sel).remove() }

        // An iframe is removed when its src or data-src is blocked. An unblocked iframe is also
        // removed when its width or height is in PageLoader.hiddenSizes, or when its inline style
        // has display:none or visibility:hidden. Spaces are stripped from the style, so display:
        // none also counts, and absUrl falls back to the raw attribute.
        document.select("iframe").forEach { frame ->
            val absoluteSrc = frame.absUrl("src").ifBlank { frame.attr("src") }
            val absoluteDataSrc = frame.absUrl("data-src").ifBlank { frame.attr("data-src") }
            val blocked = (absoluteSrc.isNotBlank() && blocker.decide(absoluteSrc, resolvedReferrer) is AdBlockDecision.Block) ||
                (absoluteDataSrc.isNotBlank() && blocker.decide(absoluteDataSrc, resolvedReferrer) is AdBlockDecision.Block)
            if (!blocked) {
                val width = frame.attr("width").trim().lowercase(Locale.US)
                val height = frame.attr("height").trim().lowercase(Locale.US)
                // Frames with a hidden size or a hiding style are removed, the rest kept.
                if (width !in PageLoader.hiddenSizes && height !in PageLoader.hiddenSizes) {
                    val st = frame.attr("style").lowercase(Locale.US).replace(" ", "")
                    if (!st.contains("display:none") && !st.contains("visibility:hidden")) return@forEach
                }
            }
            frame.remove()
        }

        // Only links the ad blocker explicitly Blocks are removed; any other decision keeps them.
        document.select("a[href]").forEach { anchor ->
            val u = anchor.absUrl("href").ifBlank { anchor.attr("href") }
            if (u.isNotBlank() && blocker.decide(u, resolvedReferrer) is AdBlockDecision.Block) {
                anchor.remove()
            }
        }

        // A meta refresh is removed only when the target URL pulled out by
        // PageLoader.refreshPattern is blocked; refreshes without a parsable target stay.
        document.select("meta[http-equiv]").forEach { meta ->
            if (!meta.attr("http-equiv").equals("refresh", ignoreCase = true)) return@forEach
            val content = meta.attr("content")
            val u = PageLoader.refreshPattern.find(content)?.groupValues?.getOrNull(1)?.trim()
            if (u != null && !u.isBlank() && blocker.decide(u, resolvedReferrer) is AdBlockDecision.Block) {
                meta.remove()
            }
        }

        // A script whose src or data-src is blocked is removed at once, before its content is
        // looked at.
        document.select("script").forEach { el ->
            val absoluteSrc = el.absUrl("src").ifBlank { el.attr("src") }
            val absoluteDataSrc = el.absUrl("data-src").ifBlank { el.attr("data-src") }
            val blockedByUrl = (absoluteSrc.isNotBlank() && blocker.decide(absoluteSrc, resolvedReferrer) is AdBlockDecision.Block) ||
                (absoluteDataSrc.isNotBlank() && blocker.decide(absoluteDataSrc, resolvedReferrer) is AdBlockDecision.Block)
            if (blockedByUrl) {
                el.remove()
                return@forEach
            }
            val typeAttr = el.attr("type").trim()
            val content = el.data()
            // JSON-LD and inline scripts matching [scriptKeywords]/[scriptRegex] are always kept.
            val keptByContent = when {
                typeAttr.equals("application/ld+json", ignoreCase = true) -> true
                content.isNotBlank() -> content.lowercase(Locale.US).let { body ->
                    PageLoader.scriptKeywords.any { body.contains(it) } || PageLoader.scriptRegex.containsMatchIn(body)
                }
                else -> false
            }
            // Other inline scripts are removed when matching [scriptBlockRegex] or [scriptBlockList].
            val flaggedByContent = content.isNotBlank() && content.lowercase(Locale.US).let { lower ->
                PageLoader.scriptBlockRegex.containsMatchIn(lower) || PageLoader.scriptBlockList.any { lower.contains(it) }
            }
            // Removal needs a flagged body and no keep match, so a script that matches both lists
            // stays. Scripts with no inline text are never removed by this step.
            if (flaggedByContent && !keptByContent) {
                el.remove()
            }
        }

        // The returned PageDocument pairs the fetched URL with the pruned document.
        return PageDocument(defaultedUrl, document)
    }

}
