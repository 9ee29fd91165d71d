/*
 * Shows the auto-play and weather unit dialogs while the matching view model flag is set, and both
 * use one radio-list dialog. A chosen row's index picks the enum constant by position, so each
 * string list must keep its enum's order. Choosing goes through the view model, which stores the
 * choice and closes the dialog; dismissing only clears the flag.
 */
package com.obdaro.android.mln.features.settings.views.composables

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.RadioButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import com.obdaro.android.mln.R
import com.obdaro.android.mln.features.settings.model.VideoAutoPlayType
import com.obdaro.android.mln.features.settings.model.WeatherUnitType
import com.obdaro.android.mln.features.settings.viewmodel.SettingsViewModel
import com.obdaro.android.mln.utils.style.*

@Composable
fun SettingsVideoAutoPlayDialog(viewModel: SettingsViewModel, title: String, selectedPosition: Int) {
    if (viewModel.uiState.autoPlayDialogOpen) {
        // Example: tapping the second row gives position 1, and VideoAutoPlayType.entries[1] is
        // WIFI_ONLY.
        SettingsChoiceDialog(
            title, listOf(R.string.enabled, R.string.wifi_only, R.string.disabled), selectedPosition,
            onDismiss = { viewModel.uiState.autoPlayDialogOpen = false },
            onChoose = { viewModel.selectAutoPlay(VideoAutoPlayType.entries[it]) }
        )
    }
}

@Composable
fun SettingsWeatherUnitDialog(viewModel: SettingsViewModel, title: String, selectedPosition: Int) {
    // Dismissing leaves weatherUnitTypeSate and the stored value untouched.
    if (viewModel.uiState.weatherUnitDialogOpen) {
        SettingsChoiceDialog(
            title, listOf(R.string.celsius, R.string.fahrenheit), selectedPosition,
            onDismiss = { viewModel.uiState.weatherUnitDialogOpen = false },
            onChoose = { viewModel.selectWeatherUnit(WeatherUnitType.entries[it]) }
        )
    }
}

/** A titled list of single choices; tapping outside it calls onDismiss. */
@Composable
private fun SettingsChoiceDialog(
    title: String,
    choices: List<Int>,
    selectedPosition: Int,
    onDismiss: () -> Unit,
    onChoose: (Int) -> Unit
) {
    // Dialog calls onDismissRequest on a back press or a tap outside it, and no choice is made
    // then.
    Dialog(onDismissRequest = onDismiss) {
        Surface {
            Column(Modifier.padding(kSettingsStartPadding, kSettingsTopPadding, kSettingsEndPadding, kSettingsBottomPadding)) {
                Text(title, color = kStaticPrimaryColor, style = kCustomTitleStyle)
                // Rows appear in list order, and position is the zero-based index passed to
                // onChoose.
                choices.forEachIndexed { position, choice ->
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .selectable(position == selectedPosition) { onChoose(position) }
                            .padding(top = kSettingsTopPadding),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // onClick is null, so the row's selectable modifier takes the tap over the
                        // whole row and carries the selected state.
                        RadioButton(selected = position == selectedPosition, onClick = null)
                        Text(stringResource(choice), color = kStaticPrimaryColor, style = kCustomSubtitleStyle)
                    }
                }
            }
        }
    }
}
