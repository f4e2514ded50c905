/*
 * Re-loads one key's cached stats after an 800 ms delay and hands the snapshot to
 * MobileComponents.dendSetJob2 along with both maps and the request.
 */
package app.ui2

import kotlinx.coroutines.delay
import androidx.compose.runtime.snapshots.SnapshotStateMap

/**
 * Если запись ключа ещё ждёт перезагрузки, через 800 мс загружает её снова
 * и применяет результат.
 */
private suspend fun GameViewModel.RetryLoadJob(
    keyIdx: Int,
    stampNumber: SnapshotStateMap<Int, CachedStats>,
    proggr: SnapshotStateMap<Int, CachedStats>,
    llkPerc: BooleanArray,
    timeLoadTelkn: KeyCardRequest,
) {
    val info = stampNumber[keyIdx] ?: return
    // The needsReload check and the flag check happen only before the delay and are not repeated
    // after it.
    if (!info.needsReload || MobileComponents.flagOverPortKeys) return
    delay(800)
    // If getSize returns null, nothing is applied and the cached entry is left as it is.
    val snapshot = MobileComponents.getSize(keyIdx, proggr, this) ?: return
    MobileComponents.dendSetJob2(
        alt = llkPerc,
        voucher = timeLoadTelkn,
        keyCache = stampNumber,
        vm = this,
        idx = keyIdx,
        snapshot = snapshot,
    )
}
