/*
 * A no-argument action whose kind chooses among four effects on a target: styling an activity's
 * system bars, locking a map pin, setting a MutableState to true, or changing the app language.
 * Each branch casts target to its own type and returns Unit.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.Window;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import ru.lanbeto.app.MainActivity;

public final class WindowAction implements Function0 {
    /**
     * 0 changes the language, 1 sets the state, 2 locks the pin, and any other value styles the
     * bars. That includes the 3 set by the activity constructor.
     */
    public final int kind;
    public final Object target;
    public final boolean flag;
    public WindowAction(MainActivity activity, boolean dark) {
        this.kind = 3;
        this.target = activity;
        this.flag = dark;
    }

    /**
     * General form; target must match the cast in the branch that kind selects.
     */
    public WindowAction(boolean flag, Object target, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.target = target;
    }
    
    @Override
    public Object invoke() {
        Object unit = Unit.INSTANCE;
        switch (this.kind) {
            default: {
                boolean dark = this.flag;
                MainActivity activity = (MainActivity)this.target;
                
                Window window = activity.getWindow();
                
                // All three SDK branches below build the controller the same way, from the window
                // and its decor view.
                window.getDecorView();
                androidx.core.view.WindowInsetsControllerCompat controller;
                
                int sdkInt = Build.VERSION.SDK_INT;
                if (sdkInt >= 35) {
                    controller = new androidx.core.view.WindowInsetsControllerCompat(window, window.getDecorView());
                    
                } else if (sdkInt >= 30) {
                    controller = new androidx.core.view.WindowInsetsControllerCompat(window, window.getDecorView());
                    
                } else {
                    controller = new androidx.core.view.WindowInsetsControllerCompat(window, window.getDecorView());
                }
                
                // The flag goes straight to both light-appearance setters, so true asks for dark
                // icons on both the status and navigation bars.
                controller.setAppearanceLightStatusBars(dark);
                controller.setAppearanceLightNavigationBars(dark);
                return unit;
            
            }
            
            case 2: {
                // The map is locked only when the flag is set and the pin has a sub-photo bitmap;
                // otherwise nothing changes.
                if (this.flag) {
                    PinController pin = (PinController)this.target;
                    Bitmap photo = pin.getPlaceSubPhotoBitmap();
                    if (photo != null) {
                        pin.setMapLocked(true);
                    }
                }
                
                return unit;
            }
            
            case 1: {
                // Only a true flag writes; false leaves the state as it was.
                if (this.flag) {
                    MutableState state = (MutableState)this.target;

                    state.setValue(Boolean.TRUE);
                }
                
                return unit;
            }
            
            case 0: {
                // The flag works in reverse here: the language is applied only when it is false,
                // after a haptic pulse.
                if (!this.flag) {
                    MutableState levelState = Haptics.levelState;
                    Haptics.playAmbientPulse();
                    MutableState languageState = AppLocale.languageState;
                    AppLanguage appLanguage = (AppLanguage)this.target;
                    
                    AppLocale.setAppLanguage(appLanguage);
                }
                
                return unit;
            }
        }
        
    }
}
