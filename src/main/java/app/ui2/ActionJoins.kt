package app.ui2

import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import org.json.JSONArray
import org.json.JSONObject

// The action answer's classes under the camel-case argument names that ActionResponseDecoder
// uses; each builds the class with the server's field names.

/** A ground item of an answer is a pile. */
typealias GroundItem = Pile

/** A capsule of an answer's `capsules`. */
typealias Capsule = ItemBox

/** What a capsule grew into: how many of each item it cooked, and when (seconds). */
class GrowthInfo(val counts: Map<String, Int> = emptyMap(), val cookedAt: Double? = null)

/** One mission's progress after an action. */
data class MissionProgress(
    val missionId: Int,
    val title: String?,
    val idx: Int?,
    val doneN: Int?,
    val stepsN: Int?,
    val completed: Boolean?,
)

fun ActionDetail(
    loot: Map<String, Int>?, ap: Int?, xmLost: Int?, slot: Int?, linkId: Int?, distM: Int?, rangeM: Int?,
    fields: List<FieldMade>?, mu: Long?, linksDestroyed: Int?, fieldsDestroyed: Int?, hit: Int?, destroyed: Int?,
    neutralized: Int?, damage: Int?, radius: Int?, bonus: Double?, glyph: GlyphResult?, session: Int?,
    glyphs: List<Glyph>?, timeLimit: Double?, nodes: List<List<Double>>?, snapR: Double?, phrase: GlyphPhrase?,
    timing: GlyphTimingRules?, xm: Int?, resonators: Int?, limit: Int?, speedKmh: Double?, waitS: Double?,
    item: String?, inventoryFull: Boolean?, retryAfterMs: Double?, acc: Double?, ageMin: Int?, maxMin: Int?,
    items: Map<String, Int>?, xmOver: Int?, capsuleId: Int?, need: Int?, have: Int?, room: Int?, count: Int?,
    maxLen: Int?, xmMax: Int?, used: Int?, cap: Int?, modsDestroyed: Int?, kind: String?, faction: String?,
    ownerId: Int?, lockS: Double?, commands: List<String>?, commandsUnknown: Int?, commandGlyphs: List<CommandGlyph>?,
    pile: Pile?, pileId: Int?, from: PileFrom?, pack: GlyphPackUse?, rewardId: Int?, level: Int?, codeId: Int?,
    left: Int?, expiresAt: Double?, expiredAt: Double?, insert: InsertCard?, inserts: List<InsertCard>?,
    insCount: Int, missionId: Int?, title: String?, idx: Int?, doneN: Int?, stepsN: Int?, completed: Boolean?,
    test: Boolean?, stampSeries: List<StampSeries>?, capsulesCreated: List<CreatedBox>?, capsulesFull: Map<String, Int>?,
    backfire: List<BackfireHit>?, backfireXm: Int?, originLamps: Int?, targetLamps: Int?, linkAp: Int?, apTotal: Int?,
    lamps: List<LampHit>?, side: String?,
): ActionDetail = ActionDetail(
    loot = loot, ap = ap, xm_lost = xmLost, slot = slot, link_id = linkId, dist_m = distM, range_m = rangeM,
    fields = fields?.let { ArrayList<Any?>(it) }, mu = mu, links_destroyed = linksDestroyed,
    fields_destroyed = fieldsDestroyed, hit = hit, destroyed = destroyed, neutralized = neutralized, damage = damage,
    radius = radius, bonus = bonus, glyph = glyph, session = session, glyphs = glyphs?.let { ArrayList<Any?>(it) },
    time_limit = timeLimit, nodes = nodes?.let { ArrayList<Any?>(it) }, snap_r = snapR, phrase = phrase,
    timing = timing, xm = xm, resonators = resonators, limit = limit, speed_kmh = speedKmh, wait_s = waitS,
    item = item, inventory_full = inventoryFull, retry_after_ms = retryAfterMs, acc = acc, age_min = ageMin,
    max_min = maxMin, items = items, xm_over = xmOver, capsule_id = capsuleId, need = need, have = have, room = room,
    count = count, max_len = maxLen, xm_max = xmMax, used = used, cap = cap, mods_destroyed = modsDestroyed,
    kind = kind, faction = faction, owner_id = ownerId, lock_s = lockS, commands = commands,
    commands_unknown = commandsUnknown, command_glyphs = commandGlyphs?.let { ArrayList<Any?>(it) }, pile = pile,
    pile_id = pileId, from = from, pack = pack, reward_id = rewardId, level = level, code_id = codeId, left = left,
    expires_at = expiresAt, expired_at = expiredAt, insert = insert, inserts = inserts?.let { ArrayList<Any?>(it) },
    insertCopiesMoved = insCount, mission_id = missionId, title = title, idx = idx, done_n = doneN, steps_n = stepsN,
    completed = completed, test = test, stamp_series = stampSeries?.let { ArrayList<Any?>(it) },
    capsules_created = capsulesCreated?.let { ArrayList(it) }, capsules_full = capsulesFull,
    backfire = backfire?.let { ArrayList(it) }, backfire_xm = backfireXm, lamps = lamps?.let { ArrayList(it) },
    origin = originLamps, target = targetLamps, link_ap = linkAp, ap_total = apTotal, side = side,
)

