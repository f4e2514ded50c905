/*
 * Filters raw location fixes and turns them into a smoothed position. accept checks each fix for
 * range, accuracy, age, time gaps and sudden jumps. It then rejects the fix with a localized
 * reason, ignores a small move, restarts tracking through reset, or moves the anchor and last
 * points. extrapolate reads those points to glide from anchor to last over speedEstimate seconds
 * and, while moving, to run a capped distance past last.
 */
package app.ui2;

public final class LocationTracker {
    /**
     * When true, the next fresh fix restarts tracking instead of being compared with the last one;
     * it is true after a reset with a stale fix.
     */
    public boolean accepting;
    public double anchorTime;
    public boolean moving;
    public String rejectReason;
    public LatLon anchor;
    public LatLon last;
    public LatLon fallbackPoint;
    /**
     * Cap in metres, taken from the last reported speed, on how far extrapolate may run past last.
     */
    public double drift;
    /**
     * Smoothed interval between fixes in seconds; each gap between 0.05 and 5 s moves it 30%
     * toward that gap.
     */
    public double jitter;
    /**
     * Glide duration in seconds from anchor to last, clamped to 0.3..1.5 from jitter.
     */
    public double speedEstimate;
    /**
     * Time of the last fresh reset or accepted fix; stale fixes are rejected until more than 10 s
     * have passed since it.
     */
    public Double staleSince;
    public Double lastTime;
    public Double lastAccuracy;
    public double lastAcceptedTime;
    /**
     * A far fix held back as a possible real jump; a following fix close to it confirms the jump.
     */
    public LatLon jumpCandidate;
    public double jumpTime;
    public int jumpCount;
    public int rejectCount;
    // Smoothing gains the map sets for the drawn position and heading (1 = follow the fixes as they are).
    public double positionGain = 1.0d;
    public double headingGain = 1.0d;
    // The latest fix kept across a pause, and sampling state the map clears when it pauses.
    public LatLon lastKnown;
    public LatLon previous;
    public LatLon predicted;
    public LatLon pendingFix;
    public boolean hasPendingFix;
    public int sampleCount;
    // The fixes come from a coarse (network) provider.
    public boolean coarse;

    /** The tracked position at time now (s): the same glide as extrapolate. */
    public final LatLon positionAt(double now) {
        return extrapolate(now);
    }

    /** The last accepted fix, its time (s) and its accuracy (m). */
    public final LatLon getLastFix() {
        return this.last;
    }

    public final Double getLastFixTime() {
        return this.lastTime;
    }

    public final Double getAccuracy() {
        return this.lastAccuracy;
    }

    /**
     * Collapses anchor and last onto point, so extrapolate returns it, and clears the motion and
     * jump state. A fresh fix starts staleSince; a stale one leaves accepting true, so the next
     * fresh fix resets again.
     */
    public final void reset(LatLon point, double now, boolean fresh) {
        this.anchor = point;
        this.last = point;
        this.anchorTime = now;
        this.speedEstimate = 0.3d;
        this.moving = false;
        this.drift = 0.0d;
        this.jumpCandidate = null;
        this.rejectCount = 0;
        this.accepting = !fresh;
        this.lastAcceptedTime = now;
        if (fresh) {
            this.staleSince = Double.valueOf(now);
        }
    }

