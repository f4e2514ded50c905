/*
 * Composes a centered column of four text lines for a recorded field: a count header, the mass
 * gain, the area and a hint. Only the mass line has a computed font size, which comes from
 * DialogUi.shrinkFontSize given the text, the scope's maximum width in dp, a base of 22 and the
 * screen density. The other lines use fixed sizes.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import java.util.Locale

/** Карточка записанного поля: число полей, масса и площадь. */
internal class FieldInfoCard(
    private val mass: Long,
    private val field: BlobGeo,
    private val size: Long,
    private val areaKm2: Double,
) {

    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        val massFont = 22f
        val massText = "+${Messages.formatNumber(mass)} ${LocalizedText.localize("\u041c", "mass")}"
        val f = DialogUi.shrinkFontSize(
            massText,
            scope.maxWidth.value,
            massFont,
            LocalDensity.current.density,
        )
        Column(
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // With more than one field, the header is the count plus a noun, e.g. 2 fields in
            // English gives "2 FIELDS". With one or zero fields, it reads as a "field written"
            // label.
            val size = if (field.fields.size > 1) field.fields.size.toString() + " " + (if (AppLocale.isEnglish()) "FIELDS" else Messages.pluralForm(field.fields.size, "ПОЛЕ", "ПОЛЯ", "ПОЛЕЙ")) else LocalizedText.localize("ПОЛЕ ЗАПИСАНО", "FIELD WRITTEN")
            // The color is the constructor property size, not the local label, hence the qualified
            // this@FieldInfoCard.
            Theme.styledText(text = size, size = 13f, color = this@FieldInfoCard.size, bold = true, maxLines = 1)
            Theme.styledText(text = massText, size = f, color = ThemeColors.currentTheme().brown, bold = true, maxLines = 1)
            // Below 0.1 a fixed label is shown. Otherwise there is one decimal, formatted with
            // Locale.US so the separator is a dot, then swapped for a comma outside English, e.g.
            // 3.14 becomes 3.1 or 3,1 before the unit.
            val areaLabel = if (areaKm2 < 0.1) LocalizedText.localize("меньше 0,1 км²", "under 0.1 km²") else (if (AppLocale.isEnglish()) String.format(Locale.US, "%.1f", areaKm2) else String.format(Locale.US, "%.1f", areaKm2).replace('.', ',')) + LocalizedText.localize(" км²", " km²")
            Theme.styledText(text = areaLabel, size = 12f, color = ThemeColors.currentTheme().textSecondary, maxLines = 1)
            Theme.styledText(text = if (field.tiny) LocalizedText.localize("поле совсем маленькое", "field is tiny") else LocalizedText.localize("поле за краем экрана", "field is off screen"), size = 11f, color = ThemeColors.currentTheme().textSecondary, maxLines = 2)
        }
    }
}
