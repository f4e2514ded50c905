package app.ui2

class ToggleAfterCheck(
    val source: CheckSource,
    val options: CheckOptions,
    val url: String,
    val onResult: (Any?) -> Unit,
    val toggled: s0.U_2
) : suspend (T4.v_2) -> Unit {
    override suspend operator fun invoke(scope: T4.v_2) {
        val ok = Checker.check(source, options, url)
        // Reset whatever the check returned, and before onResult runs.
        toggled.setValue(false)
        if (ok) onResult.invoke(null)
    }
}
