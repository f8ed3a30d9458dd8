package unnamed

import com.tornemex.videostreamer.MainActivity
import com.tornemex.videostreamer.domain.model.DeviceUiProfile
import com.tornemex.videostreamer.domain.model.VideoItem
import java.util.concurrent.CancellationException

/**
 * Resolves the stream of the video at [index] in the playlist and starts playback when the
 * playlist is still the active playback state.
 *
 * @property activity Host activity for playback controller and state
 * @property playlistSource Playlist and its saved source
 * @property index Index of the selected video in the playlist
 * @property profile Layout profile used when the activity has none
 * @property title Name shown in the fallback error message
 */
class VideoLoadJob(
    private val activity: MainActivity,
    private val playlistSource: PlaybackState.VideoPlaying,
    private val index: Int,
    private val profile: DeviceUiProfile,
    private val title: String,
) {
    /**
     * Resolves playable streams for the selected index and starts playback.
     */
    suspend fun run() {
        // The playlist and its saved source are read once, so the play or status step uses the
        // same snapshot even if playlistSource changes while resolving.
        val playlist = playlistSource.queue
        val sourceConfig = playlistSource.source
        // When there is no browse view model, only the selected item is resolved here through
        // the stream extractor.
        val resolveResult = activity.browseViewModel?.resolveAt(playlist, index)
            ?: run {
                // index must lie inside the playlist, or this throws.
                val video = playlist[index]
                // durationMs 2500 gives 2 seconds; anything under 1000 gives 0 and is stored as
                // null.
                val item = VideoItem(
                    id = video.id,
                    title = video.title,
                    pageUrl = video.pageUrl,
                    thumbnailUrl = video.thumbnailUrl,
                    durationSeconds = (video.durationMs / 1000L).takeIf { it > 0 },
                    sourceId = sourceConfig?.id.orEmpty(),
                )
                activity.appContainer.streamResolver.extractStreams(item, sourceConfig?.extractorId)
                    .map { streams ->
                        val updatedPlaylist = playlist.toMutableList()
                        // Only the selected entry is replaced, so index still points at the same
                        // video in the new list.
                        updatedPlaylist[index] = MainActivity.toPlayableVideo(item, streams)
                        updatedPlaylist.toList()
                    }
            }

        resolveResult
            .onSuccess { playableVideos ->
                if (activity.playbackState == playlistSource) {
                    // This is skipped when another playlist became the playback state meanwhile,
                    // so a stale result never replaces newer playback.
                    activity.playQueue(playableVideos, index, sourceConfig, activity.deviceProfile ?: profile)
                }
            }
            .onFailure { error ->
                if (error is CancellationException) throw error
                // Cancellation is rethrown above, so a cancelled load shows no message.
                if (activity.playbackState == playlistSource) {
                    // A null or blank error message falls back to naming the video.
                    activity.statusMessage = error.message?.takeUnless { it.isBlank() } ?: "Could not load \"$title\""
                }
            }
    }
}
