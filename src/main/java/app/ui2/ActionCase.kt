/*
 * Maps an integer kind to one UI action on a GameViewModel, run each time the object is invoked as
 * a no-argument function. Most kinds set or clear a view-model flag, start a sync or refresh, and
 * return Unit. Kinds 12, 17, 18, 20 and 27 return a computed value instead, and any kind outside
 * 0..27 returns whether alertHistory is empty. The instance holds no state beyond its two fields,
 * so it can be invoked repeatedly.
 */
package app.ui2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * kind picks the branch, so callers must expect a mixed result type: for example kind 28 falls to
 * the else branch and yields a Boolean, not Unit.
 */
class ActionCase(
    val kind: Int,
    val game: GameViewModel
) : () -> Any? {
    override fun invoke(): Any? {
        val kb1 = game
        return when (kind) {
            0 -> {
                kb1.setLoginActive(
                    null
                )
                Unit
            }

            1 -> {
                Haptics.playAmbientTap()
                kb1.setSelectedKey(
                    true
                )
                kb1.refreshData()
                Unit
            }

            2 -> {
                // Runs only when hasFireCube() is false: it opens the profile picker, stores
                // fire_cube = true in preferences with apply() and plays a pulse. Otherwise
                // nothing happens and Unit is returned.
                if (!kb1.hasFireCube()) {
                    kb1.showProfilePicker.value = true
                    AppContext.getPrefs().edit().putBoolean(
                        "fire_cube",
                        true
                    ).apply()
                    Haptics.playAmbientPulse()
                }
                Unit
            }

            3 -> {
                kb1.setShowLevelUp(
                    false
                )
                Unit
            }

            4 -> {
                kb1.setShowBattleReport(
                    false
                )
                Unit
            }

            5 -> {
                ComposeActions.setIsSupporter(
                    kb1,
                    "xmp"
                )
                Unit
            }

            6 -> {
                ComposeActions.setIsSupporter(
                    kb1,
                    "us"
                )
                Unit
            }

            7 -> {
                // Identical to kind 2.
                if (!kb1.hasFireCube()) {
                    kb1.showProfilePicker.value = true
                    AppContext.getPrefs().edit().putBoolean(
                        "fire_cube",
                        true
                    ).apply()
                    Haptics.playAmbientPulse()
                }
                Unit
            }

            8 -> {
                kb1.setChatShown(
                    false
                )
                Unit
            }

            9 -> {
                kb1.setSelectedKey(
                    false
                )
                Unit
            }

            10 -> {
                kb1.setInputError(
                    false
                )
                Unit
            }

            11 -> {
                kb1.marketMode.value = false
                Unit
            }

            12 -> {
                val s = kb1.getShowResultPopup()
                // Returns the result-popup value paired with getImpact applied to that popup.
                val list = kb1.getImpact(kb1.getShowResultPopup())
                Pair(
                    s,
                    list
                )
            }

            13 -> {
                kb1.setShowLevelUp(
                    true
                )
                Unit
            }

            14 -> {
                kb1.setShowBattleReport(
                    true
                )
                kb1.startSync()
                Unit
            }

            15 -> {
                kb1.setChatShown(
                    true
                )
                Unit
            }

            16 -> {
                kb1.setChatFilter()
                Unit
            }

            17 -> kb1.getStatusState()
            // True when at least one of the two is non-null; getEqualsEarly is only called when
            // getRainbow returns null.
            18 -> kb1.getRainbow() != null || kb1.getEqualsEarly() != null

            19 -> {
                kb1.faqState.value = null
                Unit
            }

            // getHelpMode is consulted only when ComposeActions.start returns true; otherwise the
            // result is false.
            20 -> ComposeActions.start(kb1) && kb1.getHelpMode() == null

            21, 22, 23 -> {
                kb1.startSync()
                Unit
            }

            24 -> {
                kb1.closeOverlay()
                Unit
            }

            25 -> {
                // When no dialogue is open, nothing is launched. Otherwise TurnLimitJob runs in
                // viewModelScope with the dialogue id and a null second argument, so it is
                // cancelled along with the view model.
                val yo = kb1.getDialogueOpen()
                if (yo != null) {
                    kb1.viewModelScope.launch(
                        block = TurnLimitJob(
                            yo.id, null, kb1
                        )
                    )
                }
                Unit
            }

            26 -> {
                kb1.setFireWeek(
                    true
                )
                Unit
            }

            27 -> clockSeconds(
                kb1
            )

            else -> kb1.alertHistory.isEmpty()
        }
    }
}
