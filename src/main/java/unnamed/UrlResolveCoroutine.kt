/*
 * Resolves a normalized URL to an extracted result through the repository's static extractor and
 * returns it wrapped in ResultValue. started marks that the extract call was made, so a resume
 * takes the second branch and unwraps the delivered result. Any failure other than cancellation,
 * from choosing the extractor, from the call or from the resumed result, is returned as a Failure
 * inside ResultValue instead of being thrown.
 */
package unnamed

import com.tornemex.videostreamer.domain.model.NormalizedUrlResult
import java.util.concurrent.CancellationException

class UrlResolveCoroutine(
    val repository: VideoStreamResolver,
    val urlResult: NormalizedUrlResult,
    val extractorId: String,
    val referer: String,
    val page: Int,
    completion: CoroutineContinuation?
) : SuspendLambdaBase(2, completion), TwoArgFunction {
    /**
     * Set just before extract is called, so a failure inside forUrl happens while started is still
     * false.
     */
    var started = false

    override fun create(value: Any?, completion: CoroutineContinuation?): CoroutineContinuation = UrlResolveCoroutine(
        repository, urlResult, extractorId, referer, page, completion
    )

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as TaskScope, p2 as CoroutineContinuation) as UrlResolveCoroutine).invokeSuspend(UnitValue.INSTANCE)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val value: Any?
        if (!started) {
            CoroutineUtils.throwOnFailure(result)
            val fetched = try {
                val extractor = repository.staticExtractor
                    .forUrl(urlResult.normalizedUrl, extractorId)
                val normalizedUrl = urlResult.normalizedUrl
                started = true
                extractor.extract(
                    page.coerceAtLeast(1),
                    this,
                    normalizedUrl,
                    referer
                )
            } catch (e: CancellationException) {
                throw e
            } catch (th: Throwable) {
                return ResultValue(Failure(th))
            }
            // If extract suspended, its result arrives later through the resume branch below.
            if (fetched === SuspendMarker.COROUTINE_SUSPENDED) {
                return fetched
            }
            value = fetched
        } else {
            if (!started) {
                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            value = try {
                CoroutineUtils.throwOnFailure(result)
                (result as ResultValue).value
            } catch (e: CancellationException) {
                throw e
            } catch (th: Throwable) {
                Failure(th)
            }
        }
        return ResultValue(value)
    }
}
