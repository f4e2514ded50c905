package app.ui2;

import kotlin.random.Random;

public final class WobbleState {
    public double momentum;
    public double velocityY;
    public double speedA;
    public double amplitude;
    public double offsetValue;
    public double velocityX;
    public double phase;
    public double targetAngle;
    public double heading;
    public double damping;
    public double stiffness;
    public double targetLevel;
    public double scale;
    public double previousValue;
    public double lastAngle;
    public final double[] history;

    /**
     * SCALE_STEPS and LEVEL_LIMITS each hold three entries.
     */
    public static final double[] SCALE_STEPS = {1.15, 0.8, 0.55};
    public static final double[] LEVEL_LIMITS;

    static {
        LEVEL_LIMITS = new double[]{7.0, 12.0, 17.0};
    }

    public WobbleState() {
        this.phase = -1.0;
        // both angles start from the same random value
        this.targetAngle = Random.Default.nextDouble(0.0, 360.0);
        this.heading = this.targetAngle;
        this.damping = 0.8;
        this.stiffness = 0.8;
        this.targetLevel = -1.0;
        this.scale = 1.0;
        this.previousValue = Double.NaN;
        this.lastAngle = Double.NaN;
        // history starts as six zeros.
        this.history = new double[6];
    }

    public final void randomize(final double doubleValue) {
        this.targetLevel = doubleValue;
        this.scale = IntegrityHelper.randomInRange(0.6, 1.6);
        this.speedA = IntegrityHelper.randomInRange(0.5, 1.0);
        final double randomInRange = IntegrityHelper.randomInRange(20.0, 60.0);
        double amplitude;
        // amplitude keeps the magnitude from randomInRange(20, 60) and turns negative when the
        // coin flip is false.
        if (!Random.Default.nextBoolean()) {
            amplitude = -1.0;
        } else {
            amplitude = 1.0;
        }
        this.amplitude = amplitude * randomInRange;
    }
    // The wave simulation's names for the drift state above. The drift eases from a start angle and
    // stretch toward a target picked at a start time and held for an interval; previousTime is the
    // last update time, -1 before the first.

    public double getPreviousTime() { return phase; }
    public void setPreviousTime(double v) { phase = v; }

    public double getKickSpikePhase() { return velocityX; }
    public void setKickSpikePhase(double v) { velocityX = v; }

    public double getNextTargetChangeTime() { return velocityY; }
    public void setNextTargetChangeTime(double v) { velocityY = v; }

    public double getWave2Phase() { return heading; }
    public void setWave2Phase(double v) { heading = v; }

    public double getPhaseX() { return targetAngle; }
    public void setPhaseX(double v) { targetAngle = v; }

    public double getNoiseScale() { return damping; }
    public void setNoiseScale(double v) { damping = v; }

    public double getPhaseY() { return stiffness; }
    public void setPhaseY(double v) { stiffness = v; }

    /** The three layers' x and y scroll offsets, in pixels. */
    public double[] getOverflowComboCount() { return history; }
}
