package unnamed

import com.tornemex.videostreamer.domain.model.ExtractionPageResult
import com.tornemex.videostreamer.domain.model.NormalizedUrlResult
import com.tornemex.videostreamer.domain.model.VideoStreamResult

/**
 * One site's scraper: lists a page of videos, searches, and resolves a video page to its streams.
 * Every call gives a [Result], so a failing site never throws into the browse or playback flow.
 */
interface VideoExtractor {
    /** Matched against `SavedSource.extractorId`. */
    val id: String

    fun canHandle(url: String): Boolean

    suspend fun extractPage(url: String, page: Int): Result<ExtractionPageResult>

    suspend fun search(page: Int, url: String, query: String): Result<ExtractionPageResult>

    suspend fun extractVideo(url: String): Result<VideoStreamResult>
}

/**
 * Picks the extractor for a URL: the one a saved source names, else the first that handles the
 * URL. [extractors] ends with the generic one, which takes any http(s) page, so it is the fallback.
 */
class StaticStreamExtractor(
    private val extractors: List<VideoExtractor>,
) {

    fun forUrl(url: String, extractorId: String?): VideoExtractor =
        extractors.firstOrNull { it.id == extractorId }
            ?: extractors.firstOrNull { it.canHandle(url) }
            ?: extractors.last()

    suspend fun extractStaticStreams(url: String, extractorId: String?): Result<VideoStreamResult> =
        forUrl(url, extractorId).extractVideo(url)

    suspend fun extractPage(urlResult: NormalizedUrlResult, extractorId: String?, page: Int): Result<ExtractionPageResult> =
        forUrl(urlResult.normalizedUrl, extractorId).extractPage(urlResult.normalizedUrl, page)
}
