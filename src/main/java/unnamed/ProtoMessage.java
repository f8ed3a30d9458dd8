/*
 * A message type for the LiteMessageBase runtime. Its fields are private and filled through that
 * runtime, and a shared default instance is created and registered when the class loads.
 * dynamicMethod answers the runtime's requests by numeric code.
 */
package unnamed;

public final class ProtoMessage extends LiteMessageBase {
    private static final ProtoMessage DEFAULT_INSTANCE;
    private int bitField;
    private int count_;
    private int flags_;
    private int kind_;
    private ProtoMap entries_ = EmptyProtoMap.EMPTY;
    private ProtoList mapEntries_ = EmptyProtoList.EMPTY;
    private long timestampMicros_;

    static {
        ProtoMessage instance = new ProtoMessage();
        DEFAULT_INSTANCE = instance;
        // Registers the default instance with LiteMessageBase under this class as soon as the
        // class loads.
        LiteMessageBase.registerDefaultInstance(ProtoMessage.class, instance);
    }

    // Answers the message runtime by request kind: initialization flag, schema, new instance, builder or default instance.
    @Override
    public final Object dynamicMethod(int i, LiteMessageBase message) {
        // Request codes are shifted down by one: 1 gives the flag byte 1, 3 the schema, 4 a new
        // instance, 5 a builder and 6 the default instance. Code 2 or any other code reaches throw
        // null, which raises NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ContextKey.INSTANCE, "", FieldVerifiers.FIRST, "", ListVerifier.INSTANCE, "", FieldVerifiers.SECOND, "", MapEntry.class, ""});
            case 3:
                return new ProtoMessage();
            case 4:
                return new Builder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
