package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.graphics.vector.ImageVector;

/**
 * A recompose callback that stores every argument of GameScreens2.StatRow and repeats that call
 * with the Composer it is given. The second argument of invoke is ignored.
 */
public final class PhotoSyncLambda implements Function2 {

    public final String spotId;
    public final String label;
    public final int flags;
    public final ImageVector repo;
    public final long lastSyncMs;
    public final String caption;
    public final long timestampMs;
    public final String path;
    public final boolean force;
    public final boolean flag;
    public final int mask;

    /**
     * The fields are assigned in a different order from the parameters. invoke passes them back in
     * the parameter order, so a new parameter needs matching changes in the constructor, the
     * fields and the call.
     */
    public PhotoSyncLambda(ImageVector repo, String spotId, String path, String label, long timestampMs, boolean flag, String caption, long lastSyncMs, boolean force, int flags, int mask) {
        this.repo = repo;
        this.spotId = spotId;
        this.path = path;
        this.caption = caption;
        this.mask = mask;
        this.flag = flag;
        this.force = force;
        this.lastSyncMs = lastSyncMs;
        this.timestampMs = timestampMs;
        this.label = label;
        this.flags = flags;
    }

    public final Object invoke(Object obj, Object obj2) {
        // flags | 1 sets the lowest bit before updateChangedFlags. mask is passed through
        // unchanged as the last argument.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        GameScreens2.StatRow(this.repo, this.spotId, this.path, this.label, this.timestampMs, this.flag, this.caption, this.lastSyncMs, this.force, (Composer) obj, $changed, this.mask);
        return Unit.INSTANCE;
    }
}
