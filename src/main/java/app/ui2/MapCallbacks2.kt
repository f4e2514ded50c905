/*
 * Dispatches UI callbacks by the index given at construction: each branch casts the single
 * argument to the type it expects and updates GameViewModel state, stored preferences or launched
 * coroutines. Most branches write a boolean into a flow and persist it, or publish a copy of the
 * stats or settings object with one field changed. Index 10 builds a repeatable set of portals,
 * links and fields around the last location. The final else branch handles a fire action with
 * cooldown, counts and a launched job. Indices 26 and 27 return a value, and all others return
 * Unit.
 */
package app.ui2

import android.os.SystemClock
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class MapCallbacks2(
    val index: Int,
    val viewModel: GameViewModel
) : Function1<Any, Any> {
    /**
     * The argument must have the type that the current index casts to, or the cast throws
     * ClassCastException.
     */
    override operator fun invoke(a1: Any): Any {
        when (index) {
            0 -> {
                val new = a1 as Boolean
                // Switching debug on requires isAdmin(); switching it off is always allowed
                if (!new || viewModel.isAdmin()) {
                    viewModel.accessFlow.value = new
                    AppContext.prefs.edit().putBoolean("debug", new).apply()
                }
            }
            1 -> {
                val value = a1 as Boolean
                viewModel.setMap3d(value)
            }
            2 -> {
                val value = a1 as Boolean
                viewModel.mapRotateState.value = value
                AppContext.prefs.edit().putBoolean("map_one_finger_rotate", value).apply()
            }
            3 -> {
                val value = a1 as Boolean
                viewModel.showNearestSpot.value = value
                AppContext.prefs.edit().putBoolean("show_nearest", value).apply()
            }
            4 -> {
                val value = a1 as Boolean
                viewModel.batterySaverState.value = value
                AppContext.prefs.edit().putBoolean("battery_saver", value).apply()
                // The compass sensor gets the new battery saver flag at once, but the sensor,
                // sensor updates and location interval are restarted only when guideShown is true.
                viewModel.compassSensor.batterySaver = value
                if (viewModel.guideShown) {
                    viewModel.compassSensor.restart()
                    viewModel.updateSensors()
                    // The interval is read after the flag and the sensor state have been set.
                    val updateInterval = viewModel.updateInterval()
                    viewModel.locationProvider.setUpdateInterval(updateInterval)
                }
            }
            5 -> {
                val value = a1 as PlayerTx
                viewModel.setPlayerTx(value)
            }
            6 -> {
                val value = a1 as FeedPlace
                selectOrAddPoint(viewModel, value)
            }
            7 -> {
                val value = a1 as String
                val scope = viewModel.viewModelScope
                val setTitleAction = SetTitleAction(null, value, viewModel)
                // The title change runs as a coroutine in viewModelScope, so this call returns
                // before it finishes and the change is cancelled with the view model.
                scope.launch(block = setTitleAction)
            }
            8 -> {
                val value = a1 as GpsStatus
                // Any GPS status resets lastActionTime to 0, even when guideShown is false and
                // nothing else happens.
                viewModel.lastActionTime = 0L
                if (viewModel.guideShown) {
                    // LOST cancels a pending retry and shows the loading state with autoAdvance
                    // set. Any other status clears loading and, only when a callSignJob exists,
                    // restarts an active stream fetch and relaunches the network check.
                    if (value == GpsStatus.LOST) {
                        val retryJob = viewModel.retryJob
                        if (retryJob != null) {
                            retryJob.cancel(null)
                        }
                        viewModel.loadingState2.value = true
                        viewModel.autoAdvance = true
                        viewModel.appendLog(Messages.noNetworkMessage())
                    } else {
                        viewModel.loadingState2.value = false
                        if (viewModel.callSignJob != null) {
                            val owner = StreamSession.owner
                            if (owner != null) {
                                val fetchJob = StreamSession.fetchJob
                                if (fetchJob != null && fetchJob.isActive) {
                                    // Stopping and then attaching the same owner restarts the
                                    // fetch, and this happens only while a fetch job is still
                                    // active.
                                    StreamSession.stop()
                                    StreamSession.attach(owner)
                                }
                            }
                            val retryJob2 = viewModel.retryJob
                            if (retryJob2 != null) {
                                retryJob2.cancel(null)
                            }
                            val scope2 = viewModel.viewModelScope
                            val networkCheck = NetworkCheckRoutine(viewModel, null)
                            // The previous retry job is cancelled first, so only one
                            // NetworkCheckRoutine launched from here is running.
                            viewModel.retryJob = scope2.launch(block = networkCheck)
                        }
                    }
                }
            }
            9 -> {
                val value = a1 as Boolean
                // getStats() is copied with only effects3D changed, and assigning the copy to
                // factionFlow publishes it. Indices 11 to 17 follow the same pattern for other
                // fields.
                val effect = viewModel.getStats().copy(effects3D = value)
                viewModel.factionFlow.value = effect
            }
            10 -> {
                val value = a1 as Boolean
                // True builds the area and publishes it in filterFlow, and false clears
                // filterFlow.
                if (value) {
                    val loc = viewModel.locationProvider.lastLocation()
                    if (loc == null) {
                        val noLocationText = LocalizedText.localize("Плотный район: ещё нет места", "Dense area: no location yet")
                        viewModel.recordPlace(noLocationText, ThemeColors.currentTheme().infoColor, 2200L)
                    } else {
                        val lat = loc.latitude
                        val lon = loc.longitude
                        var dense2: DenseAreaResult? = null
                        // abs(x) <= MAX_VALUE is false for NaN and for both infinities, so these
                        // flags reject non-finite coordinates before the range checks.
                        val isFinite1 = Math.abs(lat) <= Double.MAX_VALUE
                        val isFinite2 = Math.abs(lon) <= Double.MAX_VALUE
                        val validCoords = isFinite1 && isFinite2 && lat >= -90.0 && lat <= 90.0 && lon >= -180.0 && lon <= 180.0
                        if (validCoords) {
                            val range = 600.0
                            val totalNodes = 80
                            val baseSeed = 2026L
                            // Longitude degrees shrink with cos(latitude). The factor is clamped
                            // at 0.01, which keeps the division below bounded near the poles. At
                            // latitude 60, cos is 0.5 and this gives 55660 meters per degree.
                            val metersPerLonDeg = 111320.0 * Math.max(0.01, Math.cos(Math.PI * lat / 180.0))
                            val nodes = ArrayList<DenseNode>(totalNodes)
                            // Fixed-seed linear congruential generator, so the same area is built every time
                            var seed = baseSeed
                            for (i in 0 until totalNodes) {
                                // Each draw advances the seed modulo 2^31 and divides by 2^31,
                                // giving a value in [0, 1). The seed stays below 2^31, so its
                                // product with the multiplier fits in a Long.
                                seed = (seed * 1103515245L + 12345L) % 2147483648L
                                // The square root spreads points evenly over the disk's area
                                // rather than bunching them at the center. A draw of 0.25 gives a
                                // radius of 300 m.
                                val radius = range * Math.sqrt(seed.toDouble() / 2147483648.0)
                                seed = (seed * 1103515245L + 12345L) % 2147483648L
                                val angle = (seed.toDouble() / 2147483648.0) * 2.0 * Math.PI

                                // Every five nodes give two res, two enl and one neutral, so the
                                // 80 nodes split into 32 res, 32 enl and 16 neutral.
                                val factionCode: String? = when (i % 5) {
                                    0, 1 -> "res"
                                    2, 3 -> "enl"
                                    else -> null
                                }

                                // Levels run from -1 to -80 and identify the nodes. Faction nodes
                                // get hp 1 to 8 and res 0 to 8, while neutral nodes get hp 1 and
                                // res 0. For i = 3: hp = 1 + 21 mod 8 = 6, and res = 3.
                                nodes.add(
                                    DenseNode(
                                        level = -(i + 1),
                                        lat = lat + radius * Math.cos(angle) / 111320.0,
                                        lon = lon + radius * Math.sin(angle) / metersPerLonDeg,
                                        faction = factionCode,
                                        hp = if (factionCode == null) 1 else 1 + (i * 7) % 8,
                                        res = if (factionCode == null) 0 else i % 9
                                    )
                                )
                            }

                            // links holds index pairs with the smaller index first. linkSet holds
                            // the same pairs encoded as min*80+max, which is unique because every
                            // index is below 80.
                            val links = ArrayList<Pair<Int, Int>>()
                            val linkSet = HashSet<Int>()

                            // Each faction node links to the first two same-faction nodes in distance order
                            for (i in nodes.indices) {
                                if (nodes[i].faction != null) {
                                    val others = nodes.indices.filter { it != i && nodes[it].faction == nodes[i].faction }
                                    val sortedOthers = others.sortedWith(DistanceComparator(nodes[i], nodes, metersPerLonDeg))

                                    for (index in sortedOthers.take(2)) {
                                        val min = Math.min(i, index)
                                        val max = Math.max(i, index)
                                        val linkId = min * 80 + max

                                        // A pair already added from its other end is skipped, and
                                        // no links are added after 120 exist. Neutral nodes never
                                        // get links.
                                        if (links.size < 120 && linkSet.add(linkId)) {
                                            links.add(min to max)
                                        }
                                    }
                                }
                            }

                            // A field is a triangle whose three sides are all links
                            val fields = ArrayList<Triple<Int, Int, Int>>()
                            for (link in links) {
                                // At most 40 fields are made, and both loops stop once that cap is
                                // reached.
                                if (fields.size >= 40) break
                                for (targetIdx in nodes.indices) {
                                    if (fields.size >= 40) break
                                    val idA = link.first * 80 + targetIdx
                                    val idB = link.second * 80 + targetIdx

                                    // targetIdx must be above link.second, which is above
                                    // link.first. Both lookups then use the smaller index first,
                                    // as the encoding does. Each triangle is found once, from its
                                    // lowest-indexed link. For example, links (2,5), (2,9) and
                                    // (5,9) give one field, (2,5,9).
                                    if (targetIdx > link.second && idA in linkSet && idB in linkSet) {
                                        fields.add(Triple(link.first, link.second, targetIdx))
                                    }
                                }
                            }

                            val portals = nodes.map { node ->
                                val defaultName = "Плотный район ${-node.level}"
                                // A portal gets res entries, each listing the entry's position,
                                // the node's hp and 1000 twice. Neutral nodes have res 0 and so an
                                // empty list.
                                val mods = (0 until node.res).map { listOf(it, node.hp, 1000, 1000) }
                                Portal(node.level, defaultName, node.lat, node.lon, node.faction, node.hp, 100, mods, null)
                            }

                            val linkModels = links.mapIndexed { localIndex, link ->
                                val nodeA = nodes[link.first]
                                val nodeB = nodes[link.second]
                                // Link ids, like field ids and node levels, count down from -1 in
                                // list order.
                                val id = -(localIndex + 1)
                                val faction = nodeA.faction ?: "res"
                                val distance = distanceMeters(metersPerLonDeg, nodeA, nodeB).toInt()
                                Link(
                                    id,
                                    faction,
                                    distance,
                                    PortalPoint2(nodeA.lat, nodeA.lon, nodeA.level),
                                    PortalPoint2(nodeB.lat, nodeB.lon, nodeB.level),
                                    false,
                                    96
                                )
                            }

                            val fieldModels = fields.mapIndexed { localIndex, field ->
                                val id = -(localIndex + 1)
                                val faction = nodes[field.first].faction ?: "res"
                                // Energy grows with position in the list: the first field gets 100
                                // and the third gets 300.
                                val energy = (localIndex + 1) * 100L
                                // The hull lists the three corners as [lat, lon] pairs in node
                                // index order.
                                val hull = listOf(field.first, field.second, field.third).map {
                                    listOf(nodes[it].lat, nodes[it].lon)
                                }
                                Field2(id, faction, energy, hull, false, null, 112)
                            }

                            dense2 = DenseAreaResult(portals, linkModels, fieldModels)
                        }
                        // dense2 stays null only when the coordinates failed the checks above.
                        if (dense2 == null) {
                            val failText = LocalizedText.localize("Плотный район не собрался", "Dense area failed to build")
                            viewModel.recordPlace(failText, ThemeColors.currentTheme().infoColor, 2200L)
                        } else {
                            viewModel.filterFlow.value = dense2
                        }
                    }
                } else {
                    viewModel.filterFlow.value = null
                }
            }
            11 -> {
                val value = a1 as Boolean
                val tiles = viewModel.getStats().copy(tiles = value)
                viewModel.factionFlow.value = tiles
            }
            12 -> {
                val value = a1 as Boolean
                val fields = viewModel.getStats().copy(fields = value)
                viewModel.factionFlow.value = fields
            }
            13 -> {
                val value = a1 as Boolean
                val links = viewModel.getStats().copy(links = value)
                viewModel.factionFlow.value = links
            }
            14 -> {
                val value = a1 as Boolean
                val lams = viewModel.getStats().copy(lamps = value)
                viewModel.factionFlow.value = lams
            }
            15 -> {
                val value = a1 as Boolean
                val portals = viewModel.getStats().copy(portals = value)
                viewModel.factionFlow.value = portals
            }
            16 -> {
                val value = a1 as Boolean
                val globs = viewModel.getStats().copy(globs = value)
                viewModel.factionFlow.value = globs
            }
            17 -> {
                val value = a1 as Boolean
                val piles = viewModel.getStats().copy(piles = value)
                viewModel.factionFlow.value = piles
            }
            18 -> {
                val value = a1 as String
                val mode = ThemeColors.currentTheme().infoColor
                viewModel.recordPlace(value, mode, 2200L)
            }
            19 -> {
                val value = a1 as String
                val settings = viewModel.getSettings()
                // Titles are cut to their first 60 characters, and shorter ones are kept whole.
                val trimmedTitle = value.take(60)
                val updatedSettings = settings.copy(title = trimmedTitle)
                viewModel.setSettings(updatedSettings)
            }
            20 -> {
                val value = a1 as String
                val settings = viewModel.getSettings()
                // Descriptions are cut to their first 1000 characters.
                val trimmedDescr = value.take(1000)
                val newSettings = settings.copy(descr = trimmedDescr)
                viewModel.setSettings(newSettings)
            }
            21 -> {
                val value = a1 as Boolean
                val settings = viewModel.getSettings()
                val newSettings = settings.copy(ordered = value)
                viewModel.setSettings(newSettings)
            }
            22 -> {
                val value = a1 as Boolean
                EventsNotifications.refreshNotificationsEnabled()
                GameScreens.markPushConsent(viewModel)
            }
            23 -> {
                val value = a1 as String
                viewModel.logMessage(value)
            }
            24 -> {
                val value = a1 as PlayerTx
                viewModel.setPlayerTx(value)
            }
            25 -> {
                val value = a1 as Int
                viewModel.setCubeLevel(value)
            }
            26 -> {
                val value = a1 as Int
                val cubeTitle = GameScreens.cubeTitle(value, viewModel)
                // This index returns the joined title text instead of Unit.
                return Messages.joinTitle(cubeTitle, GameScreens.cubeTitleSuffix(viewModel))
            }
            27 -> {
                val value = a1 as String
                val resCounts = GameScreens.resourceCounts(viewModel)
                // A resource absent from the counts yields 0.
                return (resCounts[value] ?: 0)
            }
            else -> {
                // Any other index is the fire action and takes a Double charge.
                val value = a1 as Double
                val level = viewModel.cellFlags.selectedLevel()
                val cooldownMs = viewModel.getCooldownMillis("fire")
                // While a fire cooldown is positive, the only effects are a tap and a wait message
                // in seconds: 1500 ms shows as 1.5.
                if (cooldownMs > 0L) {
                    Haptics.playAmbientTap()
                    val waitTime = Messages.waitStatusText(cooldownMs.toDouble() / 1000.0)
                    val colorErr = ThemeColors.currentTheme().danger
                    viewModel.recordPlace(waitTime, colorErr, 2200L)
                } else if (!viewModel.announce("fire")) {
                    viewModel.accountDeletingAt = SystemClock.elapsedRealtime()
                    val lang = viewModel.getLanguage()
                    // Language "us" selects the cube cost lookup and adds kind "us" to the JSON.
                    // Any other language uses the fixed per-level table.
                    val configOn = (lang == "us")
                    Haptics.playFire(value)
                    val loc = viewModel.locationProvider.lastLocation()
                    val energyCost = if (configOn) {
                        getFireCubeCost(level, viewModel)
                    } else {
                        // The level is clamped to 1..8 before indexing, so level 0 uses the first
                        // entry and level 12 uses the eighth.
                        GameViewModel.levelEnergyCosts[level.coerceIn(1, 8) - 1]
                    }
                    val fireKind = if (configOn) "us" else null
                    val fireJson = JSONObject()
                        .put("type", "fire")
                        .put("level", level)
                        .put("charge", value)
                    if (fireKind != null) {
                        fireJson.put("kind", fireKind)
                    }
                    val prevLevel = FireLevels.formatLevel(level, lang)
                    val counts = viewModel.getCounts()
                    // The count for the formatted level goes into a new map. Adding the pair
                    // replaces the old entry, so {k=2} becomes {k=3}, and an unseen level starts
                    // at 1.
                    val prevCount = viewModel.getCounts()[prevLevel] ?: 0
                    val updatedCounts = counts + Pair(prevLevel, prevCount + 1)
                    viewModel.fireCounts.value = updatedCounts
                    viewModel.logState()
                    val scopeJob = viewModel.viewModelScope
                    val spotFire = SpotFireJob(
                        viewModel, fireJson, prevLevel, configOn, lang, level, energyCost, loc, null
                    )
                    // SpotFireJob receives the JSON and the computed values and runs on
                    // viewModelScope, after the counts above have already been updated.
                    scopeJob.launch(block = spotFire)
                }
            }
        }
        // Every branch except 26 and 27 ends here and returns Unit.
        return Unit
    }
}
