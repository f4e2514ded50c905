/*
 * Draws one of two Compose screens by calling the low-level Composer API directly, and the
 * constructor used fixes which one through kind. For kind 0, invoke emits a full-size column with
 * a title and a weighted scrolling column. That scrolling column holds the account card, the call
 * sign controls, an optional sign-in panel, linked accounts, a tile grid, a settings list, the
 * sign-out and update buttons and a version line. For kind 1, it lays down a dismiss layer when
 * the state map has entries, then hands off to ProfileScreens.itemScreen. Click handlers are
 * cached in the composer's slot table through rememberedValue and updateRememberedValue, and each
 * startReusableNode or startReplaceGroup must stay paired with its endNode or endReplaceGroup in
 * the same order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.runtime.Composable
import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.PhoneAndroid
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.automirrored.filled.HelpOutline
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import java.util.Locale
import mappers.AccountLabel
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.materialize
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import app.ui2.ProfileScreenCalls as ProfileScreens

/**
 * Composable body shared by two screens: [kind] 0 draws the account and
 * settings column, [kind] 1 draws the item screen with an optional dismiss layer.
 */
class ProfileContent : Function2<Any?, Any?, Any> {

    /**
     * Selects the branch in invoke. The kind 1 constructor sets it to 1 and the kind 0 constructor
     * sets it to 0, so no other value can occur.
     */
    @JvmField val kind: Int
    /**
     * For kind 1 this is a LinkedHashMap, and a non-empty map adds the dismiss layer. For kind 0
     * it is a MutableState handed to SettingsToggleAction(20) behind the call sign chip.
     */
    @JvmField val state: Any?
    @JvmField val viewModel: GameViewModel
    /**
     * For kind 1 this holds the ItemBox given to itemScreen. For kind 0 it holds a MutableState
     * given to ProfileTilesContent, so each branch casts it to its own type.
     */
    @JvmField val onSignIn: Any?
    @JvmField val onSignOut: Any?
    @JvmField val extra: Any?
    @JvmField val onBack: MutableState<*>
    /**
     * For kind 0 this must be an Activity, because signInButtons casts it. For kind 1 it holds a
     * MutableIntState whose intValue becomes the selected index passed to itemScreen.
     */
    @JvmField val activity: Any?

    constructor(
        state: LinkedHashMap<*, *>,
        viewModel: GameViewModel,
        onSignIn: ItemBox,
        onBack: Function0<*>,
        onSignOut: Function0<*>,
        onBackState: MutableState<*>,
        zState: MutableIntState
    ) {
        // In this constructor the onBack function is stored in the onSignOut field, the onSignOut
        // function in extra and zState in activity. The kind 1 branch passes onSignOut as the
        // first callback and extra as the second to itemScreen, so this mapping and that call must
        // change together.
        kind = 1
        this.state = state
        this.viewModel = viewModel
        this.onSignIn = onSignIn
        this.onSignOut = onBack
        this.extra = onSignOut
        this.onBack = onBackState
        this.activity = zState
    }

    /**
     * The kind 0 constructor keeps every argument in the field of the same name. invoke later
     * casts activity to Activity and onSignIn, onSignOut and extra to MutableState.
     */
    constructor(
        viewModel: GameViewModel,
        onBack: MutableState<*>,
        state: MutableState<*>,
        activity: Activity,
        onSignIn: MutableState<*>,
        onSignOut: MutableState<*>,
        extra: MutableState<*>
    ) {
        kind = 0
        this.viewModel = viewModel
        this.onBack = onBack
        this.state = state
        this.activity = activity
        this.onSignIn = onSignIn
        this.onSignOut = onSignOut
        this.extra = extra
    }

