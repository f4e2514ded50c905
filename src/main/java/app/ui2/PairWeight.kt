/*
 * Holds an item pair together with a float weight and an other flag.
 */
package app.ui2

class PairWeight(val pair: ItemPair, val weight: Float, val other: Boolean)
