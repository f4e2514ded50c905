/*
 * Bundles many small zero-argument UI actions into one Function0 that picks its branch by kind and
 * casts the two captured values to whatever that branch needs. Most branches pass an item, or one
 * of its fields, to a callback held in the other slot. Some write Compose state directly, and
 * several call Haptics.tick() before acting. The result is Unit for most kinds, a Boolean for 10,
 * 12 and 13, a Float for 11, and a nullable MatchResult for 0.
 */
package app.lambda

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import app.ui2.ActionItem
import app.ui2.CustomItem
import app.ui2.ExportState
import app.ui2.FeedItem
import app.ui2.FormFieldState
import app.ui2.Game
import app.ui2.GameMenuItem
import app.ui2.GameNavigation
import app.ui2.GameRoute
import app.ui2.GameUrls
import app.ui2.Haptics
import app.ui2.IndexedItem
import app.ui2.ListEntry
import app.ui2.ListScreens
import app.ui2.MenuState
import app.ui2.MenuTarget
import app.ui2.MissionPoint
import app.ui2.MissionRoute
import app.ui2.ModCheatReport
import app.ui2.ModNickRequest
import app.ui2.ModSub
import app.ui2.ModerationStore
import app.ui2.Option
import app.ui2.PhotoJob
import app.ui2.PhotoQueue
import app.ui2.Pile
import app.ui2.Place
import app.ui2.Strings
import app.ui2.WebLauncher
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.activity.result.ActivityResultLauncher

/**
 * Every call casts arg1 and arg2 again, so a kind paired with values of the wrong types fails with
 * ClassCastException only when the action is invoked.
 */
