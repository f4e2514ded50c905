package app.ui2;

import androidx.compose.runtime.MutableState;
import app.ui2.AcJavaFields.GameTheme;
import app.ui2.AcJavaFields.ThemeColors;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/**
 * A click handler that does nothing while busy holds true. When enabled is true, it plays a
 * rejection haptic and passes a message built from lat and lon, the current theme's timestamp and
 * 2200L to map.recordPlace. Otherwise it sets busy to true and launches ResetAndInvokeCoroutine on
 * scope with map, repo, onDone and the busy state.
 */
public final class ToggleAction3 implements Function0 {
    public final boolean enabled;
    public final GameViewModel map;
    public final int lat;
    public final MutableState busy;
    public final int lon;
    public final CoroutineScope scope;
    public final Pile repo;
    public final Function0 onDone;

    public ToggleAction3(boolean enabled, GameViewModel map, int lat, int lon,
                         CoroutineScope scope, MutableState busy, Pile repo,
                         Function0 onDone) {
        this.enabled = enabled;
        this.map = map;
        this.lat = lat;
        this.lon = lon;
        this.scope = scope;
        this.busy = busy;
        this.repo = repo;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke() {
        MutableState busyState = busy;
        // This unboxing cast throws if busy holds null or a value that is not a Boolean.
        boolean isBusy = (boolean) busyState.getValue();
        if (!isBusy) {
            if (enabled) {
                Haptics.playRejected();
                String message = Strings.backpackSpaceMessage(lat, lon);
                GameTheme theme = ThemeColors.currentTheme();
                long id = theme.timestamp;
                map.recordPlace(message, id, 2200L);
            } else {
                // busy is set before the launch, so a second tap that comes before the coroutine
                // runs is ignored. The coroutine is handed the same busy state.
                busyState.setValue(true);
                ResetAndInvokeCoroutine coroutineBlock = new ResetAndInvokeCoroutine(map, repo, onDone, busyState, null);
                // With an empty context and DEFAULT start, the block is scheduled at once using
                // only scope's own context.
                BuildersKt.launch(
                        scope,
                        EmptyCoroutineContext.INSTANCE,
                        CoroutineStart.DEFAULT,
                        coroutineBlock
                );
            }
        }
        return Unit.INSTANCE;
    }
}
