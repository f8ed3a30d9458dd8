/*
 * Queues coroutine tasks and runs them in batches, triggered by a Handler post and a Choreographer
 * frame callback. dispatch appends under the lock and, only when no drain is scheduled, posts the
 * runnable to the handler plus a frame callback unless one is already pending. drainPendingTasks
 * empties the queue and clears the scheduled flag. pendingTasks, scheduled and
 * frameCallbackPending are each read and written inside the shared lock.
 */
package unnamed;

import android.os.Handler;
import android.view.Choreographer;

import java.util.ArrayList;

public final class FrameDispatcher extends CoroutineDispatcher {
   public static final LazyValue lazyInstance;
   public static final DispatcherLocal threadLocal;
   public boolean scheduled;
   public boolean frameCallbackPending;
   public final Choreographer choreographer;
   public final Handler handler;
   public final Object lock;
   public final TaskQueue pendingTasks;
   public ArrayList frameCallbacks;
   public ArrayList nextFrameCallbacks;
   public final FrameRunnable frameRunnable;
   public final FrameAwaiter frameCallback;

   static {
      StaticLambda factory = StaticLambda.DISPATCHER_FACTORY;
      lazyInstance = new LazyValue(factory);
      threadLocal = new DispatcherLocal((byte) 0);
   }

   public FrameDispatcher(Choreographer choreographer, Handler handler) {
      this.choreographer = choreographer;
      this.handler = handler;
      this.lock = new Object();
      this.pendingTasks = new TaskQueue();
      this.frameCallbacks = new ArrayList<>();
      this.nextFrameCallbacks = new ArrayList<>();
      this.frameRunnable = new FrameRunnable(this);
      this.frameCallback = new FrameAwaiter(choreographer, this);
   }

   /**
    * Each task is popped while holding the lock but run outside it, so a task may call dispatch
    * without blocking on the lock, and new tasks join the current batch.
    */
   public final void drainPendingTasks() {
      boolean hasMore;
      do {
         Runnable task;
         synchronized (this.lock) {
            TaskQueue pendingTasks = this.pendingTasks;
            task = (Runnable) (pendingTasks.isEmpty() ? null : pendingTasks.removeFirst());
         }
         while (task != null) {
            task.run();
            synchronized (this.lock) {
               TaskQueue pendingTasks = this.pendingTasks;
               task = (Runnable) (pendingTasks.isEmpty() ? null : pendingTasks.removeFirst());
            }
         }
         // scheduled is cleared only in the same locked section that sees an empty queue, so a
         // dispatch arriving earlier is drained by this loop and one arriving later posts a fresh
         // run.
         synchronized (this.lock) {
            if (this.pendingTasks.isEmpty()) {
               hasMore = false;
               this.scheduled = false;
            } else {
               hasMore = true;
            }
         }
      } while (hasMore);
   }

   @Override
   public final void dispatch(CoroutineContext context, Runnable block) {
      synchronized (this.lock) {
         this.pendingTasks.addLast(block);
         if (!this.scheduled) {
            this.scheduled = true;
            this.handler.post(this.frameRunnable);
            if (!this.frameCallbackPending) {
               this.frameCallbackPending = true;
               this.choreographer.postFrameCallback(this.frameRunnable);
            }
         }
      }
   }
}
