/*
 * Accepts only files whose names end with .json, whatever mode is given.
 */
package app.ui2

import java.io.File
import java.io.FileFilter

class JsonFileFilter(val mode: Int) : FileFilter {
    override fun accept(file: File): Boolean {
        return when (mode) {
            0 -> file.name.endsWith(".json")
            else -> file.name.endsWith(".json")
        }
    }
}
