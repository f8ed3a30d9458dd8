/*
 * Message type with width, height and a bit field. Its default instance is created and registered
 * through rd5.g when the class loads, and i answers rd5's numbered requests.
 */
package unnamed;

public final class ProtoDimensions extends rd5 {
    private static final ProtoDimensions DEFAULT_INSTANCE;
    private int bitField;
    private int height;
    private int width;

    static {
        ProtoDimensions generatedMessage = new ProtoDimensions();
        DEFAULT_INSTANCE = generatedMessage;
        rd5.g(ProtoDimensions.class, generatedMessage);
    }

    @Override
    public final Object i(int i2, rd5 generatedMessage) {
        Object newInstance;
        // Requests by number: 1 gives the byte 1, 3 gives a ke5 built on the default instance, 4 a
        // new empty instance, 5 a ViewModelFactory on the default, and 6 the default itself.
        // Request 2 and unknown numbers throw NullPointerException.
        switch (i2 - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                return new ke5(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                newInstance = new ProtoDimensions();
                break;
            case 4:
                return new ViewModelFactory(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
        return newInstance;
    }
}
