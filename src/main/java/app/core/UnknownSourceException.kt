package app.core

/** A value that none of the branches of a dispatch knows. */
class UnknownSourceException : IllegalStateException()
