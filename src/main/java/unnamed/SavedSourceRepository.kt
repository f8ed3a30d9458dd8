/*
 * Keeps the user's saved video sources, the preferred grid column count and the autoplay switch in
 * a Preferences DataStore, and mirrors each in a read-only StateFlow. Sources are stored as one
 * JSON list under a single key. Every write reads that list, changes it, dedupes and sorts it,
 * writes it back, and then republishes the flow from the written preferences, all under one mutex.
 * On construction an initial load seeds the default sources once; ensureLoaded reads the stored
 * values only when nothing has loaded or written yet.
 */
package unnamed

import com.tornemex.videostreamer.data.companion.TvCompanionServer
import com.tornemex.videostreamer.domain.model.DeviceUiProfile
import com.tornemex.videostreamer.domain.model.SavedSource
import com.tornemex.videostreamer.domain.model.UrlValidationResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

class SavedSourceRepository(
    private val dataSource: DataStore<Preferences>,
    scope: CoroutineScope,
) {
    companion object {
        /**
         * All sources live in this single string as a JSON array, so every change decodes,
         * rewrites and re-encodes the whole list.
         */
        private val savedSourcesKey = stringPreferencesKey("saved_sources_json")
        /**
         * Set once defaults have been merged in; loadInitialState seeds only while this is not
         * true.
         */
        private val defaultsSeededKey = booleanPreferencesKey("defaults_seeded")
        private val preferredGridColumnsKey = intPreferencesKey("preferred_grid_columns")
        private val autoplayEnabledKey = booleanPreferencesKey("autoplay_enabled")
        /**
         * Unknown JSON keys are ignored, so stored entries with fields SavedSource lacks still
         * decode instead of emptying the list.
         */
        private val defaultJson = Json { ignoreUnknownKeys = true }

        /**
         * Accepts only 1 to 4; for example 3 stays 3, while 0, 5 and null all give null, meaning
         * no preference.
         */
        fun validateGridColumns(columns: Int?): Int? {
            if (columns == null) {
                return null
            }

            return if (columns in 1..4) columns else null
        }

        /** Pinned first, then the most recently visited, then the oldest created, then id. */
        private val sourceOrder = compareByDescending<SavedSource> { it.isPinned }
            .thenByDescending { it.lastVisitedEpochMs }
            .thenBy { it.createdAtEpochMs }
            .thenBy { it.id }

        /**
         * Example: [A(url x), B(url y), A2(url x)] maps x to A, then y to B, then x to A2, leaving
         * A2 and B before sorting.
         */
        fun dedupeSources(savedSources: List<SavedSource>): List<SavedSource> {
        // Later entries overwrite earlier ones with the same normalizedUrl, so the item appended
        // last wins; callers build it from the stored entry, so pin, visits and category survive.
        val latestBySourceUrl = LinkedHashMap<String, SavedSource>(savedSources.size)
        savedSources.forEach { source ->
            latestBySourceUrl[source.normalizedUrl] = source
        }
            // Booleans compare false before true, so sorting isPinned descending puts pinned
            // entries first.
            return latestBySourceUrl.values.sortedWith(sourceOrder)
        }

        /**
         * The pre-configured sources are the companion page's quick sources, so the two lists
         * cannot drift apart; entries whose URL does not validate are skipped.
         */
        fun defaultSavedSources(now: Long): List<SavedSource> =
            TvCompanionServer.DEFAULT_QUICK_SOURCES.mapNotNull { (label, url) ->
                val result = (UrlNormalizer.validateUrl(url) as? UrlValidationResult.Valid)?.result ?: return@mapNotNull null
                // Each default is marked preconfigured and stamped with the caller's time, so all
                // defaults from one call share a creation time.
                SavedSource(
                    id = HtmlMediaScraper.hashedId(result.normalizedUrl, "source"),
                    url = result.normalizedUrl,
                    normalizedUrl = result.normalizedUrl,
                    title = label,
                    host = result.host,
                    isPreconfigured = true,
                    createdAtEpochMs = now,
                )
            }
    }

    /**
     * The validator, clock and Json are fixed here; the clock supplies creation and visit times in
     * epoch milliseconds.
     */
    private val urlValidator: (String) -> UrlValidationResult = UrlNormalizer::validateUrl
    private val clock: () -> Long = { System.currentTimeMillis() }
    private val json: Json = defaultJson
    /**
     * Serialises each edit with the flow update after it, so a flow never shows a list older than
     * one already published.
     */
    private val mutex = Mutex()
    private val savedSourcesState = MutableStateFlow<List<SavedSource>>(emptyList())
    private val gridColumnsState = MutableStateFlow<Int?>(null)
    private val autoplayState = MutableStateFlow(true)
    /**
     * Set by every write and load; ensureLoaded skips its read once this is true.
     */
    private var loaded = false
    val savedSources = savedSourcesState.asStateFlow()
    val autoplayEnabled = autoplayState.asStateFlow()
    val preferredGridColumns = gridColumnsState.asStateFlow()

    /**
     * The load runs in the caller's scope without being awaited, so methods called right after
     * construction may run before seeding; they wait only on the mutex.
     */
    init {
        scope.launch {
            loadInitialState()
        }
    }

    /**
     * Behaves exactly like saveSource, including the failure result for an invalid URL.
     */
    suspend fun addSource(rawUrl: String, label: String?): Result<SavedSource> {
        return saveSource(rawUrl, label)
    }

    /**
     * Records any non-blank input, valid or not, without returning a result; blank or
     * whitespace-only input is ignored.
     */
    suspend fun storeSource(rawUrl: String) {
        val trimmedUrl = rawUrl.trim()
        if (trimmedUrl.isEmpty()) {
            return
        }
        // Invalid input is still recorded, keyed by the trimmed text itself.
        val validation = urlValidator(trimmedUrl)
        val normalizedUrl = when (validation) {
            is UrlValidationResult.Valid -> validation.result.normalizedUrl
            is UrlValidationResult.Invalid -> trimmedUrl
        }
        // The time is read inside the lock, so a new entry is stamped when its write actually
        // starts.
        mutex.withLock {
            val now = clock()
            val updatedPrefs = dataSource.edit { prefs ->
                val currentSources = decodeSources(prefs[savedSourcesKey])
                // The existing entry is carried over with the new raw URL; the dedupe below replaces
                // the stored one.
                val existing = currentSources.firstOrNull { it.normalizedUrl == normalizedUrl }
                val valid = (validation as? UrlValidationResult.Valid)?.result
                // A new entry takes the suggested title and host when the URL validates; otherwise
                // its title is the trimmed text and its host is empty. An existing entry keeps its
                // title.
                val updatedSources = dedupeSources(currentSources + (existing?.copy(url = trimmedUrl) ?: SavedSource(
                    id = HtmlMediaScraper.hashedId(normalizedUrl, "source"),
                    url = trimmedUrl,
                    normalizedUrl = normalizedUrl,
                    title = valid?.suggestedTitle ?: trimmedUrl,
                    host = valid?.host.orEmpty(),
                    createdAtEpochMs = now,
                )))
                prefs[savedSourcesKey] = json.encodeToString(
                    ListSerializer(SavedSource.serializer()),
                    updatedSources
                )
            }
            // The flow is rebuilt from the preferences the edit returned, not from the local list,
            // so it matches what was stored.
            savedSourcesState.value = uniqueSourcesFrom(updatedPrefs[savedSourcesKey])
            loaded = true
        }
    }

    /**
     * Removes every entry with that normalized URL; an unknown URL rewrites the list unchanged.
     */
    suspend fun forgetSource(normalizedUrl: String) {
        mutex.withLock {
            val updatedPrefs = dataSource.edit { prefs ->
                val remaining = decodeSources(prefs[savedSourcesKey]).filter { it.normalizedUrl != normalizedUrl }
                prefs[savedSourcesKey] = json.encodeToString(ListSerializer(SavedSource.serializer()), remaining)
            }
            savedSourcesState.value = uniqueSourcesFrom(updatedPrefs[savedSourcesKey])
            loaded = true
        }
    }

    /**
     * Returns failure with the validator's reason for an invalid URL and writes nothing; otherwise
     * returns the stored entry. The stored url is the normalized form, not the raw input.
     */
    suspend fun saveSource(rawUrl: String, rawLabel: String?): Result<SavedSource> {
        when (val validation = urlValidator(rawUrl)) {
            is UrlValidationResult.Invalid -> return Result.failure(IllegalArgumentException(validation.reason))
            is UrlValidationResult.Valid -> {
                val normalizedUrlResult = validation.result
                // A blank label falls back to the suggested title. Unlike storeSource, this
                // replaces any earlier title for the URL.
                val label = rawLabel?.trim()?.takeIf { it.isNotEmpty() } ?: normalizedUrlResult.suggestedTitle
                return mutex.withLock {
                    val now = clock()
                    // Assigned inside the edit block, so it is read only after edit has returned.
                    lateinit var savedResult: SavedSource
                    val updatedPrefs = dataSource.edit { prefs ->
                        val currentSources = decodeSources(prefs[savedSourcesKey])
                        val normalizedUrl = normalizedUrlResult.normalizedUrl
                        // Re-saving a URL keeps its pin, visits, category and creation time.
                        val saved = currentSources.firstOrNull { it.normalizedUrl == normalizedUrl }
                            ?.copy(url = normalizedUrl, title = label)
                            ?: SavedSource(
                                id = HtmlMediaScraper.hashedId(normalizedUrl, "source"),
                                url = normalizedUrl,
                                normalizedUrl = normalizedUrl,
                                title = label,
                                host = normalizedUrlResult.host,
                                createdAtEpochMs = now,
                            )
                        // saved is appended last, so dedupe keeps it over the stored entry for the
                        // same URL.
                        val updatedSources = dedupeSources(currentSources + saved)
                        prefs[savedSourcesKey] = json.encodeToString(
                            ListSerializer(SavedSource.serializer()),
                            updatedSources
                        )
                        savedResult = saved
                    }

                    savedSourcesState.value = uniqueSourcesFrom(updatedPrefs[savedSourcesKey])
                    loaded = true
                    Result.success(savedResult)
                }
            }
        }
    }

    /** Flips the pin of the stored entry; pinned sources sort first. */
    suspend fun togglePin(normalizedUrl: String): SavedSource? =
        updateSource(normalizedUrl) { it.copy(isPinned = !it.isPinned) }

    /** Opening a source counts a visit, which moves it up among the unpinned ones. */
    suspend fun recordVisit(normalizedUrl: String): SavedSource? {
        val now = clock()
        // The visit time is taken before the lock, so a visit waiting on another write keeps the
        // time it was requested.
        return updateSource(normalizedUrl) { it.copy(lastVisitedEpochMs = now, visitCount = it.visitCount + 1) }
    }

    /** Returns the changed entry, or null when no stored source has that URL. */
    private suspend fun updateSource(normalizedUrl: String, change: (SavedSource) -> SavedSource): SavedSource? {
        // Applies change to each entry with that URL and returns the last changed one; with no
        // match the list is still rewritten and null is returned.
        return mutex.withLock {
            var changed: SavedSource? = null
            val updatedPrefs = dataSource.edit { prefs ->
                val updatedSources = decodeSources(prefs[savedSourcesKey]).map { source ->
                    if (source.normalizedUrl == normalizedUrl) change(source).also { changed = it } else source
                }
                // Dedupe and sort run again because a change such as a pin or a visit moves the
                // entry in the order.
                prefs[savedSourcesKey] = json.encodeToString(ListSerializer(SavedSource.serializer()), dedupeSources(updatedSources))
            }
            savedSourcesState.value = uniqueSourcesFrom(updatedPrefs[savedSourcesKey])
            loaded = true
            changed
        }
    }

    suspend fun setPreferredGridColumns(columns: Int?) {
        // Out-of-range values are clamped, not rejected: 0 or -3 become 1; null clears the stored
        // preference.
        val normalizedColumns = columns?.coerceIn(1, DeviceUiProfile.MAX_GRID_COLUMNS)
        mutex.withLock {
            val updatedPrefs = dataSource.edit { prefs ->
                if (normalizedColumns == null) {
                    prefs.remove(preferredGridColumnsKey)
                } else {
                    prefs[preferredGridColumnsKey] = normalizedColumns
                }
            }
            // The value read back passes through validateGridColumns, so a stored value above 4 is
            // published as null.
            gridColumnsState.value = validateGridColumns(updatedPrefs[preferredGridColumnsKey])
            loaded = true
        }
    }

    suspend fun setAutoplayEnabled(enabled: Boolean) {
        mutex.withLock {
            val updatedPrefs = dataSource.edit { prefs ->
                prefs[autoplayEnabledKey] = enabled
            }
            // The key was just written, so the fallback to enabled applies only if the edit result
            // lacks it.
            autoplayState.value = updatedPrefs[autoplayEnabledKey] ?: enabled
            loaded = true
        }
    }

    /**
     * Removes every entry with that normalized URL; with no match the list is rewritten unchanged.
     */
    suspend fun deleteSource(normalizedUrl: String) {
        mutex.withLock {
            val updatedPrefs = dataSource.edit { prefs ->
                val remaining = decodeSources(prefs[savedSourcesKey]).filter { it.normalizedUrl != normalizedUrl }
                prefs[savedSourcesKey] = json.encodeToString(ListSerializer(SavedSource.serializer()), remaining)
            }
            savedSourcesState.value = uniqueSourcesFrom(updatedPrefs[savedSourcesKey])
            loaded = true
        }
    }

    /**
     * Reads a single snapshot of the preferences; a missing autoplay value means enabled.
     */
    suspend fun loadInitialState() {
        mutex.withLock {
            val prefs = dataSource.data.first()
            gridColumnsState.value = validateGridColumns(prefs[preferredGridColumnsKey])
            autoplayState.value = prefs[autoplayEnabledKey] ?: true
            // Already seeded: publish the stored list as is and skip the merge.
            if (prefs[defaultsSeededKey] == true) {
                savedSourcesState.value = uniqueSourcesFrom(prefs[savedSourcesKey])
                loaded = true
                return
            }

            // First launch: seed the default sources once.
            val now = clock()
            val seededPrefs = dataSource.edit { mutablePrefs ->
                val seededSources = dedupeSources(decodeSources(mutablePrefs[savedSourcesKey]) + defaultSavedSources(now))
                mutablePrefs[savedSourcesKey] = json.encodeToString(ListSerializer(SavedSource.serializer()), seededSources)
                mutablePrefs[defaultsSeededKey] = true
            }
            savedSourcesState.value = uniqueSourcesFrom(seededPrefs[savedSourcesKey])
            gridColumnsState.value = validateGridColumns(seededPrefs[preferredGridColumnsKey])
            autoplayState.value = seededPrefs[autoplayEnabledKey] ?: true
            loaded = true
        }
    }

    /**
     * Reads the same values as loadInitialState but never seeds defaults, and does nothing once
     * any load or write has set loaded.
     */
    suspend fun ensureLoaded() {
        mutex.withLock {
            if (loaded) {
                return
            }

            val prefs = dataSource.data.first()
            savedSourcesState.value = uniqueSourcesFrom(prefs[savedSourcesKey])
            gridColumnsState.value = validateGridColumns(prefs[preferredGridColumnsKey])
            autoplayState.value = prefs[autoplayEnabledKey] ?: true
            loaded = true
        }
    }

    /**
     * Merges the defaults back in whenever called, regardless of the seeded flag.
     */
    suspend fun restoreDefaults() {
        mutex.withLock {
            val now = clock()
            val updatedPrefs = dataSource.edit { mutablePrefs ->
                val restoredSources = dedupeSources(decodeSources(mutablePrefs[savedSourcesKey]) + defaultSavedSources(now))
                mutablePrefs[savedSourcesKey] = json.encodeToString(ListSerializer(SavedSource.serializer()), restoredSources)
                mutablePrefs[defaultsSeededKey] = true
            }
            savedSourcesState.value = uniqueSourcesFrom(updatedPrefs[savedSourcesKey])
            loaded = true
        }
    }

    /**
     * distinctBy keeps the first match per normalizedUrl. Stored lists are already deduped, so
     * this only guards against a hand-edited value.
     */
    fun uniqueSourcesFrom(raw: String?): List<SavedSource> {
        // The result is sorted by the same order as dedupeSources, so the flows see pinned entries
        // first.
        return decodeSources(raw)
            .distinctBy { it.normalizedUrl }
            .sortedWith(sourceOrder)
    }

    /**
     * Null, empty or whitespace-only input decodes to an empty list.
     */
    fun decodeSources(raw: String?): List<SavedSource> {
        if (raw.isNullOrBlank()) {
            return emptyList()
        }

        // kotlinx serialization errors are IllegalArgumentExceptions, so malformed JSON also reads
        // as an empty list.
        return try {
            json.decodeFromString(ListSerializer(SavedSource.serializer()), raw)
        } catch (error: IllegalArgumentException) {
            emptyList()
        }
    }
}
