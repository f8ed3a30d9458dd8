package unnamed

import com.tornemex.videostreamer.domain.model.StreamFormat
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/** Format, label and title for a stream known only by its URL. */
object StreamHelpers {

    fun formatOf(url: String): StreamFormat = HtmlMediaScraper.detectFormat(url, null)

    fun labelOf(format: StreamFormat): String = HtmlMediaScraper.qualityLabel(null, format, null)

    /** The last non-blank path segment, as the media is named; else the host; else the URL. */
    fun titleFrom(url: String): String {
        val parsed = url.toHttpUrlOrNull() ?: return url
        return parsed.pathSegments.lastOrNull { it.isNotBlank() } ?: parsed.host
    }
}
