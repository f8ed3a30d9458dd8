package unnamed

import androidx.media3.common.TrackGroup

/** The video tracks of one height in [trackGroup]; a quality choice pins them by override. */
data class TrackOption(val height: Int, val trackGroup: TrackGroup, val trackIndex: List<Int>)

/** One audio track, looked up by its option id when the user picks it. */
data class AudioTrackSelection(val trackGroup: TrackGroup, val trackIndex: Int)
