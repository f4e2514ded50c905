package app.ui2

/** Строка списка барабана. */
data class DrumRow(val id: Int, val name: String, val dist: String, val fields: Int?)
