/*
 * Turns a tap on the level map into one action. A tap while a delayed job is pending only cancels
 * it. Otherwise the tap, in layer coordinates, is compared with the nearest link target, the
 * preview's selected spot and, when no link is near, any free tile in reach. The closest decides
 * whether a link is selected, a rejection reason is shown, a long-press job starts or the
 * selection is cleared, all written into the passed states and view model.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.hypot
import kotlin.math.ln
import kotlin.math.tan

class SpotTapHandler(val scale: Float, val stamps: ArrayList<DrumRow>, val scope: CoroutineScope, val jobState: MutableState<Job?>, val startState: MutableState<Long?>, val lockState: MutableState<Long?>, val offsetState: MutableState<Offset>, val timeState: MutableState<Long?>, val game: GameViewModel, val linkPlanner: ItemInfo2, val stampList: List<DrumRow>, val zoom: Double, val layer: LinkMode, val zoomState: MutableState<Int?>, val layoutState: MutableState<Any?>, val portal: Portal, val spotItems: List<Any?>, val padding: Float, val selectedState: MutableState<Int?>, val errorState: MutableState<String?>, val messageState: MutableState<String?>, val hintState: MutableState<String?>, val lastStampState: MutableState<Int?>, val lastStampIdState: MutableState<Int?>, val counterState: MutableState<Int>, val navState: MutableState<Boolean?>, val flagState: MutableState<Job?>) : (Offset, Boolean) -> Unit {
    override fun invoke(offset: Offset, longPress: Boolean) {
        val pending = jobState.value
        if (pending != null) {
            pending.cancel(null)
            jobState.value = null
        } else if (!LevelUtils.isSelecting(startState) && !LevelUtils.isLocked(lockState)) {
            // Convert the tap into layer coordinates.
            val tap = offset - LevelUtils.readOffset(offsetState)
            val zoomSnap = LevelUtils.readZoom(timeState)
            val preview = LevelUtils.buildLinkPreview(game, linkPlanner, stampList, zoom, layer, offsetState, zoomState, layoutState, scale, portal, spotItems, padding, selectedState, zoomSnap)
            // The id is mapped back to its row by linkId; with no matching row nearestLink stays
            // null, as if no link were near.
            val nearestLinkId = LevelUtils.findNearestLinkTarget(scale, tap, preview)
            val nearestLink = nearestLinkId?.let { linkId -> stampList.firstOrNull { it.linkId == linkId.toInt() } }
            val nearestSpot = preview.spotPoint
            // A missing point gives Float.MAX_VALUE, so it can never win a distance comparison.
            val spotDist = if (nearestSpot == null) Float.MAX_VALUE else hypot((nearestSpot.x - tap.x).toDouble(), (nearestSpot.y - tap.y).toDouble()).toFloat()
            val linkDistFlat = if (nearestLink == null) {
                Float.MAX_VALUE
            } else {
                val target = preview.targets.firstOrNull { it.stamp.linkId == nearestLink.linkId }
                val dist = if (target != null) hypot((target.point.x - tap.x).toDouble(), (target.point.y - tap.y).toDouble()).toFloat() else null
                dist ?: Float.MAX_VALUE
            }
            // Fallback search, run only when no link is near: the closest tile that is neither the
            // portal nor used by a row, within scale * 34 pixels (68 at scale 2).
            var nearFallback: Portal? = null
            if (nearestLink == null) {
                val ctx = game.cooldownTimer?.invoke()
                val usedIds = HashSet<Int>()
                for (s in stampList) usedIds.add(s.linkId)
                var bestDist = scale * 34f
                for (spot in game.tiles) {
                    if (spot.id == portal.id || usedIds.contains(spot.id)) continue
                    // Web Mercator y of the spot's latitude.
                    val yMerc = ln(tan(Math.PI * spot.lat / 360 + Math.PI / 4))
                    val xWorld = XY(spot.lon, yMerc)
                    val candidates = ArrayList<Offset>(2)
                    // With a projection context a tile is tested at ground level and, if topRadius
                    // is positive, also at that height, so a tap near either point counts;
                    // otherwise the flat glyphParams projection is used.
                    if (ctx != null) {
                        val proj = ctx.projector
                        val xyn = proj.project(xWorld, 0.0)
                        val yOrigin = ctx.originY
                        val xOrigin = ctx.originX
                        if (xyn != null) {
                            candidates.add(Offset(xyn.x + xOrigin, xyn.y + yOrigin) - offsetState.value)
                        }
                        val topR = ctx.topRadius
                        if (topR > 0.0) {
                            val xyt = proj.project(xWorld, topR)
                            if (xyt != null) {
                                candidates.add(Offset(xyt.x + xOrigin, xyt.y + yOrigin) - offsetState.value)
                            }
                        }
                    } else {
                        val project = game.glyphParams
                        if (project != null) {
                            val flattened = project.invoke(spot.lat, spot.lon)
                            if (flattened != null) {
                                candidates.add(flattened - offsetState.value)
                            }
                        }
                    }
                    for (c in candidates) {
                        val d = hypot((c.x - tap.x).toDouble(), (c.y - tap.y).toDouble()).toFloat()
                        if (d < bestDist) {
                            bestDist = d
                            nearFallback = spot
                        }
                    }
                }
                // A selected spot at least as close as the best tile drops the tile, so the spot
                // takes precedence.
                if (nearestSpot != null) {
                    val dSel = hypot((nearestSpot.x - tap.x).toDouble(), (nearestSpot.y - tap.y).toDouble()).toFloat()
                    if (dSel <= bestDist) nearFallback = null
                }
            }
            // Can only hold when no link is near. At scale 2, a spot 50 px away with no tile
            // within 68 px wins, and the tap then does nothing further.
            val spotWins = spotDist <= scale * 34f && spotDist <= linkDistFlat && nearFallback == null && nearestLink == null
            // With a link near, its branch runs only if the spot is not strictly closer: link at
            // 30 px and spot at 20 px skips it.
            if (!spotWins && (nearestLink == null || !(spotDist < linkDistFlat))) {
                if (nearestLink != null) {
                    LevelUtils.updateSelection(portal, game, layer, stamps, selectedState, zoomState, errorState, messageState, hintState, nearestLink, true)
                    val selected = zoomState.value
                    if (selected != null) {
                        val linkId = nearestLink.linkId
                        // Counts only when the selection update left this link selected and its
                        // row is in stamps; both last-stamp states then take the link id.
                        if (selected == linkId && stamps.isNotEmpty()) {
                            val sealing = stamps.firstOrNull { it.linkId == linkId }
                            if (sealing != null) {
                                lastStampState.value = linkId
                                lastStampIdState.value = linkId
                                counterState.value = counterState.value + 1
                            }
                        }
                    }
                } else if (nearFallback != null) {
                    SpotFeedback.notifyRejected()
                    val faction = nearFallback.faction
                    // Checked in order: no faction, another faction than the player's, fewer
                    // inserts than the minimum, otherwise no stamp.
                    val detail = if (faction == null) {
                        LocalizedText.localize("ничья точка", "free spot")
                    } else if (faction != game.player?.faction) {
                        LocalizedText.localize("точка другой стороны", "other side's spot")
                    } else if (nearFallback.inserts.size < MapProjector.getLinkNewMinLamps()) {
                        val minLamps = MapProjector.getLinkNewMinLamps()
                        // A minimum of 8 or more uses the all-lamps wording; below that the number
                        // is shown.
                        if (minLamps >= 8) {
                            LocalizedText.localize("горят не все 8 ламп", "not all 8 lamps are lit")
                        } else {
                            LocalizedText.localize("горит меньше $minLamps ламп", "fewer than $minLamps lamps lit")
                        }
                    } else {
                        LocalizedText.localize("нет марки", "no stamp")
                    }
                    LevelUtils.directionLabel2(errorState, messageState, nearFallback.name + ": " + detail, true)
                } else if (longPress) {
                    // Kept in jobState so the next tap cancels it through the first branch.
                    jobState.value = scope.launch(block = DelayedCounterReset(jobState, navState, null))
                } else if (zoomState.value != null) {
                    // A plain tap with a selection active clears it, cancels the flagged job and
                    // raises energyLevel by one.
                    flagState.value?.cancel(null)
                    lastStampState.value = null
                    zoomState.value = null
                    errorState.value = null
                    game.energyLevel.intValue = game.energyLevel.intValue + 1
                }
            }
        }
    }
}
