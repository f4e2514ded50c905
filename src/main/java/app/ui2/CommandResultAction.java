package app.ui2;

import android.os.SystemClock;
import android.view.View;

import java.util.List;
import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class CommandResultAction implements Function0 {
    public final SnapshotStateList $points;
    public final SnapshotStateList $withArrows;
    public final List seedCopy;
    public final List $seed;
    public final View $yellow;
    public final CoroutineScope $scope;
    public final MutableLongState $serverClock;
    public final MutableIntState $tick;
    public final GameViewModel $model;
    public final MutableState $waiting;
    public final MutableState $waitingMax;
    public final SnapshotStateList $withQuests;
    public final boolean $noGo;
    public final long $timeout;
    public final MutableState $wide;
    public final Portal $warmth;
    public final MutableState $shakeDone;
    public final MutableState $yellowBack;
    public final MutableState $withPatternH;
    public final MutableState $withRoad;
    public final MutableState $mismatch;
    public final Animatable $offset;

    public CommandResultAction(SnapshotStateList ml, SnapshotStateList ml2, List seedCopy,
                               List yp, View yellow, CoroutineScope su, MutableLongState es, MutableIntState col,
                               GameViewModel gv, MutableState col2, MutableState col3, SnapshotStateList ml3,
                               boolean noGo, long timeout, MutableState col4, Portal warmth, MutableState col5,
                               MutableState col6, MutableState col7, MutableState color, MutableState intState,
                               Animatable offset) {
        this.$points = ml;
        this.$withArrows = ml2;
        this.seedCopy = seedCopy;
        this.$seed = yp;
        this.$yellow = yellow;
        this.$scope = su;
        this.$serverClock = es;
        this.$tick = col;
        this.$model = gv;
        this.$waiting = col2;
        this.$waitingMax = col3;
        this.$withQuests = ml3;
        this.$noGo = noGo;
        this.$timeout = timeout;
        this.$wide = col4;
        this.$warmth = warmth;
        this.$shakeDone = col5;
        this.$yellowBack = col6;
        this.$withPatternH = col7;
        this.$withRoad = color;
        this.$mismatch = intState;
        this.$offset = offset;
    }

    @Override
    public final Object invoke() {
        SnapshotStateList ml = this.$points;
        // list is taken from ml before clear(), and the branches below rely on it holding the
        // finished stroke.
        java.util.List list = ml.toList();
        ml.clear();
        int size = list.size();
        SnapshotStateList ml2 = this.$withArrows;
        CoroutineScope su = this.$scope;
        SnapshotStateList ml3 = this.$withQuests;
        Portal vx = this.$warmth;
        MutableState yellowBack = this.$yellowBack;
        View view = this.$yellow;
        MutableLongState es = this.$serverClock;
        MutableIntState col4 = this.$tick;
        GameViewModel gv = this.$model;
        MutableState col2 = this.$waiting;
        MutableState col3 = this.$waitingMax;
        boolean noGo = this.$noGo;
        long timeout = this.$timeout;
        MutableState col = this.$wide;
        MutableState col6 = this.$shakeDone;
        // Fewer than two points is not a glyph; retry once the server delay has passed
        if (size < 2) {
            // The retry delay in seconds is the time remaining until es.h() and is never negative.
            // For example, h 5000 ms ahead gives 5.0, and a past value gives 0.
            GameScreens3.scheduleTimedRetry(su, col4, es, gv, ml, col2, col3, ml2, ml3, noGo, timeout, col, view, vx, col6, yellowBack,
                    Math.max(0.0d, (es.getLongValue() - SystemClock.elapsedRealtime()) / 1000.0d));
        } else {
            // An accepted stroke is appended to ml2 and shown as the current pattern, with the
            // road state cleared, before matching.
            ml2.add(list);
            this.$withPatternH.setValue(list);
            this.$withRoad.setValue(null);
            List patterns = PatternUtils.knownPatterns;
            CommandGlyph match = PatternUtils.findMatchingLevel(list, this.seedCopy, this.$seed);
            MutableState mismatch = this.$mismatch;
            // A match clears the mismatch flag, plays the success haptic and starts the report
            // load.
            if (match != null) {
                mismatch.setValue(Boolean.FALSE);
                MutableState ms = Haptics.levelState;
                Haptics.playGlyph(true);
                GameScreens3.launchReportLoad(ml2, ml3, noGo, timeout, su, col2, col4, col, gv, view, vx, col6, yellowBack, col3);
            } else {
                // No match sets mismatch, announces the localized text for accessibility, shakes
                // the offset and retries after a fixed 1.1 seconds.
                mismatch.setValue(Boolean.TRUE);
                MutableState ms = Haptics.levelState;
                Haptics.playGlyph(false);
                Messages messages = Messages.INSTANCE;
                view.announceForAccessibility(LocalizedText.localize("\u041d\u0415 \u041f\u041e\u0425\u041e\u0416\u0415 \u041d\u0418 \u041d\u0410 \u041e\u0414\u041d\u0423 \u041a\u041e\u041c\u0410\u041d\u0414\u0423",
                        "THAT'S NOT A COMMAND"));
                BuildersKt.launch(su, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShakeOffsetJob(this.$offset, null));
                GameScreens3.scheduleTimedRetry(su, col4, es, gv, ml, col2, col3, ml2, ml3, noGo, timeout, col, view, vx, col6, yellowBack, 1.1d);
            }
        }
        return Unit.INSTANCE;
    }
}
