package com.tornemex.videostreamer

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * README's start command: launches MainActivity under Robolectric and saves what it shows as a
 * PNG. Properties: -Dshare=<text> sends the text as a SEND intent, -Dtv=true starts the TV
 * profile, -Dscreenshot=<path> names the PNG (target/start.png).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreenshot {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        if (System.getProperty("tv") == "true") shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, true)
        val intent = Intent(app, MainActivity::class.java)
        System.getProperty("share")?.let { text -> intent.setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text) }
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val driver = ComposeDriver(controller.get())
        // Loading a shared page goes through the network; give it a few seconds to settle.
        driver.settleUntil(if (intent.action == null) 500 else 5_000) { false }
        driver.screenshot(System.getProperty("screenshot") ?: "target/start.png")
        // Leaves no task queued for the next test's Compose dispatcher.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    }
}
