package app.ui2;

/**
 * Draws one stat row from message and amount, passing 1 to c0.
 */
public final class WebNotifier implements K4.e_2 {
    public final String message;
    public final double amount;

    public WebNotifier(String str, double d, int i) {
        this.message = str;
        this.amount = d;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        ((Integer) obj2).intValue();
        int c0 = s0.d_2.c0(1);
        ProfileScreens.renderStatRow(this.message, this.amount, composer, c0);
        return x4.n_2.a;
    }
}
