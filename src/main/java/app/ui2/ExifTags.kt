package app.ui2

/** EXIF attributes (name to value) to copy into a compressed picture. */
class ExifTags(val tags: Map<String, String>) {
    companion object {
        /** The tags of the picture decoded last, or null when it had none. */
        @JvmStatic
        var lastRead: ExifTags? = null
    }
}
