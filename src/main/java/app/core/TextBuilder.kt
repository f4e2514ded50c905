package app.core

import androidx.compose.runtime.Composer

/** Small joins and sums that several screens share. */
object TextBuilder {
    /** "<prefix><n><suffix>". */
    fun buildCount(prefix: String, n: Int, suffix: String): String = prefix + n + suffix

    fun buildPhrase(a: String, b: String, c: String, d: String, e: String): String = a + b + c + d + e

    /** [prefix] before [text]. */
    @JvmStatic
    fun format(prefix: String, text: String): String = prefix + text

    /** (base + step * t) * scale: a size that grows with t, in pixels. */
    fun mix(t: Float, base: Float, step: Float, scale: Float): Float = (base + step * t) * scale

    /** Remembers [key] and hands [value] to the node's setter [block] (the composite key hash of a new node). */
    fun <T> u(key: Int, composer: Composer, value: Int, block: T.(Int) -> Unit) {
        composer.updateRememberedValue(key)
        composer.apply(value, block)
    }
}
