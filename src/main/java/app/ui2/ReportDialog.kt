/*
 * Renders one of three dialog bodies, chosen by mode, from an object Compose can call like
 * composable content: a sources list, a cheating report form, or a transfer target picker. Each
 * public constructor fixes the mode and packs its own arguments into the same five untyped fields,
 * and invoke casts them back per branch, so a field means different things depending on mode. The
 * form branch reads caller-owned MutableState holders for the comment, sending flag and error, and
 * passes them to a comment setter and a send action that also gets the caller's coroutine scope.
 * Callbacks are cached in the composition and rebuilt only when their captured inputs change.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.materialize
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.ui.text.style.TextAlign

/**
 * Composable content shared by several dialogs. [mode] selects what is drawn:
 * 0 = sources list, 1 = cheating report form, 2 = transfer target picker.
 */
class ReportDialog private constructor(
    @JvmField val mode: Int,
    @JvmField val source: Any?,
    @JvmField val detail: Any?,
    @JvmField val status: Any?,
    @JvmField val target: Any?,
    @JvmField val extra: Any?,
    @JvmField val model: AppViewModel,
    @JvmField val count: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * Sources mode: source holds the sources state, detail the error state, status the status
     * state, target onClose and extra the coroutine scope.
     */
    constructor(
        onClose: Function1<*, *>,
        sources: MutableState<*>,
        error: MutableState<*>,
        scope: CoroutineScope,
        model: AppViewModel,
        count: Int,
        status: MutableState<*>,
    ) : this(0, sources, error, status, onClose, scope, model, count)

    /**
     * Report-form mode: source holds the comment state, detail the sending flag, status the error
     * state, target onClose and extra the scope; count is passed on to the send action.
     */
    constructor(
        comment: MutableState<*>,
        sending: MutableState<*>,
        error: MutableState<*>,
        onClose: Function1<*, *>,
        scope: CoroutineScope,
        model: AppViewModel,
        count: Int,
    ) : this(1, comment, sending, error, onClose, scope, model, count)

    /**
     * Picker mode: source holds the item map, detail the selection, status the primary action,
     * target the transfer mode and extra the secondary action.
     */
    constructor(
        model: AppViewModel,
        transferMode: TransferMode,
        count: Int,
        items: Map<*, *>,
        selected: SelectedSlot?,
        primaryAction: Function0<*>,
        secondaryAction: Function0<*>,
    ) : this(2, items, selected, primaryAction, transferMode, secondaryAction, model, count)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = {
        when (mode) {
            0 -> {
                // The low two bits of changed carry the caller's change state; only the value 2
                // with composer.skipping lets this branch skip.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Column with 12.dp spacing
                    val spacing = 12f
                    val columnPolicy = columnMeasurePolicy(Arrangement.spacedBy(spacing.dp), Alignment.Start, composer, 6)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    // The column gets a bare Modifier, so its width comes from whatever the dialog
                    // container gives it.
                    val columnModifier = composer.materialize(Modifier)
                    val factory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is pushed to the node only on insertion or when the remembered
                    // value differs, which keeps unchanged recompositions from touching the node.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        Updater<ComposeUiNode>(composer).set(keyHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(columnModifier, ComposeUiNode.SetModifier)

                    val title = LocalizedText.localize("\u0418\u0421\u0422\u041e\u0427\u041d\u0418\u041a\u0418", "SOURCES")
                    val titleSize: Int? = 14
                    val titleColor = ThemeColors.currentTheme().highlight
                    // Remembered without keys, so the header semantics block is created once for
                    // this position and reused on every recomposition.
                    composer.startReplaceGroup(165131010)
                    var titleSemantics = composer.rememberedValue()
                    if (titleSemantics === Composer.Empty) {
                        titleSemantics = HeaderSemantics(19)
                        composer.updateRememberedValue(titleSemantics)
                    }
                    val semanticsBlock = titleSemantics as Function1<*, *>
                    composer.endReplaceGroup()
                    Label(title, titleSize, titleColor, true, Modifier.semantics(false, semanticsBlock), 0, null, 0.0f, false, composer, 3120, 480)

                    val sourcesState = source as MutableState<*>
                    // A null list means sources have not arrived yet; the cast accepts null, but
                    // any other non-list value would throw.
                    val sources = sourcesState.value as List<*>?
                    val errorState = detail as MutableState<*>
                    val error = errorState.value as String?
                    val loading = sources == null && error == null
                    val scope = extra as CoroutineScope
                    val onClose = target as Function1<*, *>
                    val statusState = status as MutableState<*>
                    // The 12f spacing is passed twice to LoadableBox and also sets the column gap
                    // above. Loading is true only while both the list and the error are null; once
                    // either is set, the box is given false.
                    LoadableBox(
                        loading, null, null, null, spacing, spacing, null, null, null,
                        composableLambda(composer, 505578074, true, SourcesContent(sources, error, scope, model, count, onClose, statusState, sourcesState, errorState)), composer,
                        805527552, 462,
                    )

                    val closeLabel = Messages.closeText()
                    val closeColor = ThemeColors.currentTheme().textSecondary
                    val closeModifier = Modifier.fillMaxWidth(1.0f)
                    val buttonHeight = 36f
                    composer.startReplaceGroup(165154916)
                    // Uses equality on onClose rather than instance identity, and the close action
                    // is rebuilt only when that check reports a change.
                    val closeChanged = composer.changed(onClose)
                    var closeAction = composer.rememberedValue()
                    if (closeChanged || closeAction === Composer.Empty) {
                        closeAction = CallbackInvoker(8, onClose)
                        composer.updateRememberedValue(closeAction)
                    }
                    val onCloseClick = closeAction as Function0<*>
                    composer.endReplaceGroup()
                    OutlineButton(closeLabel, closeColor, false, false, closeModifier, buttonHeight, 0, null, onCloseClick, composer, 221184, 204)
                    // Closes the column node; the title, loadable box and close button above are
                    // its children.
                    composer.endNode()
                }
            }

            1 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Column with 8.dp spacing
                    val spacing = 8f
                    val columnPolicy = columnMeasurePolicy(Arrangement.spacedBy(spacing.dp), Alignment.Start, composer, 6)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val columnModifier = composer.materialize(Modifier)
                    val factory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    // The setter keys are kept in locals so the nested button row below can reuse
                    // them with the same factory.
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater<ComposeUiNode>(composer).set(columnPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater<ComposeUiNode>(composer).set(localMap, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        Updater<ComposeUiNode>(composer).set(keyHash, setKeyHash)
                    }
                    val setModifier = ComposeUiNode.SetModifier
                    Updater<ComposeUiNode>(composer).set(columnModifier, setModifier)

                    val title = LocalizedText.localize(
                        "\u041d\u0415\u0427\u0415\u0421\u0422\u041d\u0410\u042f \u0418\u0413\u0420\u0410",
                        "CHEATING",
                    )
                    val titleSize: Int? = 13
                    val titleColor = ThemeColors.currentTheme().accent
                    composer.startReplaceGroup(-1483766891)
                    var titleSemantics = composer.rememberedValue()
                    if (titleSemantics === Composer.Empty) {
                        // Created once and reused, like the header semantics in the sources
                        // branch, because this group has no keys.
                        titleSemantics = TitleSemantics(24)
                        composer.updateRememberedValue(titleSemantics)
                    }
                    val semanticsBlock = titleSemantics as Function1<*, *>
                    composer.endReplaceGroup()
                    Label(title, titleSize, titleColor, true, Modifier.semantics(false, semanticsBlock), 0, null, 0.0f, false, composer, 3120, 480)
                    Theme.styledText(
                        LocalizedText.localize(
                            "\u041c\u043e\u0434\u0435\u0440\u0430\u0442\u043e\u0440 \u043f\u043e\u0441\u043c\u043e\u0442\u0440\u0438\u0442. \u0418\u0433\u0440\u043e\u043a \u043d\u0435 \u0443\u0437\u043d\u0430\u0435\u0442, \u043a\u0442\u043e \u043f\u043e\u0436\u0430\u043b\u043e\u0432\u0430\u043b\u0441\u044f.",
                            "A moderator will take a look. The player won't know who reported them.",
                        ),
                        12, ThemeColors.currentTheme().textSecondary, false, null, 0, null, 0.0f, false, composer, 48, 504,
                    )

                    val commentState = source as MutableState<*>
                    // The comment state must hold a non-null String; a null value would make this
                    // cast throw.
                    val comment = commentState.value as String
                    val placeholder = LocalizedText.localize(
                        "\u041f\u0430\u0440\u0430 \u0441\u043b\u043e\u0432 \u2014 \u043f\u043e \u0436\u0435\u043b\u0430\u043d\u0438\u044e",
                        "A few words (optional)",
                    )
                    val placeholderColor = ThemeColors.currentTheme().accent
                    val sendingState = detail as MutableState<*>
                    // The text input is disabled while the sending flag is true, so the comment
                    // cannot be edited during a send.
                    val inputEnabled = !(sendingState.value as Boolean)
                    val inputModifier = Modifier.heightIn(72.dp)
                    composer.startReplaceGroup(-1483763745)
                    var commentSetter = composer.rememberedValue()
                    if (commentSetter === Composer.Empty) {
                        // The comment setter is remembered with no keys, so it is created once and
                        // reused on later recompositions.
                        commentSetter = StateUpdater(27, commentState)
                        composer.updateRememberedValue(commentSetter)
                    }
                    val onCommentChange = commentSetter as Function1<*, *>
                    composer.endReplaceGroup()
                    TextInput(comment, onCommentChange, placeholder, placeholderColor, inputModifier, 0, false, false, inputEnabled, false, 0, null, null, composer, 12607536, 0, 7776)

                    // The count is recomputed from the state's current value on each composition;
                    // a 12-character comment shows "12 / 300".
                    val counter = "${(commentState.value as String).length} / 300"
                    val counterColor = ThemeColors.currentTheme().textSecondary
                    val counterModifier = Modifier.fillMaxWidth(1.0f)
                    Theme.styledText(counter, 11, counterColor, false, counterModifier, 0, TextAlign.End, 0.0f, false, composer, 24624, 424)

                    val errorState = status as MutableState<*>
                    val error = errorState.value as String?
                    composer.startReplaceGroup(-1483753303)
                    if (error != null) {
                        Theme.styledText(error, 12, ThemeColors.currentTheme().danger, false, null, 0, null, 0.0f, false, composer, 48, 504)
                    }
                    composer.endReplaceGroup()

                    // Row of the cancel and send buttons
                    val rowPolicy = rowMeasurePolicy(Arrangement.spacedBy(spacing.dp), Alignment.Top, composer, 6)
                    val rowKeyHash = composer.compoundKeyHash
                    val rowLocalMap = composer.currentCompositionLocalMap
                    val rowModifier = composer.materialize(Modifier)
                    // The nested row uses the factory and setter keys taken for the column,
                    // creating its own node only while inserting.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(rowPolicy, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(rowLocalMap, setLocals)
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        Updater<ComposeUiNode>(composer).set(rowKeyHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(rowModifier, setModifier)
                    val rowScope = RowScopeInstance

                    val cancelLabel = Messages.cancelText()
                    val cancelColor = ThemeColors.currentTheme().textSecondary
                    // Both buttons get the same modifier call with 1.0f and true, so they are
                    // given matching widths in the row.
                    val cancelModifier = rowScope.a(1.0f, true)
                    val buttonHeight = 44f
                    composer.startReplaceGroup(886323382)
                    val onClose = target as Function1<*, *>
                    val closeChanged = composer.changed(onClose)
                    var cancelAction = composer.rememberedValue()
                    if (closeChanged || cancelAction === Composer.Empty) {
                        // Rebuilt only when onClose compares unequal to the previous one, so the
                        // cancel lambda instance stays stable across ordinary recompositions.
                        cancelAction = CallbackInvoker(18, onClose)
                        composer.updateRememberedValue(cancelAction)
                    }
                    val onCancelClick = cancelAction as Function0<*>
                    composer.endReplaceGroup()
                    OutlineButton(cancelLabel, cancelColor, false, false, cancelModifier, buttonHeight, 0, null, onCancelClick, composer, 196608, 204)

                    val sendLabel = LocalizedText.localize("\u041e\u0422\u041f\u0420\u0410\u0412\u0418\u0422\u042c", "SEND")
                    val sendColor = ThemeColors.currentTheme().accent
                    val sending = sendingState.value as Boolean
                    val sendModifier = rowScope.a(1.0f, true)
                    composer.startReplaceGroup(886328471)
                    val scope = extra as CoroutineScope
                    val scopeChanged = composer.changedInstance(scope)
                    val modelChanged = scopeChanged or composer.changedInstance(model)
                    val reportCount = count
                    // The send action is keyed on scope, model, count and onClose; the sending,
                    // error and comment holders are only captured when the action is created.
                    val anyChanged = modelChanged or composer.changed(reportCount) or composer.changed(onClose)
                    var sendAction = composer.rememberedValue()
                    if (anyChanged || sendAction === Composer.Empty) {
                        // The action gets every holder it needs to read the comment, flip the
                        // sending flag, set an error and close the dialog, plus the scope to work
                        // in.
                        sendAction = SendReportAction(scope, sendingState, errorState, model, onClose, reportCount, commentState)
                        composer.updateRememberedValue(sendAction)
                    }
                    val onSendClick = sendAction as Function0<*>
                    composer.endReplaceGroup()
                    // The current sending flag is passed to the send button together with the
                    // cached click action.
                    PrimaryButton(sendLabel, sendColor, sending, false, sendModifier, buttonHeight, onSendClick, composer, 196608, 8)
                    // Ends the row node first and then the column node; reversing these calls
                    // would end the column while the row is still open.
                    composer.endNode()
                    composer.endNode()
                }
            }

            else -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val moveMode = TransferMode.MOVE
                    val amount = count
                    val transferMode = target as TransferMode
                    // In move mode the title includes the amount, so with count 3 the English
                    // string is "MOVE 3"; every other mode gets its label from
                    // Messages.onMapLabel.
                    val title: String = if (transferMode == moveMode) {
                        LocalizedText.localize("\u041f\u0415\u0420\u0415\u041b\u041e\u0416\u0418\u0422\u042c \u00b7 " + amount + " \u0428\u0422.", "MOVE " + amount)
                    } else {
                        Messages.onMapLabel(amount)
                    }
                    val items = source as Map<*, *>
                    // Keys are taken in the map's own iteration order, and this is the order the
                    // picker lists targets in.
                    val keys = items.keys.toList()
                    val selected = detail as SelectedSlot?
                    val selectedIndex: Int? = if (selected != null) Integer.valueOf(selected.index) else null
                    composer.startReplaceGroup(-387853769)
                    val itemsChanged = composer.changedInstance(items) or composer.changedInstance(model)
                    // The handler is rebuilt when the selection, item map or model instance
                    // changes, or when the mode or either action compares unequal. The fields are
                    // cast to the same types the picker-mode constructor stored in them.
                    val anyChanged = composer.changedInstance(selected) or itemsChanged or composer.changed(transferMode) or
                        composer.changed(status as Function0<*>) or composer.changed(extra as Function0<*>)
                    var selectHandler = composer.rememberedValue()
                    if (anyChanged || selectHandler === Composer.Empty) {
                        val currentSelection = detail as SelectedSlot?
                        val currentMode = target as TransferMode
                        val primaryAction = status as Function0<*>
                        val secondaryAction = extra as Function0<*>
                        // The handler reads the fields again inside the rebuild, so it captures
                        // the same values that the change checks just compared.
                        selectHandler = TransferSelectHandler(items, model, currentSelection, currentMode, primaryAction, secondaryAction)
                        composer.updateRememberedValue(selectHandler)
                    }
                    val onSelect = selectHandler as Function1<*, *>
                    composer.endReplaceGroup()
                    // The title, ordered keys, count, selected index and cached handler are all
                    // handed to TransferPicker, which draws the picker itself.
                    TransferPicker(model, title, keys, count, selectedIndex, onSelect, composer, 0, 0)
                }
            }
        }
        }
        // Runs the branch chosen above with the composer given to invoke and a changed value of 0.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
