package options

/** Options of an API client; DEFAULT sets none. */
class ClientOptions {
    companion object {
        @JvmField
        val DEFAULT = ClientOptions()
    }
}
