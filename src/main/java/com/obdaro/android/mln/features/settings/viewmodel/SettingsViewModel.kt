/*
 * Keeps the settings screen's state in Compose state fields and stores the auto-play and weather
 * unit choices as enum names in a private shared preferences file. The weather unit is read once,
 * when the view model is built, and falls back to FAHRENHEIT. The auto-play choice is read only
 * when loadAutoPlayVideoInitialValue is called and holds ENABLED until then. Dialogs open through
 * the open methods and close when a select method stores the choice.
 */
package com.obdaro.android.mln.features.settings.viewmodel

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.obdaro.android.mln.features.settings.model.VideoAutoPlayType
import com.obdaro.android.mln.features.settings.model.WeatherUnitType
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

private const val PREFERENCES = "settings"
private const val KEY_AUTO_PLAY = "video_auto_play"
private const val KEY_WEATHER_UNIT = "weather_unit"

/**
 * Each field is Compose state, so any write recomposes the composables that read it.
 */
class SettingsUiState(weatherUnitType: WeatherUnitType) {
    var debugModeEnabled by mutableStateOf(false)
    var videoAutoPlayState by mutableStateOf(VideoAutoPlayType.ENABLED)
    var weatherUnitTypeSate by mutableStateOf(weatherUnitType)
    var autoPlayDialogOpen by mutableStateOf(false)
    var weatherUnitDialogOpen by mutableStateOf(false)
}

/** Holds the settings screen's state and keeps the auto-play and weather unit choices. */
@HiltViewModel
class SettingsViewModel @Inject constructor(@ApplicationContext context: Context) : ViewModel() {
    private val preferences = preferences(context)

    /**
     * valueOf throws IllegalArgumentException if the stored text is not a WeatherUnitType name.
     */
    val uiState = SettingsUiState(
        WeatherUnitType.valueOf(preferences.getString(KEY_WEATHER_UNIT, null) ?: WeatherUnitType.FAHRENHEIT.name)
    )

    /**
     * Reads through a fresh preferences handle for the given context. With nothing stored, the
     * state keeps ENABLED, and an unknown name makes valueOf throw.
     */
    fun loadAutoPlayVideoInitialValue(context: Context) {
        preferences(context).getString(KEY_AUTO_PLAY, null)?.let {
            uiState.videoAutoPlayState = VideoAutoPlayType.valueOf(it)
        }
    }

    fun openAutoPlayDialog() {
        uiState.autoPlayDialogOpen = true
    }

    fun openWeatherUnitDialog() {
        uiState.weatherUnitDialogOpen = true
    }

    /**
     * apply() writes to disk in the background, so the state update and the dialog close do not
     * wait on storage.
     */
    fun selectAutoPlay(type: VideoAutoPlayType) {
        preferences.edit().putString(KEY_AUTO_PLAY, type.name).apply()
        uiState.videoAutoPlayState = type
        uiState.autoPlayDialogOpen = false
    }

    fun selectWeatherUnit(type: WeatherUnitType) {
        preferences.edit().putString(KEY_WEATHER_UNIT, type.name).apply()
        uiState.weatherUnitTypeSate = type
        uiState.weatherUnitDialogOpen = false
    }

    private fun preferences(context: Context) = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
}
