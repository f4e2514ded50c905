package app.ui2;

import E0.Modifier;
import K4.Function2;
import s0.Composer;
import x4.Unit;

/**
 * Re-invokes SectionCard with the captured title, subtitle, color, modifier and content; changed
 * has its low bit set before being passed.
 */
public final class TextLayoutRunner implements Function2 {
    public final String title;
    public final String subtitle;
    public final long color;
    public final Modifier modifier;
    public final A0.c_2 content;
    public final int changed;

    public TextLayoutRunner(String str, String str2, long j, Modifier modifier, A0.c_2 content, int i) {
        this.title = str;
        this.subtitle = str2;
        this.color = j;
        this.modifier = modifier;
        this.content = content;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        GameScreens2.SectionCard(this.title, this.subtitle, this.color, this.modifier, this.content, composer, s0.d_2.c0(this.changed | 1));
        return Unit.INSTANCE;
    }
}
