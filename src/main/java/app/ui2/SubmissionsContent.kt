/*
 * One function object with two bodies chosen by mode: the constructor taking a GameViewModel
 * selects the tile row, and the one taking a stamp list selects a lazy list entry. invoke casts
 * its four untyped arguments to that body's parameters, so callers must pass a RowScope, a Dp, a
 * Composer and flags for mode 0, or a LazyItemScope, an index, a Composer and flags otherwise.
 * Each body checks its dirty bits first, then emits buttons whose click handlers are remembered in
 * the composition so later passes reuse them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.art.rewardIcon
import app.drawables.submissionsIcon
import app.icons.cipherIcon

/**
 * Shared content body: mode 0 draws the tile row (cipher, submissions, reward),
 * mode 1 draws one round entry of a lazy list.
 */
internal class SubmissionsContent private constructor(
    private val mode: Int,
    private val payload: Any,
    private val selectionState: MutableState<*>,
    private val dialogState: MutableState<*>,
) : (Any?, Any?, Any?, Any?) -> Unit {

    /**
     * Mode 1; selectionState must really be a MutableIntState, because renderItem casts it back to
     * one for TaskRunnable2.
     */
    constructor(stamps: List<*>, selectionState: MutableIntState, dialogState: MutableState<*>) :
        this(1, stamps, selectionState, dialogState)

    /**
     * Takes dialogState before selectionState, the opposite of the stamp constructor; both end up
     * in the same fields.
     */
    constructor(kb: GameViewModel, dialogState: MutableState<*>, selectionState: MutableState<*>) :
        this(0, kb, selectionState, dialogState)

    private fun render(`$this$TileRow`: RowScope, width: Float, `$composer`: Composer, `$changed`: Int) {
        // Slot 0 (bits 0x6) tracks the row scope and slot 1 (bits 0x30) the width; any slot the
        // caller left unset is filled from composer.changed, with 4 or 32 meaning changed and 2 or
        // 16 unchanged.
        var dirty = if ((`$changed` and 6) == 0) {
            (if (`$composer`.changed(`$this$TileRow`)) 4 else 2) or `$changed`
        } else {
            `$changed`
        }
        if ((`$changed` and 0x30) == 0) {
            dirty = dirty or (if (`$composer`.changed(width)) 32 else 16)
        }
        // Skips only when 0x93 masks to 146, i.e. 2 | 16 | 128: both parameters unchanged, the
        // force bit clear, and skipping allowed.
        if ((dirty and 0x93) == 146 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
            return
        }
        // Emits the tiles in order; widthDirty moves the width's change bits into the slot
        // titledButton reads, e.g. 32 shl 21 is 0x4000000, which survives the 0xe000000 mask.
        val body: @Composable () -> Unit = {
        val cipherTitle = LocalizedText.localize("ШИФРОВКА", "CIPHER")
        val cipherModifier = with(`$this$TileRow`) { Modifier.weight(1.0f, true) }.fillMaxHeight()
        `$composer`.startReplaceGroup(-424851046)
        var cipherClick = `$composer`.rememberedValue()
        if (cipherClick == Composer.Empty) {
            // Created on first composition and afterwards read back from the slot, with no key,
            // since it only captures dialogState.
            cipherClick = StateAction(23, dialogState)
            `$composer`.updateRememberedValue(cipherClick)
        }
        `$composer`.endReplaceGroup()
        // Shifts the width's dirty bits to the width parameter of titledButton.
        val widthDirty = dirty shl 21 and 0xe000000
        GameScreens.titledButton(
            cipherTitle, cipherModifier, cipherIcon(), 0L,
            false, null, Dp(width), cipherClick as () -> Unit, `$composer`, widthDirty or 0x30000000, 248
        )

        val boxModifier = with(`$this$TileRow`) { Modifier.weight(1.0f, true) }.fillMaxHeight()
        val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
        val boxKeyHash = `$composer`.compoundKeyHash
        val boxLocals = `$composer`.currentCompositionLocalMap
        val boxMaterialized = `$composer`.materialize(boxModifier)
        `$composer`.startReusableNode()
        if (`$composer`.inserting) {
            // The submissions box node is created on first insertion and reused afterwards; the
            // endNode after the badge closes it, so the button and badge are its children.
            `$composer`.createNode(ComposeUiNode.Constructor)
        } else {
            `$composer`.useNode()
        }
        Updater<ComposeUiNode>(`$composer`).set(boxPolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(`$composer`).set(boxLocals, ComposeUiNode.SetResolvedCompositionLocals)
        if (`$composer`.inserting || `$composer`.rememberedValue() != boxKeyHash) {
            // The box's key hash is applied again only when inserting or when it changed.
            `$composer`.updateRememberedValue(boxKeyHash)
            `$composer`.apply(boxKeyHash, ComposeUiNode.SetCompositeKeyHash)
        }
        Updater<ComposeUiNode>(`$composer`).set(boxMaterialized, ComposeUiNode.SetModifier)

        val kb = payload as GameViewModel
        val updateCount = SubsBadge.countUnseen(kb.player?.id)
        val title = LocalizedText.localize("МОИ ЗАЯВКИ", "MY SUBMISSIONS")
        val titleModifier = Modifier.fillMaxWidth(1.0f).fillMaxHeight()
        val titleIcon = submissionsIcon()
        val desc = if (updateCount > 0) {
            // With pending updates the description appends the count, e.g. 3 gives "MY
            // SUBMISSIONS, Submission updates: 3"; otherwise it stays null.
            LocalizedText.localize("МОИ ЗАЯВКИ", "MY SUBMISSIONS") + ", " + LocalizedText.localize(
                "Новое по заявкам: $updateCount",
                "Submission updates: $updateCount"
            )
        } else {
            null
        }
        `$composer`.startReplaceGroup(-1276576641)
        var submissionsClick = `$composer`.rememberedValue()
        if (submissionsClick == Composer.Empty) {
            // Remembered once, like the cipher click; it captures selectionState.
            submissionsClick = StateAction(24, selectionState)
            `$composer`.updateRememberedValue(submissionsClick)
        }
        `$composer`.endReplaceGroup()
        GameScreens.titledButton(
            title, titleModifier, titleIcon, 0L,
            false, desc, Dp(width), submissionsClick as () -> Unit, `$composer`, widthDirty or 0x30000030, 120
        )
        val badgeText = SubsBadge.badgeText(kb.player?.id)
        `$composer`.startReplaceGroup(-1276573156)
        if (badgeText != null) {
            // The badge appears only when badgeText is non-null, pinned to the box's top-end
            // corner with a 3 dp inset; its replace group contains the change when the badge comes
            // and goes.
            val badgeModifier = with(BoxScopeInstance) { Modifier.align(Alignment.TopEnd) }
                .padding(top = 3.dp, end = 3.dp)
            Theme.caption(badgeText, badgeModifier, `$composer`, 0)
        }
        `$composer`.endReplaceGroup()
        `$composer`.endNode()

        if (!kb.getRecentList().isEmpty()) {
            // The reward tile exists only while the recent list has entries, and its label comes
            // from that list's size.
            val btnTitle = Strings.rewardsLabel(kb.getRecentList().size)
            val rewardModifier = with(`$this$TileRow`) { Modifier.weight(1.0f, true) }.fillMaxHeight()
            val btnIcon = rewardIcon()
            val accent = ThemeColors.currentTheme().accent
            val rewardDesc = LocalizedText.localize(
                "Награда за уровень ждёт",
                "Level reward waiting"
            )
            `$composer`.startReplaceGroup(-424817509)
            // Unlike the other two clicks, this handler is rebuilt whenever the view model
            // instance changes, because ViewModelAction captures kb.
            val vmChanged = `$composer`.changedInstance(kb)
            var rewardClick = `$composer`.rememberedValue()
            if (vmChanged || rewardClick == Composer.Empty) {
                rewardClick = ViewModelAction(1, kb)
                `$composer`.updateRememberedValue(rewardClick)
            }
            `$composer`.endReplaceGroup()
            // Passes the theme accent where the other tiles pass 0L.
            GameScreens.titledButton(
                btnTitle, rewardModifier, btnIcon, accent,
                false, rewardDesc, Dp(width), rewardClick as () -> Unit, `$composer`, widthDirty, 104
            )
        }
        }
        @Suppress("UNCHECKED_CAST")
        (body as (Composer, Int) -> Unit)(`$composer`, 0)
    }

    /**
     * Draws the stamp at index i as a pressable box labelled by its round; the payload must be a
     * list of RoundStamp.
     */
    private fun renderItem(lazyItem: LazyItemScope, `$i`: Int, `$composer`: Composer, `$changed`: Int) {
        // Uses the same index check as SectionListItems: 32 if i changed, 16 if not, when the
        // caller left bits 0x30 unset.
        val dirty = if ((`$changed` and 0x30) == 0) {
            `$changed` or (if (`$composer`.changed(`$i`)) 32 else 16)
        } else {
            `$changed`
        }
        if ((dirty and 0x91) == 144 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
            return
        }
        val content: @Composable () -> Unit = {
        val list = payload as List<*>
        val item = list[`$i`] as RoundStamp
        val roundNumber = item.round
        val rewardText = Strings.stampRoundLabel(roundNumber)
        `$composer`.startReplaceGroup(130331616)
        val roundChanged = `$composer`.changed(roundNumber)
        var onClick = `$composer`.rememberedValue()
        if (roundChanged || onClick == Composer.Empty) {
            onClick = TaskRunnable2(roundNumber, selectionState as MutableIntState, dialogState, 6)
            `$composer`.updateRememberedValue(onClick)
        }
        `$composer`.endReplaceGroup()
        Theme.pressableBox(
            false, null, rewardText,
            false,
            onClick as () -> Unit,
            composableLambda(`$composer`, -214388380, true, FieldPanelContent(roundNumber, 4)),
            `$composer`, 0x30000, 0xb
        )
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(`$composer`, 0)
    }

    /**
     * Dispatch depends only on mode; a mismatched argument throws ClassCastException, e.g. a boxed
     * Dp passed where mode 1 expects a Number index.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?) {
        when (mode) {
            // The Dp arrives boxed and is unwrapped to its float value for render.
            0 -> render(p1 as RowScope, (p2 as Dp).value, p3 as Composer, (p4 as Number).toInt())
            else -> renderItem(p1 as LazyItemScope, (p2 as Number).toInt(), p3 as Composer, (p4 as Number).toInt())
        }
    }
}
