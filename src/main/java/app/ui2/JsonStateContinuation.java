/*
 * Continuation object for GameViewModel.submitGlyphDrawing. Its fields keep that method's values
 * between suspensions. Resuming stores the result, sets the top bit of label and calls
 * submitGlyphDrawing again with this object as its continuation.
 */
package app.ui2;

import org.json.JSONObject;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class JsonStateContinuation extends ContinuationImpl {
    public GameViewModel L$0;
    public GlyphSession L$1;
    public GlyphPhases L$2;
    public JSONObject L$3;
    public long J$0;
    public long J$1;
    public long J$2;
    public long J$3;
    public int I$0;
    public Object result;
    public int label;
    public final GameViewModel this$0;

    public JsonStateContinuation(GameViewModel gameViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = gameViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.submitGlyphDrawing(null, null, 0L, this);
    }
}
