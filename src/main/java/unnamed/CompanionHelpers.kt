package unnamed

import java.net.URLDecoder
import java.security.SecureRandom

/** Small text helpers of the companion server's page and request parsing. */
object CompanionHelpers {
    /** The session PIN: four secure random bytes as eight lower-case hex digits. */
    fun generateSessionToken(): String {
        val bytes = ByteArray(4)
        SecureRandom().nextBytes(bytes)
        return bytes.joinToString("") { "%02x".format(it) }
    }

    /** Text placed between tags; the page shows URLs and labels sent by anyone on the LAN. */
    fun escapeHtml(value: String): String = value
        .replace("&", "&amp;")
        .replace("<", "&lt;")
        .replace(">", "&gt;")

    /** Text placed inside a double- or single-quoted attribute. */
    fun escapeHtmlAttribute(value: String): String = escapeHtml(value)
        .replace("\"", "&quot;")
        .replace("'", "&#39;")

    /** Decodes "a=b&c=d" (a query or a form body); a later duplicate name wins. */
    fun parseQueryString(query: String): Map<String, String> {
        val params = LinkedHashMap<String, String>()
        for (pair in query.split('&')) {
            if (pair.isEmpty()) continue
            val name = URLDecoder.decode(pair.substringBefore('='), "UTF-8")
            params[name] = URLDecoder.decode(pair.substringAfter('=', ""), "UTF-8")
        }
        return params
    }
}
