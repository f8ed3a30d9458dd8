package unnamed

import org.jsoup.nodes.Document

/**
 * Holds the ad blocker that cleans fetched pages, and the cleanup rules
 * [HtmlMediaScraper.filterDocument] reads. The code gives no values for the selector and script
 * lists, so they match nothing; frames sized 0 or 1 px count as hidden, as in
 * [HtmlMediaScraper.extractIframeUrls].
 */
class PageLoader(
    val adBlocker: AdBlocker,
) {
    companion object {
        val removeSelectors: List<String> = emptyList()
        val hiddenSizes: Set<String> = setOf("0", "1", "0px", "1px")
        /** `<meta http-equiv="refresh" content="5; url=...">`: group 1 is the target URL. */
        val refreshPattern = Regex("url\\s*=\\s*['\"]?([^'\"]+)", RegexOption.IGNORE_CASE)
        val scriptKeywords: List<String> = emptyList()
        val scriptRegex = Regex("(?!)")
        val scriptBlockRegex = Regex("(?!)")
        val scriptBlockList: List<String> = emptyList()
    }
}

/** A fetched and cleaned page; [url] is the final URL after redirects. */
data class PageDocument(
    val url: String,
    val document: Document,
)

/** A site's search form: where it submits, the name of its query field and its hidden fields. */
data class SearchForm(
    val url: String,
    val queryParam: String,
    val hiddenFields: Map<String, String>,
)

/** A JSON-LD VideoObject. */
data class JsonLdVideo(
    val title: String?,
    val url: String?,
    val embedUrl: String?,
    val thumbnail: String?,
    val duration: Long?,
)
