/*
 * One no-argument action type whose kind selects what to do with a single MutableState, so many
 * small handlers share one class. Most kinds write true, false or null into the state, some after
 * a haptic pulse or tap. Others increment a counter, rotate a CropFrame, replace a list, delegate
 * to NameScreens.popLast, or call a stored callback. Every kind returns Unit except 24, which
 * returns true.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Lazy;
import kotlin.collections.CollectionsKt;

public final class StateSetterAction implements Function0 {
    /**
     * Any value outside 0 to 28 falls to the default branch, which writes false.
     */
    public final int kind;
    public final MutableState state;
    public StateSetterAction(int kind, MutableState state) {
        this.kind = kind;
        this.state = state;
    }
    @Override
    public Object invoke() {
        // The return value for every branch except 24.
        Object a = Unit.INSTANCE;
        MutableState s1 = this.state;
        switch (kind) {
            default: {
                // Writes false, the same as kinds 1, 2, 8, 20 and 27.
                s1.setValue(Boolean.FALSE);
                
                return a;
            }
            
            case 28: {
                s1.setValue(Boolean.TRUE);
                
                return a;
            }
            
            case 27: {
                s1.setValue(Boolean.FALSE);
                
                return a;
            }
            
            case 26: {
                s1.setValue((Object)null);
                
                return a;
            }
            
            case 25: {
                s1.setValue(Boolean.TRUE);
                
                return a;
            }
            
            case 24: {
                // The state holds a nullable Function1. When set, it is called with true and then
                // with false. When null, nothing is called, but true is still returned.
                Function1 callback = (Function1)s1.getValue();
                if (callback != null) {
                    callback.invoke(Boolean.TRUE);
                    callback.invoke(Boolean.FALSE);
                }
                
                a = Boolean.TRUE;
                return a;
            }
            
            case 23: {
                MutableState levelState = Haptics.levelState;
                Haptics.playAmbientPulse();
                // The current value must be a CropFrame. Rotation stays in 0 to 3, so rotation 3
                // becomes (3 + 1) % 4 = 0, and the second argument is always 14.
                s1.setValue(new CropFrame((((CropFrame)s1.getValue()).rotation + 1) % 4, 14));
                
                return a;
            }
            
            case 22: {
                MutableState levelState = Haptics.levelState;
                Haptics.playAmbientPulse();
                // Replaces the state with a new single-element list holding Unit, after the pulse
                // haptic.
                s1.setValue(CollectionsKt.listOf(Unit.INSTANCE));
                
                return a;
            }
            
            case 21: {
                MutableState levelState = Haptics.levelState;
                // Plays the tap haptic, not the pulse used by kinds 7, 22 and 23, before setting
                // true.
                Haptics.playAmbientTap();
                s1.setValue(Boolean.TRUE);
                
                return a;
            }
            
            case 20: {
                s1.setValue(Boolean.FALSE);
                
                return a;
            }
            
            case 19: {
                // Delegates the change to NameScreens.popLast, which receives the state object
                // itself.
                NameScreens.popLast(s1);
                
                return a;
            }
            
            case 18: {
                // Kinds 15 to 18 read EditSpotScreenKt.ContentLocal before clearing, which makes
                // sure that class is initialised. The end result matches kinds 0 and 9 to 14.
                Lazy contentLocal = EditSpotScreenKt.ContentLocal;
                s1.setValue((Object)null);
                
                return a;
            }
            
            case 17: {
                Lazy contentLocal = EditSpotScreenKt.ContentLocal;
                s1.setValue((Object)null);
                
                return a;
            }
            
            case 16: {
                Lazy contentLocal = EditSpotScreenKt.ContentLocal;
                s1.setValue((Object)null);
                
                return a;
            }
            
            case 15: {
                Lazy contentLocal = EditSpotScreenKt.ContentLocal;
                s1.setValue((Object)null);
                
                return a;
            }
            
            case 14: {
                s1.setValue((Object)null);
                
                return a;
            }
            
            case 13: {
                s1.setValue((Object)null);
                
                return a;
            }
            
            case 12: {
                s1.setValue((Object)null);
                
                return a;
            }
            
            case 11: {
                s1.setValue((Object)null);
                
                return a;
            }
            
            case 10: {
                s1.setValue((Object)null);
                
                return a;
            }
            
            case 9: {
                s1.setValue((Object)null);
                
                return a;
            }
            
            case 8: {
                s1.setValue(Boolean.FALSE);
                
                return a;
            }
            
            case 7: {
                MutableState levelState = Haptics.levelState;
                // Kind 7 plays the pulse haptic before setting true; kinds 3, 5, 6, 25 and 28 set
                // true with no haptic.
                Haptics.playAmbientPulse();
                s1.setValue(Boolean.TRUE);
                
                return a;
            }
            
            case 6: {
                s1.setValue(Boolean.TRUE);
                
                return a;
            }
            
            case 5: {
                s1.setValue(Boolean.TRUE);
                
                return a;
            }
            
            case 4: {
                // The state must hold a Number. The value is read as an int, incremented and
                // written back as an Integer, so 2 becomes 3 and Integer.MAX_VALUE wraps to
                // Integer.MIN_VALUE.
                s1.setValue(((Number)s1.getValue()).intValue() + 1);
                
                return a;
            }
            
            case 3: {
                s1.setValue(Boolean.TRUE);
                
                return a;
            }
            
            case 2: {
                s1.setValue(Boolean.FALSE);
                
                return a;
            }
            
            case 1: {
                s1.setValue(Boolean.FALSE);
                
                return a;
            }
            
            case 0: {
                s1.setValue((Object)null);
                
                return a;
            }
        }
    }
}
