package unnamed

import android.net.Uri
import android.webkit.ValueCallback
import com.tornemex.videostreamer.domain.model.VideoStreamResult
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.serialization.json.Json

/**
 * Receives the page's `<video>` source that [StreamWebViewClient] reads when a page finishes, as
 * the JSON string `evaluateJavascript` gives. An http(s) source the ad blocker allows completes the
 * sniff, with the page as Referer; a blank or `blob:` source leaves it to the intercepted
 * requests and the timeout.
 */
class VideoSrcCallback(
    private val sniffer: VideoStreamSniffer,
    private val pageUrl: String,
    private val userAgent: String,
    private val result: CompletableDeferred<VideoStreamResult?>,
    private val pageTitle: AtomicReference<String?>,
) : ValueCallback<String> {

    override fun onReceiveValue(value: String?) {
        val src = runCatching { Json.decodeFromString<String>(value.orEmpty()) }.getOrNull()
        val streamUrl = HtmlMediaScraper.resolveUrl(pageUrl, src) ?: return
        if (!result.isActive || sniffer.shouldBlock(Uri.parse(streamUrl), pageUrl)) return
        val stream = InterceptedStream(
            url = streamUrl,
            format = HtmlMediaScraper.detectFormat(streamUrl, null),
            requestHeaders = mapOf("Referer" to pageUrl, "User-Agent" to userAgent),
        )
        result.complete(VideoStreamSniffer.createResult(pageUrl, pageTitle.get(), stream))
    }
}
