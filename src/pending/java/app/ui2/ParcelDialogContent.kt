package app.ui2

import android.content.res.Configuration
import androidx.compose.foundation.layout.FillElement
import androidx.compose.ui.platform.LocalConfiguration

/**
 * Dialog body for a pending level parcel. It holds a scrim box, progress markers, a chart, eight
 * segments, level texts, an item grid, optional warnings and the claim and dismiss buttons.
 */
class ParcelDialogContent(
    val level: Int,
    val color: Long,
    val parcel: PendingReward,
    val progressState: W.c_2,
    val rewards: List<*>,
    val animatable: W.c_2,
    val slots: s0.Z_2,
    val items: ArrayList<*>,
    val selectedState: W.c_2,
    val selectedSlot: s0.Z_2,
    val requiredState: s0.U_2,
    val messageState: s0.U_2,
    val full: Boolean,
    val theme: Y4.d_2,
    val store: GameViewModel,
    val loadingState: s0.U_2
) : Function2<Any?, Any?, Any?> {
    override fun invoke(composerValue: Any?, changedValue: Any?): Any? {
        val composer = composerValue as s0.o_2
        // Mask 3 keeps bits 0 and 1, and 2 means bit 1 is set and bit 0 clear. Only then, and with
        // D() true, does R() run instead of the dialog.
        if (((changedValue as Number).toInt() and 3) == 2 && composer.D()) {
            composer.R()
        } else {
            val modifier = E0.l_2.a
            val fillMaxSize: FillElement = androidx.compose.foundation.layout.d_2.c
            // The scrim color is derived from the theme background with the factor 0.95f.
            val scrimColor = L0.x.c(0.95f, ThemeColors.current().background)
            val rectangle = L0.s_2.a_3
            val scrim = androidx.compose.foundation.a_2.b(fillMaxSize, scrimColor, rectangle)
            composer.X(2023939581)
            val rememberedSource = composer.M()
            val empty = s0.l_2.a
            val interactionSource =
                (if (rememberedSource === empty) B.d_2.h(composer) else rememberedSource) as b0.g_2
            // AppActions(20) has no inputs to compare, so it is built once and reused for the life
            // of this content.
            var rememberedClick = p2.a_2.i(2023941464, composer, false)
            if (rememberedClick === empty) {
                rememberedClick = AppActions(20)
                composer.h0(rememberedClick)
            }
            val onScrimClick = rememberedClick as Function0<*>
            composer.q(false)
            val clickableScrim =
                androidx.compose.foundation.a_2.e(scrim, interactionSource, false, null, null, onScrimClick, 28)

            // Each layout node: create or reuse it, then apply measure policy, locals, key hash and modifier.
            val boxPolicy = c0.p_2.e(E0.b_2.M, false)
            val boxHash = composer.P
            val boxLocals = composer.n()
            val boxModifier = E0.a_2.c(clickableScrim, composer)
            val constructor = c1.j_2.b
            composer.b0()
            if (composer.O) {
                composer.m(constructor)
            } else {
                composer.k0()
            }
            val setMeasurePolicy = c1.j_2.f
            s0.d_2.Y(setMeasurePolicy, boxPolicy, composer)
            val setLocals = c1.j_2.e
            s0.d_2.Y(setLocals, boxLocals, composer)
            val setHash = c1.j_2.g
            // The hash is written only for a newly created node or when the value read differs
            // from it, so unchanged nodes skip that update.
            if (composer.O || composer.M() != boxHash) {
                B.d_2.u(boxHash, composer, boxHash, setHash)
            }
            val setModifier = c1.j_2.d
            s0.d_2.Y(setModifier, boxModifier, composer)

            val columnBase = androidx.compose.foundation.layout.a_2.k(
                ModifierExtensions.applyStyle(c0.c_2.k(c0.c_2.l(fillMaxSize)), DialogStyles.content), 20f, 0.0f, 2
            )
            val spacing12 = 12f
            val columnModifier = androidx.compose.foundation.layout.a_2.m(columnBase, 0.0f, 0.0f, 0.0f, spacing12, 7)
            val centerHorizontally = E0.b_2.Z
            val spacing14 = 14f
            // Children of the main column are spaced 14 apart and centered horizontally.
            val columnPolicy = c0.u_2.a(c0.j_2.g(spacing14), centerHorizontally, composer, 54)
            val columnHash = composer.P
            val columnLocals = composer.n()
            val columnNodeModifier = E0.a_2.c(columnModifier, composer)
            composer.b0()
            if (composer.O) {
                composer.m(constructor)
            } else {
                composer.k0()
            }
            s0.d_2.Y(setMeasurePolicy, columnPolicy, composer)
            s0.d_2.Y(setLocals, columnLocals, composer)
            if (composer.O || composer.M() != columnHash) {
                B.d_2.u(columnHash, composer, columnHash, setHash)
            }
            s0.d_2.Y(setModifier, columnNodeModifier, composer)
            val columnScope = c0.w_2.a
            c0.c_2.b(c0.w_2.a(columnScope, modifier), composer)

            val headerPolicy = c0.u_2.a(c0.j_2.g(spacing12), centerHorizontally, composer, 54)
            val headerHash = composer.P
            val headerLocals = composer.n()
            val headerModifier = E0.a_2.c(modifier, composer)
            composer.b0()
            if (composer.O) {
                composer.m(constructor)
            } else {
                composer.k0()
            }
            s0.d_2.Y(setMeasurePolicy, headerPolicy, composer)
            s0.d_2.Y(setLocals, headerLocals, composer)
            if (composer.O || composer.M() != headerHash) {
                B.d_2.u(headerHash, composer, headerHash, setHash)
            }
            s0.d_2.Y(setModifier, headerModifier, composer)

            val markerRowModifier = androidx.compose.foundation.layout.d_2.e(
                androidx.compose.foundation.layout.a_2.k(modifier, 40f, 0.0f, 2), 64f
            )
            val centerVertically = E0.b_2.W
            val markerRowPolicy = c0.g0_2.b(c0.j_2.a, centerVertically, composer, 48)
            val markerRowHash = composer.P
            val markerRowLocals = composer.n()
            val markerRowNodeModifier = E0.a_2.c(markerRowModifier, composer)
            composer.b0()
            if (composer.O) {
                composer.m(constructor)
            } else {
                composer.k0()
            }
            s0.d_2.Y(setMeasurePolicy, markerRowPolicy, composer)
            s0.d_2.Y(setLocals, markerRowLocals, composer)
            if (composer.O || composer.M() != markerRowHash) {
                B.d_2.u(markerRowHash, composer, markerRowHash, setHash)
            }
            s0.d_2.Y(setModifier, markerRowNodeModifier, composer)
            val rowScope = c0.k0_2.a
            // The same progress value feeds both dots, the second scaled by 0.8. For example, 0.5
            // gives 0.5 and 0.4.
            val progressValue = (progressState.d() as Number).toFloat()
            ButtonKt.ProgressDot(progressValue, 0, color, composer)
            // The weight 1.0 bar fills the width left between the two dots in the muted color.
            c0.p_2.a(
                androidx.compose.foundation.a_2.b(
                    androidx.compose.foundation.layout.d_2.e(rowScope.a(1.0f, true), 2f),
                    ThemeColors.current().muted, rectangle
                ), composer, 0
            )
            ButtonKt.ProgressDot((progressState.d() as Number).toFloat() * 0.8f, 0, color, composer)
            composer.q(true)

            // The chart content is built from rewards, animatable and level inside a bordered
            // surface box.
            c0.c_2.a(
                androidx.compose.foundation.layout.d_2.e(
                    androidx.compose.foundation.layout.a_2.i(
                        q3.a_2.j(
                            androidx.compose.foundation.a_2.b(
                                androidx.compose.foundation.layout.d_2.c(modifier, 1.0f),
                                ThemeColors.current().surface, rectangle
                            ),
                            1f, ThemeColors.current().border, i0.f_2.a(4)
                        ),
                        6f
                    ),
                    34f
                ),
                null,
                A0.h_2.b(-941526439, BarChartContent(rewards, animatable, level, 1), composer),
                composer, 3072, 6
            )

            val spacing10 = 10f
            val segmentArrangement = c0.j_2.g(spacing10)
            val segmentAlignment = E0.b_2.V
            val segmentPolicy = c0.g0_2.b(segmentArrangement, segmentAlignment, composer, 6)
            val segmentHash = composer.P
            val segmentLocals = composer.n()
            val segmentModifier = E0.a_2.c(modifier, composer)
            composer.b0()
            if (composer.O) {
                composer.m(constructor)
            } else {
                composer.k0()
            }
            s0.d_2.Y(setMeasurePolicy, segmentPolicy, composer)
            s0.d_2.Y(setLocals, segmentLocals, composer)
            if (composer.O || composer.M() != segmentHash) {
                B.d_2.u(segmentHash, composer, segmentHash, setHash)
            }
            s0.d_2.Y(setModifier, segmentModifier, composer)
            composer.X(387384921)
            // Always exactly eight segments. Index i is drawn full (1.0) when i < slots.h(),
            // otherwise empty. With slots.h() = 3, indices 0–2 are full and 3–7 empty. The level
            // passed is capped at 8, so level 12 passes 8.
            for (index in 0 until 8) {
                ColorKt.ProgressSegment(
                    Math.min(8, level), if (index < slots.h()) 1.0 else 0.0, color,
                    androidx.compose.foundation.layout.d_2.k(modifier, spacing14, 26f),
                    false, false, null, composer, 3072, 112
                )
            }
            p2.a_2.v(composer, false, true, true)

            // Both text variants embed the same level number.
            Controls.Text(
                p2.a_2.m(
                    "LEVEL ", level,
                    androidx.fragment.app.B0_2.j("\u0423\u0420\u041e\u0412\u0415\u041d\u042c ", level)
                ),
                30, color, true, null, 0, null, 0.0f, false, composer, 3120, 496
            )
            // count is read once and used in both variants so they always agree. The English
            // variant passes "items" as both of its last two plural forms.
            val count = parcel.itemCount()
            Controls.Text(
                Lang.pick(
                    p2.a_2.l(
                        count,
                        "\u041f\u043e\u0441\u044b\u043b\u043a\u0430 \u043a \u0443\u0440\u043e\u0432\u043d\u044e \u00b7 ",
                        " ",
                        Formatting.plural(
                            count, "\u043f\u0440\u0435\u0434\u043c\u0435\u0442",
                            "\u043f\u0440\u0435\u0434\u043c\u0435\u0442\u0430",
                            "\u043f\u0440\u0435\u0434\u043c\u0435\u0442\u043e\u0432"
                        )
                    ),
                    "Level parcel \u00b7 " + count + " " + Formatting.plural(count, "item", "items", "items")
                ),
                11, ThemeColors.current().muted, false, null, 0, null, 0.0f, false, composer, 48, 504
            )

            // List height is capped at the smaller of 240 and a quarter of the screen height in
            // dp. An 800 dp screen gives 200, and a 1200 dp screen gives 240.
            val listModifier = D.h_2.W(
                androidx.compose.foundation.layout.d_2.g(
                    modifier, 0.0f,
                    Math.min(240.0f, (composer.l(LocalConfiguration) as Configuration).screenHeightDp * 0.25f), 1
                ),
                D.h_2.M(composer), false, 14
            )
            val topArrangement = c0.j_2.c
            val startAlignment = E0.b_2.Y
            val listPolicy = c0.u_2.a(topArrangement, startAlignment, composer, 0)
            val listHash = composer.P
            val listLocals = composer.n()
            val listNodeModifier = E0.a_2.c(listModifier, composer)
            composer.b0()
            if (composer.O) {
                composer.m(constructor)
            } else {
                composer.k0()
            }
            s0.d_2.Y(setMeasurePolicy, listPolicy, composer)
            s0.d_2.Y(setLocals, listLocals, composer)
            if (composer.O || composer.M() != listHash) {
                B.d_2.u(listHash, composer, listHash, setHash)
            }
            s0.d_2.Y(setModifier, listNodeModifier, composer)
            val fullWidth = androidx.compose.foundation.layout.d_2.c(modifier, 1.0f)
            val spacing8 = 8f
            // The grid is filled from items, and SlotGridContent also receives selectedState,
            // selectedSlot and color.
            c0.J_2.a(
                fullWidth, c0.g_2(spacing8, true, c0.i_2(2, 1)), c0.j_2.g(spacing10), 0, 0, null,
                A0.h_2.b(984812383, SlotGridContent(items, selectedState, selectedSlot, color), composer),
                composer, 1573302, 56
            )
            composer.q(true)

            // requiredState holds null or a Pair of numbers, needed then free. Null hides the
            // warning, and non-number components make the cast throw.
            val required = requiredState.value as Pair<*, *>?
            composer.X(-966015324)
            if (required != null) {
                val needed = (required.first as Number).toInt()
                val free = (required.second as Number).toInt()
                Controls.Text(
                    Lang.pick(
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
                    11, ThemeColors.current().warning, true, null, 0, w1.g_2(3), 0.0f, false, composer, 3120, 432
                )
            }
            composer.q(false)
            // The message line appears only while messageState holds a non-null string.
            val message = messageState.value as String?
            composer.X(-966011089)
            if (message != null) {
                Controls.Text(
                    message, 11, ThemeColors.current().accent, false, null, 0, w1.g_2(3), 0.0f, false,
                    composer, 48, 440
                )
            }
            composer.q(false)
            c0.c_2.b(c0.w_2.a(columnScope, modifier), composer)

            val buttonsPolicy = c0.u_2.a(c0.j_2.g(spacing8), startAlignment, composer, 6)
            val buttonsHash = composer.P
            val buttonsLocals = composer.n()
            val buttonsModifier = E0.a_2.c(modifier, composer)
            composer.b0()
            if (composer.O) {
                composer.m(constructor)
            } else {
                composer.k0()
            }
            s0.d_2.Y(setMeasurePolicy, buttonsPolicy, composer)
            s0.d_2.Y(setLocals, buttonsLocals, composer)
            if (composer.O || composer.M() != buttonsHash) {
                B.d_2.u(buttonsHash, composer, buttonsHash, setHash)
            }
            s0.d_2.Y(setModifier, buttonsModifier, composer)
            val loading = loadingState.value as Boolean
            // Claim is enabled only when not loading and not full. Loading or a full state each
            // disables it alone.
            val claimEnabled = !loading && !full
            val claimModifier = androidx.compose.foundation.layout.d_2.c(modifier, 1.0f)
            composer.X(-2049540898)
            // The claim action is rebuilt when any keyed input changes. loadingState,
            // messageState, selectedSlot and requiredState are captured but not keyed, so the
            // instances from the last rebuild stay in use.
            val claimInputsChanged = composer.h(full) or composer.i(items) or composer.i(theme) or
                composer.i(store) or composer.i(parcel) or composer.e(level) or composer.h(false) or
                composer.i(selectedState)
            var rememberedClaim = composer.M()
            if (claimInputsChanged || rememberedClaim === empty) {
                rememberedClaim = ClaimAction(
                    full, items, theme, loadingState, messageState, selectedSlot, store, parcel, level,
                    selectedState, requiredState
                )
                composer.h0(rememberedClaim)
            }
            val onClaim = rememberedClaim as Function0<*>
            composer.q(false)
            Controls.PrimaryButton(
                claimEnabled, claimModifier, null, false, onClaim,
                A0.h_2.b(739059272, ClaimButtonContent(parcel, color, loadingState, 1), composer),
                composer, 196656, 12
            )

            val actionsPolicy = c0.g0_2.b(c0.j_2.g(spacing8), segmentAlignment, composer, 6)
            val actionsHash = composer.P
            val actionsLocals = composer.n()
            val actionsModifier = E0.a_2.c(modifier, composer)
            composer.b0()
            if (composer.O) {
                composer.m(constructor)
            } else {
                composer.k0()
            }
            s0.d_2.Y(setMeasurePolicy, actionsPolicy, composer)
            s0.d_2.Y(setLocals, actionsLocals, composer)
            if (composer.O || composer.M() != actionsHash) {
                B.d_2.u(actionsHash, composer, actionsHash, setHash)
            }
            s0.d_2.Y(setModifier, actionsModifier, composer)
            composer.X(387455271)
            // The extra button appears only while requiredState is non-null, matching the warning
            // text above.
            if (requiredState.value != null) {
                val spaceModifier = rowScope.a(1.0f, true)
                composer.X(387458161)
                val spaceInputsChanged = composer.i(store) or composer.i(parcel)
                var rememberedSpace = composer.M()
                if (spaceInputsChanged || rememberedSpace === empty) {
                    // ParcelActions with 0 serves this button and with 1 the dismiss button. Both
                    // are keyed on the same store and parcel.
                    rememberedSpace = ParcelActions(store, parcel, 0)
                    composer.h0(rememberedSpace)
                }
                val onSpace = rememberedSpace as Function0<*>
                composer.q(false)
                Controls.PrimaryButton(
                    false, spaceModifier, null, false, onSpace, ParcelButtonLabels.spaceLabel,
                    composer, 196608, 13
                )
            }
            composer.q(false)
            // Dismiss depends only on full. Unlike claim, it stays enabled while loading.
            val dismissEnabled = !full
            val dismissModifier = rowScope.a(1.0f, true)
            composer.X(387469903)
            val dismissInputsChanged = composer.i(store) or composer.i(parcel)
            var rememberedDismiss = composer.M()
            if (dismissInputsChanged || rememberedDismiss === empty) {
                rememberedDismiss = ParcelActions(store, parcel, 1)
                composer.h0(rememberedDismiss)
            }
            val onDismiss = rememberedDismiss as Function0<*>
            composer.q(false)
            Controls.PrimaryButton(
                dismissEnabled, dismissModifier, null, false, onDismiss, ParcelButtonLabels.dismissLabel,
                composer, 196608, 12
            )
            composer.q(true)
            composer.q(true)
            composer.q(true)
            composer.q(true)
        }
        return Unit
    }
}
