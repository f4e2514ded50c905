/*
 * Bundles an owner, a sheet action and an observable busy flag into one value.
 */
package app.ui2

import androidx.compose.runtime.MutableState

class BusyHolder(
    @JvmField
    val owner: MapStateSetter,
    @JvmField
    val sheet: CameraLaunchAction,
    val busyState: MutableState<Boolean>,
)
