/*
 * Composable content that picks one of several bodies by kind: a pack picker (0), an item row with
 * a slider (1), a bitmap viewer (2), a send-photo confirmation (3), a rejection-reason picker (4),
 * a photo cropper (5), a state panel (6), and a piggy bank count label for any other kind. The
 * generic fields value, scope, callback and state carry different objects per kind, and the
 * secondary constructors place them so each body's casts line up. invoke builds the body as a
 * closure over the composer and changed mask and runs it. Bodies keep their callbacks in
 * remembered slots and rebuild them only when their inputs change.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale

import androidx.compose.runtime.Composable
import android.graphics.Bitmap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import app.lambda.LambdaAction
import app.ui2.ReportActions2
import kotlin.jvm.functions.Function2
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.Updater
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyListState

/**
 * Each field's meaning depends on kind, so a field holding the wrong type for its kind fails at
 * the cast inside invoke.
 */
class PhotoActionLambda(
    val value: Any?,
    val scope: Any?,
    val callback: Any?,
    val state: Any?,
    val kind: Int
) : Function2<Composer, Int, Unit> {

    /**
     * Kind 2: value is the coroutine scope, scope the view model, callback the result state and
     * state the bitmap state.
     */
    constructor(coroutineScope: CoroutineScope, bitmapState: MutableState<*>, resultState: MutableState<*>, viewModel: GameViewModel) :
        this(coroutineScope, viewModel, resultState, bitmapState, 2)

    /**
     * Kind 4: value is the moderation store, scope the view model, callback the coroutine scope
     * and state the pending request.
     */
    constructor(coroutineScope: CoroutineScope, requestState: MutableState<*>, viewModel: GameViewModel, store: ModerationStore) :
        this(store, viewModel, coroutineScope, requestState, 4)

    /**
     * Kind 5: value is the bitmap, scope the view model, callback the pin controller and state the
     * busy holder.
     */
    internal constructor(bitmap: Bitmap, pinController: PinController, viewModel: GameViewModel, busyHolder: BusyHolder) :
        this(bitmap, viewModel, pinController, busyHolder, 5)

    /**
     * Kind 3: value is the status string, scope the bitmap, callback onSend and state onResult,
     * which the body calls onDone.
     */
    constructor(status: String, bitmap: Bitmap, onResult: (Any?) -> Unit, onSend: () -> Unit) :
        this(status, bitmap, onSend, onResult, 3)

    /**
     * Kind 6: value is the list state, scope the view model, callback the selection state and
     * state the target state.
     */
    constructor(viewModel: GameViewModel, panelState: LazyListState, targetState: MutableState<*>, selectionState: MutableState<*>) :
        this(panelState, viewModel, selectionState, targetState, 6)

    /**
     * In every body, the test (p2 and 3) == 2 together with p1.skipping lets Compose keep the
     * previous output when no input changed, instead of running the body again.
     */
    override fun invoke(p1: Composer, p2: Int) {
        val content: @Composable () -> Unit = @Composable fun() {
        // Kind 0, the pack picker, runs in the outer else branch; every other kind goes through
        // this when.
        if (kind != 0) {
            when (kind) {
                1 -> {
                    if ((p2 and 3) == 2 && p1.skipping) {
                        p1.skipToGroupEnd()
                    } else {
                        val text = value as String
                        // The text keys a movable group, so the row keeps its remembered state
                        // when its position among its siblings changes.
                        p1.startMovableGroup(-1488431146, text)
                        val below = CodeEntry(text, (callback as ItemCardRequest).box, 1)
                        p1.startReplaceableGroup(-1488429103)
                        var remembered = p1.rememberedValue()

                        // The updater is created only while the slot is empty, so later
                        // compositions reuse the one bound to the first state.
                        if (remembered === Composer.Empty) {
                            remembered = SliderValueUpdater(state as MutableFloatState, 1)
                            p1.updateRememberedValue(remembered)
                        }

                        p1.endReplaceableGroup()
                        GameScreens.drawItemRowAction(
                            scope as GameViewModel,
                            below,
                            remembered as Function1<Float, Unit>,
                            p1,
                            384,
                            0
                        )
                        p1.endMovableGroup()
                    }
                }
                2 -> {
                    if ((p2 and 3) == 2 && p1.skipping) {
                        p1.skipToGroupEnd()
                    } else {
                        val mutableState1 = state as MutableState<*>
                        val bitmap = mutableState1.value as Bitmap?

                        if (bitmap != null) {
                            p1.startReplaceableGroup(881560459)
                            val scope8 = value as CoroutineScope
                            val changedA = p1.changedInstance(scope8)
                            val view = scope as GameViewModel
                            val changedB = p1.changedInstance(view)
                            val resultState = callback as MutableState<*>

                            val op01 = p1.rememberedValue()
                            // Rebuilt when the coroutine scope or view model instance changes, or
                            // on first composition; otherwise the stored handler is reused.
                            val op0 = if (changedA or changedB || op01 === Composer.Empty) {
                                val op = BitmapEditHandler(scope8, mutableState1, resultState, view)
                                p1.updateRememberedValue(op)
                                op
                            } else op01

                            p1.endReplaceableGroup()
                            GameScreens2.showBitmap(
                                bitmap,
                                op0 as Function1<Any?, Unit>,
                                p1,
                                0
                            )
                        }
                    }
                }
                3 -> {
                    if ((p2 and 3) == 2 && p1.skipping) {
                        p1.skipToGroupEnd()
                    } else {
                        val modifier = Modifier
                        // Builds a column layout node directly, with children spaced 10 dp apart
                        // and aligned to the start.
                        val columnMeasure = columnMeasurePolicy(
                            Arrangement.spacedBy(10.dp),
                            Alignment.Start,
                            p1,
                            6
                        )
                        val inserting = p1.compoundKeyHash
                        val locals = p1.currentCompositionLocalMap
                        val modifiedFlow = p1.materialize(modifier)
                        val applier = ComposeUiNode.Constructor
                        p1.startReusableNode()

                        // A new node is created only while inserting; otherwise the node already
                        // in the slot table is reused.
                        if (p1.inserting) {
                            p1.createNode(applier)
                        } else {
                            p1.useNode()
                        }
                        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                        Updater<ComposeUiNode>(p1).set(columnMeasure, setMeasurePolicy)
                        val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                        Updater<ComposeUiNode>(p1).set(locals, setLocals)
                        val setKeyHash = ComposeUiNode.SetCompositeKeyHash

                        // The key hash is written on insertion or when the value read from the
                        // slot differs from the current key hash, which skips redundant writes.
                        if (p1.inserting || p1.rememberedValue() != inserting) {
                            Updater<ComposeUiNode>(p1).set(inserting, setKeyHash)
                        }
                        val setModifier = ComposeUiNode.SetModifier
                        Updater<ComposeUiNode>(p1).set(modifiedFlow, setModifier)

                        Theme.styledText(
                            LocalizedText.localize("ОТПРАВИТЬ ФОТО?", "SEND PHOTO?"),
                            13,
                            ThemeColors.currentTheme().highlight,
                            true,
                            null,
                            0,
                            null,
                            0.0f,
                            false,
                            p1,
                            3120,
                            496
                        )

                        // The hint depends on the status string; when it is null the hint text is
                        // skipped, and the surrounding group keeps slot positions the same either
                        // way.
                        val statusMsg = Strings.getPhotoStatusHint(value as String)

                        p1.startReplaceableGroup(646185523)
                        if (statusMsg != null) {
                            Theme.styledText(
                                statusMsg,
                                11,
                                ThemeColors.currentTheme().highlight,
                                true,
                                null,
                                0,
                                null,
                                0.0f,
                                false,
                                p1,
                                3120,
                                496
                            )
                        }
                        p1.endReplaceableGroup()

                        // The bitmap held in scope is converted and passed with Fit scaling and a
                        // full-width modifier whose height is capped at 300 dp.
                        val brush0 = (scope as Bitmap).asImageBitmap()
                        val layoutNodeDefaults = ContentScale.Fit
                        val f4 = modifier.fillMaxWidth(1.0f)
                        C.p_2.c(
                            brush0,
                            null,
                            f4.heightIn(max = 300.dp),
                            layoutNodeDefaults,
                            p1,
                            25008,
                            232
                        )

                        Theme.styledText(
                            LocalizedText.localize(
                                "Фото увидят все игроки. Перед отправкой оно уменьшается, место съёмки и данные устройства из него удаляются.",
                                "Everyone will see this photo. Before it's sent, we shrink it and strip the location and phone details."
                            ),
                            12,
                            ThemeColors.currentTheme().textSecondary,
                            false,
                            null,
                            0,
                            null,
                            0.0f,
                            false,
                            p1,
                            48,
                            504
                        )

                        // A second node for the button row, nested in the column, with children 8
                        // dp apart and aligned to the top.
                        val measure2 = rowMeasurePolicy(
                            Arrangement.spacedBy(8.dp),
                            Alignment.Top,
                            p1,
                            6
                        )
                        val key = p1.compoundKeyHash
                        val scopePhotoRow = p1.currentCompositionLocalMap
                        val modifiedFlow2 = p1.materialize(modifier)
                        p1.startReusableNode()

                        if (p1.inserting) {
                            p1.createNode(applier)
                        } else {
                            p1.useNode()
                        }
                        Updater<ComposeUiNode>(p1).set(measure2, setMeasurePolicy)
                        Updater<ComposeUiNode>(p1).set(scopePhotoRow, setLocals)

                        if (p1.inserting || p1.rememberedValue() != key) {
                            Updater<ComposeUiNode>(p1).set(key, setKeyHash)
                        }
                        Updater<ComposeUiNode>(p1).set(modifiedFlow2, setModifier)

                        val rowScope = RowScopeInstance
                        val chipLabel1 = Strings.doneLabel()
                        val color1 = ThemeColors.currentTheme().textSecondary

                        // Both chips get weight 1 with fill, so they split the row width equally,
                        // and both receive the same 36 value.
                        val weight = with(rowScope) { modifier.weight(1.0f, true) }
                        val float1 = 36.0f

                        p1.startReplaceableGroup(1065659667)
                        val onDone = state as Function1<Any?, Unit>
                        val changedDone = p1.changed(onDone)
                        val revoke1 = p1.rememberedValue()

                        // The done action wraps onDone, taken from state, and is rebuilt only when
                        // onDone changes or the slot is empty.
                        val revoked1 = if (changedDone or (revoke1 === Composer.Empty)) {
                            val intent = Intent32(10, onDone)
                            p1.updateRememberedValue(intent)
                            intent
                        } else {
                            revoke1
                        }
                        p1.endReplaceableGroup()
                        Theme.chip(
                            chipLabel1,
                            color1,
                            false,
                            false,
                            weight,
                            float1,
                            0,
                            null,
                            revoked1 as Function0<Unit>,
                            p1,
                            196608,
                            204
                        )

                        val chipLabel2 = LocalizedText.localize("ОТПРАВИТЬ", "SEND")
                        val color2 = ThemeColors.currentTheme().highlight
                        val weight2 = with(rowScope) { modifier.weight(1.0f, true) }
                        p1.startReplaceableGroup(1065664179)
                        val changedSend = p1.changed(onDone)
                        val onSend = callback as Function0<Unit>

                        // The send action depends on both onDone and onSend, so a change in either
                        // one rebuilds it.
                        val changedSendB = changedSend or p1.changed(onSend)
                        val revB = p1.rememberedValue()
                        val sendIntent = if (changedSendB or (revB === Composer.Empty)) {
                            val freshSend = LambdaAction(onDone, 20, onSend)
                            p1.updateRememberedValue(freshSend)
                            freshSend
                        } else revB

                        p1.endReplaceableGroup()
                        Theme.chip(
                            chipLabel2,
                            color2,
                            true,
                            false,
                            weight2,
                            float1,
                            0,
                            null,
                            sendIntent as Function0<Unit>,
                            p1,
                            196992,
                            200
                        )

                        // Closes the row; the photos tab row is then composed inside the column,
                        // and the next endNode closes the column.
                        p1.endNode()
                        NavigatorScreens.tabRow("photos", p1, 6)
                        p1.endNode()
                    }
                }
                4 -> {
                    if ((p2 and 3) == 2 && p1.skipping) {
                        p1.skipToGroupEnd()
                    } else {
                        val mutableField = state as MutableState<ModerationRequest?>
                        val draftStatus = mutableField.value

                        // With no pending request, nothing is shown.
                        if (draftStatus != null) {
                            val isReason = draftStatus is CallSignReset
                            val isTimer = draftStatus is PhotoRejection
                            val source = value as ModerationStore

                            // The reason list follows the request type. For example, a
                            // PhotoRejection uses photoReasons, and both CallSignRejection and
                            // CallSignReset use callSignReasons; any other type throws
                            // NoWhenBranchMatchedException.
                            val reasons = when {
                                isTimer -> source.photoReasons.value as List<*>
                                draftStatus is CallSignRejection || isReason -> source.callSignReasons.value as List<*>
                                draftStatus is PortalRejection -> source.portalReasons.value as List<*>
                                draftStatus is ReportRejection -> source.reportReasons.value as List<*>
                                else -> throw NoWhenBranchMatchedException()
                            }

                            // A CallSignReset gets the reset title and the RESET label; every
                            // other type gets the rejection title and the reject label.
                            val title = if (isReason) {
                                LocalizedText.localize("СБРОСИТЬ ПОЗЫВНОЙ?", "RESET CALL SIGN?")
                            } else {
                                LocalizedText.localize("ПРИЧИНА ОТКАЗА", "REASON FOR REJECTION")
                            }

                            val hint2 = if (isReason) {
                                LocalizedText.localize("СБРОСИТЬ", "RESET")
                            } else {
                                Strings.rejectLabel()
                            }

                            val busy1 = source.isBusy()

                            p1.startReplaceableGroup(-37296718)

                            val revDelete = p1.rememberedValue()
                            // The dismiss action, bound to the request state, is made once and
                            // reused for the life of this slot.
                            val deleteEnd = if (revDelete === Composer.Empty) {
                                val queue = InstanceIntentQueue(18, mutableField)
                                p1.updateRememberedValue(queue)
                                queue
                            } else {
                                revDelete
                            }
                            p1.endReplaceableGroup()
                            p1.startReplaceableGroup(-37295459)

                            val scopeItems = draftStatus
                            val draftStateVal = callback as CoroutineScope
                            val changedScope = p1.changedInstance(draftStateVal)
                            val changedScope2 = changedScope or p1.changed(scopeItems)
                            val changedScope3 = changedScope2 or p1.changedInstance(source)
                            val changedView = scope as GameViewModel
                            val viewChecked = changedScope3 or p1.changedInstance(changedView)

                            val deleteListener = p1.rememberedValue()
                            // The choice handler captures the scope, request, store, request state
                            // and view model; a change in the scope, request, store or view model
                            // rebuilds it.
                            val wrappedDeleteHandler = if (viewChecked or (deleteListener === Composer.Empty)) {
                                val deleteDispatch = MultiLambda(
                                    draftStateVal,
                                    scopeItems,
                                    source,
                                    mutableField,
                                    changedView
                                )
                                p1.updateRememberedValue(deleteDispatch)
                                deleteDispatch
                            } else {
                                deleteListener
                            }
                            p1.endReplaceableGroup()

                            ModerationScreens.caption(
                                title,
                                reasons,
                                hint2,
                                isReason,
                                busy1,
                                deleteEnd as Function0<Unit>,
                                null,
                                0,
                                wrappedDeleteHandler as Function1<Any?, Unit>,
                                p1,
                                196608,
                                192
                            )
                        }
                    }
                }
                5 -> {
                    if ((p2 and 3) == 2 && p1.skipping) {
                        p1.skipToGroupEnd()
                    } else {
                        val photoBitmap = value as Bitmap?

                        if (photoBitmap != null) {
                            val pc = callback as PinController
                            val cur0 = pc.padding.value as CropFrame
                            val vmRef = scope as GameViewModel
                            val gs = vmRef.player
                            // The accent color follows the player's team; with no player, null is
                            // passed.
                            val preset = Theme.accentColor(gs?.team)

                            p1.startReplaceableGroup(1616306138)
                            val liveCur = pc
                            val liveChanged = p1.changedInstance(liveCur)
                            val liveValue = p1.rememberedValue()
                            // Each cropper callback is rebuilt when the pin controller instance
                            // changes, and the confirm callback is also rebuilt when the busy
                            // holder changes.
                            val onPadLocal = (if (liveChanged or (liveValue === Composer.Empty)) {
                                val contentIntent = ReportActions2(9, liveCur)
                                p1.updateRememberedValue(contentIntent)
                                contentIntent
                            } else {
                                liveValue
                            }) as Function2<*, *, *>
                            p1.endReplaceableGroup()
                            p1.startReplaceableGroup(1616309488)
                            val liveBusy = state as BusyHolder

                            val busyChangedTrigger = p1.changedInstance(liveCur) or p1.changed(liveBusy)
                            val cancel1 = p1.rememberedValue()
                            val onConfirm = (if (busyChangedTrigger or (cancel1 === Composer.Empty)) {
                                val responseIntent = ActionDispatcher7(liveCur, 14, liveBusy)
                                p1.updateRememberedValue(responseIntent)
                                responseIntent
                            } else {
                                cancel1
                            }) as () -> Unit
                            p1.endReplaceableGroup()
                            p1.startReplaceableGroup(1616311593)
                            val freq = liveCur
                            val freqChanged = p1.changedInstance(freq)

                            val errorLiveValue = p1.rememberedValue()
                            val onCancel = (if (freqChanged or (errorLiveValue === Composer.Empty)) {
                                val actionIntent2 = SpotAction(freq, 8)
                                p1.updateRememberedValue(actionIntent2)
                                actionIntent2
                            } else {
                                errorLiveValue
                            }) as () -> Unit
                            p1.endReplaceableGroup()

                            val loadError = (callback as PinController).getErrorMessage()
                            val nullError = loadError == null

                            // Keeping the original is offered only when there is no load error and
                            // the Exif instance exists with preserveOriginal set; a null instance
                            // gives false.
                            val canKeepOriginal = nullError && Exif.instance?.preserveOriginal == true

                            GameScreens.showPhotoCropper(
                                photoBitmap,
                                cur0,
                                preset,
                                onPadLocal,
                                onConfirm,
                                onCancel,
                                canKeepOriginal,
                                p1,
                                0
                            )
                        }
                    }
                }
                6 -> {
                    if ((p2 and 3) == 2 && p1.skipping) {
                        p1.skipToGroupEnd()
                    } else {
                        p1.startReplaceableGroup(1350543002)
                        var remembered = p1.rememberedValue()
                        // Created on first composition only and bound to the state held in
                        // callback.
                        if (remembered === Composer.Empty) {
                            remembered = StateUpdateAction(5, callback as MutableState<*>)
                            p1.updateRememberedValue(remembered)
                        }
                        p1.endReplaceableGroup()
                        GameScreens.showStatePanel(
                            scope as GameViewModel,
                            value as LazyListState,
                            state as MutableState<*>,
                            remembered as Function1<Any?, Unit>,
                            p1,
                            3456
                        )
                    }
                }
                else -> {
                    if ((p2 and 3) == 2 && p1.skipping) {
                        p1.skipToGroupEnd()
                    } else {
                        // Both counts fall back to the list size: with three items, no criteria
                        // and no inventory, both numbers are 3.
                        val lst0 = scope as List<*>
                        val kc = value as KindCriteria?
                        val many1 = kc?.count ?: lst0.size

                        val inv = callback as InventorySpace?
                        val many2 = if (inv != null) inv.capacityOf("piggy_bank") else lst0.size
                        // With an inventory, the second number is its piggy_bank capacity; for
                        // example, 2 items, no criteria and a capacity of 5 give formatCountOf(2,
                        // 5).
                        val piggyText = Strings.formatCountOf(many1, many2)
                        val orange = ThemeColors.currentTheme().textSecondary

                        Theme.styledText(
                            piggyText,
                            11,
                            orange,
                            false,
                            null,
                            0,
                            null,
                            0.0f,
                            false,
                            p1,
                            48,
                            504
                        )

                        val showPiggyKind = lst0.size
                        val dollars0 = state as WalletState
                        // Passes the list size and the wallet state to the piggy_bank timestamp
                        // label.
                        GameScreens.setTimestampLabel("piggy_bank", showPiggyKind, dollars0, p1, 6)
                    }
                }
            }
        } else {
            // Kind 0: when skipping, the return leaves the body closure early.
            run {
                if ((p2 and 3) == 2) {
                    val changedA = p1.skipping
                    if (changedA) {
                        p1.skipToGroupEnd()
                        return
                    }
                }

                // The pack comes from value, or from the state's current value when value is null;
                // with neither, nothing is shown.
                var itemStack = value as InsertPack?
                if (itemStack == null) {
                    val ref = state as MutableState<InsertPack?>
                    itemStack = ref.value
                }

                if (itemStack != null) {
                    val hero = itemStack.badges
                    var candidates = itemStack.cards
                    // Falls back to the single hero entry when the list doesn't contain it.
                    val matchesHero = candidates.any { it.id === hero.id }
                    // Matching uses reference identity (===) on the ids, not equals.
                    if (!matchesHero) {
                        candidates = listOf(hero)
                    }

                    val ledgerScope = scope as GameViewModel
                    val onClose = callback as () -> Unit
                    // The pack's detail and the onClose callback go to the picker along with the
                    // chosen candidates and the hero entry.
                    PackScreens.showPackPicker(ledgerScope, candidates, hero, itemStack.detail, onClose, p1, 0)
                }
            }
        }
        }
        // Runs the closure with the composer; the bodies read the changed mask from invoke's own
        // p2.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(p1, 0)
    }
}
