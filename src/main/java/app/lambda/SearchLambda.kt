/*
 * Bundles several two-argument function bodies that all capture one list: `kind` picks between a
 * multi-string search and four composable re-invocations. The search returns the position and
 * length of the earliest match, and the other branches hand the captured list to a screen
 * composable. No state changes between calls, and the secondary constructors only default or
 * discard values before delegating.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.lambda

import app.ui2.CycleStatsScreens
import app.ui2.LabeledValueScreens
import app.ui2.RouteScreens
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// Several two-argument lambdas over one list; `kind` selects the body.
public class SearchLambda(
    @JvmField val kind: Int,
    @JvmField val state: List<*>
) : (Any?, Any?) -> Any? {

    // The first argument is not used.
    constructor(ignored: Int, kind: Int, state: List<*>) : this(kind, state)

    /**
     * Defaults to the string-search branch.
     */
    constructor(state: List<*>) : this(0, state)

    /**
     * Any `kind` outside 0..3 falls through to the labeled-values screen.
     */
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        return when (kind) {
            0 -> {
                // Finds the first of the strings at or after the start index; returns (index, length).
                val sequence = arg1 as CharSequence
                var startIndex = arg2 as Int
                val strings = state
                val size = strings.size
                var found: Pair<Int, String>? = null
                // A single string takes a direct case-sensitive indexOf; the loop below handles
                // every other list size, including an empty list, which never matches and yields
                // null.
                if (size == 1) {
                    val string = strings.single() as String
                    val index = sequence.indexOf(string, startIndex, false)
                    if (index >= 0) {
                        found = Pair(index, string)
                    }
                } else {
                    // A negative start is clamped to 0; a start past the text length leaves the
                    // range empty and returns null.
                    if (startIndex < 0) startIndex = 0
                    // Positions run up to the text length inclusive, so only an empty string can
                    // match at the very end.
                    val indices = IntProgression.fromClosedRange(startIndex, sequence.length, 1)
                    val step = indices.step
                    val last = indices.last
                    if (sequence is String) {
                        if (step > 0 && startIndex <= last || step < 0 && last <= startIndex) {
                            while (true) {
                                // At each position the first string in list order wins, not the
                                // longest: with ["ab", "abc"] on "xabc" from 0, position 1 matches
                                // "ab" and gives (1, 2).
                                val string = strings.firstOrNull { str ->
                                    (str as String).regionMatches(0, sequence, startIndex, str.length, false)
                                } as String?
                                if (string != null) {
                                    found = Pair(startIndex, string)
                                    break
                                }
                                if (startIndex == last) break
                                startIndex += step
                            }
                        }
                    } else if (step > 0 && startIndex <= last || step < 0 && last <= startIndex) {
                        // Same scan as the String branch, for other CharSequence types.
                        while (true) {
                            val string = strings.firstOrNull { str ->
                                (str as String).regionMatches(0, sequence, startIndex, str.length, false)
                            } as String?
                            if (string != null) {
                                found = Pair(startIndex, string)
                                break
                            }
                            if (startIndex == last) break
                            startIndex += step
                        }
                    }
                }
                // The matched string is reduced to its length so the result has the same (index,
                // length) shape as the single-char search.
                if (found != null) Pair(found.first, found.second.length) else null
            }
            1 -> {
                val composer = arg1 as Composer
                // Re-runs the composable with the captured list; `arg2` is ignored and the changed
                // mask is rebuilt from 1.
                val changed = updateChangedFlags(1)
                CycleStatsScreens.CycleStatsList(state, composer, changed)
                Unit
            }
            2 -> {
                val composer = arg1 as Composer
                val changed = updateChangedFlags(1)
                // Kinds 2 and 3 both render the captured list as a route list.
                RouteScreens.RouteList(state, composer, changed)
                Unit
            }
            3 -> {
                val composer = arg1 as Composer
                val changed = updateChangedFlags(1)
                RouteScreens.RouteList(state, composer, changed)
                Unit
            }
            else -> {
                val composer = arg1 as Composer
                val changed = updateChangedFlags(1)
                // The fallback passes the captured list to the labeled-values composable.
                LabeledValueScreens.LabeledValues(state, composer, changed)
                Unit
            }
        }
    }
}
