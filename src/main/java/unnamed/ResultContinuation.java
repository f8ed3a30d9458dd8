/*
 * Continuation that stores its resume result, sets the sign bit of label, then re-enters
 * StringDelegate.awaitResult with itself.
 */
package unnamed;

public final class ResultContinuation extends ContinuationImpl {
   public Object result;
   public int label;

   public ResultContinuation(CoroutineContinuation continuation) {
      super(continuation);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return StringDelegate.awaitResult(null, null, this);
   }
}
