package H2

/**
 * A lookup by string key, as ActionDispatcher tag 17 hands it the string it receives and returns
 * what the lookup gives for it.
 */
fun interface s_2 {
    fun m(key: String): Any?
}
