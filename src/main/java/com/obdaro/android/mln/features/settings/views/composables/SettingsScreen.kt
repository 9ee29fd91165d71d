/*
 * Builds the settings screen as a scrollable Compose list. Most rows open other screens through
 * callbacks passed in by the caller, while the auto-play and weather-unit rows show values held in
 * SettingsViewModel.uiState. SettingsScreen wraps each plain row's title, subtitle and click
 * action in SettingsRowData, then places the rows in a fixed order. It leaves out the
 * customize-alerts, debug-menu and privacy-controls rows when their flags are false. Tapping the
 * app-version row seven times sets debugModeEnabled in the shared uiState, which the list reads to
 * decide whether to show the debug-menu row, with snackbars counting down on taps five and six.
 */
package com.obdaro.android.mln.features.settings.views.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.obdaro.android.mln.MLN_e4c7991c840bd4665a1f9c72441b069c.BuildConfig
import com.obdaro.android.mln.R
import com.obdaro.android.mln.features.settings.model.VideoAutoPlayType
import com.obdaro.android.mln.features.settings.model.WeatherUnitType
import com.obdaro.android.mln.features.settings.viewmodel.SettingsViewModel
import com.obdaro.android.mln.features.settings.views.composables.model.SettingsRowData
import com.obdaro.android.mln.features.settings.views.composables.model.mapper.AutoPlayVideosMapper
import com.obdaro.android.mln.features.settings.views.composables.model.mapper.WeatherUnitMapper
import com.obdaro.android.mln.utils.style.*
import kotlinx.coroutines.launch

/**
 * Takes the row-visibility flags and the navigation callbacks from the caller; the view model
 * defaults to a Hilt-provided instance, so callers pass one only to override it.
 */
