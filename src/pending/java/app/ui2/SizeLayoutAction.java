package app.ui2;

public final class SizeLayoutAction implements K4.a_2 {
    public final float $maxVerticalStrink;
    public final s0.U_2 $verticalStrink$delegate;
    public final float $verticalGap;
    public final s0.U_2 $verticalTitleHeight$delegate;

    public SizeLayoutAction(float maxVerticalStrink, float verticalGap, s0.U_2 verticalStrink, s0.U_2 verticalTitleHeight) {
        this.$maxVerticalStrink = maxVerticalStrink;
        this.$verticalGap = verticalGap;
        this.$verticalStrink$delegate = verticalStrink;
        this.$verticalTitleHeight$delegate = verticalTitleHeight;
    }

    /**
     * Offsets scale with $maxVerticalStrink, so at 2 the top is 200 and the left is 32. The last
     * value never drops below top plus 40*scale, which is 280 here.
     */
    @Override
    public final Object invoke() {
        float scale = this.$maxVerticalStrink;
        float top = 100 * scale;
        float left = 16 * scale;
        return new K0.d_2(left, top, K0.f_2.e(LinkPlanner.readZoom(this.$verticalStrink$delegate)) - left, Math.max(40 * scale + top, K0.f_2.c(((K0.f_2) this.$verticalStrink$delegate.getValue()).a) - LinkPlanner.readFloat(this.$verticalTitleHeight$delegate) - this.$verticalGap - 8 * scale));
    }
}
