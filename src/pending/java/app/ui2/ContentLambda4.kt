/*
 * Draws one of five small Compose pieces, chosen by the kind fixed in the constructor, and
 * supplies a suspend pointer handler that turns taps into UI callbacks. ContentLambda4 stores its
 * constructor arguments in four shared untyped fields, and invoke casts them back according to
 * kind, so each constructor and its matching branch must agree on what item, label and state hold.
 * Layout nodes are built by hand on the Composer: each node is started, created or reused, given
 * its measure policy, locals, key hash and modifier, then closed with endNode in strict nesting
 * order. Conditional children sit inside replace groups, and callbacks are cached in the
 * composer's remembered slots. ScopeCollector builds a UiCallbackLambda around three states and
 * feeds it to tap detection.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.WithAlignmentLineElement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import interaction.InteractionController
import text.TextBuilder
import kotlin.math.max

// Composable content for several rows and panels; [kind] selects which one is drawn.
internal class ContentLambda4 : Function2<Composer, Int, Unit> {
	/**
	 * Tint passed to every kind, used for subtitle, title, progress, button or chip text depending
	 * on the branch.
	 */
	private val color: Color
	/**
	 * First payload: the icon for kind 0, start value for kind 1, count for kind 2, list entry for
	 * kind 3, view model for kind 4.
	 */
	private val item: Any?
	private val label: Any?
	private val state: Any?
	private val kind: Int

	/**
	 * Kind 0, a framed navigation row: the subtitle may be null or empty, and either way only the
	 * title line is shown.
	 */
	internal constructor(icon: ImageVector, title: String, subtitle: String?, color: Color) {
		this.item = icon
		this.label = title
		this.state = subtitle
		this.color = color
		this.kind = 0
	}

	/**
	 * Kind 4, the battery panel; onAction is what the bottom chip ends up invoking, and message
	 * holds the optional status line.
	 */
	internal constructor(color: Color, viewModel: GameViewModel, onAction: Function1<Any?, Unit>, message: MutableState<String?>) {
		this.color = color
		this.item = viewModel
		this.label = onAction
		this.state = message
		this.kind = 4
	}

	/**
	 * Kind 1, a closeable progress view; the start value is cast to a non-null Long when drawn.
	 */
	internal constructor(start: Long?, color: Color, viewModel: GameViewModel, flag: MutableState<Boolean>) {
		this.item = start
		this.color = color
		this.label = viewModel
		this.state = flag
		this.kind = 1
	}

	/**
	 * Kind 2, an action button; a non-null reason disables it, and count only adds a suffix when
	 * positive.
	 */
	internal constructor(reason: String?, count: Int?, color: Color, running: MutableState<Boolean>) {
		this.label = reason
		this.item = count
		this.color = color
		this.state = running
		this.kind = 2
	}

	/**
	 * Kind 3, a list row; the entry must be a PlacementAt or an IconEntry, and a null value hides
	 * the trailing number.
	 */
	internal constructor(entry: ListEntry, title: String, color: Color, value: Double?) {
		this.item = entry
		this.label = title
		this.color = color
		this.state = value
		this.kind = 3
	}

	/**
	 * Every branch first checks the low two bits of the incoming int: when they equal 2 and the
	 * composer allows skipping, the whole group is skipped and nothing below runs.
	 */
	override fun invoke(composer: Composer, int: Int) {
		val content: @Composable () -> Unit = {
		when (this.kind) {
			0 -> {
				if ((int and 3) == 2 && composer.skipping) {
					composer.skipToGroupEnd()
				} else {
					// Full-width row at least 52dp tall, with a light surface fill and a rectangle
					// border of the accent at 30% alpha.
					val rowModifier = Modifier.fillMaxWidth(1f).heightIn(min = 52.dp)
					val background = ThemeColors.currentTheme().surfaceLight
					val shape = RectangleShape
					val backgroundModifier = rowModifier.background(background, shape)
					val borderWidth = 1.dp
					val borderModifier = backgroundModifier.border(
						borderWidth, ThemeColors.currentTheme().accent.copy(alpha = 0.3f), shape
					)
					val spacing = 10.dp
					val paddedModifier = borderModifier.padding(horizontal = spacing)
					val centerVertically = Alignment.CenterVertically
					// Children spaced 10dp apart and centred vertically; the same 10dp is reused
					// as horizontal padding.
					val rowPolicy = rowMeasurePolicy(Arrangement.spacedBy(spacing), centerVertically, composer, 54)
					val rowKeyHash = composer.compoundKeyHash
					val rowLocals = composer.currentCompositionLocalMap
					val rowMaterialized = composer.materialize(paddedModifier)
					val constructor = ComposeUiNode.Constructor
					// Each node follows the same order: start, create when inserting or reuse
					// otherwise, then set policy, locals, key hash and modifier; this node stays
					// open until the endNode at the end of the branch.
					composer.startReusableNode()
					if (composer.inserting) {
						composer.createNode(constructor)
					} else {
						composer.useNode()
					}
					val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
					Updater<ComposeUiNode>(composer).set(rowPolicy, setMeasurePolicy)
					val setLocals = ComposeUiNode.SetResolvedCompositionLocals
					Updater<ComposeUiNode>(composer).set(rowLocals, setLocals)
					val setKeyHash = ComposeUiNode.SetCompositeKeyHash
					Updater<ComposeUiNode>(composer).set(rowKeyHash, setKeyHash)
					val setModifier = ComposeUiNode.SetModifier
					Updater<ComposeUiNode>(composer).set(rowMaterialized, setModifier)

					// Framed icon box
					val boxModifier = Modifier.size(28.dp).border(
						borderWidth, ThemeColors.currentTheme().accent.copy(alpha = 0.5f), shape
					)
					val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
					val boxKeyHash = composer.compoundKeyHash
					val boxLocals = composer.currentCompositionLocalMap
					val boxMaterialized = composer.materialize(boxModifier)
					composer.startReusableNode()
					if (composer.inserting) {
						composer.createNode(constructor)
					} else {
						composer.useNode()
					}
					Updater<ComposeUiNode>(composer).set(boxPolicy, setMeasurePolicy)
					Updater<ComposeUiNode>(composer).set(boxLocals, setLocals)
					Updater<ComposeUiNode>(composer).set(boxKeyHash, setKeyHash)
					Updater<ComposeUiNode>(composer).set(boxMaterialized, setModifier)
					val accent = ThemeColors.currentTheme().accent
					val icon = this.item as ImageVector
					val iconSize = 16.dp
					// The icon is drawn at 16dp inside the 28dp box, leaving 6dp of border room on
					// each side.
					Theme.icon(icon, accent, iconSize, null, null, composer, 384, 24)
					// Closes the icon box so that the next node becomes a sibling inside the row,
					// not a child of the box.
					composer.endNode()

					// Text column taking the remaining width
					val weight = 1f
					// With weight fixed at 1 this check always passes, and the next step caps the
					// weight at Float.MAX_VALUE.
					if (!(weight > 0.0)) {
						throw IllegalArgumentException("invalid weight $weight; must be greater than zero")
					}
					// The second argument fills the given share, so the text column takes all
					// width left after the icon box and the trailing arrow.
					val weightModifier = LayoutWeightElement(
						if (!(weight > Float.MAX_VALUE)) weight else Float.MAX_VALUE, true
					)
					val columnPolicy = columnMeasurePolicy(Arrangement.spacedBy(2.dp), Alignment.Start, composer, 6)
					val columnKeyHash = composer.compoundKeyHash
					val columnLocals = composer.currentCompositionLocalMap
					val columnMaterialized = composer.materialize(weightModifier)
					composer.startReusableNode()
					if (composer.inserting) {
						composer.createNode(constructor)
					} else {
						composer.useNode()
					}
					Updater<ComposeUiNode>(composer).set(columnPolicy, setMeasurePolicy)
					Updater<ComposeUiNode>(composer).set(columnLocals, setLocals)
					Updater<ComposeUiNode>(composer).set(columnKeyHash, setKeyHash)
					Updater<ComposeUiNode>(composer).set(columnMaterialized, setModifier)
					val textColor = ThemeColors.currentTheme().text
					Theme.styledText(
						this.label as String, 12, textColor, true, null, 2, null, 0f, false, composer, 199728, 464
					)
					// The optional subtitle sits in its own replace group, so showing or hiding it
					// does not shift the remembered slots that follow.
					composer.startReplaceGroup(2070908553)
					val subtitle = this.state as String?
					if (subtitle != null && subtitle.length != 0) {
						Theme.styledText(
							subtitle, 12, this.color, false, null, 2, null, 0f, false, composer, 196656, 472
						)
					}
					composer.endReplaceGroup()
					// Closes the text column; the arrow icon after it becomes the row's last
					// child.
					composer.endNode()
					Theme.icon(
						Icons.AutoMirrored.Filled.KeyboardArrowRight, ThemeColors.currentTheme().highlight, iconSize, null, null,
						composer, 384, 24
					)
					// Closes the row opened at the start of this branch.
					composer.endNode()
				}
			}
			1 -> {
				if ((int and 3) == 2 && composer.skipping) {
					composer.skipToGroupEnd()
				} else {
					val start = this.item as Long
					// The flag is read through Controls before the callback is built, and its
					// result is passed on to the progress view.
					val flag = Controls.readFlag(this.state as MutableState<Boolean>)
					composer.startReplaceGroup(467228939)
					val viewModel = this.label as GameViewModel
					// The close handler is cached and rebuilt only when a different view model
					// instance arrives, so an unchanged view model keeps the same lambda across
					// recompositions.
					val viewModelChanged = composer.changedInstance(viewModel)
					var remembered = composer.rememberedValue()
					if (viewModelChanged || remembered === Composer.Empty) {
						remembered = ActionHandler(8, viewModel)
						composer.updateRememberedValue(remembered)
					}
					val onClose = remembered as Function0<Unit>
					composer.endReplaceGroup()
					// The start value, tint, flag and cached close callback all go to the shared
					// progress view with no extra flags.
					Controls.showCloseableProgress(start, this.color, flag, onClose, composer, 0)
				}
			}
			2 -> {
				if ((int and 3) == 2 && composer.skipping) {
					composer.skipToGroupEnd()
				} else {
					// Reading the state value here ties this branch to it, so the button label
					// changes between its linking and idle forms whenever the state flips.
					val isRunning = (this.state as MutableState<Boolean>).value
					val buttonText = if (isRunning) {
						LocalizedText.localize("СВЯЗЫВАЮ…", "LINKING…")
					} else {
						LocalizedText.localize("СВЯЗАТЬ", "LINK")
					}
					val reason = this.label as String?
					val detail: String = if (reason != null) {
						LocalizedText.localize("НЕ ХВАТАЕТ ЭХА", "NOT ENOUGH ECHO")
					} else {
						val cost = LocalizedText.localize("−1 марка", "−1 stamp")
						// Example: a count of 3 gives the cost text plus " · " and the formatted
						// 3, while 0, a negative count or null leave the cost text alone.
						var count = this.item as Int?
						val suffix: String
						if (count != null) {
							if (count <= 0) {
								count = null
							}
							suffix = if (count != null) {
								TextBuilder.concat(" · ", Strings.formatCount(count)) ?: ""
							} else {
								""
							}
						} else {
							suffix = ""
						}
						cost + suffix
					}
					// The button is enabled exactly when no reason was given, matching the choice
					// of detail text above.
					val enabled = reason == null
					GameScreens.actionButton(buttonText, detail, this.color, enabled, 0f, 0f, composer, 0)
				}
			}
			3 -> {
				if ((int and 3) == 2 && composer.skipping) {
					composer.skipToGroupEnd()
				} else {
					// Unlike kind 0 this row has no background or border and uses 12dp horizontal
					// and 6dp vertical padding.
					val rowModifier = Modifier.fillMaxWidth(1f).heightIn(min = 48.dp)
						.padding(horizontal = 12.dp, vertical = 6.dp)
					val centerVertically = Alignment.CenterVertically
					val rowPolicy = rowMeasurePolicy(Arrangement.spacedBy(10.dp), centerVertically, composer, 54)
					val rowKeyHash = composer.compoundKeyHash
					val rowLocals = composer.currentCompositionLocalMap
					val rowMaterialized = composer.materialize(rowModifier)
					val constructor = ComposeUiNode.Constructor
					composer.startReusableNode()
					if (composer.inserting) {
						composer.createNode(constructor)
					} else {
						composer.useNode()
					}
					val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
					Updater<ComposeUiNode>(composer).set(rowPolicy, setMeasurePolicy)
					val setLocals = ComposeUiNode.SetResolvedCompositionLocals
					Updater<ComposeUiNode>(composer).set(rowLocals, setLocals)
					val setKeyHash = ComposeUiNode.SetCompositeKeyHash
					Updater<ComposeUiNode>(composer).set(rowKeyHash, setKeyHash)
					val setModifier = ComposeUiNode.SetModifier
					Updater<ComposeUiNode>(composer).set(rowMaterialized, setModifier)
					// Gives access to the row-scoped weight modifier below.
					val rowScope = RowScopeInstance

					// Leading box with the entry's badge or icon
					val boxModifier = Modifier.size(28.dp, 24.dp)
					val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
					val boxKeyHash = composer.compoundKeyHash
					val boxLocals = composer.currentCompositionLocalMap
					val boxMaterialized = composer.materialize(boxModifier)
					composer.startReusableNode()
					if (composer.inserting) {
						composer.createNode(constructor)
					} else {
						composer.useNode()
					}
					Updater<ComposeUiNode>(composer).set(boxPolicy, setMeasurePolicy)
					Updater<ComposeUiNode>(composer).set(boxLocals, setLocals)
					Updater<ComposeUiNode>(composer).set(boxKeyHash, setKeyHash)
					Updater<ComposeUiNode>(composer).set(boxMaterialized, setModifier)
					val entry = this.item as ListEntry
					if (entry is PlacementAt) {
						composer.startReplaceGroup(1954268914)
						// The badge never shows less than 1: an amount of 0 or below is drawn as
						// 1.
						val amount = max(1, entry.placement.amount)
						val badgeSize = 22.dp
						Controls.levelBadge(
							amount, badgeSize,
							Modifier.alpha(if (entry.placement.items.isEmpty()) 0.45f else 1f),
							composer, 48, 0
						)
						composer.endReplaceGroup()
					} else {
						// Any entry that is neither a PlacementAt nor an IconEntry closes an empty
						// group and then throws, so such entries cannot be drawn here.
						if (entry !is IconEntry) {
							composer.startReplaceGroup(1954267319)
							composer.endReplaceGroup()
							throw NoWhenBranchMatchedException()
						}
						composer.startReplaceGroup(1954273532)
						ActionHelper.drawIcon(entry.icon, composer, 0)
						composer.endReplaceGroup()
					}
					composer.endNode()

					// Title and optional value, aligned on the first baseline
					val textRowModifier = with(rowScope) { Modifier.weight(1f, true) }
					// Top alignment is overridden per child by the first-baseline modifiers, so
					// title and value share a baseline even when the title wraps to two lines.
					val textRowPolicy = rowMeasurePolicy(Arrangement.spacedBy(8.dp), Alignment.Top, composer, 6)
					val textRowKeyHash = composer.compoundKeyHash
					val textRowLocals = composer.currentCompositionLocalMap
					val textRowMaterialized = composer.materialize(textRowModifier)
					composer.startReusableNode()
					if (composer.inserting) {
						composer.createNode(constructor)
					} else {
						composer.useNode()
					}
					Updater<ComposeUiNode>(composer).set(textRowPolicy, setMeasurePolicy)
					Updater<ComposeUiNode>(composer).set(textRowLocals, setLocals)
					Updater<ComposeUiNode>(composer).set(textRowKeyHash, setKeyHash)
					Updater<ComposeUiNode>(composer).set(textRowMaterialized, setModifier)
					// The title also takes the remaining width inside the inner row, pushing the
					// value to the right end.
					val titleWeight = with(rowScope) { Modifier.weight(1f, true) }
					val baseline = FirstBaseline
					val titleModifier = titleWeight.then(WithAlignmentLineElement(baseline))
					Theme.styledText(
						this.label as String, 12, this.color, true, titleModifier, 2, null, 0f, false,
						composer, 199728, 448
					)
					composer.startReplaceGroup(1954286548)
					val value = this.state as Double?
					if (value != null) {
						val valueText = Strings.formatDouble(value)
						val valueColor = ThemeColors.currentTheme().highlight
						val valueModifier = WithAlignmentLineElement(baseline)
						// The value is limited to one line, while the title above may use two.
						Theme.styledText(
							valueText, 12, valueColor, false, valueModifier, 1, null, 0f, false,
							composer, 196656, 456
						)
					}
					composer.endReplaceGroup()
					// The first endNode closes the inner text row, the second the outer row.
					composer.endNode()
					composer.endNode()
				}
			}
			else -> {
				if ((int and 3) == 2 && composer.skipping) {
					composer.skipToGroupEnd()
				} else {
					// A plain column with 10dp spacing and no modifier of its own.
					val columnPolicy = columnMeasurePolicy(Arrangement.spacedBy(10.dp), Alignment.Start, composer, 6)
					val columnKeyHash = composer.compoundKeyHash
					val columnLocals = composer.currentCompositionLocalMap
					val columnMaterialized = composer.materialize(Modifier)
					val constructor = ComposeUiNode.Constructor
					composer.startReusableNode()
					if (composer.inserting) {
						composer.createNode(constructor)
					} else {
						composer.useNode()
					}
					Updater<ComposeUiNode>(composer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
					Updater<ComposeUiNode>(composer).set(columnLocals, ComposeUiNode.SetResolvedCompositionLocals)
					val setKeyHash = ComposeUiNode.SetCompositeKeyHash
					Updater<ComposeUiNode>(composer).set(columnKeyHash, setKeyHash)
					Updater<ComposeUiNode>(composer).set(columnMaterialized, ComposeUiNode.SetModifier)
					val title = LocalizedText.localize("БАТАРЕЙКА", "BATTERY")
					val color = this.color
					Theme.styledText(title, 12, color, true, null, 0, null, 0f, false, composer, 3120, 496)
					val viewModel = this.item as GameViewModel
					val player = viewModel.getPlayer()
					// A missing player counts as 0 for both current and maximum echo.
					val echo = player?.xm ?: 0
					val playerAgain = viewModel.getPlayer()
					val echoMax = playerAgain?.xmMax ?: 0
					val echoValue = echo.toLong()
					val echoText = Strings.formatNumber(echoValue)
					val echoMaxValue = echoMax.toLong()
					// The same formatted numbers are given in a Russian and an English form, and
					// localize chooses between them.
					Theme.styledText(
						LocalizedText.localize(
							TextBuilder.concatAll("ЭХО ", echoText, " / ", Strings.formatNumber(echoMaxValue)),
							"ECHO " + Strings.formatNumber(echoValue) + " / " + Strings.formatNumber(echoMaxValue)
						),
						12, ThemeColors.currentTheme().accent, false, null, 0, null, 0f, false, composer, 48, 504
					)
					val messageState = this.state as MutableState<String?>
					val message = messageState.value
					composer.startReplaceGroup(1988951199)
					// The status line appears only while the message state holds text.
					if (message != null) {
						GameScreens.messageLine(message, color, composer, 0)
					}
					composer.endReplaceGroup()
					var selectedLevel = GameScreens.selectedLevel(viewModel)
					// Builds entries for levels 1 through 8; for example, with a highest unlocked
					// level of 3, levels 4 to 8 are marked locked.
					val levels = (1..8).map { level ->
						LevelEntry(
							level,
							viewModel.getRemaining("cube$level"),
							level > GameScreens.maxUnlockedLevel(viewModel)
						)
					}
					// Level 9 means no cube is chosen; fall back to the least wasteful one
					if (selectedLevel == 9) {
						// The fallback changes only what the picker shows; the krona check and the
						// hint below query selectedLevel again and still see 9.
						selectedLevel = GameScreens.leastWasteLevel(viewModel) ?: 1
					}
					composer.startReplaceGroup(1988964151)
					// These two callbacks are tied to the view model instance and rebuilt when it
					// changes.
					val firstChanged = composer.changedInstance(viewModel)
					var firstRemembered = composer.rememberedValue()
					if (firstChanged || firstRemembered === Composer.Empty) {
						firstRemembered = ViewModelCallback(25, viewModel)
						composer.updateRememberedValue(firstRemembered)
					}
					val firstCallback = firstRemembered as Function1<Any?, Unit>
					composer.endReplaceGroup()
					composer.startReplaceGroup(1988965679)
					val secondChanged = composer.changedInstance(viewModel)
					var secondRemembered = composer.rememberedValue()
					if (secondChanged || secondRemembered === Composer.Empty) {
						secondRemembered = ViewModelCallback(26, viewModel)
						composer.updateRememberedValue(secondRemembered)
					}
					val secondCallback = secondRemembered as Function1<Any?, Unit>
					composer.endReplaceGroup()
					composer.startReplaceGroup(1988968077)
					// The level handler and the message setter are created once with no key, so
					// they keep their first captured values for the life of this slot.
					var thirdRemembered = composer.rememberedValue()
					if (thirdRemembered === Composer.Empty) {
						thirdRemembered = LevelHandler(3)
						composer.updateRememberedValue(thirdRemembered)
					}
					val thirdCallback = thirdRemembered as Function1<Any?, Unit>
					composer.endReplaceGroup()
					composer.startReplaceGroup(1988968845)
					var messageRemembered = composer.rememberedValue()
					if (messageRemembered === Composer.Empty) {
						messageRemembered = StateSetter(0, messageState)
						composer.updateRememberedValue(messageRemembered)
					}
					val messageCallback = messageRemembered as Function1<Any?, Unit>
					composer.endReplaceGroup()
					Pickers.levelPicker(
						"Б", levels, selectedLevel, firstCallback, secondCallback, thirdCallback, messageCallback,
						false, null, composer, 1769478, 384
					)
					val kronaCount = viewModel.getRemaining("krona")
					// The krona row counts as selected only when the stored level is 9, meaning no
					// cube level is chosen.
					val kronaSelected = GameScreens.selectedLevel(viewModel) == 9
					composer.startReplaceGroup(1988977787)
					val kronaChanged = composer.changedInstance(viewModel)
					var kronaRemembered = composer.rememberedValue()
					if (kronaChanged || kronaRemembered === Composer.Empty) {
						kronaRemembered = ViewModelAction(7, viewModel)
						composer.updateRememberedValue(kronaRemembered)
					}
					val kronaAction = kronaRemembered as Function0<Unit>
					composer.endReplaceGroup()
					// The krona action is cached per view model in the same way as the picker
					// callbacks.
					Counters.countRow(kronaCount, 0, kronaAction, composer, kronaSelected)
					val leastWaste = GameScreens.leastWasteLevel(viewModel)
					composer.startReplaceGroup(1988982727)
					// The hint needs a least-waste level to exist and to differ from the stored
					// selection; both conditions use nested groups so their slots stay stable.
					if (leastWaste != null) {
						val leastWasteLevel = leastWaste
						composer.startReplaceGroup(1988983066)
						if (leastWasteLevel != GameScreens.selectedLevel(viewModel)) {
							Theme.styledText(
								LocalizedText.localize(
									"меньше всего пропадёт — Б$leastWasteLevel",
									"least waste: B$leastWasteLevel"
								),
								12, ThemeColors.currentTheme().highlight, false, null, 0, null, 0f, false,
								composer, 48, 504
							)
						}
						composer.endReplaceGroup()
					}
					composer.endReplaceGroup()
					val buttonText = Strings.buttonLabel()
					val buttonModifier = Modifier.fillMaxWidth(1f)
					composer.startReplaceGroup(1988987919)
					// This callback is compared by equality rather than by instance, so an equal
					// lambda keeps the cached adapter.
					val onAction = this.label as Function1<Any?, Unit>
					val actionChanged = composer.changed(onAction)
					var actionRemembered = composer.rememberedValue()
					if (actionChanged || actionRemembered === Composer.Empty) {
						actionRemembered = CallbackAdapter(20, onAction)
						composer.updateRememberedValue(actionRemembered)
					}
					val onClick = actionRemembered as Function0<Unit>
					composer.endReplaceGroup()
					// A full-width chip whose click goes through the cached adapter to the
					// onAction passed in.
					Theme.chip(
						buttonText, color, true, false, buttonModifier, 0f, 0, null, onClick, composer, 24960, 232
					)
					// Closes the column opened at the start of this branch.
					composer.endNode()
				}
			}
		}
		}
		// The content lambda is run at once with the current composer, with 0 as its own int; the
		// branches read the outer invoke's int, which the lambda captured.
		@Suppress("UNCHECKED_CAST")
		(content as (Composer, Int) -> Unit)(composer, 0)
	}
}

// Waits for taps on the pointer input and hands them to UiCallbackLambda.
internal class ScopeCollector(
	private val handler: InteractionController,
	private val firstState: MutableState<String>,
	private val secondState: MutableState<Float?>,
	private val thirdState: MutableState<String?>
) : suspend (PointerInputScope) -> Unit {

	/**
	 * Runs inside a pointer input block and lives as long as that block stays active.
	 */
	override suspend fun invoke(scope: PointerInputScope) {
		// The callback gets the pointer scope along with the controller and the three states, so a
		// tap handler can use gesture context and write back to UI state.
		val callback = UiCallbackLambda(
			handler,
			scope,
			firstState,
			secondState,
			thirdState
		)
		// Suspends while it waits for taps and runs the callback on each one.
		scope.detectTapGestures(onTap = callback)
	}
}