@Composable
fun SettingsScreen(
    model: SettingsViewModel = hiltViewModel(),
    isCustomizeAlertsEnabled: Boolean,
    isDebugModeEnabled: Boolean,
    isCCPAEnabled: Boolean,
    onPushSettingsClick: () -> Unit,
    onCustomizeAlertsClick: () -> Unit,
    onHelpClick: () -> Unit,
    onDebugMenuClick: () -> Unit,
    onFeedbackClick: () -> Unit,
    onPrivacyControlsClick: () -> Unit,
    onPrivacyPolicyClick: () -> Unit
) {
    val context = LocalContext.current
    // The context lets the view model load the stored auto-play value before the row below reads
    // videoAutoPlayState; the call sits directly in the body, so it runs on each composition, not
    // only the first.
    model.loadAutoPlayVideoInitialValue(context)
    // This is assigned only when isDebugModeEnabled changes, so a recomposition keeps debug mode
    // turned on by the seventh tap.
    remember(isDebugModeEnabled) { model.uiState.debugModeEnabled = isDebugModeEnabled }

    // showSnackbar suspends, and the tap lambda below is not a coroutine, so it launches snackbars
    // in this scope, which is tied to this screen's place in composition.
    val coroutineScope = rememberCoroutineScope()
    // Remembered so the same host state, and any snackbar it is showing, survives recomposition.
    val snackBarHostState = remember { SnackbarHostState() }

    // Push settings screen item
    val pushSettingsData = SettingsRowData(
        stringResource(id = R.string.settings_push_settings_title),
        stringResource(id = R.string.settings_push_settings_subtitle),
        onPushSettingsClick
    )

    // Customize Alerts screen item
    val customizeAlertsData = SettingsRowData(
        stringResource(id = R.string.settings_customize_alerts_title),
        stringResource(id = R.string.settings_customize_alerts_subtitle),
        onCustomizeAlertsClick
    )

    // Auto-play videos dialog
    ComposeAutoPlayVideosDialog(model)

    // Weather unit dialog
    ComposeWeatherUnitDialog(model)

    // Help screen item
    val helpData = SettingsRowData(
        stringResource(id = R.string.settings_help_title),
        stringResource(id = R.string.settings_help_subtitle),
        onHelpClick
    )

    // Debug menu screen item
    val debugMenuData = SettingsRowData(
        stringResource(id = R.string.settings_debug_menu_title),
        stringResource(id = R.string.settings_debug_menu_subtitle),
        onDebugMenuClick
    )

    // Feedback screen item
    val feedbackData = SettingsRowData(
        stringResource(id = R.string.settings_feedback_title),
        stringResource(id = R.string.settings_feedback_subtitle),
        onFeedbackClick
    )

    // Privacy Controls screen item
    val privacyControlsData = SettingsRowData(
        stringResource(id = R.string.settings_privacy_controls_title),
        stringResource(id = R.string.settings_privacy_controls_subtitle),
        onPrivacyControlsClick
    )

    // Privacy Policy screen item
    val privacyPolicyData = SettingsRowData(
        stringResource(id = R.string.settings_privacy_policy_title),
        stringResource(id = R.string.settings_privacy_policy_subtitle),
        onPrivacyPolicyClick
    )

    // Both strings are resolved here because stringResource can only be called during composition,
    // while the tap lambda runs later, outside it.
    val debugModeSnackBarText = stringResource(id = R.string.entering_debug_mode)
    val debugModeEnabledText = stringResource(id = R.string.enable_debug_mode)
    // The lambda below captures and increments this counter, which is kept across recompositions.
    var appVersionClicks by remember { mutableIntStateOf(0) }

    // App version data; tapping it seven times turns on debug mode
    val appVersionData = SettingsRowData(
        stringResource(id = R.string.settings_app_version_title),
        "v${BuildConfig.VERSION_NAME}"
    ) {
        appVersionClicks += 1
        // On taps five and six the remaining count is formatted into the message: 7 - 5 gives 2,
        // then 7 - 6 gives 1; taps one to four show nothing.
        if (appVersionClicks in 5..6) {
            coroutineScope.launch {
                snackBarHostState.showSnackbar(String.format(debugModeSnackBarText, 7 - appVersionClicks))
            }
        }
        // Only the seventh tap matches; later taps keep raising the counter but neither repeat the
        // message nor set the flag again.
        if (appVersionClicks == 7) {
            model.uiState.debugModeEnabled = true
            coroutineScope.launch { snackBarHostState.showSnackbar(debugModeEnabledText) }
        }
    }

    Scaffold { innerPadding ->
        LazyColumn(
            modifier = Modifier
                .padding(innerPadding)
        ) {
            // Row order here is the order on screen; a row whose condition is false is skipped, so
            // the rows after it move up.
            item { SettingsRowView(pushSettingsData) }
            if (isCustomizeAlertsEnabled) {
                item { SettingsRowView(customizeAlertsData) }
            }
            // Unlike the plain rows, these two show the current setting as their subtitle, and a
            // click asks the view model to open a dialog instead of calling a navigation callback.
            item {
                SettingsVideoAutoPlayRowView(
                    title = stringResource(id = R.string.settings_auto_play_videos_title),
                    videoAutoPlayType = model.uiState.videoAutoPlayState,
                    onClick = { model.openAutoPlayDialog() }
                )
            }
            item {
                SettingsWeatherUnitRowView(
                    title = stringResource(id = R.string.settings_weather_units_title),
                    weatherUnitType = model.uiState.weatherUnitTypeSate,
                    onClick = { model.openWeatherUnitDialog() }
                )
            }
            item { SettingsRowView(helpData) }
            // Read from uiState rather than the isDebugModeEnabled parameter, so either the
            // parameter, copied in by the remember above, or the seventh version tap can show this
            // row.
            if (model.uiState.debugModeEnabled) {
                item { SettingsRowView(debugMenuData) }
            }
            item { SettingsRowView(feedbackData) }
            if (isCCPAEnabled) {
                item { SettingsRowView(privacyControlsData) }
            }
            item { SettingsRowView(privacyPolicyData) }
            item { SettingsRowView(appVersionData) }
        }
        // Displays the countdown and confirmation messages that the version row posts to
        // snackBarHostState.
        SnackbarHost(hostState = snackBarHostState)
    }
}

