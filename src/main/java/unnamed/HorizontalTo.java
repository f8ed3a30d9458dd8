/*
 * Immutable path command holding one x coordinate and passing 3 to the PathCommand constructor;
 * equality, hashing and the text form depend only on x.
 */
package unnamed;

public final class HorizontalTo extends PathCommand {
   public final float x;

   public HorizontalTo(float x) {
      super(3);
      this.x = x;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result = true;
      if (this != other) {
         if (!(other instanceof HorizontalTo)) {
            return false;
         }

         // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0.
         if (Float.compare(this.x, ((HorizontalTo)other).x) != 0) {
            result = false;
         }
      }

      return result;
   }

   @Override
   public final int hashCode() {
      return Float.hashCode(this.x);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("HorizontalTo(x=");
      return StringFormatUtils.appendClosing(builder, this.x, ')');
   }
}
