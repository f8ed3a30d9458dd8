/*
 * Keeps a map of child sources keyed by Integer and forwards lifecycle calls to each one.
 * addChildSource stores each child with a caller and a listener tied to its key and registers the
 * listener on two of the child's listener lists with handler, then prepares the child. e, g and k
 * loop over all holders, and q releases every child and empties the map. handler, g and h must be
 * set before a child is added.
 */
package unnamed;

import android.os.Handler;

import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ChildSourceMerger extends pr {
    public Handler handler;
    /**
     * Maps each key to an rb0 whose a is the child, b its caller and c its listener, as built in
     * addChildSource.
     */
    public final HashMap childHolders = new HashMap<>();

    @Override
    public final void e() {
        for (rb0 holder : (Collection<rb0>) childHolders.values()) {
            holder.a.d(holder.b);
        }
    }

    @Override
    public final void g() {
        for (rb0 holder : (Collection<rb0>) childHolders.values()) {
            holder.a.f(holder.b);
        }
    }

    @Override
    public void k() {
        for (rb0 holder : (Collection<rb0>) childHolders.values()) {
            holder.a.k();
        }
    }

    @Override
    public void q() {
        HashMap hashMap = this.childHolders;
        for (rb0 holder : (Collection<rb0>) hashMap.values()) {
            pr source = holder.a;
            qb0 listener = holder.c;
            source.p(holder.b);
            source.s(listener);
            source.r(listener);
        }
        // Clearing the map after the release loop lets the same keys be added again.
        hashMap.clear();
    }

    /**
     * Identity defaults; because these methods are not final, subclasses can override both to
     * return other values per child key.
     */
    public long getAdjustedPosition(Integer num, long position) {
        return position;
    }

    public int getAdjustedIndex(int i, Integer num) {
        return i;
    }

    public final void addChildSource(Integer num, pr childSource) {
        HashMap hashMap = this.childHolders;
        // pz2.h receives whether the key is new, before anything is stored.
        pz2.h(!hashMap.containsKey(num));
        pb0 caller = new pb0(this, num);
        qb0 listener = new qb0(this, num);
        hashMap.put(num, new rb0(childSource, caller, listener));
        Handler handler = this.handler;
        // Calling getClass on a null handler throws NullPointerException, so handler must be
        // assigned first; the same holds for g and h below.
        handler.getClass();
        childSource.getClass();
        CopyOnWriteArrayList eventListeners = (CopyOnWriteArrayList) childSource.c.n;
        po2 eventEntry = new po2();
        eventEntry.a = handler;
        eventEntry.b = listener;
        eventListeners.add(eventEntry);
        Handler handler2 = this.handler;
        handler2.getClass();
        CopyOnWriteArrayList drmListeners = childSource.d.c;
        dw0 drmEntry = new dw0();
        drmEntry.a = handler2;
        drmEntry.b = listener;
        drmListeners.add(drmEntry);
        ya3 prepareContext = this.g;
        prepareContext.getClass();
        gm0 prepareOwner = this.h;
        prepareOwner.getClass();
        childSource.l(caller, prepareContext, prepareOwner);
        // d(caller) runs right after preparation only when b is empty.
        if (b.isEmpty()) {
            childSource.d(caller);
        }
    }

    public abstract ko2 adjustTimeline(Integer num, ko2 original);

    public abstract void onChildSourceInfoRefreshed(Integer num, pr childSource, hi4 timeline);
}
