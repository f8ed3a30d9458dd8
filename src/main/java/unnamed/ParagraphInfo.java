/*
 * Immutable record of one paragraph's place in a larger text, namely its character range, line
 * range and vertical extent, with helpers that convert positions between the whole text and the
 * paragraph. Equality compares the paragraph by identity and every number by value, floats through
 * Float.compare.
 */
package unnamed;

public final class ParagraphInfo {
   public final TextParagraph paragraph;
   public final int startIndex;
   public final int endIndex;
   public final int startLineIndex;
   public final int endLineIndex;
   public final float top;
   public final float bottom;

   public ParagraphInfo(TextParagraph paragraph, int startIndex, int endIndex, int startLineIndex, int endLineIndex, float top, float bottom) {
      this.paragraph = paragraph;
      this.startIndex = startIndex;
      this.endIndex = endIndex;
      this.startLineIndex = startLineIndex;
      this.endLineIndex = endLineIndex;
      this.top = top;
      this.bottom = bottom;
   }

   // Shifts both ends of a packed range by this paragraph's start index; the empty range may be kept as is.
   public final long toGlobalRange(long range, boolean keepEmpty) {
      if (keepEmpty) {
         if (PackedRange.isSame(range, PackedRange.EMPTY)) {
            return PackedRange.EMPTY;
         }
      }

      // The start sits in the upper 32 bits and the end in the lower 32, and both move by
      // startIndex. For example, startIndex 10 turns range (2, 5) into (12, 15). With keepEmpty
      // false, the empty range is shifted like any other.
      int start = (int)(range >> 32);
      int offset = this.startIndex;
      range = SetFactory.range(start + offset, (int)(range & 4294967295L) + offset);
      return range;
   }

   /**
    * Indices outside the paragraph are clamped to its bounds before subtracting. For example, with
    * bounds 10 and 20, index 25 gives 10, index 5 gives 0 and index 14 gives 4.
    */
   public final int toLocalIndex(int index) {
      index = Clamping.clampInt(index, this.startIndex, this.endIndex);
      return index - this.startIndex;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result = true;
      if (this != other) {
         if (!(other instanceof ParagraphInfo)) {
            return false;
         }

         ParagraphInfo info = (ParagraphInfo)other;
         // Paragraphs must be the same object; an equal but distinct paragraph makes the infos
         // unequal.
         if (this.paragraph != info.paragraph) {
            return false;
         }

         if (this.startIndex != info.startIndex || this.endIndex != info.endIndex || this.startLineIndex != info.startLineIndex || this.endLineIndex != info.endLineIndex || Float.compare(this.top, info.top) != 0 || Float.compare(this.bottom, info.bottom) != 0) {
            result = false;
         }
      }

      return result;
   }

   @Override
   public final int hashCode() {
      int hash = this.paragraph.hashCode();
      return Float.hashCode(this.bottom) + StringFormatUtils.hashFloat(StringFormatUtils.hashInt(this.endLineIndex, StringFormatUtils.hashInt(this.startLineIndex, StringFormatUtils.hashInt(this.endIndex, StringFormatUtils.hashInt(this.startIndex, hash * 31, 31), 31), 31), 31), 31, this.top);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("ParagraphInfo(paragraph=");
      builder.append(this.paragraph);
      builder.append(", startIndex=");
      builder.append(this.startIndex);
      builder.append(", endIndex=");
      builder.append(this.endIndex);
      builder.append(", startLineIndex=");
      builder.append(this.startLineIndex);
      builder.append(", endLineIndex=");
      builder.append(this.endLineIndex);
      builder.append(", top=");
      builder.append(this.top);
      builder.append(", bottom=");
      return StringFormatUtils.appendClosing(builder, this.bottom, ')');
   }
}
