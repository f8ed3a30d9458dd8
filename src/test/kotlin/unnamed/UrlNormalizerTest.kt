package unnamed

import com.tornemex.videostreamer.domain.model.NormalizedUrlKind
import com.tornemex.videostreamer.domain.model.UrlValidationResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UrlNormalizerTest {
    private fun valid(input: String) = (UrlNormalizer.validateUrl(input) as UrlValidationResult.Valid).result
    private fun reason(input: String) = (UrlNormalizer.validateUrl(input) as UrlValidationResult.Invalid).reason

    @Test
    fun classifiesListingVideoPageAndDirectMedia() {
        val listing = valid("https://example.test/videos")
        assertEquals(NormalizedUrlKind.SOURCE_LISTING, listing.kind)
        assertEquals("example.test", listing.suggestedTitle)
        assertEquals(NormalizedUrlKind.VIDEO_DETAIL_PAGE, valid("https://example.test/video/123").kind)
        assertEquals(NormalizedUrlKind.VIDEO_DETAIL_PAGE, valid("https://example.test/view_video.php?viewkey=abc").kind)
        val stream = valid("https://cdn.example.test/live/master.M3U8")
        assertEquals(NormalizedUrlKind.DIRECT_MEDIA, stream.kind)
        assertEquals("master.M3U8", stream.suggestedTitle)
        assertEquals(NormalizedUrlKind.DIRECT_MEDIA, valid("http://10.0.0.1:8080/clip.mp4").kind)
    }

    @Test
    fun rejectsEmptyUnsafeAndUrlLessInput() {
        assertEquals("URL cannot be empty", reason("   "))
        assertEquals("Unsupported or unsafe URL scheme: javascript", reason("javascript:alert(1)"))
        assertEquals("Unsupported or unsafe URL scheme: javascript", reason("javascript:alert(1) https://example.test/"))
        assertEquals("No valid HTTP or HTTPS URL found", reason("just some words"))
        assertEquals("Invalid host: 1.2.3.999", reason("https://1.2.3.999/"))
    }

    @Test
    fun findsTheUrlInsideASentenceAndDropsTrailingPunctuationAndTracking() {
        assertEquals(
            "https://example.test/videos?page=2",
            valid("Look at this: https://example.test/videos?page=2&utm_source=x&fbclid=y#top.").normalizedUrl,
        )
        assertEquals("https://example.test/a_(b)", valid("(see https://example.test/a_(b))").normalizedUrl)
        assertEquals("https://www.example.test/videos", valid("watch \"www.example.test/videos\", now").normalizedUrl)
    }
}