fun ActionResponse(
    nonce: String, ok: Boolean, result: String, detail: ActionDetail, you: Profile, portal: Portal?, repeat: Boolean?,
    capsules: List<ItemBox>?, inventorySpace: InventorySpace?, recycleXm: Map<String, Int>?, ground: List<Pile>?,
    pendingRewards: List<PendingReward>?, missions: List<MissionProgress>?, itemLimits: ItemLimits?,
): ActionResponse = ActionResponse(
    nonce = nonce, ok = ok, result = result, detail = detail, me = you, portal = portal, repeat = repeat,
    capsules = capsules?.let { ArrayList(it) }, inventory_space = inventorySpace,
    recycle_xm = recycleXm?.mapValues { it.value.toDouble() }, ground = ground?.let { ArrayList(it) },
    pending_rewards = pendingRewards?.let { ArrayList(it) }, missions = missions?.let { ArrayList(it) }, item_limits = itemLimits,
)

fun GlyphPosition(ok: Boolean, id: String?, name: String?, path: List<Int>?, glyphName: String?): GlyphPosition =
    GlyphPosition(ok, id, name, ArrayList<Any?>(path.orEmpty()), glyphName)

fun Glyph(id: String?, name: String, path: List<Int>?, bypass: Set<Pair<Int, Int>>): Glyph =
    Glyph(id, name, ArrayList<Any?>(path.orEmpty()), bypass as Set<Any?>)

fun CommandGlyph(id: String, name: String?, path: List<Int>?, bypass: Set<Pair<Int, Int>>): CommandGlyph =
    CommandGlyph(id, name, path.orEmpty() as List<Any?>, bypass)

fun PendingReward(id: Int, level: Int, items: Map<String, Int>, count: Int?, createdAt: Double?): PendingReward =
    PendingReward(id, level, items, count, created_at = createdAt)

/** Pairs of node indexes, each written as a two-element array such as [3,5]. */
fun GameScreens2.parseIntPairSet(array: JSONArray?): Set<Pair<Int, Int>> {
    val out = LinkedHashSet<Pair<Int, Int>>()
    if (array == null) return out
    for (i in 0 until array.length()) {
        val pair = array.optJSONArray(i) ?: continue
        if (pair.length() >= 2) out.add(pair.optInt(0) to pair.optInt(1))
    }
    return out
}

/** The finite numbers of [array]; null when one is not a finite number. */
fun GameScreens2.parseDoubleList(array: JSONArray): List<Double>? =
    (0 until array.length()).map { i -> array.optDouble(i).takeIf { it.isFinite() } ?: return null }

fun GameScreens2.parsePlayer(json: JSONObject): Profile = JsonHelpers.parseProfile(json)

/** The whole-number values of [json] by key; other values are left out. */
fun GameScreens2.parseIntMap(json: JSONObject): Map<String, Int> {
    val out = LinkedHashMap<String, Int>()
    for (k in json.keys()) {
        val v = json.opt(k)
        if (v is Number) out[k] = v.toInt()
    }
    return out
}

