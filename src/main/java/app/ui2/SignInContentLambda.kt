/*
 * Emits one of seventeen Compose UI blocks from a single callable object: the Int mode picks the
 * block, and the untyped slots first and second carry the values that block needs. Each branch
 * casts those slots to the types it expects. invoke treats its first argument as the Composer and
 * its second as an int flags value, builds the chosen block as a lambda, runs it at once and
 * returns Unit. Several branches build box, row or column layout nodes by hand with a start-node,
 * set-properties, emit-children, end-node sequence, so every start must be matched by an end.
 * Callbacks are cached in the slot table with rememberedValue and updateRememberedValue inside
 * keyed replace groups. The fallback branch draws a two-stage email sign-in form driven by an
 * EmailFormState.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.TextStyle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.List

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
     * Every mode starts the same way. The first argument is cast to Composer, and the second must be
     * a Number. If its low two bits equal 2 (6 and 3 = 2, but 7 and 3 = 3) and D() returns true,
     * only R() runs. Any mode outside 0..15 draws the email sign-in form. The result is always
     * Unit.
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        // Composer.Empty is the sentinel that rememberedValue returns when nothing has been stored
        // at the current slot. Comparing against it by identity tells each branch that this is the
        // first composition at that position, so a callback must be created and stored.
        val emptyValue = Composer.Empty
        // The Modifier companion is the empty starting point for every modifier chain built below.
        val baseModifier = Modifier
        // The branches read o and o1 straight from invoke's parameters, not from lambda arguments.
        // Each one casts first and second to the type that mode needs: a wrong type throws
        // ClassCastException, and null throws where the target type is non-null.
        val content: @Composable () -> Unit = {
        when (mode) {
            // Mode 0 shows a feed item's text at full width. first must be a FeedItem and second a
            // TextStyle.
            0 -> {
                val composer = o as Composer
                // The same skip test opens every branch, so a new mode should copy it. When it
                // passes, skipToGroupEnd leaves the previously emitted content in place and
                // nothing in the branch runs.
                if (((o1 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Only the text field of the FeedItem is read. second's TextStyle is combined
                    // with further values through l1.G_2.a before it reaches BasicText.
                    val text = (first as FeedItem).text
                    val fillWidth = baseModifier.fillMaxWidth(1.0f)
                    val fontWeight = androidx.compose.ui.text.style.TextDecoration.c
                    BasicText(
                        text, fillWidth,
                        l1.G_2.a(second as TextStyle, 0L, null, 0L, fontWeight, null, 0, 16773119),
                        null, 0, false, 0, 0, composer, 48, 504
                    )
                }
            }

            // Mode 1 passes a String from first and a List from second to Components.showItemList.
            // List elements are not checked here.
            1 -> {
                val composer = o as Composer
                if (((o1 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Components.showItemList(first as String, second as List<*>, composer, 0)
                }
            }

            // Mode 2 makes the MutableState in first visible to the content in second through
            // Components.localState.
            2 -> {
                val composer = o as Composer
                if (((o1 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The content in second is wrapped in ContentWrapperLambda and then in a
                    // composableLambda keyed by the fixed integer, so that one group identity is
                    // reused across recompositions. Anything that reads Components.localState
                    // inside it sees first's state object.
                    CompositionLocalProvider(
                        Components.localState provides (first as MutableState<*>),
                        composableLambda(composer, 1824321459, true, ContentWrapperLambda(second as ComposableLambda, 1)),
                        composer, 56
                    )
                }
            }

            // Mode 3 draws the String in first as styled text. Its colour depends on the
            // ConfigRepository in second.
            3 -> {
                val composer = o as Composer
                if (((o1 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // isEnabled is queried on every composition, so toggling it changes the colour
                    // on the next pass. For example, true picks the theme highlight and false
                    // picks accent.
                    val color = if ((second as ConfigRepository).isEnabled()) ThemeColors.currentTheme().highlight else ThemeColors.currentTheme().accent
                    Theme.styledText(first as String, 11, color, false, null, 0, null, 0.0f, false, composer, 48, 504)
                }
            }

            // Mode 4 is a full-screen panel. A clickable box with the theme background holds a
            // padded column filled by the ComposableLambda in second, and the optional extra
            // content in first is placed after the column.
            4 -> {
                val composer = o as Composer
                if (((o1 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // fill is shared: the box draws its background on it, and the inner column
                    // builds its own modifier from it too.
                    val fill = Modifier.fillMaxSize()
                    val background = fill.background(ThemeColors.currentTheme().background, RectangleShape)
                    // The interaction source and the click action each live in their own replace
                    // group, so each gets a fixed slot position. Both are created only on the
                    // first composition and then reused.
                    composer.startReplaceGroup(2098980916)
                    val rememberedSource = composer.rememberedValue()
                    val interactionSource = (if (rememberedSource === emptyValue) MutableInteractionSource().also { composer.updateRememberedValue(it) } else rememberedSource) as MutableInteractionSource
                    // Closing the first group and opening the second inside one expression keeps
                    // the reads in slot order. Reading rememberedValue before the second group
                    // starts would hit the wrong slot.
                    var rememberedAction = composer.run { endReplaceGroup(); startReplaceGroup(2098982799); rememberedValue() }
                    if (rememberedAction === emptyValue) {
                        // ClickAction(20) is remembered without any key, so the same instance
                        // serves every later recomposition at this position.
                        rememberedAction = ClickAction(20)
                        composer.updateRememberedValue(rememberedAction)
                    }
                    val onClick = rememberedAction as () -> Unit
                    composer.endReplaceGroup()
                    // Passing null as the indication means no press effect is drawn for the
                    // panel's click.
                    val clickable = background.clickable(interactionSource, null, onClick = onClick)

                    // Box node
                    val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    // The key hash and composition locals are captured before the node starts, so
                    // they describe this position in the tree.
                    val boxKeyHash = composer.compoundKeyHash
                    val boxLocals = composer.currentCompositionLocalMap
                    // materialize resolves any composed modifier elements against this composer
                    // before the chain is attached to the node.
                    val boxModifier = composer.materialize(clickable)
                    val constructor = ComposeUiNode.Constructor
                    // On a first composition, inserting is true and a new layout node is built.
                    // Otherwise the existing node at this slot is reused and only its properties
                    // are updated.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater<ComposeUiNode>(composer).set(boxPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater<ComposeUiNode>(composer).set(boxLocals, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is written only for a new node, or when the value read from the
                    // slot differs from the current hash. This avoids a write on every pass.
                    if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                        Updater<ComposeUiNode>(composer).set(boxKeyHash, setKeyHash)
                    }
                    val setModifier = ComposeUiNode.SetModifier
                    Updater<ComposeUiNode>(composer).set(boxModifier, setModifier)

                    // Column node inside the box
                    val columnModifier = Sections.styled(fill.systemBarsPadding().imePadding(), Styles.panel).padding(16.dp
                    )
                    // The inner column spaces its children 14 dp apart and aligns them to the
                    // start. Its modifier adds system-bar and IME insets, the panel style and 16
                    // dp padding.
                    val columnPolicy = columnMeasurePolicy(Arrangement.spacedBy(14.dp), Alignment.Start, composer, 6)
                    val columnKeyHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnContent = composer.materialize(columnModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(columnPolicy, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(columnLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        Updater<ComposeUiNode>(composer).set(columnKeyHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(columnContent, setModifier)
                    (second as ComposableLambda).invoke(ColumnScopeInstance, composer, 6)
                    // The column is closed before the footer is emitted. That makes the footer a
                    // sibling of the column inside the box, not one of the column's children.
                    composer.endNode()
                    // The null check sits inside its own replace group, so the slot layout stays
                    // consistent whether first holds a footer or is null.
                    composer.startReplaceGroup(713056756)
                    val footer = first as ((Any?, Any?) -> Any?)?
                    if (footer != null) {
                        // The footer is called with the composer and 0 as its flags value.
                        footer.invoke(composer, 0)
                    }
                    composer.endReplaceGroup()
                    // This closes the outer box node opened above. Together with the end at 181 it
                    // balances both startReusableNode calls.
                    composer.endNode()
                }
            }

            // Mode 5 draws the submit button. second is a MutableState<Boolean> holding the
            // sending flag, and first is a nullable String.
            5 -> {
                val composer = o as Composer
                if (((o1 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The title follows the state. For example, a value of true gives the
                    // localized SENDING… label, and false gives SEND.
                    val title = if ((second as MutableState<*>).value as Boolean) {
                        Strings.localize("ОТПРАВЛЯЕМ…", "SENDING…")
                    } else {
                        Strings.localize("ОТПРАВИТЬ", "SEND")
                    }
                    // The fourth argument is true exactly when first is null. For example, first =
                    // null passes true, and first = "x" passes false.
                    Panels.submitButton(
                        title,
                        Strings.localize("на проверку модератору", "sent for review"),
                        ThemeColors.currentTheme().accent,
                        (first as String?) == null, 0.0f, 0.0f, composer, 0
                    )
                }
            }

            // Mode 6 draws a full-width row at least 28 dp tall: a list icon, a weighted summary
            // text and a trailing arrow, spaced 6 dp apart and centred vertically.
            6 -> {
                val composer = o as Composer
                if (((o1 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val rowModifier = baseModifier.fillMaxWidth(1.0f).heightIn(28.dp
                    )
                    val verticalAlignment = Alignment.CenterVertically
                    // Row node
                    val rowPolicy = rowMeasurePolicy(Arrangement.spacedBy(6.dp), verticalAlignment, composer, 54)
                    // The row node is built with the same start, create-or-reuse and
                    // set-properties sequence as the box in mode 4.
                    val rowKeyHash = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowContent = composer.materialize(rowModifier)
                    val constructor = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(rowPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(rowLocals, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        Updater<ComposeUiNode>(composer).set(rowKeyHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(rowContent, ComposeUiNode.SetModifier)
                    // Both icons use size 12f. The leading one is tinted with the theme accent,
                    // and the trailing arrow with textSecondary.
                    val leadingIcon = Icons.Filled.List
                    val accent = ThemeColors.currentTheme().accent
                    val iconSize = 12f
                    Theme.icon(leadingIcon, accent, iconSize, null, null, composer, 384, 24)
                    val items = (second as ItemGroup).items
                    // The summary text is built from the ListEntry in first together with the
                    // items of the ItemGroup in second.
                    val summary = Formatters.describe(first as ListEntry, items)
                    val summaryColor = ThemeColors.currentTheme().accent
                    // The weight here is the constant 1.0, so the positive-weight check passes.
                    // The value is clamped to Float.MAX_VALUE before use.
                    if (!(1.0f > 0.0)) {
                        val message = "invalid weight " + 1.0f + "; must be greater than zero"
                        throw IllegalArgumentException(message.toString())
                    }
                    // Weight 1 with fill true makes the summary take all the row width left over
                    // after the two icons.
                    val weight = LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true)
                    Theme.styledText(summary, 12, summaryColor, true, weight, 1, null, 0.0f, false, composer, 199728, 448)
                    Theme.icon(Icons.Filled.KeyboardArrowRight, ThemeColors.currentTheme().textSecondary, iconSize, null, null, composer, 384, 24)
                    // The end node closes the row after its three children, in the order icon,
                    // summary, arrow.
                    composer.endNode()
                }
            }

            // Mode 7 shows an item sheet only while the MutableState in first holds a CatalogItem.
            // When the value is null, nothing is emitted.
            7 -> {
                val composer = o as Composer
                if (((o1 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val state = first as MutableState<*>
                    // The state value is read during composition, so setting it to null on a later
                    // pass removes the sheet.
                    val item = state.value as CatalogItem?
                    if (item != null) {
                        // The dismiss callback is cached inside its own replace group. It exists
                        // only in the non-null path, so that path keeps a stable slot.
                        composer.startReplaceGroup(-37251372)
                        var rememberedAction = composer.rememberedValue()
                        if (rememberedAction === emptyValue) {
                            // ItemStateAction(15, state) captures the state object from the first
                            // composition. It is remembered without a key, so it is not rebuilt if
                            // first later refers to a different state.
                            rememberedAction = ItemStateAction(15, state)
                            composer.updateRememberedValue(rememberedAction)
                        }
                        val onDismiss = rememberedAction as () -> Unit
                        composer.endReplaceGroup()
                        // second must be a CatalogState. It is passed to the sheet together with
                        // the current item and the cached callback.
                        Catalog.itemSheet(second as CatalogState, item, onDismiss, composer, 384)
                    }
                }
            }

            // Mode 8 draws a 40 × 34 dp tile with the theme surface colour and a 1 dp border. The
            // Shape in first is used for both, and the ImageVector in second sits centred inside.
            8 -> {
                val composer = o as Composer
                if (((o1 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val sized = baseModifier.size(40.dp, 34.dp)
                    val surface = ThemeColors.currentTheme().surface
                    val shape = first as androidx.compose.ui.graphics.Shape
                    // Background comes before border in the chain, so the border is drawn over the
                    // filled surface, and both follow the same shape.
                    val boxModifier = sized.background(surface, shape).border(1.dp, ThemeColors.currentTheme().border, shape)
                    // Box node
                    val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                    val boxKeyHash = composer.compoundKeyHash
                    val boxLocals = composer.currentCompositionLocalMap
                    val boxContent = composer.materialize(boxModifier)
                    val constructor = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    // The box node's properties are set in the same order as in the other
                    // hand-built nodes: measure policy, locals, key hash, modifier.
                    Updater<ComposeUiNode>(composer).set(boxPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(boxLocals, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                        Updater<ComposeUiNode>(composer).set(boxKeyHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(boxContent, ComposeUiNode.SetModifier)
                    val accent = ThemeColors.currentTheme().accent
                    // The icon is 16f and tinted with the theme accent. It is the box's only child
                    // before endNode.
                    Theme.icon(second as ImageVector, accent, 16f, null, null, composer, 384, 24)
                    composer.endNode()
                }
            }

            // Mode 9 draws a settings row at least 44 dp tall: the label from first, the value of
            // the SettingRow in second, and a trailing chevron.
            9 -> {
                val composer = o as Composer
                if (((o1 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val rowModifier = baseModifier.heightIn(44.dp)
                    val verticalAlignment = Alignment.CenterVertically
                    // Row node
                    val rowPolicy = rowMeasurePolicy(Arrangement.spacedBy(6.dp), verticalAlignment, composer, 54)
                    val rowKeyHash = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowContent = composer.materialize(rowModifier)
                    val constructor = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(rowPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(rowLocals, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        Updater<ComposeUiNode>(composer).set(rowKeyHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(rowContent, ComposeUiNode.SetModifier)
                    val labelColor = ThemeColors.currentTheme().textSecondary
                    // This is the same constant-weight check as in mode 6, applied to weight 1.0.
                    if (!(1.0f > 0.0)) {
                        throw IllegalArgumentException("invalid weight 1.0; must be greater than zero")
                    }
                    // Fill false lets the label take at most its weighted share of the row without
                    // being forced to fill it.
                    val weight = LayoutWeightElement(1.0f, false)
                    // DrawAction(2) is created once and cached under this group key. Every later
                    // recomposition passes the same draw callback to drawBehind.
                    composer.startReplaceGroup(819886719)
                    var rememberedDraw = composer.rememberedValue()
                    if (rememberedDraw === emptyValue) {
                        rememberedDraw = DrawAction(2)
                        composer.updateRememberedValue(rememberedDraw)
                    }
                    val onDraw = rememberedDraw as (Any?) -> Unit
                    composer.endReplaceGroup()
                    // drawBehind runs the cached callback before the label's own content, so
                    // whatever it draws sits under the text.
                    val labelModifier = weight.drawBehind(onDraw)
                    Theme.styledText(first as String, 12, labelColor, false, labelModifier, 1, null, 0.0f, false, composer, 196656, 456)
                    // The value view receives SettingRow.value and sits between the weighted label
                    // and the chevron.
                    ValueViews.showValue((second as SettingRow).value, 12, null, composer, 48, 4)
                    // The chevron is a literal single character in textSecondary and is not
                    // localized.
                    Theme.styledText("›", 12, ThemeColors.currentTheme().textSecondary, false, null, 1, null, 0.0f, false, composer, 196662, 472)
                    composer.endNode()
                }
            }

            // Mode 10 wraps the ComposableLambda in second in a box that uses the Modifier from
            // first, with content aligned centre-start.
            10 -> {
                val composer = o as Composer
                if (((o1 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Box node
                    val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.CenterStart, false)
                    val boxKeyHash = composer.compoundKeyHash
                    val boxLocals = composer.currentCompositionLocalMap
                    // The caller's modifier from first is materialized as given. No size or
                    // padding is added here.
                    val boxContent = composer.materialize(first as Modifier)
                    val constructor = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(boxPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(boxLocals, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                        Updater<ComposeUiNode>(composer).set(boxKeyHash, setKeyHash)
                    }
                    // The content is emitted after the modifier is set and before endNode, so it
                    // becomes the box's child.
                    Updater<ComposeUiNode>(composer).set(boxContent, ComposeUiNode.SetModifier)
                    (second as ComposableLambda).invoke(composer, 0)
                    composer.endNode()
                }
            }

            // Mode 11 labels a ColorOption by name. second must be a State holding a Color.
            11 -> {
                val composer = o as Composer
                if (((o1 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val option = first as ColorOption
                    // The state value is read during composition, so a change to the colour
                    // triggers recomposition of this label.
                    val color = ((second as State<*>).value as Color).a
                    Panels.colorLabel(option.name, color, composer, 0)
                }
            }

            // Mode 12 shows details only while the MutableState in first holds a DetailModel. A
            // null value emits nothing.
            12 -> {
                val composer = o as Composer
                if (((o1 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The extras in second are optional. When they are null, the details view
                    // receives a null map instead of the extras' fields.
                    val detail = (first as MutableState<*>).value as DetailModel?
                    if (detail != null) {
                        val extras = (second as MutableState<*>).value as DetailExtras?
                        DetailViews.details(detail, if (extras != null) extras.fields as Map<*, *> else null, false, composer, 384)
                    }
                }
            }

            // Mode 13 shows a pressable action box only when the List in first is not empty. For
            // example, an empty list draws nothing, and one element shows the box.
            13 -> {
                val composer = o as Composer
                if (((o1 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else if (!(first as List<*>).isEmpty()) {
                    // The box content is always SharedContent.actionContent. The click handler is
                    // the () -> Unit passed in second.
                    val content = SharedContent.actionContent
                    Theme.pressableBox(false, null, null, false, second as () -> Unit, content, composer, 196608, 15)
                }
            }

            // Mode 14 passes the GameState in first and the size field of the Sizes in second to
            // Panels.gameStatus.
            14 -> {
                val composer = o as Composer
                if (((o1 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val sizes = second as Sizes
                    Panels.gameStatus(first as GameState, sizes.size, composer, 0)
                }
            }

            // Mode 15 shows a count badge only for positive counts held in the MutableIntState in
            // first. For example, 0 or -1 shows nothing, and 3 shows a badge with 3.
            15 -> {
                val composer = o as Composer
                if (((o1 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val count = first as MutableIntState
                    // intValue is read twice: once for the check and once for the value passed to
                    // the badge. Both reads happen in the same composition.
                    if (count.intValue > 0) {
                        val value = count.intValue
                        composer.startReplaceGroup(484205913)
                        var rememberedAction = composer.rememberedValue()
                        if (rememberedAction === emptyValue) {
                            // CountStateAction(20, second) captures the MutableState from the
                            // first composition and is not rebuilt on later passes.
                            rememberedAction = CountStateAction(20, second as MutableState<*>)
                            composer.updateRememberedValue(rememberedAction)
                        }
                        val onClick = rememberedAction as () -> Unit
                        composer.endReplaceGroup()
                        Badges.countBadge(value, onClick, composer, 48)
                    }
                }
            }

            else -> {
                // The fallback draws the email sign-in screen. first must be an EmailFormState and
                // second a GameState for the privacy note.
                val composer = o as Composer
                if (((o1 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The outer column fills the width and is padded for the IME and the
                    // navigation bar, so the form stays above the keyboard.
                    val columnModifier = baseModifier.fillMaxWidth(1.0f).imePadding().navigationBarsPadding()
                    val arrangement = Arrangement.Top
                    val horizontalAlignment = Alignment.Start
                    // Outer column node
                    val columnPolicy = columnMeasurePolicy(arrangement, horizontalAlignment, composer, 0)
                    val columnKeyHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalMap
                    // The outer column holds the section title and, below it, the inner form
                    // column.
                    val columnContent = composer.materialize(columnModifier)
                    val constructor = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater<ComposeUiNode>(composer).set(columnPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater<ComposeUiNode>(composer).set(columnLocals, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        Updater<ComposeUiNode>(composer).set(columnKeyHash, setKeyHash)
                    }
                    val setModifier = ComposeUiNode.SetModifier
                    Updater<ComposeUiNode>(composer).set(columnContent, setModifier)
                    // The title is emitted as the outer column's first child, before the scrolling
                    // form starts, so it does not scroll.
                    Components.sectionTitle(Strings.localize("ВХОД ПО ПОЧТЕ", "SIGN IN WITH EMAIL"), 0L, false, composer, 384, 10)

                    // Scrollable form column
                    val formModifier = Components.contentModifier(baseModifier.fillMaxWidth(1.0f), composer).verticalScroll(rememberScrollState(0)).padding(
                        16.dp, 8.dp
                    )
                    // The form column scrolls vertically, is padded 16 dp horizontally and 8 dp
                    // vertically, and spaces its children 12 dp apart.
                    val formPolicy = columnMeasurePolicy(Arrangement.spacedBy(12.dp), horizontalAlignment, composer, 6)
                    val formKeyHash = composer.compoundKeyHash
                    val formLocals = composer.currentCompositionLocalMap
                    val formContent = composer.materialize(formModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(formPolicy, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(formLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != formKeyHash) {
                        Updater<ComposeUiNode>(composer).set(formKeyHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(formContent, setModifier)
                    // form.isVerified decides the stage. false shows email entry and true shows
                    // code entry. Each stage has its own replace-group key, so switching stages
                    // replaces the content instead of reusing the other stage's slots.
                    val form = first as EmailFormState
                    val codeSent = form.isVerified.value as Boolean
                    val email = form.email
                    // In the email stage, the field, the GET CODE chip and the privacy note are
                    // emitted. Its group ends at 554.
                    if (!codeSent) {
                        composer.startReplaceGroup(-1987046127)
                        Theme.styledText(
                            Strings.localize(
                                "Пришлём код из 6 цифр, пароль не нужен. Адрес на телефоне не сохраняется.",
                                "We'll send you a 6-digit code. No password needed. Your address isn't stored on the phone.",
                            ),
                            11, ThemeColors.currentTheme().textSecondary, false, null, 0, null, 0.0f, false, composer, 48, 504
                        )
                        Theme.styledText(
                            Strings.localize("АДРЕС ПОЧТЫ", "EMAIL ADDRESS"),
                            12, ThemeColors.currentTheme().textSecondary, true, null, 0, null, 0.0f, false, composer, 3120, 496
                        )
                        val emailValue = email.value as String
                        composer.startReplaceGroup(-895377227)
                        // changedInstance is true when form is a different object than last time.
                        // The input callback is then rebuilt; otherwise the cached one is kept.
                        val emailChanged = composer.changedInstance(form)
                        var rememberedInput = composer.rememberedValue()
                        if (emailChanged || rememberedInput === emptyValue) {
                            rememberedInput = EmailFormInput(form, 0)
                            composer.updateRememberedValue(rememberedInput)
                        }
                        val onEmailChange = rememberedInput as (Any?) -> Unit
                        composer.endReplaceGroup()
                        // The field receives the current email text, the cached callback and the
                        // negated loading flag.
                        Components.inputField(
                            emailValue, onEmailChange,
                            Strings.localize("имя@почта.ru", "name@mail.com"), 0L,
                            null, 0, false, false, !form.isLoading(), false, 6, FieldType.EMAIL, null, composer, 0, 54, 4856
                        )
                        val getCode = Strings.localize("ПОЛУЧИТЬ КОД", "GET CODE")
                        val accent = ThemeColors.currentTheme().accent
                        val canRequest = !form.isLoading() && !(email.value as String).isBlank()
                        val fullWidth = baseModifier.fillMaxWidth(1.0f)
                        composer.startReplaceGroup(-895366641)
                        val requestChanged = composer.changedInstance(form)
                        var rememberedRequest = composer.rememberedValue()
                        if (requestChanged || rememberedRequest === emptyValue) {
                            // The request, sign-in and change-email callbacks all use
                            // EmailFormAction with form. They differ only by the int passed (3, 4,
                            // 5), and each is rebuilt when form changes.
                            rememberedRequest = EmailFormAction(form, 3)
                            composer.updateRememberedValue(rememberedRequest)
                        }
                        val onRequestCode = rememberedRequest as () -> Unit
                        composer.endReplaceGroup()
                        // canRequest is passed to the chip together with the cached request
                        // callback.
                        Theme.chip(getCode, accent, true, canRequest, fullWidth, 0.0f, 0, null, onRequestCode, composer, 24960, 224)
                        val notice = Strings.localize(
                            "Мы отправим код на этот адрес. Сам адрес не храним — только его отпечаток, чтобы узнать тебя в следующий раз. Подробно — в Политике обработки данных.",
                            "We'll send a code to this address. We don't store the address itself, only a fingerprint of it, so we can recognize you next time. Details are in the Privacy Policy.",
                        )
                        // The privacy note takes the GameState from second along with the
                        // localized notice.
                        Sections.privacyNote(second as GameState, notice, composer, 0)
                        // This closes the email-stage group opened at 508 before the shared
                        // loading bar and error text.
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1986448850)
                        val address = (email.value as String).trim()
                        val prefix: String
                        val suffix: String
                        // The message here is chosen by AppLocale.isEnglish and built from a
                        // prefix, the address and a suffix, not taken from Strings.localize.
                        if (AppLocale.isEnglish()) {
                            prefix = "Code sent to "
                            suffix = ". It can take a couple of minutes to arrive — check your spam folder too."
                        } else {
                            prefix = "Код отправлен на "
                            suffix = ". Письмо может идти пару минут — загляни и в «Спам»."
                        }
                        Theme.styledText(prefix + address + suffix, 11, ThemeColors.currentTheme().textSecondary, false, null, 0, null, 0.0f, false, composer, 48, 504)
                        Theme.styledText(
                            Strings.localize("КОД ИЗ ПИСЬМА", "CODE FROM EMAIL"),
                            12, ThemeColors.currentTheme().textSecondary, true, null, 0, null, 0.0f, false, composer, 3120, 496
                        )
                        // form.code holds the typed code. Its text feeds both the field and the
                        // sign-in check.
                        val code = form.code
                        val codeValue = code.value as String
                        composer.startReplaceGroup(-895357576)
                        val codeChanged = composer.changedInstance(form)
                        var rememberedInput = composer.rememberedValue()
                        if (codeChanged || rememberedInput === emptyValue) {
                            // The code field reuses EmailFormInput with 1 instead of 0. It is
                            // cached with the same changedInstance rule as the email field.
                            rememberedInput = EmailFormInput(form, 1)
                            composer.updateRememberedValue(rememberedInput)
                        }
                        val onCodeChange = rememberedInput as (Any?) -> Unit
                        composer.endReplaceGroup()
                        // The code field uses "000000" as its literal placeholder and
                        // FieldType.CODE.
                        Components.inputField(
                            codeValue, onCodeChange, "000000", 0L, null, 20, false, false, !form.isLoading(), false, 8,
                            FieldType.CODE, null, composer, 196992, 54, 4824
                        )
                        val signIn = Strings.localize("ВОЙТИ", "SIGN IN")
                        val accent = ThemeColors.currentTheme().accent
                        // Sign-in needs no load in progress and exactly six characters. For
                        // example, "12345" gives false and "123456" gives true; the characters
                        // themselves are not checked here.
                        val canSignIn = !form.isLoading() && (code.value as String).length == 6
                        val fullWidth = baseModifier.fillMaxWidth(1.0f)
                        composer.startReplaceGroup(-895346319)
                        val signInChanged = composer.changedInstance(form)
                        var rememberedSignIn = composer.rememberedValue()
                        if (signInChanged || rememberedSignIn === emptyValue) {
                            rememberedSignIn = EmailFormAction(form, 4)
                            composer.updateRememberedValue(rememberedSignIn)
                        }
                        val onSignIn = rememberedSignIn as () -> Unit
                        composer.endReplaceGroup()
                        Theme.chip(signIn, accent, true, canSignIn, fullWidth, 0.0f, 0, null, onSignIn, composer, 24960, 224)
                        // resendCode receives the whole form and sits between the sign-in chip and
                        // the change-email chip.
                        Sections.resendCode(form, composer, 0)
                        val changeEmail = Strings.localize("ДРУГОЙ АДРЕС", "CHANGE EMAIL")
                        val secondary = ThemeColors.currentTheme().textSecondary
                        // Changing the address depends only on the loading flag, not on the code.
                        val canChange = !form.isLoading()
                        val changeWidth = baseModifier.fillMaxWidth(1.0f)
                        composer.startReplaceGroup(-895340872)
                        val changeChanged = composer.changedInstance(form)
                        var rememberedChange = composer.rememberedValue()
                        if (changeChanged || rememberedChange === emptyValue) {
                            rememberedChange = EmailFormAction(form, 5)
                            composer.updateRememberedValue(rememberedChange)
                        }
                        val onChangeEmail = rememberedChange as () -> Unit
                        composer.endReplaceGroup()
                        // The change-email chip uses textSecondary and passes false where the two
                        // chips above pass true.
                        Theme.chip(changeEmail, secondary, false, canChange, changeWidth, 0.0f, 0, null, onChangeEmail, composer, 24576, 228)
                        // This closes the code-stage group opened at 556.
                        composer.endReplaceGroup()
                    }
                    // The loading bar is emitted after either stage, so it appears under whichever
                    // form is shown.
                    LoadingViews.loadingBar(form.isLoading(), null, null, null, composer, 0)
                    // The error is read from form.error on each composition. null shows nothing,
                    // and any string is shown in the theme danger colour.
                    val error = form.error.value as String?
                    composer.startReplaceGroup(-895337632)
                    // The error text is inside its own replace group, so appearing and
                    // disappearing do not shift the slots after it.
                    if (error != null) {
                        Theme.styledText(error, 12, ThemeColors.currentTheme().danger, false, null, 0, null, 0.0f, false, composer, 48, 504)
                    }
                    // The ends must mirror the starts: first the error group, then the form
                    // column, then the outer column.
                    composer.endReplaceGroup(); composer.endNode(); composer.endNode()
                }
            }
        }
        }
        // The content lambda runs immediately with the composer taken from o and 0 as its flags
        // value.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(o as Composer, 0)
        // The return value is always Unit, whichever mode ran.
        return Unit
    }
}
