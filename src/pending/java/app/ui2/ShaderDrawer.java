/*
 * Draw callback that loads per-frame values into a RuntimeShader, including density, time, level,
 * background color and optional wind data, and then draws with a stored brush. Every shader setter
 * runs before the single draw call.
 */
package app.ui2;

import android.graphics.RuntimeShader;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.graphics.drawscope.DrawScope;

public final class ShaderDrawer implements Function1 {
    public final RuntimeShader shader;
    public final float density;
    public final float time;
    public final float level;
    public final long background;
    public final WindParams wind;
    public final L0.T_2 brush;

    public ShaderDrawer(RuntimeShader runtimeShader, float density, float time, float level, long background, WindParams wind, L0.T_2 brush) {
        this.shader = runtimeShader;
        this.density = density;
        this.time = time;
        this.level = level;
        this.background = background;
        this.wind = wind;
        this.brush = brush;
    }

    public final Object invoke(Object obj) {
        RuntimeShader runtimeShader = this.shader;
        DrawScope drawScope = (DrawScope) obj;
        float width = p2.a_2.b(drawScope, "$this$Canvas");
        // Both size values are divided by density, so 800 with density 2.0 becomes 400; the second
        // value is the low 32 bits of the long from DrawScopeJ.d(), read as a float.
        L3.a_2.v(runtimeShader, width / this.density, Float.intBitsToFloat((int) (new DrawScopeJ(drawScope).d() & 4294967295L)) / this.density);
        IntentShaderHelpers.setDpr(runtimeShader, this.density);
        IntentShaderHelpers.setTime(runtimeShader, this.time);
        IntentShaderHelpers.setLevel(runtimeShader, this.level);
        long color = this.background;
        // The packed background color is split into three float arguments by separate calls.
        IntentShaderHelpers.setBackground(runtimeShader, L0.x.i(color), L0.x.h(color), L0.x.f(color));
        WindParams params = this.wind;
        float[] offsets;
        if (params != null) {
            offsets = params.offsets;
        } else {
            offsets = null;
        }
        // Without wind params the wind defaults are 0, 1, 0 and 0, and both offset groups are all
        // zero.
        IntentShaderHelpers.setWind(runtimeShader, params != null ? params.wind0 : 0.0f, params != null ? params.wind1 : 1.0f, params != null ? params.wind2 : 0.0f, params != null ? params.wind3 : 0.0f);
        // A non-null offsets array must hold at least six values, since indexes 0 to 5 are read; a
        // null array gives zeros.
        IntentShaderHelpers.setOffsetA(runtimeShader, offsets != null ? offsets[0] : 0.0f, offsets != null ? offsets[1] : 0.0f, offsets != null ? offsets[2] : 0.0f, offsets != null ? offsets[3] : 0.0f);
        IntentShaderHelpers.setOffsetB(runtimeShader, offsets != null ? offsets[4] : 0.0f, offsets != null ? offsets[5] : 0.0f);
        N0.d_2.F(drawScope, this.brush, 0L, 0L, 0.0f, null, 0, 126);
        return Unit.INSTANCE;
    }
}
