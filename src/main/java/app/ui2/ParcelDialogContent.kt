/*
 * Draws a full-screen level-parcel dialog by emitting layout nodes straight into the Composer. The
 * tree is a clickable scrim box holding one centred column. That column contains a header
 * (progress markers, bar chart, eight slot segments), the level title and item count, a
 * height-capped scrollable slot grid, optional warning and message lines, and the claim, space and
 * dismiss buttons. The class is a two-argument function taking a composer and then a change mask,
 * so it can stand wherever a composable lambda is expected. Every node opened with
 * startReusableNode is closed by a matching endNode in reverse order, and requiredState,
 * messageState and loadingState are read on each composition and handed to ClaimAction.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.runtime.Composable
import android.content.res.Configuration
import androidx.compose.foundation.layout.FillElement
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.systemBarsPadding

/**
 * The MutableState and MutableIntState fields are read inside composition, so writes to them
 * re-run this content. full turns off both the claim and dismiss buttons. level is shown in the
 * title and, capped at 8, passed to every segment.
 */
class ParcelDialogContent(
    val level: Int,
    val color: Long,
    val parcel: PendingReward,
    val progressState: Animatable<Float, AnimationVector1D>,
    val rewards: List<*>,
    val animatable: Animatable<Float, AnimationVector1D>,
    val slots: MutableIntState,
    val items: ArrayList<*>,
    val selectedState: Animatable<Float, AnimationVector1D>,
    val selectedSlot: MutableIntState,
    val requiredState: MutableState<Any?>,
    val messageState: MutableState<Any?>,
    val full: Boolean,
    val theme: CoroutineScope,
    val store: GameViewModel,
    val loadingState: MutableState<Any?>
) : Function2<Any?, Any?, Any?> {
    /**
     * Returns Unit in every case. composerValue must be a Composer and changedValue a Number, or
     * the casts throw.
     */
    override fun invoke(composerValue: Any?, changedValue: Any?): Any? {
        val composer = composerValue as Composer
        // When the low two bits of the change mask equal 2 and the composer allows skipping, the
        // whole group is skipped and the nodes emitted last time stay as they are. Any other mask
        // value draws the content.
        if (((changedValue as Number).toInt() and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The content is built as a local lambda and invoked once, right away, at the end of
            // this branch.
            val content: @Composable () -> Unit = {
            val modifier = Modifier
            val fillMaxSize: Modifier = Modifier.fillMaxSize()
            val scrimColor = ThemeColors.currentTheme().background.copy(alpha = 0.95f)
            val rectangle = RectangleShape
            val scrim = fillMaxSize.background(scrimColor, rectangle)
            composer.startReplaceGroup(2023939581)
            val rememberedSource = composer.rememberedValue()
            val empty = Composer.Empty
            val interactionSource =
                (if (rememberedSource === empty) MutableInteractionSource().also { composer.updateRememberedValue(it) } else rememberedSource) as MutableInteractionSource
            var rememberedClick = composer.run { endReplaceGroup(); startReplaceGroup(2023941464); rememberedValue() }
            if (rememberedClick === empty) {
                // The scrim's click handler sits in its own replace group with no compared inputs,
                // so this AppActions instance is created on first composition and reused
                // afterwards. The scrim is made clickable with the remembered interaction source
                // and no indication.
                rememberedClick = AppActions(20)
                composer.updateRememberedValue(rememberedClick)
            }
            val onScrimClick = rememberedClick as Function0<*>
            composer.endReplaceGroup()
            val clickableScrim =
                scrim.clickable(interactionSource, null, onClick = onScrimClick)

            // Each layout node: create or reuse it, then apply measure policy, locals, key hash and modifier.
            val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val boxHash = composer.compoundKeyHash
            val boxLocals = composer.currentCompositionLocalMap
            val boxModifier = composer.materialize(clickableScrim)
            val constructor = ComposeUiNode.Constructor
            composer.startReusableNode()
            if (composer.inserting) {
                // On first composition a new UI node is created. The same create-or-reuse pattern
                // repeats for every layout node below.
                composer.createNode(constructor)
            } else {
                // On recomposition the node already at this position is reused, keeping its
                // identity, so only the setters that follow update it.
                composer.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            Updater<ComposeUiNode>(composer).set(boxPolicy, setMeasurePolicy)
            val setLocals = ComposeUiNode.SetResolvedCompositionLocals
            Updater<ComposeUiNode>(composer).set(boxLocals, setLocals)
            val setHash = ComposeUiNode.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != boxHash) {
                // The key hash is written only on insertion or when the stored value differs,
                // which avoids a redundant write on every recomposition.
                Updater<ComposeUiNode>(composer).set(boxHash, setHash)
            }
            val setModifier = ComposeUiNode.SetModifier
            Updater<ComposeUiNode>(composer).set(boxModifier, setModifier)

            val columnBase = ModifierExtensions.applyStyle(fillMaxSize.systemBarsPadding().imePadding(), DialogStyles.content).padding(horizontal = 20.dp
            )
            val spacing12 = 12f
            val columnModifier = columnBase.padding(bottom = spacing12.dp)
            val centerHorizontally = Alignment.CenterHorizontally
            val spacing14 = 14f
            val columnPolicy = columnMeasurePolicy(Arrangement.spacedBy(spacing14.dp), centerHorizontally, composer, 54)
            val columnHash = composer.compoundKeyHash
            val columnLocals = composer.currentCompositionLocalMap
            val columnNodeModifier = composer.materialize(columnModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                // This is the main column: full size inside the system bar and keyboard insets,
                // styled by DialogStyles.content, with 20 dp side padding and 12 dp bottom
                // padding, and children centred 14 dp apart. The two weight-1 spacers, one above
                // the header and one above the buttons, split the leftover height equally, so the
                // buttons stay toward the bottom.
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(columnPolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(columnLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != columnHash) {
                Updater<ComposeUiNode>(composer).set(columnHash, setHash)
            }
            Updater<ComposeUiNode>(composer).set(columnNodeModifier, setModifier)
            val columnScope = ColumnScopeInstance
            Spacer(with(columnScope) { modifier.weight(1f) })

            val headerPolicy = columnMeasurePolicy(Arrangement.spacedBy(spacing12.dp), centerHorizontally, composer, 54)
            val headerHash = composer.compoundKeyHash
            val headerLocals = composer.currentCompositionLocalMap
            val headerModifier = composer.materialize(modifier)
            composer.startReusableNode()
            if (composer.inserting) {
                // The header column groups the marker row, the bar chart and the segment row with
                // 12 dp gaps. It is closed together with the segment row further down.
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(headerPolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(headerLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != headerHash) {
                Updater<ComposeUiNode>(composer).set(headerHash, setHash)
            }
            Updater<ComposeUiNode>(composer).set(headerModifier, setModifier)

            val markerRowModifier = modifier.padding(horizontal = 40.dp).height(64.dp
            )
            val centerVertically = Alignment.CenterVertically
            val markerRowPolicy = rowMeasurePolicy(Arrangement.Start, centerVertically, composer, 48)
            val markerRowHash = composer.compoundKeyHash
            val markerRowLocals = composer.currentCompositionLocalMap
            val markerRowNodeModifier = composer.materialize(markerRowModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                // The marker row is 64 dp tall with 40 dp side padding. It holds a dot at the
                // progress value, a 2 dp line that takes the remaining width by weight, and a
                // second dot at 80% of the same value; for example, 0.5 gives 0.4 for the second
                // dot.
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(markerRowPolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(markerRowLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != markerRowHash) {
                Updater<ComposeUiNode>(composer).set(markerRowHash, setHash)
            }
            Updater<ComposeUiNode>(composer).set(markerRowNodeModifier, setModifier)
            val rowScope = RowScopeInstance
            val progressValue = (progressState.d() as Number).toFloat()
            ButtonKt.ProgressDot(progressValue, 0, color, composer)
            Box(
                (rowScope.a(1.0f, true).height(2.dp)).background(ThemeColors.currentTheme().textSecondary, rectangle)
            )
            ButtonKt.ProgressDot((progressState.d() as Number).toFloat() * 0.8f, 0, color, composer)
            composer.endNode()

            c0.c_2.a(
                (((modifier.fillMaxWidth(1.0f).background(ThemeColors.currentTheme().surface, rectangle)).border(1.dp, ThemeColors.currentTheme().border, RoundedCornerShape(4.dp))).padding(
                        6.dp
                    )).height(
                    34.dp
                ),
                null,
                composableLambda(composer, -941526439, true, BarChartContent(rewards, animatable, level, 1)),
                composer, 3072, 6
            )

            val spacing10 = 10f
            val segmentArrangement = Arrangement.spacedBy(spacing10.dp)
            val segmentAlignment = Alignment.Top
            val segmentPolicy = rowMeasurePolicy(segmentArrangement, segmentAlignment, composer, 6)
            val segmentHash = composer.compoundKeyHash
            val segmentLocals = composer.currentCompositionLocalMap
            val segmentModifier = composer.materialize(modifier)
            composer.startReusableNode()
            if (composer.inserting) {
                // The segment row aligns its children to the top, 10 dp apart. With eight segments
                // of 14 dp each, the row is 8×14 + 7×10 = 182 dp wide. slots.intValue is read
                // inside this row, so changing it recomposes the segments.
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(segmentPolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(segmentLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != segmentHash) {
                Updater<ComposeUiNode>(composer).set(segmentHash, setHash)
            }
            Updater<ComposeUiNode>(composer).set(segmentModifier, setModifier)
            composer.startReplaceGroup(387384921)
            // Always exactly eight segments. Index i is drawn full (1.0) when i < slots.intValue,
            // otherwise empty. With slots.intValue = 3, indices 0–2 are full and 3–7 empty. The level
            // passed is capped at 8, so level 12 passes 8.
            for (index in 0 until 8) {
                ColorKt.ProgressSegment(
                    Math.min(8, level), if (index < slots.intValue) 1.0 else 0.0, color,
                    modifier.size(spacing14.dp, 26.dp),
                    false, false, null, composer, 3072, 112
                )
            }
            composer.endReplaceGroup(); composer.endNode(); composer.endNode()

            Theme.styledText(
                LocalizedText.localize("\u0423\u0420\u041e\u0412\u0415\u041d\u042c " + level, "LEVEL " + level),
                30, color, true, null, 0, null, 0.0f, false, composer, 3120, 496
            )
            val count = parcel.itemCount()
            Theme.styledText(
                LocalizedText.localize(
                    "\u041f\u043e\u0441\u044b\u043b\u043a\u0430 \u043a \u0443\u0440\u043e\u0432\u043d\u044e \u00b7 " + count + " " + Formatting.plural(
                            count, "\u043f\u0440\u0435\u0434\u043c\u0435\u0442",
                            "\u043f\u0440\u0435\u0434\u043c\u0435\u0442\u0430",
                            "\u043f\u0440\u0435\u0434\u043c\u0435\u0442\u043e\u0432"
                        ),
                    "Level parcel \u00b7 " + count + " " + Formatting.plural(count, "item", "items", "items")
                ),
                11, ThemeColors.currentTheme().textSecondary, false, null, 0, null, 0.0f, false, composer, 48, 504
            )

            val listModifier = modifier.heightIn(
                    max = Math.min(240.0f, (composer.consume(LocalConfiguration) as Configuration).screenHeightDp * 0.25f).dp
                ).verticalScroll(rememberScrollState(0))
            val topArrangement = Arrangement.Top
            val startAlignment = Alignment.Start
            val listPolicy = columnMeasurePolicy(topArrangement, startAlignment, composer, 0)
            val listHash = composer.compoundKeyHash
            val listLocals = composer.currentCompositionLocalMap
            val listNodeModifier = composer.materialize(listModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                // The slot grid column is capped at min(240, 25% of screen height) dp and scrolls
                // vertically. For example, an 800 dp screen allows 200 dp, while a 1200 dp screen
                // gives 300, which is capped to 240. The title and count texts above each pass a
                // local-language variant and an English variant to LocalizedText.localize.
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(listPolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(listLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != listHash) {
                Updater<ComposeUiNode>(composer).set(listHash, setHash)
            }
            Updater<ComposeUiNode>(composer).set(listNodeModifier, setModifier)
            val fullWidth = modifier.fillMaxWidth(1.0f)
            val spacing8 = 8f
            c0.J_2.a(
                fullWidth, c0.g_2(spacing8, true, c0.i_2(2, 1)), Arrangement.spacedBy(spacing10.dp), 0, 0, null,
                composableLambda(composer, 984812383, true, SlotGridContent(items, selectedState, selectedSlot, color)),
                composer, 1573302, 56
            )
            composer.endNode()

            val required = requiredState.value as Pair<*, *>?
            composer.startReplaceGroup(-966015324)
            if (required != null) {
                // The warning appears only while requiredState holds a Pair. Its first component
                // is read as the number of places needed.
                val needed = (required.first as Number).toInt()
                // The second component is the number free. Both values go through Number, so any
                // numeric type, Long for example, is accepted and narrowed to Int.
                val free = (required.second as Number).toInt()
                // The warning is drawn bold and centred in the theme's warning colour.
                Theme.styledText(
                    LocalizedText.localize(
                        B.d_2.k(
                            "\u041d\u0435 \u0445\u0432\u0430\u0442\u0438\u0442 \u043c\u0435\u0441\u0442\u0430: \u043d\u0443\u0436\u043d\u043e ",
                            needed, ", \u0441\u0432\u043e\u0431\u043e\u0434\u043d\u043e ", free,
                            ". \u041e\u0441\u0432\u043e\u0431\u043e\u0434\u0438 \u0440\u0430\u043d\u0435\u0446 \u2014 \u043d\u0430\u0433\u0440\u0430\u0434\u0430 \u043f\u043e\u0434\u043e\u0436\u0434\u0451\u0442."
                        ),
                        B.d_2.k(
                            "Not enough room: you need ", needed, ", ", free,
                            " free. Clear some space in your backpack \u2014 the reward will wait."
                        )
                    ),
                    11, ThemeColors.currentTheme().warning, true, null, 0, TextAlign.Center, 0.0f, false, composer, 3120, 432
                )
            }
            composer.endReplaceGroup()
            val message = messageState.value as String?
            composer.startReplaceGroup(-966011089)
            if (message != null) {
                // A non-null messageState string is shown as it is, centred in the accent colour,
                // without passing through LocalizedText.
                Theme.styledText(
                    message, 11, ThemeColors.currentTheme().accent, false, null, 0, TextAlign.Center, 0.0f, false,
                    composer, 48, 440
                )
            }
            composer.endReplaceGroup()
            Spacer(with(columnScope) { modifier.weight(1f) })

            val buttonsPolicy = columnMeasurePolicy(Arrangement.spacedBy(spacing8.dp), startAlignment, composer, 6)
            val buttonsHash = composer.compoundKeyHash
            val buttonsLocals = composer.currentCompositionLocalMap
            val buttonsModifier = composer.materialize(modifier)
            composer.startReusableNode()
            if (composer.inserting) {
                // The buttons column holds the full-width claim button on top and then the action
                // row, 8 dp apart and start-aligned.
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(buttonsPolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(buttonsLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != buttonsHash) {
                Updater<ComposeUiNode>(composer).set(buttonsHash, setHash)
            }
            Updater<ComposeUiNode>(composer).set(buttonsModifier, setModifier)
            val loading = loadingState.value as Boolean
            val claimEnabled = !loading && !full
            val claimModifier = modifier.fillMaxWidth(1.0f)
            composer.startReplaceGroup(-2049540898)
            val claimInputsChanged = composer.changed(full) or composer.changedInstance(items) or composer.changedInstance(theme) or
                composer.changedInstance(store) or composer.changedInstance(parcel) or composer.changed(level) or composer.changed(false) or
                composer.changedInstance(selectedState)
            var rememberedClaim = composer.rememberedValue()
            if (claimInputsChanged || rememberedClaim === empty) {
                // claimEnabled is false while loadingState is true or full is set. loadingState
                // must hold a Boolean, or the cast above throws. ClaimAction is rebuilt on first
                // composition and whenever full, level, or the identity of items, theme, store,
                // parcel or selectedState changes. The state holders it also receives are passed
                // along but not compared.
                rememberedClaim = ClaimAction(
                    full, items, theme, loadingState, messageState, selectedSlot, store, parcel, level,
                    selectedState, requiredState
                )
                // Storing the new instance lets later compositions reuse the same click lambda
                // until a compared input changes.
                composer.updateRememberedValue(rememberedClaim)
            }
            val onClaim = rememberedClaim as Function0<*>
            composer.endReplaceGroup()
            Theme.pressableBox(
                claimEnabled, claimModifier, null, false, onClaim,
                composableLambda(composer, 739059272, true, ClaimButtonContent(parcel, color, loadingState, 1)),
                composer, 196656, 12
            )

            val actionsPolicy = rowMeasurePolicy(Arrangement.spacedBy(spacing8.dp), segmentAlignment, composer, 6)
            val actionsHash = composer.compoundKeyHash
            val actionsLocals = composer.currentCompositionLocalMap
            val actionsModifier = composer.materialize(modifier)
            composer.startReusableNode()
            if (composer.inserting) {
                // The action row shares its width by weight, 8 dp apart. Dismiss is always
                // composed here; the space button appears only while a space requirement is
                // pending.
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(actionsPolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(actionsLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != actionsHash) {
                Updater<ComposeUiNode>(composer).set(actionsHash, setHash)
            }
            Updater<ComposeUiNode>(composer).set(actionsModifier, setModifier)
            composer.startReplaceGroup(387455271)
            if (requiredState.value != null) {
                // The space button is composed only while requiredState is non-null. It then takes
                // half the row beside dismiss, since both use weight 1 with fill.
                val spaceModifier = rowScope.a(1.0f, true)
                composer.startReplaceGroup(387458161)
                // Its ParcelActions is rebuilt only when the store or parcel instance changes.
                val spaceInputsChanged = composer.changedInstance(store) or composer.changedInstance(parcel)
                var rememberedSpace = composer.rememberedValue()
                if (spaceInputsChanged || rememberedSpace === empty) {
                    // Variant 0 of ParcelActions serves the space button.
                    rememberedSpace = ParcelActions(store, parcel, 0)
                    composer.updateRememberedValue(rememberedSpace)
                }
                val onSpace = rememberedSpace as Function0<*>
                composer.endReplaceGroup()
                Theme.pressableBox(
                    false, spaceModifier, null, false, onSpace, ParcelButtonLabels.spaceLabel,
                    composer, 196608, 13
                )
            }
            composer.endReplaceGroup()
            val dismissEnabled = !full
            val dismissModifier = rowScope.a(1.0f, true)
            composer.startReplaceGroup(387469903)
            val dismissInputsChanged = composer.changedInstance(store) or composer.changedInstance(parcel)
            var rememberedDismiss = composer.rememberedValue()
            if (dismissInputsChanged || rememberedDismiss === empty) {
                // Dismiss uses ParcelActions variant 1 under the same rebuild rule and is enabled
                // only when full is false.
                rememberedDismiss = ParcelActions(store, parcel, 1)
                composer.updateRememberedValue(rememberedDismiss)
            }
            val onDismiss = rememberedDismiss as Function0<*>
            composer.endReplaceGroup()
            Theme.pressableBox(
                dismissEnabled, dismissModifier, null, false, onDismiss, ParcelButtonLabels.dismissLabel,
                composer, 196608, 12
            )
            composer.endNode()
            composer.endNode()
            composer.endNode()
            composer.endNode()
            }
            // The composable content is called through its composer-taking function form, with
            // this composer and a change mask of 0.
            @Suppress("UNCHECKED_CAST")
            (content as (Composer, Int) -> Unit)(composer, 0)
        }
        return Unit
    }
}
