/*
 * Places every item of every row through u73.m, taking rows and then their items in list order.
 * For each row it first calls scope.l.a0(), and calls gt1.a when the row's l field still holds
 * Integer.MIN_VALUE. For each item it then calls the row's h.a with the item index and the row's
 * b. It then places the item at ku1.c of the row's o and this placer's fixed offset.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ItemPlacer implements fe1 {
    public final ArrayList rows;
    public final long offset;
    public final l22 scope;

    public ItemPlacer(ArrayList rows, long offset, l22 scope) {
        this.rows = rows;
        this.offset = offset;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object obj) {
        u73 placement = (u73) obj;
        ArrayList arrayList = this.rows;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            f42 pagedItemList = (f42) arrayList.get(i);
            this.scope.l.a0();
            boolean reverse = pagedItemList.d;
            // Integer.MIN_VALUE marks a row whose position() has not run yet, as the message
            // states.
            if (pagedItemList.l == Integer.MIN_VALUE) {
                gt1.a("position() should be called first");
            }
            List itemList = pagedItemList.c;
            int itemCount = itemList.size();
            for (int itemIndex = 0; itemIndex < itemCount; itemIndex++) {
                v73 placedItem = (v73) itemList.get(itemIndex);
                if (reverse) {
                    int end = placedItem.l;
                } else {
                    int start = placedItem.i;
                }
                long itemOffset = pagedItemList.o;
                pagedItemList.h.a(itemIndex, pagedItemList.b);
                u73.m(placement, placedItem, ku1.c(itemOffset, this.offset));
            }
        }
        return xo4.a;
    }
}
