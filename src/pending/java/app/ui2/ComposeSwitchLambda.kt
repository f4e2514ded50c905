/*
 * Picks one composable body by caseIndex and emits it with the shared GameViewModel as its data
 * source. Cases 0 to 28 each have a branch, and any other index, negative ones included, goes to
 * the fallback branch. Some branches build nested ComposeSwitchLambda instances as content slots:
 * 20 wraps 19, 23 wraps 22 which wraps 21, and 26 wraps 25 which wraps 24. So one top-level index
 * can unfold into a chain of fontScaleCap, screenScaffold and screen calls. Cases 1, 11 and 17
 * emit a ComposeUiNode by hand: start a reusable node, create or reuse it, run the setters, add
 * children, end the node. Click handlers and the fallback's expand state live in the composer's
 * remembered slots, so later passes reuse the same objects.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.runtime.Composable
import kotlin.jvm.functions.Function2
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.material.icons.Icons
import app.ui2.ProfileScreenCalls as ProfileScreens
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Backpack
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.layout.padding

/**
 * caseIndex is fixed at construction and alone chooses the branch. The same model instance is
 * handed on to every helper and nested lambda the branch creates.
 */
class ComposeSwitchLambda(
    @JvmField val caseIndex: Int,
    @JvmField val model: GameViewModel,
) : Function2<Composer, Int, Unit> {
    /**
     * Every case uses the same guard. Content is emitted unless the low two bits of flags equal 2
     * and composer.skipping returns true; only in that case does the body fall through to composer.skipToGroupEnd().
     */
    override fun invoke(composer: Composer, flags: Int) {
        // The body reads the composer and flags captured from invoke, not any argument of its own.
        // It is cast and called once at the end of invoke.
        val content: @Composable () -> Unit = {
        when (caseIndex) {
            // Delegates the whole body to showAccountDeletion, passing 0 as its flags.
            0 -> {
                // Example: flags 6 gives 6 and 3 = 2, so content is skipped only while
                // composer.skipping is true. Flags 1 gives 1, so content is always emitted.
                if ((flags and 3) != 2 || !composer.skipping) {
                    GameScreensKt.showAccountDeletion(model, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            // Builds a row with 12 dp gaps whose children are centred vertically: an avatar, then
            // a slot filled by ModelSwitchLambda case 0.
            1 -> {
                if ((flags and 3) != 2 || !composer.skipping) {
                    val alignment = Alignment.CenterVertically
                    val arrangement = Arrangement.spacedBy(12.dp)
                    val modifier = Modifier
                    // The measure policy is computed before the node starts because the
                    // SetMeasurePolicy setter below applies it to the new node.
                    val measurePolicy = rowMeasurePolicy(arrangement, alignment, composer, 54)
                    // The key hash, composition locals and materialized modifier are read before
                    // startReusableNode, and the setters below hand them to the node.
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = composer.materialize(modifier)
                    val factory = ComposeUiNode.Constructor
                    // emit the layout node
                    composer.startReusableNode()
                    // composer.createNode(factory) runs only when composer.inserting is true; otherwise k0() is
                    // called instead. Both paths then apply the same setters in the same order.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    // The setters run in this order: measure policy, resolved locals, composite
                    // key hash, modifier. Cases 11 and 17 use the same order.
                    Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // keyHash is passed to Updater.set only when composer.inserting is true or the value read
                    // back from M() differs from it.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        Updater<ComposeUiNode>(composer).set(keyHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                    // Each player field is read through a null-safe call, so a missing player
                    // gives null url and faction rather than an exception.
                    val url = model.player?.avatarUrl
                    val faction = model.player?.faction
                    val size = 52f
                    val levelPlayer = model.player
                    // Level falls back to 1 without a player. Example: no player gives 1, and a
                    // player at level 7 gives 7.
                    val level = if (levelPlayer != null) levelPlayer.level else 1
                    // The shown name prefers displayName and falls back to nickname. It is null
                    // when the player is missing or both fields are null.
                    val name = model.player?.displayName ?: model.player?.nickname
                    // The avatar size is 52, passed as a float.
                    Theme.avatar(url, faction, size, level, null, name, composer, 384, 16)
                    // The third argument is the row's trailing slot. It is wrapped with
                    // composableLambda under its own fixed key so the slot keeps its identity
                    // between passes.
                    c0.c_2.a(
                        null,
                        null,
                        composableLambda(composer, -105226478, true, ModelSwitchLambda(0, model)),
                        composer,
                        3072,
                        7
                    )
                    // Closes the row, so the avatar and the slot above become its children.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }

            // Shows the feedback form with flags 48. Case 6 makes the identical call.
            2 -> {
                if ((flags and 3) != 2 || !composer.skipping) {
                    GameScreens3.FeedbackForm(model, composer, 48)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            // Shows model.playerItems as size-12 text in the theme's secondary text colour.
            3 -> {
                if ((flags and 3) != 2 || !composer.skipping) {
                    Theme.styledText(
                        model.playerItems,
                        12,
                        ThemeColors.currentTheme().textSecondary,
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
                    composer.skipToGroupEnd()
                }
            }

            4 -> {
                if ((flags and 3) != 2 || !composer.skipping) {
                    // The button is visible only when model.key holds false and no refresh is due.
                    // Example: key false and refresh not due gives true, and key true gives false
                    // either way. The cast throws if key holds anything other than a Boolean.
                    val visible = !(model.key.value as Boolean) && !GameScreensKt.isRefreshDue(model)
                    // The button fills the available space and centres ActionButtonContent inside
                    // it.
                    Widgets.ActionButton(
                        visible,
                        Modifier.fillMaxSize(),
                        Alignment.Center,
                        ActionButtonContent,
                        composer,
                        3504,
                        0
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            // Case 7 makes the same showMyReports call.
            5 -> {
                if ((flags and 3) != 2 || !composer.skipping) {
                    GameScreens3.showMyReports(model, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            6 -> {
                if ((flags and 3) != 2 || !composer.skipping) {
                    GameScreens3.FeedbackForm(model, composer, 48)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            7 -> {
                if ((flags and 3) != 2 || !composer.skipping) {
                    GameScreens3.showMyReports(model, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            // Delegates the whole body to TelegramLinkScreen.
            8 -> {
                if ((flags and 3) != 2 || !composer.skipping) {
                    GameScreens3.TelegramLinkScreen(model, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            9 -> {
                if ((flags and 3) != 2 || !composer.skipping) {
                    // Messages.localize receives both the Russian and the English label and
                    // returns the one to display.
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
                    composer.skipToGroupEnd()
                }
            }

            10 -> {
                if ((flags and 3) != 2 || !composer.skipping) {
                    // spotPanel is read once into info, so the null check and the panel call see
                    // the same value. When it is null, this branch emits nothing.
                    val info = model.spotPanel
                    if (info != null) {
                        // The movable group is keyed by info, so the panel's composition state
                        // follows that object rather than its position.
                        composer.startMovableGroup(2059976232, info)
                        Widgets.SpotListPanel(model, info, composer, 0)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }

            11 -> {
                if ((flags and 3) != 2 || !composer.skipping) {
                    // Builds a full-width column, aligned top and start, holding three lines of
                    // size-11 secondary text: a spot label, a status label and the performance
                    // status.
                    val modifier = Modifier.fillMaxWidth(1.0f)
                    val measurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = composer.materialize(modifier)
                    val factory = ComposeUiNode.Constructor
                    // emit the layout node
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        Updater<ComposeUiNode>(composer).set(keyHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                    Theme.styledText(
                        SpotIcons.label(),
                        11,
                        ThemeColors.currentTheme().textSecondary,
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
                    Theme.styledText(
                        GameScreens4.statusLabel(model),
                        11,
                        ThemeColors.currentTheme().textSecondary,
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
                    // The cast throws if PerfStats.status() returns anything other than a String.
                    Theme.styledText(
                        PerfStats.status() as String,
                        11,
                        ThemeColors.currentTheme().textSecondary,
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
                    // Closes the column; the three text lines are its children.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }

            12 -> {
                if ((flags and 3) != 2 || !composer.skipping) {
                    // Case 12 shows the spot list screen.
                    GameScreens2.spotListScreen(model, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            13 -> {
                if ((flags and 3) != 2 || !composer.skipping) {
                    // Case 13 shows the route editing screen.
                    GameScreens2.EditRouteScreen(model, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            14 -> {
                if ((flags and 3) != 2 || !composer.skipping) {
                    // Case 14 shows the submissions screen.
                    GameScreens2.SubmissionsScreen(model, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            15 -> {
                if ((flags and 3) != 2 || !composer.skipping) {
                    // Case 15 shows the Krona prompt.
                    GameScreensKt.showKronaPrompt(model, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            16 -> {
                if ((flags and 3) != 2 || !composer.skipping) {
                    // Case 16 shows the inserts screen.
                    GameScreens3.showInserts(model, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            17 -> {
                if ((flags and 3) != 2 || !composer.skipping) {
                    val modifier = Modifier
                    // A top-start box policy with false passed for propagating minimum
                    // constraints.
                    val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = composer.materialize(modifier)
                    val factory = ComposeUiNode.Constructor
                    // emit the layout node
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        Updater<ComposeUiNode>(composer).set(keyHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                    // The box scope instance supplies the alignment modifier used to pin the
                    // badges to the top end corner of the box.
                    val boxScope = BoxScopeInstance
                    // lazily build and cache the backpack icon
                    val backpackIcon = Icons.Filled.Backpack
                    val backpackTitle = Messages.localize("РАНЕЦ", "BACKPACK")
                    // Each remembered click handler sits in its own replace group with a distinct
                    // key, so the backpack and honor handlers occupy separate slots.
                    composer.startReplaceGroup(-876228751)
                    // A new NavigateLambda is created only when composer.changedInstance(model) is true or M()
                    // returns the Composer.Empty marker. Otherwise the stored click handler is reused,
                    // so the callback keeps its identity between passes.
                    val backpackChanged = composer.changedInstance(model)
                    var backpackClick = composer.rememberedValue()
                    val empty = Composer.Empty
                    if (backpackChanged || backpackClick === empty) {
                        // The index 13 passed to NavigateLambda selects what the click opens, and
                        // the honor and account cards pass 14 and 15.
                        backpackClick = NavigateLambda(13, model)
                        composer.updateRememberedValue(backpackClick)
                    }
                    // The remembered slot is untyped, so it is cast back to a click callback
                    // before it reaches the card.
                    val onBackpackClick = backpackClick as () -> Unit
                    composer.endReplaceGroup()
                    // The card gets no end text here: null is passed and the mask is 28, while the
                    // account card passes text and 20.
                    Theme.card(backpackIcon, backpackTitle, 0L, null, null, onBackpackClick, composer, 0, 28)
                    // Badge choice: a non-empty recentList shows a 9 dp dot; otherwise a positive
                    // badgeCount shows the count; otherwise nothing. Example: an empty recentList
                    // and a badgeCount of 3 show "3".
                    val recentEmpty = model.recentList.isEmpty()
                    val badgeAlignment = Alignment.TopEnd
                    if (!recentEmpty) {
                        // Each badge branch opens a group with its own key, so moving between dot,
                        // count and none replaces the previous content instead of reusing its
                        // slots.
                        composer.startReplaceGroup(-1393066008)
                        Box(
                            ((boxScope.a(badgeAlignment).offset(4.dp, (-4).dp)).size(
                                    9.dp
                                )).background(ThemeColors.currentTheme().accent, CircleShape),
                        )
                        composer.endReplaceGroup()
                    } else if (GameScreens3.badgeCount(model) > 0) {
                        composer.startReplaceGroup(-1392860044)
                        // badgeCount is evaluated again here to build the label text.
                        val text = GameScreens3.badgeCount(model).toString()
                        val textColor = Color.White
                        // The count badge sits 6 dp right and 6 dp up from the corner, on an
                        // accent background with 9 dp rounded corners.
                        val badgeBackground = (boxScope.a(badgeAlignment).offset(6.dp, (-6).dp)).background(ThemeColors.currentTheme().accent, RoundedCornerShape(9.dp))
                        val badgeSize = 18f
                        // An 18 by 18 dp box with 4 dp horizontal and 1 dp vertical padding. With
                        // the 9 dp corners this gives a round badge for short counts.
                        val badgeModifier = badgeBackground.size(badgeSize.dp, badgeSize.dp).padding(
                            4.dp,
                            1.dp
                        )
                        Theme.styledText(
                            text,
                            11,
                            textColor,
                            true,
                            badgeModifier,
                            0,
                            TextAlign.Center,
                            0.0f,
                            true,
                            composer,
                            100666800,
                            160
                        )
                        composer.endReplaceGroup()
                    } else {
                        // The empty group keeps the slot table's group shape the same whichever
                        // badge branch ran.
                        composer.startReplaceGroup(-1392466034)
                        composer.endReplaceGroup()
                    }
                    // Closes the box holding the backpack card and its badge. The honor card below
                    // is emitted after the box is closed.
                    composer.endNode()
                    // lazily build and cache the honor icon
                    val honorIcon = Icons.Filled.EmojiEvents
                    val honorTitle = Messages.localize("ПОЧЁТ", "HONOR")
                    composer.startReplaceGroup(1999620128)
                    // The honor handler uses the same remember pattern as the backpack one, under
                    // its own group key.
                    val honorChanged = composer.changedInstance(model)
                    var honorClick = composer.rememberedValue()
                    if (honorChanged || honorClick === empty) {
                        honorClick = NavigateLambda(14, model)
                        composer.updateRememberedValue(honorClick)
                    }
                    val onHonorClick = honorClick as () -> Unit
                    composer.endReplaceGroup()
                    // The honor card, like the backpack card, gets no end text.
                    Theme.card(honorIcon, honorTitle, 0L, null, null, onHonorClick, composer, 0, 28)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            18 -> {
                if ((flags and 3) != 2 || !composer.skipping) {
                    // Shows the account card with a badge text from SubsBadge, then the game bar
                    // below it.
                    val accountIcon = Icons.Filled.AccountCircle
                    val accountTitle = Messages.localize("АККАУНТ", "ACCOUNT")
                    // The player id is passed through a null-safe call, so badgeText receives null
                    // when there is no player.
                    val endText = SubsBadge.badgeText(model.player?.id)
                    composer.startReplaceGroup(1999630733)
                    val accountChanged = composer.changedInstance(model)
                    var accountClick = composer.rememberedValue()
                    if (accountChanged || accountClick === Composer.Empty) {
                        accountClick = NavigateLambda(15, model)
                        composer.updateRememberedValue(accountClick)
                    }
                    val onAccountClick = accountClick as () -> Unit
                    composer.endReplaceGroup()
                    Theme.card(accountIcon, accountTitle, 0L, endText, null, onAccountClick, composer, 0, 20)
                    // The game bar is emitted after the account card, in the same parent.
                    GameScreens.drawGameBar(model, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            19 -> {
                if ((flags and 3) != 2 || !composer.skipping) {
                    // Case 19 shows the ranets panel. In the shown code, only case 20 reaches it,
                    // as its content slot.
                    GameScreens.renderRanetsPanel(model, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            20 -> {
                if ((flags and 3) != 2 || !composer.skipping) {
                    // Caps the font scale with PlaybackSpeed.LIST around case 19's content.
                    Theme.fontScaleCap(
                        PlaybackSpeed.LIST,
                        composableLambda(composer, -498071097, true, ComposeSwitchLambda(19, model)),
                        composer,
                        54
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            21 -> {
                if ((flags and 3) != 2 || !composer.skipping) {
                    // Case 21 is the list content, reached through the scaffold in case 22.
                    GameScreens4.listContent(model, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            22 -> {
                if ((flags and 3) != 2 || !composer.skipping) {
                    // Wraps case 21 in the screen scaffold.
                    GameScreens.screenScaffold(
                        model,
                        composableLambda(composer, -810091582, true, ComposeSwitchLambda(21, model)),
                        composer,
                        48
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            23 -> {
                if ((flags and 3) != 2 || !composer.skipping) {
                    // Caps the font scale with PlaybackSpeed.LINE around case 22, giving the chain
                    // 23, 22, 21.
                    Theme.fontScaleCap(
                        PlaybackSpeed.LINE,
                        composableLambda(composer, 670036670, true, ComposeSwitchLambda(22, model)),
                        composer,
                        54
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            24 -> {
                if ((flags and 3) != 2 || !composer.skipping) {
                    // Renders the profile screen with false as its second argument and a default
                    // mask of 2.
                    ProfileScreens.renderProfileScreen(model, false, composer, 0, 2)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            25 -> {
                if ((flags and 3) != 2 || !composer.skipping) {
                    // Wraps case 24 in the screen scaffold.
                    GameScreens.screenScaffold(
                        model,
                        composableLambda(composer, -783025980, true, ComposeSwitchLambda(24, model)),
                        composer,
                        48
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            26 -> {
                if ((flags and 3) != 2 || !composer.skipping) {
                    // Caps the font scale with PlaybackSpeed.LIST around case 25, giving the chain
                    // 26, 25, 24.
                    Theme.fontScaleCap(
                        PlaybackSpeed.LIST,
                        composableLambda(composer, 697102272, true, ComposeSwitchLambda(25, model)),
                        composer,
                        54
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            27 -> {
                if ((flags and 3) != 2 || !composer.skipping) {
                    // Case 27 shows the moderation screen.
                    ComposeCharts.moderationScreen(model, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            28 -> {
                if ((flags and 3) != 2 || !composer.skipping) {
                    // Case 28 shows the main content.
                    GameScreens4.mainContent(model, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                if ((flags and 3) != 2 || !composer.skipping) {
                    // The fallback shows an expandable "packs" section whose state survives
                    // recomposition.
                    composer.startReplaceGroup(-1667274438)
                    // The expand state is created only when M() returns the Composer.Empty marker and is
                    // then stored with h0. Later passes get the stored object back instead of a
                    // new one.
                    var stateValue = composer.rememberedValue()
                    if (stateValue === Composer.Empty) {
                        // The state starts as an empty list. Structural equality means assigning
                        // an equal list does not count as a change.
                        stateValue = mutableStateOf(emptyList<Any?>(), structuralEqualityPolicy())
                        composer.updateRememberedValue(stateValue)
                    }
                    // The stored value is cast back to a star-projected MutableState, since the
                    // remembered slot is untyped.
                    val packsState = stateValue as MutableState<*>
                    composer.endReplaceGroup()
                    // The state object goes both to the section and to StatefulSwitchLambda case
                    // 6, so both read and write the same value. ModelSwitchLambda case 24 supplies
                    // the second slot.
                    ProfileActions.expandableSection(
                        packsState,
                        "packs",
                        composableLambda(composer, -79960790, true, StatefulSwitchLambda(model, packsState, 6)),
                        composableLambda(composer, 91732922, true, ModelSwitchLambda(24, model)),
                        composer,
                        3510
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
