package app.ui2

class DelayedEnable(private val owner: GameViewModel) {
    /**
     * Sets the ranets flag after 700 ms. Cancelling before then leaves it unset.
     */
    suspend fun run() {
        kotlinx.coroutines.delay(700)
        owner.setRanetsFlag(true)
    }
}
