package app.ui2

import android.app.Activity
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

// Joins for app.lambda.LambdaAction (the names its branches use), the debug summary of
// app.ui.handlers.DispatchLambda, and the launch form of DelayedCounterReset.

/** The game as the actions name it: the view model. */
typealias Game = GameViewModel

/** Addresses of the game's web pages. */
object GameUrls {
    /** The site the guide and the legal pages are under. */
    fun baseUrl(game: GameViewModel): String = game.getLegalBaseUrl()
}

/** Opens web pages outside the app. */
object WebLauncher {
    fun openPage(activity: Activity, game: GameViewModel, url: String) = LinkOpener.openUrlInTab(activity, game, url)
}

/** A text field's state: its text and whether the player changed it. */
class FormFieldState(text: String = "") {
    val text: MutableState<String> = mutableStateOf(text)
    val edited: MutableState<Boolean> = mutableStateOf(false)
    fun setText(value: String) { text.value = value }
    fun setEdited(value: Boolean) { edited.value = value }
}

/** The look the player picked, as the handlers name it. */
typealias UiTheme = ThemeMode

/** What a menu item runs when it is picked. */
typealias MenuTarget = () -> Unit

/** A button of an action row. */
class ActionItem(val title: String, val onClick: () -> Unit)

/** An item the player made (its list ids get the "own:" prefix). */
data class CustomItem(val id: Int, val name: String)

/** An entry of a list screen; equal entries have the same id. */
interface ListEntry {
    val id: String
}

/** An item at a place in a list. */
class IndexedItem(val index: Int)

/** One choice of a picker. */
data class Option(val id: String, val title: String)

/** A place found by the search. */
data class Place(val name: String, val lat: Double, val lon: Double)

/** Reads of the list screens' state. */
object ListScreens {
    /** A list of [items] under [title], the one at [index] marked (compiled call form). */
    @JvmStatic
    fun showIndexedList(viewModel: GameViewModel, index: Int, items: List<*>, title: String, composer: androidx.compose.runtime.Composer, changed: Int) =
        composeWith(composer) { indexedListBody(items, index, title) }

    fun isTrue(state: MutableState<Boolean>): Boolean = state.value
}

/** A drop-down menu: whether it is open and the number of the current step. */
class MenuState {
    val expanded: MutableState<Boolean> = mutableStateOf(false)
    val index: MutableIntState = mutableIntStateOf(0)
}

/** The export screen: what its file picker is started with and the message under it. */
class ExportState {
    val message: MutableState<Pair<String, Boolean>?> = mutableStateOf(null)
    fun showMessage(text: String, error: Boolean) { message.value = Pair(text, error) }

    companion object {
        /** The input of the picker's launch (the file name it proposes); set by the screen. */
        var launchInput: Any? = null
    }
}

/** A place in the game that can be opened from a list. */
interface GameRoute {
    fun open(game: GameViewModel)
}

/** A mission's point: the map is moved to it (a point without coordinates opens nothing). */
class MissionRoute(val point: MissionPoint) : GameRoute {
    override fun open(game: GameViewModel) {
        val lat = point.lat ?: return
        val lon = point.lon ?: return
        game.setSnapshot(MapFocus(lat, lon, (game.mapFocusState.value?.seq ?: 0) + 1))
    }
}

object GameNavigation {
    fun navigate(game: GameViewModel, route: GameRoute) = route.open(game)
}

/** What the place-a-spot screen shows about a send: whether it runs and whether it is ready. */
class SubmitClock(val isSubmitting: Boolean, val ready: State<Boolean>)

/**
 * Waits 300 ms, then clears the pending value and bumps the counter by one. The form callers
 * launch; the class of the same name in DelayedCounterReset.kt holds the compiled state machine.
 */
fun DelayedCounterReset(pendingState: MutableState<*>, counterState: MutableState<Int>, d: Continuation<Unit>?): suspend CoroutineScope.() -> Unit = {
    delay(300L)
    @Suppress("UNCHECKED_CAST")
    (pendingState as MutableState<Any?>).value = null
    counterState.value = counterState.value + 1
}

/** A line of parts, the flagged ones bold (SearchLambda kind 4): the call form of [CycleStatsScreens.showLabeledValues]. */
object LabeledValueScreens {
    fun LabeledValues(values: List<*>, composer: Composer, changed: Int) = composeWith(composer) {
        @Suppress("UNCHECKED_CAST")
        CycleStatsScreens.showLabeledValues(values as List<Pair<String, Boolean>>)
    }
}
