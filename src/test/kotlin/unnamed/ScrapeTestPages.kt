package unnamed

import java.net.InetAddress
import java.util.concurrent.TimeUnit
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/** Serves [pages] (path without query → HTML) on loopback; other paths give 404. */
fun servePages(pages: Map<String, String>): MockWebServer = MockWebServer().apply {
    dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse =
            pages[request.requestUrl!!.encodedPath]?.let { MockResponse().setBody(it) } ?: MockResponse().setResponseCode(404)
    }
    start(InetAddress.getByName("127.0.0.1"), 0)
}

/** Every host name, the sites' included, resolves to the loopback address. */
fun loopbackClient(): OkHttpClient = OkHttpClient.Builder()
    .dns(object : Dns {
        override fun lookup(hostname: String) = listOf(InetAddress.getByAddress(hostname, byteArrayOf(127, 0, 0, 1)))
    })
    .build()

/** The paths (with query) the server was asked for, in order. */
fun MockWebServer.requestedPaths(): List<String> =
    generateSequence { takeRequest(0, TimeUnit.SECONDS) }.map { it.path!! }.toList()

/** The extractors as the app joins them: the three sites, then the generic fallback. */
fun joinedExtractor(client: OkHttpClient, adBlocker: AdBlockFilter = AdBlockFilter()): StaticStreamExtractor {
    val pageLoader = PageLoader(adBlocker)
    return StaticStreamExtractor(
        listOf(
            PornhubExtractor(client, adBlocker, pageLoader),
            XVideosExtractor(client, adBlocker, pageLoader),
            ManSurferExtractor(client, adBlocker, pageLoader),
            GenericVideoExtractor(client, adBlocker, pageLoader),
        ),
    )
}
