package app.ui2

/** The outcome of an upload; [EmptyBackdrop] is the outcome that carries nothing. */
abstract class UploadOutcome
