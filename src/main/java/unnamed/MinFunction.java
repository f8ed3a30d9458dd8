package unnamed;

public final class MinFunction extends ff1 implements BiTransform {
    public static final MinFunction INSTANCE = new MinFunction(2, MathUtil.class, "min", "min(II)I", 1);

    public MinFunction(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both arguments must be Numbers and are narrowed to int first, so long values can be
        // truncated before comparing.
        return Integer.valueOf(Math.min(((Number) obj).intValue(), ((Number) obj2).intValue()));
    }
}
