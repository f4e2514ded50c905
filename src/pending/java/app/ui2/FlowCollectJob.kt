package app.ui2

private suspend fun W0.E_2.flowActionCollectJob(flags: BooleanArray) {
    // The caller's flags array itself is handed to FlagsHandler, not a copy.
    q3.a_2.i(this, FlagsHandler(flags))
}
