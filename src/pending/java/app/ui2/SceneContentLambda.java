package app.ui2;

/**
 * One lambda class serves twelve call sites. switchIndex picks the content, and cacheKey is the
 * long handed to it. Each branch casts obj to the composer and obj2 to the changed flags.
 */
public final class SceneContentLambda implements K4.e_2 {
    public final int switchIndex;
    public final long cacheKey;

    public SceneContentLambda(long j, int i3) {
        this.switchIndex = i3;
        this.cacheKey = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        long j = this.cacheKey;
        x4.n_2 unit = x4.n_2.a;
        // Any index above 10 falls to default, which renders the same as cases 5 and 7.
        switch (this.switchIndex) {
            case 0:
                s0.o_2 composer = (s0.o_2) obj;
                // When the low two bits of the flags equal 2 and composer.D() holds, only
                // composer.R() runs and nothing below is emitted. Every case repeats this check
                // before drawing.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.D()) {
                    composer.R();
                    return unit;
                }
                Messages messages = Messages.INSTANCE;
                // The label picks its Russian or English text through LocalizedText on each
                // composition, so a language switch shows on the next recomposition.
                GameScreens.showLabeledText(LocalizedText.localize("ГОТОВО", "DONE"), null, j, true, 0.0f, 0.0f, composer, 3120);
                return unit;
            case 1:
                s0.o_2 composer2 = (s0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.D()) {
                    composer2.R();
                    return unit;
                }
                GameScreens2.FilledBox(j, composer2, 0);
                return unit;
            case 2:
                s0.o_2 composer3 = (s0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer3.D()) {
                    composer3.R();
                    return unit;
                }
                GameScreens2.SurfaceFill(j, composer3, 0);
                return unit;
            case 3:
                s0.o_2 composer4 = (s0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer4.D()) {
                    composer4.R();
                    return unit;
                }
                GameScreens2.fillBox(j, composer4, 0);
                return unit;
            case 4:
                s0.o_2 composer5 = (s0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer5.D()) {
                    composer5.R();
                    return unit;
                }
                // Cases 4, 6 and 8 to 10 pass false with the trailing ints 0 and 6. Cases 5, 7 and
                // default pass true with 384 and 2. Each boolean is always paired with its own two
                // ints, so change them together.
                GameScreens4.DimmedBackdrop(this.cacheKey, 0.0f, false, composer5, 0, 6);
                return unit;
            case 5:
                s0.o_2 composer6 = (s0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer6.D()) {
                    composer6.R();
                    return unit;
                }
                GameScreens4.DimmedBackdrop(this.cacheKey, 0.0f, true, composer6, 384, 2);
                return unit;
            case 6:
                s0.o_2 composer7 = (s0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer7.D()) {
                    composer7.R();
                    return unit;
                }
                GameScreens4.DimmedBackdrop(this.cacheKey, 0.0f, false, composer7, 0, 6);
                return unit;
            case 7:
                s0.o_2 composer8 = (s0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer8.D()) {
                    composer8.R();
                    return unit;
                }
                GameScreens4.DimmedBackdrop(this.cacheKey, 0.0f, true, composer8, 384, 2);
                return unit;
            case 8:
                s0.o_2 composer9 = (s0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer9.D()) {
                    composer9.R();
                    return unit;
                }
                GameScreens4.DimmedBackdrop(this.cacheKey, 0.0f, false, composer9, 0, 6);
                return unit;
            case 9:
                s0.o_2 composer10 = (s0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer10.D()) {
                    composer10.R();
                    return unit;
                }
                GameScreens4.DimmedBackdrop(this.cacheKey, 0.0f, false, composer10, 0, 6);
                return unit;
            case 10:
                s0.o_2 composer11 = (s0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer11.D()) {
                    composer11.R();
                    return unit;
                }
                GameScreens4.DimmedBackdrop(this.cacheKey, 0.0f, false, composer11, 0, 6);
                return unit;
            default:
                s0.o_2 composer12 = (s0.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer12.D()) {
                    composer12.R();
                    return unit;
                }
                GameScreens4.DimmedBackdrop(this.cacheKey, 0.0f, true, composer12, 384, 2);
                return unit;
        }
    }
}
