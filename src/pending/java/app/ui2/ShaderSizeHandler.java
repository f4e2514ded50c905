package app.ui2;

import B4.Continuation;
import D4.SuspendLambda;
import K4.Function2;
import T4.CoroutineScope;
import s0.MutableState;
import x4.Unit;

public final class ShaderSizeHandler extends SuspendLambda implements Function2 {
    public final int previous;
    public final int current;
    public final Y4.d_2 scope;
    public final MutableState firstState;
    public final W.c_2 firstAnimatable;
    public final W.c_2 secondAnimatable;
    public final MutableState secondState;

    public ShaderSizeHandler(int previous, int current, Y4.d_2 scope, MutableState firstState, W.c_2 firstAnimatable, W.c_2 secondAnimatable, MutableState secondState, Continuation continuation) {
        super(2, continuation);
        this.previous = previous;
        this.current = current;
        this.scope = scope;
        this.firstState = firstState;
        this.firstAnimatable = firstAnimatable;
        this.secondAnimatable = secondAnimatable;
        this.secondState = secondState;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        MutableState second = this.secondState;
        Y4.d_2 launchScope = this.scope;
        MutableState first = this.firstState;
        W.c_2 animatable = this.firstAnimatable;
        return new ShaderSizeHandler(this.previous, this.current, launchScope, first, animatable, this.secondAnimatable, second, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        ShaderSizeHandler handler = (ShaderSizeHandler) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        handler.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        q3.a_2.W(obj);
        if (this.previous != this.current) {
            DialogUi.launchOnce(this.scope, this.firstState, this.firstAnimatable, this.secondAnimatable, this.secondState, (Object) null);
        }
        return Unit.INSTANCE;
    }
}
