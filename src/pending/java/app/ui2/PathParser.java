package app.ui2;

import java.util.ArrayList;

public abstract class PathParser {
    /**
     * Each holder wraps a MultiTaskSupplier with its own code, 7 to 11.
     */
    public static final x4.k_2 lazyEmptyPath = l5.l_2.F(new MultiTaskSupplier(7));
    public static final x4.k_2 lazyRoundedPath = l5.l_2.F(new MultiTaskSupplier(8));
    public static final x4.k_2 lazyArrowPath = l5.l_2.F(new MultiTaskSupplier(9));
    public static final x4.k_2 lazyCirclePath = l5.l_2.F(new MultiTaskSupplier(10));
    public static final x4.k_2 lazyStarPath = l5.l_2.F(new MultiTaskSupplier(11));

    // Returns null when the path data cannot be parsed.
    public static L0.M_2 parsePath(String pathData) {
        Object result;
        try {
            l0.t_2 parser = new l0.t_2(5, false);
            // parser.N is given a 64-float array before the path data is read.
            parser.N = new float[64];
            parser.l(pathData);
            L0.k_2 path = L0.s_2.h();
            ArrayList list = (ArrayList) parser.O;
            if (list != null) {
                result = R0.b_2.c(list, path);
            } else {
                result = L0.s_2.h();
            }
        } catch (Throwable th) {
            // Any Throwable ends up here and the method returns null, not only parse failures.
            result = q3.a_2.s(th);
        }
        return (L0.M_2) (result instanceof x4.i_2 ? null : result);
    }
}
