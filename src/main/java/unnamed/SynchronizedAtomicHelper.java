/*
 * Supplies the atomic operations of the future state by locking on the future object itself. Each
 * compare-and-set compares references under that monitor and writes only on a match; the
 * getAndUnset methods swap in a sentinel and return the prior value. putThread and putNext are
 * plain field writes with no locking.
 */
package unnamed;

public final class SynchronizedAtomicHelper extends AtomicHelper {
   @Override
   public final void putThread(Waiter waiter, Thread thread) {
      waiter.thread = thread;
   }

   @Override
   public final void putNext(Waiter waiter, Waiter next) {
      waiter.next = next;
   }

   @Override
   public final boolean casWaiters(FutureState future, Waiter expect, Waiter update) {
      synchronized (future) {
         // Comparison uses reference identity, not equals, so only the exact expected object
         // passes.
         if (future.waiters != expect) {
            return false;
         }
         future.waiters = update;
      }
      return true;
   }

   @Override
   public final boolean casListeners(FutureState future, ListenerNode expect, ListenerNode update) {
      synchronized (future) {
         if (future.listeners != expect) {
            return false;
         }
         future.listeners = update;
      }
      return true;
   }

   @Override
   public final Waiter getAndUnsetWaiters(FutureState future) {
      Waiter tombstone = Waiter.TOMBSTONE;
      Waiter waiters;
      synchronized (future) {
         waiters = future.waiters;
         // If the tombstone is already present the field is left as is, and the caller receives
         // the tombstone itself.
         if (waiters != tombstone) {
            future.waiters = tombstone;
         }
      }
      return waiters;
   }

   @Override
   public final ListenerNode getAndUnsetListeners(FutureState future) {
      ListenerNode empty = ListenerNode.empty;
      ListenerNode listeners;
      synchronized (future) {
         listeners = future.listeners;
         if (listeners != empty) {
            future.listeners = empty;
         }
      }
      return listeners;
   }

   @Override
   public final boolean casValue(FutureState future, Object expect, Object update) {
      synchronized (future) {
         if (future.value != expect) {
            return false;
         }
         future.value = update;
      }
      return true;
   }
}
