package app.ui2;

/**
 * Recomposition callback that redraws pinRadiusMap with the values captured at creation. The
 * composer arrives as the first argument, and the second must be an Integer.
 */
public final class MapPinAction implements K4.e_2 {
    public final double latitude;
    public final double longitude;
    public final double radiusM;
    public final E0.o_2 modifier;
    public final A0.c_2 content;
    public final int changed;

    public MapPinAction(double d, double d2, double d3, E0.o_2 modifier, A0.c_2 composableLambda, int i) {
        this.latitude = d;
        this.longitude = d2;
        this.radiusM = d3;
        this.modifier = modifier;
        this.content = composableLambda;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        ((Integer) obj2).getClass();
        // The lowest bit of the captured changed flags is always set before they are handed back.
        MapScreens.pinRadiusMap(this.latitude, this.longitude, this.radiusM, this.modifier, this.content, composer, s0.d_2.c0(this.changed | 1));
        return x4.n_2.a;
    }
}
