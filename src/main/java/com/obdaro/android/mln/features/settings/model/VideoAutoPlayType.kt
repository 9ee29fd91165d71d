package com.obdaro.android.mln.features.settings.model

/** Auto-play choices, in the order the auto-play dialog lists them. */
enum class VideoAutoPlayType { ENABLED, WIFI_ONLY, DISABLED }
