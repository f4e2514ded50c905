/*
 * Renders one of eleven pieces of screen content, chosen by the integer variant, through a
 * Function3 whose invoke receives a scope, a Composer and a changed-flags number. Each branch
 * casts payload and captured to the types it needs, so a variant only works with the matching pair
 * of values. Branches emit layout nodes directly through the composer. They remember click and
 * change callbacks inside replace groups, and they pass the drawing itself to helpers such as
 * showCaptionedPhoto, styledText, chip, textFieldRow and toggleRow. Each group and node a branch
 * opens is also closed by that branch, so the slot layout stays consistent between compositions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.runtime.Composable
import actions.IndexedAction
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChatBubbleOutline
import androidx.compose.material.icons.outlined.WifiOff
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.Savings
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState

/**
 * Content lambda shared by several screens. [variant] selects the content that is emitted;
 * [payload] and [captured] are the values the content closes over.
 */
class ScreenContentLambda(
    val payload: Any?,
    val variant: Int,
    val captured: Any?,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Builds the content lambda for the chosen variant and runs it at once with composerArg. Only
     * variant 1 reads the scope argument. Only the branches that test skip flags read changedArg;
     * variants 6, 8, 9 and the fallback ignore it.
     */
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // Base Modifier that the branches extend. Modifier chains are immutable, so each call such
        // as modifier.width(...) builds a new value and leaves this one unchanged for the next
        // use.
        val modifier = Modifier
        // Sentinel that rememberedValue returns for a slot with nothing stored yet. Every remember
        // check below compares against it by identity to decide whether to create the callback.
        val empty = Composer.Empty
        val unit = Unit
        // Holds the whole when body. A return unit inside it ends only this lambda, after which
        // invoke returns unit itself.
        val content: @Composable () -> Unit = @Composable fun() {
        when (variant) {
            0 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                // Skip when nothing changed since the last composition
                if ((changed and 0x11) == 16 && composer.skipping) {
                    // With changed = 16, the expression 16 and 0x11 gives 16, so the body is
                    // skipped when the composer is skipping. With changed = 17 it gives 17, and
                    // the body always runs. Skipping jumps to the end of the current group and
                    // leaves the content emitted last time in place.
                    composer.skipToGroupEnd()
                } else {
                    // A null list and an empty list take different paths. Null shows the
                    // no-connection caption with a retry chip. Empty shows a placeholder caption,
                    // and a non-empty list renders one item per entry.
                    val items = payload as List<*>?
                    if (items != null) {
                        // The two keys open nested groups so the conditional placeholder gets its
                        // own inner group. The inner group is closed before the loop and the outer
                        // one after it, and these end calls must pair with the starts in exactly
                        // this order.
                        composer.startReplaceGroup(-1782412910)
                        composer.startReplaceGroup(-1442969900)
                        if (items.isEmpty()) {
                            val none = LocalizedText.localize(
                                "Отзывов пока нет. Нашёл баг или есть идея — нажми «Сообщить о проблеме».",
                                "No reports yet. Found a bug or have an idea? Press REPORT A PROBLEM.",
                            )
                            // The library builds the icon on first use and stores it. Later
                            // compositions read the stored value and skip building the path again.
                            val icon = Icons.Outlined.ChatBubbleOutline
                            GameScreens.showCaptionedPhoto(none, null, icon, composer, 0, 2)
                        }
                        composer.endReplaceGroup()
                        // Entries are rendered in list order without per-item keys, so they are
                        // matched to the previous composition by position. The cast assumes every
                        // element is a FeedbackEntry.
                        for (entry in items as List<FeedbackEntry>) {
                            GameScreens3.renderFeedbackItem(entry, composer, 0)
                        }
                        composer.endReplaceGroup()
                    } else {
                        // This key differs from the list path's key, so switching between null and
                        // non-null data replaces the content instead of reusing slots from the
                        // other layout.
                        composer.startReplaceGroup(-1782231250)
                        val message = Strings.noConnectionMessage()
                        // The library stores the icon after the first build, so the path is
                        // built only once.
                        val icon = Icons.Outlined.WifiOff
                        GameScreens.showCaptionedPhoto(message, null, icon, composer, 0, 2)
                        val retry = Strings.tryAgainLabel()
                        composer.startReplaceGroup(-1442960888)
                        // Remembered with no inputs. The action wrapping the captured
                        // MutableIntState with 4 is created on the first pass and reused
                        // afterwards, even if a later pass supplies a different captured state
                        // object.
                        var remembered = composer.rememberedValue()
                        if (remembered === empty) {
                            remembered = StateAction(captured as MutableIntState, 4)
                            composer.updateRememberedValue(remembered)
                        }
                        val onRetry = remembered as Function0<Any?>
                        composer.endReplaceGroup()
                        Theme.chip(retry, 0L, false, false, null, 0.0f, 0, null, onRetry, composer, 100663296, 254)
                        composer.endReplaceGroup()
                    }
                }
                return unit
            }

            1 -> {
                val constraints = scope as BoxScope
                val composer = composerArg as Composer
                // Flags for the BoxScope parameter. If the bits under mask 6 are both clear,
                // nothing is known about the scope yet, so the composer is asked whether it
                // changed: 4 is set when it did, 2 when it did not.
                var flags = (changedArg as Number).toInt()
                if ((flags and 6) == 0) {
                    flags = flags or (if (composer.changed(constraints)) 4 else 2)
                }
                // Starting from 16 with an unchanged scope, the flags become 18, and 18 and 0x13
                // is 18, so the body may be skipped. With a changed scope they become 20, and 20
                // and 0x13 gives 16, so the body runs.
                if ((flags and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    var tabWidth = 64.dp
                    val usableWidth = constraints.d()
                    val spacing = 6f
                    val tabs = ReportCategory.entries
                    // Width each tab gets if all tabs and the 6-unit gaps between them split the
                    // scope value evenly. With four categories and a value of 400, (400 - 3 * 6) /
                    // 4 = 95.5, so tabs grow to 95.5dp. At 200 the result is 45.5, so the 64dp
                    // floor is kept.
                    val fittedWidth = ((usableWidth - (tabs.size - 1) * spacing) / tabs.size).dp
                    // Tabs are at least 64dp wide and share the width when they fit
                    if (tabWidth.compareTo(fittedWidth) < 0) {
                        tabWidth = fittedWidth
                    }
                    // fillMaxWidth keeps the row at the available width, and horizontalScroll lets
                    // tabs held at the 64dp floor extend past it and be scrolled into view. The
                    // scroll state is remembered starting at position 0.
                    val rowModifier = modifier.fillMaxWidth(1.0f).horizontalScroll(rememberScrollState(0))
                    // Tabs are placed left to right with the same 6 used in the width formula, so
                    // the fitted width accounts for exactly the gaps the row inserts.
                    val rowPolicy = rowMeasurePolicy(Arrangement.spacedBy(spacing.dp), Alignment.Top, composer, 6)
                    // Inputs for the node: the key hash and composition locals at this position,
                    // and the modifier resolved against them. They are written into the node right
                    // after it is created or reused.
                    val keyHash = composer.compoundKeyHash
                    val locals = composer.currentCompositionLocalMap
                    val materialized = composer.materialize(rowModifier)
                    val factory = ComposeUiNode.Constructor
                    // Emit the layout node, reusing it when possible
                    composer.startReusableNode()
                    // A new node is created only when the composer is inserting at this position.
                    // Otherwise the existing node is reused, and only its properties are updated
                    // below.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    // Updater.set applies a value to the current node when the node is new or the
                    // value differs from the one stored before, so unchanged properties are not
                    // reapplied.
                    Updater<ComposeUiNode>(composer).set(rowPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(locals, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is written for a new node. Otherwise it is written only when
                    // the value read from the slot table differs from the current hash.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        Updater<ComposeUiNode>(composer).set(keyHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                    // Wraps the per-tab loop in one replace group. The tabs come from
                    // ReportCategory.entries, read once before the loop.
                    composer.startReplaceGroup(402188506)
                    for (tab in tabs) {
                        val pending = payload as ReportsState
                        val counts = pending.counts.value as Map<String, Int?>
                        val key = tab.key
                        // Counts are looked up by the category key. A missing key and a null count
                        // both become 0, so a category absent from the map shows 0 waiting.
                        val value = counts[key] ?: 0
                        // Selection compares by identity with the current tab, so at most one
                        // entry matches the selected value.
                        val selected = pending.selected.value as ReportCategory === tab
                        // The selected tab uses the accent colour even when it has waiting items.
                        // An unselected tab with a count above 0 uses highlight, and one with 0
                        // uses textSecondary. For example, a count of 3 on an unselected tab gives
                        // highlight.
                        val background = if (selected) {
                            ThemeColors.currentTheme().accent
                        } else if (value > 0) {
                            ThemeColors.currentTheme().highlight
                        } else {
                            ThemeColors.currentTheme().textSecondary
                        }
                        val tabModifier = modifier.width(tabWidth.M.dp)
                        // The cheats key gets a fixed label in both languages instead of
                        // Strings.categoryLabel. Each label has the count appended; a count of 2
                        // ends the English text with ": 2 waiting".
                        val label = LocalizedText.localize(
                            (if (key == "cheats") "Нечестная игра" else Strings.categoryLabel(key)) +
                                ": ждут решения " + value,
                            (if (key == "cheats") "Cheating" else Strings.categoryLabel(key)) +
                                ": " + value + " waiting",
                        )
                        composer.startReplaceGroup(402197001)
                        // Unlike ||, or evaluates both sides, so every changed and changedInstance
                        // call runs on each pass. Each of these calls reads and updates its own
                        // slot, and skipping one would shift the slots read after it.
                        val inputsChanged = composer.changedInstance(pending) or composer.changed(tab)
                        val coroutineScope = captured as CoroutineScope
                        val invalid = inputsChanged or composer.changedInstance(coroutineScope) or composer.changed(selected)
                        var remembered = composer.rememberedValue()
                        // The select action is rebuilt whenever the state object, tab, coroutine
                        // scope or selected flag changes, so it closes over the current values.
                        // Otherwise the stored action is reused.
                        if (invalid || remembered === empty) {
                            remembered = SelectCategoryAction(pending, tab, coroutineScope, selected)
                            composer.updateRememberedValue(remembered)
                        }
                        val onSelect = remembered as Function0<Any?>
                        composer.endReplaceGroup()
                        // The tab content is wrapped with composableLambda under a fixed key, so
                        // the composer keeps one lambda instance at this position and updates it
                        // across passes. CategoryTabLabel receives the selection flag, count,
                        // colour and tab computed above.
                        Theme.pressableBox(
                            false, tabModifier, label, false, onSelect,
                            composableLambda(composer, 121049307, true, CategoryTabLabel(selected, value, background, tab)),
                            composer, 196608, 9,
                        )
                    }
                    composer.endReplaceGroup()
                    // Closes the row node opened before the loop. It comes after the group end so
                    // the loop's group stays inside the node.
                    composer.endNode()
                }
                return unit
            }

            2 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // A null GameData shows a column with the no-connection text and a full-width
                    // retry chip. Non-null data is handed on to GameDataContent.
                    val state = payload as GameData?
                    if (state == null) {
                        composer.startReplaceGroup(888450181)
                        // Column children are stacked top to bottom, 8dp apart, and aligned to the
                        // start edge.
                        val columnPolicy = columnMeasurePolicy(Arrangement.spacedBy(8.dp), Alignment.Start, composer, 6)
                        val keyHash = composer.compoundKeyHash
                        val locals = composer.currentCompositionLocalMap
                        val materialized = composer.materialize(modifier)
                        val factory = ComposeUiNode.Constructor
                        // Emit the layout node, reusing it when possible
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(factory)
                        } else {
                            composer.useNode()
                        }
                        Updater<ComposeUiNode>(composer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
                        Updater<ComposeUiNode>(composer).set(locals, ComposeUiNode.SetResolvedCompositionLocals)
                        val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                        if (composer.inserting || composer.rememberedValue() != keyHash) {
                            Updater<ComposeUiNode>(composer).set(keyHash, setKeyHash)
                        }
                        Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                        Theme.styledText(
                            Strings.noConnectionMessage(), 12, ThemeColors.currentTheme().textSecondary, false, null, 0,
                            null, 0.0f, false, composer, 48, 504,
                        )
                        val retry = Strings.tryAgainLabel()
                        val retryColor = ThemeColors.currentTheme().highlight
                        val buttonModifier = modifier.fillMaxWidth(1.0f)
                        val buttonHeight = 44f
                        composer.startReplaceGroup(1263726765)
                        var remembered = composer.rememberedValue()
                        // Remembered with no inputs, the same as in variant 0. The action built
                        // from the captured MutableIntState with 12 is created once, and a
                        // different captured state object on a later pass does not replace it.
                        if (remembered === empty) {
                            remembered = StateAction(captured as MutableIntState, 12)
                            composer.updateRememberedValue(remembered)
                        }
                        val onRetry = remembered as Function0<Any?>
                        composer.endReplaceGroup()
                        Theme.chip(
                            retry, retryColor, false, false, buttonModifier, buttonHeight, 0, null, onRetry, composer,
                            100884480, 204,
                        )
                        // The node is closed before its surrounding replace group, the reverse of
                        // the order in which they were opened.
                        composer.endNode()
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1772447763)
                        // Large font scale switches the content to a single column
                        val singleColumn = (composer.consume(LocalDensity) as Density).q() >= 1.3f
                        // The data and the column flag go to GameDataContent, wrapped with
                        // composableLambda under a fixed key, and passed to c0.c_2.a with a
                        // full-width modifier.
                        c0.c_2.a(
                            modifier.fillMaxWidth(1.0f), null,
                            composableLambda(composer, 1856843786, true, GameDataContent(singleColumn, state, 2)), composer, 3078, 6,
                        )
                        composer.endReplaceGroup()
                    }
                }
                return unit
            }

            3 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The caption combines the item with the view model's game info. Piggy-bank
                    // items show the Savings icon and all other items show Inventory2, with 18dp
                    // of padding above.
                    val info = (captured as GameViewModel).getGameInfo()
                    val item = payload as ItemBox
                    GameScreens.showCaptionedPhoto(
                        Strings.itemName(item, info),
                        Modifier.padding(top = 18.dp),
                        if (item.isPiggyBank()) Icons.Filled.Savings else Icons.Filled.Inventory2,
                        composer, 48, 0,
                    )
                }
                return unit
            }

            4 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val base = Modifier
                    val spacing = 18f
                    // The value 18 serves both as the top padding and as the gap between the text
                    // field and the empty-result hint.
                    val columnModifier = base.padding(top = spacing.dp)
                    val columnPolicy = columnMeasurePolicy(Arrangement.spacedBy(spacing.dp), Alignment.Start, composer, 6)
                    val keyHash = composer.compoundKeyHash
                    val locals = composer.currentCompositionLocalMap
                    val materialized = composer.materialize(columnModifier)
                    val factory = ComposeUiNode.Constructor
                    // Emit the layout node, reusing it when possible
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(locals, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        Updater<ComposeUiNode>(composer).set(keyHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                    val nameState = captured as MutableState<Any?>
                    // The field shows the current state value, which may be null. StateUpdate(6,
                    // nameState) is remembered once with no inputs and serves as the change
                    // callback.
                    val value = nameState.value as String?
                    composer.startReplaceGroup(-1826549974)
                    var remembered = composer.rememberedValue()
                    if (remembered === empty) {
                        remembered = StateUpdate(6, nameState)
                        composer.updateRememberedValue(remembered)
                    }
                    val onValueChange = remembered as Function1<Any?, Any?>
                    composer.endReplaceGroup()
                    DialogUi.textFieldRow(
                        value, onValueChange,
                        LocalizedText.localize("Название точки", "Spot name"),
                        ThemeColors.surfaceLight, null, 13, false, false, false, false, 0, null, null, composer,
                        199728, 0, 8144,
                    )
                    composer.startReplaceGroup(-1826547120)
                    // The hint appears only when the result list is empty. It sits in its own
                    // group, so it can appear and disappear without shifting the slots of what
                    // follows.
                    if ((payload as List<*>).isEmpty()) {
                        Theme.styledText(
                            LocalizedText.localize(
                                "Ничего не нашлось. Проверь название точки.",
                                "Nothing found. Check the spot name.",
                            ),
                            12, ThemeColors.currentTheme().textSecondary, false, null, 0, null, 0.0f, false, composer, 48,
                            504,
                        )
                    }
                    composer.endReplaceGroup()
                    composer.endNode()
                }
                return unit
            }

            5 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val label = LocalizedText.localize("МАРКИ", "STAMPS")
                    // Sums the counts of the payload keys from the captured map, where missing
                    // keys and null counts add 0. With keys a and b and a map holding a = 3 and b
                    // = null, the total is 3.
                    val total = (payload as List<*>).sumOf {
                        (captured as LinkedHashMap<String, Int?>)[it as String?] ?: 0
                    }
                    GameScreens.drawLabeledValue(
                        label, total, ThemeColors.surfaceLight,
                        Modifier.padding(top = 18.dp),
                        null, composer, 3456, 16,
                    )
                }
                return unit
            }

            6 -> {
                val composer = composerArg as Composer
                // The payload notice takes priority. When it is null, the FeedbackState value is
                // used, and when both are null nothing is emitted. There is no skip check here, so
                // the branch runs on every call.
                var warning = payload as Notice?
                if (warning == null) {
                    warning = (captured as FeedbackState).value
                    if (warning == null) {
                        return unit
                    }
                }
                val paddedModifier = modifier.padding(horizontal = 16.dp)
                val background = ThemeColors.currentTheme().surface
                val shape = RectangleShape
                // The background is applied before the border and end padding. It fills the area
                // inside the 16dp side inset, and the 10dp end padding lies inside the border.
                val filled = paddedModifier.background(background, shape)
                val color = warning.color
                // The border uses the notice colour at 70% opacity, while the accent bar below
                // uses it fully opaque.
                val rowModifier = filled.border(1.dp, color.copy(alpha = 0.7f), shape).padding(end = 10.dp
                )
                // Children sit left to right and are vertically centred, so the 36dp bar lines up
                // with the middle of the text.
                val rowPolicy = rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
                val keyHash = composer.compoundKeyHash
                val locals = composer.currentCompositionLocalMap
                val materialized = composer.materialize(rowModifier)
                val factory = ComposeUiNode.Constructor
                // Emit the layout node, reusing it when possible
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(rowPolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(locals, ComposeUiNode.SetResolvedCompositionLocals)
                val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != keyHash) {
                    Updater<ComposeUiNode>(composer).set(keyHash, setKeyHash)
                }
                Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                // Colored accent bar at the start of the row
                Box(
                    modifier.width(3.dp).height(36.dp).background(color, shape),
                    composer, 0
                )
                Spacer(modifier.width(6.dp))
                val textModifier = modifier.padding(vertical = 8.dp)
                val fontSize: Int? = 12
                // The text uses the notice colour with 8dp vertical padding. This branch passes 3
                // as the sixth argument, where variant 8 passes 2.
                Theme.styledText(warning.text, fontSize, warning.color, true, textModifier, 3, null, 0.0f, false, composer, 224304, 448)
                composer.endNode()
                return unit
            }

            7 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Each loot entry emits its own 64dp-wide column node, opened and closed
                    // inside the loop, so the node count follows the list size. Entries have no
                    // keys and match earlier ones by position.
                    for (item in payload as ArrayList<LootEntry>) {
                        val art = InventoryItem(item.itemId)
                        val cellModifier = modifier.width(64.dp)
                        val alignment = Alignment.CenterHorizontally
                        // Icon and count are centred horizontally, 2dp apart.
                        val columnPolicy = columnMeasurePolicy(Arrangement.spacedBy(2.dp), alignment, composer, 54)
                        val keyHash = composer.compoundKeyHash
                        val locals = composer.currentCompositionLocalMap
                        val materialized = composer.materialize(cellModifier)
                        val factory = ComposeUiNode.Constructor
                        // Emit the layout node, reusing it when possible
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(factory)
                        } else {
                            composer.useNode()
                        }
                        Updater<ComposeUiNode>(composer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
                        Updater<ComposeUiNode>(composer).set(locals, ComposeUiNode.SetResolvedCompositionLocals)
                        val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                        if (composer.inserting || composer.rememberedValue() != keyHash) {
                            Updater<ComposeUiNode>(composer).set(keyHash, setKeyHash)
                        }
                        Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                        val iconSize = 36f
                        // The player is read from the view model once per entry. Its colour hex,
                        // null when there is no player, sets the icon tint.
                        val profile = (captured as GameViewModel).getPlayer()
                        val tint = Theme.parseColor(profile?.colorHex)
                        GameScreens3.itemIcon(art, iconSize, tint, null, composer, 48, 20)
                        // The label is the multiplication sign followed by the count, so a count
                        // of 5 shows ×5, coloured by the item's display colour.
                        Theme.styledText("×" + item.count, 11, art.displayColor(), true, null, 0, null, 0.0f, false, composer, 3120, 496)
                        composer.endNode()
                    }
                }
                return unit
            }

            8 -> {
                val composer = composerArg as Composer
                // Same fallback as variant 6, but read from a plain MutableState. If both notices
                // are null nothing is emitted, and changedArg is never consulted.
                var maybeNotice = payload as Notice?
                if (maybeNotice == null) {
                    maybeNotice = (captured as MutableState<Any?>).value as Notice?
                    if (maybeNotice == null) {
                        return unit
                    }
                }
                val base = Modifier
                val shadowColor = maybeNotice.color
                val gap = 6f
                // The notice colour is passed twice to l5.d_2.E along with the 6 gap. The same gap
                // also sets the spacer width after the bar.
                val shadowed = l5.d_2.E(base, gap, null, shadowColor, shadowColor, 6)
                // Uses the theme background at 85% opacity, whereas variant 6 uses the opaque
                // surface colour and a 16dp side inset.
                val background = ThemeColors.currentTheme().background.copy(alpha = 0.85f)
                val shape = RectangleShape
                val filled = shadowed.background(background, shape)
                val color = maybeNotice.color
                val rowModifier = filled.border(1.dp, color.copy(alpha = 0.7f), shape).padding(end = 10.dp
                )
                val rowPolicy = rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
                val keyHash = composer.compoundKeyHash
                val locals = composer.currentCompositionLocalMap
                val materialized = composer.materialize(rowModifier)
                val factory = ComposeUiNode.Constructor
                // Emit the layout node, reusing it when possible
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(rowPolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(locals, ComposeUiNode.SetResolvedCompositionLocals)
                val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != keyHash) {
                    Updater<ComposeUiNode>(composer).set(keyHash, setKeyHash)
                }
                Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                // Colored accent bar at the start of the row
                Box(
                    base.width(3.dp).height(36.dp).background(color, shape),
                    composer, 0
                )
                Spacer(base.width(gap.dp))
                val textModifier = base.padding(vertical = 8.dp)
                val fontSize: Int? = 12
                Theme.styledText(maybeNotice.text, fontSize, maybeNotice.color, true, textModifier, 2, null, 0.0f, false, composer, 224304, 448)
                composer.endNode()
                return unit
            }

            9 -> {
                val composer = composerArg as Composer
                val sound = payload as SoundSettings
                // When sound is disabled, the row receives 0 regardless of the stored volume.
                // Otherwise it gets the value read from sound.volume.
                val volume = if (sound.enabled.value as Boolean) sound.volume.h() else 0
                val value = (captured as MutableState<Any?>).value as Boolean
                val rowModifier = Modifier.padding(bottom = 6.dp)
                composer.startReplaceGroup(-635233488)
                // Both callbacks are keyed on the same SoundSettings object but sit in separate
                // groups, each with its own changed call, because every changed call uses its own
                // slot. When the object changes, both callbacks are rebuilt.
                val soundChanged = composer.changed(sound)
                var rememberedChange = composer.rememberedValue()
                if (soundChanged || rememberedChange === empty) {
                    rememberedChange = SoundSettingsCallback(sound, 1)
                    composer.updateRememberedValue(rememberedChange)
                }
                val onVolumeChange = rememberedChange as Function1<Any?, Any?>
                composer.endReplaceGroup()
                composer.startReplaceGroup(-635231945)
                val soundChangedAgain = composer.changed(sound)
                var rememberedFinish = composer.rememberedValue()
                if (soundChangedAgain || rememberedFinish === empty) {
                    rememberedFinish = IndexedAction(18, sound)
                    composer.updateRememberedValue(rememberedFinish)
                }
                val onVolumeFinished = rememberedFinish as Function0<Any?>
                composer.endReplaceGroup()
                SettingsScreens.volumeRow(volume, value, rowModifier, onVolumeChange, onVolumeFinished, composer, 384)
                return unit
            }

            else -> {
                val composer = composerArg as Composer
                // The panel modifier is dimmed according to the Boolean in the payload state. The
                // box places its child at the top-start corner without propagating minimum
                // constraints.
                val boxModifier = SettingsScreens.dimmed(
                    Theme.panel(modifier.fillMaxWidth(1.0f)),
                    (payload as MutableState<Any?>).value as Boolean,
                )
                val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                val keyHash = composer.compoundKeyHash
                val locals = composer.currentCompositionLocalMap
                val materialized = composer.materialize(boxModifier)
                val factory = ComposeUiNode.Constructor
                // Emit the layout node, reusing it when possible
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(boxPolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(locals, ComposeUiNode.SetResolvedCompositionLocals)
                val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != keyHash) {
                    Updater<ComposeUiNode>(composer).set(keyHash, setKeyHash)
                }
                Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                val label = LocalizedText.localize(
                    "ПРИГЛУШАТЬ МУЗЫКУ ПОД ГОЛОС",
                    "LOWER MUSIC DURING VOICE",
                )
                // The toggle shows the captured Boolean state. StateUpdate(14, duckState) is its
                // change callback, remembered once with no inputs.
                val duckState = captured as MutableState<Any?>
                val value = duckState.value as Boolean
                composer.startReplaceGroup(-955105992)
                var remembered = composer.rememberedValue()
                if (remembered === empty) {
                    remembered = StateUpdate(14, duckState)
                    composer.updateRememberedValue(remembered)
                }
                val onCheckedChange = remembered as Function1<Any?, Any?>
                composer.endReplaceGroup()
                DialogUi.toggleRow(label, value, onCheckedChange, 0L, 0, composer, 384, 24)
                // Closes the box node, whose only child is the toggle row.
                composer.endNode()
                return unit
            }
        }
        }
        // Runs the body just built with composerArg and 0. The flags the branches test come from
        // changedArg, which the lambda captured, not from this 0.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composerArg as Composer, 0)
        return unit
    }
}
