package unnamed

import com.tornemex.videostreamer.domain.model.PlayableVideo
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The request headers a stream needs (Referer, cookies...) added to every request the player and
 * the prefetch make, since a playlist's segments are fetched by URLs the source never named: an
 * exact URL wins, then the URL's host, then the active item's headers when the host matches it.
 * A header the request already carries is kept.
 */
class MediaRequestCache : Interceptor {
    val hostHeaders: MutableMap<String, Map<String, String>> = java.util.concurrent.ConcurrentHashMap()
    val urlHeaders: MutableMap<String, Map<String, String>> = java.util.concurrent.ConcurrentHashMap()
    @Volatile
    var activeHeaders: Map<String, String> = emptyMap()
    @Volatile
    var activeUrl: String? = null

    /** Each video's stream and its alternative streams get its headers, by URL and by host. */
    fun registerQueue(queue: List<PlayableVideo>) {
        for (video in queue) {
            if (video.headers.isEmpty()) continue
            setHeaders(video.streamUrl, video.headers)
            setFallbackHeaders(video.streamUrl, video.headers)
            for (variant in video.variants) {
                val headers = variant.headers.ifEmpty { video.headers }
                setHeaders(variant.url, headers)
                setFallbackHeaders(variant.url, headers)
            }
        }
    }

    fun setActive(url: String, headers: Map<String, String>) {
        activeUrl = url
        activeHeaders = headers
    }

    fun setHeaders(url: String, headers: Map<String, String>) {
        urlHeaders[url] = headers
    }

    fun setFallbackHeaders(url: String, headers: Map<String, String>) {
        val host = url.toHttpUrlOrNull()?.host ?: return
        hostHeaders[host] = headers
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val host = request.url.host
        val headers = urlHeaders[request.url.toString()]
            ?: hostHeaders[host]
            ?: activeHeaders.takeIf { activeUrl?.toHttpUrlOrNull()?.host == host }
            ?: return chain.proceed(request)
        val builder = request.newBuilder()
        headers.forEach { (name, value) -> if (request.header(name) == null) builder.header(name, value) }
        return chain.proceed(builder.build())
    }
}
