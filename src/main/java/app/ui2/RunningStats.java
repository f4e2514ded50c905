/*
 * Keeps a running mean and a sum of squared deviations one sample at a time, and derives the
 * variance from them.
 */
package app.ui2;

public final class RunningStats {
    public int count;
    public double mean;
    public double sumSquares;

    public final void addSample(final double value) {
        int i = count + 1;
        count = i;
        double d = mean;
        double delta = value - d;
        double d2 = d + (delta / i);
        mean = d2;
        sumSquares = (value - d2) * delta + sumSquares;
    }

    public final Double variance() {
        // Below three samples it returns null. From three samples on it divides by count minus
        // one, so the samples 1, 2 and 3 give 2 / 2 = 1.
        if (count < 3) {
            return null;
        }
        return sumSquares / (count - 1);
    }
}
