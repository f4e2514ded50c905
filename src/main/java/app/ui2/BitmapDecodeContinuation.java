/*
 * Suspension frame for PinController.loadPhotoBytes: its fields hold the label and saved locals,
 * and invokeSuspend stores the resumed value, then re-enters that function with this frame.
 */
package app.ui2;

import android.graphics.Bitmap;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BitmapDecodeContinuation extends ContinuationImpl {

    public final PinController controller;

    public PinController uploadManager;

    public Object input;

    public int decision;

    public Bitmap RequestBody;

    public BitmapDecodeContinuation(PinController bitmapUtils, ContinuationImpl continuation) {
        super(continuation);
        this.controller = bitmapUtils;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        this.input = input;
        // Sign bit marks the state machine as resumed.
        this.decision |= Integer.MIN_VALUE;
        PinController bitmapUtils = this.controller;
        // The function receives this frame, whose saved fields rather than the null argument carry
        // the state of the resumed call.
        return PinController.loadPhotoBytes(bitmapUtils, null, this);
    }
}
