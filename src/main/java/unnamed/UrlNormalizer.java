package unnamed;

import com.tornemex.videostreamer.domain.model.NormalizedUrlKind;
import com.tornemex.videostreamer.domain.model.NormalizedUrlResult;
import com.tornemex.videostreamer.domain.model.UrlValidationResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;
import okhttp3.HttpUrl;

/**
 * Accepts user-entered text containing an HTTP/HTTPS URL and returns a validated [NormalizedUrlResult].
 */
public final class UrlNormalizer {
    public static final UrlNormalizer INSTANCE = new UrlNormalizer();

    /**
     * Group 1 captures an http(s) URL up to the next whitespace; the prefix requires it to start
     * the text or follow whitespace or an opening bracket or quote, so a scheme inside a word is
     * not matched.
     */
    public static final Pattern HTTP_URL_PATTERN = Pattern.compile("(?:^|[\\s(<\\[{\"'])(https?://\\S+)", Pattern.CASE_INSENSITIVE);
    /**
     * These schemes are caught even without //, because forms such as mailto: or javascript: are
     * written without it.
     */
    public static final Pattern UNSAFE_SCHEME_PATTERN =
            Pattern.compile("(?:^|[\\s(<\\[{\"'])(javascript|data|file|content|intent|about|vbscript|blob|tel|mailto|sms|market|ftp|rtsp):", Pattern.CASE_INSENSITIVE);
    // Any other scheme written with "://" (a bare "name:" may be a host and port or a sentence)
    public static final Pattern SCHEME_PATTERN = Pattern.compile("(?:^|[\\s(<\\[{\"'])([a-z][a-z0-9+.\\-]*)://", Pattern.CASE_INSENSITIVE);
    /**
     * Catches http: or https: not followed by //, such as https:example.com, which
     * HTTP_URL_PATTERN does not match.
     */
    public static final Pattern HTTP_SCHEME_PATTERN = Pattern.compile("(?:^|[\\s(<\\[{\"'])(https?):(?!//)", Pattern.CASE_INSENSITIVE);
    public static final Pattern HOST_LABEL_PATTERN = Pattern.compile("");
    /**
     * Matches a segment like /video123 or /video.abc that is followed by a slash or the end of the
     * path.
     */
    public static final Pattern VIDEO_PATH_PATTERN = Pattern.compile("/video(?:\\d+|\\.[a-z0-9]+)(?:/|$)");
    /**
     * Matches /video/ followed by an id segment, but not the listing segments search, category or
     * categories, tag or tags, popular, trending and latest.
     */
    public static final Pattern VIDEO_ID_PATTERN =
            Pattern.compile("/video/(?!search(?:/|$)|categories?(?:/|$)|tags?(?:/|$)|popular(?:/|$)|trending(?:/|$)|latest(?:/|$))[^/]+");

    public static final Set TRACKING_PARAMS = new HashSet<>(Arrays.asList("fbclid", "gclid", "yclid", "", "", "ref_pop", "pop"));

    /**
     * A lowercased path ending with any of these suffixes is classified as DIRECT_MEDIA.
     */
    public static final List DIRECT_MEDIA_SUFFIXES = Arrays.asList(".m3u8", ".mpd", ".mp4", ".webm");
    /**
     * Opening characters stripped from the front of a candidate when trimUrl is asked to; these
     * are the same characters the patterns accept before a scheme.
     */
    public static final char[] TRIM_CHARS = new char[] {'(', '<', '[', '{', '"', '\''};
    /**
     * Characters dropped one at a time from the end of a candidate, such as sentence punctuation
     * after a pasted link.
     */
    public static final Set TRAILING_PUNCTUATION = new HashSet<>(Arrays.asList('.', ',', ';', ':', '!', '?', ')', ']', '}', '>', '"', '\''));

