package anim

/**
 * A piecewise-linear curve as (x, y) points in increasing x.
 */
data class Curve(val points: List<Pair<Double, Double>>)
