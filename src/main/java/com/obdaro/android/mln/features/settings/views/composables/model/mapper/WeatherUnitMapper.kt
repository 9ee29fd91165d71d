package com.obdaro.android.mln.features.settings.views.composables.model.mapper

import com.obdaro.android.mln.features.settings.model.WeatherUnitType

object WeatherUnitMapper {
    /** The dialog lists the units in the enum's order. */
    fun mapWeatherUnitEnumToPosition(type: WeatherUnitType) = type.ordinal
}
