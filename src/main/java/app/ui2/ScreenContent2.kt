/*
 * Renders one of several screen blocks inside an existing composition: invoke receives a scope or
 * state object, the current Composer and the caller's change flags, and kind picks the branch
 * while payload supplies its data. Branches that emit layout nodes follow one sequence: start a
 * reusable node, create or reuse it, set measure policy, composition locals, key hash and
 * modifier, emit children, then end the node. Click handlers live in the composer's remembered
 * slots and are rebuilt only when the object they capture changes. Several branches skip all work
 * when the flags and the composer report no change.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.imePadding

/**
 * Composable content blocks of several screens, selected by [kind]:
 * 0 the move history of an item, 1 the map attribution button, 2 the list of submissions,
 * 3 a banner tile, 4 the Telegram sign-in confirmation, otherwise the update hint.
 */
class ScreenContent2(val kind: Int, val payload: Any?) : (Any?, Any?, Any?) -> Any? {

    /**
     * o is the receiver scope or state for kinds 3 and 4, composerArg must be the active Composer,
     * and intValue carries the change flags read by kind 2 and above; kinds 0 and 1 ignore the
     * flags and always emit.
     */
    override fun invoke(o: Any?, composerArg: Any?, intValue: Any?): Any? {
        // All branches take the Composer and the flags from the arguments of invoke, captured by
        // this lambda.
        val content: @Composable () -> Unit = {
        when (kind) {
            0 -> {
                val composer = composerArg as Composer

                // Column spaced by 3dp holding one line per move
                val measurePolicy = columnMeasurePolicy(Arrangement.spacedBy(3.dp), Alignment.Start, composer, 6)
                // The hash, locals and modifier are gathered first and applied to the node by the
                // Updater calls once it has been started.
                val compositeKeyHash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalMap
                val modifier = materializeModifier(composer, Modifier)
                val factory = ComposeUiNode.Constructor
                // startReusableNode must come before createNode or useNode: while the composer is
                // inserting, a new node is built from ComposeUiNode.Constructor, otherwise the
                // node from the earlier composition is reused; endNode below closes it after all
                // move lines.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                // These setters run on every pass, but Updater.set only applies a value when
                // inserting or when it differs from the one stored last time.
                Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                Updater<ComposeUiNode>(composer).set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
                Updater<ComposeUiNode>(composer).set(modifier, ComposeUiNode.SetModifier)

                // The replace group bounds the loop, whose count of text lines follows the number
                // of moves.
                composer.startReplaceGroup(-1311145519)
                val dto = payload as InsertCopyHistory
                for (move in dto.moves as List<ItemMove>) {
                    val str = move.kind
                    // Any kind other than the four listed strings, compared exactly, is shown as
                    // handed over.
                    val name = when (str) {
                        "drop" -> LocalizedText.localize("Положен на землю", "Put down")
                        "hack" -> LocalizedText.localize("Найден при хаке", "Found in a hack")
                        "lost" -> LocalizedText.localize("Пропал вместе со свёртком", "Lost with a parcel")
                        "pick" -> LocalizedText.localize("Поднят", "Picked up")
                        else -> LocalizedText.localize("Передан", "Handed over")
                    }
                    // Worked example: a move with a timestamp, kind "pick" and portal name X
                    // yields time · Picked up · mover · «X»; a move with kind "lost", no timestamp
                    // and a blank portal yields only the lost label.
                    val parts = ArrayList<String>()
                    val at = move.at
                    // A missing timestamp drops the time part instead of printing a placeholder.
                    if (at != null) {
                        parts.add(Strings.formatTimestamp2(at.toDouble()))
                    }
                    parts.add(name)
                    // A lost item has nobody who moved it
                    if (str != "lost") {
                        parts.add(Strings.displayNameOrDeleted(move.by))
                    }
                    val pt = move.portal
                    val portalName = pt?.name
                    // A null or whitespace-only portal name adds no part.
                    if (portalName != null && !portalName.isBlank()) {
                        parts.add("«" + portalName + "»")
                    }
                    Theme.styledText(parts.joinToString(" · "), 12, ThemeColors.currentTheme().textSecondary, false, null, 0, null, 0f, false, composer, 48, 504)
                }
                composer.endReplaceGroup()
                // Closes the column node; the replace group was ended first, so groups and node
                // close in reverse order of opening.
                composer.endNode()
            }

            1 -> {
                val composer = composerArg as Composer
                val sizedModifier = Modifier.size(44.dp)
                composer.startReplaceGroup(712201638)
                // rememberedValue returns Composer.Empty on the first composition, so the
                // semantics block is made once and read back from the slot on later passes.
                var semanticsBlock = composer.rememberedValue()
                if (semanticsBlock == Composer.Empty) {
                    semanticsBlock = SemanticsSetup(0)
                    composer.updateRememberedValue(semanticsBlock)
                }
                composer.endReplaceGroup()
                val buttonModifier = sizedModifier.semantics(false, semanticsBlock as SemanticsPropertyReceiver.() -> Unit)
                val description = LocalizedText.localize(
                    "Источники карты: OpenMapTiles и участники OpenStreetMap. Показать подпись",
                    "Map sources: OpenMapTiles and OpenStreetMap contributors. Show credits"
                )
                composer.startReplaceGroup(712204857)
                val onShowCredits = payload as () -> Unit
                // composer.changed compares the callback with the one recorded last time and
                // stores it, so a new callback rebuilds the click handler while an equal one keeps
                // the remembered handler.
                val changed = composer.changed(onShowCredits)
                var onClick = composer.rememberedValue()
                if (changed || onClick == Composer.Empty) {
                    onClick = ClickActions(19, onShowCredits)
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceGroup()
                Theme.pressableBox(false, buttonModifier, description, false, onClick as () -> Unit, CreditsButtonContent.icon, composer, 196608, 9)
            }

            2 -> {
                val composer = composerArg as Composer
                // Worked example: flags 16 give 16 and 0x11 = 16, so a skipping composer jumps to
                // the group end; flags 17 or 0 fail the test and the list is composed.
                val changed = (intValue as Number).toInt()
                // Nothing changed: the group may be skipped
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val valueRaw = payload as List<MissionCard>?
                    if (valueRaw != null) {
                        // The optional empty-state text sits in its own replace group, so the
                        // group exists whether or not the text is emitted.
                        composer.startReplaceGroup(-1083237660)
                        if (valueRaw.isEmpty()) {
                            Theme.styledText(LocalizedText.localize("Заявок пока нет.", "No submissions yet."), 11, ThemeColors.currentTheme().textSecondary, false, null, 0, null, 0f, false, composer, 48, 504)
                        }
                        composer.endReplaceGroup()
                        // sortedWith returns a new sorted list and leaves the payload list in its
                        // order; each card is then composed by MissionCard2.
                        for (card in valueRaw.sortedWith(SortComparator(16))) {
                            MissionCard2(card, composer, 0)
                        }
                    }
                }
            }

            3 -> {
                val u = o as BoxScope
                val composer = composerArg as Composer
                var changed = (intValue as Number).toInt()
                // When the caller's flags say nothing about the scope (values 2 and 4 both clear),
                // the composer is asked instead: 4 marks it changed, 2 unchanged.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(u)) 4 else 2)
                }
                // Worked example: flags 16 with an unchanged scope become 18, and 18 and 0x13 = 18
                // skips; a changed scope gives 20, and 20 and 0x13 = 16, so the banner is drawn.
                if ((changed and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val tile = payload as BannerTile
                    val thumbUrl = tile.thumbUrl
                    // The thumbnail URL is preferred and the full image URL is used only when it
                    // is null; a null title is drawn as an empty string.
                    val src = thumbUrl ?: tile.imageUrl
                    val title = tile.title
                    BannerCard(src, title ?: "", u.d(), true, composer, 3072)
                }
            }

            4 -> {
                // o is the wait state whose progress feeds the status line; its change check works
                // as in kind 3.
                val u = o as WaitState
                val composer = composerArg as Composer
                var changed = (intValue as Number).toInt()
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(u)) 4 else 2)
                }
                if ((0x13 and changed) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Three nested nodes follow: an outer full-width column with IME padding, an
                    // inner padded column, and a row; each starts with startReusableNode and needs
                    // its own endNode.
                    val columnModifier = Modifier.fillMaxWidth(1.0f).imePadding()
                    val columnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val columnHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnMaterialized = materializeModifier(composer, columnModifier)
                    val factory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    // The node factory and the four setter references are read once and reused for
                    // the inner column and the row.
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater<ComposeUiNode>(composer).set(columnPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater<ComposeUiNode>(composer).set(columnLocals, setLocals)
                    val setHash = ComposeUiNode.SetCompositeKeyHash
                    Updater<ComposeUiNode>(composer).set(columnHash, setHash)
                    val setModifier = ComposeUiNode.SetModifier
                    Updater<ComposeUiNode>(composer).set(columnMaterialized, setModifier)

                    Headings.sectionTitle(LocalizedText.localize("ПОДТВЕРДИ ВХОД В TELEGRAM", "CONFIRM IN TELEGRAM"), 0L, false, composer, 384, 10)

                    val contentModifier = Modifier.fillMaxWidth(1.0f).padding(horizontal = 16.dp, vertical = 8.dp)
                    val contentPolicy = columnMeasurePolicy(Arrangement.spacedBy(14.dp), Alignment.CenterHorizontally, composer, 54)
                    val contentHash = composer.compoundKeyHash
                    val contentLocals = composer.currentCompositionLocalMap
                    val contentMaterialized = materializeModifier(composer, contentModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    // The inner column has already been started, so these calls apply to it and
                    // not to the outer column.
                    Updater<ComposeUiNode>(composer).set(contentPolicy, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(contentLocals, setLocals)
                    Updater<ComposeUiNode>(composer).set(contentHash, setHash)
                    Updater<ComposeUiNode>(composer).set(contentMaterialized, setModifier)

                    Theme.styledText(
                        LocalizedText.localize(
                            "В чате с ботом Waymark нажми «Старт», потом «Да, это я». Вернись сюда — вход завершится сам.",
                            "In the chat with the Waymark bot, press “Start”, then “Yes, it's me”. Then come back here and you'll be signed in."
                        ),
                        12, ThemeColors.currentTheme().colSecondary, false, null, 0, TextAlign.Center, 0f, false, composer, 48, 440
                    )

                    // Row with the spinner and the wait status
                    val rowPolicy = rowMeasurePolicy(Arrangement.spacedBy(10.dp), Alignment.CenterVertically, composer, 54)
                    val rowHash = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowMaterialized = materializeModifier(composer, Modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(rowPolicy, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(rowLocals, setLocals)
                    Updater<ComposeUiNode>(composer).set(rowHash, setHash)
                    Updater<ComposeUiNode>(composer).set(rowMaterialized, setModifier)
                    LoadingSpinner.spinner(null, null, null, null, composer, 0, 15)
                    WaitViews.status(u.progress, composer, 0)
                    // Ends the row only, so the two chips below are placed in the inner column
                    // under the spinner row.
                    composer.endNode()

                    val openAgainLabel = LocalizedText.localize("ОТКРЫТЬ ЕЩЁ РАЗ", "OPEN AGAIN")
                    val accent = ThemeColors.currentTheme().accent
                    val openAgainModifier = Modifier.fillMaxWidth(1.0f)
                    composer.startReplaceGroup(-1572672983)
                    val login = payload as k4.AuthController
                    // changedInstance compares by identity, so a new controller object rebuilds
                    // the open-again handler even if it equals the old one.
                    val loginChanged = composer.changedInstance(login)
                    var onOpenAgain = composer.rememberedValue()
                    if (loginChanged || onOpenAgain == Composer.Empty) {
                        onOpenAgain = TelegramActions(login, 2)
                        composer.updateRememberedValue(onOpenAgain)
                    }
                    composer.endReplaceGroup()
                    Theme.chip(openAgainLabel, accent, true, false, openAgainModifier, 0f, 0, null, onOpenAgain as () -> Unit, composer, 24960, 232)

                    val cancelLabel = Strings.cancelLabel().uppercase()
                    val dimmed = ThemeColors.currentTheme().textSecondary
                    val cancelModifier = Modifier.fillMaxWidth(1.0f)
                    composer.startReplaceGroup(-1572669176)
                    // The cancel handler has its own slot and its own check of the same
                    // controller, so both handlers stay bound to the current controller.
                    val cancelChanged = composer.changedInstance(login)
                    var onCancel = composer.rememberedValue()
                    if (cancelChanged || onCancel == Composer.Empty) {
                        onCancel = TelegramActions(login, 3)
                        composer.updateRememberedValue(onCancel)
                    }
                    composer.endReplaceGroup()
                    Theme.chip(cancelLabel, dimmed, false, false, cancelModifier, 0f, 0, null, onCancel as () -> Unit, composer, 24576, 236)
                    // The first endNode closes the inner column and the second the outer column,
                    // matching the two nodes still open.
                    composer.endNode()
                    composer.endNode()
                }
            }

            else -> {
                val composer = composerArg as Composer
                val changed = (intValue as Number).toInt()
                // Same skip test as kind 2.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val apk = payload as UpdateManager
                    // statusMessage is read as a nullable String, null meaning there is no
                    // message.
                    val state = apk.statusMessage.value as String?
                    // Only the no-connection message is shown as is, anything else reads as "not ready yet"
                    var msg = if (state != null && state == LocalizedText.localize("Не удалось проверить обновление: нет связи. Попробуй ещё раз.", "Couldn't check for updates: no connection. Try again.")) state else null
                    // Worked example: a null status, or any text other than the no-connection text
                    // in the current language, ends up as the not-ready text.
                    if (msg == null) {
                        msg = LocalizedText.localize("Новая версия ещё не готова на сайте. Попробуй через несколько минут.", "The new version isn't on the site yet. Try again in a few minutes.")
                    }
                    Theme.styledText(msg, 12, ThemeColors.currentTheme().textSecondary, false, null, 0, null, 0f, false, composer, 48, 504)
                    val label = Strings.updateButtonLabel()
                    val accent = ThemeColors.currentTheme().accent
                    val buttonModifier = Modifier.fillMaxWidth(1.0f)
                    val height = 36f
                    composer.startReplaceGroup(-1723396291)
                    // As with the other handlers, a new UpdateManager instance rebuilds the click
                    // handler; otherwise the remembered one is reused.
                    val apkChanged = composer.changedInstance(apk)
                    var onClick = composer.rememberedValue()
                    if (apkChanged || onClick == Composer.Empty) {
                        onClick = UpdateActions(apk, 2)
                        composer.updateRememberedValue(onClick)
                    }
                    composer.endReplaceGroup()
                    Theme.chip(label, accent, false, false, buttonModifier, height, 0, null, onClick as () -> Unit, composer, 221184, 204)
                }
            }
        }
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composerArg as Composer, 0)
        // invoke always returns Unit; all output goes through the composer.
        return Unit
    }
}
