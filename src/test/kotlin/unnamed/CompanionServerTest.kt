package unnamed

import android.net.ConnectivityManager
import android.net.LinkAddress
import android.net.LinkProperties
import android.net.NetworkCapabilities
import com.tornemex.videostreamer.domain.model.CompanionServerState
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.net.ConnectException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket

@RunWith(RobolectricTestRunner::class)
class CompanionServerTest {
    /**
     * Gives the fixture a fresh directory for each test, so each test starts with no saved
     * sources.
     */
    @get:Rule val folder = TemporaryFolder()
    private lateinit var f: SourcesFixture
    private val client = OkHttpClient()

    /** The "Wi-Fi" network the resolver reads carries the loopback address only. */
    @Before fun setUp() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val network = checkNotNull(connectivity.activeNetwork)
        val wifi = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) }
        shadowOf(connectivity).setNetworkCapabilities(network, wifi)
        shadowOf(connectivity).setLinkProperties(
            network,
            LinkProperties().apply { addLinkAddress(LinkAddress(InetAddress.getByName("127.0.0.1"), 8)) },
        )
        // The fixture is built only after the network is faked, since the server reads the network
        // when it starts.
        f = SourcesFixture(folder.root)
    }

    @After fun tearDown() = f.close()

    /**
     * Waits until the server reports Running and returns that state, including its port and token.
     */
    private fun running(): CompanionServerState.Running {
        f.waitUntil { f.server.serverState.value is CompanionServerState.Running }
        return f.server.serverState.value as CompanionServerState.Running
    }

    /**
     * Sends a POST when a body is given and a GET otherwise, adds the given headers, and returns
     * the status code with the body text.
     */
    private fun call(url: String, body: String? = null, type: String = "application/json", vararg headers: Pair<String, String>): Pair<Int, String> {
        val request = Request.Builder().url(url)
            .apply { if (body != null) post(body.toRequestBody(type.toMediaType())) }
            .apply { headers.forEach { (name, value) -> header(name, value) } }
            .build()
        return client.newCall(request).execute().use { it.code to it.body!!.string() }
    }

    @Test
    fun aPhoneSendsAUrlThatIsSavedLikeATypedOne() {
        // Checks whether 8765 can be bound; the port is asserted only when it was free, since
        // another process may hold it.
        val portFree = runCatching { ServerSocket().use { it.reuseAddress = true; it.bind(InetSocketAddress(8765)) } }.isSuccess
        f.viewModel.openCompanionDialog()
        assertTrue(f.state.isBusy)
        val server = running()
        assertEquals("127.0.0.1", server.lanIp)
        if (portFree) assertEquals(8765, server.port)
        // The token is eight lowercase hex digits.
        assertTrue(server.sessionToken.matches(Regex("[0-9a-f]{8}")))
        assertEquals("http://127.0.0.1:${server.port}/?t=${server.sessionToken}", server.connectUrl)
        // The dialog state picks up the same Running value the server reports.
        f.waitUntil { f.state.serverState == server }

        val base = "http://127.0.0.1:${server.port}"
        assertEquals(200 to """{"status":"ok","port":${server.port}}""", call("$base/health"))
        val form = call(server.connectUrl)
        // The page at the connect URL embeds the session token in a hidden form field.
        assertTrue(form.second.contains("""type="hidden" value="${server.sessionToken}""""))

        val reply = call("$base/submit", """{"url":"https://example.test/videos?utm_source=qr","title":"From phone","token":"${server.sessionToken}"}""")
        // The tracking parameter is removed from the URL before it is saved, and the reply reports
        // the normalized URL.
        assertEquals(200 to """{"ok":true,"normalizedUrl":"https://example.test/videos","title":"From phone"}""", reply)
        f.waitUntil { f.state.resultEnvelope != null }
        // A page URL becomes a source listing target carrying the submitted title.
        assertEquals("From phone", (f.state.resultEnvelope as SourceListingTarget).source.title)
        assertEquals(listOf("https://example.test/videos"), f.state.savedSources.map { it.normalizedUrl })
        // The batch save closes the dialog and the server.
        assertTrue(!f.state.isBusy && f.server.serverState.value == CompanionServerState.Stopped)

        // Reopened, a plain form post from a browser gets the HTML answer.
        f.viewModel.openCompanionDialog()
        val again = running()
        // A form-encoded post with an Accept header for HTML gets an HTML confirmation instead of
        // JSON.
        val html = call(
            "http://127.0.0.1:${again.port}/submit",
            "url=https%3A%2F%2Fexample.test%2Fclip.mp4&token=${again.sessionToken}",
            "application/x-www-form-urlencoded",
            "Accept" to "text/html",
        )
        assertEquals(200, html.first)
        assertTrue(html.second.contains("<h2>Sent to TV</h2>"))
        // A direct .mp4 link becomes a direct media target rather than a listing.
        f.waitUntil { f.state.resultEnvelope is DirectMediaTarget }
    }

    @Test
    fun badRequestsAreRefusedAndStopAndRetryWork() {
        // With 8765 taken the server takes a free port.
        val blocker = runCatching { ServerSocket().apply { reuseAddress = true; bind(InetSocketAddress(8765)) } }.getOrNull()
        // Whether or not 8765 was already taken, the server must choose another port.
        try {
            f.viewModel.openCompanionDialog()
            val server = running()
            assertNotEquals(8765, server.port)
            val base = "http://127.0.0.1:${server.port}"
            val token = server.sessionToken

            // A wrong token and a missing token are both rejected with 403.
            assertEquals(403, call("$base/submit", """{"url":"https://example.test/","token":"00000000"}""").first)
            assertEquals(403, call("$base/submit", """{"url":"https://example.test/"}""").first)
            // The token may come in a header; with a valid token, malformed JSON is a 400.
            assertEquals(400, call("$base/submit", """{"url":""", "application/json", "x-companion-token" to token).first)
            assertEquals(
                400 to """{"error":"Unsupported or unsafe URL scheme: javascript"}""",
                call("$base/submit?t=$token", """{"url":"javascript:alert(1)"}"""),
            )
            assertEquals(404, call("$base/elsewhere").first)
            // A GET to /submit is refused with 405, and an unknown path gets 404.
            assertEquals(405, call("$base/submit").first)
            // Eight clients that send nothing hold every permit only until their reads time out.
            val idle = List(8) { Socket("127.0.0.1", server.port) }
            // The wait lets the idle connections' reads time out; health must then answer while
            // the eight sockets are still open.
            Thread.sleep(500)
            assertEquals(200, call("$base/health").first)
            idle.forEach { it.close() }
            Socket("127.0.0.1", server.port).use { socket ->
                socket.getOutputStream().write("POST /submit HTTP/1.1\r\nHost: tv\r\nContent-Length: 20000\r\n\r\n".toByteArray())
                // A declared body over the size limit gets 413 as the status line.
                assertEquals("HTTP/1.1 413 Payload Too Large", socket.getInputStream().bufferedReader().readLine())
            }
            // None of the refused requests saved anything.
            assertTrue(f.state.savedSources.isEmpty())

            f.viewModel.closeCompanionDialog()
            assertEquals(CompanionServerState.Stopped, f.server.serverState.value)
            // Connections are refused once the port is closed.
            f.waitUntil { runCatching { Socket("127.0.0.1", server.port).close() }.exceptionOrNull() is ConnectException }

            f.viewModel.retryCompanionServer()
            val retried = running()
            assertEquals(200, call("http://127.0.0.1:${retried.port}/health").first)
            // A restarted server issues a new token, so the old one no longer works.
            assertNotEquals(token, retried.sessionToken)
        } finally {
            blocker?.close()
        }
    }
}
