package app.ui2

/** Строка списка барабана. */
data class DrumRow(@JvmField val id: Int, val name: String, val dist: String, val fields: Int?)