/** A capsule of the player's inventory from an answer. */
fun GameScreens3.parseItem(o: JSONObject): ItemBox {
    val items = LinkedHashMap<String, Int>()
    o.optJSONObject("items")?.let { m -> for (k in m.keys()) items[k] = m.optInt(k) }
    val keys = o.optJSONArray("keys")?.let { a -> (0 until a.length()).map { a.optString(it) } } ?: emptyList()
    return ItemBox(
        o.getInt("id"), o.optString("kind"), o.optString("name"), items, o.optInt("count", items.values.sum()),
        JsonUtils.optFiniteDouble("created_at", o), keys, null, JsonUtils.optBooleanOrNull("returns_item", o), JsonUtils.optInteger("pos", o),
    )
}

/** An insert card of an answer. */
internal fun GameScreens3.parseInventoryItem(json: JSONObject): InsertCard = InsertCard(
    json.getInt("id"), json.optInt("num"), json.optString("title"), JsonUtils.optStringOrNull("text", json),
    JsonUtils.optStringOrNull("rarity", json), JsonUtils.optStringOrNull("image_url", json),
    JsonUtils.optStringOrNull("thumb_url", json), JsonUtils.optFiniteDouble("got_at", json),
    JsonUtils.optBooleanOrNull("read", json), JsonUtils.optInteger("copies", json),
)

/** The inventory space of an answer, with the limits of each capsule kind. */
fun GameScreens3.parseInventoryStats(o: JSONObject): InventorySpace {
    val kinds = o.optJSONObject("kinds")?.let { m ->
        LinkedHashMap<String, KindCriteria>().also { out ->
            for (k in m.keys()) {
                val c = m.optJSONObject(k) ?: continue
                out[k] = KindCriteria(
                    JsonUtils.optInteger("count", c), JsonUtils.optInteger("limit", c), JsonUtils.optInteger("items_max", c),
                    JsonUtils.optBooleanOrNull("keys_only", c), JsonUtils.optBooleanOrNull("no_keys", c),
                    JsonUtils.optBooleanOrNull("free_space", c), JsonUtils.optBooleanOrNull("grows", c),
                    JsonUtils.optBooleanOrNull("from_loot", c),
                )
            }
        }
    }
    return InventorySpace(
        JsonUtils.optInteger("used", o), JsonUtils.optInteger("cap", o), JsonUtils.optInteger("items", o),
        JsonUtils.optInteger("capsules", o), JsonUtils.optInteger("in_capsules", o), JsonUtils.optInteger("capsule_limit", o),
        JsonUtils.optInteger("capsule_items_max", o), kinds, JsonUtils.optInteger("in_capsules_free", o),
    )
}

fun GlyphResult(
    correct: Int, total: Int, elapsed: Double, mult: Double, input: Double?, commands: List<String>?,
    hackBonusPct: Double?, speedBonusPct: Double?, positions: List<GlyphPosition>?, phrase: String?,
): GlyphResult = GlyphResult(
    correct = correct, total = total, elapsed = elapsed, mult = mult, input = input, commands = commands as List<*>?,
    hackBonusPct = hackBonusPct, speedBonusPct = speedBonusPct, positions = positions?.let { ArrayList(it) } as ArrayList<*>?, phrase = phrase,
)

/** An insert card lying in a pile; a pile counts its copies. */
data class PileInsert(val id: Int, val count: Int)

/** What a tap on an item of the backpack or of a capsule asks for. */
enum class ItemAction { DETAILS, RECYCLE, DISCARD, DROP, PUT, TAKE, MOVE, MODIFY }

/** The base of the small action values (BoxPick, BoxedId, StatusKind) under the name the dispatch uses. */
typealias ComposeActions = GameScreensKt

/** The action's detail under the name the deploy and link screens read. */
val ActionResponse.raw: ActionDetail get() = detail

/** The colour of a refusal. */
val Theme.ColorPalette.alert: androidx.compose.ui.graphics.Color get() = danger

fun jsonObjectOf(vararg pairs: Pair<String, Any?>): JSONObject = buildJsonObject(*pairs)

fun jsonOf(vararg pairs: Pair<String, Any?>): JSONObject = buildJsonObject(*pairs)

/** A capsule kind the player can make. */
class CapsuleCodeBtn(val id: String)

/** The backpack counts a capsule action changes until its answer comes, by item kind. */
class CapsuleArgs(val counts: Map<String, Int> = emptyMap())

/** A kind made from a loot item spends that item. */
val KindCriteria.spendAll: Boolean get() = fromLoot == true

/** The same items with their counts negated, for the capsule they leave. */
fun negateValues(items: Map<*, *>): Map<Any?, Int> = items.mapValues { -((it.value as? Number)?.toInt() ?: 0) }

