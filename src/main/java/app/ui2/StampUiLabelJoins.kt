package app.ui2

import androidx.compose.ui.graphics.Color
import org.json.JSONObject
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.ui.unit.dp

// Names their callers use that were declared nowhere.

/** The stamp gauge's two drawing colours: the panel fill and its frame/bar. */
object StampUi {
    val colorTitle: Color = Color(0xFF1B2631)
    val colorSubtitle: Color = Color(0xFF8FD3FF)

    /** A zero the Java callers read as a constant. */
    const val ZERO: Int = 0

    /** The player's commemorative stamps (Profile.roundStamps), one line each ("Commemorative stamp, round N"). */
    @JvmStatic
    fun showCommemorativeList(viewModel: GameViewModel, modifier: androidx.compose.ui.Modifier, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) {
        val stamps = viewModel.player?.roundStamps.orEmpty()
        androidx.compose.foundation.layout.Column(modifier, verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(4.dp)) {
            for (stamp in stamps) {
                val round = (stamp as? Number)?.toInt() ?: (stamp as? org.json.JSONObject)?.optInt("round")
                Theme.styledText(if (round != null) Messages.stampRoundLabel(round) else stamp.toString(), 12, colorSubtitle)
            }
        }
    }

    /** The notice of a stamp just earned for [round]. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun showNewStamp(viewModel: GameViewModel, round: Int, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) {
        androidx.compose.foundation.layout.Column(
            androidx.compose.ui.Modifier.background(colorTitle, androidx.compose.foundation.shape.RoundedCornerShape(8.dp)).padding(12.dp),
            verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(4.dp),
        ) {
            Theme.styledText(LocalizedText.localize("НОВАЯ МАРКА", "NEW STAMP"), 13, colorSubtitle, true)
            Theme.styledText(Messages.stampRoundLabel(round), 12, Color.White)
        }
    }

    /** A round badge with the round number, 28 dp times [scale]. */
    @JvmStatic
    fun drawRoundBadge(round: Int, scale: Float, modifier: androidx.compose.ui.Modifier?, composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int) = composeWith(composer) {
        val s = if ((defaults and 2) != 0) 1f else scale
        androidx.compose.foundation.layout.Box(
            ((if ((defaults and 4) != 0) null else modifier) ?: androidx.compose.ui.Modifier)
                .size((28 * s).dp)
                .background(colorTitle, androidx.compose.foundation.shape.CircleShape)
                .border(1.dp, colorSubtitle, androidx.compose.foundation.shape.CircleShape),
            contentAlignment = androidx.compose.ui.Alignment.Center,
        ) {
            Theme.styledText(round.toString(), 11 * s, colorSubtitle, true)
        }
    }

    /** [text] and the value of [scene] counted from its start to its end by [progress] (0..1), [y] dp lower. */
    @JvmStatic
    fun animateCounter(scene: RoundScene, progress: Float, text: String, y: Float, modifier: androidx.compose.ui.Modifier, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) {
        val value = scene.from + ((scene.to - scene.from) * progress.coerceIn(0f, 1f)).toInt()
        androidx.compose.foundation.layout.Row(modifier.offset(y = y.dp), horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(6.dp)) {
            Theme.styledText(text, 12, colorSubtitle)
            Theme.styledText(value.toString(), 12, Color.White, true)
        }
    }

    /** A full-width line [thickness] dp high in [color] (packed). */
    @JvmStatic
    fun drawDivider(thickness: Float, color: Long, modifier: androidx.compose.ui.Modifier, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) {
        androidx.compose.foundation.layout.Box(modifier.fillMaxWidth().height(thickness.dp).background(color.asColor()))
    }
}

/** Short labels the list rows show (Messages under the name those rows call). */
object Labels {
    fun directionLabel(d: String?): String = Messages.directionLabel(d ?: "")

    fun formatAmount(value: Double): String = Messages.formatNumber(value)
}

/** The menu's "support" link text. */
fun Strings.supportLabel(): String = LocalizedText.localize("Поддержка", "Support")

/** A GeoJSON point feature with no id (createFeature with a null id). */
fun MapController.createFeatureWithoutId(lat: Double, lon: Double, properties: JSONObject?): JSONObject? =
    createFeature(lat, lon, properties, null)
