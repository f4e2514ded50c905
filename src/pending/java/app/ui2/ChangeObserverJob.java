package app.ui2;

import java.util.List;

/**
 * Runs ConstrainedPanel.dismissNow once, only when the two values differ.
 */
public final class ChangeObserverJob extends D4.j_2 implements K4.e_2 {
    public final int oldValue;
    public final int newValue;
    public final Y4.d_2 scope;
    public final K4.c_2 callback;
    public final K4.a_2 action;
    public final List items;
    public final float threshold;
    public final s0.U_2 stateA;
    public final s0.U_2 stateB;
    public final W.c_2 observerA;
    public final W.c_2 observerB;
    public final W.U_2 animator;
    public final s0.Z_2 intState;

    /**
     * The callback parameter precedes scope here, while create passes them in field order. Keep
     * both in step when adding fields.
     */
    public ChangeObserverJob(int i, int i2, K4.c_2 function1, Y4.d_2 locationScope, s0.U_2 mutableState, s0.U_2 mutableState2, W.c_2 animatable, W.c_2 animatable2, K4.a_2 function0, List list, float f2, W.U_2 animationSpec, s0.Z_2 mutableIntState, B4.d_2 continuation) {
        super(2, continuation);
        this.oldValue = i;
        this.newValue = i2;
        this.callback = function1;
        this.scope = locationScope;
        this.stateA = mutableState;
        this.stateB = mutableState2;
        this.observerA = animatable;
        this.observerB = animatable2;
        this.action = function0;
        this.items = list;
        this.threshold = f2;
        this.animator = animationSpec;
        this.intState = mutableIntState;
    }

    @Override
    public final B4.d_2 create(Object obj, B4.d_2 continuation) {
        // Copies every field, so a new field must also be added here and to the constructor.
        return new ChangeObserverJob(this.oldValue, this.newValue, this.callback, this.scope, this.stateA, this.stateB, this.observerA, this.observerB, this.action, this.items, this.threshold, this.animator, this.intState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The copy runs synchronously on the calling thread, and unit is returned regardless.
        ChangeObserverJob job = (ChangeObserverJob) create((T4.v_2) obj, (B4.d_2) obj2);
        x4.n_2 unit = x4.n_2.a;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        q3.a_2.W(obj);
        // Equal values leave all states and animations untouched.
        if (this.oldValue != this.newValue) {
            ConstrainedPanel.dismissNow(this.threshold, this.action, this.callback, this.observerA, this.observerB, this.animator, this.scope, this.items, this.stateA, this.stateB, this.intState);
        }
        return x4.n_2.a;
    }
}
