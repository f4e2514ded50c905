package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ProgressContent implements Function2 {

    public final int changedA;

    public final String subtitle;
    public final String tag;
    public final int changedB;
    public final Integer badge;
    public final String title;
    public final float progress;
    public final x1.e_2 modifier;

    public ProgressContent(String title, String subtitle, float progress, Integer badge, x1.e_2 modifier, String str, int changedA, int changedB) {
        this.title = title;
        this.subtitle = subtitle;
        this.progress = progress;
        this.badge = badge;
        this.modifier = modifier;
        this.tag = str;
        this.changedA = changedA;
        this.changedB = changedB;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        // changedA gets its lowest bit forced on before c0, while changedB goes to avatar
        // unchanged.
        int iUpdateChangedFlags = s0.d_2.c0(this.changedA | 1);
        String tag = this.tag;
        int changedB = this.changedB;
        Theme.avatar(this.title, this.subtitle, this.progress, this.badge, this.modifier, tag, composer, iUpdateChangedFlags, changedB);
        return Unit.INSTANCE;
    }
}
