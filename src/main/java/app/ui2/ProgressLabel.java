package app.ui2;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.runtime.Composer;

/**
 * Draws a percent indicator plus a label. The label is the formatted fraction followed by " %"
 * when showLamps is set, otherwise a localized fallback text.
 */
public final class ProgressLabel implements Function2 {
    public final double fraction;
    public final long duration;
    public final boolean showLamps;

    public ProgressLabel(double fraction, long duration, boolean showLamps) {
        this.fraction = fraction;
        this.duration = duration;
        this.showLamps = showLamps;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The body runs unless the low two bits of the second argument equal 2 and composer.getSkipping() is
        // true. In that case only composer.skipToGroupEnd() is called.
        if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
            long j = this.duration;
            CardBuilder.PercentIndicator(this.fraction, j, j, 20, composer, 3072);
            int i = 13;
            long j2 = this.duration;
            int i2;
            int i3;
            boolean z;
            String str;
            if (this.showLamps) {
                // Each branch has its own key for composer.startReplaceGroup and its own i2/i3/z values for
                // styledText. Keep them paired with that branch's text.
                composer.startReplaceGroup(-783102586);
                str = PercentFormat.format(this.fraction) + " %";
                i2 = 199728;
                i3 = 464;
                z = true;
            } else {
                composer.startReplaceGroup(-783100373);
                Messages messages = Messages.INSTANCE;
                str = LocalizedText.localize("\u043d\u0435\u0442 \u043b\u0430\u043c\u043f", "no lamps");
                i2 = 196656;
                i3 = 472;
                z = false;
            }
            Theme.styledText(str, i, j2, z, null, 1, null, 0.0f, false, composer, i2, i3);
            composer.endReplaceGroup();
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
