/*
 * Immutable session record of six values that round-trips through a Bundle under fixed keys "0" to
 * "5"; toBundle writes every field and fromBundle rebuilds one.
 */
package unnamed;

import android.os.Bundle;

public final class SessionState {
   public static final String keyIndex;
   public static final String keyTitle;
   public static final String keyPosition;
   public static final String keyExtras;
   public static final String keyGroup;
   public static final String keyFlags;
   public final int index;
   public final int group;
   public final String title;
   public final int position;
   public final Bundle extras;
   public final int flags;

   static {
      String name = MediaUtil.NAME;
      keyIndex = "0";
      keyTitle = "1";
      keyPosition = "2";
      keyExtras = "3";
      keyGroup = "4";
      keyFlags = "5";
   }

   public SessionState(int index, int group, String title, int position, Bundle extras, int flags) {
      this.index = index;
      this.group = group;
      this.title = title;
      this.position = position;
      this.extras = extras;
      this.flags = flags;
   }

   /**
    * Index, group and flags fall back to 0 when absent, while a missing title fails at getClass
    * with a NullPointerException.
    */
   public static SessionState fromBundle(Bundle bundle) {
      int index = bundle.getInt(keyIndex, 0);
      int group = bundle.getInt(keyGroup, 0);
      String title = bundle.getString(keyTitle);
      title.getClass();
      String positionKey = SessionState.keyPosition;
      // getInt returns 0 for a missing key, so the explicit containsKey check is what makes
      // position required.
      Checks.checkArgument(bundle.containsKey(positionKey));
      int position = bundle.getInt(positionKey);
      Bundle extras = bundle.getBundle(keyExtras);
      int flags = bundle.getInt(keyFlags, 0);
      // Absent extras become Bundle.EMPTY, so a record read back always holds a bundle.
      return new SessionState(index, group, title, position, extras == null ? Bundle.EMPTY : extras, flags);
   }

   public final Bundle toBundle() {
      Bundle bundle = new Bundle();
      bundle.putInt(keyIndex, this.index);
      bundle.putString(keyTitle, this.title);
      bundle.putInt(keyPosition, this.position);
      bundle.putBundle(keyExtras, this.extras);
      bundle.putInt(keyGroup, this.group);
      bundle.putInt(keyFlags, this.flags);
      return bundle;
   }
}
