/*
 * Applies an update request to a store and completes the request's ack with the outcome. Reads a
 * file request's contents, returning StoredData(true) when the file does not exist and retrying
 * the open once otherwise.
 */
package unnamed

import java.io.FileInputStream
import java.io.FileNotFoundException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.withContext

class LoadCoroutine(
    private val store: UpdateStore,
    private val update: UpdateRequest,
) {
    suspend fun invokeSuspend(): Boolean {
        val state: StoreState? = null
        // runCatching turns a failure in applyUpdate into an exceptional completion of ack; the
        // Boolean returned is completeWith's, false if ack was already completed.
        return update.ack.completeWith(
            runCatching {
                // In a plus, elements of the running coroutine context replace same-keyed elements
                // of the caller's context.
                withContext(update.callerContext.plus(coroutineContext)) {
                    store.applyUpdate(update, state)
                }
            }
        )
    }

    suspend fun readFile(f: FileRequest): Any? {
        try {
            FileInputStream(f.file).use { input ->
                return readContents(input)
            }
        } catch (missing: FileNotFoundException) {
            // A missing file yields empty data; otherwise the read is retried once.
            if (!f.file.exists()) return StoredData(true)

            try {
                FileInputStream(f.file).use { input ->
                    return readContents(input)
                }
            } catch (error: Exception) {
                // A second FileNotFoundException is wrapped by fileReadError with the parent
                // directory; any other exception is rethrown unchanged.
                throw when (error) {
                    is FileNotFoundException -> fileReadError(f.file.parent, error)
                    else -> error
                }
            }
        }
    }
}
