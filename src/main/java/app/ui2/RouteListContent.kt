/*
 * Supplies a column body in one of two modes, fixed by which public constructor built it. Kind 0
 * renders a SetCard for each glyph set in a GlyphSetStore. Kind 1 renders a row for each mission,
 * preceded by a message and a button when the list is empty. The body talks to the Composer
 * directly: each click action is remembered with cache, keyed on the instances it captures and
 * wrapped in its own replace group. The untyped fields source, loader and route are cast back
 * according to kind.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.cache
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui2.SetValueAction

/**
 * The same three fields hold different types per kind. For kind 1 they are the mission list, the
 * GameViewModel and a MutableState. For kind 0 they are the store, the loader function and the
 * LocationScope.
 */
class RouteListContent private constructor(
    private val kind: Int,
    private val onClick: MutableState<Any?>,
    private val source: Any?,
    private val loader: Any?,
    private val route: Any?,
) : Function3<ColumnScope, Composer, Int, Unit> {
    constructor(routes: List<MissionCard>, gameState: GameViewModel, onClick: MutableState<Any?>, route: MutableState<Any?>) : this(
        1,
        onClick,
        routes,
        gameState,
        route
    )

    constructor(glyphStore: GlyphSetStore, loader: (Any?) -> Any?, scope: LocationScope, onClick: MutableState<Any?>) : this(
        0,
        onClick,
        glyphStore,
        loader,
        scope
    )

    override operator fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // Skips the whole body when the masked changed flags equal 16 and the composer allows
        // skipping.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val body: @Composable () -> Unit = {
        if (kind == 0) {
            // Each action below is rebuilt only when an instance it captures changes. Otherwise
            // recomposition reuses the cached one.
            for (glyphSet in (source as GlyphSetStore).sets()) {
                composer.startReplaceGroup(738136078)
                val onSelect = composer.cache(composer.changedInstance(glyphSet)) { SetValueAction(glyphSet, 8, onClick) }
                composer.endReplaceGroup()
                composer.startReplaceGroup(738137070)
                // Keyed on both the loader and the set, since this action captures both.
                val onDismiss = composer.cache(composer.changed(loader) or composer.changedInstance(glyphSet)) {
                    SetValueAction(loader as (Any?) -> Any?, 9, glyphSet)
                }
                composer.endReplaceGroup()
                composer.startReplaceGroup(738138684)
                val onChange = composer.cache(composer.changedInstance(route)) { ScopedAction(9, route as LocationScope) }
                composer.endReplaceGroup()
                GameScreens3.SetCard(source, glyphSet, onSelect, onDismiss, onChange, composer, 0)
            }
        } else {
            composer.startReplaceGroup(1131089620)
            val list = source as List<MissionCard>
            if (list.isEmpty()) {
                // With no missions, a null lastFixAt shows the call-sign reset message. Once a fix
                // time exists, the no-routes-nearby text appears instead.
                val text = if ((loader as GameViewModel).lastFixAt.value == null) {
                    Strings.callSignResetMessage()
                } else {
                    LocalizedText.localize("Рядом маршрутов пока нет.", "No routes nearby yet.")
                }
                Theme.styledText(text, 11, ThemeColors.currentTheme().textSecondary, false, null, 0, null, 0.0f, false, composer, 48, 504)
                val buttonText = Strings.noSignalMessage()
                val buttonColor = ThemeColors.currentTheme().accent
                val modifier = Modifier.widthIn(min = 160.dp)
                composer.startReplaceGroup(1131097476)
                // cache(false) builds this action on first composition and reuses it afterwards.
                val onSetRoute = composer.cache(false) { StateSetterAction(4, onClick) }
                composer.endReplaceGroup()
                PillButton(buttonText, buttonColor, false, false, modifier, 36f, 0, null, onSetRoute, composer, 100884480, 204)
            }
            // The group closes before the loop, so rows are emitted for every list; an empty list
            // just iterates nothing.
            composer.endReplaceGroup()
            for (mission in list) {
                val modifier = Modifier.fillMaxWidth()
                // The row text joins the title, spot summary and status, separated by ", ".
                val s = "${mission.title()}, ${Strings.spotSummaryLabel(mission)}, ${Strings.statusLabel(mission)}"
                composer.startReplaceGroup(1131103252)
                // Rebuilt only when the mission instance changes. It captures that mission and the
                // route state.
                val onClickRow = composer.cache(composer.changedInstance(mission)) {
                    RouteRowAction(mission, route as MutableState<Any?>, 1)
                }
                composer.endReplaceGroup()
                ListRow(
                    false,
                    modifier,
                    s,
                    false,
                    onClickRow,
                    composableLambda(composer, -1870263578, true, RouteRowContent(7, mission)),
                    composer,
                    196656,
                    9
                )
            }
        }
        }
        // Runs the body by casting it to a function of Composer and Int, passing 0 as its changed
        // flags.
        @Suppress("UNCHECKED_CAST")
        (body as (Composer, Int) -> Unit)(composer, 0)
    }
}
