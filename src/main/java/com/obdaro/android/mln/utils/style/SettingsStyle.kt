/*
 * Shared dimensions, text color and text styles for the settings dialogs. The four paddings frame
 * a dialog's content, and the top padding also spaces its choice rows.
 */
package com.obdaro.android.mln.utils.style

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

val kSettingsStartPadding = 16.dp
val kSettingsTopPadding = 12.dp
val kSettingsEndPadding = 16.dp
val kSettingsBottomPadding = 12.dp
val kSettingsScapeBetweenText = 4.dp

val kStaticPrimaryColor = Color(0xFF212121)

val kCustomTitleStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold)
val kCustomSubtitleStyle = TextStyle(fontSize = 14.sp)
