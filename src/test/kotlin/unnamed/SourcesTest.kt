/*
 * Tests the source input screen through its view model, wired to a real repository whose
 * preferences DataStore lives in a temporary folder. The fixture owns the DataStore's coroutine
 * scope and the view model. The view model posts its work to the main looper, so the fixture's
 * waitUntil keeps idling Robolectric's main looper until a condition holds. Each test submits or
 * saves URLs and reads uiState, the events channel or the repository. Persistence is checked by
 * reopen, which cancels the old scope and builds a new store over the same file. close has to stop
 * the server and cancel both the view model and the data scope.
 */
package unnamed

import android.os.Looper
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import com.tornemex.videostreamer.data.companion.TvCompanionServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Sources as the app joins them: view model, repository, DataStore in a temp folder. */
internal class SourcesFixture(private val folder: File) {
    /**
     * A var, because reopen replaces this scope after the old store's scope has finished.
     */
    private var dataScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    var repository = SavedSourceRepository(newStore(), dataScope)
    val server = TvCompanionServer(NetworkAddressResolver(RuntimeEnvironment.getApplication()))
    val viewModel = SourceInputViewModel(repository, server)
    /**
     * A getter, so each read returns the latest uiState value rather than a snapshot.
     */
    val state get() = viewModel.uiState.value

    /** Runs the main looper (the view model's dispatcher) until [condition] holds. */
    fun waitUntil(condition: () -> Boolean) {
        // Five-second deadline; check throws IllegalStateException "timed out" once it passes
        // without the condition holding.
        val end = System.currentTimeMillis() + 5_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Idling the main looper runs the view model's posted work, and the sleep gives the IO
            // dispatcher time to write the DataStore.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /**
     * The file name is fixed, so a store created after reopen reads what the earlier store wrote.
     */
    private fun newStore(): DataStore<Preferences> =
        PreferenceDataStoreFactory.create(scope = dataScope, produceFile = { File(folder, "sources.preferences_pb") })

    /** A new repository over the same file, as after a restart. */
    fun reopen(): SavedSourceRepository {
        // The old scope must be complete before the new store is built, because DataStore refuses
        // a second active instance for the same file.
        dataScope.cancel()
        waitUntil { dataScope.coroutineContext.job.isCompleted }
        dataScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        repository = SavedSourceRepository(newStore(), dataScope)
        return repository
    }

    /**
     * Stops the companion server and cancels the view model's job and the data scope, so nothing
     * outlives the test.
     */
    fun close() {
        server.stop()
        viewModel.job.cancel()
        dataScope.cancel()
    }
}

@RunWith(RobolectricTestRunner::class)
class SourcesTest {
    /**
     * Each test gets a new temporary folder, so every test starts with an empty store.
     */
    @get:Rule val folder = TemporaryFolder()
    private lateinit var f: SourcesFixture

    @Before fun setUp() { f = SourcesFixture(folder.root) }
    @After fun tearDown() = f.close()

    /**
     * Types the text, submits and waits for a result or an error. It then clears both fields
     * directly in _uiState, so the next call's wait cannot pass on a stale value. On error, it
     * returns null.
     */
    private fun submit(text: String): SourceRequest? {
        f.viewModel.onUrlInputChange(text)
        f.viewModel.submit()
        f.waitUntil { f.state.resultEnvelope != null || f.state.error != null }
        val target = f.state.resultEnvelope
        f.viewModel._uiState.value = f.state.copy(resultEnvelope = null, error = null)
        return target
    }

    @Test
    fun submitSavesTheSourceAndYieldsWhatOpensIt() {
        // A plain page URL becomes a listing target, and the saved source's title defaults to its
        // host, example.test.
        val listing = submit("https://example.test/videos") as SourceListingTarget
        assertEquals("https://example.test/videos", listing.source.normalizedUrl)
        f.waitUntil { f.state.savedSources.size == 1 }
        assertEquals("example.test", f.state.savedSources.single().title)

        // A URL ending in .m3u8 is classed as direct media, and /video/42 as a video detail page.
        val stream = submit("https://cdn.example.test/live/index.m3u8") as DirectMediaTarget
        assertEquals("https://cdn.example.test/live/index.m3u8", stream.url)
        val page = submit("https://example.test/video/42") as VideoDetailTarget
        assertEquals("https://example.test/video/42", page.url)
    }

    @Test
    fun badInputGivesItsErrorAndSavesNothing() {
        val events = mutableListOf<String>()
        for ((input, reason) in listOf(
            "" to "URL cannot be empty",
            "javascript:alert(1)" to "Unsupported or unsafe URL scheme: javascript",
            "nothing to open here" to "No valid HTTP or HTTPS URL found",
        )) {
            // Each bad input yields no target; its reason arrives as an event message, and
            // getOrThrow fails if no event was sent.
            assertNull(submit(input))
            f.waitUntil { f.state.error == null }
            events += f.viewModel.events.tryReceive().getOrThrow().message
            assertEquals(reason, events.last())
        }
        // ensureLoaded first, so the empty list reflects the stored file and not a repository that
        // has not loaded yet.
        runBlocking { f.repository.ensureLoaded() }
        assertTrue(f.repository.savedSources.value.isEmpty())
    }

