/*
 * A coroutine body that turns a held byte array into a Bitmap and returns null instead of throwing
 * when decoding fails. create binds a fresh instance, sharing the same array, to the given scope.
 * invoke creates that instance and runs it at once.
 */
package app.ui2;

import android.graphics.BitmapFactory;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DecodeBitmapCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final byte[] fileBytes;

    public DecodeBitmapCoroutine(byte[] bArr, Continuation continuation) {
        super(2, continuation);
        this.fileBytes = bArr;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        DecodeBitmapCoroutine coroutine = new DecodeBitmapCoroutine(this.fileBytes, continuation);
        coroutine.scope = obj;
        return coroutine;
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((DecodeBitmapCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * There are no suspension points here, so the whole decode finishes in one call.
     */
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        byte[] fileBytes = this.fileBytes;

        Object result;
        try {
            result = BitmapFactory.decodeByteArray(fileBytes, 0, fileBytes.length);
        } catch (Throwable th) {
            // Any decode error is wrapped as a failure and mapped to null below. BitmapFactory can
            // also return null on its own for data it cannot read.
            result = ResultKt.createFailure(th);
        }

        return result instanceof Result.Failure ? null : result;
    }

}
