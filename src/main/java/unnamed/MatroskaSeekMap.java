/*
 * Builds a seek table for one track from a SparseArray of cue point lists keyed by track id, and
 * answers seek and duration queries from it. The constructor copies the track's cue points into
 * parallel arrays and fills each entry from its gap to the next cue. It drops trailing cues that
 * lie at or beyond durationUs and closes the last kept entry against the segment end and
 * durationUs. When the track has no cue points there is no table, and seeks fall back to the
 * start.
 */
package unnamed;

import android.util.SparseArray;

import java.util.Arrays;
import java.util.List;

public final class MatroskaSeekMap implements SeekIndex {
    public final SparseArray cuePointsByTrack;
    public final CueTable cues;
    public final long durationUs;
    public final int trackId;

    public MatroskaSeekMap(SparseArray cuePointsByTrack, long durationUs, int trackId, long segmentStartPositionUs, long segmentDurationUs) {
        this.cuePointsByTrack = cuePointsByTrack;
        this.durationUs = durationUs;
        this.trackId = trackId;
        List cuePoints = (List) cuePointsByTrack.get(trackId);
        CueTable cueTable = null;
        if (cuePoints != null && !cuePoints.isEmpty()) {
            int cueCount = cuePoints.size();
            long[] cuePositions = new long[cueCount];
            long[] cueTimesUs = new long[cueCount];
            for (int i = 0; i < cueCount; i++) {
                CuePoint cuePoint = (CuePoint) cuePoints.get(i);
                cuePositions[i] = cuePoint.position;
                cueTimesUs[i] = cuePoint.timeUs;
            }
            int[] cueSizes = new int[cueCount];
            long[] cueOffsets = new long[cueCount];
            // Each entry except the last stores its gap to the next cue: cueSizes from the time
            // difference cast to int, and cueOffsets from the position difference.
            for (int i = 0; i < cueCount - 1; i++) {
                int next = i + 1;
                cueSizes[i] = (int) (cueTimesUs[next] - cueTimesUs[i]);
                cueOffsets[i] = cuePositions[next] - cuePositions[i];
            }
            // Skip trailing cue points that lie at or beyond the total duration, keeping at least the first one.
            int lastCueIndex = cueCount - 1;
            // Example: with positions 100, 300 and 500 and durationUs 450, the loop stops at index
            // 1, since 500 >= 450 but 300 < 450.
            while (lastCueIndex > 0 && cuePositions[lastCueIndex] >= durationUs) {
                lastCueIndex--;
            }
            // Continuing the example with times 0, 2000 and 4000, entry 1 gets offset 450 - 300 =
            // 150 and size equal to segment start plus segment duration minus 2000.
            cueSizes[lastCueIndex] = (int) ((segmentStartPositionUs + segmentDurationUs) - cueTimesUs[lastCueIndex]);
            cueOffsets[lastCueIndex] = durationUs - cuePositions[lastCueIndex];
            // The arrays are trimmed only when a cue was dropped; otherwise they are used at full
            // length.
            if (lastCueIndex < cueCount - 1) {
                PlayerLog.warn("MatroskaExtractor", "Discarding trailing cue points with timestamps greater than total duration.");
                int newCount = lastCueIndex + 1;
                cueSizes = Arrays.copyOf(cueSizes, newCount);
                cueTimesUs = Arrays.copyOf(cueTimesUs, newCount);
                cueOffsets = Arrays.copyOf(cueOffsets, newCount);
                cuePositions = Arrays.copyOf(cuePositions, newCount);
            }
            cueTable = new CueTable(cueSizes, cueTimesUs, cueOffsets, cuePositions);
        }
        this.cues = cueTable;
    }

    @Override
    public final boolean isSeekable() {
        // Answers from the track's list again; at construction the table is null exactly when this
        // list is null or empty.
        List cuePoints = (List) this.cuePointsByTrack.get(this.trackId);
        return (cuePoints == null || cuePoints.isEmpty()) ? false : true;
    }

    @Override
    public final SeekPointPair getSeekPoints(long timeUs) {
        CueTable cueTable = this.cues;
        if (cueTable != null) {
            return cueTable.seek(timeUs);
        }
        // Without a table, both seek points are the start position.
        SeekPosition seekPoint = SeekPosition.START;
        return new SeekPointPair(seekPoint, seekPoint);
    }

    @Override
    public final long getDurationUs() {
        return this.durationUs;
    }
}
