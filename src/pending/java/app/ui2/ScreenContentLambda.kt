package app.ui2

import actions.IndexedAction

/**
 * Content lambda shared by several screens. [variant] selects the content that is emitted;
 * [payload] and [captured] are the values the content closes over.
 */
class ScreenContentLambda(
    val payload: Any?,
    val variant: Int,
    val captured: Any?,
) : K4.f_2 {
    /**
     * Each variant casts payload, captured and scope to its own types. Pairing a variant with
     * values of other types fails with ClassCastException at the cast. Every path returns the same
     * unit value.
     */
    override fun a(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val modifier = E0.l_2.a
        // The empty marker is compared by identity with values read back, to tell a slot that has
        // never been filled.
        val empty = s0.l_2.a
        val unit = x4.n_2.a
        // Variants 0 to 9 are listed explicitly. Every other value, negatives included, falls to
        // the else branch.
        when (variant) {
            0 -> {
                val composer = composerArg as s0.o_2
                val changed = (changedArg as Number).toInt()
                // Skip when nothing changed since the last composition
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.R()
                } else {
                    val items = payload as List<*>?
                    if (items != null) {
                        // Each X(...) in this branch is closed by a later q(false): 30 by 64 and
                        // 29 by 68. Adding or moving one without its partner breaks the pairing.
                        composer.X(-1782412910)
                        composer.X(-1442969900)
                        // An empty list shows only the placeholder, because the loop then runs
                        // zero times. A non-empty list shows the entries and no placeholder.
                        if (items.isEmpty()) {
                            val none = Localizer.localize(
                                "Отзывов пока нет. Нашёл баг или есть идея — нажми «Сообщить о проблеме».",
                                "No reports yet. Found a bug or have an idea? Press REPORT A PROBLEM.",
                            )
                            // The icon is built on first use and stored in U0.c_2.h. Later
                            // compositions read the stored value and skip building the path again.
                            var icon = U0.c_2.h
                            if (icon == null) {
                                val builder = R0.e_2("Outlined.ChatBubbleOutline", false)
                                val fill = L0.X_2(L0.x.b)
                                val path = R0.g_2(0)
                                path.k(20.0f, 2.0f)
                                path.i(4.0f, 2.0f)
                                path.f(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                                path.q(18.0f)
                                path.j(4.0f, -4.0f)
                                path.h(14.0f)
                                path.f(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                                path.i(22.0f, 4.0f)
                                path.f(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                                path.d()
                                path.k(20.0f, 16.0f)
                                path.i(6.0f, 16.0f)
                                path.j(-2.0f, 2.0f)
                                path.i(4.0f, 4.0f)
                                path.h(16.0f)
                                path.q(12.0f)
                                path.d()
                                R0.e_2.a(builder, path.a, fill)
                                icon = builder.b()
                                U0.c_2.h = icon
                            }
                            GameScreens.showCaptionedPhoto(none, null, icon, composer, 0, 2)
                        }
                        // This closes the group opened at 30, after the placeholder. The loop
                        // below sits only inside the outer group.
                        composer.q(false)
                        for (entry in items as List<FeedbackEntry>) {
                            GameScreens3.renderFeedbackItem(entry, composer, 0)
                        }
                        composer.q(false)
                    } else {
                        // A null list is handled here, separately from an empty list. The group
                        // opened here is closed by the q(false) at 122.
                        composer.X(-1782231250)
                        val message = Strings.noConnectionMessage()
                        // The icon is stored in l5.d_2.i after the first build, so the path is
                        // built only while that field is null.
                        var icon = l5.d_2.i
                        if (icon == null) {
                            val builder = R0.e_2("Outlined.WifiOff", false)
                            val fill = L0.X_2(L0.x.b)
                            val path = R0.g_2(0)
                            path.k(21.0f, 11.0f)
                            path.j(2.0f, -2.0f)
                            path.f(-3.73f, -3.73f, -8.87f, -5.15f, -13.7f, -4.31f)
                            path.j(2.58f, 2.58f)
                            path.f(3.3f, -0.02f, 6.61f, 1.22f, 9.12f, 3.73f)
                            path.d()
                            path.k(19.0f, 13.0f)
                            path.f(-1.08f, -1.08f, -2.36f, -1.85f, -3.72f, -2.33f)
                            path.j(3.02f, 3.02f)
                            path.j(0.7f, -0.69f)
                            path.d()
                            path.k(9.0f, 17.0f)
                            path.j(3.0f, 3.0f)
                            path.j(3.0f, -3.0f)
                            path.f(-1.65f, -1.66f, -4.34f, -1.66f, -6.0f, 0.0f)
                            path.d()
                            path.k(3.41f, 1.64f)
                            path.i(2.0f, 3.05f)
                            path.i(5.05f, 6.1f)
                            path.e(3.59f, 6.83f, 2.22f, 7.79f, 1.0f, 9.0f)
                            path.j(2.0f, 2.0f)
                            path.f(1.23f, -1.23f, 2.65f, -2.16f, 4.17f, -2.78f)
                            path.j(2.24f, 2.24f)
                            path.e(7.79f, 10.89f, 6.27f, 11.74f, 5.0f, 13.0f)
                            path.j(2.0f, 2.0f)
                            path.f(1.35f, -1.35f, 3.11f, -2.04f, 4.89f, -2.06f)
                            path.j(7.08f, 7.08f)
                            path.j(1.41f, -1.41f)
                            path.i(3.41f, 1.64f)
                            path.d()
                            R0.e_2.a(builder, path.a, fill)
                            icon = builder.b()
                            l5.d_2.i = icon
                        }
                        GameScreens.showCaptionedPhoto(message, null, icon, composer, 0, 2)
                        val retry = Strings.tryAgainLabel()
                        composer.X(-1442960888)
                        var remembered = composer.M()
                        if (remembered === empty) {
                            // There is no input check here. The action is made only when the slot
                            // holds the empty marker, so it keeps the captured state it was first
                            // built with.
                            remembered = StateAction(captured as s0.Z_2, 4)
                            composer.h0(remembered)
                        }
                        val onRetry = remembered as K4.a_2
                        composer.q(false)
                        Theme.chip(retry, 0L, false, false, null, 0.0f, 0, null, onRetry, composer, 100663296, 254)
                        composer.q(false)
                    }
                }
                return unit
            }

            1 -> {
                val constraints = scope as androidx.compose.foundation.layout.c_2
                val composer = composerArg as s0.o_2
                var flags = (changedArg as Number).toInt()
                if ((flags and 6) == 0) {
                    // Bits 1 and 2 are filled in only when the caller left both at zero. 4 is
                    // chosen when the check on constraints returns true, 2 otherwise, and the skip
                    // test below depends on that choice.
                    flags = flags or (if (composer.g(constraints)) 4 else 2)
                }
                if ((flags and 0x13) == 18 && composer.D()) {
                    composer.R()
                } else {
                    var tabWidth = x1.e_2(64f)
                    val usableWidth = constraints.d()
                    val spacing = 6f
                    val tabs = ReportCategory.entries
                    // The row gap is shared between n tabs, giving (usable - (n - 1) * 6) / n.
                    // With a usable width of 360 and 4 tabs that is (360 - 18) / 4 = 85.5, which
                    // replaces 64. With a width of 200 it is 45.5, so the 64 minimum stays.
                    val fittedWidth = x1.e_2((usableWidth - (tabs.size - 1) * spacing) / tabs.size)
                    // Tabs are at least 64dp wide and share the width when they fit
                    if (tabWidth.compareTo(fittedWidth) < 0) {
                        tabWidth = fittedWidth
                    }
                    val rowModifier = D.h_2.B(androidx.compose.foundation.layout.d_2.c(modifier, 1.0f), D.h_2.M(composer))
                    val rowPolicy = c0.g0_2.b(c0.j_2.g(spacing), E0.b_2.V, composer, 6)
                    val keyHash = composer.P
                    val locals = composer.n()
                    val materialized = E0.a_2.c(rowModifier, composer)
                    val factory = c1.j_2.b
                    // Emit the layout node, reusing it when possible
                    composer.b0()
                    if (composer.O) {
                        composer.m(factory)
                    } else {
                        composer.k0()
                    }
                    s0.d_2.Y(c1.j_2.f, rowPolicy, composer)
                    s0.d_2.Y(c1.j_2.e, locals, composer)
                    val setKeyHash = c1.j_2.g
                    // The key hash is written when the node is newly inserted or when the value
                    // read back differs. Unchanged hashes are left alone.
                    if (composer.O || composer.M() != keyHash) {
                        B.d_2.u(keyHash, composer, keyHash, setKeyHash)
                    }
                    s0.d_2.Y(c1.j_2.d, materialized, composer)
                    composer.X(402188506)
                    for (tab in tabs) {
                        // The payload is the same object on every iteration. It is cast and read
                        // again for each tab.
                        val pending = payload as ReportsState
                        val counts = pending.counts.value as Map<String, Int?>
                        val key = tab.key
                        // A missing key and a null count both show as 0.
                        val value = counts[key] ?: 0
                        // This is an identity comparison. It matches because both sides are
                        // entries of the same enum.
                        val selected = pending.selected.value as ReportCategory === tab
                        // Selection wins over the waiting count. A count above 0 uses highlight,
                        // and only an unselected tab with 0 waiting uses textMuted.
                        val background = if (selected) {
                            ThemeColors.currentTheme().accent
                        } else if (value > 0) {
                            ThemeColors.currentTheme().highlight
                        } else {
                            ThemeColors.currentTheme().textMuted
                        }
                        val tabModifier = androidx.compose.foundation.layout.d_2.m(modifier, tabWidth.M)
                        val label = Localizer.localize(
                            (if (key == "cheats") "Нечестная игра" else Strings.categoryLabel(key)) +
                                ": ждут решения " + value,
                            (if (key == "cheats") "Cheating" else Strings.categoryLabel(key)) +
                                ": " + value + " waiting",
                        )
                        composer.X(402197001)
                        // This uses `or`, not `||`, so all of these checks run on every pass, even
                        // after one of them returns true. Keep that form when adding inputs.
                        val inputsChanged = composer.i(pending) or composer.g(tab)
                        val coroutineScope = captured as Y4.d_2
                        val invalid = inputsChanged or composer.i(coroutineScope) or composer.h(selected)
                        var remembered = composer.M()
                        // The select action is rebuilt whenever pending, tab, coroutineScope or
                        // selected differ from the last pass, or nothing has been stored yet.
                        // Otherwise the stored one is reused.
                        if (invalid || remembered === empty) {
                            remembered = SelectCategoryAction(pending, tab, coroutineScope, selected)
                            composer.h0(remembered)
                        }
                        val onSelect = remembered as K4.a_2
                        composer.q(false)
                        Theme.toggleButton(
                            false, tabModifier, label, false, onSelect,
                            A0.h_2.b(121049307, CategoryTabLabel(selected, value, background, tab), composer),
                            composer, 196608, 9,
                        )
                    }
                    // The group from 167 is closed before the node from 154, in reverse order of
                    // opening.
                    composer.q(false)
                    composer.q(true)
                }
                return unit
            }

            2 -> {
                val composer = composerArg as s0.o_2
                val changed = (changedArg as Number).toInt()
                // This is the same skip test as variant 0: among the bits in 0x11, only 16 is set.
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.R()
                } else {
                    val state = payload as GameData?
                    if (state == null) {
                        composer.X(888450181)
                        val columnPolicy = c0.u_2.a(c0.j_2.g(8f), E0.b_2.Y, composer, 6)
                        val keyHash = composer.P
                        val locals = composer.n()
                        val materialized = E0.a_2.c(modifier, composer)
                        val factory = c1.j_2.b
                        // Emit the layout node, reusing it when possible
                        composer.b0()
                        if (composer.O) {
                            composer.m(factory)
                        } else {
                            composer.k0()
                        }
                        s0.d_2.Y(c1.j_2.f, columnPolicy, composer)
                        s0.d_2.Y(c1.j_2.e, locals, composer)
                        val setKeyHash = c1.j_2.g
                        if (composer.O || composer.M() != keyHash) {
                            B.d_2.u(keyHash, composer, keyHash, setKeyHash)
                        }
                        s0.d_2.Y(c1.j_2.d, materialized, composer)
                        Theme.caption(
                            Strings.noConnectionMessage(), 12, ThemeColors.currentTheme().textMuted, false, null, 0,
                            null, 0.0f, false, composer, 48, 504,
                        )
                        val retry = Strings.tryAgainLabel()
                        val retryColor = ThemeColors.currentTheme().highlight
                        val buttonModifier = androidx.compose.foundation.layout.d_2.c(modifier, 1.0f)
                        val buttonHeight = 44f
                        composer.X(1263726765)
                        var remembered = composer.M()
                        if (remembered === empty) {
                            // As in variant 0, this is built once. A later change to captured does
                            // not rebuild it.
                            remembered = StateAction(captured as s0.Z_2, 12)
                            composer.h0(remembered)
                        }
                        val onRetry = remembered as K4.a_2
                        composer.q(false)
                        Theme.chip(
                            retry, retryColor, false, false, buttonModifier, buttonHeight, 0, null, onRetry, composer,
                            100884480, 204,
                        )
                        // q(true) closes the node started at 226 before q(false) closes the group
                        // from 219. Inner is closed first, so keep this order.
                        composer.q(true)
                        composer.q(false)
                    } else {
                        composer.X(1772447763)
                        // Large font scale switches the content to a single column
                        val singleColumn = (composer.l(d1.n0_2.f) as x1.b_2).q() >= 1.3f
                        c0.c_2.a(
                            androidx.compose.foundation.layout.d_2.c(modifier, 1.0f), null,
                            A0.h_2.b(1856843786, GameDataContent(singleColumn, state, 2), composer), composer, 3078, 6,
                        )
                        composer.q(false)
                    }
                }
                return unit
            }

            3 -> {
                val composer = composerArg as s0.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.R()
                } else {
                    // Piggy banks use a different icon. The caption always comes from itemName
                    // with the game info.
                    val info = (captured as GameViewModel).getGameInfo()
                    val item = payload as ItemBox
                    GameScreens.showCaptionedPhoto(
                        Strings.itemName(item, info),
                        androidx.compose.foundation.layout.a_2.m(E0.l_2.a, 0.0f, 18f, 0.0f, 0.0f, 13),
                        if (item.isPiggyBank()) M4.b_2.r() else q3.a_2.A(),
                        composer, 48, 0,
                    )
                }
                return unit
            }

            4 -> {
                val composer = composerArg as s0.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.R()
                } else {
                    val base = E0.l_2.a
                    val spacing = 18f
                    val columnModifier = androidx.compose.foundation.layout.a_2.m(base, 0.0f, spacing, 0.0f, 0.0f, 13)
                    val columnPolicy = c0.u_2.a(c0.j_2.g(spacing), E0.b_2.Y, composer, 6)
                    val keyHash = composer.P
                    val locals = composer.n()
                    val materialized = E0.a_2.c(columnModifier, composer)
                    val factory = c1.j_2.b
                    // Emit the layout node, reusing it when possible
                    composer.b0()
                    if (composer.O) {
                        composer.m(factory)
                    } else {
                        composer.k0()
                    }
                    s0.d_2.Y(c1.j_2.f, columnPolicy, composer)
                    s0.d_2.Y(c1.j_2.e, locals, composer)
                    val setKeyHash = c1.j_2.g
                    if (composer.O || composer.M() != keyHash) {
                        B.d_2.u(keyHash, composer, keyHash, setKeyHash)
                    }
                    s0.d_2.Y(c1.j_2.d, materialized, composer)
                    val nameState = captured as s0.U_2
                    val value = nameState.value as String?
                    composer.X(-1826549974)
                    var remembered = composer.M()
                    if (remembered === empty) {
                        // This is built only on the first pass. Later passes reuse it with the
                        // same nameState.
                        remembered = StateUpdate(6, nameState)
                        composer.h0(remembered)
                    }
                    val onValueChange = remembered as K4.c_2
                    composer.q(false)
                    DialogUi.textFieldRow(
                        value, onValueChange,
                        Localizer.localize("Название точки", "Spot name"),
                        ThemeColors.surfaceLight, null, 13, false, false, false, false, 0, null, null, composer,
                        199728, 0, 8144,
                    )
                    composer.X(-1826547120)
                    // The text field is always shown. The "nothing found" caption is added only
                    // when the result list is empty.
                    if ((payload as List<*>).isEmpty()) {
                        Theme.caption(
                            Localizer.localize(
                                "Ничего не нашлось. Проверь название точки.",
                                "Nothing found. Check the spot name.",
                            ),
                            12, ThemeColors.currentTheme().textMuted, false, null, 0, null, 0.0f, false, composer, 48,
                            504,
                        )
                    }
                    composer.q(false)
                    composer.q(true)
                }
                return unit
            }

            5 -> {
                val composer = composerArg as s0.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.R()
                } else {
                    val label = Localizer.localize("МАРКИ", "STAMPS")
                    // Each key in payload is looked up in captured, and missing or null counts add
                    // 0. Duplicate keys are counted again: ["a", "a", "b"] with {a=2} gives 4. An
                    // empty list gives 0.
                    val total = (payload as List<*>).sumOf {
                        (captured as LinkedHashMap<String, Int?>)[it as String?] ?: 0
                    }
                    GameScreens.drawLabeledValue(
                        label, total, ThemeColors.surfaceLight,
                        androidx.compose.foundation.layout.a_2.m(E0.l_2.a, 0.0f, 18f, 0.0f, 0.0f, 13),
                        null, composer, 3456, 16,
                    )
                }
                return unit
            }

            6 -> {
                val composer = composerArg as s0.o_2
                // The payload notice wins. The captured state is read only when the payload is
                // null. If both are null, this returns before b0(), so no closing q(true) is
                // needed.
                var warning = payload as Notice?
                if (warning == null) {
                    warning = (captured as FeedbackState).value
                    if (warning == null) {
                        return unit
                    }
                }
                val paddedModifier = androidx.compose.foundation.layout.a_2.k(modifier, 16f, 0.0f, 2)
                val background = ThemeColors.currentTheme().surface
                val shape = L0.s_2.a_3
                val filled = androidx.compose.foundation.a_2.b(paddedModifier, background, shape)
                val color = warning.color
                val rowModifier = androidx.compose.foundation.layout.a_2.m(
                    q3.a_2.j(filled, 1f, L0.x.c(0.7f, color), shape), 0.0f, 0.0f, 10f, 0.0f, 11,
                )
                val alignment = E0.b_2.W
                val rowPolicy = c0.g0_2.b(c0.j_2.a, alignment, composer, 48)
                val keyHash = composer.P
                val locals = composer.n()
                val materialized = E0.a_2.c(rowModifier, composer)
                val factory = c1.j_2.b
                // Emit the layout node, reusing it when possible
                composer.b0()
                if (composer.O) {
                    composer.m(factory)
                } else {
                    composer.k0()
                }
                s0.d_2.Y(c1.j_2.f, rowPolicy, composer)
                s0.d_2.Y(c1.j_2.e, locals, composer)
                val setKeyHash = c1.j_2.g
                if (composer.O || composer.M() != keyHash) {
                    B.d_2.u(keyHash, composer, keyHash, setKeyHash)
                }
                s0.d_2.Y(c1.j_2.d, materialized, composer)
                // Colored accent bar at the start of the row
                c0.p_2.a(
                    androidx.compose.foundation.a_2.b(
                        androidx.compose.foundation.layout.d_2.e(androidx.compose.foundation.layout.d_2.m(modifier, 3f), 36f),
                        color, shape,
                    ),
                    composer, 0,
                )
                c0.c_2.b(androidx.compose.foundation.layout.d_2.m(modifier, 6f), composer)
                val textModifier = androidx.compose.foundation.layout.a_2.k(modifier, 0.0f, 8f, 1)
                val fontSize: Int? = 12
                Theme.caption(warning.text, fontSize, warning.color, true, textModifier, 3, null, 0.0f, false, composer, 224304, 448)
                composer.q(true)
                return unit
            }

            7 -> {
                val composer = composerArg as s0.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.D()) {
                    composer.R()
                } else {
                    // One 64-wide column is emitted per entry, and each is opened by b0() and
                    // closed by the q(true) at 460 within the same iteration.
                    for (item in payload as ArrayList<LootEntry>) {
                        val art = InventoryItem(item.itemId)
                        val cellModifier = androidx.compose.foundation.layout.d_2.m(modifier, 64f)
                        val alignment = E0.b_2.Z
                        val columnPolicy = c0.u_2.a(c0.j_2.g(2f), alignment, composer, 54)
                        val keyHash = composer.P
                        val locals = composer.n()
                        val materialized = E0.a_2.c(cellModifier, composer)
                        val factory = c1.j_2.b
                        // Emit the layout node, reusing it when possible
                        composer.b0()
                        if (composer.O) {
                            composer.m(factory)
                        } else {
                            composer.k0()
                        }
                        s0.d_2.Y(c1.j_2.f, columnPolicy, composer)
                        s0.d_2.Y(c1.j_2.e, locals, composer)
                        val setKeyHash = c1.j_2.g
                        if (composer.O || composer.M() != keyHash) {
                            B.d_2.u(keyHash, composer, keyHash, setKeyHash)
                        }
                        s0.d_2.Y(c1.j_2.d, materialized, composer)
                        val iconSize = 36f
                        val profile = (captured as GameViewModel).getProfile()
                        // A null profile passes a null colorHex to parseColor.
                        val tint = Theme.parseColor(profile?.colorHex)
                        GameScreens3.itemIcon(art, iconSize, L0.x(tint), null, composer, 48, 20)
                        // The count is shown with a "×" prefix, so a count of 3 reads "×3".
                        Theme.caption("×" + item.count, 11, art.displayColor(), true, null, 0, null, 0.0f, false, composer, 3120, 496)
                        composer.q(true)
                    }
                }
                return unit
            }

            8 -> {
                val composer = composerArg as s0.o_2
                // The fallback order is the same as variant 6. The early return comes before the
                // node is started, so nothing is left open.
                var maybeNotice = payload as Notice?
                if (maybeNotice == null) {
                    maybeNotice = (captured as s0.U_2).value as Notice?
                    if (maybeNotice == null) {
                        return unit
                    }
                }
                val base = E0.l_2.a
                val shadowColor = maybeNotice.color
                val gap = 6f
                val shadowed = l5.d_2.E(base, gap, null, shadowColor, shadowColor, 6)
                val background = L0.x.c(0.85f, ThemeColors.currentTheme().background)
                val shape = L0.s_2.a_3
                val filled = androidx.compose.foundation.a_2.b(shadowed, background, shape)
                val color = maybeNotice.color
                val rowModifier = androidx.compose.foundation.layout.a_2.m(
                    q3.a_2.j(filled, 1f, L0.x.c(0.7f, color), shape), 0.0f, 0.0f, 10f, 0.0f, 11,
                )
                val alignment = E0.b_2.W
                val rowPolicy = c0.g0_2.b(c0.j_2.a, alignment, composer, 48)
                val keyHash = composer.P
                val locals = composer.n()
                val materialized = E0.a_2.c(rowModifier, composer)
                val factory = c1.j_2.b
                // Emit the layout node, reusing it when possible
                composer.b0()
                if (composer.O) {
                    composer.m(factory)
                } else {
                    composer.k0()
                }
                s0.d_2.Y(c1.j_2.f, rowPolicy, composer)
                s0.d_2.Y(c1.j_2.e, locals, composer)
                val setKeyHash = c1.j_2.g
                if (composer.O || composer.M() != keyHash) {
                    B.d_2.u(keyHash, composer, keyHash, setKeyHash)
                }
                s0.d_2.Y(c1.j_2.d, materialized, composer)
                // Colored accent bar at the start of the row
                c0.p_2.a(
                    androidx.compose.foundation.a_2.b(
                        androidx.compose.foundation.layout.d_2.e(androidx.compose.foundation.layout.d_2.m(base, 3f), 36f),
                        color, shape,
                    ),
                    composer, 0,
                )
                c0.c_2.b(androidx.compose.foundation.layout.d_2.m(base, gap), composer)
                val textModifier = androidx.compose.foundation.layout.a_2.k(base, 0.0f, 8f, 1)
                val fontSize: Int? = 12
                Theme.caption(maybeNotice.text, fontSize, maybeNotice.color, true, textModifier, 2, null, 0.0f, false, composer, 224304, 448)
                composer.q(true)
                return unit
            }

            9 -> {
                val composer = composerArg as s0.o_2
                val sound = payload as SoundSettings
                // A disabled sound shows volume 0 whatever the stored volume is.
                val volume = if (sound.enabled.value as Boolean) sound.volume.h() else 0
                val value = (captured as s0.U_2).value as Boolean
                val rowModifier = androidx.compose.foundation.layout.a_2.m(E0.l_2.a, 0.0f, 0.0f, 0.0f, 6f, 7)
                composer.X(-635233488)
                val soundChanged = composer.g(sound)
                var rememberedChange = composer.M()
                // The change callback is rebuilt only when the sound check reports a change or the
                // slot is still empty.
                if (soundChanged || rememberedChange === empty) {
                    rememberedChange = SoundSettingsCallback(sound, 1)
                    composer.h0(rememberedChange)
                }
                val onVolumeChange = rememberedChange as K4.c_2
                composer.q(false)
                composer.X(-635231945)
                val soundChangedAgain = composer.g(sound)
                var rememberedFinish = composer.M()
                // This has its own check and slot, separate from the change callback, so each
                // callback is refreshed independently.
                if (soundChangedAgain || rememberedFinish === empty) {
                    rememberedFinish = IndexedAction(18, sound)
                    composer.h0(rememberedFinish)
                }
                val onVolumeFinished = rememberedFinish as K4.a_2
                composer.q(false)
                SettingsScreens.volumeRow(volume, value, rowModifier, onVolumeChange, onVolumeFinished, composer, 384)
                return unit
            }

            else -> {
                val composer = composerArg as s0.o_2
                // The panel is dimmed according to the boolean held in the payload state, not the
                // duck setting shown below.
                val boxModifier = SettingsScreens.dimmed(
                    Theme.panel(androidx.compose.foundation.layout.d_2.c(modifier, 1.0f)),
                    (payload as s0.U_2).value as Boolean,
                )
                val boxPolicy = c0.p_2.e(E0.b_2.M, false)
                val keyHash = composer.P
                val locals = composer.n()
                val materialized = E0.a_2.c(boxModifier, composer)
                val factory = c1.j_2.b
                // Emit the layout node, reusing it when possible
                composer.b0()
                if (composer.O) {
                    composer.m(factory)
                } else {
                    composer.k0()
                }
                s0.d_2.Y(c1.j_2.f, boxPolicy, composer)
                s0.d_2.Y(c1.j_2.e, locals, composer)
                val setKeyHash = c1.j_2.g
                if (composer.O || composer.M() != keyHash) {
                    B.d_2.u(keyHash, composer, keyHash, setKeyHash)
                }
                s0.d_2.Y(c1.j_2.d, materialized, composer)
                val label = Localizer.localize(
                    "ПРИГЛУШАТЬ МУЗЫКУ ПОД ГОЛОС",
                    "LOWER MUSIC DURING VOICE",
                )
                val duckState = captured as s0.U_2
                val value = duckState.value as Boolean
                composer.X(-955105992)
                var remembered = composer.M()
                if (remembered === empty) {
                    // This is built once on the first pass and keeps duckState from then on.
                    remembered = StateUpdate(14, duckState)
                    composer.h0(remembered)
                }
                val onCheckedChange = remembered as K4.c_2
                composer.q(false)
                DialogUi.toggleRow(label, value, onCheckedChange, 0L, 0, composer, 384, 24)
                composer.q(true)
                return unit
            }
        }
    }
}
