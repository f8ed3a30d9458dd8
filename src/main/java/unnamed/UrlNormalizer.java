package unnamed;

import com.tornemex.videostreamer.domain.model.NormalizedUrlKind;
import com.tornemex.videostreamer.domain.model.NormalizedUrlResult;
import com.tornemex.videostreamer.domain.model.UrlValidationResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Accepts user-entered text containing an HTTP/HTTPS URL and returns a validated [NormalizedUrlResult].
 */
public final class UrlNormalizer {
    public static final UrlNormalizer INSTANCE = new UrlNormalizer();

    public static final RegexMatcher HTTP_URL_PATTERN = new RegexMatcher("(?:^|[\\s(<\\[{\"'])(https?://\\S+)", RegexFlag.IGNORE_CASE);
    public static final RegexMatcher UNSAFE_SCHEME_PATTERN =
            new RegexMatcher("(?:^|[\\s(<\\[{\"'])(javascript|data|file|content|intent|about|vbscript|blob|tel|mailto|sms|market|ftp|rtsp):", RegexFlag.IGNORE_CASE);
    public static final RegexMatcher SCHEME_PATTERN = new RegexMatcher("", RegexFlag.IGNORE_CASE);
    public static final RegexMatcher HTTP_SCHEME_PATTERN = new RegexMatcher("(?:^|[\\s(<\\[{\"'])(https?):(?!//)", RegexFlag.IGNORE_CASE);
    public static final RegexMatcher FALLBACK_PATTERN = new RegexMatcher("");
    public static final RegexMatcher VIDEO_PATH_PATTERN = new RegexMatcher("/video(?:\\d+|\\.[a-z0-9]+)(?:/|$)");
    public static final RegexMatcher VIDEO_ID_PATTERN =
            new RegexMatcher("/video/(?!search(?:/|$)|categories?(?:/|$)|tags?(?:/|$)|popular(?:/|$)|trending(?:/|$)|latest(?:/|$))[^/]+");

    public static final Set TRACKING_PARAMS = SetFactory.setOf(new String[] {"fbclid", "gclid", "yclid", "", "", "ref_pop", "pop"});

    public static final List DIRECT_MEDIA_SUFFIXES = ListFactory.listOf(new String[] {"", "", "", ""});
    public static final char[] TRIM_CHARS = new char[] {};
    public static final Set TRAILING_PUNCTUATION = SetFactory.setOf(new Character[] {});

    public static String extractScheme(String url, boolean requireWordBoundary) {
        int length = url.length();
        StringBuilder builder = new StringBuilder(length);
        int inputLength = url.length();
        // Keep printable characters plus line breaks and tabs
        for (int index = 0; index < inputLength; index++) {
            char ch = url.charAt(index);
            if (Comparisons.compare(ch, 32) >= 0 && ch != '\u007f' || ch == '\n' || ch == '\r' || ch == '\t') {
                builder.append(ch);
            }
        }
        String cleanedInput = builder.toString();

        FilterSequence unsafeMatches = RegexMatcher.findAll(UNSAFE_SCHEME_PATTERN, cleanedInput);

        MatchIterator unsafeIterator = new MatchIterator(unsafeMatches);
        while (unsafeIterator.hasNext()) {
            RegexMatch unsafeMatch = (RegexMatch) unsafeIterator.next();

            String group = (String) ((MatchGroups) unsafeMatch.groups()).get(1);
            Locale locale = Locale.ROOT;
            String scheme = StringFormatUtils.toLowerCase(locale, group, locale);
            if (!requireWordBoundary || scheme.equals("javascript") || scheme.equals("vbscript")) {
                return scheme;
            }

            int endIndex = unsafeMatch.range().last + 1;
            if (endIndex >= cleanedInput.length() || !CharClass.isWordChar(cleanedInput.charAt(endIndex))) {
                return scheme;
            }
        }

        RegexMatch genericMatch = RegexMatcher.findFirst(SCHEME_PATTERN, cleanedInput);
        if (genericMatch != null) {
            String group = (String) ((MatchGroups) genericMatch.groups()).get(1);
            Locale locale = Locale.ROOT;
            String scheme = StringFormatUtils.toLowerCase(locale, group, locale);
            if (!scheme.equals("http") && !scheme.equals("https")) {
                return scheme;
            }
        }

        FilterSequence httpSchemeMatches = RegexMatcher.findAll(HTTP_SCHEME_PATTERN, cleanedInput);

        MatchIterator httpIterator = new MatchIterator(httpSchemeMatches);
        while (httpIterator.hasNext()) {
            RegexMatch httpSchemeMatch = (RegexMatch) httpIterator.next();

            String group = (String) ((MatchGroups) httpSchemeMatch.groups()).get(1);
            Locale locale = Locale.ROOT;
            String scheme = StringFormatUtils.toLowerCase(locale, group, locale);
            if (!requireWordBoundary) {
                return scheme;
            }

            int endIndex = httpSchemeMatch.range().last + 1;
            if (endIndex >= cleanedInput.length() || !CharClass.isWordChar(cleanedInput.charAt(endIndex))) {
                return scheme;
            }
        }

        return null;
    }

