/*
 * Loads a typeface synchronously from a list of font requests, caching results under a string key.
 * buildCacheKey derives that key from the request identifiers and the int passed with them, and
 * loadFontSync checks the cache, fetches font info, turns the fetch result into a status code and
 * creates, caches and returns a typeface. The static executor, lock and callback state are set up
 * once in the static initializer for font work that runs on another thread.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Trace;

import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class FontLoader {
    /**
     * Shared by every loadFontSync call and built with capacity argument 16; loadFontSync adds
     * entries only when a typeface was created.
     */
    public static final TypefaceCache typefaceCache = new TypefaceCache(16);
    public static final ThreadPoolExecutor fontExecutor;
    public static final Object fontLock;
    public static final FontRequestCallbacks fontLoaderState;

    static {
        ThreadFactoryImpl threadFactory = new ThreadFactoryImpl();
        LinkedBlockingDeque linkedBlockingDeque = new LinkedBlockingDeque();
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        // With zero core threads, at most one worker and an unbounded deque, queued font tasks run
        // one at a time in submission order. The idle worker exits after 10,000 ms.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 10000L, timeUnit, linkedBlockingDeque, threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        fontExecutor = threadPoolExecutor;
        fontLock = new Object();
        fontLoaderState = new FontRequestCallbacks(0);
    }

    /**
     * Example: identifiers "a" and "b" with i = 400 give "a-400;b-400". An empty list gives "".
     */
    public static String buildCacheKey(int i, List list) {
        StringBuilder sb = new StringBuilder();
        for (int i2 = 0; i2 < list.size(); i2++) {
            FontRequestEntry fontRequestEntry = (FontRequestEntry) list.get(i2);
            sb.append(fontRequestEntry.identifier);
            sb.append("-");
            sb.append(i);
            if (i2 < list.size() - 1) {
                sb.append(";");
            }
        }
        return sb.toString();
    }

    /**
     * Returns a FontResult that holds either a typeface or a status code: -1 when the package is
     * not found, -2 when the query is unavailable, 1 when the first family has no entries, a code
     * taken from the first family's entries, and -3 when no typeface could be created.
     */
    public static FontResult loadFontSync(String str, Context context, List list, int i) {
        Typeface createdTypeface;
        TypefaceCache cache = typefaceCache;
        // The outer finally closes this trace section on every return path, including the early
        // cache hit and the error codes.
        SpacerHelper.beginSection("getFontSync");
        try {
            Typeface typeface = (Typeface) cache.get(str);
            if (typeface != null) {
                return new FontResult(typeface);
            }
            FontQueryResult queryResult;
            try {
                queryResult = FontFetcher.fetchFonts(context, list);
            } catch (PackageManager.NameNotFoundException unused) {
                return new FontResult(-1);
            }
            List fonts = queryResult.fontInfos;
            // The first non-zero font result code decides; negative codes become -3.
            int resultCode;
            // Only the first family's entries are checked. For example, codes [0, 2, -1] give 2,
            // and [0, -5] give -3.
            if (!queryResult.unavailable) {
                FontEntry[] fontEntries = (FontEntry[]) fonts.get(0);
                if (fontEntries != null && fontEntries.length != 0) {
                    resultCode = 0;
                    for (FontEntry fontEntry : fontEntries) {
                        int code = fontEntry.resultCode;
                        if (code != 0) {
                            resultCode = code < 0 ? -3 : code;
                            break;
                        }
                    }
                } else {
                    resultCode = 1;
                }
            } else {
                resultCode = -2;
            }
            if (resultCode != 0) {
                return new FontResult(resultCode);
            }
            // With more than one family on API 29 or later, all families are combined with
            // fallback; otherwise only the first family is used.
            if (fonts.size() > 1 && Build.VERSION.SDK_INT >= 29) {
                TypefaceFactoryImpl factory = TypefaceFactory.impl;
                SpacerHelper.beginSection("TypefaceCompat.createFromFontInfoWithFallback");
                try {
                    createdTypeface = TypefaceFactory.impl.createFromFontInfoWithFallback(context, fonts, i);
                } finally {
                    Trace.endSection();
                }
            } else {
                FontEntry[] firstFamily = (FontEntry[]) fonts.get(0);
                TypefaceFactoryImpl factory = TypefaceFactory.impl;
                SpacerHelper.beginSection("TypefaceCompat.createFromFontInfo");
                try {
                    createdTypeface = TypefaceFactory.impl.createFromFontInfo(context, firstFamily, i);
                } finally {
                    Trace.endSection();
                }
            }
            // A null typeface is not cached, so a later call with the same key fetches again.
            if (createdTypeface != null) {
                cache.put(str, createdTypeface);
                return new FontResult(createdTypeface);
            }
            return new FontResult(-3);
        } finally {
            Trace.endSection();
        }
    }
}
