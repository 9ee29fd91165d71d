/*
 * Runs MainActivity under Robolectric with native graphics, saves a PNG of its window and checks
 * that three rows are displayed.
 */
package com.obdaro.android.mln

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start: runs MainActivity as Android would and saves what it shows to target/settings.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1000dp")
class MainActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun showsTheSettingsList() {
        // setup() moves the activity through create, start and resume, so its content is set
        // before the capture.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits until composition and layout settle; otherwise the captured image could be empty.
        compose.waitForIdle()
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // Writing throws if the target directory does not exist. PNG is lossless, so the quality
        // value has no effect.
        File("target/settings.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        for (row in listOf(R.string.settings_push_settings_title, R.string.settings_help_title, R.string.settings_app_version_title)) {
            compose.onNodeWithText(activity.getString(row)).assertIsDisplayed()
        }
    }
}
