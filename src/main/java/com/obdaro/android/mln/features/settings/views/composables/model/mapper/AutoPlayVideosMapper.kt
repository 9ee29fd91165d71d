package com.obdaro.android.mln.features.settings.views.composables.model.mapper

import com.obdaro.android.mln.features.settings.model.VideoAutoPlayType

object AutoPlayVideosMapper {
    /** The dialog lists the choices in the enum's order. */
    fun mapAutoPlayVideoValueToPosition(type: VideoAutoPlayType) = type.ordinal
}
