/*
 * Message type with a name, a count, a kind, a payload object and a list of items. It registers a
 * default instance through rd5.g when the class loads and answers rd5's numbered requests in i.
 */
package unnamed;

public final class ProtoEntry extends rd5 {
    private static final ProtoEntry DEFAULT_INSTANCE;
    private int bitField;
    private int count;
    private int kind_ = 0;
    private Object payload;
    /**
     * name and items start at non-null defaults: "" and je5.o.
     */
    private String name = "";
    private wd5 items = je5.o;

    static {
        ProtoEntry generatedMessage = new ProtoEntry();
        DEFAULT_INSTANCE = generatedMessage;
        rd5.g(ProtoEntry.class, generatedMessage);
    }

    @Override
    public final Object i(int i2, rd5 generatedMessage) {
        Object newInstance;
        switch (i2 - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                // This request lists ProtoFieldInfo.SPEC and the LinkEntry, TagEntry and
                // ValueEntry classes alongside the default instance.
                return new ke5(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ProtoFieldInfo.SPEC, "", "", LinkEntry.class, TagEntry.class, ValueEntry.class});
            case 3:
                newInstance = new ProtoEntry();
                break;
            case 4:
                // Request 5 returns a ProtoBuilder over the default instance.
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
        return newInstance;
    }
}
