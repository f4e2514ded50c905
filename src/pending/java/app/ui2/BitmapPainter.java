package app.ui2;

import android.graphics.Bitmap;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Composable body that shows the photo cropper only when a bitmap was captured.
 */
public final class BitmapPainter implements Function2 {
    public final Bitmap $bitmap;
    public final long $frameTime;
    public final BusyHolder $settings;
    public final s0.U_2 $stateA;
    public final s0.U_2 $stateB;
    public final s0.U_2 $stateC;
    public final s0.U_2 $stateD;

    public BitmapPainter(Bitmap bitmap, long j, BusyHolder busyHolder, s0.U_2 mutableState, s0.U_2 mutableState2, s0.U_2 mutableState3, s0.U_2 mutableState4) {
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
        s0.o_2 composer = (s0.o_2) o;
        // The body runs unless the low two bits of the flags equal 2 and composer.D() is true;
        // otherwise only composer.R() runs.
        if ((((Number) o1).intValue() & 3) != 2 || !composer.D()) {
            Bitmap bitmap = this.$bitmap;
            // A null bitmap draws nothing, but the call still returns Unit.
            if (bitmap != null) {
                ProfileScreens5 profileScreens5C0 = (ProfileScreens5) this.$stateA.getValue();
                long j = this.$frameTime;
                composer.X(605311930);
                Object objM = composer.M();
                // A callback is built only when composer.M() returns s0.l_2.a. It captures the
                // state holders rather than their values, so the cached instance stays usable.
                if (objM == s0.l_2.a) {
                    objM = new DispatchLambda(this.$stateB, this.$stateA, this.$stateC);
                    composer.h0(objM);
                }
                Function2 function2 = (Function2) objM;
                composer.q(false);
                composer.X(605314502);
                boolean zG = composer.g(this.$settings);
                BusyHolder busyHolder = this.$settings;
                s0.U_2 mutableState3 = this.$stateC;
                Object objM2 = composer.M();
                // This one is also rebuilt when composer.g($settings) is true, so the action gets
                // the current BusyHolder.
                if (zG || objM2 == s0.l_2.a) {
                    objM2 = new DismissAction(busyHolder, mutableState3, 1);
                    composer.h0(objM2);
                }
                Function0 function0 = (Function0) objM2;
                composer.q(false);
                composer.X(605316508);
                s0.U_2 mutableState32 = this.$stateC;
                s0.U_2 mutableState = this.$stateB;
                s0.U_2 mutableState2 = this.$stateD;
                Object objM3 = composer.M();
                if (objM3 == s0.l_2.a) {
                    objM3 = new ToggleAction2(mutableState32, mutableState, mutableState2, 3);
                    composer.h0(objM3);
                }
                Function0 function02 = (Function0) objM3;
                composer.q(false);
                Bitmap bitmapC0 = (Bitmap) this.$stateB.getValue();
                // preserve is true only when $stateB holds no bitmap and ExifData.instance exists
                // with preserveOriginal set. A null instance gives false.
                boolean preserve;
                if (bitmapC0 == null) {
                    ExifData u2 = ExifData.instance;
                    preserve = u2 != null && u2.preserveOriginal;
                } else {
                    preserve = false;
                }
                GameScreens.showPhotoCropper(bitmap, profileScreens5C0, j, function2, function0, function02, preserve, composer, 199680);
            }
            return Unit.INSTANCE;
        }
        composer.R();
        return Unit.INSTANCE;
    }
}
