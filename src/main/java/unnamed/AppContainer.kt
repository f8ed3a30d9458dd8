package unnamed

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import com.tornemex.videostreamer.MainActivity
import com.tornemex.videostreamer.data.companion.TvCompanionServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.OkHttpClient

/**
 * Builds the program's parts once per activity and joins them: saved sources over DataStore, the
 * companion server, page fetching with ad blocking, the site extractors and the stream resolver,
 * and the playback engine with its picture-in-picture helper. MainActivity tears it down in
 * onDestroy.
 */
class AppContainer(activity: MainActivity) {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    var isClosed = false
    /**
     * The DataStore runs in a child of [scope], so cancelling the scope in onDestroy releases its
     * file before a recreated activity opens it again.
     */
    private val dataStore = PreferenceDataStoreFactory.create(scope = CoroutineScope(Dispatchers.IO + SupervisorJob(scope.coroutineContext[kotlinx.coroutines.Job]))) {
        activity.applicationContext.preferencesDataStoreFile("saved_sources")
    }
    val sourceRepository = SavedSourceRepository(dataStore, scope)
    val companionServer = TvCompanionServer(NetworkAddressResolver(activity.applicationContext))
    private val httpClient = OkHttpClient()
    private val adBlockFilter = AdBlockFilter()
    private val pageLoader = PageLoader(adBlockFilter)
    /** The three sites' extractors, then the generic one, which takes any page. */
    private val staticExtractor = StaticStreamExtractor(
        listOf(
            PornhubExtractor(httpClient, adBlockFilter, pageLoader),
            XVideosExtractor(httpClient, adBlockFilter, pageLoader),
            ManSurferExtractor(httpClient, adBlockFilter, pageLoader),
            GenericVideoExtractor(httpClient, adBlockFilter, pageLoader),
        ),
    )
    val streamResolver = VideoStreamResolver(staticExtractor, VideoStreamSniffer(activity, adBlockFilter), adBlockFilter, Dispatchers.IO)
    val playbackEngine = PlaybackEngine(activity, httpClient)
    val pipController = PictureInPictureHelper()

    init {
        // The service's media session and notification control the engine's player.
        CastSessionBinder.bindCastSession { playbackEngine.player }
    }
}
