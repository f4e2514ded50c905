/*
 * Draws one spot in one of six layouts chosen by mode, as an object Compose can call like a
 * composable lambda with a composer and change flags. Each branch first checks whether the caller
 * reported unchanged inputs and the composer allows skipping; if so it skips to the group end,
 * otherwise it emits its UI through that composer. Callbacks are cached in the composition and
 * rebuilt only when the model, spot or reason map they capture changes. The list-panel branch
 * nests a second instance in list-row mode, and the report branch orders the reason keys before
 * passing them to ChoiceDialog.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.materialize
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.LaunchedEffect

/**
 * Composable content for a single spot. [mode] selects what is drawn:
 * 0 = compact row, 1 = list row, 2 = list panel, 3 = details,
 * 4 = report dialog, otherwise a keyed spot card.
 */
internal class ReportContent(
    @JvmField val model: AppViewModel,
    @JvmField val spot: Portal,
    @JvmField val mode: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * Takes the spot first and forwards to the primary constructor with model and spot swapped
     * back, so both argument orders build the same object.
     */
    constructor(spot: Portal, model: AppViewModel, mode: Int) : this(model, spot, mode)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // The per-mode content is wrapped in a lambda and run at the end of invoke with the same
        // composer; changed is read from invoke's parameter, not from the lambda's own argument.
        val content: @Composable () -> Unit = {
        when (mode) {
            0 -> {
                // The low two bits of changed carry the caller's change state; only the value 2,
                // together with composer.skipping, lets this branch reuse the previous output
                // instead of recomposing.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val weight = 1.0f
                    // Full-width row at least 36.dp tall, so the name, dot and distance line up
                    // even when the text is shorter.
                    val rowLayoutModifier = Modifier.fillMaxWidth(1.0f).heightIn(36.dp
                    )
                    val verticalAlignment = Alignment.CenterVertically
                    val spacing = 8f
                    // The 8f spacing is used twice, as the gap between row children and as the dot
                    // diameter further down.
                    val rowPolicy = rowMeasurePolicy(Arrangement.spacedBy(spacing.dp), verticalAlignment, composer, 54)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val rowModifier = composer.materialize(rowLayoutModifier)
                    val factory = ComposeUiNode.Constructor
                    // Starts a reusable layout node: a new ComposeUiNode is created while
                    // inserting, otherwise the existing one is reused and only its properties are
                    // updated below.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(rowPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The composite key hash is written only on first insertion or when the
                    // remembered value differs from the current hash, which keeps unchanged
                    // recompositions from touching the node.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        Updater<ComposeUiNode>(composer).set(keyHash, setKeyHash)
                    }
                    // The modifier is set last, after measure policy, locals and key hash, and
                    // must happen before any child is emitted into this node.
                    Updater<ComposeUiNode>(composer).set(rowModifier, ComposeUiNode.SetModifier)

                    // Colored dot for the spot
                    Box(
                        Modifier.size(spacing.dp).background(toComposeColor(spot.color), CircleShape),
                        composer, 0
                    )
                    // Theme colors are read during composition on every pass, so a theme switch
                    // shows up on the next recomposition of this row.
                    val nameColor = ThemeColors.currentTheme().text
                    // Expanded weight(1f) modifier for the name
                    if (!(weight > 0.0)) {
                        val message = "invalid weight $weight; must be greater than zero"
                        throw IllegalArgumentException(message.toString())
                    }
                    // Values above Float.MAX_VALUE are clamped; the second argument true makes the
                    // name fill the width left after the dot and the distance text.
                    val element = LayoutWeightElement(if (weight > Float.MAX_VALUE) Float.MAX_VALUE else weight, true)
                    val nameSize: Int? = 11
                    Label(spot.name, nameSize, nameColor, false, element, 1, null, 0.0f, false, composer, 196656, 456)
                    // The distance is computed from the model each time this row composes, then
                    // formatted for display in a smaller secondary-colored text.
                    Theme.styledText(Messages.formatDistance(model.distanceTo(spot)), 9, ThemeColors.currentTheme().textSecondary, false, null, 0, null, 0.0f, false, composer, 48, 504)
                    // Closes the row node opened above; every child between startReusableNode and
                    // here becomes a child of this row.
                    composer.endNode()
                }
            }

            1 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // This group acts as remember keyed on the model instance: the click action is
                    // reused until a different model arrives, then rebuilt and stored.
                    composer.startReplaceGroup(2008132149)
                    val modelChanged = composer.changedInstance(model)
                    var clickAction = composer.rememberedValue()
                    if (modelChanged || clickAction === Composer.Empty) {
                        clickAction = ModelClick(29, model)
                        composer.updateRememberedValue(clickAction)
                    }
                    val onClick = clickAction as Function0<*>
                    composer.endReplaceGroup()
                    // The row receives the cached click action, so recomposing with the same model
                    // gives SpotListRow an identical lambda instance.
                    SpotListRow(model, spot, onClick, composer, 0)
                }
            }

            2 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Wraps a new instance of this class in mode 1 as the panel's content, so the
                    // panel shows the list-row layout for the same model and spot.
                    Panel(CardStyle.LIST, composableLambda(composer, 815614132, true, ReportContent(model, spot, 1)), composer, 54)
                }
            }

            3 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Details mode has no local state or callbacks and defers entirely to
                    // SpotDetails.
                    SpotDetails(model, spot, composer, 0)
                }
            }

            4 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val settings = RemoteConfig.current()
                    // Null when there are no current settings; that null is fed both to the loader
                    // and to the fallback map below.
                    val configuredReasons: Map<*, *>? = settings?.reportReasons
                    composer.startReplaceGroup(-1789719697)
                    // Rebuilds the loader when either the configured reason map or the model is a
                    // different instance; or is used so both changedInstance calls always run and
                    // keep their slots in order.
                    val reasonsChanged = composer.changedInstance(configuredReasons) or composer.changedInstance(model)
                    var loader = composer.rememberedValue()
                    if (reasonsChanged || loader === Composer.Empty) {
                        loader = ReasonsLoader(null, configuredReasons, model)
                        composer.updateRememberedValue(loader)
                    }
                    val loadReasons = loader as Function2<*, *, *>
                    composer.endReplaceGroup()
                    // Keyed on Unit, so the effect starts when this dialog enters the composition
                    // and is not restarted when a new loader is remembered later.
                    LaunchedEffect(Unit, loadReasons, composer, 0)

                    composer.startReplaceGroup(-1789706453)
                    val configuredChanged = composer.changedInstance(configuredReasons)
                    var remembered = composer.rememberedValue()
                    // Remembered with the configured reasons as key, so the map is rebuilt when they change.
                    // Configured reasons are used only if present and non-empty; a null or empty
                    // map falls back to the six built-in reasons.
                    if (configuredChanged || remembered === Composer.Empty) {
                        // Configured reasons if present, otherwise the built-in list
                        remembered = configuredReasons?.takeIf { it.isNotEmpty() } ?: mapOf(
                            "duplicate" to LocalizedText.localize("\u0434\u0443\u0431\u043b\u044c", "duplicate"),
                            "not_there" to LocalizedText.localize(
                                "\u043d\u0435\u0442 \u043d\u0430 \u043c\u0435\u0441\u0442\u0435",
                                "not there",
                            ),
                            "dangerous" to LocalizedText.localize(
                                "\u043e\u043f\u0430\u0441\u043d\u043e \u0438\u043b\u0438 \u0447\u0430\u0441\u0442\u043d\u0430\u044f \u0442\u0435\u0440\u0440\u0438\u0442\u043e\u0440\u0438\u044f",
                                "unsafe or private property",
                            ),
                            "bad_photo" to LocalizedText.localize(
                                "\u043f\u043b\u043e\u0445\u043e\u0435 \u0444\u043e\u0442\u043e",
                                "bad photo",
                            ),
                            "wrong_name" to LocalizedText.localize(
                                "\u043d\u0435\u0432\u0435\u0440\u043d\u043e\u0435 \u043d\u0430\u0437\u0432\u0430\u043d\u0438\u0435",
                                "wrong name",
                            ),
                            "other" to LocalizedText.localize("\u0434\u0440\u0443\u0433\u043e\u0435", "other"),
                        )
                        composer.updateRememberedValue(remembered)
                    }
                    // The remembered value is either the configured map or the built-in one; the
                    // cast accepts both since it only needs a Map.
                    val reasons = remembered as Map<*, *>
                    composer.endReplaceGroup()

                    val title = LocalizedText.localize(
                        "\u041f\u041e\u0416\u0410\u041b\u041e\u0412\u0410\u0422\u042c\u0421\u042f \u041d\u0410 \u0422\u041e\u0427\u041a\u0423",
                        "REPORT SPOT",
                    )
                    composer.startReplaceGroup(-1789702558)
                    // The submit action is rebuilt when the model or the spot changes, so a dialog
                    // reused for another spot submits against that spot.
                    val submitChanged = composer.changedInstance(model) or composer.changedInstance(spot)
                    var submitAction = composer.rememberedValue()
                    if (submitChanged || submitAction === Composer.Empty) {
                        submitAction = SubmitSpotReport(model, spot, null, 1)
                        composer.updateRememberedValue(submitAction)
                    }
                    val onSubmit = submitAction as Function3<*, *, *, *>
                    composer.endReplaceGroup()

                    // Known reasons first, then other keys sorted, "other" last
                    val preferred = ArrayList<String>()
                    // A known key is taken only if the map has it. With keys other, zeta,
                    // duplicate and alpha, preferred becomes duplicate, remaining becomes alpha
                    // and zeta, and ordered ends as duplicate, alpha, zeta, other.
                    for (key in listOf("duplicate", "not_there", "dangerous", "bad_photo", "wrong_name")) {
                        if (reasons.containsKey(key)) {
                            preferred.add(key)
                        }
                    }
                    val remaining = ArrayList<String>()
                    for (key in reasons.keys) {
                        // Every key is cast to String, so a map holding a non-string key throws
                        // ClassCastException here.
                        val name = key as String
                        if (!preferred.contains(name) && name != "other") {
                            remaining.add(name)
                        }
                    }
                    // The ordering is recomputed on each composition rather than remembered; it
                    // depends only on the keys of reasons.
                    val ordered = preferred + remaining.sorted() +
                        (if (reasons.containsKey("other")) listOf("other") else emptyList())

                    composer.startReplaceGroup(-1789698502)
                    val labelsChanged = composer.changedInstance(reasons)
                    var labelLookup = composer.rememberedValue()
                    if (labelsChanged || labelLookup === Composer.Empty) {
                        // The label lookup is keyed on the reasons map instance, so replacing the
                        // configured map gives ChoiceDialog a new lookup for the new labels.
                        labelLookup = ReasonLabel(26, reasons)
                        composer.updateRememberedValue(labelLookup)
                    }
                    val labelOf = labelLookup as Function1<*, *>
                    composer.endReplaceGroup()

                    composer.startReplaceGroup(-1789696079)
                    val modelChanged = composer.changedInstance(model)
                    var dismissAction = composer.rememberedValue()
                    if (modelChanged || dismissAction === Composer.Empty) {
                        dismissAction = ModelDismiss(0, model)
                        composer.updateRememberedValue(dismissAction)
                    }
                    val onDismiss = dismissAction as Function0<*>
                    composer.endReplaceGroup()
                    // ChoiceDialog receives the ordered keys, the label lookup for each key, the
                    // cached submit action and a dismiss action that is rebuilt only when the
                    // model changes.
                    ChoiceDialog(model, title, onSubmit, ordered, labelOf, null, null, "reports", onDismiss, composer, 12582912, 96)
                }
            }

            else -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The movable group is keyed by spot.id, so when a list reorders spots the
                    // card's composition state moves with its spot instead of staying at its old
                    // position.
                    composer.startMovableGroup(1609261422, spot.id)
                    val currentSpot = spot
                    // The 4 passed after the changed flags tells SpotCard to use its default for
                    // one parameter instead of the null given here.
                    SpotCard(model, currentSpot, null, composer, 0, 4)
                    composer.endMovableGroup()
                }
            }
        }
        }
        // Runs the branch chosen above with the composer passed to invoke and a changed value of
        // 0.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
