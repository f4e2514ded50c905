package state

/** The state of a registry entry. */
enum class EntryState {
    DEFAULT,
    ACTIVE,
    CLOSED;
}
