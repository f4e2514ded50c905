package app.ui2

/** The two kinds of server links in the endpoint config; [kind] names it in prefs keys and events. */
enum class EndpointKind(val kind: String) {
    API("api"),
    TILES("tiles"),
}