    /**
     * Returns the lowercase name of the first disallowed scheme found, or null if there is none.
     * The checks run in order: listed unsafe schemes, then the first scheme written with ://, then
     * http: or https: without //.
     */
    public static String extractScheme(String url, boolean requireWordBoundary) {
        StringBuilder builder = new StringBuilder(url.length());
        int inputLength = url.length();
        // Keep printable characters plus line breaks and tabs
        for (int index = 0; index < inputLength; index++) {
            char ch = url.charAt(index);
            // Characters below space and DEL are removed, except newline, carriage return and tab,
            // so a scheme broken up by a control character is still found.
            if (Character.compare(ch, (char) 32) >= 0 && ch != '\u007f' || ch == '\n' || ch == '\r' || ch == '\t') {
                builder.append(ch);
            }
        }
        String cleanedInput = builder.toString();

        Matcher unsafeMatch = UNSAFE_SCHEME_PATTERN.matcher(cleanedInput);

        while (unsafeMatch.find()) {

            String group = unsafeMatch.group(1);
            String scheme = group.toLowerCase(Locale.ROOT);
            // javascript and vbscript are always reported. Under requireWordBoundary, other listed
            // schemes count only when the colon is followed by the end of the text or by something
            // other than a letter, digit or underscore: tel:5 is skipped, while tel: 5 is
            // reported.
            if (!requireWordBoundary || scheme.equals("javascript") || scheme.equals("vbscript")) {
                return scheme;
            }

            int endIndex = unsafeMatch.end();
            if (endIndex >= cleanedInput.length() || !isWordChar(cleanedInput.charAt(endIndex))) {
                return scheme;
            }
        }

        Matcher genericMatch = SCHEME_PATTERN.matcher(cleanedInput);
        // Only the first scheme written with :// is examined; if it is http or https, the check
        // falls through to the next test even when a later one differs.
        if (genericMatch.find()) {
            String group = genericMatch.group(1);
            String scheme = group.toLowerCase(Locale.ROOT);
            if (!scheme.equals("http") && !scheme.equals("https")) {
                return scheme;
            }
        }

        Matcher httpSchemeMatch = HTTP_SCHEME_PATTERN.matcher(cleanedInput);

        while (httpSchemeMatch.find()) {

            String group = httpSchemeMatch.group(1);
            String scheme = group.toLowerCase(Locale.ROOT);
            if (!requireWordBoundary) {
                return scheme;
            }

            // The same boundary rule as above, so https:443 is skipped under requireWordBoundary,
            // while https: alone at the end is reported.
            int endIndex = httpSchemeMatch.end();
            if (endIndex >= cleanedInput.length() || !isWordChar(cleanedInput.charAt(endIndex))) {
                return scheme;
            }
        }

        return null;
    }

    private static boolean isWordChar(char ch) {
        return Character.isLetterOrDigit(ch) || ch == '_';
    }

    /**
     * True for the domain itself or for a host ending in a dot plus the domain, so sub.example.com
     * matches example.com but badexample.com does not.
     */
    public static boolean isSameOrSubdomain(String host, String domain) {
        return host.equals(domain) || host.endsWith(".".concat(domain));
    }

