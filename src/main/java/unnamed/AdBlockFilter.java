/*
 * Classifies a requested URL as allowed or blocked for ad filtering, returning an AdBlockDecision
 * that carries a readable reason and a short tag such as "domain:…" or "path:…". decide is the
 * entry point: it rejects dangerous URI schemes, then parses the URL with OkHttp's HttpUrl,
 * resolving protocol-relative and relative forms against the page URL. It then checks the host
 * against the ad-network domain set and ad subdomain labels, and finally passes the path to
 * findExplicitAd, hasMediaExtension and findNonMediaAdPath in that order. The static lists are
 * shared by all instances, while each instance holds its own domain set and extra path list, both
 * fixed at construction.
 */
package unnamed;

import com.tornemex.videostreamer.domain.model.AdBlockDecision;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;

public final class AdBlockFilter implements AdBlocker {
    /**
     * Suffixes tested with endsWith against a lower-cased path. A match lets a URL through only if
     * no explicit ad pattern matched first, so "/seg1.ts" is allowed but "/preroll.ts" is not.
     */
    public static final Set<String> mediaExtensions = Set.of(new String[]{".m3u8", ".mpd", ".mp4", ".m4s", ".ts", ".webm", ".aac", ".vtt"});

    /**
     * Prefixes compared against the URL after lower-casing and removing whitespace and control
     * characters; the first entry that matches names the block.
     */
    public static final List<String> unsafeSchemes = List.of(new String[]{"intent:", "market:", "javascript:", "vbscript:", "data:", "blob:", "file:", "content:", "ftp:", "rtsp:", "tel:", "mailto:", "sms:", "itms-apps:", "itms-appss:"});

    /**
     * A keyword matches only as a whole segment bounded by the start, the end, or one of / . _ -,
     * so "/ads/vast.xml" matches "vast" while "/vastly" does not.
     */
    public static final Pattern explicitAdPathPattern = Pattern.compile("(?:^|[/._-])(vast|vmap|preroll|pre-roll|midroll|mid-roll|postroll|post-roll|popunder|clickunder|ima3)(?:$|[/._-])");

    /**
     * Matches a parameter name at the start of the query or after &, so "a=1&vmap=x" yields
     * "vmap"; only the name in group 1 is reported.
     */
    public static final Pattern explicitAdQueryPattern = Pattern.compile("(?:^|&)(ad_type|vast|vmap|preroll|midroll|popunder|clickunder)=([^&]*)");

    /**
     * Plain substrings looked for anywhere in the path; when several occur, list order decides
     * which one is reported.
     */
    public static final List<String> adEndpoints = List.of(new String[]{"/pagead/", "/ad_banner", "/ad-banner", "/adbanner", "/ads/banner", "/ads/popup", "/ads/popunder", "/ads/preroll", "/ads/midroll", "/ads/vast", "/adserver/", "/thumb-ad", "/thumb_ad"});

    /**
     * Substrings for scripts, frames and tracking paths. They are consulted only after the
     * media-extension check, so a media file under one of these paths is allowed.
     */
    public static final List<String> nonMediaAdPaths = List.of(new String[]{"/ad-frame", "/ad_frame", "/adframe", "/ads.js", "/ad.js", "/pop.js", "/pops.js", "/banner.js", "/advertising.js", "/adsense", "/adclick", "/adview", "/adtrack", "/adpixel", "/delivery/ajs.php", "/delivery/ck.php", "/delivery/lg.php"});

