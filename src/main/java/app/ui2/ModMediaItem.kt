/*
 * Holds one moderation media item and its reports. compositeKey joins kind and key, and the
 * companion forwards three calls unchanged to GameScreens3.
 */
package app.ui2

data class ModMediaItem(
    val kind: String,
    val key: String,
    val owner: String?,
    val state: String?,
    val fileUrl: String?,
    val w: Int?,
    val h: Int?,
    val bytes: Int?,
    val likes: Int?,
    val portalName: String?,
    val reports: List<ModAuditRow>,
    val mine: Boolean,
    val old: Boolean
) {
    /**
     * For example, kind "photo" and key "42" give "photo:42", so items of different kinds that
     * share a key stay apart.
     */
    fun compositeKey(): String {
        return "$kind:$key"
    }

    /** The glyph round's timer helpers of [GameScreens3], under the class name the selection sync calls them by. */
    companion object {
        /**
         * Passes every argument straight through and returns GameScreens3's result.
         */
        fun flushElapsedTime(timeState: androidx.compose.runtime.MutableState<*>, target: Any?, valueState: androidx.compose.runtime.MutableState<*>, counter: androidx.compose.runtime.MutableIntState, announce: Boolean) =
            GameScreens3.flushElapsedTime(timeState, target, valueState, counter, announce)

        fun finishPendingTimer(phase: androidx.compose.runtime.MutableState<*>, first: androidx.compose.runtime.MutableState<*>, second: androidx.compose.runtime.MutableState<*>, clock: androidx.compose.runtime.MutableLongState, timeState: androidx.compose.runtime.MutableState<*>, index: androidx.compose.runtime.MutableIntState) =
            GameScreens3.finishPendingTimer(phase, first, second, clock, timeState, index)

        /**
         * Returns whatever GameScreens3.isCellFilled gives for the same index, cells and occupied
         * collection.
         */
        fun isCellFilled(i: Int, cells: List<*>, occupied: Collection<*>): Boolean = GameScreens3.isCellFilled(i, cells, occupied)
    }
}
