/*
 * Holds the result of a glyph round: counts, timing, a multiplier, optional bonuses, commands,
 * positions and a phrase. It compares, hashes and prints all ten fields.
 */
package app.ui2

class GlyphResult(
        val correct: Int,
        val total: Int,
        val elapsed: Double,
        val mult: Double,
        val input: Double?,
        val commands: List<*>?,
        val hackBonusPct: Double?,
        val speedBonusPct: Double?,
        val positions: ArrayList<*>?,
        val phrase: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is GlyphResult) {
                val that = other
                val thisCorrect: Int = correct
                val otherCorrect: Int = that.correct
                if (thisCorrect == otherCorrect) {
                    val thisTotal: Int = total
                    val otherTotal: Int = that.total
                    // elapsed and mult use compareTo, so NaN matches NaN there. The nullable
                    // doubles use ==, and the two lists compare element by element through their
                    // own equals.
                    if (thisTotal == otherTotal &&
                                    elapsed.compareTo(that.elapsed) == 0 &&
                                    mult.compareTo(that.mult) == 0 &&
                                    input == that.input &&
                                    commands == that.commands &&
                                    hackBonusPct == that.hackBonusPct &&
                                    speedBonusPct == that.speedBonusPct &&
                                    positions == that.positions &&
                                    phrase == that.phrase
                    )
                            return true
                }
            }
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // A 31-based fold over all ten fields in declaration order, where any null field adds 0.
        // For example, correct 1 and total 2 give (31 + 2) * 31 before elapsed is added.
        val i = correct.hashCode() * 31
        val d = (i + total.hashCode()) * 31
        val b = (d + elapsed.hashCode()) * 31
        val b1 = (b + mult.hashCode()) * 31
        val e = input
        val i1 = (b1 + (e?.hashCode() ?: 0)) * 31
        val f = commands
        val i2 = (i1 + (f?.hashCode() ?: 0)) * 31
        val g = hackBonusPct
        val i3 = (i2 + (g?.hashCode() ?: 0)) * 31
        val h = speedBonusPct
        val i4 = (i3 + (h?.hashCode() ?: 0)) * 31
        val i5 = positions
        val i6 = (i4 + (i5?.hashCode() ?: 0)) * 31
        val j = phrase
        val i7 = i6 + (j?.hashCode() ?: 0)
        return i7
    }

    override fun toString(): String {
        // The printed labels use snake_case for the two bonus fields. The builder, the phrase and
        // the closing parenthesis are handed to BuilderText.c, which produces the returned text.
        return BuilderText.c(
                StringBuilder("GlyphResult(correct=")
                        .append(correct)
                        .append(", total=")
                        .append(total)
                        .append(", elapsed=")
                        .append(elapsed)
                        .append(", mult=")
                        .append(mult)
                        .append(", input=")
                        .append(input)
                        .append(", commands=")
                        .append(commands)
                        .append(", hack_bonus_pct=")
                        .append(hackBonusPct)
                        .append(", speed_bonus_pct=")
                        .append(speedBonusPct)
                        .append(", positions=")
                        .append(positions)
                        .append(", phrase="),
                phrase,
                ")"
        )
    }
}
