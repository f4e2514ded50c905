/*
 * Turns the "me" object of a server reply into a Profile, reading each nested block into a small
 * value type. A block the reply lacks becomes null rather than a default object. Core fields get
 * fixed defaults, while most optional fields stay null when absent. Profile is built with
 * positional arguments, so the order of the arguments here must match its constructor exactly.
 */
package app.ui2

import org.json.JSONArray
import org.json.JSONObject

// The player ("me") of the server's answers.

/** A check the server asks of the device or of the position: whether it passed and why not. */
data class MeIntegrity(val ok: Boolean?, val reason: String?)

/**
 * Returns null when the key is absent, which is different from an empty list. JSON null entries
 * are dropped, so [1, null, "a"] gives [1, "a"].
 */
private fun JSONObject.list(key: String): ArrayList<Any>? {
    val a = optJSONArray(key) ?: return null
    val out = ArrayList<Any>(a.length())
    for (i in 0 until a.length()) a.opt(i)?.takeIf { it != JSONObject.NULL }?.let(out::add)
    return out
}

/**
 * Uses the default when JsonUtils.optInteger returns null for the key.
 */
private fun JSONObject.intOr(key: String, default: Int): Int = JsonUtils.optInteger(key, this) ?: default

/** The player of an answer's "me"; the parts the app does not know stay null. */
fun JsonUtils.parsePlayer(json: JSONObject): Profile {
    // Inventory entries keep their raw JSON values under their keys; counts are not read here.
    val inventory = HashMap<String, Any>()
    optJsonObjectOrNull("inventory", json)?.let { inv -> inv.keys().forEach { k -> inv.opt(k)?.let { inventory[k] = it } } }
    // accounts stays null when absent; entries that are not objects are skipped.
    val accounts = optJSONArrayOrNull("accounts", json)?.let { a ->
        (0 until a.length()).mapNotNull { i -> a.optJSONObject(i)?.let(::parseAccount) }
    }
    // turn is null when the reply has no turn object. Inside it, streak and limits are each null
    // when absent, and limit entries that are not objects are skipped.
    val turn = optJsonObjectOrNull("turn", json)?.let { t ->
        MeTurn(
            optInteger("n", t), optInteger("place", t), optInteger("places", t), optInteger("cycle", t),
            optFiniteDouble("start", t), optFiniteDouble("end", t), optInteger("checkpoint", t), optInteger("checkpoints", t),
            optJsonObjectOrNull("streak", t)?.let { s -> MeTurnStreak(optInteger("n", s), optInteger("max", s), optBooleanOrNull("this_turn", s), optBooleanOrNull("at_risk", s)) },
            optJSONArrayOrNull("limits", t)?.let { a ->
                ArrayList((0 until a.length()).mapNotNull { i -> a.optJSONObject(i)?.let { l -> MeTurnLimit(optStringOrNull("key", l), optInteger("used", l), optInteger("cap", l)) } })
            },
        )
    }
    // Core defaults are id 0, name "", faction "neu", status "ok", cooldown 0.0, ap 0, level 1 and
    // xm 0. next_level is wrapped in a fresh object so ProfileStore.parseStats can parse it; only
    // nextLevel is kept from that result. Settings default analytics to true, analytics_allowed to
    // false and every notify toggle to true. recursion's min_level defaults to 16. A pending
    // faction change with no target gets "" and an apply time of 0.0.
    return Profile(
        json.intOr("id", 0),
        optStringOrNull("name", json) ?: "",
        optStringOrNull("faction", json) ?: "neu",
        optStringOrNull("status", json) ?: "ok",
        optFiniteDouble("cooldown_until", json) ?: 0.0,
        json.intOr("ap", 0),
        json.intOr("level", 1),
        optInteger("next_level_ap", json),
        json.intOr("xm", 0),
        json.intOr("xm_max", 0),
        inventory,
        optStringOrNull("restricted_reason", json),
        optStringOrNull("speed_state", json),
        optFiniteDouble("speed_kmh", json),
        optFiniteDouble("loc_ts", json),
        optBooleanOrNull("passenger_ack", json),
        optJsonObjectOrNull("account", json)?.let(::parseAccount),
        accounts,
        optStringOrNull("nick", json),
        optStringOrNull("avatar_url", json),
        optFiniteDouble("delete_at", json),
        optInteger("delete_grace_days", json),
        optJsonObjectOrNull("legal", json)?.let { l ->
            LegalInfo(optStringOrNull("version", l) ?: "", optBooleanOrNull("required", l), optStringOrNull("url", l), optStringOrNull("accepted", l))
        },
        ActionResponseDecoder.pendingRewards(json)?.let { ArrayList<Any>(it) },
        optJsonObjectOrNull("nick_request", json)?.let { n ->
            NickRequest(optStringOrNull("new_nick", n) ?: "", optStringOrNull("status", n) ?: "", optStringOrNull("reason", n), optFiniteDouble("created_ts", n), optFiniteDouble("decided_ts", n))
        },
        optBooleanOrNull("feed_achievements", json),
        optStringOrNull("role", json),
        optInteger("level_ap", json),
        optInteger("mod_queue", json),
        optStringOrNull("mod_access", json),
        json.optBoolean("mod_access_known", false),
        optJsonObjectOrNull("sovet", json)?.let { s ->
            AdviceInfo(optBooleanOrNull("available", s) == true, optStringOrNull("reason", s), optInteger("left_today", s), optInteger("queue", s), optInteger("min_level", s))
        },
        optJsonObjectOrNull("next_level", json)?.let { ProfileStore.parseStats(JSONObject().put("next_level", it)).nextLevel },
        optJsonObjectOrNull("inserts", json)?.let { i -> InsertsSummary(i.intOr("owned", 0), i.intOr("total", 0), i.intOr("unread", 0), optInteger("copies", i)) },
        json.optBoolean("needs_faction", false),
        null,
        optJsonObjectOrNull("integrity", json)?.let { i -> MeIntegrity(optBooleanOrNull("ok", i), optStringOrNull("reason", i)) },
        optJsonObjectOrNull("location", json)?.let { i -> MeIntegrity(optBooleanOrNull("ok", i), optStringOrNull("reason", i)) },
        optJsonObjectOrNull("settings", json)?.let { s ->
            MeSettings(
                s.optBoolean("analytics", true), s.optBoolean("analytics_allowed", false),
                optJsonObjectOrNull("notify", s)?.let { n ->
                    NotifySettings(n.optBoolean("attack", true), n.optBoolean("links_fields", true), n.optBoolean("push", true), optInteger("quiet_from", n), optInteger("quiet_to", n), optInteger("tz", n))
                },
            )
        },
        optBooleanOrNull("telegram_linked", json),
        optInteger("feedback_unread", json),
        null,
        null,
        optBooleanOrNull("xm_empty", json),
        optInteger("xm_low_at", json),
        optBooleanOrNull("tester", json),
        optInteger("rounds", json),
        optInteger("max_level", json),
        optLong("ap_total", json),
        optInteger("xp_bonus_pct", json),
        json.list("round_stamps"),
        optJsonObjectOrNull("recursion", json)?.let { r -> RecursionInfo(r.intOr("min_level", 16), r.optBoolean("on", false)) },
        turn,
        optJsonObjectOrNull("device", json)?.let { d -> DeviceState(d.optBoolean("active", false), optFiniteDouble("since", d)) },
        optJsonObjectOrNull("faction_change", json)?.let { f ->
            FactionChange(
                f.optBoolean("free", false), f.optBoolean("available", false), optFiniteDouble("next_at", f), optStringOrNull("reason", f),
                optJsonObjectOrNull("pending", f)?.let { p -> FactionPending(optStringOrNull("to", p) ?: "", optFiniteDouble("apply_at", p) ?: 0.0) },
                optJsonObjectOrNull("rules", f)?.let { r ->
                    FactionRules(optInteger("free_days", r), optInteger("free_max_level", r), optInteger("change_days", r), optInteger("min_account_days", r), optInteger("wait_h", r), optInteger("council_block_days", r))
                },
            )
        },
    )
}

/**
 * provider and display fall back to ""; avatar_url stays null when absent.
 */
private fun parseAccount(a: JSONObject): Account =
    Account(JsonUtils.optStringOrNull("provider", a) ?: "", JsonUtils.optStringOrNull("display", a) ?: "", JsonUtils.optStringOrNull("avatar_url", a))