    /* Filters a location fix; returns true when the tracked position was updated. */
    public final boolean accept(LatLon point, double speedMps, double accuracyM, double ageSec, double now) {
        String localize;
        // Rejects NaN or infinite coordinates or accuracy, latitude beyond ±90, longitude beyond
        // ±180 and negative accuracy, before any state changes.
        if (!(Math.abs(point.lat) <= Double.MAX_VALUE) || !(Math.abs(point.lon) <= Double.MAX_VALUE) || Math.abs(point.lat) > 90.0d || Math.abs(point.lon) > 180.0d || accuracyM < 0.0d || !(Math.abs(accuracyM) <= Double.MAX_VALUE)) {
            return false;
        }
        this.lastAccuracy = Double.valueOf(accuracyM);
        boolean fresh = accuracyM <= 50.0d && ageSec <= 10.0d;
        Double previousTime = this.lastTime;
        if (previousTime != null) {
            double d2 = now - previousTime.doubleValue();
            if (d2 > 0.05d && d2 < 5.0d) {
                // For example, jitter 1.0 and a 2 s gap give 0.7 + 0.6 = 1.3.
                this.jitter = (this.jitter * 0.7d) + (d2 * 0.3d);
            }
        }
        this.lastTime = Double.valueOf(now);
        LatLon latLon = this.last;
        if (latLon == null) {
            reset(point, now, fresh);
            return true;
        }
        if (!fresh) {
            Double d3 = this.staleSince;
            // A stale fix is taken as a reset when staleSince is unset or more than 10 s old;
            // otherwise it is rejected and counted with an accuracy or stale-fix reason.
            if (d3 == null || (now - d3 > 10.0d)) {
                reset(point, now, false);
                return true;
            }
            if (accuracyM > 50.0d) {
                localize = LocalizedText.localize("точность", "accuracy");
            } else {
                localize = LocalizedText.localize("старый фикс", "stale fix");
            }
            this.rejectCount++;
            this.rejectReason = localize;
            return false;
        }
        if (this.accepting) {
            reset(point, now, true);
            return true;
        }
        // A gap of more than 10 s since the last accepted fix restarts tracking instead of judging
        // distance over that gap.
        if (now - this.lastAcceptedTime > 10.0d) {
            reset(point, now, true);
            return true;
        }
        // measured is true for speeds up to 0.5 m/s, and moving is set to its inverse when the fix
        // is taken.
        boolean measured = !(speedMps > 0.5d);
        double distance = GameScreens3.distanceMeters(latLon, point);
        double maxSpeed = Math.max(0.0d, speedMps) * Math.max(1.0d, now - this.lastAcceptedTime);
        double d4 = accuracyM + 30.0d;
        // The allowed distance is twice the distance reachable at the reported speed, plus
        // accuracy, plus 30 m; at 2 m/s, 3 s since the last accepted fix and 10 m accuracy, that
        // is 2*6 + 40 = 52 m.
        if (distance > (2.0d * maxSpeed) + d4) {
            LatLon latLon2 = this.jumpCandidate;
            if (latLon2 != null && GameScreens3.distanceMeters(latLon2, point) <= (2.0d * (Math.max(0.0d, speedMps) * Math.max(1.0d, now - this.jumpTime))) + d4) {
                reset(point, now, true);
                return true;
            }
            if (latLon2 == null) {
                this.jumpTime = now;
                this.jumpCount = 0;
            }
            int count = this.jumpCount + 1;
            this.jumpCount = count;
            // A third jump in a row, or one 4 s or more after the first, is taken as real movement
            // and restarts tracking.
            if (count > 2 || now - this.jumpTime >= 4.0d) {
                reset(point, now, true);
                return true;
            }
            this.jumpCandidate = point;
            String jumpReason = LocalizedText.localize("скачок", "jump");
            this.rejectCount++;
            this.rejectReason = jumpReason;
            return false;
        }
        this.jumpCandidate = null;
        this.rejectCount = 0;
        this.staleSince = Double.valueOf(now);
        this.lastAcceptedTime = now;
        // While measured, moves shorter than max(3, min(8, accuracy/3)) m are dropped after the
        // timers are refreshed; 12 m accuracy gives a 4 m floor and 30 m gives 8 m.
        if (measured && distance < Math.max(3.0d, Math.min(8.0d, accuracyM / 3.0d))) {
            return false;
        }
        // The new anchor is where the glide is at this moment, so the glide continues from its
        // current position instead of restarting at the old last point.
        LatLon extrapolated = extrapolate(now);
        if (extrapolated == null) {
            extrapolated = point;
        }
        this.anchor = extrapolated;
        this.last = point;
        this.anchorTime = now;
        this.speedEstimate = Math.min(1.5d, Math.max(0.3d, this.jitter));
        this.moving = !measured;
        this.drift = Math.max(0.0d, speedMps);
        return true;
    }

    public final LatLon extrapolate(double now) {
        LatLon latLon = this.anchor;
        if (latLon == null) {
            return this.fallbackPoint;
        }
        LatLon latLon2 = this.last;
        if (latLon2 == null) {
            return null;
        }
        // Fraction of the glide done; up to 1 the point moves from anchor toward last, and a
        // negative elapsed time clamps to the anchor.
        double d_2 = (now - this.anchorTime) / this.speedEstimate;
        if (d_2 <= 1.0d) {
            return MapGeometry.lerpPoint(latLon, latLon2, Math.max(0.0d, d_2));
        }
        if (!this.moving) {
            return latLon2;
        }
        double distance = GameScreens3.distanceMeters(latLon, latLon2);
        if (distance <= 0.1d) {
            return latLon2;
        }
        // Past the glide, the overshoot grows with elapsed time and is capped at 0.5/speedEstimate
        // times the distance, at drift and at 15 m. With speedEstimate 1 s, distance 10 m, 1.5 s
        // elapsed and drift 2, the cap is min(5, 5, 2, 15) = 2 m, giving fraction 1.2.
        double d2 = ((now - this.anchorTime) - this.speedEstimate) / this.speedEstimate * distance;
        double d3 = 0.5d / this.speedEstimate;
        double[] dArr = {d3 * distance, this.drift * 1.0d, 15.0d};
        for (int i = 0; i < 3; i++) {
            d2 = Math.min(d2, dArr[i]);
        }
        return MapGeometry.lerpPoint(latLon, latLon2, (Math.max(0.0d, d2) / distance) + 1);
    }
}
