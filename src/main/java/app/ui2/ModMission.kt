/*
 * Holds a mission and its steps; ordered is a plain JVM field, and only id, ordered, steps and
 * mine are non-null.
 */
package app.ui2

data class ModMission(val id: Int, val title: String?, val descr: String?, val imageUrl: String?, val thumbUrl: String?,
                              @JvmField val ordered: Boolean, val author: String?, val created: Double?,
                              val steps: List<ModMissionStep>, val mine: Boolean)
