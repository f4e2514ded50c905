/*
 * Composable content for twelve small scene pieces, chosen by switchIndex, that all take one long
 * value, cacheKey. Index 0 shows a localized "DONE" label, 1 to 3 draw a box through GameScreens2,
 * and 4 and up draw GameScreens4.DimmedBackdrop. Every branch returns Unit.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SceneContentLambda implements Function2 {
    public final int switchIndex;
    /**
     * Passed unchanged to whichever drawing call the index selects.
     */
    public final long cacheKey;

    public SceneContentLambda(long j, int i3) {
        this.switchIndex = i3;
        this.cacheKey = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Read once into j for cases 0 to 3. Cases 4 and up read the field directly, which gives
        // the same value because the field is final.
        long j = this.cacheKey;
        Unit unit = Unit.INSTANCE;
        switch (this.switchIndex) {
            case 0:
                Composer composer = (Composer) obj;
                // When the low two bits of the flags equal 2 and composer.getSkipping() holds, only
                // composer.skipToGroupEnd() runs and nothing below is emitted. Every case repeats this check
                // before drawing.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return unit;
                }
                Messages messages = Messages.INSTANCE;
                // cacheKey is the third argument, next to the text, while true and the two zero
                // floats are fixed for this label.
                GameScreens.showLabeledText(LocalizedText.localize("ГОТОВО", "DONE"), null, j, true, 0.0f, 0.0f, composer, 3120);
                return unit;
            case 1:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                    return unit;
                }
                // Cases 1 to 3 differ only in which GameScreens2 function they call; each passes
                // the value with flags 0.
                GameScreens2.FilledBox(j, composer2, 0);
                return unit;
            case 2:
                Composer composer3 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                    return unit;
                }
                GameScreens2.SurfaceFill(j, composer3, 0);
                return unit;
            case 3:
                Composer composer4 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer4.getSkipping()) {
                    composer4.skipToGroupEnd();
                    return unit;
                }
                GameScreens2.fillBox(j, composer4, 0);
                return unit;
            case 4:
                Composer composer5 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer5.getSkipping()) {
                    composer5.skipToGroupEnd();
                    return unit;
                }
                // Indexes 4, 6, 8, 9 and 10 call DimmedBackdrop with false and the ints 0 and 6,
                // while 5, 7 and the default pass true with 384 and 2. The boolean and the two
                // ints always change together, so edit them as a set.
                GameScreens4.DimmedBackdrop(this.cacheKey, 0.0f, false, composer5, 0, 6);
                return unit;
            case 5:
                Composer composer6 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer6.getSkipping()) {
                    composer6.skipToGroupEnd();
                    return unit;
                }
                // Same call as index 7 and the default branch.
                GameScreens4.DimmedBackdrop(this.cacheKey, 0.0f, true, composer6, 384, 2);
                return unit;
            case 6:
                Composer composer7 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer7.getSkipping()) {
                    composer7.skipToGroupEnd();
                    return unit;
                }
                // Same call as index 4.
                GameScreens4.DimmedBackdrop(this.cacheKey, 0.0f, false, composer7, 0, 6);
                return unit;
            case 7:
                Composer composer8 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer8.getSkipping()) {
                    composer8.skipToGroupEnd();
                    return unit;
                }
                GameScreens4.DimmedBackdrop(this.cacheKey, 0.0f, true, composer8, 384, 2);
                return unit;
            case 8:
                Composer composer9 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer9.getSkipping()) {
                    composer9.skipToGroupEnd();
                    return unit;
                }
                GameScreens4.DimmedBackdrop(this.cacheKey, 0.0f, false, composer9, 0, 6);
                return unit;
            case 9:
                Composer composer10 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer10.getSkipping()) {
                    composer10.skipToGroupEnd();
                    return unit;
                }
                GameScreens4.DimmedBackdrop(this.cacheKey, 0.0f, false, composer10, 0, 6);
                return unit;
            case 10:
                Composer composer11 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer11.getSkipping()) {
                    composer11.skipToGroupEnd();
                    return unit;
                }
                GameScreens4.DimmedBackdrop(this.cacheKey, 0.0f, false, composer11, 0, 6);
                return unit;
            // Index 11 lands here, along with any index not listed above, including negative ones,
            // and all of them draw the true variant.
            default:
                Composer composer12 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer12.getSkipping()) {
                    composer12.skipToGroupEnd();
                    return unit;
                }
                GameScreens4.DimmedBackdrop(this.cacheKey, 0.0f, true, composer12, 384, 2);
                return unit;
        }
    }
}
