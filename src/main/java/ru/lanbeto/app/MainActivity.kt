package ru.lanbeto.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.SideEffect
import app.ui2.GameScreens
import app.ui2.GameViewModel
import app.ui2.LifecycleHandler
import app.ui2.ThemeMode
import app.ui2.WindowAction
import app.ui2.onSignInRedirect
import app.ui2.onShareIntent

class MainActivity : ComponentActivity() {
    val viewModel: GameViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sessions, energy and perf sampling, background hand-over of uploads (onStart/onStop).
        lifecycle.addObserver(LifecycleHandler(this))
        setContent {
            // Light system bar icons on the dark theme and dark ones on the light theme.
            val dark = ThemeMode.isDark()
            SideEffect { WindowAction(this, !dark).invoke() }
            GameScreens.GameContent(viewModel, this)
        }
        viewModel.onSignInRedirect(intent)
        // A glyph set shared into the app (its ACTION_SEND intent filter in the manifest); once, not again when recreated.
        if (savedInstanceState == null) viewModel.onShareIntent(intent)
    }

    /** The Google sign-in page's redirect comes back here (its intent filter in the manifest). */
    override fun onNewIntent(intent: android.content.Intent) {
        super.onNewIntent(intent)
        viewModel.onSignInRedirect(intent)
        viewModel.onShareIntent(intent)
    }
}
