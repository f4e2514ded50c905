package app.ui2

import java.io.File

/** An offered pack: its [id], the pack [file], an optional [name], and [more]. */
data class PackOffer(val id: String, val file: File, val name: String?, val more: Int)
