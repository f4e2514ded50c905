package app.ui2

/**
 * How much vibration the player wants. key is the value stored under "haptics_level".
 */
enum class HapticsLevel(val key: String) {
    OFF("off"),
    IMPORTANT("important"),
    NO_AMBIENT("no_ambient"),
    ALL("all"),
}
