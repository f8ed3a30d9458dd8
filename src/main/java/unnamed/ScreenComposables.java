/*
 * Gathers low-level media and hashing helpers and Jetpack Compose screens for browsing and playing
 * videos. The non-UI helpers validate FLAC and MPEG audio frame headers, build a byte-range
 * request for a media segment, turn a certificate's public key into a "sha256/" pin, order and
 * unpack 64-bit values that carry two flag bits, and create a shared executor and vector icons
 * lazily in static fields. Each composable opens a group and folds every tracked parameter into
 * 3-bit slots of dirty masks. It then runs its body or skips it, and finally registers a restart
 * lambda holding the same arguments. The browse views, card views and player settings views build
 * their buttons from TvButton, TvSurfaceButton, ThemedTvButton, TvIconButton and
 * IconButtonSurface, choosing a TV look or a standard look per call.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import com.tornemex.videostreamer.R;
import com.tornemex.videostreamer.domain.model.CategoryOption;
import com.tornemex.videostreamer.domain.model.DeviceUiProfile;
import com.tornemex.videostreamer.domain.model.PlaybackSnapshot;
import com.tornemex.videostreamer.domain.model.SavedSource;
import com.tornemex.videostreamer.domain.model.VideoItem;

import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ScreenComposables {
    /**
     * Filled by getBackgroundExecutor on its first call and returned by every later call; that
     * method reads and writes it only while holding the class lock.
     */
    public static ExecutorService backgroundExecutor;
    public static jq1 auxiliaryIcon;
    /**
     * Cache for the vector built by getForward10Icon; null until that method runs once.
     */
    public static jq1 forward10Icon;
    public static final ns negativeHalfOffset = new ns(-1.0F);
    public static final ns positiveHalfOffset = new ns(1.0F);
    public static final ms negativeFullOffset = new ms(-1.0F);
    public static final ms positiveFullOffset = new ms(1.0F);
    public static final y70 primaryColor = y70.Primary;
    public static final y70 onSurfaceColor = y70.OnSurface;
    public static final float pressedAlpha;
    public static final y70 onSurfaceVariantColor;
    public static final float disabledContentAlpha;
    public static final float fullAlpha;
    public static final y70 onPrimaryColor;
    public static final ry0 defaultShape;
    /**
     * Three MIME type strings kept in Layer I, Layer II, generic order.
     */
    public static final String[] mpegMimeTypes;
    /**
     * Indexed by the 2-bit sample-rate field of an MPEG audio header. getMpegFrameSize rejects
     * index 3 before the lookup, and it halves these MPEG-1 rates for MPEG-2 and quarters them for
     * MPEG-2.5.
     */
    public static final int[] mpeg1SampleRates;
    /**
     * Each bitrate table holds 14 values in bits per second, for header bitrate indexes 1 to 14,
     * so lookups subtract one. getMpegFrameSize rejects indexes 0 and 15 first, so index 14 reads
     * the last entry and nothing reads past the end.
     */
    public static final int[] mpeg1L1Bitrates;
    public static final int[] mpeg2L1Bitrates;
    public static final int[] mpeg1L2Bitrates;
    public static final int[] mpeg1L3Bitrates;
    public static final int[] mpeg2L3Bitrates;
    public static final StackTraceElement[] emptyStackTrace;
    public static final p41[] diagnosticsFeatures;

    static {
        // Alpha multipliers: 0.1 for the pressed value, 0.38 for disabled content, 1.0 for full
        // opacity.
        pressedAlpha = 0.1F;
        onSurfaceVariantColor = y70.OnSurfaceVariant;
        disabledContentAlpha = 0.38F;
        fullAlpha = 1.0F;
        onPrimaryColor = y70.OnPrimary;
        defaultShape = new ry0((byte) 9);
        mpegMimeTypes = new String[]{"audio/mpeg-L1", "audio/mpeg-L2", "audio/mpeg"};
        mpeg1SampleRates = new int[]{44100, 48000, 32000};
        mpeg1L1Bitrates = new int[]{32000, 64000, 96000, 128000, 160000, 192000, 224000, 256000, 288000, 320000, 352000,
                384000, 416000, 448000};
        mpeg2L1Bitrates = new int[]{32000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 144000, 160000, 176000,
                192000, 224000, 256000};
        mpeg1L2Bitrates = new int[]{32000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 160000, 192000, 224000,
                256000, 320000, 384000};
        mpeg1L3Bitrates = new int[]{32000, 40000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 160000, 192000,
                224000, 256000, 320000};
        mpeg2L3Bitrates = new int[]{8000, 16000, 24000, 32000, 40000, 48000, 56000, 64000, 80000, 96000, 112000, 128000,
                144000, 160000};
        emptyStackTrace = new StackTraceElement[0];
        diagnosticsFeatures = new p41[]{new p41("usage_and_diagnostics_listener", -1, 1L, true),
                new p41("usage_and_diagnostics_consents", -1, 1L, true),
                new p41("usage_and_diagnostics_check_consents", -1, 1L, true),
                new p41("usage_and_diagnostics_settings_access", -1, 1L, true), new p41("el_capitan", -1, 1L, false),
                new p41("stats", -1, 1L, true)};
    }

    /**
     * Builds a ui0 for the byte range that rangedUri describes. The URI is baseUrl resolved
     * against rangedUri.c through t23.r, and start and length come from rangedUri.a and
     * rangedUri.b. The cache key is representation.b() when that is non-null. Otherwise the key is
     * the same relative part resolved against the a field of the first entry in representation.l,
     * so one segment keeps one key whichever base URL serves it. In that fallback representation.l
     * must hold at least one entry, or get(0) throws.
     */
    public static ui0 buildDataSpec(sn3 representation, String baseUrl, qi3 rangedUri, int flags) {
        Map emptyHeaders = Collections.EMPTY_MAP;
        Uri uri = t23.r(baseUrl, rangedUri.c);
        long start = rangedUri.a;
        long length = rangedUri.b;
        String cacheKey = representation.b();
        String key = cacheKey == null ? t23.r(((vr) representation.l.get(0)).a, rangedUri.c).toString() : cacheKey;
        pz2.o(uri, "The uri must be set.");
        // flags passes through unchanged; the 1, null and qm3.q arguments are the same on every
        // call.
        return new ui0(uri, 1, null, qm3.q, start, length, key, flags);
    }

    // Validates a FLAC frame header at the current position and stores the frame's first sample number.
    public static boolean checkAndReadFrameHeader(m53 data, m61 streamInfo, int frameStartMarker,
            k61 sampleNumberHolder) {
        // The start offset is saved before any read, because the checksum loop further down must
        // walk every header byte from the frame start.
        int frameStartPosition = data.b;
        // data.C() returns the fixed leading header bits as one long. The bits above bit 16 must
        // equal frameStartMarker, and the low 16 bits carry the coded fields unpacked below.
        long header = data.C();
        long syncBits = header >>> 16;
        if (syncBits == frameStartMarker) {
            // Since the marker matched, its lowest bit is FLAC's blocking-strategy bit. A value of
            // 1 means variable-size blocks, where the coded number that follows is already a
            // sample number.
            int isBlockSizeVariable = (syncBits & 1L) == 1L ? 1 : 0;
            // Layout of the low 16 bits, high to low: a 4-bit block-size code, a 4-bit sample-rate
            // code, a 4-bit channel assignment, a 3-bit sample-size code, then one reserved bit
            // that must be zero.
            int blockSizeKey = (int) (header >> 12 & 0xfL);
            int sampleRateKey = (int) (header >> 8 & 0xfL);
            int channelAssignment = (int) (header >> 4 & 0xfL);
            int bitsPerSampleKey = (int) (header >> 1 & 7L);
            int reservedBit = (header & 1L) == 1L ? 1 : 0;
            // Channel codes 0 to 7 mean code plus one independent channels, so the code must equal
            // streamInfo.g minus one. Codes 8 to 10 are the stereo side/mid modes and require
            // streamInfo.g to be 2. Codes 11 and up fail. A sample-size code of 0 defers to stream
            // info; any other code must equal streamInfo.i.
            if ((channelAssignment <= 7 ? channelAssignment == streamInfo.g - 1
                    : channelAssignment <= 10 && streamInfo.g == 2)
                    && (bitsPerSampleKey == 0 || bitsPerSampleKey == streamInfo.i) && reservedBit == 0) {
                long sampleNumber;
                try {
                    // data.I() reads the variable-length coded frame or sample number. A
                    // NumberFormatException from it counts as a bad header and returns false, so
                    // malformed input never throws from here.
                    sampleNumber = data.I();
                } catch (NumberFormatException e) {
                    return false;
                }
                // With fixed-size blocks the number read is a frame index, so it is scaled by
                // streamInfo.b to give the first sample number. For example, frame 10 with
                // streamInfo.b of 4096 gives sample 40960.
                if (isBlockSizeVariable == 0) {
                    sampleNumber *= (long) streamInfo.b;
                }
                long totalSamples = streamInfo.j;
                // A zero streamInfo.j disables this bound; otherwise a sample number beyond it
                // rejects the frame. The holder is written before the later checks run, so after a
                // false result it may still hold this frame's number.
                if (totalSamples == 0L || sampleNumber <= totalSamples) {
                    sampleNumberHolder.a = sampleNumber;
                    int blockSize = readFrameBlockSize(blockSizeKey, data);
                    long streamTotalSamples = streamInfo.j;
                    // The block size must be readable (not -1) and at most streamInfo.b. It must
                    // also be at least streamInfo.a, unless this is the final frame: streamInfo.j
                    // is zero, or sampleNumber plus blockSize reaches streamInfo.j. The inner
                    // ternary yields 1 in exactly that final-frame case, so only the last frame
                    // may be shorter than the minimum.
                    if (blockSize != -1
                            && ((streamTotalSamples != 0L && sampleNumber + blockSize < streamTotalSamples ? 0 : 1) != 0
                            || blockSize >= streamInfo.a) && blockSize <= streamInfo.b) {
                        int sampleRate = streamInfo.e;
                        // Sample-rate code 0 defers to stream info and reads nothing. Codes 1 to
                        // 11 must equal streamInfo.f. Code 12 reads a value in kHz (times 1000),
                        // 13 reads a value in Hz, 14 reads a value in tens of Hz, and 15 fails.
                        // Codes 12 to 14 must reproduce streamInfo.e exactly. These reads come
                        // after the block-size read because the optional bytes appear in that
                        // order in the header.
                        if (sampleRateKey != 0) {
                            if (sampleRateKey <= 11) {
                                if (sampleRateKey != streamInfo.f) {
                                    return false;
                                }
                            } else if (sampleRateKey == 12) {
                                if (data.A() * 1000 != sampleRate) {
                                    return false;
                                }
                            } else {
                                if (sampleRateKey > 14) {
                                    return false;
                                }
                                int sampleRateValue = data.H();
                                if ((sampleRateKey == 14 ? sampleRateValue * 10 : sampleRateValue) != sampleRate) {
                                    return false;
                                }
                            }
                        }
                        // Read after every optional field, so this value is the header's stored
                        // check byte and the position now sits just past it.
                        int crc = data.A();
                        int position = data.b;
                        byte[] bytes = data.a;
                        int crcEnd = position - 1;
                        int computedCrc = 0;
                        // Table-driven checksum over the header bytes from the frame start up to
                        // crcEnd, excluding the byte at crcEnd, which sits just before the current
                        // position. Each step indexes gq4.l with the running value XOR the next
                        // unsigned byte. frameStartPosition serves as the loop index, so after the
                        // loop it no longer holds the start.
                        for (; frameStartPosition < crcEnd; frameStartPosition++) {
                            computedCrc = gq4.l[computedCrc ^ bytes[frameStartPosition] & 0xff];
                        }
                        String utilTag = gq4.a;
                        if (crc == computedCrc) {
                            // Only when data.a() is non-zero, the next value from data.j() is
                            // checked against the first-subframe rules. Its top bit is padding and
                            // must be 0, and bits 6 to 1 hold the subframe type. Types 2 to 7 and
                            // 13 to 31 are reserved, so the frame is logged and rejected. Types 0,
                            // 1, 8 to 12 and 32 to 63 pass.
                            if (data.a() != 0) {
                                int subframeHeader = data.j();
                                if ((subframeHeader & 0x80) != 0) {
                                    return false;
                                }
                                int subframeType = (subframeHeader & 0x7e) >> 1;
                                if (subframeType >= 2 && subframeType <= 7 || subframeType >= 13 && subframeType <= 31) {
                                    e53.D("FlacFrameReader",
                                            "Ignoring frame where first subframe has a reserved type: " + subframeType);
                                    return false;
                                }
                            }
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Total order on packed values. A value with bit 0 set sorts before one without. Between
     * values whose bit 0 agrees, the order is ascending by the float in the high 32 bits. When
     * neither float is negative, a value with bit 1 set sorts first whatever the floats are. For
     * example, floats 2.0 and 1.0 with no flags give signum(1.0), which is 1. If only the first
     * had bit 1, the result would be -1.
     */
    public static final int comparePackedValues(long first, long second) {
        boolean firstPrimary = hasPrimaryFlag(first);
        if (firstPrimary != hasPrimaryFlag(second)) {
            if (firstPrimary) {
                return -1;
            }
            return 1;
        }
        // If either float is NaN, the difference is NaN, Math.signum keeps NaN, and the int cast
        // turns it into 0, so such pairs compare as equal unless a flag decides.
        int order = (int) Math.signum(unpackHighFloat(first) - unpackHighFloat(second));
        // Math.min below zero means at least one float is negative; then bit 1 is ignored and
        // numeric order alone decides. A NaN makes that test false, so the bit-1 check still
        // applies.
        if (!(Math.min(unpackHighFloat(first), unpackHighFloat(second)) < 0.0F)
                && hasSecondaryFlag(first) != hasSecondaryFlag(second)) {
            if (hasSecondaryFlag(first)) {
                return -1;
            }
            return 1;
        }
        return order;
    }

    /**
     * Makes a fresh instance through source.c() and copies source.a(index) into it with e(value,
     * index) for each index below the copy's b(). The copy's size, not the source's, bounds the
     * loop.
     */
    public static final mf copyValues(mf source) {
        mf copy = source.c();
        int size = copy.b();
        for (int index = 0; index < size; index++) {
            copy.e(source.a(index), index);
        }
        return copy;
    }

    /**
     * Compares raw bits, so both packed halves and both flag bits must match. Halves holding 0.0f
     * and -0.0f therefore count as different.
     */
    public static final boolean packedEquals(long first, long second) {
        return first == second;
    }

    /**
     * Lazily creates one single-thread executor and returns the same instance afterwards. The
     * synchronized modifier stops two first callers from each creating one. kc0 is the
     * ThreadFactory, given the thread name in the string.
     */
    public static synchronized Executor getBackgroundExecutor() {
        ExecutorService executor = ScreenComposables.backgroundExecutor;
        if (executor == null) {
            String utilTag = gq4.a;
            executor = Executors.newSingleThreadExecutor(new kc0("ExoPlayer:BackgroundExecutor", (byte) 1));
            ScreenComposables.backgroundExecutor = executor;
        }
        return executor;
    }

    /**
     * Returns a width in pixels read from a resource chosen by orientation. A portrait display
     * (width below height) uses the minor-width dimen and any other, including a square one, uses
     * the major one. getValue with resolveRefs true follows references to the final value. Type 5
     * is TypedValue.TYPE_DIMENSION and converts with the display metrics. Type 6 is TYPE_FRACTION,
     * so 80% on a 1080-pixel-wide screen gives 864. Any other type returns -2.
     */
    public static int getDialogWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int portrait = displayMetrics.widthPixels < displayMetrics.heightPixels ? 1 : 0;
        TypedValue value = new TypedValue();
        context.getResources()
                .getValue(portrait != 0 ? R.dimen.mr_dialog_fixed_width_minor : R.dimen.mr_dialog_fixed_width_major,
                value, true);
        int type = value.type;
        float dimension;
        if (type == 5) {
            dimension = value.getDimension(displayMetrics);
        } else {
            if (type != 6) {
                return -2;
            }
            int widthPixels = displayMetrics.widthPixels;
            // Both the base and the parent base are widthPixels, so plain and parent-relative
            // fractions resolve alike.
            dimension = value.getFraction(widthPixels, widthPixels);
        }
        // The cast truncates toward zero, so 863.9 becomes 863.
        return (int) dimension;
    }

    /**
     * Reinterprets the upper 32 bits as IEEE-754 float bits. The sign fill from the arithmetic
     * shift is dropped by the int cast, so a high half of 0x3F800000 yields 1.0f whatever the low
     * half holds.
     */
    public static final float unpackHighFloat(long packed) {
        return Float.intBitsToFloat((int) (packed >> 32));
    }

    /**
     * Returns the cached vector when one exists; otherwise builds a 24 by 24 "Rounded.Forward10"
     * image once and stores it in forward10Icon. Changing any coordinate below changes the drawn
     * shape.
     */
    public static final jq1 getForward10Icon() {
        jq1 cached = ScreenComposables.forward10Icon;
        if (cached != null) {
            return cached;
        }
        iq1 builder = new iq1("Rounded.Forward10", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
        int pathFillDefault = wq4.a;
        m34 fill = new m34(l70.b);
        // Four subpaths follow, each ended by a call to path.l(). They accumulate in path.a and
        // are added later as a single filled path.
        xj1 path = new xj1((byte) 2);
        path.t(18.92F, 13.0F);
        path.n(-0.5F, 0.0F, -0.91F, 0.37F, -0.98F, 0.86F);
        path.n(-0.48F, 3.37F, -3.77F, 5.84F, -7.42F, 4.96F);
        path.n(-2.25F, -0.54F, -3.91F, -2.27F, -4.39F, -4.53F);
        path.m(5.32F, 10.42F, 8.27F, 7.0F, 12.0F, 7.0F);
        path.y(2.79F);
        path.n(0.0F, 0.45F, 0.54F, 0.67F, 0.85F, 0.35F);
        path.s(3.79F, -3.79F);
        path.n(0.2F, -0.2F, 0.2F, -0.51F, 0.0F, -0.71F);
        path.s(-3.79F, -3.79F);
        path.n(-0.31F, -0.31F, -0.85F, -0.09F, -0.85F, 0.36F);
        path.r(12.0F, 5.0F);
        path.n(-4.94F, 0.0F, -8.84F, 4.48F, -7.84F, 9.6F);
        path.n(0.6F, 3.11F, 2.9F, 5.5F, 5.99F, 6.19F);
        path.n(4.83F, 1.08F, 9.15F, -2.2F, 9.77F, -6.67F);
        path.n(0.09F, -0.59F, -0.4F, -1.12F, -1.0F, -1.12F);
        path.l();
        path.t(10.9F, 16.0F);
        path.y(-4.27F);
        path.q(-0.09F);
        path.s(-1.77F, 0.63F);
        path.y(0.69F);
        path.s(1.01F, -0.31F);
        path.r(10.05F, 16.0F);
        path.l();
        path.t(14.32F, 11.78F);
        path.n(-0.18F, -0.07F, -0.37F, -0.1F, -0.59F, -0.1F);
        path.v(-0.41F, 0.03F, -0.59F, 0.1F);
        path.v(-0.33F, 0.18F, -0.45F, 0.33F);
        path.v(-0.23F, 0.34F, -0.29F, 0.57F);
        path.v(-0.1F, 0.5F, -0.1F, 0.82F);
        path.y(0.74F);
        path.n(0.0F, 0.32F, 0.04F, 0.6F, 0.11F, 0.82F);
        path.v(0.17F, 0.42F, 0.3F, 0.57F);
        path.v(0.28F, 0.26F, 0.46F, 0.33F);
        path.v(0.37F, 0.1F, 0.59F, 0.1F);
        path.v(0.41F, -0.03F, 0.59F, -0.1F);
        path.v(0.33F, -0.18F, 0.45F, -0.33F);
        path.v(0.22F, -0.34F, 0.29F, -0.57F);
        path.v(0.1F, -0.5F, 0.1F, -0.82F);
        path.y(-0.74F);
        path.n(0.0F, -0.32F, -0.04F, -0.6F, -0.11F, -0.82F);
        path.v(-0.17F, -0.42F, -0.3F, -0.57F);
        path.v(-0.29F, -0.26F, -0.46F, -0.33F);
        path.l();
        path.t(14.33F, 14.35F);
        path.n(0.0F, 0.19F, -0.01F, 0.35F, -0.04F, 0.48F);
        path.v(-0.06F, 0.24F, -0.11F, 0.32F);
        path.v(-0.11F, 0.14F, -0.19F, 0.17F);
        path.v(-0.16F, 0.05F, -0.25F, 0.05F);
        path.v(-0.18F, -0.02F, -0.25F, -0.05F);
        path.v(-0.14F, -0.09F, -0.19F, -0.17F);
        path.v(-0.09F, -0.19F, -0.12F, -0.32F);
        path.v(-0.04F, -0.29F, -0.04F, -0.48F);
        path.y(-0.97F);
        path.n(0.0F, -0.19F, 0.01F, -0.35F, 0.04F, -0.48F);
        path.v(0.06F, -0.23F, 0.12F, -0.31F);
        path.v(0.11F, -0.14F, 0.19F, -0.17F);
        path.v(0.16F, -0.05F, 0.25F, -0.05F);
        path.v(0.18F, 0.02F, 0.25F, 0.05F);
        path.v(0.14F, 0.09F, 0.19F, 0.17F);
        path.v(0.09F, 0.18F, 0.12F, 0.31F);
        path.v(0.04F, 0.29F, 0.04F, 0.48F);
        path.y(0.97F);
        path.l();
        // All subpaths share the one m34 fill built from l70.b.
        iq1.a(builder, path.a, 0, fill);
        // The assignment and the return happen in one step, so the value returned is also the
        // cache seen by later calls.
        return ScreenComposables.forward10Icon = builder.b();
    }

    // Returns the size in bytes of the MPEG audio frame described by the header word, or -1 if it is invalid.
    public static int getMpegFrameSize(int header) {
        // Requires the top 11 bits to be ones, the MPEG audio frame sync word. -2097152 is
        // 0xFFE00000, exactly those 11 bits.
        if ((header & ~0x1fffff) == -2097152) {
            // Version field: 3 is MPEG-1, 2 is MPEG-2, 0 is MPEG-2.5. Value 1 is reserved and
            // rejected.
            int version = header >>> 19 & 3;
            if (version != 1) {
                // The layer field counts downward: 3 is Layer I, 2 is Layer II, 1 is Layer III,
                // and 0 is reserved.
                int layer = header >>> 17 & 3;
                if (layer != 0) {
                    int bitrateIndex = header >>> 12 & 0xf;
                    // Bitrate index 0 (free format) and 15 (invalid) have no table value, so both
                    // give -1.
                    if (bitrateIndex != 0 && bitrateIndex != 15) {
                        int sampleRateIndex = header >>> 10 & 3;
                        // Sample-rate index 3 is reserved.
                        if (sampleRateIndex != 3) {
                            int sampleRate = mpeg1SampleRates[sampleRateIndex];
                            // MPEG-2 uses half and MPEG-2.5 a quarter of the MPEG-1 rate, so index
                            // 0 gives 44100, 22050 or 11025.
                            if (version == 2) {
                                sampleRate /= 2;
                            } else if (version == 0) {
                                sampleRate /= 4;
                            }
                            int padding = header >>> 9 & 1;
                            if (layer == 3) {
                                return (version == 3 ? mpeg1L1Bitrates[bitrateIndex - 1]
                                        : mpeg2L1Bitrates[bitrateIndex - 1]) * 12 / sampleRate + padding << 2;
                            }
                            int bitrate;
                            // MPEG-1 has separate Layer II and Layer III tables, while MPEG-2 and
                            // MPEG-2.5 share one table for both layers.
                            if (version == 3) {
                                if (layer == 2) {
                                    bitrate = mpeg1L2Bitrates[bitrateIndex - 1];
                                } else {
                                    bitrate = mpeg1L3Bitrates[bitrateIndex - 1];
                                }
                            } else {
                                bitrate = mpeg2L3Bitrates[bitrateIndex - 1];
                            }
                            // MPEG-1 Layers II and III use 144. For MPEG-1 Layer III at 128000
                            // bit/s (bitrate index 9), 44100 Hz and padding 1: 144 * 128000 /
                            // 44100 = 417, plus 1 gives 418 bytes.
                            int frameSizeCoefficient = 144;
                            if (version == 3) {
                                return bitrate * 144 / sampleRate + padding;
                            }
                            // For MPEG-2 and MPEG-2.5, Layer III (layer 1) uses 72 and Layer II
                            // keeps 144. For MPEG-2 Layer III at 64000 bit/s and 22050 Hz: 72 *
                            // 64000 / 22050 = 208.
                            return (layer == 1 ? 72 : frameSizeCoefficient) * bitrate / sampleRate + padding;
                        }
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Reads the system property debug.layout by reflection on
     * android.os.SystemProperties.getBoolean, with false as the default. The Class and Method are
     * kept in z8.X0 and z8.Y0 after the first lookup, so later calls only invoke. Any exception,
     * such as a missing class or method or a refused access, returns false.
     */
    public static boolean isDebugLayoutEnabled() {
        try {
            if (z8.X0 == null) {
                z8.X0 = Class.forName("android.os.SystemProperties");
            }
            Method method = z8.Y0;
            Boolean missing = null;
            if (method == null) {
                Class propertiesClass = z8.X0;
                if (propertiesClass != null) {
                    method = propertiesClass.getDeclaredMethod("getBoolean", String.class, boolean.class);
                } else {
                    method = null;
                }
                z8.Y0 = method;
            }
            Object result;
            if (method != null) {
                result = method.invoke(null, "debug.layout", Boolean.FALSE);
            } else {
                result = null;
            }
            // A result that is not a Boolean is replaced by null before the comparison with
            // Boolean.TRUE.
            return nv1.g(result instanceof Boolean ? (Boolean) result : missing, Boolean.TRUE);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Bit 1; comparePackedValues uses it to put flagged values first when neither float is
     * negative.
     */
    public static final boolean hasSecondaryFlag(long packed) {
        return (packed & 2L) != 0L;
    }

    /**
     * Bit 0; comparePackedValues sorts values carrying it ahead of all others.
     */
    public static final boolean hasPrimaryFlag(long packed) {
        return (packed & 1L) != 0L;
    }

    public static final dz2 combineHandlers(te1 block, fe1 onResult) {
        mb wrapped = new mb(block, (byte) 9);
        xm4.p(1, onResult);
        return new dz2(wrapped, onResult, (byte) 6);
    }

    // Builds a "sha256/<base64>" pin from the certificate's public key.
    public static String pinSha256(X509Certificate certificate) {
        StringBuilder builder = new StringBuilder("sha256/");
        yz emptyBytes = yz.n;
        // Only the key's encoded bytes are hashed, not the whole certificate, so two certificates
        // with the same key give the same pin.
        byte[] encoded = certificate.getPublicKey().getEncoded();
        int length = encoded.length;
        xb2.r(encoded.length, 0L, length);
        mv1.k(length, encoded.length);
        int offset = 0;
        byte[] copy = Arrays.copyOfRange(encoded, 0, length);
        // The copy, not the original array, is what gets hashed: the digest is the i field of the
        // result that yz.b returns for the algorithm name SHA-256.
        byte[] digest = new yz(Objects.requireNonNull(copy)).b("SHA-256").i;
        byte[] alphabet = a.a;
        // Output size rounds up to whole 4-character groups. For a 32-byte SHA-256 digest, (32 +
        // 2) / 3 = 11 groups, so 44 bytes.
        byte[] output = new byte[(digest.length + 2) / 3 << 2];
        // fullEnd is the largest multiple of 3 that does not exceed the length: 30 for 32 bytes.
        // The loop encodes those bytes, and the 0, 1 or 2 left over are handled after it.
        int fullEnd = digest.length - digest.length % 3;
        int outIndex = 0;
        // Standard base64 grouping: each 3 bytes give four 6-bit indexes into a.a. These are the
        // first byte's top 6 bits, its low 2 bits with the second byte's top 4, the second's low 4
        // with the third's top 2, then the third's low 6. Masking with 0xff stops negative bytes
        // from sign-extending before the shifts.
        while (offset < fullEnd) {
            byte first = digest[offset];
            int thirdIndex = offset + 2;
            byte second = digest[offset + 1];
            offset += 3;
            byte third = digest[thirdIndex];
            output[outIndex] = alphabet[(first & 0xff) >> 2];
            output[outIndex + 1] = alphabet[(first & 3) << 4 | (second & 0xff) >> 4];
            int lastIndex = outIndex + 3;
            output[outIndex + 2] = alphabet[(second & 0xf) << 2 | (third & 0xff) >> 6];
            outIndex += 4;
            output[lastIndex] = alphabet[third & 0x3f];
        }
        // Two leftover bytes give three characters plus one '=' (byte 61), and one leftover byte
        // gives two characters plus two '='. A 32-byte digest leaves 2, so the pin ends with a
        // single '='.
        int remainder = digest.length - fullEnd;
        if (remainder != 1) {
            if (remainder == 2) {
                byte first = digest[offset];
                byte second = digest[offset + 1];
                output[outIndex] = alphabet[(first & 0xff) >> 2];
                int padIndex = outIndex + 2;
                output[outIndex + 1] = alphabet[(first & 3) << 4 | (second & 0xff) >> 4];
                outIndex += 3;
                output[padIndex] = alphabet[(second & 0xf) << 2];
                output[outIndex] = 61;
            }
        } else {
            byte first = digest[offset];
            output[outIndex] = alphabet[(first & 0xff) >> 2];
            int padIndex = outIndex + 2;
            output[outIndex + 1] = alphabet[(first & 3) << 4];
            outIndex += 3;
            output[padIndex] = 61;
            output[outIndex] = 61;
        }
        // i40.a is the charset that turns the output bytes into text appended after "sha256/".
        Charset charset = i40.a;
        return builder.append(new String(output, charset)).toString();
    }

    /**
     * Maps the 4-bit FLAC block-size code to a sample count. Code 1 gives 192. Codes 2 to 5 give
     * 576 shifted left by code minus 2 (576, 1152, 2304, 4608). Codes 6 and 7 read an explicit
     * size stored minus one, through A() and H(). Codes 8 to 15 give 256 shifted left by code
     * minus 8, up to 32768. Code 0 and anything out of range give -1, which the header check
     * treats as invalid.
     */
    public static int readFrameBlockSize(int blockSizeKey, m53 data) {
        int shift;
        int base;
        int size;
        switch (blockSizeKey) {
            case 1:
                return 192;
            case 2:
            case 3:
            case 4:
            case 5:
                shift = blockSizeKey - 2;
                base = 576;
                break;
            case 6:
                size = data.A();
                // The stored value is the size minus one, so a stored 255 means 256 samples.
                size++;
                return size;
            case 7:
                size = data.H();
                size++;
                return size;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                shift = blockSizeKey - 8;
                base = 256;
                break;
            default:
                return -1;
        }
        // For example, code 10 gives 256 << 2 = 1024 and code 3 gives 576 << 1 = 1152.
        return base << shift;
    }

    /**
     * Builds a dv3 from selected, interactionSource, indication, enabled and onClick, and returns
     * modifier.d with that element appended.
     */
    public static xr2 selectableModifier(xr2 modifier, boolean selected, ku2 interactionSource, pp3 indication,
            boolean enabled, de1 onClick) {
        xr2 selectable;
        if (indication != null) {
            selectable = new dv3(selected, interactionSource, indication, enabled, onClick);
        } else if (indication == null) {
            selectable = new dv3(selected, interactionSource, null, enabled, onClick);
        } else if (interactionSource != null) {
            selectable = bs1.a(interactionSource, indication)
                    .d(new dv3(selected, interactionSource, null, enabled, onClick));
        } else {
            ev3 element = new ev3(indication, selected, enabled, onClick);
            selectable = tz4.k(ur2.a, element);
        }
        return modifier.d(selectable);
    }

    /**
     * Spreads the hash bits by multiplying by one constant, rotating left 15, then multiplying by
     * a second constant. Each multiply is done in long and cast back, which keeps the low 32 bits
     * as int overflow would. Differences in the high bits therefore also reach the low bits that
     * table indexing reads.
     */
    public static int smear(int hashCode) {
        return (int) (Integer.rotateLeft((int) (hashCode * -862048943L), 15) * 461845907L);
    }

    /**
     * A null value hashes as 0, so null is accepted and lands where any object with hashCode 0
     * lands.
     */
    public static int smearedHash(Object value) {
        return smear(value == null ? 0 : value.hashCode());
    }

    /**
     * Treats each 32-bit half as a signed int, converts that int to a float value, and stores the
     * float's bit pattern in the same half. A low half of 2 becomes 2.0f, bits 0x40000000. The
     * 0xffffffffL mask stops the low half's sign bits from overwriting the high half.
     */
    public static final long packAsFloatBits(long packed) {
        return (long) Float.floatToRawIntBits((int) (packed >> 32)) << 32
                | Float.floatToRawIntBits((int) (packed & 0xffffffffL)) & 0xffffffffL;
    }

    /**
     * Maps the codes -1 to 3 to names; every other value gives "Invalid".
     */
    public static String capitalizationName(int capitalization) {
        if (capitalization == -1) {
            return "Unspecified";
        }
        if (capitalization == 0) {
            return "None";
        }
        if (capitalization == 1) {
            return "Characters";
        }
        if (capitalization == 2) {
            return "Words";
        }
        if (capitalization == 3) {
            return "Sentences";
        }
        return "Invalid";
    }

    /**
     * Shows the empty-result column: one message line, a 12-unit gap, then a row with at most two
     * buttons chosen by which filters are active. When isCustomSource is true, buttons are
     * TvButton with a 3-unit border and carry a vv handler built from retryFocus. Otherwise du.b
     * draws them. clearButtonFocus goes to the first button shown.
     */
    public static final void BrowseEmptyState(String searchQuery, String categoryName, String libraryLabel,
            boolean isCustomSource, b91 clearButtonFocus, b91 retryFocus, de1 onClearCategoryFilter,
            de1 onClearSearchAndReload, de1 onRetryLoadVideos, xr2 modifier, ib0 composer, int changed) {
        of1 composerImpl = (of1) composer;
        composerImpl.c0(-1264531069);
        // Each tracked parameter takes a 3-bit slot: slot k holds 2 << 3k when the composer
        // reports no change and 4 << 3k when it does. searchQuery uses 4/2, categoryName 32/16,
        // and onRetryLoadVideos 67108864/33554432 (bits 25 and 26). clearButtonFocus, retryFocus
        // and modifier add no bits.
        int dirty = changed | (composerImpl.f(searchQuery) ? 4 : 2) | (composerImpl.f(categoryName) ? 32 : 16)
                | (composerImpl.f(libraryLabel) ? 256 : 128) | (composerImpl.g(isCustomSource) ? 2048 : 1024)
                | (composerImpl.h(onClearCategoryFilter) ? 1048576 : 524288)
                | (composerImpl.h(onClearSearchAndReload) ? 8388608 : 4194304)
                | (composerImpl.h(onRetryLoadVideos) ? 67108864 : 33554432);
        // 0x12492493 keeps bit 0 plus the "unchanged" bit of every slot. The result equals
        // 0x12492492 (306783378) only when every tracked slot reports unchanged and bit 0 is
        // clear. That is the one case where S is given false and may return false, so V runs
        // instead of the body.
        if (composerImpl.S(dirty & 1, (0x12492493 & dirty) != 306783378)) {
            xr2 columnModifier = du.O(modifier, "browse_empty_state");
            j80 columnPolicy = h80.a(tz4.d, bi1.z, composerImpl, 54);
            int compositeKey = Long.hashCode(composerImpl.T);
            z63 localMap = composerImpl.l();
            xr2 materialized = tz4.F(composerImpl, columnModifier);
            fc0 nodeFactory = ab0.b;
            // Layout-node emission, repeated for every nested row, column and box in this class.
            // When composerImpl.S is true a new node comes from nodeFactory; otherwise o0 is used.
            // Then measure policy, composition locals, composite key and modifier are written in
            // that fixed order.
            composerImpl.e0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.o0();
            }
            ke setMeasurePolicy = ab0.f;
            s23.C(composerImpl, setMeasurePolicy, columnPolicy);
            ke setLocalMap = ab0.e;
            s23.C(composerImpl, setLocalMap, localMap);
            Integer boxedKey = compositeKey;
            ke setCompositeKey = ab0.g;
            s23.C(composerImpl, setCompositeKey, boxedKey);
            r8 applyCompositeKey = ab0.h;
            s23.B(composerImpl, applyCompositeKey);
            ke setModifier = ab0.d;
            s23.C(composerImpl, setModifier, materialized);
            String message;
            // Four messages. With a query and a category: "No videos found for "q" in Cat
            // (Label)". With a query only: the query and the label. With a category only: the
            // category and the label in parentheses. With neither: the label alone. A query counts
            // as present when f84.S returns false for it, and f84.j0 is applied to it before
            // display.
            if (!f84.S(searchQuery) && categoryName != null) {
                message = ni2.p(ul2.p("No videos found for \"", f84.j0(searchQuery).toString(), "\" in ",
                        categoryName, " ("), libraryLabel, ")");
            } else {
                message = !f84.S(searchQuery)
                        ? "No videos found for \"" + f84.j0(searchQuery).toString() + "\" in " + libraryLabel
                        : categoryName != null
                        ? "No videos found in category \"" + categoryName + "\" (" + libraryLabel + ")"
                        : ni2.k("No videos found in ", libraryLabel);
            }
            lg4.b(message, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, ((ln4) composerImpl.j(on4.a)).h,
                    composerImpl, 0, 0, 131070);
            xr2 baseModifier = ur2.a;
            ez2.c(composerImpl, a14.e(baseModifier, 12.0F));
            gq3 rowPolicy = fq3.a(new ck(12.0F, new h((byte) 4)), bi1.v, composerImpl, 6);
            int rowKey = Long.hashCode(composerImpl.T);
            z63 rowLocalMap = composerImpl.l();
            xr2 rowMaterialized = tz4.F(composerImpl, baseModifier);
            composerImpl.e0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.o0();
            }
            s23.C(composerImpl, setMeasurePolicy, rowPolicy);
            s23.C(composerImpl, setLocalMap, rowLocalMap);
            ni2.u(rowKey, composerImpl, setCompositeKey, composerImpl, applyCompositeKey);
            s23.C(composerImpl, setModifier, rowMaterialized);
            q85 emptyMarker = hb0.a;
            // The category button is drawn only when categoryName is non-null. It receives
            // clearButtonFocus through nv1.t, so whenever a category is active it holds that
            // requester.
            if (categoryName != null) {
                composerImpl.a0(-2035492457);
                xr2 focusModifier = nv1.t(baseModifier, clearButtonFocus);
                xr2 focusTracking;
                // With isCustomSource, a vv built from retryFocus with tag 2 is created only while
                // its slot holds the hb0.a marker, then reused. The else branch opens and closes
                // an empty group with a different key, so both branches leave the group structure
                // balanced.
                if (isCustomSource) {
                    composerImpl.a0(-2143867034);
                    Object focusHandler = composerImpl.P();
                    if (focusHandler == emptyMarker) {
                        focusHandler = new vv(retryFocus, (byte) 2);
                        composerImpl.l0(focusHandler);
                    }
                    focusTracking = mv1.q(baseModifier, (fe1) focusHandler);
                    composerImpl.p(false);
                } else {
                    composerImpl.a0(-2143865563);
                    composerImpl.p(false);
                    focusTracking = baseModifier;
                }
                // This tagged button invokes onClearSearchAndReload. Its change bits come from
                // dirty >> 21 & 0xe: that callback's "changed" bit 8388608 (1 << 23) shifts down
                // to 4, slot 0 of the callee.
                xr2 buttonModifier = du.O(focusModifier.d(focusTracking), "browse_clear_category_empty_button");
                if (isCustomSource) {
                    composerImpl.a0(-2035207474);
                    xp3 tvShapeDefault = xy.a;
                    xp3 buttonShape = yp3.a();
                    TvButton(onClearSearchAndReload, buttonModifier, null,
                            xy.a(new vt(e53.b(3.0F, t74.q), buttonShape), composerImpl, 29), null, gd2.v,
                            composerImpl, dirty >> 21 & 0xe, 384, 3580);
                    composerImpl.p(false);
                } else {
                    composerImpl.a0(-2034774063);
                    du.b(onClearSearchAndReload, buttonModifier, false, null, null, null, null, null, gd2.w,
                            composerImpl, dirty >> 21 & 0xe | 0x30000000, 508);
                    composerImpl.p(false);
                }
            } else {
                composerImpl.a0(-2081671483);
            }
            composerImpl.p(false);
            // A non-blank query adds a second button. It takes clearButtonFocus only when
            // categoryName is null, since otherwise the category button already holds it. It
            // invokes onClearCategoryFilter, whose bit 1 << 20 shifts by 18 to 4.
            if (!f84.S(searchQuery)) {
                composerImpl.a0(-2034512702);
                xr2 focusModifier = categoryName == null ? nv1.t(baseModifier, clearButtonFocus) : baseModifier;
                if (isCustomSource) {
                    composerImpl.a0(-2143833530);
                    Object focusHandler = composerImpl.P();
                    if (focusHandler == emptyMarker) {
                        focusHandler = new vv(retryFocus, (byte) 3);
                        composerImpl.l0(focusHandler);
                    }
                    // baseModifier is reassigned here and only read again inside this branch.
                    baseModifier = mv1.q(baseModifier, (fe1) focusHandler);
                    composerImpl.p(false);
                } else {
                    composerImpl.a0(-2143832059);
                    composerImpl.p(false);
                }
                xr2 buttonModifier = du.O(focusModifier.d(baseModifier), "browse_clear_search_empty_button");
                if (isCustomSource) {
                    composerImpl.a0(-2034165068);
                    xp3 tvShapeDefault = xy.a;
                    xp3 buttonShape = yp3.a();
                    TvButton(onClearCategoryFilter, buttonModifier, null,
                            xy.a(new vt(e53.b(3.0F, t74.q), buttonShape), composerImpl, 29), null, gd2.x,
                            composerImpl, dirty >> 18 & 0xe, 384, 3580);
                    composerImpl.p(false);
                } else {
                    composerImpl.a0(-2033737609);
                    du.b(onClearCategoryFilter, buttonModifier, false, null, null, null, null, null, gd2.y,
                            composerImpl, dirty >> 18 & 0xe | 0x30000000, 508);
                    composerImpl.p(false);
                }
                composerImpl.p(false);
            } else {
                // With neither query nor category, the lone button invokes onRetryLoadVideos and
                // holds clearButtonFocus. That callback's bit 1 << 26 shifts by 24 to 4.
                if (categoryName == null) {
                    composerImpl.a0(-2033489020);
                    xr2 focusModifier = nv1.t(baseModifier, clearButtonFocus);
                    if (isCustomSource) {
                        composerImpl.a0(-2143802426);
                        Object focusHandler = composerImpl.P();
                        if (focusHandler == emptyMarker) {
                            focusHandler = new vv(retryFocus, (byte) 4);
                            composerImpl.l0(focusHandler);
                        }
                        baseModifier = mv1.q(baseModifier, (fe1) focusHandler);
                        composerImpl.p(false);
                    } else {
                        composerImpl.a0(-2143800955);
                        composerImpl.p(false);
                    }
                    xr2 buttonModifier = du.O(focusModifier.d(baseModifier), "browse_retry_button");
                    if (isCustomSource) {
                        composerImpl.a0(-2033214081);
                        xp3 tvShapeDefault = xy.a;
                        xp3 buttonShape = yp3.a();
                        TvButton(onRetryLoadVideos, buttonModifier, null,
                                xy.a(new vt(e53.b(3.0F, t74.q), buttonShape), composerImpl, 29), null, gd2.z,
                                composerImpl, dirty >> 24 & 0xe, 384, 3580);
                        composerImpl.p(false);
                    } else {
                        composerImpl.a0(-2032797534);
                        du.b(onRetryLoadVideos, buttonModifier, false, null, null, null, null, null, gd2.A,
                                composerImpl, dirty >> 24 & 0xe | 0x30000000, 508);
                        composerImpl.p(false);
                    }
                } else {
                    composerImpl.a0(-2081671483);
                }
                composerImpl.p(false);
            }
            // The two p(true) calls close the row, then the column, in the reverse of the order
            // they were opened.
            composerImpl.p(true);
            composerImpl.p(true);
        } else {
            composerImpl.V();
        }
        // When t() returns a scope, its d field receives a gw holding every argument plus the
        // original changed value, so this function can be re-run alone with the same inputs.
        zj3 scope = composerImpl.t();
        if (scope != null) {
            scope.d = new gw(searchQuery, categoryName, libraryLabel, isCustomSource, clearButtonFocus, retryFocus,
                    onClearCategoryFilter, onClearSearchAndReload, onRetryLoadVideos, modifier, changed);
        }
    }

    /**
     * Shows errorBody2 in the scheme's w color, a 12-unit gap, then a row with a retry button and,
     * when showLegacyChrome is true, a clear-search button. isCustomSource picks TvButton over
     * du.b or du.d in both places.
     */
    public static final void BrowseErrorState(String errorBody2, boolean isCustomSource, boolean showLegacyChrome,
            b91 retryFocus, b91 clearFocus, de1 onRetryLoadVideos, de1 onClearSearchAndReload, xr2 modifier,
            ib0 composer, int changed) {
        of1 composerImpl = (of1) composer;
        composerImpl.c0(-1838592274);
        // Slots: errorBody2 4/2, isCustomSource 32/16, showLegacyChrome 256/128, onRetryLoadVideos
        // 131072/65536 (slot 5), onClearSearchAndReload 1048576/524288 (slot 6). The focus
        // requesters and modifier add none.
        int dirty = changed | (composerImpl.f(errorBody2) ? 4 : 2) | (composerImpl.g(isCustomSource) ? 32 : 16)
                | (composerImpl.g(showLegacyChrome) ? 256 : 128)
                | (composerImpl.h(onRetryLoadVideos) ? 131072 : 65536)
                | (composerImpl.h(onClearSearchAndReload) ? 1048576 : 524288);
        // Skipping is possible only when every tracked slot reports unchanged: the masked value
        // must equal 0x492492 (4793490).
        if (composerImpl.S(dirty & 1, (0x492493 & dirty) != 4793490)) {
            xr2 columnModifier = du.O(modifier, "browse_error_state");
            j80 columnPolicy = h80.a(tz4.d, bi1.z, composerImpl, 54);
            int compositeKey = Long.hashCode(composerImpl.T);
            z63 localMap = composerImpl.l();
            xr2 materialized = tz4.F(composerImpl, columnModifier);
            fc0 nodeFactory = ab0.b;
            composerImpl.e0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.o0();
            }
            ke setMeasurePolicy = ab0.f;
            s23.C(composerImpl, setMeasurePolicy, columnPolicy);
            ke setLocalMap = ab0.e;
            s23.C(composerImpl, setLocalMap, localMap);
            Integer boxedKey = compositeKey;
            ke setCompositeKey = ab0.g;
            s23.C(composerImpl, setCompositeKey, boxedKey);
            r8 applyCompositeKey = ab0.h;
            s23.B(composerImpl, applyCompositeKey);
            ke setModifier = ab0.d;
            s23.C(composerImpl, setModifier, materialized);
            dh4 messageStyle = ((ln4) composerImpl.j(on4.a)).h;
            // dirty & 0xe forwards errorBody2's slot as slot 0 of the text call, since the text is
            // its first argument.
            lg4.b(errorBody2, null, ((x70) composerImpl.j(a80.a)).w, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                    messageStyle, composerImpl, dirty & 0xe, 0, 131066);
            ur2 baseModifier = ur2.a;
            ez2.c(composerImpl, a14.e(baseModifier, 12.0F));
            gq3 rowPolicy = fq3.a(new ck(12.0F, new h((byte) 4)), bi1.v, composerImpl, 6);
            int rowKey = Long.hashCode(composerImpl.T);
            z63 rowLocalMap = composerImpl.l();
            xr2 rowMaterialized = tz4.F(composerImpl, baseModifier);
            composerImpl.e0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.o0();
            }
            s23.C(composerImpl, setMeasurePolicy, rowPolicy);
            s23.C(composerImpl, setLocalMap, rowLocalMap);
            ni2.u(rowKey, composerImpl, setCompositeKey, composerImpl, applyCompositeKey);
            s23.C(composerImpl, setModifier, rowMaterialized);
            // Retry always binds retryFocus. With isCustomSource it also gets a vv built once from
            // clearFocus with tag 0.
            xr2 retryFocusModifier = nv1.t(baseModifier, retryFocus);
            q85 emptyMarker = hb0.a;
            xr2 retryTracking;
            if (isCustomSource) {
                composerImpl.a0(-1140461039);
                Object focusHandler = composerImpl.P();
                if (focusHandler == emptyMarker) {
                    focusHandler = new vv(clearFocus, (byte) 0);
                    composerImpl.l0(focusHandler);
                }
                retryTracking = mv1.q(baseModifier, (fe1) focusHandler);
                composerImpl.p(false);
            } else {
                composerImpl.a0(-1140459568);
                composerImpl.p(false);
                retryTracking = baseModifier;
            }
            xr2 retryModifier = du.O(retryFocusModifier.d(retryTracking), "browse_retry_button");
            if (isCustomSource) {
                composerImpl.a0(-994411425);
                xp3 tvShapeDefault = xy.a;
                xp3 buttonShape = yp3.a();
                // dirty >> 15 & 0xe moves onRetryLoadVideos's bit 131072 (1 << 17) down to 4.
                TvButton(onRetryLoadVideos, retryModifier, null,
                        xy.a(new vt(e53.b(3.0F, t74.q), buttonShape), composerImpl, 29), null, gd2.B, composerImpl,
                        dirty >> 15 & 0xe, 384, 3580);
                composerImpl.p(false);
            } else {
                composerImpl.a0(-994036790);
                du.b(onRetryLoadVideos, retryModifier, false, null, null, null, null, null, gd2.C, composerImpl,
                        dirty >> 15 & 0xe | 0x30000000, 508);
                composerImpl.p(false);
            }
            if (showLegacyChrome) {
                composerImpl.a0(-993837429);
                xr2 clearTracking;
                if (isCustomSource) {
                    composerImpl.a0(-1140435823);
                    Object focusHandler = composerImpl.P();
                    if (focusHandler == emptyMarker) {
                        focusHandler = new vv(clearFocus, (byte) 1);
                        composerImpl.l0(focusHandler);
                    }
                    clearTracking = mv1.q(baseModifier, (fe1) focusHandler);
                    composerImpl.p(false);
                } else {
                    composerImpl.a0(-1140434352);
                    composerImpl.p(false);
                    clearTracking = baseModifier;
                }
                // The clear button binds no requester of its own. With isCustomSource it gets a vv
                // from clearFocus with tag 1, and its callback bits move from 1 << 20 to 4 through
                // >> 18.
                xr2 clearModifier = du.O(clearTracking, "browse_clear_search_empty_button");
                if (isCustomSource) {
                    composerImpl.a0(-993607254);
                    xp3 tvShapeDefault = xy.a;
                    xp3 buttonShape = yp3.a();
                    TvButton(onClearSearchAndReload, clearModifier, null,
                            xy.a(new vt(e53.b(3.0F, t74.q), buttonShape), composerImpl, 29), null, gd2.D,
                            composerImpl, dirty >> 18 & 0xe, 384, 3580);
                    composerImpl.p(false);
                } else {
                    composerImpl.a0(-993180539);
                    du.d(onClearSearchAndReload, clearModifier, false, null, null, null, null, gd2.E, composerImpl,
                            dirty >> 18 & 0xe | 0x30000000, 508);
                    composerImpl.p(false);
                }
            } else {
                composerImpl.a0(-1044507270);
            }
            composerImpl.p(false);
            composerImpl.p(true);
            composerImpl.p(true);
        } else {
            composerImpl.V();
        }
        zj3 scope = composerImpl.t();
        if (scope != null) {
            scope.d = new wv(errorBody2, isCustomSource, showLegacyChrome, retryFocus, clearFocus, onRetryLoadVideos,
                    onClearSearchAndReload, modifier, changed);
        }
    }

    /**
     * Lays out the browse header column. A top row holds a source-switcher button, the source
     * title and host, a column selector and a second icon button. Next comes the search row with
     * its input and submit button, then an optional filtering notice and category chips. As wired:
     * the switcher-tagged button runs onRefresh, and the refresh-tagged one runs
     * onToggleSessionSettings. Submit and the keyboard action run onClearSearch, the input
     * receives onOpenSourceEditor as its second argument, and chips go through
     * onToggleLibraryPanel.
     */
    public static final void SourceHeader(fx browseState, boolean isDesktopLayout, b91 searchFocus, b91 labelFocus,
            fe1 onSearchInputChanged, fe1 onOpenSourceEditor, de1 onClearSearch, de1 onSearchSubmit,
            de1 onToggleSessionSettings, de1 onRefresh, fe1 onToggleLibraryPanel, fe1 onColumnsPrevious,
            ib0 composer, int changed) {
        of1 composerImpl = (of1) composer;
        composerImpl.c0(642687173);
        // searchFocus and onSearchInputChanged add no slot bits here. dirty1 holds
        // onToggleLibraryPanel (4/2) and onColumnsPrevious (32/16). The body may be skipped only
        // when dirty masks to 0x12492492 and dirty1 & 0x13 equals 18.
        int dirty = changed | (composerImpl.h(browseState) ? 4 : 2) | (composerImpl.g(isDesktopLayout) ? 32 : 16)
                | (composerImpl.f(labelFocus) ? 2048 : 1024) | (composerImpl.h(onOpenSourceEditor) ? 131072 : 65536)
                | (composerImpl.h(onClearSearch) ? 1048576 : 524288)
                | (composerImpl.h(onSearchSubmit) ? 8388608 : 4194304)
                | (composerImpl.h(onToggleSessionSettings) ? 67108864 : 33554432)
                | (composerImpl.h(onRefresh) ? 536870912 : 268435456);
        int dirty1 = (composerImpl.h(onToggleLibraryPanel) ? 4 : 2) | (composerImpl.h(onColumnsPrevious) ? 32 : 16);
        if (composerImpl.S(dirty & 1, (dirty & 0x12492493) != 306783378 || (dirty1 & 0x13) != 18)) {
            r81 focusManager = (r81) composerImpl.j(gc0.i);
            // inputFocus is created once and reused across passes. It later serves as submitFocus,
            // shared by the bw redirect and the submit button.
            Object focusCache = composerImpl.P();
            q85 emptyMarker = hb0.a;
            if (focusCache == emptyMarker) {
                focusCache = new b91();
                composerImpl.l0(focusCache);
            }
            b91 inputFocus = (b91) focusCache;
            // searchFocused starts false and is handed to the p focus listener on the input below.
            Object focusedCache = composerImpl.P();
            if (focusedCache == emptyMarker) {
                focusedCache = f33.p(Boolean.FALSE);
                composerImpl.l0(focusedCache);
            }
            iv2 searchFocused = (iv2) focusedCache;
            boolean expanded;
            // The box counts as expanded while searchFocused is true or the query is non-empty.
            // searchHeight is what ue.a gives for a target of 52 when expanded and 36 otherwise,
            // so an empty, unfocused box targets 36.
            if (!(Boolean) searchFocused.getValue() && browseState.b.length() <= 0) {
                expanded = false;
            } else {
                expanded = true;
            }
            s64 searchHeight = ue.a(expanded ? 52.0F : 36.0F, null, composerImpl, 384, 10);
            q51 fillWidth = a14.a;
            xr2 headerModifier = du.O(fillWidth, "browse_source_header");
            j80 columnPolicy = h80.a(new ck(6.0F, new h((byte) 4)), bi1.y, composerImpl, 6);
            int compositeKey = Long.hashCode(composerImpl.T);
            z63 localMap = composerImpl.l();
            xr2 materialized = tz4.F(composerImpl, headerModifier);
            fc0 nodeFactory = ab0.b;
            composerImpl.e0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.o0();
            }
            ke setMeasurePolicy = ab0.f;
            s23.C(composerImpl, setMeasurePolicy, columnPolicy);
            ke setLocalMap = ab0.e;
            s23.C(composerImpl, setLocalMap, localMap);
            Integer boxedKey = compositeKey;
            ke setCompositeKey = ab0.g;
            s23.C(composerImpl, setCompositeKey, boxedKey);
            r8 applyCompositeKey = ab0.h;
            s23.B(composerImpl, applyCompositeKey);
            ke setModifier = ab0.d;
            s23.C(composerImpl, setModifier, materialized);
            ps centerVertically = bi1.w;
            gq3 topRowPolicy = fq3.a(new ck(8.0F, new h((byte) 4)), centerVertically, composerImpl, 54);
            int topRowKey = Long.hashCode(composerImpl.T);
            z63 topRowLocalMap = composerImpl.l();
            xr2 topRowMaterialized = tz4.F(composerImpl, fillWidth);
            composerImpl.e0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.o0();
            }
            s23.C(composerImpl, setMeasurePolicy, topRowPolicy);
            s23.C(composerImpl, setLocalMap, topRowLocalMap);
            ni2.u(topRowKey, composerImpl, setCompositeKey, composerImpl, applyCompositeKey);
            s23.C(composerImpl, setModifier, topRowMaterialized);
            ur2 baseModifier = ur2.a;
            // Desktop uses a bordered TvButton with 10 by 4 padding at height 34; otherwise a
            // 34-unit TvIconButton. dirty >> 27 & 0xe moves onRefresh's bit 1 << 29 down to 4, and
            // | 0x30 sets both low bits of slot 1, the modifier, marking it as fixed.
            if (isDesktopLayout) {
                composerImpl.a0(1267174966);
                k43 switcherPadding = new k43(10.0F, 4.0F, 10.0F, 4.0F);
                xr2 switcherModifier = du.O(a14.e(baseModifier, 34.0F), "browse_source_switcher_button");
                xp3 tvShapeDefault = xy.a;
                xp3 buttonShape = yp3.a();
                TvButton(onRefresh, switcherModifier, null,
                        xy.a(new vt(e53.b(3.0F, t74.q), buttonShape), composerImpl, 29), switcherPadding, gd2.i,
                        composerImpl, dirty >> 27 & 0xe | 0x30, 390, 2556);
                composerImpl.p(false);
            } else {
                composerImpl.a0(1268162843);
                TvIconButton(onRefresh, du.O(a14.h(baseModifier, 34.0F), "browse_source_switcher_button"), false,
                        null, null, gd2.l, composerImpl, dirty >> 27 & 0xe | 0x180030, 60);
                composerImpl.p(false);
            }
            xr2 titleRowModifier = hq3.a(baseModifier);
            gq3 titleRowPolicy = fq3.a(new ck(6.0F, new h((byte) 4)), centerVertically, composerImpl, 54);
            int titleRowKey = Long.hashCode(composerImpl.T);
            z63 titleRowLocalMap = composerImpl.l();
            xr2 titleRowMaterialized = tz4.F(composerImpl, titleRowModifier);
            composerImpl.e0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.o0();
            }
            s23.C(composerImpl, setMeasurePolicy, titleRowPolicy);
            s23.C(composerImpl, setLocalMap, titleRowLocalMap);
            ni2.u(titleRowKey, composerImpl, setCompositeKey, composerImpl, applyCompositeKey);
            s23.C(composerImpl, setModifier, titleRowMaterialized);
            SavedSource source = browseState.a;
            SavedSource currentSource = browseState.a;
            List categories = browseState.r;
            String title = source.getTitle();
            dh4 titleStyle;
            if (isDesktopLayout) {
                composerImpl.a0(61872683);
                titleStyle = bi1.j(composerImpl).h;
                composerImpl.p(false);
            } else {
                composerImpl.a0(61961932);
                titleStyle = bi1.j(composerImpl).i;
                composerImpl.p(false);
            }
            lg4.b(title, null, 0L, 0L, ra1.o, 0L, null, 0L, 2, false, 1, 0, titleStyle, composerImpl, 1572864,
                    24960, 110526);
            String host = currentSource.getHost();
            dh4 hostStyle = bi1.j(composerImpl).o;
            kx0 localColors = a80.a;
            lg4.b(host, null, ((x70) composerImpl.j(localColors)).s, 0L, null, 0L, null, 0L, 2, false, 1, 0,
                    hostStyle, composerImpl, 0, 24960, 110586);
            composerImpl.p(true);
            // A function reference to bx.columnOption(Integer) is created once and labels
            // columnOverride in k6.e. dirty1 << 3 & 0x380 moves onColumnsPrevious from slot 1 to
            // slot 2, its position there, and 0xc00 marks the constant tag string in slot 3.
            Integer columnOverride = browseState.u;
            Object columnLabel = composerImpl.P();
            bx labels = bx.a;
            if (columnLabel == emptyMarker) {
                columnLabel = new r(1, labels, bx.class, "columnOption",
                        "columnOption(Ljava/lang/Integer;)Ljava/lang/String;", 0, (byte) 2);
                composerImpl.l0(columnLabel);
            }
            k6.e(columnOverride, isDesktopLayout, onColumnsPrevious, "browse_column_selector_button",
                    (fe1) (ff1) columnLabel, null, composerImpl, dirty & 0x70 | 0xc00 | dirty1 << 3 & 0x380);
            // Desktop uses an xm.h icon button with a 2-unit l70.c border; otherwise a
            // TvIconButton. Both run onToggleSessionSettings, whose bit 1 << 26 moves to 4 through
            // >> 24.
            if (isDesktopLayout) {
                composerImpl.a0(1270025912);
                xr2 refreshModifier = du.O(a14.h(baseModifier, 34.0F), "browse_refresh_button");
                xp3 iconShapeDefault = dp1.a;
                xm.h(onToggleSessionSettings, refreshModifier, false, null,
                        dp1.a(new vt(e53.b(2.0F, l70.c), yp3.a), composerImpl, 29), gd2.m, composerImpl,
                        dirty >> 24 & 0xe | 0x30, 764);
                composerImpl.p(false);
            } else {
                composerImpl.a0(1270703541);
                TvIconButton(onToggleSessionSettings, du.O(a14.h(baseModifier, 34.0F), "browse_refresh_button"),
                        false, null, null, gd2.n, composerImpl, dirty >> 24 & 0xe | 0x180030, 60);
                composerImpl.p(false);
            }
            composerImpl.p(true);
            xr2 searchBarModifier = du.O(fillWidth, "browse_search_bar");
            gq3 searchRowPolicy = fq3.a(new ck(8.0F, new h((byte) 4)), centerVertically, composerImpl, 54);
            int searchRowKey = Long.hashCode(composerImpl.T);
            z63 searchRowLocalMap = composerImpl.l();
            xr2 searchRowMaterialized = tz4.F(composerImpl, searchBarModifier);
            composerImpl.e0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.o0();
            }
            s23.C(composerImpl, setMeasurePolicy, searchRowPolicy);
            s23.C(composerImpl, setLocalMap, searchRowLocalMap);
            ni2.u(searchRowKey, composerImpl, setCompositeKey, composerImpl, applyCompositeKey);
            s23.C(composerImpl, setModifier, searchRowMaterialized);
            String searchQuery = browseState.b;
            dh4 baseStyle;
            if (expanded) {
                composerImpl.a0(-113404671);
                baseStyle = bi1.j(composerImpl).k;
                composerImpl.p(false);
            } else {
                composerImpl.a0(-113324350);
                baseStyle = bi1.j(composerImpl).l;
                composerImpl.p(false);
            }
            // The input style is the chosen base style with only its color replaced by the
            // scheme's q color.
            dh4 inputStyle = dh4.a(baseStyle, ((x70) composerImpl.j(localColors)).q, 0L, null, null, 0L, 0L, null,
                    null, 16777214);
            m34 cursorBrush = new m34(((x70) composerImpl.j(localColors)).a);
            wy1 keyboardOptions = new wy1(3, 119);
            // onClearSearch sits in slot 6, so masking with 0x380000 and comparing with 1048576
            // tests whether it changed. The aw keyboard action wrapping it is rebuilt only then or
            // when its slot is empty.
            int submitDirty = dirty & 0x380000;
            int submitChanged = submitDirty == 1048576 ? 1 : 0;
            Object searchAction = composerImpl.P();
            if (submitChanged != 0 || searchAction == emptyMarker) {
                searchAction = new aw(onClearSearch, (byte) 0);
                composerImpl.l0(searchAction);
            }
            fe1 onSearchAction = (fe1) searchAction;
            vy1 keyboardActions = new vy1(null, onSearchAction, 47);
            xr2 inputFocusModifier = nv1.t(hq3.a(baseModifier), searchFocus);
            Object focusListener = composerImpl.P();
            iv2 focusedState;
            if (focusListener == emptyMarker) {
                // The focus listener is built only while its slot holds the marker, from
                // onSearchInputChanged and searchFocused.
                focusListener = new p(onSearchInputChanged, focusedState = searchFocused, (byte) 5);
                composerImpl.l0(focusListener);
            } else {
                focusedState = searchFocused;
            }
            xr2 focusObserved = bu1.B(inputFocusModifier, (fe1) focusListener);
            // labelFocus is slot 3, so 2048 in the 0x1c00 mask means it changed. Only then, or on
            // an empty slot, is the bw redirect from labelFocus to inputFocus rebuilt.
            int labelDirty = dirty & 0x1c00;
            int labelChanged = labelDirty == 2048 ? 1 : 0;
            Object focusRedirect = composerImpl.P();
            b91 submitFocus;
            if (labelChanged == 0 && focusRedirect != emptyMarker) {
                submitFocus = inputFocus;
            } else {
                focusRedirect = new bw(labelFocus, submitFocus = inputFocus, (byte) 0);
                composerImpl.l0(focusRedirect);
            }
            xr2 focusRedirected = mv1.q(focusObserved, (fe1) focusRedirect);
            // The h6 key handler depends on both onClearSearch and focusManager, so a change in
            // either rebuilds it.
            boolean keyHandlerChanged = submitDirty == 1048576 | composerImpl.h(focusManager);
            Object keyHandler = composerImpl.P();
            if (keyHandlerChanged || keyHandler == emptyMarker) {
                keyHandler = new h6(onClearSearch, focusManager, (byte) 1);
                composerImpl.l0(keyHandler);
            }
            s64 heightState;
            // dirty >> 12 & 0x70 moves onOpenSourceEditor's bit 131072 (slot 5) to 32, slot 1 of
            // du.a. The dw decoration lambda reads searchFocused, searchHeight, expanded,
            // browseState and onSearchSubmit.
            du.a(searchQuery, onOpenSourceEditor, du.O(n9.D(focusRedirected, (fe1) keyHandler), "browse_search_input"),
                    false, inputStyle, keyboardOptions, keyboardActions, true, 0, 0, null, null, null, cursorBrush,
                    xb2.V(1113811027,
                            new dw(focusedState, heightState = searchHeight, expanded, browseState, onSearchSubmit),
                            composerImpl),
                    composerImpl, dirty >> 12 & 0x70 | 0x6180000, 15896);
            if (isDesktopLayout) {
                composerImpl.a0(-108033208);
                k43 submitPadding = new k43(14.0F, 0.0F, 14.0F, 0.0F);
                // The submit button's height follows the i field of searchHeight's current value,
                // so it grows and shrinks with the search box. It binds submitFocus, which is the
                // same object as inputFocus.
                xr2 submitFocusModifier = nv1.t(a14.e(baseModifier, ((tt0) heightState.getValue()).i), submitFocus);
                int labelChangedAgain = labelDirty == 2048 ? 1 : 0;
                Object submitFocusHandler = composerImpl.P();
                if (labelChangedAgain != 0 || submitFocusHandler == emptyMarker) {
                    // On desktop a bw built from searchFocus and labelFocus is attached to the
                    // submit button. It is rebuilt when labelFocus's slot reports changed.
                    submitFocusHandler = new bw(searchFocus, labelFocus, (byte) 1);
                    composerImpl.l0(submitFocusHandler);
                }
                xr2 submitModifier = du.O(mv1.q(submitFocusModifier, (fe1) submitFocusHandler),
                        "browse_search_submit_button");
                xp3 tvShapeDefault = xy.a;
                xp3 buttonShape = yp3.a();
                TvButton(onClearSearch, submitModifier, null,
                        xy.a(new vt(e53.b(3.0F, t74.q), buttonShape), composerImpl, 29), submitPadding, gd2.p,
                        composerImpl, dirty >> 18 & 0xe, 390, 2556);
                composerImpl.p(false);
            } else {
                composerImpl.a0(-107082314);
                k43 submitPadding = new k43(14.0F, 0.0F, 14.0F, 0.0F);
                du.b(onClearSearch, du.O(nv1.t(a14.e(baseModifier, ((tt0) heightState.getValue()).i), submitFocus),
                        "browse_search_submit_button"), false, null, null, null, null, submitPadding, gd2.q,
                        composerImpl, dirty >> 18 & 0xe | 0x30c00000, 380);
                composerImpl.p(false);
            }
            composerImpl.p(true);
            // The notice appears only for a non-blank query while browseState.m is true and
            // browseState.l is false.
            if (!f84.S(browseState.b) && browseState.m && !browseState.l) {
                composerImpl.a0(-689968057);
                String filterNotice = ni2.k("Filtering loaded videos in ", currentSource.getTitle());
                dh4 noticeStyle = bi1.j(composerImpl).n;
                lg4.b(filterNotice, null, ((x70) composerImpl.j(localColors)).s, 0L, null, 0L, null, 0L, 0, false, 0,
                        0, noticeStyle, composerImpl, 0, 0, 131066);
            } else {
                composerImpl.a0(-720508761);
            }
            composerImpl.p(false);
            // Chips appear only when browseState.r is non-empty. An id-to-option map and a list of
            // f20(id, name, count) are both derived from it and rebuilt only when the list itself
            // reports changed.
            if (!categories.isEmpty()) {
                composerImpl.a0(-689648881);
                Iterable categoryList = categories;
                boolean categoriesChanged = composerImpl.f(categoryList);
                Object byIdCache = composerImpl.P();
                if (categoriesChanged || byIdCache == emptyMarker) {
                    int expectedSize = xb2.K(e70.V(categoryList, 10));
                    // Requested capacity never drops below 16.
                    int capacity = expectedSize < 16 ? 16 : expectedSize;
                    LinkedHashMap byId = new LinkedHashMap<>(capacity);
                    byIdCache = byId;
                    for (Object element : categoryList) {
                        // LinkedHashMap keeps the list order. A repeated id keeps the last option
                        // under the first position.
                        byId.put(((CategoryOption) element).getId(), element);
                    }
                    composerImpl.l0(byIdCache);
                }
                Map categoriesById = (Map) byIdCache;
                boolean categoriesChangedForChips = composerImpl.f(categoryList);
                Object chipsCache = composerImpl.P();
                if (categoriesChangedForChips || chipsCache == emptyMarker) {
                    ArrayList chipList = new ArrayList<>(e70.V(categoryList, 10));
                    chipsCache = chipList;
                    for (CategoryOption option : (Iterable<CategoryOption>) categoryList) {
                        chipList.add(new f20(option.getId(), option.getName(), option.getCount()));
                    }
                    composerImpl.l0(chipsCache);
                }
                List chips = (List) chipsCache;
                CategoryOption selectedCategory = browseState.s;
                // selectedId is null when browseState.s is null.
                String selectedId = selectedCategory != null ? selectedCategory.getId() : null;
                // The p selection callback built from onToggleLibraryPanel and the map is rebuilt
                // when dirty1 slot 0 equals 4 or the map instance changes.
                boolean selectChanged = (dirty1 & 0xe) == 4 | composerImpl.h(categoriesById);
                Object chipSelection = composerImpl.P();
                if (selectChanged || chipSelection == emptyMarker) {
                    chipSelection = new p(onToggleLibraryPanel, categoriesById, (byte) 6);
                    composerImpl.l0(chipSelection);
                }
                fe1 onCategorySelected = (fe1) chipSelection;
                Object chipLabel = composerImpl.P();
                if (chipLabel == emptyMarker) {
                    chipLabel = new r(1, labels, bx.class, "categoryChip",
                            "categoryChip(Ljava/lang/String;)Ljava/lang/String;", 0, (byte) 3);
                    composerImpl.l0(chipLabel);
                }
                // dirty << 3 & 0x380 moves isDesktopLayout from slot 1 to slot 2, matching its
                // third position in k6.b. 0x36000 marks the later constant arguments.
                k6.b(chips, selectedId, isDesktopLayout, onCategorySelected, (fe1) (ff1) chipLabel, null, composerImpl,
                        dirty << 3 & 0x380 | 0x36000);
            } else {
                composerImpl.a0(-720508761);
            }
            composerImpl.p(false);
            composerImpl.p(true);
        } else {
            composerImpl.V();
        }
        zj3 scope = composerImpl.t();
        if (scope != null) {
            scope.d = new ew(browseState, isDesktopLayout, searchFocus, labelFocus, onSearchInputChanged,
                    onOpenSourceEditor, onClearSearch, onSearchSubmit, onToggleSessionSettings, onRefresh,
                    onToggleLibraryPanel, onColumnsPrevious, changed);
        }
    }

    /**
     * Column with ig3.a at its defaults, a 12-unit gap and the text "Loading videos from
     * <title>...". Only sourceTitle contributes slot bits, and fw captures sourceTitle and
     * modifier for restarts.
     */
    public static final void BrowseLoadingState(String sourceTitle, xr2 modifier, ib0 composer, int changed) {
        of1 composerImpl = (of1) composer;
        composerImpl.c0(1089231698);
        int dirty = (composerImpl.f(sourceTitle) ? 4 : 2) | changed;
        if (composerImpl.S(dirty & 1, (dirty & 0x13) != 18)) {
            xr2 columnModifier = du.O(modifier, "browse_loading_initial");
            j80 columnPolicy = h80.a(tz4.d, bi1.z, composerImpl, 54);
            int compositeKey = Long.hashCode(composerImpl.T);
            z63 localMap = composerImpl.l();
            xr2 materialized = tz4.F(composerImpl, columnModifier);
            fc0 nodeFactory = ab0.b;
            composerImpl.e0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.o0();
            }
            s23.C(composerImpl, ab0.f, columnPolicy);
            s23.C(composerImpl, ab0.e, localMap);
            Integer boxedKey = compositeKey;
            s23.C(composerImpl, ab0.g, boxedKey);
            s23.B(composerImpl, ab0.h);
            s23.C(composerImpl, ab0.d, materialized);
            ig3.a(null, 0L, 0.0F, 0L, 0, 0.0F, composerImpl, 0, 63);
            ez2.c(composerImpl, a14.e(ur2.a, 12.0F));
            lg4.b("Loading videos from " + sourceTitle + "...", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                    ((ln4) composerImpl.j(on4.a)).k, composerImpl, 0, 0, 131070);
            composerImpl.p(true);
        } else {
            composerImpl.V();
        }
        zj3 scope = composerImpl.t();
        if (scope != null) {
            scope.d = new fw((byte) 0, changed, sourceTitle, modifier);
        }
    }

    /**
     * Top-level browse screen. It derives column count and padding from the device profile, keeps
     * three b91 requesters and two boolean states, and launches a focus effect plus, off TV, a
     * scroll effect keyed on the list contents. Everything else goes to the hw content lambda of a
     * full-size ya4.a surface.
     */
    public static final void BrowseRoot(fx browseState, DeviceUiProfile deviceProfile, fe1 onSearchInputChanged,
            de1 onSearchSubmit, de1 onClearSearch, de1 onRefresh, de1 onToggleSessionSettings,
            fe1 onOpenSourceEditor, de1 onColumnsPrevious, de1 onColumnsNext, xr2 modifier, de1 onResetSettings,
            fe1 onSelectCategory, fe1 onLoadMore, ib0 composer, int changed) {
        List videos = browseState.c;
        of1 composerImpl = (of1) composer;
        composerImpl.c0(1565126596);
        int dirtyBase = changed | (composerImpl.f(browseState) ? 4 : 2) | (composerImpl.f(deviceProfile) ? 32 : 16);
        int dirty = dirtyBase | (composerImpl.h(onSearchInputChanged) ? 256 : 128)
                | (composerImpl.h(onSearchSubmit) ? 2048 : 1024) | (composerImpl.h(onClearSearch) ? 16384 : 8192)
                | (composerImpl.h(onRefresh) ? 131072 : 65536)
                | (composerImpl.h(onToggleSessionSettings) ? 1048576 : 524288)
                | (composerImpl.h(onOpenSourceEditor) ? 8388608 : 4194304)
                | (composerImpl.h(onColumnsPrevious) ? 67108864 : 33554432)
                | (composerImpl.h(onColumnsNext) ? 536870912 : 268435456);
        // dirty1's slot 0 belongs to modifier and starts at 6, both low bits set, so modifier is
        // treated as fixed and never compared.
        int dirty1 = 6 | (composerImpl.h(onResetSettings) ? 32 : 16) | (composerImpl.h(onSelectCategory) ? 256 : 128)
                | (composerImpl.h(onLoadMore) ? 2048 : 1024);
        xr2 restartModifier;
        if (composerImpl.S(dirty & 1, (dirty & 0x12492493) != 306783378 || (dirty1 & 0x493) != 1170)) {
            boolean tv = deviceProfile.isTv();
            // The column count for the override browseState.u comes from the profile and is raised
            // to 1 when smaller, so the grid always gets at least one column.
            int gridColumns = deviceProfile.effectiveGridColumns(browseState.u);
            if (gridColumns < 1) {
                gridColumns = 1;
            }
            // TV pads 48 horizontally and 27 vertically. Otherwise vertical padding is 6, and
            // horizontal padding is 8 at 3 or more columns or 16 below that. A phone showing 2
            // columns gets 16 by 6.
            float horizontalPadding = tv ? 48.0F : gridColumns >= 3 ? 8.0F : 16.0F;
            float verticalPadding = tv ? 27.0F : 6.0F;
            j42 gridState = gd2.q0(composerImpl);
            Object searchFocusCache = composerImpl.P();
            q85 emptyMarker = hb0.a;
            if (searchFocusCache == emptyMarker) {
                searchFocusCache = new b91();
                composerImpl.l0(searchFocusCache);
            }
            b91 searchFocusRequester = (b91) searchFocusCache;
            Object gridFocusCache = composerImpl.P();
            if (gridFocusCache == emptyMarker) {
                gridFocusCache = new b91();
                composerImpl.l0(gridFocusCache);
            }
            b91 gridFocusRequester = (b91) gridFocusCache;
            Object headerFocusCache = composerImpl.P();
            if (headerFocusCache == emptyMarker) {
                headerFocusCache = new b91();
                composerImpl.l0(headerFocusCache);
            }
            b91 headerFocusRequester = (b91) headerFocusCache;
            // initialFocusApplied is recreated as false whenever the source's normalized URL
            // changes, so initial focus runs again for each new source.
            boolean sourceChanged = composerImpl.f(browseState.a.getNormalizedUrl());
            Object initialFocusCache = composerImpl.P();
            if (sourceChanged || initialFocusCache == emptyMarker) {
                initialFocusCache = f33.p(Boolean.FALSE);
                composerImpl.l0(initialFocusCache);
            }
            iv2 initialFocusApplied = (iv2) initialFocusCache;
            Object overlayCache = composerImpl.P();
            if (overlayCache == emptyMarker) {
                overlayCache = f33.p(Boolean.FALSE);
                composerImpl.l0(overlayCache);
            }
            // overlayVisible is created once and passed into hw. overlayVisibleState is what f33.q
            // returns for its current value and is handed to the focus effect.
            iv2 overlayVisible = (iv2) overlayCache;
            Boolean overlayValue = (Boolean) overlayVisible.getValue();
            iv2 overlayVisibleState = f33.q(overlayValue, composerImpl);
            // The focus effect restarts when TV mode, whether the list is non-empty,
            // browseState.c() or browseState.j changes. Separately, the tw instance is rebuilt
            // when TV mode, initialFocusApplied, browseState's slot or overlayVisibleState
            // changes.
            Object[] focusKeys = new Object[4];
            focusKeys[0] = tv;
            boolean empty = videos.isEmpty();
            boolean matched = true;
            focusKeys[1] = !empty;
            focusKeys[2] = browseState.c();
            focusKeys[3] = browseState.j;
            boolean tvChanged = composerImpl.g(tv) | composerImpl.f(initialFocusApplied);
            int stateDirty = dirty & 0xe;
            boolean focusEffectChanged = tvChanged | stateDirty == 4 | composerImpl.f(overlayVisibleState);
            Object cachedFocusEffect = composerImpl.P();
            Object focusEffect;
            if (!focusEffectChanged && cachedFocusEffect != emptyMarker) {
                focusEffect = cachedFocusEffect;
            } else {
                focusEffect = new tw(tv, browseState, initialFocusApplied, gridFocusRequester, overlayVisibleState,
                        headerFocusRequester, null);
                composerImpl.l0(focusEffect);
            }
            xm4.i(focusKeys, (te1) focusEffect, composerImpl);
            j42 effectiveGridState;
            int columns;
            // Off TV, the ww effect is keyed on the grid state, list size, browseState.b(),
            // browseState.o and the column count. It is rebuilt when columns, grid state,
            // browseState or onToggleSessionSettings (slot 6, value 1048576) changes. On TV no
            // effect starts and an empty group keeps the structure balanced.
            if (!tv) {
                composerImpl.a0(523604672);
                Object[] scrollKeys = {gridState, videos.size(), browseState.b(), browseState.o, gridColumns};
                boolean scrollChanged = composerImpl.d(gridColumns) | composerImpl.f(gridState) | stateDirty == 4
                        | ((dirty & 0x380000) != 1048576 ? false : matched);
                Object cachedScrollEffect = composerImpl.P();
                Object scrollEffect;
                if (!scrollChanged && cachedScrollEffect != emptyMarker) {
                    scrollEffect = cachedScrollEffect;
                    effectiveGridState = gridState;
                    columns = gridColumns;
                } else {
                    scrollEffect = new ww(columns = gridColumns, effectiveGridState = gridState, browseState,
                            onToggleSessionSettings, null);
                    composerImpl.l0(scrollEffect);
                }
                xm4.i(scrollKeys, (te1) scrollEffect, composerImpl);
            } else {
                effectiveGridState = gridState;
                columns = gridColumns;
                composerImpl.a0(514273982);
            }
            composerImpl.p(false);
            ya4.a(du.O(a14.c, "browse_root"), null, ((x70) composerImpl.j(a80.a)).n, 0L, 0.0F, 0.0F, null,
                    xb2.V(541859145,
                    new hw(tv, horizontalPadding, verticalPadding, browseState, effectiveGridState, gridFocusRequester,
                            headerFocusRequester, searchFocusRequester, onSearchInputChanged, onSearchSubmit,
                            onClearSearch, onRefresh, onColumnsPrevious, onSelectCategory, onLoadMore,
                            onResetSettings, onColumnsNext, overlayVisible, columns, onOpenSourceEditor,
                            onToggleSessionSettings),
                    composerImpl), composerImpl, 12582912, 122);
            // After a full run the restart lambda receives ur2.a as modifier; after a skip it
            // keeps the caller's modifier.
            restartModifier = ur2.a;
        } else {
            composerImpl.V();
            restartModifier = modifier;
        }
        zj3 scope = composerImpl.t();
        if (scope != null) {
            scope.d = new ow(browseState, deviceProfile, onSearchInputChanged, onSearchSubmit, onClearSearch,
                    onRefresh, onToggleSessionSettings, onOpenSourceEditor, onColumnsPrevious, onColumnsNext,
                    restartModifier, onResetSettings, onSelectCategory, onLoadMore, changed);
        }
    }

    /**
     * Renders the video grid through mv1.c with b64(columnCount) cells, 24-unit content padding
     * and spacing of 18 on desktop, 6 at 3 or more columns and 10 otherwise. The xv item content
     * is rebuilt when browseState, columnCount, onSelectPlaylistVideo, onOpenVideoMenu or
     * onLoadMore reports changed.
     */
    public static final void BrowseGrid(fx browseState, int columnCount, boolean isDesktopLayout, j42 listState,
            b91 selectedVideoFocus, b91 managedPlaylistFocus, fe1 onSelectPlaylistVideo, de1 onLoadMore,
            fe1 onOpenVideoMenu, ib0 composer, int changed) {
        of1 composerImpl = (of1) composer;
        composerImpl.c0(-2137432713);
        int dirtyBase = changed | (composerImpl.h(browseState) ? 4 : 2) | (composerImpl.d(columnCount) ? 32 : 16)
                | (composerImpl.f(listState) ? 2048 : 1024)
                | (composerImpl.h(onSelectPlaylistVideo) ? 1048576 : 524288)
                | (composerImpl.h(onLoadMore) ? 8388608 : 4194304);
        // onOpenVideoMenu's bits are added only when the caller left slot 8 empty; otherwise the
        // caller's bits stand.
        int dirty = (changed & 0x6000000) == 0
                ? dirtyBase | (composerImpl.h(onOpenVideoMenu) ? 67108864 : 33554432) : dirtyBase;
        int matched = 1;
        if (composerImpl.S(dirty & 1, (0x2492493 & dirty) != 38347922)) {
            float spacing;
            if (isDesktopLayout) {
                spacing = 18.0F;
            } else if (columnCount >= 3) {
                spacing = 6.0F;
            } else {
                spacing = 10.0F;
            }
            b64 cells = new b64(columnCount);
            k43 contentPadding = i13.f(24.0F);
            ck arrangement = new ck(spacing, new h((byte) 4));
            xr2 gridModifier = du.O(a14.c, "browse_grid");
            // browseState counts as changed when its slot says 4, or when h reports a change. The
            // other terms test slot 1 (32), slot 6 (1048576), slot 8 (67108864) and slot 7
            // (8388608) for changes.
            int contentChanged = ((dirty & 0xe) != 4 && !composerImpl.h(browseState) ? 0 : 1)
                    | ((dirty & 0x70) == 32 ? 1 : 0)
                    | ((0x380000 & dirty) == 1048576 ? 1 : 0) | ((0xe000000 & dirty) == 67108864 ? 1 : 0)
                    | ((0x1c00000 & dirty) != 8388608 ? 0 : matched);
            Object content = composerImpl.P();
            if (contentChanged != 0 || content == hb0.a) {
                xv gridContent = new xv(browseState, isDesktopLayout, managedPlaylistFocus, columnCount,
                        selectedVideoFocus, onSelectPlaylistVideo, onOpenVideoMenu, onLoadMore);
                composerImpl.l0(gridContent);
                content = gridContent;
            }
            // dirty >> 3 & 0x380 moves listState from slot 3 (2048) into slot 2, its position in
            // mv1.c.
            mv1.c(cells, gridModifier, listState, contentPadding, spacing, arrangement, null, false, null,
                    (fe1) content, composerImpl, dirty >> 3 & 0x380 | 0xc30);
        } else {
            composerImpl.V();
        }
        zj3 scope = composerImpl.t();
        if (scope != null) {
            scope.d = new yv(browseState, columnCount, isDesktopLayout, listState, selectedVideoFocus,
                    managedPlaylistFocus, onSelectPlaylistVideo, onLoadMore, onOpenVideoMenu, changed);
        }
    }

    /**
     * Resolves defaults before delegating to TvSurfaceButton. defaults bit 2 substitutes ur2.a for
     * modifier, 0x80 uses xy.b colors, 0x200 uses xy.a's border and 0x400 uses xy.b padding.
     * Callers passing 3580 (0xDFC) keep modifier and border but take default colors and padding,
     * while 2556 keeps padding too. Scale, a glow of three nh1.c values and one xy.a shape for all
     * five states are fixed.
     */
    public static final void TvButton(de1 onClick, xr2 modifier, vy colors, uy border, k43 contentPadding,
            ve1 content, ib0 composer, int changed, int changed1, int defaults) {
        xr2 resolvedModifier = (defaults & 2) != 0 ? ur2.a : modifier;
        xp3 shapeDefault = xy.a;
        kz scale = new kz();
        nh1 noGlow = nh1.c;
        dz glow = new dz(noGlow, noGlow, noGlow);
        xp3 buttonShape = xy.a;
        // Clearing bit 0 of changed and limiting changed1 to 0x3fe passes only slot bits on to the
        // next call.
        TvSurfaceButton(onClick, resolvedModifier, scale, glow,
                new lz(buttonShape, buttonShape, buttonShape, buttonShape, buttonShape),
                (defaults & 0x80) != 0 ? xy.b(0L, 0L, 0L, 0L, composer, 255) : colors,
                (defaults & 0x200) != 0 ? xy.a(null, composer, 31) : border,
                (defaults & 0x400) != 0 ? xy.b : contentPadding, content, composer, changed & 0x7ffffffe,
                changed1 & 0x3fe);
    }

    /**
     * Fills each slot only when the caller left it empty. The constants null, true and 0.0F are
     * checked too, so the slot layout lines up with the arguments forwarded to sx2.b. The h3
     * semantics block is created once. sx2.b then receives onClick, the semantics modifier,
     * enabled true, five shapes, eight colors, a focused scale of 1.1, five borders, the glow and
     * the content wrapped with contentPadding in fz.
     */
    public static final void TvSurfaceButton(de1 onClick, xr2 modifier, kz scale, dz glow, lz shape, vy colors,
            uy border, k43 contentPadding, ve1 content, ib0 composer, int changed, int changed1) {
        of1 composerImpl = (of1) composer;
        composerImpl.c0(-2020606796);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.h(onClick) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int paddingChangedFlag = 32;
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.f(modifier) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.h(null) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.g(true) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composerImpl.f(scale) ? 16384 : 8192;
        }
        if ((changed & 0x30000) == 0) {
            dirty |= composerImpl.f(glow) ? 131072 : 65536;
        }
        if ((changed & 0x180000) == 0) {
            dirty |= composerImpl.f(shape) ? 1048576 : 524288;
        }
        if ((changed & 0xc00000) == 0) {
            dirty |= composerImpl.f(colors) ? 8388608 : 4194304;
        }
        if ((changed & 0x6000000) == 0) {
            dirty |= composerImpl.c(0.0F) ? 67108864 : 33554432;
        }
        if ((0x30000000 & changed) == 0) {
            dirty |= composerImpl.f(border) ? 536870912 : 268435456;
        }
        int dirty1 = ((changed1 & 6) == 0 ? changed1 | (composerImpl.f(contentPadding) ? 4 : 2) : changed1)
                | (!composerImpl.f(null) ? 16 : paddingChangedFlag);
        if (composerImpl.S(dirty & 1, (0x12492493 & dirty) != 306783378 || (dirty1 & 0x93) != 146)) {
            Object semantics = composerImpl.P();
            if (semantics == hb0.a) {
                semantics = new h3((byte) 17);
                composerImpl.l0(semantics);
            }
            xr2 semanticModifier = dw3.a(modifier, false, (fe1) semantics);
            int surfaceDefault = mz.a;
            u50 focusedScale = new u50(1.1F);
            t50 glowSpec = new t50(glow.a, glow.b, glow.c);
            sx2.b(onClick, semanticModifier, true, new v50(shape.a, shape.b, shape.c, shape.d, shape.e),
                    new s50(colors.a, colors.b, colors.c, colors.d, colors.e, colors.f, colors.g, colors.h),
                    focusedScale, new r50(border.a, border.b, border.c, border.d, border.e), glowSpec,
                    xb2.V(-86283501, new fz(contentPadding, content, (byte) 0), composerImpl), composerImpl,
                    dirty & 0x1f8e | dirty >> 12 & 0xe000, dirty1 >> 3 & 0xe | 0x30, 0);
        } else {
            composerImpl.V();
        }
        zj3 scope = composerImpl.t();
        if (scope != null) {
            scope.d = new gz(onClick, modifier, scale, glow, shape, colors, border, contentPadding, content, changed,
                    changed1);
        }
    }

    /**
     * Shows source through a33.a inside a filled, centered modifier chain. An af3 holder is
     * created once from source, and two effects keep it current: q keyed on source and os0 keyed
     * on false. When holder.a holds a y04, a v31 callback from density, layoutHint and its long
     * field a is applied with y20.z. When holder.b is true the i13.b overlay is drawn.
     */
    public static final void MeasuredContent(ga3 source, xr2 modifier, int mode, te0 layoutHint, da0 overlay,
            ib0 composer, int changed) {
        of1 composerImpl = (of1) composer;
        composerImpl.c0(2125407251);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.h(source) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int dirtyModifier = ((changed & 0x30) == 0 ? dirty | (composerImpl.f(modifier) ? 32 : 16) : dirty) | 0x180;
        int dirtyAll = ((changed & 0xc00) == 0 ? dirtyModifier | (composerImpl.f(layoutHint) ? 2048 : 1024)
                : dirtyModifier) | 0x36000;
        da0 resolvedOverlay;
        if (composerImpl.S(dirtyAll & 1, (0x12493 & dirtyAll) != 74898)) {
            resolvedOverlay = i13.b;
            int innerDirty = dirtyAll & 0xe | dirtyAll >> 9 & 0x70;
            Object holderCache = composerImpl.P();
            q85 emptyMarker = hb0.a;
            if (holderCache == emptyMarker) {
                af3 newHolder = new af3();
                holderCache = newHolder;
                newHolder.e(source);
                composerImpl.l0(holderCache);
            }
            af3 holder = (af3) holderCache;
            boolean sourceChanged = composerImpl.h(holder) | composerImpl.h(source);
            Object sourceEffect = composerImpl.P();
            if (sourceChanged || sourceEffect == emptyMarker) {
                sourceEffect = new q(holder, source, null, (byte) 23);
                composerImpl.l0(sourceEffect);
            }
            xm4.f(composerImpl, (te1) sourceEffect, source);
            Boolean effectKey = false;
            boolean flagChanged = composerImpl.h(holder) | ((innerDirty & 0x70 ^ 0x30) > 32 && composerImpl.g(false));
            Object flagEffect = composerImpl.P();
            if (flagChanged || flagEffect == emptyMarker) {
                flagEffect = new os0(holder, null, (byte) 2);
                composerImpl.l0(flagEffect);
            }
            xm4.f(composerImpl, (te1) flagEffect, effectKey);
            y04 current = (y04) holder.a.getValue();
            int layoutDirty = dirtyAll >> 3 & 0xe | dirtyAll >> 6 & 0x70;
            br0 density = (br0) composerImpl.j(gc0.h);
            xr2 fillSize = a14.c;
            qs center = bi1.q;
            xy4 wrapContent;
            if (nv1.g(center, center)) {
                wrapContent = a14.h;
            } else if (nv1.g(center, bi1.m)) {
                wrapContent = a14.i;
            } else {
                mb alignment = new mb(center, (byte) 28);
                hs0 direction = hs0.Both;
                wrapContent = new xy4(direction, alignment, center);
            }
            xr2 sizedModifier = fillSize.d(wrapContent);
            xr2 baseModifier = ur2.a;
            xr2 layoutModifier;
            if (current == null) {
                composerImpl.a0(-753667123);
                composerImpl.p(false);
                layoutModifier = null;
            } else {
                composerImpl.a0(-753667122);
                long size = current.a;
                // The layout callback is rebuilt when density, the size value or layoutHint
                // changes, or when layoutHint's slot already reports changed.
                boolean layoutChanged = composerImpl.f(density) | composerImpl.e(size)
                        | ((layoutDirty & 0x70 ^ 0x30) > 32 && composerImpl.f(layoutHint)
                        || (layoutDirty & 0x30) == 32);
                Object layoutCallback = composerImpl.P();
                if (layoutChanged || layoutCallback == emptyMarker) {
                    layoutCallback = new v31(density, layoutHint, size);
                    composerImpl.l0(layoutCallback);
                }
                layoutModifier = y20.z(baseModifier, (ve1) layoutCallback);
                composerImpl.p(false);
            }
            a33.a(source, modifier.d(sizedModifier.d(layoutModifier != null ? layoutModifier : baseModifier)),
                    composerImpl, dirtyAll & 0x38e);
            if ((Boolean) holder.b.getValue()) {
                composerImpl.a0(1600449148);
                resolvedOverlay.invoke(composerImpl, dirtyAll >> 15 & 0xe);
            } else {
                composerImpl.a0(1597348559);
            }
            composerImpl.p(false);
            // After a full run the restart lambda receives mode 1 and the i13.b overlay rather
            // than the values passed in.
            mode = 1;
        } else {
            composerImpl.V();
            resolvedOverlay = overlay;
        }
        zj3 scope = composerImpl.t();
        if (scope != null) {
            scope.d = new ee0(source, modifier, mode, layoutHint, resolvedOverlay, changed);
        }
    }

    /**
     * Resolves defaults, then calls IconButtonSurface. defaults bit 2 means ur2.a for modifier, 4
     * means enabled true, and 8 means colors from the scheme's a0 field. That field is created
     * once from l70.f, the current content color and a faded copy at alpha d03.a. Callers passing
     * 60 (bits 4 to 32) keep their modifier and take the default enabled and colors.
     */
    public static final void TvIconButton(de1 onClick, xr2 modifier, boolean enabled, cp1 colors, ky3 shape,
            da0 content, ib0 composer, int changed, int defaults) {
        of1 composerImpl = (of1) composer;
        composerImpl.c0(1413012038);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.h(onClick) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int modifierDefault = defaults & 2;
        xr2 resolvedModifier;
        if (modifierDefault != 0) {
            dirty |= 0x30;
            resolvedModifier = modifier;
        } else if ((changed & 0x30) == 0) {
            resolvedModifier = modifier;
            dirty |= composerImpl.f(modifier) ? 32 : 16;
        } else {
            resolvedModifier = modifier;
        }
        int enabledDefault = defaults & 4;
        if (enabledDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= composerImpl.g(enabled) ? 256 : 128;
        }
        cp1 resolvedColors;
        if ((changed & 0xc00) == 0) {
            int colorsFlag;
            if ((defaults & 8) == 0) {
                resolvedColors = colors;
                if (composerImpl.f(colors)) {
                    colorsFlag = 2048;
                } else {
                    colorsFlag = 1024;
                }
            } else {
                resolvedColors = colors;
                colorsFlag = 1024;
            }
            dirty |= colorsFlag;
        } else {
            resolvedColors = colors;
        }
        int dirtyAll = dirty | 0x6000;
        if ((0x30000 & changed) == 0) {
            dirtyAll = 0x16000 | dirty;
        }
        if ((0x180000 & changed) == 0) {
            dirtyAll |= composerImpl.h(content) ? 1048576 : 524288;
        }
        boolean resolvedEnabled = true;
        ky3 resolvedShape;
        if (composerImpl.S(dirtyAll & 1, (0x92493 & dirtyAll) != 599186)) {
            composerImpl.X();
            int finalDirty;
            // When changed bit 0 is set and B() is false, the values passed in are used as they
            // are and V is called.
            if ((changed & 1) != 0 && !composerImpl.B()) {
                composerImpl.V();
                finalDirty = ((defaults & 8) != 0 ? dirtyAll & ~0x1c00 : dirtyAll) & ~0x70000;
                resolvedShape = shape;
                resolvedEnabled = enabled;
            } else {
                resolvedModifier = modifierDefault != 0 ? ur2.a : resolvedModifier;
                if (enabledDefault == 0) {
                    resolvedEnabled = enabled;
                }
                if ((defaults & 8) != 0) {
                    long contentColor = ((l70) composerImpl.j(be0.a)).a;
                    x70 colorScheme = (x70) composerImpl.j(a80.a);
                    resolvedColors = colorScheme.a0;
                    float disabledAlpha = d03.a;
                    if (resolvedColors == null) {
                        long transparent;
                        resolvedColors = new cp1(transparent = l70.f, contentColor, transparent,
                                l70.b(disabledAlpha, contentColor));
                        colorScheme.a0 = resolvedColors;
                    }
                    // If the stored colors were built for another content color, a copy using the
                    // current one is made; the scheme keeps its earlier object.
                    if (!do4.a(resolvedColors.b, contentColor)) {
                        long disabledColor = l70.b(disabledAlpha, contentColor);
                        resolvedColors = resolvedColors.a(resolvedColors.a, contentColor, resolvedColors.c,
                                disabledColor);
                    }
                    // Default colors replace the caller's, so slot 3's bits are cleared and their
                    // old change state is not forwarded.
                    dirtyAll &= ~0x1c00;
                }
                // Outside the branch above, the shape always comes from ty3.a(xb2.p) whatever
                // shape was passed.
                resolvedShape = ty3.a(xb2.p, composerImpl);
                finalDirty = dirtyAll & ~0x70000;
            }
            composerImpl.q();
            int shifted = finalDirty << 3;
            // Slots are reordered for the callee, which takes modifier first. Slot 1 (modifier)
            // moves to slot 0 by >> 3, slot 0 (onClick) moves to slot 1 by << 3, enabled stays in
            // slot 2 and content stays in slot 6.
            IconButtonSurface(resolvedModifier, onClick, resolvedEnabled, resolvedShape, resolvedColors, content,
                    composerImpl, finalDirty >> 3 & 0xe | shifted & 0x70 | finalDirty & 0x380 | 0xe000 & shifted
                            | shifted & 0x70000 | finalDirty & 0x380000);
        } else {
            composerImpl.V();
            resolvedEnabled = enabled;
            resolvedShape = shape;
        }
        zj3 scope = composerImpl.t();
        if (scope != null) {
            scope.d = new ep1(onClick, resolvedModifier, resolvedEnabled, resolvedColors, resolvedShape, content,
                    changed, defaults);
        }
    }

    /**
     * Builds a box from modifier plus or2.a, sized from xb2.r plus twice xb2.q together with 40,
     * clipped to shape and given background colors.a when enabled or colors.c otherwise. It is
     * made clickable with onClick and an interaction source created once. The content color,
     * colors.b when enabled or colors.d otherwise, is provided to content through be0.a.
     */
    public static final void IconButtonSurface(xr2 modifier, de1 onClick, boolean enabled, ky3 shape, cp1 colors,
            da0 content, ib0 composer, int changed) {
        of1 composerImpl = (of1) composer;
        composerImpl.c0(-1134296466);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.f(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.h(onClick) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.g(enabled) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.f(shape) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composerImpl.f(colors) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= composerImpl.f(null) ? 131072 : 65536;
        }
        int dirtyAll = (0x180000 & changed) == 0 ? dirty | (composerImpl.h(content) ? 1048576 : 524288) : dirty;
        if (composerImpl.S(dirtyAll & 1, (0x92493 & dirtyAll) != 599186)) {
            composerImpl.a0(977045485);
            Object interactionCache = composerImpl.P();
            if (interactionCache == hb0.a) {
                interactionCache = new ku2();
                composerImpl.l0(interactionCache);
            }
            ku2 interactionSource = (ku2) interactionCache;
            composerImpl.p(false);
            bm1 touchTargetDefault = yu1.a;
            xr2 touchTarget = modifier.d(or2.a);
            float padding = xb2.q;
            long size = y20.b(xb2.r + (padding + padding), 40.0F);
            xr2 buttonModifier = nv1.k(mv1.i(n9.h(gd2.R(a14.i(touchTarget, wt0.b(size), wt0.a(size)), shape),
                    enabled ? colors.a : colors.c, shape), interactionSource, np3.a(7), enabled, new qp3(0), onClick,
                    8));
            tc2 boxPolicy = pu.c(bi1.q, false);
            int compositeKey = Long.hashCode(composerImpl.T);
            z63 localMap = composerImpl.l();
            xr2 materialized = tz4.F(composerImpl, buttonModifier);
            fc0 nodeFactory = ab0.b;
            composerImpl.e0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.o0();
            }
            s23.C(composerImpl, ab0.f, boxPolicy);
            s23.C(composerImpl, ab0.e, localMap);
            ke setCompositeKey = ab0.g;
            // The composite key is written only when inserting or when the stored value differs,
            // rather than on every pass as the s23.C calls elsewhere do.
            if (composerImpl.S || !nv1.g(composerImpl.P(), compositeKey)) {
                ni2.t(compositeKey, composerImpl, compositeKey, setCompositeKey);
            }
            s23.C(composerImpl, ab0.d, materialized);
            long contentColor = enabled ? colors.b : colors.d;
            v35.a(be0.a.a(new l70(contentColor)), content, composerImpl, 8 | dirtyAll >> 15 & 0x70);
            composerImpl.p(true);
        } else {
            composerImpl.V();
        }
        zj3 scope = composerImpl.t();
        if (scope != null) {
            scope.d = new w5(modifier, onClick, enabled, shape, colors, content, changed);
        }
    }

    /**
     * Full-width surface with rounded 10 corners in the scheme's y color. Its iw content lambda
     * receives message, isTv and onRetry, and iw's four-argument form rebuilds the call on
     * restart.
     */
    public static final void ErrorBanner(String message, boolean isTv, de1 onRetry, ib0 composer, int changed) {
        of1 composerImpl = (of1) composer;
        composerImpl.c0(-1616752619);
        int dirty = (composerImpl.f(message) ? 4 : 2) | changed | (composerImpl.g(isTv) ? 32 : 16)
                | (composerImpl.h(onRetry) ? 256 : 128);
        if (composerImpl.S(dirty & 1, (dirty & 0x93) != 146)) {
            xp3 bannerShape = yp3.b(10.0F);
            long bannerColor = ((x70) composerImpl.j(a80.a)).y;
            ya4.a(du.O(a14.a, "browse_error_state"), bannerShape, bannerColor, 0L, 0.0F, 0.0F, null,
                    xb2.V(591870000, new iw(message, isTv, onRetry), composerImpl), composerImpl, 12582918, 120);
        } else {
            composerImpl.V();
        }
        zj3 scope = composerImpl.t();
        if (scope != null) {
            scope.d = new iw(message, isTv, onRetry, changed);
        }
    }

    public static final void LazyItemsLayout(ky1 itemProvider, xr2 modifier, s22 state, k22 prefetchState,
            ib0 composer, int changed) {
        of1 composerImpl = (of1) composer;
        composerImpl.c0(1055276397);
        int dirty = (composerImpl.h(itemProvider) ? 4 : 2) | changed | (composerImpl.f(modifier) ? 32 : 16)
                | (composerImpl.f(state) ? 256 : 128) | (composerImpl.f(prefetchState) ? 2048 : 1024);
        if (composerImpl.S(dirty & 1, (dirty & 0x493) != 1170)) {
            // itemProvider is read through the iv2 returned by f33.q, so the j22 content lambda
            // gets the provider by state rather than capturing it directly.
            iv2 latestProvider = f33.q(itemProvider, composerImpl);
            bu1.d(xb2.V(-933153643, new j22(state, modifier, prefetchState, latestProvider, (byte) 0), composerImpl),
                    composerImpl, 6);
        } else {
            composerImpl.V();
        }
        zj3 scope = composerImpl.t();
        if (scope != null) {
            scope.d = new cs(itemProvider, modifier, state, prefetchState, changed);
        }
    }

    /**
     * Like TvButton but with o33.a shapes and, for defaults bit 0x400, o33.b padding. It never
     * substitutes a default modifier. For defaults bit 0x80, colors come from the z70.a local. The
     * value named pressed is its c() at 0.8 alpha, primary and onPrimary are its c() and b(),
     * disabled is c() at 0.4, and the container slots are transparent.
     */
    public static final void ThemedTvButton(de1 onClick, xr2 modifier, vy colors, uy border, k43 contentPadding,
            da0 content, ib0 composer, int changed, int changed1, int defaults) {
        xp3 shapeDefault = o33.a;
        kz scale = new kz();
        nh1 noGlow = nh1.c;
        dz glow = new dz(noGlow, noGlow, noGlow);
        xp3 buttonShape = o33.a;
        lz shapes = new lz(buttonShape, buttonShape, buttonShape, buttonShape, buttonShape);
        vy resolvedColors;
        if ((defaults & 0x80) != 0) {
            long transparent = l70.f;
            kx0 localColors = z70.a;
            of1 composerImpl = (of1) composer;
            long pressed = l70.b(0.8F, ((w70) composerImpl.j(localColors)).c());
            long primary = ((w70) composerImpl.j(localColors)).c();
            long onPrimary = ((w70) composerImpl.j(localColors)).b();
            long disabled = l70.b(0.4F, ((w70) composerImpl.j(localColors)).c());
            resolvedColors = new vy(transparent, pressed, primary, onPrimary, primary, onPrimary, transparent,
                    disabled);
        } else {
            resolvedColors = colors;
        }
        TvSurfaceButton(onClick, modifier, scale, glow, shapes, resolvedColors, border,
                (defaults & 0x400) != 0 ? o33.b : contentPadding, content, composer, changed & 0x7ffffffe,
                changed1 & 0x3fe);
    }

    /**
     * Clickable card drawn by e53.c with corners of 8 on TV and 12 elsewhere and a container from
     * the scheme's r color at 0.45 alpha. The y semantics built from item are rebuilt when item
     * changes. mw draws the inner content.
     */
    public static final void VideoCard(VideoItem item, float aspectRatio, boolean isLoading, boolean isTv,
            de1 onClick, xr2 modifier, ib0 composer, int changed) {
        of1 composerImpl = (of1) composer;
        composerImpl.c0(1891192875);
        int dirty;
        if ((changed & 6) == 0) {
            // Bit 3 of changed selects h over f when checking item, the same test used again below
            // for semantics.
            dirty = (((changed & 8) == 0 ? composerImpl.f(item) : composerImpl.h(item)) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.c(aspectRatio) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.g(isLoading) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.g(isTv) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composerImpl.h(onClick) ? 16384 : 8192;
        }
        int dirtyAll = (0x30000 & changed) == 0 ? dirty | (composerImpl.f(modifier) ? 131072 : 65536) : dirty;
        int unmatched = 0;
        if (composerImpl.S(dirtyAll & 1, (dirtyAll & 0x12493) != 74898)) {
            xp3 cardShape = yp3.b(isTv ? 8.0F : 12.0F);
            q10 cardColors = gd2.P(l70.b(0.45F, ((x70) composerImpl.j(a80.a)).r), 0L, composerImpl, 0, 14);
            int itemChanged = (dirtyAll & 0xe) == 4 || (dirtyAll & 8) != 0 && composerImpl.h(item) ? 1 : unmatched;
            Object semantics = composerImpl.P();
            if (itemChanged != 0 || semantics == hb0.a) {
                semantics = new y(item, (byte) 7);
                composerImpl.l0(semantics);
            }
            // dirtyAll >> 12 & 0xe moves onClick from slot 4 (16384) to slot 0, its position in
            // e53.c.
            e53.c(onClick, dw3.a(modifier, true, (fe1) semantics), false, cardShape, cardColors, null, null,
                    xb2.V(609445270, new mw(item, aspectRatio, isLoading, isTv, (byte) 0), composerImpl),
                    composerImpl, dirtyAll >> 12 & 0xe | 0x6000000, 228);
        } else {
            composerImpl.V();
        }
        zj3 scope = composerImpl.t();
        if (scope != null) {
            scope.d = new nw(item, aspectRatio, isLoading, isTv, onClick, modifier, changed);
        }
    }

    /**
     * A full-size scrim, black at 0.55, runs onDismiss when clicked and holds a sheet whose own
     * click handler z83 stops taps from reaching the scrim. On TV the scrim pads 48 by 27, and the
     * sheet aligns to bi1.r and is an sx2.c with 16 corners, a faint white border and ub3 content.
     * Elsewhere padding is 12, and the sheet aligns to bi1.t and is a ya4.a with 20 corners and
     * vb3 content.
     */
    public static final void PlayerSettingsOverlay(hc3 state, DeviceUiProfile profile, de1 onDismiss,
            fe1 onQualitySelected, fe1 onSpeedSelected, de1 onToggleMute, fe1 onBoostSelected,
            fe1 onAudioTrackSelected, xr2 modifier, fe1 onAutoplaySettingChanged, fe1 onVolumeChange,
            ib0 composer, int changed) {
        of1 composerImpl = (of1) composer;
        composerImpl.c0(1703127976);
        int changedFlag = 4;
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.h(state) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.f(profile) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.h(onDismiss) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.h(onQualitySelected) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composerImpl.h(onSpeedSelected) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= composerImpl.h(onToggleMute) ? 131072 : 65536;
        }
        if ((0x180000 & changed) == 0) {
            dirty |= composerImpl.h(onBoostSelected) ? 1048576 : 524288;
        }
        // | 0x6000000 marks slot 8, the modifier, as fixed.
        int dirtyAll = ((0xc00000 & changed) == 0 ? dirty | (composerImpl.h(onAudioTrackSelected) ? 8388608 : 4194304)
                : dirty) | 0x6000000;
        if ((0x30000000 & changed) == 0) {
            dirtyAll |= composerImpl.h(onAutoplaySettingChanged) ? 536870912 : 268435456;
        }
        // dirty1 tracks only onVolumeChange, as 4 when it changed or 2 when not.
        int dirty1 = !composerImpl.h(onVolumeChange) ? 2 : changedFlag;
        xr2 restartModifier;
        if (composerImpl.S(dirtyAll & 1, (dirtyAll & 0x12492493) != 306783378 || (dirty1 & 3) != 2)) {
            Object focusCache = composerImpl.P();
            q85 emptyMarker = hb0.a;
            if (focusCache == emptyMarker) {
                focusCache = new b91();
                composerImpl.l0(focusCache);
            }
            b91 sheetFocus = (b91) focusCache;
            Boolean tv = profile.isTv();
            // The xb3 focus effect, built from profile and sheetFocus, is rebuilt when profile's
            // slot reports changed and relaunched when isTv changes.
            int profileChanged = (dirtyAll & 0x70) == 32 ? 1 : 0;
            Object focusEffect = composerImpl.P();
            if (profileChanged != 0 || focusEffect == emptyMarker) {
                focusEffect = new xb3(profile, sheetFocus, null, (byte) 0);
                composerImpl.l0(focusEffect);
            }
            xm4.f(composerImpl, (te1) focusEffect, tv);
            xr2 scrimBackground = n9.h(a14.c, l70.b(0.55F, l70.b), i13.n);
            Object scrimFocusHandler = composerImpl.P();
            if (scrimFocusHandler == emptyMarker) {
                scrimFocusHandler = new gx2((byte) 7);
                composerImpl.l0(scrimFocusHandler);
            }
            xr2 scrimFocus = mv1.q(scrimBackground, (fe1) scrimFocusHandler);
            Object scrimInteraction = composerImpl.P();
            if (scrimInteraction == emptyMarker) {
                scrimInteraction = new ku2();
                composerImpl.l0(scrimInteraction);
            }
            xr2 scrimModifier = du.O(i13.K(mv1.i(scrimFocus, (ku2) scrimInteraction, null, false, null, onDismiss, 28),
                    profile.isTv() ? 48.0F : 12.0F, profile.isTv() ? 27.0F : 12.0F), "player_settings_scrim");
            tc2 boxPolicy = pu.c(bi1.m, false);
            int compositeKey = Long.hashCode(composerImpl.T);
            z63 localMap = composerImpl.l();
            xr2 materialized = tz4.F(composerImpl, scrimModifier);
            fc0 nodeFactory = ab0.b;
            composerImpl.e0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.o0();
            }
            s23.C(composerImpl, ab0.f, boxPolicy);
            s23.C(composerImpl, ab0.e, localMap);
            Integer boxedKey = compositeKey;
            s23.C(composerImpl, ab0.g, boxedKey);
            s23.B(composerImpl, ab0.h);
            s23.C(composerImpl, ab0.d, materialized);
            qs sheetAlignment = profile.isTv() ? bi1.r : bi1.t;
            ur2 baseModifier = ur2.a;
            xr2 alignedModifier = bv.a(baseModifier, sheetAlignment);
            xr2 sizeModifier;
            if (profile.isTv()) {
                composerImpl.a0(-132338014);
                xr2 tvSize = a14.l(baseModifier, 340.0F, 420.0F).d(a14.b);
                Object tvFocusHandler = composerImpl.P();
                if (tvFocusHandler == emptyMarker) {
                    tvFocusHandler = new gx2((byte) 9);
                    composerImpl.l0(tvFocusHandler);
                }
                sizeModifier = xb2.y(mv1.q(tvSize, (fe1) tvFocusHandler));
                composerImpl.p(false);
            } else {
                composerImpl.a0(-132022279);
                composerImpl.p(false);
                sizeModifier = a14.l(baseModifier, Float.NaN, 520.0F).d(a14.a);
            }
            xr2 sheetBase = alignedModifier.d(sizeModifier);
            Object sheetFocusHandler = composerImpl.P();
            if (sheetFocusHandler == emptyMarker) {
                sheetFocusHandler = new gx2((byte) 10);
                composerImpl.l0(sheetFocusHandler);
            }
            xr2 sheetFocused = mv1.q(sheetBase, (fe1) sheetFocusHandler);
            Object sheetInteractionCache = composerImpl.P();
            if (sheetInteractionCache == emptyMarker) {
                sheetInteractionCache = new ku2();
                composerImpl.l0(sheetInteractionCache);
            }
            ku2 sheetInteraction = (ku2) sheetInteractionCache;
            Object consumeClick = composerImpl.P();
            if (consumeClick == emptyMarker) {
                consumeClick = new z83((byte) 1);
                composerImpl.l0(consumeClick);
            }
            xr2 sheetModifier = du.O(mv1.i(sheetFocused, sheetInteraction, null, false, null, (de1) consumeClick, 28),
                    "player_settings_sheet");
            if (profile.isTv()) {
                composerImpl.a0(-131532510);
                xp3 sheetShape = yp3.b(16.0F);
                nh1 surfaceDefault = ma4.a;
                long sheetColor = xm.e(4279506458L);
                long white = l70.c;
                sx2.c(sheetModifier, sheetShape, ma4.a(sheetColor, white, composerImpl, 54, 0),
                        new vt(e53.b(1.0F, l70.b(0.2F, white)), yp3.b(16.0F)),
                        xb2.V(66943554, new ub3(state, sheetFocus, onDismiss, onQualitySelected, onSpeedSelected,
                                onToggleMute, onBoostSelected, onAudioTrackSelected, onAutoplaySettingChanged,
                                onVolumeChange), composerImpl), composerImpl);
                composerImpl.p(false);
            } else {
                composerImpl.a0(-130393105);
                ya4.a(sheetModifier, yp3.b(20.0F), xm.e(4279506458L), l70.c, 8.0F, 0.0F, null,
                        xb2.V(1799315331, new vb3(state, sheetFocus, onDismiss, onQualitySelected, onSpeedSelected,
                                onToggleMute, onBoostSelected, onAudioTrackSelected, onAutoplaySettingChanged,
                                onVolumeChange), composerImpl), composerImpl, 12610944, 96);
                composerImpl.p(false);
            }
            composerImpl.p(true);
            // As in BrowseRoot, a full run hands ur2.a to the restart lambda and a skip hands back
            // the caller's modifier.
            restartModifier = baseModifier;
        } else {
            composerImpl.V();
            restartModifier = modifier;
        }
        zj3 scope = composerImpl.t();
        if (scope != null) {
            scope.d = new wb3(state, profile, onDismiss, onQualitySelected, onSpeedSelected, onToggleMute,
                    onBoostSelected, onAudioTrackSelected, restartModifier, onAutoplaySettingChanged, onVolumeChange,
                    changed);
        }
    }

    /**
     * Passes the holder from rememberContentHolder, built on the xm4.c default, into the local,
     * then runs cs with modifier, an iv2 created once as a j53 of null with policy lb5.C, content
     * and that holder.
     */
    public static final void StateProvidingBox(xr2 modifier, kx0 local, da0 content, ib0 composer, int changed) {
        da0 defaultContent = xm4.c;
        of1 composerImpl = (of1) composer;
        composerImpl.c0(-714464401);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.f(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.f(local) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.h(defaultContent) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.h(content) ? 2048 : 1024;
        }
        if (composerImpl.S(dirty & 1, (dirty & 0x493) != 1170)) {
            Object stateCache = composerImpl.P();
            if (stateCache == hb0.a) {
                lb5 policy = lb5.C;
                j53 holder = new j53(null, policy);
                composerImpl.l0(holder);
                stateCache = holder;
            }
            iv2 holderState = (iv2) stateCache;
            // dirty >> 6 & 0xe moves the default content's slot 2 down to slot 0 for the helper.
            bs contentHolder = rememberContentHolder(defaultContent, composerImpl, dirty >> 6 & 0xe);
            v35.a(local.a(contentHolder),
                    xb2.V(274270255, new cs(modifier, holderState, content, contentHolder, (byte) 0), composerImpl),
                    composerImpl, 56);
        } else {
            composerImpl.V();
        }
        zj3 scope = composerImpl.t();
        if (scope != null) {
            scope.d = new tc(modifier, local, content, changed, (byte) 1);
        }
    }

    /**
     * Draws modifier with a black 0.45 background and the ax.b pointer handler keyed on xo4.a.
     * Inside it centers a 12-rounded surface in the scheme's p color whose content is gd2.I.
     */
    public static final void LoadingScrim(xr2 modifier, ib0 composer, int changed) {
        of1 composerImpl = (of1) composer;
        composerImpl.c0(-2116541985);
        if (composerImpl.S(changed & 1, (changed & 3) != 2)) {
            xr2 scrim = n9.h(modifier, l70.b(0.45F, l70.b), i13.n);
            Object handlerCache = composerImpl.P();
            if (handlerCache == hb0.a) {
                handlerCache = ax.b;
                composerImpl.l0(handlerCache);
            }
            PointerInputEventHandler handler = (PointerInputEventHandler) handlerCache;
            xr2 blockingModifier = eb4.a(scrim, xo4.a, handler);
            tc2 boxPolicy = pu.c(bi1.q, false);
            int compositeKey = Long.hashCode(composerImpl.T);
            z63 localMap = composerImpl.l();
            xr2 materialized = tz4.F(composerImpl, blockingModifier);
            fc0 nodeFactory = ab0.b;
            composerImpl.e0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.o0();
            }
            s23.C(composerImpl, ab0.f, boxPolicy);
            s23.C(composerImpl, ab0.e, localMap);
            Integer boxedKey = compositeKey;
            s23.C(composerImpl, ab0.g, boxedKey);
            s23.B(composerImpl, ab0.h);
            s23.C(composerImpl, ab0.d, materialized);
            ya4.a(null, yp3.b(12.0F), ((x70) composerImpl.j(a80.a)).p, 0L, 0.0F, 0.0F, null, gd2.I, composerImpl,
                    12582912, 121);
            composerImpl.p(true);
        } else {
            composerImpl.V();
        }
        zj3 scope = composerImpl.t();
        if (scope != null) {
            scope.d = new mb(modifier, changed, (byte) 2);
        }
    }

    /**
     * Row with 8 spacing: an 18-unit icon tinted white at 0.8, then title in typography i, white
     * at 0.9, weight ra1.o. Only icon contributes slot bits.
     */
    public static final void SettingsSectionHeader(jq1 icon, String title, ib0 composer, int changed) {
        of1 composerImpl = (of1) composer;
        composerImpl.c0(1270595662);
        int dirty = (composerImpl.f(icon) ? 4 : 2) | changed;
        if (composerImpl.S(dirty & 1, (dirty & 0x13) != 18)) {
            ps centerVertically = bi1.w;
            gq3 rowPolicy = fq3.a(new ck(8.0F, new h((byte) 4)), centerVertically, composerImpl, 54);
            int compositeKey = Long.hashCode(composerImpl.T);
            z63 localMap = composerImpl.l();
            ur2 baseModifier = ur2.a;
            xr2 materialized = tz4.F(composerImpl, baseModifier);
            fc0 nodeFactory = ab0.b;
            composerImpl.e0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.o0();
            }
            s23.C(composerImpl, ab0.f, rowPolicy);
            s23.C(composerImpl, ab0.e, localMap);
            Integer boxedKey = compositeKey;
            s23.C(composerImpl, ab0.g, boxedKey);
            s23.B(composerImpl, ab0.h);
            s23.C(composerImpl, ab0.d, materialized);
            long white = l70.c;
            long iconTint = l70.b(0.8F, white);
            lp1.a(icon, null, a14.h(baseModifier, 18.0F), iconTint, composerImpl, dirty & 0xe | 0xdb0, 0);
            dh4 titleStyle = ((ln4) composerImpl.j(on4.a)).i;
            ra1 titleWeight = ra1.o;
            lg4.b(title, null, l70.b(0.9F, white), 0L, titleWeight, 0L, null, 0L, 0, false, 0, 0, titleStyle,
                    composerImpl, 1573254, 0, 131002);
            composerImpl.p(true);
        } else {
            composerImpl.V();
        }
        zj3 scope = composerImpl.t();
        if (scope != null) {
            scope.d = new c20(icon, title, changed);
        }
    }

    /**
     * Three looks. TV uses TvButton with a 2-unit white border and a container of primary when
     * selected, or white at 0.12 otherwise. A non-TV selected button is a filled du.b in primary,
     * and a non-TV unselected one is an outlined du.d with a white 0.28 outline. defaults bit 0x20
     * replaces icon with null.
     */
    public static final void SettingsOptionButton(String label, boolean selected, boolean isTv, de1 onClick,
            xr2 modifier, jq1 icon, ib0 composer, int changed, int defaults) {
        of1 composerImpl = (of1) composer;
        composerImpl.c0(-1598955789);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.f(label) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.g(selected) ? 32 : 16;
        }
        // onClick's bits are added whatever the caller passed in slot 3.
        int dirtyClick = ((changed & 0x180) == 0 ? dirty | (composerImpl.g(isTv) ? 256 : 128) : dirty)
                | (composerImpl.h(onClick) ? 2048 : 1024);
        if ((changed & 0x6000) == 0) {
            dirtyClick |= composerImpl.f(modifier) ? 16384 : 8192;
        }
        int iconDefault = defaults & 0x20;
        int dirtyAll;
        jq1 resolvedIcon;
        if (iconDefault != 0) {
            dirtyAll = dirtyClick | 0x30000;
            resolvedIcon = icon;
        } else {
            resolvedIcon = icon;
            dirtyAll = dirtyClick | (composerImpl.f(icon) ? 131072 : 65536);
        }
        if (composerImpl.S(dirtyAll & 1, (0x12493 & dirtyAll) != 74898)) {
            if (iconDefault != 0) {
                resolvedIcon = null;
            }
            int selectedChanged = (dirtyAll & 0x70) == 32 ? 1 : 0;
            Object semantics = composerImpl.P();
            // The y5 semantics carrying selected are rebuilt when slot 1 reports 32, changed.
            if (selectedChanged != 0 || semantics == hb0.a) {
                semantics = new y5((byte) 8, selected);
                composerImpl.l0(semantics);
            }
            xr2 semanticModifier = dw3.a(modifier, false, (fe1) semantics);
            kx0 localColors = a80.a;
            long primary = ((x70) composerImpl.j(localColors)).a;
            if (isTv) {
                composerImpl.a0(990753030);
                xp3 tvShapeDefault = xy.a;
                long container = !selected ? l70.b(0.12F, l70.c) : primary;
                long white = l70.c;
                // dirtyAll >> 9 & 0xe moves onClick from slot 3 (2048) to slot 0, its place in
                // each callee.
                TvButton(onClick, semanticModifier, xy.b(container, white, white, l70.b, composerImpl, 240),
                        xy.a(new vt(e53.b(2.0F, white), yp3.a()), composerImpl, 29), null,
                        xb2.V(-1204509378, new kw((byte) 2, resolvedIcon, label, selected), composerImpl),
                        composerImpl, dirtyAll >> 9 & 0xe, 384, 3452);
                composerImpl.p(false);
            } else if (selected) {
                composerImpl.a0(991970090);
                k43 paddingDefault = yy.a;
                du.b(onClick, semanticModifier, false, null, yy.a(primary, l70.c, composerImpl), null, null, null,
                        xb2.V(753721447, new b20(resolvedIcon, label, (byte) 1), composerImpl), composerImpl,
                        dirtyAll >> 9 & 0xe | 0x30000000, 492);
                composerImpl.p(false);
            } else {
                composerImpl.a0(992617556);
                long white = l70.c;
                cu outline = e53.b(1.0F, l70.b(0.28F, white));
                k43 paddingDefault = yy.a;
                long unspecified = l70.g;
                du.d(onClick, semanticModifier, false, null,
                        yy.c((x70) composerImpl.j(localColors)).a(unspecified, white, unspecified, unspecified),
                        outline, null, xb2.V(932200969, new b20(resolvedIcon, label, (byte) 2), composerImpl),
                        composerImpl, dirtyAll >> 9 & 0xe | 0x30180000, 428);
                composerImpl.p(false);
            }
        } else {
            composerImpl.V();
        }
        zj3 scope = composerImpl.t();
        if (scope != null) {
            scope.d = new rb3(label, selected, isTv, onClick, modifier, resolvedIcon, changed, defaults);
        }
    }

    /**
     * Column with padding 20 and spacing 16. A header row holds the title and a close button, the
     * close button bound to firstFocus on TV. A divider follows, then five sections, each a
     * SettingsSectionHeader with an icon built once into a static field and a gd2.I row of
     * options: quality, speed, volume and mute, audio track, autoplay. Every section reads the
     * same PlaybackSnapshot from state.a.
     */
    public static final void PlayerSettingsContent(hc3 state, boolean isTv, b91 firstFocus, de1 onDismiss,
            fe1 onQualitySelected, fe1 onSpeedSelected, de1 onToggleMute, fe1 onBoostSelected,
            fe1 onAudioTrackSelected, fe1 onAutoplaySettingChanged, fe1 onVolumeChange, ib0 composer, int changed) {
        of1 composerImpl = (of1) composer;
        composerImpl.c0(1390956358);
        int dirty = changed | (composerImpl.h(state) ? 4 : 2) | (composerImpl.h(onDismiss) ? 2048 : 1024)
                | (composerImpl.h(onQualitySelected) ? 16384 : 8192)
                | (composerImpl.h(onSpeedSelected) ? 131072 : 65536)
                | (composerImpl.h(onToggleMute) ? 1048576 : 524288)
                | (composerImpl.h(onBoostSelected) ? 8388608 : 4194304)
                | (composerImpl.h(onAudioTrackSelected) ? 67108864 : 33554432)
                | (composerImpl.h(onAutoplaySettingChanged) ? 536870912 : 268435456);
        int dirty1;
        if (composerImpl.h(onVolumeChange)) {
            dirty1 = 4;
        } else {
            dirty1 = 2;
        }
        if (composerImpl.S(dirty & 1, (0x12492493 & dirty) != 306783378 || (dirty1 & 3) != 2)) {
            PlaybackSnapshot snapshot = state.a;
            q51 fillWidth = a14.a;
            xr2 columnModifier = i13.J(n9.T(fillWidth, n9.K(composerImpl)), 20.0F);
            j80 columnPolicy = h80.a(tz4.V(16.0F), bi1.y, composerImpl, 6);
            int compositeKey = Long.hashCode(composerImpl.T);
            z63 localMap = composerImpl.l();
            xr2 materialized = tz4.F(composerImpl, columnModifier);
            fc0 nodeFactory = ab0.b;
            composerImpl.e0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.o0();
            }
            ke setMeasurePolicy = ab0.f;
            s23.C(composerImpl, setMeasurePolicy, columnPolicy);
            ke setLocalMap = ab0.e;
            s23.C(composerImpl, setLocalMap, localMap);
            Integer boxedKey = compositeKey;
            ke setCompositeKey = ab0.g;
            s23.C(composerImpl, setCompositeKey, boxedKey);
            r8 applyCompositeKey = ab0.h;
            s23.B(composerImpl, applyCompositeKey);
            ke setModifier = ab0.d;
            s23.C(composerImpl, setModifier, materialized);
            ps centerVertically = bi1.w;
            gq3 headerPolicy = fq3.a(tz4.e, centerVertically, composerImpl, 54);
            int headerKey = Long.hashCode(composerImpl.T);
            z63 headerLocalMap = composerImpl.l();
            xr2 headerMaterialized = tz4.F(composerImpl, fillWidth);
            composerImpl.e0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.o0();
            }
            s23.C(composerImpl, setMeasurePolicy, headerPolicy);
            s23.C(composerImpl, setLocalMap, headerLocalMap);
            ni2.u(headerKey, composerImpl, setCompositeKey, composerImpl, applyCompositeKey);
            s23.C(composerImpl, setModifier, headerMaterialized);
            kx0 localTypography = on4.a;
            dh4 headerStyle = ((ln4) composerImpl.j(localTypography)).g;
            ra1 boldWeight = ra1.p;
            long white = l70.c;
            lg4.b("Playback Settings", null, white, 0L, boldWeight, 0L, null, 0L, 0, false, 0, 0, headerStyle,
                    composerImpl, 1573254, 0, 131002);
            ur2 baseModifier = ur2.a;
            if (isTv) {
                composerImpl.a0(1013250145);
                // On TV the close button is an xm.h with a white 2-unit border holding firstFocus;
                // elsewhere it is a TvIconButton. Both move onDismiss's bit 2048 down to 4 through
                // >> 9.
                xr2 closeModifier = du.O(nv1.t(a14.h(baseModifier, 44.0F), firstFocus), "player_settings_close_button");
                xp3 iconShapeDefault = dp1.a;
                xm.h(onDismiss, closeModifier, false, dp1.b(l70.b(0.12F, white), white, white, l70.b, 0L, 0L,
                        composerImpl, 240), dp1.a(new vt(e53.b(2.0F, white), yp3.a), composerImpl, 29), tz4.f,
                        composerImpl, dirty >> 9 & 0xe, 636);
                composerImpl.p(false);
            } else {
                composerImpl.a0(1014160460);
                TvIconButton(onDismiss, du.O(a14.h(baseModifier, 44.0F), "player_settings_close_button"), false, null,
                        null, tz4.g, composerImpl, dirty >> 9 & 0xe | 0x180030, 60);
                composerImpl.p(false);
            }
            composerImpl.p(true);
            nv1.d(null, 0.0F, l70.b(0.14F, white), composerImpl, 384);
            jq1 qualityIcon = nv1.y;
            // Built only while nv1.y is null, then stored there, so later passes reuse the same
            // vector.
            if (qualityIcon == null) {
                iq1 builder = new iq1("Rounded.HighQuality", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                int pathFillDefault = wq4.a;
                m34 fill = new m34(l70.b);
                xj1 path = new xj1((byte) 2);
                path.t(19.0F, 4.0F);
                path.r(5.0F, 4.0F);
                path.n(-1.11F, 0.0F, -2.0F, 0.9F, -2.0F, 2.0F);
                path.y(12.0F);
                path.n(0.0F, 1.1F, 0.89F, 2.0F, 2.0F, 2.0F);
                path.q(14.0F);
                path.n(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
                path.r(21.0F, 6.0F);
                path.n(0.0F, -1.1F, -0.9F, -2.0F, -2.0F, -2.0F);
                path.l();
                path.t(10.25F, 15.0F);
                path.n(-0.41F, 0.0F, -0.75F, -0.34F, -0.75F, -0.75F);
                path.r(9.5F, 13.0F);
                path.q(-2.0F);
                path.y(1.25F);
                path.n(0.0F, 0.41F, -0.34F, 0.75F, -0.75F, 0.75F);
                path.u(6.0F, 14.66F, 6.0F, 14.25F);
                path.y(-4.5F);
                path.n(0.0F, -0.41F, 0.34F, -0.75F, 0.75F, -0.75F);
                path.v(0.75F, 0.34F, 0.75F, 0.75F);
                path.y(1.75F);
                path.q(2.0F);
                path.r(9.5F, 9.75F);
                path.n(0.0F, -0.41F, 0.34F, -0.75F, 0.75F, -0.75F);
                path.v(0.75F, 0.34F, 0.75F, 0.75F);
                path.y(4.5F);
                path.n(0.0F, 0.41F, -0.34F, 0.75F, -0.75F, 0.75F);
                path.l();
                path.t(18.0F, 14.0F);
                path.n(0.0F, 0.55F, -0.45F, 1.0F, -1.0F, 1.0F);
                path.q(-0.75F);
                path.y(0.75F);
                path.n(0.0F, 0.41F, -0.34F, 0.75F, -0.75F, 0.75F);
                path.v(-0.75F, -0.34F, -0.75F, -0.75F);
                path.r(14.75F, 15.0F);
                path.r(14.0F, 15.0F);
                path.n(-0.55F, 0.0F, -1.0F, -0.45F, -1.0F, -1.0F);
                path.y(-4.0F);
                path.n(0.0F, -0.55F, 0.45F, -1.0F, 1.0F, -1.0F);
                path.q(3.0F);
                path.n(0.55F, 0.0F, 1.0F, 0.45F, 1.0F, 1.0F);
                path.y(4.0F);
                path.l();
                path.t(14.5F, 13.5F);
                path.q(2.0F);
                path.y(-3.0F);
                path.q(-2.0F);
                path.y(3.0F);
                path.l();
                iq1.a(builder, path.a, 0, fill);
                qualityIcon = builder.b();
                nv1.y = qualityIcon;
            }
            SettingsSectionHeader(qualityIcon, "Quality", composerImpl, 48);
            gd2.I(null, tz4.V(8.0F), tz4.V(8.0F), null, 0, 0,
                    xb2.V(1842851041, new pb3(snapshot, isTv, onQualitySelected, (byte) 2), composerImpl),
                    composerImpl, 1573296, 57);
            jq1 speedIcon = pz2.b;
            // Same build-once pattern, cached in pz2.b. The vector has two filled paths: the main
            // outline and a second node list added separately.
            if (speedIcon == null) {
                iq1 builder = new iq1("Rounded.Speed", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                int pathFillDefault = wq4.a;
                long black;
                m34 fill = new m34(black = l70.b);
                xj1 path = new xj1((byte) 2);
                ArrayList nodes = path.a;
                path.t(19.46F, 10.0F);
                path.i(1.0F, 1.0F, -0.07F, 1.0F, false);
                path.i(7.55F, 7.55F, 0.52F, 1.81F, true);
                path.i(8.0F, 8.0F, -0.69F, 4.73F, true);
                path.i(1.0F, 1.0F, -0.89F, 0.53F, true);
                path.p(5.68F);
                path.i(1.0F, 1.0F, -0.89F, -0.54F, true);
                // Arc nodes are added straight to nodes, which is path.a, so they interleave in
                // order with the nodes the path calls append.
                nodes.add(new u53(8.0F, 8.0F, 0.0F, false, true, 13.0F, 6.06F));
                path.i(7.69F, 7.69F, 2.11F, 0.56F, true);
                path.i(1.0F, 1.0F, 1.0F, -0.07F, false);
                path.i(1.0F, 1.0F, -0.17F, -1.76F, false);
                nodes.add(new u53(10.0F, 10.0F, 0.0F, false, false, 3.35F, 19.0F));
                path.i(2.0F, 2.0F, 1.72F, 1.0F, false);
                path.q(13.85F);
                path.i(2.0F, 2.0F, 1.74F, -1.0F, false);
                path.i(10.0F, 10.0F, 0.55F, -8.89F, false);
                path.i(1.0F, 1.0F, -1.75F, -0.11F, false);
                path.l();
                iq1.a(builder, nodes, 0, fill);
                m34 needleFill = new m34(black);
                ArrayList needleNodes = new ArrayList<>(32);
                needleNodes.add(new z53(10.59F, 12.59F));
                needleNodes.add(new d63(2.0F, 2.0F, 0.0F, false, false, 2.83F, 2.83F));
                needleNodes.add(new g63(5.66F, -8.49F));
                needleNodes.add(v53.c);
                iq1.a(builder, needleNodes, 0, needleFill);
                speedIcon = builder.b();
                pz2.b = speedIcon;
            }
            SettingsSectionHeader(speedIcon, "Playback Speed", composerImpl, 48);
            gd2.I(null, tz4.V(8.0F), tz4.V(8.0F), null, 0, 0,
                    xb2.V(2137717912, new pb3(snapshot, isTv, onSpeedSelected, (byte) 3), composerImpl),
                    composerImpl, 1573296, 57);
            jq1 boostIcon = i13.B;
            if (boostIcon == null) {
                iq1 builder = new iq1("Rounded.GraphicEq", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                int pathFillDefault = wq4.a;
                m34 fill = new m34(l70.b);
                xj1 path = new xj1((byte) 2);
                path.t(8.0F, 18.0F);
                path.n(0.55F, 0.0F, 1.0F, -0.45F, 1.0F, -1.0F);
                path.r(9.0F, 7.0F);
                path.n(0.0F, -0.55F, -0.45F, -1.0F, -1.0F, -1.0F);
                path.v(-1.0F, 0.45F, -1.0F, 1.0F);
                path.y(10.0F);
                path.n(0.0F, 0.55F, 0.45F, 1.0F, 1.0F, 1.0F);
                path.l();
                path.t(12.0F, 22.0F);
                path.n(0.55F, 0.0F, 1.0F, -0.45F, 1.0F, -1.0F);
                path.r(13.0F, 3.0F);
                path.n(0.0F, -0.55F, -0.45F, -1.0F, -1.0F, -1.0F);
                path.v(-1.0F, 0.45F, -1.0F, 1.0F);
                path.y(18.0F);
                path.n(0.0F, 0.55F, 0.45F, 1.0F, 1.0F, 1.0F);
                path.l();
                path.t(4.0F, 14.0F);
                path.n(0.55F, 0.0F, 1.0F, -0.45F, 1.0F, -1.0F);
                path.y(-2.0F);
                path.n(0.0F, -0.55F, -0.45F, -1.0F, -1.0F, -1.0F);
                path.v(-1.0F, 0.45F, -1.0F, 1.0F);
                path.y(2.0F);
                path.n(0.0F, 0.55F, 0.45F, 1.0F, 1.0F, 1.0F);
                path.l();
                path.t(16.0F, 18.0F);
                path.n(0.55F, 0.0F, 1.0F, -0.45F, 1.0F, -1.0F);
                path.r(17.0F, 7.0F);
                path.n(0.0F, -0.55F, -0.45F, -1.0F, -1.0F, -1.0F);
                path.v(-1.0F, 0.45F, -1.0F, 1.0F);
                path.y(10.0F);
                path.n(0.0F, 0.55F, 0.45F, 1.0F, 1.0F, 1.0F);
                path.l();
                path.t(19.0F, 11.0F);
                path.y(2.0F);
                path.n(0.0F, 0.55F, 0.45F, 1.0F, 1.0F, 1.0F);
                path.v(1.0F, -0.45F, 1.0F, -1.0F);
                path.y(-2.0F);
                path.n(0.0F, -0.55F, -0.45F, -1.0F, -1.0F, -1.0F);
                path.v(-1.0F, 0.45F, -1.0F, 1.0F);
                path.l();
                iq1.a(builder, path.a, 0, fill);
                boostIcon = builder.b();
                i13.B = boostIcon;
            }
            SettingsSectionHeader(boostIcon, "Volume Boost & Mute", composerImpl, 48);
            // When muted, the volume is 0 and the label reads "Muted". Otherwise state.k is
            // bounded to 0..1 through jz2.p and shown as a truncated percent, so 0.756 gives
            // "75%".
            float volume = !snapshot.isMuted() ? jz2.p(state.k, 0.0F, 1.0F) : 0.0F;
            String volumeLabel = snapshot.isMuted() ? "Muted" : (int) (100.0F * volume) + "%";
            gq3 volumeRowPolicy = fq3.a(tz4.V(8.0F), centerVertically, composerImpl, 54);
            int volumeRowKey = Long.hashCode(composerImpl.T);
            z63 volumeRowLocalMap = composerImpl.l();
            xr2 volumeRowMaterialized = tz4.F(composerImpl, fillWidth);
            composerImpl.e0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.o0();
            }
            s23.C(composerImpl, setMeasurePolicy, volumeRowPolicy);
            s23.C(composerImpl, setLocalMap, volumeRowLocalMap);
            ni2.u(volumeRowKey, composerImpl, setCompositeKey, composerImpl, applyCompositeKey);
            s23.C(composerImpl, setModifier, volumeRowMaterialized);
            jq1 minusIcon = f33.j();
            xr2 downModifier = du.O(baseModifier, "player_settings_volume_down");
            int volumeDirty = dirty1 & 0xe;
            // The ja3 down and up actions (tags 3 and 2) are rebuilt when onVolumeChange's dirty1
            // slot equals 4 or state changes.
            boolean downChanged = volumeDirty == 4 | composerImpl.h(state);
            Object downAction = composerImpl.P();
            q85 emptyMarker = hb0.a;
            if (downChanged || downAction == emptyMarker) {
                downAction = new ja3(onVolumeChange, state, (byte) 3);
                composerImpl.l0(downAction);
            }
            SettingsOptionButton("-", false, isTv, (de1) downAction, downModifier, minusIcon, composerImpl, 25014, 0);
            k14 sliderDefaults = k14.a;
            d14 sliderColors = k14.d(white, ((x70) composerImpl.j(a80.a)).a, l70.b(0.28F, white), composerImpl);
            xr2 sliderModifier = du.O(new r02(1.0F), "player_settings_volume_slider");
            int volumeChanged = volumeDirty == 4 ? 1 : 0;
            Object sliderChange = composerImpl.P();
            // The ug1 slider callback depends only on onVolumeChange, so only that slot rebuilds
            // it.
            if (volumeChanged != 0 || sliderChange == emptyMarker) {
                sliderChange = new ug1(onVolumeChange, (byte) 2);
                composerImpl.l0(sliderChange);
            }
            w14.a(volume, (fe1) sliderChange, sliderModifier, false, null, sliderColors, null, composerImpl, 0);
            jq1 plusIcon = n9.s();
            xr2 upModifier = du.O(baseModifier, "player_settings_volume_up");
            boolean upChanged = volumeDirty == 4 | composerImpl.h(state);
            Object upAction = composerImpl.P();
            if (upChanged || upAction == emptyMarker) {
                upAction = new ja3(onVolumeChange, state, (byte) 2);
                composerImpl.l0(upAction);
            }
            SettingsOptionButton("+", false, isTv, (de1) upAction, upModifier, plusIcon, composerImpl, 25014, 0);
            dh4 volumeLabelStyle = ((ln4) composerImpl.j(localTypography)).m;
            lg4.b(volumeLabel, null, white, 0L, ra1.o, 0L, null, 0L, 0, false, 0, 0, volumeLabelStyle, composerImpl,
                    1573248, 0, 131002);
            composerImpl.p(true);
            // b44 receives onToggleMute and onBoostSelected together, so the boost section has
            // both handlers in one row.
            gd2.I(null, tz4.V(8.0F), tz4.V(8.0F), null, 0, 0,
                    xb2.V(681304857, new b44(snapshot, isTv, onToggleMute, onBoostSelected), composerImpl),
                    composerImpl, 1573296, 57);
            jq1 audioTrackIcon = v35.p;
            if (audioTrackIcon == null) {
                iq1 builder = new iq1("Rounded.Audiotrack", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                int pathFillDefault = wq4.a;
                m34 fill = new m34(l70.b);
                xj1 path = new xj1((byte) 2);
                path.t(12.0F, 5.0F);
                path.y(8.55F);
                path.n(-0.94F, -0.54F, -2.1F, -0.75F, -3.33F, -0.32F);
                path.n(-1.34F, 0.48F, -2.37F, 1.67F, -2.61F, 3.07F);
                path.n(-0.46F, 2.74F, 1.86F, 5.08F, 4.59F, 4.65F);
                path.n(1.96F, -0.31F, 3.35F, -2.11F, 3.35F, -4.1F);
                path.x(7.0F);
                path.q(2.0F);
                path.n(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
                path.v(-0.9F, -2.0F, -2.0F, -2.0F);
                path.q(-2.0F);
                path.n(-1.1F, 0.0F, -2.0F, 0.9F, -2.0F, 2.0F);
                path.l();
                iq1.a(builder, path.a, 0, fill);
                audioTrackIcon = builder.b();
                v35.p = audioTrackIcon;
            }
            SettingsSectionHeader(audioTrackIcon, "Audio Track", composerImpl, 48);
            gd2.I(null, tz4.V(8.0F), tz4.V(8.0F), null, 0, 0,
                    xb2.V(-775108198, new pb3(snapshot, isTv, onAudioTrackSelected, (byte) 0), composerImpl),
                    composerImpl, 1573296, 57);
            jq1 autoplayIcon = i13.A;
            // Built once into i13.A under the name "Rounded.FastForward", and it heads the
            // autoplay section.
            if (autoplayIcon == null) {
                iq1 builder = new iq1("Rounded.FastForward", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                int pathFillDefault = wq4.a;
                m34 fill = new m34(l70.b);
                xj1 path = new xj1((byte) 2);
                path.t(5.58F, 16.89F);
                path.s(5.77F, -4.07F);
                path.n(0.56F, -0.4F, 0.56F, -1.24F, 0.0F, -1.63F);
                path.r(5.58F, 7.11F);
                path.m(4.91F, 6.65F, 4.0F, 7.12F, 4.0F, 7.93F);
                path.y(8.14F);
                path.n(0.0F, 0.81F, 0.91F, 1.28F, 1.58F, 0.82F);
                path.l();
                path.t(13.0F, 7.93F);
                path.y(8.14F);
                path.n(0.0F, 0.81F, 0.91F, 1.28F, 1.58F, 0.82F);
                path.s(5.77F, -4.07F);
                path.n(0.56F, -0.4F, 0.56F, -1.24F, 0.0F, -1.63F);
                path.s(-5.77F, -4.07F);
                path.n(-0.67F, -0.47F, -1.58F, 0.0F, -1.58F, 0.81F);
                path.l();
                iq1.a(builder, path.a, 0, fill);
                autoplayIcon = builder.b();
                i13.A = autoplayIcon;
            }
            SettingsSectionHeader(autoplayIcon, "Autoplay & Pre-Buffer", composerImpl, 48);
            gd2.I(null, tz4.V(8.0F), tz4.V(8.0F), null, 0, 0,
                    xb2.V(2063446043, new pb3(snapshot, isTv, onAutoplaySettingChanged, (byte) 1), composerImpl),
                    composerImpl, 1573296, 57);
            ez2.c(composerImpl, a14.e(baseModifier, 4.0F));
            composerImpl.p(true);
        } else {
            composerImpl.V();
        }
        zj3 scope = composerImpl.t();
        if (scope != null) {
            scope.d = new qb3(state, isTv, firstFocus, onDismiss, onQualitySelected, onSpeedSelected, onToggleMute,
                    onBoostSelected, onAudioTrackSelected, onAutoplaySettingChanged, onVolumeChange, changed);
        }
    }

    /**
     * Full-width surface with rounded 10 corners in the scheme's y color. The zv content receives
     * message and onDismiss, and zv's three-argument form serves restarts.
     */
    public static final void StreamErrorBanner(String message, de1 onDismiss, ib0 composer, int changed) {
        of1 composerImpl = (of1) composer;
        composerImpl.c0(-1266050466);
        int dirty = (composerImpl.f(message) ? 4 : 2) | changed | (composerImpl.h(onDismiss) ? 32 : 16);
        if (composerImpl.S(dirty & 1, (dirty & 0x13) != 18)) {
            xp3 bannerShape = yp3.b(10.0F);
            long bannerColor = ((x70) composerImpl.j(a80.a)).y;
            ya4.a(du.O(a14.a, "browse_stream_error_banner"), bannerShape, bannerColor, 0L, 0.0F, 0.0F, null,
                    xb2.V(-493557831, new zv(message, onDismiss), composerImpl), composerImpl, 12582918, 120);
        } else {
            composerImpl.V();
        }
        zj3 scope = composerImpl.t();
        if (scope != null) {
            scope.d = new zv(message, onDismiss, changed);
        }
    }

    /**
     * Focusable card drawn by i13.a with 12 corners, a focused scale of 1.05, a 3-unit white
     * border and a 12-unit glow of primary at 0.45. A boolean state created once is shared by the
     * p focus listener built with onFocus and the p semantics built with item.
     */
    public static final void TvVideoCard(VideoItem item, float aspectRatio, boolean isLoading, boolean isTv,
            de1 onClick, de1 onFocus, xr2 modifier, ib0 composer, int changed) {
        of1 composerImpl = (of1) composer;
        composerImpl.c0(154016839);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (((changed & 8) == 0 ? composerImpl.f(item) : composerImpl.h(item)) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.c(aspectRatio) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.g(isLoading) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.g(isTv) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composerImpl.h(onClick) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= composerImpl.h(onFocus) ? 131072 : 65536;
        }
        int dirtyAll = (0x180000 & changed) == 0 ? dirty | (composerImpl.f(modifier) ? 1048576 : 524288) : dirty;
        if (composerImpl.S(dirtyAll & 1, (0x92493 & dirtyAll) != 599186)) {
            Object focusedCache = composerImpl.P();
            q85 emptyMarker = hb0.a;
            if (focusedCache == emptyMarker) {
                focusedCache = f33.p(Boolean.FALSE);
                composerImpl.l0(focusedCache);
            }
            iv2 focusedState = (iv2) focusedCache;
            xp3 cardShape = yp3.b(12.0F);
            long primary = ((x70) composerImpl.j(a80.a)).a;
            xp3 cardShapeDefault = r10.a;
            x10 shapes = r10.e(cardShape, 6);
            w10 scale = r10.d(1.05F, 5);
            o10 border = r10.a(new vt(e53.b(3.0F, l70.c), cardShape), composerImpl, 5);
            t10 glow = r10.c(new nh1(12.0F, l70.b(0.45F, primary)), 5);
            // The focus listener is rebuilt when onFocus's slot 5 reports 131072, changed.
            int focusChanged = (0x70000 & dirtyAll) == 131072 ? 1 : 0;
            Object focusListener = composerImpl.P();
            if (focusChanged != 0 || focusListener == emptyMarker) {
                focusListener = new p(onFocus, focusedState, (byte) 7);
                composerImpl.l0(focusListener);
            }
            xr2 focusObserved = bu1.B(modifier, (fe1) focusListener);
            // As in VideoCard, bit 3 decides whether h is also asked about item.
            int itemChanged = (dirtyAll & 0xe) != 4 && ((dirtyAll & 8) == 0 || !composerImpl.h(item)) ? 0 : 1;
            Object semantics = composerImpl.P();
            if (itemChanged != 0 || semantics == emptyMarker) {
                semantics = new p(item, focusedState, (byte) 8);
                composerImpl.l0(semantics);
            }
            i13.a(onClick, dw3.a(focusObserved, true, (fe1) semantics), shapes, null, scale, border, glow,
                    xb2.V(-1553716931, new mw(item, aspectRatio, isLoading, isTv, (byte) 1), composerImpl),
                    composerImpl, dirtyAll >> 12 & 0xe | 0x30000000, 276);
        } else {
            composerImpl.V();
        }
        zj3 scope = composerImpl.t();
        if (scope != null) {
            scope.d = new pw(item, aspectRatio, isLoading, isTv, onClick, onFocus, modifier, changed);
        }
    }

    public static final void VideoThumbnail(VideoItem item, float aspectRatio, boolean isLoading, boolean isTv,
            boolean isDense, ib0 composer, int changed) {
        qs center = bi1.q;
        of1 composerImpl = (of1) composer;
        composerImpl.c0(1044739043);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (((changed & 8) == 0 ? composerImpl.f(item) : composerImpl.h(item)) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.c(aspectRatio) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.g(isLoading) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.g(isTv) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composerImpl.g(isDense) ? 16384 : 8192;
        }
        if (composerImpl.S(dirty & 1, (dirty & 0x2493) != 9362)) {
            // Corners are 8 only in the dense layout off TV, and 12 otherwise.
            float cornerRadius = isDense && !isTv ? 8.0F : 12.0F;
            String id = item.getId();
            String thumbnailUrl = item.getThumbnailUrl();
            // The ratio state is recreated from aspectRatio when the item's id or thumbnail URL
            // changes, so a new item starts from the given ratio.
            boolean itemChanged = composerImpl.f(id) | composerImpl.f(thumbnailUrl);
            Object ratioCache = composerImpl.P();
            if (itemChanged || ratioCache == hb0.a) {
                ratioCache = f33.p(aspectRatio);
                composerImpl.l0(ratioCache);
            }
            iv2 ratioState = (iv2) ratioCache;
            ur2 baseModifier = ur2.a;
            q51 fillWidth = a14.a;
            xr2 clipped = gd2.R(g35.d(fillWidth, ((Number) ratioState.getValue()).floatValue()),
                    yp3.b(cornerRadius));
            long placeholderColor = xm.e(4279769632L);
            gm1 rectangle = i13.n;
            xr2 background = n9.h(clipped, placeholderColor, rectangle);
            tc2 boxPolicy = pu.c(bi1.m, false);
            int compositeKey = Long.hashCode(composerImpl.T);
            z63 localMap = composerImpl.l();
            xr2 materialized = tz4.F(composerImpl, background);
            fc0 nodeFactory = ab0.b;
            composerImpl.e0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.o0();
            }
            ke setMeasurePolicy = ab0.f;
            s23.C(composerImpl, setMeasurePolicy, boxPolicy);
            ke setLocalMap = ab0.e;
            s23.C(composerImpl, setLocalMap, localMap);
            Integer boxedKey = compositeKey;
            ke setCompositeKey = ab0.g;
            s23.C(composerImpl, setCompositeKey, boxedKey);
            r8 applyCompositeKey = ab0.h;
            s23.B(composerImpl, applyCompositeKey);
            ke setModifier = ab0.d;
            s23.C(composerImpl, setModifier, materialized);
            String currentThumbnail = item.getThumbnailUrl();
            // A null or blank URL skips image loading and draws a play-circle icon instead, 26
            // units in the dense layout off TV and 40 otherwise, tinted white at 0.65.
            if (currentThumbnail != null && !f84.S(currentThumbnail)) {
                composerImpl.a0(452677735);
                String imageUrl = item.getThumbnailUrl();
                t70 placeholderPainter = new t70(xm.e(4279769632L));
                t70 errorPainter = new t70(xm.e(4279769632L));
                q85 cropScale = se0.a;
                q51 fillSize = a14.c;
                boolean ratioChanged = composerImpl.f(ratioState);
                Object successCache = composerImpl.P();
                if (ratioChanged || successCache == hb0.a) {
                    // od receives ratioState and is passed to e53.a as the success callback
                    // through ug1.
                    successCache = new od(ratioState, (byte) 2);
                    composerImpl.l0(successCache);
                }
                fe1 onSuccess = (fe1) successCache;
                composerImpl.b0(1693837359);
                // When the composition supplies no loader, a process-wide one in bi1.E is used. It
                // is created at most once: the second null check runs inside the bi1.D lock, so
                // callers racing on first use share one instance.
                oj3 imageLoader = (oj3) composerImpl.j(l82.a);
                if (imageLoader == null) {
                    Context context = (Context) composerImpl.j(AndroidCompositionLocals_androidKt.b);
                    imageLoader = bi1.E;
                    if (imageLoader == null) {
                        synchronized (bi1.D) {
                            imageLoader = bi1.E;
                            if (imageLoader == null) {
                                context.getApplicationContext();
                                imageLoader = mv1.m(context);
                                bi1.E = imageLoader;
                            }
                        }
                    }
                }
                composerImpl.b0(-1481548872);
                ql request = new ql(imageUrl, imageLoader);
                vj3 painterDefault = hq4.b;
                e53.a(request, fillSize, new pe(placeholderPainter, errorPainter, errorPainter, (byte) 13),
                        onSuccess == null ? null : new ug1(onSuccess, (byte) 6), cropScale, composerImpl, 1573296);
                composerImpl.p(false);
                composerImpl.p(false);
                composerImpl.p(false);
            } else {
                composerImpl.a0(453327185);
                jq1 playIcon = s23.a;
                if (playIcon == null) {
                    iq1 builder = new iq1("Rounded.PlayCircleOutline", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                    int pathFillDefault = wq4.a;
                    m34 fill = new m34(l70.b);
                    xj1 path = new xj1((byte) 2);
                    path.t(10.8F, 15.9F);
                    path.s(4.67F, -3.5F);
                    path.n(0.27F, -0.2F, 0.27F, -0.6F, 0.0F, -0.8F);
                    path.r(10.8F, 8.1F);
                    path.n(-0.33F, -0.25F, -0.8F, -0.01F, -0.8F, 0.4F);
                    path.y(7.0F);
                    path.n(0.0F, 0.41F, 0.47F, 0.65F, 0.8F, 0.4F);
                    path.l();
                    path.t(12.0F, 2.0F);
                    path.m(6.48F, 2.0F, 2.0F, 6.48F, 2.0F, 12.0F);
                    path.v(4.48F, 10.0F, 10.0F, 10.0F);
                    path.v(10.0F, -4.48F, 10.0F, -10.0F);
                    path.u(17.52F, 2.0F, 12.0F, 2.0F);
                    path.l();
                    path.t(12.0F, 20.0F);
                    path.n(-4.41F, 0.0F, -8.0F, -3.59F, -8.0F, -8.0F);
                    path.v(3.59F, -8.0F, 8.0F, -8.0F);
                    path.v(8.0F, 3.59F, 8.0F, 8.0F);
                    path.v(-3.59F, 8.0F, -8.0F, 8.0F);
                    path.l();
                    iq1.a(builder, path.a, 0, fill);
                    playIcon = builder.b();
                    s23.a = playIcon;
                }
                long iconTint = l70.b(0.65F, l70.c);
                lp1.a(playIcon, null, bv.a(a14.h(baseModifier, isDense && !isTv ? 26.0F : 40.0F), center), iconTint,
                        composerImpl, 3120, 0);
                composerImpl.p(false);
            }
            // While isLoading, a full-size black 0.55 box with a 24-unit white ig3.a in the center
            // covers the thumbnail.
            if (isLoading) {
                composerImpl.a0(453712422);
                xr2 overlayModifier = n9.h(a14.c, l70.b(0.55F, l70.b), rectangle);
                tc2 overlayPolicy = pu.c(center, false);
                int overlayKey = Long.hashCode(composerImpl.T);
                z63 overlayLocalMap = composerImpl.l();
                xr2 overlayMaterialized = tz4.F(composerImpl, overlayModifier);
                composerImpl.e0();
                if (composerImpl.S) {
                    composerImpl.k(nodeFactory);
                } else {
                    composerImpl.o0();
                }
                s23.C(composerImpl, setMeasurePolicy, overlayPolicy);
                s23.C(composerImpl, setLocalMap, overlayLocalMap);
                ni2.u(overlayKey, composerImpl, setCompositeKey, composerImpl, applyCompositeKey);
                s23.C(composerImpl, setModifier, overlayMaterialized);
                long white = l70.c;
                ig3.a(a14.h(baseModifier, 24.0F), white, 0.0F, 0L, 0, 0.0F, composerImpl, 54, 60);
                composerImpl.p(true);
            } else {
                composerImpl.a0(411825625);
            }
            composerImpl.p(false);
            xr2 bottomAligned = bv.a(baseModifier, bi1.t).d(fillWidth);
            l70[] gradientStops = new l70[3];
            long transparent = l70.f;
            gradientStops[0] = new l70(transparent);
            long black = l70.b;
            long midShade = l70.b(0.45F, black);
            gradientStops[1] = new l70(midShade);
            long darkShade = l70.b(0.86F, black);
            gradientStops[2] = new l70(darkShade);
            List gradientColors = n9.z(gradientStops);
            // The caption row sits at the bottom over a gradient from transparent to black 0.45 to
            // black 0.86. Padding is 6, 14, 6, 5 in the dense layout off TV and 8, 20, 8, 7
            // otherwise.
            xr2 captionModifier = i13.M(n9.g(bottomAligned, new c62(0L, 2139095040L, gradientColors)),
                    isDense && !isTv ? 6.0F : 8.0F, isDense && !isTv ? 14.0F : 20.0F, isDense && !isTv ? 6.0F : 8.0F,
                    isDense && !isTv ? 5.0F : 7.0F);
            ps centerVertically = bi1.w;
            gq3 captionPolicy = fq3.a(new ck(6.0F, new h((byte) 4)), centerVertically, composerImpl, 54);
            int captionKey = Long.hashCode(composerImpl.T);
            z63 captionLocalMap = composerImpl.l();
            xr2 captionMaterialized = tz4.F(composerImpl, captionModifier);
            composerImpl.e0();
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.o0();
            }
            s23.C(composerImpl, setMeasurePolicy, captionPolicy);
            s23.C(composerImpl, setLocalMap, captionLocalMap);
            ni2.u(captionKey, composerImpl, setCompositeKey, composerImpl, applyCompositeKey);
            s23.C(composerImpl, setModifier, captionMaterialized);
            String title = item.getTitle();
            kx0 localTypography = on4.a;
            // Title text uses size 11 with line height 13 in the dense layout off TV, and 12 with
            // 15 otherwise. Duration uses 10/12 or 11/14 and appears only when durationText is
            // non-blank.
            dh4 titleStyle = dh4.a(((ln4) composerImpl.j(localTypography)).o, 0L,
                    isDense && !isTv ? fz2.j(11) : fz2.j(12), null, null, 0L,
                    isDense && !isTv ? fz2.j(13) : fz2.j(15), null, null, 16646141);
            long titleColor = xm.e(4294243575L);
            ra1 titleWeight = ra1.n;
            lg4.b(title, new r02(1.0F), titleColor, 0L, titleWeight, 0L, null, 0L, 2, false, 1, 0, titleStyle,
                    composerImpl, 1573248, 24960, 110520);
            String durationText = item.getDurationText();
            if (durationText != null && !f84.S(durationText)) {
                composerImpl.a0(179647534);
                String duration = item.getDurationText();
                dh4 durationStyle = dh4.a(((ln4) composerImpl.j(localTypography)).o, 0L,
                        isDense && !isTv ? fz2.j(10) : fz2.j(11), null, null, 0L,
                        isDense && !isTv ? fz2.j(12) : fz2.j(14), null, null, 16646141);
                lg4.b(duration, null, l70.b(0.85F, l70.c), 0L, null, 0L, null, 0L, 0, false, 1, 0, durationStyle,
                        composerImpl, 384, 24576, 114682);
            } else {
                composerImpl.a0(135840597);
            }
            composerImpl.p(false);
            composerImpl.p(true);
            composerImpl.p(true);
        } else {
            composerImpl.V();
        }
        zj3 scope = composerImpl.t();
        if (scope != null) {
            scope.d = new cw(item, aspectRatio, isLoading, isTv, isDense, changed);
        }
    }

    /**
     * A bs is rebuilt when the content's slot 0 reads 4, or when the slot is uncertain (0) and f
     * reports a change. A slot of 2 or 6 turns 0 ^ 6 into 4 or less and skips that query. A y
     * effect built from the holder is then registered through xm4.b and replaced whenever the
     * holder changes.
     */
    public static final bs rememberContentHolder(da0 content, ib0 composer, int changed) {
        int contentChanged = (changed & 0xe ^ 6) > 4 && ((of1) composer).f(content) || (changed & 6) == 4 ? 1 : 0;
        of1 composerImpl = (of1) composer;
        Object holderCache = composerImpl.P();
        q85 emptyMarker = hb0.a;
        if (contentChanged != 0 || holderCache == emptyMarker) {
            holderCache = new bs(content);
            composerImpl.l0(holderCache);
        }
        bs holder = (bs) holderCache;
        boolean holderChanged = composerImpl.f(holder);
        Object disposeCache = composerImpl.P();
        if (holderChanged || disposeCache == emptyMarker) {
            disposeCache = new y(holder, (byte) 5);
            composerImpl.l0(disposeCache);
        }
        xm4.b(holder, (fe1) disposeCache, composerImpl);
        return holder;
    }

    /**
     * Returns the title alone, or "title, duration" when durationText is non-null and f84.S is
     * false for it, for example "Intro, 3:20".
     */
    public static final String videoAccessibilityLabel(VideoItem item) {
        String durationText = item.getDurationText();
        if (durationText != null && !f84.S(durationText)) {
            return item.getTitle() + ", " + item.getDurationText();
        }
        return item.getTitle();
    }

    public abstract void onFailure(Throwable error);

    public abstract void onResult(ad1 result);
}
