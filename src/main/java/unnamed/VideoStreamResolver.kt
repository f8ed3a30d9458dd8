/*
 * Turns a video item into playable stream results, and lists or searches pages of items.
 * extractStreams tries three routes in order: a usable direct stream URL on the item, then static
 * extraction on the injected dispatcher for page URLs not recognised as media, then the WebView
 * sniffer with a 12-second timeout. Each accepted result passes the ad-block filter, is merged
 * with item metadata and gets default Referer and User-Agent headers. extractPage and searchPage
 * validate the URL first, then either build a one-item page for direct media or delegate to the
 * static extractor.
 */
package unnamed

import com.tornemex.videostreamer.domain.model.AdBlockDecision
import com.tornemex.videostreamer.domain.model.ExtractionPageResult
import com.tornemex.videostreamer.domain.model.NormalizedUrlKind
import com.tornemex.videostreamer.domain.model.NormalizedUrlResult
import com.tornemex.videostreamer.domain.model.StreamFormat
import com.tornemex.videostreamer.domain.model.StreamQualityOption
import com.tornemex.videostreamer.domain.model.UrlValidationResult
import com.tornemex.videostreamer.domain.model.VideoItem
import com.tornemex.videostreamer.domain.model.VideoStreamResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class VideoStreamResolver(
    private val staticExtractor: StaticStreamExtractor,
    private val webSniffer: VideoStreamSniffer,
    private val adBlockFilter: AdBlocker,
    private val dispatcher: CoroutineDispatcher,
) {

    /**
     * A mobile browser User-Agent, added by withDefaultHeaders only when the caller's headers
     * carry no non-blank User-Agent.
     */
    private val userAgent =
        "Mozilla/5.0 (Linux; Android 14; Mobile) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/126.0.0.0 Mobile Safari/537.36"

    /**
     * True only for a Block decision; any other AdBlockDecision lets the URL through. pageUrl
     * gives the filter its page context.
     */
    fun isBlocked(streamUrl: String, pageUrl: String): Boolean =
        adBlockFilter.decide(streamUrl, pageUrl) is AdBlockDecision.Block

    /**
     * Held as a function reference so every method can call urlNormalizer(url) and match on Valid
     * or Invalid.
     */
    val urlNormalizer = UrlNormalizer::validateUrl

    /**
     * Returns a new map and leaves the input unchanged; the caller's headers come first in
     * insertion order and any defaults follow.
     */
    fun withDefaultHeaders(pageUrl: String, headers: Map<String, String>): LinkedHashMap<String, String> {
        val merged = LinkedHashMap<String, String>(headers.size + 2)
        merged.putAll(headers)

        // Names match ignoring case, and a blank value counts as missing. So a map holding
        // "referer" with value "" still gets "Referer" added, and both keys remain.
        val hasReferer = merged.keys.any { it.equals("Referer", ignoreCase = true) && merged[it].orEmpty().isNotBlank() }
        // Referer is defaulted only for an http or https page URL, so a blank or other-scheme
        // pageUrl adds nothing.
        if (!hasReferer &&
            (pageUrl.startsWith("https://", ignoreCase = true) || pageUrl.startsWith("http://", ignoreCase = true))
        ) {
            merged["Referer"] = pageUrl
        }

        val hasUserAgent = merged.keys.any { it.equals("User-Agent", ignoreCase = true) && merged[it].orEmpty().isNotBlank() }
        if (!hasUserAgent && userAgent.isNotBlank()) {
            merged["User-Agent"] = userAgent
        }

        return merged
    }

    fun applyHeaders(result: VideoStreamResult, fallbackUrl: String): VideoStreamResult {
        // pageUrl falls back to fallbackUrl when the result has none; it becomes the Referer
        // default for the root and stream headers.
        val pageUrl = result.pageUrl.ifBlank { fallbackUrl }
        val mergedRootHeaders = withDefaultHeaders(pageUrl, result.headers)
        // Each stream gets the root headers overlaid by its own, so the stream's value wins for an
        // identical key. The map is then defaulted again, so a stream that blanks Referer or
        // User-Agent gets the default back.
        val streams = result.streams.map { option ->
            val merged = LinkedHashMap<String, String>(mergedRootHeaders.size + option.headers.size).apply {
                putAll(mergedRootHeaders)
                putAll(option.headers)
            }
            option.copy(headers = withDefaultHeaders(pageUrl, merged))
        }
        return result.copy(headers = mergedRootHeaders, streams = streams)
    }

    /**
     * Returns null when neither the primary URL nor any stream survives the blank and ad-block
     * checks. extractStreams then falls through to the sniffer after static extraction, and
     * reports failure after sniffing.
     */
    fun filterStreams(
        result: VideoStreamResult,
        streamUrl: String,
        item: VideoItem,
    ): VideoStreamResult? {
        // Streams with blank URLs are dropped before the block check; streamUrl serves as the page
        // context.
        val kept = result.streams
            .filter { !it.url.isNullOrBlank() }
            .filter { !isBlocked(it.url, streamUrl) }
        // The primary URL is the trimmed primaryStreamUrl if it is non-empty and not blocked,
        // otherwise the first kept stream's URL; if neither exists, the whole result is rejected.
        val primaryUrl = result.primaryStreamUrl.trim()
            .takeIf { it.isNotEmpty() && !isBlocked(it, streamUrl) }
            ?: kept.firstOrNull()?.url
            ?: return null
        // If every stream was dropped but the primary URL survived, one option is built from that
        // URL, with format and label inferred from it and the result's root headers.
        val filteredStreams = if (kept.isNotEmpty()) {
            kept
        } else {
            val format = StreamHelpers.formatOf(primaryUrl)
            listOf(
                StreamQualityOption(
                    label = StreamHelpers.labelOf(format),
                    url = primaryUrl,
                    format = format,
                    heightPx = null,
                    headers = result.headers,
                ),
            )
        }
        // pageUrl is defaulted to streamUrl here; mergeWithItem then takes the title, thumbnail
        // and duration from the item wherever the result lacks them.
        return mergeWithItem(
            result.copy(
                streams = filteredStreams,
                primaryStreamUrl = primaryUrl,
                pageUrl = result.pageUrl.ifBlank { streamUrl },
            ),
            streamUrl,
            item,
        )
    }

    /**
     * The result's pageUrl comes from item.pageUrl, while the Referer default comes from the
     * pageUrl argument. These can differ: the page-URL route at the end of extractStreams passes
     * streamUrl.
     */
    fun buildStreamResult(
        streamUrl: String,
        item: VideoItem,
        pageUrl: String,
    ): VideoStreamResult {
        val format = StreamHelpers.formatOf(streamUrl)
        val headers = withDefaultHeaders(pageUrl, emptyMap())
        return VideoStreamResult(
            pageUrl = item.pageUrl.ifBlank { streamUrl },
            title = item.title.ifBlank { StreamHelpers.titleFrom(streamUrl) },
            thumbnailUrl = item.thumbnailUrl,
            durationSeconds = item.durationSeconds,
            streams = listOf(
                StreamQualityOption(
                    label = StreamHelpers.labelOf(format),
                    url = streamUrl,
                    format = format,
                    heightPx = null,
                    headers = headers,
                ),
            ),
            primaryStreamUrl = streamUrl,
            headers = headers,
        )
    }

    suspend fun extractStreams(
        item: VideoItem,
        sourceHint: String?,
    ): Result<VideoStreamResult> {
        // A direct stream URL on the item is tried first and skips all extraction when it is
        // accepted.
        val directUrl = item.directStreamUrl
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
        if (directUrl != null) {
            // A failed normalisation does not reject the URL: the trimmed raw string is kept, and
            // only the scheme check below gates it.
            val normalizedDirect = when (val normalized = urlNormalizer(directUrl)) {
                is UrlValidationResult.Valid -> normalized.result.normalizedUrl
                is UrlValidationResult.Invalid -> directUrl
            }
            // A direct URL that is not http(s), or that is blocked, is not an error; control falls
            // through to page-URL resolution.
            if (normalizedDirect.startsWith("https://", true) || normalizedDirect.startsWith("http://", true)) {
                if (!isBlocked(normalizedDirect, item.pageUrl)) {
                    return Result.success(
                        buildStreamResult(
                            streamUrl = normalizedDirect,
                            item = item,
                            pageUrl = item.pageUrl,
                        ),
                    )
                }
            }
        }

        // From here the page URL must validate. An invalid one fails with the normaliser's reason,
        // and no extraction runs.
        val normalized = when (val validation = urlNormalizer(item.pageUrl)) {
            is UrlValidationResult.Invalid -> return Result.failure(IllegalArgumentException(validation.reason))
            is UrlValidationResult.Valid -> validation.result
        }
        val streamUrl = normalized.normalizedUrl
        // Extraction runs only when the URL is not classified as direct media and has no format
        // recognisable from its text. Otherwise it is treated as a stream itself.
        if (normalized.kind != NormalizedUrlKind.DIRECT_MEDIA &&
            StreamHelpers.formatOf(streamUrl) == StreamFormat.UNKNOWN
        ) {
            // Static extraction first, the WebView sniffer only as a fallback.
            val staticResult = withContext(dispatcher) {
                // A failed static Result is kept rather than thrown, so its message can be
                // combined with a later sniffer failure.
                staticExtractor.extractStaticStreams(streamUrl, sourceHint)
            }
            val staticSuccess = staticResult.getOrNull()
            // A static success whose streams are all blank or blocked also becomes null here and
            // falls through to the sniffer.
            val filteredStatic = staticSuccess?.let {
                filterStreams(
                    it,
                    streamUrl,
                    item,
                )
            }
            if (filteredStatic != null) {
                return Result.success(applyHeaders(filteredStatic, streamUrl))
            }

            // Sniffer timeout in milliseconds.
            val sniffResult = try {
                webSniffer.sniff(streamUrl, 12000L)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }

            val sniffThrowable = sniffResult.exceptionOrNull()
            if (sniffThrowable == null) {
                val sniffed = sniffResult.getOrThrow()
                // Sniffed data is merged with the item before filtering, and filterStreams merges
                // again; the second merge keeps whatever the first one filled in.
                val merged = mergeWithItem(
                    sniffed,
                    streamUrl,
                    item,
                )
                // No stage remains after the sniffer, so a null here becomes a failure.
                val filtered = filterStreams(
                    merged,
                    streamUrl,
                    item,
                ) ?: return Result.failure(
                    IllegalStateException("WebView sniffer returned no non-blocked streams for $streamUrl"),
                )
                return Result.success(applyHeaders(filtered, streamUrl))
            }
            // If static extraction succeeded but was filtered to nothing, only the sniffer error
            // is reported. If both failed, the message names both errors and the sniffer error is
            // the cause.
            val staticThrowable = staticResult.exceptionOrNull()
            return if (staticThrowable == null) {
                Result.failure(sniffThrowable)
            } else {
                Result.failure(
                    IllegalStateException(
                        "Stream extraction failed (static: ${staticThrowable.message}; webview: ${sniffThrowable.message})",
                        sniffThrowable,
                    ),
                )
            }
        }

        // The stream URL serves as its own page context for the block check; a blocked URL fails
        // here with no further fallback.
        if (isBlocked(streamUrl, streamUrl)) {
            return Result.failure(IllegalStateException("Blocked direct stream URL: $streamUrl"))
        }
        val direct = buildStreamResult(
            streamUrl = streamUrl,
            item = item,
            pageUrl = streamUrl,
        )
        return Result.success(direct)
    }

    /**
     * page is passed to the extractor unchanged; direct media ignores it and always returns page 1
     * with a single item.
     */
    suspend fun extractPage(page: Int, pageUrl: String, sourceHint: String?): Result<ExtractionPageResult> {
        val normalized = when (val validation = urlNormalizer(pageUrl)) {
            is UrlValidationResult.Invalid -> return Result.failure(IllegalArgumentException(validation.reason))
            is UrlValidationResult.Valid -> validation.result
        }
        if (normalized.kind == NormalizedUrlKind.DIRECT_MEDIA) {
            return Result.success(buildDirectPage(normalized))
        }
        // Static extraction runs on the injected dispatcher, and its Result is returned as it is.
        return withContext(dispatcher) {
            staticExtractor.extractPage(normalized, sourceHint, page)
        }
    }

    suspend fun searchPage(pageUrl: String, query: String, page: Int, sourceHint: String?): Result<ExtractionPageResult> {
        val normalized = when (val validation = urlNormalizer(pageUrl)) {
            is UrlValidationResult.Invalid -> return Result.failure(IllegalArgumentException(validation.reason))
            is UrlValidationResult.Valid -> validation.result
        }
        val trimmedQuery = query.trim()
        // A blank query becomes plain page extraction of the normalised URL.
        if (trimmedQuery.isEmpty()) {
            return extractPage(page, normalized.normalizedUrl, sourceHint)
        }
        // Direct media has no remote search, so the one-item page is filtered locally. The item
        // stays only when the query appears in its title or page URL, ignoring case; otherwise the
        // page has no videos.
        if (normalized.kind == NormalizedUrlKind.DIRECT_MEDIA) {
            val direct = buildDirectPage(normalized)
            return Result.success(
                direct.copy(
                    videos = direct.videos.filter {
                        it.title.contains(trimmedQuery, ignoreCase = true) ||
                            it.pageUrl.contains(trimmedQuery, ignoreCase = true)
                    },
                ),
            )
        }
        return withContext(dispatcher) {
            searchWithExtractor(normalized, sourceHint, trimmedQuery, page)
        }
    }

    /**
     * Searches with the extractor picked for the page, from page 1 up. A failure, also one in
     * picking the extractor, comes back as a failed Result; cancellation is rethrown.
     */
    private suspend fun searchWithExtractor(
        urlResult: NormalizedUrlResult,
        extractorId: String?,
        query: String,
        page: Int,
    ): Result<ExtractionPageResult> =
        try {
            // page is raised to at least 1, so page 0 or -3 searches page 1.
            staticExtractor.forUrl(urlResult.normalizedUrl, extractorId)
                .search(page.coerceAtLeast(1), urlResult.normalizedUrl, query)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    companion object {
        /**
         * The id is "direct_" plus the URL hash read as unsigned, so it has no minus sign: a
         * hashCode of -1 gives direct_4294967295. Equal URLs always share an id.
         */
        fun buildDirectPage(normalized: NormalizedUrlResult): ExtractionPageResult {
            // A blank suggested title is replaced by one derived from the URL.
            val title = normalized.suggestedTitle.ifBlank {
                StreamHelpers.titleFrom(normalized.normalizedUrl)
            }
            return ExtractionPageResult(
                sourceUrl = normalized.normalizedUrl,
                pageTitle = title,
                videos = listOf(
                    VideoItem(
                        "direct_${normalized.normalizedUrl.hashCode().toUInt()}",
                        title,
                        normalized.normalizedUrl,
                        null,
                        null,
                        null,
                        normalized.host,
                        normalized.normalizedUrl,
                    ),
                ),
                currentPage = 1,
                nextPageUrl = null,
                hasNextPage = false,
                searchSupported = false,
            )
        }

        fun mergeWithItem(
            result: VideoStreamResult,
            streamUrl: String,
            item: VideoItem,
        ): VideoStreamResult {
            return result.copy(
                pageUrl = result.pageUrl.ifBlank { streamUrl },
                title = if (result.title.isNotBlank() && result.title != result.pageUrl) {
                    result.title
                } else {
                    when {
                        item.title.isNotBlank() -> item.title
                        else -> StreamHelpers.titleFrom(streamUrl)
                    }
                },
                thumbnailUrl = result.thumbnailUrl ?: item.thumbnailUrl,
                durationSeconds = result.durationSeconds ?: item.durationSeconds,
            )
        }
    }
}
