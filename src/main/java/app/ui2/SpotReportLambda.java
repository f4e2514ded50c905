package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * A recompose callback that stores every argument of GameScreens2.reportForm and repeats that call
 * with the Composer it is given. The second invoke argument is ignored.
 */
public final class SpotReportLambda implements Function2 {

    public final GameViewModel repo;
    public final String spotId;
    public final Function0 onCancel;
    public final List photos;
    public final Function3 onSuccess;
    public final Function1 onProgress;
    public final Function1 onDone;
    public final Function1 onError;
    public final String comment;
    public final int flags;
    public final int mask;

    /**
     * The parameters follow the reportForm argument order used in invoke, while the fields are
     * assigned in another order. A change to one needs the same change in the other, or callbacks
     * can be passed in swapped positions.
     */
    public SpotReportLambda(GameViewModel repo, String spotId, Function3 onSuccess, List photos, Function1 onProgress, Function1 onError, Function1 onDone, String comment, Function0 onCancel, int flags, int mask) {
        this.flags = flags;
        this.comment = comment;
        this.spotId = spotId;
        this.onCancel = onCancel;
        this.mask = mask;
        this.photos = photos;
        this.repo = repo;
        this.onProgress = onProgress;
        this.onError = onError;
        this.onSuccess = onSuccess;
        this.onDone = onDone;
    }

    public final Object invoke(Object obj, Object obj2) {
        // The lowest bit of flags is forced on before updateChangedFlags. mask is forwarded
        // unchanged.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        GameScreens2.reportForm(this.repo, this.spotId, this.onSuccess, this.photos, this.onProgress, this.onError, this.onDone, this.comment, this.onCancel, (Composer) obj, $changed, this.mask);
        return Unit.INSTANCE;
    }
}
