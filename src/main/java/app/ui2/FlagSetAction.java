/*
 * Writes into one MutableState, picked by kind among 25 numbered cases plus a default. Most cases
 * set the state to true or false. Kind 1 stores the string "discard" and kind 21 stores a
 * one-element list holding Unit. Kinds 11, 17, 22 and 23 also save a preference, mark a feed start
 * or play an ambient pulse. Any kind above 24 falls through to the default and sets false.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class FlagSetAction implements Function0 {
    public final int kind;
    /**
     * Holds whatever value type the chosen kind writes: a Boolean for most kinds, a String for
     * kind 1 and a List for kind 21. Kind 22 also reads it back as a Boolean.
     */
    public final MutableState state;

    public FlagSetAction(int i, MutableState mutableState) {
        this.kind = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.state;
        switch (this.kind) {
            case 0:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 1:
                mutableState.setValue("discard");
                return unit;
            case 2:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 3:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 4:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 5:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 6:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 7:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 8:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 9:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 10:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 11:
                // Saves guide_seen_v1 as true through apply, which writes to disk asynchronously,
                // and then sets the state so the UI can update at once without waiting for the
                // write.
                AppContext.getPrefs().edit().putBoolean("guide_seen_v1", true).apply();
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 12:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 13:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 14:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 15:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 16:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 17:
                // The feed start is recorded before the state is set to true, so the mark is taken
                // ahead of any change that follows from the state.
                UiOpenTracker.markStart("feed");
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 18:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 19:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 20:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 21:
                mutableState.setValue(CollectionsKt.listOf(unit));
                return unit;
            case 22:
                MutableState levelState = Haptics.levelState;
                Haptics.playAmbientPulse();
                // Flips the stored Boolean, so true becomes false and false becomes true. The cast
                // throws if the state holds null or a value that is not a Boolean.
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                // Saves the value read back after the flip under sound.expanded, so the preference
                // matches what the state now holds.
                AppContext.getPrefs().edit().putBoolean("sound.expanded", ((Boolean) mutableState.getValue()).booleanValue()).apply();
                return unit;
            case 23:
                MutableState levelState2 = Haptics.levelState;
                // Like kind 22, it plays the pulse, but it sets the state to true instead of
                // flipping it and saves nothing.
                Haptics.playAmbientPulse();
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 24:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            default:
                mutableState.setValue(Boolean.FALSE);
                return unit;
        }
    }
}
