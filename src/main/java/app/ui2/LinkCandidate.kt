package app.ui2

/**
 * Being a data class, equality and hashing cover all six fields, including the nullable faction.
 */
data class LinkCandidate(val id: Int, val name: String, val lat: Double, val lon: Double, val faction: String?, val keys: Int) {
    /** The id under the name the Java link code reads it by. */
    @JvmField
    val linkId: Int = id
}
