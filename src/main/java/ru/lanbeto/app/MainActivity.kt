package ru.lanbeto.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import app.ui2.GameScreens
import app.ui2.GameViewModel

class MainActivity : ComponentActivity() {
    val viewModel: GameViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { GameScreens.GameContent(viewModel, this) }
    }
}
