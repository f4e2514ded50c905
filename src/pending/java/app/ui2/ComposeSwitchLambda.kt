package app.ui2

import kotlin.jvm.functions.Function2

/**
 * Picks one body by caseIndex and renders it with the same model. Cases 19, 21, 22, 24 and 25 are
 * also built here by index from other cases, so renumbering a case breaks those references.
 */
class ComposeSwitchLambda(
    @JvmField val caseIndex: Int,
    @JvmField val model: GameViewModel,
) : Function2<s0.o_2, Int, Unit> {
    /**
     * Every case uses the same guard. Content is emitted unless the low two bits of flags equal 2
     * and composer.D() returns true; only in that case does the body fall through to composer.R().
     */
    override fun invoke(composer: s0.o_2, flags: Int) {
        when (caseIndex) {
            0 -> {
                // For example, flags = 6 gives 6 and 3 = 2, so D() decides; flags = 1 gives 1, so
                // content is always emitted.
                if ((flags and 3) != 2 || !composer.D()) {
                    GameScreensKt.showAccountDeletion(model, composer, 0)
                } else {
                    composer.R()
                }
            }

            1 -> {
                if ((flags and 3) != 2 || !composer.D()) {
                    val alignment = E0.b_2.W
                    val arrangement = c0.j_2.g(12)
                    val modifier = E0.l_2.a
                    // The measure policy is built before the node is emitted because the first Y
                    // call below stores it on the node.
                    val measurePolicy = c0.g0_2.b(arrangement, alignment, composer, 54)
                    val keyHash = composer.P
                    val localMap = composer.n()
                    val materialized = E0.a_2.c(modifier, composer)
                    val factory = c1.j_2.b
                    // emit the layout node
                    composer.b0()
                    // composer.m(factory) runs only when composer.O is true; otherwise k0() is
                    // called instead. Both paths then apply the same setters in the same order.
                    if (composer.O) {
                        composer.m(factory)
                    } else {
                        composer.k0()
                    }
                    s0.d_2.Y(c1.j_2.f, measurePolicy, composer)
                    s0.d_2.Y(c1.j_2.e, localMap, composer)
                    val setKeyHash = c1.j_2.g
                    // keyHash is passed to B.d_2.u only when composer.O is true or the value read
                    // back from M() differs from it.
                    if (composer.O || composer.M() != keyHash) {
                        B.d_2.u(keyHash, composer, keyHash, setKeyHash)
                    }
                    s0.d_2.Y(c1.j_2.d, materialized, composer)
                    val url = model.player?.avatarUrl
                    val faction = model.player?.faction
                    val size = 52f
                    val levelPlayer = model.player
                    // With no player the avatar still renders, at level 1 and with a null url and
                    // faction.
                    val level = if (levelPlayer != null) levelPlayer.level else 1
                    // nickname is used only when displayName is null; the name stays null if both
                    // are null or there is no player.
                    val name = model.player?.displayName ?: model.player?.nickname
                    Theme.avatar(url, faction, size, level, null, name, composer, 384, 16)
                    // Child content comes from ModelSwitchLambda case 0, which is wrapped with its
                    // own fixed key. Reusing that key elsewhere would make the two wrappers
                    // collide.
                    c0.c_2.a(
                        null,
                        null,
                        A0.h_2.b(-105226478, ModelSwitchLambda(0, model), composer),
                        composer,
                        3072,
                        7
                    )
                    // Closes the node opened by b0() above. It must stay after the last child, or
                    // later siblings end up inside this row.
                    composer.q(true)
                } else {
                    composer.R()
                }
            }

            2 -> {
                if ((flags and 3) != 2 || !composer.D()) {
                    GameScreens3.FeedbackForm(model, composer, 48)
                } else {
                    composer.R()
                }
            }

            3 -> {
                if ((flags and 3) != 2 || !composer.D()) {
                    Theme.Text(
                        model.playerItems,
                        12,
                        Palettes.currentPalette().secondaryText,
                        false,
                        null,
                        0,
                        null,
                        0.0f,
                        false,
                        composer,
                        48,
                        504
                    )
                } else {
                    composer.R()
                }
            }

            4 -> {
                if ((flags and 3) != 2 || !composer.D()) {
                    // The cast throws if key.value is null or not a Boolean. The button is shown
                    // only when key is false and no refresh is due.
                    val visible = !(model.key.value as Boolean) && !GameScreensKt.isRefreshDue(model)
                    Widgets.ActionButton(
                        visible,
                        androidx.compose.foundation.layout.d_2.c,
                        E0.b_2.Q,
                        ActionButtonContent,
                        composer,
                        3504,
                        0
                    )
                } else {
                    composer.R()
                }
            }

            5 -> {
                if ((flags and 3) != 2 || !composer.D()) {
                    GameScreens3.showMyReports(model, composer, 0)
                } else {
                    composer.R()
                }
            }

            6 -> {
                if ((flags and 3) != 2 || !composer.D()) {
                    GameScreens3.FeedbackForm(model, composer, 48)
                } else {
                    composer.R()
                }
            }

            7 -> {
                if ((flags and 3) != 2 || !composer.D()) {
                    GameScreens3.showMyReports(model, composer, 0)
                } else {
                    composer.R()
                }
            }

            8 -> {
                if ((flags and 3) != 2 || !composer.D()) {
                    GameScreens3.TelegramLinkScreen(model, composer, 0)
                } else {
                    composer.R()
                }
            }

            9 -> {
                if ((flags and 3) != 2 || !composer.D()) {
                    // The Russian text comes first and the English second; localize chooses
                    // between them.
                    val text = Messages.localize("ПОНЯТНО", "GOT IT")
                    GameScreens.primaryButton(
                        text,
                        null,
                        Theme.accentColor(model.player?.faction),
                        true,
                        0.0f,
                        0.0f,
                        composer,
                        3120
                    )
                } else {
                    composer.R()
                }
            }

            10 -> {
                if ((flags and 3) != 2 || !composer.D()) {
                    val info = model.spotPanel
                    // When spotPanel is null nothing is emitted, and V/q are skipped as a pair, so
                    // the calls stay balanced.
                    if (info != null) {
                        // info is passed alongside the fixed key, so a different panel object is
                        // told apart from the previous one.
                        composer.V(2059976232, info)
                        Widgets.SpotListPanel(model, info, composer, 0)
                        composer.q(false)
                    }
                } else {
                    composer.R()
                }
            }

            11 -> {
                if ((flags and 3) != 2 || !composer.D()) {
                    val modifier = androidx.compose.foundation.layout.d_2.c(E0.l_2.a, 1.0f)
                    // Same node-emission sequence as case 1, with a full-width modifier and three
                    // stacked text lines.
                    val measurePolicy = c0.u_2.a(c0.j_2.c, E0.b_2.Y, composer, 0)
                    val keyHash = composer.P
                    val localMap = composer.n()
                    val materialized = E0.a_2.c(modifier, composer)
                    val factory = c1.j_2.b
                    // emit the layout node
                    composer.b0()
                    if (composer.O) {
                        composer.m(factory)
                    } else {
                        composer.k0()
                    }
                    s0.d_2.Y(c1.j_2.f, measurePolicy, composer)
                    s0.d_2.Y(c1.j_2.e, localMap, composer)
                    val setKeyHash = c1.j_2.g
                    if (composer.O || composer.M() != keyHash) {
                        B.d_2.u(keyHash, composer, keyHash, setKeyHash)
                    }
                    s0.d_2.Y(c1.j_2.d, materialized, composer)
                    Theme.Text(
                        SpotIcons.label(),
                        11,
                        Palettes.currentPalette().secondaryText,
                        false,
                        null,
                        0,
                        null,
                        0.0f,
                        false,
                        composer,
                        48,
                        504
                    )
                    Theme.Text(
                        GameScreens4.statusLabel(model),
                        11,
                        Palettes.currentPalette().secondaryText,
                        false,
                        null,
                        0,
                        null,
                        0.0f,
                        false,
                        composer,
                        48,
                        504
                    )
                    // The cast throws if status() returns anything but a String.
                    Theme.Text(
                        PerfStats.status() as String,
                        11,
                        Palettes.currentPalette().secondaryText,
                        false,
                        null,
                        0,
                        null,
                        0.0f,
                        false,
                        composer,
                        48,
                        504
                    )
                    // Must follow the last Text so all three lines stay children of this node.
                    composer.q(true)
                } else {
                    composer.R()
                }
            }

            12 -> {
                if ((flags and 3) != 2 || !composer.D()) {
                    GameScreens2.spotListScreen(model, composer, 0)
                } else {
                    composer.R()
                }
            }

            13 -> {
                if ((flags and 3) != 2 || !composer.D()) {
                    GameScreens2.EditRouteScreen(model, composer, 0)
                } else {
                    composer.R()
                }
            }

            14 -> {
                if ((flags and 3) != 2 || !composer.D()) {
                    GameScreens2.SubmissionsScreen(model, composer, 0)
                } else {
                    composer.R()
                }
            }

            15 -> {
                if ((flags and 3) != 2 || !composer.D()) {
                    GameScreensKt.showKronaPrompt(model, composer, 0)
                } else {
                    composer.R()
                }
            }

            16 -> {
                if ((flags and 3) != 2 || !composer.D()) {
                    GameScreens3.showInserts(model, composer, 0)
                } else {
                    composer.R()
                }
            }

            17 -> {
                if ((flags and 3) != 2 || !composer.D()) {
                    val modifier = E0.l_2.a
                    val measurePolicy = c0.p_2.e(E0.b_2.M, false)
                    val keyHash = composer.P
                    val localMap = composer.n()
                    val materialized = E0.a_2.c(modifier, composer)
                    val factory = c1.j_2.b
                    // emit the layout node
                    composer.b0()
                    if (composer.O) {
                        composer.m(factory)
                    } else {
                        composer.k0()
                    }
                    s0.d_2.Y(c1.j_2.f, measurePolicy, composer)
                    s0.d_2.Y(c1.j_2.e, localMap, composer)
                    val setKeyHash = c1.j_2.g
                    if (composer.O || composer.M() != keyHash) {
                        B.d_2.u(keyHash, composer, keyHash, setKeyHash)
                    }
                    s0.d_2.Y(c1.j_2.d, materialized, composer)
                    val boxScope = androidx.compose.foundation.layout.b_2.a
                    // lazily build and cache the backpack icon
                    var backpackIcon = C.p_2.c
                    // The vector is built only on the first call and stored in a static field.
                    // Later calls, including other screens reading C.p_2.c, reuse the same
                    // instance.
                    if (backpackIcon == null) {
                        val builder = R0.e_2("Filled.Backpack", false)
                        val fill = L0.X_2(L0.x.b)
                        val path = R0.g_2(0)
                        path.k(20.0f, 8.0f)
                        path.q(12.0f)
                        path.f(0.0f, 1.1f, -0.9f, 2.0f, -2.0f, 2.0f)
                        path.g(6.0f)
                        path.f(-1.1f, 0.0f, -2.0f, -0.9f, -2.0f, -2.0f)
                        path.p(8.0f)
                        path.f(0.0f, -1.86f, 1.28f, -3.41f, 3.0f, -3.86f)
                        path.p(2.0f)
                        path.h(3.0f)
                        path.q(2.0f)
                        path.h(4.0f)
                        path.p(2.0f)
                        path.h(3.0f)
                        path.q(2.14f)
                        path.e(18.72f, 4.59f, 20.0f, 6.14f, 20.0f, 8.0f)
                        path.d()
                        path.k(6.0f, 12.0f)
                        path.q(2.0f)
                        path.h(10.0f)
                        path.q(2.0f)
                        path.h(2.0f)
                        path.q(-4.0f)
                        path.g(6.0f)
                        path.d()
                        // The path must be complete before it is added. builder.b() is called only
                        // after this, so the cached icon is never partial.
                        R0.e_2.a(builder, path.a, fill)
                        backpackIcon = builder.b()
                        C.p_2.c = backpackIcon
                    }
                    val backpackTitle = Messages.localize("РАНЕЦ", "BACKPACK")
                    composer.X(-876228751)
                    // A new NavigateLambda is created only when composer.i(model) is true or M()
                    // returns the s0.l_2.a marker. Otherwise the stored click handler is reused,
                    // so the callback keeps its identity between passes.
                    val backpackChanged = composer.i(model)
                    var backpackClick = composer.M()
                    val empty = s0.l_2.a
                    if (backpackChanged || backpackClick === empty) {
                        backpackClick = NavigateLambda(13, model)
                        composer.h0(backpackClick)
                    }
                    // The cast holds because the only value stored under this key is a
                    // NavigateLambda.
                    val onBackpackClick = backpackClick as () -> Unit
                    composer.q(false)
                    Theme.menuItem(backpackIcon, backpackTitle, 0L, null, null, onBackpackClick, composer, 0, 28)
                    val recentEmpty = model.recentList.isEmpty()
                    val badgeAlignment = E0.b_2.O
                    // A non-empty recent list wins. It shows a plain 9-unit dot and hides the
                    // count even when badgeCount is above zero.
                    if (!recentEmpty) {
                        composer.X(-1393066008)
                        c0.p_2.a(
                            androidx.compose.foundation.a_2.b(
                                androidx.compose.foundation.layout.d_2.j(
                                    androidx.compose.foundation.layout.a_2.g(boxScope.a(badgeAlignment), 4f, -4f),
                                    9f
                                ),
                                Palettes.currentPalette().accent,
                                i0.f_2.a
                            ),
                            composer,
                            0
                        )
                        composer.q(false)
                    } else if (GameScreens3.badgeCount(model) > 0) {
                        composer.X(-1392860044)
                        // badgeCount is evaluated again here, so the text matches the value
                        // checked above only if the model did not change in between.
                        val text = GameScreens3.badgeCount(model).toString()
                        val textColor = L0.x.d
                        val badgeBackground = androidx.compose.foundation.a_2.b(
                            androidx.compose.foundation.layout.a_2.g(boxScope.a(badgeAlignment), 6f, -6f),
                            Palettes.currentPalette().accent,
                            i0.f_2.a(9f)
                        )
                        val badgeSize = 18f
                        // The badge is an 18x18 box with 4 horizontal and 1 vertical padding,
                        // offset by 6/-6 from the top-end alignment.
                        val badgeModifier = androidx.compose.foundation.layout.a_2.j(
                            androidx.compose.foundation.layout.d_2.a(badgeBackground, badgeSize, badgeSize),
                            4f,
                            1f
                        )
                        Theme.Text(
                            text,
                            11,
                            textColor,
                            true,
                            badgeModifier,
                            0,
                            w1.g_2(3),
                            0.0f,
                            true,
                            composer,
                            100666800,
                            160
                        )
                        composer.q(false)
                    } else {
                        // Keep this empty branch: like the other two, it pairs its own X key with
                        // q(false).
                        composer.X(-1392466034)
                        composer.q(false)
                    }
                    // Closes the box that holds the backpack item and its badge. The honor item
                    // below is therefore a sibling, not a child of the box.
                    composer.q(true)
                    // lazily build and cache the honor icon
                    var honorIcon = U0.c_2.d_3
                    if (honorIcon == null) {
                        val builder = R0.e_2("Filled.EmojiEvents", false)
                        val fill = L0.X_2(L0.x.b)
                        val path = R0.g_2(0)
                        path.k(19.0f, 5.0f)
                        path.h(-2.0f)
                        path.p(3.0f)
                        path.g(7.0f)
                        path.q(2.0f)
                        path.g(5.0f)
                        path.e(3.9f, 5.0f, 3.0f, 5.9f, 3.0f, 7.0f)
                        path.q(1.0f)
                        path.f(0.0f, 2.55f, 1.92f, 4.63f, 4.39f, 4.94f)
                        path.f(0.63f, 1.5f, 1.98f, 2.63f, 3.61f, 2.96f)
                        path.p(19.0f)
                        path.g(7.0f)
                        path.q(2.0f)
                        path.h(10.0f)
                        path.q(-2.0f)
                        path.h(-4.0f)
                        path.q(-3.1f)
                        path.f(1.63f, -0.33f, 2.98f, -1.46f, 3.61f, -2.96f)
                        path.e(19.08f, 12.63f, 21.0f, 10.55f, 21.0f, 8.0f)
                        path.p(7.0f)
                        path.e(21.0f, 5.9f, 20.1f, 5.0f, 19.0f, 5.0f)
                        path.d()
                        path.k(5.0f, 8.0f)
                        path.p(7.0f)
                        path.h(2.0f)
                        path.q(3.82f)
                        path.e(5.84f, 10.4f, 5.0f, 9.3f, 5.0f, 8.0f)
                        path.d()
                        path.k(19.0f, 8.0f)
                        path.f(0.0f, 1.3f, -0.84f, 2.4f, -2.0f, 2.82f)
                        path.p(7.0f)
                        path.h(2.0f)
                        path.p(8.0f)
                        path.d()
                        R0.e_2.a(builder, path.a, fill)
                        honorIcon = builder.b()
                        U0.c_2.d_3 = honorIcon
                    }
                    val honorTitle = Messages.localize("ПОЧЁТ", "HONOR")
                    composer.X(1999620128)
                    val honorChanged = composer.i(model)
                    var honorClick = composer.M()
                    // Reuses the marker read for the backpack handler. The honor handler is cached
                    // the same way but under its own X key.
                    if (honorChanged || honorClick === empty) {
                        honorClick = NavigateLambda(14, model)
                        composer.h0(honorClick)
                    }
                    val onHonorClick = honorClick as () -> Unit
                    composer.q(false)
                    Theme.menuItem(honorIcon, honorTitle, 0L, null, null, onHonorClick, composer, 0, 28)
                } else {
                    composer.R()
                }
            }

            18 -> {
                if ((flags and 3) != 2 || !composer.D()) {
                    val accountIcon = M4.b_2.q()
                    val accountTitle = Messages.localize("АККАУНТ", "ACCOUNT")
                    val endText = SubsBadge.badgeText(model.player?.id)
                    composer.X(1999630733)
                    val accountChanged = composer.i(model)
                    var accountClick = composer.M()
                    // endText is the subscription badge for the player id, and may be shown next
                    // to the title. menuItem gets a different last argument here (20 instead of
                    // 28), matching the non-null endText.
                    if (accountChanged || accountClick === s0.l_2.a) {
                        accountClick = NavigateLambda(15, model)
                        composer.h0(accountClick)
                    }
                    val onAccountClick = accountClick as () -> Unit
                    composer.q(false)
                    // The game bar is drawn right after the account item, inside the same caller's
                    // layout.
                    Theme.menuItem(accountIcon, accountTitle, 0L, endText, null, onAccountClick, composer, 0, 20)
                    GameScreens.drawGameBar(model, composer, 0)
                } else {
                    composer.R()
                }
            }

            19 -> {
                if ((flags and 3) != 2 || !composer.D()) {
                    GameScreens.renderRanetsPanel(model, composer, 0)
                } else {
                    composer.R()
                }
            }

            20 -> {
                if ((flags and 3) != 2 || !composer.D()) {
                    // Wraps case 19, the backpack panel, in the LIST layout.
                    Theme.responsiveLayout(
                        LayoutMode.LIST,
                        A0.h_2.b(-498071097, ComposeSwitchLambda(19, model), composer),
                        composer,
                        54
                    )
                } else {
                    composer.R()
                }
            }

            21 -> {
                if ((flags and 3) != 2 || !composer.D()) {
                    GameScreens4.listContent(model, composer, 0)
                } else {
                    composer.R()
                }
            }

            22 -> {
                if ((flags and 3) != 2 || !composer.D()) {
                    // Case 22 puts case 21 in the scaffold, and case 23 lays that out as LINE.
                    // Changing either index breaks that chain.
                    GameScreens.screenScaffold(
                        model,
                        A0.h_2.b(-810091582, ComposeSwitchLambda(21, model), composer),
                        composer,
                        48
                    )
                } else {
                    composer.R()
                }
            }

            23 -> {
                if ((flags and 3) != 2 || !composer.D()) {
                    Theme.responsiveLayout(
                        LayoutMode.LINE,
                        A0.h_2.b(670036670, ComposeSwitchLambda(22, model), composer),
                        composer,
                        54
                    )
                } else {
                    composer.R()
                }
            }

            24 -> {
                if ((flags and 3) != 2 || !composer.D()) {
                    ProfileScreens.renderProfileScreen(model, false, composer, 0, 2)
                } else {
                    composer.R()
                }
            }

            25 -> {
                if ((flags and 3) != 2 || !composer.D()) {
                    GameScreens.screenScaffold(
                        model,
                        A0.h_2.b(-783025980, ComposeSwitchLambda(24, model), composer),
                        composer,
                        48
                    )
                } else {
                    composer.R()
                }
            }

            26 -> {
                if ((flags and 3) != 2 || !composer.D()) {
                    // Case 26 wraps 25, which puts the profile screen (case 24) in the scaffold,
                    // in a LIST layout.
                    Theme.responsiveLayout(
                        LayoutMode.LIST,
                        A0.h_2.b(697102272, ComposeSwitchLambda(25, model), composer),
                        composer,
                        54
                    )
                } else {
                    composer.R()
                }
            }

            27 -> {
                if ((flags and 3) != 2 || !composer.D()) {
                    ComposeCharts.moderationScreen(model, composer, 0)
                } else {
                    composer.R()
                }
            }

            28 -> {
                if ((flags and 3) != 2 || !composer.D()) {
                    GameScreens4.mainContent(model, composer, 0)
                } else {
                    composer.R()
                }
            }

            else -> {
                if ((flags and 3) != 2 || !composer.D()) {
                    composer.X(-1667274438)
                    // The expand state is created only when M() returns the s0.l_2.a marker and is
                    // then stored with h0. Later passes get the stored object back instead of a
                    // new one.
                    var stateValue = composer.M()
                    if (stateValue === s0.l_2.a) {
                        stateValue = s0.d_2.O(y4.t_2.M, s0.O_2.R)
                        composer.h0(stateValue)
                    }
                    // The same packsState is handed to both the section and its header lambda, so
                    // they read and change one value.
                    val packsState = stateValue as s0.U_2<*>
                    composer.q(false)
                    // Any caseIndex above 28, or a negative one, ends up here and renders the
                    // packs section.
                    ProfileActions.expandableSection(
                        packsState,
                        "packs",
                        A0.h_2.b(-79960790, StatefulSwitchLambda(model, packsState, 6), composer),
                        A0.h_2.b(91732922, ModelSwitchLambda(24, model), composer),
                        composer,
                        3510
                    )
                } else {
                    composer.R()
                }
            }
        }
    }
}
