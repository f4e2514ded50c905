/*
 * Composes a two-line labelled control in one of two modes, with a header that depends on a
 * Boolean state. Mode 0 reads the label as a nullable side code and picks the subtitle from it.
 * Any other mode reads the label as a PendingReward and shows its total count with a plural word.
 * Each text is given as a pair to LocalizedText.localize. Both modes end in
 * GameScreens.showLabeledText.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

public final class PromptContent implements Function2 {
    public final long duration;
    public final MutableState recording;
    public final Object label;
    public final int mode;

    /**
     * label holds a nullable string in mode 0 and a PendingReward in every other mode, so a
     * mismatched mode makes the cast throw.
     */
    public PromptContent(Object obj, long j5, MutableState recording, int mode) {
        this.mode = mode;
        this.label = obj;
        this.duration = j5;
        this.recording = recording;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        String localize;
        Unit unit = Unit.INSTANCE;
        Object values = this.label;
        State delayedTimer = this.recording;
        switch (this.mode) {
            case 0: {
                Composer composer = (Composer) obj;
                // This is the standard skip check. When nothing changed and the composer is
                // skipping, the group is skipped without rendering.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The state must hold a non-null Boolean, or unboxing throws.
                    if ((Boolean) delayedTimer.getValue()) {
                        Strings strings = Strings.INSTANCE;
                        localize = LocalizedText.localize("ЗАПИСЫВАЕМ…", "RECORDING…");
                    } else {
                        Strings strings2 = Strings.INSTANCE;
                        localize = LocalizedText.localize("ЭТО МОЯ СТОРОНА", "THAT'S MY SIDE");
                    }
                    String str = (String) values;
                    String strLocalize;
                    if (str != null) {
                        // Only the exact string "enl" picks the first text. Any other non-null
                        // value, even "", gets the second.
                        strLocalize = str.equals("enl") ? LocalizedText.localize("за искателей · FWD ▶▶", "with the Seekers · FWD ▶▶") : LocalizedText.localize("за хранителей · ◀◀ REW", "with the Keepers · ◀◀ REW");
                    } else {
                        strLocalize = LocalizedText.localize("сначала выбери кнопку", "pick a button first");
                    }
                    // The fourth argument is true only when a side code is present, so a null
                    // label turns it off.
                    GameScreens.showLabeledText(localize, strLocalize, this.duration, str != null, 0.0f, 0.0f, composer, 0);
                }
                break;
            }
            default: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if ((Boolean) delayedTimer.getValue()) {
                        Strings strings3 = Strings.INSTANCE;
                        localize = LocalizedText.localize("ЗАБИРАЮ…", "COLLECTING…");
                    } else {
                        Strings strings4 = Strings.INSTANCE;
                        localize = LocalizedText.localize("ЗАБРАТЬ", "COLLECT");
                    }
                    Strings strings5 = Strings.INSTANCE;
                    // For example, a total of 3 puts "· 3 " before the plural word that
                    // Strings.pluralForm picks for 3.
                    int iTotalCount = ((PendingReward) values).totalCount();
                    // Here the fourth argument is always true, and the flags are 3072, not 0 as in
                    // mode 0.
                    GameScreens.showLabeledText(localize, LocalizedText.localize("в ранец · " + iTotalCount + " " + Strings.pluralForm(iTotalCount, "место", "места", "мест"), "into your backpack · " + iTotalCount + " " + Strings.pluralForm(iTotalCount, "place", "places", "places")), this.duration, true, 0.0f, 0.0f, composer, 3072);
                }
                break;
            }
        }
        return unit;
    }
}
