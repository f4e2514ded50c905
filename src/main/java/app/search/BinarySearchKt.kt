/*
 * Shared empty arrays, a helper that throws an argument exception, and binary searches over the
 * sorted prefix [0, toIndex) of Int and Long arrays.
 */
package app.search

val EMPTY_OBJECT_ARRAY: Array<Any?> = arrayOfNulls<Any?>(size = 0)
val EMPTY_INT_ARRAY: IntArray = IntArray(0)
val EMPTY_LONG_ARRAY: LongArray = LongArray(0)

fun throwIllegalArgument(msg: String): Nothing {
    throw IllegalArgumentException(msg)
}

// Returns the index of key, or the inverted insertion point when it is absent.
fun binarySearchInt(toIndex: Int, array: IntArray, key: Int): Int
{
    var low = 0
    var high = toIndex - 1
    while (low <= high) {
        // The unsigned shift halves the sum correctly even when low + high overflows Int.
        val mid = (low + high).ushr(1)
        val midVal = array[mid]
        if (midVal < key) low = mid +1
        else if (midVal > key) high = mid - 1
        else return mid
    }
    // Searching 5 in [1, 3, 7] with toIndex 3 ends with low 2, so the result is -3, and insertion
    // point = -(result) - 1 = 2.
    return low.inv()
}

/**
 * Same algorithm as binarySearchInt for longs, with the parameters in a different order.
 */
fun binarySearchLong(key: Long, array: LongArray, toIndex: Int): Int {
    var low = 0
    var high = toIndex - 1
    while (!(low > high)) {
        val mid = (low + high).ushr(1)
        val midVal = array[mid]
        if (midVal < key) low = mid +1
        else if (midVal > key) high = mid - 1
        else return mid
    }
    return low.inv()
}
