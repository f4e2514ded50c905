/*
 * A single Comparator whose kind picks both element type and order. Kinds 0, 1, 2, 3 and 5 sort
 * ascending: key pairs by lowercased name, rewards by level, stamps by round, map entries by key,
 * files by name. Kinds 4, 6 and 7, and every other value, sort descending: by mu, by createdMs,
 * and by decidedAt with null treated as 0.0. Elements must match the kind's cast or a
 * ClassCastException is thrown.
 */
package app.ui2

import java.io.File
import java.util.Comparator

internal class SortComparator3(
    val kind: Int,
) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        return when (kind) {
            // Lowercasing makes the order case-insensitive; e.g. "alpha" precedes "Beta".
            0 ->
                compareValues(
                    (a as Pair<KeyInfo, Int>).first.name.lowercase(),
                    (b as Pair<KeyInfo, Int>).first.name.lowercase(),
                )

            1 ->
                compareValues(
                    (a as PendingReward).level,
                    (b as PendingReward).level,
                )

            2 ->
                compareValues(
                    (a as RoundStamp).round,
                    (b as RoundStamp).round,
                )

            3 ->
                compareValues(
                    (a as Map.Entry<String, Any>).key,
                    (b as Map.Entry<String, Any>).key,
                )

            // Arguments are swapped, so larger mu comes first.
            4 ->
                compareValues(
                    (b as Field2).mu,
                    (a as Field2).mu,
                )

            5 ->
                compareValues(
                    (a as File).name,
                    (b as File).name,
                )

            6 ->
                compareValues(
                    (b as SubDraft).createdMs,
                    (a as SubDraft).createdMs,
                )

            // Same ordering as kind 6.
            7 ->
                compareValues(
                    (b as SubDraft).createdMs,
                    (a as SubDraft).createdMs,
                )

            else ->
                compareValues(
                    (b as SubItem).decidedAt ?: 0.0,
                    (a as SubItem).decidedAt ?: 0.0,
                )
        }
    }
}
