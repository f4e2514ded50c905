package app.ui2

/** The server's request for a Play Integrity token: its cloud project number and request hash. */
class PlayAskRequest(val cloudProjectNumber: Long, val requestHash: String)
