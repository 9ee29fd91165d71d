/*
 * Robolectric tests that drive the real MainActivity through the Compose test rule. The flag tests
 * replace its content with a SettingsScreen whose callbacks record the tapped row's title id. The
 * dialog and debug tests use the activity's own content. Rows are read from clickable semantics
 * nodes sorted by their top edge, each shown as its texts joined with " / ". Expected values are
 * built from string resources, so they follow the current locale.
 */
package com.obdaro.android.mln.features.settings

import android.view.MotionEvent
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.obdaro.android.mln.MainActivity
import com.obdaro.android.mln.R.string.*
import com.obdaro.android.mln.features.settings.views.composables.SettingsScreen
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class SettingsScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Formats a resource with arguments, which the debug mode countdown messages need.
     */
    private fun text(id: Int, vararg args: Any) = compose.activity.getString(id, *args)
    private fun tap(id: Int) = compose.onNodeWithText(text(id)).performClick()
    /**
     * Matching only selectable nodes finds a dialog choice and not the row subtitle with the same
     * text, which the dismiss test relies on.
     */
    private fun choice(id: Int) = compose.onNode(isSelectable() and hasText(text(id)))

    /** Each row's title and subtitle, top to bottom. */
    private fun shownRows() = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
        .sortedBy { it.boundsInRoot.top }.map { it.config[SemanticsProperties.Text].joinToString(" / ") }

    /**
     * Example: row(settings_help_title, settings_help_subtitle) gives the Help title, " / ", then
     * the Help subtitle, the same shape that shownRows produces.
     */
    private fun row(title: Int, subtitle: Int) = "${text(title)} / ${text(subtitle)}"

    /**
     * setContent must run on the UI thread. One value is passed for all three flags, so each test
     * sees either all the optional rows or none of them.
     */
    private fun show(flags: Boolean, taps: MutableList<Int> = mutableListOf()) = compose.runOnUiThread {
        compose.activity.setContent {
            SettingsScreen(
                isCustomizeAlertsEnabled = flags, isDebugModeEnabled = flags, isCCPAEnabled = flags,
                onPushSettingsClick = { taps += settings_push_settings_title },
                onCustomizeAlertsClick = { taps += settings_customize_alerts_title },
                onHelpClick = { taps += settings_help_title },
                onDebugMenuClick = { taps += settings_debug_menu_title },
                onFeedbackClick = { taps += settings_feedback_title },
                onPrivacyControlsClick = { taps += settings_privacy_controls_title },
                onPrivacyPolicyClick = { taps += settings_privacy_policy_title }
            )
        }
    }

    /**
     * With every flag off, the customize alerts, debug menu and privacy controls rows must be
     * absent. The auto-play and weather subtitles show the defaults used when nothing is stored:
     * enabled and fahrenheit.
     */
    @Test
    fun flagsOffShowOnlyTheAlwaysRowsInOrder() {
        show(flags = false)
        val expected = listOf(
            row(settings_push_settings_title, settings_push_settings_subtitle),
            row(settings_auto_play_videos_title, enabled),
            row(settings_weather_units_title, fahrenheit),
            row(settings_help_title, settings_help_subtitle),
            row(settings_feedback_title, settings_feedback_subtitle),
            row(settings_privacy_policy_title, settings_privacy_policy_subtitle),
            text(settings_app_version_title) + " / v6.0.479"
        )
        assertEquals(expected, shownRows())
    }

    @Test
    fun flagsOnShowEveryRowAndEachRowCallsOnlyItsCallback() {
        val taps = mutableListOf<Int>()
        show(flags = true, taps)
        val titles = listOf(
            settings_push_settings_title, settings_customize_alerts_title, settings_auto_play_videos_title,
            settings_weather_units_title, settings_help_title, settings_debug_menu_title, settings_feedback_title,
            settings_privacy_controls_title, settings_privacy_policy_title, settings_app_version_title
        )
        // Comparing the text before the first " / " checks the titles and their order without the
        // subtitles.
        assertEquals(titles.map(::text), shownRows().map { it.substringBefore(" / ") })
        // These three rows have no callback among SettingsScreen's parameters, so they cannot be
        // checked through recorded taps.
        for (title in titles - listOf(settings_auto_play_videos_title, settings_weather_units_title, settings_app_version_title)) {
            tap(title)
            // An exact one-element list proves that the tap called its own callback once and
            // called no other.
            assertEquals(listOf(title), taps)
            taps.clear()
        }
    }

    @Test
    fun autoPlayChoiceIsShownAndKeptAndDismissChangesNothing() {
        tap(settings_auto_play_videos_title)
        choice(enabled).assertIsSelected()
        compose.runOnUiThread { // a tap outside the dialog, as the window manager reports it
            ShadowDialog.getLatestDialog().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0f, 0f, 0))
        }
        // The choice is gone, so the dialog closed, and the row subtitle still reads enabled.
        choice(enabled).assertDoesNotExist()
        compose.onNodeWithText(text(enabled)).assertExists()

        tap(settings_auto_play_videos_title)
        // Choosing closes the dialog at once, because selectAutoPlay clears the open flag.
        choice(wifi_only).performClick()
        choice(wifi_only).assertDoesNotExist()
        compose.onNodeWithText(text(wifi_only)).assertExists()
        // A second, freshly built MainActivity reads the stored choice, so two nodes now show the
        // wifi_only text: its subtitle and the first screen's.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        compose.onAllNodesWithText(text(wifi_only)).assertCountEquals(2)
    }

    @Test
    fun weatherUnitChoiceIsShown() {
        // With nothing stored, the view model starts at FAHRENHEIT, so that choice is selected
        // first.
        tap(settings_weather_units_title)
        choice(fahrenheit).assertIsSelected()
        choice(celsius).performClick()
        choice(celsius).assertDoesNotExist()
        compose.onNodeWithText(text(celsius)).assertExists()
    }

    @Test
    fun seventhAppVersionTapEntersDebugMode() {
        // The version text is a literal here and must match exactly what the screen shows.
        val appVersion = compose.onNodeWithText("v6.0.479")
        repeat(5) { appVersion.performClick() }
        // After five taps, the entering_debug_mode message is expected with the argument 2.
        compose.onNodeWithText(text(entering_debug_mode, 2)).assertExists()
        appVersion.performClick()
        compose.mainClock.advanceTimeBy(5_000)
        // Five seconds after the sixth tap, the message is expected with the argument 1.
        compose.onNodeWithText(text(entering_debug_mode, 1)).assertExists()
        // After six taps, the debug menu row must not be shown yet.
        compose.onNodeWithText(text(settings_debug_menu_title)).assertDoesNotExist()
        appVersion.performClick()
        // The seventh tap must add the debug menu row at once.
        compose.onNodeWithText(text(settings_debug_menu_title)).assertExists()
        compose.mainClock.advanceTimeBy(5_000)
        // Five seconds later, the enable_debug_mode text is expected.
        compose.onNodeWithText(text(enable_debug_mode)).assertExists()
    }
}
