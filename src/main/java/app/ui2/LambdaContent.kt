/*
 * Renders one of many small pieces of game UI inside a Compose composition, with the piece chosen
 * by a fixed integer kind. invoke receives an item or scope argument, the Composer and a Number of
 * change flags. It then runs a single when block. Most branches cast those arguments and pass
 * them, with the shared viewModel, to a named composable. Kinds 0, 2 and 3 instead build a layout
 * node directly: they open a reusable node, create or reuse it, set its measure policy, locals,
 * key hash and modifier, emit the children, then close the node.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import androidx.compose.ui.unit.times

/**
 * Each instance always renders the same kind for its whole lifetime. Every branch passes viewModel
 * on to its content, so one GameViewModel drives all kinds.
 */
@OptIn(InternalComposeApi::class)
class LambdaContent(
    val kind: Int,
    val viewModel: GameViewModel
) : Function3<Any?, Any?, Any?, Unit> {
    /**
     * p2 must be a Composer in every branch. The type p1 must have depends on kind: a scope, a
     * model item, a String or Unit. A mismatched argument throws ClassCastException at the cast.
     * Kinds 1 to 5 and 22 never read p3, so p3 is only cast in the remaining branches.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        // The branches read p1, p2 and p3 from invoke itself, not from this lambda's own
        // parameters.
        val content: @Composable () -> Unit = {
        when (kind) {
            // Kind 0 draws a column aligned to the end edge: the player's display name sized to
            // the available width, a direction label, and a localized "my profile" link.
            0 -> {
                val boxScope = p1 as BoxWithConstraintsScope
                val composer = p2 as Composer
                var dirty = (p3 as Number).toInt()
                // When the caller left the argument bits of 6 unset, 4 is recorded if the scope
                // changed and 2 if not. Example: p3 = 16 with an unchanged scope gives 16 or 2 =
                // 18.
                if ((dirty and 6) == 0) {
                    dirty = dirty or if (composer.changed(boxScope)) 4 else 2
                }
                // Continuing the example, 18 and 0x13 = 18, so when the composer is skipping, the
                // whole group is skipped. A changed scope gives 20, whose mask is 16, so the
                // content is recomposed.
                if ((dirty and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Falls back from nick to name to a dash when the player is null or both
                    // fields are null.
                    val displayName = viewModel.player?.nick ?: viewModel.player?.name ?: "—"
                    val maxWidth = boxScope.maxWidth
                    val measurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.End, composer, 0)
                    // Key hash, composition locals and the materialized modifier are read before
                    // the node is opened. The Updater block below then writes them onto the node.
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = composer.materialize(Modifier)
                    // Must be balanced by the endNode after the three texts. Nodes emitted between
                    // the two calls become children of this column.
                    composer.startReusableNode()
                    // inserting is true only on first composition of this slot, so a new node is
                    // built. Afterwards the node already at this position is reused.
                    if (composer.inserting) {
                        composer.createNode(ComposeUiNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    // Updater.set applies a value only when the node is new or the value differs
                    // from the one remembered for it, so unchanged properties cost no node update
                    // on recomposition.
                    with(Updater<ComposeUiNode>(composer)) {
                        set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                        set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                        set(keyHash, ComposeUiNode.SetCompositeKeyHash)
                        set(materialized, ComposeUiNode.SetModifier)
                    }
                    // The name's font size comes from shrinkFontSize, given the text, the column's
                    // max width, a base of 15 and the current density.
                    val f = shrinkFontSize(displayName, maxWidth, 15f, composer.consume(LocalDensity).density)
                    // Colour follows the player's faction, and a null faction is passed through
                    // unchanged.
                    Theme.styledText(displayName, f, Theme.accentColor(viewModel.player?.faction), true, null, 1, null, 0f, false, composer, 199680, 464)
                    Theme.styledText(Labels.directionLabel(viewModel.player?.faction), 12, ThemeColors.currentTheme().textSecondary, false, null, 0, null, 0f, false, composer, 48, 504)
                    // localize is given the Russian text first and the English text second, as in
                    // every call in this class.
                    Theme.styledText(LocalizedText.localize("МОЙ ПРОФИЛЬ ›", "MY PROFILE ›"), 12, ThemeColors.currentTheme().accent, true, null, 0, null, 0f, false, composer, 3120, 496)
                    composer.endNode()
                }
            }
            // The scope cast only checks the type. ContinueAction receives just the viewModel and
            // the Composer.
            1 -> {
                p1 as AnimatedVisibilityScope
                ContinueAction(viewModel, p2 as Composer, 0)
            }
            // Kind 2 draws a bordered row for play on another phone: an icon, text that stretches,
            // and a button to play here.
            2 -> {
                p1 as AnimatedVisibilityScope
                val composer = p2 as Composer
                // The 16/3 outer padding is applied first, so the background and border fill only
                // the area inside it. The final padding insets the row's children from the border.
                val modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(horizontal = 16.dp, vertical = 3.dp)
                    .background(ThemeColors.currentTheme().surfaceLight, RectangleShape)
                    .border(1.dp, ThemeColors.currentTheme().alert.copy(alpha = 0.6f), RectangleShape)
                    .padding(start = 12.dp, top = 6.dp, end = 8.dp, bottom = 6.dp)
                // Children are laid out from the start edge and centred vertically.
                val measurePolicy = rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
                val keyHash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalMap
                val materialized = composer.materialize(modifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(ComposeUiNode.Constructor)
                } else {
                    composer.useNode()
                }
                with(Updater<ComposeUiNode>(composer)) {
                    set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    set(keyHash, ComposeUiNode.SetCompositeKeyHash)
                    set(materialized, ComposeUiNode.SetModifier)
                }
                AppIcon(otherDeviceIcon(), ThemeColors.currentTheme().alert, 15.dp, null, null, composer, 384, 24)
                // The weight of 1 with fill lets the text take all width left between the icon and
                // the button, with 10.dp on each side.
                Theme.styledText(
                    LocalizedText.localize("Играешь на другом телефоне", "Playing on another phone"),
                    11,
                    ThemeColors.currentTheme().text,
                    true,
                    LayoutWeightElement(1f, true).padding(horizontal = 10.dp),
                    0,
                    null,
                    0f,
                    false,
                    composer,
                    3120,
                    480
                )
                // Both the label and enabled read missionsEnabled. While it is true, the button
                // shows "…" and is disabled.
                val label = if (viewModel.missionsEnabled.value) "…" else LocalizedText.localize("ИГРАТЬ ЗДЕСЬ", "PLAY HERE")
                val color = ThemeColors.currentTheme().alert
                val enabled = !viewModel.missionsEnabled.value
                // The replace group isolates this remembered slot. The ViewModelAction is rebuilt
                // only when the viewModel instance changes or nothing has been stored yet.
                composer.startReplaceGroup(76603723)
                val invalid = composer.changedInstance(viewModel)
                var onPlayHere = composer.rememberedValue()
                // Composer.Empty is what rememberedValue returns when the slot has never been
                // written.
                if (invalid || onPlayHere === Composer.Empty) {
                    onPlayHere = ViewModelAction(15, viewModel)
                    composer.updateRememberedValue(onPlayHere)
                }
                composer.endReplaceGroup()
                ActionButton(label, color, false, enabled, null, 34.dp, 0, null, onPlayHere as () -> Unit, composer, 196608, 212)
                // Closes the row node opened by startReusableNode above, after the icon, text and
                // button were emitted into it.
                composer.endNode()
            }
            // Kind 3 draws a row for map view with a back button. spacedBy puts 10.dp between each
            // pair of children.
            3 -> {
                p1 as AnimatedVisibilityScope
                val composer = p2 as Composer
                // The background uses the theme background at 0.92 alpha, so the content beneath
                // shows through slightly.
                val modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(horizontal = 16.dp)
                    .background(ThemeColors.currentTheme().background.copy(alpha = 0.92f), RectangleShape)
                    .border(1.dp, ThemeColors.currentTheme().accent.copy(alpha = 0.6f), RectangleShape)
                    .padding(start = 12.dp, top = 4.dp, end = 6.dp, bottom = 4.dp)
                val measurePolicy = rowMeasurePolicy(Arrangement.spacedBy(10.dp), Alignment.CenterVertically, composer, 54)
                val keyHash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalMap
                val materialized = composer.materialize(modifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(ComposeUiNode.Constructor)
                } else {
                    composer.useNode()
                }
                with(Updater<ComposeUiNode>(composer)) {
                    set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    set(keyHash, ComposeUiNode.SetCompositeKeyHash)
                    set(materialized, ComposeUiNode.SetModifier)
                }
                AppIcon(mapIcon(), ThemeColors.currentTheme().accent, 14.dp, null, null, composer, 384, 24)
                // Weight 1 with fill makes the caption absorb all free width, pushing the button
                // to the end edge.
                Theme.styledText(
                    LocalizedText.localize("Просмотр карты", "Map view"),
                    11,
                    ThemeColors.currentTheme().text,
                    true,
                    LayoutWeightElement(1f, true),
                    1,
                    null,
                    0f,
                    false,
                    composer,
                    199728,
                    448
                )
                val label = LocalizedText.localize("ВЕРНУТЬСЯ", "BACK")
                val color = ThemeColors.currentTheme().accent
                // Same remembered-callback pattern as kind 2, but it builds ViewModelAction 17
                // instead of 15.
                composer.startReplaceGroup(-250784206)
                val invalid = composer.changedInstance(viewModel)
                var onBack = composer.rememberedValue()
                if (invalid || onBack === Composer.Empty) {
                    onBack = ViewModelAction(17, viewModel)
                    composer.updateRememberedValue(onBack)
                }
                composer.endReplaceGroup()
                ActionButton(label, color, true, false, null, 32.dp, 11, null, onBack as () -> Unit, composer, 1769856, 152)
                // Closes the row node opened for kind 3.
                composer.endNode()
            }
            // Kinds 4 and 5 are identical: only the mission's id reaches MissionCard, not the
            // Mission object.
            4 -> {
                val mission = p1 as Mission
                MissionCard(viewModel, mission.id, p2 as Composer, 0)
            }
            5 -> {
                val mission = p1 as Mission
                MissionCard(viewModel, mission.id, p2 as Composer, 0)
            }
            // Kind 6 ignores its Unit argument. Example with mask 0x11: p3 = 16 gives 16, so the
            // group is skipped while skipping. p3 = 17 has bit 0 set, gives 17, and always
            // recomposes.
            6 -> {
                p1 as Unit
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    PlacesFooter(viewModel, composer, 0)
                }
            }
            // Kind 7 switches on the BaseTag. A BoxId shows BoxScreen, NoneState.INSTANCE shows
            // the stamps screen, and any other value throws.
            7 -> {
                val baseState = p1 as BaseTag
                val composer = p2 as Composer
                var dirty = (p3 as Number).toInt()
                if ((dirty and 6) == 0) {
                    dirty = dirty or if (composer.changed(baseState)) 4 else 2
                }
                if ((dirty and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Both callbacks are keyed on this consumed action, so a new value of
                    // LocalStampsMapAction rebuilds them.
                    val thenStampsMap = composer.consume(LocalStampsMapAction)
                    if (baseState is BoxId) {
                        // Each branch opens its own outer replace group with a distinct key.
                        // Switching between BoxId and NoneState therefore replaces the slots
                        // instead of reusing those of the other branch.
                        composer.startReplaceGroup(1350547412)
                        composer.startReplaceGroup(1350548032)
                        val invalid = composer.changed(thenStampsMap)
                        var onBoxAction = composer.rememberedValue()
                        if (invalid || onBoxAction === Composer.Empty) {
                            // CallbackAction 15 here and 16 in the stamps branch wrap the same
                            // consumed action.
                            onBoxAction = CallbackAction(15, thenStampsMap)
                            composer.updateRememberedValue(onBoxAction)
                        }
                        composer.endReplaceGroup()
                        BoxScreen(baseState.id, 0, onBoxAction as () -> Unit, composer, viewModel)
                        composer.endReplaceGroup()
                    } else {
                        if (baseState != NoneState.INSTANCE) {
                            // An empty group is opened and closed before throwing, matching the
                            // group structure of the other two branches.
                            composer.startReplaceGroup(1350546012)
                            composer.endReplaceGroup()
                            throw NoWhenBranchMatchedException()
                        }
                        composer.startReplaceGroup(1350549842)
                        val title = LocalizedText.localize("МАРКИ", "STAMPS")
                        composer.startReplaceGroup(1350551392)
                        val invalid = composer.changed(thenStampsMap)
                        var onStampsAction = composer.rememberedValue()
                        if (invalid || onStampsAction === Composer.Empty) {
                            onStampsAction = CallbackAction(16, thenStampsMap)
                            composer.updateRememberedValue(onStampsAction)
                        }
                        composer.endReplaceGroup()
                        // StampsScreen gets NoOpAdapter.instance and the localized title,
                        // alongside the remembered callback.
                        StampsScreen(viewModel, NoOpAdapter.instance, title, onStampsAction as () -> Unit, composer, 48)
                        composer.endReplaceGroup()
                    }
                }
            }
            // Kinds 8, 10, 16 and 19 are identical CodeEntryCard branches.
            8 -> {
                val codeEntry = p1 as CodeEntry
                val composer = p2 as Composer
                var dirty = (p3 as Number).toInt()
                if ((dirty and 6) == 0) {
                    dirty = dirty or if (composer.changed(codeEntry)) 4 else 2
                }
                if ((dirty and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Shifting by 3 and masking with 0x70 moves the entry's flags into the bits
                    // for CodeEntryCard's second parameter. Example: dirty 18 becomes 144 and 0x70
                    // = 16, and dirty 20 becomes 32.
                    CodeEntryCard(viewModel, codeEntry, null, composer, (dirty shl 3) and 0x70, 4)
                }
            }
            // Kinds 9, 11, 17 and 20 are identical. They skip no work here and pass p3 straight
            // on, shifted, so p3 = 2 reaches KeyCardRequestCard as 16.
            9 -> {
                val keyCardRequest = p1 as KeyCardRequest
                KeyCardRequestCard(viewModel, keyCardRequest, p2 as Composer, ((p3 as Number).toInt() shl 3) and 0x70)
            }
            10 -> {
                val codeEntry = p1 as CodeEntry
                val composer = p2 as Composer
                var dirty = (p3 as Number).toInt()
                if ((dirty and 6) == 0) {
                    dirty = dirty or if (composer.changed(codeEntry)) 4 else 2
                }
                if ((dirty and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    CodeEntryCard(viewModel, codeEntry, null, composer, (dirty shl 3) and 0x70, 4)
                }
            }
            11 -> {
                val keyCardRequest = p1 as KeyCardRequest
                KeyCardRequestCard(viewModel, keyCardRequest, p2 as Composer, ((p3 as Number).toInt() shl 3) and 0x70)
            }
            // Kinds 12 and 18 are identical, using the same shift for the ItemCardRequest.
            12 -> {
                val itemCardRequest = p1 as ItemCardRequest
                ItemCardRequestCard(viewModel, itemCardRequest, p2 as Composer, ((p3 as Number).toInt() shl 3) and 0x70)
            }
            // Kind 13 ignores its lazy item scope and shows the inventory header inset 16.dp on
            // both sides.
            13 -> {
                p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    InventoryHeader(viewModel, Modifier.padding(horizontal = 16.dp), composer, 48)
                }
            }
            // Kinds 14 and 15 are identical and show ItemsList with a null second argument.
            14 -> {
                p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    ItemsList(viewModel, null, composer, 0)
                }
            }
            15 -> {
                p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    ItemsList(viewModel, null, composer, 0)
                }
            }
            16 -> {
                val codeEntry = p1 as CodeEntry
                val composer = p2 as Composer
                var dirty = (p3 as Number).toInt()
                if ((dirty and 6) == 0) {
                    dirty = dirty or if (composer.changed(codeEntry)) 4 else 2
                }
                if ((dirty and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    CodeEntryCard(viewModel, codeEntry, null, composer, (dirty shl 3) and 0x70, 4)
                }
            }
            17 -> {
                val keyCardRequest = p1 as KeyCardRequest
                KeyCardRequestCard(viewModel, keyCardRequest, p2 as Composer, ((p3 as Number).toInt() shl 3) and 0x70)
            }
            18 -> {
                val itemCardRequest = p1 as ItemCardRequest
                ItemCardRequestCard(viewModel, itemCardRequest, p2 as Composer, ((p3 as Number).toInt() shl 3) and 0x70)
            }
            19 -> {
                val codeEntry = p1 as CodeEntry
                val composer = p2 as Composer
                var dirty = (p3 as Number).toInt()
                if ((dirty and 6) == 0) {
                    dirty = dirty or if (composer.changed(codeEntry)) 4 else 2
                }
                if ((dirty and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    CodeEntryCard(viewModel, codeEntry, null, composer, (dirty shl 3) and 0x70, 4)
                }
            }
            20 -> {
                val keyCardRequest = p1 as KeyCardRequest
                KeyCardRequestCard(viewModel, keyCardRequest, p2 as Composer, ((p3 as Number).toInt() shl 3) and 0x70)
            }
            // Kind 21 picks a card size for the ticket grid from the available width, then hands
            // four slot contents to TicketGrid.
            21 -> {
                val boxWithConstraintsScope = p1 as BoxWithConstraintsScope
                val composer = p2 as Composer
                var dirty = (p3 as Number).toInt()
                if ((dirty and 6) == 0) {
                    dirty = dirty or if (composer.changed(boxWithConstraintsScope)) 4 else 2
                }
                if ((dirty and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val maxWidth = boxWithConstraintsScope.maxWidth
                    val density = composer.consume(LocalDensity).density
                    // Padding and gaps are counted twice each, once for each side or between-card
                    // slot across the row.
                    val outerPad = CardSizes.edgePadding * 2f
                    val gaps = CardSizes.gap * 2f
                    val available = maxWidth - outerPad - gaps
                    // The cap is the smaller of 66.dp and a third of the available width. Example:
                    // 150.dp available gives 50.dp, and 240.dp gives 66.dp.
                    val cap = 66.dp.coerceAtMost(available / 3)
                    // Wider cards only while the text on them stays large enough
                    val fits = (cap.value - 8f) / 3.72f / maxOf(0.5f, density) >= 11f && available >= 104.dp
                    // Example with cap 50.dp and available 150.dp: at density 1, 42 / 3.72 = 11.29
                    // ≥ 11, so it fits and uses CardSizes(50.dp). At density 2 the result is 5.65,
                    // so it uses 66.dp. Densities below 0.5 count as 0.5.
                    val baseSize = if (fits) CardSizes(cap) else CardSizes(66.dp)
                    // True only when settings equals "us" exactly.
                    val isUs = viewModel.settings == "us"
                    // Width never drops below 140.dp. Height is two shared card heights plus one
                    // gap, taken from CardSizes, not from baseSize.
                    val gridContentSize = packSize(
                        max(140.dp, boxWithConstraintsScope.maxWidth - outerPad - gaps),
                        2f * CardSizes.cardHeight + CardSizes.gap
                    )
                    // rememberComposableLambda keeps one lambda instance per key across
                    // recompositions and updates its captured content. The grid slots therefore
                    // stay stable while baseSize and the computed size change.
                    TicketGrid(
                        baseSize,
                        rememberComposableLambda(722961927, true, ViewModelContent(17, viewModel)),
                        rememberComposableLambda(1316450598, true, ViewModelContent(18, viewModel)),
                        rememberComposableLambda(1909939269, true, CardSizeContent(viewModel, 14, baseSize)),
                        rememberComposableLambda(-1791539356, true, ConstraintContent(viewModel, gridContentSize, isUs, 2)),
                        composer,
                        28080
                    )
                }
            }
            // Kind 22 renders the portal through fontScaleCap with PLAY and never reads p3.
            22 -> {
                val portal = p1 as Portal
                val composer = p2 as Composer
                Theme.fontScaleCap(
                    PlaybackSpeed.PLAY,
                    rememberComposableLambda(384509991, true, PortalContent(portal, viewModel, 5)),
                    composer,
                    54
                )
            }
            23 -> {
                val pile = p1 as Pile
                // A shift of 6 with mask 0x380 places the pile's flags in PileDetails' third
                // parameter bits. For example, 2 becomes 128.
                PileDetails(viewModel, pile.id, pile, p2 as Composer, ((p3 as Number).toInt() shl 6) and 0x380)
            }
            // Kind 24 only checks that its key is a String. StringKeyedContent receives the
            // viewModel alone.
            24 -> {
                p1 as String
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    StringKeyedContent(viewModel, composer, 0)
                }
            }
            25 -> {
                val missionProgress = p1 as MissionProgress
                val composer = p2 as Composer
                var dirty = (p3 as Number).toInt()
                if ((dirty and 6) == 0) {
                    dirty = dirty or if (composer.changed(missionProgress)) 4 else 2
                }
                if ((dirty and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The progress item's flags are shifted into MissionProgressRow's second
                    // parameter bits, as in the CodeEntryCard branches.
                    MissionProgressRow(viewModel, missionProgress, composer, (dirty shl 3) and 0x70)
                }
            }
            // Kind 26 wraps the list entry's content in fontScaleCap with LIST, once the entry is
            // found to have changed or skipping is off.
            26 -> {
                val listEntry = p1 as ListEntry
                val composer = p2 as Composer
                var dirty = (p3 as Number).toInt()
                if ((dirty and 6) == 0) {
                    dirty = dirty or if (composer.changed(listEntry)) 4 else 2
                }
                if ((dirty and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Theme.fontScaleCap(
                        PlaybackSpeed.LIST,
                        rememberComposableLambda(874086986, true, ListItemContent(viewModel, listEntry, 2)),
                        composer,
                        54
                    )
                }
            }
            else -> {
                // Any kind outside 0 to 26, including negatives, lands here and expects a Unit
                // argument.
                p1 as Unit
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    FallbackContent(viewModel, composer, 0)
                }
            }
        }
        }
        // The content block is called through the (Composer, Int) shape with p2 and a change value
        // of 0. The when block inside still uses invoke's own p3.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(p2 as Composer, 0)
    }

}
