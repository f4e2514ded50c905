/*
 * Author record; the second constructor takes level before name and reorders them.
 */
package app.ui2

data class ModAuthor(val id: Int?, val name: String?, val level: Int?, val faction: String?) {
    constructor(id: Int?, level: Int?, name: String?, faction: String?) : this(id, name, level, faction)
}
