package app.ui2

class DelayedRefreshTask(private val delayMs: Long, private val store: GameViewModel) : suspend (T4.v_2) -> Unit {
    override suspend operator fun invoke(scope: T4.v_2) {
        T4.x.f(delayMs)
        // The sync runs after T4.x.f(delayMs) returns, and always with false.
        store.runSync(false)
    }
}