    public static boolean isSameOrSubdomain(String host, String domain) {
        return host.equals(domain) || StringMatchUtils.endsWith(host, ".".concat(domain), false);
    }

    public static UrlValidationResult validateUrl(String input) {
        String trimmed = KotlinStrings.trim(input).toString();

        if (trimmed.length() == 0) {
            return new UrlValidationResult.Invalid("URL cannot be empty");
        }

        RegexMatch httpMatch = RegexMatcher.findFirst(HTTP_URL_PATTERN, trimmed);
        if (httpMatch != null) {
            MatchGroup urlGroup = httpMatch.groupList.group(1);
            if (urlGroup != null) {
                String leadingScheme = extractScheme(trimmed.substring(0, urlGroup.range.first), true);
                if (leadingScheme != null) {
                    return new UrlValidationResult.Invalid("Unsupported or unsafe URL scheme: ".concat(leadingScheme));
                }
                return normalizeUrl(input, trimUrl(urlGroup.value, false));
            }
        }

        String detectedScheme = extractScheme(trimmed, false);
        if (detectedScheme != null) {
            return new UrlValidationResult.Invalid("Unsupported or unsafe URL scheme: ".concat(detectedScheme));
        }

        Pattern separatorPattern = Pattern.compile("");
        Matcher matcher = separatorPattern.matcher(trimmed);
        List urlLikeCandidates;
        if (!matcher.find()) {
            urlLikeCandidates = ListFactory.singletonListOf(trimmed.toString());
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
            if (candidateValue.length() != 0 && !StringMatchUtils.startsWith(candidateValue, "/", false)
                    && !KotlinStrings.contains(candidateValue, "@", false)) {
                Locale locale = Locale.ROOT;
                String lowercaseCandidate = StringFormatUtils.toLowerCase(locale, candidateValue, locale);

                if (!lowercaseCandidate.equals("localhost") && !StringMatchUtils.startsWith(lowercaseCandidate, "localhost:", false)
                        && !StringMatchUtils.startsWith(lowercaseCandidate, "localhost/", false)
                        && !StringMatchUtils.startsWith(lowercaseCandidate, "localhost?", false)
                        && !StringMatchUtils.startsWith(lowercaseCandidate, "localhost#", false)) {
                    String inputPart = KotlinStrings.substringBefore('#', KotlinStrings.substringBefore('?', KotlinStrings.substringBefore('/', candidateValue)));

                    // Skip candidates without a dotted host or a bracketed IPv6 literal
                    if (!KotlinStrings.containsChar(inputPart, '.') && (!StringMatchUtils.startsWith(inputPart, "[", false) || !KotlinStrings.containsChar(inputPart, ']'))) {
                        continue;
                    }
                }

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
                Check.fail();
                return null;
            }
        }
        if (firstInvalid != null) {
            return firstInvalid;
        }
        return new UrlValidationResult.Invalid("No valid HTTP or HTTPS URL found");
    }