    public static UrlValidationResult validateUrl(String input) {
        String trimmed = StringsKt.trim(input).toString();

        if (trimmed.length() == 0) {
            return new UrlValidationResult.Invalid("URL cannot be empty");
        }

        Matcher httpMatch = HTTP_URL_PATTERN.matcher(trimmed);
        if (httpMatch.find()) {
            String urlGroup = httpMatch.group(1);
            if (urlGroup != null) {
                String leadingScheme = extractScheme(trimmed.substring(0, httpMatch.start(1)), true);
                if (leadingScheme != null) {
                    return new UrlValidationResult.Invalid("Unsupported or unsafe URL scheme: ".concat(leadingScheme));
                }
                // The untrimmed input is passed along and recorded in the result, while the URL
                // itself is trimmed of trailing punctuation.
                return normalizeUrl(input, trimUrl(urlGroup, false));
            }
        }

        // Without an explicit URL, a disallowed scheme anywhere in the text rejects it, with no
        // word-boundary allowance, so tel:5 is rejected here.
        String detectedScheme = extractScheme(trimmed, false);
        if (detectedScheme != null) {
            return new UrlValidationResult.Invalid("Unsupported or unsafe URL scheme: ".concat(detectedScheme));
        }

        // Splits on runs of whitespace; when there is none, the whole trimmed text is the only
        // candidate.
        Pattern separatorPattern = Pattern.compile("\\s+");
        Matcher matcher = separatorPattern.matcher(trimmed);
        List urlLikeCandidates;
        if (!matcher.find()) {
            urlLikeCandidates = Collections.singletonList(trimmed);
        } else {
            ArrayList parts = new ArrayList<>(10);
            int start = 0;
            do {
                parts.add(trimmed.subSequence(start, matcher.start()).toString());
                start = matcher.end();
            } while (matcher.find());
            parts.add(trimmed.subSequence(start, trimmed.length()).toString());
            urlLikeCandidates = parts;
        }

        UrlValidationResult.Invalid firstInvalid = null;
        for (String candidate : (List<String>) urlLikeCandidates) {
            String candidateValue = trimUrl(candidate, true);
            // Candidates that are empty after trimming, start with / or contain @ are skipped
            // without affecting the final result.
            if (candidateValue.length() != 0 && !candidateValue.startsWith("/")
                    && !candidateValue.contains("@")) {
                String lowercaseCandidate = candidateValue.toLowerCase(Locale.ROOT);

                // localhost, alone or followed by :, /, ? or #, bypasses the dotted-host
                // requirement below; a plain word such as hello is skipped.
                if (!lowercaseCandidate.equals("localhost") && !lowercaseCandidate.startsWith("localhost:")
                        && !lowercaseCandidate.startsWith("localhost/")
                        && !lowercaseCandidate.startsWith("localhost?")
                        && !lowercaseCandidate.startsWith("localhost#")) {
                    String hostPart = candidateValue.split("[/?#]", -1)[0];

                    // Skip candidates without a dotted host or a bracketed IPv6 literal
                    if (hostPart.indexOf('.') < 0 && (!hostPart.startsWith("[") || hostPart.indexOf(']') < 0)) {
                        continue;
                    }
                }

                // Each candidate is tried as https. The first Valid result is returned at once;
                // otherwise the first Invalid reason is kept to report later.
                UrlValidationResult result = normalizeUrl(input, "https://".concat(candidateValue));
                if (result instanceof UrlValidationResult.Valid) {
                    return result;
                }
                if (result instanceof UrlValidationResult.Invalid) {
                    if (firstInvalid == null) {
                        firstInvalid = (UrlValidationResult.Invalid) result;
                    }
                    continue;
                }
                throw new IllegalStateException();
            }
        }
        if (firstInvalid != null) {
            return firstInvalid;
        }
        // Reached when no candidate qualified; for example, "hello world" has no scheme and no
        // dotted word.
        return new UrlValidationResult.Invalid("No valid HTTP or HTTPS URL found");
    }

    /**
     * Trims whitespace, optionally strips leading opening brackets and quotes, then removes
     * trailing punctuation one character at a time.
     */
    public static String trimUrl(String input, boolean stripLeadingBracketsAndQuotes) {
        String output = StringsKt.trim(input).toString();
        if (stripLeadingBracketsAndQuotes) {
            while (output.length() > 0) {
                if (output.length() != 0) {
                    char firstChar = output.charAt(0);
                    if (new String(TRIM_CHARS).indexOf(firstChar) >= 0) {
                        output = output.substring(1);
                        continue;
                    }
                    break;
                }
                throw new NoSuchElementException("Char sequence is empty.");
            }
        }

        // Drop trailing punctuation, but keep a ')' that closes an opening one
        int newLength;
        for (; output.length() > 0; output = output.substring(0, newLength)) {
            char lastChar = output.charAt(output.length() - 1);
            if (!TRAILING_PUNCTUATION.contains(lastChar)) {
                break;
            }
            // A trailing ) ends the trimming when the string has no more ) than (. Example:
            // "a.com/x_(y))." loses the dot, then one ) because two closers outnumber one opener,
            // and stops at "a.com/x_(y)".
            if (lastChar == ')') {
                int closeParen = 0;
                for (int i = 0; i < output.length(); i++) {
                    if (output.charAt(i) == ')') {
                        closeParen++;
                    }
                }
                int openParen = 0;
                for (int i = 0; i < output.length(); i++) {
                    if (output.charAt(i) == '(') {
                        openParen++;
                    }
                }
                if (closeParen <= openParen) {
                    return output;
                }
            }
            newLength = output.length() - 1;
            if (newLength < 0) {
                newLength = 0;
            }
        }

        return output;
    }

