package app.ui2;

import android.os.SystemClock;
import android.view.View;

import java.util.List;

public final class CommandResultAction implements K4.a_2 {
    public final C0.w_2 $points;
    public final C0.w_2 $withArrows;
    public final List seedCopy;
    public final List $seed;
    public final View $yellow;
    public final Y4.d_2 $scope;
    public final s0.a0_2 $serverClock;
    public final s0.Z_2 $tick;
    public final GameViewModel $model;
    public final s0.U_2 $waiting;
    public final s0.U_2 $waitingMax;
    public final C0.w_2 $withQuests;
    public final boolean $noGo;
    public final long $timeout;
    public final s0.U_2 $wide;
    public final Warmth $warmth;
    public final s0.U_2 $shakeDone;
    public final s0.U_2 $yellowBack;
    public final s0.U_2 $withPatternH;
    public final s0.U_2 $withRoad;
    public final s0.U_2 $mismatch;
    public final W.c_2 $offset;

    public CommandResultAction(C0.w_2 ml, C0.w_2 ml2, List seedCopy,
                               List yp, View yellow, Y4.d_2 su, s0.a0_2 es, s0.Z_2 col,
                               GameViewModel gv, s0.U_2 col2, s0.U_2 col3, C0.w_2 ml3,
                               boolean noGo, long timeout, s0.U_2 col4, Warmth warmth, s0.U_2 col5,
                               s0.U_2 col6, s0.U_2 col7, s0.U_2 color, s0.U_2 intState,
                               W.c_2 offset) {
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
        C0.w_2 ml = this.$points;
        // list is taken from ml before clear(), and the branches below rely on it holding the
        // finished stroke.
        w0.b_2 list = ml.g().c;
        ml.clear();
        int size = ((y4.a_2) list).a();
        C0.w_2 ml2 = this.$withArrows;
        Y4.d_2 su = this.$scope;
        C0.w_2 ml3 = this.$withQuests;
        Warmth vx = this.$warmth;
        s0.U_2 yellowBack = this.$yellowBack;
        View view = this.$yellow;
        s0.a0_2 es = this.$serverClock;
        s0.Z_2 col4 = this.$tick;
        GameViewModel gv = this.$model;
        s0.U_2 col2 = this.$waiting;
        s0.U_2 col3 = this.$waitingMax;
        boolean noGo = this.$noGo;
        long timeout = this.$timeout;
        s0.U_2 col = this.$wide;
        s0.U_2 col6 = this.$shakeDone;
        // Fewer than two points is not a glyph; retry once the server delay has passed
        if (size < 2) {
            // The retry delay in seconds is the time remaining until es.h() and is never negative.
            // For example, h 5000 ms ahead gives 5.0, and a past value gives 0.
            GameScreens3.scheduleTimedRetry(su, col4, es, gv, ml, col2, col3, ml2, ml3, noGo, timeout, col, view, vx, col6, yellowBack,
                    Math.max(0.0d, (es.h() - SystemClock.elapsedRealtime()) / 1000.0d));
        } else {
            // An accepted stroke is appended to ml2 and shown as the current pattern, with the
            // road state cleared, before matching.
            ml2.add(list);
            this.$withPatternH.setValue(list);
            this.$withRoad.setValue(null);
            List patterns = PatternUtils.knownPatterns;
            PatternMatch match = PatternUtils.findMatchingLevel(list, this.seedCopy, this.$seed);
            s0.U_2 mismatch = this.$mismatch;
            // A match clears the mismatch flag, plays the success haptic and starts the report
            // load.
            if (match != null) {
                mismatch.setValue(Boolean.FALSE);
                s0.c0_2 ms = Haptics.levelState;
                Haptics.playGlyph(true);
                GameScreens3.launchReportLoad(ml2, ml3, noGo, timeout, su, col2, col4, col, gv, view, vx, col6, yellowBack, col3);
            } else {
                // No match sets mismatch, announces the localized text for accessibility, shakes
                // the offset and retries after a fixed 1.1 seconds.
                mismatch.setValue(Boolean.TRUE);
                s0.c0_2 ms = Haptics.levelState;
                Haptics.playGlyph(false);
                Messages messages = Messages.INSTANCE;
                view.announceForAccessibility(LocalizedText.localize("\u041d\u0415 \u041f\u041e\u0425\u041e\u0416\u0415 \u041d\u0418 \u041d\u0410 \u041e\u0414\u041d\u0423 \u041a\u041e\u041c\u0410\u041d\u0414\u0423",
                        "THAT'S NOT A COMMAND"));
                T4.x.q(su, null, null, new ShakeOffsetJob(this.$offset, null), 3);
                GameScreens3.scheduleTimedRetry(su, col4, es, gv, ml, col2, col3, ml2, ml3, noGo, timeout, col, view, vx, col6, yellowBack, 1.1d);
            }
        }
        return x4.n_2.a;
    }
}
