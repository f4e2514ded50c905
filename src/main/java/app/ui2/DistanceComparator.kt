/*
 * Orders indexes into items by how far each node lies from origin under distanceMeters with the
 * given scale, so sorting puts the nearest first.
 */
package app.ui2

 class DistanceComparator(private val origin: DenseNode, private val items: ArrayList<DenseNode>, private val scale: Double) : java.util.Comparator<Int> {
        override fun compare(a: Int, b: Int): Int {
            val p = items[a]
            val h = items[b]
            return compareValues(distanceMeters(scale,origin, p), distanceMeters(scale,origin, h))
        }
    }
