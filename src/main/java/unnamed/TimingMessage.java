/*
 * Message type with a bit field, two long timestamps and a count, whose static block creates one
 * default instance and registers it with LiteMessage under this class.
 */
package unnamed;

public final class TimingMessage extends LiteMessage {
    private static final TimingMessage DEFAULT_INSTANCE;
    private int bitField0;
    private long firstTimestamp;
    private long lastTimestamp;
    private int count;

    static {
        TimingMessage defaultInstance = new TimingMessage();
        DEFAULT_INSTANCE = defaultInstance;
        LiteMessage.registerDefaultInstance(TimingMessage.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int newIndex, LiteMessage patterns) {
        // The index is shifted down by one: newIndex 1 returns byte 1, 3 the message info, 4 a new
        // empty message, 5 a Builder over the default instance, and 6 the default instance; any
        // other index, 2 included, reaches throw null, which raises NullPointerException.
        int i = newIndex - 1;
        if (i != 0) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i != 5) {
                            throw null;
                        } else {
                            return TimingMessage.DEFAULT_INSTANCE;
                        }
                    } else {
                        return new Builder(TimingMessage.DEFAULT_INSTANCE);
                    }
                } else {
                    return new TimingMessage();
                }
            } else {
                Object[] objectArray = new Object[]{"", "", "", ""};
                return new ProtoMessageInfo(TimingMessage.DEFAULT_INSTANCE, "", objectArray);
            }
        } else {
            return (byte) 1;
        }
    }
}
