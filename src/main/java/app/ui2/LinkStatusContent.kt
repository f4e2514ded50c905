/*
 * Shows the link status row for one portal and key pair, choosing one of four states on each pass.
 * While isVisible is true, only the loading indicator shows. Otherwise, a link result with ok set
 * gives a positive label with the tag icon, the origin name and the formatted distance. A result
 * without ok gives a label in color with the reason from StampLinkChecker, and a null result gives
 * a link button. Each state has its own replace group key, so switching states replaces the old
 * content.
 */
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.CoroutineScope

class LinkStatusContent(
    private val color: Color,
    private val link: LinkCheckRow?,
    private val origin: Portal,
    private val source: KeyInfo,
    private val state: GameViewModel,
    private val scope: CoroutineScope,
    private val allowLink: Boolean,
    private val tag: String
) : Function3<Boolean, Composer, Int, Unit> {

    override fun invoke(isVisible: Boolean, composer: Composer, changed: Int) {
        var dirty = changed
        // When the caller has not said whether isVisible changed, it is compared with the
        // remembered value and the result is added to the dirty mask.
        if ((changed and 6) == 0) {
            dirty = changed or (if (composer.changed(isVisible)) 4 else 2)
        }
        // The body is skipped only when that mask shows isVisible unchanged and the composer
        // allows skipping.
        if ((dirty and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        val content: @Composable () -> Unit = {
        if (isVisible) {
            composer.startReplaceGroup(1187619959)
            LinkLoading(color, composer, 0)
            composer.endReplaceGroup()
        } else if (link != null && link.ok) {
            composer.startReplaceGroup(1187622146)
            val icon = rememberComposableLambda(2013535145, true, TagIcon(tag, 11))
            val distance = StampLinkChecker.distanceBetween(origin, source)
            val originName = origin.origin
            LinkLabel(
                icon,
                LocalizedText.localize(
                    "Связать отсюда: можно — от «" + originName + "», ",
                    "Link from here: yes — from “" + originName + "”, "
                ) + Messages.formatDistance(distance),
                ThemeColors.currentTheme().positive,
                null,
                composer,
                6,
                8
            )
            composer.endReplaceGroup()
        } else if (link != null) {
            composer.startReplaceGroup(1187627317)
            val icon = rememberComposableLambda(1528589896, true, ColorIcon(color, 11))
            val why = StampLinkChecker.linkStatusText(state, link, origin, source)
            LinkLabel(
                icon,
                LocalizedText.localize("Связать отсюда: нельзя. ", "Link from here: no. ") + why,
                color,
                null,
                composer,
                6,
                8
            )
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(1187631793)
            composer.startReplaceGroup(1187632134)
            // The six checks are joined with or so that every changed call runs and records its
            // value. The link action is rebuilt when scope, origin or state is a different
            // instance, or when allowLink, source or tag differs by equality.
            val invalid = composer.changedInstance(scope) or
                composer.changedInstance(origin) or
                composer.changed(allowLink) or
                composer.changed(source) or
                composer.changed(tag) or
                composer.changedInstance(state)
            var advance = composer.rememberedValue()
            if (invalid || advance === Composer.Empty) {
                val action = LinkAction(scope, origin, allowLink, source, tag, state)
                composer.updateRememberedValue(action)
                advance = action
            }
            val entry = advance as () -> Unit
            composer.endReplaceGroup()
            LinkButton(entry, composer, 0)
            composer.endReplaceGroup()
        }
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
