/*
 * Restart callback that redraws the shader background composable with the RuntimeShader, start
 * position and ShaderParams captured at construction. The composer comes from the first argument;
 * the second must be an Integer but is not otherwise read.
 */
package app.ui2;

import android.graphics.RuntimeShader;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShaderDrawAction implements Function2 {
    public final RuntimeShader shader;
    public final float startX;
    public final float startY;
    /**
     * Passed unchanged to ShaderBackground on every replay, so each redraw reuses the same shader
     * and uniforms objects.
     */
    public final ShaderParams uniforms;

    public ShaderDrawAction(final RuntimeShader shader, final float startX, final float startY, final ShaderParams uniforms, final int n) {
        this.shader = shader;
        this.startX = startX;
        this.startY = startY;
        this.uniforms = uniforms;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer) o;
        ((Integer) o2).getClass();
        final RuntimeShader shader = this.shader;
        final float startX = this.startX;
        final float startY = this.startY;
        final ShaderParams uniforms = this.uniforms;
        // The value handed to updateChangedFlags is fixed at 1 here, whatever n was passed to the
        // constructor.
        final int c0 = RecomposeScopeImplKt.updateChangedFlags(1);
        GameScreens3.ShaderBackground(shader, startX, startY, uniforms, composer, c0);
        return Unit.INSTANCE;
    }
}
