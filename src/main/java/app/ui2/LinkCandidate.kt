package app.ui2

/**
 * Being a data class, equality and hashing cover all six fields, including the nullable faction.
 */
data class LinkCandidate(@JvmField val id: Int, val name: String, val lat: Double, val lon: Double, val faction: String?, val keys: Int) {
    /** The id under the name the Java link code reads it by. */
    @JvmField
    val linkId: Int = id

    /** Set once the target has been found on the map; kept out of equality. */
    var found: Boolean = false

    /** Set while the target is hidden from the overlay; kept out of equality. */
    var hidden: Boolean = false

    /** The candidate as an entry of the link list (MapStateSetter lists entry numbers). */
    val entry: LinkCandidate get() = this

    /** The entry's number: the target's id. */
    val number: Int get() = id
}
