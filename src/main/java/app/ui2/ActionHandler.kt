/*
 * Implements a no-argument callable that runs one of many GameViewModel operations, chosen by the
 * integer code given at construction. Some branches change model flows or preferences. Some launch
 * suspending model work in viewModelScope, and others return a value such as a location, a status
 * check or a snapshot list. Branches that do not return early end with Unit, so a caller must know
 * which codes give data. A code with no branch records a localized thank-you place message.
 */
package app.ui2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

// Runs one of several grouped UI actions, selected by index.
class ActionHandler(private val action: Int, private val model: GameViewModel) : () -> Any? {
    override fun invoke(): Any? {
        when (action) {
            0 -> {
                model.hiddenFlow.value = true
                AppPrefs.get().edit().putBoolean("onboarded", true).apply()
                model.initialize()
            }
            // Codes 7 and 10 both dismiss the panel, and codes 8 and 9 both clear the target.
            1 -> model.resetState()
            // Codes 2 and 3 switch lampsState between NICK and FACTION naming, each after a haptic
            // pulse.
            2 -> run { Haptics.playAmbientPulse(); model.lampsState.value = NameMode.NICK }
            3 -> run { Haptics.playAmbientPulse(); model.lampsState.value = NameMode.FACTION }
            4 -> run { Haptics.playAmbientPulse(); model.revealCallsign(true) }
            5 -> model.pruneExpiredEntries()
            // Codes 6, 11 and 22 all return the provider's current location.
            6 -> return model.locationProvider.current()
            7 -> model.dismissPanel()
            8 -> model.setTarget(null)
            9 -> model.setTarget(null)
            10 -> model.dismissPanel()
            11 -> return model.locationProvider.current()
            // Codes 12 and 13 compare the UI state against UPDATE and SUSPENDED respectively.
            12 -> return model.getUiState() == UpdateStatus.UPDATE
            13 -> return model.getUiState() == UpdateStatus.SUSPENDED
            14 -> return model.getPortal() != null
            // Pausing happens synchronously, before startCooldown is launched. When a cooldown is
            // already active, only the haptic pulse plays.
            15 -> { Haptics.playAmbientPulse(); if (!model.isCooldownState.value) { model.setPaused(true); model.viewModelScope.launch { model.startCooldown() } } }
            16 -> { Haptics.playAmbientPulse(); model.viewModelScope.launch { model.reload() } }
            17 -> {
                val pendingPick = model.pendingPick
                // The pending value is captured before being cleared, so finishPick still receives
                // it after pendingPick is set to null.
                val value = pendingPick.value
                if (value != null) {
                    Haptics.playAmbientPulse()
                    // Records whether either a portal or a mark had been picked before both are
                    // cleared.
                    val hadPick = model.pickedPortal != null || model.pickedMark != null
                    model.pickedPortal = null
                    model.pickedMark = null
                    pendingPick.value = null
                    model.viewModelScope.launch { model.finishPick(hadPick, value) }
                }
            }
            18 -> model.setSelectedDevice(null)
            19 -> model.setSelectedDevice(null)
            // Passes these model values to listOf as a single array, in this order.
            20 -> return listOf(
                arrayOf<Any?>(
                    model.online,
                    model.muted,
                    model.weather,
                    model.season,
                    model.portals,
                    model.marks,
                    model.lamps,
                    model.seenIds,
                    model.profileState.value,
                    model.pickedPortal?.id,
                    model.friends,
                    model.notesState.value,
                    model.quests,
                    model.trail.map { it.time },
                    model.raid?.level,
                    model.nightMode,
                    model.pendingTrade != null,
                    model.settings
                )
            )
            // A non-null debug override wins over the model's mapEnabled value.
            21 -> return DebugFlags.mapOverride.value ?: model.mapEnabled
            22 -> return model.locationProvider.current()
            // Codes 23 and 25 both close the backpack flow and persist the no_gms_told flag.
            23 -> { model.backpackFlow.value = false; AppPrefs.get().edit().putBoolean("no_gms_told", true).apply() }
            // The connected flag is set before connect launches, so a repeated call while
            // connecting does nothing.
            24 -> if (!model.isConnectedState.value) { model.isConnectedState.value = true; model.viewModelScope.launch { model.connect() } }
            25 -> { model.backpackFlow.value = false; AppPrefs.get().edit().putBoolean("no_gms_told", true).apply() }
            26 -> { Haptics.playAmbientTap(); model.setPendingFlag(true) }
            27 -> model.bannerFlow.value = false
            28 -> { Haptics.playAmbientPulse(); model.queueState.value = false }
            else -> model.recordPlace(Strings.localize("Спасибо — заявка в «Мои заявки»", "Thanks! It's in My submissions"), ThemeColors.currentTheme().achievementColor2, 2200L)
        }
        return Unit
    }
    /**
     * Delegates to Strings.shortLevelLabel and needs no handler instance.
     */
    companion object { fun shortLevelLabel(level: Int): String = Strings.shortLevelLabel(level) }
}
