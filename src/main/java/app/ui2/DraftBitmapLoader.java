/*
 * Suspend lambda that reads up to three draft images, 0.jpg, 1.jpg and 2.jpg, from the
 * feedback_draft folder under the app cache directory and returns the decoded bitmaps in index
 * order. Missing files, thrown decode errors and null decodes are dropped, so the list holds zero
 * to three entries. create builds a fresh instance and invoke runs its invokeSuspend at once; the
 * body never suspends.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.ArrayList;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.IntIterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.CoroutineScope;

public final class DraftBitmapLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DraftBitmapLoader(2, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((DraftBitmapLoader) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // until(0, 3) excludes 3, giving indices 0, 1 and 2.
        IntRange range = RangesKt.until(0, 3);
        ArrayList arrayList = new ArrayList<>();
        IntIterator it = range.iterator();
        while (it.hasNext()) {
            int index = it.nextInt();
            File file = new File(new File(AppContext.getContext().getCacheDir(), "feedback_draft"), index + ".jpg");
            Object decoded = null;
            if (file.exists()) {
                Object result;
                try {
                    // Anything thrown here is caught and turned into a Result.Failure instead of
                    // escaping the loop; decodeFile itself returns null for data it cannot decode.
                    result = BitmapFactory.decodeFile(file.getPath());
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }
                // A failed decode leaves the bitmap null
                if (!(result instanceof Result.Failure)) {
                    decoded = result;
                }
            }
            Bitmap bitmap = (Bitmap) decoded;
            // Null bitmaps never reach the list, so a missing 1.jpg just shortens the result to
            // the bitmaps from 0.jpg and 2.jpg.
            if (bitmap != null) {
                arrayList.add(bitmap);
            }
        }
        return arrayList;
    }

    public DraftBitmapLoader(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
