package app.ui2;

import android.graphics.RuntimeShader;

public final class ShaderDrawAction implements K4.e_2 {
    public final RuntimeShader shader;
    public final float startX;
    public final float startY;
    public final ShaderParams uniforms;

    public ShaderDrawAction(final RuntimeShader shader, final float startX, final float startY, final ShaderParams uniforms, final int n) {
        this.shader = shader;
        this.startX = startX;
        this.startY = startY;
        this.uniforms = uniforms;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final s0.o_2 composer = (s0.o_2) o;
        ((Integer) o2).getClass();
        final RuntimeShader shader = this.shader;
        final float startX = this.startX;
        final float startY = this.startY;
        final ShaderParams uniforms = this.uniforms;
        // The value handed to s0.d_2.c0 is fixed at 1 here, whatever n was passed to the
        // constructor.
        final int c0 = s0.d_2.c0(1);
        GameScreens3.ShaderBackground(shader, startX, startY, uniforms, composer, c0);
        return x4.n_2.a;
    }
}