    /**
     * Domains blocked together with every subdomain, through the parent-suffix walk in decide.
     */
    public static final Set<String> adNetworkDomains = Set.of(new String[]{"doubleclick.net", "googlesyndication.com", "googleadservices.com", "googletagservices.com", "adservice.google.com", "pagead2.googlesyndication.com", "amazon-adsystem.com", "adsafeprotected.com", "moatads.com", "scorecardresearch.com", "quantserve.com", "zedo.com", "adroll.com", "bidswitch.net", "casalemedia.com", "smartadserver.com", "spotxchange.com", "spotx.tv", "springserve.com", "connatix.com", "criteo.com", "criteo.net", "pubmatic.com", "rubiconproject.com", "openx.net", "adnxs.com", "mgid.com", "taboola.com", "outbrain.com", "revcontent.com", "exoclick.com", "exosrv.com", "realsrv.com", "trafficjunky.net", "trafficjunky.com", "juicyads.com", "popads.net", "popcash.net", "propellerads.com", "propu.sh", "adsterra.com", "effectivegatecpm.com", "highperformanceformat.com", "adskeeper.com", "adskeeper.co.uk", "clickadu.com", "hilltopads.net", "hilltopads.com", "tsyndicate.com", "trafficstars.com", "adtng.com", "ero-advertising.com", "plugrush.com"});
    /**
     * Built-in ad domains plus any non-empty extra hosts, looked up by exact host and then by each
     * parent suffix.
     */
    public final Set<String> domainSet;
    /**
     * Non-empty extra substrings, searched after nonMediaAdPaths in findNonMediaAdPath.
     */
    public final ArrayList extraNonMediaPaths;

    /**
     * Copies the static domain set into a mutable HashSet so extra hosts can be added. Zero-length
     * entries are dropped because an empty string is contained in every path and would match
     * everything.
     */
    public AdBlockFilter() {
        Set<String> domains = new HashSet<>();
        domains.addAll(adNetworkDomains);
        // No extra hosts or paths are configured in the app, so these lists stay empty.
        ArrayList extraHosts = new ArrayList();
        ArrayList nonEmptyHosts = new ArrayList();
        for (Object host : extraHosts) {
            if (((String) host).length() > 0) {
                nonEmptyHosts.add(host);
            }

        }

        for (Object host : nonEmptyHosts) {
            String domain = (String) host;
            domains.add(domain);
        }
        this.domainSet = domains;

        ArrayList extraPaths = new ArrayList();
        ArrayList nonEmptyPaths = new ArrayList();
        for (Object path : extraPaths) {
            if (((String) path).length() > 0) {
                nonEmptyPaths.add(path);
            }

        }

        this.extraNonMediaPaths = nonEmptyPaths;
    }


    /**
     * Returns a Block for the first ad keyword segment the regex finds, otherwise for the first
     * adEndpoints substring, otherwise null. Callers pass an already lower-cased path because the
     * regex and the list are lower-case only.
     */
    public static AdBlockDecision.Block findExplicitAd(String path) {
        Matcher matchResult = explicitAdPathPattern.matcher(path);
        if (matchResult.find()) {
            String value = matchResult.group(1);
            return new AdBlockDecision.Block("Blocked explicit ad/VAST path segment: " + value, "path:" + value);
        }

        String endpoint = null;

        for (String adEndpoint : adEndpoints) {
            if (path.contains(adEndpoint)) {
                endpoint = adEndpoint;
                break;
            }
        }

        if (endpoint != null) {
            return new AdBlockDecision.Block("Blocked explicit ad endpoint: ".concat(endpoint), "path:".concat(endpoint));
        }
        return null;
    }

