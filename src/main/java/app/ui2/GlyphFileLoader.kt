/*
 * Imports each picked glyph file in order, doing reads and validation on the IO dispatcher. A file
 * that can't be read or is over 131072 bytes gets an error message on the owner for 2200 ms and an
 * error haptic, and is then skipped. A file that fails validation gets only the message.
 */
package app.ui2

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the picked glyph files one by one, rejects unreadable or oversized ones
 * and hands the rest to [GlyphValidator].
 */
class GlyphFileLoader(private val uris: List<Uri>, private val owner: GameViewModel) {
    suspend fun run() {
        for (uri in uris) {
            val bytes = withContext(Dispatchers.IO) { UriReader(uri).read() }
            if (bytes == null) {
                owner.recordPlace(
                    Strings.fileOpenErrorMessage(),
                    ThemeColors.currentTheme().danger,
                    2200L,
                )
                Haptics.playError()
                continue
            }
            // 131072 is 128 × 1024, so a file of exactly 128 KB still passes.
            if (bytes.size > 131072) {  // anything over 128 KB isn't a glyph set
                owner.recordPlace(
                    LocalizedText.localize(
                        "Файл больше 128 КБ — это не набор глифов.",
                        "The file is over 128 KB — this isn't a glyph set.",
                    ),
                    ThemeColors.currentTheme().danger,
                    2200L,
                )
                Haptics.playError()
                continue
            }

            val head = withContext(Dispatchers.IO) { GlyphValidator(bytes).read() }
            if (!head) {
                owner.recordPlace(
                    Strings.fileOpenErrorMessage(),
                    ThemeColors.currentTheme().danger,
                    2200L,
                )
            }
        }
        // Runs once after the loop, even when the list is empty or every file was rejected.
        GameScreens4.maybeAutoSave(owner)
    }
}
