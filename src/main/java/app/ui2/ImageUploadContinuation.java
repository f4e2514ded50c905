/*
 * Suspension frame for ApiClient.uploadImage. Its fields hold the values uploadImage keeps between
 * suspension points. When invokeSuspend resumes, it stores the result, sets the sign bit of state
 * and calls uploadImage again with null arguments and this frame. The frame's fields carry
 * everything needed to continue.
 */
package app.ui2;

import org.json.JSONObject;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ImageUploadContinuation extends ContinuationImpl {
    public byte[] bytes;
    public Function2 callback;
    public Function1 listener;
    public String name;
    public String path;
    public String type;
    public String token;
    public String url;
    public JSONObject json;
    public int width;
    public int height;
    public int state;
    public Object result;
    public final ApiClient owner;

    public ImageUploadContinuation(ApiClient owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        result = object;
        state |= Integer.MIN_VALUE;
        return owner.uploadImage(null, null, null, null, null, null, this);
    }
}
