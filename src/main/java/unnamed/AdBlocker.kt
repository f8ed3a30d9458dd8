package unnamed

import com.tornemex.videostreamer.domain.model.AdBlockDecision

/**
 * The ad check every fetch, parse and WebView request goes through; [AdBlockFilter] is the rule
 * set behind it. [pageUrl] is the page that asks for [url], so relative and protocol-relative
 * URLs can be judged.
 */
interface AdBlocker {
    fun decide(url: String, pageUrl: String?): AdBlockDecision
}
