/*
 * Runs a small HTTP/1.1 server on the LAN that answers one request per connection: an entry page,
 * a health probe and a submit endpoint. Each URL that passes the token check and validation is
 * republished as a CompanionSubmission on events. start binds a socket, publishes the address and
 * session token through serverState, then loops on accept and gives each client a coroutine that
 * parses one request, routes it by path, writes one response and closes the socket. A generation
 * counter guarded by stateLock ties each accept loop to the start call that created it, so stop
 * can invalidate a loop that is still binding or accepting. Parsing, body limits and response
 * writing live in the companion object and share no state with the instance.
 */
package com.tornemex.videostreamer.data.companion

import com.tornemex.videostreamer.data.companion.TvCompanionServer.CompanionErrorResponse
import com.tornemex.videostreamer.data.companion.TvCompanionServer.CompanionHealthResponse
import com.tornemex.videostreamer.data.companion.TvCompanionServer.CompanionSubmitRequest
import com.tornemex.videostreamer.data.companion.TvCompanionServer.CompanionSubmitSuccessResponse
import com.tornemex.videostreamer.domain.model.CompanionServerState
import com.tornemex.videostreamer.domain.model.CompanionSubmission
import com.tornemex.videostreamer.domain.model.UrlValidationResult
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketException
import java.net.SocketTimeoutException
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.Collections
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Locale
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import unnamed.CompanionHelpers
import unnamed.NetworkAddressResolver
import unnamed.UrlNormalizer

/**
 * The TV end of the companion: a small HTTP server on the LAN through which a phone sends a URL.
 */