    public static String trimUrl(String input, boolean trimLeadingWhitespaceAndQuotes) {
        String output = KotlinStrings.trim(input).toString();
        if (trimLeadingWhitespaceAndQuotes) {
            while (output.length() > 0) {
                if (output.length() != 0) {
                    char firstChar = output.charAt(0);
                    if (ArrayUtils2.contains(TRIM_CHARS, firstChar)) {
                        output = KotlinStrings.drop(1, output);
                        continue;
                    }
                    break;
                }
                Logger2.log("Char sequence is empty.");
                return null;
            }
        }

        // Drop trailing punctuation, but keep a ')' that closes an opening one
        int newLength;
        for (; output.length() > 0; output = KotlinStrings.take(newLength, output)) {
            char lastChar = KotlinStrings.last(output);
            if (!TRAILING_PUNCTUATION.contains(lastChar)) {
                break;
            }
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
        for (int i = 0; i < url.length(); i++) {
            char charCode = url.charAt(i);
            if (charCode < ' ' || charCode == '\u007f') {
                return new UrlValidationResult.Invalid("URL contains invalid control characters");
            }
        }

        Object lastSegment = null;
        ParsedUrl base = null;
        try {
            UrlBuilder builder = new UrlBuilder();
            builder.parse(null, url);
            base = builder.build();
        } catch (IllegalArgumentException e) {
            // Unparseable input is reported as an invalid URL below.
        }
        if (base == null) {
            return new UrlValidationResult.Invalid("Invalid URL format or port");
        }

        String host = base.host;
        Locale locale = Locale.ROOT;
        String lowercaseHost = StringFormatUtils.toLowerCase(locale, host, locale);

        invalidHost: {
            if (!KotlinStrings.isBlank(lowercaseHost)) {
                validHost: {
                    if (!lowercaseHost.equals("localhost")) {
                        List parts = KotlinStrings.split(lowercaseHost, new char[] {});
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
                                            Integer octetValue = StringMatchUtils.toIntOrNull(10, part);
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
                        if (!KotlinStrings.containsChar(lowercaseHost, ':')) {
                            List labels = KotlinStrings.split(lowercaseHost, new char[] {});
                            if (labels.size() >= 2) {
                                if (!labels.isEmpty()) {
                                    for (String label : (List<String>) labels) {
                                        if (label.length() != 0 && label.length() <= 63) {
                                            continue;
                                        }
                                        break invalidHost;
                                    }
                                }
                                CharSequence tld = (CharSequence) ListUtils.last(labels);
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
                                            } while (FALLBACK_PATTERN.containsMatch(label));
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

                int port = base.port;
                if (1 <= port && port < 65536) {
                    UrlBuilder normalizedBuilder = base.newBuilder();
                    normalizedBuilder.username = Canonicalizer.canonicalize("", 0, 0, "", 251);
                    normalizedBuilder.password = Canonicalizer.canonicalize("", 0, 0, "", 251);
                    normalizedBuilder.query = null;

                    // Query names sit at the even indices of the names-and-values list
                    ArrayList namesAndValues = base.queryNamesAndValues;
                    Set paramNames;
                    if (namesAndValues == null) {
                        paramNames = AdHostList.EMPTY;
                    } else {
                        LinkedHashSet names = new LinkedHashSet<>();
                        IntProgression progression = RangeUtils.step(RangeUtils.until(0, namesAndValues.size()), 2);
                        int index = progression.first;
                        int last = progression.last;
                        int step = progression.step;
                        if (step > 0 && index <= last || step < 0 && last <= index) {
                            while (true) {
                                Object queryName = namesAndValues.get(index);
                                Objects.requireNonNull(queryName);
                                names.add(queryName);
                                if (index == last) {
                                    break;
                                }
                                index += step;
                            }
                        }
                        paramNames = Collections.unmodifiableSet(names);
                    }

                    int remainingQueryCount = 0;
                    for (String name : (Set<String>) paramNames) {
                        if (name.length() != 0) {
                            Locale nameLocale = Locale.ROOT;
                            String lowercaseName = StringFormatUtils.toLowerCase(nameLocale, name, nameLocale);
                            if (!StringMatchUtils.startsWith(lowercaseName, "", false) && !TRACKING_PARAMS.contains(lowercaseName)) {
                                remainingQueryCount++;
                                continue;
                            }
                        }
                        normalizedBuilder.removeQueryParameter(name);
                    }

                    if (remainingQueryCount == 0) {
                        normalizedBuilder.queryNamesAndValues = null;
                    }
                    ParsedUrl normalized = normalizedBuilder.build();
                    String normalizedHost = normalized.host;

                    String encodedPath = normalized.encodedPath();
                    Locale pathLocale = Locale.ROOT;
                    String lowercasePath = StringFormatUtils.toLowerCase(pathLocale, encodedPath, pathLocale);

                    List suffixList = DIRECT_MEDIA_SUFFIXES;
                    NormalizedUrlKind urlKind;
                    kindFound: {
                        noSuffix: {
                            if (suffixList == null || !suffixList.isEmpty()) {
                                Iterator suffixIterator = suffixList.iterator();
                                do {
                                    if (!suffixIterator.hasNext()) {
                                        break noSuffix;
                                    }
                                } while (!StringMatchUtils.endsWith(lowercasePath, (String) suffixIterator.next(), false));
                                urlKind = NormalizedUrlKind.DIRECT_MEDIA;
                                break kindFound;
                            }
                        }
                        if (StringMatchUtils.endsWith(lowercasePath, "/view_video.php", false)) {
                            urlKind = NormalizedUrlKind.VIDEO_DETAIL_PAGE;
                        } else if (lowercasePath.equals("/watch") && (normalized.queryParameter("") != null || normalized.queryParameter("") != null)) {
                            urlKind = NormalizedUrlKind.VIDEO_DETAIL_PAGE;
                        } else if ((lowercasePath.equals("/watch/") || StringMatchUtils.startsWith(lowercasePath, "/watch/", false) || KotlinStrings.contains(lowercasePath, "/watch/", false)) && !KotlinStrings.contains(lowercasePath, "/watch/search", false)) {
                            urlKind = NormalizedUrlKind.VIDEO_DETAIL_PAGE;
                        } else if (VIDEO_PATH_PATTERN.matches(lowercasePath)) {
                            urlKind = NormalizedUrlKind.VIDEO_DETAIL_PAGE;
                        } else if (VIDEO_ID_PATTERN.matches(lowercasePath)) {
                            urlKind = NormalizedUrlKind.VIDEO_DETAIL_PAGE;
                        } else {
                            urlKind = NormalizedUrlKind.SOURCE_LISTING;
                        }
                    }

                    // Direct media is named after its last non-blank path segment, everything else after the host
                    String strippedFileName;
                    fileNameFound: {
                        if (urlKind == NormalizedUrlKind.DIRECT_MEDIA) {
                            ArrayList pathSegments = normalized.pathSegments;
                            ListIterator segmentIterator = pathSegments.listIterator(pathSegments.size());
                            while (segmentIterator.hasPrevious()) {
                                Object segment = segmentIterator.previous();
                                if (!KotlinStrings.isBlank((String) segment)) {
                                    lastSegment = segment;
                                    break;
                                }
                            }
                            strippedFileName = (String) lastSegment;
                            if (strippedFileName != null && !KotlinStrings.isBlank(strippedFileName)) {
                                break fileNameFound;
                            }
                        }
                        Locale hostLocale = Locale.ROOT;
                        String lowercaseHostForName = normalizedHost.toLowerCase(hostLocale);
                        String strippedHost = KotlinStrings.removeSuffix(lowercaseHostForName, "");
                        strippedFileName = KotlinStrings.isBlank(strippedHost) ? normalizedHost : strippedHost;
                    }

                    return new UrlValidationResult.Valid(new NormalizedUrlResult(originalInput, normalized.url, lowercaseHost, urlKind, strippedFileName));
                }
                return new UrlValidationResult.Invalid(Messages.prefix(port, "Port out of range: "));
            }
        }
        return new UrlValidationResult.Invalid("Invalid host: ".concat(lowercaseHost));
    }
}