/** A call sign as typed, or null when nothing is left of it. */
fun parseUsername(text: String?): String? = text?.let { GameScreens4.parseUsername(it) }?.takeIf { it.isNotEmpty() }

/** Sends the capsule action [type]; true when the server carried it out. */
suspend fun GameViewModel.requestOperaInventoryNotify(type: String, payload: JSONObject, args: CapsuleArgs): Any? =
    sendWithRetry(payload.put("type", type))?.ok == true

/** Sends the capsule action [type]; true when the server carried it out. */
suspend fun checkCubeUsable(game: GameViewModel, type: String, payload: JSONObject): Any? =
    game.sendWithRetry(payload.put("type", type))?.ok == true

/** Sends [payload] (recharge here) as an action; [timeoutSeconds] is how long the screen waits for it; a refusal is told as a notice. */
suspend fun GameViewModel.sendPayload(payload: JSONObject, timeoutSeconds: Int): ActionResponse? =
    kotlinx.coroutines.withTimeoutOrNull(timeoutSeconds * 1000L) { sendWithRetry(payload) }?.also { if (!it.ok) handleActionResult(it) }

/** Sends a remote recharge; a refusal is told as a notice (handleActionResult). */
suspend fun GameViewModel.sendRechargeRequest(payload: JSONObject): ActionResponse? = sendWithRetry(payload)?.also { if (!it.ok) handleActionResult(it) }

private fun itemsJson(items: Map<*, *>): JSONObject = JSONObject(items.mapKeys { it.key.toString() })

/** Recycles [items] from the backpack into XM; true when the server did it. */
suspend fun recycleItems(game: GameViewModel, items: Map<*, *>): Any? =
    game.sendWithRetry(JSONObject().put("type", "recycle").put("items", itemsJson(items)))?.ok == true

/** Throws [items] of the backpack away; true when the server did it. */
suspend fun discardItems(game: GameViewModel, items: Map<*, *>): Any? =
    game.sendWithRetry(JSONObject().put("type", "discard").put("items", itemsJson(items)))?.ok == true

/** Drops [items] on the ground here, for the player [toPlayer] names when it names one. */
suspend fun dropItems(game: GameViewModel, items: Map<*, *>, toPlayer: String?): Any? {
    val payload = JSONObject().put("type", "drop").put("items", itemsJson(items))
    parseUsername(toPlayer)?.let { payload.put("to_player", it) }
    return game.sendWithRetry(payload)?.ok == true
}

/** The remote recharge as the action button launches it. */
suspend fun RechargeRemoteSuspend(game: GameViewModel, portal: Portal) = game.rechargeRemoteSuspend(portal)

/** A lamp of a portal as the server lists it: [slot, level, energy, owner]. */
typealias Resource = List<Any?>

/** The lamps of the portal. */
val Portal.resources: List<Resource> get() = res

/** [announceText] with the names the deploy screen gives its arguments. */
fun announceText(
    scope: kotlinx.coroutines.CoroutineScope, view: android.view.View, textState: androidx.compose.runtime.MutableState<*>,
    colorState: androidx.compose.runtime.MutableState<*>, counter: androidx.compose.runtime.MutableIntState,
    body: String, role: androidx.compose.ui.graphics.Color, deduplicateMs: Long,
) {
    @Suppress("UNCHECKED_CAST")
    GameScreens.announceText(
        scope, view, textState as androidx.compose.runtime.MutableState<Any?>,
        colorState as androidx.compose.runtime.MutableState<Any?>, counter, body, role, deduplicateMs,
    )
}

/** The texts of deploy and upgrade refusals. */
object Msg {
    fun maxOwnedMessage(level: Int, limit: Int): String = LocalizedText.localize(
        "Л$level больше нельзя — твоих Л$level здесь уже $limit, это максимум",
        "No more L$level — you already have $limit L$level here, the most allowed",
    )

    fun levelLockMessage(level: Int, lockLevel: Int): String = LocalizedText.localize(
        "Л$level пока нельзя — твой уровень позволяет до Л$lockLevel",
        "L$level is locked — your level allows up to L$lockLevel",
    )

    fun noItemInBackpack(level: Int): String = LocalizedText.localize("В рюкзаке нет ламп Л$level", "No L$level lamps in the backpack")

