package app.ui2

// Runs a SettleWatcher for onSettled on the given receiver, suspending until it returns.
private suspend fun collectEvents(updates: AuthUpdates, onSettled: () -> Unit) {
    // Each call builds a fresh SettleWatcher, so no watcher state carries over between calls.
    updates.collect(SettleWatcher(onSettled))
}
