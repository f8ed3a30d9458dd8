/*
 * Holds three parallel three-element float arrays (saturations, lightnesses and hues) and six
 * shared instances. Each instance starts from the constructor's defaults. The static block then
 * overwrites selected saturation and lightness entries for each variant and leaves the hues at
 * their defaults.
 */
package unnamed;

public final class ColorScheme {
    public final float[] saturations;
    public final float[] lightnesses;
    public final float[] hues;

    public static final ColorScheme DEFAULT;
    public static final ColorScheme VARIANT_A;
    public static final ColorScheme VARIANT_B;
    public static final ColorScheme VARIANT_C;
    public static final ColorScheme VARIANT_D;
    public static final ColorScheme VARIANT_E;

    static {
        // All six instances start identical, and only the entries assigned below differ;
        // VARIANT_B, for example, keeps lightnesses[0] at 0.0 and saturations[2] at 1.0 from the
        // constructor.
        DEFAULT = new ColorScheme();
        VARIANT_A = new ColorScheme();
        VARIANT_B = new ColorScheme();
        VARIANT_C = new ColorScheme();
        VARIANT_D = new ColorScheme();
        VARIANT_E = new ColorScheme();

        DEFAULT.lightnesses[0] = 0.55f;
        DEFAULT.lightnesses[1] = 0.74f;
        DEFAULT.saturations[0] = 0.35f;
        DEFAULT.saturations[1] = 1.0f;

        VARIANT_A.lightnesses[0] = 0.3f;
        VARIANT_A.lightnesses[1] = 0.5f;
        VARIANT_A.lightnesses[2] = 0.7f;
        VARIANT_A.saturations[0] = 0.35f;
        VARIANT_A.saturations[1] = 1.0f;

        VARIANT_B.lightnesses[1] = 0.26f;
        VARIANT_B.lightnesses[2] = 0.45f;
        VARIANT_B.saturations[0] = 0.35f;
        VARIANT_B.saturations[1] = 1.0f;

        VARIANT_C.lightnesses[0] = 0.55f;
        VARIANT_C.lightnesses[1] = 0.74f;
        VARIANT_C.saturations[1] = 0.3f;
        VARIANT_C.saturations[2] = 0.4f;

        VARIANT_D.lightnesses[0] = 0.3f;
        VARIANT_D.lightnesses[1] = 0.5f;
        VARIANT_D.lightnesses[2] = 0.7f;
        VARIANT_D.saturations[1] = 0.3f;
        VARIANT_D.saturations[2] = 0.4f;

        VARIANT_E.lightnesses[1] = 0.26f;
        VARIANT_E.lightnesses[2] = 0.45f;
        VARIANT_E.saturations[1] = 0.3f;
        VARIANT_E.saturations[2] = 0.4f;
    }

    /**
     * The defaults give saturations and lightnesses the evenly spaced values 0.0, 0.5 and 1.0, and
     * hues 0.24, 0.52 and 0.24. The arrays are public and mutable, so changing an element of a
     * shared instance changes it for every holder of that instance.
     */
    public ColorScheme() {
        saturations = new float[3];
        lightnesses = new float[3];
        hues = new float[3];
        saturations[0] = 0.0f;
        saturations[1] = 0.5f;
        saturations[2] = 1.0f;
        lightnesses[0] = 0.0f;
        lightnesses[1] = 0.5f;
        lightnesses[2] = 1.0f;
        hues[0] = 0.24f;
        hues[1] = 0.52f;
        hues[2] = 0.24f;
    }
}
