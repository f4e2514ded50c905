package tasks

/** A task on two values chosen by kind: the dispatcher's ActionRunnable. */
typealias PairTask = app.dispatch.ActionRunnable