    public static UrlValidationResult normalizeUrl(String originalInput, String url) {
        // Any character below space, or DEL, rejects the URL before parsing; unlike extractScheme,
        // tabs and newlines are rejected too.
        for (int i = 0; i < url.length(); i++) {
            char charCode = url.charAt(i);
            if (charCode < ' ' || charCode == '\u007f') {
                return new UrlValidationResult.Invalid("URL contains invalid control characters");
            }
        }

        Object lastSegment = null;
        HttpUrl base = null;
        try {
            // HttpUrl.get throws IllegalArgumentException for text it cannot parse; base then
            // stays null and the Invalid result below is returned.
            base = HttpUrl.get(url);
        } catch (IllegalArgumentException e) {
            // Unparseable input is reported as an invalid URL below.
        }
        if (base == null) {
            return new UrlValidationResult.Invalid("Invalid URL format or port");
        }

        String host = base.host();
        String lowercaseHost = host.toLowerCase(Locale.ROOT);

        // Breaking out of validHost goes on to the port check, while breaking out of invalidHost,
        // or reaching its end, returns the invalid-host result. A blank host goes straight to that
        // result; localhost and hosts that pass the IPv4 test skip the name rules.
        invalidHost: {
            if (!StringsKt.isBlank(lowercaseHost)) {
                validHost: {
                    if (!lowercaseHost.equals("localhost")) {
                        List parts = Arrays.asList(lowercaseHost.split("\\.", -1));
                        // Accept dotted IPv4 addresses with four octets in range
                        notIpv4: {
                            if (parts.size() == 4) {
                                if (!parts.isEmpty()) {
                                    for (String part : (List<String>) parts) {
                                        if (part.length() != 0 && part.length() <= 3) {
                                            for (int i = 0; i < part.length(); i++) {
                                                if (!Character.isDigit(part.charAt(i))) {
                                                    break notIpv4;
                                                }
                                            }
                                            Integer octetValue = StringsKt.toIntOrNull(part, 10);
                                            if (octetValue != null) {
                                                int octet = octetValue;
                                                if (octet >= 0 && octet < 256) {
                                                    continue;
                                                }
                                            }
                                        }
                                        break notIpv4;
                                    }
                                }
                                break validHost;
                            }
                        }
                        // Hosts with ':' (IPv6) are accepted as is; others need valid labels and a non-numeric TLD
                        if (lowercaseHost.indexOf(':') < 0) {
                            List labels = Arrays.asList(lowercaseHost.split("\\.", -1));
                            // Names need at least two labels, each 1 to 63 characters long, so a
                            // single label such as intranet, or a host with an empty label like
                            // a..com, is invalid.
                            if (labels.size() >= 2) {
                                if (!labels.isEmpty()) {
                                    for (String label : (List<String>) labels) {
                                        if (label.length() != 0 && label.length() <= 63) {
                                            continue;
                                        }
                                        break invalidHost;
                                    }
                                }
                                CharSequence tld = (CharSequence) labels.get(labels.size() - 1);
                                // The last label must contain a non-digit. At the first non-digit,
                                // every label is matched against HOST_LABEL_PATTERN: if all match,
                                // the host is accepted, and the first one that fails makes it
                                // invalid. A last label made only of digits ends the loop and
                                // makes the host invalid.
                                for (int i = 0; i < tld.length(); i++) {
                                    if (!Character.isDigit(tld.charAt(i))) {
                                        if (!labels.isEmpty()) {
                                            Iterator labelIterator = labels.iterator();
                                            String label;
                                            do {
                                                if (!labelIterator.hasNext()) {
                                                    break validHost;
                                                }
                                                label = (String) labelIterator.next();
                                            } while (HOST_LABEL_PATTERN.matcher(label).find());
                                            break;
                                        }
                                        break validHost;
                                    }
                                }
                            }
                            break invalidHost;
                        }
                    }
                }

                int port = base.port();
                if (1 <= port && port < 65536) {
                    HttpUrl.Builder normalizedBuilder = base.newBuilder();
                    // The normalized URL keeps the scheme, host, port, path and allowed query, but
                    // drops the user name, password and fragment.
                    normalizedBuilder.username("");
                    normalizedBuilder.password("");
                    normalizedBuilder.fragment(null);

                    Set paramNames = base.queryParameterNames();

                    int remainingQueryCount = 0;
                    // Parameters with an empty name, a utm_ prefix or a name in TRACKING_PARAMS
                    // (compared in lowercase) are removed. When none survive, the query is set to
                    // null so the URL carries no query at all rather than an empty one.
                    for (String name : (Set<String>) paramNames) {
                        if (name.length() != 0) {
                            String lowercaseName = name.toLowerCase(Locale.ROOT);
                            if (!lowercaseName.startsWith("utm_") && !TRACKING_PARAMS.contains(lowercaseName)) {
                                remainingQueryCount++;
                                continue;
                            }
                        }
                        normalizedBuilder.removeAllQueryParameters(name);
                    }

                    if (remainingQueryCount == 0) {
                        normalizedBuilder.query(null);
                    }
                    HttpUrl normalized = normalizedBuilder.build();
                    String normalizedHost = normalized.host();

                    String encodedPath = normalized.encodedPath();
                    String lowercasePath = encodedPath.toLowerCase(Locale.ROOT);

                    NormalizedUrlKind urlKind;
                    kindFound: {
                        noSuffix: {
                            // Classification tries the media suffixes first, then the detail-page
                            // path checks in order; anything left over is a SOURCE_LISTING. For
                            // example, /v/clip.m3u8 is DIRECT_MEDIA, /video/abc is a detail page,
                            // /video/search is not matched by either video pattern, and
                            // /videos/all is a listing.
                            if (DIRECT_MEDIA_SUFFIXES == null || !DIRECT_MEDIA_SUFFIXES.isEmpty()) {
                                Iterator suffixIterator = DIRECT_MEDIA_SUFFIXES.iterator();
                                do {
                                    if (!suffixIterator.hasNext()) {
                                        break noSuffix;
                                    }
                                } while (!lowercasePath.endsWith((String) suffixIterator.next()));
                                urlKind = NormalizedUrlKind.DIRECT_MEDIA;
                                break kindFound;
                            }
                        }
                        if (lowercasePath.endsWith("/view_video.php")) {
                            urlKind = NormalizedUrlKind.VIDEO_DETAIL_PAGE;
                        } else if (lowercasePath.equals("/watch") && (normalized.queryParameter("") != null || normalized.queryParameter("") != null)) {
                            urlKind = NormalizedUrlKind.VIDEO_DETAIL_PAGE;
                        } else if ((lowercasePath.equals("/watch/") || lowercasePath.startsWith("/watch/") || lowercasePath.contains("/watch/")) && !lowercasePath.contains("/watch/search")) {
                            urlKind = NormalizedUrlKind.VIDEO_DETAIL_PAGE;
                        } else if (VIDEO_PATH_PATTERN.matcher(lowercasePath).find()) {
                            urlKind = NormalizedUrlKind.VIDEO_DETAIL_PAGE;
                        } else if (VIDEO_ID_PATTERN.matcher(lowercasePath).find()) {
                            urlKind = NormalizedUrlKind.VIDEO_DETAIL_PAGE;
                        } else {
                            urlKind = NormalizedUrlKind.SOURCE_LISTING;
                        }
                    }

                    // Direct media is named after its last non-blank path segment, everything else after the host
                    String suggestedTitle;
                    fileNameFound: {
                        // Only direct media takes its title from the last non-blank path segment,
                        // searched from the end backwards.
                        if (urlKind == NormalizedUrlKind.DIRECT_MEDIA) {
                            List pathSegments = normalized.pathSegments();
                            ListIterator segmentIterator = pathSegments.listIterator(pathSegments.size());
                            while (segmentIterator.hasPrevious()) {
                                Object segment = segmentIterator.previous();
                                if (!StringsKt.isBlank((String) segment)) {
                                    lastSegment = segment;
                                    break;
                                }
                            }
                            suggestedTitle = (String) lastSegment;
                            if (suggestedTitle != null && !StringsKt.isBlank(suggestedTitle)) {
                                break fileNameFound;
                            }
                        }
                        // Other URLs, and media URLs without a usable segment, take a title from
                        // the lowercased host, falling back to the host as parsed when that result
                        // is blank.
                        String lowercaseHostForName = normalizedHost.toLowerCase(Locale.ROOT);
                        String strippedHost = StringsKt.removeSuffix(lowercaseHostForName, (CharSequence) "");
                        suggestedTitle = StringsKt.isBlank(strippedHost) ? normalizedHost : strippedHost;
                    }

                    // The result carries the original input, the normalized URL string, the host
                    // lowercased before normalization, the kind and the title.
                    return new UrlValidationResult.Valid(new NormalizedUrlResult(originalInput, normalized.toString(), lowercaseHost, urlKind, suggestedTitle));
                }
                // Ports outside 1 to 65535 are reported with their number.
                return new UrlValidationResult.Invalid("Port out of range: " + port);
            }
        }
        // Reached for blank hosts and for names that fail the label rules.
        return new UrlValidationResult.Invalid("Invalid host: ".concat(lowercaseHost));
    }
}
