package pending

import concurrent.Completer

/** A request whose result is handed to [completer] once; the completer is cleared after that. */
class PendingRequest(@JvmField var completer: Completer?)
