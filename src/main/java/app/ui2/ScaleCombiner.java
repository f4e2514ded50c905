/*
 * Gesture-style callback that applies a scale factor to shared Compose state. Only the third
 * argument is used: a factor other than exactly 1 is multiplied by the current scaleSource value
 * and handed, along with the base, output and target states, to interpolateAndApply.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;

public final class ScaleCombiner implements Function4 {
    public final MutableState scaleSource;
    public final MutableState baseState;
    public final MutableState outputState;
    public final MutableState targetState;

    public ScaleCombiner(final MutableState scaleSource, final MutableState baseState, final MutableState outputState, final MutableState targetState) {
        this.scaleSource = scaleSource;
        this.baseState = baseState;
        this.outputState = outputState;
        this.targetState = targetState;
    }

    @Override
    public final Object invoke(final Object o, final Object o2, final Object o3, final Object o4) {
        final Offset floatPair = (Offset) o;
        final Offset floatPair2 = (Offset) o2;
        float floatValue = (Float) o3;
        ((Float) o4).getClass();
        // A factor of exactly 1.0 skips the update entirely; otherwise factor 1.2 with scaleSource
        // holding 2.0 passes 2.4, for example. scaleSource must hold a Number.
        if (floatValue != 1.0f) {
            floatValue *= ((Number) this.scaleSource.getValue()).floatValue();
            final MutableState u_ = this.baseState;
            final MutableState u_2 = this.outputState;
            final MutableState u_3 = this.targetState;
            final MutableState u_4 = this.scaleSource;
            GameScreensKt.interpolateAndApply(u_, u_2, u_3, u_4, floatValue);
        }
        return Unit.INSTANCE;
    }
}
