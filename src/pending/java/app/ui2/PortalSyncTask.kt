package app.ui2

class PortalSyncTask(private val worldRef: d0.x, private val store: GameViewModel) : suspend (T4.v_2) -> Unit {
    override suspend operator fun invoke(scope: T4.v_2) {
        // Pairs worldRef and the value 15 with a SyncListCoroutine that runs against store.
        W4.B_2.d(s0.d_2.Z(R4.m_2(15, worldRef)), SyncListCoroutine(store))
    }
}
