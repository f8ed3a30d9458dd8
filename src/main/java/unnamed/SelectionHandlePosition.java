/*
 * Semantics block that records a selection handle's type, anchor side and current offset, read
 * from offsetSource on every call.
 */
package unnamed;

public final class SelectionHandlePosition implements Function1 {
   public final NumberValue offsetSource;
   public final boolean isStartHandle;
   public final boolean isLeftSide;

   public SelectionHandlePosition(NumberValue offsetSource, boolean isStartHandle, boolean isLeftSide) {
      this.offsetSource = offsetSource;
      this.isStartHandle = isStartHandle;
      this.isLeftSide = isLeftSide;
   }

   @Override
   public final Object invoke(Object receiverArg) {
      SemanticsReceiver receiver = (SemanticsReceiver) receiverArg;
      // The flag compares the offset after 0x7fffffff7fffffff clears the sign bit of each 32-bit
      // half, so values differing only in those bits match.
      long offset = this.offsetSource.get();
      // the last argument tells whether the packed offset is specified
      receiver.set(SemanticsKeys.SELECTION_HANDLE_INFO,
            new SelectionHandleInfo(this.isStartHandle ? HandleType.SelectionStart : HandleType.SelectionEnd, offset, this.isLeftSide ? HandleAnchor.Left : HandleAnchor.Right,
            (0x7fffffff7fffffffL & offset) != 9205357640488583168L));
      return Unit.INSTANCE;
   }
}
