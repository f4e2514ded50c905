package app.ui2

suspend fun storeFlushCoroutine(rdb: g0.d_2) {
    g0.E_2.s(rdb, 0)
}
