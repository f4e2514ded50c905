/*
 * Composable content that draws the localized "STAMPS" section header in the given colour. Its
 * boolean argument is true only when hasStamps and hasLocation are both true and isDone is false.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TitleLambda implements Function2 {
    public final long color;
    public final boolean hasStamps;
    public final boolean hasLocation;
    public final boolean isDone;

    public TitleLambda(long color, boolean hasStamps, boolean hasLocation, boolean isDone) {
        this.color = color;
        this.hasStamps = hasStamps;
        this.hasLocation = hasLocation;
        this.isDone = isDone;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Skips only when the low two bits equal 2 and composer.getSkipping() is true.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Messages messages = Messages.INSTANCE;
            String title = LocalizedText.localize("\u0421\u041f\u0418\u0421\u041e\u041a \u041c\u0410\u0420\u041e\u041a", "STAMPS");
            // Example: stamps and a location with isDone true gives false. With isDone false, a
            // missing stamp list or location also gives false.
            boolean showHint = this.hasStamps && this.hasLocation && !this.isDone;
            GameScreens.SectionHeader(title, null, this.color, showHint, 0.0f, 0.0f, composer, 48);
        }
        return Unit.INSTANCE;
    }
}
