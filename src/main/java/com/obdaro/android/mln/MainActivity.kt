/*
 * Hosts the settings screen as the activity's only content. Every row callback only writes an info
 * log line, so taps can be seen in logcat.
 */
package com.obdaro.android.mln

import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.obdaro.android.mln.MLN_e4c7991c840bd4665a1f9c72441b069c.BuildConfig
import com.obdaro.android.mln.features.settings.views.composables.SettingsScreen
import dagger.hilt.android.AndroidEntryPoint

/** Shows the settings screen. The screens its rows lead to are not part of this app: each row logs its tap. */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // The customize alerts and CCPA rows are always requested. The debug mode flag follows
            // BuildConfig.DEBUG, so release builds pass false.
            SettingsScreen(
                isCustomizeAlertsEnabled = true,
                isDebugModeEnabled = BuildConfig.DEBUG,
                isCCPAEnabled = true,
                onPushSettingsClick = { log("Push settings") },
                onCustomizeAlertsClick = { log("Customize alerts") },
                onHelpClick = { log("Help") },
                onDebugMenuClick = { log("Debug menu") },
                onFeedbackClick = { log("Feedback") },
                onPrivacyControlsClick = { log("Privacy controls") },
                onPrivacyPolicyClick = { log("Privacy policy") }
            )
        }
    }

    /**
     * Logs under the MainActivity tag; for example, log("Help") writes "Help row tapped".
     */
    private fun log(row: String) {
        Log.i("MainActivity", "$row row tapped")
    }
}
