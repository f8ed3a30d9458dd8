/*
 * Tests UrlNormalizer.validateUrl. It classifies URLs as video pages or direct media, rejects bad
 * hosts, pulls a URL out of free text and drops tracking parameters, fragments and trailing
 * punctuation.
 */
package unnamed

import com.tornemex.videostreamer.domain.model.NormalizedUrlKind
import com.tornemex.videostreamer.domain.model.UrlValidationResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UrlNormalizerTest {
    /**
     * These casts throw ClassCastException when the result is the other variant, which fails the
     * test.
     */
    private fun valid(input: String) = (UrlNormalizer.validateUrl(input) as UrlValidationResult.Valid).result
    private fun reason(input: String) = (UrlNormalizer.validateUrl(input) as UrlValidationResult.Invalid).reason

    @Test
    fun classifiesVideoPagesByPathOrQueryAndChecksHosts() {
        assertEquals(NormalizedUrlKind.VIDEO_DETAIL_PAGE, valid("https://example.test/view_video.php?viewkey=abc").kind)
        assertEquals(NormalizedUrlKind.VIDEO_DETAIL_PAGE, valid("https://example.test/video123/a-title").kind)
        assertEquals(NormalizedUrlKind.VIDEO_DETAIL_PAGE, valid("https://example.test/en/video/abc").kind)
        assertEquals(NormalizedUrlKind.DIRECT_MEDIA, valid("http://127.0.0.1:8080/clip.MP4").kind)
        // The octet 999 is out of range for IPv4, so the host is rejected with its text quoted.
        assertEquals("Invalid host: 1.2.3.999", reason("https://1.2.3.999/"))
    }

    @Test
    fun findsTheUrlInsideASentenceAndDropsTrailingPunctuationAndTracking() {
        assertEquals(
            "https://example.test/videos?page=2",
            valid("Look at this: https://example.test/videos?page=2&utm_source=x&fbclid=y#top.").normalizedUrl,
        )
        // The balanced parentheses inside the path are kept; only the closing one that belongs to
        // the sentence is dropped.
        assertEquals("https://example.test/a_(b)", valid("(see https://example.test/a_(b))").normalizedUrl)
        // The quotes and comma are stripped, and a bare www host gets https added.
        assertEquals("https://www.example.test/videos", valid("watch \"www.example.test/videos\", now").normalizedUrl)
    }
}
