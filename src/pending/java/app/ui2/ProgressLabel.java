package app.ui2;

import K4.Function2;
import x4.Unit;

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
        s0.o_2 composer = (s0.o_2) obj;
        // The body runs unless the low two bits of the second argument equal 2 and composer.D() is
        // true. In that case only composer.R() is called.
        if ((((Number) obj2).intValue() & 3) != 2 || !composer.D()) {
            long j = this.duration;
            CardBuilder.PercentIndicator(this.fraction, j, j, 20, composer, 3072);
            int i = 13;
            long j2 = this.duration;
            int i2;
            int i3;
            boolean z;
            String str;
            if (this.showLamps) {
                // Each branch has its own key for composer.X and its own i2/i3/z values for
                // styledText. Keep them paired with that branch's text.
                composer.X(-783102586);
                str = androidx.fragment.app.B0_2.h(PercentFormat.format(this.fraction), " %");
                i2 = 199728;
                i3 = 464;
                z = true;
            } else {
                composer.X(-783100373);
                Messages messages = Messages.INSTANCE;
                str = LocalizedText.localize("\u043d\u0435\u0442 \u043b\u0430\u043c\u043f", "no lamps");
                i2 = 196656;
                i3 = 472;
                z = false;
            }
            Theme.styledText(str, i, j2, z, null, 1, null, 0.0f, false, composer, i2, i3);
            composer.q(false);
        } else {
            composer.R();
        }
        return Unit.INSTANCE;
    }
}
