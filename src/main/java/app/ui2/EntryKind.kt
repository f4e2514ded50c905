package app.ui2

/**
 * The four sound buses. tag is the manifest channel name and the middle part of the settings keys
 * ("sound.fx.on", "sound.fx.vol"); legacyPref names an older on/off key that migrateSettings copies
 * (none of the buses has one yet). gainScale is the level at volume 10.
 */
enum class EntryKind(val tag: String, val defaultVolume: Int, val legacyPref: String?, val gainScale: Float) {
    FX("fx", 8, null, 1.0f),
    VOICE("voice", 8, null, 1.0f),
    MUSIC("music", 6, null, 0.8f),
    BGM("bgm", 5, null, 0.5f);

    fun prefKey(): String = "sound.$tag.on"

    fun key(): String = prefKey()

    /** The volume (0..10) a newly enabled bus starts at when its volume is 0. */
    @JvmField
    val value: Int = defaultVolume
    companion object { @JvmField val ALL: List<EntryKind> = entries.toList() }
}