    fun errorSuffix(): String = LocalizedText.localize("Не вышло — попробуй ещё раз", "That didn't work. Try again.")
}

/** The text of an action refusal [code] that several actions share, from the figures in [raw]; null for others. */
fun errorMessage(code: String, raw: ActionDetail): String? = when (code) {
    "too_far" -> LocalizedText.localize("Слишком далеко", "Too far") +
        (raw.range_m?.let { " (" + LocalizedText.localize("нужно ближе ", "must be within ") + Strings.formatMeters(it) + ")" } ?: "")
    "no_xm" -> LocalizedText.localize("Не хватает XM", "Not enough XM")
    "no_key" -> LocalizedText.localize("Нет ключа от этой точки", "You have no key to this spot")
    "cooldown", "hack_cooldown" -> LocalizedText.localize("Точка остывает", "The spot is cooling down") +
        (raw.wait_s?.let { " — " + Strings.formatCountdown(it) } ?: "")
    "burnout" -> LocalizedText.localize("Точка перегрета", "The spot is overheated") +
        (raw.wait_s?.let { " — " + Strings.formatCountdown(it) } ?: "")
    "inventory_full" -> LocalizedText.localize("Рюкзак полон", "The backpack is full")
    "no_portal" -> LocalizedText.localize("Точки больше нет", "The spot is gone")
    // DeployLampCoroutine's text of this code.
    "enemy_portal" -> LocalizedText.localize("Точка чужая — сначала погаси её лампы", "Other side's spot — put out its lamps first")
    else -> null
}

/** The base of the four code-entry phases of [UiState]. */
abstract class UiStateBase

/** What a redeemed code gave, and the figures of a refusal. */
val ActionResponse.gift: ActionDetail get() = detail

// The figures of an action's detail under the names its readers use.
val ActionDetail.xmOver: Int? get() = xm_over
val ActionDetail.waitS: Double? get() = wait_s
val ActionDetail.xmLost: Int? get() = xm_lost
val ActionDetail.linkId: Int? get() = link_id
val ActionDetail.distM: Int? get() = dist_m
val ActionDetail.rangeM: Int? get() = range_m
val ActionDetail.linksDestroyed: Int? get() = links_destroyed
val ActionDetail.fieldsDestroyed: Int? get() = fields_destroyed
val ActionDetail.modsDestroyed: Int? get() = mods_destroyed
val ActionDetail.backfireXm: Int? get() = backfire_xm
val ActionDetail.pileId: Int? get() = pile_id
val ActionDetail.rewardId: Int? get() = reward_id
val ActionDetail.capsuleId: Int? get() = capsule_id

/** A wait in seconds as minutes and seconds. */
fun Messages.formatDuration2(seconds: Double): String = Strings.formatCountdown(seconds)

/** Why an action was refused, with the distance and the range when the server gave them; null when unknown. */
fun GameScreens3.describeRange(r: ActionResponse): String? {
    val d = r.detail
    val dist = d.dist_m
    val range = d.range_m
    if (r.result == "too_far" && dist != null && range != null) {
        return LocalizedText.localize("Слишком далеко: ", "Too far: ") + Strings.formatMeters(dist) + " / " + Strings.formatMeters(range)
    }
    return errorMessage(r.result, d)
}

/** Picks the pile up from the ground; true when the server handed it over, else its refusal is told as a notice (handleActionResult). */
suspend fun GameViewModel.pickupPile(pile: Pile): Boolean =
    (sendWithRetry(JSONObject().put("type", "pickup").put("pile_id", pile.pileId))?.also { if (!it.ok) handleActionResult(it) }?.ok == true).also { if (it) removePile(pile.pileId) }

/** An action sent with the options of the fire button; null when it got no answer. */
suspend fun GameViewModel.sendAction(body: JSONObject, retry: Boolean, attempts: Int, quiet: Boolean, source: String): ActionResponse? =
    sendWithRetry(body)