    /**
     * True when the path ends with any media suffix. The query is never part of the input, so
     * "/v.mp4?x=1" is tested as "/v.mp4".
     */
    public static boolean hasMediaExtension(String path) {
        for (String extension : mediaExtensions) {
            if (path.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the built-in list before the extra paths and returns a Block naming the first
     * substring found, or null when none appears.
     */
    public final AdBlockDecision.Block findNonMediaAdPath(String path) {
        String matchedPath = null;

        for (String nonMediaValue : nonMediaAdPaths) {
            if (path.contains(nonMediaValue)) {
                matchedPath = nonMediaValue;
                break;
            }
        }

        if (matchedPath == null) {
            for (Object extraValue : this.extraNonMediaPaths) {
                String extraPath = (String) extraValue;
                if (path.contains(extraPath)) {
                    matchedPath = extraPath;
                    break;
                }
            }
        }

        if (matchedPath != null) {
            return new AdBlockDecision.Block("Blocked non-media ad resource path: ".concat(matchedPath), "path:".concat(matchedPath));
        }
        return null;
    }

    /**
     * url must be non-null because it is trimmed straight away. pageUrl may be null; it only
     * supplies a scheme or a base for relative input. Checks run in a fixed order and the first
     * hit decides.
     */
    public final AdBlockDecision decide(String url, String pageUrl) {
        String trimmedUrl = url.trim();
        // Empty input and about:blank are allowed without further checks.
        if (trimmedUrl.length() != 0 && !trimmedUrl.equalsIgnoreCase("about:blank")) {
            String lowerUrl = trimmedUrl.toLowerCase(Locale.US);
            StringBuilder compactUrl = new StringBuilder(trimmedUrl.length());
            int index = 0;

            // Drop whitespace and control characters so they cannot hide a scheme
            for (int length = trimmedUrl.length(); index < length; index++) {
                char ch = trimmedUrl.charAt(index);
                // Keeps only characters above space that are not DEL, so "java\tscript:x" compacts
                // to "javascript:x" and is caught below.
                if (ch > ' ' && ch != 127) {
                    compactUrl.append(Character.toLowerCase(ch));
                }
            }

            String strippedUrl = compactUrl.toString();

            String unsafeScheme = null;
            for (String scheme : unsafeSchemes) {
                if (strippedUrl.startsWith(scheme)) {
                    unsafeScheme = scheme;
                    break;
                }
            }

            if (unsafeScheme != null) {
                return new AdBlockDecision.Block("Blocked unsafe or popup URI scheme: ".concat(unsafeScheme), "scheme:".concat(unsafeScheme));
            } else {
                HttpUrl uri;
                // Any failure to parse the page URL just leaves no base. Relative resolution is
                // then disabled and protocol-relative URLs default to https.
                if (pageUrl != null) {
                    String trimmedPageUrl = pageUrl.trim();
                    if (trimmedPageUrl != null) {
                        try {
                            uri = HttpUrl.get(trimmedPageUrl);
                        } catch (IllegalArgumentException parseError) {
                            uri = null;
                        }
                    } else {
                        uri = null;
                    }
                } else {
                    uri = null;
                }

                HttpUrl parsedUrl;
                String str;
                if (trimmedUrl.startsWith("//")) {
                    if (uri == null || (str = uri.scheme()) == null) {
                        str = "https";
                    }
                    String protocolRelative = str + ":" + trimmedUrl;
                    try {
                        parsedUrl = HttpUrl.get(protocolRelative);
                    } catch (IllegalArgumentException ex) {
                        parsedUrl = null;
                    }
                } else {
                    parsedUrl = null;
                    try {
                        parsedUrl = HttpUrl.get(trimmedUrl);
                    } catch (IllegalArgumentException ignored) {
                        // fall back to resolving against the page URL
                    }

                    // A relative URL such as "img/a.png" is resolved against the page; resolve
                    // returns null when it cannot build a URL, which leaves parsedUrl null.
                    if (parsedUrl == null) {
                        if (uri != null) {
                            parsedUrl = uri.resolve(trimmedUrl);
                        } else {
                            parsedUrl = null;
                        }
                    }
                }

                if (parsedUrl == null) {
                    // With no parsed URL, the raw lower-cased text up to the first ? or # is
                    // treated as the path, so "x/vast.xml?y" is checked as "x/vast.xml". The path
                    // checks keep the same order, but the host and query checks are skipped.
                    String barePath = lowerUrl.split("[?#]", 2)[0];
                    AdBlockDecision.Block explicitBlock = findExplicitAd(barePath);
                    if (explicitBlock != null) {
                        return explicitBlock;
                    }
                    if (hasMediaExtension(barePath)) {
                        return AdBlockDecision.Allow.INSTANCE;
                    }
                    AdBlockDecision.Block pathBlock = findNonMediaAdPath(barePath);
                    if (pathBlock != null) {
                        return pathBlock;
                    }
                    return AdBlockDecision.Allow.INSTANCE;
                } else {
                    Locale usLocale = Locale.US;
                    // Trailing dots are stripped so "doubleclick.net." matches the same set entry
                    // as "doubleclick.net".
                    str = parsedUrl.host().toLowerCase(usLocale).replaceAll("\\.+$", "");
                    String path = parsedUrl.encodedPath().toLowerCase(usLocale);
                    String query = parsedUrl.encodedQuery();
                    String lowerQuery = null;
                    if (query != null) {
                        lowerQuery = query.toLowerCase(usLocale);
                    }

                    Set<String> domains = this.domainSet;
                    String matchedDomain = null;
                    // Tries the exact host first, then each suffix after a dot. For
                    // "a.b.doubleclick.net" the loop tries "b.doubleclick.net" and then
                    // "doubleclick.net", which matches.
                    if (!domains.contains(str)) {
                        // Check every parent domain after each dot
                        for (int dot = str.indexOf('.'); dot != -1; dot = str.indexOf('.', dot)) {
                            // Stepping past the dot makes the suffix exclude it and starts the
                            // next indexOf search after it; if the dot is the last character,
                            // nothing is left to test.
                            dot++;
                            if (dot >= str.length()) {
                                break;
                            }

                            String parentDomain = str.substring(dot);
                            if (domains.contains(parentDomain)) {
                                matchedDomain = parentDomain;
                                break;
                            }
                        }
                    } else {
                        matchedDomain = str;
                    }

                    if (matchedDomain != null) {
                        // The reason names the full host, while the tag names the list entry that
                        // matched.
                        return new AdBlockDecision.Block("Blocked ad-network domain: " + str, "domain:".concat(matchedDomain));
                    } else {
                        boolean adSubdomain;
                        // Only whole labels count: "ads.example.com" and "cdn.ads.example.com" are
                        // blocked, but "myads.example.com" is not.
                        if (!str.startsWith("ads.") && !str.contains(".ads.") && !str.startsWith("adserver.") && !str.contains(".adserver.")) {
                            adSubdomain = false;
                        } else {
                            adSubdomain = true;
                        }

                        if (adSubdomain) {
                            return new AdBlockDecision.Block("Blocked ad subdomain host: ".concat(str), "subdomain:ad-label");
                        } else {
                            // Ad keywords in the path win over media extensions, so
                            // "/preroll/seg.ts" is blocked.
                            AdBlockDecision.Block block = findExplicitAd(path);
                            if (block != null) {
                                return block;
                            } else {
                                if (lowerQuery != null) {
                                    // The query is matched in its encoded, lower-cased form, and
                                    // only after the host and path checks have passed.
                                    Matcher queryMatch = explicitAdQueryPattern.matcher(lowerQuery);
                                    if (queryMatch.find()) {
                                        String parameter = queryMatch.group(1);
                                        return new AdBlockDecision.Block("Blocked explicit ad query parameter: " + parameter, "query:" + parameter);
                                    }
                                }

                                // A media file is allowed before the non-media list is consulted,
                                // so "/adview/clip.mp4" passes while "/adview/x.gif" is blocked.
                                if (hasMediaExtension(path)) {
                                    return AdBlockDecision.Allow.INSTANCE;
                                } else {
                                    AdBlockDecision.Block adBlock = findNonMediaAdPath(path);
                                    return adBlock != null ? adBlock : AdBlockDecision.Allow.INSTANCE;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            return AdBlockDecision.Allow.INSTANCE;
        }
    }
}
