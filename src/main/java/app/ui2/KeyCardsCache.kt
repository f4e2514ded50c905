package app.ui2

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File
import app.ui2.GameViewModel

/**
 * Keeps the player's key cards cached in "key-cards.json" under the app's cache directory.
 */
object KeyCardsCache {

    var files by mutableIntStateOf(0)

    private var loaded = false
    private var gameId: Int? = null
    private var job: Job? = null
    private var cacheFile: File? = null

    /** The load job and state that StatsCache resets when another player signs in. */
    var loadJob: Job?
        get() = job
        set(value) { job = value }
    internal var loadedFlag: Boolean
        get() = loaded
        set(value) { loaded = value }
    internal var playerId: Int?
        get() = gameId
        set(value) { gameId = value }
    internal var cacheFileRef: File?
        get() = cacheFile
        set(value) { cacheFile = value }

    /** Loads the cache once, as soon as a player is known. */
    fun load(game: GameViewModel) {
        // Runs on every call, even after the cache has loaded.
        StatsCache.ensureCacheFor(game)
        if (loaded) return
        val player = game.player ?: return
        // Marked only once a player exists, so a call without one returns unmarked and a later
        // call retries.
        loaded = true
        val id = player.id
        gameId = id
        val file = File(game.getApplication<Application>().cacheDir, "key-cards.json").also { cacheFile = it }
        game.viewModelScope.launch {
            loadKeyCards(id, game, file)
        }
    }

    /** Starts a new refresh of the cached file for the same player, cancelling one still running. */
    fun restart(game: GameViewModel) {
        val pathScreen = cacheFile ?: return
        val id = gameId ?: return
        if (game.player?.id != id) return
        // One refresh at a time; the first load's coroutine is not held in job, so it is never
        // cancelled here.
        job?.cancel()
        job = game.viewModelScope.launch {
            refreshKeyCards(pathScreen, id)
        }
    }
}
