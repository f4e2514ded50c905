/*
 * Function0 that writes a captured string into a MutableState, with the step chosen by
 * $r8$classId. Id 0 stores at most the first 16 characters, then calls Soundscape.markChanged. Id
 * 1 stores Boolean.TRUE when the string is non-null. Other ids call markChanged before storing the
 * string as is.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import kotlin.text.StringsKt;

public final class StateSetter3 implements Function0 {
    public final int $r8$classId;
    public final String $this_apply;
    public final MutableState $valueState;

    public StateSetter3(String str, MutableState valueState, int classId) {
        this.$r8$classId = classId;
        this.$this_apply = str;
        this.$valueState = valueState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        int classId = this.$r8$classId;
        String str = this.$this_apply;
        MutableState valueState = this.$valueState;
        switch (classId) {
            case 0: {
                // take keeps up to 16 characters, so a 20-character string stores its first 16 and
                // a shorter one stays whole.
                valueState.setValue(StringsKt.take(str, 16));
                MutableState soundState = Soundscape.state;
                Soundscape.markChanged();
                return unit;
            }
            case 1:
                // A null string leaves the state untouched.
                if (str != null) {
                    valueState.setValue(Boolean.TRUE);
                }
                return unit;
            default: {
                MutableState soundState = Soundscape.state;
                Soundscape.markChanged();
                valueState.setValue(str);
                return unit;
            }
        }
    }
}
