/*
 * Protobuf-style settings message built like DeviceConfigMessage, with a SettingsMessageBuilder as
 * factory and SettingsType in its schema info; the default instance is registered at class load.
 */
package unnamed;

public final class SettingsMessage extends MessageBase {
  private static final SettingsMessage DEFAULT_INSTANCE;
  private int bitField;
  private long duration;
  private long endTime;
  private boolean isEnabled;
  private boolean isLooping;
  private boolean isMuted;
  private long startTime;
  private ProtoList fields = EmptyProtoList.EMPTY;

  @Override
  public final Object dispatch(int n, MessageBase defaultInstance) {
    // Code n is shifted by one: 1 gives byte 1, 3 schema info, 4 a new message, 5 a builder on the
    // default, 6 the default; any other code hits throw null.
    switch (n - 1) {
      case 4: {
        return new SettingsMessageBuilder(DEFAULT_INSTANCE);
      }
      case 3: {
        return new SettingsMessage();
      }
      case 2: {
        Object[] objects = {"", "", SettingsType.class, "", "", "", "", "", ""};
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
    SettingsMessage settingsMessage;
    DEFAULT_INSTANCE = settingsMessage = new SettingsMessage();
    MessageBase.registerDefault(SettingsMessage.class, settingsMessage);
  }
}
