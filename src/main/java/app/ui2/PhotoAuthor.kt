/*
 * Holds an author's id, name and hidden flag, each of them nullable.
 */
package app.ui2

data class PhotoAuthor(val id: Int?, val name: String?, val hidden: Boolean?)
