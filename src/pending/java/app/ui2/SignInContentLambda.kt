package app.ui2

import androidx.compose.foundation.layout.LayoutWeightElement

/**
 * Composable content blocks; [mode] selects which one is emitted, [first] and [second] carry its captured values.
 */
@Suppress("UNCHECKED_CAST")
class SignInContentLambda(
    @JvmField val first: Any?,
    @JvmField val mode: Int,
    @JvmField val second: Any?,
) : (Any?, Any?) -> Any? {

    /**
     * Every mode starts the same way. The first argument is cast to s0.o_2, and the second must be
     * a Number. If its low two bits equal 2 (6 and 3 = 2, but 7 and 3 = 3) and D() returns true,
     * only R() runs. Any mode outside 0..15 draws the email sign-in form. The result is always
     * Unit.
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        // Remembered values are compared against this marker by identity (===). A match means
        // nothing is stored yet, so a new value is built and passed to h0.
        val emptyValue = s0.l_2.a
        val baseModifier = E0.l_2.a
        when (mode) {
            0 -> {
                val composer = o as s0.o_2
                if (((o1 as Number).toInt() and 3) == 2 && composer.D()) {
                    composer.R()
                } else {
                    // The text spans the full width, using the style from second with only the
                    // font weight replaced.
                    val text = (first as FeedItem).text
                    val fillWidth = androidx.compose.foundation.layout.d_2.c(baseModifier, 1.0f)
                    val fontWeight = w1.h_2.c
                    j0.a0_2.b(
                        text, fillWidth,
                        l1.G_2.a(second as l1.G_2, 0L, null, 0L, fontWeight, null, 0, 16773119),
                        null, 0, false, 0, 0, composer, 48, 504
                    )
                }
            }

            1 -> {
                val composer = o as s0.o_2
                if (((o1 as Number).toInt() and 3) == 2 && composer.D()) {
                    composer.R()
                } else {
                    // first is the list title and second the items, both passed through unchanged.
                    Components.showItemList(first as String, second as List<*>, composer, 0)
                }
            }

            2 -> {
                val composer = o as s0.o_2
                if (((o1 as Number).toInt() and 3) == 2 && composer.D()) {
                    composer.R()
                } else {
                    // The value for first is provided to the wrapped content from second for the
                    // duration of that content.
                    s0.d_2.a(
                        Components.localState.a(first as s0.U_2<*>),
                        A0.h_2.b(1824321459, ContentWrapperLambda(second as A0.c_2, 1), composer),
                        composer, 56
                    )
                }
            }

            3 -> {
                val composer = o as s0.o_2
                if (((o1 as Number).toInt() and 3) == 2 && composer.D()) {
                    composer.R()
                } else {
                    // Highlight is used when the repository reports enabled, and accent otherwise.
                    val color = if ((second as ConfigRepository).isEnabled()) Theme.current.highlight else Theme.current.accent
                    Widgets.text(first as String, 11, color, false, null, 0, null, 0.0f, false, composer, 48, 504)
                }
            }

            4 -> {
                val composer = o as s0.o_2
                if (((o1 as Number).toInt() and 3) == 2 && composer.D()) {
                    composer.R()
                } else {
                    val fill = androidx.compose.foundation.layout.d_2.c
                    val background = androidx.compose.foundation.a_2.b(fill, Theme.current.background, L0.s_2.a_3)
                    composer.X(2098980916)
                    val rememberedSource = composer.M()
                    // The interaction source is created once, the first time M() returns the empty
                    // marker, and reused on later calls so clicks keep the same source.
                    val interactionSource = (if (rememberedSource === emptyValue) B.d_2.h(composer) else rememberedSource) as b0.g_2
                    var rememberedAction = p2.a_2.i(2098982799, composer, false)
                    if (rememberedAction === emptyValue) {
                        // ClickAction(20) is stored through h0 only on first use, so later calls
                        // return the same instance and the click handler keeps its identity.
                        rememberedAction = ClickAction(20)
                        composer.h0(rememberedAction)
                    }
                    val onClick = rememberedAction as () -> Unit
                    composer.q(false)
                    val clickable = androidx.compose.foundation.a_2.e(background, interactionSource, false, null, null, onClick, 28)

                    // Box node
                    val boxPolicy = c0.p_2.e(E0.b_2.M, false)
                    val boxKeyHash = composer.P
                    val boxLocals = composer.n()
                    val boxModifier = E0.a_2.c(clickable, composer)
                    val constructor = c1.j_2.b
                    composer.b0()
                    // The node is created from the constructor only on the O branch. Otherwise
                    // k0() is called instead.
                    if (composer.O) {
                        composer.m(constructor)
                    } else {
                        composer.k0()
                    }
                    val setMeasurePolicy = c1.j_2.f
                    s0.d_2.Y(setMeasurePolicy, boxPolicy, composer)
                    val setLocals = c1.j_2.e
                    s0.d_2.Y(setLocals, boxLocals, composer)
                    val setKeyHash = c1.j_2.g
                    // The key hash is written only when O is true or M() differs from boxKeyHash.
                    // An unchanged hash skips the write, while the measure policy, locals and
                    // modifier are set every time.
                    if (composer.O || composer.M() != boxKeyHash) {
                        B.d_2.u(boxKeyHash, composer, boxKeyHash, setKeyHash)
                    }
                    val setModifier = c1.j_2.d
                    s0.d_2.Y(setModifier, boxModifier, composer)

                    // Column node inside the box
                    val columnModifier = androidx.compose.foundation.layout.a_2.i(
                        Sections.styled(c0.c_2.k(c0.c_2.l(fill)), Styles.panel), 16f
                    )
                    val columnPolicy = c0.u_2.a(c0.j_2.g(14f), E0.b_2.Y, composer, 6)
                    val columnKeyHash = composer.P
                    val columnLocals = composer.n()
                    val columnContent = E0.a_2.c(columnModifier, composer)
                    composer.b0()
                    if (composer.O) {
                        composer.m(constructor)
                    } else {
                        composer.k0()
                    }
                    s0.d_2.Y(setMeasurePolicy, columnPolicy, composer)
                    s0.d_2.Y(setLocals, columnLocals, composer)
                    if (composer.O || composer.M() != columnKeyHash) {
                        B.d_2.u(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    s0.d_2.Y(setModifier, columnContent, composer)
                    val columnScope = c0.w_2.a
                    (second as A0.c_2).a(columnScope, composer, 6)
                    // Each b0() node start is matched by a later q(true), and each X(key) group by
                    // q(false). This q(true) closes the column, and the one after the footer
                    // closes the box. Keep these pairs matched when adding or removing nodes.
                    composer.q(true)
                    composer.X(713056756)
                    // The footer is optional. A null footer emits nothing, but the X/q(false)
                    // group around it is still opened and closed.
                    val footer = first as ((Any?, Any?) -> Any?)?
                    if (footer != null) {
                        footer.invoke(composer, 0)
                    }
                    composer.q(false)
                    composer.q(true)
                }
            }

            5 -> {
                val composer = o as s0.o_2
                if (((o1 as Number).toInt() and 3) == 2 && composer.D()) {
                    composer.R()
                } else {
                    // The title follows the boolean in second. When it is true, the "sending" text
                    // is shown, otherwise the "send" text.
                    val title = if ((second as s0.U_2<*>).value as Boolean) {
                        Strings.localize("ОТПРАВЛЯЕМ…", "SENDING…")
                    } else {
                        Strings.localize("ОТПРАВИТЬ", "SEND")
                    }
                    // The fourth argument is true only when first is null.
                    Panels.submitButton(
                        title,
                        Strings.localize("на проверку модератору", "sent for review"),
                        Theme.current.accent,
                        (first as String?) == null, 0.0f, 0.0f, composer, 0
                    )
                }
            }

            6 -> {
                val composer = o as s0.o_2
                if (((o1 as Number).toInt() and 3) == 2 && composer.D()) {
                    composer.R()
                } else {
                    val rowModifier = androidx.compose.foundation.layout.d_2.g(
                        androidx.compose.foundation.layout.d_2.c(baseModifier, 1.0f), 28f, 0.0f, 2
                    )
                    val verticalAlignment = E0.b_2.W
                    // Row node
                    val rowPolicy = c0.g0_2.b(c0.j_2.g(6f), verticalAlignment, composer, 54)
                    val rowKeyHash = composer.P
                    val rowLocals = composer.n()
                    val rowContent = E0.a_2.c(rowModifier, composer)
                    val constructor = c1.j_2.b
                    composer.b0()
                    if (composer.O) {
                        composer.m(constructor)
                    } else {
                        composer.k0()
                    }
                    s0.d_2.Y(c1.j_2.f, rowPolicy, composer)
                    s0.d_2.Y(c1.j_2.e, rowLocals, composer)
                    val setKeyHash = c1.j_2.g
                    if (composer.O || composer.M() != rowKeyHash) {
                        B.d_2.u(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    s0.d_2.Y(c1.j_2.d, rowContent, composer)
                    val leadingIcon = a.a_2.p()
                    val accent = Theme.current.accent
                    val iconSize = 12f
                    Widgets.icon(leadingIcon, accent, iconSize, null, null, composer, 384, 24)
                    val items = (second as ItemGroup).items
                    val summary = Formatters.describe(first as ListEntry, items)
                    val summaryColor = Theme.current.accent
                    // Weight must be greater than zero, or IllegalArgumentException is thrown
                    // before the modifier is built.
                    if (!(1.0f > 0.0)) {
                        val message = "invalid weight " + 1.0f + "; must be greater than zero"
                        throw IllegalArgumentException(message.toString())
                    }
                    // Weights above Float.MAX_VALUE are clamped to it. The second argument true
                    // makes the summary fill its share of the row.
                    val weight = LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true)
                    Widgets.text(summary, 12, summaryColor, true, weight, 1, null, 0.0f, false, composer, 199728, 448)
                    Widgets.icon(U0.c_2.s(), Theme.current.textSecondary, iconSize, null, null, composer, 384, 24)
                    composer.q(true)
                }
            }

            7 -> {
                val composer = o as s0.o_2
                if (((o1 as Number).toInt() and 3) == 2 && composer.D()) {
                    composer.R()
                } else {
                    val state = first as s0.U_2<*>
                    // A null item emits nothing. The dismiss action is created only when an item
                    // is present, and it is created once with the state it clears.
                    val item = state.value as CatalogItem?
                    if (item != null) {
                        composer.X(-37251372)
                        var rememberedAction = composer.M()
                        if (rememberedAction === emptyValue) {
                            rememberedAction = ItemStateAction(15, state)
                            composer.h0(rememberedAction)
                        }
                        val onDismiss = rememberedAction as () -> Unit
                        composer.q(false)
                        Catalog.itemSheet(second as CatalogState, item, onDismiss, composer, 384)
                    }
                }
            }

            8 -> {
                val composer = o as s0.o_2
                if (((o1 as Number).toInt() and 3) == 2 && composer.D()) {
                    composer.R()
                } else {
                    val sized = androidx.compose.foundation.layout.d_2.k(baseModifier, 40f, 34f)
                    val surface = Theme.current.surface
                    val shape = first as L0.V_2
                    // The same shape is used for the background and the 1-unit border, so their
                    // outlines match on the 40 by 34 box.
                    val boxModifier = q3.a_2.j(
                        androidx.compose.foundation.a_2.b(sized, surface, shape), 1f, Theme.current.border, shape
                    )
                    // Box node
                    val boxPolicy = c0.p_2.e(E0.b_2.Q, false)
                    val boxKeyHash = composer.P
                    val boxLocals = composer.n()
                    val boxContent = E0.a_2.c(boxModifier, composer)
                    val constructor = c1.j_2.b
                    composer.b0()
                    if (composer.O) {
                        composer.m(constructor)
                    } else {
                        composer.k0()
                    }
                    s0.d_2.Y(c1.j_2.f, boxPolicy, composer)
                    s0.d_2.Y(c1.j_2.e, boxLocals, composer)
                    val setKeyHash = c1.j_2.g
                    if (composer.O || composer.M() != boxKeyHash) {
                        B.d_2.u(boxKeyHash, composer, boxKeyHash, setKeyHash)
                    }
                    s0.d_2.Y(c1.j_2.d, boxContent, composer)
                    val accent = Theme.current.accent
                    Widgets.icon(second as R0.f_2, accent, 16f, null, null, composer, 384, 24)
                    composer.q(true)
                }
            }

            9 -> {
                val composer = o as s0.o_2
                if (((o1 as Number).toInt() and 3) == 2 && composer.D()) {
                    composer.R()
                } else {
                    val rowModifier = androidx.compose.foundation.layout.d_2.g(baseModifier, 44f, 0.0f, 2)
                    val verticalAlignment = E0.b_2.W
                    // Row node
                    val rowPolicy = c0.g0_2.b(c0.j_2.g(6f), verticalAlignment, composer, 54)
                    val rowKeyHash = composer.P
                    val rowLocals = composer.n()
                    val rowContent = E0.a_2.c(rowModifier, composer)
                    val constructor = c1.j_2.b
                    composer.b0()
                    if (composer.O) {
                        composer.m(constructor)
                    } else {
                        composer.k0()
                    }
                    s0.d_2.Y(c1.j_2.f, rowPolicy, composer)
                    s0.d_2.Y(c1.j_2.e, rowLocals, composer)
                    val setKeyHash = c1.j_2.g
                    if (composer.O || composer.M() != rowKeyHash) {
                        B.d_2.u(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    s0.d_2.Y(c1.j_2.d, rowContent, composer)
                    val labelColor = Theme.current.textSecondary
                    if (!(1.0f > 0.0)) {
                        throw IllegalArgumentException("invalid weight 1.0; must be greater than zero")
                    }
                    // Weight 1.0 with fill false lets the label take the remaining width without
                    // being forced to fill it, which leaves room for the value and the arrow.
                    val weight = LayoutWeightElement(1.0f, false)
                    composer.X(819886719)
                    var rememberedDraw = composer.M()
                    if (rememberedDraw === emptyValue) {
                        // DrawAction(2) is stored once and reused as the label's draw callback.
                        rememberedDraw = DrawAction(2)
                        composer.h0(rememberedDraw)
                    }
                    val onDraw = rememberedDraw as (Any?) -> Unit
                    composer.q(false)
                    val labelModifier = androidx.compose.ui.draw.a_2.a(weight, onDraw)
                    Widgets.text(first as String, 12, labelColor, false, labelModifier, 1, null, 0.0f, false, composer, 196656, 456)
                    ValueViews.showValue((second as SettingRow).value, 12, null, composer, 48, 4)
                    Widgets.text("›", 12, Theme.current.textSecondary, false, null, 1, null, 0.0f, false, composer, 196662, 472)
                    composer.q(true)
                }
            }

            10 -> {
                val composer = o as s0.o_2
                if (((o1 as Number).toInt() and 3) == 2 && composer.D()) {
                    composer.R()
                } else {
                    // Box node
                    val boxPolicy = c0.p_2.e(E0.b_2.P, false)
                    val boxKeyHash = composer.P
                    // The box takes its modifier directly from first, and second is invoked inside
                    // it as the only child.
                    val boxLocals = composer.n()
                    val boxContent = E0.a_2.c(first as E0.o_2, composer)
                    val constructor = c1.j_2.b
                    composer.b0()
                    if (composer.O) {
                        composer.m(constructor)
                    } else {
                        composer.k0()
                    }
                    s0.d_2.Y(c1.j_2.f, boxPolicy, composer)
                    s0.d_2.Y(c1.j_2.e, boxLocals, composer)
                    val setKeyHash = c1.j_2.g
                    if (composer.O || composer.M() != boxKeyHash) {
                        B.d_2.u(boxKeyHash, composer, boxKeyHash, setKeyHash)
                    }
                    s0.d_2.Y(c1.j_2.d, boxContent, composer)
                    (second as A0.c_2).invoke(composer, 0)
                    composer.q(true)
                }
            }

            11 -> {
                val composer = o as s0.o_2
                if (((o1 as Number).toInt() and 3) == 2 && composer.D()) {
                    composer.R()
                } else {
                    val option = first as ColorOption
                    // The color is read from the state's current value on each call, so a change
                    // to it shows up the next time this block runs.
                    val color = ((second as s0.Q0_2<*>).value as L0.x).a
                    Panels.colorLabel(option.name, color, composer, 0)
                }
            }

            12 -> {
                val composer = o as s0.o_2
                if (((o1 as Number).toInt() and 3) == 2 && composer.D()) {
                    composer.R()
                } else {
                    // A null detail emits nothing. Null extras pass a null map rather than an
                    // empty one.
                    val detail = (first as s0.U_2<*>).value as DetailModel?
                    if (detail != null) {
                        val extras = (second as s0.U_2<*>).value as DetailExtras?
                        DetailViews.details(detail, if (extras != null) extras.fields as Map<*, *> else null, false, composer, 384)
                    }
                }
            }

            13 -> {
                val composer = o as s0.o_2
                if (((o1 as Number).toInt() and 3) == 2 && composer.D()) {
                    composer.R()
                } else if (!(first as List<*>).isEmpty()) {
                    val content = SharedContent.actionContent
                    Widgets.actionCard(false, null, null, false, second as () -> Unit, content, composer, 196608, 15)
                }
            }

            14 -> {
                val composer = o as s0.o_2
                if (((o1 as Number).toInt() and 3) == 2 && composer.D()) {
                    composer.R()
                } else {
                    val sizes = second as Sizes
                    // Only the size field of Sizes is passed to the status panel.
                    Panels.gameStatus(first as GameState, sizes.size, composer, 0)
                }
            }

            15 -> {
                val composer = o as s0.o_2
                if (((o1 as Number).toInt() and 3) == 2 && composer.D()) {
                    composer.R()
                } else {
                    val count = first as s0.Z_2
                    // A count of zero or less shows no badge. h() is read twice, once for the test
                    // and once for the value.
                    if (count.h() > 0) {
                        val value = count.h()
                        composer.X(484205913)
                        var rememberedAction = composer.M()
                        if (rememberedAction === emptyValue) {
                            // The action captures the state from second on first creation only. A
                            // different second on later calls is not picked up, because the stored
                            // instance is reused.
                            rememberedAction = CountStateAction(20, second as s0.U_2<*>)
                            composer.h0(rememberedAction)
                        }
                        val onClick = rememberedAction as () -> Unit
                        composer.q(false)
                        Badges.countBadge(value, onClick, composer, 48)
                    }
                }
            }

            else -> {
                val composer = o as s0.o_2
                if (((o1 as Number).toInt() and 3) == 2 && composer.D()) {
                    composer.R()
                } else {
                    // Sign-in form for the default branch. It has an outer column with a title,
                    // then a scrolling inner column whose content depends on whether
                    // form.isVerified is true.
                    val columnModifier = c0.c_2.k(c0.c_2.i(androidx.compose.foundation.layout.d_2.c(baseModifier, 1.0f)))
                    val arrangement = c0.j_2.c
                    val horizontalAlignment = E0.b_2.Y
                    // Outer column node
                    val columnPolicy = c0.u_2.a(arrangement, horizontalAlignment, composer, 0)
                    val columnKeyHash = composer.P
                    val columnLocals = composer.n()
                    val columnContent = E0.a_2.c(columnModifier, composer)
                    val constructor = c1.j_2.b
                    composer.b0()
                    if (composer.O) {
                        composer.m(constructor)
                    } else {
                        composer.k0()
                    }
                    val setMeasurePolicy = c1.j_2.f
                    s0.d_2.Y(setMeasurePolicy, columnPolicy, composer)
                    val setLocals = c1.j_2.e
                    s0.d_2.Y(setLocals, columnLocals, composer)
                    val setKeyHash = c1.j_2.g
                    if (composer.O || composer.M() != columnKeyHash) {
                        B.d_2.u(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    val setModifier = c1.j_2.d
                    s0.d_2.Y(setModifier, columnContent, composer)
                    Components.sectionTitle(Strings.localize("ВХОД ПО ПОЧТЕ", "SIGN IN WITH EMAIL"), 0L, false, composer, 384, 10)

                    // Scrollable form column
                    val formModifier = androidx.compose.foundation.layout.a_2.j(
                        D.h_2.W(
                            Components.contentModifier(androidx.compose.foundation.layout.d_2.c(baseModifier, 1.0f), composer),
                            D.h_2.M(composer), false, 14
                        ),
                        16f, 8f
                    )
                    val formPolicy = c0.u_2.a(c0.j_2.g(12f), horizontalAlignment, composer, 6)
                    val formKeyHash = composer.P
                    val formLocals = composer.n()
                    val formContent = E0.a_2.c(formModifier, composer)
                    composer.b0()
                    if (composer.O) {
                        composer.m(constructor)
                    } else {
                        composer.k0()
                    }
                    s0.d_2.Y(setMeasurePolicy, formPolicy, composer)
                    s0.d_2.Y(setLocals, formLocals, composer)
                    if (composer.O || composer.M() != formKeyHash) {
                        B.d_2.u(formKeyHash, composer, formKeyHash, setKeyHash)
                    }
                    s0.d_2.Y(setModifier, formContent, composer)
                    val form = first as EmailFormState
                    // When isVerified.value is false, the email step is shown (address field,
                    // get-code button, privacy note). When it is true, the code step is shown
                    // instead. Only one step is emitted per call.
                    val codeSent = form.isVerified.value as Boolean
                    val email = form.email
                    if (!codeSent) {
                        composer.X(-1987046127)
                        Widgets.text(
                            Strings.localize(
                                "Пришлём код из 6 цифр, пароль не нужен. Адрес на телефоне не сохраняется.",
                                "We'll send you a 6-digit code. No password needed. Your address isn't stored on the phone.",
                            ),
                            11, Theme.current.textSecondary, false, null, 0, null, 0.0f, false, composer, 48, 504
                        )
                        Widgets.text(
                            Strings.localize("АДРЕС ПОЧТЫ", "EMAIL ADDRESS"),
                            12, Theme.current.textSecondary, true, null, 0, null, 0.0f, false, composer, 3120, 496
                        )
                        val emailValue = email.value as String
                        composer.X(-895377227)
                        // A new EmailFormInput(form, 0) is stored only when i(form) is true or
                        // nothing is stored yet. Otherwise the value from M() is reused, so the
                        // callback keeps pointing at the same form.
                        val emailChanged = composer.i(form)
                        var rememberedInput = composer.M()
                        if (emailChanged || rememberedInput === emptyValue) {
                            rememberedInput = EmailFormInput(form, 0)
                            composer.h0(rememberedInput)
                        }
                        val onEmailChange = rememberedInput as (Any?) -> Unit
                        composer.q(false)
                        Components.inputField(
                            emailValue, onEmailChange,
                            Strings.localize("имя@почта.ru", "name@mail.com"), 0L,
                            null, 0, false, false, !form.isLoading(), false, 6, FieldType.EMAIL, null, composer, 0, 54, 4856
                        )
                        val getCode = Strings.localize("ПОЛУЧИТЬ КОД", "GET CODE")
                        val accent = Theme.current.accent
                        // isBlank treats whitespace-only input as empty, so "   " keeps the button
                        // disabled just like "". The button is also disabled while the form is
                        // loading.
                        val canRequest = !form.isLoading() && !(email.value as String).isBlank()
                        val fullWidth = androidx.compose.foundation.layout.d_2.c(baseModifier, 1.0f)
                        composer.X(-895366641)
                        val requestChanged = composer.i(form)
                        var rememberedRequest = composer.M()
                        if (requestChanged || rememberedRequest === emptyValue) {
                            rememberedRequest = EmailFormAction(form, 3)
                            composer.h0(rememberedRequest)
                        }
                        val onRequestCode = rememberedRequest as () -> Unit
                        composer.q(false)
                        Widgets.button(getCode, accent, true, canRequest, fullWidth, 0.0f, 0, null, onRequestCode, composer, 24960, 224)
                        val notice = Strings.localize(
                            "Мы отправим код на этот адрес. Сам адрес не храним — только его отпечаток, чтобы узнать тебя в следующий раз. Подробно — в Политике обработки данных.",
                            "We'll send a code to this address. We don't store the address itself, only a fingerprint of it, so we can recognize you next time. Details are in the Privacy Policy.",
                        )
                        Sections.privacyNote(second as GameState, notice, composer, 0)
                        composer.q(false)
                    } else {
                        composer.X(-1986448850)
                        val address = (email.value as String).trim()
                        val prefix: String
                        val suffix: String
                        // Unlike the other strings here, this message is built from a prefix and a
                        // suffix chosen by AppLocale, with the address placed between them.
                        if (AppLocale.isEnglish()) {
                            prefix = "Code sent to "
                            suffix = ". It can take a couple of minutes to arrive — check your spam folder too."
                        } else {
                            prefix = "Код отправлен на "
                            suffix = ". Письмо может идти пару минут — загляни и в «Спам»."
                        }
                        Widgets.text(prefix + address + suffix, 11, Theme.current.textSecondary, false, null, 0, null, 0.0f, false, composer, 48, 504)
                        Widgets.text(
                            Strings.localize("КОД ИЗ ПИСЬМА", "CODE FROM EMAIL"),
                            12, Theme.current.textSecondary, true, null, 0, null, 0.0f, false, composer, 3120, 496
                        )
                        val code = form.code
                        val codeValue = code.value as String
                        composer.X(-895357576)
                        val codeChanged = composer.i(form)
                        var rememberedInput = composer.M()
                        if (codeChanged || rememberedInput === emptyValue) {
                            rememberedInput = EmailFormInput(form, 1)
                            composer.h0(rememberedInput)
                        }
                        val onCodeChange = rememberedInput as (Any?) -> Unit
                        composer.q(false)
                        // The "000000" placeholder has six characters, matching the length
                        // required to enable sign-in below.
                        Components.inputField(
                            codeValue, onCodeChange, "000000", 0L, null, 20, false, false, !form.isLoading(), false, 8,
                            FieldType.CODE, null, composer, 196992, 54, 4824
                        )
                        val signIn = Strings.localize("ВОЙТИ", "SIGN IN")
                        val accent = Theme.current.accent
                        // Only the length is checked here. Any six characters enable the button
                        // ("123456" yes, "12345" no), and nothing is enabled while loading.
                        val canSignIn = !form.isLoading() && (code.value as String).length == 6
                        val fullWidth = androidx.compose.foundation.layout.d_2.c(baseModifier, 1.0f)
                        composer.X(-895346319)
                        val signInChanged = composer.i(form)
                        var rememberedSignIn = composer.M()
                        if (signInChanged || rememberedSignIn === emptyValue) {
                            // Each action uses its own integer tag (3 request code, 4 sign in, 5
                            // change email) and is rebuilt under the same i(form) rule as the
                            // input lambdas.
                            rememberedSignIn = EmailFormAction(form, 4)
                            composer.h0(rememberedSignIn)
                        }
                        val onSignIn = rememberedSignIn as () -> Unit
                        composer.q(false)
                        Widgets.button(signIn, accent, true, canSignIn, fullWidth, 0.0f, 0, null, onSignIn, composer, 24960, 224)
                        Sections.resendCode(form, composer, 0)
                        val changeEmail = Strings.localize("ДРУГОЙ АДРЕС", "CHANGE EMAIL")
                        val secondary = Theme.current.textSecondary
                        val canChange = !form.isLoading()
                        val changeWidth = androidx.compose.foundation.layout.d_2.c(baseModifier, 1.0f)
                        composer.X(-895340872)
                        val changeChanged = composer.i(form)
                        var rememberedChange = composer.M()
                        if (changeChanged || rememberedChange === emptyValue) {
                            rememberedChange = EmailFormAction(form, 5)
                            composer.h0(rememberedChange)
                        }
                        val onChangeEmail = rememberedChange as () -> Unit
                        composer.q(false)
                        Widgets.button(changeEmail, secondary, false, canChange, changeWidth, 0.0f, 0, null, onChangeEmail, composer, 24576, 228)
                        composer.q(false)
                    }
                    // The loading bar and the error line sit after both steps, so they appear
                    // whichever step is shown.
                    LoadingViews.loadingBar(form.isLoading(), null, null, null, composer, 0)
                    val error = form.error.value as String?
                    composer.X(-895337632)
                    // A null error emits no text, but the X(...) group still opens so the group
                    // structure stays the same whether or not an error is present.
                    if (error != null) {
                        Widgets.text(error, 12, Theme.current.error, false, null, 0, null, 0.0f, false, composer, 48, 504)
                    }
                    p2.a_2.v(composer, false, true, true)
                }
            }
        }
        return Unit
    }
}
