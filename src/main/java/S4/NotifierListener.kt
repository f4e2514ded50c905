package S4

/** Receives the messages MainThreadNotifier posts, on the main thread. */
fun interface q_2 {
    fun a(text: String, value: Boolean)
}
