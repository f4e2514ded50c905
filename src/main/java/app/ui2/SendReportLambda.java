package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * A recompose callback that stores every argument of EditSpotScreenKt.ReplyComposer and repeats
 * that call with the Composer it is given. The second invoke argument is ignored.
 */
public final class SendReportLambda implements Function2 {

    public final Function0 onCancel;
    public final String token;
    public final List photos;
    public final String comment;
    public final boolean isDraft;
    public final Function1 onDone;
    public final int flags;
    public final String spotId;
    public final int rating;
    public final int mask;
    public final boolean isPublic;

    /**
     * The constructor parameters follow the ReplyComposer argument order used in invoke, though
     * the fields are assigned in a different order. Both must change together if an argument is
     * added.
     */
    public SendReportLambda(String spotId, List photos, String comment, boolean isPublic, boolean isDraft, Function0 onCancel, String token, int rating, Function1 onDone, int flags, int mask) {
        this.onCancel = onCancel;
        this.comment = comment;
        this.token = token;
        this.onDone = onDone;
        this.isPublic = isPublic;
        this.spotId = spotId;
        this.isDraft = isDraft;
        this.flags = flags;
        this.rating = rating;
        this.mask = mask;
        this.photos = photos;
    }

    public final Object invoke(Object obj, Object obj2) {
        // flags | 1 sets the lowest bit before updateChangedFlags. mask goes through untouched as
        // the last argument.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        EditSpotScreenKt.ReplyComposer(this.spotId, this.photos, this.comment, this.isPublic, this.isDraft, this.onCancel, this.token, this.rating, this.onDone, (Composer) obj, $changed, this.mask);
        return Unit.INSTANCE;
    }
}
