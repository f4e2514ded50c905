/*
 * Orders many kinds of list items through one Comparator, where the mode fixed at construction
 * picks both the item type expected and the key compared. Each branch casts both arguments to its
 * type, so an item of another type throws ClassCastException. Any mode outside 0 to 28 falls
 * through to the KeyInfo branch. Keys go through compareValues, which puts null before any
 * non-null value. Several branches read b before a to sort in descending order.
 */
package app.ui2

import android.graphics.Bitmap
import java.io.File

class SortComparator(val mode: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        return when (mode) {
            0 -> {
                val categoryA = AssetManager2.categoryOf(a as AudioTrackInfo)
                val categoryB = AssetManager2.categoryOf(b as AudioTrackInfo)
                compareValues(categoryA, categoryB)
            }
            1 -> {
                val routeA = a as RouteData
                val routeB = b as RouteData
                compareValues(routeA.lng, routeB.lng)
            }
            2 -> {
                val fieldA = a as ParticleField
                val fieldB = b as ParticleField
                compareValues(fieldA.type.data, fieldB.type.data)
            }
            3 -> {
                val cooldowns = EndpointRegistry.cooldowns
                // A url with no entry in EndpointRegistry.cooldowns reads as null and counts as 0,
                // so links without a cooldown sort ahead of any with a positive time.
                val t1 = cooldowns[(a as LinkInfo).url] as Long?
                val t2 = cooldowns[(b as LinkInfo).url] as Long?
                compareValues(t1 ?: 0L, t2 ?: 0L)
            }
            4 -> {
                val codeA = (a as LinkInfo).code
                val linkB = b as LinkInfo
                compareValues(codeA, linkB.code)
            }
            5 -> {
                val entryA = a as Map.Entry<*, *>
                val entryB = b as Map.Entry<*, *>
                // Keys are cast to String, so a map with keys of another type throws here; strings
                // compare in natural, case-sensitive order.
                val string1 = entryA.key as String
                val string2 = entryB.key as String
                compareValues(string1, string2)
            }
            6 -> {
                val order = GlyphOrder.request_mode2
                // Glyphs rank by their position in GlyphOrder.request_mode2. An id missing from it
                // gets order.size: with three listed ids, an unlisted one gets 3 and lands after
                // all of them, tied with the other unlisted ones.
                val indexA = order.indexOf((a as CommandGlyph).id).let { if (it < 0) order.size else it }
                val indexB = order.indexOf((b as CommandGlyph).id).let { if (it < 0) order.size else it }
                compareValues(indexA, indexB)
            }
            7 -> {
                val groupA = a as InsertGroup
                val groupB = b as InsertGroup
                compareValues(groupA.from, groupB.from)
            }
            8 -> {
                val pairA = a as Pair<*, *>
                val pairB = b as Pair<*, *>
                // The first value is cast to Int?, so a pair with a null first value sorts ahead
                // of any number.
                compareValues(pairA.first as Int?, pairB.first as Int?)
            }
            9 -> {
                val cardA = a as InsertCard
                val cardB = b as InsertCard
                compareValues(cardA.num, cardB.num)
            }
            10 -> {
                val cardA = a as InsertCard
                val cardB = b as InsertCard
                compareValues(cardA.num, cardB.num)
            }
            11 -> {
                // Only the second value of each pair is compared, and rank ascends: rank 1 before
                // rank 2.
                val statsA = (a as Pair<*, *>).second as CachedStats
                val statsB = (b as Pair<*, *>).second as CachedStats
                compareValues(statsA.rank, statsB.rank)
            }
            12 -> {
                val statsA = (a as Pair<*, *>).second as CachedStats
                val statsB = (b as Pair<*, *>).second as CachedStats
                // The operands are swapped relative to mode 11, so the highest rank comes first.
                compareValues(statsB.rank, statsA.rank)
            }
            13 -> {
                val tripleA = a as Triple<*, *, *>
                val tripleB = b as Triple<*, *, *>
                compareValues(tripleA.third as Double?, tripleB.third as Double?)
            }
            14 -> {
                val tripleA = a as Triple<*, *, *>
                val tripleB = b as Triple<*, *, *>
                compareValues(tripleA.third as Double?, tripleB.third as Double?)
            }
            15 -> {
                val bitmapB = (b as Pair<*, *>).second as Bitmap
                val bitmapA = (a as Pair<*, *>).second as Bitmap
                // b's height is compared first, so taller bitmaps come first.
                compareValues(bitmapB.height, bitmapA.height)
            }
            16 -> {
                // A null createdAt counts as 0.0, and with b first the newest card leads: 5.0,
                // then 3.0, then a card with null.
                val d1 = (b as MissionCard).createdAt ?: 0.0
                val d2 = (a as MissionCard).createdAt ?: 0.0
                compareValues(d1, d2)
            }
            17 -> {
                val itemA = a as ModNearItem
                val itemB = b as ModNearItem
                compareValues(itemA.dist, itemB.dist)
            }
            18 -> {
                val string1a = (b as Map.Entry<*, *>).key as String
                val level1 = InventoryGroups.forCode(string1a)
                val number1 = if (level1.numbered) {
                    val prefix1 = level1.prefixes.firstOrNull { string1a.startsWith(it) }
                    // The key's number is what follows the first matching group prefix. It counts
                    // only if the group is numbered and that remainder parses to an integer from 1
                    // to 8. A remainder of 9, or one that is not a number, gives null.
                    prefix1?.let { string1a.removePrefix(it).toIntOrNull() }?.takeIf { it in 1..8 }
                } else null
                if (string1a != "krona" && level1.id == InventoryGroupDef.TIERED.id) {
                    string1a.split("_").lastOrNull()?.let { listOf("c", "r", "vr").contains(it) }
                }
                val string1b = (a as Map.Entry<*, *>).key as String
                val level2 = InventoryGroups.forCode(string1b)
                val number2 = if (level2.numbered) {
                    val prefix2 = level2.prefixes.firstOrNull { string1b.startsWith(it) }
                    prefix2?.let { string1b.removePrefix(it).toIntOrNull() }?.takeIf { it in 1..8 }
                } else null
                if (string1b != "krona" && level2.id == InventoryGroupDef.TIERED.id) {
                    string1b.split("_").lastOrNull()?.let { listOf("c", "r", "vr").contains(it) }
                }
                // A missing number counts as 0, and b's number is compared first. Higher numbers
                // sort ahead, and keys with no number go last.
                compareValues(number1 ?: 0, number2 ?: 0)
            }
            19 -> {
                val ts1 = (b as Notice).ts
                val ts2 = (a as Notice).ts
                // A null timestamp counts as 0.0; with b first, the newest notices come first.
                compareValues(ts1 ?: 0.0, ts2 ?: 0.0)
            }
            20 -> {
                val ts1 = (b as Notice).ts
                val ts2 = (a as Notice).ts
                compareValues(ts1 ?: 0.0, ts2 ?: 0.0)
            }
            21 -> {
                // Reads RouteState from each entry's value and compares b's index first, giving
                // descending index order.
                val index1 = ((b as Map.Entry<*, *>).value as RouteState).index
                val index2 = ((a as Map.Entry<*, *>).value as RouteState).index
                compareValues(index1, index2)
            }
            22 -> {
                val d3 = (a as Pair<*, *>).first as Double?
                val d4 = (b as Pair<*, *>).first as Double?
                compareValues(d3, d4)
            }
            23 -> {
                val t1 = (a as File).lastModified()
                val t2 = (b as File).lastModified()
                // File.lastModified returns 0 for a missing or unreadable file, so such files come
                // first in this oldest-first order.
                compareValues(t1, t2)
            }
            24 -> {
                val jobA = a as PhotoJob
                val jobB = b as PhotoJob
                compareValues(jobA.createdMs, jobB.createdMs)
            }
            25 -> {
                val jobA = a as PhotoJob
                val jobB = b as PhotoJob
                compareValues(jobA.createdMs, jobB.createdMs)
            }
            26 -> {
                val spacingA = a as SidedSpacing
                val spacingB = b as SidedSpacing
                compareValues(spacingA.position, spacingB.position)
            }
            27 -> {
                val modA = a as PortalMod
                val modB = b as PortalMod
                // A null slot counts as 0, ahead of slot 1 and up.
                compareValues(modA.slot ?: 0, modB.slot ?: 0)
            }
            28 -> {
                val modA = a as PortalMod
                val modB = b as PortalMod
                compareValues(modA.slot ?: 0, modB.slot ?: 0)
            }
            else -> {
                // Reads the level from the KeyInfo held in each pair's first value, treats null as
                // 0, and puts the highest level first because b is read first.
                val levelB = ((b as Pair<*, *>).first as KeyInfo).level
                val levelA = ((a as Pair<*, *>).first as KeyInfo).level
                compareValues(levelB ?: 0, levelA ?: 0)
            }
        }
    }
}
