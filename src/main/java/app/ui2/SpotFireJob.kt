/*
 * Sends a fire action and turns the reply into on-screen, sound and haptic feedback. A null reply
 * ends the job silently. On "fired" with a positive backfire it plays a burst at the strongest
 * backfiring portal, a sound, a vibration and a flash, and logs the Echo taken. Precise shots
 * owned by "us" cache their radius per spot. A hit schedules delayed damage flashes per lamp and
 * shows status, log and banner text. It runs a sync when anything changed. Every other reply
 * except "no_echo", including "fired" without a hit, goes to handleActionResult.
 */
package app.ui2

import anim.Curve
import android.location.Location
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt

suspend fun spotFireJob(game: GameViewModel, payload: JSONObject?, source: String, precise: Boolean, defaultKind: String, spotId: Int, fallbackRange: Double, location: Location?) {
    // payload must be non-null here; the !! throws otherwise.
    val r = game.sendAction(payload!!, true, 2, true, source)
    if (r == null) return
    if (r.result == "fired") {
        val bxm = r.detail.backfireXm ?: 0
        if (bxm > 0) {
            val hits0 = (r.detail.backfire ?: emptyList()).filter { (it.xm ?: 0) > 0 }
            val backfireXm = r.detail.backfireXm ?: hits0.sumOf { it.xm ?: 0 }
            if (backfireXm > 0) {
                // The hit with the largest xm picks the burst origin. If its portal isn't in
                // portalItems, no burst is drawn, but the sound, vibration and flash still run.
                val primary = hits0.maxByOrNull { it.xm ?: 0 }
                val origin = primary?.portalId?.let { id -> game.portalItems.firstOrNull { it.id == id } }
                val burstColor = Theme.accentColor(origin?.faction)
                if (origin != null) {
                    game.launchEffect(origin.lat, origin.lon, radiusMeters = 45.0, colorOverride = burstColor)
                }
                // If the exact backfire sound isn't ready, the generic "rejected" sound plays
                // instead.
                val usedExactSound = AudioEngine.tryPlayIfReady("sfx.backfire", volume = 1.0f)
                if (!usedExactSound) AudioEngine.playSound("rejected", onComplete = {})
                Haptics.vibrate(LabelKind.IMPORTANT, listOf(TiltSegmentEnd(0.00, 1.00, 0.80), TiltSegmentStart(0.04, 0.22, 0.60)), Curve(listOf(0.0 to 1.0, 0.26 to 0.0)))
                game.errorDetailState.value = BackfireFlash(game.nextSequence(), backfireXm, origin?.faction, game.sensorData() == EchoState.EMPTY)
                game.appendLog(LocalizedText.localize("Отдача: точка забрала $backfireXm Эха", "Kickback: the spot took $backfireXm Echo"))
            }
        }
    }
    // The radius is cached whatever the result, but only for precise shots whose owner
    // (detail.kind, else defaultKind) is "us" and whose radius is positive.
    val itemRange = r.detail.radius
    if (itemRange != null && precise) {
        val owner = r.detail.kind ?: defaultKind
        if (owner == "us" && itemRange > 0) {
            game.cacheMap[spotId] = itemRange.toDouble()
        }
    }
    if (r.result == "fired") {
        val hit = r.detail.hit
        if (hit != null) {
            // A missing or non-positive radius falls back to fallbackRange.
            val effectRangeMeters = itemRange?.toDouble()?.takeIf { it > 0.0 } ?: fallbackRange
            // Without a location, no range effect or lamp flashes are shown; the status, log and
            // banners below still are.
            location?.let { l ->
                game.launchEffect(l.latitude, l.longitude, effectRangeMeters, Theme.accentColor(game.player()?.faction))
                val sourcePoint = LatLon(l.latitude, l.longitude)
                // Damage flashes already on screen count against the budget.
                var damageFlashCount = game.lockHolder.count { it.kind == EffectKind.DAMAGE }
                val slotHitCounts = HashMap<Int, Int>()
                // Lamps that went out come first, then higher damage, so the flash budget goes to
                // the most severe hits.
                for (lamp in (r.detail.lamps ?: emptyList()).sortedWith(compareByDescending<LampHit> { it.out == true }.thenByDescending { it.damagePct ?: 0.0 })) {
                    if (damageFlashCount >= game.maxFlashes) {
                        break
                    }
                    val out = lamp.out == true
                    val damagePct = (lamp.damagePct ?: 0.0).roundToInt()
                    // Damage is rounded first: 0.4 % becomes 0 and is skipped, 0.6 % becomes 1 and
                    // is kept.
                    if (!out && damagePct < 1) {
                        continue
                    }
                    val portal = game.portalItems.firstOrNull { it.id == lamp.portalId }
                    if (portal == null) {
                        continue
                    }
                    val slot = lamp.slot
                    // Uses the resource entry whose first element is the slot. Without one, the
                    // one-element list forces the 40 m default below.
                    val resource = portal.resources.firstOrNull { it.firstOrNull() == slot } ?: listOf(slot)
                    // The offset is resource[4] when it is positive, otherwise 40 m, at slot × 45
                    // degrees (slot 2 gives 90).
                    val effectPoint = GeoMath.offsetGeoPoint(LatLon(portal.lat, portal.lon), if (resource.size > 4 && (resource[4] as Number).toDouble() > 0) (resource[4] as Number).toDouble() else 40.0, slot * 45.0)
                    if (!effectPoint.lat.isFinite() || !effectPoint.lon.isFinite()) {
                        continue
                    }
                    // A per-portal counter staggers the start angles as 0, 15, 30, 0, …
                    val targetIndex = slotHitCounts[portal.id] ?: 0
                    slotHitCounts[portal.id] = targetIndex + 1
                    val distanceMeters = GeoMath.distanceMeters(sourcePoint, effectPoint)
                    // The ratio is capped at 1, and the divisor is at least 1 m.
                    val normalizedDistance = min(1.0, distanceMeters / max(1.0, effectRangeMeters))
                    // Farther lamps flash later, up to 1.8 s after the shot.
                    val delaySec = (1 - (1 - normalizedDistance).pow(0.20)) * 1800L / 1000.0
                    val color = if (out) ThemeColors.currentTheme().textSecondary else ThemeColors.currentTheme().brown
                    val damageLabel = if (out) LocalizedText.localize("погасла", "went out") else "−$damagePct %"
                    val startAngleDeg = targetIndex % 3 * 15.0f
                    // Each flash gets its own coroutine in viewModelScope, so the loop does not
                    // wait, and pending flashes end with the view model.
                    game.viewModelScope.launch {
                        delay((delaySec * 1000).toLong())
                        game.launchEffect(
                            effectPoint.lat,
                            effectPoint.lon,
                            0.0,
                            color,
                            kind = EffectKind.DAMAGE,
                            damageLabel = damageLabel,
                            startAngleDeg = startAngleDeg,
                        )
                    }
                    // Counts flashes scheduled, not yet shown, toward maxFlashes.
                    damageFlashCount++
                }
            }
            val mods = r.detail.modsDestroyed ?: 0
            val powerMult = r.detail.bonus ?: 1.0
            // A bonus of 1.25 gives 25. The wind-up suffix appears only above 0, and is marked MAX
            // from 20 up.
            val powerPct = (powerMult * 100.0 - 100.0).roundToInt()
            val lostRes = r.detail.destroyed ?: 0
            val en = AppLocale.isEnglish()
            val win = if (powerPct <= 0) "" else (if (powerPct >= 20) LocalizedText.localize(" · ЗАМАХ МАКС", " · WIND-UP MAX") else LocalizedText.localize(" · ЗАМАХ", " · WIND-UP")) + (if (en) " · +$powerPct% POWER" else " · +$powerPct % СИЛЫ")
            // Only non-precise shots carry the wind-up suffix.
            val tag = if (precise) "${if (en) "PRECISE PS" else "ТОЧНЫЙ ТУ"}$spotId" else "${LocalizedText.localize("У", "S")}$spotId$win"
            game.showStatus(tag + (if (en) " · HIT $hit · OUT $lostRes" else " · ПОПАЛ $hit · ПОГАСЛО $lostRes") + (if (mods > 0) (if (en) " · GIZMOS KNOCKED OFF: $mods" else " · СБИТО ПРИМОЧЕК: $mods") else ""), ThemeColors.currentTheme().info)
            val logTag = if (precise) LocalizedText.localize("ТУ", "PS") else LocalizedText.localize("У", "S")
            val xp = r.detail.ap ?: 0
            game.appendLog("$logTag$spotId" + (if (AppLocale.isEnglish()) ": hit $hit, out $lostRes" else ": попал $hit, погасло $lostRes") + (if (mods > 0) (if (AppLocale.isEnglish()) ", gizmos knocked off $mods" else ", сбито примочек $mods") else "") + (if (AppLocale.isEnglish()) ", +$xp XP" else ", +$xp опыта"))
            val neut = r.detail.neutralized
            if (neut != null && neut > 0) {
                // Exactly one gives the singular text; more than one shows the count.
                val text = if (neut == 1) LocalizedText.localize("ТОЧКА ЗАМОЛЧАЛА", "SPOT WENT SILENT") else (if (AppLocale.isEnglish()) "SPOTS WENT SILENT: $neut" else "ЗАМОЛЧАЛО ТОЧЕК: $neut")
                game.recordPlace(text, color = Theme.accentColor(game.player()?.faction), freshnessMs = 2200L)
            }
            val linksDestroyed = r.detail.linksDestroyed?.toInt()
            if (linksDestroyed != null && linksDestroyed > 0) {
                val fields = r.detail.fieldsDestroyed ?: 0
                val banner = if (AppLocale.isEnglish()) (if (fields > 0) "LINKS DOWN: $linksDestroyed · FIELDS: $fields" else "LINKS DOWN: $linksDestroyed") else (if (fields > 0) "УПАЛО СВЯЗЕЙ: $linksDestroyed · ПОЛЕЙ: $fields" else "УПАЛО СВЯЗЕЙ: $linksDestroyed")
                game.recordPlace(text = banner, color = Theme.accentColor(game.player()?.faction), freshnessMs = 2200L)
            }
            // A sync runs only when the shot changed something.
            val affected = hit > 0 || lostRes > 0 || (neut ?: 0) > 0 || mods > 0
            if (affected) {
                game.runSync(false)
            }
            // Returning here keeps a successful hit out of handleActionResult.
            return
        }
    }
    if (r.result != "no_echo") game.handleActionResult(r)
}
