/*
 * Holds one settings row's title, its subtitle and the action run when the row is tapped.
 */
package com.obdaro.android.mln.features.settings.views.composables.model

data class SettingsRowData(val title: String, val subtitle: String, val onClickAction: () -> Unit)
