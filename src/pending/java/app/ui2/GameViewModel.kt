package app.ui2

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/** The game's state and actions; holds only the members that the screens in the build call. */
class GameViewModel(app: Application) : AndroidViewModel(app)
