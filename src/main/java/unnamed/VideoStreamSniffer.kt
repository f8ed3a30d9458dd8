package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.tornemex.videostreamer.domain.model.AdBlockDecision
import com.tornemex.videostreamer.domain.model.StreamFormat
import com.tornemex.videostreamer.domain.model.StreamQualityOption
import com.tornemex.videostreamer.domain.model.VideoStreamResult
import java.io.ByteArrayInputStream
import java.util.Locale
import java.util.NoSuchElementException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Loads a page in an off-screen WebView and reports the first media request it intercepts as a
 * playable stream.
 */
class VideoStreamSniffer(
    context: Context,
    val adBlocker: AdBlockFilter
) {

    private val dispatcher: CoroutineDispatcher = Dispatchers.Main.immediate
    private val webViewFactory: (Context) -> WebView = { WebView(it) }
    /**
     * Falls back to the given context when it has no application context.
     */
    private val appContext: Context = context.applicationContext ?: context
    private val userAgent: String = "Mozilla/5.0 (Linux; Android 14; Mobile) " +
            "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/126.0.0.0 Mobile Safari/537.36"

    /**
     * Evaluates URLs to decide whether to block them or allow them to proceed.
     */
    fun shouldBlock(requestUri: Uri?, pageUrl: String?): Boolean {
        // A null, empty or all-whitespace request URL is treated as blocked.
        val normalizedUrl = requestUri?.toString()?.trim()?.takeIf { it.isNotEmpty() } ?: return true
        val scheme = requestUri.scheme?.lowercase(Locale.ROOT)
        // Only http, https and about:blank go on to the filter; any other scheme is blocked
        // outright.
        if (scheme != "http" && scheme != "https" && normalizedUrl != "about:blank") {
            return true
        }
        return adBlocker.decide(normalizedUrl, pageUrl) is AdBlockDecision.Block
    }

    /**
     * Launches a headless WebView, navigates to the specified page URL, 
     * and attempts to intercept video network requests.
     *
     * @param pageUrl The target page URL.
     * @param timeoutMillis Maximum time to wait for a stream, at least one millisecond.
     * @return The first compatible [VideoStreamResult], or a failure if none was found.
     */
    @SuppressLint("SetJavaScriptEnabled")
    suspend fun sniff(pageUrl: String, timeoutMillis: Long): Result<VideoStreamResult> {
        val trimmedPageUrl = pageUrl.trim()
        if (!isSupportedPageUrl(trimmedPageUrl)) {
            val exception = IllegalArgumentException("Unsupported scheme for WebView sniffing: $pageUrl")
            return Result.failure(exception)
        }

        // Clamps the timeout so that zero or a negative value, e.g. -5, becomes 1 ms.
        val safeTimeout = if (timeoutMillis >= 1L) timeoutMillis else 1L
        val result = CompletableDeferred<VideoStreamResult?>()
        // Atomics are used because the request callback and the page callbacks can run on
        // different threads.
        val intercepted = AtomicReference<InterceptedStream?>()
        val titleRef = AtomicReference<String?>()
        val webViewRef = AtomicReference<WebView?>()

        try {
            // The WebView is created, configured and loaded on the main dispatcher.
            withContext(dispatcher) {
                val webView = webViewFactory(appContext)
                webViewRef.set(webView)

                // The client answers ad requests with an empty 204, completes [result] with the
                // first stream request or the page's <video> source, and keeps preview clips in
                // [intercepted] as the fallback.
                webView.setWebViewClient(StreamWebViewClient(this@VideoStreamSniffer, trimmedPageUrl, userAgent, result, titleRef, intercepted))

                webView.settings.apply {
                    javaScriptEnabled = true
                    domStorageEnabled = true
                    mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                    userAgentString = this@VideoStreamSniffer.userAgent
                    javaScriptCanOpenWindowsAutomatically = false
                    setSupportMultipleWindows(false)
                    mediaPlaybackRequiresUserGesture = false
                }
                
                webView.loadUrl(trimmedPageUrl)
            }

            // On timeout this yields null. A preview clip the client kept as the fallback is still
            // returned below.
            val sniffedResult = withTimeoutOrNull(safeTimeout) { result.await() }
            return if (sniffedResult != null) {
                Result.success(sniffedResult)
            } else {
                val stream = intercepted.get()
                if (stream != null) {
                    val path = createResult(trimmedPageUrl, titleRef.get(), stream)
                    Result.success(path)
                } else {
                    val timeoutException = NoSuchElementException("No playable media stream intercepted within ${safeTimeout}ms for $trimmedPageUrl")
                    Result.failure(timeoutException)
                }
            }
        } finally {
            // NonCancellable lets cleanup run even if the caller was cancelled. The client is
            // replaced by a plain one first so no callbacks arrive during stopLoading and destroy.
            withContext(dispatcher + NonCancellable) {
                webViewRef.get()?.let {
                    it.setWebViewClient(WebViewClient())
                    it.stopLoading()
                    it.destroy()
                }
                webViewRef.set(null)
            }
        }
    }

    companion object {
        /**
         * Tells whether the page URL uses a scheme the sniffer can load.
         */
        private fun isSupportedPageUrl(url: String): Boolean {
            // A URL with no scheme, or one that fails to parse, counts as unsupported.
            val scheme = runCatching { Uri.parse(url).scheme }.getOrNull()?.lowercase(Locale.ROOT)
            return scheme == "http" || scheme == "https"
        }

        /**
         * Factory responsible for formatting an intercepted stream into a [VideoStreamResult].
         */
        @JvmStatic
        fun createResult(
            pageUrl: String,
            title: String?,
            stream: InterceptedStream
        ): VideoStreamResult {
            val quality = StreamQualityOption(
                label = when (stream.format) {
                    StreamFormat.MP4 -> "MP4"
                    StreamFormat.WEBM -> "WebM"
                    StreamFormat.HLS -> "Auto (HLS)"
                    StreamFormat.DASH -> "Auto (DASH)"
                    StreamFormat.UNKNOWN -> "Stream"
                },
                url = stream.url,
                format = stream.format,
                heightPx = null,
                headers = stream.requestHeaders
            )
            return VideoStreamResult(
                pageUrl,
                title?.takeIf { it.isNotBlank() && !it.equals("about:blank", ignoreCase = true) }
                    ?: runCatching { Uri.parse(pageUrl).host?.takeIf { h -> h.isNotBlank() } }.getOrNull()
                    ?: "Video Stream",
                null,
                null,
                listOf(quality),
                stream.url,
                stream.requestHeaders
            )
        }
    }

}

/** A media request seen by the sniffer's WebView, with the Referer and User-Agent it needs. */
data class InterceptedStream(
    val url: String,
    val format: StreamFormat,
    val requestHeaders: Map<String, String>,
)
