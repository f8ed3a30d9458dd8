/*
 * WebView client that watches a page's requests for a playable video stream and completes a shared
 * deferred result with it. shouldInterceptRequest filters each request. Ad-blocked URLs get an
 * empty 204 reply. Playable URLs with a known format become an InterceptedStream, whose Referer
 * and User-Agent come from the request or fall back to the page defaults. Preview-like direct
 * files are parked in pendingStream, and other streams complete the result. onPageFinished records
 * the title and, while the result is open, asks the page's video element for its source. pageTitle
 * and pendingStream are atomic references because WebView calls shouldInterceptRequest off the UI
 * thread.
 */
package unnamed;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tornemex.videostreamer.domain.model.AdBlockDecision;
import com.tornemex.videostreamer.domain.model.StreamFormat;
import com.tornemex.videostreamer.domain.model.VideoStreamResult;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import kotlinx.coroutines.CompletableDeferred;

public final class StreamWebViewClient extends WebViewClient {
    public final CompletableDeferred<VideoStreamResult> result;
    public final AtomicReference pageTitle;
    public final AtomicReference pendingStream;
    public final String pageUrl;
    public final VideoStreamSniffer sniffer;
    public final String userAgent;

    public StreamWebViewClient(VideoStreamSniffer sniffer, String pageUrl, String userAgent, CompletableDeferred<VideoStreamResult> result, AtomicReference pageTitle, AtomicReference pendingStream) {
        this.sniffer = sniffer;
        this.pageUrl = pageUrl;
        this.userAgent = userAgent;
        this.result = result;
        this.pageTitle = pageTitle;
        this.pendingStream = pendingStream;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        // Keeps the first non-null title of a finished page.
        if (webView != null) {
            this.pageTitle.compareAndSet(null, webView.getTitle());
        }
        // The page's video element is queried only while the result is still open. The
        // script returns currentSrc, then src, else an empty string.
        if (this.result.isActive() && webView != null) {
            webView.evaluateJavascript("(function(){var v=document.querySelector('video');return v?(v.currentSrc||v.src||''):'';})();", new VideoSrcCallback(this.sniffer, this.pageUrl, this.userAgent, this.result, this.pageTitle));
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        Uri url;
        String urlText;
        Object entry;
        Object entry2;
        String requestUrl = null;
        // A missing request, URL or URL text becomes the empty string, which returns null so
        // WebView loads the request normally.
        if (webResourceRequest != null && (url = webResourceRequest.getUrl()) != null && (urlText = url.toString()) != null) {
            requestUrl = urlText.trim();
        }
        if (requestUrl == null) {
            requestUrl = "";
        }
        if (requestUrl.length() == 0) {
            return null;
        }
        if (this.sniffer.getAdBlocker().decide(requestUrl, this.pageUrl) instanceof AdBlockDecision.Block) {
            // A blocked request gets status 204 with an empty body and a marker header, so the
            // page receives no content.
            return new WebResourceResponse("text/plain", "utf-8", 204, "Blocked", Objects.requireNonNull(Collections.singletonMap("X-AdBlocker-Blocked", "true")), new ByteArrayInputStream(new byte[0]));
        }
        if (!HtmlMediaScraper.INSTANCE.isPlayableUrl(this.sniffer.getAdBlocker(), requestUrl, this.pageUrl)) {
            return null;
        }
        // Only the URL is given to detectFormat. A request whose format cannot be detected is left
        // alone.
        StreamFormat format = HtmlMediaScraper.INSTANCE.detectFormat(requestUrl, null);
        if (format == StreamFormat.UNKNOWN) {
            return null;
        }
        Map requestHeaders = webResourceRequest != null ? webResourceRequest.getRequestHeaders() : null;
        if (requestHeaders == null) {
            requestHeaders = Collections.emptyMap();
        }
        Iterator it = requestHeaders.entrySet().iterator();
        while (true) {
            if (it.hasNext()) {
                entry = it.next();
                // Header names are matched ignoring case, and the first match is used.
                if ("Referer".equalsIgnoreCase((String) ((Map.Entry) entry).getKey())) {
                    break;
                }
            } else {
                entry = null;
                break;
            }
        }
        Map.Entry entry3 = (Map.Entry) entry;
        String referer = entry3 != null ? (String) entry3.getValue() : null;
        // A missing or blank Referer falls back to the page URL.
        if (referer != null) {
            if (referer.isBlank()) {
                referer = null;
            }
            if (referer == null) {
                referer = this.pageUrl;
            }
        } else {
            referer = this.pageUrl;
        }
        Iterator it2 = requestHeaders.entrySet().iterator();
        while (true) {
            if (it2.hasNext()) {
                entry2 = it2.next();
                if ("User-Agent".equalsIgnoreCase((String) ((Map.Entry) entry2).getKey())) {
                    break;
                }
            } else {
                entry2 = null;
                break;
            }
        }
        Map.Entry entry4 = (Map.Entry) entry2;
        String requestUserAgent = entry4 != null ? (String) entry4.getValue() : null;
        // A missing or blank User-Agent falls back to the user agent given at construction.
        if (requestUserAgent != null) {
            if (requestUserAgent.isBlank()) {
                requestUserAgent = null;
            }
            if (requestUserAgent == null) {
                requestUserAgent = this.userAgent;
            }
        } else {
            requestUserAgent = this.userAgent;
        }
        // The map keeps Referer before User-Agent in insertion order.
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        headers.put("Referer", referer);
        headers.put("User-Agent", requestUserAgent);
        InterceptedStream stream = new InterceptedStream(requestUrl, format, headers);
        if (format != StreamFormat.HLS && format != StreamFormat.DASH) {
            // The query is dropped before matching, so clip.mp4?size=thumb does not count as a
            // thumbnail.
            String path = requestUrl.split("\\?", 2)[0];
            Locale locale = Locale.ROOT;
            String lowerPath = path.toLowerCase(locale);
            // Preview, teaser and thumbnail clips are only kept as a fallback stream
            if (lowerPath.contains("preview") || lowerPath.contains("teaser") || lowerPath.contains("thumb")) {
                AtomicReference pending;
                // Stores this stream only if no fallback is held yet, so the first one stored
                // wins. The loop repeats only when the swap fails while the reference still reads
                // null.
                do {
                    pending = this.pendingStream;
                } while (!pending.compareAndSet(null, stream) && pending.get() == null);
                return null;
            }
        }
        // Completes the result with the page title known so far. Every path returns null, so
        // WebView still loads the request itself.
        this.result.complete(VideoStreamSniffer.createResult(this.pageUrl, (String) this.pageTitle.get(), stream));
        return null;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        Uri url;
        if (webResourceRequest != null) {
            url = webResourceRequest.getUrl();
        } else {
            url = null;
        }
        // A true result makes WebView cancel this navigation, so the sniffer's shouldBlock decides
        // whether the page may leave.
        return this.sniffer.shouldBlock(url, this.pageUrl);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Uri uri;
        if (url != null) {
            // This older overload parses the string so that both overloads pass a Uri to the same
            // check.
            uri = Uri.parse(url);
        } else {
            uri = null;
        }
        return this.sniffer.shouldBlock(uri, this.pageUrl);
    }
}
