package app.ui2;

import android.content.Context;
import android.util.Rational;
import android.util.Size;
import android.view.OrientationEventListener;
import B.M0_2;
import B.Z_2;
import B.i0_2;
import z.y_2;

public final class OrientationListener extends OrientationEventListener {
    public final z.B_2 target;

    public OrientationListener(Context context, z.B_2 target) {
        super(context);
        this.target = target;
    }

    public final void onOrientationChanged(int i) {
        if (i != -1) {
            int rotation = i >= 45 && i < 135 ? 3 : (i < 135 || i >= 225) ? (i < 225 || i >= 315) ? 0 : 1 : 2;
            z.B_2 useCase = this.target;
            int previous = ((Z_2) useCase.f).u(0);
            int current = ((Z_2) useCase.f).u(-1);
            if (current == -1 || current != rotation) {
                M0_2 builder = useCase.j(useCase.e);
                y_2 configBuilder = (y_2) builder;
                Z_2 config = (Z_2) configBuilder.f();
                int configured = config.u(-1);
                if (configured == -1 || configured != rotation) {
                    switch (configBuilder.M) {
                        case 0:
                            configBuilder.N.v(Z_2.i, Integer.valueOf(rotation));
                            break;
                        default:
                            i0_2 options = configBuilder.N;
                            options.v(Z_2.i, Integer.valueOf(rotation));
                            options.v(Z_2.j, Integer.valueOf(rotation));
                            break;
                    }
                }
                if (!(configured == -1 || rotation == -1 || configured == rotation)) {
                    int configuredDegrees = l5.d_2.F(configured);
                    // A quarter turn swaps the target resolution's width and height
                    if (Math.abs(l5.d_2.F(rotation) - configuredDegrees) % 180 == 90) {
                        Size size = (Size) config.g(Z_2.l, (Size) null);
                        if (size != null) {
                            configBuilder.N.v(Z_2.l, new Size(size.getHeight(), size.getWidth()));
                        }
                    }
                }
                useCase.e = builder.f();
                B.B_2 camera = useCase.b();
                if (camera == null) {
                    useCase.f = useCase.e;
                } else {
                    useCase.f = useCase.l(camera.k(), useCase.d, useCase.h);
                }
                if (useCase.s_3 != null) {
                    int previousDegrees = l5.d_2.F(previous);
                    int abs = Math.abs(l5.d_2.F(rotation) - previousDegrees);
                    Rational rational = useCase.s_3;
                    if (abs == 90 || abs == 270) {
                        if (rational != null) {
                            rational = new Rational(rational.getDenominator(), rational.getNumerator());
                        }
                    } else if (rational != null) {
                        rational = new Rational(rational.getNumerator(), rational.getDenominator());
                    }
                    useCase.s_3 = rational;
                }
            }
        }
    }
}
