package app.ui2

class PrefWriter(val store: C0.z_2, val key: String, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // Strings are cut to their first 40 characters. Any other kind expects an Int, and
                // other types throw.
                store.put(key, (value as String).take(40))
            }
            else -> {
                store.put(key, value as Int)
            }
        }
    }
}
