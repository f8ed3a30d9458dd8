/*
 * Implements Comparator over many unrelated element types, taking the casts and the rule from the
 * mode fixed at construction, so one instance must only see elements of the type its mode expects
 * or compare throws ClassCastException. Modes 8 and 12 create fresh instances with modes 11 and 12
 * to pick each list's best candidate before ranking the lists. Modes that sort descending do so by
 * passing the second argument first rather than by negating a result.
 */
package unnamed;

import com.tornemex.videostreamer.domain.model.SavedSource;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jsoup.nodes.Entities;

// One comparator class whose ordering is chosen by mode.
public final class MultiComparator implements Comparator {
    public final byte mode;

    public MultiComparator(byte mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.mode) {
            case 0:
                TrackFlag trackFlag = (TrackFlag) first;
                TrackFlag trackFlag2 = (TrackFlag) second;
                // Arguments are swapped, so items whose flag is true sort before those whose flag
                // is false.
                return Comparisons.compareInts(trackFlag2.flag ? 1 : 0, trackFlag.flag ? 1 : 0);
            case 1:
                // Orders by set bit count, most first: for 7 and 8 this returns 1 - 3 = -2, so 7
                // (three bits) precedes 8 (one bit).
                return Integer.bitCount(((Integer) second).intValue()) - Integer.bitCount(((Integer) first).intValue());
            case 2:
                PriorityItem priorityItem = (PriorityItem) first;
                PriorityItem priorityItem2 = (PriorityItem) second;
                // Highest priority first, since second is compared against first.
                return Integer.compare(priorityItem2.priority, priorityItem.priority);
            case 3:
                OrderedEntry orderedEntry = (OrderedEntry) first;
                OrderedEntry orderedEntry2 = (OrderedEntry) second;
                // Ascending by order, with ties broken by the natural ordering of the keys.
                int compare = Integer.compare(orderedEntry.order, orderedEntry2.order);
                if (compare == 0) {
                    return orderedEntry.key.compareTo(orderedEntry2.key);
                }
                return compare;
            case 4:
                SizedItem sizedItem = (SizedItem) first;
                SizedItem sizedItem2 = (SizedItem) second;
                // Largest size first, again by swapping the arguments.
                return Integer.compare(sizedItem2.size, sizedItem.size);
            case 5:
                SavedSource savedSource = (SavedSource) first;
                SavedSource savedSource2 = (SavedSource) second;
                // Pinned sources come first; among equals, the most recently visited comes first,
                // then the earliest created, then the id in natural order.
                if (savedSource.isPinned() != savedSource2.isPinned()) {
                    if (savedSource.isPinned()) {
                        return -1;
                    }
                    return 1;
                } else if (savedSource.getLastVisitedEpochMs() != savedSource2.getLastVisitedEpochMs()) {
                    return Comparisons.compareLongs(savedSource2.getLastVisitedEpochMs(), savedSource.getLastVisitedEpochMs());
                } else {
                    if (savedSource.getCreatedAtEpochMs() != savedSource2.getCreatedAtEpochMs()) {
                        return Comparisons.compareLongs(savedSource.getCreatedAtEpochMs(), savedSource2.getCreatedAtEpochMs());
                    }
                    return savedSource.getId().compareTo(savedSource2.getId());
                }
            case 6:
                // Treats -1 as smaller than every other value and two -1 values as equal, and
                // orders the rest ascending by difference: -1 against 5 gives -1, 3 against 5
                // gives -2.
                int intValue = ((Integer) first).intValue();
                int intValue2 = ((Integer) second).intValue();
                if (intValue == -1) {
                    if (intValue2 != -1) {
                        return -1;
                    }
                    return 0;
                } else if (intValue2 == -1) {
                    return 1;
                } else {
                    return intValue - intValue2;
                }
            case 7:
                List list = (List) first;
                List list2 = (List) second;
                // Only the first element's score counts, ascending, so each list must be non-empty
                // or get(0) throws.
                FirstItem firstItem = (FirstItem) list.get(0);
                FirstItem firstItem2 = (FirstItem) list2.get(0);
                return Integer.compare(firstItem.score, firstItem2.score);
            case 8:
                List list3 = (List) first;
                List list4 = (List) second;
                // Ranks lists by their best candidates under mode 11, then by their sizes, then by
                // their best candidates under mode 12, feeding each step into one chain whose
                // result() is returned; Collections.max throws NoSuchElementException on an empty
                // list.
                return SignOrdering.ofSign(MediaCandidate.compareCandidates((MediaCandidate) Collections.max(list3, new MultiComparator((byte) 11)), (MediaCandidate) Collections.max(list4, new MultiComparator((byte) 11)))).compareValues(list3.size(), list4.size())
                        .compareWith((MediaCandidate) Collections.max(list3, new MultiComparator((byte) 12)), (MediaCandidate) Collections.max(list4, new MultiComparator((byte) 12)), new MultiComparator((byte) 12)).result();
            case 9:
                // Compares the largest element of each list by natural ordering, so the elements
                // must be Comparable.
                return ((MaxSortKey) Collections.max((List) first)).compareAgainst((MaxSortKey) Collections.max((List) second));
            case 10:
                // Compares only the first element of each list.
                return ((FirstSortKey) ((List) first).get(0)).compareAgainst((FirstSortKey) ((List) second).get(0));
            case 11:
                return MediaCandidate.compareCandidates((MediaCandidate) first, (MediaCandidate) second);
            case 12:
                MediaCandidate candidate = (MediaCandidate) first;
                MediaCandidate other = (MediaCandidate) second;
                // Only the first candidate's withinConstraints and fullySupported flags pick the
                // directions: when both are true, pixel count and bitrate use FORMAT_ORDER as is,
                // otherwise they use its reverse.
                boolean withinConstraints = candidate.withinConstraints;
                int bitrate = candidate.bitrate;
                ValueOrdering bitrateOrder;
                ValueOrdering baseOrder;
                if (withinConstraints && candidate.fullySupported) {
                    bitrateOrder = SelectionOrderings.FORMAT_ORDER;
                    baseOrder = bitrateOrder;
                } else {
                    baseOrder = SelectionOrderings.FORMAT_ORDER;
                    bitrateOrder = baseOrder.reversed();
                }
                // When the first candidate's params ask for bitrate first, bitrates are compared
                // up front under the reversed base order, before the preference flag and pixel
                // count.
                boolean bitrateFirst = candidate.params.bitrateFirst;
                CompareChain start = CompareChain.ACTIVE;
                CompareChain chain = (bitrateFirst ? start.compareWith(Integer.valueOf(bitrate), Integer.valueOf(other.bitrate), baseOrder.reversed()) : start).compareFlags(candidate.matchesPreference, other.matchesPreference)
                        .compareWith(candidate.pixelCount, other.pixelCount, bitrateOrder);
                // Rank takes part only when the first candidate has both rankAvailable and
                // rankApplies; after it, the preferred format flag and finally bitrate under
                // bitrateOrder settle the remaining ties.
                return (candidate.rankAvailable && candidate.rankApplies ? chain.compareValues(candidate.rank, other.rank) : chain).compareFlags(candidate.preferredFormat, other.preferredFormat).compareWith(bitrate, other.bitrate, bitrateOrder).result();
            case 13:
                return Entities.EscapeMode.a((String) first, (String) second);
            case 14:
                byte[] bArr = (byte[]) first;
                byte[] bArr2 = (byte[]) second;
                // Shorter arrays sort first; arrays of equal length compare the first differing
                // byte as a signed value, so {1, -1} precedes {1, 2} because -1 - 2 = -3.
                if (bArr.length != bArr2.length) {
                    return bArr.length - bArr2.length;
                }
                for (int index = 0; index < bArr.length; index++) {
                    byte left = bArr[index];
                    byte right = bArr2[index];
                    if (left != right) {
                        return left - right;
                    }
                }
                return 0;
            case 15:
                RankedItem rankedItem = (RankedItem) first;
                RankedItem rankedItem2 = (RankedItem) second;
                return Comparisons.compareInts(rankedItem.rank, rankedItem2.rank);
            case 16:
                NamedItem namedItem = (NamedItem) first;
                NamedItem namedItem2 = (NamedItem) second;
                return namedItem.name.compareTo(namedItem2.name);
            case 17:
                Bounds bounds = (ItemBounds) first;
                Bounds bounds2 = (ItemBounds) second;
                // Shorter spans first, where a span is end minus start; both arguments must be
                // ItemBounds even though only Bounds fields are read.
                return (bounds.end - bounds.start) - (bounds2.end - bounds2.start);
            case 18:
                UiNode node = (UiNode) first;
                UiNode node2 = (UiNode) second;
                // Lower zIndex of the placed layout first; nodes at equal depth keep their
                // placement order.
                float depth = node.layoutDelegate.placeable.zIndex;
                float depth2 = node2.layoutDelegate.placeable.zIndex;
                if (depth == depth2) {
                    return Comparisons.compareInts(node.placeOrder(), node2.placeOrder());
                }
                return Float.compare(depth, depth2);
            case 19:
                IndexedItem indexedItem = (IndexedItem) first;
                IndexedItem indexedItem2 = (IndexedItem) second;
                return Comparisons.compareInts(indexedItem.getIndex(), indexedItem2.getIndex());
            case 20:
                ScoredItem scoredItem = (ScoredItem) first;
                ScoredItem scoredItem2 = (ScoredItem) second;
                return scoredItem.score - scoredItem2.score;
            case 21:
                ScoredItem scoredItem3 = (ScoredItem) first;
                ScoredItem scoredItem4 = (ScoredItem) second;
                return Float.compare(scoredItem3.weight, scoredItem4.weight);
            case 22:
                WrappedInt wrappedInt = (WrappedInt) first;
                WrappedInt wrappedInt2 = (WrappedInt) second;
                return Integer.compare(wrappedInt.item.position, wrappedInt2.item.position);
            default:
                // Any other mode, including values above 22, compares WrappedLong values in
                // ascending order.
                WrappedLong wrappedLong = (WrappedLong) first;
                WrappedLong wrappedLong2 = (WrappedLong) second;
                return Long.compare(wrappedLong.value, wrappedLong2.value);
        }
    }
}
