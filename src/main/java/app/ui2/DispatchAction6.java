/*
 * Packs three actions into one Function0, chosen by kind, which each constructor fixes: 0 for the
 * one taking a MutableState, 1 for the one taking an ItemBox, 2 for the one taking a PagerState.
 * argA, argB and count change meaning with kind, and invoke casts them back to what that
 * constructor stored. Kinds 0 and 2 launch a coroutine in scope and return Unit without waiting
 * for it. Kind 1 calls GameScreens.startPickerJob and returns a Boolean.
 */
package app.ui2;

import java.util.ArrayList;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class DispatchAction6 implements Function0 {
    public final int kind;
    public final CoroutineScope scope;
    public final Object argA;
    public final int count;
    public final Object argB;

    /**
     * iconColor is kept in count and later passed to LoadStringStateSuspend as its int argument.
     */
    public DispatchAction6(int iconColor, CoroutineScope scope, MutableState submittingState, GameViewModel repository) {
        this.kind = 0;
        this.scope = scope;
        this.argA = repository;
        this.count = iconColor;
        this.argB = submittingState;
    }

    public DispatchAction6(int count, CoroutineScope scope, GameViewModel repository, ItemBox item) {
        this.kind = 1;
        this.count = count;
        this.scope = scope;
        this.argA = repository;
        this.argB = item;
    }

    public DispatchAction6(CoroutineScope scope, androidx.compose.foundation.pager.PagerState runBitmap, ArrayList glyphOffsets, int fontSize) {
        this.kind = 2;
        this.scope = scope;
        this.argA = runBitmap;
        this.argB = glyphOffsets;
        this.count = fontSize;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                LoadStringStateSuspend loadTask = new LoadStringStateSuspend((GameViewModel) this.argA, this.count, (MutableState) this.argB, null);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, loadTask);
                return Unit.INSTANCE;
            case 1:
                boolean submitted;
                int i = this.count;
                // A zero or negative count starts nothing: count 0 returns false, while count 3
                // starts the job with -1 and returns true.
                if (i <= 0) {
                    submitted = false;
                } else {
                    CoroutineScope scope = this.scope;
                    GameViewModel repository = (GameViewModel) this.argA;
                    ItemBox item = (ItemBox) this.argB;
                    GameScreens.startPickerJob(scope, repository, item, -1);
                    submitted = true;
                }
                // Boxed to a Boolean here, while the other kinds return Unit.
                return submitted;
            // Also taken for any kind other than 0 and 1; the constructors only ever set 2 for
            // this branch.
            default:
                androidx.compose.foundation.pager.PagerState runBitmap = (androidx.compose.foundation.pager.PagerState) this.argA;
                ArrayList glyphOffsets = (ArrayList) this.argB;
                int fontSize = this.count;
                PrefetchTask prefetchTask = new PrefetchTask(runBitmap, glyphOffsets, fontSize, null);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, prefetchTask);
                return Unit.INSTANCE;
        }
    }
}
