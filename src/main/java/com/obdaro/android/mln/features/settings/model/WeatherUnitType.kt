package com.obdaro.android.mln.features.settings.model

/** Weather units, in the order the weather unit dialog lists them. */
enum class WeatherUnitType { CELSIUS, FAHRENHEIT }
