package app.ui2;

public final class DrawLambda implements K4.a_2 {
    public final X0.c_2 frameSink;
    public final W.c_2 animatable;
    public final float start;
    public final float end;
    public final Y4.d_2 locationScope;
    public final s0.U_2 state;
    public final K4.a_2 callback;

    public DrawLambda(X0.c_2 frameSink, W.c_2 animatable, float f, float f2, Y4.d_2 locationScope, s0.U_2 mutableState, K4.a_2 function0) {
        this.frameSink = frameSink;
        this.animatable = animatable;
        this.start = f;
        this.end = f2;
        this.locationScope = locationScope;
        this.state = mutableState;
        this.callback = function0;
    }

    @Override
    public final Object invoke() {
        X0.c_2 frameSink = this.frameSink;
        // Throws at once if frameSink is null.
        frameSink.getClass();
        // The size is taken from frameSink with both arguments at Float.MAX_VALUE. It is then
        // passed to checkCollapse together with the start and end bounds.
        float size = x1.o_2.c(frameSink.b(a.a_2.e(Float.MAX_VALUE, Float.MAX_VALUE)));
        OnAirPanel.checkCollapse(this.animatable, this.start, this.end, this.locationScope, this.state, this.callback, size);
        return x4.n_2.a;
    }
}