class TvCompanionServer(
    private val addressResolver: NetworkAddressResolver,
) {
    /**
     * Valid results carry the normalized URL that is emitted and echoed back; Invalid results
     * carry a reason that is sent to the phone verbatim as the 400 error text.
     */
    private val urlValidator: (String) -> UrlValidationResult = { url -> UrlNormalizer.validateUrl(url) }
    private val ioDispatcher = Dispatchers.IO
    /**
     * Wall-clock milliseconds stamped on each submission as submittedAtEpochMs.
     */
    private val timeProvider: () -> Long = { System.currentTimeMillis() }
    /**
     * Called once per successful bind, so every start produces a fresh token and links scanned for
     * an earlier session stop passing the check.
     */
    private val tokenGenerator: () -> String = CompanionHelpers::generateSessionToken
    /**
     * Guards generation, serverJob and serverSocket, which start, stop and the server coroutine
     * read and write from different threads.
     */
    private val stateLock = Any()
    /**
     * ignoreUnknownKeys lets a submit body carry extra JSON fields without raising
     * SerializationException and getting the "Invalid JSON payload" reply.
     */
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * Moves Stopped → Running, or Stopped → NoNetwork or Error, as the server coroutine
     * progresses; stop resets it to Stopped.
     */
    private val _serverState = MutableStateFlow<CompanionServerState>(CompanionServerState.Stopped)
    val serverState = _serverState.asStateFlow()
    /**
     * With replay 0, one buffer slot and DROP_OLDEST, emit never suspends the request handler; a
     * submission emitted while nobody collects is not kept for later collectors.
     */
    private val _events = MutableSharedFlow<CompanionSubmission>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val events = _events.asSharedFlow()
    private var generation: Long = 0L
    /**
     * The SupervisorJob parenting the current server coroutine; start treats an active job as
     * "already running" and returns without doing anything.
     */
    private var serverJob: Job? = null
    private var serverSocket: ServerSocket? = null
    /**
     * Holds open client sockets so stop can close them; blocking reads do not react to coroutine
     * cancellation, but closing the socket makes them throw.
     */
    private val clientSockets = Collections.synchronizedSet(LinkedHashSet<Socket>())
    /**
     * Caps concurrent request handling at 8; a ninth accepted client suspends in withPermit until
     * a handler finishes.
     */
    private val connectionSemaphore = Semaphore(8)

    // Failures inside server coroutines are not propagated further
    private val exceptionHandler = CoroutineExceptionHandler { _, _ -> }

    /**
     * Sets up the generation and scope under the lock, then does the blocking bind and accept work
     * on the IO dispatcher. Calling it while a server is active does nothing.
     */
    fun start() {
        val currentGeneration: Long
        val scope: CoroutineScope
        synchronized(stateLock) {
            if (serverJob?.isActive == true) return
            generation += 1
            currentGeneration = generation
            val parentJob = SupervisorJob()
            serverJob = parentJob
            scope = CoroutineScope(ioDispatcher + parentJob + exceptionHandler)
        }
        // Runs the whole server lifetime: bind, publish address, accept loop. Client coroutines
        // are launched as its children, so cancelling serverJob reaches them too.
        scope.launch {
            try {
                // May throw IOException if both the fixed port and the fallback fail; that lands
                // in the outer catch and becomes an Error state.
                val ss = createServerSocket()
                synchronized(stateLock) {
                    if (generation != currentGeneration) {
                        // Stopped while the socket was being bound
                        ss.close()
                        return@launch
                    }
                    serverSocket = ss
                }
                // Generated after the bind so it is only created for a socket that will actually
                // serve requests.
                val sessionToken = tokenGenerator()
                // Without a Wi-Fi or Ethernet address no phone can reach the server.
                val lanIp = addressResolver.findIpAddress()
                // A null address means no usable LAN interface; the socket is closed and the loop
                // never starts.
                if (lanIp == null) {
                    _serverState.value = CompanionServerState.NoNetwork
                    ss.close()
                    return@launch
                }
                // Running carries the port actually bound, which differs from 8765 when
                // createServerSocket had to fall back to a system-chosen port.
                _serverState.value = CompanionServerState.Running(
                    lanIp = lanIp,
                    port = ss.localPort,
                    // The page reads the PIN from "t", so the scanned link needs no typing.
                    connectUrl = "http://$lanIp:${ss.localPort}/?t=$sessionToken",
                    sessionToken = sessionToken,
                )
                // accept returns at least once a second because of the socket's 1000 ms timeout,
                // so this condition is re-evaluated often enough to notice a stop that only bumped
                // the generation.
                while (isCurrentGeneration(currentGeneration) && !ss.isClosed) {
                    val client = try {
                        ss.accept()
                    } catch (_: SocketTimeoutException) {
                        // Accept timed out; re-check whether this server is still current
                        continue
                    } catch (_: SocketException) {
                        // Server socket closed during shutdown
                        break
                    }
                    // One coroutine per client; the accept loop continues at once instead of
                    // waiting for the request to be served.
                    launch {
                        clientSockets.add(client)
                        try {
                            // A client that sends nothing gives up its permit after 5 s.
                            client.soTimeout = 5000
                            // Every exception type that parseRequest and the write helpers throw
                            // here is an IOException, including closed-socket errors caused by
                            // stop, and is absorbed by the catch below.
                            connectionSemaphore.withPermit {
                                handleConnection(
                                    client,
                                    ss.localPort,
                                    sessionToken,
                                )
                            }
                        } catch (e: IOException) {
                            // Client disconnected
                        } finally {
                            // Removal and close happen on every exit path, so the set only holds
                            // sockets whose handler is still running.
                            clientSockets.remove(client)
                            try {
                                client.close()
                            } catch (_: Throwable) {
                                // ignore close failure
                            }
                        }
                    }
                }
            } catch (e: IOException) {
                // Server failed to start or stopped accepting; the dialog offers a retry.
                if (isCurrentGeneration(currentGeneration)) {
                    // A stale coroutine whose socket was closed by stop must not overwrite the
                    // Stopped state that stop already published, hence the generation check.
                    _serverState.value = CompanionServerState.Error(e.message ?: e.toString())
                }
            }
        }
    }

    /**
     * Invalidates the current generation, publishes Stopped, then closes the listening socket and
     * all client sockets before cancelling the job. Safe to call when nothing is running; the
     * lists are then empty and the job null.
     */
    fun stop() {
        val jobToCancel: Job?
        val socketToClose: ServerSocket?
        val clientsToClose: List<Socket>

        // Taking the sockets and job out under the lock means a concurrent start sees serverJob
        // null and can create a fresh server while this call finishes closing the old one.
        synchronized(stateLock) {
            generation += 1
            jobToCancel = serverJob
            serverJob = null
            socketToClose = serverSocket
            serverSocket = null
            // Copy and clear are done under the set's own monitor so no client coroutine can add
            // or remove a socket between the two steps.
            synchronized(clientSockets) {
                clientsToClose = clientSockets.toList()
                clientSockets.clear()
            }
            _serverState.value = CompanionServerState.Stopped
        }

        // Closing the listening socket makes the blocked accept throw SocketException, which ends
        // the loop promptly instead of waiting for the next one-second timeout.
        if (socketToClose != null) {
            try {
                socketToClose.close()
            } catch (_: Throwable) { }
        }

        for (client in clientsToClose) {
            try {
                client.close()
            } catch (_: Throwable) { }
        }

        // Cancelled last: the socket closes above are what actually unblock threads stuck in
        // accept or read, and cancellation then stops any coroutine still waiting for a permit.
        jobToCancel?.cancel()
    }

    /**
     * Reads generation under stateLock because it is a plain var written by start and stop on
     * other threads.
     */
    private fun isCurrentGeneration(currentGeneration: Long): Boolean {
        return synchronized(stateLock) {
            generation == currentGeneration
        }
    }

    /**
     * Serves exactly one request on the socket; the caller closes the connection afterwards, which
     * matches the Connection: close header every response carries.
     */
    private suspend fun handleConnection(client: Socket, port: Int, sessionToken: String) {
        val input = BufferedInputStream(client.getInputStream())
        val output = client.getOutputStream()

        // A null result means the client closed without sending a byte, so nothing is written
        // back.
        val request = try {
            parseRequest(input) ?: return
        } catch (_: PayloadTooLargeException) {
            writeJsonResponse(
                output,
                HttpURLConnection.HTTP_ENTITY_TOO_LARGE,
                "Payload Too Large",
                json.encodeToString(CompanionErrorResponse.serializer(), CompanionErrorResponse("Payload too large (max 16384 bytes)")),
            )
            return
        } catch (_: MalformedRequestException) {
            writeJsonResponse(
                output,
                HttpURLConnection.HTTP_BAD_REQUEST,
                "Bad Request",
                json.encodeToString(CompanionErrorResponse.serializer(), CompanionErrorResponse("Malformed HTTP request")),
            )
            return
        } catch (_: IOException) {
            // Plain IO errors, such as a read timeout or a reset connection, get no response
            // because the socket is unlikely to be writable.
            return
        }

        val method = request.method
        val path = request.path

        // Matching is on the exact raw path, so "/health/" or a percent-encoded variant falls
        // through to 404.
        when (path) {
            "/health" -> {
                // Each route accepts a single method; anything else is answered with 405 before
                // any work is done.
                if (method != "GET") {
                    writeJsonResponse(
                        output,
                        HttpURLConnection.HTTP_BAD_METHOD,
                        "Method Not Allowed",
                        json.encodeToString(CompanionErrorResponse.serializer(), CompanionErrorResponse("Method not allowed")),
                    )
                    return
                }
                writeJsonResponse(
                    output,
                    HttpURLConnection.HTTP_OK,
                    "OK",
                    json.encodeToString(CompanionHealthResponse.serializer(), CompanionHealthResponse(port = port)),
                )
            }

            "/" -> {
                if (method != "GET") {
                    writeJsonResponse(
                        output,
                        HttpURLConnection.HTTP_BAD_METHOD,
                        "Method Not Allowed",
                        json.encodeToString(CompanionErrorResponse.serializer(), CompanionErrorResponse("Method not allowed")),
                    )
                    return
                }
                // The QR link carries the token as "t". A matching value is embedded in a hidden
                // field; a missing or wrong one shows a visible PIN field instead of an error, so
                // the page still loads.
                val queryToken = request.params["t"]
                // MessageDigest.isEqual is used because its comparison time does not depend on
                // where the two byte arrays first differ.
                val isValidToken = queryToken != null && MessageDigest.isEqual(
                    queryToken.toByteArray(Charsets.UTF_8),
                    sessionToken.toByteArray(Charsets.UTF_8),
                )
                val tokenSection = if (isValidToken) {
                    """<input id="tokenInput" name="token" type="hidden" value="${CompanionHelpers.escapeHtmlAttribute(sessionToken)}" />"""
                } else {
                    """<label for="tokenInput">TV Session PIN</label>
<input id="tokenInput" name="token" type="text" autocomplete="off" autocapitalize="none" placeholder="8-character PIN from TV QR screen" required />"""
                }
                // The script sends the form as JSON with Accept: application/json and shows the
                // JSON reply inline. Without scripts, the browser posts the same fields
                // form-encoded to /submit, and its Accept header then selects the HTML
                // confirmation page.
                val pageHtml = """
<!DOCTYPE html>
<html lang="en">
<head>
<meta charset="utf-8" />
<meta name="viewport" content="width=device-width, initial-scale=1.0" />
<title>TV Companion — Send URL</title>
<style>
:root { color-scheme: dark; }
* { box-sizing: border-box; }
body {
  margin: 0;
  padding: 20px 16px 36px;
  font-family: -apple-system, BlinkMacSystemFont, "Segoe UI", Roboto, sans-serif;
  background: #0d1117;
  color: #e6edf3;
}
.card {
  max-width: 520px;
  margin: 0 auto;
  background: #161b22;
  border: 1px solid #30363d;
  border-radius: 16px;
  padding: 20px;
}
h1 { margin: 0 0 6px; font-size: 20px; }
p.sub { margin: 0 0 18px; color: #8b949e; font-size: 14px; }
label { display: block; margin: 14px 0 6px; font-size: 14px; font-weight: 600; color: #c9d1d9; }
input[type="url"], input[type="text"] {
  width: 100%;
  padding: 12px 14px;
  font-size: 16px;
  color: #e6edf3;
  background: #0d1117;
  border: 1px solid #30363d;
  border-radius: 10px;
  outline: none;
}
input:focus { border-color: #2f81f7; }
.quick-label { margin-top: 16px; font-size: 13px; color: #8b949e; }
.quick-row { display: flex; flex-wrap: wrap; gap: 8px; margin-top: 8px; }
.quick-btn {
  padding: 10px 14px;
  min-height: 44px;
  border-radius: 10px;
  border: 1px solid #30363d;
  background: #21262d;
  color: #e6edf3;
  font-size: 14px;
  font-weight: 600;
  cursor: pointer;
}
.submit-btn {
  margin-top: 20px;
  width: 100%;
  min-height: 48px;
  border: none;
  border-radius: 12px;
  background: #2f81f7;
  color: #ffffff;
  font-size: 16px;
  font-weight: 700;
  cursor: pointer;
}
.status { margin-top: 14px; font-size: 14px; min-height: 20px; }
.status.ok { color: #3fb950; }
.status.err { color: #f85149; }
</style>
</head>
<body>
<div class="card">
  <h1>Send URL to TV</h1>
  <p class="sub">Paste a site, video page, or direct stream (.m3u8 / .mp4) to open on your TV.</p>
  <form id="companionForm" method="post" action="/submit">
    $tokenSection
    <label for="urlInput">Website or Stream URL</label>
    <input id="urlInput" name="url" type="url" inputmode="url" autocomplete="off" autocapitalize="none" placeholder="https://example.com/videos or .m3u8 / .mp4" required />
    <label for="titleInput">Label (optional)</label>
    <input id="titleInput" name="title" type="text" placeholder="Optional source name" />
    ${if (DEFAULT_QUICK_SOURCES.isEmpty()) "" else """
            <div class="quick-label">Pre-configured Sources</div>
            <div class="quick-row">
              ${DEFAULT_QUICK_SOURCES.joinToString("\n") { (label, url) -> """<button type="button" class="quick-btn" data-url="${CompanionHelpers.escapeHtmlAttribute(url)}" data-title="${CompanionHelpers.escapeHtmlAttribute(label)}" onclick="fillQuickSource(this)">${CompanionHelpers.escapeHtml(label)}</button>""" }}
            </div>
            """.trimIndent()}
    <button type="submit" class="submit-btn">Send to TV</button>
    <div id="statusMsg" class="status" role="status" aria-live="polite"></div>
  </form>
</div>
<script>
function fillQuickSource(btn) {
  document.getElementById('urlInput').value = btn.getAttribute('data-url') || '';
  document.getElementById('titleInput').value = btn.getAttribute('data-title') || '';
}
document.getElementById('companionForm').addEventListener('submit', async function (e) {
  e.preventDefault();
  var statusEl = document.getElementById('statusMsg');
  statusEl.className = 'status';
  statusEl.textContent = 'Sending...';
  try {
    var resp = await fetch('/submit', {
      method: 'POST',
      headers: { 'Content-Type': 'application/json', 'Accept': 'application/json' },
      body: JSON.stringify({
        url: document.getElementById('urlInput').value,
        title: document.getElementById('titleInput').value,
        token: document.getElementById('tokenInput').value
      })
    });
    var data = await resp.json();
    if (resp.ok && data.ok) {
      statusEl.className = 'status ok';
      statusEl.textContent = 'Sent to TV: ' + data.normalizedUrl;
    } else {
      statusEl.className = 'status err';
      statusEl.textContent = data.error || ('Error ' + resp.status);
    }
  } catch (err) {
    statusEl.className = 'status err';
    statusEl.textContent = 'Failed to reach TV server.';
  }
});
</script>
</body>
</html>
        """.trimIndent()
                // Sent as UTF-8 bytes, so Content-Length counts bytes, not characters; the em dash
                // in the title alone takes three bytes.
                writeResponse(
                    output,
                    HttpURLConnection.HTTP_OK,
                    "OK",
                    "text/html; charset=utf-8",
                    pageHtml.toByteArray(StandardCharsets.UTF_8),
                )
            }

            "/submit" -> {
                if (method != "POST") {
                    writeJsonResponse(
                        output,
                        HttpURLConnection.HTTP_BAD_METHOD,
                        "Method Not Allowed",
                        json.encodeToString(CompanionErrorResponse.serializer(), CompanionErrorResponse("Method not allowed")),
                    )
                    return
                }
                // Method check passed; token, content type and URL are all validated inside
                // handleSubmit.
                handleSubmit(request, output, sessionToken)
            }

            else -> {
                // Any other path, including ones that only differ by a trailing slash, gets a JSON
                // 404.
                writeJsonResponse(
                    output,
                    HttpURLConnection.HTTP_NOT_FOUND,
                    "Not Found",
                    json.encodeToString(CompanionErrorResponse.serializer(), CompanionErrorResponse("Not found")),
                )
            }
        }
    }

    /**
     * Decodes the body by content type, checks the token, validates the URL, emits the submission
     * and then replies as HTML or JSON depending on Accept. Each rejection writes its own 4xx and
     * returns before anything is emitted.
     */
    private suspend fun handleSubmit(request: HttpRequest, output: OutputStream, sessionToken: String) {
        val bodyString = String(request.body, Charsets.UTF_8)
        val contentType = request.headers["content-type"] ?: ""
        val contentTypeNormalized = contentType.lowercase(Locale.US)

        val submitRequest = try {
            when {
                // Matching uses contains on the lower-cased value, so "Application/JSON;
                // charset=utf-8" takes the JSON branch.
                contentTypeNormalized.contains("application/json") ->
                    json.decodeFromString(CompanionSubmitRequest.serializer(), bodyString)
                // A missing Content-Type is treated as form data. A form without a url field
                // yields an empty url, which is rejected further down as "URL is required".
                contentTypeNormalized.isBlank() || contentTypeNormalized.contains("application/x-www-form-urlencoded") -> {
                    val form = CompanionHelpers.parseQueryString(bodyString)
                    CompanionSubmitRequest(
                        url = form["url"].orEmpty(),
                        title = form["title"],
                        token = form["token"],
                    )
                }
                else -> {
                    writeJsonResponse(
                        output,
                        HttpURLConnection.HTTP_BAD_REQUEST,
                        "Bad Request",
                        json.encodeToString(CompanionErrorResponse.serializer(), CompanionErrorResponse("Unsupported Content-Type")),
                    )
                    return
                }
            }
        } catch (_: SerializationException) {
            writeJsonResponse(
                output,
                HttpURLConnection.HTTP_BAD_REQUEST,
                "Bad Request",
                json.encodeToString(CompanionErrorResponse.serializer(), CompanionErrorResponse("Invalid JSON payload")),
            )
            return
        }

        // Order of precedence is body token, then the "t" query parameter, then the
        // X-Companion-Token header. Only null falls through, so an empty body token is used as-is;
        // the page script always sends a token string, so its requests never reach the other two
        // sources.
        val requestToken =
            submitRequest.token ?: request.params["t"] ?: request.headers["x-companion-token"]
        val isValid = requestToken != null && MessageDigest.isEqual(
            requestToken.toByteArray(Charsets.UTF_8),
            sessionToken.toByteArray(Charsets.UTF_8),
        )
        if (!isValid) {
            writeJsonResponse(
                output,
                HttpURLConnection.HTTP_FORBIDDEN,
                "Forbidden",
                json.encodeToString(CompanionErrorResponse.serializer(), CompanionErrorResponse("Invalid or missing session token")),
            )
            return
        }

        // Whitespace-only input trims to empty and gets the same 400 as a missing URL, without
        // calling the validator.
        val urlInput = submitRequest.url.trim()
        if (urlInput.isEmpty()) {
            writeJsonResponse(
                output,
                HttpURLConnection.HTTP_BAD_REQUEST,
                "Bad Request",
                json.encodeToString(CompanionErrorResponse.serializer(), CompanionErrorResponse("URL is required")),
            )
            return
        }

        val validation = urlValidator(urlInput)
        val normalized = when (validation) {
            is UrlValidationResult.Invalid -> {
                writeJsonResponse(
                    output,
                    HttpURLConnection.HTTP_BAD_REQUEST,
                    "Bad Request",
                    json.encodeToString(CompanionErrorResponse.serializer(), CompanionErrorResponse(validation.reason)),
                )
                return
            }
            is UrlValidationResult.Valid -> validation.result
        }

        // A title that is blank after trimming is stored as null, so collectors never see an empty
        // label.
        val submission = CompanionSubmission(
            normalizedUrl = normalized.normalizedUrl,
            title = submitRequest.title?.trim()?.takeIf { it.isNotEmpty() },
            submittedAtEpochMs = timeProvider(),
        )

        // The success reply below is written whether or not a collector received the submission.
        _events.emit(submission)

        val acceptHeader = request.headers["accept"] ?: ""
        val acceptHtml = acceptHeader.lowercase(Locale.US).contains("text/html") &&
            !acceptHeader.lowercase(Locale.US).contains("application/json")
        if (acceptHtml) {
            // The URL and token are escaped before being placed into HTML text and attributes; the
            // link returns to the entry page with the token so it is filled in again.
            val html = """
<!DOCTYPE html>
<html lang="en">
<head>
<meta charset="utf-8" />
<meta name="viewport" content="width=device-width, initial-scale=1.0" />
<title>Sent to TV</title>
<style>
body { background: #0d1117; color: #e6edf3; font-family: sans-serif; padding: 24px; }
a { color: #58a6ff; }
</style>
</head>
<body>
<h2>Sent to TV</h2>
<p>${CompanionHelpers.escapeHtml(submission.normalizedUrl)}</p>
<p><a href="/?t=${CompanionHelpers.escapeHtmlAttribute(sessionToken)}">Send another URL</a></p>
</body>
</html>
        """.trimIndent()
            writeResponse(
                output,
                HttpURLConnection.HTTP_OK,
                "OK",
                "text/html; charset=utf-8",
                html.toByteArray(StandardCharsets.UTF_8),
            )
        } else {
            writeJsonResponse(
                output,
                HttpURLConnection.HTTP_OK,
                "OK",
                json.encodeToString(CompanionSubmitSuccessResponse.serializer(), CompanionSubmitSuccessResponse(normalizedUrl = submission.normalizedUrl, title = submission.title)),
            )
        }
    }

    companion object {
        /**
         * Tries the fixed port 8765 first so the address stays the same across restarts; if that
         * bind fails, port 0 lets the system pick any free port. reuseAddress permits rebinding
         * while an earlier socket on the port is still closing, and the 1000 ms timeout makes
         * accept return periodically. Both binds use a backlog of 16.
         */
        private fun createServerSocket(): ServerSocket {
            return try {
                // Try a stable port first, fallback to any available port
                ServerSocket().apply {
                    reuseAddress = true
                    soTimeout = 1000
                    bind(InetSocketAddress(8765), 16)
                }
            } catch (_: IOException) {
                ServerSocket().apply {
                    reuseAddress = true
                    soTimeout = 1000
                    bind(InetSocketAddress(0), 16)
                }
            }
        }

        /**
         * Reads the header block one byte at a time up to 8192 bytes, parses the request line and
         * headers, then reads a body that is chunked, Content-Length-sized, or empty. Bodies over
         * 16384 bytes raise PayloadTooLargeException, syntax problems raise
         * MalformedRequestException, and EOF before any byte returns null.
         */
        private fun parseRequest(input: BufferedInputStream): HttpRequest? {
            val headerBuffer = ByteArrayOutputStream()
            // These hold the three bytes seen before the current one; zeros at the start never
            // match CR or LF.
            var matchChar0 = 0
            var matchChar1 = 0
            var matchChar2 = 0
            while (true) {
                val b = input.read()
                if (b == -1) {
                    // Connection closed before any bytes
                    if (headerBuffer.size() != 0) throw MalformedRequestException()
                    return null
                }
                headerBuffer.write(b)
                // The limit counts every header byte, including the terminating blank line.
                if (headerBuffer.size() > 8192) {
                    throw MalformedRequestException()
                }
                // Header block ends at \r\n\r\n or at \n\n
                if ((matchChar0 == '\r'.code && matchChar1 == '\n'.code && matchChar2 == '\r'.code && b == '\n'.code) ||
                    (matchChar2 == '\n'.code && b == '\n'.code)
                ) {
                    break
                }
                // Shift the last bytes seen
                matchChar0 = matchChar1
                matchChar1 = matchChar2
                matchChar2 = b
            }

            val headerText = headerBuffer.toString(StandardCharsets.US_ASCII.name())
            // Splitting on both endings and dropping empty lines removes the blank terminator line
            // and tolerates mixed line endings.
            val lines = headerText.split("\r\n", "\n").filter { it.isNotEmpty() }
            if (lines.isEmpty()) throw MalformedRequestException()

            val requestLine = lines.first().trim()
            // Only the method and target are required; the protocol version is ignored.
            val requestParts = whitespaceRegex.split(requestLine)
            if (requestParts.size < 2) throw MalformedRequestException()

            // Upper-casing makes "get" route the same as "GET".
            val method = requestParts[0].uppercase(Locale.US)
            val rawTarget = requestParts[1]
            // A target such as "?t=abc" gives path "/" and query "t=abc"; the path is not
            // percent-decoded.
            val path = rawTarget.substringBefore('?').ifEmpty { "/" }
            val queryIndex = rawTarget.indexOf('?')
            val queryString = if (queryIndex == -1) "" else rawTarget.substring(queryIndex + 1)
            val params = CompanionHelpers.parseQueryString(queryString)

            val headers = LinkedHashMap<String, String>()
            for (i in 1 until lines.size) {
                val line = lines[i]
                val colonIndex = line.indexOf(':')
                // Lines without a colon, or starting with one, are skipped instead of failing the
                // request.
                if (colonIndex > 0) {
                    val name = line.substring(0, colonIndex).trim().lowercase(Locale.US)
                    val value = line.substring(colonIndex + 1).trim()
                    // Reject conflicting duplicate Content-Length
                    if (name == "content-length" && headers.containsKey(name) && headers[name] != value) {
                        throw MalformedRequestException()
                    }
                    headers[name] = value
                }
            }

            val transferEncoding = headers["transfer-encoding"].orEmpty().lowercase(Locale.US)
            val contentLengthRaw = headers["content-length"]
            val body: ByteArray

            when {
                // Chunked encoding takes precedence when both it and Content-Length are present,
                // so Content-Length is then ignored.
                transferEncoding.contains("chunked") -> {
                    val bodyBuffer = ByteArrayOutputStream()
                    while (true) {
                        val sizeLine = readLine(input) ?: throw MalformedRequestException()
                        val chunkSizeHex = sizeLine.substringBefore(';').trim()
                        // Chunk extensions after ';' are dropped, so "1a;x=y" means 26 bytes.
                        // toIntOrNull also accepts a leading minus sign, which is why the negative
                        // check follows.
                        val chunkSize = chunkSizeHex.toIntOrNull(16) ?: throw MalformedRequestException()
                        if (chunkSize < 0) throw MalformedRequestException()
                        if (chunkSize == 0) {
                            // Skip trailing headers until empty line
                            var trailerLine: String?
                            do {
                                // Reading stops at the first empty line or at EOF; trailer
                                // contents are discarded.
                                trailerLine = readLine(input)
                            } while (trailerLine != null && trailerLine.isNotEmpty())
                            break
                        }
                        // Written as a subtraction so a huge chunk size cannot overflow the sum.
                        // Example: with 16000 bytes buffered, a chunk of 0x200 (512) exceeds the
                        // remaining 384 and yields 413.
                        if (chunkSize > 16384 - bodyBuffer.size()) {
                            throw PayloadTooLargeException()
                        }
                        bodyBuffer.write(readBytes(input, chunkSize))
                        // Consume trailing \r\n after chunk data
                        val crlf = readLine(input) ?: throw MalformedRequestException()
                        // The data must be followed directly by a line break; any extra bytes
                        // before it mean the declared size was wrong.
                        if (crlf.isNotEmpty()) throw MalformedRequestException()
                    }
                    body = bodyBuffer.toByteArray()
                }
                contentLengthRaw != null -> {
                    // Parsed as Long so values too large for Int are still recognized and answered
                    // with 413 rather than 400.
                    val contentLength = contentLengthRaw.toLongOrNull()
                        ?: throw MalformedRequestException()
                    if (contentLength < 0) throw MalformedRequestException()
                    // Checked before reading, so an oversized body is refused without reading any
                    // of it.
                    if (contentLength > 16384L) {
                        throw PayloadTooLargeException()
                    }
                    // The cast is safe because the value was just limited to 16384.
                    body = readBytes(input, contentLength.toInt())
                }
                else -> {
                    // Requests with neither header, such as plain GETs, get an empty body.
                    body = ByteArray(0)
                }
            }

            return HttpRequest(method = method, path = path, params = params, headers = headers, body = body)
        }

        /**
         * Returns the bytes up to LF with every CR removed, wherever it appears. At EOF it returns
         * null if nothing was read, otherwise the partial line; lines longer than 8192 bytes raise
         * MalformedRequestException.
         */
        private fun readLine(input: BufferedInputStream): String? {
            val lineBuffer = ByteArrayOutputStream()
            while (true) {
                val b = input.read()
                if (b == -1) {
                    return if (lineBuffer.size() == 0) null
                    else lineBuffer.toString(StandardCharsets.US_ASCII.name())
                }
                if (b == '\n'.code) {
                    return lineBuffer.toString(StandardCharsets.US_ASCII.name())
                }
                if (b != '\r'.code) {
                    lineBuffer.write(b)
                    if (lineBuffer.size() > 8192) {
                        throw MalformedRequestException()
                    }
                }
            }
        }

        /**
         * Loops because a single read may return fewer bytes than asked for; EOF before the full
         * length counts as malformed, so a short body is never passed on as complete.
         */
        private fun readBytes(input: BufferedInputStream, length: Int): ByteArray {
            if (length == 0) return ByteArray(0)
            val result = ByteArray(length)
            var offset = 0
            while (offset < length) {
                val read = input.read(result, offset, length - offset)
                if (read == -1) throw MalformedRequestException()
                offset += read
            }
            return result
        }

        /**
         * Every JSON reply, success or error, goes through here with the UTF-8 JSON content type.
         */
        private fun writeJsonResponse(output: OutputStream, statusCode: Int, reason: String, json: String) {
            writeResponse(
                output = output,
                statusCode = statusCode,
                reason = reason,
                contentType = "application/json; charset=utf-8",
                body = json.toByteArray(StandardCharsets.UTF_8),
            )
        }

        private fun writeResponse(
            output: OutputStream,
            statusCode: Int,
            reason: String,
            contentType: String,
            body: ByteArray,
        ) {
            // Content-Length is the byte length of the already-encoded body, and Connection: close
            // tells the client that this socket will not serve another request.
            val header = buildString {
                append("HTTP/1.1 ").append(statusCode).append(' ').append(reason).append("\r\n")
                append("Content-Type: ").append(contentType).append("\r\n")
                append("Content-Length: ").append(body.size).append("\r\n")
                append("Cache-Control: no-store\r\n")
                append("Connection: close\r\n")
                append("\r\n")
            }
            output.write(header.toByteArray(StandardCharsets.US_ASCII))
            output.write(body)
            output.flush()
        }

        /**
         * Splits the request line on any run of whitespace, so extra spaces between method and
         * target are tolerated.
         */
        private val whitespaceRegex = Regex("""\s+""")

        // (label, url) pairs shown as quick-fill buttons on the page
        val DEFAULT_QUICK_SOURCES = ArrayList<Pair<String, String>>(0)
    }

    /** Any error reply; ok is false and left out of the JSON. */
    @Serializable
    data class CompanionErrorResponse(val error: String, val ok: Boolean = false)

    /** GET /health: status is always "ok" and always written. */
    @Serializable
    data class CompanionHealthResponse(val status: String, val port: Int) {
        /**
         * Lets handleConnection pass only the port; the status is fixed to "ok".
         */
        constructor(port: Int) : this(status = "ok", port = port)
    }

    /** POST /submit body, as JSON or form fields. */
    @Serializable
    data class CompanionSubmitRequest(val url: String = "", val title: String? = null, val token: String? = null)

    /** POST /submit reply; ok is always written, the page script reads data.ok. */
    @Serializable
    data class CompanionSubmitSuccessResponse(val ok: Boolean, val normalizedUrl: String, val title: String? = null) {
        /**
         * Lets handleSubmit build the success reply without setting ok; this constructor sets it
         * to true.
         */
        constructor(normalizedUrl: String, title: String?) : this(ok = true, normalizedUrl = normalizedUrl, title = title)
    }
}

/** One parsed request; header names are lower-case. */
private class HttpRequest(
    val method: String,
    val path: String,
    val params: Map<String, String>,
    val headers: Map<String, String>,
    val body: ByteArray,
)

/** Answered with 400. */
private class MalformedRequestException : IOException()

/** Answered with 413. */
private class PayloadTooLargeException : IOException()
