/*
 * Holds one audio track's metadata and its list of files as a data class; all fields except id,
 * loop and files may be null.
 */
package app.ui2

data class AudioTrackInfo(
    val id: String,
    val kind: String?,
    val channel: String?,
    val loop: Boolean,
    val samples: Int?,
    val sampleRate: Int?,
    val preSkip: Int?,
    val channels: Int?,
    val credit: String?,
    val files: List<ArtifactFile>,
) {
    /**
     * Prints with the label Item instead of the class name, while equals and hashCode stay the
     * generated ones over all ten properties.
     */
    override fun toString(): String {
        return "Item(id=$id, kind=$kind, channel=$channel, loop=$loop, samples=$samples, sampleRate=$sampleRate, " +
            "preSkip=$preSkip, channels=$channels, credit=$credit, files=$files)"
    }
}
