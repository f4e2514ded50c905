/*
 * Draws one of several small action labels, chosen by an index and a boolean flag that are fixed
 * when the instance is built. Calling invoke builds an inner composable lambda, casts it to a
 * plain (Composer, Int) function and runs it at once, so all UI is emitted during that one call.
 * Every branch first checks whether the group can be skipped. Otherwise it emits a labeled text, a
 * styled text, or a centered Box node built by hand around toggled content, a label or an icon.
 * The flag picks between two texts, icons or colors, and for index 2 it is passed on to the
 * toggled content.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.fillMaxSize

/**
 * Implements Function2, so an instance can be passed wherever content taking a Composer and a
 * change mask is expected.
 */
class ActionLabelLambda(
    private val index: Int,
    private val flag: Boolean
):
    Function2<Composer, Int, Unit>{
    /**
     * Runs on the caller's composer. changed is the caller's change mask and is read only by the
     * skip checks.
     */
    @OptIn(InternalComposeApi::class)
    override fun invoke(composer: Composer, changed: Int) {
        // The anonymous function has no parameters of its own, so composer and changed inside it
        // are those of invoke, and each return leaves only this inner function.
        val content: @Composable () -> Unit = @Composable fun() {
        // Indexes 0 and 1 produce identical output, and any index outside 0 to 5 goes to the else
        // branch.
        when(index) {
            0 -> {
                // When the low two bits of changed equal 2 and the composer reports skipping, the
                // earlier output of this group is kept and nothing is emitted.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                } else {
                    val s: String
                    // While flag is true, the localized sending text replaces the approve label
                    // from Strings.
                    if (flag) {
                        s = LocalizedText.localize("ОТПРАВЛЯЮ…", "SENDING…")
                    } else {
                        s = Strings.getApproveLabel()
                    }
                    GameScreens.showLabeledText(s, null, ThemeColors.currentTheme().text, true, 0f, 0f, composer, 3120)
                    return
                }
            }
            // Same label and call as index 0.
            1 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                } else {
                    val s: String
                    if (flag) {
                        s = LocalizedText.localize("ОТПРАВЛЯЮ…", "SENDING…")
                    } else {
                        s = Strings.getApproveLabel()
                    }
                    GameScreens.showLabeledText(s, null, ThemeColors.currentTheme().text, true, 0f, 0f, composer, 3120)
                    return
                }
            }
            2 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                } else {
                    // Box filling its parent around the toggled content
                    val fill = Modifier.fillMaxSize()
                    val alignment = Alignment.Center
                    val measurePolicy = maybeCachedBoxMeasurePolicy(alignment, false)
                    // The key hash and composition locals are read before the node starts, so the
                    // values written into the node describe this call site.
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    // materialize resolves any composed modifier elements against this composer so
                    // the node can hold the result.
                    val modifier = composer.materialize(fill)
                    // startReusableNode must come before createNode or useNode and is paired with
                    // the endNode after the children.
                    composer.startReusableNode()
                    // On first composition a new layout node is created; on recomposition the
                    // existing node in this slot is reused.
                    if (composer.inserting) {
                        composer.createNode(ComposeUiNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    // The key hash is written only on insert or when the remembered slot value
                    // differs from the current hash.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        Updater<ComposeUiNode>(composer).set(keyHash, ComposeUiNode.SetCompositeKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(modifier, ComposeUiNode.SetModifier)
                    // Whatever renderToggled emits becomes a child of this Box, because it runs
                    // before endNode; flag, the fill modifier and the center alignment are passed
                    // through.
                    ActionHelper.renderToggled(flag, fill, alignment, ToggleContent.content, composer, 3504, 0)
                    composer.endNode()
                    return
                }
            }
            3 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                } else {
                    // Box holding the label
                    val boxModifier = Modifier.heightIn(44.dp).padding(
                        start = 10.dp
                    )
                    // Same node sequence as index 2, but the box is at least 44 dp tall with 10 dp
                    // start padding instead of filling its parent.
                    val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val modifier = composer.materialize(boxModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(ComposeUiNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        Updater<ComposeUiNode>(composer).set(keyHash, ComposeUiNode.SetCompositeKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(modifier, ComposeUiNode.SetModifier)
                    // flag true shows the done label from Strings, and false shows the localized
                    // reorder text, both in the theme text color.
                    Theme.styledText(
                        if (flag) {
                            Strings.getDoneLabel()
                        } else {
                            LocalizedText.localize("ПОРЯДОК", "REORDER")
                        },
                        11, ThemeColors.currentTheme().text, true, null, 0, null, 0.0f, false,
                        composer, 3120, 496
                    )
                    composer.endNode()
                    return
                }
            }
            // This branch has no return statements, but nothing follows the when, so control ends
            // the same way as in the other branches.
            4 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Box filling its parent around the icon
                    val fill = Modifier.fillMaxSize()
                    val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val modifier = composer.materialize(fill)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(ComposeUiNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        Updater<ComposeUiNode>(composer).set(keyHash, ComposeUiNode.SetCompositeKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(modifier, ComposeUiNode.SetModifier)
                    // flag true shows a back arrow in the text color, and false shows a close icon
                    // in the secondary text color.
                    val icon: ImageVector
                    if (flag) {
                        icon = Icons.AutoMirrored.Filled.ArrowBack
                    } else {
                        icon = Icons.Filled.Close
                    }
                    Theme.icon(
                        icon,
                        if (flag) {
                            ThemeColors.currentTheme().text
                        } else {
                            ThemeColors.currentTheme().textSecondary
                        },
                        20, null, null, composer, 384, 24
                    )
                    composer.endNode()
                }
            }
            5 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                } else {
                    // No node wraps this text; it carries its own 8 dp horizontal and 10 dp
                    // vertical padding and switches between the none and all labels.
                    Theme.styledText(
                        if (flag) {
                            LocalizedText.localize("НИЧЕГО", "NONE")
                        } else {
                            LocalizedText.localize("ВСЕ", "ALL")
                        },
                        12, ThemeColors.currentTheme().text, true,
                        Modifier.padding(8.dp, 10.dp), 0, null, 0.0f, false,
                        composer, 27696, 480
                    )
                    return
                }
            }
            else -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                } else {
                    // Reached for index 6 and above and for any negative index; flag true shows
                    // the accept text, and false the in-progress decoding text.
                    GameScreens.showLabeledText(
                        if (flag) {
                            LocalizedText.localize("ПРИНЯТЬ", "ACCEPT")
                        } else {
                            LocalizedText.localize("ПРИЁМ…", "DECODING…")
                        },
                        null, ThemeColors.currentTheme().text, true,
                        0f, 0f, composer, 3120
                    )
                    return
                }
            }
        }
        }
        // The cast lets the composable lambda be called directly with the composer; the 0 mask
        // passed here is not read, because the body tests invoke's changed.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
