/*
 * Composable body for the photo-cropping screen: when a bitmap is present it reads the current
 * crop frame, builds three remembered callbacks over the shared MutableStates, works out whether
 * the original should be preserved, and hands everything to GameScreens.showPhotoCropper. stateA,
 * stateB and stateC are captured by more than one callback, so changes made by one callback are
 * seen by the others on their next read. The replace groups must stay in this fixed order, because
 * remembered values are looked up by their position in the composition.
 */
package app.ui2;

import android.graphics.Bitmap;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

public final class BitmapPainter implements Function2 {
    public final Bitmap $bitmap;
    public final long $frameTime;
    public final BusyHolder $settings;
    public final MutableState $stateA;
    public final MutableState $stateB;
    public final MutableState $stateC;
    public final MutableState $stateD;

    public BitmapPainter(Bitmap bitmap, long j, BusyHolder busyHolder, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4) {
        this.$bitmap = bitmap;
        this.$frameTime = j;
        this.$settings = busyHolder;
        this.$stateA = mutableState;
        this.$stateB = mutableState2;
        this.$stateC = mutableState3;
        this.$stateD = mutableState4;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // The body runs unless the low two bits of the flags equal 2 and composer.getSkipping() is true;
        // otherwise only composer.skipToGroupEnd() runs.
        if ((((Number) o1).intValue() & 3) != 2 || !composer.getSkipping()) {
            Bitmap bitmap = this.$bitmap;
            // A null bitmap renders nothing at all, yet the group still counts as composed and
            // returns Unit rather than skipping.
            if (bitmap != null) {
                // The crop frame is read from stateA on every recomposition, so a callback that
                // writes stateA leads to a redraw with the new frame.
                CropFrame profileScreens5C0 = (CropFrame) this.$stateA.getValue();
                long j = this.$frameTime;
                // Each start/end pair brackets exactly one remembered slot; the distinct group
                // keys keep the three slots apart.
                composer.startReplaceGroup(605311930);
                Object objM = composer.rememberedValue();
                // A callback is built only when composer.rememberedValue() returns Composer.Empty. It captures the
                // state holders rather than their values, so the cached instance stays usable.
                if (objM == Composer.Companion.getEmpty()) {
                    objM = new DispatchLambda(this.$stateB, this.$stateA, this.$stateC);
                    composer.updateRememberedValue(objM);
                }
                Function2 function2 = (Function2) objM;
                composer.endReplaceGroup();
                composer.startReplaceGroup(605314502);
                boolean zG = composer.changed(this.$settings);
                BusyHolder busyHolder = this.$settings;
                MutableState mutableState3 = this.$stateC;
                Object objM2 = composer.rememberedValue();
                // This one is also rebuilt when composer.changed($settings) is true, so the action gets
                // the current BusyHolder.
                if (zG || objM2 == Composer.Companion.getEmpty()) {
                    objM2 = new DismissAction(busyHolder, mutableState3, 1);
                    composer.updateRememberedValue(objM2);
                }
                Function0 function0 = (Function0) objM2;
                composer.endReplaceGroup();
                composer.startReplaceGroup(605316508);
                MutableState mutableState32 = this.$stateC;
                MutableState mutableState = this.$stateB;
                MutableState mutableState2 = this.$stateD;
                Object objM3 = composer.rememberedValue();
                if (objM3 == Composer.Companion.getEmpty()) {
                    // The cache is never invalidated, because it holds only state holders and the
                    // trailing 3 is constant.
                    objM3 = new ToggleAction2(mutableState32, mutableState, mutableState2, 3);
                    composer.updateRememberedValue(objM3);
                }
                Function0 function02 = (Function0) objM3;
                composer.endReplaceGroup();
                // preserve is true only when stateB holds no bitmap and ExifData.instance exists
                // with preserveOriginal set. For example, stateB null with preserveOriginal true
                // gives true, and any bitmap in stateB gives false whatever the Exif data says.
                Bitmap bitmapC0 = (Bitmap) this.$stateB.getValue();
                boolean preserve;
                if (bitmapC0 == null) {
                    ExifData u2 = ExifData.instance;
                    preserve = u2 != null && u2.preserveOriginal;
                } else {
                    preserve = false;
                }
                // The trailing integer is passed through unchanged as the callee's flags argument.
                GameScreens.showPhotoCropper(bitmap, profileScreens5C0, j, function2, function0, function02, preserve, composer, 199680);
            }
            return Unit.INSTANCE;
        }
        composer.skipToGroupEnd();
        return Unit.INSTANCE;
    }
}
