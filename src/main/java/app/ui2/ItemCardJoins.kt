package app.ui2

import androidx.compose.foundation.border
import androidx.compose.ui.semantics.stateDescription
import kotlinx.coroutines.CancellationException
import org.json.JSONObject

// Members that DraftFlushCoroutine … ItemCardContent call and no class declares.

// ---- DraftFlushCoroutine: the capsule put takes a count per item kind and the capsule ----
/** The count of one item kind in a capsule draft (GameScreens.putCapsule sends kind -> count). */
typealias ModScore = Int

/** The capsule a draft is put into. */
typealias ModFilter = ItemBox

// ---- DelayedCommit: after its wait the candidate portal becomes the selected portal card ----
fun GameViewModel.commit(candidate: Portal) = setPortalCard(candidate)

// ---- DelayTask: one number of a player as the server gives it ----
/** The value of player [id]: /v1/players/value {id} gives {value}; null when the answer has none. */
suspend fun ApiClient.fetchPlayerValue(id: Int): Double? {
    val reply = request("/v1/players/value", JSONObject().put("id", id))
    return if (reply.isNull("value")) null else reply.optDouble("value").takeUnless { it.isNaN() }
}

// ---- ConfirmTask: dropping copies of an insert card ----
/**
 * Drops [amount] copies of [card] with the player's [text]: /v1/inserts/drop {id, amount, text}.
 * On success the archive keeps the copies that are left; false when the request fails.
 */
suspend fun GameScreens3.sendDrop(viewModel: GameViewModel, card: InsertCard, amount: Int, text: String): Boolean {
    val reply = try {
        ApiClient.request("/v1/inserts/drop", JSONObject().put("id", card.id).put("amount", amount).put("text", text))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        return false
    }
    val archive = viewModel.archiveStateFlow.value
    if (archive?.inserts != null) {
        val left = if (reply.has("copies")) reply.optInt("copies") else null
        viewModel.archiveStateFlow.value = archive.copy(inserts = archive.inserts.map {
            if (it.id == card.id) it.copy(copies = left ?: maxOf(0, (it.copies ?: 0) - amount)) else it
        })
    }
    return true
}

/** How many copies of insert [id] the player still holds in the loaded archive (0 when none). */
fun GameScreens3.getMaxLevel(id: Int, viewModel: GameViewModel): Int =
    viewModel.archiveState?.inserts?.firstOrNull { it.id == id }?.copies ?: 0

// ---- ContentLambda4 (battery panel): the action button charges with the chosen cube ----
/** The label of the battery panel's action button. */
fun Strings.buttonLabel(): String = Messages.getChargeLabel(null)

// ---- LowEchoLabel: the label's text style and the parts drawn in its packed colour ----
/** Text styles by size and weight, as the theme builds them. */
object TextStyles {
    fun of(size: Int, bold: Boolean): androidx.compose.ui.text.TextStyle = Theme.textStyle(size, bold)
}

/** A border in the packed colour [color]. */
fun androidx.compose.ui.Modifier.border(width: androidx.compose.ui.unit.Dp, color: Long, shape: androidx.compose.ui.graphics.Shape): androidx.compose.ui.Modifier =
    border(width, color.asColor(), shape)

/** A text shadow in the packed colour [color]. */
fun Shadow(color: Long, offset: androidx.compose.ui.geometry.Offset, blurRadius: Float): androidx.compose.ui.graphics.Shadow =
    androidx.compose.ui.graphics.Shadow(color.asColor(), offset, blurRadius)

// ---- ItemCardContent: the card's layer and the semantics of its tags ----
/**
 * The card's layer transform: the progress fraction lifts the card by up to [padding] px, together
 * with the elevation and the border width that the same fraction drives.
 */
class CardLayerTransform(private val padding: Float, private val progress: androidx.compose.runtime.State<Float>) :
    (androidx.compose.ui.graphics.GraphicsLayerScope) -> Unit {
    override fun invoke(layer: androidx.compose.ui.graphics.GraphicsLayerScope) {
        layer.translationY = -padding * progress.value
    }
}

/** The card's semantics: its tags read as its state description. [kind] is the slot of the renamed form. */
class ListSemantics(private val tags: List<*>, private val kind: Int) :
    (androidx.compose.ui.semantics.SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: androidx.compose.ui.semantics.SemanticsPropertyReceiver) {
        if (tags.isNotEmpty()) receiver.stateDescription = tags.joinToString(", ")
    }
}

/**
 * A tap on an item card: picks the card's capsule in the shared selection [detail], or clears the
 * selection when the card is already [selected], then runs [onClick]. [kind] is the slot of the renamed form.
 */
class ItemClickAction(private val kind: Int, private val detail: Listener, private val item: ItemBox, private val onClick: () -> Unit, private val selected: Boolean) : () -> Unit {
    override fun invoke() {
        detail.setter(if (selected) null else item.id)
        onClick()
    }
}
