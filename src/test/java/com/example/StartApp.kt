/*
 * Takes one picture of the app as launched: the androidx.startup provider runs first so
 * WorkManager exists, MainActivity is built and resumed, the main looper is drained for about a
 * second, and the decor view is drawn into an ARGB bitmap saved as PNG. NATIVE graphics mode is
 * what lets Robolectric paint real pixels into it.
 */
package com.example

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Not part of the test suite: the README's start command. Starts MainActivity in Robolectric, the
 * app's host here, and saves its first screen to target/screenshots/start.png.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StartApp {
    @Test
    fun start() {
        startStartupProvider()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Twenty pauses of 50 ms let background work post its results to the main thread before
        // the capture.
        repeat(20) {
            shadowOf(activity.mainLooper).idle()
            Thread.sleep(50)
        }
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val out = File("target/screenshots/start.png").apply { parentFile?.mkdirs() }
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("MainActivity started; screenshot: ${out.absolutePath}")
    }
}
