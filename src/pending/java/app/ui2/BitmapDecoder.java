package app.ui2;

import android.graphics.BitmapFactory;

public final class BitmapDecoder extends D4.j_2 implements K4.e_2 {
    public final String path;
    public Object scope;

    public BitmapDecoder(String str, B4.d_2 continuation) {
        super(2, continuation);
        this.path = str;
    }

    @Override
    public final B4.d_2 create(Object object, B4.d_2 continuation) {
        BitmapDecoder decoder = new BitmapDecoder(this.path, continuation);
        decoder.scope = object;
        return decoder;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((BitmapDecoder) create((T4.v_2) object, (B4.d_2) object2)).invokeSuspend(x4.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        q3.a_2.W(object);
        T4.v_2 coroutineScope = (T4.v_2) this.scope;
        String str = this.path;
        Object obj;
        try {
            SubmitQueue submitQueueInstance = SubmitQueue.INSTANCE;
            String path = SubmitQueue.photoFile(str).getPath();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decode at 1/8 resolution
            options.inSampleSize = 8;
            // Each side shrinks by 8, so 4000 by 3000 becomes 500 by 375. decodeFile returns null
            // if the file cannot be decoded.
            obj = BitmapFactory.decodeFile(path, options);
        } catch (Throwable e) {
            obj = q3.a_2.s(e);
        }
        return ((obj instanceof x4.i_2) ? null : obj);
    }
}
