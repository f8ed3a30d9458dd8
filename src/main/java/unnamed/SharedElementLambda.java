/*
 * Lambda that renders one SettingsOption from captured arguments; invoke takes a ContentScope
 * first, ignores its second argument, and returns the unit value.
 */
package unnamed;

public final class SharedElementLambda implements BiTransform {
  public final short index;
  public final byte kind;

  public final String arg$name;
  public final boolean arg$isEnabled;
  public final boolean arg$isEditing;
  public final Callback arg$onClick;
  public final TextRef arg$config;
  public final SettingsData arg$settings;

  public SharedElementLambda(String n, boolean n2, boolean n3, Callback n4, TextRef n5, SettingsData n6, int n7, int n8) {
    this.arg$name = n;
    this.arg$isEnabled = n2;
    this.arg$isEditing = n3;
    this.arg$onClick = n4;
    this.arg$config = n5;
    this.arg$settings = n6;
    this.index = (short)n7;
    this.kind = (byte)n8;
  }

  @Override
  public final Object invoke(Object object, Object object2) {
    ContentScope contentScope = (ContentScope)object;
    // The index is ORed with 1 before computeFlags, forcing its lowest bit on: index 6 becomes 7,
    // while 7 stays 7.
    int flags = FlagUtil.computeFlags(this.index | 1);
    ScreenComposables.SettingsOption(this.arg$name, this.arg$isEnabled, this.arg$isEditing, this.arg$onClick, this.arg$config, this.arg$settings, contentScope, flags, this.kind);
    return UnitValue.INSTANCE;
  }
}
