package com.tornemex.videostreamer

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import java.io.File
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** Drives the real Compose view tree of an activity: Compose's ui-test is not served here. */
class ComposeDriver(private val activity: Activity) {
    fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    val root: ViewRootForTest
        get() = checkNotNull(find(activity.window.decorView)) { "no Compose view" }

    private fun find(v: View): ViewRootForTest? = when (v) {
        is ViewRootForTest -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }

    fun nodes(): List<SemanticsNode> = root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)

    fun texts(): List<String> =
        nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }

    fun tags(): List<String> = nodes().mapNotNull { it.config.getOrNull(SemanticsProperties.TestTag) }

    fun node(tag: String): SemanticsNode =
        nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
            ?: error("no node tagged $tag in ${tags()}")

    /** Taps the centre of a node: DOWN and UP there. */
    fun tap(tag: String) = node(tag).boundsInRoot.center.let { touch(it.x to it.y, it.x to it.y) }

    /** Idles until [condition] holds or [timeoutMs] of looper time has passed. */
    fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            idle()
            if (condition()) return true
            Thread.sleep(20)
        }
        return condition()
    }

    fun screenshot(path: String) {
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        File(path).apply { parentFile?.mkdirs() }.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/** Types [text] into the text field tagged [tag] through its SetText action, as a keyboard would, then idles. */
fun ComposeDriver.type(tag: String, text: String) {
    settle()
    checkNotNull(node(tag).config.getOrNull(androidx.compose.ui.semantics.SemanticsActions.SetText)?.action) { "$tag takes no text" }
        .invoke(androidx.compose.ui.text.AnnotatedString(text))
    settle()
}

/**
 * Hands state written outside composition to Compose (its own apply notifier runs only in a JVM's
 * first test), idles, and lays the tree out: Robolectric draws no frames, and Compose lays out
 * nodes added since the last pass only when it draws, so they have no bounds until then.
 */
fun ComposeDriver.settle() {
    androidx.compose.runtime.snapshots.Snapshot.sendApplyNotifications()
    idle()
    root.measureAndLayoutForTest()
}

/** [ComposeDriver.waitUntil], settling the tree on each step. */
fun ComposeDriver.settleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) = waitUntil(timeoutMs) { settle(); condition() }

/** A finger through [points]: DOWN at the first, MOVEs, UP at the last, 20 ms apart with the looper idled between; then settles. */
fun ComposeDriver.touch(vararg points: Pair<Float, Float>) {
    val t = SystemClock.uptimeMillis()
    points.forEachIndexed { i, (x, y) ->
        val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; points.lastIndex -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
        val e = MotionEvent.obtain(t, t + 20L * i, action, x, y, 0)
        root.view.dispatchTouchEvent(e)
        e.recycle()
        idle(20)
    }
    settle()
}

/** Taps [tag] on the settled tree, then settles again. */
fun ComposeDriver.press(tag: String) {
    settle()
    tap(tag)
    settle()
}

/** Texts and tags of the newest dialog window (none: empty): a Compose Dialog draws in its own window, outside the activity's. */
fun dialogLabels(): List<String> {
    val decor = org.robolectric.shadows.ShadowDialog.getLatestDialog()?.window?.decorView ?: return emptyList()
    fun find(v: View): ViewRootForTest? = when (v) {
        is ViewRootForTest -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
    val nodes = checkNotNull(find(decor)) { "no Compose view in the dialog" }.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
    return nodes.flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } + listOfNotNull(it.config.getOrNull(SemanticsProperties.TestTag)) }
}

/**
 * Compose's main dispatcher lives for the whole JVM and asks the Choreographer for one frame at a
 * time. When an earlier test ended with that frame still queued, Robolectric dropped it, and the
 * dispatcher would wait for it for ever: no recomposition would run again. Clears those flags.
 */
fun unstickComposeDispatcher() {
    val main = androidx.compose.ui.platform.AndroidUiDispatcher.Main[kotlin.coroutines.ContinuationInterceptor]
    for (name in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
        main!!.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(main, false)
    }
}
