package app.ui2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.ArrayList;

/**
 * Loads the feedback draft images from the "feedback_draft" folder in the cache dir, one file per
 * index, and returns only the ones that decode.
 */
public final class DraftBitmapLoader extends D4.j_2 implements K4.e_2 {
    @Override
    public final B4.d_2 create(Object obj, B4.d_2 continuation) {
        return new DraftBitmapLoader(2, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((DraftBitmapLoader) create((T4.v_2) coroutineScope, (B4.d_2) continuation)).invokeSuspend(x4.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        q3.a_2.W(obj);
        P4.b_2 range = H2.f_2.M(0, 3);
        ArrayList arrayList = new ArrayList<>();
        P4.c_2 it = range.iterator();
        while (it.O) {
            int index = it.a();
            File file = new File(new File(AppContext.getContext().getCacheDir(), "feedback_draft"), androidx.fragment.app.B0_2.h(index, ".jpg"));
            Object decoded = null;
            // A missing index is skipped and the loop continues, so gaps in the numbering are
            // fine.
            if (file.exists()) {
                Object result;
                try {
                    result = BitmapFactory.decodeFile(file.getPath());
                } catch (Throwable e) {
                    result = q3.a_2.s(e);
                }
                // A failed decode leaves the bitmap null
                if (!(result instanceof x4.i_2)) {
                    decoded = result;
                }
            }
            Bitmap bitmap = (Bitmap) decoded;
            // BitmapFactory.decodeFile returns null for unreadable or non-image files; those are
            // dropped, so the list may be empty.
            if (bitmap != null) {
                arrayList.add(bitmap);
            }
        }
        return arrayList;
    }

    public DraftBitmapLoader(int arity, B4.d_2 continuation) {
        super(arity, continuation);
    }
}
