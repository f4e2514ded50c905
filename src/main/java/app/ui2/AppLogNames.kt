package app.ui2

// Other names the callers give AppLog.log: a prefix, the error's text, the view model.
fun AppLog.d(prefix: String, detail: String, vm: GameViewModel) = log(prefix, detail, vm)

fun AppLog.t(prefix: String, detail: String, vm: GameViewModel) = log(prefix, detail, vm)

fun AppLog.report(prefix: String, detail: String, vm: GameViewModel) = log(prefix, detail, vm)

fun AppLog.write(prefix: String, detail: String, vm: GameViewModel) = log(prefix, detail, vm)
