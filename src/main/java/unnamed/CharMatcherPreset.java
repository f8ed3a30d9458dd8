/*
 * Builds four shared character predicates, one per kind code, in the static block. Each instance
 * tests a char through b by switching on its kind byte, and toString returns the label it was
 * built with. c maps ANY and NONE to each other and passes every other kind to the superclass.
 */
package unnamed;

public final class CharMatcherPreset extends z30 {
    public static final CharMatcherPreset ANY;
    public static final CharMatcherPreset ASCII;
    public static final CharMatcherPreset JAVA_ISO_CONTROL;
    public static final CharMatcherPreset NONE;
    // 0 = any, 1 = ascii, 2 = Java ISO control, 3 = none
    public final byte kind;
    /**
     * Returned as is by toString, so each instance prints as its label text.
     */
    public final String label;

    public CharMatcherPreset(String label, byte kind) {
        this.kind = kind;
        this.label = label;
    }

    @Override
    public final boolean b(char c) {
        switch (this.kind) {
            case 0:
                return true;
            case 1:
                // A char is unsigned, so this accepts exactly 0 through 127.
                return c <= 127;
            case 2:
                // Two ranges are accepted: 0–31 and 127–159. For example '\t' (9) and 133 match,
                // while 'A' (65) does not.
                return c <= 31 || (c >= 127 && c <= 159);
            // Kind 3 lands here, and so does any unexpected byte, so they match nothing.
            default:
                return false;
        }
    }

    @Override
    public final d40 c() {
        // Only kinds 0 and 3 get a fixed answer here; ASCII and the control-character preset use
        // the superclass result.
        switch (this.kind) {
            case 0:
                return NONE;
            case 3:
                return ANY;
            default:
                return super.c();
        }
    }

    @Override
    public final String toString() {
        return this.label;
    }

    static {
        CharMatcherPreset anyMatcher = new CharMatcherPreset("CharMatcher.any()", (byte) 0);
        ANY = anyMatcher;
        CharMatcherPreset asciiMatcher = new CharMatcherPreset("CharMatcher.ascii()", (byte) 1);
        ASCII = asciiMatcher;
        CharMatcherPreset isoControlMatcher = new CharMatcherPreset("CharMatcher.javaIsoControl()", (byte) 2);
        JAVA_ISO_CONTROL = isoControlMatcher;
        CharMatcherPreset noneMatcher = new CharMatcherPreset("CharMatcher.none()", (byte) 3);
        NONE = noneMatcher;
    }
}