    @Test
    fun sharedTextAddsTheUrlInsideTheSentence() {
        // MainActivity hands shared text and subject to saveSource.
        runBlocking { f.viewModel.saveSource("Have a look at https://example.test/videos, it's good", "Shared", fromCompanion = false, reportErrors = true) }
        f.waitUntil { f.state.savedSources.isNotEmpty() }
        val saved = f.state.savedSources.single()
        assertEquals("https://example.test/videos", saved.normalizedUrl)
        assertEquals("Shared", saved.title)
    }

    @Test
    fun savedSourcesPersistAndTheirControlsChangeTheScreenState() {
        submit("https://one.example.test/")
        submit("https://two.example.test/")
        f.waitUntil { f.state.savedSources.size == 2 }
        val two = f.state.savedSources.first { it.host == "two.example.test" }

        // Pinned first; re-saving a pinned source keeps its pin.
        f.viewModel.togglePin(f.state.savedSources.first { it.host == "one.example.test" })
        // Pinning moves the source to the front. The check after the re-submit shows that saving
        // the same URL again keeps the pin.
        f.waitUntil { f.state.savedSources.first().isPinned }
        submit("https://one.example.test/")
        f.waitUntil { f.state.savedSources.first().host == "one.example.test" && f.state.savedSources.first().isPinned }
        // With one pinned and one unpinned source, the categories are "Pinned" then "General".
        assertEquals(listOf("Pinned", "General"), f.state.categories())

        // Opening a source records the visit and opens it for browsing.
        f.viewModel.selectSavedSource(two)
        f.waitUntil { f.state.resultEnvelope != null }
        // Opening a saved source counts the visit, so the returned target carries a visitCount of
        // 1.
        assertEquals(1, (f.state.resultEnvelope as SourceListingTarget).source.visitCount)

        f.viewModel.selectCategoryFilter("General")
        assertEquals("General", f.state.categoryFilter)
        // Choosing "general" after "General" clears the filter, so the category match ignores case
        // and a second choice toggles it off.
        f.viewModel.selectCategoryFilter("general")
        assertNull(f.state.categoryFilter)

        // The cases pin the range to 1..4: 7 clamps to 4 and 0 to 1, while null clears the stored
        // value.
        f.viewModel.setPreferredGridColumns(7)
        assertEquals(4, f.state.preferredGridColumns)
        f.waitUntil { f.repository.preferredGridColumns.value == 4 }
        f.viewModel.setPreferredGridColumns(null)
        f.waitUntil { f.repository.preferredGridColumns.value == null }
        f.viewModel.setPreferredGridColumns(0)
        f.waitUntil { f.repository.preferredGridColumns.value == 1 }

        f.viewModel.removeSource(two)
        f.waitUntil { f.state.savedSources.size == 1 }

        val reopened = f.reopen()
        runBlocking { reopened.ensureLoaded() }
        // Only the unremoved, pinned source and the last column count, 1, survive the new store
        // over the same file.
        f.waitUntil { reopened.savedSources.value.isNotEmpty() }
        val kept = reopened.savedSources.value.single()
        assertEquals("https://one.example.test/", kept.normalizedUrl)
        assertTrue(kept.isPinned)
        assertEquals(1, reopened.preferredGridColumns.value)
    }

    @Test
    fun quickTokensAndClipboardFillTheField() {
        f.viewModel.appendQuickToken("www.")
        f.viewModel.appendQuickToken("www.")
        assertEquals("https://www.", f.state.url)
        f.viewModel.appendQuickToken("example")
        f.viewModel.appendQuickToken(".com/")
        assertEquals("https://www.example.com/", f.state.url)
        f.viewModel.onUrlInputChange("example.test")
        f.viewModel.appendQuickToken("https://")
        assertEquals("https://example.test", f.state.url)

        // The pasted sentence is trimmed to its URL and the utm_source parameter is dropped.
        f.viewModel.onClipboardPaste("  see https://example.test/videos?utm_source=tv ")
        assertEquals("https://example.test/videos", f.state.url)
        assertEquals("URL pasted from clipboard", f.state.infoMessage)
        // A blank paste only sets the info message and leaves the field as it was.
        f.viewModel.onClipboardPaste(" ")
        assertEquals("Clipboard is empty", f.state.infoMessage)
        assertEquals("https://example.test/videos", f.state.url)
        f.viewModel.onClipboardPaste("javascript:alert(1)")
        // An unsafe clipboard scheme shows in the state's error field rather than as an event.
        assertEquals("Unsupported or unsafe URL scheme: javascript", f.state.error)
    }
}