/** What an item code says: its group ([type]), its level ([slot]), its rarity ([variant]) and colour. */
class ItemInfo(@JvmField val code: String) {
    val type: ItemGroup = ItemGroup.allGroups.firstOrNull { g -> g.prefixes.any { code.startsWith(it) } } ?: ItemGroup.otherGroup
    val slot: Int? = if (type.levelled) code.dropWhile { !it.isDigit() }.toIntOrNull() else null
    val variant: String? = if (type == ItemGroup.gizmoGroup) code.substringAfter('_', "").ifEmpty { null } else null
    val color: androidx.compose.ui.graphics.Color
        get() = when (variant) {
            "rare" -> androidx.compose.ui.graphics.Color(0xFFB36BFF)
            "very_rare" -> androidx.compose.ui.graphics.Color(0xFFFFC83D)
            else -> ThemeColors.currentTheme().text
        }
}

/** An item picked in a list: its code, where it was picked and how many of it there are. */
data class ItemRef(@JvmField val code: String, @JvmField val index: Int? = null, @JvmField val availableCount: Int = 0) {
    val id: String get() = code
}

/** The last fix of the tracker, null before the first. */
fun LocationTracker2.lastLocation(): android.location.Location? = getLastLocation()

/** The distance in metres between two points on the ground. */
fun distanceMeters(a: LatLon, b: LatLon): Double = GameScreens3.distanceMeters(a, b)

val KeyInfo.portalId: Int get() = portal_id

/**
 * The card of a spot whose stamp the player holds: its name and level, how many stamps, how far it
 * is, whether a link to it checked out and whether the key is in the backpack.
 */
@androidx.compose.runtime.Composable
fun SheetCard(spot: KeyInfo, count: Int, distance: String?, linkOk: Boolean, hasKey: Boolean?, heightDp: Int) {
    val colors = ThemeColors.currentTheme()
    androidx.compose.foundation.layout.Column(
        androidx.compose.ui.Modifier.heightIn(min = heightDp.dp).padding(8.dp),
    ) {
        Theme.styledText(spot.name, 14, Theme.accentColor(spot.faction), bold = true, maxLines = 1)
        val facts = listOfNotNull(
            spot.level?.let { "L$it" },
            "× $count",
            distance,
            if (linkOk) LocalizedText.localize("связь возможна", "link possible") else null,
            hasKey?.let { if (it) LocalizedText.localize("ключ есть", "key held") else LocalizedText.localize("нет ключа", "no key") },
        )
        Theme.styledText(facts.joinToString(" · "), 12, colors.textSecondary, maxLines = 2)
    }
}

fun Messages.localize(ru: String, en: String): String = LocalizedText.localize(ru, en)

/** A phrase of a glyph pack. */
typealias Phrase = GlyphPhrase

/** A command glyph of a glyph pack. */
typealias GlyphCommand = CommandGlyph

fun Phrase(level: Int?, text: String?, glyphs: List<String>, words: List<String>?): GlyphPhrase = GlyphPhrase(text, glyphs, level, words)

fun GlyphSetFile(
    id: String, name: String?, version: String?, author: String?, descr: String?, nodes: List<List<Double>>?,
    glyphs: List<Glyph>, phrases: List<GlyphPhrase>, commands: List<CommandGlyph>?,
): GlyphSetFile = GlyphSetFile(
    id = id, name = name, version = version, author = author, descr = descr, nodes = nodes?.let { ArrayList<Any?>(it) },
    glyphs = glyphs, phrases = phrases, commands = commands?.let { ArrayList<Any?>(it) },
)

/** The numbers of [array]; a missing array gives an empty list. */
fun JsonUtils.toNumberList(array: JSONArray?): List<Double> =
    if (array == null) emptyList() else (0 until array.length()).map { array.optDouble(it) }

/** The node indexes of a glyph's path. */
fun JsonUtils.toPath(array: JSONArray?): ArrayList<Any?> =
    ArrayList<Any?>().also { out -> if (array != null) for (i in 0 until array.length()) out.add(array.optInt(i)) }

/** The node pairs a glyph may pass over without touching them. */
fun JsonUtils.toBypassSet(array: JSONArray?): Set<Pair<Int, Int>> = GameScreens2.parseIntPairSet(array)

/** The fire shot as the fire button launches it (the arguments of [spotFireJob]). */
fun SpotFireJob(
    game: GameViewModel, payload: JSONObject?, source: String, precise: Boolean, defaultKind: String, spotId: Int,
    fallbackRange: Number, location: android.location.Location?, continuation: Any?,
): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    spotFireJob(game, payload, source, precise, defaultKind, spotId, fallbackRange.toDouble(), location)
}