/**
 * Converts the current auto-play value into a position with AutoPlayVideosMapper and hands it to
 * the dialog with the title and the view model; it is composed on every pass of SettingsScreen.
 */
@Composable
fun ComposeAutoPlayVideosDialog(viewModel: SettingsViewModel) {
    val videoPos = AutoPlayVideosMapper.mapAutoPlayVideoValueToPosition(viewModel.uiState.videoAutoPlayState)
    SettingsVideoAutoPlayDialog(
        viewModel = viewModel,
        stringResource(id = R.string.settings_auto_play_videos_title),
        videoPos
    )
}

/**
 * Same pattern for the weather unit: WeatherUnitMapper turns weatherUnitTypeSate into the position
 * given to the dialog.
 */
@Composable
fun ComposeWeatherUnitDialog(viewModel: SettingsViewModel) {
    val weatherPos = WeatherUnitMapper.mapWeatherUnitEnumToPosition(viewModel.uiState.weatherUnitTypeSate)
    SettingsWeatherUnitDialog(
        viewModel = viewModel,
        stringResource(R.string.settings_weather_units_title),
        weatherPos
    )
}

/**
 * The whole full-width row is the click target, not just its text; the title sits above the
 * subtitle with kSettingsScapeBetweenText between them, and the same paddings, colour and styles
 * are reused by the two value rows below.
 */
@Composable
fun SettingsRowView(settingElement: SettingsRowData) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                onClick = settingElement.onClickAction
            )
            .padding(
                kSettingsStartPadding, kSettingsTopPadding,
                kSettingsEndPadding, kSettingsBottomPadding
            )
    ) {
        Text(
            modifier = Modifier.padding(bottom = kSettingsScapeBetweenText),
            text = settingElement.title,
            color = kStaticPrimaryColor,
            style = kCustomTitleStyle
        )
        Text(
            text = settingElement.subtitle,
            color = kStaticPrimaryColor,
            style = kCustomSubtitleStyle
        )
    }
}

/**
 * Same layout as SettingsRowView, but the subtitle is derived from videoAutoPlayType instead of
 * being passed in as text.
 */
@Composable
fun SettingsVideoAutoPlayRowView(
    title: String,
    videoAutoPlayType: VideoAutoPlayType,
    onClick: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                onClick = onClick
            )
            .padding(
                kSettingsStartPadding, kSettingsTopPadding,
                kSettingsEndPadding, kSettingsBottomPadding
            )
    ) {
        Text(
            title,
            modifier = Modifier.padding(bottom = kSettingsScapeBetweenText),
            color = kStaticPrimaryColor,
            style = kCustomTitleStyle
        )
        // Any value other than ENABLED or WIFI_ONLY is shown as disabled.
        val text = when (videoAutoPlayType) {
            VideoAutoPlayType.ENABLED -> stringResource(id = R.string.enabled)
            VideoAutoPlayType.WIFI_ONLY -> stringResource(id = R.string.wifi_only)
            else -> stringResource(id = R.string.disabled)
        }
        Text(
            text = text,
            color = kStaticPrimaryColor,
            style = kCustomSubtitleStyle
        )
    }
}

/**
 * Same layout again, with the subtitle derived from weatherUnitType.
 */
@Composable
fun SettingsWeatherUnitRowView(
    title: String,
    weatherUnitType: WeatherUnitType,
    onClick: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                onClick = onClick
            )
            .padding(
                kSettingsStartPadding, kSettingsTopPadding,
                kSettingsEndPadding, kSettingsBottomPadding
            )
    ) {
        Text(
            title,
            modifier = Modifier.padding(bottom = kSettingsScapeBetweenText),
            color = kStaticPrimaryColor,
            style = kCustomTitleStyle
        )
        // Only CELSIUS shows the celsius label; every other value falls through to fahrenheit.
        val text = when (weatherUnitType) {
            WeatherUnitType.CELSIUS -> stringResource(id = R.string.celsius)
            else -> stringResource(id = R.string.fahrenheit)
        }
        Text(
            text = text,
            color = kStaticPrimaryColor,
            style = kCustomSubtitleStyle
        )
    }
}
