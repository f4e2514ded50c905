package app.ui2

/** Author of a mission. */
data class MissionAuthor(val id: Int?, val name: String?)
