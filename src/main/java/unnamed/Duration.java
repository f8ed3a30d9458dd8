/*
 * A time span packed into one long. The low bit selects the unit, 0 for nanoseconds and 1 for
 * milliseconds, and the remaining bits hold the signed amount. The static helpers work on raw
 * longs and keep that encoding, moving to milliseconds when nanoseconds would overflow. INFINITE
 * and NEG_INFINITE are special millisecond values that convertRaw, plusRaw and toString test for
 * before doing any arithmetic. toString breaks the absolute value into days, hours, minutes and
 * seconds with convertRaw, and appendFraction writes the fractional digits.
 */
package unnamed;

public final class Duration implements Comparable {
    public static final long INFINITE;
    /**
     * Nanoseconds in one millisecond, used as the factor between the two encodings.
     */
    private static final long MILLIS_IN_NANOS = 1000000;
    public static final long NEG_INFINITE;
    /**
     * Encoded value: amount << 1, with the unit held in bit 0.
     */
    public final long rawValue;
    private static final int HOURS_PER_DAY = 24;
    private static final int MINUTES_PER_HOUR = 60;
    private static final int SECONDS_PER_MINUTE = 60;
    public static final int UNIT_ZERO = 0;

    static {
        int i = DurationConstants.NANOS_IN_MILLIS;
        INFINITE = DurationFactory.fromMillis(4611686018427387903L);
        NEG_INFINITE = DurationFactory.fromMillis(-4611686018427387903L);
    }

    public Duration(long j) {
        this.rawValue = j;
    }

    /**
     * Takes a millisecond amount j and a nanosecond amount j2. Example: (5, 2500000) gives j3 = 2
     * and j4 = 7, which is in range, so the result is (7000000 + 500000) << 1, that is 7.5 ms
     * stored in nanoseconds.
     */
    public static final long addMillisAndNanos(long j, long j2) {
        long result;
        long j3 = j2 / MILLIS_IN_NANOS;
        long j4 = j + j3;
        // This range is the millisecond span whose nanosecond count still fits the encoding.
        // Outside it, the sum is clamped and stored in milliseconds instead, which drops the
        // sub-millisecond part.
        if (-4611686018426L <= j4 && j4 < 4611686018427L) {
            int i = DurationConstants.NANOS_IN_MILLIS;
            result = ((j4 * MILLIS_IN_NANOS) + (j2 - (j3 * MILLIS_IN_NANOS))) << 1;
        } else {
            result = DurationFactory.fromMillis(RangeUtil.coerceIn(j4, -4611686018427387903L, 4611686018427387903L));
        }
        return result;
    }

    /**
     * Appends the whole part i, then the fraction i2 padded to i3 digits with its trailing zeros
     * cut. With z false, one or two significant digits are kept as they are, and longer runs are
     * extended to a multiple of three. Example: i2 = 500000 with width 9 gives "000500000"; the
     * last nonzero index is 5, so six digits are written, giving "1.000500s" for i = 1.
     */
    public static final void appendFraction(StringBuilder sb, int i, int i2, int i3, String str, boolean z) {
        int i4;
        sb.append(i);
        if (i2 != 0) {
            sb.append('.');
            String digits = KotlinStrings.padStart(i3, String.valueOf(i2));
            int length = digits.length() - 1;
            while (true) {
                if (-1 >= length) {
                    i4 = -1;
                    break;
                } else if (digits.charAt(length) == '0') {
                    length--;
                } else {
                    i4 = length;
                    break;
                }
            }
            int i5 = i4 + 1;
            if (!z && i5 < 3) {
                sb.append((CharSequence) digits, 0, i5);
            } else {
                sb.append((CharSequence) digits, 0, ((i4 + 3) / 3) * 3);
            }
        }
        sb.append(str);
    }

    /**
     * Infinite values saturate to the long extremes. Any other value uses TimeUnit.convert from
     * its own unit, which truncates; for example, raw 3 is 1 ms and converts to 1000000 ns.
     */
    public static final long convertRaw(long j, TimeScale unit) {
        if (j == INFINITE) {
            return Long.MAX_VALUE;
        }
        if (j == NEG_INFINITE) {
            return Long.MIN_VALUE;
        }
        TimeScale sourceUnit = (((int) j) & 1) == 0 ? TimeScale.NANOSECONDS : TimeScale.MILLISECONDS;
        return unit.timeUnit.convert(j >> 1, sourceUnit.timeUnit);
    }

    /**
     * Returns the sub-second part in nanoseconds. Example: raw 1234567890 << 1 gives 234567890,
     * and raw (1500 << 1) | 1, which is 1500 ms, gives 500 * 1000000.
     */
    public static final int nanosecondsComponent(long j) {
        if (isInfiniteRaw(j)) {
            return 0;
        }
        long j2 = j >> 1;
        if ((((int) j) & 1) == 1) {
            return (int) (j2 % 1000 * MILLIS_IN_NANOS);
        }
        return (int) (j2 % 1000000000);
    }

    public static final long negate(long j) {
        int i = DurationConstants.NANOS_IN_MILLIS;
        // Negates the amount and adds the unit bit back, so the unit is unchanged.
        return (-(j >> 1) << 1) + (((int) j) & 1);
    }

    public static final boolean isInfiniteRaw(long j) {
        if (j == INFINITE || j == NEG_INFINITE) {
            return true;
        }
        return false;
    }

