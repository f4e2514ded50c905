package x4

// The Kotlin pair and triple under their renamed names (g_2 = Pair, l_2 = Triple).
typealias g_2 = Pair<Any?, Any?>
typealias l_2 = Triple<Any?, Any?, Any?>
