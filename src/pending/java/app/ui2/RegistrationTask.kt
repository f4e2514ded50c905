package app.ui2

suspend fun RegistrationTask(viewModel: GameViewModel, id: Int, collector: W0.C_2) {
    // collector is passed W0.j_2.Initial before any fetch begins.
    Z.r1_2.b(collector, false, W0.j_2.Initial)
    val requested = MissingIdFetcher.requestedIds
    val list = listOf(id)
    MissingIdFetcher.fetchMissingIds(viewModel, list, 1)
}