    /**
     * invoke expects p1 to be the Composer and p2 the changed-flags Int. Each branch reads both,
     * and a wrong type fails at the cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any {
        val unit = Unit
        // Composer.Empty is what rememberedValue returns for a slot that was never written, so
        // comparing against it by identity tells first composition apart from a cached callback.
        val empty = Composer.Empty
        // Both screens live in this one lambda, and it is invoked at the end of invoke with the
        // same composer and a flags value of 0.
        val content: @Composable () -> Unit = @Composable fun() {
        when (kind) {
            0 -> {
                val composer = p1 as Composer
                // The low two bits of the flags equal 2 when no input is marked as changed.
                // Combined with composer.skipping, the whole group is skipped and the earlier
                // output is kept. For example, p2 = 2 gives 2 and 3 = 2 and can skip, while p2 = 0
                // always recomposes.
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // This is the root column. It fills the screen, stacks from the top and aligns
                    // to the start. The node it opens is closed by the last endNode in this
                    // branch.
                    val fill = Modifier.fillMaxSize()
                    val start = Alignment.Start
                    val rootPolicy = columnMeasurePolicy(Arrangement.Top, start, composer, 0)
                    val rootHash = composer.compoundKeyHash
                    val rootLocals = composer.currentCompositionLocalMap
                    val rootModifier = composer.materialize(fill)
                    val constructor = ComposeUiNode.Constructor
                    // This is the node emission order used for every layout here: start a reusable
                    // node, create it when inserting or reuse it otherwise, set the measure
                    // policy, the composition locals and the key hash, then set the modifier.
                    // Skipping a step leaves that property unset on a new node.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater<ComposeUiNode>(composer).set(rootPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater<ComposeUiNode>(composer).set(rootLocals, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The compound key hash is written only on insertion or when it differs from
                    // the cached copy, so an unchanged node is not updated again on each
                    // recomposition.
                    if (composer.inserting || composer.rememberedValue() != rootHash) {
                        composer.updateRememberedValue(rootHash)
                        composer.apply(rootHash, setKeyHash)
                    }
                    val setModifier = ComposeUiNode.SetModifier
                    Updater<ComposeUiNode>(composer).set(rootModifier, setModifier)

                    // The screen title sits above the scroll area and stays fixed while the
                    // content below it scrolls.
                    Headers.screenTitle(LocalizedText.localize("\u0410\u041a\u041a\u0410\u0423\u041d\u0422", "ACCOUNT"), 0L, false, composer, 0, 14)
                    // weight(1f) inside the root column gives the scroll area all height left
                    // under the title. verticalScroll then lets the taller content scroll within
                    // it, with the scroll position starting at 0.
                    val scrolled = (with(ColumnScopeInstance) { Modifier.fillMaxWidth(1.0f).weight(1f) }).verticalScroll(rememberScrollState(0))
                    val small = 8f
                    val scrollModifier = scrolled.padding(horizontal = 16.dp, vertical = small.dp)
                    val gap = 12f
                    val centerHorizontally = Alignment.CenterHorizontally
                    // The scrolling column spaces its children 12 dp apart and centers them
                    // horizontally. It has 16 dp horizontal padding and 8 dp vertical padding.
                    val scrollPolicy = columnMeasurePolicy(Arrangement.spacedBy(gap.dp), centerHorizontally, composer, 54)
                    val scrollHash = composer.compoundKeyHash
                    val scrollLocals = composer.currentCompositionLocalMap
                    val scrollMaterialized = composer.materialize(scrollModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(scrollPolicy, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(scrollLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != scrollHash) {
                        composer.updateRememberedValue(scrollHash)
                        composer.apply(scrollHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(scrollMaterialized, setModifier)

                    // This row draws the account card as a full-width Theme.panel whose children
                    // are spaced 12 dp apart and centered vertically.
                    val rowModifier = Theme.panel(Modifier.fillMaxWidth(1.0f))
                    val centerVertically = Alignment.CenterVertically
                    val rowPolicy = rowMeasurePolicy(Arrangement.spacedBy(gap.dp), centerVertically, composer, 54)
                    val rowHash = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowMaterialized = composer.materialize(rowModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(rowPolicy, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(rowLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != rowHash) {
                        composer.updateRememberedValue(rowHash)
                        composer.apply(rowHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(rowMaterialized, setModifier)

                    // Row weight, checked and clamped the way RowScope.weight does it
                    if (!(1.0f > 0.0)) {
                        throw IllegalArgumentException("invalid weight " + 1.0f + "; must be greater than zero")
                    }
                    // A weight of 1.0f is below Float.MAX_VALUE, so it stays 1.0f. With fill set
                    // to true, the pressable card takes all row width left after any siblings.
                    val element = LayoutWeightElement(if (!(1.0f > Float.MAX_VALUE)) 1.0f else Float.MAX_VALUE, true)
                    val profileLabel = LocalizedText.localize(
                        "\u041e\u0442\u043a\u0440\u044b\u0442\u044c \u0441\u0432\u043e\u0439 \u043f\u0440\u043e\u0444\u0438\u043b\u044c: \u0441\u0442\u0430\u0442\u0430 \u0438 \u043c\u0435\u0434\u0430\u043b\u0438",
                        "Open your profile: stats and medals"
                    )
                    // The card's click action is cached but keyed on the view model. When
                    // composer.changed reports a different viewModel instance, a new
                    // ActionCallback(kb1, onBack, 1) replaces the old one.
                    composer.startReplaceGroup(-424934760)
                    val kb1 = viewModel
                    val isIn: Boolean = composer.changed(kb1)
                    var onClick2: Any? = composer.rememberedValue()
                    if (isIn || onClick2 === empty) {
                        onClick2 = ActionCallback(kb1, onBack, 1)
                        composer.updateRememberedValue(onClick2)
                    }
                    composer.endReplaceGroup()
                    // The card body comes from AccountCardContent(1, kb1), wrapped as a
                    // restartable composable lambda, so it can recompose on its own.
                    Theme.pressableBox(
                        false, element, profileLabel, false, onClick2 as Function0<*>,
                        composableLambda(composer, 1246781912, true, AccountCardContent(1, kb1)),
                        composer, 196608, 9
                    )
                    composer.startReplaceGroup(-424887580)
                    val yo = kb1.getPlayer()
                    // The call sign chip appears only while there is no player or the player has
                    // no call sign. A null player also counts as having none.
                    if (yo?.callSign == null) {
                        val callSignLabel = LocalizedText.localize("\u041f\u041e\u0417\u042b\u0412\u041d\u041e\u0419", "CALL SIGN")
                        val muted = ThemeColors.currentTheme().textSecondary
                        composer.startReplaceGroup(-424885224)
                        // This callback has no key, so it is built once with the state field of
                        // the first composition and reused after that.
                        var onClick4: Any? = composer.rememberedValue()
                        if (onClick4 === empty) {
                            onClick4 = SettingsToggleAction(20, state as MutableState<*>)
                            composer.updateRememberedValue(onClick4)
                        }
                        composer.endReplaceGroup()
                        Theme.chip(
                            callSignLabel, muted, false, false, null, 0.0f, 0, null,
                            onClick4 as Function0<*>, composer, 100663296, 252
                        )
                    }
                    composer.endReplaceGroup()
                    // Closes the account card row that was opened above, before the call sign
                    // request controls.
                    composer.endNode()
                    // With a call sign, a new one is asked for (renderCallSignButtons) and the request shown (RequestStatus).
                    composer.startReplaceGroup(-424860000)
                    // This is the opposite case of the chip above. The call sign buttons and the
                    // request status are composed only once a call sign exists.
                    if (kb1.getPlayer()?.callSign != null) composeWith(composer) { GameScreensKt.renderCallSignButtons(kb1); GameScreensKt.RequestStatus(kb1) }
                    composer.endReplaceGroup()

                    composer.startReplaceGroup(-1816079108)
                    // The sign-in panel appears only when the player has no items. It stacks a
                    // label, an explanation text and the sign-in buttons 8 dp apart in a centered
                    // panel.
                    if (kb1.getPlayerItems().isEmpty()) {
                        val signInModifier = Theme.panel(Modifier.fillMaxWidth(1.0f))
                        val signInPolicy = columnMeasurePolicy(Arrangement.spacedBy(small.dp), centerHorizontally, composer, 54)
                        val signInHash = composer.compoundKeyHash
                        val signInLocals = composer.currentCompositionLocalMap
                        val signInMaterialized = composer.materialize(signInModifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        Updater<ComposeUiNode>(composer).set(signInPolicy, setMeasurePolicy)
                        Updater<ComposeUiNode>(composer).set(signInLocals, setLocals)
                        if (composer.inserting || composer.rememberedValue() != signInHash) {
                            composer.updateRememberedValue(signInHash)
                            composer.apply(signInHash, setKeyHash)
                        }
                        Updater<ComposeUiNode>(composer).set(signInMaterialized, setModifier)
                        Widgets.sectionLabel(
                            0, 2, null,
                            LocalizedText.localize("\u0412\u041e\u0419\u0422\u0418 \u0412 \u0410\u041a\u041a\u0410\u0423\u041d\u0422", "SIGN IN"),
                            composer
                        )
                        Theme.styledText(
                            LocalizedText.localize(
                                "\u042d\u0442\u043e\u0442 \u0442\u0435\u043b\u0435\u0444\u043e\u043d \u0438\u0433\u0440\u0430\u0435\u0442 \u0431\u0435\u0437 \u0430\u043a\u043a\u0430\u0443\u043d\u0442\u0430. \u0412\u043e\u0439\u0434\u0438 \u2014 \u0435\u0441\u043b\u0438 \u0430\u043a\u043a\u0430\u0443\u043d\u0442 \u0443\u0436\u0435 \u0435\u0441\u0442\u044c, \u0442\u0435\u043b\u0435\u0444\u043e\u043d \u043f\u0435\u0440\u0435\u0439\u0434\u0451\u0442 \u043d\u0430 \u043d\u0435\u0433\u043e.",
                                "You're playing without an account on this phone. Sign in, and if you already have an account, this phone switches to it."
                            ),
                            12, ThemeColors.currentTheme().textSecondary, false, null, 0, TextAlign.Center, 0.0f, false, composer, 48, 440
                        )
                        // signInButtons receives activity cast to Activity, so the kind 0
                        // constructor's Activity argument is needed here.
                        ProfileRows.signInButtons(kb1, activity as Activity, null, composer, 0, 4)
                        composer.endNode()
                    }
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(-1816060191)
                    // The linked-accounts action is created once with onBack and cached for all
                    // later recompositions.
                    var onAccounts: Any? = composer.rememberedValue()
                    if (onAccounts === empty) {
                        onAccounts = SettingsToggleAction(21, onBack)
                        composer.updateRememberedValue(onAccounts)
                    }
                    composer.endReplaceGroup()
                    ProfileRows.linkedAccounts(kb1, onAccounts as Function0<*>, composer, 48)
                    // The tile grid uses 3 columns when getExtraTiles is non-empty and 2
                    // otherwise. Its content gets the view model, the onSignIn state and onBack.
                    ProfileScreens.tileGrid(
                        if (!kb1.getExtraTiles().isEmpty()) 3 else 2, null, 0.0f,
                        composableLambda(composer, -455071065, true, ProfileTilesContent(kb1, onSignIn as MutableState<*>, onBack)),
                        composer, 3072
                    )
                    // The tile row (CIPHER, MY SUBMISSIONS, REWARDS) under the grid, the content's whole width.
                    submissionsTileRow(kb1, onBack)

                    val settingsModifier = Modifier.fillMaxWidth(1.0f)
                    val rowGap = 6f
                    // The settings list is a full-width, start-aligned column with its rows 6 dp
                    // apart. It is closed right after the help row.
                    val settingsPolicy = columnMeasurePolicy(Arrangement.spacedBy(rowGap.dp), start, composer, 6)
                    val settingsHash = composer.compoundKeyHash
                    val settingsLocals = composer.currentCompositionLocalMap
                    val settingsMaterialized = composer.materialize(settingsModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(settingsPolicy, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(settingsLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != settingsHash) {
                        composer.updateRememberedValue(settingsHash)
                        composer.apply(settingsHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(settingsMaterialized, setModifier)

                    composer.startReplaceGroup(-424810962)
                    // The accounts row appears only when the player has items. Its subtitle joins
                    // one AccountLabel(13) result per item with ", ", so two items give "label1,
                    // label2".
                    if (!kb1.getPlayerItems().isEmpty()) {
                        val keyIcon = Icons.Filled.Key
                        val accountsTitle = LocalizedText.localize(
                            "\u0412\u0425\u041e\u0414 \u0418 \u0410\u041a\u041a\u0410\u0423\u041d\u0422\u042b",
                            "SIGN-IN & ACCOUNTS"
                        )
                        val items = kb1.getPlayerItems()
                        composer.startReplaceGroup(-424806716)
                        // The label mapper is created once and cached, so the same AccountLabel
                        // instance formats the items on every recomposition.
                        var labelOf: Any? = composer.rememberedValue()
                        if (labelOf === empty) {
                            labelOf = AccountLabel(13)
                            composer.updateRememberedValue(labelOf)
                        }
                        composer.endReplaceGroup()
                        val accountsSubtitle = items.joinToString(", ", transform = labelOf as (Any?) -> CharSequence)
                        composer.startReplaceGroup(-424805661)
                        var onAccountsRow: Any? = composer.rememberedValue()
                        if (onAccountsRow === empty) {
                            onAccountsRow = SettingsToggleAction(22, onBack)
                            composer.updateRememberedValue(onAccountsRow)
                        }
                        composer.endReplaceGroup()
                        ProfileRows.settingsRow(
                            keyIcon, accountsTitle, accountsSubtitle, 0L,
                            onAccountsRow as Function0<*>, composer, 24576, 8
                        )
                    }
                    composer.endReplaceGroup()

                    val soundIcon = Icons.AutoMirrored.Filled.VolumeUp
                    val soundTitle = LocalizedText.localize("\u0417\u0412\u0423\u041a", "SOUND")
                    // When the "sound.on" preference is false, channels is null. The preference
                    // defaults to true when absent. Otherwise channels lists the lowercased names
                    // of every enabled channel, in SoundChannel.ALL order.
                    val channels: List<String>? = if (Prefs.get().getBoolean("sound.on", true)) {
                        SoundChannel.ALL
                            .filter { SoundSettings.isChannelEnabled(it as SoundChannel) }
                            .map { GameTexts.soundChannelName((it as SoundChannel).nameKey).lowercase(Locale.ROOT) }
                    } else {
                        null
                    }
                    // This gives three subtitle cases. A null list reads "off", a non-empty list
                    // reads "on · " followed by the names joined with ", ", and an empty list
                    // reads "all channels off". For example, sound on with two enabled channels a
                    // and b gives "on · a, b".
                    val soundSubtitle = if (channels == null) {
                        LocalizedText.localize("\u0432\u044b\u043a\u043b", "off")
                    } else if (!channels.isEmpty()) {
                        LocalizedText.localize("\u0432\u043a\u043b \u00b7 ", "on \u00b7 ") + channels.joinToString(", ")
                    } else {
                        LocalizedText.localize(
                            "\u0432\u0441\u0435 \u043a\u0430\u043d\u0430\u043b\u044b \u0432\u044b\u043a\u043b",
                            "all channels off"
                        )
                    }
                    composer.startReplaceGroup(-424797599)
                    var onSound: Any? = composer.rememberedValue()
                    if (onSound === empty) {
                        onSound = SettingsToggleAction(12, onBack)
                        composer.updateRememberedValue(onSound)
                    }
                    composer.endReplaceGroup()
                    ProfileRows.settingsRow(soundIcon, soundTitle, soundSubtitle, 0L, onSound as Function0<*>, composer, 24576, 8)

                    val mapIcon = Icons.Filled.Map
                    val mapTitle = LocalizedText.localize("\u041a\u0410\u0420\u0422\u0410 \u0418 \u0412\u0418\u0414", "MAP & VIEW")
                    // The map row subtitle reflects isMap3d: true shows "3D" and false shows
                    // "flat".
                    val mapSubtitle = if (kb1.isMap3d()) {
                        LocalizedText.localize("\u043e\u0431\u044a\u0451\u043c\u043d\u0430\u044f", "3D")
                    } else {
                        LocalizedText.localize("\u043f\u043b\u043e\u0441\u043a\u0430\u044f", "flat")
                    }
                    composer.startReplaceGroup(-424793793)
                    var onMap: Any? = composer.rememberedValue()
                    if (onMap === empty) {
                        onMap = SettingsToggleAction(13, onBack)
                        composer.updateRememberedValue(onMap)
                    }
                    composer.endReplaceGroup()
                    ProfileRows.settingsRow(mapIcon, mapTitle, mapSubtitle, 0L, onMap as Function0<*>, composer, 24576, 8)

                    // This replace group wraps the language row and is closed after settingsRow
                    // below, so its start and end must move together.
                    composer.startReplaceGroup(-424792050)
                    kb1.isDebugBuild()
                    val languageIcon = Icons.Filled.Language
                    val languageTitle = LocalizedText.localize("\u042f\u0417\u042b\u041a", "LANGUAGE")
                    // The language row subtitle comes from the current value of
                    // AppLocale.languageStateFlow. Null shows "Auto", EN shows "English", and any
                    // other language shows the fixed label in the last branch.
                    val language = AppLocale.languageStateFlow.value as AppLanguage?
                    val languageSubtitle = if (language == null) {
                        LocalizedText.localize("\u0410\u0432\u0442\u043e", "Auto")
                    } else if (language == AppLanguage.EN) {
                        "English"
                    } else {
                        "\u0420\u0443\u0441\u0441\u043a\u0438\u0439"
                    }
                    composer.startReplaceGroup(-424788640)
                    var onLanguage: Any? = composer.rememberedValue()
                    if (onLanguage === empty) {
                        onLanguage = SettingsToggleAction(14, onBack)
                        composer.updateRememberedValue(onLanguage)
                    }
                    composer.endReplaceGroup()
                    ProfileRows.settingsRow(
                        languageIcon, languageTitle, languageSubtitle, 0L,
                        onLanguage as Function0<*>, composer, 24576, 8
                    )
                    composer.endReplaceGroup()

                    val phoneIcon = Icons.Filled.PhoneAndroid
                    val phoneTitle = LocalizedText.localize("\u0422\u0415\u041b\u0415\u0424\u041e\u041d", "PHONE")
                    // The vibration mode ordinals 0 to 3 map to four labels. Any other ordinal
                    // throws NoWhenBranchMatchedException during composition.
                    val vibration = when ((VibrationSettings.mode.value as VibrationMode).ordinal) {
                        0 -> LocalizedText.localize("\u0412\u0415\u0417\u0414\u0415", "ALL")
                        1 -> LocalizedText.localize("\u0412\u0410\u0416\u041d\u041e\u0415", "IMPORTANT")
                        2 -> LocalizedText.localize("\u0422\u041e\u041b\u042c\u041a\u041e \u0413\u041b\u0418\u0424\u042b", "GLYPHS ONLY")
                        3 -> LocalizedText.localize("\u0412\u042b\u041a\u041b", "OFF")
                        else -> throw NoWhenBranchMatchedException()
                    }
                    val vibrationLower = vibration.lowercase(Locale.ROOT)
                    val batterySaver = kb1.isBatterySaver()
                    // The phone subtitle joins the lowercased vibration mode, an optional battery
                    // saver part and a fixed cache and theme tail. For example, ordinal 1 with
                    // battery saver on gives "vibration: important · battery saver · cache ·
                    // theme".
                    val phoneSubtitle = LocalizedText.localize("\u0432\u0438\u0431\u0440\u0430\u0446\u0438\u044f: ", "vibration: ") + vibrationLower +
                        (if (batterySaver) {
                            LocalizedText.localize(
                                " \u00b7 \u044d\u043a\u043e\u043d\u043e\u043c\u0438\u044f \u0431\u0430\u0442\u0430\u0440\u0435\u0438",
                                " \u00b7 battery saver"
                            )
                        } else {
                            ""
                        }) +
                        LocalizedText.localize(" \u00b7 \u043a\u0435\u0448 \u00b7 \u0442\u0435\u043c\u0430", " \u00b7 cache \u00b7 theme")
                    composer.startReplaceGroup(-424778559)
                    var onPhone: Any? = composer.rememberedValue()
                    if (onPhone === empty) {
                        onPhone = SettingsToggleAction(15, onBack)
                        composer.updateRememberedValue(onPhone)
                    }
                    composer.endReplaceGroup()
                    ProfileRows.settingsRow(phoneIcon, phoneTitle, phoneSubtitle, 0L, onPhone as Function0<*>, composer, 24576, 8)

                    val notificationsIcon = Icons.Filled.Notifications
                    val notificationsTitle = LocalizedText.localize(
                        "\u0423\u0412\u0415\u0414\u041e\u041c\u041b\u0415\u041d\u0418\u042f",
                        "NOTIFICATIONS"
                    )
                    composer.startReplaceGroup(-424774910)
                    var onNotifications: Any? = composer.rememberedValue()
                    if (onNotifications === empty) {
                        onNotifications = SettingsToggleAction(16, onBack)
                        composer.updateRememberedValue(onNotifications)
                    }
                    composer.endReplaceGroup()
                    // The notifications row is the only settings row with a null subtitle, and it
                    // also passes different flags from the other rows.
                    ProfileRows.settingsRow(
                        notificationsIcon, notificationsTitle, null, 0L,
                        onNotifications as Function0<*>, composer, 24960, 8
                    )

                    val shieldIcon = Icons.Filled.Shield
                    val privacyTitle = LocalizedText.localize(
                        "\u041f\u0420\u0418\u0412\u0410\u0422\u041d\u041e\u0421\u0422\u042c \u0418 \u0414\u041e\u041a\u0423\u041c\u0415\u041d\u0422\u042b",
                        "PRIVACY & DOCUMENTS"
                    )
                    // Analytics counts as on when there is no player or no privacy object, so the
                    // subtitle reads "analytics on" by default.
                    val privacy = kb1.getPlayer()?.privacy
                    val analytics = privacy?.analyticsEnabled ?: true
                    val analyticsText = if (analytics) {
                        LocalizedText.localize("\u0430\u043d\u0430\u043b\u0438\u0442\u0438\u043a\u0430 \u0432\u043a\u043b", "analytics on")
                    } else {
                        LocalizedText.localize("\u0430\u043d\u0430\u043b\u0438\u0442\u0438\u043a\u0430 \u0432\u044b\u043a\u043b", "analytics off")
                    }
                    val privacySubtitle = analyticsText + LocalizedText.localize(
                        " \u00b7 \u043c\u043e\u0438 \u0434\u0430\u043d\u043d\u044b\u0435 \u00b7 \u0434\u043e\u043a\u0443\u043c\u0435\u043d\u0442\u044b \u00b7 \u0443\u0434\u0430\u043b\u0435\u043d\u0438\u0435 \u0430\u043a\u043a\u0430\u0443\u043d\u0442\u0430",
                        " \u00b7 my data \u00b7 documents \u00b7 account deletion"
                    )
                    composer.startReplaceGroup(-424769885)
                    var onPrivacy: Any? = composer.rememberedValue()
                    if (onPrivacy === empty) {
                        onPrivacy = SettingsToggleAction(17, onBack)
                        composer.updateRememberedValue(onPrivacy)
                    }
                    composer.endReplaceGroup()
                    ProfileRows.settingsRow(
                        shieldIcon, privacyTitle, privacySubtitle, 0L,
                        onPrivacy as Function0<*>, composer, 24576, 8
                    )

                    val helpIcon = Icons.AutoMirrored.Filled.HelpOutline
                    val helpTitle = LocalizedText.localize("\u041f\u041e\u041c\u041e\u0429\u042c", "HELP")
                    val helpSubtitle = LocalizedText.localize(
                        "\u0441\u043f\u0440\u0430\u0432\u043e\u0447\u043d\u0438\u043a \u00b7 \u043e\u0431\u0443\u0447\u0435\u043d\u0438\u0435 \u00b7 \u0441\u043e\u043e\u0431\u0449\u0438\u0442\u044c \u043e \u043f\u0440\u043e\u0431\u043b\u0435\u043c\u0435",
                        "guide \u00b7 tutorial \u00b7 report a problem"
                    )
                    composer.startReplaceGroup(-424765504)
                    var onHelp: Any? = composer.rememberedValue()
                    if (onHelp === empty) {
                        onHelp = SettingsToggleAction(18, onBack)
                        composer.updateRememberedValue(onHelp)
                    }
                    composer.endReplaceGroup()
                    ProfileRows.settingsRow(helpIcon, helpTitle, helpSubtitle, 0L, onHelp as Function0<*>, composer, 24576, 8)
                    // Closes the settings column. The sign-out and update controls below sit
                    // directly in the scrolling column.
                    composer.endNode()

                    val signOutLabel = LocalizedText.localize("\u0412\u042b\u0419\u0422\u0418", "SIGN OUT")
                    val danger = ThemeColors.currentTheme().danger
                    // The sign-out chip is enabled only while the onSignOut state holds false. Its
                    // cached click handler toggles through SettingsToggleAction(19) on the extra
                    // state, not on onBack.
                    val signOutEnabled = !((onSignOut as MutableState<*>).value as Boolean)
                    val signOutModifier = Modifier.padding(top = rowGap.dp)
                    composer.startReplaceGroup(-1815956198)
                    var onSignOutClick: Any? = composer.rememberedValue()
                    if (onSignOutClick === empty) {
                        onSignOutClick = SettingsToggleAction(19, extra as MutableState<*>)
                        composer.updateRememberedValue(onSignOutClick)
                    }
                    composer.endReplaceGroup()
                    Theme.chip(
                        signOutLabel, danger, false, signOutEnabled, signOutModifier, 0.0f, 0, null,
                        onSignOutClick as Function0<*>, composer, 100687872, 228
                    )

                    composer.startReplaceGroup(-1815951181)
                    // The update button's label and its enabled flag both come from checking.
                    // While a check runs, the button shows the in-progress text and cannot be
                    // pressed.
                    val updateChecker = kb1.updateChecker
                    val updateLabel = if (updateChecker.checking.value as Boolean) {
                        LocalizedText.localize(
                            "\u041f\u0440\u043e\u0432\u0435\u0440\u044f\u044e \u043e\u0431\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u0435\u2026",
                            "Checking for updates\u2026"
                        )
                    } else {
                        LocalizedText.localize(
                            "\u041f\u0420\u041e\u0412\u0415\u0420\u0418\u0422\u042c \u041e\u0411\u041d\u041e\u0412\u041b\u0415\u041d\u0418\u0415",
                            "CHECK FOR UPDATES"
                        )
                    }
                    val accent = ThemeColors.currentTheme().accent
                    val updateEnabled = !(updateChecker.checking.value as Boolean)
                    val updateModifier = Modifier.fillMaxWidth(1.0f)
                    val buttonHeight = 36f
                    composer.startReplaceGroup(-1815942378)
                    // The update action is keyed on the checker instance, so a new updateChecker
                    // gets a fresh UpdateCheckAction and no callback for the old one is kept.
                    val checkerChanged = composer.changed(updateChecker)
                    var onUpdate: Any? = composer.rememberedValue()
                    if (checkerChanged || onUpdate === empty) {
                        onUpdate = UpdateCheckAction(updateChecker, 0)
                        composer.updateRememberedValue(onUpdate)
                    }
                    composer.endReplaceGroup()
                    Theme.chip(
                        updateLabel, accent, false, updateEnabled, updateModifier, buttonHeight, 0, null,
                        onUpdate as Function0<*>, composer, 221184, 196
                    )
                    // The checker's message, when not null, is shown as centered secondary text
                    // under the update button.
                    val updateMessage = updateChecker.message.value as String?
                    if (updateMessage != null) {
                        val muted = ThemeColors.currentTheme().textSecondary
                        val messageModifier = Modifier.fillMaxWidth(1.0f)
                        Theme.styledText(
                            updateMessage, 12, muted, false, messageModifier, 0, TextAlign.Center, 0.0f, false,
                            composer, 24624, 424
                        )
                    }
                    composer.endReplaceGroup()

                    // The version line is appended with a DEBUG marker and drawn in the danger
                    // color when isDebugBuild is true. Otherwise it uses the secondary text color.
                    Theme.styledText(
                        LocalizedText.localize("\u0412\u0415\u0420\u0421\u0418\u042f ", "VERSION ") + "0.8.2239" +
                            (if (kb1.isDebugBuild()) {
                                " \u00b7 " + LocalizedText.localize("\u041e\u0422\u041b\u0410\u0414\u041a\u0410", "DEBUG")
                            } else {
                                ""
                            }),
                        12, if (kb1.isDebugBuild()) ThemeColors.currentTheme().danger else ThemeColors.currentTheme().textSecondary, false,
                        Modifier.padding(small.dp), 0, null, 0.0f, false, composer, 24624, 488
                    )
                    // Closes the scrolling column, then the root column, matching the two
                    // startReusableNode calls that opened them.
                    composer.endNode()
                    composer.endNode()
                }
                return unit
            }

            else -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceGroup(-937199373)
                    // The dismiss layer is drawn only while the state map has at least one entry.
                    // Its cached FlagSetAction(2, onBack) is built once on first use.
                    if (!(state as LinkedHashMap<*, *>).isEmpty()) {
                        composer.startReplaceGroup(-937198319)
                        var onClick5: Any? = composer.rememberedValue()
                        if (onClick5 === empty) {
                            onClick5 = FlagSetAction(2, onBack)
                            composer.updateRememberedValue(onClick5)
                        }
                        composer.endReplaceGroup()
                        ProfileScreens.dismissLayer(onClick5 as Function0<*>, composer, 6)
                    }
                    composer.endReplaceGroup()
                    // Reading intValue during composition subscribes this scope, so changing the
                    // MutableIntState recomposes the item screen with the new selection.
                    val selected = (activity as MutableIntState).intValue
                    val itemBox = onSignIn as ItemBox
                    val first = onSignOut as Function0<*>
                    val second = extra as Function0<*>
                    // itemScreen receives the view model, the ItemBox, the two callbacks stored by
                    // the kind 1 constructor in that order, and the selected index.
                    ProfileScreens.itemScreen(viewModel, itemBox, first, second, selected, composer, 0)
                }
                return unit
            }
        }
        }
        // The lambda is called directly with the incoming composer and flags 0, so the skip check
        // inside it never sees a flags value of 2 and always composes.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(p1 as Composer, 0)
        return unit
    }
}