    /**
     * An infinite operand wins, except that infinities of opposite sign fail. Values in the same
     * unit are added directly. Mixed units go to addMillisAndNanos with the millisecond amount
     * first.
     */
    public static final long plusRaw(long j, long j2) {
        long sum;
        boolean isInfiniteRaw = isInfiniteRaw(j);
        if (isInfiniteRaw) {
            if (isInfiniteRaw(j2) && (j2 ^ j) < 0) {
                Check.fail("Summing infinite durations of different signs yields an undefined result.");
                return 0L;
            }
            return j;
        } else if (isInfiniteRaw(j2)) {
            return j2;
        } else {
            if ((((int) j) & 1) == (((int) j2) & 1)) {
                long j4 = (j >> 1) + (j2 >> 1);
                if ((((int) j) & 1) == 0) {
                    // A nanosecond sum past this range is converted to whole milliseconds, losing
                    // the remainder.
                    if (-4611686018426999999L <= j4 && j4 < 4611686018427000000L) {
                        int i = DurationConstants.NANOS_IN_MILLIS;
                        sum = j4 << 1;
                    } else {
                        sum = DurationFactory.fromMillis(j4 / MILLIS_IN_NANOS);
                    }
                } else {
                    sum = DurationFactory.fromMillisNormalized(j4);
                }
                return sum;
            } else if ((((int) j) & 1) == 1) {
                return addMillisAndNanos(j >> 1, j2 >> 1);
            } else {
                return addMillisAndNanos(j2 >> 1, j >> 1);
            }
        }
    }

    @Override
    public final int compareTo(Object obj) {
        long j = ((Duration) obj).rawValue;
        long j2 = this.rawValue;
        boolean z = false;
        long j3 = j2 ^ j;
        // If the signs differ, or the units match, comparing the raw longs gives the right order.
        if (j3 < 0 || (((int) j2) & 1) == (((int) j) & 1)) {
            z = true;
        }
        if (z) {
            return Comparisons.compareLongs(j2, j);
        }
        // This gives 1 when this value is in milliseconds and -1 when it is in nanoseconds, so the
        // millisecond one ranks as larger in magnitude. The sign is flipped for negative values.
        int i = ((((int) j2) & 1) - (((int) j) & 1)) | 1;
        return j2 < 0 ? -i : i;
    }

    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof Duration) && this.rawValue == ((Duration) obj).rawValue) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.rawValue);
    }

    @Override
    public final String toString() {
        String str;
        long j = this.rawValue;
        if (j == 0) {
            return "0s";
        }
        long j2 = INFINITE;
        if (j == j2) {
            return "Infinity";
        }
        if (j == NEG_INFINITE) {
            return "-Infinity";
        }
        boolean z = true;
        if (j < 0) {
            z = false;
        }
        StringBuilder sb = new StringBuilder();
        if (!z) {
            sb.append('-');
        }
        // The components are taken from the absolute value; the sign is written once, above.
        long absolute = j < 0 ? negate(j) : j;
        long days = convertRaw(absolute, TimeScale.DAYS);
        int i = 0;
        int hours = !isInfiniteRaw(absolute) ? (int) (convertRaw(absolute, TimeScale.HOURS) % HOURS_PER_DAY) : 0;
        int minutes = !isInfiniteRaw(absolute) ? (int) (convertRaw(absolute, TimeScale.MINUTES) % MINUTES_PER_HOUR) : 0;
        if (!isInfiniteRaw(absolute)) {
            i = (int) (convertRaw(absolute, TimeScale.SECONDS) % SECONDS_PER_MINUTE);
        }
        int nanos = nanosecondsComponent(absolute);
        boolean z2 = days != 0;
        boolean z3 = hours != 0;
        boolean z4 = minutes != 0;
        boolean z5 = (i == 0 && nanos == 0) ? false : true;
        int i2 = 0;
        if (z2) {
            sb.append(days);
            sb.append('d');
            i2 = 0 + 1;
        }
        // Zero middle components are still printed once a larger and a smaller unit are present.
        // For example, 1 h 30 s prints as "1h 0m 30s".
        if (z3 || (z2 && (z4 || z5))) {
            str = " ";
            int i3 = i2 + 1;
            if (i2 > 0) {
                sb.append(' ');
            }
            sb.append(hours);
            sb.append('h');
            i2 = i3;
        } else {
            str = " ";
        }
        if (z4 || (z5 && (z3 || z2))) {
            int i4 = i2 + 1;
            if (i2 > 0) {
                sb.append(' ');
            }
            sb.append(minutes);
            sb.append('m');
            i2 = i4;
        }
        if (z5) {
            int i5 = i2 + 1;
            if (i2 > 0) {
                sb.append(str);
            }
            // With no larger unit and no whole seconds, the fraction is shown in the largest unit
            // that fits. For example, 1500000 ns becomes appendFraction(1, 500000, 6, "ms"), which
            // prints "1.5ms".
            if (i != 0 || z2 || z3 || z4) {
                appendFraction(sb, i, nanos, 9, "s", false);
            } else if (nanos >= 1000000) {
                appendFraction(sb, nanos / 1000000, nanos % 1000000, 6, "ms", false);
            } else if (nanos >= 1000) {
                appendFraction(sb, nanos / 1000, nanos % 1000, 3, "us", false);
            } else {
                sb.append(nanos);
                sb.append("ns");
            }
            i2 = i5;
        }
        // A negative value with several components is wrapped after the minus sign, as in "-(1h 0m
        // 30s)".
        if (!z && i2 > 1) {
            sb.insert(1, '(').append(')');
        }
        return sb.toString();
    }
}