class LambdaAction(val arg1: Any?, val kind: Int, val arg2: Any?) : Function0<Any?> {
  override fun invoke(): Any? {
    @Suppress("UNCHECKED_CAST")
    return when (kind) {
      0 -> {
        val regex = arg1 as kotlin.text.Regex
        val input = arg2 as String
        // Returns the first match found from index 0, or null when there is none.
        regex.find(input, 0)
      }
      1 -> {
        val game = arg2 as Game
        // Trailing slashes are stripped first, so a base of "a/" and a base of "a//" both give
        // "a/guide/".
        val url = GameUrls.baseUrl(game).trimEnd('/') + "/guide/"
        WebLauncher.openPage(arg1 as Activity, game, url)
        Unit
      }
      2 -> {
        val bitmap = arg1 as Bitmap?
        if (bitmap != null) {
          ((arg2 as MutableState<*>).value as (Bitmap) -> Unit).invoke(bitmap)
        }
        Unit
      }
      3 -> {
        val text = arg2 as String
        val field = arg1 as FormFieldState
        field.setText(text)
        field.setEdited(true)
        Unit
      }
      4 -> {
        val target = (arg2 as GameMenuItem).target
        (arg1 as (MenuTarget) -> Unit).invoke(target)
        Unit
      }
      5 -> {
        val onClick = (arg2 as ActionItem).onClick
        (arg1 as (() -> Unit) -> Unit).invoke(onClick)
        Unit
      }
      6 -> {
        Haptics.tick()
        val id = (arg2 as ListEntry).id
        (arg1 as (String) -> Unit).invoke(id)
        Unit
      }
      7 -> {
        val launcher = arg1 as ActivityResultLauncher<Any?>
        try {
          // ActivityResultLauncher.launch throws when no activity can handle the request; the
          // catch shows that failure as a message.
          launcher.launch(ExportState.launchInput)
        } catch (e: Exception) {
          val message = Strings.launchError()
          (arg2 as ExportState).showMessage(message, true)
        }
        Unit
      }
      8 -> {
        (arg2 as MutableState<Any?>).value = arg1 as CustomItem
        Unit
      }
      9 -> {
        Haptics.tick()
        // An id of "7" is passed on as "own:7".
        val id = "own:" + (arg2 as CustomItem).id
        (arg1 as (String) -> Unit).invoke(id)
        Unit
      }
      // True only when the flag is not set and the list is empty; when the flag is set, the list
      // is not read.
      10 -> !ListScreens.isTrue(arg2 as MutableState<Boolean>) && (arg1 as SnapshotStateList<*>).isEmpty()
      // For a state holding 10 and a float state holding 2.5, the result is 7.5.
      11 -> ((arg1 as MutableState<*>).value as Number).toFloat() - (arg2 as MutableFloatState).floatValue
      12 -> {
        val item = arg1 as IndexedItem?
        if (item != null) {
          (arg2 as (Int?) -> Unit).invoke(item.index)
        }
        true
      }
      13 -> {
        (arg1 as View).announceForAccessibility(arg2 as String?)
        true
      }
      14 -> {
        (arg1 as (Option) -> Unit).invoke(arg2 as Option)
        Unit
      }
      15 -> {
        Haptics.tick()
        (arg1 as () -> Unit).invoke()
        val menu = arg2 as MenuState
        // The callback runs first, then the menu closes and its index counter goes up by one.
        menu.expanded.value = false
        val index = menu.index
        index.intValue = index.intValue + 1
        Unit
      }
      16 -> {
        Haptics.tick()
        GameNavigation.navigate(arg1 as Game, arg2 as GameRoute)
        Unit
      }
      17 -> {
        val route = MissionRoute(arg2 as MissionPoint)
        GameNavigation.navigate(arg1 as Game, route)
        Unit
      }
      18 -> {
        Haptics.tick()
        val id = (arg2 as PhotoJob).id
        val game = arg1 as Game
        val job = PhotoQueue.find(id)
        if (job != null) {
          // a failed job is set back to waiting before the queue runs again
          if (job.status == "failed") {
            PhotoQueue.update(PhotoJob.copyDefault(job, "waiting", null, 0L, null, null, 0L, false, 3999))
          }
          // The queue is processed for any job that is found, not only a failed one; a missing job
          // does nothing.
          PhotoQueue.process(game, true)
        }
        Unit
      }
      19 -> {
        (arg1 as (FeedItem) -> Unit).invoke(arg2 as FeedItem)
        Unit
      }
      20 -> {
        (arg1 as (() -> Unit) -> Unit).invoke(arg2 as () -> Unit)
        Unit
      }
      21 -> {
        val pile = arg1 as Pile?
        if (pile != null) {
          (arg2 as (Pile) -> Unit).invoke(pile)
        }
        Unit
      }
      22 -> {
        (arg1 as (ModSub) -> Unit).invoke(arg2 as ModSub)
        Unit
      }
      23 -> {
        Haptics.tick()
        val place = arg1 as Place
        val position = Pair(place.lat, place.lon)
        (arg2 as MutableState<Any?>).value = position
        Unit
      }
      24 -> {
        Haptics.tick()
        val place = arg2 as Place
        (arg1 as (Place) -> Unit).invoke(place)
        Unit
      }
      25 -> {
        val bitmap = arg1 as Bitmap?
        if (bitmap != null) {
          // Unlike kinds 23 and 24, the haptic tick happens only when there is a bitmap.
          Haptics.tick()
          (arg2 as (Bitmap) -> Unit).invoke(bitmap)
        }
        Unit
      }
      26 -> {
        val store = arg1 as ModerationStore
        // filter builds a new list, so the state receives a new value; every report with the same
        // id is removed.
        store.reports.value = store.reports.value.filter { it.id != (arg2 as ModCheatReport).id }
        Unit
      }
      27 -> {
        val store = arg1 as ModerationStore
        // A null list stays null.
        store.nickRequests.value = store.nickRequests.value?.filter { it.id != (arg2 as ModNickRequest).id }
        Unit
      }
      else -> {
        // Every kind not matched above, including 28, lands here.
        val subs = (arg1 as ModerationStore).subs
        subs.value = subs.value?.filter { it.id != (arg2 as ModSub).id }
        Unit
      }
    }
  }
}
