/*
 * Defines a protobuf-lite style message whose single default instance is built and registered in
 * the static initializer, while dynamicMethod hands the runtime its schema, fresh instances,
 * builders and that default.
 */
package unnamed;

public final class PlayerPrefsMessage extends GeneratedMessage {
    private static final PlayerPrefsMessage DEFAULT_INSTANCE;
    private int bitField0;
    private SourceInfo source;
    private long timestamp;
    private int count;
    /**
     * The three list fields start out sharing one empty list instance.
     */
    private ProtoList segments_ = ProtoArrayList.EMPTY;
    private ProtoList tracks_ = segments_;
    private ProtoList qualities_ = tracks_;
    private String url_ = "";
    private String title_ = "";

    static {
        PlayerPrefsMessage playerPrefsMessage = new PlayerPrefsMessage();
        DEFAULT_INSTANCE = playerPrefsMessage;
        GeneratedMessage.registerDefaultInstance(PlayerPrefsMessage.class, playerPrefsMessage);
    }

    // Runtime hook: 0 initialization flag, 2 message info, 3 new instance, 4 builder, 5 default instance.
    @Override
    public final Object dynamicMethod(int method, GeneratedMessage lite) {
        // Cases are keyed on method - 1, so method 1 returns the marker byte 1; any unmatched
        // value, such as 2, reaches throw null and raises NullPointerException.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new ProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", MessageEnum.class, "", MessageType.class, "", "", "", ProtoFieldInfo.DEFAULT, ""});
            case 3:
                return new PlayerPrefsMessage();
            case 4:
                return new ViewModelFactory(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
