/*
 * Protobuf-style message whose dispatch method answers numbered requests from MessageBase with a
 * factory, a fresh instance, schema info, a constant byte or the shared default instance
 * registered at class load.
 */
package unnamed;

public final class DeviceConfigMessage extends MessageBase {
  private static final DeviceConfigMessage DEFAULT_INSTANCE;
  private int bitField;
  private int height;
  private DeviceHeader header;
  private int padding;
  private long timestamp;
  private int top;
  private int width;
  private ProtoList fields = EmptyProtoList.EMPTY;

  @Override
  public final Object dispatch(int n, MessageBase defaultInstance) {
    // The code is shifted by one: 1 yields byte 1, 3 schema info, 4 a new instance, 5 a
    // ViewModelFactory over the default, 6 the default; 2 and all others reach throw null, raising
    // a NullPointerException.
    switch (n - 1) {
      case 4: {
        return new ViewModelFactory(DEFAULT_INSTANCE);
      }
      case 3: {
        return new DeviceConfigMessage();
      }
      case 2: {
        Object[] objects = {"", "", "", EnumVerifiers.widthVerifier, "", DeviceEnumVerifiers.heightVerifier, "", EnumVerifiers.topVerifier, "", DeviceEnumVerifiers.paddingVerifier, "", "",
            DeviceHeader.class};
        return new ProtoMessageInfo(DEFAULT_INSTANCE, "", objects);
      }
      case 0: {
        return (byte)1;
      }
      case 5: {
        return DEFAULT_INSTANCE;
      }
    }
    throw null;
  }

  static {
    DeviceConfigMessage deviceConfigMessage;
    DEFAULT_INSTANCE = deviceConfigMessage = new DeviceConfigMessage();
    MessageBase.registerDefault(DeviceConfigMessage.class, deviceConfigMessage);
  }
}
