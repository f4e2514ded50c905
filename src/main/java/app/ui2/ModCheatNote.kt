/*
 * Holds an optional note, timestamp and reporter, with a short text form.
 */
package app.ui2

data class ModCheatNote(val note: String?, val timestamp: Double?, val reporter: String?) {
    override fun toString(): String = "ModCheatNote(note=$note, ts=$timestamp, reporter=$reporter)"
}
